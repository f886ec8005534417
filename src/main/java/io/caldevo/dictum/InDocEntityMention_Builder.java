package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import io.caldevo.dictum.primitives.Confidence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

/**
 * Base class for InDocEntityMention.Builder; every setter returns this, cast to that subclass.
 * UUID and tokenizationUUID are required and tracked in _unsetProperties. All other single
 * attributes are optional and held as null when absent.
 */
abstract class InDocEntityMention_Builder {

  /**
   * Starts from a fresh builder, so merging just copies the value's attributes.
   */
  public static InDocEntityMention.Builder from(InDocEntityMention value) {
    return new InDocEntityMention.Builder()
        .mergeFrom(value);
  }

  /**
   * skipNulls lets toString pass null for an absent attribute and have both the entry and its
   * separator left out.
   */
  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();
  /**
   * The field has the same name as its type; Java resolves each use by context.
   */
  private UUID UUID;
  private Confidence confidence = null;
  private FlatTextSpan textSpan = null;
  private final ArrayList<Integer> tokenIndices = new ArrayList<Integer>();
  private Integer anchorTokenIndex = null;
  private UUID tokenizationUUID;
  private final ArrayList<Token> tokens = new ArrayList<Token>();
  private Token anchorToken = null;
  private final Tokenization.Builder tokenization = new Tokenization.Builder();
  private String text = null;
  private String entityType = null;
  private String phraseType = null;
  private final LinkedHashSet<UUID> childMentionUUIDs = new LinkedHashSet<UUID>();
  /**
   * Lists only the required attributes. The name returned by toString is what build reports, so a
   * fresh builder fails with "Not set: [UUID, tokenizationUUID]".
   */
  private enum Property {
    UUID("UUID"),
    TOKENIZATION_UUID("tokenizationUUID");

    private final String name;

    Property(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return name;
    }
  }
  /**
   * Every required attribute starts unset. Each required setter removes its entry, and build needs
   * the set to be empty. Only clear adds entries back.
   */
  private final EnumSet<Property> _unsetProperties =
      EnumSet.allOf(Property.class);

  /**
   * @param UUID The value for {@link InDocEntityMention#getUUID() UUID} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setUUID(UUID UUID) {
    // Null is rejected, so a required attribute, once set, is never null.
    this.UUID = Preconditions.checkNotNull(UUID);
    _unsetProperties.remove(Property.UUID);
    return (InDocEntityMention.Builder) this;
  }

  /**
   * getUUID throws IllegalStateException until a UUID is set, so the mapper only ever sees a set
   * value. A null result is rejected by setUUID.
   */
  public InDocEntityMention.Builder mapUUID(UnaryOperator<UUID> mapper) {
    Preconditions.checkNotNull(mapper);
    return setUUID(mapper.apply(getUUID()));
  }

  public UUID getUUID() {
    // Throws IllegalStateException until set, unlike the optional getters, which return empty.
    Preconditions.checkState(!_unsetProperties.contains(Property.UUID),
        "UUID not set");
    return UUID;
  }

  /**
   * @param confidence The value for {@link InDocEntityMention#getConfidence() confidence} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setConfidence(Confidence confidence) {
    this.confidence = Preconditions.checkNotNull(confidence);
    return (InDocEntityMention.Builder) this;
  }

  /**
   * @param confidence The value for {@link InDocEntityMention#getConfidence() confidence} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setConfidence(Optional<? extends Confidence> confidence) {
    // A null Optional, as opposed to an empty one, throws NullPointerException here.
    if (confidence.isPresent()) {
      return setConfidence(confidence.get());
    } else {
      return clearConfidence();
    }
  }

  /**
   * @param confidence The value for {@link InDocEntityMention#getConfidence() confidence} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setNullableConfidence(@Nullable Confidence confidence) {
    if (confidence != null) {
      return setConfidence(confidence);
    } else {
      return clearConfidence();
    }
  }

  /**
   * If no confidence is held, the mapper is not called. If the mapper returns null, Optional.map
   * yields empty and the value is cleared instead of rejected. The other optional map methods
   * behave the same way.
   */
  public InDocEntityMention.Builder mapConfidence(UnaryOperator<Confidence> mapper) {
    return setConfidence(getConfidence().map(mapper));
  }

  /**
   * Clears the value of {@link InDocEntityMention#getConfidence() confidence} to null.
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder clearConfidence() {
    confidence = null;
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Returns value of the {@link InDocEntityMention#getConfidence() confidence} attribute. Will
   * return an {@link Optional} which may be empty if the attribute is
   * unset.
   *
   * @return an {@code Optional} describing the attribute value
   */
  public Optional<Confidence> getConfidence() {
    // Empty both when never set and after clearConfidence; the two cases are not distinguished.
    return Optional.ofNullable(confidence);
  }

