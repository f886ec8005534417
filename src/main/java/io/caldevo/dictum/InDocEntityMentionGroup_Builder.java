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
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

/**
 * Base of InDocEntityMentionGroup.Builder, to which every returned this is cast, so any other
 * subclass would fail at the first chained call. Only UUID is tracked as required here; tool,
 * KBest and timestamp live in nested builders whose own build() runs when a Value is created.
 */
abstract class InDocEntityMentionGroup_Builder {

  /**
   * Creates a builder for {@link InDocEntityMentionGroup InDocEntityMentionGroup} filled with the values of {@code value}.
   */
  public static InDocEntityMentionGroup.Builder from(InDocEntityMentionGroup value) {
    return new InDocEntityMentionGroup.Builder().mergeFrom(value);
  }

  /**
   * Lists the properties whose set state this builder tracks itself; the name is what build()
   * prints in its "Not set" message.
   */
  private enum Property {
    UUID("UUID");

    private final String name;

    private Property(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return name;
    }
  }

  /**
   * skipNulls lets Partial.toString leave out an unset UUID by passing null in its place.
   */
  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();
  /**
   * Stays null until setUUID; whether it is set is read from _unsetProperties, not from a null
   * test.
   */
  private UUID UUID;
  private final NonEmptyNonWhitespaceString.Builder tool = new NonEmptyNonWhitespaceString.Builder();
  private final IntGreaterThanZero.Builder KBest = new IntGreaterThanZero.Builder();
  private final UnixTimestamp.Builder timestamp = new UnixTimestamp.Builder();
  private final LinkedHashMap<UUID, InDocEntityMention> idToEntityMentionMap = new LinkedHashMap<UUID, InDocEntityMention>();
  /**
   * Starts with every property unset; setUUID removes UUID, and build() requires the set to be
   * empty.
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  public InDocEntityMentionGroup.Builder setUUID(UUID UUID) {
    // A null UUID throws before anything changes, so the property stays unset.
    this.UUID = Preconditions.checkNotNull(UUID);
    _unsetProperties.remove(Property.UUID);
    return (InDocEntityMentionGroup.Builder) this;
  }

  public InDocEntityMentionGroup.Builder mapUUID(UnaryOperator<UUID> mapper) {
    Preconditions.checkNotNull(mapper);
    // getUUID throws IllegalStateException when UUID is unset, so the mapper never runs then; a
    // null result from the mapper is rejected by setUUID.
    return setUUID(mapper.apply(getUUID()));
  }

  /**
   * @return The value which was set for {@link InDocEntityMentionGroup#getUUID() UUID}.
   * @throws IllegalStateException if the value was not set
   */
  public UUID getUUID() {
    Preconditions.checkState(!_unsetProperties.contains(Property.UUID), "UUID not set");
    return UUID;
  }

  /**
   * Sets the value for the {@link InDocEntityMentionGroup#getTool() tool} attribute.
   * <p><em>Setting to new value make all previous and yet uninitialized mutators to set the value what they operate on.</em>
   * @param tool The value for tool 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMentionGroup.Builder setTool(NonEmptyNonWhitespaceString tool) {
    // Clearing first makes the nested builder hold only what the given value carries, not a blend
    // with earlier settings. A null argument throws after the clear, leaving tool emptied.
    this.tool.clear();
    this.tool.mergeFrom(Preconditions.checkNotNull(tool));
    return (InDocEntityMentionGroup.Builder) this;
  }

  /**
   * Sets the value from {@link io.caldevo.dictum.primitives.NonEmptyNonWhitespaceString.Builder} for the {@link InDocEntityMentionGroup#getTool() tool} attribute.
   * <p><em>Setting to new value make all previous and yet uninitialized mutators to set the value what they operate on.</em>
   * @param builder The builder for value for tool 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMentionGroup.Builder setTool(NonEmptyNonWhitespaceString.Builder builder) {
    // The given builder is built here, so its own build checks apply; it is not kept, and later
    // changes to it are not seen.
    return setTool(builder.build());
  }

  /**
   * Applies the mutator to the builder of {@link InDocEntityMentionGroup#getTool() tool}.
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMentionGroup.Builder mutateTool(Consumer<NonEmptyNonWhitespaceString.Builder> mutator) {
    // The mutator edits the nested builder in place; a null mutator throws NullPointerException.
    mutator.accept(tool);
    return (InDocEntityMentionGroup.Builder) this;
  }

  /**
   * @return A builder to set or mutate {@link InDocEntityMentionGroup#getTool() tool}.
   */
  public NonEmptyNonWhitespaceString.Builder getToolBuilder() {
    // Returns the live nested builder, not a copy; changes made through it show up in the next
    // build().
    return tool;
  }

