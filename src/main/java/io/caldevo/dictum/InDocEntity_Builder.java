package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

import io.caldevo.dictum.primitives.Confidence;

import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

/**
 * Base of InDocEntity.Builder, to which every returned this is cast. Only UUID is required;
 * confidence, type and canonicalName are optional and held as null when absent, and mentionUUIDs
 * may be empty.
 */
abstract class InDocEntity_Builder {

  /**
   * Creates a builder for {@link InDocEntity InDocEntity} filled with the values of {@code value}.
   */
  public static InDocEntity.Builder from(InDocEntity value) {
    return new InDocEntity.Builder().mergeFrom(value);
  }

  /**
   * Lists the properties whose set state is tracked; its name shows in build()'s "Not set"
   * message.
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

  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();
  private UUID UUID;
  /**
   * null means absent; getters wrap these fields in Optional and build() accepts them unset.
   */
  private Confidence confidence = null;
  /**
   * LinkedHashSet drops duplicates and keeps first-insertion order; adding a UUID already present
   * changes nothing.
   */
  private final LinkedHashSet<UUID> mentionUUIDs = new LinkedHashSet<UUID>();
  private String type = null;
  private String canonicalName = null;
  /**
   * Starts full; setUUID removes UUID and build() requires the set to be empty.
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  public InDocEntity.Builder setUUID(UUID UUID) {
    this.UUID = Preconditions.checkNotNull(UUID);
    _unsetProperties.remove(Property.UUID);
    return (InDocEntity.Builder) this;
  }

  public InDocEntity.Builder mapUUID(UnaryOperator<UUID> mapper) {
    Preconditions.checkNotNull(mapper);
    // getUUID throws IllegalStateException when UUID is unset, so the mapper never runs then.
    return setUUID(mapper.apply(getUUID()));
  }

  /**
   * @return The value which was set for {@link InDocEntity#getUUID() UUID}.
   * @throws IllegalStateException if the value was not set
   */
  public UUID getUUID() {
    Preconditions.checkState(!_unsetProperties.contains(Property.UUID), "UUID not set");
    return UUID;
  }

  /**
   * Sets the value for the {@link InDocEntity#getConfidence() confidence} attribute.
   * @param confidence The value for confidence 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntity.Builder setConfidence(Confidence confidence) {
    this.confidence = Preconditions.checkNotNull(confidence);
    return (InDocEntity.Builder) this;
  }

  /**
   * Sets the value for the {@link InDocEntity#getConfidence() confidence} attribute.
   * @param confidence The value for confidence 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntity.Builder setConfidence(Optional<? extends Confidence> confidence) {
    // An empty Optional clears confidence rather than leaving the old value.
    if (confidence.isPresent()) {
      return setConfidence(confidence.get());
    } else {
      return clearConfidence();
    }
  }

  /**
   * Sets the value for the {@link InDocEntity#getConfidence() confidence} attribute if not null.
   * @param confidence The value for confidence 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntity.Builder setNullableConfidence(@Nullable Confidence confidence) {
    // null clears, unlike setConfidence(Confidence), which throws on null.
    if (confidence != null) {
      return setConfidence(confidence);
    } else {
      return clearConfidence();
    }
  }

  public InDocEntity.Builder mapConfidence(UnaryOperator<Confidence> mapper) {
    // The mapper runs only when confidence is present; if it returns null, Optional.map yields
    // empty and confidence is cleared.
    return setConfidence(getConfidence().map(mapper));
  }

  /**
   * Clears the value for {@link InDocEntity#getConfidence() confidence} attribute.
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntity.Builder clearConfidence() {
    this.confidence = null;
    return (InDocEntity.Builder) this;
  }

  /**
   * @return The value which was set for {@link InDocEntity#getConfidence() confidence}, or {@code java.util.Optional.empty()} if not set.
   */
  public Optional<Confidence> getConfidence() {
    return Optional.ofNullable(confidence);
  }

