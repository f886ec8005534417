package io.caldevo.dictum;

import io.caldevo.dictum.primitives.UnixTimestamp;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * A document: its text, sections, tags, language IDs, and the entities and situations found in it.
 */
public abstract class Communication implements FlatMetadataWithUUID {
    public static class Builder extends Communication_Builder {}

    public abstract String getId();
    public abstract String getType();
    public abstract String getText();
    public abstract Optional<UnixTimestamp> getStartTime();
    public abstract Optional<UnixTimestamp> getEndTime();
    public abstract List<CommunicationTagging> getTags();
    public abstract Map<String, String> getKVs();
    public abstract List<LanguageID> getLanguageIDs();
    public abstract Map<UUID, Section> getIdToSectionMap();
    public abstract Map<UUID, InDocEntityMentionGroup> getIdToEntityMentionsMap();
    public abstract Map<UUID, InDocEntityGroup> getIdToEntitiesMap();
    public abstract Map<UUID, SituationMentionGroup> getIdToSituationMentionsMap();
    public abstract Map<UUID, SituationGroup> getIdToSituationsMap();

    /**
     * Package-private, so only classes in this package can extend Communication.
     */
    Communication() {}
}
