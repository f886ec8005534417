package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import io.caldevo.dictum.primitives.IntZeroOrGreater;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

/**
 * Base for Token.Builder, which must extend this class because every setter casts this to it. No
 * property is required, so build() checks nothing itself.
 */
abstract class Token_Builder {

  public static Token.Builder from(Token value) {
    return new Token.Builder().mergeFrom(value);
  }

  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();

  private FlatTextSpan textSpan = null;
  /**
   * Held as a final nested builder. setIndex clears and merges into it rather than replacing it,
   * so a builder returned by getIndexBuilder stays live.
   */
  private final IntZeroOrGreater.Builder index = new IntZeroOrGreater.Builder();
  private String tokenText = null;

  /** Sets the value to be used for {@link Token#getTextSpan()} */
  public Token.Builder setTextSpan(FlatTextSpan textSpan) {
    this.textSpan = Preconditions.checkNotNull(textSpan);
    return (Token.Builder) this;
  }

  /**
   * Sets or clears the value to be used for {@link Token#getTextSpan()}
   */
  public Token.Builder setTextSpan(Optional<? extends FlatTextSpan> textSpan) {
    if (textSpan.isPresent()) {
      return setTextSpan(textSpan.get());
    } else {
      return clearTextSpan();
    }
  }

  /**
   * Sets or clears the value to be used for {@link Token#getTextSpan()}
   */
  public Token.Builder setNullableTextSpan(@Nullable FlatTextSpan textSpan) {
    if (textSpan != null) {
      return setTextSpan(textSpan);
    } else {
      return clearTextSpan();
    }
  }

  /**
   * Updates the value to be used for {@link Token#getTextSpan()} using the specified
   * function.
   */
  public Token.Builder mapTextSpan(UnaryOperator<FlatTextSpan> mapper) {
    // If the span is absent, the mapper is not called. A null result from the mapper clears the
    // span.
    return setTextSpan(getTextSpan().map(mapper));
  }

  /**
   * Clears the value to be used for {@link Token#getTextSpan()}
   */
  public Token.Builder clearTextSpan() {
    this.textSpan = null;
    return (Token.Builder) this;
  }

  /** Returns the value to be used for {@link Token#getTextSpan()}.  */
  public Optional<FlatTextSpan> getTextSpan() {
    return Optional.ofNullable(textSpan);
  }

  /**
   * Replaces the value to be returned by {@link Token#getIndex()} by taking a
   * defensive copy of the specified value.
   */
  public Token.Builder setIndex(IntZeroOrGreater index) {
    // Clearing first stops fields that are missing from the new index from surviving from the
    // previous one.
    this.index.clear();
    this.index.mergeFrom(Preconditions.checkNotNull(index));
    return (Token.Builder) this;
  }

  /**
   * Sets the value to be returned by {@link Token#getIndex()}, as
   * configured by the specified {@link IntZeroOrGreater.Builder} instance.
   */
  public Token.Builder setIndex(IntZeroOrGreater.Builder builder) {
    return setIndex(builder.build());
  }

  /**
   * Modifies the {@link IntZeroOrGreater} to be returned by {@link Token#getIndex()}
   * using the supplied {@link Consumer}. The property, if already set, is not reset to its
   * default value before the consumer is invoked.
   */
  public Token.Builder mutateIndex(Consumer<IntZeroOrGreater.Builder> mutator) {
    // The mutator edits the held builder in place, so state set earlier is kept.
    mutator.accept(this.index);
    return (Token.Builder) this;
  }

  /**
   * Returns a modifiable {@link io.caldevo.dictum.primitives.IntZeroOrGreater.Builder} for
   * the property to be returned by {@link Token#getIndex()}.
   */
  public IntZeroOrGreater.Builder getIndexBuilder() {
    // This is the live builder, so changes made through it affect every later build().
    return this.index;
  }

  /** Sets the value to be used for {@link Token#getTokenText()} */
  public Token.Builder setTokenText(String tokenText) {
    this.tokenText = Preconditions.checkNotNull(tokenText);
    return (Token.Builder) this;
  }

  /**
   * Sets or clears the value to be used for {@link Token#getTokenText()}
   */
  public Token.Builder setTokenText(Optional<? extends String> tokenText) {
    if (tokenText.isPresent()) {
      return setTokenText(tokenText.get());
    } else {
      return clearTokenText();
    }
  }

  /**
   * Sets or clears the value to be used for {@link Token#getTokenText()}
   */
  public Token.Builder setNullableTokenText(@Nullable String tokenText) {
    if (tokenText != null) {
      return setTokenText(tokenText);
    } else {
      return clearTokenText();
    }
  }

