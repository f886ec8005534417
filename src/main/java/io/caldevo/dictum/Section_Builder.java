package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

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
 * Base for Section.Builder. Every setter casts this to Section.Builder, so any other subclass
 * would fail with ClassCastException. The required properties, UUID and kind, are tracked in
 * _unsetProperties. The optional textSpan and label are null when absent. The map and the list
 * start empty and are never reassigned.
 */
abstract class Section_Builder {

  /**
   * Creates a new builder using {@code value} as a template.
   */
  public static Section.Builder from(Section value) {
    return new Section.Builder().mergeFrom(value);
  }

  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();

  /**
   * Names of the required properties. toString supplies the text shown in the build failure
   * message.
   */
  private enum Property {

    UUID("UUID"),

    KIND("kind");

    private final String name;

    private Property(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return name;
    }
  }

  private UUID uuid;
  private FlatTextSpan textSpan = null;
  private final LinkedHashMap<UUID, Sentence> idToSentenceMap = new LinkedHashMap<UUID, Sentence>();
  private String kind;
  private String label = null;
  private final ArrayList<Integer> numbers = new ArrayList<Integer>();

  /**
   * Holds each required property not yet set. It starts with every Property, and each required
   * setter removes its own entry. build refuses to run while it is non-empty, and getUUID and
   * getKind throw while their entry remains.
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  /**
   * Sets the value to be returned by {@link Section#getUUID()}.
   *
   * @return this {@code Builder} object
   */
  public Section.Builder setUUID(UUID uuid) {
    this.uuid = Preconditions.checkNotNull(uuid);
    _unsetProperties.remove(Property.UUID);
    return (Section.Builder) this;
  }

  /**
   * Sets the value to be returned by {@link Section#getUUID()} by mutating the current value.
   *
   * @return this {@code Builder} object
   * @throws IllegalStateException if the field has not been set
   * @throws NullPointerException if {@code mapper} is null or produces a null result
   */
  public Section.Builder mapUUID(UnaryOperator<UUID> mapper) {
    Preconditions.checkNotNull(mapper);
    // getUUID throws IllegalStateException before the mapper runs if UUID was never set. A null
    // result is rejected by setUUID.
    return setUUID(mapper.apply(getUUID()));
  }

  /**
   * Returns the value that will be returned by {@link Section#getUUID()}.
   *
   * @throws IllegalStateException if the field has not been set
   */
  public UUID getUUID() {
    Preconditions.checkState(!_unsetProperties.contains(Property.UUID), "UUID not set");
    return uuid;
  }

  /**
   * Sets the value to be returned by {@link Section#getTextSpan()}.
   *
   * @return this {@code Builder} object
   */
  public Section.Builder setTextSpan(FlatTextSpan textSpan) {
    this.textSpan = Preconditions.checkNotNull(textSpan);
    return (Section.Builder) this;
  }

  /**
   * Sets the value to be returned by {@link Section#getTextSpan()}, if {@code textSpan} is present.
   *
   * @return this {@code Builder} object
   */
  public Section.Builder setTextSpan(Optional<? extends FlatTextSpan> textSpan) {
    if (textSpan.isPresent()) {
      return setTextSpan(textSpan.get());
    } else {
      return clearTextSpan();
    }
  }

  /**
   * Sets the value to be returned by {@link Section#getTextSpan()}, if {@code textSpan} is not
   * null.
   *
   * @return this {@code Builder} object
   */
  public Section.Builder setNullableTextSpan(@Nullable FlatTextSpan textSpan) {
    if (textSpan != null) {
      return setTextSpan(textSpan);
    } else {
      return clearTextSpan();
    }
  }

  /**
   * Sets the value to be returned by {@link Section#getTextSpan()}
   * by mutating the current value.
   *
   * @return this {@code Builder} object
   * @throws NullPointerException if {@code mapper} is null
   */
  public Section.Builder mapTextSpan(UnaryOperator<FlatTextSpan> mapper) {
    // When no span is set, the mapper is not called and the span stays absent. A null mapper
    // result becomes an empty Optional, which clears the span instead of throwing.
    return setTextSpan(getTextSpan().map(mapper));
  }

  /**
   * Clears the value that will be returned by {@link Section#getTextSpan()}.
   *
   * @return this {@code Builder} object
   */
  public Section.Builder clearTextSpan() {
    textSpan = null;
    return (Section.Builder) this;
  }

