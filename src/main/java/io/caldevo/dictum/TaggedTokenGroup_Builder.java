package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import io.caldevo.dictum.primitives.IntGreaterThanZero;
import io.caldevo.dictum.primitives.NonEmptyNonWhitespaceString;
import io.caldevo.dictum.primitives.UnixTimestamp;

import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

abstract class TaggedTokenGroup_Builder {

  /**
   * Creates a new builder using the given value as a template. The returned builder is equivalent
   * to one that has had its properties set in the following order: <pre>   {@code
   *
   * builder().mergeFrom(value)}</pre>
   */
  public static TaggedTokenGroup.Builder from(TaggedTokenGroup value) {
    return new TaggedTokenGroup.Builder().mergeFrom(value);
  }

  /**
   * Dropping nulls leaves absent optional parts out of toString instead of printing "null".
   */
  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();

  /**
   * Null until setUUID; _unsetProperties, not this null, records whether it is set.
   */
  private UUID UUID;

  private enum Property {
    UUID("UUID");

    private final String name;

    private Property(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      // Used when the unset set is printed in the build() error message.
      return name;
    }
  }

  private final NonEmptyNonWhitespaceString.Builder tool =
      new NonEmptyNonWhitespaceString.Builder();
  private final IntGreaterThanZero.Builder KBest =
      new IntGreaterThanZero.Builder();
  private final UnixTimestamp.Builder timestamp =
      new UnixTimestamp.Builder();
  private String taggingType = null;
  private final LinkedHashMap<Integer, TaggedToken> indexToTaggedTokenMap =
      new LinkedHashMap<Integer, TaggedToken>();
  /**
   * All properties start unset. Only UUID is tracked; taggingType is optional and the map may stay
   * empty.
   */
  private final EnumSet<Property> _unsetProperties =
      EnumSet.allOf(Property.class);

  /**
   * Sets the value to be used for UUID property.
   *
   */
  public TaggedTokenGroup.Builder setUUID(UUID UUID) {
    this.UUID = Preconditions.checkNotNull(UUID);
    _unsetProperties.remove(Property.UUID);
    // The cast holds only when this object is a TaggedTokenGroup.Builder; setters return it for
    // chaining.
    return (TaggedTokenGroup.Builder) this;
  }

  /**
   * Modifies the value to be used for UUID property.
   *
   */
  public TaggedTokenGroup.Builder mapUUID(UnaryOperator<UUID> mapper) {
    Preconditions.checkNotNull(mapper);
    // getUUID throws when UUID is unset, so the mapper never receives null.
    return setUUID(mapper.apply(getUUID()));
  }

  /**
   * Returns the value that will be used to set UUID when build is called.
   *
   */
  public UUID getUUID() {
    // Tested against _unsetProperties rather than null, so the state is tracked even before a
    // value exists.
    Preconditions.checkState(!_unsetProperties.contains(Property.UUID), "UUID not set");
    return UUID;
  }

  /**
   * Sets the value to be used for tool property.
   *
   */
  public TaggedTokenGroup.Builder setTool(NonEmptyNonWhitespaceString tool) {
    // Clearing first makes this a replacement rather than a merge with the earlier tool state.
    this.tool.clear();
    this.tool.mergeFrom(Preconditions.checkNotNull(tool));
    return (TaggedTokenGroup.Builder) this;
  }

  /**
   * Sets the value to be used for tool property.
   *
   */
  public TaggedTokenGroup.Builder setTool(NonEmptyNonWhitespaceString.Builder builder) {
    // The given builder is built now, so its own checks run here and later edits to it do not
    // reach this builder.
    return setTool(builder.build());
  }

  /**
   * Applies {@code mutator} to the {@link NonEmptyNonWhitespaceString.Builder} holding the value
   * that will be used to set {@code tool}.
   *
   */
  public TaggedTokenGroup.Builder mutateTool(Consumer<NonEmptyNonWhitespaceString.Builder> mutator) {
    // The mutator edits the held builder itself, so its changes are what build() uses.
    mutator.accept(tool);
    return (TaggedTokenGroup.Builder) this;
  }

