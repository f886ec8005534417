package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import io.caldevo.dictum.primitives.Confidence;
import io.caldevo.dictum.primitives.IntZeroOrGreater;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

/**
 * Base for TaggedToken.Builder, which must extend this class because every setter casts this to
 * it. Only tag is required, and build() refuses to run until tag has been set.
 */
abstract class TaggedToken_Builder {

  /**
   * Starts from a fresh builder, so every property of the result comes from value.
   */
  public static TaggedToken.Builder from(TaggedToken value) {
    return new TaggedToken.Builder().mergeFrom(value);
  }

  /**
   * skipNulls lets toString drop absent optional fields instead of printing "null" entries.
   */
  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();

  /**
   * Lists only the required properties, which are tracked in _unsetProperties.
   */
  private enum Property {
    TAG("tag");

    private final String name;

    Property(final String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return this.name;
    }
  }

  private Confidence confidence = null;
  private FlatTextSpan textSpan = null;
  /**
   * Held as a final nested builder. setIndex clears and merges into it rather than replacing it,
   * so a builder returned by getIndexBuilder stays live.
   */
  private final IntZeroOrGreater.Builder index = new IntZeroOrGreater.Builder();
  private String tokenText = null;
  private String tag;

  /**
   * Starts with every required property unset. setTag removes TAG, and build() needs the set to be
   * empty.
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  /** Sets the value to be used for {@link TaggedToken#getConfidence()} */
  public TaggedToken.Builder setConfidence(Confidence confidence) {
    this.confidence = Preconditions.checkNotNull(confidence);
    return (TaggedToken.Builder) this;
  }

  /**
   * Sets or clears the value to be used for {@link TaggedToken#getConfidence()}
   */
  public TaggedToken.Builder setConfidence(Optional<? extends Confidence> confidence) {
    if (confidence.isPresent()) {
      return setConfidence(confidence.get());
    } else {
      return clearConfidence();
    }
  }

  /**
   * Sets or clears the value to be used for {@link TaggedToken#getConfidence()}
   */
  public TaggedToken.Builder setNullableConfidence(@Nullable Confidence confidence) {
    if (confidence != null) {
      return setConfidence(confidence);
    } else {
      return clearConfidence();
    }
  }

  /**
   * Updates the value to be used for {@link TaggedToken#getConfidence()} using the specified
   * function.
   */
  public TaggedToken.Builder mapConfidence(UnaryOperator<Confidence> mapper) {
    // If confidence is absent, the mapper is not called and the field stays cleared. A null result
    // from the mapper also clears it, because Optional.map yields empty.
    return setConfidence(getConfidence().map(mapper));
  }

  /**
   * Clears the value to be used for {@link TaggedToken#getConfidence()}
   */
  public TaggedToken.Builder clearConfidence() {
    this.confidence = null;
    return (TaggedToken.Builder) this;
  }

  /** Returns the value to be used for {@link TaggedToken#getConfidence()}.  */
  public Optional<Confidence> getConfidence() {
    return Optional.ofNullable(confidence);
  }

  /** Sets the value to be used for {@link TaggedToken#getTextSpan()} */
  public TaggedToken.Builder setTextSpan(FlatTextSpan textSpan) {
    this.textSpan = Preconditions.checkNotNull(textSpan);
    return (TaggedToken.Builder) this;
  }

  /**
   * Sets or clears the value to be used for {@link TaggedToken#getTextSpan()}
   */
  public TaggedToken.Builder setTextSpan(Optional<? extends FlatTextSpan> textSpan) {
    if (textSpan.isPresent()) {
      return setTextSpan(textSpan.get());
    } else {
      return clearTextSpan();
    }
  }

  /**
   * Sets or clears the value to be used for {@link TaggedToken#getTextSpan()}
   */
  public TaggedToken.Builder setNullableTextSpan(@Nullable FlatTextSpan textSpan) {
    if (textSpan != null) {
      return setTextSpan(textSpan);
    } else {
      return clearTextSpan();
    }
  }