  /**
   * Returns the value that will be returned by {@link Section#getTextSpan()}.
   */
  public Optional<FlatTextSpan> getTextSpan() {
    return Optional.ofNullable(textSpan);
  }

  /**
   * Associates {@code key} with {@code value} in the map to be returned by {@link
   * Section#getIdToSentenceMap()}.
   * If the map previously contained a mapping for the key, the old value is replaced.
   *
   * @return this {@code Builder} object
   */
  public Section.Builder putIdToSentenceMap(UUID key, Sentence value) {
    Preconditions.checkNotNull(key);
    Preconditions.checkNotNull(value);
    idToSentenceMap.put(key, value);
    return (Section.Builder) this;
  }

  /**
   * Copies all of the mappings from the specified map to the map to be returned by {@link
   * Section#getIdToSentenceMap()}.
   * If a key in {@code map} is already present in the map builder, the value in {@code map}
   * will supersede the one currently in the builder.
   *
   * @return this {@code Builder} object
   */
  public Section.Builder putAllIdToSentenceMap(Map<? extends UUID, ? extends Sentence> map) {
    // Each entry goes through putIdToSentenceMap, so a null key or value throws
    // NullPointerException after the earlier entries were already added.
    for (Map.Entry<? extends UUID, ? extends Sentence> entry : map.entrySet()) {
      this.putIdToSentenceMap(entry.getKey(), entry.getValue());
    }
    return (Section.Builder) this;
  }

  /**
   * Removes the mapping for this key from the map to be returned by {@link
   * Section#getIdToSentenceMap()}.
   * If the specified key is not in the map, this method has no effect.
   *
   * @return this {@code Builder} object
   */
  public Section.Builder removeIdToSentenceMap(UUID key) {
    Preconditions.checkNotNull(key);
    idToSentenceMap.remove(key);
    return (Section.Builder) this;
  }

  /**
   * Applies {@code mutator} to the map to be returned by {@link
   * Section#getIdToSentenceMap()}.
   *
   * @return this {@code Builder} object
   * @throws NullPointerException if {@code mutator} is null
   */
  public Section.Builder mutateIdToSentenceMap(Consumer<? super Map<UUID, Sentence>> mutator) {
    // The mutator receives the builder's own map, so its changes are kept. Entries it adds skip
    // the null checks of putIdToSentenceMap, and ImmutableMap.copyOf in build then throws on any
    // null key or value.
    mutator.accept(idToSentenceMap);
    return (Section.Builder) this;
  }

  /**
   * Removes all of the elements from the map to be returned by {@link
   * Section#getIdToSentenceMap()}.
   *
   * @return this {@code Builder} object
   */
  public Section.Builder clearIdToSentenceMap() {
    idToSentenceMap.clear();
    return (Section.Builder) this;
  }

  /**
   * Returns a read-only view of the map that will be returned by {@link
   * Section#getIdToSentenceMap()}.
   */
  public Map<UUID, Sentence> getIdToSentenceMap() {
    // This is a live view, so later changes to the builder show through it.
    return Collections.<UUID, Sentence>unmodifiableMap(idToSentenceMap);
  }

  /**
   * Sets the value of {@link Section#getKind()}.
   *
   * @return this {@code Builder} object
   */
  public Section.Builder setKind(String kind) {
    this.kind = Preconditions.checkNotNull(kind);
    _unsetProperties.remove(Property.KIND);
    return (Section.Builder) this;
  }

  /**
   * Sets the value to be returned by {@link Section#getKind()} by mutating the current value.
   *
   * @return this {@code Builder} object
   * @throws IllegalStateException if the field has not been set
   * @throws NullPointerException if {@code mapper} is null or produces a null result
   */
  public Section.Builder mapKind(UnaryOperator<String> mapper) {
    Preconditions.checkNotNull(mapper);
    // getKind throws IllegalStateException before the mapper runs if kind was never set. A null
    // result is rejected by setKind.
    return setKind(mapper.apply(getKind()));
  }

  /**
   * Returns the value that will be returned by {@link Section#getKind()}.
   *
   * @throws IllegalStateException if the field has not been set
   */
  public String getKind() {
    Preconditions.checkState(!_unsetProperties.contains(Property.KIND), "kind not set");
    return kind;
  }

