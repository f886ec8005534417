package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import io.caldevo.dictum.CommunicationTagging.Builder;
import io.caldevo.dictum.primitives.Confidence;
import io.caldevo.dictum.primitives.IntGreaterThanZero;
import io.caldevo.dictum.primitives.NonEmptyNonWhitespaceString;
import io.caldevo.dictum.primitives.UnixTimestamp;

import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

/**
 * Base of the CommunicationTagging builder. Every setter casts this to Builder, so Builder is
 * assumed to be the only subclass. UUID and taggingType are plain fields tracked as unset. tool,
 * KBest and timestamp are held as nested builders whose own build() decides whether they are
 * complete.
 */
abstract class CommunicationTagging_Builder {
  public static Builder from(CommunicationTagging value) {
    return new Builder().mergeFrom(value);
  }

  /**
   * skipNulls lets the partial toString omit unset attributes by passing null for them.
   */
  private static final Joiner _COMMA_JOINER = Joiner.on(", ").skipNulls();

  private java.util.UUID UUID;

  /**
   * Tracks only the two plain-valued attributes. toString gives the attribute name used in error
   * messages and the partial toString.
   */
  private enum Property {

    UUID("UUID"),

    TAGGING_TYPE("taggingType");

    private final String _name;

    private Property(String _name) {
      this._name = _name;
    }

    @Override
    public String toString() {
      return _name;
    }
  }

  private final NonEmptyNonWhitespaceString.Builder tool = new NonEmptyNonWhitespaceString.Builder();

  private final IntGreaterThanZero.Builder KBest = new IntGreaterThanZero.Builder();

  private final UnixTimestamp.Builder timestamp = new UnixTimestamp.Builder();

  private String taggingType;

  /**
   * Keeps insertion order. Replacing an existing key keeps its original position, and
   * ImmutableMap.copyOf in build() preserves this order.
   */
  private final LinkedHashMap<String, Confidence> tagToConfidenceMap = new LinkedHashMap<>();

  /**
   * Starts full, so a new builder reports both attributes as unset until their setters run.
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  /**
   * Sets the value to be assigned to the {@code UUID} attribute.
   */
  public Builder setUUID(UUID uuid) {
    this.UUID = Preconditions.checkNotNull(uuid);
    _unsetProperties.remove(Property.UUID);
    return (Builder) this;
  }

  /**
   * Transforms the {@code UUID} attribute of this builder with the specified mapper.
   *
   * @return this {@code Builder} object
   * @throws NullPointerException if the mapper is null or returns a null value
   * @throws java.lang.IllegalStateException if the attribute is unset
   */
  public Builder mapUUID(UnaryOperator<UUID> mapper) {
    // An unset UUID makes getUUID throw IllegalStateException before the mapper runs. A null
    // result is rejected by setUUID.
    Preconditions.checkNotNull(mapper);
    return setUUID(mapper.apply(getUUID()));
  }

  /**
   * Returns the value that will be assigned to the {@code UUID} attribute when
   * the {@code build()} method is called.
   *
   * @return the {@code UUID} value
   * @throws java.lang.IllegalStateException if the attribute is unset
   */
  public UUID getUUID() {
    Preconditions.checkState(!_unsetProperties.contains(Property.UUID), "UUID not set");
    return UUID;
  }

  public Builder setTool(NonEmptyNonWhitespaceString tool) {
    // Cleared before merging so no state from an earlier value survives in the nested builder.
    this.tool.clear();
    this.tool.mergeFrom(Preconditions.checkNotNull(tool));
    return (Builder) this;
  }

  /**
   * Sets the value to be assigned to the {@code tool} attribute via a builder.
   *
   * @return this {@code Builder} object
   * @throws NullPointerException if the builder is null or produces a null value
   */
  public Builder setTool(NonEmptyNonWhitespaceString.Builder builder) {
    return setTool(builder.build());
  }

