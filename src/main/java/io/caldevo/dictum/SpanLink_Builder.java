package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

/**
 * Base for SpanLink.Builder. Optional attributes are null while absent, list attributes only grow
 * until cleared, and the two required attributes count as set only while absent from
 * _unsetProperties.
 */
abstract class SpanLink_Builder {
  /**
   * Initializes the value for the {@link SpanLink#getTextSpan() textSpan} attribute.
   * @param textSpan The value for textSpan 
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder setTextSpan(FlatTextSpan textSpan) {
    this.textSpan = Preconditions.checkNotNull(textSpan);
    // This cast holds only while every concrete subclass is SpanLink.Builder, and every chained
    // setter here relies on it.
    return (SpanLink.Builder) this;
  }

  /**
   * Initializes the optional value {@link SpanLink#getTextSpan() textSpan} to textSpan.
   * @param textSpan The value for textSpan
   * @return {@code this} builder for chained invocation
   */
  public SpanLink.Builder setTextSpan(Optional<? extends FlatTextSpan> textSpan) {
    if (textSpan.isPresent()) {
      return setTextSpan(textSpan.get());
    }
    return clearTextSpan();
  }

  /**
   * Initializes the optional value {@link SpanLink#getTextSpan() textSpan} to textSpan.
   * @param textSpan The value for textSpan
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder setNullableTextSpan(@Nullable FlatTextSpan textSpan) {
    if (textSpan != null) {
      return setTextSpan(textSpan);
    }
    return clearTextSpan();
  }

  /**
   * The mapper runs only when a value is present; if it returns null, Optional.map yields empty
   * and the attribute is cleared rather than rejected.
   */
  public SpanLink.Builder mapTextSpan(UnaryOperator<FlatTextSpan> mapper) {
    return setTextSpan(getTextSpan().map(mapper));
  }

  /**
   * Clears the value of the {@link SpanLink#getTextSpan() textSpan} attribute.
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder clearTextSpan() {
    textSpan = null;
    return (SpanLink.Builder) this;
  }

  /**
   * Returns the optional value of the {@link SpanLink#getTextSpan() textSpan} attribute.
   * @return The optional value of the {@code textSpan} attribute
   */
  public Optional<FlatTextSpan> getTextSpan() {
    return Optional.ofNullable(textSpan);
  }

  /**
   * Adds one element to {@link SpanLink#getTokenIndices() tokenIndices} list.
   * @param element A tokenIndices element
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder addTokenIndices(int element) {
    tokenIndices.add(element);
    return (SpanLink.Builder) this;
  }

  /**
   * Adds elements to {@link SpanLink#getTokenIndices() tokenIndices} list.
   * @param elements An array of tokenIndices elements
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder addTokenIndices(int... elements) {
    // Grows the backing array once up front instead of repeatedly inside the loop.
    tokenIndices.ensureCapacity(tokenIndices.size() + elements.length);
    for (int element : elements) {
      addTokenIndices(element);
    }
    return (SpanLink.Builder) this;
  }


  /**
   * Adds elements to {@link SpanLink#getTokenIndices() tokenIndices} list.
   * @param elements An iterable of tokenIndices elements
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder addAllTokenIndices(Iterable<? extends Integer> elements) {
    // Only a Collection reports its size ahead of time; any other Iterable grows the list as
    // elements arrive.
    if (elements instanceof Collection<?>) {
      tokenIndices.ensureCapacity(tokenIndices.size() + ((Collection<?>) elements).size());
    }
    // Unboxing to int makes a null element throw NullPointerException, and the elements before it
    // stay added.
    for (int element : elements) {
      addTokenIndices(element);
    }
    return (SpanLink.Builder) this;
  }

  /**
   * Applies {@code mutator} to the {@link SpanLink#getTokenIndices() tokenIndices} list.
   * @param mutator The mutation to apply to the list
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder mutateTokenIndices(Consumer<? super List<Integer>> mutator) {
    // The mutator gets the live list, so its changes skip the add methods. It must not insert
    // null, because ImmutableList.copyOf in build() would then throw.
    mutator.accept(tokenIndices);
    return (SpanLink.Builder) this;
  }

  /**
   * Clears the value of the {@link SpanLink#getTokenIndices() tokenIndices} attribute.
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder clearTokenIndices() {
    tokenIndices.clear();
    return (SpanLink.Builder) this;
  }

  public List<Integer> getTokenIndices() {
    // This is a read-only view, not a copy, so it shows later additions made through this builder.
    return Collections.unmodifiableList(tokenIndices);
  }

  /**
   * Initializes the value for the {@link SpanLink#getAnchorTokenIndex() anchorTokenIndex} attribute.
   * @param anchorTokenIndex The value for anchorTokenIndex 
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder setAnchorTokenIndex(int anchorTokenIndex) {
    // No range check is made here; a negative index is stored as given.
    this.anchorTokenIndex = anchorTokenIndex;
    return (SpanLink.Builder) this;
  }

  /**
   * Initializes the optional value {@link SpanLink#getAnchorTokenIndex() anchorTokenIndex} to anchorTokenIndex.
   * @param anchorTokenIndex The value for anchorTokenIndex
   * @return {@code this} builder for chained invocation
   */
  public SpanLink.Builder setAnchorTokenIndex(Optional<? extends Integer> anchorTokenIndex) {
    if (anchorTokenIndex.isPresent()) {
      return setAnchorTokenIndex(anchorTokenIndex.get());
    }
    return clearAnchorTokenIndex();
  }