  /**
   * Returns a modifiable {@link NonEmptyNonWhitespaceString.Builder} holding the current or
   * default value that will be used to set {@code tool}.
   *
   */
  public NonEmptyNonWhitespaceString.Builder getToolBuilder() {
    // Returns the live builder, not a copy; changes made through it affect later builds.
    return tool;
  }

  /**
   * Sets the value to be used for KBest property.
   *
   */
  public TaggedTokenGroup.Builder setKBest(IntGreaterThanZero KBest) {
    this.KBest.clear();
    this.KBest.mergeFrom(Preconditions.checkNotNull(KBest));
    return (TaggedTokenGroup.Builder) this;
  }

  /**
   * Sets the value to be used for KBest property.
   *
   */
  public TaggedTokenGroup.Builder setKBest(IntGreaterThanZero.Builder builder) {
    return setKBest(builder.build());
  }

  /**
   * Applies {@code mutator} to the {@link IntGreaterThanZero.Builder} holding the value
   * that will be used to set {@code KBest}.
   *
   */
  public TaggedTokenGroup.Builder mutateKBest(Consumer<IntGreaterThanZero.Builder> mutator) {
    mutator.accept(KBest);
    return (TaggedTokenGroup.Builder) this;
  }

  /**
   * Returns a modifiable {@link IntGreaterThanZero.Builder} holding the current or
   * default value that will be used to set {@code KBest}.
   *
   */
  public IntGreaterThanZero.Builder getKBestBuilder() {
    return KBest;
  }

  /**
   * Sets the value to be used for timestamp property.
   *
   */
  public TaggedTokenGroup.Builder setTimestamp(UnixTimestamp timestamp) {
    this.timestamp.clear();
    this.timestamp.mergeFrom(Preconditions.checkNotNull(timestamp));
    return (TaggedTokenGroup.Builder) this;
  }

  /**
   * Sets the value to be used for timestamp property.
   *
   */
  public TaggedTokenGroup.Builder setTimestamp(UnixTimestamp.Builder builder) {
    return setTimestamp(builder.build());
  }

  /**
   * Applies {@code mutator} to the {@link UnixTimestamp.Builder} holding the value
   * that will be used to set {@code timestamp}.
   *
   */
  public TaggedTokenGroup.Builder mutateTimestamp(Consumer<UnixTimestamp.Builder> mutator) {
    mutator.accept(timestamp);
    return (TaggedTokenGroup.Builder) this;
  }

  /**
   * Returns a modifiable {@link UnixTimestamp.Builder} holding the current or
   * default value that will be used to set {@code timestamp}.
   *
   */
  public UnixTimestamp.Builder getTimestampBuilder() {
    return timestamp;
  }

  /**
   * Sets the value to be used for taggingType property.
   *
   */
  public TaggedTokenGroup.Builder setTaggingType(String taggingType) {
    this.taggingType = Preconditions.checkNotNull(taggingType);
    return (TaggedTokenGroup.Builder) this;
  }

  /**
   * Sets or clears the value to be used for taggingType property.
   *
   */
  public TaggedTokenGroup.Builder setTaggingType(Optional<? extends String> taggingType) {
    if (taggingType.isPresent()) {
      return setTaggingType(taggingType.get());
    }
    // An empty Optional clears any value set earlier.
    return clearTaggingType();
  }

  /**
   * Sets or clears the value to be used for taggingType property.
   *
   */
  public TaggedTokenGroup.Builder setNullableTaggingType(@Nullable String taggingType) {
    if (taggingType != null) {
      return setTaggingType(taggingType);
    }
    // Null clears any value set earlier instead of being rejected.
    return clearTaggingType();
  }

  /**
   * Modifies the value to be used for taggingType property.
   *
   */
  public TaggedTokenGroup.Builder mapTaggingType(UnaryOperator<String> mapper) {
    // Optional.map turns a null mapper result into empty, so a mapper returning null clears
    // taggingType. The mapper is not called when no value is set.
    return setTaggingType(getTaggingType().map(mapper));
  }

