package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import io.caldevo.dictum.primitives.IntGreaterThanZero;
import io.caldevo.dictum.primitives.NonEmptyNonWhitespaceString;
import io.caldevo.dictum.primitives.UnixTimestamp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

/**
 * Builder for DependencyParse. Only UUID is tracked as required here. tool, KBest and timestamp
 * are held as nested builders, and their own checks run only when they are built.
 */
abstract class DependencyParse_Builder {
  public static DependencyParse.Builder from(DependencyParse value) {
    return new DependencyParse.Builder().mergeFrom(value);
  }

  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();
    private UUID UUID;
  /**
   * The nested builders are final and reused. Setters clear and refill them instead of replacing
   * them.
   */
  private final NonEmptyNonWhitespaceString.Builder tool = new NonEmptyNonWhitespaceString.Builder();
  private final IntGreaterThanZero.Builder KBest = new IntGreaterThanZero.Builder();
  private final UnixTimestamp.Builder timestamp = new UnixTimestamp.Builder();
private final ArrayList<Dependency> dependencies = new ArrayList<Dependency>();
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  public DependencyParse.Builder setUUID(UUID uuid) {
    // Null is rejected, so a set UUID is never null.
    this.UUID = Preconditions.checkNotNull(uuid);
    _unsetProperties.remove(Property.UUID);
    return (DependencyParse.Builder) this;
  }

  public DependencyParse.Builder mapUUID(UnaryOperator<UUID> mapper) {
    Preconditions.checkNotNull(mapper);
    return setUUID(mapper.apply(getUUID()));
  }

  public UUID getUUID() {
    Preconditions.checkState(!_unsetProperties.contains(Property.UUID), "UUID not set");
    return UUID;
  }

  /**
   * Sets the value of {@code tool}.
   * @param tool tool
   * @return {@code this} builder for use in a chained invocation
   */
  public DependencyParse.Builder setTool(NonEmptyNonWhitespaceString tool) {
    // Cleared first so nothing from the previous tool survives the merge.
    this.tool.clear();
    this.tool.mergeFrom(Preconditions.checkNotNull(tool));
    return (DependencyParse.Builder) this;
  }

  /**
   * Sets the value of {@code tool} from a builder.
   * @param builder builder
   * @return {@code this} builder for use in a chained invocation
   */
  public DependencyParse.Builder setTool(NonEmptyNonWhitespaceString.Builder builder) {
    // The passed builder is built now and not kept, so its own checks run here and later changes
    // to it have no effect.
    return this.setTool(builder.build());
  }

  /**
   * Mutates {@link DependencyParse#getTool() tool} in-place with the passed mutator.
   * @param mutator The builder mutating {@link Consumer}
   * @return {@code this} builder for use in a chained invocation
   */
  public DependencyParse.Builder mutateTool(Consumer<NonEmptyNonWhitespaceString.Builder> mutator) {
    // Edits the nested builder in place; nothing is checked until build().
    mutator.accept(tool);
    return (DependencyParse.Builder) this;
  }

  /**
   * Returns the builder for {@link DependencyParse#getTool() tool}.
   * @return The builder instance
   */
  public NonEmptyNonWhitespaceString.Builder getToolBuilder() {
    // Live builder, so changes made through it show up in later builds.
    return tool;
  }

  /**
   * K-Best
   * @param KBest KBest
   * @return {@code this} builder for use in a chained invocation
   */
  public DependencyParse.Builder setKBest(IntGreaterThanZero KBest) {
    this.KBest.clear();
    this.KBest.mergeFrom(Preconditions.checkNotNull(KBest));
    return (DependencyParse.Builder) this;
  }

  /**
   * K-Best
   * @param builder builder
   * @return {@code this} builder for use in a chained invocation
   */
  public DependencyParse.Builder setKBest(IntGreaterThanZero.Builder builder) {
    return this.setKBest(builder.build());
  }