  /**
   * Updates the value to be used for {@link TaggedToken#getTextSpan()} using the specified
   * function.
   */
  public TaggedToken.Builder mapTextSpan(UnaryOperator<FlatTextSpan> mapper) {
    return setTextSpan(getTextSpan().map(mapper));
  }

  /**
   * Clears the value to be used for {@link TaggedToken#getTextSpan()}
   */
  public TaggedToken.Builder clearTextSpan() {
    this.textSpan = null;
    return (TaggedToken.Builder) this;
  }

  /** Returns the value to be used for {@link TaggedToken#getTextSpan()}.  */
  public Optional<FlatTextSpan> getTextSpan() {
    return Optional.ofNullable(textSpan);
  }

  /**
   * Replaces the value to be returned by {@link TaggedToken#getIndex()} by taking a
   * defensive copy of the specified value.
   */
  public TaggedToken.Builder setIndex(IntZeroOrGreater index) {
    // Clearing first stops fields that are missing from the new index from surviving from the
    // previous one.
    this.index.clear();
    this.index.mergeFrom(Preconditions.checkNotNull(index));
    return (TaggedToken.Builder) this;
  }

  /**
   * Sets the value to be returned by {@link TaggedToken#getIndex()}, as
   * configured by the specified {@link IntZeroOrGreater.Builder} instance.
   */
  public TaggedToken.Builder setIndex(IntZeroOrGreater.Builder builder) {
    return setIndex(builder.build());
  }

  /**
   * Modifies the {@link IntZeroOrGreater} to be returned by {@link TaggedToken#getIndex()}
   * using the supplied {@link Consumer}. The property, if already set, is not reset to its
   * default value before the consumer is invoked.
   */
  public TaggedToken.Builder mutateIndex(Consumer<IntZeroOrGreater.Builder> mutator) {
    // The mutator edits the held builder in place, so state set earlier is kept.
    mutator.accept(this.index);
    return (TaggedToken.Builder) this;
  }

  /**
   * Returns a modifiable {@link io.caldevo.dictum.primitives.IntZeroOrGreater.Builder} for
   * the property to be returned by {@link TaggedToken#getIndex()}.
   */
  public IntZeroOrGreater.Builder getIndexBuilder() {
    // This is the live builder, so changes made through it affect every later build().
    return this.index;
  }

  /** Sets the value to be used for {@link TaggedToken#getTokenText()} */
  public TaggedToken.Builder setTokenText(String tokenText) {
    this.tokenText = Preconditions.checkNotNull(tokenText);
    return (TaggedToken.Builder) this;
  }

  /**
   * Sets or clears the value to be used for {@link TaggedToken#getTokenText()}
   */
  public TaggedToken.Builder setTokenText(Optional<? extends String> tokenText) {
    if (tokenText.isPresent()) {
      return setTokenText(tokenText.get());
    } else {
      return clearTokenText();
    }
  }

  /**
   * Sets or clears the value to be used for {@link TaggedToken#getTokenText()}
   */
  public TaggedToken.Builder setNullableTokenText(@Nullable String tokenText) {
    if (tokenText != null) {
      return setTokenText(tokenText);
    } else {
      return clearTokenText();
    }
  }

  /**
   * Updates the value to be used for {@link TaggedToken#getTokenText()} using the specified
   * function.
   */
  public TaggedToken.Builder mapTokenText(UnaryOperator<String> mapper) {
    return setTokenText(getTokenText().map(mapper));
  }

  /**
   * Clears the value to be used for {@link TaggedToken#getTokenText()}
   */
  public TaggedToken.Builder clearTokenText() {
    this.tokenText = null;
    return (TaggedToken.Builder) this;
  }

  /** Returns the value to be used for {@link TaggedToken#getTokenText()}.  */
  public Optional<String> getTokenText() {
    return Optional.ofNullable(tokenText);
  }

