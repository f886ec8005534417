package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import io.caldevo.dictum.Communication.Builder;
import io.caldevo.dictum.primitives.IntGreaterThanZero;
import io.caldevo.dictum.primitives.NonEmptyNonWhitespaceString;
import io.caldevo.dictum.primitives.UnixTimestamp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

/**
 * Builder for {@link Communication}.
 */
abstract class Communication_Builder {

  /**
   * These names are what the "Not set" message from build() prints for each missing property.
   */
  private enum Property {
    UUID("UUID"),
    ID("id"),
    TYPE("type"),
    TEXT("text");

    private final String name;

    private Property(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return this.name;
    }
  }

  /**
   * Returns a new builder initialized with values from {@code value}.
   */
  public static Builder from(Communication value) {
    // Copies every field of value, including absent optional times and every list and map entry.
    return new Builder().mergeFrom(value);
  }

  /**
   * skipNulls lets toString pass null for any field it wants omitted.
   */
  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();

  /**
   * Creates a new builder with all fields unset.
   */
  Communication_Builder() {}

  private UUID UUID;
  /**
   * Starts holding all four required properties. Each required setter removes its own, and build()
   * demands an empty set. Nested and optional fields are never tracked here.
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  /**
   * Sets the value for {@link Communication#getUUID()}.
   *
   * <p>Required; must not be null.
   */
  public Builder setUUID(UUID uuid) {
    this.UUID = Preconditions.checkNotNull(uuid);
    this._unsetProperties.remove(Property.UUID);
    return (Builder) this;
  }

  /**
   * Applies a mapping function to the existing value and sets the result using {@link #setUUID}.
   *
   * @throws IllegalStateException if the value is not set
   */
  public Builder mapUUID(UnaryOperator<UUID> mapper) {
    Preconditions.checkNotNull(mapper);
    // Throws IllegalStateException before the mapper runs if UUID is unset. A null result from the
    // mapper is rejected by setUUID.
    return setUUID(mapper.apply(getUUID()));
  }

  /**
   * Gets the current value for {@link Communication#getUUID()}, or throws {@link IllegalStateException} if it is not set.
   */
  public UUID getUUID() {
    // Unset fields throw IllegalStateException here, while the partial value's getters throw
    // UnsupportedOperationException.
    Preconditions.checkState(!this._unsetProperties.contains(Property.UUID), "UUID not set");
    return this.UUID;
  }

  /**
   * These nested builders are final and never replaced, so the object returned by getToolBuilder
   * stays live for the builder's whole life.
   */
  private final NonEmptyNonWhitespaceString.Builder tool = new NonEmptyNonWhitespaceString.Builder();
  private final IntGreaterThanZero.Builder KBest = new IntGreaterThanZero.Builder();

  /**
   * Sets the value for {@link Communication#getTool()}.
   */
  public Builder setTool(NonEmptyNonWhitespaceString tool) {
    // Clearing first makes a set replace all earlier nested state rather than merge into it.
    this.tool.clear();
    this.tool.mergeFrom(Preconditions.checkNotNull(tool));
    return (Builder) this;
  }

  /**
   * Sets the value for {@link Communication#getTool()}.
   */
  public Builder setTool(NonEmptyNonWhitespaceString.Builder builder) {
    // The given builder is built here, so it must pass its own build() checks; later edits to it
    // do not reach this builder.
    return setTool(builder.build());
  }

  /**
   * Executes a mutation function with the builder under {@link Communication#getTool()}.
   */
  public Builder mutateTool(Consumer<NonEmptyNonWhitespaceString.Builder> mutator) {
    // The mutator edits the live nested builder, and its changes take effect at the next build().
    mutator.accept(this.tool);
    return (Builder) this;
  }

  /**
   * Gets the builder for the current value for {@link Communication#getTool()}.
   */
  public NonEmptyNonWhitespaceString.Builder getToolBuilder() {
    return this.tool;
  }

  /**
   * Sets the value for {@link Communication#getKBest()}.
   */
  public Builder setKBest(IntGreaterThanZero KBest) {
    this.KBest.clear();
    this.KBest.mergeFrom(Preconditions.checkNotNull(KBest));
    return (Builder) this;
  }

  /**
   * Sets the value for {@link Communication#getKBest()}.
   */
  public Builder setKBest(IntGreaterThanZero.Builder builder) {
    return setKBest(builder.build());
  }

  /**
   * Executes a mutation function with the builder under {@link Communication#getKBest()}.
   */
  public Builder mutateKBest(Consumer<IntGreaterThanZero.Builder> mutator) {
    mutator.accept(this.KBest);
    return (Builder) this;
  }

  /**
   * Gets the builder for the current value for {@link Communication#getKBest()}.
   */
  public IntGreaterThanZero.Builder getKBestBuilder() {
    return this.KBest;
  }

  private final UnixTimestamp.Builder timestamp = new UnixTimestamp.Builder();

  /**
   * Sets the value for {@link Communication#getTimestamp()}.
   */
  public Builder setTimestamp(UnixTimestamp timestamp) {
    this.timestamp.clear();
    this.timestamp.mergeFrom(Preconditions.checkNotNull(timestamp));
    return (Builder) this;
  }

  /**
   * Sets the value for {@link Communication#getTimestamp()}.
   */
  public Builder setTimestamp(UnixTimestamp.Builder builder) {
    return setTimestamp(builder.build());
  }

  /**
   * Executes a mutation function with the builder under {@link Communication#getTimestamp()}.
   */
  public Builder mutateTimestamp(Consumer<UnixTimestamp.Builder> mutator) {
    mutator.accept(this.timestamp);
    return (Builder) this;
  }

  /**
   * Gets the builder for the current value for {@link Communication#getTimestamp()}.
   */
  public UnixTimestamp.Builder getTimestampBuilder() {
    return this.timestamp;
  }

  private String id;