  /**
   * Mutates {@link DependencyParse#getKBest() KBest} in-place with the passed mutator.
   * @param mutator The builder mutating {@link Consumer}
   * @return {@code this} builder for use in a chained invocation
   */
  public DependencyParse.Builder mutateKBest(Consumer<IntGreaterThanZero.Builder> mutator) {
    mutator.accept(KBest);
    return (DependencyParse.Builder) this;
  }

  /**
   * Returns the builder for {@link DependencyParse#getKBest() KBest}.
   * @return The builder instance
   */
  public IntGreaterThanZero.Builder getKBestBuilder() {
    return KBest;
  }

  /**
   * Sets the value of {@code timestamp}.
   * @param timestamp timestamp
   * @return {@code this} builder for use in a chained invocation
   */
  public DependencyParse.Builder setTimestamp(UnixTimestamp timestamp) {
    this.timestamp.clear();
    this.timestamp.mergeFrom(Preconditions.checkNotNull(timestamp));
    return (DependencyParse.Builder) this;
  }

  /**
   * Sets the value of {@code timestamp} from a builder.
   * @param builder builder
   * @return {@code this} builder for use in a chained invocation
   */
  public DependencyParse.Builder setTimestamp(UnixTimestamp.Builder builder) {
    return this.setTimestamp(builder.build());
  }

  /**
   * Mutates {@link DependencyParse#getTimestamp() timestamp} in-place with the passed mutator.
   * @param mutator The builder mutating {@link Consumer}
   * @return {@code this} builder for use in a chained invocation
   */
  public DependencyParse.Builder mutateTimestamp(Consumer<UnixTimestamp.Builder> mutator) {
    mutator.accept(timestamp);
    return (DependencyParse.Builder) this;
  }

  /**
   * Returns the builder for {@link DependencyParse#getTimestamp() timestamp}.
   * @return The builder instance
   */
  public UnixTimestamp.Builder getTimestampBuilder() {
    return timestamp;
  }

  /**
   * Appends {@code element} to the {@link DependencyParse#getDependencies() dependencies} list.
   * @param element A dependencies element
   * @return {@code this} builder for use in a chained invocation
   */
  public DependencyParse.Builder addDependencies(Dependency element) {
// Null is rejected. In the array and iterable overloads, elements before a null stay added.
this.dependencies.add(Preconditions.checkNotNull(element));
    return (DependencyParse.Builder) this;
  }

  /**
   * Adds each element of {@code elements} to the {@link DependencyParse#getDependencies() dependencies} list.
   * @param elements An array of dependencies elements
   * @return {@code this} builder for use in a chained invocation
   */
  public DependencyParse.Builder addDependencies(Dependency... elements) {
this.dependencies.ensureCapacity(this.dependencies.size() + elements.length);
    for (Dependency element : elements) {
addDependencies(element);
    }
    return (DependencyParse.Builder) this;
  }

  /**
   * Adds each element of {@code elements} to the {@link DependencyParse#getDependencies() dependencies} list.
   * @param elements An iterable of dependencies elements
   * @return {@code this} builder for use in a chained invocation
   */
  public DependencyParse.Builder addAllDependencies(Iterable<? extends Dependency> elements) {
if (elements instanceof Collection<?>) {
      this.dependencies.ensureCapacity(this.dependencies.size() + ((Collection<?>) elements).size());
    }
    for (Dependency element : elements) {
addDependencies(element);
    }
    return (DependencyParse.Builder) this;
  }

  /**
   * Lets you in-place mutate the {@link DependencyParse#getDependencies() dependencies} list.
   * The builder can have element appended with {@link #addDependencies(Dependency)} or {@link #addDependencies(Dependency[])},
   * @param mutator A mutating {@link Consumer} of {@code List<Dependency>} to manipulate
   * @see #addDependencies(Dependency), #addDependencies(Dependency[])
   * @return {@code this} builder for use in a chained invocation
   */
  public DependencyParse.Builder mutateDependencies(Consumer<? super List<Dependency>> mutator) {
    // The mutator gets the live list. Nulls it inserts bypass the check in addDependencies and
    // make build() fail in ImmutableList.copyOf.
    mutator.accept(this.dependencies);
    return (DependencyParse.Builder) this;
  }

