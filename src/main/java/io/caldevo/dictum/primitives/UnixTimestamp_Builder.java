/*
 * Collects one long property in a mutable builder and turns it into immutable UnixTimestamp
 * values. An EnumSet records which properties are still unset. setTS removes TS from that set,
 * while getTS and build check it, so build fails until setTS, mapTS or a mergeFrom has supplied a
 * value. build returns a Value, which requires every property to be set. buildPartial returns a
 * Partial that keeps its own copy of the unset set and throws only when an unset property is read.
 */
package io.caldevo.dictum.primitives;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.util.EnumSet;
import java.util.Objects;
import java.util.function.UnaryOperator;

abstract class UnixTimestamp_Builder {
  
  public static UnixTimestamp.Builder from(UnixTimestamp value) {
    return new UnixTimestamp.Builder().mergeFrom(value);
  }
  
  private enum Property {
    TS("TS");
    private final String name;
    
    Property(String name) {
      this.name = name;
    }
    
    @Override
    public String toString() {
      return name;
    }
  }
  
  private long TS;
  /**
   * Starts holding every property, so a fresh builder reports TS as unset until a setter runs.
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);
  UnixTimestamp_Builder() {
  }
  
  public UnixTimestamp.Builder setTS(long TS) {
    this.TS = TS;
    _unsetProperties.remove(Property.TS);
    return (UnixTimestamp.Builder) this;
  }
  
  public UnixTimestamp.Builder mapTS(UnaryOperator<Long> mapper) {
    Preconditions.checkNotNull(mapper);
    // getTS throws IllegalStateException if TS was never set, so mapping needs an earlier value; a
    // mapper returning null fails when the result is unboxed.
    return setTS(mapper.apply(getTS()));
  }
  
  public long getTS() {
    Preconditions.checkState(!_unsetProperties.contains(Property.TS), "TS not set");
    return TS;
  }
  
  /** Merge a {@link UnixTimestamp} into this builder. */
  public UnixTimestamp.Builder mergeFrom(UnixTimestamp value) {
    setTS(value.getTS());
    return (UnixTimestamp.Builder) this;
  }
  
  /** Merge a {@link UnixTimestamp} builder into this builder. */
  public UnixTimestamp.Builder mergeFrom(UnixTimestamp.Builder template) {
    // Reads the template's unset set directly, so an unset TS is skipped instead of tripping
    // getTS's state check; a set TS overwrites this builder's value.
    EnumSet<Property> _templateUnset = ((UnixTimestamp_Builder) template)._unsetProperties;
    if (!_templateUnset.contains(Property.TS)) {
      setTS(template.getTS());
    }
    return (UnixTimestamp.Builder) this;
  }
  
  /** Reset this builder to defaults. */
  public UnixTimestamp.Builder clear() {
    // Copies from a fresh builder so the defaults, TS 0 with every property unset, are defined in
    // one place.
    UnixTimestamp_Builder _template = new UnixTimestamp.Builder();
    this.TS = _template.TS;
    _unsetProperties.clear();
    _unsetProperties.addAll(_template._unsetProperties);
    return (UnixTimestamp.Builder) this;
  }
  
  public UnixTimestamp build() {
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    return new Value(this);
  }
  
  /** Build the value even if some properties are not set. */
  @VisibleForTesting
  public UnixTimestamp buildPartial() {
    return new Partial(this);
  }
  
  private static final class Value extends UnixTimestamp {
    private final long TS;
    
    private Value(UnixTimestamp_Builder builder) {
      this.TS = builder.TS;
    }
    
    @Override
    public long getTS() {
      return TS;
    }
    
    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof Value)) {
        return false;
      }
      Value other = (Value) obj;
      // Both longs are boxed before comparing, e.g. 5 and 5 become equal Longs and give true.
      return Objects.equals(this.TS, other.TS);
    }
    
    @Override
    public int hashCode() {
      return Objects.hash(TS);
    }
    
    @Override
    public String toString() {
      return "UnixTimestamp{"
          + "TS=" + TS
          + "}";
    }
  }
  
  private static final class Partial extends UnixTimestamp {
    private final long TS;
    private final EnumSet<Property> _unsetProperties;
    
    Partial(UnixTimestamp_Builder builder) {
      this.TS = builder.TS;
      // Cloned so later changes to the builder do not alter this value's record of unset
      // properties.
      this._unsetProperties = builder._unsetProperties.clone();
    }
    
    @Override
    public long getTS() {
      if (_unsetProperties.contains(Property.TS)) {
        throw new UnsupportedOperationException("TS not set");
      }
      return TS;
    }
    
    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof Partial)) {
        return false;
      }
      Partial other = (Partial) obj;
      // Partials with TS unset still compare the stored TS, so two of them are equal only when
      // that hidden value matches, e.g. both 0 after clear.
      return Objects.equals(this.TS, other.TS)
          && Objects.equals(this._unsetProperties, other._unsetProperties);
    }
    
    @Override
    public int hashCode() {
      return Objects.hash(TS, _unsetProperties);
    }
    
    @Override
    public String toString() {
      return "partial UnixTimestamp{"
          + (_unsetProperties.contains(Property.TS) ? "" : "TS=" + TS)
          + "}";
    }
  }
}
