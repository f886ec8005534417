package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import io.caldevo.dictum.DictumTokenGrouping.Builder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

/**
 * Base for DictumTokenGrouping.Builder, which extends it; every setter returns this cast to
 * Builder so calls can chain. Only tokenizationUUID is required before build. textSpan,
 * anchorTokenIndex and anchorToken may stay empty, the lists may stay empty, and tokenization is a
 * nested builder that must itself be buildable.
 */
abstract class DictumTokenGrouping_Builder {

  public static Builder from(DictumTokenGrouping value) {
    return new Builder().mergeFrom(value);
  }

  /**
   * Refers to character indices.
   */
  
  private FlatTextSpan textSpan = null;

  /**
   * Indices of the grouped {@link Token}s.
   */
  
  private final ArrayList<Integer> tokenIndices = new ArrayList<>();

  /**
   * Index of the token considered the "anchor" or "head" token.
   */
  
  private Integer anchorTokenIndex = null;

  /**
   * The universally identifying UUID of the contained {@link Tokenization}.
   */
  
  private UUID tokenizationUUID;

  /**
   * List of {@link Token}s indexed by {@link #tokenIndices}
   */
  
  private final ArrayList<Token> tokens = new ArrayList<>();

  /**
   * Token considered the "anchor" or "head" token, as indexed by {@link #anchorTokenIndex}.
   */
  
  private Token anchorToken = null;

  /**
   * Builder for the contained {@link Tokenization}.
   */
  
  private final Tokenization.Builder tokenization = new Tokenization.Builder();
  /**
   * Required properties still missing. It starts full, and only setTokenizationUUID removes from
   * it. build refuses while it is non-empty, and clear refills it.
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  /**
   * Sets or replaces the contents of the {@link #textSpan} field.
   * Refers to character indices.
   *
   * @param textSpan the value to be set.
   */
  public Builder setTextSpan(FlatTextSpan textSpan) {
    this.textSpan = Preconditions.checkNotNull(textSpan);
    return (Builder) this;
  }

  /**
   * Sets or replaces the contents of the {@link #textSpan} field.
   * Refers to character indices.
   *
   * @param textSpan the value to be set
   */
  public Builder setTextSpan(java.util.Optional<? extends FlatTextSpan> textSpan) {
    if (textSpan.isPresent()) {
      return setTextSpan(textSpan.get());
    } else {
      return clearTextSpan();
    }
  }

  /**
   * Sets or replaces the contents of the {@link #textSpan} field.
   * Refers to character indices.
   *
   * @param textSpan the value to be set
   */
  public Builder setNullableTextSpan(@Nullable FlatTextSpan textSpan) {
    if (textSpan != null) {
      return setTextSpan(textSpan);
    } else {
      return clearTextSpan();
    }
  }

  /**
   * Maps a mapper through {@link #textSpan}
   *
   * @param mapper a mapper function
   */
  public Builder mapTextSpan(java.util.function.UnaryOperator<FlatTextSpan> mapper) {
    // If textSpan is unset, the mapper is not called. If the mapper returns null, Optional.map
    // yields empty and the field is cleared.
    return setTextSpan(getTextSpan().map(mapper));
  }

  /**
   * Clears the textSpan field.
   * Refers to character indices.
   */
  public Builder clearTextSpan() {
    this.textSpan = null;
    return (Builder) this;
  }

  /**
   * Returns the {@link #textSpan} field, empty if it has not been set.
   * Refers to character indices.
   */
  public java.util.Optional<FlatTextSpan> getTextSpan() {
    return java.util.Optional.ofNullable(this.textSpan);
  }

  /**
   * Adds an element to {@link #tokenIndices}.
   */
  public Builder addTokenIndices(int element) {
    this.tokenIndices.add(element);
    return (Builder) this;
  }

  /**
   * Adds all elements of the Array to the {@link #tokenIndices} list.
   * Compatibility with varargs.
   * @param elements to add to the list
   */
  public Builder addTokenIndices(int... elements) {
    // Pre-sizes to the final count so the loop grows the list at most once.
    this.tokenIndices.ensureCapacity(this.tokenIndices.size() + elements.length);

    for (int element : elements) {
      addTokenIndices(element);
    }
    return (Builder) this;
  }