  /**
   * Sets the value for the {@link InDocEntityMentionGroup#getKBest() KBest} attribute.
   * <p><em>Setting to new value make all previous and yet uninitialized mutators to set the value what they operate on.</em>
   * @param KBest The value for KBest 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMentionGroup.Builder setKBest(IntGreaterThanZero KBest) {
    // Same clear-then-merge order as setTool; a null argument leaves KBest emptied.
    this.KBest.clear();
    this.KBest.mergeFrom(Preconditions.checkNotNull(KBest));
    return (InDocEntityMentionGroup.Builder) this;
  }

  /**
   * Sets the value from {@link io.caldevo.dictum.primitives.IntGreaterThanZero.Builder} for the {@link InDocEntityMentionGroup#getKBest() KBest} attribute.
   * <p><em>Setting to new value make all previous and yet uninitialized mutators to set the value what they operate on.</em>
   * @param builder The builder for value for KBest 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMentionGroup.Builder setKBest(IntGreaterThanZero.Builder builder) {
    return setKBest(builder.build());
  }

  /**
   * Applies the mutator to the builder of {@link InDocEntityMentionGroup#getKBest() KBest}.
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMentionGroup.Builder mutateKBest(Consumer<IntGreaterThanZero.Builder> mutator) {
    mutator.accept(KBest);
    return (InDocEntityMentionGroup.Builder) this;
  }

  /**
   * @return A builder to set or mutate {@link InDocEntityMentionGroup#getKBest() KBest}.
   */
  public IntGreaterThanZero.Builder getKBestBuilder() {
    return KBest;
  }

  /**
   * Sets the value for the {@link InDocEntityMentionGroup#getTimestamp() timestamp} attribute.
   * <p><em>Setting to new value make all previous and yet uninitialized mutators to set the value what they operate on.</em>
   * @param timestamp The value for timestamp 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMentionGroup.Builder setTimestamp(UnixTimestamp timestamp) {
    // Same clear-then-merge order as setTool; a null argument leaves timestamp emptied.
    this.timestamp.clear();
    this.timestamp.mergeFrom(Preconditions.checkNotNull(timestamp));
    return (InDocEntityMentionGroup.Builder) this;
  }

  /**
   * Sets the value from {@link io.caldevo.dictum.primitives.UnixTimestamp.Builder} for the {@link InDocEntityMentionGroup#getTimestamp() timestamp} attribute.
   * <p><em>Setting to new value make all previous and yet uninitialized mutators to set the value what they operate on.</em>
   * @param builder The builder for value for timestamp 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMentionGroup.Builder setTimestamp(UnixTimestamp.Builder builder) {
    return setTimestamp(builder.build());
  }

  /**
   * Applies the mutator to the builder of {@link InDocEntityMentionGroup#getTimestamp() timestamp}.
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMentionGroup.Builder mutateTimestamp(Consumer<UnixTimestamp.Builder> mutator) {
    mutator.accept(timestamp);
    return (InDocEntityMentionGroup.Builder) this;
  }

  /**
   * @return A builder to set or mutate {@link InDocEntityMentionGroup#getTimestamp() timestamp}.
   */
  public UnixTimestamp.Builder getTimestampBuilder() {
    return timestamp;
  }