  /**
   * Initializes the optional value {@link SpanLink#getAnchorTokenIndex() anchorTokenIndex} to anchorTokenIndex.
   * @param anchorTokenIndex The value for anchorTokenIndex
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder setNullableAnchorTokenIndex(@Nullable Integer anchorTokenIndex) {
    if (anchorTokenIndex != null) {
      return setAnchorTokenIndex(anchorTokenIndex);
    }
    return clearAnchorTokenIndex();
  }

  /**
   * As with mapTextSpan, a mapper that returns null clears the index.
   */
  public SpanLink.Builder mapAnchorTokenIndex(UnaryOperator<Integer> mapper) {
    return setAnchorTokenIndex(getAnchorTokenIndex().map(mapper));
  }

  /**
   * Clears the value of the {@link SpanLink#getAnchorTokenIndex() anchorTokenIndex} attribute.
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder clearAnchorTokenIndex() {
    anchorTokenIndex = null;
    return (SpanLink.Builder) this;
  }

  /**
   * Returns the optional value of the {@link SpanLink#getAnchorTokenIndex() anchorTokenIndex} attribute.
   * @return The optional value of the {@code anchorTokenIndex} attribute
   */
  public Optional<Integer> getAnchorTokenIndex() {
    return Optional.ofNullable(anchorTokenIndex);
  }

  /**
   * Initializes the value for the {@link SpanLink#getTokenizationUUID() tokenizationUUID} attribute.
   * @param tokenizationUUID The value for tokenizationUUID 
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder setTokenizationUUID(UUID tokenizationUUID) {
    this.tokenizationUUID = Preconditions.checkNotNull(tokenizationUUID);
    // Marking the attribute as set is what lets build() succeed; assigning the field alone would
    // not.
    _unsetProperties.remove(Property.TOKENIZATION_UUID);
    return (SpanLink.Builder) this;
  }

  public SpanLink.Builder mapTokenizationUUID(UnaryOperator<UUID> mapper) {
    // The mapper is checked first so that a null mapper throws NullPointerException even when the
    // UUID is unset. A null result throws in setTokenizationUUID and leaves the old value in
    // place.
    Preconditions.checkNotNull(mapper);
    return setTokenizationUUID(mapper.apply(getTokenizationUUID()));
  }

  /**
   * Returns the value of the {@link SpanLink#getTokenizationUUID() tokenizationUUID} attribute. If the
   * attribute is unset, an
   * {@link IllegalStateException} will be thrown.
   *
   * @return the value of the {@code tokenizationUUID} attribute
   * @throws IllegalStateException if the value of the attribute is not set
   */
  public UUID getTokenizationUUID() {
    // Set-ness is read from _unsetProperties, not from a null field.
    Preconditions.checkState(!_unsetProperties.contains(Property.TOKENIZATION_UUID),
        "tokenizationUUID not set");
    return tokenizationUUID;
  }

