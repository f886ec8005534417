package io.caldevo.dictum;

import java.util.Map;
import java.util.UUID;

/**
 * The {@link SituationMention}s of one tool's run, by UUID.
 */
public abstract class SituationMentionGroup implements FlatMetadataWithUUID {
    public static class Builder extends SituationMentionGroup_Builder {}

    public abstract Map<UUID, SituationMention> getIdToSituationMentionMap();

    /**
     * Package-private, so only classes in this package can extend SituationMentionGroup.
     */
    SituationMentionGroup() {}
}
