package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.RandomAccess;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

/**
 * Mutable builder for FlatTokenGrouping. Only tokenizationUUID is required; textSpan and
 * anchorTokenIndex may stay unset, and tokenIndices defaults to an empty list.
 */
abstract class FlatTokenGrouping_Builder {

  /**
   * Creates a builder initialized with the values of {@code value}.
   * @return A new FlatTokenGrouping builder
   */
  public static FlatTokenGrouping.Builder from(FlatTokenGrouping value) {
    return new FlatTokenGrouping.Builder().mergeFrom(value);
  }

  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();

  /**
   * Required properties still unset. toString gives the attribute name, so build() can report "Not
   * set: [tokenizationUUID]".
   */
  private enum Property {
    TOKENIZATION_UUID("tokenizationUUID");

    private final String name;

    Property(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return this.name;
    }
  }

  private @Nullable FlatTextSpan textSpan = null;
  private final ArrayList<Integer> tokenIndices = new ArrayList<Integer>();
  private @Nullable Integer anchorTokenIndex = null;
  private @Nullable UUID tokenizationUUID;

  /**
   * Starts with every required property. Only setTokenizationUUID removes an entry, and only
   * clear() puts it back, so once set the UUID cannot be unset except by clear().
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  /**
   * Sets the value of {@code textSpan}.
   */
  public FlatTokenGrouping.Builder setTextSpan(FlatTextSpan textSpan) {
    this.textSpan = Preconditions.checkNotNull(textSpan);
    return (FlatTokenGrouping.Builder) this;
  }

  /**
   * Sets {@code textSpan} to the contained value, or unsets it if the optional is empty.
   */
  public FlatTokenGrouping.Builder setTextSpan(Optional<? extends FlatTextSpan> textSpan) {
    if (textSpan.isPresent()) {
      return setTextSpan(textSpan.get());
    } else {
      return clearTextSpan();
    }
  }

  public FlatTokenGrouping.Builder setNullableTextSpan(@Nullable FlatTextSpan textSpan) {
    if (textSpan != null) {
      return setTextSpan(textSpan);
    } else {
      return clearTextSpan();
    }
  }

  /**
   * Applies the specified mapping function to the value of {@code textSpan} and reassigns the result back to {@code textSpan}.
   */
  public FlatTokenGrouping.Builder mapTextSpan(UnaryOperator<FlatTextSpan> mapper) {
    // An empty textSpan stays empty. If the mapper returns null, Optional.map yields empty and the
    // attribute is cleared.
    return setTextSpan(getTextSpan().map(mapper));
  }

  /**
   * Unsets {@code textSpan} attribute.
   */
  public FlatTokenGrouping.Builder clearTextSpan() {
    textSpan = null;
    return (FlatTokenGrouping.Builder) this;
  }

  /**
   * @return the value of {@code textSpan} attribute, {@code Optional.empty()} if not set
   */
  public Optional<FlatTextSpan> getTextSpan() {
    return Optional.ofNullable(textSpan);
  }

  /**
   * Adds one element to {@link FlatTokenGrouping#getTokenIndices() tokenIndices} list.
   * @param element A tokenIndices element
   * @return {@code this} builder for use in a chained invocation
   */
  public FlatTokenGrouping.Builder addTokenIndices(int element) {
    tokenIndices.add(element);
    return (FlatTokenGrouping.Builder) this;
  }

  /**
   * Adds elements to {@link FlatTokenGrouping#getTokenIndices() tokenIndices} list.
   * @param elements An array of tokenIndices elements
   * @return {@code this} builder for use in a chained invocation
   */
  public FlatTokenGrouping.Builder addTokenIndices(int... elements) {
    // Reserves room for the whole array once. A null array throws NullPointerException here,
    // before anything is added.
    tokenIndices.ensureCapacity(tokenIndices.size() + elements.length);
    for (int element : elements) {
      addTokenIndices(element);
    }
    return (FlatTokenGrouping.Builder) this;
  }