  /**
   * Clears the value that will be used to set taggingType.
   *
   */
  public TaggedTokenGroup.Builder clearTaggingType() {
    this.taggingType = null;
    return (TaggedTokenGroup.Builder) this;
  }

  /**
   * Returns the value that will be used to set taggingType when build is called.
   *
   */
  public Optional<String> getTaggingType() {
    return Optional.ofNullable(taggingType);
  }

  /**
   * Associates {@code key} with {@code value} in the {@code indexToTaggedTokenMap}.
   *
   */
  public TaggedTokenGroup.Builder putIndexToTaggedTokenMap(int key, TaggedToken value) {
    Preconditions.checkNotNull(value);
    // An existing key is overwritten in place, keeping its original iteration position.
    indexToTaggedTokenMap.put(key, value);
    return (TaggedTokenGroup.Builder) this;
  }

  /**
   * Copies all the mappings from {@code map} to the {@code indexToTaggedTokenMap}.
   *
   */
  public TaggedTokenGroup.Builder putAllIndexToTaggedTokenMap(Map<? extends Integer, ? extends TaggedToken> map) {
    // A null key makes unboxing throw, and entries put before a failing one stay in the map.
    for (Map.Entry<? extends Integer, ? extends TaggedToken> entry : map.entrySet()) {
      putIndexToTaggedTokenMap(entry.getKey(), entry.getValue());
    }
    return (TaggedTokenGroup.Builder) this;
  }

  /**
   * Removes the mapping for {@code key} from the {@code indexToTaggedTokenMap}, if present.
   *
   */
  public TaggedTokenGroup.Builder removeIndexToTaggedTokenMap(int key) {
    indexToTaggedTokenMap.remove(key);
    return (TaggedTokenGroup.Builder) this;
  }

  /**
   * Calls the given {@code mutator} on the {@code indexToTaggedTokenMap}.
   *
   */
  public TaggedTokenGroup.Builder mutateIndexToTaggedTokenMap(Consumer<? super Map<Integer, TaggedToken>> mutator) {
    // Entries put through the mutator skip the null check in putIndexToTaggedTokenMap. A null key
    // or value added here makes build() throw later, when ImmutableMap.copyOf copies the map.
    mutator.accept(indexToTaggedTokenMap);
    return (TaggedTokenGroup.Builder) this;
  }

  /**
   * Removes all of the entries from the {@code indexToTaggedTokenMap}.
   *
   */
  public TaggedTokenGroup.Builder clearIndexToTaggedTokenMap() {
    indexToTaggedTokenMap.clear();
    return (TaggedTokenGroup.Builder) this;
  }

  /**
   * Returns an unmodifiable view of the entries that will be used for the property
   * {@code indexToTaggedTokenMap}.
   *
   */
  public Map<Integer, TaggedToken> getIndexToTaggedTokenMap() {
    // A read-only view, so it reflects later puts and removals on this builder.
    return Collections.unmodifiableMap(indexToTaggedTokenMap);
  }

  /**
   * Sets all property values using the given {@code TaggedTokenGroup} as a template.
   */
  public TaggedTokenGroup.Builder mergeFrom(TaggedTokenGroup value) {
    setUUID(value.getUUID());
    // Merges into the existing tool builder instead of clearing it first as setTool does.
    tool.mergeFrom(value.getTool());
    KBest.mergeFrom(value.getKBest());
    timestamp.mergeFrom(value.getTimestamp());
    setTaggingType(value.getTaggingType());
    putAllIndexToTaggedTokenMap(value.getIndexToTaggedTokenMap());
    return (TaggedTokenGroup.Builder) this;
  }