  /**
   * Adds all elements of the Iterable to the {@link #tokenIndices} list.
   * @param elements to add to the list
   */
  public Builder addAllTokenIndices(Iterable<? extends Integer> elements) {
    // Only a Collection reports its size up front; other iterables grow the list as they go.
    if (elements instanceof Collection) {
      this.tokenIndices.ensureCapacity(this.tokenIndices.size() + ((Collection) elements).size());
    }

    // Each element is unboxed to int. A null in the iterable throws NullPointerException partway
    // through, with the elements before it already added.
    for (int element : elements) {
      addTokenIndices(element);
    }
    return (Builder) this;
  }

  /**
   * Applies a mutator to the {@link #tokenIndices} list.
   *
   * @param mutator a mutator
   */
  public Builder mutateTokenIndices(Consumer<? super java.util.List<Integer>> mutator) {
    // The mutator gets the live list, not a copy, and anything it adds bypasses the add methods. A
    // null left in the list makes build fail, since ImmutableList.copyOf rejects null elements.
    mutator.accept(this.tokenIndices);
    return (Builder) this;
  }

  /**
   * Clears the {@link #tokenIndices} to the default, empty list.
   */
  public Builder clearTokenIndices() {
    this.tokenIndices.clear();
    return (Builder) this;
  }

  /**
   * Returns an unmodifiable view of the list configured to be returned
   * by builders and built values for the {@link #tokenIndices} field.
   * Indices of the grouped {@link Token}s.
   */
  public java.util.List<Integer> getTokenIndices() {
    // The view is live: later builder changes show through it, and writes through it throw
    // UnsupportedOperationException.
    return Collections.unmodifiableList(this.tokenIndices);
  }


  /**
   * Sets or replaces the contents of the {@link #anchorTokenIndex} field.
   * Index of the token considered the "anchor" or "head" token.
   *
   * @param anchorTokenIndex the value to be set.
   */
  public Builder setAnchorTokenIndex(int anchorTokenIndex) {
    this.anchorTokenIndex = anchorTokenIndex;
    return (Builder) this;
  }

  /**
   * Sets or replaces the contents of the {@link #anchorTokenIndex} field.
   * Index of the token considered the "anchor" or "head" token.
   *
   * @param anchorTokenIndex the value to be set
   */
  public Builder setAnchorTokenIndex(java.util.Optional<? extends Integer> anchorTokenIndex) {
    if (anchorTokenIndex.isPresent()) {
      return setAnchorTokenIndex(anchorTokenIndex.get());
    } else {
      return clearAnchorTokenIndex();
    }
  }

  /**
   * Sets or replaces the contents of the {@link #anchorTokenIndex} field.
   * Index of the token considered the "anchor" or "head" token.
   *
   * @param anchorTokenIndex the value to be set
   */
  public Builder setNullableAnchorTokenIndex(@Nullable Integer anchorTokenIndex) {
    if (anchorTokenIndex != null) {
      return setAnchorTokenIndex(anchorTokenIndex);
    } else {
      return clearAnchorTokenIndex();
    }
  }

  /**
   * Maps a mapper through {@link #anchorTokenIndex}
   *
   * @param mapper a mapper function
   */
  public Builder mapAnchorTokenIndex(java.util.function.UnaryOperator<Integer> mapper) {
    // If anchorTokenIndex is unset, the mapper is skipped; a null result clears the field.
    return setAnchorTokenIndex(getAnchorTokenIndex().map(mapper));
  }

  /**
   * Clears the anchorTokenIndex field.
   * Index of the token considered the "anchor" or "head" token.
   */
  public Builder clearAnchorTokenIndex() {
    this.anchorTokenIndex = null;
    return (Builder) this;
  }

  /**
   * Returns the {@link #anchorTokenIndex} field, empty if it has not been set.
   * Index of the token considered the "anchor" or "head" token.
   */
  public java.util.Optional<Integer> getAnchorTokenIndex() {
    return java.util.Optional.ofNullable(this.anchorTokenIndex);
  }


  /**
   * Sets or replaces the contents of the {@link #tokenizationUUID} field.
   * The universally identifying UUID of the contained {@link Tokenization}.
   *
   * @param tokenizationUUID the value to be set.
   */
  public Builder setTokenizationUUID(UUID tokenizationUUID) {
    // The null check runs before the property is marked set, so a null argument leaves
    // tokenizationUUID still unset.
    this.tokenizationUUID = Preconditions.checkNotNull(tokenizationUUID);
    _unsetProperties.remove(Property.TOKENIZATION_UUID);
    return (Builder) this;
  }