  /**
   * Sets the value for {@link Communication#getId()}.
   *
   * <p>Required; must not be null.
   */
  public Builder setId(String id) {
    // Only null is rejected; an empty or blank string is accepted.
    this.id = Preconditions.checkNotNull(id);
    this._unsetProperties.remove(Property.ID);
    return (Builder) this;
  }

  /**
   * Applies a mapping function to the existing value and sets the result using {@link #setId}.
   *
   * @throws IllegalStateException if the value is not set
   */
  public Builder mapId(UnaryOperator<String> mapper) {
    Preconditions.checkNotNull(mapper);
    return setId(mapper.apply(getId()));
  }

  /**
   * Gets the current value for {@link Communication#getId()}, or throws {@link IllegalStateException} if it is not set.
   */
  public String getId() {
    Preconditions.checkState(!this._unsetProperties.contains(Property.ID), "id not set");
    return this.id;
  }

  private String type;

  /**
   * Sets the value for {@link Communication#getType()}.
   *
   * <p>Required; must not be null.
   */
  public Builder setType(String type) {
    this.type = Preconditions.checkNotNull(type);
    this._unsetProperties.remove(Property.TYPE);
    return (Builder) this;
  }

  /**
   * Applies a mapping function to the existing value and sets the result using {@link #setType}.
   *
   * @throws IllegalStateException if the value is not set
   */
  public Builder mapType(UnaryOperator<String> mapper) {
    Preconditions.checkNotNull(mapper);
    return setType(mapper.apply(getType()));
  }

  /**
   * Gets the current value for {@link Communication#getType()}, or throws {@link IllegalStateException} if it is not set.
   */
  public String getType() {
    Preconditions.checkState(!this._unsetProperties.contains(Property.TYPE), "type not set");
    return this.type;
  }

  private String text;

  /**
   * Sets the value for {@link Communication#getText()}.
   *
   * <p>Required; must not be null.
   */
  public Builder setText(String text) {
    this.text = Preconditions.checkNotNull(text);
    this._unsetProperties.remove(Property.TEXT);
    return (Builder) this;
  }

  /**
   * Applies a mapping function to the existing value and sets the result using {@link #setText}.
   *
   * @throws IllegalStateException if the value is not set
   */
  public Builder mapText(UnaryOperator<String> mapper) {
    Preconditions.checkNotNull(mapper);
    return setText(mapper.apply(getText()));
  }

  /**
   * Gets the current value for {@link Communication#getText()}, or throws {@link IllegalStateException} if it is not set.
   */
  public String getText() {
    Preconditions.checkState(!this._unsetProperties.contains(Property.TEXT), "text not set");
    return this.text;
  }

  /**
   * Null means absent. The plain setter rejects null, so only clearStartTime, the Optional
   * overload or setNullableStartTime can make it absent.
   */
  private UnixTimestamp startTime = null;

  /**
   * Sets the value for {@link Communication#getStartTime()}.
   *
   * <p>Optional; must not be null. It is an error to call this method with a null value.
   */
  public Builder setStartTime(UnixTimestamp startTime) {
    this.startTime = Preconditions.checkNotNull(startTime);
    return (Builder) this;
  }

  /**
   * Sets the optional value for {@link Communication#getStartTime()}.
   */
  public Builder setStartTime(Optional<? extends UnixTimestamp> startTime) {
    if (startTime.isPresent()) {
      return setStartTime(startTime.get());
    } else {
      return clearStartTime();
    }
  }

  /**
   * Sets the optional value for {@link Communication#getStartTime()}, treating null as empty.
   */
  public Builder setNullableStartTime(@Nullable UnixTimestamp startTime) {
    if (startTime != null) {
      return setStartTime(startTime);
    } else {
      return clearStartTime();
    }
  }

  /**
   * Applies a mapping function to the existing value and sets the result using {@link #setStartTime}.
   */
  public Builder mapStartTime(UnaryOperator<UnixTimestamp> mapper) {
    // The mapper runs only when a start time is present. If it returns null, Optional.map yields
    // empty and the start time is cleared rather than rejected.
    return setStartTime(getStartTime().map(mapper));
  }

  /**
   * Clears the value for {@link Communication#getStartTime()}.
   */
  public Builder clearStartTime() {
    this.startTime = null;
    return (Builder) this;
  }

  /**
   * Optionally gets the current value for {@link Communication#getStartTime()}.
   */
  public Optional<UnixTimestamp> getStartTime() {
    return Optional.ofNullable(this.startTime);
  }

  private UnixTimestamp endTime = null;

  /**
   * Sets the value for {@link Communication#getEndTime()}.
   *
   * <p>Optional; must not be null. It is an error to call this method with a null value.
   */
  public Builder setEndTime(UnixTimestamp endTime) {
    this.endTime = Preconditions.checkNotNull(endTime);
    return (Builder) this;
  }

  /**
   * Sets the optional value for {@link Communication#getEndTime()}.
   */
  public Builder setEndTime(Optional<? extends UnixTimestamp> endTime) {
    if (endTime.isPresent()) {
      return setEndTime(endTime.get());
    } else {
      return clearEndTime();
    }
  }

  /**
   * Sets the optional value for {@link Communication#getEndTime()}, treating null as empty.
   */
  public Builder setNullableEndTime(@Nullable UnixTimestamp endTime) {
    if (endTime != null) {
      return setEndTime(endTime);
    } else {
      return clearEndTime();
    }
  }

  /**
   * Applies a mapping function to the existing value and sets the result using {@link #setEndTime}.
   */
  public Builder mapEndTime(UnaryOperator<UnixTimestamp> mapper) {
    // The mapper runs only when an end time is present; a null result clears the end time.
    return setEndTime(getEndTime().map(mapper));
  }

  /**
   * Clears the value for {@link Communication#getEndTime()}.
   */
  public Builder clearEndTime() {
    this.endTime = null;
    return (Builder) this;
  }

  /**
   * Optionally gets the current value for {@link Communication#getEndTime()}.
   */
  public Optional<UnixTimestamp> getEndTime() {
    return Optional.ofNullable(this.endTime);
  }