  /**
   * Put one entry to the {@link InDocEntityMentionGroup#getIdToEntityMentionMap() idToEntityMentionMap} map.
   * @param key The key in the idToEntityMentionMap map
   * @param value The associated value in the idToEntityMentionMap map
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMentionGroup.Builder putIdToEntityMentionMap(UUID key, InDocEntityMention value) {
    // Both checks run before put, so a null key or value changes nothing. LinkedHashMap keeps
    // first-insertion order; putting an existing key replaces its value but keeps its position.
    idToEntityMentionMap.put(
        Preconditions.checkNotNull(key),
        Preconditions.checkNotNull(value));
    return (InDocEntityMentionGroup.Builder) this;
  }

  /**
   * Put all mappings from the specified map as individual entries to the {@link InDocEntityMentionGroup#getIdToEntityMentionMap() idToEntityMentionMap} map.
   * @param entries The map with mappings to be added to the idToEntityMentionMap map
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMentionGroup.Builder putAllIdToEntityMentionMap(Map<? extends UUID, ? extends InDocEntityMention> entries) {
    // Entries go in one at a time, so a null key or value part way through throws after the
    // earlier entries were already added.
    for (Map.Entry<? extends UUID, ? extends InDocEntityMention> e : entries.entrySet()) {
      putIdToEntityMentionMap(e.getKey(), e.getValue());
    }
    return (InDocEntityMentionGroup.Builder) this;
  }

  /**
   * Removes element with specified key from the {@link InDocEntityMentionGroup#getIdToEntityMentionMap() idToEntityMentionMap} map.
   * @param key key of element to be removed
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMentionGroup.Builder removeIdToEntityMentionMap(UUID key) {
    idToEntityMentionMap.remove(Preconditions.checkNotNull(key));
    return (InDocEntityMentionGroup.Builder) this;
  }

  /**
   * Applies the mutator to the {@link InDocEntityMentionGroup#getIdToEntityMentionMap() idToEntityMentionMap} map.
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMentionGroup.Builder mutateIdToEntityMentionMap(Consumer<? super Map<UUID, InDocEntityMention>> mutator) {
    // The mutator gets the live map; entries it adds skip the null checks of
    // putIdToEntityMentionMap, and ImmutableMap.copyOf rejects a null key or value at build time.
    mutator.accept(idToEntityMentionMap);
    return (InDocEntityMentionGroup.Builder) this;
  }

  /**
   * Removes all mappings from the {@link InDocEntityMentionGroup#getIdToEntityMentionMap() idToEntityMentionMap} map.
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMentionGroup.Builder clearIdToEntityMentionMap() {
    idToEntityMentionMap.clear();
    return (InDocEntityMentionGroup.Builder) this;
  }

  /**
   * @return An unmodifiable view of the map being built
   */
  public Map<UUID, InDocEntityMention> getIdToEntityMentionMap() {
    // Read-only view backed by the builder's map, so it reflects later puts and removes.
    return Collections.unmodifiableMap(idToEntityMentionMap);
  }

  /**
   * Fill a builder with attribute values from the provided {@code InDocEntityMentionGroup} instance.
   * Regular attribute values will be replaced with those from the given instance.
   * Collection elements and entries will be added, not replaced.
   */
  public InDocEntityMentionGroup.Builder mergeFrom(InDocEntityMentionGroup instance) {
    // Unlike setTool, the nested builders are merged into without clearing first; map entries are
    // added, and a key already present takes the instance's value.
    setUUID(instance.getUUID());
    this.tool.mergeFrom(instance.getTool());
    this.KBest.mergeFrom(instance.getKBest());
    this.timestamp.mergeFrom(instance.getTimestamp());
    putAllIdToEntityMentionMap(instance.getIdToEntityMentionMap());
    return (InDocEntityMentionGroup.Builder) this;
  }