  /**
   * Adds one element to {@link SpanLink#getTokens() tokens} list.
   * @param element A tokens element
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder addTokens(Token element) {
    // A null token is rejected. In the varargs and Iterable forms, the tokens before a null stay
    // added.
    tokens.add(Preconditions.checkNotNull(element));
    return (SpanLink.Builder) this;
  }

  /**
   * Adds elements to {@link SpanLink#getTokens() tokens} list.
   * @param elements An array of tokens elements
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder addTokens(Token... elements) {
    tokens.ensureCapacity(tokens.size() + elements.length);
    for (Token element : elements) {
      addTokens(element);
    }
    return (SpanLink.Builder) this;
  }


  /**
   * Adds elements to {@link SpanLink#getTokens() tokens} list.
   * @param elements An iterable of tokens elements
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder addAllTokens(Iterable<? extends Token> elements) {
    if (elements instanceof Collection<?>) {
      tokens.ensureCapacity(tokens.size() + ((Collection<?>) elements).size());
    }
    for (Token element : elements) {
      addTokens(element);
    }
    return (SpanLink.Builder) this;
  }

  /**
   * Applies {@code mutator} to the {@link SpanLink#getTokens() tokens} list.
   * @param mutator The mutation to apply to the list
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder mutateTokens(Consumer<? super List<Token>> mutator) {
    mutator.accept(tokens);
    return (SpanLink.Builder) this;
  }

  /**
   * Clears the value of the {@link SpanLink#getTokens() tokens} attribute.
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder clearTokens() {
    tokens.clear();
    return (SpanLink.Builder) this;
  }

  public List<Token> getTokens() {
    return Collections.unmodifiableList(tokens);
  }

  /**
   * Initializes the value for the {@link SpanLink#getAnchorToken() anchorToken} attribute.
   * @param anchorToken The value for anchorToken 
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder setAnchorToken(Token anchorToken) {
    this.anchorToken = Preconditions.checkNotNull(anchorToken);
    return (SpanLink.Builder) this;
  }

  /**
   * Initializes the optional value {@link SpanLink#getAnchorToken() anchorToken} to anchorToken.
   * @param anchorToken The value for anchorToken
   * @return {@code this} builder for chained invocation
   */
  public SpanLink.Builder setAnchorToken(Optional<? extends Token> anchorToken) {
    if (anchorToken.isPresent()) {
      return setAnchorToken(anchorToken.get());
    }
    return clearAnchorToken();
  }

  /**
   * Initializes the optional value {@link SpanLink#getAnchorToken() anchorToken} to anchorToken.
   * @param anchorToken The value for anchorToken
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder setNullableAnchorToken(@Nullable Token anchorToken) {
    if (anchorToken != null) {
      return setAnchorToken(anchorToken);
    }
    return clearAnchorToken();
  }

  public SpanLink.Builder mapAnchorToken(UnaryOperator<Token> mapper) {
    return setAnchorToken(getAnchorToken().map(mapper));
  }

  /**
   * Clears the value of the {@link SpanLink#getAnchorToken() anchorToken} attribute.
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder clearAnchorToken() {
    anchorToken = null;
    return (SpanLink.Builder) this;
  }

  /**
   * Returns the optional value of the {@link SpanLink#getAnchorToken() anchorToken} attribute.
   * @return The optional value of the {@code anchorToken} attribute
   */
  public Optional<Token> getAnchorToken() {
    return Optional.ofNullable(anchorToken);
  }