  /**
   * @param textSpan The value for {@link InDocEntityMention#getTextSpan() textSpan} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setTextSpan(FlatTextSpan textSpan) {
    this.textSpan = Preconditions.checkNotNull(textSpan);
    return (InDocEntityMention.Builder) this;
  }

  /**
   * @param textSpan The value for {@link InDocEntityMention#getTextSpan() textSpan} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setTextSpan(Optional<? extends FlatTextSpan> textSpan) {
    if (textSpan.isPresent()) {
      return setTextSpan(textSpan.get());
    } else {
      return clearTextSpan();
    }
  }

  /**
   * @param textSpan The value for {@link InDocEntityMention#getTextSpan() textSpan} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setNullableTextSpan(@Nullable FlatTextSpan textSpan) {
    if (textSpan != null) {
      return setTextSpan(textSpan);
    } else {
      return clearTextSpan();
    }
  }

  public InDocEntityMention.Builder mapTextSpan(UnaryOperator<FlatTextSpan> mapper) {
    return setTextSpan(getTextSpan().map(mapper));
  }

  /**
   * Clears the value of {@link InDocEntityMention#getTextSpan() textSpan} to null.
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder clearTextSpan() {
    textSpan = null;
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Returns value of the {@link InDocEntityMention#getTextSpan() textSpan} attribute. Will
   * return an {@link Optional} which may be empty if the attribute is
   * unset.
   *
   * @return an {@code Optional} describing the attribute value
   */
  public Optional<FlatTextSpan> getTextSpan() {
    return Optional.ofNullable(textSpan);
  }

  /**
   * Adds one element to {@link InDocEntityMention#getTokenIndices() tokenIndices} list.
   * @param element A tokenIndices element
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder addTokenIndices(int element) {
    tokenIndices.add(element);
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Adds elements to {@link InDocEntityMention#getTokenIndices() tokenIndices} list.
   * @param elements An array of tokenIndices elements
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder addTokenIndices(int... elements) {
    // Grows the backing array once for the whole batch instead of once per element.
    tokenIndices.ensureCapacity(tokenIndices.size() + elements.length);
    for (int element : elements) {
      addTokenIndices(element);
    }
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Adds all elements to {@link InDocEntityMention#getTokenIndices() tokenIndices} list.
   * @param elements An iterable of tokenIndices elements
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder addAllTokenIndices(Iterable<? extends Integer> elements) {
    // Only a Collection reports its size up front; other iterables grow the list as elements
    // arrive.
    if (elements instanceof Collection<?>) {
      tokenIndices.ensureCapacity(tokenIndices.size() + ((Collection<?>) elements).size());
    }
    // Each element is unboxed to int, so a null element throws NullPointerException. Elements
    // before it stay added.
    for (int element : elements) {
      addTokenIndices(element);
    }
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Mutates the element of {@link InDocEntityMention#getTokenIndices() tokenIndices} list.
   * @param mutator The mutator function for use in a chained invocation
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder mutateTokenIndices(Consumer<? super List<Integer>> mutator) {
    // The mutator receives the live list, so its edits take effect directly. A null added this way
    // is not rejected here; build fails when ImmutableList.copyOf meets it.
    mutator.accept(tokenIndices);
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Clears the list {@link InDocEntityMention#getTokenIndices() tokenIndices}.
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder clearTokenIndices() {
    tokenIndices.clear();
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Returns component of the {@link InDocEntityMention#getTokenIndices() tokenIndices}.
   * @return component of the {@code tokenIndices}
   */
  public List<Integer> getTokenIndices() {
    // Read-only view that tracks later changes to the builder's list.
    return Collections.unmodifiableList(tokenIndices);
  }