  private final ArrayList<CommunicationTagging> tags = new ArrayList<>();

  /**
   * Adds an element to the list under {@link Communication#getTags()}.
   */
  public Builder addTags(CommunicationTagging element) {
    this.tags.add(Preconditions.checkNotNull(element));
    return (Builder) this;
  }

  /**
   * Adds elements to the list under {@link Communication#getTags()}.
   */
  public Builder addTags(CommunicationTagging... elements) {
    // Elements are checked one at a time, so a null partway through throws after the earlier ones
    // were already added.
    this.tags.ensureCapacity(this.tags.size() + elements.length);
    for (CommunicationTagging element : elements) {
      addTags(element);
    }
    return (Builder) this;
  }

  /**
   * Adds elements to the list under {@link Communication#getTags()}.
   */
  public Builder addAllTags(Iterable<? extends CommunicationTagging> elements) {
    // Only a Collection reports its size up front; any other iterable lets the list grow as
    // elements arrive. A null element throws after the earlier ones were added.
    if (elements instanceof Collection) {
      this.tags.ensureCapacity(this.tags.size() + ((Collection<?>) elements).size());
    }
    for (CommunicationTagging element : elements) {
      addTags(element);
    }
    return (Builder) this;
  }

  /**
   * Executes a mutation function with the list under {@link Communication#getTags()}.
   */
  public Builder mutateTags(Consumer<? super List<CommunicationTagging>> mutator) {
    // The mutator gets the live list, so elements it adds skip the null check in addTags.
    // ImmutableList.copyOf rejects a null element, so such a list fails only at build() or
    // buildPartial().
    mutator.accept(this.tags);
    return (Builder) this;
  }

  /**
   * Clears the list under {@link Communication#getTags()}.
   */
  public Builder clearTags() {
    this.tags.clear();
    return (Builder) this;
  }

  /**
   * Gets the current elements of the list under {@link Communication#getTags()}.
   */
  public List<CommunicationTagging> getTags() {
    // The returned list is a read-only view, so it reflects later changes made through this
    // builder.
    return Collections.unmodifiableList(this.tags);
  }

  private final LinkedHashMap<String, String> KVs = new LinkedHashMap<>();

  /**
   * Adds a mapping to the map under {@link Communication#getKVs()}.
   */
  public Builder putKVs(String key, String value) {
    Preconditions.checkNotNull(key);
    Preconditions.checkNotNull(value);
    // A duplicate key replaces the value but keeps the key's first insertion position, and that
    // order carries into the built map.
    this.KVs.put(key, value);
    return (Builder) this;
  }

  /**
   * Adds mappings to the map under {@link Communication#getKVs()}.
   */
  public Builder putAllKVs(Map<? extends String, ? extends String> map) {
    // A null key or value throws partway through, leaving the entries before it in place.
    for (Map.Entry<? extends String, ? extends String> entry : map.entrySet()) {
      putKVs(entry.getKey(), entry.getValue());
    }
    return (Builder) this;
  }

  /**
   * Removes a mapping from the map under {@link Communication#getKVs()} using the key.
   */
  public Builder removeKVs(String key) {
    Preconditions.checkNotNull(key);
    this.KVs.remove(key);
    return (Builder) this;
  }

  /**
   * Executes a mutation function with the map under {@link Communication#getKVs()}.
   */
  public Builder mutateKVs(Consumer<? super Map<String, String>> mutator) {
    // The mutator gets the live map, so null keys or values put through it skip the checks in
    // putKVs and make ImmutableMap.copyOf throw at build time.
    mutator.accept(this.KVs);
    return (Builder) this;
  }

  /**
   * Clears the map under {@link Communication#getKVs()}.
   */
  public Builder clearKVs() {
    this.KVs.clear();
    return (Builder) this;
  }

  /**
   * Gets the current elements of the map under {@link Communication#getKVs()}.
   */
  public Map<String, String> getKVs() {
    // Read-only view; later puts and removals on this builder show through it.
    return Collections.unmodifiableMap(this.KVs);
  }

  private final ArrayList<LanguageID> languageIDs = new ArrayList<>();

  /**
   * Adds an element to the list under {@link Communication#getLanguageIDs()}.
   */
  public Builder addLanguageIDs(LanguageID element) {
    this.languageIDs.add(Preconditions.checkNotNull(element));
    return (Builder) this;
  }

  /**
   * Adds elements to the list under {@link Communication#getLanguageIDs()}.
   */
  public Builder addLanguageIDs(LanguageID... elements) {
    this.languageIDs.ensureCapacity(this.languageIDs.size() + elements.length);
    for (LanguageID element : elements) {
      addLanguageIDs(element);
    }
    return (Builder) this;
  }

  /**
   * Adds elements to the list under {@link Communication#getLanguageIDs()}.
   */
  public Builder addAllLanguageIDs(Iterable<? extends LanguageID> elements) {
    if (elements instanceof Collection) {
      this.languageIDs.ensureCapacity(this.languageIDs.size() + ((Collection<?>) elements).size());
    }
    for (LanguageID element : elements) {
      addLanguageIDs(element);
    }
    return (Builder) this;
  }

  /**
   * Executes a mutation function with the list under {@link Communication#getLanguageIDs()}.
   */
  public Builder mutateLanguageIDs(Consumer<? super List<LanguageID>> mutator) {
    // Elements added here skip the null check in addLanguageIDs; a null one makes the copy at
    // build time throw.
    mutator.accept(this.languageIDs);
    return (Builder) this;
  }

  /**
   * Clears the list under {@link Communication#getLanguageIDs()}.
   */
  public Builder clearLanguageIDs() {
    this.languageIDs.clear();
    return (Builder) this;
  }

  /**
   * Gets the current elements of the list under {@link Communication#getLanguageIDs()}.
   */
  public List<LanguageID> getLanguageIDs() {
    return Collections.unmodifiableList(this.languageIDs);
  }