  /**
   * Adds one element to {@link InDocEntity#getMentionUUIDs() mentionUUIDs} set.
   * @param element A mentionUUIDs element
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntity.Builder addMentionUUIDs(UUID element) {
    mentionUUIDs.add(Preconditions.checkNotNull(element));
    return (InDocEntity.Builder) this;
  }

  /**
   * Adds elements to {@link InDocEntity#getMentionUUIDs() mentionUUIDs} set.
   * @param elements An array of mentionUUIDs elements
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntity.Builder addMentionUUIDs(UUID... elements) {
    // A null array throws NullPointerException; a null element throws after the earlier elements
    // were added.
    for (UUID element : elements) {
      addMentionUUIDs(element);
    }
    return (InDocEntity.Builder) this;
  }

  /**
   * Adds elements to {@link InDocEntity#getMentionUUIDs() mentionUUIDs} set.
   * @param elements An iterable of mentionUUIDs elements
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntity.Builder addAllMentionUUIDs(Iterable<? extends UUID> elements) {
    // A null element throws after the earlier elements were added.
    for (UUID element : elements) {
      addMentionUUIDs(element);
    }
    return (InDocEntity.Builder) this;
  }

  /**
   * Removes one element identified by {@code element} from the {@link InDocEntity#getMentionUUIDs() mentionUUIDs} set.
   * @param element the element to remove from the mentionUUIDs set
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntity.Builder removeMentionUUIDs(UUID element) {
    mentionUUIDs.remove(Preconditions.checkNotNull(element));
    return (InDocEntity.Builder) this;
  }

  /**
   * Mutate the {@link InDocEntity#getMentionUUIDs() mentionUUIDs} set.
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntity.Builder mutateMentionUUIDs(Consumer<? super Set<UUID>> mutator) {
    // The mutator edits the live set; elements it adds skip the null check of addMentionUUIDs, and
    // ImmutableSet.copyOf rejects a null at build time.
    mutator.accept(mentionUUIDs);
    return (InDocEntity.Builder) this;
  }

  /**
   * Removes all elements from the {@link InDocEntity#getMentionUUIDs() mentionUUIDs} set.
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntity.Builder clearMentionUUIDs() {
    mentionUUIDs.clear();
    return (InDocEntity.Builder) this;
  }

  /**
   * @return An unmodifiable view of the set being built
   */
  public Set<UUID> getMentionUUIDs() {
    // Read-only view backed by the builder's set, so it reflects later changes.
    return Collections.unmodifiableSet(mentionUUIDs);
  }

  /**
   * Sets the value for the {@link InDocEntity#getType() type} attribute.
   * @param type The value for type 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntity.Builder setType(String type) {
    this.type = Preconditions.checkNotNull(type);
    return (InDocEntity.Builder) this;
  }

  /**
   * Sets the value for the {@link InDocEntity#getType() type} attribute.
   * @param type The value for type 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntity.Builder setType(Optional<? extends String> type) {
    // An empty Optional clears type rather than leaving the old value.
    if (type.isPresent()) {
      return setType(type.get());
    } else {
      return clearType();
    }
  }

  /**
   * Sets the value for the {@link InDocEntity#getType() type} attribute if not null.
   * @param type The value for type 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntity.Builder setNullableType(@Nullable String type) {
    // null clears, unlike setType(String), which throws on null.
    if (type != null) {
      return setType(type);
    } else {
      return clearType();
    }
  }

  public InDocEntity.Builder mapType(UnaryOperator<String> mapper) {
    // An absent type stays absent; a null mapper result clears it.
    return setType(getType().map(mapper));
  }

  /**
   * Clears the value for {@link InDocEntity#getType() type} attribute.
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntity.Builder clearType() {
    this.type = null;
    return (InDocEntity.Builder) this;
  }

  /**
   * @return The value which was set for {@link InDocEntity#getType() type}, or {@code java.util.Optional.empty()} if not set.
   */
  public Optional<String> getType() {
    return Optional.ofNullable(type);
  }

  /**
   * Sets the value for the {@link InDocEntity#getCanonicalName() canonicalName} attribute.
   * @param canonicalName The value for canonicalName 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntity.Builder setCanonicalName(String canonicalName) {
    this.canonicalName = Preconditions.checkNotNull(canonicalName);
    return (InDocEntity.Builder) this;
  }

  /**
   * Sets the value for the {@link InDocEntity#getCanonicalName() canonicalName} attribute.
   * @param canonicalName The value for canonicalName 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntity.Builder setCanonicalName(Optional<? extends String> canonicalName) {
    if (canonicalName.isPresent()) {
      return setCanonicalName(canonicalName.get());
    } else {
      return clearCanonicalName();
    }
  }

  /**
   * Sets the value for the {@link InDocEntity#getCanonicalName() canonicalName} attribute if not null.
   * @param canonicalName The value for canonicalName 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntity.Builder setNullableCanonicalName(@Nullable String canonicalName) {
    if (canonicalName != null) {
      return setCanonicalName(canonicalName);
    } else {
      return clearCanonicalName();
    }
  }

  public InDocEntity.Builder mapCanonicalName(UnaryOperator<String> mapper) {
    // An absent canonicalName stays absent; a null mapper result clears it.
    return setCanonicalName(getCanonicalName().map(mapper));
  }

  /**
   * Clears the value for {@link InDocEntity#getCanonicalName() canonicalName} attribute.
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntity.Builder clearCanonicalName() {
    this.canonicalName = null;
    return (InDocEntity.Builder) this;
  }

  /**
   * @return The value which was set for {@link InDocEntity#getCanonicalName() canonicalName}, or {@code java.util.Optional.empty()} if not set.
   */
  public Optional<String> getCanonicalName() {
    return Optional.ofNullable(canonicalName);
  }

