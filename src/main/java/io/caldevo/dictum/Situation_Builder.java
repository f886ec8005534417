package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import io.caldevo.dictum.primitives.Confidence;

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
 * Builds instances of type {@link Situation}. Initialize attributes and then invoke the
 * {@link #build()} method to create an immutable instance.
 *
 * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or
 * collection, but instead used immediately to create instances.</em>
 */
abstract class Situation_Builder {

  /**
   * The new builder starts with empty lists and an empty nested tokenization, so it holds exactly
   * the instance's values.
   */
  public static Situation.Builder from(Situation value) {
    return new Situation.Builder().mergeFrom(value);
  }

  /**
   * skipNulls lets toString pass null for an absent attribute and have that entry dropped.
   */
  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();

  /**
   * Only the required attributes are listed. Each name is the camelCase form used in "not set"
   * messages.
   */
  private enum Property {
    UUID("UUID"),
    TOKENIZATION_UUID("tokenizationUUID"),
    SITUATION_TYPE("situationType");

    private final String name;

    private Property(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return name;
    }
  }

  private UUID UUID;
  private String polarity;
  private Double intensity;
  private Confidence confidence;
  private FlatTextSpan textSpan;
  private final ArrayList<Integer> tokenIndices = new ArrayList<Integer>();
  private Integer anchorTokenIndex;
  private UUID tokenizationUUID;
  private final ArrayList<Token> tokens = new ArrayList<Token>();
  private Token anchorToken;
  private final Tokenization.Builder tokenization = new Tokenization.Builder();
  private String situationType;
  private String situationKind;
  private String timeMLClass;
  private String timeMLTense;
  private String timeMLAspect;

  /**
   * This holds the required properties that have not been set yet. It starts with all of them,
   * each required setter removes its own entry, and build() demands it be empty. Optional
   * attributes are not tracked here; for them, null means absent.
   */
  private final EnumSet<Property> _unsetProperties;

  /**
   * Optional attributes start as null, which their getters report as empty. The three required
   * fields also stay null until set, and _unsetProperties guards their reads.
   */
  Situation_Builder() {
    polarity = null;
    intensity = null;
    confidence = null;
    textSpan = null;
    anchorTokenIndex = null;
    anchorToken = null;
    situationKind = null;
    timeMLClass = null;
    timeMLTense = null;
    timeMLAspect = null;

    _unsetProperties = EnumSet.allOf(Property.class);
  }

  /**
   * Sets the value of the {@link Situation#getUUID() UUID} attribute.
   * @param UUID The value for UUID 
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setUUID(UUID UUID) {
    // The null check runs before the property is marked set, so a null argument throws and leaves
    // UUID unset.
    this.UUID = Preconditions.checkNotNull(UUID);
    _unsetProperties.remove(Property.UUID);
    // The cast relies on this object being a Situation.Builder. Every setter returns the same
    // builder so calls can be chained.
    return (Situation.Builder) this;
  }

  /**
   * Modifies the {@link Situation#getUUID() UUID} attribute.
   * @param mapper the mapping function to be applied to the attribute's value
   * @return {@code this} builder for use in a chained invocation
   * @throws NullPointerException if {@code mapper} is null or if the {@code mapper} function
   *     returns {@code null}
   * @see #getUUID()
   * @see #setUUID(UUID)
   */
  public Situation.Builder mapUUID(UnaryOperator<UUID> mapper) {
    // The mapper is checked first, so a null mapper throws NullPointerException even while UUID is
    // unset. With a mapper given and UUID unset, getUUID throws IllegalStateException before the
    // mapper runs.
    Preconditions.checkNotNull(mapper);
    return setUUID(mapper.apply(getUUID()));
  }

  /**
   * Returns the value that was set for the {@link Situation#getUUID() UUID} attribute.
   * @return The value that was set for the UUID attribute
   * @throws IllegalStateException if the attribute was not set
   * @see #setUUID(UUID)
   */
  public UUID getUUID() {
    // Reading an unset required property throws rather than returning the null held in the field.
    Preconditions.checkState(!_unsetProperties.contains(Property.UUID), "UUID not set");
    return UUID;
  }

  /**
   * Sets the value of the {@link Situation#getPolarity() polarity} attribute.
   * @param polarity The value for polarity 
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setPolarity(String polarity) {
    this.polarity = Preconditions.checkNotNull(polarity);
    return (Situation.Builder) this;
  }

  /**
   * Sets or clears the value of {@link Situation#getPolarity() polarity} to either an optional
   * value or {@link Optional#empty() empty}.
   * @param polarity the optional value of polarity
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setPolarity(Optional<? extends String> polarity) {
    // An empty Optional clears the attribute rather than being ignored.
    if (polarity.isPresent()) {
      return setPolarity(polarity.get());
    } else {
      return clearPolarity();
    }
  }

  /**
   * Sets or clears the value of {@link Situation#getPolarity() polarity} to either a
   * non-null value or {@code null}.
   * @param polarity the nullable value of polarity
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setNullablePolarity(@Nullable String polarity) {
    // A null argument clears polarity. The plain setter, by contrast, rejects null with
    // NullPointerException.
    if (polarity != null) {
      return setPolarity(polarity);
    } else {
      return clearPolarity();
    }
  }

  /**
   * Modifies the {@link Situation#getPolarity() polarity} attribute.
   * @param mapper the mapping function to be applied to the attribute's value
   * @return {@code this} builder for use in a chained invocation
   * @throws NullPointerException if the {@code mapper} function returns {@code null}
   * @see #getPolarity()
   * @see #setPolarity(String)
   */
  public Situation.Builder mapPolarity(UnaryOperator<String> mapper) {
    // Optional.map turns a null result from the mapper into an empty Optional. So a mapper that
    // returns null clears polarity rather than throwing. When polarity is absent, the mapper is
    // never called and polarity stays absent.
    return setPolarity(getPolarity().map(mapper));
  }

  /**
   * Clears the value of {@link Situation#getPolarity() polarity} attribute.
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder clearPolarity() {
    polarity = null;
    return (Situation.Builder) this;
  }

  /**
   * Returns the value that was set for the {@link Situation#getPolarity() polarity} attribute.
   * @return The value that was set for the polarity attribute
   * @see #setPolarity(String)
   */
  public Optional<String> getPolarity() {
    return Optional.ofNullable(polarity);
  }

  /**
   * Sets the value of the {@link Situation#getIntensity() intensity} attribute.
   * @param intensity The value for intensity 
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setIntensity(double intensity) {
    // The value is stored boxed with no range check, so NaN and infinities are accepted as is.
    this.intensity = intensity;
    return (Situation.Builder) this;
  }

  /**
   * Sets or clears the value of {@link Situation#getIntensity() intensity} to either an optional
   * value or {@link Optional#empty() empty}.
   * @param intensity the optional value of intensity
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setIntensity(Optional<? extends Double> intensity) {
    if (intensity.isPresent()) {
      // The Optional holds a non-null Double, so unboxing it cannot fail.
      return setIntensity(intensity.get().doubleValue());
    } else {
      return clearIntensity();
    }
  }

  /**
   * Sets or clears the value of {@link Situation#getIntensity() intensity} to either a
   * non-null value or {@code null}.
   * @param intensity the nullable value of intensity
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setNullableIntensity(@Nullable Double intensity) {
    if (intensity != null) {
      return setIntensity(intensity.doubleValue());
    } else {
      return clearIntensity();
    }
  }

  /**
   * Modifies the {@link Situation#getIntensity() intensity} attribute.
   * @param mapper the mapping function to be applied to the attribute's value
   * @return {@code this} builder for use in a chained invocation
   * @throws NullPointerException if the {@code mapper} function returns {@code null}
   * @see #getIntensity()
   * @see #setIntensity(double)
   */
  public Situation.Builder mapIntensity(UnaryOperator<Double> mapper) {
    // Same rule as mapPolarity: a null result clears intensity. A non-null result is unboxed and
    // stored, and an absent intensity is left absent without calling the mapper.
    return setIntensity(getIntensity().map(mapper));
  }

  /**
   * Clears the value of {@link Situation#getIntensity() intensity} attribute.
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder clearIntensity() {
    intensity = null;
    return (Situation.Builder) this;
  }

  /**
   * Returns the value that was set for the {@link Situation#getIntensity() intensity} attribute.
   * @return The value that was set for the intensity attribute
   * @see #setIntensity(double)
   */
  public Optional<Double> getIntensity() {
    return Optional.ofNullable(intensity);
  }

  /**
   * Sets the value of the {@link Situation#getConfidence() confidence} attribute.
   * @param confidence The value for confidence 
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setConfidence(Confidence confidence) {
    this.confidence = Preconditions.checkNotNull(confidence);
    return (Situation.Builder) this;
  }

  /**
   * Sets or clears the value of {@link Situation#getConfidence() confidence} to either an optional
   * value or {@link Optional#empty() empty}.
   * @param confidence the optional value of confidence
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setConfidence(Optional<? extends Confidence> confidence) {
    if (confidence.isPresent()) {
      return setConfidence(confidence.get());
    } else {
      return clearConfidence();
    }
  }

  /**
   * Sets or clears the value of {@link Situation#getConfidence() confidence} to either a
   * non-null value or {@code null}.
   * @param confidence the nullable value of confidence
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setNullableConfidence(@Nullable Confidence confidence) {
    if (confidence != null) {
      return setConfidence(confidence);
    } else {
      return clearConfidence();
    }
  }

  /**
   * Modifies the {@link Situation#getConfidence() confidence} attribute.
   * @param mapper the mapping function to be applied to the attribute's value
   * @return {@code this} builder for use in a chained invocation
   * @throws NullPointerException if the {@code mapper} function returns {@code null}
   * @see #getConfidence()
   * @see #setConfidence(Confidence)
   */
  public Situation.Builder mapConfidence(UnaryOperator<Confidence> mapper) {
    // A null mapper result clears confidence. An absent confidence is passed through without
    // calling the mapper.
    return setConfidence(getConfidence().map(mapper));
  }

  /**
   * Clears the value of {@link Situation#getConfidence() confidence} attribute.
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder clearConfidence() {
    confidence = null;
    return (Situation.Builder) this;
  }

  /**
   * Returns the value that was set for the {@link Situation#getConfidence() confidence} attribute.
   * @return The value that was set for the confidence attribute
   * @see #setConfidence(Confidence)
   */
  public Optional<Confidence> getConfidence() {
    return Optional.ofNullable(confidence);
  }

  /**
   * Sets the value of the {@link Situation#getTextSpan() textSpan} attribute.
   * @param textSpan The value for textSpan 
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setTextSpan(FlatTextSpan textSpan) {
    this.textSpan = Preconditions.checkNotNull(textSpan);
    return (Situation.Builder) this;
  }

  /**
   * Sets or clears the value of {@link Situation#getTextSpan() textSpan} to either an optional
   * value or {@link Optional#empty() empty}.
   * @param textSpan the optional value of textSpan
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setTextSpan(Optional<? extends FlatTextSpan> textSpan) {
    if (textSpan.isPresent()) {
      return setTextSpan(textSpan.get());
    } else {
      return clearTextSpan();
    }
  }

  /**
   * Sets or clears the value of {@link Situation#getTextSpan() textSpan} to either a
   * non-null value or {@code null}.
   * @param textSpan the nullable value of textSpan
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setNullableTextSpan(@Nullable FlatTextSpan textSpan) {
    if (textSpan != null) {
      return setTextSpan(textSpan);
    } else {
      return clearTextSpan();
    }
  }

  /**
   * Modifies the {@link Situation#getTextSpan() textSpan} attribute.
   * @param mapper the mapping function to be applied to the attribute's value
   * @return {@code this} builder for use in a chained invocation
   * @throws NullPointerException if the {@code mapper} function returns {@code null}
   * @see #getTextSpan()
   * @see #setTextSpan(FlatTextSpan)
   */
  public Situation.Builder mapTextSpan(UnaryOperator<FlatTextSpan> mapper) {
    // A null mapper result clears textSpan. An absent textSpan is passed through without calling
    // the mapper.
    return setTextSpan(getTextSpan().map(mapper));
  }

  /**
   * Clears the value of {@link Situation#getTextSpan() textSpan} attribute.
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder clearTextSpan() {
    textSpan = null;
    return (Situation.Builder) this;
  }

  /**
   * Returns the value that was set for the {@link Situation#getTextSpan() textSpan} attribute.
   * @return The value that was set for the textSpan attribute
   * @see #setTextSpan(FlatTextSpan)
   */
  public Optional<FlatTextSpan> getTextSpan() {
    return Optional.ofNullable(textSpan);
  }

  /**
   * Adds one element to {@link Situation#getTokenIndices() tokenIndices} list.
   * @param element A tokenIndices element
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder addTokenIndices(int element) {
    tokenIndices.add(element);
    return (Situation.Builder) this;
  }

  /**
   * Adds elements to {@link Situation#getTokenIndices() tokenIndices} list.
   * @param elements An array of tokenIndices elements
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder addTokenIndices(int... elements) {
    // Room for all the new elements is reserved in one step. With 4 held and 6 passed, capacity
    // becomes at least 10 and the loop does not regrow the list.
    tokenIndices.ensureCapacity(tokenIndices.size() + elements.length);
    for (int element : elements) {
      addTokenIndices(element);
    }
    return (Situation.Builder) this;
  }

  /**
   * Adds elements to {@link Situation#getTokenIndices() tokenIndices} list.
   * @param elements An iterable of tokenIndices elements
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder addAllTokenIndices(Iterable<? extends Integer> elements) {
    // Pre-sizing is done only for a Collection, whose size is known without iterating. Any other
    // Iterable simply grows as elements arrive.
    if (elements instanceof Collection<?>) {
      tokenIndices.ensureCapacity(tokenIndices.size() + ((Collection<?>) elements).size());
    }
    // Each element is unboxed. A null element throws NullPointerException with the elements before
    // it already added.
    for (int element : elements) {
      addTokenIndices(element);
    }
    return (Situation.Builder) this;
  }

  /**
   * Mutates the {@link Situation#getTokenIndices() tokenIndices} list.
   * This can be used to
   * perform advanced mutations on the list that cannot be accomplished by using the existing
   * set and add methods. Elements of the collection may not be {@code null}.
   * @param mutator A mutator callback
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder mutateTokenIndices(Consumer<? super List<Integer>> mutator) {
    // The mutator receives the backing list itself, so every change it makes is kept. Elements
    // added this way skip the int-only entry points. A null element makes a later build() or
    // buildPartial() throw NullPointerException in ImmutableList.copyOf. It also makes a mergeFrom
    // from this builder throw while unboxing.
    mutator.accept(tokenIndices);
    return (Situation.Builder) this;
  }

  /**
   * Removes all elements from {@link Situation#getTokenIndices() tokenIndices} list.
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder clearTokenIndices() {
    tokenIndices.clear();
    return (Situation.Builder) this;
  }

  /**
   * Returns the non-{@code null} list of {@code tokenIndices} elements.
   * @return The previously added elements of tokenIndices
   * @see #addTokenIndices(int)
   * @see #addTokenIndices(int...)
   * @see #addAllTokenIndices(Iterable)
   */
  public List<Integer> getTokenIndices() {
    // This is an unmodifiable view, not a copy. Later adds through this builder show up in a list
    // obtained earlier, and the view itself rejects changes.
    return Collections.unmodifiableList(tokenIndices);
  }

  /**
   * Sets the value of the {@link Situation#getAnchorTokenIndex() anchorTokenIndex} attribute.
   * @param anchorTokenIndex The value for anchorTokenIndex 
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setAnchorTokenIndex(int anchorTokenIndex) {
    // No check ties this index to tokenIndices or to the tokens list. Any int is stored, including
    // negative ones.
    this.anchorTokenIndex = anchorTokenIndex;
    return (Situation.Builder) this;
  }

  /**
   * Sets or clears the value of {@link Situation#getAnchorTokenIndex() anchorTokenIndex} to either an optional
   * value or {@link Optional#empty() empty}.
   * @param anchorTokenIndex the optional value of anchorTokenIndex
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setAnchorTokenIndex(Optional<? extends Integer> anchorTokenIndex) {
    if (anchorTokenIndex.isPresent()) {
      return setAnchorTokenIndex(anchorTokenIndex.get().intValue());
    } else {
      return clearAnchorTokenIndex();
    }
  }

  /**
   * Sets or clears the value of {@link Situation#getAnchorTokenIndex() anchorTokenIndex} to either a
   * non-null value or {@code null}.
   * @param anchorTokenIndex the nullable value of anchorTokenIndex
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setNullableAnchorTokenIndex(@Nullable Integer anchorTokenIndex) {
    if (anchorTokenIndex != null) {
      return setAnchorTokenIndex(anchorTokenIndex.intValue());
    } else {
      return clearAnchorTokenIndex();
    }
  }

  /**
   * Modifies the {@link Situation#getAnchorTokenIndex() anchorTokenIndex} attribute.
   * @param mapper the mapping function to be applied to the attribute's value
   * @return {@code this} builder for use in a chained invocation
   * @throws NullPointerException if the {@code mapper} function returns {@code null}
   * @see #getAnchorTokenIndex()
   * @see #setAnchorTokenIndex(int)
   */
  public Situation.Builder mapAnchorTokenIndex(UnaryOperator<Integer> mapper) {
    // A null mapper result clears anchorTokenIndex. A non-null result is unboxed to int, and an
    // absent index stays absent.
    return setAnchorTokenIndex(getAnchorTokenIndex().map(mapper));
  }

  /**
   * Clears the value of {@link Situation#getAnchorTokenIndex() anchorTokenIndex} attribute.
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder clearAnchorTokenIndex() {
    anchorTokenIndex = null;
    return (Situation.Builder) this;
  }

  /**
   * Returns the value that was set for the {@link Situation#getAnchorTokenIndex() anchorTokenIndex} attribute.
   * @return The value that was set for the anchorTokenIndex attribute
   * @see #setAnchorTokenIndex(int)
   */
  public Optional<Integer> getAnchorTokenIndex() {
    return Optional.ofNullable(anchorTokenIndex);
  }

  /**
   * Sets the value of the {@link Situation#getTokenizationUUID() tokenizationUUID} attribute.
   * @param tokenizationUUID The value for tokenizationUUID 
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setTokenizationUUID(UUID tokenizationUUID) {
    // The null check runs before the property is marked set, so a null argument leaves
    // tokenizationUUID unset.
    this.tokenizationUUID = Preconditions.checkNotNull(tokenizationUUID);
    _unsetProperties.remove(Property.TOKENIZATION_UUID);
    return (Situation.Builder) this;
  }

  /**
   * Modifies the {@link Situation#getTokenizationUUID() tokenizationUUID} attribute.
   * @param mapper the mapping function to be applied to the attribute's value
   * @return {@code this} builder for use in a chained invocation
   * @throws NullPointerException if {@code mapper} is null or if the {@code mapper} function
   *     returns {@code null}
   * @see #getTokenizationUUID()
   * @see #setTokenizationUUID(UUID)
   */
  public Situation.Builder mapTokenizationUUID(UnaryOperator<UUID> mapper) {
    // A null mapper is rejected first. With tokenizationUUID unset, getTokenizationUUID then
    // throws IllegalStateException before the mapper runs.
    Preconditions.checkNotNull(mapper);
    return setTokenizationUUID(mapper.apply(getTokenizationUUID()));
  }

  /**
   * Returns the value that was set for the {@link Situation#getTokenizationUUID() tokenizationUUID} attribute.
   * @return The value that was set for the tokenizationUUID attribute
   * @throws IllegalStateException if the attribute was not set
   * @see #setTokenizationUUID(UUID)
   */
  public UUID getTokenizationUUID() {
    Preconditions.checkState(!_unsetProperties.contains(Property.TOKENIZATION_UUID), "tokenizationUUID not set");
    return tokenizationUUID;
  }

  /**
   * Adds one element to {@link Situation#getTokens() tokens} list.
   * @param element A tokens element
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder addTokens(Token element) {
    // Each token is null-checked on entry, so the list never gets a null through the add methods.
    tokens.add(Preconditions.checkNotNull(element));
    return (Situation.Builder) this;
  }

  /**
   * Adds elements to {@link Situation#getTokens() tokens} list.
   * @param elements An array of tokens elements
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder addTokens(Token... elements) {
    tokens.ensureCapacity(tokens.size() + elements.length);
    for (Token element : elements) {
      // A null element throws partway through the array, leaving the tokens before it already
      // added.
      addTokens(element);
    }
    return (Situation.Builder) this;
  }

  /**
   * Adds elements to {@link Situation#getTokens() tokens} list.
   * @param elements An iterable of tokens elements
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder addAllTokens(Iterable<? extends Token> elements) {
    // Pre-sizing is done only when the Iterable is a Collection with a known size.
    if (elements instanceof Collection<?>) {
      tokens.ensureCapacity(tokens.size() + ((Collection<?>) elements).size());
    }
    for (Token element : elements) {
      // A null element throws partway through, leaving the tokens before it already added.
      addTokens(element);
    }
    return (Situation.Builder) this;
  }

  /**
   * Mutates the {@link Situation#getTokens() tokens} list.
   * This can be used to
   * perform advanced mutations on the list that cannot be accomplished by using the existing
   * set and add methods. Elements of the collection may not be {@code null}.
   * @param mutator A mutator callback
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder mutateTokens(Consumer<? super List<Token>> mutator) {
    // The mutator receives the backing list itself and bypasses the null check in addTokens. A
    // null element inserted here makes a later build() or buildPartial() throw
    // NullPointerException in ImmutableList.copyOf.
    mutator.accept(tokens);
    return (Situation.Builder) this;
  }

  /**
   * Removes all elements from {@link Situation#getTokens() tokens} list.
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder clearTokens() {
    tokens.clear();
    return (Situation.Builder) this;
  }

  /**
   * Returns the non-{@code null} list of {@code tokens} elements.
   * @return The previously added elements of tokens
   * @see #addTokens(Token)
   * @see #addTokens(Token...)
   * @see #addAllTokens(Iterable)
   */
  public List<Token> getTokens() {
    // This is an unmodifiable view of the live list, so later adds show up in it.
    return Collections.unmodifiableList(tokens);
  }

  /**
   * Sets the value of the {@link Situation#getAnchorToken() anchorToken} attribute.
   * @param anchorToken The value for anchorToken 
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setAnchorToken(Token anchorToken) {
    this.anchorToken = Preconditions.checkNotNull(anchorToken);
    return (Situation.Builder) this;
  }

  /**
   * Sets or clears the value of {@link Situation#getAnchorToken() anchorToken} to either an optional
   * value or {@link Optional#empty() empty}.
   * @param anchorToken the optional value of anchorToken
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setAnchorToken(Optional<? extends Token> anchorToken) {
    if (anchorToken.isPresent()) {
      return setAnchorToken(anchorToken.get());
    } else {
      return clearAnchorToken();
    }
  }

  /**
   * Sets or clears the value of {@link Situation#getAnchorToken() anchorToken} to either a
   * non-null value or {@code null}.
   * @param anchorToken the nullable value of anchorToken
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setNullableAnchorToken(@Nullable Token anchorToken) {
    if (anchorToken != null) {
      return setAnchorToken(anchorToken);
    } else {
      return clearAnchorToken();
    }
  }

  /**
   * Modifies the {@link Situation#getAnchorToken() anchorToken} attribute.
   * @param mapper the mapping function to be applied to the attribute's value
   * @return {@code this} builder for use in a chained invocation
   * @throws NullPointerException if the {@code mapper} function returns {@code null}
   * @see #getAnchorToken()
   * @see #setAnchorToken(Token)
   */
  public Situation.Builder mapAnchorToken(UnaryOperator<Token> mapper) {
    // A null mapper result clears anchorToken. An absent anchorToken is passed through without
    // calling the mapper.
    return setAnchorToken(getAnchorToken().map(mapper));
  }

  /**
   * Clears the value of {@link Situation#getAnchorToken() anchorToken} attribute.
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder clearAnchorToken() {
    anchorToken = null;
    return (Situation.Builder) this;
  }

  /**
   * Returns the value that was set for the {@link Situation#getAnchorToken() anchorToken} attribute.
   * @return The value that was set for the anchorToken attribute
   * @see #setAnchorToken(Token)
   */
  public Optional<Token> getAnchorToken() {
    return Optional.ofNullable(anchorToken);
  }

  /**
   * Sets the value of the {@link Situation#getTokenization() tokenization} attribute.
   * @param tokenization The value for tokenization 
   * @return {@code this} builder for use in a chained invocation
   * @see #getTokenizationBuilder()
   */
  public Situation.Builder setTokenization(Tokenization tokenization) {
    // Clearing first makes the given tokenization replace the nested builder's contents rather
    // than add to them. The null check runs only after the clear, so a null argument throws with
    // the nested builder already reset.
    this.tokenization.clear();
    this.tokenization.mergeFrom(Preconditions.checkNotNull(tokenization));
    return (Situation.Builder) this;
  }

  /**
   * Sets the value of the {@link Situation#getTokenization() tokenization} attribute to the
   * value built from the given {@code Tokenization.Builder}.
   * @param builder The builder for tokenization
   * @return {@code this} builder for use in a chained invocation
   * @see #setTokenization(Tokenization)
   */
  public Situation.Builder setTokenization(Tokenization.Builder builder) {
    // builder.build() runs before anything here changes. An exception from it leaves this
    // builder's tokenization as it was.
    return setTokenization(builder.build());
  }

  /**
   * Mutates the {@link Situation#getTokenization() tokenization} builder in place.
   * This can be used to
   * perform advanced mutations on a nested builder that cannot be accomplished by using the existing
   * builder methods mutate the attribute.
   * @param mutator A mutator callback
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder mutateTokenization(Consumer<Tokenization.Builder> mutator) {
    // The mutator works on the live nested builder. Its changes are read only when build() or
    // buildPartial() runs.
    mutator.accept(tokenization);
    return (Situation.Builder) this;
  }

  /**
   * Returns the {@code Tokenization.Builder} for the {@link Situation#getTokenization() tokenization}
   * attribute, to be mutated in place.
   */
  public Tokenization.Builder getTokenizationBuilder() {
    // This is the live nested builder, not a copy. Changes made through it land in this builder
    // and in every later build(). A reference obtained here stays attached after clear() or
    // setTokenization, because both reset the same object.
    return tokenization;
  }

  /**
   * Sets the value of the {@link Situation#getSituationType() situationType} attribute.
   * @param situationType The value for situationType 
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setSituationType(String situationType) {
    // The null check runs before the property is marked set, so a null argument leaves
    // situationType unset.
    this.situationType = Preconditions.checkNotNull(situationType);
    _unsetProperties.remove(Property.SITUATION_TYPE);
    return (Situation.Builder) this;
  }

  /**
   * Modifies the {@link Situation#getSituationType() situationType} attribute.
   * @param mapper the mapping function to be applied to the attribute's value
   * @return {@code this} builder for use in a chained invocation
   * @throws NullPointerException if {@code mapper} is null or if the {@code mapper} function
   *     returns {@code null}
   * @see #getSituationType()
   * @see #setSituationType(String)
   */
  public Situation.Builder mapSituationType(UnaryOperator<String> mapper) {
    // A null mapper is rejected first. With situationType unset, getSituationType then throws
    // IllegalStateException before the mapper runs.
    Preconditions.checkNotNull(mapper);
    return setSituationType(mapper.apply(getSituationType()));
  }

  /**
   * Returns the value that was set for the {@link Situation#getSituationType() situationType} attribute.
   * @return The value that was set for the situationType attribute
   * @throws IllegalStateException if the attribute was not set
   * @see #setSituationType(String)
   */
  public String getSituationType() {
    Preconditions.checkState(!_unsetProperties.contains(Property.SITUATION_TYPE), "situationType not set");
    return situationType;
  }

  /**
   * Sets the value of the {@link Situation#getSituationKind() situationKind} attribute.
   * @param situationKind The value for situationKind 
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setSituationKind(String situationKind) {
    this.situationKind = Preconditions.checkNotNull(situationKind);
    return (Situation.Builder) this;
  }

  /**
   * Sets or clears the value of {@link Situation#getSituationKind() situationKind} to either an optional
   * value or {@link Optional#empty() empty}.
   * @param situationKind the optional value of situationKind
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setSituationKind(Optional<? extends String> situationKind) {
    if (situationKind.isPresent()) {
      return setSituationKind(situationKind.get());
    } else {
      return clearSituationKind();
    }
  }

  /**
   * Sets or clears the value of {@link Situation#getSituationKind() situationKind} to either a
   * non-null value or {@code null}.
   * @param situationKind the nullable value of situationKind
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setNullableSituationKind(@Nullable String situationKind) {
    if (situationKind != null) {
      return setSituationKind(situationKind);
    } else {
      return clearSituationKind();
    }
  }

  /**
   * Modifies the {@link Situation#getSituationKind() situationKind} attribute.
   * @param mapper the mapping function to be applied to the attribute's value
   * @return {@code this} builder for use in a chained invocation
   * @throws NullPointerException if the {@code mapper} function returns {@code null}
   * @see #getSituationKind()
   * @see #setSituationKind(String)
   */
  public Situation.Builder mapSituationKind(UnaryOperator<String> mapper) {
    // A null mapper result clears situationKind. An absent value is passed through without calling
    // the mapper.
    return setSituationKind(getSituationKind().map(mapper));
  }

  /**
   * Clears the value of {@link Situation#getSituationKind() situationKind} attribute.
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder clearSituationKind() {
    situationKind = null;
    return (Situation.Builder) this;
  }

  /**
   * Returns the value that was set for the {@link Situation#getSituationKind() situationKind} attribute.
   * @return The value that was set for the situationKind attribute
   * @see #setSituationKind(String)
   */
  public Optional<String> getSituationKind() {
    return Optional.ofNullable(situationKind);
  }

  /**
   * Sets the value of the {@link Situation#getTimeMLClass() timeMLClass} attribute.
   * @param timeMLClass The value for timeMLClass 
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setTimeMLClass(String timeMLClass) {
    this.timeMLClass = Preconditions.checkNotNull(timeMLClass);
    return (Situation.Builder) this;
  }

  /**
   * Sets or clears the value of {@link Situation#getTimeMLClass() timeMLClass} to either an optional
   * value or {@link Optional#empty() empty}.
   * @param timeMLClass the optional value of timeMLClass
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setTimeMLClass(Optional<? extends String> timeMLClass) {
    if (timeMLClass.isPresent()) {
      return setTimeMLClass(timeMLClass.get());
    } else {
      return clearTimeMLClass();
    }
  }

  /**
   * Sets or clears the value of {@link Situation#getTimeMLClass() timeMLClass} to either a
   * non-null value or {@code null}.
   * @param timeMLClass the nullable value of timeMLClass
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setNullableTimeMLClass(@Nullable String timeMLClass) {
    if (timeMLClass != null) {
      return setTimeMLClass(timeMLClass);
    } else {
      return clearTimeMLClass();
    }
  }

  /**
   * Modifies the {@link Situation#getTimeMLClass() timeMLClass} attribute.
   * @param mapper the mapping function to be applied to the attribute's value
   * @return {@code this} builder for use in a chained invocation
   * @throws NullPointerException if the {@code mapper} function returns {@code null}
   * @see #getTimeMLClass()
   * @see #setTimeMLClass(String)
   */
  public Situation.Builder mapTimeMLClass(UnaryOperator<String> mapper) {
    // A null mapper result clears timeMLClass. An absent value is passed through without calling
    // the mapper.
    return setTimeMLClass(getTimeMLClass().map(mapper));
  }

  /**
   * Clears the value of {@link Situation#getTimeMLClass() timeMLClass} attribute.
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder clearTimeMLClass() {
    timeMLClass = null;
    return (Situation.Builder) this;
  }

  /**
   * Returns the value that was set for the {@link Situation#getTimeMLClass() timeMLClass} attribute.
   * @return The value that was set for the timeMLClass attribute
   * @see #setTimeMLClass(String)
   */
  public Optional<String> getTimeMLClass() {
    return Optional.ofNullable(timeMLClass);
  }

  /**
   * Sets the value of the {@link Situation#getTimeMLTense() timeMLTense} attribute.
   * @param timeMLTense The value for timeMLTense 
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setTimeMLTense(String timeMLTense) {
    this.timeMLTense = Preconditions.checkNotNull(timeMLTense);
    return (Situation.Builder) this;
  }

  /**
   * Sets or clears the value of {@link Situation#getTimeMLTense() timeMLTense} to either an optional
   * value or {@link Optional#empty() empty}.
   * @param timeMLTense the optional value of timeMLTense
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setTimeMLTense(Optional<? extends String> timeMLTense) {
    if (timeMLTense.isPresent()) {
      return setTimeMLTense(timeMLTense.get());
    } else {
      return clearTimeMLTense();
    }
  }

  /**
   * Sets or clears the value of {@link Situation#getTimeMLTense() timeMLTense} to either a
   * non-null value or {@code null}.
   * @param timeMLTense the nullable value of timeMLTense
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setNullableTimeMLTense(@Nullable String timeMLTense) {
    if (timeMLTense != null) {
      return setTimeMLTense(timeMLTense);
    } else {
      return clearTimeMLTense();
    }
  }

  /**
   * Modifies the {@link Situation#getTimeMLTense() timeMLTense} attribute.
   * @param mapper the mapping function to be applied to the attribute's value
   * @return {@code this} builder for use in a chained invocation
   * @throws NullPointerException if the {@code mapper} function returns {@code null}
   * @see #getTimeMLTense()
   * @see #setTimeMLTense(String)
   */
  public Situation.Builder mapTimeMLTense(UnaryOperator<String> mapper) {
    // A null mapper result clears timeMLTense. An absent value is passed through without calling
    // the mapper.
    return setTimeMLTense(getTimeMLTense().map(mapper));
  }

  /**
   * Clears the value of {@link Situation#getTimeMLTense() timeMLTense} attribute.
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder clearTimeMLTense() {
    timeMLTense = null;
    return (Situation.Builder) this;
  }

  /**
   * Returns the value that was set for the {@link Situation#getTimeMLTense() timeMLTense} attribute.
   * @return The value that was set for the timeMLTense attribute
   * @see #setTimeMLTense(String)
   */
  public Optional<String> getTimeMLTense() {
    return Optional.ofNullable(timeMLTense);
  }

  /**
   * Sets the value of the {@link Situation#getTimeMLAspect() timeMLAspect} attribute.
   * @param timeMLAspect The value for timeMLAspect 
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setTimeMLAspect(String timeMLAspect) {
    this.timeMLAspect = Preconditions.checkNotNull(timeMLAspect);
    return (Situation.Builder) this;
  }

  /**
   * Sets or clears the value of {@link Situation#getTimeMLAspect() timeMLAspect} to either an optional
   * value or {@link Optional#empty() empty}.
   * @param timeMLAspect the optional value of timeMLAspect
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setTimeMLAspect(Optional<? extends String> timeMLAspect) {
    if (timeMLAspect.isPresent()) {
      return setTimeMLAspect(timeMLAspect.get());
    } else {
      return clearTimeMLAspect();
    }
  }

  /**
   * Sets or clears the value of {@link Situation#getTimeMLAspect() timeMLAspect} to either a
   * non-null value or {@code null}.
   * @param timeMLAspect the nullable value of timeMLAspect
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder setNullableTimeMLAspect(@Nullable String timeMLAspect) {
    if (timeMLAspect != null) {
      return setTimeMLAspect(timeMLAspect);
    } else {
      return clearTimeMLAspect();
    }
  }

  /**
   * Modifies the {@link Situation#getTimeMLAspect() timeMLAspect} attribute.
   * @param mapper the mapping function to be applied to the attribute's value
   * @return {@code this} builder for use in a chained invocation
   * @throws NullPointerException if the {@code mapper} function returns {@code null}
   * @see #getTimeMLAspect()
   * @see #setTimeMLAspect(String)
   */
  public Situation.Builder mapTimeMLAspect(UnaryOperator<String> mapper) {
    // A null mapper result clears timeMLAspect. An absent value is passed through without calling
    // the mapper.
    return setTimeMLAspect(getTimeMLAspect().map(mapper));
  }

  /**
   * Clears the value of {@link Situation#getTimeMLAspect() timeMLAspect} attribute.
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder clearTimeMLAspect() {
    timeMLAspect = null;
    return (Situation.Builder) this;
  }

  /**
   * Returns the value that was set for the {@link Situation#getTimeMLAspect() timeMLAspect} attribute.
   * @return The value that was set for the timeMLAspect attribute
   * @see #setTimeMLAspect(String)
   */
  public Optional<String> getTimeMLAspect() {
    return Optional.ofNullable(timeMLAspect);
  }

  /**
   * Copy the values of a {@link Situation} instance into this {@code Builder}.
   * List attributes are appended to the elements already added.
   * @param instance The instance from which values should be copied
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder mergeFrom(Situation instance) {
    // For a Partial instance, this throws UnsupportedOperationException if its UUID was never set.
    // A Value always carries all three required properties.
    setUUID(instance.getUUID());
    // An empty optional in the instance clears the attribute here. Optional values already set on
    // this builder do not survive the merge.
    setPolarity(instance.getPolarity());
    setIntensity(instance.getIntensity());
    setConfidence(instance.getConfidence());
    setTextSpan(instance.getTextSpan());
    // List elements are appended to those already held. Through from(), the lists start empty, so
    // the result is an exact copy.
    addAllTokenIndices(instance.getTokenIndices());
    setAnchorTokenIndex(instance.getAnchorTokenIndex());
    setTokenizationUUID(instance.getTokenizationUUID());
    addAllTokens(instance.getTokens());
    setAnchorToken(instance.getAnchorToken());
    // The instance's tokenization is merged into the nested builder, adding to what it already
    // holds.
    tokenization.mergeFrom(instance.getTokenization());
    setSituationType(instance.getSituationType());
    setSituationKind(instance.getSituationKind());
    setTimeMLClass(instance.getTimeMLClass());
    setTimeMLTense(instance.getTimeMLTense());
    setTimeMLAspect(instance.getTimeMLAspect());
    return (Situation.Builder) this;
  }

  /**
   * Copy values from one builder into this {@code Builder}.
   * @param template The builder from which values should be copied
   * @throws NullPointerException if {@code template} is null
   * @see #from(Situation)
   * @return {@code this} builder for use in a chained invocation
   */
  public Situation.Builder mergeFrom(Situation.Builder template) {
    // The template's private fields are read through a cast to Situation_Builder. The cast always
    // succeeds because Situation.Builder extends this class. A required property that is unset in
    // the template is skipped, so this builder keeps its own value for it and its own set or unset
    // state.
    EnumSet<Property> _templateUnset = ((Situation_Builder) template)._unsetProperties;
    if (!_templateUnset.contains(Property.UUID)) {
      setUUID(template.getUUID());
    }
    // Optional attributes go through the Optional overloads. An attribute that is empty in the
    // template clears the value here instead of leaving it alone, so after the merge each optional
    // attribute equals the template's.
    setPolarity(template.getPolarity());
    setIntensity(template.getIntensity());
    setConfidence(template.getConfidence());
    setTextSpan(template.getTextSpan());
    // Lists are appended, not replaced. With 2 indices here and 3 in the template, this builder
    // ends with 5: its own first, then the template's in order.
    addAllTokenIndices(((Situation_Builder) template).tokenIndices);
    setAnchorTokenIndex(template.getAnchorTokenIndex());
    if (!_templateUnset.contains(Property.TOKENIZATION_UUID)) {
      setTokenizationUUID(template.getTokenizationUUID());
    }
    addAllTokens(((Situation_Builder) template).tokens);
    setAnchorToken(template.getAnchorToken());
    // The nested tokenization builder is merged into, not replaced. setTokenization, by contrast,
    // clears it first.
    tokenization.mergeFrom(template.getTokenizationBuilder());
    if (!_templateUnset.contains(Property.SITUATION_TYPE)) {
      setSituationType(template.getSituationType());
    }
    setSituationKind(template.getSituationKind());
    setTimeMLClass(template.getTimeMLClass());
    setTimeMLTense(template.getTimeMLTense());
    setTimeMLAspect(template.getTimeMLAspect());
    return (Situation.Builder) this;
  }

  /**
   * Resets the state of this builder.
   */
  public Situation.Builder clear() {
    // A fresh builder supplies the reset values, so clear() always matches what the constructor
    // sets. Lists and the nested tokenization builder are emptied in place because their fields
    // are final. References returned earlier by getTokenizationBuilder therefore still point into
    // this builder.
    Situation_Builder _template = new Situation.Builder();
    UUID = _template.UUID;
    polarity = _template.polarity;
    intensity = _template.intensity;
    confidence = _template.confidence;
    textSpan = _template.textSpan;
    tokenIndices.clear();
    anchorTokenIndex = _template.anchorTokenIndex;
    tokenizationUUID = _template.tokenizationUUID;
    tokens.clear();
    anchorToken = _template.anchorToken;
    tokenization.clear();
    situationType = _template.situationType;
    situationKind = _template.situationKind;
    timeMLClass = _template.timeMLClass;
    timeMLTense = _template.timeMLTense;
    timeMLAspect = _template.timeMLAspect;
    // The set is refilled from the fresh builder, so all three required properties count as unset
    // again after a clear.
    _unsetProperties.clear();
    _unsetProperties.addAll(_template._unsetProperties);
    return (Situation.Builder) this;
  }

  /**
   * Builds a new {@link Situation}.
   * @return An immutable instance of Situation
   * @throws IllegalStateException if any required attributes are missing
   */
  public Situation build() {
    // The message names the missing properties through Property.toString in declaration order. If
    // only tokenizationUUID was set, it reads "Not set: [UUID, situationType]".
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    // Value copies both lists and builds the nested tokenization. Later changes to this builder do
    // not reach the built instance, and the builder stays usable for more builds.
    return new Value(this);
  }

  /**
   * Builds a new, possibly partial {@link Situation}.
   * <b>Warning, this method is for tests only.</b>
   * @return A possibly-partial instance of Situation
   */
  @VisibleForTesting
  public Situation buildPartial() {
    // The required-property check is skipped. Unset required attributes throw only when read from
    // the returned partial.
    return new Partial(this);
  }

  private static final class Value extends Situation {
    private final UUID UUID;
    private final String polarity;
    private final Double intensity;
    private final Confidence confidence;
    private final FlatTextSpan textSpan;
    private final List<Integer> tokenIndices;
    private final Integer anchorTokenIndex;
    private final UUID tokenizationUUID;
    private final List<Token> tokens;
    private final Token anchorToken;
    private final Tokenization tokenization;
    private final String situationType;
    private final String situationKind;
    private final String timeMLClass;
    private final String timeMLTense;
    private final String timeMLAspect;

    private Value(Situation_Builder builder) {
      this.UUID = builder.UUID;
      this.polarity = builder.polarity;
      this.intensity = builder.intensity;
      this.confidence = builder.confidence;
      this.textSpan = builder.textSpan;
      // ImmutableList.copyOf throws NullPointerException on a null element. For tokenIndices,
      // mutateTokenIndices is the only way one can get in, since the other add methods take or
      // unbox ints.
      this.tokenIndices = ImmutableList.copyOf(builder.tokenIndices);
      this.anchorTokenIndex = builder.anchorTokenIndex;
      this.tokenizationUUID = builder.tokenizationUUID;
      // A null token can only come from mutateTokens, because addTokens rejects nulls. Such a
      // token makes this copy throw.
      this.tokens = ImmutableList.copyOf(builder.tokens);
      this.anchorToken = builder.anchorToken;
      // The nested tokenization is fully built here, so any failure of its own build() makes this
      // build() fail too.
      this.tokenization = builder.tokenization.build();
      this.situationType = builder.situationType;
      this.situationKind = builder.situationKind;
      this.timeMLClass = builder.timeMLClass;
      this.timeMLTense = builder.timeMLTense;
      this.timeMLAspect = builder.timeMLAspect;
    }

    /**
     * @return The value of the {@code UUID} attribute
     */
    @Override
    public UUID getUUID() {
      return UUID;
    }

    /**
     * @return The value of the {@code polarity} attribute
     */
    @Override
    public Optional<String> getPolarity() {
      return Optional.ofNullable(polarity);
    }

    /**
     * @return The value of the {@code intensity} attribute
     */
    @Override
    public Optional<Double> getIntensity() {
      return Optional.ofNullable(intensity);
    }

    /**
     * @return The value of the {@code confidence} attribute
     */
    @Override
    public Optional<Confidence> getConfidence() {
      return Optional.ofNullable(confidence);
    }

    /**
     * @return The value of the {@code textSpan} attribute
     */
    @Override
    public Optional<FlatTextSpan> getTextSpan() {
      return Optional.ofNullable(textSpan);
    }

    /**
     * @return An immutable copy of the tokenIndices list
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
     * @return An immutable copy of the tokens list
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
     * @return The value of the {@code situationType} attribute
     */
    @Override
    public String getSituationType() {
      return situationType;
    }

    /**
     * @return The value of the {@code situationKind} attribute
     */
    @Override
    public Optional<String> getSituationKind() {
      return Optional.ofNullable(situationKind);
    }

    /**
     * @return The value of the {@code timeMLClass} attribute
     */
    @Override
    public Optional<String> getTimeMLClass() {
      return Optional.ofNullable(timeMLClass);
    }

    /**
     * @return The value of the {@code timeMLTense} attribute
     */
    @Override
    public Optional<String> getTimeMLTense() {
      return Optional.ofNullable(timeMLTense);
    }

    /**
     * @return The value of the {@code timeMLAspect} attribute
     */
    @Override
    public Optional<String> getTimeMLAspect() {
      return Optional.ofNullable(timeMLAspect);
    }

    /**
     * This instance is equal to all other fully built instances of {@code Situation} that have
     * equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code that} instance
     */
    @Override
    public boolean equals(Object obj) {
      // Only another Value can be equal. A Partial never equals a Value, even with identical
      // attribute values.
      if (!(obj instanceof Value)) {
        return false;
      }
      Value other = (Value) obj;
      // intensity is compared with Double.equals. Two NaN intensities are therefore equal, while
      // 0.0 and -0.0 are not.
      return Objects.equals(UUID, other.UUID)
              && Objects.equals(polarity, other.polarity)
              && Objects.equals(intensity, other.intensity)
              && Objects.equals(confidence, other.confidence)
              && Objects.equals(textSpan, other.textSpan)
              && Objects.equals(tokenIndices, other.tokenIndices)
              && Objects.equals(anchorTokenIndex, other.anchorTokenIndex)
              && Objects.equals(tokenizationUUID, other.tokenizationUUID)
              && Objects.equals(tokens, other.tokens)
              && Objects.equals(anchorToken, other.anchorToken)
              && Objects.equals(tokenization, other.tokenization)
              && Objects.equals(situationType, other.situationType)
              && Objects.equals(situationKind, other.situationKind)
              && Objects.equals(timeMLClass, other.timeMLClass)
              && Objects.equals(timeMLTense, other.timeMLTense)
              && Objects.equals(timeMLAspect, other.timeMLAspect);
    }

    /**
     * Returns a hash code value for the object.  This is equal to the
     * hashcode of its underlying attribute value hashcodes.
     * @return A hashcode value
     */
    @Override
    public int hashCode() {
      // This hashes the same fields in the same order that equals compares, so equal instances get
      // equal hash codes.
      return Objects.hash(UUID, polarity, intensity, confidence, textSpan, tokenIndices, anchorTokenIndex, tokenizationUUID, tokens, anchorToken, tokenization, situationType, situationKind, timeMLClass, timeMLTense, timeMLAspect);
    }

    /**
     * Prints the immutable value {@code Situation} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      // The joiner drops null entries, so absent optional attributes are left out entirely.
      // Required attributes and both lists always print, even as "tokenIndices=[]".
      return "Situation{"
          + COMMA_JOINER.join(
              "UUID=" + UUID,
              (polarity != null ? "polarity=" + polarity : null),
              (intensity != null ? "intensity=" + intensity : null),
              (confidence != null ? "confidence=" + confidence : null),
              (textSpan != null ? "textSpan=" + textSpan : null),
              "tokenIndices=" + tokenIndices,
              (anchorTokenIndex != null ? "anchorTokenIndex=" + anchorTokenIndex : null),
              "tokenizationUUID=" + tokenizationUUID,
              "tokens=" + tokens,
              (anchorToken != null ? "anchorToken=" + anchorToken : null),
              "tokenization=" + tokenization,
              "situationType=" + situationType,
              (situationKind != null ? "situationKind=" + situationKind : null),
              (timeMLClass != null ? "timeMLClass=" + timeMLClass : null),
              (timeMLTense != null ? "timeMLTense=" + timeMLTense : null),
              (timeMLAspect != null ? "timeMLAspect=" + timeMLAspect : null))
          + "}";
    }
  }

  private static final class Partial extends Situation {
    private final UUID UUID;
    private final String polarity;
    private final Double intensity;
    private final Confidence confidence;
    private final FlatTextSpan textSpan;
    private final List<Integer> tokenIndices;
    private final Integer anchorTokenIndex;
    private final UUID tokenizationUUID;
    private final List<Token> tokens;
    private final Token anchorToken;
    private final Tokenization tokenization;
    private final String situationType;
    private final String situationKind;
    private final String timeMLClass;
    private final String timeMLTense;
    private final String timeMLAspect;
    private final EnumSet<Property> _unsetProperties;

    Partial(Situation_Builder builder) {
      this.UUID = builder.UUID;
      this.polarity = builder.polarity;
      this.intensity = builder.intensity;
      this.confidence = builder.confidence;
      this.textSpan = builder.textSpan;
      this.tokenIndices = ImmutableList.copyOf(builder.tokenIndices);
      this.anchorTokenIndex = builder.anchorTokenIndex;
      this.tokenizationUUID = builder.tokenizationUUID;
      this.tokens = ImmutableList.copyOf(builder.tokens);
      this.anchorToken = builder.anchorToken;
      // The nested tokenization is built partially as well, so its own missing attributes do not
      // stop a partial Situation from being made.
      this.tokenization = builder.tokenization.buildPartial();
      this.situationType = builder.situationType;
      this.situationKind = builder.situationKind;
      this.timeMLClass = builder.timeMLClass;
      this.timeMLTense = builder.timeMLTense;
      this.timeMLAspect = builder.timeMLAspect;
      // The unset set is cloned. Setting a required property on the builder afterwards does not
      // change what this partial reports.
      this._unsetProperties = builder._unsetProperties.clone();
    }

    /**
     * @return The value of the {@code UUID} attribute
     * @throws UnsupportedOperationException if the attribute was not set
     */
    @Override
    public UUID getUUID() {
      // This throws UnsupportedOperationException. The builder's getter throws
      // IllegalStateException for the same unset property.
      if (_unsetProperties.contains(Property.UUID)) {
        throw new UnsupportedOperationException("UUID not set");
      }
      return UUID;
    }

    /**
     * @return The value of the {@code polarity} attribute
     */
    @Override
    public Optional<String> getPolarity() {
      return Optional.ofNullable(polarity);
    }

    /**
     * @return The value of the {@code intensity} attribute
     */
    @Override
    public Optional<Double> getIntensity() {
      return Optional.ofNullable(intensity);
    }

    /**
     * @return The value of the {@code confidence} attribute
     */
    @Override
    public Optional<Confidence> getConfidence() {
      return Optional.ofNullable(confidence);
    }

    /**
     * @return The value of the {@code textSpan} attribute
     */
    @Override
    public Optional<FlatTextSpan> getTextSpan() {
      return Optional.ofNullable(textSpan);
    }

    /**
     * @return An immutable copy of the tokenIndices list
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
     * @throws UnsupportedOperationException if the attribute was not set
     */
    @Override
    public UUID getTokenizationUUID() {
      // As for UUID, an unset tokenizationUUID is reported with UnsupportedOperationException.
      if (_unsetProperties.contains(Property.TOKENIZATION_UUID)) {
        throw new UnsupportedOperationException("tokenizationUUID not set");
      }
      return tokenizationUUID;
    }

    /**
     * @return An immutable copy of the tokens list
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
     * @return The value of the {@code situationType} attribute
     * @throws UnsupportedOperationException if the attribute was not set
     */
    @Override
    public String getSituationType() {
      // As for UUID, an unset situationType is reported with UnsupportedOperationException.
      if (_unsetProperties.contains(Property.SITUATION_TYPE)) {
        throw new UnsupportedOperationException("situationType not set");
      }
      return situationType;
    }

    /**
     * @return The value of the {@code situationKind} attribute
     */
    @Override
    public Optional<String> getSituationKind() {
      return Optional.ofNullable(situationKind);
    }

    /**
     * @return The value of the {@code timeMLClass} attribute
     */
    @Override
    public Optional<String> getTimeMLClass() {
      return Optional.ofNullable(timeMLClass);
    }

    /**
     * @return The value of the {@code timeMLTense} attribute
     */
    @Override
    public Optional<String> getTimeMLTense() {
      return Optional.ofNullable(timeMLTense);
    }

    /**
     * @return The value of the {@code timeMLAspect} attribute
     */
    @Override
    public Optional<String> getTimeMLAspect() {
      return Optional.ofNullable(timeMLAspect);
    }

    /**
     * This instance is equal to all other partial instances of {@code Situation} that have equal
     * attribute values and the same unset attributes.
     * @return {@code true} if {@code this} is equal to {@code that} instance
     */
    @Override
    public boolean equals(Object obj) {
      // Partials compare equal only to other partials. Their unset-property sets must match too,
      // besides every attribute.
      if (!(obj instanceof Partial)) {
        return false;
      }
      Partial other = (Partial) obj;
      return Objects.equals(UUID, other.UUID)
              && Objects.equals(polarity, other.polarity)
              && Objects.equals(intensity, other.intensity)
              && Objects.equals(confidence, other.confidence)
              && Objects.equals(textSpan, other.textSpan)
              && Objects.equals(tokenIndices, other.tokenIndices)
              && Objects.equals(anchorTokenIndex, other.anchorTokenIndex)
              && Objects.equals(tokenizationUUID, other.tokenizationUUID)
              && Objects.equals(tokens, other.tokens)
              && Objects.equals(anchorToken, other.anchorToken)
              && Objects.equals(tokenization, other.tokenization)
              && Objects.equals(situationType, other.situationType)
              && Objects.equals(situationKind, other.situationKind)
              && Objects.equals(timeMLClass, other.timeMLClass)
              && Objects.equals(timeMLTense, other.timeMLTense)
              && Objects.equals(timeMLAspect, other.timeMLAspect)
              && Objects.equals(_unsetProperties, other._unsetProperties);
    }

    /**
     * Returns a hash code value for the object.  This is equal to the
     * hashcode of its underlying attribute value hashcodes.
     * @return A hashcode value
     */
    @Override
    public int hashCode() {
      // The unset set is hashed as well, matching its part in equals.
      return Objects.hash(UUID, polarity, intensity, confidence, textSpan, tokenIndices, anchorTokenIndex, tokenizationUUID, tokens, anchorToken, tokenization, situationType, situationKind, timeMLClass, timeMLTense, timeMLAspect, _unsetProperties);
    }

    /**
     * Prints the partial object of {@code Situation}.
     * The string is prefixed with {@code partial} to differentiate from a fully-formed object.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      // Unset required properties are left out of the string, the same way absent optional ones
      // are.
      return "partial Situation{"
          + COMMA_JOINER.join(
              (!_unsetProperties.contains(Property.UUID) ? "UUID=" + UUID : null),
              (polarity != null ? "polarity=" + polarity : null),
              (intensity != null ? "intensity=" + intensity : null),
              (confidence != null ? "confidence=" + confidence : null),
              (textSpan != null ? "textSpan=" + textSpan : null),
              "tokenIndices=" + tokenIndices,
              (anchorTokenIndex != null ? "anchorTokenIndex=" + anchorTokenIndex : null),
              (!_unsetProperties.contains(Property.TOKENIZATION_UUID) ? "tokenizationUUID=" + tokenizationUUID : null),
              "tokens=" + tokens,
              (anchorToken != null ? "anchorToken=" + anchorToken : null),
              "tokenization=" + tokenization,
              (!_unsetProperties.contains(Property.SITUATION_TYPE) ? "situationType=" + situationType : null),
              (situationKind != null ? "situationKind=" + situationKind : null),
              (timeMLClass != null ? "timeMLClass=" + timeMLClass : null),
              (timeMLTense != null ? "timeMLTense=" + timeMLTense : null),
              (timeMLAspect != null ? "timeMLAspect=" + timeMLAspect : null))
          + "}";
    }
  }
}