  /**
   * @param anchorTokenIndex The value for {@link InDocEntityMention#getAnchorTokenIndex() anchorTokenIndex} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setAnchorTokenIndex(int anchorTokenIndex) {
    // Any int is stored, negatives included. Nothing checks it against tokenIndices or tokens.
    this.anchorTokenIndex = anchorTokenIndex;
    return (InDocEntityMention.Builder) this;
  }

  /**
   * @param anchorTokenIndex The value for {@link InDocEntityMention#getAnchorTokenIndex() anchorTokenIndex} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setAnchorTokenIndex(Optional<? extends Integer> anchorTokenIndex) {
    if (anchorTokenIndex.isPresent()) {
      return setAnchorTokenIndex(anchorTokenIndex.get());
    } else {
      return clearAnchorTokenIndex();
    }
  }

  /**
   * @param anchorTokenIndex The value for {@link InDocEntityMention#getAnchorTokenIndex() anchorTokenIndex} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setNullableAnchorTokenIndex(@Nullable Integer anchorTokenIndex) {
    if (anchorTokenIndex != null) {
      // Unboxed into the int overload only after the null check.
      return setAnchorTokenIndex(anchorTokenIndex);
    } else {
      return clearAnchorTokenIndex();
    }
  }

  public InDocEntityMention.Builder mapAnchorTokenIndex(UnaryOperator<Integer> mapper) {
    return setAnchorTokenIndex(getAnchorTokenIndex().map(mapper));
  }

  /**
   * Clears the value of {@link InDocEntityMention#getAnchorTokenIndex() anchorTokenIndex} to null.
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder clearAnchorTokenIndex() {
    anchorTokenIndex = null;
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Returns value of the {@link InDocEntityMention#getAnchorTokenIndex() anchorTokenIndex} attribute. Will
   * return an {@link Optional} which may be empty if the attribute is
   * unset.
   *
   * @return an {@code Optional} describing the attribute value
   */
  public Optional<Integer> getAnchorTokenIndex() {
    return Optional.ofNullable(anchorTokenIndex);
  }

  /**
   * @param tokenizationUUID The value for {@link InDocEntityMention#getTokenizationUUID() tokenizationUUID} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setTokenizationUUID(UUID tokenizationUUID) {
    this.tokenizationUUID = Preconditions.checkNotNull(tokenizationUUID);
    _unsetProperties.remove(Property.TOKENIZATION_UUID);
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Same rule as mapUUID: it fails while tokenizationUUID is unset, and a null result is rejected.
   */
  public InDocEntityMention.Builder mapTokenizationUUID(UnaryOperator<UUID> mapper) {
    Preconditions.checkNotNull(mapper);
    return setTokenizationUUID(mapper.apply(getTokenizationUUID()));
  }

  public UUID getTokenizationUUID() {
    Preconditions.checkState(!_unsetProperties.contains(Property.TOKENIZATION_UUID),
        "tokenizationUUID not set");
    return tokenizationUUID;
  }

  /**
   * Adds one element to {@link InDocEntityMention#getTokens() tokens} list.
   * @param element A tokens element
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder addTokens(Token element) {
    tokens.add(Preconditions.checkNotNull(element));
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Adds elements to {@link InDocEntityMention#getTokens() tokens} list.
   * @param elements An array of tokens elements
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder addTokens(Token... elements) {
    tokens.ensureCapacity(tokens.size() + elements.length);
    // A null element throws from addTokens after the earlier elements have already been added.
    for (Token element : elements) {
      addTokens(element);
    }
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Adds all elements to {@link InDocEntityMention#getTokens() tokens} list.
   * @param elements An iterable of tokens elements
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder addAllTokens(Iterable<? extends Token> elements) {
    if (elements instanceof Collection<?>) {
      tokens.ensureCapacity(tokens.size() + ((Collection<?>) elements).size());
    }
    for (Token element : elements) {
      addTokens(element);
    }
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Mutates the element of {@link InDocEntityMention#getTokens() tokens} list.
   * @param mutator The mutator function for use in a chained invocation
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder mutateTokens(Consumer<? super List<Token>> mutator) {
    // The mutator receives the live list, so it bypasses the null check in addTokens.
    // ImmutableList.copyOf in build throws NullPointerException on a null element.
    mutator.accept(tokens);
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Clears the list {@link InDocEntityMention#getTokens() tokens}.
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder clearTokens() {
    tokens.clear();
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Returns component of the {@link InDocEntityMention#getTokens() tokens}.
   * @return component of the {@code tokens}
   */
  public List<Token> getTokens() {
    // Read-only view that tracks later changes to the builder's list.
    return Collections.unmodifiableList(tokens);
  }