  /**
   * Adds all elements to {@link FlatTokenGrouping#getTokenIndices() tokenIndices} list.
   * @param elements An iterable of tokenIndices elements
   * @return {@code this} builder for use in a chained invocation
   */
  public FlatTokenGrouping.Builder addAllTokenIndices(Iterable<? extends Integer> elements) {
    // Only a Collection has a known size to reserve; other iterables grow the list as they go.
    if (elements instanceof Collection<?>) {
      tokenIndices.ensureCapacity(tokenIndices.size() + ((Collection<?>) elements).size());
    }

    // Each element is unboxed, so a null element throws NullPointerException and leaves the
    // earlier elements added.
    for (int element : elements) {
      addTokenIndices(element);
    }
    return (FlatTokenGrouping.Builder) this;
  }

  /**
   * Mutate the {@link FlatTokenGrouping#getTokenIndices() tokenIndices} list.
   * @param mutator A mutator that can add to the list the builder is filling. {@code this} builder for use in a chained invocation
   */
  public FlatTokenGrouping.Builder mutateTokenIndices(Consumer<? super List<Integer>> mutator) {
    // Additions made by the mutator go through addTokenIndices, while removals act on the
    // builder's list directly.
    mutator.accept(new CheckedList<Integer>(tokenIndices, this::addTokenIndices));
    return (FlatTokenGrouping.Builder) this;
  }

  /**
   * Clears {@link FlatTokenGrouping#getTokenIndices() tokenIndices} list.
   * @return {@code this} builder for use in a chained invocation
   */
  public FlatTokenGrouping.Builder clearTokenIndices() {
    tokenIndices.clear();
    return (FlatTokenGrouping.Builder) this;
  }

  /**
   * @return an unmodifiable view of {@code tokenIndices}
   */
  public List<Integer> getTokenIndices() {
    // This is a read-only view, not a copy, so it shows later changes made through this builder.
    return Collections.unmodifiableList(tokenIndices);
  }

  /**
   * Initializes the value for the {@link FlatTokenGrouping#getAnchorTokenIndex() anchorTokenIndex} attribute.
   * @param anchorTokenIndex The value for anchorTokenIndex
   * @return {@code this} builder for use in a chained invocation
   */
  public FlatTokenGrouping.Builder setAnchorTokenIndex(int anchorTokenIndex) {
    this.anchorTokenIndex = anchorTokenIndex;
    return (FlatTokenGrouping.Builder) this;
  }

  /**
   * Initializes the optional value {@link FlatTokenGrouping#getAnchorTokenIndex() anchorTokenIndex} to anchorTokenIndex.
   * @param anchorTokenIndex The value for anchorTokenIndex
   * @return {@code this} builder for use in a chained invocation
   */
  public FlatTokenGrouping.Builder setAnchorTokenIndex(Optional<? extends Integer> anchorTokenIndex) {
    if (anchorTokenIndex.isPresent()) {
      return setAnchorTokenIndex(anchorTokenIndex.get().intValue());
    } else {
      return clearAnchorTokenIndex();
    }
  }

  public FlatTokenGrouping.Builder setNullableAnchorTokenIndex(@Nullable Integer anchorTokenIndex) {
    if (anchorTokenIndex != null) {
      return setAnchorTokenIndex(anchorTokenIndex.intValue());
    } else {
      return clearAnchorTokenIndex();
    }
  }

  /**
   * Applies the specified mapping function to the value of {@code anchorTokenIndex} and reassigns the result back to {@code anchorTokenIndex}.
   */
  public FlatTokenGrouping.Builder mapAnchorTokenIndex(UnaryOperator<Integer> mapper) {
    // An unset anchor stays unset, and a null result from the mapper clears it.
    return setAnchorTokenIndex(getAnchorTokenIndex().map(mapper));
  }