  /**
   * Sets the value to be returned by {@link Section#getLabel()}.
   *
   * @return this {@code Builder} object
   */
  public Section.Builder setLabel(String label) {
    this.label = Preconditions.checkNotNull(label);
    return (Section.Builder) this;
  }

  /**
   * Sets the value to be returned by {@link Section#getLabel()}, if {@code label} is present.
   *
   * @return this {@code Builder} object
   */
  public Section.Builder setLabel(Optional<? extends String> label) {
    if (label.isPresent()) {
      return setLabel(label.get());
    } else {
      return clearLabel();
    }
  }

  /**
   * Sets the value to be returned by {@link Section#getLabel()}, if {@code label} is not null.
   *
   * @return this {@code Builder} object
   */
  public Section.Builder setNullableLabel(@Nullable String label) {
    if (label != null) {
      return setLabel(label);
    } else {
      return clearLabel();
    }
  }

  /**
   * Sets the value to be returned by {@link Section#getLabel()}
   * by mutating the current value.
   *
   * @return this {@code Builder} object
   * @throws NullPointerException if {@code mapper} is null
   */
  public Section.Builder mapLabel(UnaryOperator<String> mapper) {
    // When no label is set, the mapper is not called. A null mapper result clears the label
    // instead of throwing.
    return setLabel(getLabel().map(mapper));
  }

  /**
   * Clears the value that will be returned by {@link Section#getLabel()}.
   *
   * @return this {@code Builder} object
   */
  public Section.Builder clearLabel() {
    label = null;
    return (Section.Builder) this;
  }

  /**
   * Returns the value that will be returned by {@link Section#getLabel()}.
   */
  public Optional<String> getLabel() {
    return Optional.ofNullable(label);
  }

  /**
   * Adds {@code element} to {@link Section#getNumbers()}.
   *
   * @return this {@code Builder} object
   */
  public Section.Builder addNumbers(int element) {
    numbers.add(element);
    return (Section.Builder) this;
  }

  /**
   * Adds each element of {@code elements} to {@link Section#getNumbers()}.
   *
   * @return this {@code Builder} object
   */
  public Section.Builder addNumbers(int... elements) {
    // Grows the backing array once before the loop instead of step by step.
    numbers.ensureCapacity(numbers.size() + elements.length);
    for (int element : elements) {
      addNumbers(element);
    }
    return (Section.Builder) this;
  }

  /**
   * Adds each element of {@code elements} to {@link Section#getNumbers()}.
   *
   * @return this {@code Builder} object
   * @throws NullPointerException if {@code elements} is null or contains a null element
   */
  public Section.Builder addAllNumbers(Iterable<? extends Integer> elements) {
    // Only a Collection reports its size up front. Other Iterables let the list grow as elements
    // arrive.
    if (elements instanceof Collection) {
      @SuppressWarnings("rawtypes")
      Collection collection = (Collection) elements;
      numbers.ensureCapacity(numbers.size() + collection.size());
    }
    // Unboxing to int throws NullPointerException on a null element, after the earlier elements
    // were already added.
    for (int element : elements) {
      addNumbers(element);
    }
    return (Section.Builder) this;
  }

  /**
   * Applies {@code mutator} to the list to be returned by {@link Section#getNumbers()}.
   *
   * @return this {@code Builder} object
   * @throws NullPointerException if {@code mutator} is null
   */
  public Section.Builder mutateNumbers(Consumer<? super List<Integer>> mutator) {
    // The mutator edits the builder's own list. A null element added here makes
    // ImmutableList.copyOf throw at build time.
    mutator.accept(numbers);
    return (Section.Builder) this;
  }

  /**
   * Removes all of the elements from the list to be returned by {@link Section#getNumbers()}.
   *
   * @return this {@code Builder} object
   */
  public Section.Builder clearNumbers() {
    numbers.clear();
    return (Section.Builder) this;
  }

  /**
   * Returns a read-only view of the list that will be returned by {@link Section#getNumbers()}.
   */
  public List<Integer> getNumbers() {
    return Collections.<Integer>unmodifiableList(numbers);
  }

