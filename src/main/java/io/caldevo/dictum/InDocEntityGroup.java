package io.caldevo.dictum;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * The {@link InDocEntity}s of one tool's run, by UUID.
 */
public abstract class InDocEntityGroup implements FlatMetadataWithUUID {
    public static class Builder extends InDocEntityGroup_Builder {}

    public abstract Map<UUID, InDocEntity> getIdToEntityMap();
    public abstract Optional<UUID> getMentionSetUUID();

    /**
     * Package-private, so only classes in this package can extend InDocEntityGroup.
     */
    InDocEntityGroup() {}
}