  /**
   * Copy values of template The {@code InDocEntityMentionGroup} object is template for partial initialization; all unset(both required
   * or optional) attributes on it will left unset; when required attribute does not set on instance, it will be required to
   * initialized again by {@link #setUUID(UUID)}  setUUID} method.
   * Collection elements and entries will be added, not replaced.
   */
  public InDocEntityMentionGroup.Builder mergeFrom(InDocEntityMentionGroup.Builder template) {
    // Private fields cannot be read through the subclass type, so the template is viewed as this
    // class to reach _unsetProperties and idToEntityMentionMap.
    InDocEntityMentionGroup_Builder _template = template;
    // An unset UUID on the template is skipped, since getUUID would throw; this builder's own
    // UUID, set or not, is kept.
    if (!_template._unsetProperties.contains(Property.UUID)) {
      setUUID(template.getUUID());
    }
    this.tool.mergeFrom(template.getToolBuilder());
    this.KBest.mergeFrom(template.getKBestBuilder());
    this.timestamp.mergeFrom(template.getTimestampBuilder());
    // Reads the template's map directly; its entries are added and keys already present are
    // overwritten.
    putAllIdToEntityMentionMap(_template.idToEntityMentionMap);
    return (InDocEntityMentionGroup.Builder) this;
  }

  /**
   * Resets the builder to its initial state.
   */
  public InDocEntityMentionGroup.Builder clear() {
    // A fresh builder supplies the initial values, so clear() matches a new builder: UUID null and
    // every property unset.
    InDocEntityMentionGroup_Builder _template = new InDocEntityMentionGroup.Builder();
    this.UUID = _template.UUID;
    this.tool.clear();
    this.KBest.clear();
    this.timestamp.clear();
    this.idToEntityMentionMap.clear();
    this._unsetProperties.clear();
    this._unsetProperties.addAll(_template._unsetProperties);
    return (InDocEntityMentionGroup.Builder) this;
  }

  /**
   * Builds an instance.
   * @throws IllegalStateException if any required attributes are missing
   */
  public InDocEntityMentionGroup build() {
    // Only UUID is checked here; with it unset the message reads "Not set: [UUID]".
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    // The Value constructor builds the nested builders, so any checks they make fire there, after
    // this one.
    return new Value(this);
  }

  /**
   * Builds an instance without checking that the required attributes are set.
   */
  @VisibleForTesting
  public InDocEntityMentionGroup buildPartial() {
    return new Partial(this);
  }

  /**
   * Immutable snapshot made by build(); the map is copied into an ImmutableMap, so later builder
   * changes do not reach it and iteration keeps insertion order.
   */
  private static final class Value extends InDocEntityMentionGroup {
    private final UUID UUID;
    private final NonEmptyNonWhitespaceString tool;
    private final IntGreaterThanZero KBest;
    private final UnixTimestamp timestamp;
    private final Map<UUID, InDocEntityMention> idToEntityMentionMap;

    private Value(InDocEntityMentionGroup_Builder builder) {
      this.UUID = builder.UUID;
      this.tool = builder.tool.build();
      this.KBest = builder.KBest.build();
      this.timestamp = builder.timestamp.build();
      this.idToEntityMentionMap = ImmutableMap.copyOf(builder.idToEntityMentionMap);
    }

    /**
     * @return The value of the {@code UUID} attribute 
     */
    @Override
    public UUID getUUID() {
      return UUID;
    }

    /**
     * @return The value of the {@code tool} attribute 
     */
    @Override
    public NonEmptyNonWhitespaceString getTool() {
      return tool;
    }

    /**
     * @return The value of the {@code KBest} attribute 
     */
    @Override
    public IntGreaterThanZero getKBest() {
      return KBest;
    }

    /**
     * @return The value of the {@code timestamp} attribute 
     */
    @Override
    public UnixTimestamp getTimestamp() {
      return timestamp;
    }

    /**
     * @return The value of the {@code idToEntityMentionMap} attribute 
     */
    @Override
    public Map<UUID, InDocEntityMention> getIdToEntityMentionMap() {
      return idToEntityMentionMap;
    }