  /** Clears the list that was initialized by {@code addDependencies} calls.  @see #dependencies */
  public DependencyParse.Builder clearDependencies() {
this.dependencies.clear();
    return (DependencyParse.Builder) this;
  }

  public List<Dependency> getDependencies() {
    return Collections.unmodifiableList(dependencies);
  }

  /**
   * Copy the values of the supplied DependencyParse into this builder.
   * @param value The value used to initialize/overwrite this builder
   * @return {@code this} builder for use in a chained invocation
   */
  public DependencyParse.Builder mergeFrom(DependencyParse value) {
    // UUID is overwritten, nested builders are merged and dependencies are appended, not replaced.
    setUUID(value.getUUID());
    tool.mergeFrom(value.getTool());
    KBest.mergeFrom(value.getKBest());
    timestamp.mergeFrom(value.getTimestamp());
    addAllDependencies(value.getDependencies());
    return (DependencyParse.Builder) this;
  }

  /**
   * Copy the values of the supplied builder into this one.
   * An unset {@code UUID} on the input builder leaves this builder's {@code UUID} untouched.
   * @param template The builder-based value used to initialize/overwrite this builder
   * @return {@code this} builder for use in a chained invocation
   */
  public DependencyParse.Builder mergeFrom(DependencyParse.Builder template) {
    // UUID is copied only when the template has set it. Nested parts merge from the template's
    // builders, so their unbuilt state carries over unchecked.
    EnumSet<Property> _templateUnset = ((DependencyParse_Builder) template)._unsetProperties;
    if (!_templateUnset.contains(Property.UUID)) { setUUID(template.getUUID()); }
    tool.mergeFrom(template.getToolBuilder());
    KBest.mergeFrom(template.getKBestBuilder());
    timestamp.mergeFrom(template.getTimestampBuilder());
    addAllDependencies(((DependencyParse_Builder) template).dependencies);
    return (DependencyParse.Builder) this;
  }

  /** Resets the builder to its just-created state. */
  public DependencyParse.Builder clear() {
    // The template supplies only the UUID default; the nested builders and the list are cleared in
    // place.
    DependencyParse_Builder _template = new DependencyParse.Builder();
    this.UUID = _template.UUID;
    this.tool.clear();
    this.KBest.clear();
    this.timestamp.clear();
this.dependencies.clear();
    this._unsetProperties.clear();
    this._unsetProperties.addAll(_template._unsetProperties);
    return (DependencyParse.Builder) this;
  }

  /**
   * Primary construction method of the built object.
   *
   * @return a new instance as configured by this builder
   */
  public DependencyParse build() {
    // Checks only UUID. The nested builders run their own checks in the Value constructor, so
    // build() can still throw after this passes.
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    return new Value(this);
  }

  /**
   * Builds a new instance regardless of whether all required attributes are set.
   *
   * @return a new instance as configured by this builder
   */
  @VisibleForTesting
  public DependencyParse buildPartial() {
    return new Partial(this);
  }

  private enum Property {
    UUID("UUID"),
    ;

    private final String name;

    Property(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return name;
    }
  }

  private static final class Value extends DependencyParse {
    private final UUID UUID;
    private final NonEmptyNonWhitespaceString tool;
    private final IntGreaterThanZero KBest;
    private final UnixTimestamp timestamp;
    private final List<Dependency> dependencies;

    /**
     * tool, KBest and timestamp are built here, so their failures surface from build().
     * dependencies is copied.
     */
    private Value(DependencyParse_Builder builder) {
      this.UUID = builder.UUID;
      this.tool = builder.tool.build();
      this.KBest = builder.KBest.build();
      this.timestamp = builder.timestamp.build();
      this.dependencies = ImmutableList.copyOf(builder.dependencies);
    }