  /**
   * Fill a builder with attribute values from the provided {@code InDocEntity} instance.
   * Regular attribute values will be replaced with those from the given instance.
   * Collection elements and entries will be added, not replaced.
   */
  public InDocEntity.Builder mergeFrom(InDocEntity instance) {
    setUUID(instance.getUUID());
    // The Optional setters replace: an instance with no confidence, type or canonicalName clears
    // those here, while mentionUUIDs are only added to.
    setConfidence(instance.getConfidence());
    addAllMentionUUIDs(instance.getMentionUUIDs());
    setType(instance.getType());
    setCanonicalName(instance.getCanonicalName());
    return (InDocEntity.Builder) this;
  }

  /**
   * Copy values of template The {@code InDocEntity} object is template for partial initialization; all unset(both required
   * or optional) attributes on it will left unset; when required attribute does not set on instance, it will be required to
   * initialized again by {@link #setUUID(UUID)}  setUUID} method.
   * Collection elements and entries will be added, not replaced.
   */
  public InDocEntity.Builder mergeFrom(InDocEntity.Builder template) {
    // Private fields cannot be read through the subclass type, so the template is viewed as this
    // class to reach _unsetProperties and mentionUUIDs.
    InDocEntity_Builder _template = template;
    // Skipped when unset on the template, since getUUID would throw; this builder keeps its own
    // UUID.
    if (!_template._unsetProperties.contains(Property.UUID)) {
      setUUID(template.getUUID());
    }
    // An absent confidence, type or canonicalName on the template clears the value here; only UUID
    // is left alone when unset.
    setConfidence(template.getConfidence());
    addAllMentionUUIDs(_template.mentionUUIDs);
    setType(template.getType());
    setCanonicalName(template.getCanonicalName());
    return (InDocEntity.Builder) this;
  }

  /**
   * Resets the builder to its initial state.
   */
  public InDocEntity.Builder clear() {
    // A fresh builder supplies the initial values, so after clear() every optional is null, the
    // set is empty and UUID is unset.
    InDocEntity_Builder _template = new InDocEntity.Builder();
    this.UUID = _template.UUID;
    this.confidence = _template.confidence;
    this.mentionUUIDs.clear();
    this.type = _template.type;
    this.canonicalName = _template.canonicalName;
    this._unsetProperties.clear();
    this._unsetProperties.addAll(_template._unsetProperties);
    return (InDocEntity.Builder) this;
  }

  /**
   * Builds an instance.
   * @throws IllegalStateException if any required attributes are missing
   */
  public InDocEntity build() {
    // Only UUID is checked; optionals may be absent and mentionUUIDs empty. With UUID unset the
    // message reads "Not set: [UUID]".
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    return new Value(this);
  }

  /**
   * Builds an instance without checking that the required attributes are set.
   */
  @VisibleForTesting
  public InDocEntity buildPartial() {
    return new Partial(this);
  }

  /**
   * Immutable snapshot; mentionUUIDs is copied into an ImmutableSet that keeps insertion order, so
   * later builder changes do not reach it.
   */
  private static final class Value extends InDocEntity {
    private final UUID UUID;
    private final Confidence confidence;
    private final ImmutableSet<UUID> mentionUUIDs;
    private final String type;
    private final String canonicalName;

    private Value(InDocEntity_Builder builder) {
      this.UUID = builder.UUID;
      this.confidence = builder.confidence;
      this.mentionUUIDs = ImmutableSet.copyOf(builder.mentionUUIDs);
      this.type = builder.type;
      this.canonicalName = builder.canonicalName;
    }

    /**
     * @return The value of the {@code UUID} attribute 
     */
    @Override
    public UUID getUUID() {
      return UUID;
    }

    /**
     * @return The value of the {@code confidence} attribute 
     */
    @Override
    public Optional<Confidence> getConfidence() {
      return Optional.ofNullable(confidence);
    }