  /**
   * <p>Required {@code tag} attribute.
   */
  public TaggedToken.Builder setTag(String tag) {
    this.tag = Preconditions.checkNotNull(tag);
    this._unsetProperties.remove(Property.TAG);
    return (TaggedToken.Builder) this;
  }

  /**
   * <p>Updates the value for the {@code tag} attribute using the specified
   * function.
   */
  public TaggedToken.Builder mapTag(UnaryOperator<String> mapper) {
    Preconditions.checkNotNull(mapper);
    // getTag throws IllegalStateException while tag is unset, so mapTag cannot supply a first
    // value. A null result from the mapper fails in setTag.
    return setTag(mapper.apply(getTag()));
  }

  /**
   * <p>Returns the value that was set for the {@code tag} attribute.
   * 
   * @throws IllegalStateException if the value has not been set.
   */
  public String getTag() {
    // Tests the unset set rather than tag == null.
    Preconditions.checkState(!this._unsetProperties.contains(Property.TAG), "tag not set");
    return this.tag;
  }

  /**
   * Copies the contents of the specified value to this builder, overwriting
   * existing values, if any, for all nullable attributes. Collections are
   * added to the existing content, if any.
   */
  public TaggedToken.Builder mergeFrom(TaggedToken value) {
    // Absent optionals in value clear this builder's fields. The index is merged without clearing
    // first. getTag on a value built with buildPartial and no tag throws
    // UnsupportedOperationException.
    this.setConfidence(value.getConfidence());
    this.setTextSpan(value.getTextSpan());
    this.index.mergeFrom(value.getIndex());
    this.setTokenText(value.getTokenText());
    this.setTag(value.getTag());
    return (TaggedToken.Builder) this;
  }

  /**
   * Copies the contents of the specified template to this builder, overwriting
   * existing values, if any, for all nullable attributes. Collections are
   * added to the existing content, if any.
   */
  public TaggedToken.Builder mergeFrom(TaggedToken.Builder template) {
    // Reads the template's unset set directly so a missing tag is skipped rather than thrown by
    // getTag. The cast relies on every TaggedToken.Builder extending this class.
    EnumSet<Property> _templateUnset = ((TaggedToken_Builder) template)._unsetProperties;
    this.setConfidence(template.getConfidence());
    this.setTextSpan(template.getTextSpan());
    this.index.mergeFrom(template.getIndexBuilder());
    this.setTokenText(template.getTokenText());
    if (!_templateUnset.contains(Property.TAG)) {
      this.setTag(template.getTag());
    }
    return (TaggedToken.Builder) this;
  }

  /**
   * Resets the state of this builder.
   */
  public TaggedToken.Builder clear() {
    // Copies from a new builder so clear() gives the same state as the field initializers.
    TaggedToken_Builder _template = new TaggedToken.Builder();
    this.confidence = _template.confidence;
    this.textSpan = _template.textSpan;
    this.index.clear();
    this.tokenText = _template.tokenText;
    this.tag = _template.tag;

    // Marks every required property unset again, so build() fails until tag is set anew.
    this._unsetProperties.clear();
    this._unsetProperties.addAll(_template._unsetProperties);
    return (TaggedToken.Builder) this;

  }

  public TaggedToken build() {
    // The message lists what is missing, for example "Not set: [tag]".
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);