  /**
   * Replaces the {@link SpanLink#getTokenization() tokenization} value with a copy of {@code tokenization}.
   *
   * @param tokenization The value for tokenization
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder setTokenization(Tokenization tokenization) {
    // The nested builder is cleared before the null check runs, so a null argument still throws
    // only after the old contents are gone.
    this.tokenization.clear();
    this.tokenization.mergeFrom(Preconditions.checkNotNull(tokenization));
    return (SpanLink.Builder) this;
  }

  /**
   * Replaces the {@link SpanLink#getTokenization() tokenization} value with the one built by {@code builder}.
   * @param builder The builder
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder setTokenization(Tokenization.Builder builder) {
    // The nested builder is built right away, so it must be complete, and later changes to it are
    // not seen here.
    return setTokenization(builder.build());

  }

  /**
   * Apply specified mutation on {@link SpanLink#getTokenization() tokenization} nested object.
   *
   * @param mutator Mutation procedure, void returning
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder mutateTokenization(Consumer<Tokenization.Builder> mutator) {
    // The mutator edits the nested builder in place.
    mutator.accept(tokenization);
    return (SpanLink.Builder) this;
  }

  /**
   * Returns the builder object for {@link SpanLink#getTokenization() tokenization} attribute.
   * @return The builder object for tokenization
   */
  public Tokenization.Builder getTokenizationBuilder() {
    // This is the live nested builder, not a copy; changes made through it appear in the next
    // build().
    return tokenization;
  }

  /**
   * Initializes the value for the {@link SpanLink#getExternalTarget() externalTarget} attribute.
   * @param externalTarget The value for externalTarget 
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder setExternalTarget(String externalTarget) {
    this.externalTarget = Preconditions.checkNotNull(externalTarget);
    return (SpanLink.Builder) this;
  }

  /**
   * Initializes the optional value {@link SpanLink#getExternalTarget() externalTarget} to externalTarget.
   * @param externalTarget The value for externalTarget
   * @return {@code this} builder for chained invocation
   */
  public SpanLink.Builder setExternalTarget(Optional<? extends String> externalTarget) {
    if (externalTarget.isPresent()) {
      return setExternalTarget(externalTarget.get());
    }
    return clearExternalTarget();
  }

  /**
   * Initializes the optional value {@link SpanLink#getExternalTarget() externalTarget} to externalTarget.
   * @param externalTarget The value for externalTarget
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder setNullableExternalTarget(@Nullable String externalTarget) {
    if (externalTarget != null) {
      return setExternalTarget(externalTarget);
    }
    return clearExternalTarget();
  }

  public SpanLink.Builder mapExternalTarget(UnaryOperator<String> mapper) {
    return setExternalTarget(getExternalTarget().map(mapper));
  }

  /**
   * Clears the value of the {@link SpanLink#getExternalTarget() externalTarget} attribute.
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder clearExternalTarget() {
    externalTarget = null;
    return (SpanLink.Builder) this;
  }

  /**
   * Returns the optional value of the {@link SpanLink#getExternalTarget() externalTarget} attribute.
   * @return The optional value of the {@code externalTarget} attribute
   */
  public Optional<String> getExternalTarget() {
    return Optional.ofNullable(externalTarget);
  }

  /**
   * Initializes the value for the {@link SpanLink#getConcreteTarget() concreteTarget} attribute.
   * @param concreteTarget The value for concreteTarget 
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder setConcreteTarget(UUID concreteTarget) {
    this.concreteTarget = Preconditions.checkNotNull(concreteTarget);
    return (SpanLink.Builder) this;
  }

  /**
   * Initializes the optional value {@link SpanLink#getConcreteTarget() concreteTarget} to concreteTarget.
   * @param concreteTarget The value for concreteTarget
   * @return {@code this} builder for chained invocation
   */
  public SpanLink.Builder setConcreteTarget(Optional<? extends UUID> concreteTarget) {
    if (concreteTarget.isPresent()) {
      return setConcreteTarget(concreteTarget.get());
    }
    return clearConcreteTarget();
  }