  private final LinkedHashMap<UUID, Section> idToSectionMap = new LinkedHashMap<>();

  /**
   * Adds a mapping to the map under {@link Communication#getIdToSectionMap()}.
   */
  public Builder putIdToSectionMap(UUID key, Section value) {
    Preconditions.checkNotNull(key);
    Preconditions.checkNotNull(value);
    // A duplicate UUID replaces the earlier section while keeping the key's first insertion
    // position.
    this.idToSectionMap.put(key, value);
    return (Builder) this;
  }

  /**
   * Adds mappings to the map under {@link Communication#getIdToSectionMap()}.
   */
  public Builder putAllIdToSectionMap(Map<? extends UUID, ? extends Section> map) {
    for (Map.Entry<? extends UUID, ? extends Section> entry : map.entrySet()) {
      putIdToSectionMap(entry.getKey(), entry.getValue());
    }
    return (Builder) this;
  }

  /**
   * Removes a mapping from the map under {@link Communication#getIdToSectionMap()} using the key.
   */
  public Builder removeIdToSectionMap(UUID key) {
    Preconditions.checkNotNull(key);
    this.idToSectionMap.remove(key);
    return (Builder) this;
  }

  /**
   * Executes a mutation function with the map under {@link Communication#getIdToSectionMap()}.
   */
  public Builder mutateIdToSectionMap(Consumer<? super Map<UUID, Section>> mutator) {
    // As with the other maps, entries added here skip the null checks and are first rejected when
    // the map is copied at build time.
    mutator.accept(this.idToSectionMap);
    return (Builder) this;
  }

  /**
   * Clears the map under {@link Communication#getIdToSectionMap()}.
   */
  public Builder clearIdToSectionMap() {
    this.idToSectionMap.clear();
    return (Builder) this;
  }

  /**
   * Gets the current elements of the map under {@link Communication#getIdToSectionMap()}.
   */
  public Map<UUID, Section> getIdToSectionMap() {
    return Collections.unmodifiableMap(this.idToSectionMap);
  }

  private final LinkedHashMap<UUID, InDocEntityMentionGroup> idToEntityMentionsMap = new LinkedHashMap<>();

  /**
   * Adds a mapping to the map under {@link Communication#getIdToEntityMentionsMap()}.
   */
  public Builder putIdToEntityMentionsMap(UUID key, InDocEntityMentionGroup value) {
    Preconditions.checkNotNull(key);
    Preconditions.checkNotNull(value);
    this.idToEntityMentionsMap.put(key, value);
    return (Builder) this;
  }

  /**
   * Adds mappings to the map under {@link Communication#getIdToEntityMentionsMap()}.
   */
  public Builder putAllIdToEntityMentionsMap(Map<? extends UUID, ? extends InDocEntityMentionGroup> map) {
    for (Map.Entry<? extends UUID, ? extends InDocEntityMentionGroup> entry : map.entrySet()) {
      putIdToEntityMentionsMap(entry.getKey(), entry.getValue());
    }
    return (Builder) this;
  }

  /**
   * Removes a mapping from the map under {@link Communication#getIdToEntityMentionsMap()} using the key.
   */
  public Builder removeIdToEntityMentionsMap(UUID key) {
    Preconditions.checkNotNull(key);
    this.idToEntityMentionsMap.remove(key);
    return (Builder) this;
  }

  /**
   * Executes a mutation function with the map under {@link Communication#getIdToEntityMentionsMap()}.
   */
  public Builder mutateIdToEntityMentionsMap(Consumer<? super Map<UUID, InDocEntityMentionGroup>> mutator) {
    mutator.accept(this.idToEntityMentionsMap);
    return (Builder) this;
  }

  /**
   * Clears the map under {@link Communication#getIdToEntityMentionsMap()}.
   */
  public Builder clearIdToEntityMentionsMap() {
    this.idToEntityMentionsMap.clear();
    return (Builder) this;
  }

  /**
   * Gets the current elements of the map under {@link Communication#getIdToEntityMentionsMap()}.
   */
  public Map<UUID, InDocEntityMentionGroup> getIdToEntityMentionsMap() {
    return Collections.unmodifiableMap(this.idToEntityMentionsMap);
  }

  private final LinkedHashMap<UUID, InDocEntityGroup> idToEntitiesMap = new LinkedHashMap<>();

  /**
   * Adds a mapping to the map under {@link Communication#getIdToEntitiesMap()}.
   */
  public Builder putIdToEntitiesMap(UUID key, InDocEntityGroup value) {
    Preconditions.checkNotNull(key);
    Preconditions.checkNotNull(value);
    this.idToEntitiesMap.put(key, value);
    return (Builder) this;
  }

  /**
   * Adds mappings to the map under {@link Communication#getIdToEntitiesMap()}.
   */
  public Builder putAllIdToEntitiesMap(Map<? extends UUID, ? extends InDocEntityGroup> map) {
    for (Map.Entry<? extends UUID, ? extends InDocEntityGroup> entry : map.entrySet()) {
      putIdToEntitiesMap(entry.getKey(), entry.getValue());
    }
    return (Builder) this;
  }

  /**
   * Removes a mapping from the map under {@link Communication#getIdToEntitiesMap()} using the key.
   */
  public Builder removeIdToEntitiesMap(UUID key) {
    Preconditions.checkNotNull(key);
    this.idToEntitiesMap.remove(key);
    return (Builder) this;
  }

  /**
   * Executes a mutation function with the map under {@link Communication#getIdToEntitiesMap()}.
   */
  public Builder mutateIdToEntitiesMap(Consumer<? super Map<UUID, InDocEntityGroup>> mutator) {
    mutator.accept(this.idToEntitiesMap);
    return (Builder) this;
  }

  /**
   * Clears the map under {@link Communication#getIdToEntitiesMap()}.
   */
  public Builder clearIdToEntitiesMap() {
    this.idToEntitiesMap.clear();
    return (Builder) this;
  }