  /**
   * Sets all property values using the given {@code Section} as a template.
   */
  public Section.Builder mergeFrom(Section value) {
    // UUID and kind are present on any Section that build returns, so they overwrite this
    // builder's values. An absent text span or label on the value clears the current one. Map
    // entries are merged, with the value's entries winning. Numbers are appended, not replaced:
    // builder numbers [1, 2] merged with [3] give [1, 2, 3].
    setUUID(value.getUUID());
    setTextSpan(value.getTextSpan());
    putAllIdToSentenceMap(value.getIdToSentenceMap());
    setKind(value.getKind());
    setLabel(value.getLabel());
    addAllNumbers(value.getNumbers());
    return (Section.Builder) this;
  }

  /**
   * Copies values from the given {@code Builder}.
   * Does not affect any properties not set on the input.
   */
  public Section.Builder mergeFrom(Section.Builder template) {
    // Upcast to access private fields; otherwise, oddly, we get an access violation.
    Section_Builder _template = template;
    // Required properties are copied only when set on the template, because its getUUID and
    // getKind would otherwise throw IllegalStateException. When the template has them unset, this
    // builder keeps its own values. Map entries and numbers are read from the template's fields
    // directly, then merged and appended as in mergeFrom(Section).
    EnumSet<Property> _templateUnset = _template._unsetProperties;
    if (!_templateUnset.contains(Property.UUID)) {
      setUUID(template.getUUID());
    }
    template.getTextSpan().ifPresent(this::setTextSpan);
    putAllIdToSentenceMap(_template.idToSentenceMap);
    if (!_templateUnset.contains(Property.KIND)) {
      setKind(template.getKind());
    }
    template.getLabel().ifPresent(this::setLabel);
    addAllNumbers(_template.numbers);
    return (Section.Builder) this;
  }

  /**
   * Resets the state of this builder.
   */
  public Section.Builder clear() {
    // Defaults are read from a fresh builder, so a reset matches a new builder's state: null
    // fields and all required properties unset.
    Section_Builder _template = new Section.Builder();
    uuid = _template.uuid;
    textSpan = _template.textSpan;
    // The map, the list and the unset set are final, so they are emptied and refilled in place
    // instead of reassigned.
    idToSentenceMap.clear();
    kind = _template.kind;
    label = _template.label;
    numbers.clear();
    _unsetProperties.clear();
    _unsetProperties.addAll(_template._unsetProperties);
    return (Section.Builder) this;
  }

  /**
   * Returns a newly-created {@link Section} based on the contents of the {@code Builder}.
   *
   * @throws IllegalStateException if any field has not been set
   */
  public Section build() {
    // With neither required property set, this fails with "Not set: [UUID, kind]".
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    return new Value(this);
  }

  /**
   * Returns a newly-created partial {@link Section}
   * for use in unit tests. State checking will not be performed.
   * Unset properties will throw an {@link UnsupportedOperationException}
   * when accessed via the partial object.
   * 
   * <p>Partials should only ever be used in tests.
   */
  @VisibleForTesting
  public Section buildPartial() {
    // No state check is made, so unset required properties stay unset in the result.
    return new Partial(this);
  }

  /**
   * Immutable result of build. The map and the list are copied, so later changes to the builder do
   * not reach it.
   */
  private static final class Value extends Section {
    private final UUID uuid;
    private final FlatTextSpan textSpan;
    private final Map<UUID, Sentence> idToSentenceMap;
    private final String kind;
    private final String label;
    private final List<Integer> numbers;

    private Value(Section_Builder builder) {
      this.uuid = builder.uuid;
      this.textSpan = builder.textSpan;
      // ImmutableMap.copyOf keeps the insertion order of the LinkedHashMap.
      this.idToSentenceMap = ImmutableMap.copyOf(builder.idToSentenceMap);
      this.kind = builder.kind;
      this.label = builder.label;
      this.numbers = ImmutableList.copyOf(builder.numbers);
    }

    @Override
    public UUID getUUID() {
      return uuid;
    }

    @Override
    public Optional<FlatTextSpan> getTextSpan() {
      return Optional.ofNullable(textSpan);
    }

    @Override
    public Map<UUID, Sentence> getIdToSentenceMap() {
      return idToSentenceMap;
    }

    @Override
    public String getKind() {
      return kind;
    }

    @Override
    public Optional<String> getLabel() {
      return Optional.ofNullable(label);
    }

