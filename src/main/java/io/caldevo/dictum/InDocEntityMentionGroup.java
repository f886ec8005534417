package io.caldevo.dictum;

import java.util.Map;
import java.util.UUID;

/**
 * The {@link InDocEntityMention}s of one tool's run, by UUID.
 */
public abstract class InDocEntityMentionGroup implements FlatMetadataWithUUID {
    public static class Builder extends InDocEntityMentionGroup_Builder {}

    public abstract Map<UUID, InDocEntityMention> getIdToEntityMentionMap();

    /**
     * Package-private, so only classes in this package can extend InDocEntityMentionGroup.
     */
    InDocEntityMentionGroup() {}
}