  /**
   * Unsets {@code anchorTokenIndex} attribute.
   */
  public FlatTokenGrouping.Builder clearAnchorTokenIndex() {
    anchorTokenIndex = null;
    return (FlatTokenGrouping.Builder) this;
  }

  /**
   * @return the value of {@code anchorTokenIndex} attribute, {@code Optional.empty()} if not set
   */
  public Optional<Integer> getAnchorTokenIndex() {
    return Optional.ofNullable(anchorTokenIndex);
  }

  /**
   * Initializes the value for the {@link FlatTokenGrouping#getTokenizationUUID() tokenizationUUID} attribute.
   * @param tokenizationUUID The value for tokenizationUUID 
   * @return {@code this} builder for use in a chained invocation
   */
  public FlatTokenGrouping.Builder setTokenizationUUID(UUID tokenizationUUID) {
    this.tokenizationUUID = Preconditions.checkNotNull(tokenizationUUID);
    _unsetProperties.remove(Property.TOKENIZATION_UUID);
    return (FlatTokenGrouping.Builder) this;
  }

  /**
   * Applies the specified mapping function to the value of {@code tokenizationUUID} and reassigns the result back to {@code tokenizationUUID}.
   */
  public FlatTokenGrouping.Builder mapTokenizationUUID(UnaryOperator<UUID> mapper) {
    Preconditions.checkNotNull(mapper);
    // Throws IllegalStateException if the UUID is unset, and NullPointerException if the mapper
    // returns null.
    return setTokenizationUUID(mapper.apply(getTokenizationUUID()));
  }

  /**
   * @return the value of the {@code tokenizationUUID} attribute
   * @throws IllegalStateException if the value was not set
   */
  public UUID getTokenizationUUID() {
    Preconditions.checkState(!_unsetProperties.contains(Property.TOKENIZATION_UUID), "tokenizationUUID not set");
    return tokenizationUUID;
  }

  /**
   * Copy abstract value type
   * @return {@code this} builder for use in a chained invocation
   */
  public FlatTokenGrouping.Builder mergeFrom(FlatTokenGrouping value) {
    // The token indices are appended to any already in this builder, not replaced. An empty
    // textSpan or anchorTokenIndex in value clears the one here.
    setTextSpan(value.getTextSpan());
    addAllTokenIndices(value.getTokenIndices());
    setAnchorTokenIndex(value.getAnchorTokenIndex());
    setTokenizationUUID(value.getTokenizationUUID());
    return (FlatTokenGrouping.Builder) this;
  }

  public FlatTokenGrouping.Builder mergeFrom(FlatTokenGrouping.Builder template) {
    // The cast reaches the template's private fields, which are declared on this base class.
    EnumSet<Property> _templateUnset = ((FlatTokenGrouping_Builder) template)._unsetProperties;
    // When the template's UUID is unset, reading it would throw IllegalStateException, so that
    // branch skips it and leaves this builder's UUID as it was.
    if (_templateUnset.contains(Property.TOKENIZATION_UUID)) {
      setTextSpan(template.getTextSpan());
      // Reads the field directly instead of through the getter, which would add an unmodifiable
      // wrapper.
      addAllTokenIndices(((FlatTokenGrouping_Builder) template).tokenIndices);
      setAnchorTokenIndex(template.getAnchorTokenIndex());
    } else {
      setTextSpan(template.getTextSpan());
      addAllTokenIndices(((FlatTokenGrouping_Builder) template).tokenIndices);
      setAnchorTokenIndex(template.getAnchorTokenIndex());
      setTokenizationUUID(template.getTokenizationUUID());
    }
    return (FlatTokenGrouping.Builder) this;
  }

