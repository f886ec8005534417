package io.caldevo.dictum;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

/**
 * An argument of a situation mention: a role filled by an entity mention or a situation mention.
 */
public abstract class MentionArgument implements ConfidenceScorable, TokenGroupable {
    public static class Builder extends MentionArgument_Builder {}

    public abstract Optional<String> getRole();
    public abstract Optional<UUID> getEntityMentionId();
    public abstract Optional<UUID> getSituationMentionId();
    public abstract List<ArgumentProperty> getProperties();

    /**
     * Package-private, so only classes in this package can extend MentionArgument.
     */
    MentionArgument() {}
}