  /**
   * Initializes the optional value {@link SpanLink#getConcreteTarget() concreteTarget} to concreteTarget.
   * @param concreteTarget The value for concreteTarget
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder setNullableConcreteTarget(@Nullable UUID concreteTarget) {
    if (concreteTarget != null) {
      return setConcreteTarget(concreteTarget);
    }
    return clearConcreteTarget();
  }

  public SpanLink.Builder mapConcreteTarget(UnaryOperator<UUID> mapper) {
    return setConcreteTarget(getConcreteTarget().map(mapper));
  }

  /**
   * Clears the value of the {@link SpanLink#getConcreteTarget() concreteTarget} attribute.
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder clearConcreteTarget() {
    concreteTarget = null;
    return (SpanLink.Builder) this;
  }

  /**
   * Returns the optional value of the {@link SpanLink#getConcreteTarget() concreteTarget} attribute.
   * @return The optional value of the {@code concreteTarget} attribute
   */
  public Optional<UUID> getConcreteTarget() {
    return Optional.ofNullable(concreteTarget);
  }

  /**
   * Initializes the value for the {@link SpanLink#getLinkType() linkType} attribute.
   * @param linkType The value for linkType 
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder setLinkType(String linkType) {
    this.linkType = Preconditions.checkNotNull(linkType);
    _unsetProperties.remove(Property.LINK_TYPE);
    return (SpanLink.Builder) this;
  }

  public SpanLink.Builder mapLinkType(UnaryOperator<String> mapper) {
    Preconditions.checkNotNull(mapper);
    return setLinkType(mapper.apply(getLinkType()));
  }

  /**
   * Returns the value of the {@link SpanLink#getLinkType() linkType} attribute. If the
   * attribute is unset, an
   * {@link IllegalStateException} will be thrown.
   *
   * @return the value of the {@code linkType} attribute
   * @throws IllegalStateException if the value of the attribute is not set
   */
  public String getLinkType() {
    Preconditions.checkState(!_unsetProperties.contains(Property.LINK_TYPE),
        "linkType not set");
    return linkType;
  }

  /**
   * Copies values from {@code instance}.
   *
   * @param instance The instance from which to copy values
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder mergeFrom(SpanLink instance) {
    // Lists are appended to, not replaced. An absent optional on the instance clears this
    // builder's value, and tokenization is merged into the nested builder rather than replaced. A
    // partial instance with an unset required attribute throws UnsupportedOperationException
    // partway through, leaving the earlier steps applied.
    setTextSpan(instance.getTextSpan());
    addAllTokenIndices(instance.getTokenIndices());
    setAnchorTokenIndex(instance.getAnchorTokenIndex());
    setTokenizationUUID(instance.getTokenizationUUID());
    addAllTokens(instance.getTokens());
    setAnchorToken(instance.getAnchorToken());
    tokenization.mergeFrom(instance.getTokenization());
    setExternalTarget(instance.getExternalTarget());
    setConcreteTarget(instance.getConcreteTarget());
    setLinkType(instance.getLinkType());
    return (SpanLink.Builder) this;
  }

  /**
   * Copies values from builder; unset required attributes of {@code template} are skipped.
   *
   * @param template The instance builder from which to copy values
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder mergeFrom(SpanLink.Builder template) {
    // Assumes every SpanLink.Builder extends this class; the unset set is read directly so unset
    // attributes can be skipped without triggering getter exceptions.
    EnumSet<Property> _templateUnset = ((SpanLink_Builder) template)._unsetProperties;
    setTextSpan(template.getTextSpan());
    // The template must not be this builder while its lists are non-empty, because adding to a
    // list while iterating it throws ConcurrentModificationException.
    addAllTokenIndices(((SpanLink_Builder) template).tokenIndices);
    setAnchorTokenIndex(template.getAnchorTokenIndex());
    // An unset required attribute on the template is skipped, so this builder keeps its own value
    // instead of getTokenizationUUID throwing.
    if (!_templateUnset.contains(Property.TOKENIZATION_UUID)) {
      setTokenizationUUID(template.getTokenizationUUID());
    }
    addAllTokens(((SpanLink_Builder) template).tokens);
    setAnchorToken(template.getAnchorToken());
    tokenization.mergeFrom(template.getTokenizationBuilder());
    setExternalTarget(template.getExternalTarget());
    setConcreteTarget(template.getConcreteTarget());
    if (!_templateUnset.contains(Property.LINK_TYPE)) {
      setLinkType(template.getLinkType());
    }
    return (SpanLink.Builder) this;
  }

  /**
   * Resets the state of the builder to the same state it were, if same builder instance just
   * created using {@code new SpanLink.Builder()} call.
   *
   * @return {@code this} builder for use in a chained invocation
   */
  public SpanLink.Builder clear() {
    // A fresh builder serves as the source of defaults, so clear() follows the field initializers
    // without repeating them.
    SpanLink_Builder _template = new SpanLink.Builder();
    textSpan = _template.textSpan;
    tokenIndices.clear();
    anchorTokenIndex = _template.anchorTokenIndex;
    tokenizationUUID = _template.tokenizationUUID;
    tokens.clear();
    anchorToken = _template.anchorToken;
    tokenization.clear();
    externalTarget = _template.externalTarget;
    concreteTarget = _template.concreteTarget;
    linkType = _template.linkType;

    // Restores every required attribute to unset, so build() fails again until both are supplied.
    _unsetProperties.clear();
    _unsetProperties.addAll(_template._unsetProperties);
    return (SpanLink.Builder) this;
  }

