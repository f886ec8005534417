package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import java.util.EnumSet;
import java.util.Objects;
import java.util.function.UnaryOperator;

/**
 * Builder for DictumTextSpan. All three properties are required, and build() fails until each has
 * been set.
 */
abstract class DictumTextSpan_Builder {
  /** Returns a builder initialized with the given value. */
  public static DictumTextSpan.Builder from(DictumTextSpan value) {
    return new DictumTextSpan.Builder().mergeFrom(value);
  }

  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();

  private enum Property {
    START("start"),
    END("end"),
    TEXT_FROM_DOCUMENT("textFromDocument");

    private final String name;

    private Property(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return name;
    }
  }

  private int start;
  private int end;
  private String textFromDocument;
  /**
   * Starts with every property unset; each setter removes its entry.
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  public DictumTextSpan.Builder setStart(int start) {
    this.start = start;
    _unsetProperties.remove(Property.START);
    return (DictumTextSpan.Builder) this;
  }

  public DictumTextSpan.Builder mapStart(UnaryOperator<Integer> mapper) {
    Preconditions.checkNotNull(mapper);
    // Throws IllegalStateException before the mapper runs if start is unset. A null mapper result
    // fails when unboxed.
    return setStart(mapper.apply(getStart()));
  }

  /**
   * Returns the value that will be assigned to the {@link DictumTextSpan#getStart()} property
   * of a {@code DictumTextSpan} instance constructed from this builder.
   * 
   * @throws IllegalStateException if the field has not been set
   */
  public int getStart() {
    // start's default 0 is a valid-looking offset, so the unset set decides validity.
    Preconditions.checkState(!_unsetProperties.contains(Property.START), "start not set");
    return start;
  }

  public DictumTextSpan.Builder setEnd(int end) {
    this.end = end;
    _unsetProperties.remove(Property.END);
    return (DictumTextSpan.Builder) this;
  }

  public DictumTextSpan.Builder mapEnd(UnaryOperator<Integer> mapper) {
    Preconditions.checkNotNull(mapper);
    return setEnd(mapper.apply(getEnd()));
  }

  /**
   * Returns the value that will be assigned to the {@link DictumTextSpan#getEnd()} property
   * of a {@code DictumTextSpan} instance constructed from this builder.
   * 
   * @throws IllegalStateException if the field has not been set
   */
  public int getEnd() {
    Preconditions.checkState(!_unsetProperties.contains(Property.END), "end not set");
    return end;
  }

  public DictumTextSpan.Builder setTextFromDocument(String textFromDocument) {
    // Null is rejected, and there is no way to clear this property once it is set.
    this.textFromDocument = Preconditions.checkNotNull(textFromDocument);
    _unsetProperties.remove(Property.TEXT_FROM_DOCUMENT);
    return (DictumTextSpan.Builder) this;
  }

  public DictumTextSpan.Builder mapTextFromDocument(UnaryOperator<String> mapper) {
    Preconditions.checkNotNull(mapper);
    return setTextFromDocument(mapper.apply(getTextFromDocument()));
  }

  /**
   * Returns the value that will be assigned to the {@link DictumTextSpan#getTextFromDocument()}
   * property of a {@code DictumTextSpan} instance constructed from this builder.
   * 
   * @throws IllegalStateException if the field has not been set
   */
  public String getTextFromDocument() {
    Preconditions.checkState(!_unsetProperties.contains(Property.TEXT_FROM_DOCUMENT), "textFromDocument not set");
    return textFromDocument;
  }

  /**
   * Copies values from {@code value}.
   * 
   * @return this {@code Builder} object
   */
  public DictumTextSpan.Builder mergeFrom(DictumTextSpan value) {
    // If value is a partial with an unset property, its getter throws
    // UnsupportedOperationException here, leaving earlier properties already copied.
    setStart(value.getStart());
    // start and end are stored as given; nothing here relates them to each other or to
    // textFromDocument.
    setEnd(value.getEnd());
    setTextFromDocument(value.getTextFromDocument());
    return (DictumTextSpan.Builder) this;
  }

  /**
   * Copies values from {@code template}.
   * 
   * @return this {@code Builder} object
   */
  public DictumTextSpan.Builder mergeFrom(DictumTextSpan.Builder template) {
    // Upcast to access the private _unsetProperties field.
    DictumTextSpan_Builder base = template;
    EnumSet<Property> _templateUnset = base._unsetProperties;
    // Only properties the template has set are copied; the others keep this builder's current
    // values.
    if (!_templateUnset.contains(Property.START)) { setStart(template.getStart()); }
    if (!_templateUnset.contains(Property.END)) { setEnd(template.getEnd()); }
    if (!_templateUnset.contains(Property.TEXT_FROM_DOCUMENT)) { setTextFromDocument(template.getTextFromDocument()); }
    return (DictumTextSpan.Builder) this;
  }

