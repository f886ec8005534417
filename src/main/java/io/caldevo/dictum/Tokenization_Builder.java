/*
 * Collects the parts of a Tokenization in mutable holders and copies them into immutable
 * snapshots. UUID and type are plain fields, and whether each has been set is tracked in
 * _unsetProperties. Tool, KBest and timestamp live in nested builders that are always present. The
 * three UUID-keyed maps, the index-to-token map and the span-link list are insertion-ordered
 * collections. Callers fill the builder through the set, put, add, mutate and mergeFrom methods.
 * build() then refuses to run while UUID or type is unset and copies everything into Value, while
 * buildPartial() copies into Partial and leaves the missing-field error to that object's getters.
 */
package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import io.caldevo.dictum.primitives.IntGreaterThanZero;
import io.caldevo.dictum.primitives.NonEmptyNonWhitespaceString;
import io.caldevo.dictum.primitives.UnixTimestamp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

abstract class Tokenization_Builder {
  /**
   * Starts a fresh builder and copies every property of value into it through
   * mergeFrom(Tokenization), so UUID and type come back already marked as set.
   */
  public static Tokenization.Builder from(Tokenization value) {
    return new Tokenization.Builder().mergeFrom(value);
  }

  /**
   * Only Partial.toString uses this joiner. skipNulls drops the null entries that stand for an
   * unset UUID or type, so no empty separators are printed.
   */
  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();
  /**
   * Starts null and is meaningful only once Property.UUID has left _unsetProperties. getUUID
   * refuses to return it before setUUID has run.
   */
  private java.util.UUID UUID;