    /**
     * @return The value of the {@code mentionUUIDs} attribute 
     */
    @Override
    public ImmutableSet<UUID> getMentionUUIDs() {
      return mentionUUIDs;
    }

    /**
     * @return The value of the {@code type} attribute 
     */
    @Override
    public Optional<String> getType() {
      return Optional.ofNullable(type);
    }

    /**
     * @return The value of the {@code canonicalName} attribute 
     */
    @Override
    public Optional<String> getCanonicalName() {
      return Optional.ofNullable(canonicalName);
    }

    /**
     * This instance is equal to all instances of {@code InDocEntity} that have equal attribute values.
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
          && Objects.equals(confidence, another.confidence)
          && Objects.equals(mentionUUIDs, another.mentionUUIDs)
          && Objects.equals(type, another.type)
          && Objects.equals(canonicalName, another.canonicalName);
    }

    /**
     * Computes a hash code from attributes: {@code UUID}, {@code confidence}, {@code mentionUUIDs}, {@code type}, {@code canonicalName}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      // Uses the same fields as equalTo, so equal instances get equal hash codes.
      return Objects.hash(UUID, confidence, mentionUUIDs, type, canonicalName);
    }

    /**
     * Prints the immutable value {@code InDocEntity} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      // Absent optionals become null and the joiner drops them; with only UUID set and no mentions
      // the output is "InDocEntity{UUID=..., mentionUUIDs=[]}".
      return "InDocEntity{"
          + COMMA_JOINER.join(
              "UUID=" + UUID,
              confidence != null ? "confidence=" + confidence : null,
              "mentionUUIDs=" + mentionUUIDs,
              type != null ? "type=" + type : null,
              canonicalName != null ? "canonicalName=" + canonicalName : null)
          + "}";
    }
  }

  /**
   * Made by buildPartial(); keeps a clone of the unset set so getUUID can reject an unset UUID.
   */
  private static final class Partial extends InDocEntity {
    private final UUID UUID;
    private final Confidence confidence;
    private final ImmutableSet<UUID> mentionUUIDs;
    private final String type;
    private final String canonicalName;
    private final EnumSet<Property> _unsetProperties;

    Partial(InDocEntity_Builder builder) {
      this.UUID = builder.UUID;
      this.confidence = builder.confidence;
      this.mentionUUIDs = ImmutableSet.copyOf(builder.mentionUUIDs);
      this.type = builder.type;
      this.canonicalName = builder.canonicalName;
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public UUID getUUID() {
      if (_unsetProperties.contains(Property.UUID)) {
        // UnsupportedOperationException here, versus IllegalStateException from the builder's
        // getUUID.
        throw new UnsupportedOperationException("UUID not set");
      }
      return UUID;
    }

    @Override
    public Optional<Confidence> getConfidence() {
      return Optional.ofNullable(confidence);
    }

    @Override
    public ImmutableSet<UUID> getMentionUUIDs() {
      return mentionUUIDs;
    }

    @Override
    public Optional<String> getType() {
      return Optional.ofNullable(type);
    }

    @Override
    public Optional<String> getCanonicalName() {
      return Optional.ofNullable(canonicalName);
    }

    @Override
    public boolean equals(Object another) {
      if (this == another) return true;
      return another instanceof Partial
          && equalTo((Partial) another);
    }

    private boolean equalTo(Partial another) {
      // _unsetProperties takes part, so Partials with the same values but different unset
      // properties differ.
      return Objects.equals(UUID, another.UUID)
          && Objects.equals(confidence, another.confidence)
          && Objects.equals(mentionUUIDs, another.mentionUUIDs)
          && Objects.equals(type, another.type)
          && Objects.equals(canonicalName, another.canonicalName)
          && Objects.equals(_unsetProperties, another._unsetProperties);
    }

    /**
     * Computes a hash code from attributes: {@code UUID}, {@code confidence}, {@code mentionUUIDs}, {@code type}, {@code canonicalName}, {@code _unsetProperties}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      return Objects.hash(UUID, confidence, mentionUUIDs, type, canonicalName, _unsetProperties);
    }

    /**
     * Prints the immutable value {@code InDocEntity} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      // Same layout as Value.toString, except that UUID is dropped while unset.
      return "partial InDocEntity{"
          + COMMA_JOINER.join(
              _unsetProperties.contains(Property.UUID) ? null : ("UUID=" + UUID),
              confidence != null ? "confidence=" + confidence : null,
              "mentionUUIDs=" + mentionUUIDs,
              type != null ? "type=" + type : null,
              canonicalName != null ? "canonicalName=" + canonicalName : null)
          + "}";
    }
  }
}