  /**
   * Resets the FlatTokenGrouping.Builder to its initial state.
   * @return {@code this} builder for use in a chained invocation
   */
  public FlatTokenGrouping.Builder clear() {
    // Default values come from a fresh builder, so the field initializers stay the only place that
    // defines them.
    FlatTokenGrouping_Builder _template = new FlatTokenGrouping.Builder();
    this.textSpan = _template.textSpan;
    // The list and the unset set are final, so they are reset in place rather than replaced.
    this.tokenIndices.clear();
    this.anchorTokenIndex = _template.anchorTokenIndex;
    this.tokenizationUUID = _template.tokenizationUUID;
    this._unsetProperties.clear();
    this._unsetProperties.addAll(_template._unsetProperties);
    return (FlatTokenGrouping.Builder) this;
  }

  /**
   * Builds a new {@link FlatTokenGrouping FlatTokenGrouping}.
   * @return An immutable instance of FlatTokenGrouping
   * @throws IllegalStateException if any required attributes are missing
   */
  public FlatTokenGrouping build() {
    // Fails while tokenizationUUID has not been set, for example after new Builder().build().
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    return new Value(this);
  }

  private static final class Value extends FlatTokenGrouping {
    private final @Nullable FlatTextSpan textSpan;
    private final List<Integer> tokenIndices;
    private final @Nullable Integer anchorTokenIndex;
    private final UUID tokenizationUUID;

    private Value(FlatTokenGrouping_Builder builder) {
      this.textSpan = builder.textSpan;
      // Takes a snapshot, so later changes to the builder's list do not reach the built value.
      this.tokenIndices = ImmutableList.copyOf(builder.tokenIndices);
      this.anchorTokenIndex = builder.anchorTokenIndex;
      this.tokenizationUUID = builder.tokenizationUUID;
    }

    /**
     * @return The value of the {@code textSpan} attribute
     */
    @Override
    public Optional<FlatTextSpan> getTextSpan() {
      return Optional.ofNullable(textSpan);
    }

    /**
     * @return The value of the {@code tokenIndices} attribute
     */
    @Override
    public List<Integer> getTokenIndices() {
      return tokenIndices;
    }

    /**
     * @return The value of the {@code anchorTokenIndex} attribute
     */
    @Override
    public Optional<Integer> getAnchorTokenIndex() {
      return Optional.ofNullable(anchorTokenIndex);
    }

    /**
     * @return The value of the {@code tokenizationUUID} attribute
     */
    @Override
    public UUID getTokenizationUUID() {
      return tokenizationUUID;
    }

    /**
     * This instance is equal to other built instances that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object obj) {
      // A Partial never equals a Value, even when every attribute matches.
      if (!(obj instanceof Value)) {
        return false;
      }
      Value other = (Value) obj;
      return (Objects.equals(textSpan, other.textSpan))
          && (Objects.equals(tokenIndices, other.tokenIndices))
          && (Objects.equals(anchorTokenIndex, other.anchorTokenIndex))
          && (Objects.equals(tokenizationUUID, other.tokenizationUUID));
    }

    /**
     * Computes a hash code from the attribute values.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      return Objects.hash(textSpan, tokenIndices, anchorTokenIndex, tokenizationUUID);
    }

    /**
     * Prints the immutable value {@code FlatTokenGrouping} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      // The joiner skips nulls, so absent optional attributes are left out entirely. For example,
      // a grouping with only indices [1, 2] and a UUID prints as
      // "FlatTokenGrouping{tokenIndices=[1, 2], tokenizationUUID=...}".
      return "FlatTokenGrouping{"
          + FlatTokenGrouping_Builder.COMMA_JOINER.join(
              textSpan != null ? "textSpan=" + textSpan : null,
              "tokenIndices=" + tokenIndices, 
              anchorTokenIndex != null ? "anchorTokenIndex=" + anchorTokenIndex : null,
              "tokenizationUUID=" + tokenizationUUID)
          + "}";
    }
  }

  /**
   * Builds an instance without checking required attributes; visible for testing.
   */
  @VisibleForTesting
  public FlatTokenGrouping buildPartial() {
    return new FlatTokenGrouping_Builder.Partial(this);
  }

