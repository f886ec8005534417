package io.caldevo.dictum;

import java.util.Optional;
import java.util.UUID;

/**
 * The tokens that justify a mention, with an optional type.
 */
public abstract class Justification implements TokenGroupable {
    public static class Builder extends Justification_Builder {}

    public abstract Optional<String> getJustificationType();
    public abstract UUID getMentionId();

    /**
     * Package-private, so only classes in this package can extend Justification.
     */
    Justification() {}
}