    /**
     * This instance is equal to all instances of {@code InDocEntityMentionGroup} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
      if (this == another) return true;
      // Only another Value can be equal; a Partial with the same fields is not.
      return another instanceof Value
          && equalTo((Value) another);
    }

    private boolean equalTo(Value another) {
      return Objects.equals(UUID, another.UUID)
          && Objects.equals(tool, another.tool)
          && Objects.equals(KBest, another.KBest)
          && Objects.equals(timestamp, another.timestamp)
          && Objects.equals(idToEntityMentionMap, another.idToEntityMentionMap);
    }

    /**
     * Computes a hash code from attributes: {@code UUID}, {@code tool}, {@code KBest}, {@code timestamp}, {@code idToEntityMentionMap}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      // Uses the same fields as equalTo, so equal instances get equal hash codes.
      return Objects.hash(UUID, tool, KBest, timestamp, idToEntityMentionMap);
    }

    /**
     * Prints the immutable value {@code InDocEntityMentionGroup} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      return "InDocEntityMentionGroup{"
          + "UUID=" + UUID
          + ", tool=" + tool
          + ", KBest=" + KBest
          + ", timestamp=" + timestamp
          + ", idToEntityMentionMap=" + idToEntityMentionMap
          + "}";
    }
  }

  /**
   * Made by buildPartial(); nested builders are built with buildPartial, and the unset set is kept
   * so getUUID can tell an unset UUID from a set one.
   */
  private static final class Partial extends InDocEntityMentionGroup {
    private final UUID UUID;
    private final NonEmptyNonWhitespaceString tool;
    private final IntGreaterThanZero KBest;
    private final UnixTimestamp timestamp;
    private final Map<UUID, InDocEntityMention> idToEntityMentionMap;
    private final EnumSet<Property> _unsetProperties;

    Partial(InDocEntityMentionGroup_Builder builder) {
      this.UUID = builder.UUID;
      this.tool = builder.tool.buildPartial();
      this.KBest = builder.KBest.buildPartial();
      this.timestamp = builder.timestamp.buildPartial();
      this.idToEntityMentionMap = ImmutableMap.copyOf(builder.idToEntityMentionMap);
      // Cloned so later changes to the builder's set do not alter this instance.
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public UUID getUUID() {
      if (_unsetProperties.contains(Property.UUID)) {
        // Throws UnsupportedOperationException, whereas the builder's getUUID throws
        // IllegalStateException for the same case.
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
    public Map<UUID, InDocEntityMention> getIdToEntityMentionMap() {
      return idToEntityMentionMap;
    }

    @Override
    public boolean equals(Object another) {
      if (this == another) return true;
      return another instanceof Partial
          && equalTo((Partial) another);
    }

    private boolean equalTo(Partial another) {
      // _unsetProperties takes part, so a Partial only equals another Partial with the same
      // properties set and unset.
      return Objects.equals(UUID, another.UUID)
          && Objects.equals(tool, another.tool)
          && Objects.equals(KBest, another.KBest)
          && Objects.equals(timestamp, another.timestamp)
          && Objects.equals(idToEntityMentionMap, another.idToEntityMentionMap)
          && Objects.equals(_unsetProperties, another._unsetProperties);
    }

    /**
     * Computes a hash code from attributes: {@code UUID}, {@code tool}, {@code KBest}, {@code timestamp}, {@code idToEntityMentionMap}, {@code _unsetProperties}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      return Objects.hash(UUID, tool, KBest, timestamp, idToEntityMentionMap, _unsetProperties);
    }

    /**
     * Prints the immutable value {@code InDocEntityMentionGroup} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      // An unset UUID becomes null and the joiner drops it; the other fields are always printed.
      return "partial InDocEntityMentionGroup{"
          + COMMA_JOINER.join(
              _unsetProperties.contains(Property.UUID) ? null : ("UUID=" + UUID),
              "tool=" + tool,
              "KBest=" + KBest,
              "timestamp=" + timestamp,
              "idToEntityMentionMap=" + idToEntityMentionMap)
          + "}";
    }
  }
}