  /**
   * Maps a mapper through {@link #tokenizationUUID}
   *
   * @param mapper a mapper function
   */
  public Builder mapTokenizationUUID(java.util.function.UnaryOperator<UUID> mapper) {
    Preconditions.checkNotNull(mapper);
    // Unlike the optional fields, mapping needs a UUID already set, because getTokenizationUUID
    // throws IllegalStateException otherwise. A null result from the mapper is rejected by
    // setTokenizationUUID.
    return setTokenizationUUID(mapper.apply(getTokenizationUUID()));
  }

  /**
   * The universally identifying UUID of the contained {@link Tokenization}.
   */
  public UUID getTokenizationUUID() {
    // Throws instead of returning null, so a missing required value fails at the read.
    Preconditions.checkState(!_unsetProperties.contains(Property.TOKENIZATION_UUID), "tokenizationUUID not set");
    return tokenizationUUID;
  }

  /**
   * Adds an element to {@link #tokens}.
   */
  public Builder addTokens(Token element) {
    this.tokens.add(Preconditions.checkNotNull(element));
    return (Builder) this;
  }

  /**
   * Adds all elements of the Array to the {@link #tokens} list.
   * Compatibility with varargs.
   * @param elements to add to the list
   */
  public Builder addTokens(Token... elements) {
    this.tokens.ensureCapacity(this.tokens.size() + elements.length);

    for (Token element : elements) {
      addTokens(element);
    }
    return (Builder) this;
  }

  /**
   * Adds all elements of the Iterable to the {@link #tokens} list.
   * @param elements to add to the list
   */
  public Builder addAllTokens(Iterable<? extends Token> elements) {
    if (elements instanceof Collection) {
      this.tokens.ensureCapacity(this.tokens.size() + ((Collection) elements).size());
    }

    for (Token element : elements) {
      addTokens(element);
    }
    return (Builder) this;
  }

  /**
   * Applies a mutator to the {@link #tokens} list.
   *
   * @param mutator a mutator
   */
  public Builder mutateTokens(Consumer<? super java.util.List<Token>> mutator) {
    // Same as for tokenIndices: a null added here skips the check in addTokens and surfaces only
    // at build or buildPartial.
    mutator.accept(this.tokens);
    return (Builder) this;
  }

  /**
   * Clears the {@link #tokens} to the default, empty list.
   */
  public Builder clearTokens() {
    this.tokens.clear();
    return (Builder) this;
  }

  /**
   * Returns an unmodifiable view of the list configured to be returned
   * by builders and built values for the {@link #tokens} field.
   * List of {@link Token}s indexed by {@link #tokenIndices}
   */
  public java.util.List<Token> getTokens() {
    return Collections.unmodifiableList(this.tokens);
  }


  /**
   * Sets or replaces the contents of the {@link #anchorToken} field.
   * Token considered the "anchor" or "head" token, as indexed by {@link #anchorTokenIndex}.
   *
   * @param anchorToken the value to be set.
   */
  public Builder setAnchorToken(Token anchorToken) {
    this.anchorToken = Preconditions.checkNotNull(anchorToken);
    return (Builder) this;
  }

  /**
   * Sets or replaces the contents of the {@link #anchorToken} field.
   * Token considered the "anchor" or "head" token, as indexed by {@link #anchorTokenIndex}.
   *
   * @param anchorToken the value to be set
   */
  public Builder setAnchorToken(java.util.Optional<? extends Token> anchorToken) {
    if (anchorToken.isPresent()) {
      return setAnchorToken(anchorToken.get());
    } else {
      return clearAnchorToken();
    }
  }

  /**
   * Sets or replaces the contents of the {@link #anchorToken} field.
   * Token considered the "anchor" or "head" token, as indexed by {@link #anchorTokenIndex}.
   *
   * @param anchorToken the value to be set
   */
  public Builder setNullableAnchorToken(@Nullable Token anchorToken) {
    if (anchorToken != null) {
      return setAnchorToken(anchorToken);
    } else {
      return clearAnchorToken();
    }
  }

  /**
   * Maps a mapper through {@link #anchorToken}
   *
   * @param mapper a mapper function
   */
  public Builder mapAnchorToken(java.util.function.UnaryOperator<Token> mapper) {
    // If anchorToken is unset, the mapper is skipped; a null result clears the field.
    return setAnchorToken(getAnchorToken().map(mapper));
  }

  /**
   * Clears the anchorToken field.
   * Token considered the "anchor" or "head" token, as indexed by {@link #anchorTokenIndex}.
   */
  public Builder clearAnchorToken() {
    this.anchorToken = null;
    return (Builder) this;
  }