  /**
   * Applies a mutating operation to the {@code tool} attribute.
   *
   * @return this {@code Builder} object
   * @throws NullPointerException if the mutator is null
   */
  public Builder mutateTool(Consumer<NonEmptyNonWhitespaceString.Builder> mutator) {
    // A null mutator fails here with NullPointerException. Changes go straight into the live
    // nested builder.
    mutator.accept(tool);
    return (Builder) this;
  }

  /**
   * Returns a builder containing the value that will be assigned to the {@code
   * tool} attribute when the {@code build()} method is called.
   *
   * @return a builder for {@link io.caldevo.dictum.primitives.NonEmptyNonWhitespaceString
   *     NonEmptyNonWhitespaceString}
   * @see #getTool
   */
  public NonEmptyNonWhitespaceString.Builder getToolBuilder() {
    // Returns the live builder, not a copy, so edits through it change what build() produces.
    return tool;
  }

  public Builder setKBest(IntGreaterThanZero KBest) {
    this.KBest.clear();
    this.KBest.mergeFrom(Preconditions.checkNotNull(KBest));
    return (Builder) this;
  }

  /**
   * Sets the value to be assigned to the {@code KBest} attribute via a builder.
   *
   * @return this {@code Builder} object
   * @throws NullPointerException if the builder is null or produces a null value
   */
  public Builder setKBest(IntGreaterThanZero.Builder builder) {
    return setKBest(builder.build());
  }

  /**
   * Applies a mutating operation to the {@code KBest} attribute.
   *
   * @return this {@code Builder} object
   * @throws NullPointerException if the mutator is null
   */
  public Builder mutateKBest(Consumer<IntGreaterThanZero.Builder> mutator) {
    mutator.accept(KBest);
    return (Builder) this;
  }

  /**
   * Returns a builder containing the value that will be assigned to the {@code
   * KBest} attribute when the {@code build()} method is called.
   *
   * @return a builder for {@link io.caldevo.dictum.primitives.IntGreaterThanZero IntGreaterThanZero}
   * @see #getKBest
   */
  public IntGreaterThanZero.Builder getKBestBuilder() {
    return KBest;
  }

  public Builder setTimestamp(UnixTimestamp timestamp) {
    this.timestamp.clear();
    this.timestamp.mergeFrom(Preconditions.checkNotNull(timestamp));
    return (Builder) this;
  }

  /**
   * Sets the value to be assigned to the {@code timestamp} attribute via a builder.
   *
   * @return this {@code Builder} object
   * @throws NullPointerException if the builder is null or produces a null value
   */
  public Builder setTimestamp(UnixTimestamp.Builder builder) {
    return setTimestamp(builder.build());
  }

  /**
   * Applies a mutating operation to the {@code timestamp} attribute.
   *
   * @return this {@code Builder} object
   * @throws NullPointerException if the mutator is null
   */
  public Builder mutateTimestamp(Consumer<UnixTimestamp.Builder> mutator) {
    mutator.accept(timestamp);
    return (Builder) this;
  }

  /**
   * Returns a builder containing the value that will be assigned to the {@code
   * timestamp} attribute when the {@code build()} method is called.
   *
   * @return a builder for {@link io.caldevo.dictum.primitives.UnixTimestamp UnixTimestamp}
   * @see #getTimestamp
   */
  public UnixTimestamp.Builder getTimestampBuilder() {
    return timestamp;
  }

  /**
   * Sets the value to be assigned to the {@code taggingType} attribute.
   *
   * @return this {@code Builder} object
   * @throws NullPointerException if the value is null
   */
  public Builder setTaggingType(String taggingType) {
    this.taggingType = Preconditions.checkNotNull(taggingType);
    _unsetProperties.remove(Property.TAGGING_TYPE);
    return (Builder) this;
  }

  /**
   * Transforms the {@code taggingType} attribute of this builder with the
   * specified mapper.
   *
   * @return this {@code Builder} object
   * @throws NullPointerException if the mapper is null or returns a null value
   * @throws java.lang.IllegalStateException if the attribute is unset
   */
  public Builder mapTaggingType(UnaryOperator<String> mapper) {
    Preconditions.checkNotNull(mapper);
    return setTaggingType(mapper.apply(getTaggingType()));
  }

