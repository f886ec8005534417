package io.caldevo.dictum;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;

/**
 * An entity of the document, naming the UUIDs of the mentions that refer to it.
 */
public abstract class InDocEntity implements UUIDable, ConfidenceScorable {
    public static class Builder extends InDocEntity_Builder {}

    public abstract Set<UUID> getMentionUUIDs();
    public abstract Optional<String> getType();
    public abstract Optional<String> getCanonicalName();

    /**
     * Package-private, so only classes in this package can extend InDocEntity.
     */
    InDocEntity() {}
}
