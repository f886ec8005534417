/*
 * Builds immutable Dependency values with an optional governor index, a required dependent index
 * and an optional edge type. Optional properties live in nullable fields, are exposed as Optional,
 * and every set, clear, nullable and map variant funnels into one setter or clear method. Only the
 * required property is tracked, in _unsetProperties: its setter removes it, build() refuses while
 * the set is non-empty, and buildPartial() skips that check.
 */
package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Optional;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

abstract class Dependency_Builder {
  /** Returns a builder initialized with the given value. */
  public static Dependency.Builder from(Dependency value) {
    // A fresh builder has dependentIndex unset, and mergeFrom(Dependency) sets all three
    // properties, so the returned builder can be built at once.
    return new Dependency.Builder().mergeFrom(value);
  }

  /**
   * skipNulls lets toString pass null for an absent optional, which drops both the entry and its
   * separator, e.g. no governor index and edge type x gives "Dependency{dependentIndex=3,
   * edgeType=x}".
   */
  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();

  /**
   * Lists only the required properties; toString supplies the names shown in failure messages such
   * as "Not set: [dependentIndex]".
   */
  private enum Property {
    DEPENDENT_INDEX("dependentIndex");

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
   * Null means absent; getGovernorIndex wraps it in an Optional.
   */
  private Integer governorIndex;
  private int dependentIndex;
  private String edgeType;
  /**
   * Starts holding every required property, and a setter removes its entry. The set is needed
   * because the int field's default 0 cannot be told apart from a real 0.
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  public Dependency.Builder setGovernorIndex(int governorIndex) {
    this.governorIndex = governorIndex;
    return (Dependency.Builder) this;
  }

  /**
   * An empty Optional clears the value rather than failing.
   */
  public Dependency.Builder setGovernorIndex(Optional<? extends Integer> governorIndex) {
    if (governorIndex.isPresent()) {
      return setGovernorIndex(governorIndex.get());
    } else {
      return clearGovernorIndex();
    }
  }

  public Dependency.Builder setNullableGovernorIndex(@Nullable Integer governorIndex) {
    if (governorIndex == null) {
      return clearGovernorIndex();
    } else {
      return setGovernorIndex(governorIndex);
    }
  }

  /**
   * Absent stays absent because Optional.map skips the mapper. If the mapper returns null, map
   * yields empty and the value is cleared.
   */
  public Dependency.Builder mapGovernorIndex(
      UnaryOperator<Integer> mapper) {
    return setGovernorIndex(getGovernorIndex().map(mapper));
  }

  public Dependency.Builder clearGovernorIndex() {
    governorIndex = null;
    return (Dependency.Builder) this;
  }

  /**
   * Returns the value that will be assigned to the {@link Dependency#getGovernorIndex()} property
   * of a {@code Dependency} instance constructed from this builder.
   */
  public Optional<Integer> getGovernorIndex() {
    return Optional.ofNullable(governorIndex);
  }

  public Dependency.Builder setDependentIndex(int dependentIndex) {
    this.dependentIndex = dependentIndex;
    _unsetProperties.remove(Property.DEPENDENT_INDEX);
    return (Dependency.Builder) this;
  }

  public Dependency.Builder mapDependentIndex(UnaryOperator<Integer> mapper) {
    // Unlike mapGovernorIndex, this throws IllegalStateException when dependentIndex is unset. A
    // null result from the mapper throws NullPointerException when it is unboxed to int.
    Preconditions.checkNotNull(mapper);
    return setDependentIndex(mapper.apply(getDependentIndex()));
  }

  /**
   * Returns the value that will be assigned to the {@link Dependency#getDependentIndex()} property
   * of a {@code Dependency} instance constructed from this builder.
   * 
   * @throws IllegalStateException if the field has not been set
   */
  public int getDependentIndex() {
    Preconditions.checkState(!_unsetProperties.contains(Property.DEPENDENT_INDEX), "dependentIndex not set");
    return dependentIndex;
  }

  public Dependency.Builder setEdgeType(String edgeType) {
    // Null is rejected here; use clearEdgeType or setNullableEdgeType to remove the value.
    this.edgeType = Preconditions.checkNotNull(edgeType);
    return (Dependency.Builder) this;
  }

  public Dependency.Builder setEdgeType(Optional<? extends String> edgeType) {
    if (edgeType.isPresent()) {
      return setEdgeType(edgeType.get());
    } else {
      return clearEdgeType();
    }
  }

  public Dependency.Builder setNullableEdgeType(@Nullable String edgeType) {
    if (edgeType == null) {
      return clearEdgeType();
    } else {
      return setEdgeType(edgeType);
    }
  }

  public Dependency.Builder mapEdgeType(
      UnaryOperator<String> mapper) {
    // Behaves like mapGovernorIndex: absent stays absent, and a null mapper result clears.
    return setEdgeType(getEdgeType().map(mapper));
  }

  public Dependency.Builder clearEdgeType() {
    edgeType = null;
    return (Dependency.Builder) this;
  }

  /**
   * Returns the value that will be assigned to the {@link Dependency#getEdgeType()} property of a
   * {@code Dependency} instance constructed from this builder.
   */
  public Optional<String> getEdgeType() {
    return Optional.ofNullable(edgeType);
  }

  /**
   * Copies values from {@code value}.
   * 
   * @return this {@code Builder} object
   */
  public Dependency.Builder mergeFrom(Dependency value) {
    // Overwrites all three properties, so an absent optional in value clears a value already set
    // in this builder.
    setGovernorIndex(value.getGovernorIndex());
    setDependentIndex(value.getDependentIndex());
    setEdgeType(value.getEdgeType());
    return (Dependency.Builder) this;
  }