  /**
   * @param anchorToken The value for {@link InDocEntityMention#getAnchorToken() anchorToken} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setAnchorToken(Token anchorToken) {
    this.anchorToken = Preconditions.checkNotNull(anchorToken);
    return (InDocEntityMention.Builder) this;
  }

  /**
   * @param anchorToken The value for {@link InDocEntityMention#getAnchorToken() anchorToken} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setAnchorToken(Optional<? extends Token> anchorToken) {
    if (anchorToken.isPresent()) {
      return setAnchorToken(anchorToken.get());
    } else {
      return clearAnchorToken();
    }
  }

  /**
   * @param anchorToken The value for {@link InDocEntityMention#getAnchorToken() anchorToken} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setNullableAnchorToken(@Nullable Token anchorToken) {
    if (anchorToken != null) {
      return setAnchorToken(anchorToken);
    } else {
      return clearAnchorToken();
    }
  }

  public InDocEntityMention.Builder mapAnchorToken(UnaryOperator<Token> mapper) {
    return setAnchorToken(getAnchorToken().map(mapper));
  }

  /**
   * Clears the value of {@link InDocEntityMention#getAnchorToken() anchorToken} to null.
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder clearAnchorToken() {
    anchorToken = null;
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Returns value of the {@link InDocEntityMention#getAnchorToken() anchorToken} attribute. Will
   * return an {@link Optional} which may be empty if the attribute is
   * unset.
   *
   * @return an {@code Optional} describing the attribute value
   */
  public Optional<Token> getAnchorToken() {
    return Optional.ofNullable(anchorToken);
  }