  /**
   * Returns the {@link #anchorToken} field, empty if it has not been set.
   * Token considered the "anchor" or "head" token, as indexed by {@link #anchorTokenIndex}.
   */
  public java.util.Optional<Token> getAnchorToken() {
    return java.util.Optional.ofNullable(this.anchorToken);
  }


  /**
   * Replaces the contents of the current {@link #tokenization} builder
   * with the given instance.
   *
   * @param tokenization a new instance
   */
  public Builder setTokenization(Tokenization tokenization) {
    // Clearing first makes this a replacement rather than a merge. The null check runs after the
    // clear, so a null argument throws with the nested builder already emptied.
    this.tokenization.clear();
    this.tokenization.mergeFrom(Preconditions.checkNotNull(tokenization));
    return (Builder) this;
  }

  /**
   * Replaces the contents of the current {@link #tokenization} builder
   * with the value built from the given builder.
   *
   * @param builder a builder whose built value is copied
   */
  public Builder setTokenization(Tokenization.Builder builder) {
    // The given builder is built, not kept. It must be complete enough to build, and later changes
    // to it do not reach this one.
    return setTokenization(builder.build());
  }

  /**
   * Applies the given {@code mutator} directly to the contained
   * {@link #tokenization} instance.
   *
   * @param mutator a mutation to apply
   */
  public Builder mutateTokenization(Consumer<Tokenization.Builder> mutator) {
    // The mutator receives the live nested builder, so its changes apply here directly.
    mutator.accept(tokenization);
    return (Builder) this;
  }

  /**
   * Returns the builder used to define the value of the {@link #tokenization} property.
   *
   * @return a nested builder instance
   */
  public Tokenization.Builder getTokenizationBuilder() {
    // The nested builder is shared, not copied. Changes made through it show up in the next build.
    return this.tokenization;
  }


  /**
   * Copies values from the given {@code value}.
   *
   * <p>If a property is set both in this builder and in the given {@code value},
   * the value in the builder will be replaced by the value from the {@code value}.
   * If the property is a collection, it will be concatenated instead.
   *
   * @param value instance to copy properties from
   */
  public Builder mergeFrom(DictumTokenGrouping value) {
    // An empty Optional from value clears the matching field here rather than keeping the
    // builder's value. Both lists are appended to, and the nested tokenization is merged, not
    // replaced. For example, merging a value whose tokenIndices are [4, 5] into a builder holding
    // [1] gives [1, 4, 5].
    this.setTextSpan(value.getTextSpan());
    this.addAllTokenIndices(value.getTokenIndices());
    this.setAnchorTokenIndex(value.getAnchorTokenIndex());
    // The UUID is read unconditionally. Merging a partial value built without one throws
    // UnsupportedOperationException here, after the earlier fields have already been copied.
    this.setTokenizationUUID(value.getTokenizationUUID());
    this.addAllTokens(value.getTokens());
    this.setAnchorToken(value.getAnchorToken());
    this.tokenization.mergeFrom(value.getTokenization());
    return (Builder) this;
  }

  /**
   * Copies values from the given {@code template}.
   * Required properties not set in the template are left untouched.
   *
   * <p>If a property is set both in this builder and in the given {@code template},
   * the value in the builder will be replaced by the value from the {@code template}.
   * If the property is a collection, it will be concatenated instead.
   *
   * @param template instance to copy properties from
   */
  public Builder mergeFrom(DictumTokenGrouping.Builder template) {
    // Upcast to access _unsetProperties
    EnumSet<Property> _templateUnset = ((DictumTokenGrouping_Builder) template)._unsetProperties;
    // As in mergeFrom(value), an empty textSpan, anchorTokenIndex or anchorToken in the template
    // clears that field here.
    this.setTextSpan(template.getTextSpan());
    this.addAllTokenIndices(((DictumTokenGrouping_Builder) template).tokenIndices);
    this.setAnchorTokenIndex(template.getAnchorTokenIndex());
    // An unset UUID in the template is skipped. Its getter would throw IllegalStateException, and
    // skipping keeps any UUID already set here.
    if (!_templateUnset.contains(Property.TOKENIZATION_UUID)) {
      this.setTokenizationUUID(template.getTokenizationUUID());
    }
    this.addAllTokens(((DictumTokenGrouping_Builder) template).tokens);
    this.setAnchorToken(template.getAnchorToken());
    // Merges the template's nested builder into this one rather than replacing it.
    this.tokenization.mergeFrom(template.getTokenizationBuilder());
    return (Builder) this;
  }