  /**
   * Gets the current elements of the map under {@link Communication#getIdToEntitiesMap()}.
   */
  public Map<UUID, InDocEntityGroup> getIdToEntitiesMap() {
    return Collections.unmodifiableMap(this.idToEntitiesMap);
  }

  private final LinkedHashMap<UUID, SituationMentionGroup> idToSituationMentionsMap = new LinkedHashMap<>();

  /**
   * Adds a mapping to the map under {@link Communication#getIdToSituationMentionsMap()}.
   */
  public Builder putIdToSituationMentionsMap(UUID key, SituationMentionGroup value) {
    Preconditions.checkNotNull(key);
    Preconditions.checkNotNull(value);
    this.idToSituationMentionsMap.put(key, value);
    return (Builder) this;
  }

  /**
   * Adds mappings to the map under {@link Communication#getIdToSituationMentionsMap()}.
   */
  public Builder putAllIdToSituationMentionsMap(Map<? extends UUID, ? extends SituationMentionGroup> map) {
    for (Map.Entry<? extends UUID, ? extends SituationMentionGroup> entry : map.entrySet()) {
      putIdToSituationMentionsMap(entry.getKey(), entry.getValue());
    }
    return (Builder) this;
  }

  /**
   * Removes a mapping from the map under {@link Communication#getIdToSituationMentionsMap()} using the key.
   */
  public Builder removeIdToSituationMentionsMap(UUID key) {
    Preconditions.checkNotNull(key);
    this.idToSituationMentionsMap.remove(key);
    return (Builder) this;
  }

  /**
   * Executes a mutation function with the map under {@link Communication#getIdToSituationMentionsMap()}.
   */
  public Builder mutateIdToSituationMentionsMap(Consumer<? super Map<UUID, SituationMentionGroup>> mutator) {
    mutator.accept(this.idToSituationMentionsMap);
    return (Builder) this;
  }

  /**
   * Clears the map under {@link Communication#getIdToSituationMentionsMap()}.
   */
  public Builder clearIdToSituationMentionsMap() {
    this.idToSituationMentionsMap.clear();
    return (Builder) this;
  }

  /**
   * Gets the current elements of the map under {@link Communication#getIdToSituationMentionsMap()}.
   */
  public Map<UUID, SituationMentionGroup> getIdToSituationMentionsMap() {
    return Collections.unmodifiableMap(this.idToSituationMentionsMap);
  }

  private final LinkedHashMap<UUID, SituationGroup> idToSituationsMap = new LinkedHashMap<>();

  /**
   * Adds a mapping to the map under {@link Communication#getIdToSituationsMap()}.
   */
  public Builder putIdToSituationsMap(UUID key, SituationGroup value) {
    Preconditions.checkNotNull(key);
    Preconditions.checkNotNull(value);
    this.idToSituationsMap.put(key, value);
    return (Builder) this;
  }

  /**
   * Adds mappings to the map under {@link Communication#getIdToSituationsMap()}.
   */
  public Builder putAllIdToSituationsMap(Map<? extends UUID, ? extends SituationGroup> map) {
    for (Map.Entry<? extends UUID, ? extends SituationGroup> entry : map.entrySet()) {
      putIdToSituationsMap(entry.getKey(), entry.getValue());
    }
    return (Builder) this;
  }

  /**
   * Removes a mapping from the map under {@link Communication#getIdToSituationsMap()} using the key.
   */
  public Builder removeIdToSituationsMap(UUID key) {
    Preconditions.checkNotNull(key);
    this.idToSituationsMap.remove(key);
    return (Builder) this;
  }

  /**
   * Executes a mutation function with the map under {@link Communication#getIdToSituationsMap()}.
   */
  public Builder mutateIdToSituationsMap(Consumer<? super Map<UUID, SituationGroup>> mutator) {
    mutator.accept(this.idToSituationsMap);
    return (Builder) this;
  }

  /**
   * Clears the map under {@link Communication#getIdToSituationsMap()}.
   */
  public Builder clearIdToSituationsMap() {
    this.idToSituationsMap.clear();
    return (Builder) this;
  }

  /**
   * Gets the current elements of the map under {@link Communication#getIdToSituationsMap()}.
   */
  public Map<UUID, SituationGroup> getIdToSituationsMap() {
    return Collections.unmodifiableMap(this.idToSituationsMap);
  }

  /**
   * Copies values from the given value into this builder.
   */
  public Builder mergeFrom(Communication value) {
    setUUID(value.getUUID());
    // Unlike setTool, no clear() runs before these nested merges. What survives of earlier nested
    // state depends on the nested builder's own mergeFrom.
    this.tool.mergeFrom(value.getTool());
    this.KBest.mergeFrom(value.getKBest());
    this.timestamp.mergeFrom(value.getTimestamp());
    setId(value.getId());
    setType(value.getType());
    setText(value.getText());
    // As in the builder merge, an absent start or end time in the value clears the one already
    // held here.
    setStartTime(value.getStartTime());
    setEndTime(value.getEndTime());
    // Collections are added to, not replaced. Call the matching clear method first if the builder
    // should hold exactly the value's entries.
    addAllTags(value.getTags());
    putAllKVs(value.getKVs());
    addAllLanguageIDs(value.getLanguageIDs());
    putAllIdToSectionMap(value.getIdToSectionMap());
    putAllIdToEntityMentionsMap(value.getIdToEntityMentionsMap());
    putAllIdToEntitiesMap(value.getIdToEntitiesMap());
    putAllIdToSituationMentionsMap(value.getIdToSituationMentionsMap());
    putAllIdToSituationsMap(value.getIdToSituationsMap());
    return (Builder) this;
  }