  /**
   * Sets or replaces value for {@link InDocEntityMention#getTokenization() tokenization}.
   * @param tokenization The tokenization elements to set
   * @return {@code this} builder for chained invocation
   */
  public InDocEntityMention.Builder setTokenization(Tokenization tokenization) {
    // Clearing first makes this a replacement; mergeFrom alone would combine the old and the new
    // tokenization.
    this.tokenization.clear();
    this.tokenization.mergeFrom(Preconditions.checkNotNull(tokenization));
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Sets or replaces value for {@link InDocEntityMention#getTokenization() tokenization}.
   * @param tokenization The tokenization elements to set
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setTokenization(Tokenization.Builder tokenization) {
    // Goes through build and merges the result, so the argument builder itself is not kept.
    return setTokenization(tokenization.build());
  }

  /**
   * Mutates all bean properties in {@link InDocEntityMention#getTokenization() tokenization}.
   * @param mutator The mutator function for use in a chained invocation
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder mutateTokenization(Consumer<Tokenization.Builder> mutator) {
    mutator.accept(tokenization);
    return (InDocEntityMention.Builder) this;
  }

  /**
   * @return the builder for {@link InDocEntityMention#getTokenization() tokenization}.
   */
  public Tokenization.Builder getTokenizationBuilder() {
    // Returns the live nested builder. Changes made through it become part of what this builder
    // builds.
    return tokenization;
  }

  /**
   * @param text The value for {@link InDocEntityMention#getText() text} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setText(String text) {
    this.text = Preconditions.checkNotNull(text);
    return (InDocEntityMention.Builder) this;
  }

  /**
   * @param text The value for {@link InDocEntityMention#getText() text} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setText(Optional<? extends String> text) {
    if (text.isPresent()) {
      return setText(text.get());
    } else {
      return clearText();
    }
  }

  /**
   * @param text The value for {@link InDocEntityMention#getText() text} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setNullableText(@Nullable String text) {
    if (text != null) {
      return setText(text);
    } else {
      return clearText();
    }
  }

  public InDocEntityMention.Builder mapText(UnaryOperator<String> mapper) {
    return setText(getText().map(mapper));
  }

  /**
   * Clears the value of {@link InDocEntityMention#getText() text} to null.
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder clearText() {
    text = null;
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Returns value of the {@link InDocEntityMention#getText() text} attribute. Will
   * return an {@link Optional} which may be empty if the attribute is
   * unset.
   *
   * @return an {@code Optional} describing the attribute value
   */
  public Optional<String> getText() {
    return Optional.ofNullable(text);
  }

  /**
   * @param entityType The value for {@link InDocEntityMention#getEntityType() entityType} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setEntityType(String entityType) {
    this.entityType = Preconditions.checkNotNull(entityType);
    return (InDocEntityMention.Builder) this;
  }

  /**
   * @param entityType The value for {@link InDocEntityMention#getEntityType() entityType} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setEntityType(Optional<? extends String> entityType) {
    if (entityType.isPresent()) {
      return setEntityType(entityType.get());
    } else {
      return clearEntityType();
    }
  }

  /**
   * @param entityType The value for {@link InDocEntityMention#getEntityType() entityType} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setNullableEntityType(@Nullable String entityType) {
    if (entityType != null) {
      return setEntityType(entityType);
    } else {
      return clearEntityType();
    }
  }

  public InDocEntityMention.Builder mapEntityType(UnaryOperator<String> mapper) {
    return setEntityType(getEntityType().map(mapper));
  }

  /**
   * Clears the value of {@link InDocEntityMention#getEntityType() entityType} to null.
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder clearEntityType() {
    entityType = null;
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Returns value of the {@link InDocEntityMention#getEntityType() entityType} attribute. Will
   * return an {@link Optional} which may be empty if the attribute is
   * unset.
   *
   * @return an {@code Optional} describing the attribute value
   */
  public Optional<String> getEntityType() {
    return Optional.ofNullable(entityType);
  }

  /**
   * @param phraseType The value for {@link InDocEntityMention#getPhraseType() phraseType} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setPhraseType(String phraseType) {
    this.phraseType = Preconditions.checkNotNull(phraseType);
    return (InDocEntityMention.Builder) this;
  }

  /**
   * @param phraseType The value for {@link InDocEntityMention#getPhraseType() phraseType} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setPhraseType(Optional<? extends String> phraseType) {
    if (phraseType.isPresent()) {
      return setPhraseType(phraseType.get());
    } else {
      return clearPhraseType();
    }
  }

  /**
   * @param phraseType The value for {@link InDocEntityMention#getPhraseType() phraseType} 
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder setNullablePhraseType(@Nullable String phraseType) {
    if (phraseType != null) {
      return setPhraseType(phraseType);
    } else {
      return clearPhraseType();
    }
  }

  public InDocEntityMention.Builder mapPhraseType(UnaryOperator<String> mapper) {
    return setPhraseType(getPhraseType().map(mapper));
  }

  /**
   * Clears the value of {@link InDocEntityMention#getPhraseType() phraseType} to null.
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder clearPhraseType() {
    phraseType = null;
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Returns value of the {@link InDocEntityMention#getPhraseType() phraseType} attribute. Will
   * return an {@link Optional} which may be empty if the attribute is
   * unset.
   *
   * @return an {@code Optional} describing the attribute value
   */
  public Optional<String> getPhraseType() {
    return Optional.ofNullable(phraseType);
  }

  /**
   * Adds one element to {@link InDocEntityMention#getChildMentionUUIDs() childMentionUUIDs} set.
   * @param element A childMentionUUIDs element
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder addChildMentionUUIDs(UUID element) {
    // LinkedHashSet keeps first-insertion order. Adding an element already present changes
    // nothing, including its position.
    childMentionUUIDs.add(Preconditions.checkNotNull(element));
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Adds elements to {@link InDocEntityMention#getChildMentionUUIDs() childMentionUUIDs} set.
   * @param elements An array of childMentionUUIDs elements
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder addChildMentionUUIDs(UUID... elements) {
    for (UUID element : elements) {
      addChildMentionUUIDs(element);
    }
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Adds all elements to {@link InDocEntityMention#getChildMentionUUIDs() childMentionUUIDs} set.
   * @param elements An iterable of childMentionUUIDs elements
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder addAllChildMentionUUIDs(Iterable<? extends UUID> elements) {
    for (UUID element : elements) {
      addChildMentionUUIDs(element);
    }
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Removes an element from {@link InDocEntityMention#getChildMentionUUIDs() childMentionUUIDs} set.
   * @param element An element to remove from the set of childMentionUUIDs elements
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder removeChildMentionUUIDs(UUID element) {
    // Removing an absent element does nothing; null is still rejected.
    childMentionUUIDs.remove(Preconditions.checkNotNull(element));
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Mutates the element of {@link InDocEntityMention#getChildMentionUUIDs() childMentionUUIDs} set.
   * @param mutator The mutator function for use in a chained invocation
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder mutateChildMentionUUIDs(Consumer<? super Set<UUID>> mutator) {
    // The mutator receives the live set, so it bypasses the null check in addChildMentionUUIDs.
    // ImmutableSet.copyOf in build throws NullPointerException on a null element.
    mutator.accept(childMentionUUIDs);
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Clears the set {@link InDocEntityMention#getChildMentionUUIDs() childMentionUUIDs}.
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder clearChildMentionUUIDs() {
    childMentionUUIDs.clear();
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Returns component of the {@link InDocEntityMention#getChildMentionUUIDs() childMentionUUIDs}.
   * @return component of the {@code childMentionUUIDs}
   */
  public Set<UUID> getChildMentionUUIDs() {
    // Read-only view that tracks later changes to the builder's set, in insertion order.
    return Collections.unmodifiableSet(childMentionUUIDs);
  }

  /**
   * Fill a builder with attribute values from the provided {@code InDocEntityMention} instance.
   * Regular setter methods are used to initialize builder.
   * You may call {@code mergeFrom} multiple times with multiple instances or builders.
   * @param value The instance with attributes and elements to set
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder mergeFrom(InDocEntityMention value) {
    // Single values overwrite what this builder holds, and an empty Optional clears it. Lists
    // append and the set takes the union. For example, tokenIndices [1, 2] merged with a value
    // holding [2, 3] becomes [1, 2, 2, 3], so merging the same value twice duplicates list
    // elements.
    setUUID(value.getUUID());
    setConfidence(value.getConfidence());
    setTextSpan(value.getTextSpan());
    addAllTokenIndices(value.getTokenIndices());
    setAnchorTokenIndex(value.getAnchorTokenIndex());
    setTokenizationUUID(value.getTokenizationUUID());
    addAllTokens(value.getTokens());
    setAnchorToken(value.getAnchorToken());
    // Merges into the nested builder rather than replacing it, unlike setTokenization, which
    // clears first.
    tokenization.mergeFrom(value.getTokenization());
    setText(value.getText());
    setEntityType(value.getEntityType());
    setPhraseType(value.getPhraseType());
    addAllChildMentionUUIDs(value.getChildMentionUUIDs());
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Copy content from existing partial builder.
   * @param template The instance with attributes and elements to set in builder
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder mergeFrom(InDocEntityMention.Builder template) {
    // Required attributes are copied only when the template has them set. Merging an incomplete
    // builder therefore never throws from its getters and never unsets values already held here.
    // Optional attributes are always copied, so an empty one in the template clears the value held
    // here.
    EnumSet<Property> _templateUnset = ((InDocEntityMention_Builder) template)._unsetProperties;
    if (!_templateUnset.contains(Property.UUID)) {
      setUUID(template.getUUID());
    }
    setConfidence(template.getConfidence());
    setTextSpan(template.getTextSpan());
    addAllTokenIndices(((InDocEntityMention_Builder) template).tokenIndices);
    setAnchorTokenIndex(template.getAnchorTokenIndex());
    if (!_templateUnset.contains(Property.TOKENIZATION_UUID)) {
      setTokenizationUUID(template.getTokenizationUUID());
    }
    addAllTokens(((InDocEntityMention_Builder) template).tokens);
    setAnchorToken(template.getAnchorToken());
    // Merges builder into builder, so the template's tokenization state is carried over without
    // being built.
    tokenization.mergeFrom(template.getTokenizationBuilder());
    setText(template.getText());
    setEntityType(template.getEntityType());
    setPhraseType(template.getPhraseType());
    addAllChildMentionUUIDs(((InDocEntityMention_Builder) template).childMentionUUIDs);
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Resets the instance to the initial state.
   * @return {@code this} builder for use in a chained invocation
   */
  public InDocEntityMention.Builder clear() {
    // Reads defaults from a fresh builder so the reset values match the field initializers. The
    // final collections and the nested builder are emptied in place rather than reassigned.
    InDocEntityMention_Builder _template = new InDocEntityMention.Builder();
    UUID = _template.UUID;
    confidence = _template.confidence;
    textSpan = _template.textSpan;
    tokenIndices.clear();
    anchorTokenIndex = _template.anchorTokenIndex;
    tokenizationUUID = _template.tokenizationUUID;
    tokens.clear();
    anchorToken = _template.anchorToken;
    tokenization.clear();
    text = _template.text;
    entityType = _template.entityType;
    phraseType = _template.phraseType;
    childMentionUUIDs.clear();
    // Marks every required attribute unset again, as on a fresh builder.
    _unsetProperties.clear();
    _unsetProperties.addAll(_template._unsetProperties);
    return (InDocEntityMention.Builder) this;
  }

  /**
   * Builds a new {@link InDocEntityMention InDocEntityMention}.
   * @return An immutable instance of InDocEntityMention
   * @throws java.lang.IllegalStateException if any required attributes are missing
   */
  public InDocEntityMention build() {
    // On failure, the message names the missing attributes, for example "Not set:
    // [tokenizationUUID]" when only UUID was set.
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    // Value copies the collections, so the built instance is unaffected by later builder changes.
    return new Value(this);
  }

  /**
   * Builds a new partial {@link InDocEntityMention InDocEntityMention} using the
   * elements set in builder, without checking required attributes.
   * @return An immutable partial instance of InDocEntityMention
   */
  @VisibleForTesting
  public InDocEntityMention buildPartial() {
    // Skips the required-attribute check. On the result, getUUID and getTokenizationUUID throw
    // UnsupportedOperationException if unset, whereas the builder's getters throw
    // IllegalStateException. The nested tokenization is also built partially.
    return new Partial(this);
  }

  private static final class Partial extends InDocEntityMention {
    private final UUID UUID;
    private final Confidence confidence;
    private final FlatTextSpan textSpan;
    private final List<Integer> tokenIndices;
    private final Integer anchorTokenIndex;
    private final UUID tokenizationUUID;
    private final List<Token> tokens;
    private final Token anchorToken;
    private final Tokenization tokenization;
    private final String text;
    private final String entityType;
    private final String phraseType;
    private final Set<UUID> childMentionUUIDs;
    private final EnumSet<Property> _unsetProperties;

    Partial(InDocEntityMention_Builder builder) {
      this.UUID = builder.UUID;
      this.confidence = builder.confidence;
      this.textSpan = builder.textSpan;
      this.tokenIndices = ImmutableList.copyOf(builder.tokenIndices);
      this.anchorTokenIndex = builder.anchorTokenIndex;
      this.tokenizationUUID = builder.tokenizationUUID;
      this.tokens = ImmutableList.copyOf(builder.tokens);
      this.anchorToken = builder.anchorToken;
      this.tokenization = builder.tokenization.buildPartial();
      this.text = builder.text;
      this.entityType = builder.entityType;
      this.phraseType = builder.phraseType;
      this.childMentionUUIDs = ImmutableSet.copyOf(builder.childMentionUUIDs);
      // Snapshot of which required attributes were set, so later changes to the builder do not
      // reach this instance. It takes part in equals and hashCode.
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
    public Optional<Confidence> getConfidence() {
      return Optional.ofNullable(confidence);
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
    public Optional<String> getText() {
      return Optional.ofNullable(text);
    }

    @Override
    public Optional<String> getEntityType() {
      return Optional.ofNullable(entityType);
    }

    @Override
    public Optional<String> getPhraseType() {
      return Optional.ofNullable(phraseType);
    }

    @Override
    public Set<UUID> getChildMentionUUIDs() {
      return childMentionUUIDs;
    }

    /**
     * Equality comparison method for {@code Partial}.
     * @param obj An object to compare with
     * @return {@code true} if and only if {@code this} is equal to the {@code obj}
     */
    @Override
    public boolean equals(Object obj) {
      // A Partial never equals a Value, even with the same attribute values, because each class
      // accepts only its own type.
      if (!(obj instanceof InDocEntityMention_Builder.Partial)) {
        return false;
      }
      Partial other = (Partial) obj;
      return Objects.equals(UUID, other.UUID)
          && Objects.equals(confidence, other.confidence)
          && Objects.equals(textSpan, other.textSpan)
          && Objects.equals(tokenIndices, other.tokenIndices)
          && Objects.equals(anchorTokenIndex, other.anchorTokenIndex)
          && Objects.equals(tokenizationUUID, other.tokenizationUUID)
          && Objects.equals(tokens, other.tokens)
          && Objects.equals(anchorToken, other.anchorToken)
          && Objects.equals(tokenization, other.tokenization)
          && Objects.equals(text, other.text)
          && Objects.equals(entityType, other.entityType)
          && Objects.equals(phraseType, other.phraseType)
          && Objects.equals(childMentionUUIDs, other.childMentionUUIDs)
          && Objects.equals(_unsetProperties, other._unsetProperties);
    }

    /**
     * Calculates the hash code for {@code Partial}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      // Includes _unsetProperties, matching equals.
      return Objects.hash(
          UUID,
          confidence,
          textSpan,
          tokenIndices,
          anchorTokenIndex,
          tokenizationUUID,
          tokens,
          anchorToken,
          tokenization,
          text,
          entityType,
          phraseType,
          childMentionUUIDs,
          _unsetProperties);
    }

    /**
     * Generates a string representation for {@code Partial}.
     * @return A string representation of {@code Partial}
     */
    @Override
    public String toString() {
      // Unset required attributes and absent optionals pass null and are dropped by COMMA_JOINER.
      // The lists, the set and tokenization are always printed, even when empty.
      return "partial InDocEntityMention{"
          + COMMA_JOINER.join(
               !_unsetProperties.contains(Property.UUID) ? "UUID=" + UUID : null,
               confidence != null ? "confidence=" + confidence : null,
               textSpan != null ? "textSpan=" + textSpan : null,
               "tokenIndices=" + tokenIndices,
               anchorTokenIndex != null ? "anchorTokenIndex=" + anchorTokenIndex : null,
               !_unsetProperties.contains(Property.TOKENIZATION_UUID) ? "tokenizationUUID=" + tokenizationUUID : null,
               "tokens=" + tokens,
               anchorToken != null ? "anchorToken=" + anchorToken : null,
               "tokenization=" + tokenization,
               text != null ? "text=" + text : null,
               entityType != null ? "entityType=" + entityType : null,
               phraseType != null ? "phraseType=" + phraseType : null,
               "childMentionUUIDs=" + childMentionUUIDs)
          + "}";
    }
  }

  /**
   * Created only after the required-attribute check, so UUID and tokenizationUUID are never null
   * here and their getters need no check.
   */
  private static final class Value extends InDocEntityMention {
    private final UUID UUID;
    private final Confidence confidence;
    private final FlatTextSpan textSpan;
    private final List<Integer> tokenIndices;
    private final Integer anchorTokenIndex;
    private final UUID tokenizationUUID;
    private final List<Token> tokens;
    private final Token anchorToken;
    private final Tokenization tokenization;
    private final String text;
    private final String entityType;
    private final String phraseType;
    private final Set<UUID> childMentionUUIDs;

    private Value(InDocEntityMention_Builder builder) {
      this.UUID = builder.UUID;
      this.confidence = builder.confidence;
      this.textSpan = builder.textSpan;
      // ImmutableList.copyOf takes a snapshot and throws NullPointerException on a null element.
      this.tokenIndices = ImmutableList.copyOf(builder.tokenIndices);
      this.anchorTokenIndex = builder.anchorTokenIndex;
      this.tokenizationUUID = builder.tokenizationUUID;
      this.tokens = ImmutableList.copyOf(builder.tokens);
      this.anchorToken = builder.anchorToken;
      this.tokenization = builder.tokenization.build();
      this.text = builder.text;
      this.entityType = builder.entityType;
      this.phraseType = builder.phraseType;
      this.childMentionUUIDs = ImmutableSet.copyOf(builder.childMentionUUIDs);
    }

    @Override
    public UUID getUUID() {
      return UUID;
    }

    @Override
    public Optional<Confidence> getConfidence() {
      return Optional.ofNullable(confidence);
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
    public Optional<String> getText() {
      return Optional.ofNullable(text);
    }

    @Override
    public Optional<String> getEntityType() {
      return Optional.ofNullable(entityType);
    }

    @Override
    public Optional<String> getPhraseType() {
      return Optional.ofNullable(phraseType);
    }

    @Override
    public Set<UUID> getChildMentionUUIDs() {
      return childMentionUUIDs;
    }

    /**
     * Equality comparison method for {@code Value}.
     * @param obj An object to compare with
     * @return {@code true} if and only if {@code this} is equal to the {@code obj}
     */
    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof InDocEntityMention_Builder.Value)) {
        return false;
      }
      Value other = (Value) obj;
      return Objects.equals(UUID, other.UUID)
          && Objects.equals(confidence, other.confidence)
          && Objects.equals(textSpan, other.textSpan)
          && Objects.equals(tokenIndices, other.tokenIndices)
          && Objects.equals(anchorTokenIndex, other.anchorTokenIndex)
          && Objects.equals(tokenizationUUID, other.tokenizationUUID)
          && Objects.equals(tokens, other.tokens)
          && Objects.equals(anchorToken, other.anchorToken)
          && Objects.equals(tokenization, other.tokenization)
          && Objects.equals(text, other.text)
          && Objects.equals(entityType, other.entityType)
          && Objects.equals(phraseType, other.phraseType)
          && Objects.equals(childMentionUUIDs, other.childMentionUUIDs);
    }

    /**
     * Calculates the hash code for {@code Value}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      // Uses the same fields as equals, so equal values hash alike.
      return Objects.hash(
          UUID,
          confidence,
          textSpan,
          tokenIndices,
          anchorTokenIndex,
          tokenizationUUID,
          tokens,
          anchorToken,
          tokenization,
          text,
          entityType,
          phraseType,
          childMentionUUIDs);
    }

    /**
     * Generates a string representation for {@code Value}.
     * @return A string representation of {@code Value}
     */
    @Override
    public String toString() {
      // Required attributes are printed unconditionally; only absent optionals are dropped.
      return "InDocEntityMention{"
          + COMMA_JOINER.join(
               "UUID=" + UUID,
               confidence != null ? "confidence=" + confidence : null,
               textSpan != null ? "textSpan=" + textSpan : null,
               "tokenIndices=" + tokenIndices,
               anchorTokenIndex != null ? "anchorTokenIndex=" + anchorTokenIndex : null,
               "tokenizationUUID=" + tokenizationUUID,
               "tokens=" + tokens,
               anchorToken != null ? "anchorToken=" + anchorToken : null,
               "tokenization=" + tokenization,
               text != null ? "text=" + text : null,
               entityType != null ? "entityType=" + entityType : null,
               phraseType != null ? "phraseType=" + phraseType : null,
               "childMentionUUIDs=" + childMentionUUIDs)
          + "}";
    }
  }
}