  /**
   * Resets the state of this builder.
   */
  public Builder clear() {
    // A fresh builder supplies the defaults, so clear always matches the field initialisers.
    DictumTokenGrouping_Builder _template = new DictumTokenGrouping.Builder();
    this.textSpan = _template.textSpan;
    // The lists and the nested builder are final and are emptied in place, so views already
    // returned by the getters stay tied to them.
    this.tokenIndices.clear();
    this.anchorTokenIndex = _template.anchorTokenIndex;
    this.tokenizationUUID = _template.tokenizationUUID;
    this.tokens.clear();
    this.anchorToken = _template.anchorToken;
    this.tokenization.clear();
    // Refilled from the fresh builder, which holds every Property.
    _unsetProperties.clear();
    _unsetProperties.addAll(_template._unsetProperties);
    return (Builder) this;
  }

  /**
   * Returns a newly-created {@link DictumTokenGrouping} based on the contents of the {@code Builder}.
   * @throws IllegalStateException if any field lacks a default value and has not been set.
   */
  public DictumTokenGrouping build() {
    // The message names the missing properties through Property.toString, e.g. "Not set:
    // [tokenizationUUID]".
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    return new Value(this);
  }

  /**
   * Returns a newly-created partial {@link DictumTokenGrouping}
   * for use in unit tests. State checking will not be performed.
   * Unset required properties will throw an {@link UnsupportedOperationException}
   * when accessed via the partial object.
   */
  @VisibleForTesting
  public DictumTokenGrouping buildPartial() {
    // Skips the unset check; the nested tokenization is also built partially.
    return new Partial(this);
  }

  /**
   * skipNulls lets toString drop absent optional parts, which are passed as null.
   */
  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();

  /**
   * One constant per required property; its name is the field name used in error messages.
   */
  private static enum Property {
    


    TOKENIZATION_UUID("tokenizationUUID"),

    ;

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
   * Immutable result of build.
   */
  private static final class Value extends DictumTokenGrouping {
    private final FlatTextSpan textSpan;
    private final List<Integer> tokenIndices;
    private final Integer anchorTokenIndex;
    private final UUID tokenizationUUID;
    private final List<Token> tokens;
    private final Token anchorToken;
    private final Tokenization tokenization;

    private Value(DictumTokenGrouping_Builder builder) {
      this.textSpan = builder.textSpan;
      // ImmutableList.copyOf snapshots the lists, so later builder changes do not reach the value.
      // It also throws on null elements.
      this.tokenIndices = ImmutableList.copyOf(builder.tokenIndices);
      this.anchorTokenIndex = builder.anchorTokenIndex;
      this.tokenizationUUID = builder.tokenizationUUID;
      this.tokens = ImmutableList.copyOf(builder.tokens);
      this.anchorToken = builder.anchorToken;
      // Building the nested tokenization here makes build also fail when that builder is
      // incomplete.
      this.tokenization = builder.tokenization.build();
    }

    

    @Override
    public java.util.Optional<FlatTextSpan> getTextSpan() {
      return java.util.Optional.ofNullable(textSpan);
    }

    @Override
    public java.util.List<Integer> getTokenIndices() {
      return tokenIndices;
    }

    @Override
    public java.util.Optional<Integer> getAnchorTokenIndex() {
      return java.util.Optional.ofNullable(anchorTokenIndex);
    }

    @Override
    public UUID getTokenizationUUID() {
      return tokenizationUUID;
    }

    @Override
    public java.util.List<Token> getTokens() {
      return tokens;
    }

    @Override
    public java.util.Optional<Token> getAnchorToken() {
      return java.util.Optional.ofNullable(anchorToken);
    }

    @Override
    public Tokenization getTokenization() {
      return tokenization;
    }

    @Override
    public boolean equals(Object obj) {
      // Only another Value can be equal; a Partial with the same fields never is.
      if (!(obj instanceof Value)) {
        return false;
      }
      Value other = (Value) obj;
      return Objects.equals(textSpan, other.textSpan)
          && Objects.equals(tokenIndices, other.tokenIndices)
          && Objects.equals(anchorTokenIndex, other.anchorTokenIndex)
          && Objects.equals(tokenizationUUID, other.tokenizationUUID)
          && Objects.equals(tokens, other.tokens)
          && Objects.equals(anchorToken, other.anchorToken)
          && Objects.equals(tokenization, other.tokenization);
    }