  /**
   * Updates the value to be used for {@link Token#getTokenText()} using the specified
   * function.
   */
  public Token.Builder mapTokenText(UnaryOperator<String> mapper) {
    return setTokenText(getTokenText().map(mapper));
  }

  /**
   * Clears the value to be used for {@link Token#getTokenText()}
   */
  public Token.Builder clearTokenText() {
    this.tokenText = null;
    return (Token.Builder) this;
  }

  /** Returns the value to be used for {@link Token#getTokenText()}.  */
  public Optional<String> getTokenText() {
    return Optional.ofNullable(tokenText);
  }

  /**
   * Copies the contents of the specified value to this builder, overwriting
   * existing values, if any, for all nullable attributes. Collections are
   * added to the existing content, if any.
   */
  public Token.Builder mergeFrom(Token value) {
    // Absent optionals in value clear this builder's fields. The index is merged without clearing
    // first.
    this.setTextSpan(value.getTextSpan());
    this.index.mergeFrom(value.getIndex());
    this.setTokenText(value.getTokenText());
    return (Token.Builder) this;
  }

  /**
   * Copies the contents of the specified template to this builder, overwriting
   * existing values, if any, for all nullable attributes. Collections are
   * added to the existing content, if any.
   */
  public Token.Builder mergeFrom(Token.Builder template) {
    this.setTextSpan(template.getTextSpan());
    // Merges the template's live index builder. Fields set there overwrite ours, and the others
    // are kept.
    this.index.mergeFrom(template.getIndexBuilder());
    this.setTokenText(template.getTokenText());
    return (Token.Builder) this;
  }

  /**
   * Resets the state of this builder.
   */
  public Token.Builder clear() {
    // Copies from a new builder so clear() gives the same state as the field initializers.
    Token_Builder _template = new Token.Builder();
    this.textSpan = _template.textSpan;
    this.index.clear();
    this.tokenText = _template.tokenText;
    return (Token.Builder) this;

  }

  /**
   * There is no required-property check here; only index.build() can reject.
   */
  public Token build() {
    return new Value(this);
  }

  @VisibleForTesting
  public Token buildPartial() {
    // Builds the index partially, so an incomplete index is accepted.
    return new Partial(this);

  }

  private static final class Value extends Token {

    private final FlatTextSpan textSpan;
    private final IntZeroOrGreater index;
    private final String tokenText;

    private Value(Token_Builder builder) {
      this.textSpan = builder.textSpan;
      // The index is built now, so later builder changes do not reach this value.
      this.index = builder.index.build();
      this.tokenText = builder.tokenText;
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
    public boolean equals(Object obj) {
      // A Value never equals a Partial, even when every field matches.
      if (!(obj instanceof Value)) {
        return false;
      }

      Value other = (Value) obj;

      return Objects.equals(this.textSpan, other.textSpan)
          && Objects.equals(this.index, other.index)
          && Objects.equals(this.tokenText, other.tokenText);
    }

    @Override
    public int hashCode() {
      return Objects.hash(this.textSpan, this.index, this.tokenText);
    }

    @Override
    public String toString() {
      // Absent optionals are left out, for example "Token{index=...}".
      return "Token{"
          + COMMA_JOINER.join(
              textSpan != null ? "textSpan=" + textSpan : null,
              "index=" + index,
              tokenText != null ? "tokenText=" + tokenText : null)
          + "}";
    }
  }

  private static final class Partial extends Token {

    private final FlatTextSpan textSpan;
    private final IntZeroOrGreater index;
    private final String tokenText;

    Partial(Token_Builder builder) {
      this.textSpan = builder.textSpan;
      // buildPartial on the index lets an incomplete index through.
      this.index = builder.index.buildPartial();
      this.tokenText = builder.tokenText;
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
    public boolean equals(Object obj) {
      // Matches only another Partial, with the same fields compared as in Value.
      if (!(obj instanceof Partial)) {
        return false;
      }

      Partial other = (Partial) obj;

      return Objects.equals(this.textSpan, other.textSpan)
          && Objects.equals(this.index, other.index)
          && Objects.equals(this.tokenText, other.tokenText);
    }

    @Override
    public int hashCode() {
      return Objects.hash(this.textSpan, this.index, this.tokenText);
    }

    @Override
    public String toString() {
      return "partial Token{"
          + COMMA_JOINER.join(
              textSpan != null ? "textSpan=" + textSpan : null,
              "index=" + index,
              tokenText != null ? "tokenText=" + tokenText : null)
          + "}";
    }

  }
}