  /**
   * Builds immutable instance of {@link SpanLink SpanLink}.
   * @return a {@code SpanLink} instance based on the state of this builder
   * @throws IllegalStateException if any attributes are not set
   */
  public SpanLink build() {
    // The message lists unset attributes in enum order using Property names, e.g. "Not set:
    // [tokenizationUUID, linkType]" on a new builder.
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    // Value copies the lists and builds the nested tokenization, so later changes to this builder
    // do not reach the result. An incomplete nested builder makes this call throw.
    return new Value(this);
  }

  /**
   * Creates a builder for {@link SpanLink SpanLink} initialized with the given instance.
   * @param instance The instance to initialize the builder with
   * @return builder initialized with the given instance
   */
  public static SpanLink.Builder from(SpanLink instance) {
    // Goes through mergeFrom, so absent optionals and lists start from the fresh builder's empty
    // state.
    return new SpanLink.Builder().mergeFrom(instance);
  }

  /**
   * Build partial instances of the value type. Can be used for builder equality comparisons and hashcode.
   * It's safe to inspect attributes state of the builder but leaking partial instance to client code
   * is discouraged.
   */
  @VisibleForTesting
  public SpanLink buildPartial() {
    // No completeness check is made; unset required attributes throw only when read on the result.
    return new Partial(this);
  }

  /**
   * skipNulls lets toString drop absent optional attributes instead of printing "null".
   */
  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();
  /**
   * Immutable result of build(); every required attribute is non-null here because build() checks
   * _unsetProperties first.
   */
  private static final class Value extends SpanLink {
    private final FlatTextSpan textSpan;
    private final List<Integer> tokenIndices;
    private final Integer anchorTokenIndex;
    private final UUID tokenizationUUID;
    private final List<Token> tokens;
    private final Token anchorToken;
    private final Tokenization tokenization;
    private final String externalTarget;
    private final UUID concreteTarget;
    private final String linkType;