  /**
   * Copies values from the given builder into this builder.
   */
  public Builder mergeFrom(Communication.Builder template) {
    // The template's unset set is private, so it is read through a cast. Required fields unset
    // there are skipped, which leaves this builder's own values for them untouched instead of
    // throwing from the template's getters.
    EnumSet<Property> _templateUnset = ((Communication_Builder) template)._unsetProperties;
    if (!_templateUnset.contains(Property.UUID)) {
      setUUID(template.getUUID());
    }
    // Nested builders are merged builder to builder, so no build() runs on the template's nested
    // values and a partly filled one can still be merged.
    this.tool.mergeFrom(template.getToolBuilder());
    this.KBest.mergeFrom(template.getKBestBuilder());
    this.timestamp.mergeFrom(template.getTimestampBuilder());
    if (!_templateUnset.contains(Property.ID)) {
      setId(template.getId());
    }
    if (!_templateUnset.contains(Property.TYPE)) {
      setType(template.getType());
    }
    if (!_templateUnset.contains(Property.TEXT)) {
      setText(template.getText());
    }
    // Optional fields are overwritten, not combined. An empty start time in the template clears
    // the one held here, and the end time below works the same way.
    setStartTime(template.getStartTime());
    setEndTime(template.getEndTime());
    // Lists append and maps put. Merging the same template twice therefore duplicates tags and
    // language IDs, while map entries with equal keys take the template's values.
    addAllTags(((Communication_Builder) template).tags);
    putAllKVs(((Communication_Builder) template).KVs);
    addAllLanguageIDs(((Communication_Builder) template).languageIDs);
    putAllIdToSectionMap(((Communication_Builder) template).idToSectionMap);
    putAllIdToEntityMentionsMap(((Communication_Builder) template).idToEntityMentionsMap);
    putAllIdToEntitiesMap(((Communication_Builder) template).idToEntitiesMap);
    putAllIdToSituationMentionsMap(((Communication_Builder) template).idToSituationMentionsMap);
    putAllIdToSituationsMap(((Communication_Builder) template).idToSituationsMap);
    return (Builder) this;
  }

  /**
   * Resets the state of this builder.
   */
  public Builder clear() {
    // A fresh builder serves as the template, so the reset state always matches a newly
    // constructed one, including which required properties count as unset.
    Communication_Builder _template = new Communication.Builder();
    // The template's required fields and optional times are all null.
    this.UUID = _template.UUID;
    this.tool.clear();
    this.KBest.clear();
    this.timestamp.clear();
    this.id = _template.id;
    this.type = _template.type;
    this.text = _template.text;
    this.startTime = _template.startTime;
    this.endTime = _template.endTime;
    this.tags.clear();
    this.KVs.clear();
    this.languageIDs.clear();
    this.idToSectionMap.clear();
    this.idToEntityMentionsMap.clear();
    this.idToEntitiesMap.clear();
    this.idToSituationMentionsMap.clear();
    this.idToSituationsMap.clear();
    // The set is final, so it is refilled in place. Afterwards all four required properties are
    // unset again, and build() fails until each is set.
    this._unsetProperties.clear();
    this._unsetProperties.addAll(_template._unsetProperties);
    return (Builder) this;
  }

  /**
   * Returns a newly-created {@link Communication} based on the contents of the {@code Builder}.
   *
   * @throws IllegalStateException if any required field is unset
   */
  public Communication build() {
    // Only the four required properties are checked here; tool, KBest and timestamp are built
    // below by their own builders under their own rules. With only UUID and type set, the message
    // reads "Not set: [id, text]", in Property declaration order.
    Preconditions.checkState(this._unsetProperties.isEmpty(), "Not set: %s", this._unsetProperties);
    return new Value(this);
  }

  /**
   * Returns a newly-created partial {@link Communication}
   * for use in unit tests.
   */
  @VisibleForTesting
  public Communication buildPartial() {
    return new Partial(this);
  }

  /**
   * Immutable snapshot. Collections are copied into immutable lists and maps and nested values are
   * built, so later builder changes never show here.
   */
  private static final class Value extends Communication {

    private final UUID UUID;
    private final NonEmptyNonWhitespaceString tool;
    private final IntGreaterThanZero KBest;
    private final UnixTimestamp timestamp;
    private final String id;
    private final String type;
    private final String text;
    private final UnixTimestamp startTime;
    private final UnixTimestamp endTime;
    private final List<CommunicationTagging> tags;
    private final Map<String, String> KVs;
    private final List<LanguageID> languageIDs;
    private final Map<UUID, Section> idToSectionMap;
    private final Map<UUID, InDocEntityMentionGroup> idToEntityMentionsMap;
    private final Map<UUID, InDocEntityGroup> idToEntitiesMap;
    private final Map<UUID, SituationMentionGroup> idToSituationMentionsMap;
    private final Map<UUID, SituationGroup> idToSituationsMap;

    private Value(Communication_Builder builder) {
      this.UUID = builder.UUID;
      this.tool = builder.tool.build();
      this.KBest = builder.KBest.build();
      this.timestamp = builder.timestamp.build();
      this.id = builder.id;
      this.type = builder.type;
      this.text = builder.text;
      this.startTime = builder.startTime;
      this.endTime = builder.endTime;
      // ImmutableList.copyOf keeps element order, and ImmutableMap.copyOf keeps the LinkedHashMap
      // iteration order.
      this.tags = ImmutableList.copyOf(builder.tags);
      this.KVs = ImmutableMap.copyOf(builder.KVs);
      this.languageIDs = ImmutableList.copyOf(builder.languageIDs);
      this.idToSectionMap = ImmutableMap.copyOf(builder.idToSectionMap);
      this.idToEntityMentionsMap = ImmutableMap.copyOf(builder.idToEntityMentionsMap);
      this.idToEntitiesMap = ImmutableMap.copyOf(builder.idToEntitiesMap);
      this.idToSituationMentionsMap = ImmutableMap.copyOf(builder.idToSituationMentionsMap);
      this.idToSituationsMap = ImmutableMap.copyOf(builder.idToSituationsMap);
    }

    @Override
    public UUID getUUID() {
      return this.UUID;
    }

    @Override
    public NonEmptyNonWhitespaceString getTool() {
      return this.tool;
    }

