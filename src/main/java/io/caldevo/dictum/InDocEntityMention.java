package io.caldevo.dictum;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;

/**
 * A mention of an entity over tokens of a {@link Tokenization}.
 */
public abstract class InDocEntityMention extends DictumTokenGrouping implements UUIDable, ConfidenceScorable {
    public static class Builder extends InDocEntityMention_Builder {}

    public abstract Optional<String> getText();
    public abstract Optional<String> getEntityType();
    public abstract Optional<String> getPhraseType();
    public abstract Set<UUID> getChildMentionUUIDs();

    /**
     * Package-private, so only classes in this package can extend InDocEntityMention.
     */
    InDocEntityMention() {}
}