  /**
   * Lists the properties that must be set explicitly before build(). Each constant's string is the
   * label printed in the "Not set" message.
   */
  private enum Property {
    UUID("UUID"),
    TYPE("type");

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
   * The nested builders are final and never null, so tool, KBest and timestamp are not tracked in
   * _unsetProperties. Any check on their contents happens inside their own build or buildPartial.
   */
  private final NonEmptyNonWhitespaceString.Builder tool = new NonEmptyNonWhitespaceString.Builder();
  private final IntGreaterThanZero.Builder KBest = new IntGreaterThanZero.Builder();
  private final UnixTimestamp.Builder timestamp = new UnixTimestamp.Builder();
  /**
   * LinkedHashMap keeps insertion order, and Value and Partial copy that order. Putting an
   * existing key again replaces its value but keeps its original position.
   */
  private final LinkedHashMap<java.util.UUID, Parse> idToParseMap = new LinkedHashMap<>();
  private final LinkedHashMap<java.util.UUID, DependencyParse> idToDependencyParseMap = new LinkedHashMap<>();
  private final LinkedHashMap<java.util.UUID, TaggedTokenGroup> idToTokenTagGroupMap = new LinkedHashMap<>();
  /**
   * Duplicates are allowed, and elements keep the order in which they were added.
   */
  private final ArrayList<SpanLink> spanLinks = new ArrayList<>();
  /**
   * Keys are boxed ints with no range check, so negative indexes are accepted.
   */
  private final LinkedHashMap<Integer, Token> indexToTokenMap = new LinkedHashMap<>();
  private String type;
  /**
   * Starts with every Property in it. Each setter removes its own entry, and clear() restores the
   * full set. build() requires the set to be empty, and Partial keeps a clone of it to decide
   * which getters throw.
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  /* See Value.getUUID() */
  public io.caldevo.dictum.Tokenization.Builder setUUID(java.util.UUID UUID) {
    // The null check runs before any state changes, so a rejected call leaves both the field and
    // its unset flag untouched.
    this.UUID = Preconditions.checkNotNull(UUID);
    _unsetProperties.remove(Property.UUID);
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getUUID() */
  public io.caldevo.dictum.Tokenization.Builder mapUUID(UnaryOperator<java.util.UUID> mapper) {
    Preconditions.checkNotNull(mapper);
    // getUUID runs first, so mapping an unset UUID throws IllegalStateException instead of passing
    // null to the mapper. A null result from the mapper is then rejected by setUUID.
    return setUUID(mapper.apply(getUUID()));
  }

  /* See Value.getUUID() */
  public java.util.UUID getUUID() {
    // Checks the flag rather than the field, so the UUID counts as missing until setUUID has run.
    Preconditions.checkState(!_unsetProperties.contains(Property.UUID), "UUID not set");
    return UUID;
  }

  /* See Value.getTool() */
  public io.caldevo.dictum.Tokenization.Builder setTool(io.caldevo.dictum.primitives.NonEmptyNonWhitespaceString tool) {
    // The builder is cleared before merging so that fields left out of the new tool do not survive
    // from the old one. Because checkNotNull is evaluated after clear(), a null argument throws
    // only once the builder has already been emptied.
    this.tool.clear();
    this.tool.mergeFrom(Preconditions.checkNotNull(tool));
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getTool() */
  public io.caldevo.dictum.Tokenization.Builder setTool(io.caldevo.dictum.primitives.NonEmptyNonWhitespaceString.Builder builder) {
    // Builds the given builder first, so its own validation runs before anything here changes. The
    // passed builder itself is not stored.
    return setTool(builder.build());
  }

  /* See Value.getTool() */
  public io.caldevo.dictum.Tokenization.Builder mutateTool(Consumer<io.caldevo.dictum.primitives.NonEmptyNonWhitespaceString.Builder> mutator) {
    // Hands the live nested builder to the mutator, so its edits apply in place. A null mutator
    // fails with NullPointerException at accept.
    mutator.accept(tool);
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getTool() */
  public io.caldevo.dictum.primitives.NonEmptyNonWhitespaceString.Builder getToolBuilder() {
    // Returns the live builder, not a copy, so edits made through it change what build() produces.
    return tool;
  }

  /* See Value.getKBest() */
  public io.caldevo.dictum.Tokenization.Builder setKBest(io.caldevo.dictum.primitives.IntGreaterThanZero KBest) {
    // Uses the same clear-then-merge steps as setTool, applied to the KBest builder, with the same
    // ordering on a null argument.
    this.KBest.clear();
    this.KBest.mergeFrom(Preconditions.checkNotNull(KBest));
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getKBest() */
  public io.caldevo.dictum.Tokenization.Builder setKBest(io.caldevo.dictum.primitives.IntGreaterThanZero.Builder builder) {
    // Builds the given builder before delegating, so its own validation applies first.
    return setKBest(builder.build());
  }

  /* See Value.getKBest() */
  public io.caldevo.dictum.Tokenization.Builder mutateKBest(Consumer<io.caldevo.dictum.primitives.IntGreaterThanZero.Builder> mutator) {
    // Edits the live KBest builder in place.
    mutator.accept(KBest);
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getKBest() */
  public io.caldevo.dictum.primitives.IntGreaterThanZero.Builder getKBestBuilder() {
    // Returns the live KBest builder, not a copy.
    return KBest;
  }

  /* See Value.getTimestamp() */
  public io.caldevo.dictum.Tokenization.Builder setTimestamp(io.caldevo.dictum.primitives.UnixTimestamp timestamp) {
    // Uses the same clear-then-merge steps as setTool, applied to the timestamp builder.
    this.timestamp.clear();
    this.timestamp.mergeFrom(Preconditions.checkNotNull(timestamp));
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getTimestamp() */
  public io.caldevo.dictum.Tokenization.Builder setTimestamp(io.caldevo.dictum.primitives.UnixTimestamp.Builder builder) {
    // Builds the given builder before delegating, so its own validation applies first.
    return setTimestamp(builder.build());
  }

  /* See Value.getTimestamp() */
  public io.caldevo.dictum.Tokenization.Builder mutateTimestamp(Consumer<io.caldevo.dictum.primitives.UnixTimestamp.Builder> mutator) {
    // Edits the live timestamp builder in place.
    mutator.accept(timestamp);
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getTimestamp() */
  public io.caldevo.dictum.primitives.UnixTimestamp.Builder getTimestampBuilder() {
    // Returns the live timestamp builder, not a copy.
    return timestamp;
  }

  /* See Value.getIdToParseMap() */
  public io.caldevo.dictum.Tokenization.Builder putIdToParseMap(java.util.UUID key, io.caldevo.dictum.Parse value) {
    // Key and value are both checked before insertion, so this path never stores nulls. A
    // duplicate key replaces the earlier value and keeps its place in the order.
    Preconditions.checkNotNull(key);
    Preconditions.checkNotNull(value);
    idToParseMap.put(key, value);
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getIdToParseMap() */
  public io.caldevo.dictum.Tokenization.Builder putAllIdToParseMap(java.util.Map<? extends java.util.UUID, ? extends io.caldevo.dictum.Parse> map) {
    // Sends every entry through putIdToParseMap so the same null checks apply. A null entry stops
    // the loop partway, and the entries before it stay inserted.
    for (java.util.Map.Entry<? extends java.util.UUID, ? extends io.caldevo.dictum.Parse> entry : map.entrySet()) {
      putIdToParseMap(entry.getKey(), entry.getValue());
    }
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getIdToParseMap() */
  public io.caldevo.dictum.Tokenization.Builder removeIdToParseMap(java.util.UUID key) {
    Preconditions.checkNotNull(key);
    // Removing a key that is not present does nothing.
    idToParseMap.remove(key);
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getIdToParseMap() */
  public io.caldevo.dictum.Tokenization.Builder mutateIdToParseMap(Consumer<? super java.util.Map<java.util.UUID, io.caldevo.dictum.Parse>> mutator) {
    // Gives the mutator the backing map itself, which skips the null checks in putIdToParseMap.
    // ImmutableMap.copyOf in build or buildPartial later throws on any null key or value.
    mutator.accept(idToParseMap);
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getIdToParseMap() */
  public io.caldevo.dictum.Tokenization.Builder clearIdToParseMap() {
    idToParseMap.clear();
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getIdToParseMap() */
  public java.util.Map<java.util.UUID, io.caldevo.dictum.Parse> getIdToParseMap() {
    // Returns a read-only view over the live map. It reflects later puts and removes but cannot be
    // used to make them.
    return Collections.unmodifiableMap(idToParseMap);
  }

  /* See Value.getIdToDependencyParseMap() */
  public io.caldevo.dictum.Tokenization.Builder putIdToDependencyParseMap(java.util.UUID key, io.caldevo.dictum.DependencyParse value) {
    // Uses the same null checks and replace-in-place behavior on duplicate keys as
    // putIdToParseMap.
    Preconditions.checkNotNull(key);
    Preconditions.checkNotNull(value);
    idToDependencyParseMap.put(key, value);
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getIdToDependencyParseMap() */
  public io.caldevo.dictum.Tokenization.Builder putAllIdToDependencyParseMap(java.util.Map<? extends java.util.UUID, ? extends io.caldevo.dictum.DependencyParse> map) {
    // Each entry goes through the checked put. A null entry stops the loop with the earlier
    // entries already added.
    for (java.util.Map.Entry<? extends java.util.UUID, ? extends io.caldevo.dictum.DependencyParse> entry : map.entrySet()) {
      putIdToDependencyParseMap(entry.getKey(), entry.getValue());
    }
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getIdToDependencyParseMap() */
  public io.caldevo.dictum.Tokenization.Builder removeIdToDependencyParseMap(java.util.UUID key) {
    Preconditions.checkNotNull(key);
    idToDependencyParseMap.remove(key);
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getIdToDependencyParseMap() */
  public io.caldevo.dictum.Tokenization.Builder mutateIdToDependencyParseMap(Consumer<? super java.util.Map<java.util.UUID, io.caldevo.dictum.DependencyParse>> mutator) {
    // Gives the mutator the backing map directly, so the null checks in the put method do not
    // apply.
    mutator.accept(idToDependencyParseMap);
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getIdToDependencyParseMap() */
  public io.caldevo.dictum.Tokenization.Builder clearIdToDependencyParseMap() {
    idToDependencyParseMap.clear();
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getIdToDependencyParseMap() */
  public java.util.Map<java.util.UUID, io.caldevo.dictum.DependencyParse> getIdToDependencyParseMap() {
    // Returns a read-only view that still follows later changes to the builder.
    return Collections.unmodifiableMap(idToDependencyParseMap);
  }

  /* See Value.getIdToTokenTagGroupMap() */
  public io.caldevo.dictum.Tokenization.Builder putIdToTokenTagGroupMap(java.util.UUID key, io.caldevo.dictum.TaggedTokenGroup value) {
    // Uses the same null checks and replace-in-place behavior on duplicate keys as
    // putIdToParseMap.
    Preconditions.checkNotNull(key);
    Preconditions.checkNotNull(value);
    idToTokenTagGroupMap.put(key, value);
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getIdToTokenTagGroupMap() */
  public io.caldevo.dictum.Tokenization.Builder putAllIdToTokenTagGroupMap(java.util.Map<? extends java.util.UUID, ? extends io.caldevo.dictum.TaggedTokenGroup> map) {
    // Each entry goes through the checked put. A null entry stops the loop with the earlier
    // entries already added.
    for (java.util.Map.Entry<? extends java.util.UUID, ? extends io.caldevo.dictum.TaggedTokenGroup> entry : map.entrySet()) {
      putIdToTokenTagGroupMap(entry.getKey(), entry.getValue());
    }
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getIdToTokenTagGroupMap() */
  public io.caldevo.dictum.Tokenization.Builder removeIdToTokenTagGroupMap(java.util.UUID key) {
    Preconditions.checkNotNull(key);
    idToTokenTagGroupMap.remove(key);
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getIdToTokenTagGroupMap() */
  public io.caldevo.dictum.Tokenization.Builder mutateIdToTokenTagGroupMap(Consumer<? super java.util.Map<java.util.UUID, io.caldevo.dictum.TaggedTokenGroup>> mutator) {
    // Gives the mutator the backing map directly, so the null checks in the put method do not
    // apply.
    mutator.accept(idToTokenTagGroupMap);
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getIdToTokenTagGroupMap() */
  public io.caldevo.dictum.Tokenization.Builder clearIdToTokenTagGroupMap() {
    idToTokenTagGroupMap.clear();
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getIdToTokenTagGroupMap() */
  public java.util.Map<java.util.UUID, io.caldevo.dictum.TaggedTokenGroup> getIdToTokenTagGroupMap() {
    // Returns a read-only view that still follows later changes to the builder.
    return Collections.unmodifiableMap(idToTokenTagGroupMap);
  }

  /* See Value.getSpanLinks() */
  public io.caldevo.dictum.Tokenization.Builder addSpanLinks(io.caldevo.dictum.SpanLink element) {
    // A null element is rejected. Duplicates are kept, and new elements go to the end of the list.
    spanLinks.add(Preconditions.checkNotNull(element));
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getSpanLinks() */
  public io.caldevo.dictum.Tokenization.Builder addSpanLinks(io.caldevo.dictum.SpanLink... elements) {
    // Reserves room for the whole array first. A null element throws partway, and the elements
    // before it stay added.
    spanLinks.ensureCapacity(spanLinks.size() + elements.length);
    for (io.caldevo.dictum.SpanLink element : elements) {
      addSpanLinks(element);
    }
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getSpanLinks() */
  public io.caldevo.dictum.Tokenization.Builder addAllSpanLinks(Iterable<? extends io.caldevo.dictum.SpanLink> elements) {
    // Only a Collection reports its size cheaply, so any other Iterable skips the pre-sizing and
    // the list grows as elements arrive.
    if (elements instanceof Collection) {
      spanLinks.ensureCapacity(spanLinks.size() + ((Collection<? extends io.caldevo.dictum.SpanLink>) elements).size());
    }
    for (io.caldevo.dictum.SpanLink element : elements) {
      addSpanLinks(element);
    }
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getSpanLinks() */
  public io.caldevo.dictum.Tokenization.Builder mutateSpanLinks(Consumer<? super java.util.List<io.caldevo.dictum.SpanLink>> mutator) {
    // The mutator receives the live list, which skips the null check in addSpanLinks.
    mutator.accept(spanLinks);
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getSpanLinks() */
  public io.caldevo.dictum.Tokenization.Builder clearSpanLinks() {
    spanLinks.clear();
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getSpanLinks() */
  public java.util.List<io.caldevo.dictum.SpanLink> getSpanLinks() {
    // Returns a read-only view over the live list.
    return Collections.unmodifiableList(spanLinks);
  }

  /* See Value.getIndexToTokenMap() */
  public io.caldevo.dictum.Tokenization.Builder putIndexToTokenMap(int key, io.caldevo.dictum.Token value) {
    // Only the value is null-checked. The key is a primitive int and is autoboxed, so any int,
    // including a negative one, is accepted.
    Preconditions.checkNotNull(value);
    indexToTokenMap.put(key, value);
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getIndexToTokenMap() */
  public io.caldevo.dictum.Tokenization.Builder putAllIndexToTokenMap(java.util.Map<? extends java.lang.Integer, ? extends io.caldevo.dictum.Token> map) {
    for (java.util.Map.Entry<? extends java.lang.Integer, ? extends io.caldevo.dictum.Token> entry : map.entrySet()) {
      // Unboxing the key into the int parameter throws NullPointerException if the source map
      // holds a null key.
      putIndexToTokenMap(entry.getKey(), entry.getValue());
    }
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getIndexToTokenMap() */
  public io.caldevo.dictum.Tokenization.Builder removeIndexToTokenMap(int key) {
    // The int is boxed, so Map.remove(Object) removes by key. No list-style removal by position
    // happens here.
    indexToTokenMap.remove(key);
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getIndexToTokenMap() */
  public io.caldevo.dictum.Tokenization.Builder mutateIndexToTokenMap(Consumer<? super java.util.Map<java.lang.Integer, io.caldevo.dictum.Token>> mutator) {
    mutator.accept(indexToTokenMap);
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getIndexToTokenMap() */
  public io.caldevo.dictum.Tokenization.Builder clearIndexToTokenMap() {
    indexToTokenMap.clear();
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getIndexToTokenMap() */
  public java.util.Map<java.lang.Integer, io.caldevo.dictum.Token> getIndexToTokenMap() {
    return Collections.unmodifiableMap(indexToTokenMap);
  }

  /* See Value.getType() */
  public io.caldevo.dictum.Tokenization.Builder setType(String type) {
    // Null is rejected before the flag changes, as in setUUID.
    this.type = Preconditions.checkNotNull(type);
    _unsetProperties.remove(Property.TYPE);
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /* See Value.getType() */
  public io.caldevo.dictum.Tokenization.Builder mapType(UnaryOperator<String> mapper) {
    Preconditions.checkNotNull(mapper);
    // getType runs first, so mapping an unset type throws IllegalStateException. A null result is
    // rejected by setType.
    return setType(mapper.apply(getType()));
  }

  /* See Value.getType() */
  public String getType() {
    Preconditions.checkState(!_unsetProperties.contains(Property.TYPE), "type not set");
    return type;
  }

  /** Sets all property values using the given {@code Tokenization} as a template. */
  public io.caldevo.dictum.Tokenization.Builder mergeFrom(io.caldevo.dictum.Tokenization value) {
    // If value is a Partial, its getUUID and getType throw UnsupportedOperationException when
    // those properties are missing. A missing UUID throws before anything changes, but a missing
    // type is found only after every other property has been merged in.
    setUUID(value.getUUID());
    tool.mergeFrom(value.getTool());
    KBest.mergeFrom(value.getKBest());
    timestamp.mergeFrom(value.getTimestamp());
    putAllIdToParseMap(value.getIdToParseMap());
    putAllIdToDependencyParseMap(value.getIdToDependencyParseMap());
    putAllIdToTokenTagGroupMap(value.getIdToTokenTagGroupMap());
    addAllSpanLinks(value.getSpanLinks());
    putAllIndexToTokenMap(value.getIndexToTokenMap());
    setType(value.getType());
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /** Copies values from the given {@code Builder}. Does not affect any properties not set on the input. */
  public io.caldevo.dictum.Tokenization.Builder mergeFrom(io.caldevo.dictum.Tokenization.Builder template) {
    // Upcast to access private fields; otherwise, oddly, we get an access violation.
    Tokenization_Builder base = template;
    // Reads the template's unset set directly so that UUID and type are copied only when they are
    // set there. This avoids the IllegalStateException their getters would throw.
    EnumSet<Property> _templateUnset = base._unsetProperties;
    if (!_templateUnset.contains(Property.UUID)) {
      setUUID(template.getUUID());
    }
    // Merges from the template's nested builders rather than from built values, so partly filled
    // tool, KBest or timestamp contents carry over.
    tool.mergeFrom(template.getToolBuilder());
    KBest.mergeFrom(template.getKBestBuilder());
    timestamp.mergeFrom(template.getTimestampBuilder());
    // The template's collections are read from its fields and appended, with the same ordering and
    // key-replacement rules as mergeFrom(Tokenization).
    putAllIdToParseMap(base.idToParseMap);
    putAllIdToDependencyParseMap(base.idToDependencyParseMap);
    putAllIdToTokenTagGroupMap(base.idToTokenTagGroupMap);
    addAllSpanLinks(base.spanLinks);
    putAllIndexToTokenMap(base.indexToTokenMap);
    if (!_templateUnset.contains(Property.TYPE)) {
      setType(template.getType());
    }
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  /**
   * Resets the state of this builder.
   */
  public io.caldevo.dictum.Tokenization.Builder clear() {
    // A new builder supplies the starting values of UUID, type and the unset set. This keeps
    // clear() in step with whatever a fresh builder begins with.
    io.caldevo.dictum.Tokenization_Builder _template =
        new io.caldevo.dictum.Tokenization.Builder();
    UUID = _template.UUID;
    tool.clear();
    KBest.clear();
    timestamp.clear();
    idToParseMap.clear();
    idToDependencyParseMap.clear();
    idToTokenTagGroupMap.clear();
    spanLinks.clear();
    indexToTokenMap.clear();
    type = _template.type;
    // _unsetProperties is final, so it is emptied and refilled in place rather than replaced.
    _unsetProperties.clear();
    _unsetProperties.addAll(_template._unsetProperties);
    return (io.caldevo.dictum.Tokenization.Builder) this;
  }

  public io.caldevo.dictum.Tokenization build() {
    // Only UUID and type are checked here, and the message uses the Property labels. A fresh
    // builder fails with "Not set: [UUID, type]". The nested builders' own build calls inside
    // Value may still throw for their own reasons.
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    return new Value(this);
  }

  /**
   * Skips the unset check. The returned Partial keeps a copy of the unset set and throws from
   * getUUID or getType for whichever is missing. Nested values come from each nested builder's
   * buildPartial.
   */
  @VisibleForTesting
  public io.caldevo.dictum.Tokenization buildPartial() {
    return new Partial(this);
  }

  /**
   * Immutable snapshot returned by build(). Every collection is copied into a Guava immutable
   * collection, so later changes to the builder do not reach it.
   */
  private static final class Value extends io.caldevo.dictum.Tokenization {
    private final java.util.UUID UUID;
    private final io.caldevo.dictum.primitives.NonEmptyNonWhitespaceString tool;
    private final io.caldevo.dictum.primitives.IntGreaterThanZero KBest;
    private final io.caldevo.dictum.primitives.UnixTimestamp timestamp;
    private final java.util.Map<java.util.UUID, io.caldevo.dictum.Parse> idToParseMap;
    private final java.util.Map<java.util.UUID, io.caldevo.dictum.DependencyParse> idToDependencyParseMap;
    private final java.util.Map<java.util.UUID, io.caldevo.dictum.TaggedTokenGroup> idToTokenTagGroupMap;
    private final java.util.List<io.caldevo.dictum.SpanLink> spanLinks;
    private final java.util.Map<java.lang.Integer, io.caldevo.dictum.Token> indexToTokenMap;
    private final String type;

    /**
     * Runs only after build() has confirmed UUID and type are set. Because the setters reject
     * null, neither field is null here.
     */
    private Value(Tokenization_Builder builder) {
      this.UUID = builder.UUID;
      this.tool = builder.tool.build();
      this.KBest = builder.KBest.build();
      this.timestamp = builder.timestamp.build();
      // ImmutableMap.copyOf keeps the LinkedHashMap iteration order and throws
      // NullPointerException on any null key or value inserted through a mutate method.
      this.idToParseMap = ImmutableMap.copyOf(builder.idToParseMap);
      this.idToDependencyParseMap = ImmutableMap.copyOf(builder.idToDependencyParseMap);
      this.idToTokenTagGroupMap = ImmutableMap.copyOf(builder.idToTokenTagGroupMap);
      // ImmutableList.copyOf keeps element order and duplicates, and rejects null elements.
      this.spanLinks = ImmutableList.copyOf(builder.spanLinks);
      this.indexToTokenMap = ImmutableMap.copyOf(builder.indexToTokenMap);
      this.type = builder.type;
    }

    @Override
    public java.util.UUID getUUID() {
      return UUID;
    }

    @Override
    public io.caldevo.dictum.primitives.NonEmptyNonWhitespaceString getTool() {
      return tool;
    }

    @Override
    public io.caldevo.dictum.primitives.IntGreaterThanZero getKBest() {
      return KBest;
    }

    @Override
    public io.caldevo.dictum.primitives.UnixTimestamp getTimestamp() {
      return timestamp;
    }

    @Override
    public java.util.Map<java.util.UUID, io.caldevo.dictum.Parse> getIdToParseMap() {
      return idToParseMap;
    }

    @Override
    public java.util.Map<java.util.UUID, io.caldevo.dictum.DependencyParse> getIdToDependencyParseMap() {
      return idToDependencyParseMap;
    }

    @Override
    public java.util.Map<java.util.UUID, io.caldevo.dictum.TaggedTokenGroup> getIdToTokenTagGroupMap() {
      return idToTokenTagGroupMap;
    }

    @Override
    public java.util.List<io.caldevo.dictum.SpanLink> getSpanLinks() {
      return spanLinks;
    }

    @Override
    public java.util.Map<java.lang.Integer, io.caldevo.dictum.Token> getIndexToTokenMap() {
      return indexToTokenMap;
    }

    @Override
    public String getType() {
      return type;
    }

    @Override
    public boolean equals(Object obj) {
      // Checks instanceof Value, so a Value never equals a Partial even when every field matches.
      // All ten fields are compared.
      if (!(obj instanceof Value)) {
        return false;
      }
      Value other = (Value) obj;
      return Objects.equals(UUID, other.UUID)
          && Objects.equals(tool, other.tool)
          && Objects.equals(KBest, other.KBest)
          && Objects.equals(timestamp, other.timestamp)
          && Objects.equals(idToParseMap, other.idToParseMap)
          && Objects.equals(idToDependencyParseMap, other.idToDependencyParseMap)
          && Objects.equals(idToTokenTagGroupMap, other.idToTokenTagGroupMap)
          && Objects.equals(spanLinks, other.spanLinks)
          && Objects.equals(indexToTokenMap, other.indexToTokenMap)
          && Objects.equals(type, other.type);
    }

    @Override
    public int hashCode() {
      // Hashes the same ten fields that equals compares, which keeps the two consistent.
      return Objects.hash(UUID, tool, KBest, timestamp, idToParseMap, idToDependencyParseMap, idToTokenTagGroupMap, spanLinks, indexToTokenMap, type);
    }

    @Override
    public String toString() {
      return "Tokenization{"
          + "UUID=" + UUID
          + ", tool=" + tool
          + ", KBest=" + KBest
          + ", timestamp=" + timestamp
          + ", idToParseMap=" + idToParseMap
          + ", idToDependencyParseMap=" + idToDependencyParseMap
          + ", idToTokenTagGroupMap=" + idToTokenTagGroupMap
          + ", spanLinks=" + spanLinks
          + ", indexToTokenMap=" + indexToTokenMap
          + ", type=" + type
          + "}";
    }
  }

  /**
   * Snapshot returned by buildPartial(). Unlike Value, it may lack UUID or type, and it records
   * which ones in its own copy of the unset set.
   */
  private static final class Partial extends io.caldevo.dictum.Tokenization {
    private final java.util.UUID UUID;
    private final io.caldevo.dictum.primitives.NonEmptyNonWhitespaceString tool;
    private final io.caldevo.dictum.primitives.IntGreaterThanZero KBest;
    private final io.caldevo.dictum.primitives.UnixTimestamp timestamp;
    private final java.util.Map<java.util.UUID, io.caldevo.dictum.Parse> idToParseMap;
    private final java.util.Map<java.util.UUID, io.caldevo.dictum.DependencyParse> idToDependencyParseMap;
    private final java.util.Map<java.util.UUID, io.caldevo.dictum.TaggedTokenGroup> idToTokenTagGroupMap;
    private final java.util.List<io.caldevo.dictum.SpanLink> spanLinks;
    private final java.util.Map<java.lang.Integer, io.caldevo.dictum.Token> indexToTokenMap;
    private final String type;
    private final EnumSet<Property> _unsetProperties;

    /**
     * Nested values come from buildPartial on the nested builders, and the collections get the
     * same immutable copies as in Value.
     */
    Partial(Tokenization_Builder builder) {
      this.UUID = builder.UUID;
      this.tool = builder.tool.buildPartial();
      this.KBest = builder.KBest.buildPartial();
      this.timestamp = builder.timestamp.buildPartial();
      this.idToParseMap = ImmutableMap.copyOf(builder.idToParseMap);
      this.idToDependencyParseMap = ImmutableMap.copyOf(builder.idToDependencyParseMap);
      this.idToTokenTagGroupMap = ImmutableMap.copyOf(builder.idToTokenTagGroupMap);
      this.spanLinks = ImmutableList.copyOf(builder.spanLinks);
      this.indexToTokenMap = ImmutableMap.copyOf(builder.indexToTokenMap);
      this.type = builder.type;
      // The set is cloned because the builder's own set keeps changing. Sharing it would let later
      // setter calls change which getters of this object throw.
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public java.util.UUID getUUID() {
      // Throws UnsupportedOperationException, not the IllegalStateException the builder throws,
      // when UUID was unset at the time buildPartial ran.
      if (_unsetProperties.contains(Property.UUID)) {
        throw new UnsupportedOperationException("UUID not set");
      }
      return UUID;
    }

    @Override
    public io.caldevo.dictum.primitives.NonEmptyNonWhitespaceString getTool() {
      return tool;
    }

    @Override
    public io.caldevo.dictum.primitives.IntGreaterThanZero getKBest() {
      return KBest;
    }

    @Override
    public io.caldevo.dictum.primitives.UnixTimestamp getTimestamp() {
      return timestamp;
    }

    @Override
    public java.util.Map<java.util.UUID, io.caldevo.dictum.Parse> getIdToParseMap() {
      return idToParseMap;
    }

    @Override
    public java.util.Map<java.util.UUID, io.caldevo.dictum.DependencyParse> getIdToDependencyParseMap() {
      return idToDependencyParseMap;
    }

    @Override
    public java.util.Map<java.util.UUID, io.caldevo.dictum.TaggedTokenGroup> getIdToTokenTagGroupMap() {
      return idToTokenTagGroupMap;
    }

    @Override
    public java.util.List<io.caldevo.dictum.SpanLink> getSpanLinks() {
      return spanLinks;
    }

    @Override
    public java.util.Map<java.lang.Integer, io.caldevo.dictum.Token> getIndexToTokenMap() {
      return indexToTokenMap;
    }

    @Override
    public String getType() {
      // Throws UnsupportedOperationException when type was unset at the time buildPartial ran.
      if (_unsetProperties.contains(Property.TYPE)) {
        throw new UnsupportedOperationException("type not set");
      }
      return type;
    }

    @Override
    public boolean equals(Object obj) {
      // The unset set is part of equality, so a Partial equals only another Partial with the same
      // properties missing.
      if (!(obj instanceof Partial)) {
        return false;
      }
      Partial other = (Partial) obj;
      return Objects.equals(UUID, other.UUID)
          && Objects.equals(tool, other.tool)
          && Objects.equals(KBest, other.KBest)
          && Objects.equals(timestamp, other.timestamp)
          && Objects.equals(idToParseMap, other.idToParseMap)
          && Objects.equals(idToDependencyParseMap, other.idToDependencyParseMap)
          && Objects.equals(idToTokenTagGroupMap, other.idToTokenTagGroupMap)
          && Objects.equals(spanLinks, other.spanLinks)
          && Objects.equals(indexToTokenMap, other.indexToTokenMap)
          && Objects.equals(type, other.type)
          && Objects.equals(_unsetProperties, other._unsetProperties);
    }

    @Override
    public int hashCode() {
      // Includes the unset set so the hash stays consistent with equals.
      return Objects.hash(UUID, tool, KBest, timestamp, idToParseMap, idToDependencyParseMap, idToTokenTagGroupMap, spanLinks, indexToTokenMap, type, _unsetProperties);
    }

    @Override
    public String toString() {
      // Unset UUID or type become null entries that COMMA_JOINER drops. For example, a partial
      // missing only type prints its UUID through indexToTokenMap entries and no "type=" part.
      return "partial Tokenization{"
          + COMMA_JOINER.join(
              !_unsetProperties.contains(Property.UUID) ? "UUID=" + UUID : null,
              "tool=" + tool,
              "KBest=" + KBest,
              "timestamp=" + timestamp,
              "idToParseMap=" + idToParseMap,
              "idToDependencyParseMap=" + idToDependencyParseMap,
              "idToTokenTagGroupMap=" + idToTokenTagGroupMap,
              "spanLinks=" + spanLinks,
              "indexToTokenMap=" + indexToTokenMap,
              !_unsetProperties.contains(Property.TYPE) ? "type=" + type : null)
          + "}";
    }
  }
}