    @Override
    public IntGreaterThanZero getKBest() {
      return this.KBest;
    }

    @Override
    public UnixTimestamp getTimestamp() {
      return this.timestamp;
    }

    @Override
    public String getId() {
      return this.id;
    }

    @Override
    public String getType() {
      return this.type;
    }

    @Override
    public String getText() {
      return this.text;
    }

    @Override
    public Optional<UnixTimestamp> getStartTime() {
      return Optional.ofNullable(this.startTime);
    }

    @Override
    public Optional<UnixTimestamp> getEndTime() {
      return Optional.ofNullable(this.endTime);
    }

    @Override
    public List<CommunicationTagging> getTags() {
      return this.tags;
    }

    @Override
    public Map<String, String> getKVs() {
      return this.KVs;
    }

    @Override
    public List<LanguageID> getLanguageIDs() {
      return this.languageIDs;
    }

    @Override
    public Map<UUID, Section> getIdToSectionMap() {
      return this.idToSectionMap;
    }

    @Override
    public Map<UUID, InDocEntityMentionGroup> getIdToEntityMentionsMap() {
      return this.idToEntityMentionsMap;
    }

    @Override
    public Map<UUID, InDocEntityGroup> getIdToEntitiesMap() {
      return this.idToEntitiesMap;
    }

    @Override
    public Map<UUID, SituationMentionGroup> getIdToSituationMentionsMap() {
      return this.idToSituationMentionsMap;
    }

    @Override
    public Map<UUID, SituationGroup> getIdToSituationsMap() {
      return this.idToSituationsMap;
    }

    @Override
    public boolean equals(Object obj) {
      // Only another Value can be equal, so a Value and a Partial with the same fields never
      // compare equal.
      if (!(obj instanceof Value)) {
        return false;
      }
      Value other = (Value) obj;
      return Objects.equals(this.UUID, other.UUID)
          && Objects.equals(this.tool, other.tool)
          && Objects.equals(this.KBest, other.KBest)
          && Objects.equals(this.timestamp, other.timestamp)
          && Objects.equals(this.id, other.id)
          && Objects.equals(this.type, other.type)
          && Objects.equals(this.text, other.text)
          && Objects.equals(this.startTime, other.startTime)
          && Objects.equals(this.endTime, other.endTime)
          && Objects.equals(this.tags, other.tags)
          && Objects.equals(this.KVs, other.KVs)
          && Objects.equals(this.languageIDs, other.languageIDs)
          && Objects.equals(this.idToSectionMap, other.idToSectionMap)
          && Objects.equals(this.idToEntityMentionsMap, other.idToEntityMentionsMap)
          && Objects.equals(this.idToEntitiesMap, other.idToEntitiesMap)
          && Objects.equals(this.idToSituationMentionsMap, other.idToSituationMentionsMap)
          && Objects.equals(this.idToSituationsMap, other.idToSituationsMap);
    }

    @Override
    public int hashCode() {
      // Hashes the same seventeen fields that equals compares, keeping the two consistent.
      return Objects.hash(this.UUID, this.tool, this.KBest, this.timestamp, this.id, this.type, this.text, this.startTime, this.endTime, this.tags, this.KVs, this.languageIDs, this.idToSectionMap, this.idToEntityMentionsMap, this.idToEntitiesMap, this.idToSituationMentionsMap, this.idToSituationsMap);
    }

    @Override
    public String toString() {
      // Absent start and end times are passed as null and dropped by the joiner rather than
      // printed as "null".
      return "Communication{" + COMMA_JOINER.join(
          "UUID=" + this.UUID,
          "tool=" + this.tool,
          "KBest=" + this.KBest,
          "timestamp=" + this.timestamp,
          "id=" + this.id,
          "type=" + this.type,
          "text=" + this.text,
          this.startTime != null ? "startTime=" + this.startTime : null,
          this.endTime != null ? "endTime=" + this.endTime : null,
          "tags=" + this.tags,
          "KVs=" + this.KVs,
          "languageIDs=" + this.languageIDs,
          "idToSectionMap=" + this.idToSectionMap,
          "idToEntityMentionsMap=" + this.idToEntityMentionsMap,
          "idToEntitiesMap=" + this.idToEntitiesMap,
          "idToSituationMentionsMap=" + this.idToSituationMentionsMap,
          "idToSituationsMap=" + this.idToSituationsMap)
          + "}";
    }
  }

  /**
   * Built without the required-field check, for tests. Getters of unset required fields throw
   * UnsupportedOperationException instead of returning null.
   */
  private static final class Partial extends Communication {

    private final UUID UUID;
    private final NonEmptyNonWhitespaceString tool;
    private final IntGreaterThanZero KBest;
    private final UnixTimestamp timestamp;
    private final String id;
    private final String type;
    private final String text;
    private final UnixTimestamp startTime;
    private final UnixTimestamp endTime;
    private final List<CommunicationTagging> tags;
    private final Map<String, String> KVs;
    private final List<LanguageID> languageIDs;
    private final Map<UUID, Section> idToSectionMap;
    private final Map<UUID, InDocEntityMentionGroup> idToEntityMentionsMap;
    private final Map<UUID, InDocEntityGroup> idToEntitiesMap;
    private final Map<UUID, SituationMentionGroup> idToSituationMentionsMap;
    private final Map<UUID, SituationGroup> idToSituationsMap;
    private final EnumSet<Property> _unsetProperties;