  /**
   * Copies values from the given {@code Builder}.
   *
   * @param template instance to copy from
   */
  public TaggedTokenGroup.Builder mergeFrom(TaggedTokenGroup.Builder template) {
    // Reads the template's private unset set directly, so UUID is copied only when the template
    // has set it. Calling getUUID on an unset template would throw, and skipping it keeps this
    // builder's own UUID.
    EnumSet<Property> _templateUnset = ((TaggedTokenGroup_Builder) template)._unsetProperties;
    if (!_templateUnset.contains(Property.UUID)) {
      setUUID(template.getUUID());
    }
    tool.mergeFrom(template.getToolBuilder());
    KBest.mergeFrom(template.getKBestBuilder());
    timestamp.mergeFrom(template.getTimestampBuilder());
    // An empty taggingType in the template clears this builder's value rather than leaving it
    // alone. The map below is merged instead: keys already here stay, and template keys overwrite
    // them.
    setTaggingType(template.getTaggingType());
    putAllIndexToTaggedTokenMap(((TaggedTokenGroup_Builder) template).indexToTaggedTokenMap);
    return (TaggedTokenGroup.Builder) this;
  }

  /**
   * Resets the state of this builder.
   */
  public TaggedTokenGroup.Builder clear() {
    // A fresh builder serves as the template, so this resets to whatever a newly constructed
    // TaggedTokenGroup.Builder holds. The nested builders are cleared in place rather than copied
    // from it.
    TaggedTokenGroup_Builder _template = new TaggedTokenGroup.Builder();
    this.UUID = _template.UUID;
    tool.clear();
    KBest.clear();
    timestamp.clear();
    this.taggingType = _template.taggingType;
    indexToTaggedTokenMap.clear();
    _unsetProperties.clear();
    _unsetProperties.addAll(_template._unsetProperties);
    return (TaggedTokenGroup.Builder) this;
  }

  /**
   * Returns a newly-created {@link TaggedTokenGroup} based on the contents of the {@code Builder}.
   */
  public TaggedTokenGroup build() {
    // Only UUID is tracked, so an unset UUID fails here with a message such as "Not set: [UUID]".
    // Checks inside the nested builders run afterwards, when Value calls their build().
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    return new TaggedTokenGroup_Builder.Value(this);
  }

  /**
   * Returns a newly-created partial {@link TaggedTokenGroup} for use in unit tests.
   * State checking will not be performed. Unset properties will throw an {@link
   * UnsupportedOperationException} when accessed via the partial object.
   *
   * <p><b>Warning:</b> this method is lenient in order to
   * simplify testing, but the lack of null-checking can lead to production failures.
   */
  @VisibleForTesting
  public TaggedTokenGroup buildPartial() {
    return new TaggedTokenGroup_Builder.Partial(this);
  }

  private static final class Value extends TaggedTokenGroup {
    private final UUID UUID;
    private final NonEmptyNonWhitespaceString tool;
    private final IntGreaterThanZero KBest;
    private final UnixTimestamp timestamp;
    private final String taggingType;
    private final Map<Integer, TaggedToken> indexToTaggedTokenMap;

    private Value(TaggedTokenGroup_Builder builder) {
      this.UUID = builder.UUID;
      this.tool = builder.tool.build();
      this.KBest = builder.KBest.build();
      this.timestamp = builder.timestamp.build();
      this.taggingType = builder.taggingType;
      // Copies the map so later builder changes never reach the built value. LinkedHashMap order
      // is kept, and a key that was overwritten keeps its first position.
      this.indexToTaggedTokenMap = ImmutableMap.copyOf(builder.indexToTaggedTokenMap);
    }

    @Override
    public UUID getUUID() {
      return UUID;
    }

    @Override
    public NonEmptyNonWhitespaceString getTool() {
      return tool;
    }

    @Override
    public IntGreaterThanZero getKBest() {
      return KBest;
    }

    @Override
    public UnixTimestamp getTimestamp() {
      return timestamp;
    }

    @Override
    public Optional<String> getTaggingType() {
      return Optional.ofNullable(taggingType);
    }

    @Override
    public Map<Integer, TaggedToken> getIndexToTaggedTokenMap() {
      return indexToTaggedTokenMap;
    }