    return new Value(this);
  }

  @VisibleForTesting
  public TaggedToken buildPartial() {
    return new Partial(this);

  }

  /**
   * Immutable result of build(). The index is built when the value is created, so later builder
   * changes do not reach it.
   */
  private static final class Value extends TaggedToken {

    private final Confidence confidence;
    private final FlatTextSpan textSpan;
    private final IntZeroOrGreater index;
    private final String tokenText;
    private final String tag;

    private Value(TaggedToken_Builder builder) {
      this.confidence = builder.confidence;
      this.textSpan = builder.textSpan;
      this.index = builder.index.build();
      this.tokenText = builder.tokenText;
      this.tag = builder.tag;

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
    public IntZeroOrGreater getIndex() {
      return index;
    }

    @Override
    public Optional<String> getTokenText() {
      return Optional.ofNullable(tokenText);
    }

    @Override
    public String getTag() {
      return tag;
    }

    @Override
    public boolean equals(Object obj) {
      // A Value never equals a Partial, even when every field matches.
      if (!(obj instanceof Value)) {
        return false;
      }

      Value other = (Value) obj;

      return Objects.equals(this.confidence, other.confidence)
          && Objects.equals(this.textSpan, other.textSpan)
          && Objects.equals(this.index, other.index)
          && Objects.equals(this.tokenText, other.tokenText)
          && Objects.equals(this.tag, other.tag);
    }

    @Override
    public int hashCode() {
      return Objects.hash(this.confidence, this.textSpan, this.index, this.tokenText, this.tag);
    }

    @Override
    public String toString() {
      // Absent optionals are left out, for example "TaggedToken{index=..., tag=...}".
      return "TaggedToken{"
          + COMMA_JOINER.join(
              confidence != null ? "confidence=" + confidence : null,
              textSpan != null ? "textSpan=" + textSpan : null,
              "index=" + index,
              tokenText != null ? "tokenText=" + tokenText : null,
              "tag=" + tag)
          + "}";
    }
  }

  /**
   * Result of buildPartial(). It may lack tag and keeps its own record of which required
   * properties were unset.
   */
  private static final class Partial extends TaggedToken {

    private final Confidence confidence;
    private final FlatTextSpan textSpan;
    private final IntZeroOrGreater index;
    private final String tokenText;
    private final String tag;

    private final EnumSet<Property> _unsetProperties;

    Partial(TaggedToken_Builder builder) {
      this.confidence = builder.confidence;
      this.textSpan = builder.textSpan;
      // buildPartial on the index lets an incomplete index through.
      this.index = builder.index.buildPartial();
      this.tokenText = builder.tokenText;
      this.tag = builder.tag;
      // Cloned so later setTag or clear() calls on the builder cannot change this object.
      this._unsetProperties = builder._unsetProperties.clone();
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
    public IntZeroOrGreater getIndex() {
      return index;
    }

    @Override
    public Optional<String> getTokenText() {
      return Optional.ofNullable(tokenText);
    }

    @Override
    public String getTag() {
      // Throws instead of returning the default null so a missing tag cannot pass unnoticed.
      if (this._unsetProperties.contains(Property.TAG)) {
        throw new UnsupportedOperationException("tag not set");
      }
      return this.tag;
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof Partial)) {
        return false;
      }

      Partial other = (Partial) obj;

      // The unset set takes part in equality, so partials that differ only in what was unset are
      // not equal.
      return Objects.equals(this.confidence, other.confidence)
          && Objects.equals(this.textSpan, other.textSpan)
          && Objects.equals(this.index, other.index)
          && Objects.equals(this.tokenText, other.tokenText)
          && Objects.equals(this.tag, other.tag)
          && Objects.equals(this._unsetProperties, other._unsetProperties);
    }

    @Override
    public int hashCode() {
      return Objects.hash(this.confidence, this.textSpan, this.index, this.tokenText, this.tag, this._unsetProperties);
    }

    @Override
    public String toString() {
      // The tag appears only if it was set.
      return "partial TaggedToken{"
          + COMMA_JOINER.join(
              confidence != null ? "confidence=" + confidence : null,
              textSpan != null ? "textSpan=" + textSpan : null,
              "index=" + index,
              tokenText != null ? "tokenText=" + tokenText : null,
              !this._unsetProperties.contains(Property.TAG) ? "tag=" + tag : null)
          + "}";
    }

  }
}
