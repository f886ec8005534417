package io.caldevo.dictum;

import java.util.Optional;

/**
 * A situation over tokens of a {@link Tokenization}, with its TimeML class, tense and aspect.
 */
public abstract class Situation extends DictumTokenGrouping implements UUIDable, PolarityIntensityConfidenceScorable {
    public static class Builder extends Situation_Builder {}

    public abstract String getSituationType();
    public abstract Optional<String> getSituationKind();
    public abstract Optional<String> getTimeMLClass();
    public abstract Optional<String> getTimeMLTense();
    public abstract Optional<String> getTimeMLAspect();

    /**
     * Package-private, so only classes in this package can extend Situation.
     */
    Situation() {}
}
