/*
 * Builds immutable NonEmptyNonWhitespaceString values, tracking in an EnumSet whether the single
 * property has been set. build() demands that the set is empty and returns a Value; buildPartial()
 * returns a Partial that clones the set and throws on reading an unset value. The null and blank
 * check sits in the NonEmptyNonWhitespaceString.Builder override of setValue, which both mergeFrom
 * methods also go through by dispatch.
 */
package io.caldevo.dictum.primitives;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.util.EnumSet;
import java.util.Objects;

abstract class NonEmptyNonWhitespaceString_Builder {

  /**
   * Gives the lower-case name shown in "Not set: [value]" messages.
   */
  private enum Property {
    VALUE("value");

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
   * Starts as null and returns to null on clear(); the unset set, not a null test, decides whether
   * it was assigned.
   */
  private String value;
  /**
   * Starts with every property unset; build() requires it to be empty.
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  NonEmptyNonWhitespaceString_Builder() {
  }

  /**
   * The cast assumes the instance is a NonEmptyNonWhitespaceString.Builder.
   */
  public NonEmptyNonWhitespaceString.Builder setValue(String value) {
    this.value = value;
    _unsetProperties.remove(Property.VALUE);
    return (NonEmptyNonWhitespaceString.Builder) this;
  }

  public String getValue() {
    // Throws IllegalStateException rather than returning the null default.
    Preconditions.checkState(!_unsetProperties.contains(Property.VALUE), "value not set");
    return value;
  }

  /** Merge a {@link NonEmptyNonWhitespaceString} into this builder. */
  public NonEmptyNonWhitespaceString.Builder mergeFrom(NonEmptyNonWhitespaceString value) {
    // Calls the overriding setValue, so a merged string is checked for null and blankness again.
    setValue(value.getValue());
    return (NonEmptyNonWhitespaceString.Builder) this;
  }

  /** Merge a {@link NonEmptyNonWhitespaceString} builder into this builder. */
  public NonEmptyNonWhitespaceString.Builder mergeFrom(NonEmptyNonWhitespaceString.Builder template) {
    // Only a value set on the template is copied.
    EnumSet<Property> _templateUnset = ((NonEmptyNonWhitespaceString_Builder) template)._unsetProperties;
    if (!_templateUnset.contains(Property.VALUE)) {
      setValue(template.getValue());
    }
    return (NonEmptyNonWhitespaceString.Builder) this;
  }

  /** Reset this builder to defaults. */
  public NonEmptyNonWhitespaceString.Builder clear() {
    // Resets value to null from a fresh builder and marks it unset; setValue is skipped, so the
    // null never meets the blank check.
    NonEmptyNonWhitespaceString_Builder _template = new NonEmptyNonWhitespaceString.Builder();
    this.value = _template.value;
    _unsetProperties.clear();
    _unsetProperties.addAll(_template._unsetProperties);
    return (NonEmptyNonWhitespaceString.Builder) this;
  }

  public NonEmptyNonWhitespaceString build() {
    // For example, build() on a new builder throws IllegalStateException "Not set: [value]".
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    return new Value(this);
  }

  /** Build the value even if some properties are not set. */
  @VisibleForTesting
  public NonEmptyNonWhitespaceString buildPartial() {
    return new Partial(this);
  }

  private static final class Value extends NonEmptyNonWhitespaceString {
    private final String value;

    private Value(NonEmptyNonWhitespaceString_Builder builder) {
      this.value = builder.value;
    }

    @Override
    public String getValue() {
      return value;
    }

    @Override
    public boolean equals(Object obj) {
      // A Partial never equals a Value, even when both hold the same string.
      if (!(obj instanceof Value)) {
        return false;
      }
      Value other = (Value) obj;
      return Objects.equals(this.value, other.value);
    }

    @Override
    public int hashCode() {
      // Objects.hash of a null value is 31, which a Partial with an unset value can reach through
      // its own hash.
      return Objects.hash(value);
    }

    @Override
    public String toString() {
      // A value of "example" prints as NonEmptyNonWhitespaceString{value=example}.
      return "NonEmptyNonWhitespaceString{"
          + "value=" + value
          + "}";
    }
  }

  private static final class Partial extends NonEmptyNonWhitespaceString {
    private final String value;
    private final EnumSet<Property> _unsetProperties;

    Partial(NonEmptyNonWhitespaceString_Builder builder) {
      this.value = builder.value;
      // Cloned so that later builder calls do not alter this Partial.
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public String getValue() {
      if (_unsetProperties.contains(Property.VALUE)) {
        throw new UnsupportedOperationException("value not set");
      }
      return value;
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof Partial)) {
        return false;
      }
      Partial other = (Partial) obj;
      // Objects.equals treats two null values as equal, so two Partials with nothing set compare
      // equal.
      return Objects.equals(this.value, other.value)
          && Objects.equals(this._unsetProperties, other._unsetProperties);
    }

    @Override
    public int hashCode() {
      return Objects.hash(value, _unsetProperties);
    }

    @Override
    public String toString() {
      // An unset value prints nothing, giving "partial NonEmptyNonWhitespaceString{}".
      return "partial NonEmptyNonWhitespaceString{"
          + (_unsetProperties.contains(Property.VALUE) ? "" : "value=" + value)
          + "}";
    }
  }
}