  /**
   * Result of buildPartial(). It may lack tokenizationUUID, and it records which properties were
   * unset when it was built.
   */
  private static final class Partial extends FlatTokenGrouping {
    private final @Nullable FlatTextSpan textSpan;
    private final List<Integer> tokenIndices;
    private final @Nullable Integer anchorTokenIndex;
    private final UUID tokenizationUUID;
    private final EnumSet<Property> _unsetProperties;

    Partial(FlatTokenGrouping_Builder builder) {
      this.textSpan = builder.textSpan;
      this.tokenIndices = ImmutableList.copyOf(builder.tokenIndices);
      this.anchorTokenIndex = builder.anchorTokenIndex;
      this.tokenizationUUID = builder.tokenizationUUID;
      // Cloned so that setting the UUID on the builder later does not change this instance.
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public Optional<FlatTextSpan> getTextSpan() {
      return Optional.ofNullable(textSpan);
    }

    @Override
    public List<Integer> getTokenIndices() {
      return tokenIndices;
    }

    @Override
    public Optional<Integer> getAnchorTokenIndex() {
      return Optional.ofNullable(anchorTokenIndex);
    }

    @Override
    public UUID getTokenizationUUID() {
      // An unset UUID throws UnsupportedOperationException instead of returning null.
      if (!_unsetProperties.contains(Property.TOKENIZATION_UUID)) {
        return tokenizationUUID;
      }
      throw new UnsupportedOperationException("tokenizationUUID not set");
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof Partial)) {
        return false;
      }
      Partial other = (Partial) obj;
      // Unset properties are part of equality, so two partials with the same values but different
      // unset sets are not equal.
      return (Objects.equals(textSpan, other.textSpan))
          && (Objects.equals(tokenIndices, other.tokenIndices))
          && (Objects.equals(anchorTokenIndex, other.anchorTokenIndex))
          && (Objects.equals(tokenizationUUID, other.tokenizationUUID))
          && (Objects.equals(_unsetProperties, other._unsetProperties));
    }

    @Override
    public int hashCode() {
      return Objects.hash(textSpan, tokenIndices, anchorTokenIndex, tokenizationUUID, _unsetProperties);
    }

    @Override
    public String toString() {
      return "partial FlatTokenGrouping{"
          + FlatTokenGrouping_Builder.COMMA_JOINER.join(
              textSpan != null ? "textSpan=" + textSpan : null,
              "tokenIndices=" + tokenIndices, 
              anchorTokenIndex != null ? "anchorTokenIndex=" + anchorTokenIndex : null,
              !_unsetProperties.contains(Property.TOKENIZATION_UUID) ? "tokenizationUUID=" + tokenizationUUID : null)
          + "}";
    }
  }

  /**
   * List view over the builder's list in which every insertion goes through the given add
   * callback. This keeps each element on the same path as addTokenIndices.
   */
  private static class CheckedList<E> extends AbstractList<E> implements RandomAccess {
    private final List<E> list;
    private final Consumer<E> add;
    CheckedList(List<E> list, Consumer<E> add) {
      this.list = list;
      this.add = add;
    }
    @Override public int size() { return list.size(); }
    @Override public E get(int index) { return list.get(index); }
    // Appends the element through add, then moves it from the end into the given slot.
    @Override public E set(int index, E element) { add.accept(element); return list.set(index, list.remove(list.size() - 1)); }
    // Appends the element through add, then moves it from the end to the given index.
    @Override public void add(int index, E element) { int endIndex = list.size(); add.accept(element);
        // endIndex is taken before the callback appends, so it is the new element's position. If
        // index already equals endIndex, the element is in place and nothing is moved.
        if (index != endIndex) list.add(index, list.remove(endIndex)); }
    @Override public E remove(int index) { return list.remove(index); }
    @Override public void clear() { list.clear(); }
    @Override protected void removeRange(int fromIndex, int toIndex) { list.subList(fromIndex, toIndex).clear(); }
  }
}