  /**
   * Returns the value that will be assigned to the {@code taggingType}
   * attribute when the {@code build()} method is called.
   *
   * @return the {@code taggingType} value
   * @throws java.lang.IllegalStateException if the attribute is unset
   */
  public String getTaggingType() {
    Preconditions.checkState(!_unsetProperties.contains(Property.TAGGING_TYPE), "taggingType not set");
    return taggingType;
  }

  /**
   * Associates {@code key} with {@code value} in the map attribute {@code
   * tagToConfidenceMap}. Neither key nor value can be null. If the map previously contained a
   * mapping for the key, the old value is replaced by the specified value.
   *
   * @return this {@code Builder} object
   * @throws NullPointerException if key or value is null
   */
  public Builder putTagToConfidenceMap(String key, Confidence value) {
    Preconditions.checkNotNull(key);
    Preconditions.checkNotNull(value);
    tagToConfidenceMap.put(key, value);
    return (Builder) this;
  }

  /**
   * Associates all of the given map's keys and values in the map attribute {@code
   * tagToConfidenceMap}. Neither keys nor values can be null. If the map previously contained any
   * mappings for any of the keys present, those values are replaced by the values in {@code map}.
   *
   * @return this {@code Builder} object
   * @throws NullPointerException if any key or value in the map is null
   */
  public Builder putAllTagToConfidenceMap(Map<? extends String, ? extends Confidence> map) {
    // Entries are inserted one at a time, so a null key or value partway through leaves the
    // earlier entries already added.
    for (Map.Entry<? extends String, ? extends Confidence> entry : map.entrySet()) {
      putTagToConfidenceMap(entry.getKey(), entry.getValue());
    }

    return (Builder) this;
  }

  /**
   * Removes any map associations with the specified key in the map attribute {@code
   * tagToConfidenceMap}. No action is taken if the map does not contain a mapping for the key.
   *
   * @return this {@code Builder} object
   * @throws NullPointerException if the key is null
   */
  public Builder removeTagToConfidenceMap(String key) {
    Preconditions.checkNotNull(key);
    tagToConfidenceMap.remove(key);
    return (Builder) this;
  }

  /**
   * Applies a mutating operation to the map attribute {@code tagToConfidenceMap}.
   *
   * @return this {@code Builder} object
   * @throws NullPointerException if the mutator is null
   */
  public Builder mutateTagToConfidenceMap(Consumer<? super Map<String, Confidence>> mutator) {
    // The mutator gets the raw map, bypassing the null checks in putTagToConfidenceMap. A null key
    // or value it inserts fails only later, when ImmutableMap.copyOf runs in build() or
    // buildPartial().
    mutator.accept(tagToConfidenceMap);
    return (Builder) this;
  }

  /**
   * Removes all map associations in the map attribute {@code tagToConfidenceMap}. After calling
   * this method, the attribute's value will be an empty map.
   *
   * @return this {@code Builder} object
   */
  public Builder clearTagToConfidenceMap() {
    tagToConfidenceMap.clear();
    return (Builder) this;
  }

  /**
   * Returns an unmodifiable view of the map that will be assigned to the map attribute {@code
   * tagToConfidenceMap} when the {@code build()} method is called.
   *
   * @return a map of tag strings to {@link Confidence} values
   */
  public Map<String, Confidence> getTagToConfidenceMap() {
    // A read-only view, not a snapshot: later puts on this builder show through it.
    return Collections.unmodifiableMap(tagToConfidenceMap);
  }

  /**
   * Scalars overwrite this builder's values, but map entries are added to the existing ones. A
   * partial value with an unset UUID or taggingType throws UnsupportedOperationException from its
   * getter here.
   */
  public Builder mergeFrom(CommunicationTagging value) {
    setUUID(value.getUUID());
    tool.mergeFrom(value.getTool());
    KBest.mergeFrom(value.getKBest());
    timestamp.mergeFrom(value.getTimestamp());
    setTaggingType(value.getTaggingType());
    putAllTagToConfidenceMap(value.getTagToConfidenceMap());
    return (Builder) this;
  }

