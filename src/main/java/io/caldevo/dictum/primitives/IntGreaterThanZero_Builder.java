/*
 * Builds immutable IntGreaterThanZero values from one property, tracking in an EnumSet whether
 * that property has been set. The setter removes the property from the set, and build() succeeds
 * only once the set is empty, returning a Value. buildPartial() instead returns a Partial that
 * snapshots the set and throws when asked for anything unset. The range check lives in the
 * IntGreaterThanZero.Builder override of setValue, which both mergeFrom methods reach through
 * virtual dispatch.
 */
package io.caldevo.dictum.primitives;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.util.EnumSet;
import java.util.Objects;

abstract class IntGreaterThanZero_Builder {

  /**
   * Lower-case names make error text read "Not set: [value]" rather than showing the constant
   * name.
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
   * Holds 0 until set, and 0 is out of range here, so only the unset set tells a real value from
   * this default.
   */
  private int value;
  /**
   * Starts with every property unset; build() requires it to be empty.
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  IntGreaterThanZero_Builder() {
  }

  /**
   * Each cast to IntGreaterThanZero.Builder in this class assumes the instance is that subclass.
   */
  public IntGreaterThanZero.Builder setValue(int value) {
    this.value = value;
    _unsetProperties.remove(Property.VALUE);
    return (IntGreaterThanZero.Builder) this;
  }

  public int getValue() {
    // Throws IllegalStateException, whereas Partial.getValue throws UnsupportedOperationException.
    Preconditions.checkState(!_unsetProperties.contains(Property.VALUE), "value not set");
    return value;
  }

  /** Merge a {@link IntGreaterThanZero} into this builder. */
  public IntGreaterThanZero.Builder mergeFrom(IntGreaterThanZero value) {
    // This call dispatches to the subclass override, so the merged value is range-checked again.
    setValue(value.getValue());
    return (IntGreaterThanZero.Builder) this;
  }

  /** Merge a {@link IntGreaterThanZero} builder into this builder. */
  public IntGreaterThanZero.Builder mergeFrom(IntGreaterThanZero.Builder template) {
    // Only a value set on the template is copied.
    EnumSet<Property> _templateUnset = ((IntGreaterThanZero_Builder) template)._unsetProperties;
    if (!_templateUnset.contains(Property.VALUE)) {
      setValue(template.getValue());
    }
    return (IntGreaterThanZero.Builder) this;
  }

  /** Reset this builder to defaults. */
  public IntGreaterThanZero.Builder clear() {
    // Defaults are copied from a fresh builder, so value drops back to 0 and the property is unset
    // again; setValue is not called, so no range check runs.
    IntGreaterThanZero_Builder _template = new IntGreaterThanZero.Builder();
    this.value = _template.value;
    _unsetProperties.clear();
    _unsetProperties.addAll(_template._unsetProperties);
    return (IntGreaterThanZero.Builder) this;
  }

  public IntGreaterThanZero build() {
    // For example, new IntGreaterThanZero.Builder().build() throws IllegalStateException with the
    // message "Not set: [value]".
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    return new Value(this);
  }

  /** Build the value even if some properties are not set. */
  @VisibleForTesting
  public IntGreaterThanZero buildPartial() {
    return new Partial(this);
  }

  private static final class Value extends IntGreaterThanZero {
    private final int value;

    private Value(IntGreaterThanZero_Builder builder) {
      this.value = builder.value;
    }

    @Override
    public int getValue() {
      return value;
    }

    @Override
    public boolean equals(Object obj) {
      // A Value never equals a Partial, even one holding the same number.
      if (!(obj instanceof Value)) {
        return false;
      }
      Value other = (Value) obj;
      return Objects.equals(this.value, other.value);
    }

    @Override
    public int hashCode() {
      // Objects.hash(1) gives 31 * 1 + 1 = 32.
      return Objects.hash(value);
    }

    @Override
    public String toString() {
      return "IntGreaterThanZero{"
          + "value=" + value
          + "}";
    }
  }

  private static final class Partial extends IntGreaterThanZero {
    private final int value;
    private final EnumSet<Property> _unsetProperties;

    Partial(IntGreaterThanZero_Builder builder) {
      this.value = builder.value;
      // Cloned so that later calls on the builder cannot change what this Partial reports as
      // unset.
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
      // An unset value is left out, giving "partial IntGreaterThanZero{}".
      return "partial IntGreaterThanZero{"
          + (_unsetProperties.contains(Property.VALUE) ? "" : "value=" + value)
          + "}";
    }
  }
}
