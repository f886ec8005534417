/*
 * Builds immutable IntZeroOrGreater values from one property, recording in an EnumSet whether it
 * has been set. build() returns a Value only when nothing is unset, while buildPartial() returns a
 * Partial that keeps a copy of the set and refuses to return an unset value. The zero-or-greater
 * check belongs to the IntZeroOrGreater.Builder override of setValue, which both mergeFrom methods
 * call through virtual dispatch, so merged values are checked too.
 */
package io.caldevo.dictum.primitives;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.util.EnumSet;
import java.util.Objects;

abstract class IntZeroOrGreater_Builder {

  /**
   * The lower-case name is what EnumSet.toString shows in the "Not set" message.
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
   * Defaults to 0, which is itself an allowed value, so only the unset set shows whether it was
   * ever assigned.
   */
  private int value;
  /**
   * Starts with every property unset; build() requires it to be empty.
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  IntZeroOrGreater_Builder() {
  }

  /**
   * The cast assumes every instance is an IntZeroOrGreater.Builder.
   */
  public IntZeroOrGreater.Builder setValue(int value) {
    this.value = value;
    _unsetProperties.remove(Property.VALUE);
    return (IntZeroOrGreater.Builder) this;
  }

  public int getValue() {
    // Fails with IllegalStateException; Partial.getValue uses UnsupportedOperationException for
    // the same case.
    Preconditions.checkState(!_unsetProperties.contains(Property.VALUE), "value not set");
    return value;
  }

  /** Merge a {@link IntZeroOrGreater} into this builder. */
  public IntZeroOrGreater.Builder mergeFrom(IntZeroOrGreater value) {
    // Routed through the overriding setValue, so a merged value passes the same check as a direct
    // set.
    setValue(value.getValue());
    return (IntZeroOrGreater.Builder) this;
  }

  /** Merge a {@link IntZeroOrGreater} builder into this builder. */
  public IntZeroOrGreater.Builder mergeFrom(IntZeroOrGreater.Builder template) {
    // Only a value set on the template is copied.
    EnumSet<Property> _templateUnset = ((IntZeroOrGreater_Builder) template)._unsetProperties;
    if (!_templateUnset.contains(Property.VALUE)) {
      setValue(template.getValue());
    }
    return (IntZeroOrGreater.Builder) this;
  }

  /** Reset this builder to defaults. */
  public IntZeroOrGreater.Builder clear() {
    // A fresh builder supplies the defaults: value 0 and the property unset again, with no range
    // check since setValue is bypassed.
    IntZeroOrGreater_Builder _template = new IntZeroOrGreater.Builder();
    this.value = _template.value;
    _unsetProperties.clear();
    _unsetProperties.addAll(_template._unsetProperties);
    return (IntZeroOrGreater.Builder) this;
  }

  public IntZeroOrGreater build() {
    // Calling build() on a fresh builder throws IllegalStateException "Not set: [value]".
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    return new Value(this);
  }

  /** Build the value even if some properties are not set. */
  @VisibleForTesting
  public IntZeroOrGreater buildPartial() {
    return new Partial(this);
  }

  private static final class Value extends IntZeroOrGreater {
    private final int value;

    private Value(IntZeroOrGreater_Builder builder) {
      this.value = builder.value;
    }

    @Override
    public int getValue() {
      return value;
    }

    @Override
    public boolean equals(Object obj) {
      // Only another Value can be equal; a Partial with the same number is not.
      if (!(obj instanceof Value)) {
        return false;
      }
      Value other = (Value) obj;
      return Objects.equals(this.value, other.value);
    }

    @Override
    public int hashCode() {
      // Objects.hash(0) is 31 * 1 + 0 = 31.
      return Objects.hash(value);
    }

    @Override
    public String toString() {
      return "IntZeroOrGreater{"
          + "value=" + value
          + "}";
    }
  }

  private static final class Partial extends IntZeroOrGreater {
    private final int value;
    private final EnumSet<Property> _unsetProperties;

    Partial(IntZeroOrGreater_Builder builder) {
      this.value = builder.value;
      // Copied so the Partial is unaffected by later changes to the builder.
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public int getValue() {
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
      return Objects.equals(this.value, other.value)
          && Objects.equals(this._unsetProperties, other._unsetProperties);
    }

    @Override
    public int hashCode() {
      return Objects.hash(value, _unsetProperties);
    }

    @Override
    public String toString() {
      // The value is printed only when set, so an unset one gives "partial IntZeroOrGreater{}".
      return "partial IntZeroOrGreater{"
          + (_unsetProperties.contains(Property.VALUE) ? "" : "value=" + value)
          + "}";
    }
  }
}