    @Override
    public UUID getUUID() {
      return UUID;
    }

    @Override
    public NonEmptyNonWhitespaceString getTool() {
      return tool;
    }

    @Override
    public IntGreaterThanZero getKBest() {
      return KBest;
    }

    @Override
    public UnixTimestamp getTimestamp() {
      return timestamp;
    }

    @Override
    public List<Dependency> getDependencies() {
      return dependencies;
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof Value)) {
        return false;
      }

      Value other = (Value) obj;

      return
          Objects.equals(UUID, other.UUID) &&
          Objects.equals(tool, other.tool) &&
          Objects.equals(KBest, other.KBest) &&
          Objects.equals(timestamp, other.timestamp) &&
          Objects.equals(dependencies, other.dependencies);
    }

    @Override
    public int hashCode() {
      return Objects.hash(UUID, tool, KBest, timestamp, dependencies);
    }

    @Override
    public String toString() {
      // No field is optional or trackable as unset, so every field is printed.
      return "DependencyParse{"
          + "UUID=" + UUID
+ ", tool=" + tool
          + ", KBest=" + KBest
          + ", timestamp=" + timestamp
          + ", dependencies=" + dependencies
          + "}";
    }
  }

  private static final class Partial extends DependencyParse {
    private final UUID UUID;
    private final NonEmptyNonWhitespaceString tool;
    private final IntGreaterThanZero KBest;
    private final UnixTimestamp timestamp;
    private final List<Dependency> dependencies;
    private final EnumSet<Property> _unsetProperties;

    /**
     * Nested parts use buildPartial, so incomplete nested values do not throw here.
     */
    Partial(DependencyParse_Builder builder) {
      this.UUID = builder.UUID;
      this.tool = builder.tool.buildPartial();
      this.KBest = builder.KBest.buildPartial();
      this.timestamp = builder.timestamp.buildPartial();
      this.dependencies = ImmutableList.copyOf(builder.dependencies);
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public UUID getUUID() {
      // Throws instead of returning null, so an unset UUID is never mistaken for a value.
      if (_unsetProperties.contains(Property.UUID)) throw new UnsupportedOperationException("UUID not set");
      return UUID;
    }

    /**
     * @return The value of {@code tool}, built with {@code buildPartial()}.
     */
    @Override
    public NonEmptyNonWhitespaceString getTool() {
      return tool;
    }

    /**
     * K-Best
     * @return The value of {@code KBest}, built with {@code buildPartial()}.
     */
    @Override
    public IntGreaterThanZero getKBest() {
      return KBest;
    }

    /**
     * @return The value of {@code timestamp}, built with {@code buildPartial()}.
     */
    @Override
    public UnixTimestamp getTimestamp() {
      return timestamp;
    }

    @Override
    public List<Dependency> getDependencies() {
      return dependencies;
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof Partial)) {
        return false;
      }

      Partial other = (Partial) obj;

      return
          Objects.equals(UUID, other.UUID) &&
          Objects.equals(tool, other.tool) &&
          Objects.equals(KBest, other.KBest) &&
          Objects.equals(timestamp, other.timestamp) &&
          Objects.equals(dependencies, other.dependencies) &&
          Objects.equals(_unsetProperties, other._unsetProperties);
    }

    @Override
    public int hashCode() {
      return Objects.hash(UUID, tool, KBest, timestamp, dependencies, _unsetProperties);
    }

    @Override
    public String toString() {
      return "partial DependencyParse{"
          + COMMA_JOINER.join(!_unsetProperties.contains(Property.UUID) ? "UUID=" + UUID : null,
              "tool=" + tool,
"KBest=" + KBest,
              "timestamp=" + timestamp,
              "dependencies=" + dependencies)
          + "}";
    }
  }
}