    @Override
    public List<Integer> getNumbers() {
      return numbers;
    }

    @Override
    public boolean equals(Object obj) {
      // Only another Value can be equal, so a Partial with the same contents never equals a built
      // Section.
      if (!(obj instanceof Value)) {
        return false;
      }
      Value other = (Value) obj;
      return Objects.equals(uuid, other.uuid)
          && Objects.equals(textSpan, other.textSpan)
          && Objects.equals(idToSentenceMap, other.idToSentenceMap)
          && Objects.equals(kind, other.kind)
          && Objects.equals(label, other.label)
          && Objects.equals(numbers, other.numbers);
    }

    @Override
    public int hashCode() {
      return Objects.hash(uuid, textSpan, idToSentenceMap, kind, label, numbers);
    }

    @Override
    public String toString() {
      // skipNulls drops the entries for an absent text span or label instead of printing null, for
      // example "Section{UUID=u, idToSentenceMap={}, kind=k, numbers=[]}".
      return "Section{" + COMMA_JOINER.join(
          "UUID=" + uuid,
          textSpan != null ? "textSpan=" + textSpan : null,
          "idToSentenceMap=" + idToSentenceMap,
          "kind=" + kind,
          label != null ? "label=" + label : null,
          "numbers=" + numbers) + "}";
    }
  }

  /**
   * Result of buildPartial. It records which required properties were unset when it was built, and
   * their getters throw UnsupportedOperationException instead of returning null.
   */
  private static final class Partial extends Section {
    private final UUID uuid;
    private final FlatTextSpan textSpan;
    private final Map<UUID, Sentence> idToSentenceMap;
    private final String kind;
    private final String label;
    private final List<Integer> numbers;
    private final EnumSet<Property> _unsetProperties;

    Partial(Section_Builder builder) {
      this.uuid = builder.uuid;
      this.textSpan = builder.textSpan;
      this.idToSentenceMap = ImmutableMap.copyOf(builder.idToSentenceMap);
      this.kind = builder.kind;
      this.label = builder.label;
      this.numbers = ImmutableList.copyOf(builder.numbers);
      // Cloned so that setting properties on the builder afterwards does not change what this
      // partial reports as unset.
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public UUID getUUID() {
      if (_unsetProperties.contains(Property.UUID)) {
        throw new UnsupportedOperationException("UUID not set");
      }
      return uuid;
    }

    @Override
    public Optional<FlatTextSpan> getTextSpan() {
      return Optional.ofNullable(textSpan);
    }

    @Override
    public Map<UUID, Sentence> getIdToSentenceMap() {
      return idToSentenceMap;
    }

    @Override
    public String getKind() {
      if (_unsetProperties.contains(Property.KIND)) {
        throw new UnsupportedOperationException("kind not set");
      }
      return kind;
    }

    @Override
    public Optional<String> getLabel() {
      return Optional.ofNullable(label);
    }

    @Override
    public List<Integer> getNumbers() {
      return numbers;
    }

    @Override
    public boolean equals(Object obj) {
      // Only another Partial can be equal. The unset set is compared and hashed along with the
      // values.
      if (!(obj instanceof Partial)) {
        return false;
      }
      Partial other = (Partial) obj;
      return Objects.equals(uuid, other.uuid)
          && Objects.equals(textSpan, other.textSpan)
          && Objects.equals(idToSentenceMap, other.idToSentenceMap)
          && Objects.equals(kind, other.kind)
          && Objects.equals(label, other.label)
          && Objects.equals(numbers, other.numbers)
          && Objects.equals(_unsetProperties, other._unsetProperties);
    }

    @Override
    public int hashCode() {
      return Objects.hash(uuid, textSpan, idToSentenceMap, kind, label, numbers, _unsetProperties);
    }

    @Override
    public String toString() {
      // Unset required properties are left out instead of being printed as null.
      return "partial Section{" + COMMA_JOINER.join(
          !_unsetProperties.contains(Property.UUID) ? "UUID=" + uuid : null,
          textSpan != null ? "textSpan=" + textSpan : null,
          "idToSentenceMap=" + idToSentenceMap,
          !_unsetProperties.contains(Property.KIND) ? "kind=" + kind : null,
          label != null ? "label=" + label : null,
          "numbers=" + numbers) + "}";
    }
  }
}