  /**
   * Only properties set on the template are copied. The unset set is read directly because the
   * template's getters would throw IllegalStateException for unset properties. Map entries are
   * added on top of this builder's entries, never replacing the whole map.
   */
  public Builder mergeFrom(Builder template) {
    // Upcast to access private members
    CommunicationTagging_Builder _template = template;
    EnumSet<Property> _templateUnset = _template._unsetProperties;
    if (!_templateUnset.contains(Property.UUID)) {
      setUUID(template.getUUID());
    }
    tool.mergeFrom(template.getToolBuilder());
    KBest.mergeFrom(template.getKBestBuilder());
    timestamp.mergeFrom(template.getTimestampBuilder());
    if (!_templateUnset.contains(Property.TAGGING_TYPE)) {
      setTaggingType(template.getTaggingType());
    }
    // Reads the template's live map, so merging a builder into itself iterates the map it writes
    // to. This only replaces existing keys, without changing the map's structure.
    putAllTagToConfidenceMap(_template.tagToConfidenceMap);
    return (Builder) this;
  }

  /** Resets the state of this builder. */
  public Builder clear() {
    // A fresh Builder supplies the reset values, so any defaults the Builder constructor sets are
    // restored here, not just nulls.
    CommunicationTagging_Builder _template = new Builder();
    UUID = _template.UUID;
    tool.clear();
    KBest.clear();
    timestamp.clear();
    taggingType = _template.taggingType;
    tagToConfidenceMap.clear();
    // The set is cleared and refilled from the fresh builder rather than reassigned because the
    // field is final.
    _unsetProperties.clear();
    _unsetProperties.addAll(_template._unsetProperties);
    return (Builder) this;
  }

  /**
   * Returns a newly-created {@link CommunicationTagging CommunicationTagging} based on the contents of the {@code Builder}.
   * 
   *
   * @return a {@code CommunicationTagging}
   * @throws java.lang.IllegalStateException if any attributes are unset
   */
  public CommunicationTagging build() {
    // Lists the missing attributes by their Property names, e.g. "Not set: [UUID, taggingType]"
    // when neither was set.
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    return new Value(this);
  }

  /**
   * Returns a newly-created partial {@link CommunicationTagging CommunicationTagging} based on the contents of the {@code Builder}.
   * State checking will not be performed.
   * 
   * @return a partial {@code CommunicationTagging}
   */
  @VisibleForTesting()
  public CommunicationTagging buildPartial() {
    // Skips the unset check. Unset attributes are recorded in the result, and nested builders are
    // built partially.
    return new Partial(this);
  }

  /**
   * Complete value produced by build(). All fields are fixed at construction and the map is an
   * immutable copy.
   */
  private static final class Value extends CommunicationTagging {

    private final UUID UUID;

    private final NonEmptyNonWhitespaceString tool;

    private final IntGreaterThanZero KBest;

    private final UnixTimestamp timestamp;

    private final String taggingType;

    private final Map<String, Confidence> tagToConfidenceMap;