    @Override
    public boolean equals(Object obj) {
      // A Value never equals a Partial, even when every field matches.
      if (!(obj instanceof TaggedTokenGroup_Builder.Value)) {
        return false;
      }
      Value other = (Value) obj;
      return Objects.equals(UUID, other.UUID)
          && Objects.equals(tool, other.tool)
          && Objects.equals(KBest, other.KBest)
          && Objects.equals(timestamp, other.timestamp)
          && Objects.equals(taggingType, other.taggingType)
          && Objects.equals(indexToTaggedTokenMap, other.indexToTaggedTokenMap);
    }

    @Override
    public int hashCode() {
      return Objects.hash(UUID,
          tool,
          KBest,
          timestamp,
          taggingType,
          indexToTaggedTokenMap);
    }

    @Override
    public String toString() {
      return "TaggedTokenGroup{"
          + COMMA_JOINER.join(
              "UUID=" + UUID,
              "tool=" + tool,
              "KBest=" + KBest,
              "timestamp=" + timestamp,
              taggingType != null ? "taggingType=" + taggingType : null,
              "indexToTaggedTokenMap=" + indexToTaggedTokenMap)
          + "}";
    }
  }

  private static final class Partial extends TaggedTokenGroup {
    private final UUID UUID;
    private final NonEmptyNonWhitespaceString tool;
    private final IntGreaterThanZero KBest;
    private final UnixTimestamp timestamp;
    private final String taggingType;
    private final Map<Integer, TaggedToken> indexToTaggedTokenMap;
    private final EnumSet<Property> _unsetProperties;

    Partial(TaggedTokenGroup_Builder builder) {
      this.UUID = builder.UUID;
      // Partial nested builds, so unset nested fields do not stop a partial object from being
      // built.
      this.tool = builder.tool.buildPartial();
      this.KBest = builder.KBest.buildPartial();
      this.timestamp = builder.timestamp.buildPartial();
      this.taggingType = builder.taggingType;
      this.indexToTaggedTokenMap = ImmutableMap.copyOf(builder.indexToTaggedTokenMap);
      // Cloned so later changes to the builder do not alter which getters of this object throw.
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public UUID getUUID() {
      // Throws instead of returning the null field, so an unset UUID is never mistaken for a
      // value.
      if (_unsetProperties.contains(Property.UUID)) {
        throw new UnsupportedOperationException("UUID not set");
      }
      return UUID;
    }

    @Override
    public NonEmptyNonWhitespaceString getTool() {
      return tool;
    }

    @Override
    public IntGreaterThanZero getKBest() {
      return KBest;
    }

    @Override
    public UnixTimestamp getTimestamp() {
      return timestamp;
    }

    @Override
    public Optional<String> getTaggingType() {
      return Optional.ofNullable(taggingType);
    }

    @Override
    public Map<Integer, TaggedToken> getIndexToTaggedTokenMap() {
      return indexToTaggedTokenMap;
    }

    @Override
    public boolean equals(Object obj) {
      // Equality also compares which properties were unset when the object was built.
      if (!(obj instanceof TaggedTokenGroup_Builder.Partial)) {
        return false;
      }
      Partial other = (Partial) obj;
      return Objects.equals(UUID, other.UUID)
          && Objects.equals(tool, other.tool)
          && Objects.equals(KBest, other.KBest)
          && Objects.equals(timestamp, other.timestamp)
          && Objects.equals(taggingType, other.taggingType)
          && Objects.equals(indexToTaggedTokenMap, other.indexToTaggedTokenMap)
          && Objects.equals(_unsetProperties, other._unsetProperties);
    }

    @Override
    public int hashCode() {
      return Objects.hash(UUID,
          tool,
          KBest,
          timestamp,
          taggingType,
          indexToTaggedTokenMap,
          _unsetProperties);
    }

    @Override
    public String toString() {
      return "partial TaggedTokenGroup{"
          + COMMA_JOINER.join(
              !_unsetProperties.contains(Property.UUID) ? "UUID=" + UUID : null,
              "tool=" + tool,
              "KBest=" + KBest,
              "timestamp=" + timestamp,
              taggingType != null ? "taggingType=" + taggingType : null,
              "indexToTaggedTokenMap=" + indexToTaggedTokenMap)
          + "}";
    }
  }
}
