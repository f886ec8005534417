package io.caldevo.dictum;

import java.util.Map;
import java.util.UUID;

/**
 * The {@link Situation}s of one tool's run, by UUID.
 */
public abstract class SituationGroup implements FlatMetadataWithUUID {
    public static class Builder extends SituationGroup_Builder {}

    public abstract Map<UUID, Situation> getIdToSituationMap();

    /**
     * Package-private, so only classes in this package can extend SituationGroup.
     */
    SituationGroup() {}
}