  /**
   * Copies values from {@code template}.
   * 
   * @return this {@code Builder} object
   */
  public Dependency.Builder mergeFrom(Dependency.Builder template) {
    // Upcast to access the private _unsetProperties field.
    Dependency_Builder base = template;
    EnumSet<Property> _templateUnset = base._unsetProperties;
    // Optional properties are copied unconditionally, so one absent in template clears it here.
    setGovernorIndex(template.getGovernorIndex());
    // Copies only when the template has it set; calling getDependentIndex on an unset template
    // would throw. Otherwise this builder's value and set state stay unchanged.
    if (!_templateUnset.contains(Property.DEPENDENT_INDEX)) { setDependentIndex(template.getDependentIndex()); }
    setEdgeType(template.getEdgeType());
    return (Dependency.Builder) this;
  }

  /**
   * Resets the state of this builder.
   */
  public Dependency.Builder clear() {
    // Takes its defaults from a fresh builder, which also puts DEPENDENT_INDEX back into the unset
    // set.
    Dependency_Builder _template = new Dependency.Builder();
    governorIndex = _template.governorIndex;
    dependentIndex = _template.dependentIndex;
    edgeType = _template.edgeType;
    _unsetProperties.clear();
    _unsetProperties.addAll(_template._unsetProperties);
    return (Dependency.Builder) this;
  }

  /**
   * Returns a newly-created {@link Dependency} based on the contents of the {@code Builder}.
   * 
   * @throws IllegalStateException if any field has not been set
   */
  public Dependency build() {
    Preconditions.checkState(_unsetProperties.isEmpty(),
          "Not set: %s", _unsetProperties);
    // Value copies the fields, so later builder changes do not alter the built instance.
    return new Value(this);
  }

  /**
   * Returns a newly-created partial {@link Dependency}
   * for use in unit tests.
   */
  @VisibleForTesting
  public Dependency buildPartial() {
    // No completeness check is made; reading an unset required property from the result throws
    // instead.
    return new Partial(this);
  }

  /** Implementation of {@link Dependency}. */
  private static final class Value extends Dependency {
    private final Integer governorIndex;
    private final int dependentIndex;
    private final String edgeType;

    /**
     * Reads the builder's fields directly; build() has already confirmed that dependentIndex is
     * set.
     */
    private Value(Dependency_Builder builder) {
      this.governorIndex = builder.governorIndex;
      this.dependentIndex = builder.dependentIndex;
      this.edgeType = builder.edgeType;
    }

    @Override
    public Optional<Integer> getGovernorIndex() {
      return Optional.ofNullable(governorIndex);
    }

    @Override
    public int getDependentIndex() {
      return dependentIndex;
    }

    @Override
    public Optional<String> getEdgeType() {
      return Optional.ofNullable(edgeType);
    }

    @Override
    public boolean equals(Object obj) {
      // Only another Value can be equal, so a Partial with the same fields is never equal to a
      // Value.
      if (!(obj instanceof Value)) {
        return false;
      }
      Value other = (Value) obj;
      return Objects.equals(governorIndex, other.governorIndex)
          && Objects.equals(dependentIndex, other.dependentIndex)
          && Objects.equals(edgeType, other.edgeType);
    }

    @Override
    public int hashCode() {
      return Objects.hash(
          governorIndex,
          dependentIndex,
          edgeType);
    }

    @Override
    public String toString() {
      // Absent optionals are left out, while dependentIndex is always printed.
      return "Dependency{"
          + COMMA_JOINER.join(
              governorIndex != null ? "governorIndex=" + governorIndex : null,
              "dependentIndex=" + dependentIndex,
              edgeType != null ? "edgeType=" + edgeType : null)
          + "}";
    }
  }

  /** Partial implementation for {@code Dependency_Builder}, which allows unset properties. */
  private static final class Partial extends Dependency {
    private final Integer governorIndex;
    private final int dependentIndex;
    private final String edgeType;
    private final EnumSet<Property> _unsetProperties;

    Partial(Dependency_Builder builder) {
      this.governorIndex = builder.governorIndex;
      this.dependentIndex = builder.dependentIndex;
      this.edgeType = builder.edgeType;
      // Cloned so that later setter calls on the builder do not change which properties this
      // snapshot treats as unset.
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public Optional<Integer> getGovernorIndex() {
      return Optional.ofNullable(governorIndex);
    }

    @Override
    public int getDependentIndex() {
      // Throws UnsupportedOperationException, not the builder's IllegalStateException.
      if (_unsetProperties.contains(Property.DEPENDENT_INDEX)) {
        throw new UnsupportedOperationException("dependentIndex not set");
      }
      return dependentIndex;
    }

    @Override
    public Optional<String> getEdgeType() {
      return Optional.ofNullable(edgeType);
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof Partial)) {
        return false;
      }
      Partial other = (Partial) obj;
      // The unset set is part of equality, so a partial whose dependentIndex is set to 0 differs
      // from one where it is unset, even though both fields hold 0.
      return Objects.equals(governorIndex, other.governorIndex)
          && Objects.equals(dependentIndex, other.dependentIndex)
          && Objects.equals(edgeType, other.edgeType)
          && Objects.equals(_unsetProperties, other._unsetProperties);
    }

    @Override
    public int hashCode() {
      return Objects.hash(
          governorIndex,
          dependentIndex,
          edgeType,
          _unsetProperties);
    }

    @Override
    public String toString() {
      return "partial Dependency{"
          + COMMA_JOINER.join(
              governorIndex != null ? "governorIndex=" + governorIndex : null,
              !_unsetProperties.contains(Property.DEPENDENT_INDEX) ? "dependentIndex=" + dependentIndex : null,
              edgeType != null ? "edgeType=" + edgeType : null)
          + "}";
    }
  }
}