    private Value(CommunicationTagging_Builder builder) {
      this.UUID = builder.UUID;
      this.tool = builder.tool.build();
      this.KBest = builder.KBest.build();
      this.timestamp = builder.timestamp.build();
      this.taggingType = builder.taggingType;
      // Copied so later changes to the builder's map do not reach this value.
      this.tagToConfidenceMap = ImmutableMap.copyOf(builder.tagToConfidenceMap);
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
    public String getTaggingType() {
      return taggingType;
    }

    @Override
    public Map<String, Confidence> getTagToConfidenceMap() {
      return tagToConfidenceMap;
    }

    @Override
    public boolean equals(Object obj) {
      // A Value never equals a Partial, even when every field matches.
      if (!(obj instanceof Value)) {
        return false;
      }
      Value other = (Value) obj;
      return Objects.equals(UUID, other.UUID)
          && Objects.equals(tool, other.tool)
          && Objects.equals(KBest, other.KBest)
          && Objects.equals(timestamp, other.timestamp)
          && Objects.equals(taggingType, other.taggingType)
          && Objects.equals(tagToConfidenceMap, other.tagToConfidenceMap);
    }

    @Override
    public int hashCode() {
      return Objects.hash(UUID, tool, KBest, timestamp, taggingType, tagToConfidenceMap);
    }

    @Override
    public String toString() {
      return "CommunicationTagging{"
          + "UUID=" + UUID + ", "
          + "tool=" + tool + ", "
          + "KBest=" + KBest + ", "
          + "timestamp=" + timestamp + ", "
          + "taggingType=" + taggingType + ", "
          + "tagToConfidenceMap=" + tagToConfidenceMap
          + "}";
    }
  }

  /**
   * Result of buildPartial(). Getters for unset UUID or taggingType throw
   * UnsupportedOperationException instead of returning null.
   */
  private static final class Partial extends CommunicationTagging {

    private final UUID UUID;

    private final NonEmptyNonWhitespaceString tool;

    private final IntGreaterThanZero KBest;

    private final UnixTimestamp timestamp;

    private final String taggingType;

    private final Map<String, Confidence> tagToConfidenceMap;

    private final EnumSet<Property> _unsetProperties;

    Partial(CommunicationTagging_Builder builder) {
      this.UUID = builder.UUID;
      this.tool = builder.tool.buildPartial();
      this.KBest = builder.KBest.buildPartial();
      this.timestamp = builder.timestamp.buildPartial();
      this.taggingType = builder.taggingType;
      this.tagToConfidenceMap = ImmutableMap.copyOf(builder.tagToConfidenceMap);
      // Cloned so later setter calls on the builder do not change which attributes this instance
      // treats as unset.
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public UUID getUUID() {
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
    public String getTaggingType() {
      if (_unsetProperties.contains(Property.TAGGING_TYPE)) {
        throw new UnsupportedOperationException("taggingType not set");
      }
      return taggingType;
    }

    @Override
    public Map<String, Confidence> getTagToConfidenceMap() {
      return tagToConfidenceMap;
    }

    @Override
    public boolean equals(Object obj) {
      // Includes the unset set in equality, so two partials differ if only one has an attribute
      // marked set.
      if (!(obj instanceof Partial)) {
        return false;
      }
      Partial other = (Partial) obj;
      return Objects.equals(UUID, other.UUID)
          && Objects.equals(tool, other.tool)
          && Objects.equals(KBest, other.KBest)
          && Objects.equals(timestamp, other.timestamp)
          && Objects.equals(taggingType, other.taggingType)
          && Objects.equals(tagToConfidenceMap, other.tagToConfidenceMap)
          && Objects.equals(_unsetProperties, other._unsetProperties);
    }

    @Override
    public int hashCode() {
      return Objects.hash(UUID, tool, KBest, timestamp, taggingType, tagToConfidenceMap, _unsetProperties);
    }

    @Override
    public String toString() {
      // Unset attributes become null and are dropped by the skipNulls joiner, e.g. "partial
      // CommunicationTagging{tool=..., KBest=..., timestamp=..., tagToConfidenceMap={}}" when UUID
      // and taggingType are unset.
      return "partial CommunicationTagging{"
          + _COMMA_JOINER.join(
      !_unsetProperties.contains(Property.UUID) ? "UUID=" + UUID : null, 
      "tool=" + tool, 
      "KBest=" + KBest, 
      "timestamp=" + timestamp, 
      !_unsetProperties.contains(Property.TAGGING_TYPE) ? "taggingType=" + taggingType : null, 
      "tagToConfidenceMap=" + tagToConfidenceMap)
          + "}";
    }
  }
}
