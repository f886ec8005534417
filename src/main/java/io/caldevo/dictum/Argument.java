package io.caldevo.dictum;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

/**
 * An argument of a {@link Situation}: a role filled by an entity or a situation.
 */
public abstract class Argument {
    public static class Builder extends Argument_Builder {}

    public abstract Optional<String> getRole();
    public abstract Optional<UUID> getEntityId();
    public abstract Optional<UUID> getSituationId();
    public abstract List<ArgumentProperty> getProperties();

    /**
     * Package-private, so only classes in this package can extend Argument.
     */
    Argument() {}
}
