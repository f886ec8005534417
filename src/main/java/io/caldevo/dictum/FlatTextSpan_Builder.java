package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import io.caldevo.dictum.FlatTextSpan.Builder;

import java.util.EnumSet;
import java.util.Objects;

/**
 * Base for FlatTextSpan.Builder; both start and end are required. No ordering between them is
 * checked here, so any two int values build.
 */
abstract class FlatTextSpan_Builder {

  public static Builder from(FlatTextSpan value) {
    return new Builder().mergeFrom(value);
  }

  /**
   * Index of span beginning
   */
  
  private int start;

  /**
   * Index of span end
   */
  
  private int end;
  /**
   * start and end are primitives that default to 0, and 0 is a legal value. This set, not the
   * field values, records whether each was given. It starts with both START and END.
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  /**
   * Sets or replaces the contents of the {@link #start} field.
   * Index of span beginning
   *
   * @param start the value to be set.
   */
  public Builder setStart(int start) {
    this.start = start;
    _unsetProperties.remove(Property.START);
    return (Builder) this;
  }

  /**
   * Maps a mapper through {@link #start}
   *
   * @param mapper a mapper function
   */
  public Builder mapStart(java.util.function.UnaryOperator<Integer> mapper) {
    Preconditions.checkNotNull(mapper);
    // Needs start already set, since getStart throws otherwise. The mapper's Integer result is
    // unboxed, so returning null throws NullPointerException.
    return setStart(mapper.apply(getStart()));
  }

  /**
   * Index of span beginning
   */
  public int getStart() {
    Preconditions.checkState(!_unsetProperties.contains(Property.START), "start not set");
    return start;
  }


  /**
   * Sets or replaces the contents of the {@link #end} field.
   * Index of span end
   *
   * @param end the value to be set.
   */
  public Builder setEnd(int end) {
    this.end = end;
    _unsetProperties.remove(Property.END);
    return (Builder) this;
  }

  /**
   * Maps a mapper through {@link #end}
   *
   * @param mapper a mapper function
   */
  public Builder mapEnd(java.util.function.UnaryOperator<Integer> mapper) {
    Preconditions.checkNotNull(mapper);
    // Same rules as mapStart: end must be set, and a null result throws on unboxing.
    return setEnd(mapper.apply(getEnd()));
  }

  /**
   * Index of span end
   */
  public int getEnd() {
    Preconditions.checkState(!_unsetProperties.contains(Property.END), "end not set");
    return end;
  }


  /**
   * Copies values from the given {@code value}.
   *
   * <p>If a property is set both in this builder and in the given {@code value},
   * the value in the builder will be replaced by the value from the {@code value}.
   *
   * @param value instance to copy properties from
   */
  public Builder mergeFrom(FlatTextSpan value) {
    // From a partial FlatTextSpan, an unset start or end throws UnsupportedOperationException. If
    // only end is unset, start has already been copied.
    this.setStart(value.getStart());
    this.setEnd(value.getEnd());
    return (Builder) this;
  }

  /**
   * Copies values from the given {@code template}.
   * Properties not set in the template are left untouched.
   *
   * <p>If a property is set both in this builder and in the given {@code template},
   * the value in the builder will be replaced by the value from the {@code template}.
   *
   * @param template instance to copy properties from
   */
  public Builder mergeFrom(FlatTextSpan.Builder template) {
    // Upcast to access _unsetProperties
    EnumSet<Property> _templateUnset = ((FlatTextSpan_Builder) template)._unsetProperties;
    // Unset template fields are skipped. This avoids IllegalStateException from its getters and
    // keeps values already set here.
    if (!_templateUnset.contains(Property.START)) {
      this.setStart(template.getStart());
    }
    if (!_templateUnset.contains(Property.END)) {
      this.setEnd(template.getEnd());
    }
    return (Builder) this;
  }

  /**
   * Resets the state of this builder.
   */
  public Builder clear() {
    // The fresh builder supplies the defaults: both fields back to 0 and both marked unset.
    FlatTextSpan_Builder _template = new FlatTextSpan.Builder();
    this.start = _template.start;
    this.end = _template.end;
    _unsetProperties.clear();
    _unsetProperties.addAll(_template._unsetProperties);
    return (Builder) this;
  }

  /**
   * Returns a newly-created {@link FlatTextSpan} based on the contents of the {@code Builder}.
   * @throws IllegalStateException if any field lacks a default value and has not been set.
   */
  public FlatTextSpan build() {
    // For example, a builder with only start set fails with "Not set: [end]".
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    return new Value(this);
  }

  /**
   * Returns a newly-created partial {@link FlatTextSpan}
   * for use in unit tests. State checking will not be performed.
   * Unset properties will throw an {@link UnsupportedOperationException}
   * when accessed via the partial object.
   */
  @VisibleForTesting
  public FlatTextSpan buildPartial() {
    return new Partial(this);
  }

  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();

  private static enum Property {
    


    START("start"),

    END("end"),

    ;

    private final String name;

    private Property(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return name;
    }
  }

  private static final class Value extends FlatTextSpan {
    private final int start;
    private final int end;

    private Value(FlatTextSpan_Builder builder) {
      this.start = builder.start;
      this.end = builder.end;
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
    public boolean equals(Object obj) {
      if (!(obj instanceof Value)) {
        return false;
      }
      Value other = (Value) obj;
      return Objects.equals(start, other.start)
          && Objects.equals(end, other.end);
    }

    @Override
    public int hashCode() {
      return Objects.hash(start, end);
    }

    @Override
    public String toString() {
      return "FlatTextSpan{"
          + "start=" + start
          + ", end=" + end
          + "}";
    }
  }

  private static final class Partial extends FlatTextSpan {
    private final int start;
    private final int end;
    private final EnumSet<Property> _unsetProperties;

    Partial(FlatTextSpan_Builder builder) {
      this.start = builder.start;
      this.end = builder.end;
      // Cloned so the partial stays fixed as the builder changes.
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public int getStart() {
      if (_unsetProperties.contains(Property.START)) throw new UnsupportedOperationException("start not set");
      return start;
    }

    @Override
    public int getEnd() {
      if (_unsetProperties.contains(Property.END)) throw new UnsupportedOperationException("end not set");
      return end;
    }

    @Override
    public boolean equals(Object obj) {
      // The unset set is part of equality. Two partials with the same numbers but different unset
      // fields are not equal.
      if (!(obj instanceof Partial)) {
        return false;
      }
      Partial other = (Partial) obj;
      return Objects.equals(start, other.start)
          && Objects.equals(end, other.end)
          && Objects.equals(_unsetProperties, other._unsetProperties);
    }

    @Override
    public int hashCode() {
      return Objects.hash(start, end, _unsetProperties);
    }

    @Override
    public String toString() {
      // Unset fields are omitted rather than printed as 0.
      return "partial FlatTextSpan{" + COMMA_JOINER.join(
      !_unsetProperties.contains(Property.START) ? "start=" + start : null,
      !_unsetProperties.contains(Property.END) ? "end=" + end : null) + "}";
    }
  }
}