  /**
   * Resets the state of this builder.
   */
  public DictumTextSpan.Builder clear() {
    // Resets to a fresh builder's state, marking all three properties unset again.
    DictumTextSpan_Builder _template = new DictumTextSpan.Builder();
    start = _template.start;
    end = _template.end;
    textFromDocument = _template.textFromDocument;
    _unsetProperties.clear();
    _unsetProperties.addAll(_template._unsetProperties);
    return (DictumTextSpan.Builder) this;
  }

  /**
   * Returns a newly-created {@link DictumTextSpan} based on the contents of the {@code Builder}.
   * 
   * @throws IllegalStateException if any field has not been set
   */
  public DictumTextSpan build() {
    // Fails with the unset names, e.g. "Not set: [end, textFromDocument]".
    Preconditions.checkState(_unsetProperties.isEmpty(),
          "Not set: %s", _unsetProperties);
    return new Value(this);
  }

  /**
   * Returns a newly-created partial {@link DictumTextSpan}
   * for use in unit tests.
   */
  @VisibleForTesting
  public DictumTextSpan buildPartial() {
    return new Partial(this);
  }

  /** Implementation of {@link DictumTextSpan}. */
  private static final class Value extends DictumTextSpan {
    private final int start;
    private final int end;
    private final String textFromDocument;

    private Value(DictumTextSpan_Builder builder) {
      this.start = builder.start;
      this.end = builder.end;
      this.textFromDocument = builder.textFromDocument;
    }

    @Override
    public int getStart() {
      return start;
    }

    @Override
    public int getEnd() {
      return end;
    }

    @Override
    public String getTextFromDocument() {
      return textFromDocument;
    }

    @Override
    public boolean equals(Object obj) {
      // A Partial never equals a Value, even with identical fields.
      if (!(obj instanceof Value)) {
        return false;
      }
      Value other = (Value) obj;
      return Objects.equals(start, other.start)
          && Objects.equals(end, other.end)
          && Objects.equals(textFromDocument, other.textFromDocument);
    }

    @Override
    public int hashCode() {
      return Objects.hash(
          start,
          end,
          textFromDocument);
    }

    @Override
    public String toString() {
      // All properties are always present in a Value, so none are skipped here.
      return "DictumTextSpan{"
          + "start=" + start
          + ", end=" + end
          + ", textFromDocument=" + textFromDocument
          + "}";
    }
  }

  /** Partial implementation for {@code DictumTextSpan_Builder}, which allows unset properties. */
  private static final class Partial extends DictumTextSpan {
    private final int start;
    private final int end;
    private final String textFromDocument;
    private final EnumSet<Property> _unsetProperties;

    Partial(DictumTextSpan_Builder builder) {
      this.start = builder.start;
      this.end = builder.end;
      this.textFromDocument = builder.textFromDocument;
      // Cloned so that later changes to the builder don't alter this instance.
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public int getStart() {
      if (_unsetProperties.contains(Property.START)) {
        throw new UnsupportedOperationException("start not set");
      }
      return start;
    }

    @Override
    public int getEnd() {
      if (_unsetProperties.contains(Property.END)) {
        throw new UnsupportedOperationException("end not set");
      }
      return end;
    }

    @Override
    public String getTextFromDocument() {
      if (_unsetProperties.contains(Property.TEXT_FROM_DOCUMENT)) {
        throw new UnsupportedOperationException("textFromDocument not set");
      }
      return textFromDocument;
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof Partial)) {
        return false;
      }
      Partial other = (Partial) obj;
      // Equality includes the unset set, so a default 0 doesn't match an explicitly set 0.
      return Objects.equals(start, other.start)
          && Objects.equals(end, other.end)
          && Objects.equals(textFromDocument, other.textFromDocument)
          && Objects.equals(_unsetProperties, other._unsetProperties);
    }

    @Override
    public int hashCode() {
      return Objects.hash(
          start,
          end,
          textFromDocument,
          _unsetProperties);
    }

    @Override
    public String toString() {
      // Unset properties are omitted rather than showing their defaults.
      return "partial DictumTextSpan{"
          + COMMA_JOINER.join(
              !_unsetProperties.contains(Property.START) ? "start=" + start : null,
              !_unsetProperties.contains(Property.END) ? "end=" + end : null,
              !_unsetProperties.contains(Property.TEXT_FROM_DOCUMENT) ? "textFromDocument=" + textFromDocument : null)
          + "}";
    }
  }
}