    @Override
    public int hashCode() {
      return Objects.hash(textSpan, tokenIndices, anchorTokenIndex, tokenizationUUID, tokens, anchorToken, tokenization);
    }

    @Override
    public String toString() {
      // Absent optional fields are left out of the string rather than printed as empty.
      return "DictumTokenGrouping{" + COMMA_JOINER.join(
      textSpan != null ? "textSpan=" + textSpan : null,
      "tokenIndices=" + tokenIndices,
      anchorTokenIndex != null ? "anchorTokenIndex=" + anchorTokenIndex : null,
      "tokenizationUUID=" + tokenizationUUID,
      "tokens=" + tokens,
      anchorToken != null ? "anchorToken=" + anchorToken : null,
      "tokenization=" + tokenization) + "}";
    }
  }

  /**
   * Result of buildPartial. It holds the same fields plus a copy of the unset set, so reading an
   * unset required field fails instead of returning null.
   */
  private static final class Partial extends DictumTokenGrouping {
    private final FlatTextSpan textSpan;
    private final List<Integer> tokenIndices;
    private final Integer anchorTokenIndex;
    private final UUID tokenizationUUID;
    private final List<Token> tokens;
    private final Token anchorToken;
    private final Tokenization tokenization;
    private final EnumSet<Property> _unsetProperties;

    Partial(DictumTokenGrouping_Builder builder) {
      this.textSpan = builder.textSpan;
      this.tokenIndices = ImmutableList.copyOf(builder.tokenIndices);
      this.anchorTokenIndex = builder.anchorTokenIndex;
      this.tokenizationUUID = builder.tokenizationUUID;
      this.tokens = ImmutableList.copyOf(builder.tokens);
      this.anchorToken = builder.anchorToken;
      this.tokenization = builder.tokenization.buildPartial();
      // Cloned so later changes to the builder do not alter which fields this partial treats as
      // unset.
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public java.util.Optional<FlatTextSpan> getTextSpan() {
      return java.util.Optional.ofNullable(textSpan);
    }

    @Override
    public java.util.List<Integer> getTokenIndices() {
      return tokenIndices;
    }

    @Override
    public java.util.Optional<Integer> getAnchorTokenIndex() {
      return java.util.Optional.ofNullable(anchorTokenIndex);
    }

    @Override
    public UUID getTokenizationUUID() {
      // Throws UnsupportedOperationException here, where the builder's getter throws
      // IllegalStateException.
      if (_unsetProperties.contains(Property.TOKENIZATION_UUID)) throw new UnsupportedOperationException("tokenizationUUID not set");
      return tokenizationUUID;
    }

    @Override
    public java.util.List<Token> getTokens() {
      return tokens;
    }

    @Override
    public java.util.Optional<Token> getAnchorToken() {
      return java.util.Optional.ofNullable(anchorToken);
    }

    @Override
    public Tokenization getTokenization() {
      return tokenization;
    }

    @Override
    public boolean equals(Object obj) {
      // The unset set is part of equality, so a partial missing its UUID never equals one that has
      // it.
      if (!(obj instanceof Partial)) {
        return false;
      }
      Partial other = (Partial) obj;
      return Objects.equals(textSpan, other.textSpan)
          && Objects.equals(tokenIndices, other.tokenIndices)
          && Objects.equals(anchorTokenIndex, other.anchorTokenIndex)
          && Objects.equals(tokenizationUUID, other.tokenizationUUID)
          && Objects.equals(tokens, other.tokens)
          && Objects.equals(anchorToken, other.anchorToken)
          && Objects.equals(tokenization, other.tokenization)
          && Objects.equals(_unsetProperties, other._unsetProperties);
    }

    @Override
    public int hashCode() {
      return Objects.hash(textSpan, tokenIndices, anchorTokenIndex, tokenizationUUID, tokens, anchorToken, tokenization, _unsetProperties);
    }

    @Override
    public String toString() {
      return "partial DictumTokenGrouping{" + COMMA_JOINER.join(
      textSpan != null ? "textSpan=" + textSpan : null,
      "tokenIndices=" + tokenIndices,
      anchorTokenIndex != null ? "anchorTokenIndex=" + anchorTokenIndex : null,
      !_unsetProperties.contains(Property.TOKENIZATION_UUID) ? "tokenizationUUID=" + tokenizationUUID : null,
      "tokens=" + tokens,
      anchorToken != null ? "anchorToken=" + anchorToken : null,
      "tokenization=" + tokenization) + "}";
    }
  }
}