    private Value(SpanLink_Builder builder) {
      this.textSpan = builder.textSpan;
      // This snapshot is taken so later builder edits cannot leak into the value.
      this.tokenIndices = ImmutableList.copyOf(builder.tokenIndices);
      this.anchorTokenIndex = builder.anchorTokenIndex;
      this.tokenizationUUID = builder.tokenizationUUID;
      this.tokens = ImmutableList.copyOf(builder.tokens);
      this.anchorToken = builder.anchorToken;
      this.tokenization = builder.tokenization.build();
      this.externalTarget = builder.externalTarget;
      this.concreteTarget = builder.concreteTarget;
      this.linkType = builder.linkType;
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
     * @return The value of the {@code tokens} attribute
     */
    @Override
    public List<Token> getTokens() {
      return tokens;
    }

    /**
     * @return The value of the {@code anchorToken} attribute
     */
    @Override
    public Optional<Token> getAnchorToken() {
      return Optional.ofNullable(anchorToken);
    }

    /**
     * @return The value of the {@code tokenization} attribute
     */
    @Override
    public Tokenization getTokenization() {
      return tokenization;
    }

    /**
     * @return The value of the {@code externalTarget} attribute
     */
    @Override
    public Optional<String> getExternalTarget() {
      return Optional.ofNullable(externalTarget);
    }

    /**
     * @return The value of the {@code concreteTarget} attribute
     */
    @Override
    public Optional<UUID> getConcreteTarget() {
      return Optional.ofNullable(concreteTarget);
    }

    /**
     * @return The value of the {@code linkType} attribute
     */
    @Override
    public String getLinkType() {
      return linkType;
    }

    /**
     * This instance is equal to all built {@code SpanLink} instances that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code obj}, {@code false} otherwise
     */
    @Override
    public boolean equals(Object obj) {
      // Only Value instances compare equal; a Partial, or any other SpanLink subclass with the
      // same attributes, never equals a Value.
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
          && Objects.equals(tokenization, other.tokenization)
          && Objects.equals(externalTarget, other.externalTarget)
          && Objects.equals(concreteTarget, other.concreteTarget)
          && Objects.equals(linkType, other.linkType);
    }

    /**
     * Computes a hash code from attributes: {@code textSpan}, {@code tokenIndices}, {@code anchorTokenIndex}, {@code tokenizationUUID}, {@code tokens}, {@code anchorToken}, {@code tokenization}, {@code externalTarget}, {@code concreteTarget}, {@code linkType}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      // Hashes exactly the fields compared in equals, keeping the two consistent.
      return Objects.hash(textSpan, tokenIndices, anchorTokenIndex, tokenizationUUID, tokens, anchorToken, tokenization, externalTarget, concreteTarget, linkType);
    }

    /**
     * Prints the immutable value {@code SpanLink} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      // Absent optionals are omitted; for example, only tokenIndices, tokenizationUUID, tokens,
      // tokenization and linkType appear when every optional is empty.
      return "SpanLink{"
          + COMMA_JOINER.join(
              textSpan != null ? "textSpan=" + textSpan : null,
              "tokenIndices=" + tokenIndices,
              anchorTokenIndex != null ? "anchorTokenIndex=" + anchorTokenIndex : null,
              "tokenizationUUID=" + tokenizationUUID,
              "tokens=" + tokens,
              anchorToken != null ? "anchorToken=" + anchorToken : null,
              "tokenization=" + tokenization,
              externalTarget != null ? "externalTarget=" + externalTarget : null,
              concreteTarget != null ? "concreteTarget=" + concreteTarget : null,
              "linkType=" + linkType)
          + "}";
    }
  }

  /**
   * Result of buildPartial(). Reading an unset required attribute throws
   * UnsupportedOperationException, not IllegalStateException as the builder getters do.
   */
  private static final class Partial extends SpanLink {
    private final FlatTextSpan textSpan;
    private final List<Integer> tokenIndices;
    private final Integer anchorTokenIndex;
    private final UUID tokenizationUUID;
    private final List<Token> tokens;
    private final Token anchorToken;
    private final Tokenization tokenization;
    private final String externalTarget;
    private final UUID concreteTarget;
    private final String linkType;
    private final EnumSet<Property> _unsetProperties;

    Partial(SpanLink_Builder builder) {
      this.textSpan = builder.textSpan;
      this.tokenIndices = ImmutableList.copyOf(builder.tokenIndices);
      this.anchorTokenIndex = builder.anchorTokenIndex;
      this.tokenizationUUID = builder.tokenizationUUID;
      this.tokens = ImmutableList.copyOf(builder.tokens);
      this.anchorToken = builder.anchorToken;
      // buildPartial is used so that an incomplete nested tokenization does not throw.
      this.tokenization = builder.tokenization.buildPartial();
      this.externalTarget = builder.externalTarget;
      this.concreteTarget = builder.concreteTarget;
      this.linkType = builder.linkType;
      // Cloned so that later changes on the builder do not change which attributes this instance
      // reports as unset.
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
      if (_unsetProperties.contains(Property.TOKENIZATION_UUID)) {
        throw new UnsupportedOperationException("tokenizationUUID not set");
      }
      return tokenizationUUID;
    }

    @Override
    public List<Token> getTokens() {
      return tokens;
    }

    @Override
    public Optional<Token> getAnchorToken() {
      return Optional.ofNullable(anchorToken);
    }

    @Override
    public Tokenization getTokenization() {
      return tokenization;
    }

    @Override
    public Optional<String> getExternalTarget() {
      return Optional.ofNullable(externalTarget);
    }

    @Override
    public Optional<UUID> getConcreteTarget() {
      return Optional.ofNullable(concreteTarget);
    }

    @Override
    public String getLinkType() {
      if (_unsetProperties.contains(Property.LINK_TYPE)) {
        throw new UnsupportedOperationException("linkType not set");
      }
      return linkType;
    }

    @Override
    public boolean equals(Object obj) {
      // Never equal to a Value, even when every attribute matches.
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
          && Objects.equals(externalTarget, other.externalTarget)
          && Objects.equals(concreteTarget, other.concreteTarget)
          && Objects.equals(linkType, other.linkType)
          && Objects.equals(_unsetProperties, other._unsetProperties);
    }

    @Override
    public int hashCode() {
      return Objects.hash(textSpan, tokenIndices, anchorTokenIndex, tokenizationUUID, tokens, anchorToken, tokenization, externalTarget, concreteTarget, linkType, _unsetProperties);
    }

    @Override
    public String toString() {
      return "partial SpanLink{"
          + COMMA_JOINER.join(
              textSpan != null ? "textSpan=" + textSpan : null,
              "tokenIndices=" + tokenIndices,
              anchorTokenIndex != null ? "anchorTokenIndex=" + anchorTokenIndex : null,
              !_unsetProperties.contains(Property.TOKENIZATION_UUID) ? "tokenizationUUID=" + tokenizationUUID : null,
              "tokens=" + tokens,
              anchorToken != null ? "anchorToken=" + anchorToken : null,
              "tokenization=" + tokenization,
              externalTarget != null ? "externalTarget=" + externalTarget : null,
              concreteTarget != null ? "concreteTarget=" + concreteTarget : null,
              !_unsetProperties.contains(Property.LINK_TYPE) ? "linkType=" + linkType : null)
          + "}";
    }
  }

  /**
   * Lists only the required attributes; the names appear in the build() and getter error messages.
   */
  private enum Property {
    TOKENIZATION_UUID("tokenizationUUID"),
    LINK_TYPE("linkType");

    private final String name;

    Property(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return name;
    }
  }

  private FlatTextSpan textSpan = null;
  private final ArrayList<Integer> tokenIndices = new ArrayList<Integer>();
  private Integer anchorTokenIndex = null;
  /**
   * There is no initializer; whether this is set is tracked only by _unsetProperties.
   */
  private UUID tokenizationUUID;
  private final ArrayList<Token> tokens = new ArrayList<Token>();
  private Token anchorToken = null;
  private final Tokenization.Builder tokenization = new Tokenization.Builder();
  private String externalTarget = null;
  private UUID concreteTarget = null;
  private String linkType;
  /**
   * Starts with every required attribute unset, so a new builder cannot build until both are set.
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);
}
