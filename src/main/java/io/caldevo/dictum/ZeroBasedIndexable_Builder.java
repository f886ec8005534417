package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import io.caldevo.dictum.primitives.IntZeroOrGreater;

import java.util.EnumSet;
import java.util.Objects;

abstract class ZeroBasedIndexable_Builder {

  private enum Property {
    INDEX("index");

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
   * Holds every required property not yet set; it starts full, and build() fails until it is
   * empty.
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  private IntZeroOrGreater index;


  /**
   * Sets the value to be returned by {@link ZeroBasedIndexable#getIndex()}. 
   */
  public ZeroBasedIndexable.Builder setIndex(IntZeroOrGreater index) {
    this.index = Preconditions.checkNotNull(index);
    _unsetProperties.remove(Property.INDEX);
    return (ZeroBasedIndexable.Builder) this;
  }

  public IntZeroOrGreater getIndex() {
    Preconditions.checkState(!_unsetProperties.contains(Property.INDEX), "index not set");
    return index;
  }

  /**
   * Initializes this builder with property values of the given {@link ZeroBasedIndexable}
   * (as returned by for example its JavaBeans-style
   * getters). Does not affect other properties.
   */
  public ZeroBasedIndexable.Builder mergeFrom(ZeroBasedIndexable value) {
    setIndex(value.getIndex());
    return (ZeroBasedIndexable.Builder) this;
  }

  /**
   * Initializes this builder with property values of the given
   * {@link ZeroBasedIndexable.Builder}, as for {@link #mergeFrom(ZeroBasedIndexable)}.
   * If that value had any properties set, the properties of this builder are overwritten. Does not
   * affect other properties.
   */
  public ZeroBasedIndexable.Builder mergeFrom(ZeroBasedIndexable.Builder template) {
    // Reads the template's unset set directly, so an unset index is skipped instead of making
    // template.getIndex() throw.
    EnumSet<Property> _templateUnset = ((ZeroBasedIndexable_Builder) template)._unsetProperties;
    if (!_templateUnset.contains(Property.INDEX)) {
      setIndex(template.getIndex());
    }
    return (ZeroBasedIndexable.Builder) this;
  }

  /**
   * Resets the state of this builder.
   */
  public ZeroBasedIndexable.Builder clear() {
    // Copies a fresh builder's state, so a cleared builder matches a new one, with index unset.
    ZeroBasedIndexable_Builder _template = new ZeroBasedIndexable.Builder();
    this.index = _template.index;
    _unsetProperties.clear();
    _unsetProperties.addAll(_template._unsetProperties);
    return (ZeroBasedIndexable.Builder) this;
  }

  public ZeroBasedIndexable build() {
    // Throws IllegalStateException naming each unset property through Property.toString, e.g. "Not
    // set: [index]".
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    return new Value(this);
  }

  @VisibleForTesting
  public ZeroBasedIndexable buildPartial() {
    return new Partial(this);
  }

  private static final class Value implements ZeroBasedIndexable {
    private final IntZeroOrGreater index;

    private Value(ZeroBasedIndexable_Builder builder) {
      this.index = builder.index;
    }

    @Override
    public IntZeroOrGreater getIndex() {
      return index;
    }

    @Override
    public boolean equals(Object obj) {
      // A Value never equals a Partial, even with the same index.
      if (!(obj instanceof Value)) {
        return false;
      }
      Value other = (Value) obj;
      return (Objects.equals(this.index, other.index));
    }

    @Override
    public int hashCode() {
      return Objects.hash(index);
    }

    @Override
    public String toString() {
      return "ZeroBasedIndexable{" +
          "index=" + index +
          "}";
    }
  }

  private static final class Partial implements ZeroBasedIndexable {
    private final IntZeroOrGreater index;
    private final EnumSet<Property> _unsetProperties;

    Partial(ZeroBasedIndexable_Builder builder) {
      this.index = builder.index;
      // Copied, so later setters on the builder don't change which properties this partial reports
      // as unset.
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public IntZeroOrGreater getIndex() {
      // Throws rather than return the default null for an index never set.
      if (_unsetProperties.contains(Property.INDEX)) {
        throw new UnsupportedOperationException("index not set");
      }
      return index;
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof Partial)) {
        return false;
      }
      Partial other = (Partial) obj;
      // Comparing the unset set keeps a partial with index unset distinct from one with index set.
      return ((Objects.equals(this.index, other.index)))
           && (Objects.equals(this._unsetProperties, other._unsetProperties));
    }

    @Override
    public int hashCode() {
      return Objects.hash(index, _unsetProperties);
    }

    @Override
    public String toString() {
      return "partial ZeroBasedIndexable{"
          + (_unsetProperties.contains(Property.INDEX) ? "" : ("index=" + index))
          + "}";
    }
  }
}