    Partial(Communication_Builder builder) {
      this.UUID = builder.UUID;
      // Nested values go through buildPartial, not build, in keeping with this class's relaxed
      // checks.
      this.tool = builder.tool.buildPartial();
      this.KBest = builder.KBest.buildPartial();
      this.timestamp = builder.timestamp.buildPartial();
      this.id = builder.id;
      this.type = builder.type;
      this.text = builder.text;
      this.startTime = builder.startTime;
      this.endTime = builder.endTime;
      this.tags = ImmutableList.copyOf(builder.tags);
      this.KVs = ImmutableMap.copyOf(builder.KVs);
      this.languageIDs = ImmutableList.copyOf(builder.languageIDs);
      this.idToSectionMap = ImmutableMap.copyOf(builder.idToSectionMap);
      this.idToEntityMentionsMap = ImmutableMap.copyOf(builder.idToEntityMentionsMap);
      this.idToEntitiesMap = ImmutableMap.copyOf(builder.idToEntitiesMap);
      this.idToSituationMentionsMap = ImmutableMap.copyOf(builder.idToSituationMentionsMap);
      this.idToSituationsMap = ImmutableMap.copyOf(builder.idToSituationsMap);
      // Cloned because the builder's set stays mutable; without the copy, later setters would
      // change which getters here throw.
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public UUID getUUID() {
      // Unset required fields throw UnsupportedOperationException here, where the builder's
      // getters throw IllegalStateException.
      if (this._unsetProperties.contains(Property.UUID)) {
        throw new UnsupportedOperationException("UUID not set");
      }
      return this.UUID;
    }

    @Override
    public NonEmptyNonWhitespaceString getTool() {
      return this.tool;
    }

    @Override
    public IntGreaterThanZero getKBest() {
      return this.KBest;
    }

    @Override
    public UnixTimestamp getTimestamp() {
      return this.timestamp;
    }

    @Override
    public String getId() {
      if (this._unsetProperties.contains(Property.ID)) {
        throw new UnsupportedOperationException("id not set");
      }
      return this.id;
    }

    @Override
    public String getType() {
      if (this._unsetProperties.contains(Property.TYPE)) {
        throw new UnsupportedOperationException("type not set");
      }
      return this.type;
    }

    @Override
    public String getText() {
      if (this._unsetProperties.contains(Property.TEXT)) {
        throw new UnsupportedOperationException("text not set");
      }
      return this.text;
    }

    @Override
    public Optional<UnixTimestamp> getStartTime() {
      return Optional.ofNullable(this.startTime);
    }

    @Override
    public Optional<UnixTimestamp> getEndTime() {
      return Optional.ofNullable(this.endTime);
    }

    @Override
    public List<CommunicationTagging> getTags() {
      return this.tags;
    }

    @Override
    public Map<String, String> getKVs() {
      return this.KVs;
    }

    @Override
    public List<LanguageID> getLanguageIDs() {
      return this.languageIDs;
    }

    @Override
    public Map<UUID, Section> getIdToSectionMap() {
      return this.idToSectionMap;
    }

    @Override
    public Map<UUID, InDocEntityMentionGroup> getIdToEntityMentionsMap() {
      return this.idToEntityMentionsMap;
    }

    @Override
    public Map<UUID, InDocEntityGroup> getIdToEntitiesMap() {
      return this.idToEntitiesMap;
    }

    @Override
    public Map<UUID, SituationMentionGroup> getIdToSituationMentionsMap() {
      return this.idToSituationMentionsMap;
    }

    @Override
    public Map<UUID, SituationGroup> getIdToSituationsMap() {
      return this.idToSituationsMap;
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof Partial)) {
        return false;
      }
      Partial other = (Partial) obj;
      // Unlike Value, the unset set is part of equality and of the hash below.
      return Objects.equals(this.UUID, other.UUID)
          && Objects.equals(this.tool, other.tool)
          && Objects.equals(this.KBest, other.KBest)
          && Objects.equals(this.timestamp, other.timestamp)
          && Objects.equals(this.id, other.id)
          && Objects.equals(this.type, other.type)
          && Objects.equals(this.text, other.text)
          && Objects.equals(this.startTime, other.startTime)
          && Objects.equals(this.endTime, other.endTime)
          && Objects.equals(this.tags, other.tags)
          && Objects.equals(this.KVs, other.KVs)
          && Objects.equals(this.languageIDs, other.languageIDs)
          && Objects.equals(this.idToSectionMap, other.idToSectionMap)
          && Objects.equals(this.idToEntityMentionsMap, other.idToEntityMentionsMap)
          && Objects.equals(this.idToEntitiesMap, other.idToEntitiesMap)
          && Objects.equals(this.idToSituationMentionsMap, other.idToSituationMentionsMap)
          && Objects.equals(this.idToSituationsMap, other.idToSituationsMap)
          && Objects.equals(this._unsetProperties, other._unsetProperties);
    }

    @Override
    public int hashCode() {
      return Objects.hash(this.UUID, this.tool, this.KBest, this.timestamp, this.id, this.type, this.text, this.startTime, this.endTime, this.tags, this.KVs, this.languageIDs, this.idToSectionMap, this.idToEntityMentionsMap, this.idToEntitiesMap, this.idToSituationMentionsMap, this.idToSituationsMap, this._unsetProperties);
    }

    @Override
    public String toString() {
      // Unset required fields are left out of the text rather than shown as null.
      return "partial Communication{" + COMMA_JOINER.join(
          !this._unsetProperties.contains(Property.UUID) ? "UUID=" + this.UUID : null,
          "tool=" + this.tool,
          "KBest=" + this.KBest,
          "timestamp=" + this.timestamp,
          !this._unsetProperties.contains(Property.ID) ? "id=" + this.id : null,
          !this._unsetProperties.contains(Property.TYPE) ? "type=" + this.type : null,
          !this._unsetProperties.contains(Property.TEXT) ? "text=" + this.text : null,
          this.startTime != null ? "startTime=" + this.startTime : null,
          this.endTime != null ? "endTime=" + this.endTime : null,
          "tags=" + this.tags,
          "KVs=" + this.KVs,
          "languageIDs=" + this.languageIDs,
          "idToSectionMap=" + this.idToSectionMap,
          "idToEntityMentionsMap=" + this.idToEntityMentionsMap,
          "idToEntitiesMap=" + this.idToEntitiesMap,
          "idToSituationMentionsMap=" + this.idToSituationMentionsMap,
          "idToSituationsMap=" + this.idToSituationsMap)
          + "}";
    }
  }
}
