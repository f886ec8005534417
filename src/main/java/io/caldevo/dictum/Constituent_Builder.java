package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

/**
 * Builder for Constituent. Only id is required; build() refuses until it is set. tag,
 * headChildIndex, start and end are optional, with null meaning absent, and childList defaults to
 * empty.
 */
abstract class Constituent_Builder {
  /**
   * Same as calling mergeFrom(value) on a fresh builder, so every field of value is copied.
   */
  public static Constituent.Builder from(Constituent value) {
    return new Constituent.Builder().mergeFrom(value);
  }

  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();
    private int id;
  private String tag = null;
  private final ArrayList<Integer> childList = new ArrayList<Integer>();
  private Integer headChildIndex = null;
  private Integer start = null;
  private Integer end = null;
  /**
   * Starts with every required Property. Each required setter removes its own entry, and build()
   * insists the set is empty. ID is the only entry, so setId alone decides whether build()
   * succeeds.
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  public Constituent.Builder setId(int id) {
    this.id = id;
    _unsetProperties.remove(Property.ID);
    return (Constituent.Builder) this;
  }

  /**
   * Throws IllegalStateException if id was never set. A mapper returning null fails with
   * NullPointerException when the result is unboxed for setId.
   */
  public Constituent.Builder mapId(UnaryOperator<Integer> mapper) {
    Preconditions.checkNotNull(mapper);
    return setId(mapper.apply(getId()));
  }

  public int getId() {
    // Throws rather than returning the int default, so a never-set id stays distinct from an
    // explicit 0.
    Preconditions.checkState(!_unsetProperties.contains(Property.ID), "id not set");
    return id;
  }

  public Constituent.Builder setTag(String tag) {
    // Null is rejected here; use clearTag or the Optional and nullable overloads to make tag
    // absent.
    this.tag = Preconditions.checkNotNull(tag);
    return (Constituent.Builder) this;
  }

  public Constituent.Builder setTag(Optional<? extends String> tag) {
    if (tag.isPresent()) {
      return setTag(tag.get());
    }
    return clearTag();
  }

  public Constituent.Builder setNullableTag(@Nullable String tag) {
    if (tag != null) {
      return setTag(tag);
    }
    return clearTag();
  }

  /**
   * Does nothing when tag is absent. A mapper returning null clears tag instead of throwing,
   * because Optional.map turns null into empty.
   */
  public Constituent.Builder mapTag(UnaryOperator<String> mapper) {
    return setTag(getTag().map(mapper));
  }

  /** Clears the value for {@code tag} to make it optional absent.  @see #tag */
  public Constituent.Builder clearTag() {
    this.tag = null;
    return (Constituent.Builder) this;
  }

  public Optional<String> getTag() {
    return Optional.ofNullable(tag);
  }

  /**
   * Appends {@code element} to the {@link Constituent#getChildList() childList} list.
   * @param element A childList element
   * @return {@code this} builder for use in a chained invocation
   */
  public Constituent.Builder addChildList(int element) {
this.childList.add(element);
    return (Constituent.Builder) this;
  }

  /**
   * Adds each element of {@code elements} to the {@link Constituent#getChildList() childList} list.
   * @param elements An array of childList elements
   * @return {@code this} builder for use in a chained invocation
   */
  public Constituent.Builder addChildList(int... elements) {
// A null array throws NullPointerException before anything is added.
this.childList.ensureCapacity(this.childList.size() + elements.length);
    for (int element : elements) {
addChildList(element);
    }
    return (Constituent.Builder) this;
  }

  /**
   * Adds each element of {@code elements} to the {@link Constituent#getChildList() childList} list.
   * @param elements An iterable of childList elements
   * @return {@code this} builder for use in a chained invocation
   */
  public Constituent.Builder addAllChildList(Iterable<? extends Integer> elements) {
// Pre-sizing is possible only when the size is known. Unboxing to int throws on a null element,
// and elements added before it stay in the list.
if (elements instanceof Collection<?>) {
      this.childList.ensureCapacity(this.childList.size() + ((Collection<?>) elements).size());
    }
    for (int element : elements) {
addChildList(element);
    }
    return (Constituent.Builder) this;
  }

  /**
   * Lets you in-place mutate the {@link Constituent#getChildList() childList} list.
   * The builder can have element appended with {@link #addChildList(int)} or {@link #addChildList(int[])},
   * @param mutator A mutating {@link Consumer} of {@code List<Integer>} to manipulate
   * @see #addChildList(int), #addChildList(int[])
   * @return {@code this} builder for use in a chained invocation
   */
  public Constituent.Builder mutateChildList(Consumer<? super List<Integer>> mutator) {
    // The mutator gets the live list, not a copy. A null it inserts is stored, and build() then
    // fails because ImmutableList.copyOf rejects nulls.
    mutator.accept(this.childList);
    return (Constituent.Builder) this;
  }

  /** Clears the list that was initialized by {@code addChildList} calls.  @see #childList */
  public Constituent.Builder clearChildList() {
this.childList.clear();
    return (Constituent.Builder) this;
  }

  public List<Integer> getChildList() {
    // Read-only view backed by the builder's list, so later additions show through it.
    return Collections.unmodifiableList(childList);
  }

  /**
   * Sets the value of {@code headChildIndex}.
   * @param headChildIndex headChildIndex
   * @return {@code this} builder for use in a chained invocation
   */
  public Constituent.Builder setHeadChildIndex(int headChildIndex) {
    this.headChildIndex = headChildIndex;
    return (Constituent.Builder) this;
  }

  public Constituent.Builder setHeadChildIndex(Optional<? extends Integer> headChildIndex) {
    if (headChildIndex.isPresent()) {
      return setHeadChildIndex(headChildIndex.get());
    }
    return clearHeadChildIndex();
  }

  /**
   * Sets the value of {@code headChildIndex}, or clears it if {@code null}.
   * @param headChildIndex headChildIndex
   * @return {@code this} builder for use in a chained invocation
   */
  public Constituent.Builder setNullableHeadChildIndex(@Nullable Integer headChildIndex) {
    if (headChildIndex != null) {
      return setHeadChildIndex(headChildIndex);
    }
    return clearHeadChildIndex();
  }

  /**
   * Like mapTag: no effect when absent, and a null result clears the value.
   */
  public Constituent.Builder mapHeadChildIndex(UnaryOperator<Integer> mapper) {
    return setHeadChildIndex(getHeadChildIndex().map(mapper));
  }

  /** Clears the value for {@code headChildIndex} to make it optional absent.  @see #headChildIndex */
  public Constituent.Builder clearHeadChildIndex() {
    this.headChildIndex = null;
    return (Constituent.Builder) this;
  }

  /**
   * @return The value of {@code headChildIndex}, or {@code Optional.empty()} if not set
   */
  public Optional<Integer> getHeadChildIndex() {
    return Optional.ofNullable(headChildIndex);
  }

  /**
   * Sets the value of {@code start}.
   * @param start start
   * @return {@code this} builder for use in a chained invocation
   */
  public Constituent.Builder setStart(int start) {
    this.start = start;
    return (Constituent.Builder) this;
  }

  public Constituent.Builder setStart(Optional<? extends Integer> start) {
    if (start.isPresent()) {
      return setStart(start.get());
    }
    return clearStart();
  }

  /**
   * Sets the value of {@code start}, or clears it if {@code null}.
   * @param start start
   * @return {@code this} builder for use in a chained invocation
   */
  public Constituent.Builder setNullableStart(@Nullable Integer start) {
    if (start != null) {
      return setStart(start);
    }
    return clearStart();
  }

  public Constituent.Builder mapStart(UnaryOperator<Integer> mapper) {
    return setStart(getStart().map(mapper));
  }

  /** Clears the value for {@code start} to make it optional absent.  @see #start */
  public Constituent.Builder clearStart() {
    this.start = null;
    return (Constituent.Builder) this;
  }

  /**
   * @return The value of {@code start}, or {@code Optional.empty()} if not set
   */
  public Optional<Integer> getStart() {
    return Optional.ofNullable(start);
  }

  /**
   * Sets the value of {@code end}.
   * @param end end
   * @return {@code this} builder for use in a chained invocation
   */
  public Constituent.Builder setEnd(int end) {
    this.end = end;
    return (Constituent.Builder) this;
  }

  public Constituent.Builder setEnd(Optional<? extends Integer> end) {
    if (end.isPresent()) {
      return setEnd(end.get());
    }
    return clearEnd();
  }

  /**
   * Sets the value of {@code end}, or clears it if {@code null}.
   * @param end end
   * @return {@code this} builder for use in a chained invocation
   */
  public Constituent.Builder setNullableEnd(@Nullable Integer end) {
    if (end != null) {
      return setEnd(end);
    }
    return clearEnd();
  }

  public Constituent.Builder mapEnd(UnaryOperator<Integer> mapper) {
    return setEnd(getEnd().map(mapper));
  }

  /** Clears the value for {@code end} to make it optional absent.  @see #end */
  public Constituent.Builder clearEnd() {
    this.end = null;
    return (Constituent.Builder) this;
  }

  /**
   * @return The value of {@code end}, or {@code Optional.empty()} if not set
   */
  public Optional<Integer> getEnd() {
    return Optional.ofNullable(end);
  }

  /**
   * Copy the values of the supplied Constituent into this builder.
   * @param value The value used to initialize/overwrite this builder
   * @return {@code this} builder for use in a chained invocation
   */
  public Constituent.Builder mergeFrom(Constituent value) {
    // Scalars are overwritten, and absent optionals in value clear this builder's values.
    // childList is appended, not replaced: a builder holding [1] merged with children [2, 3] ends
    // with [1, 2, 3].
    setId(value.getId());
    setTag(value.getTag());
    addAllChildList(value.getChildList());
    setHeadChildIndex(value.getHeadChildIndex());
    setStart(value.getStart());
    setEnd(value.getEnd());
    return (Constituent.Builder) this;
  }

  /**
   * Copy the values of the supplied builder into this one.
   * An unset {@code id} on the input builder leaves this builder's {@code id} untouched.
   * @param template The builder-based value used to initialize/overwrite this builder
   * @return {@code this} builder for use in a chained invocation
   */
  public Constituent.Builder mergeFrom(Constituent.Builder template) {
    // The cast reads the template's private state. id is copied only when the template has set it.
    // Optional fields are copied with their absence, so an absent tag in the template clears this
    // one's.
    EnumSet<Property> _templateUnset = ((Constituent_Builder) template)._unsetProperties;
    if (!_templateUnset.contains(Property.ID)) { setId(template.getId()); }
    setTag(template.getTag());
    // Appends the template's children. Passing this builder as its own template throws
    // ConcurrentModificationException once childList is non-empty.
    addAllChildList(((Constituent_Builder) template).childList);
    setHeadChildIndex(template.getHeadChildIndex());
    setStart(template.getStart());
    setEnd(template.getEnd());
    return (Constituent.Builder) this;
  }

  /** Resets the builder to its just-created state. */
  public Constituent.Builder clear() {
    // A fresh builder supplies the defaults, so clear follows the field initializers. The final
    // collections are emptied in place.
    Constituent_Builder _template = new Constituent.Builder();
    this.id = _template.id;
    this.tag = _template.tag;
this.childList.clear();
    this.headChildIndex = _template.headChildIndex;
    this.start = _template.start;
    this.end = _template.end;
    // Refilled in place because the field is final; afterwards id is required again.
    this._unsetProperties.clear();
    this._unsetProperties.addAll(_template._unsetProperties);
    return (Constituent.Builder) this;
  }

  /**
   * Primary construction method of the built object.
   *
   * @return a new instance as configured by this builder
   */
  public Constituent build() {
    // The message names what is missing, e.g. "Not set: [id]".
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    return new Value(this);
  }

  /**
   * Builds a new instance regardless of whether all required attributes are set.
   *
   * @return a new instance as configured by this builder
   */
  @VisibleForTesting
  public Constituent buildPartial() {
    // Skips the required-property check. getId on the result throws UnsupportedOperationException
    // while id is unset.
    return new Partial(this);
  }

  /**
   * Required properties. toString gives the name used in error messages.
   */
  private enum Property {
    ID("id"),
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

  /**
   * Immutable result of build(). childList is copied, so later builder changes do not reach it.
   */
  private static final class Value extends Constituent {
    private final int id;
    private final String tag;
private final List<Integer> childList;
    private final Integer headChildIndex;
    private final Integer start;
    private final Integer end;

    private Value(Constituent_Builder builder) {
      this.id = builder.id;
      this.tag = builder.tag;
      this.childList = ImmutableList.copyOf(builder.childList);
      this.headChildIndex = builder.headChildIndex;
      this.start = builder.start;
      this.end = builder.end;
    }

    @Override
    public int getId() {
      return id;
    }

    @Override
    public Optional<String> getTag() {
      return Optional.ofNullable(tag);
    }

    @Override
    public List<Integer> getChildList() {
      return childList;
    }

    @Override
    public Optional<Integer> getHeadChildIndex() {
      return Optional.ofNullable(headChildIndex);
    }

    @Override
    public Optional<Integer> getStart() {
      return Optional.ofNullable(start);
    }

    @Override
    public Optional<Integer> getEnd() {
      return Optional.ofNullable(end);
    }

    @Override
    public boolean equals(Object obj) {
      // Only another Value can be equal; a Partial with the same fields is not.
      if (!(obj instanceof Value)) {
        return false;
      }

      Value other = (Value) obj;

      return
          Objects.equals(id, other.id) &&
          Objects.equals(tag, other.tag) &&
          Objects.equals(childList, other.childList) &&
          Objects.equals(headChildIndex, other.headChildIndex) &&
          Objects.equals(start, other.start) &&
          Objects.equals(end, other.end);
    }

    @Override
    public int hashCode() {
      return Objects.hash(id, tag, childList, headChildIndex, start, end);
    }

    @Override
    public String toString() {
      // skipNulls drops absent optionals, while childList is always printed, e.g.
      // "Constituent{id=3, childList=[], start=0}".
      return "Constituent{"
          + COMMA_JOINER.join("id=" + id,
              tag != null ? "tag=" + tag : null,
"childList=" + childList,
              headChildIndex != null ? "headChildIndex=" + headChildIndex : null,
              start != null ? "start=" + start : null,
              end != null ? "end=" + end : null)
          + "}";
    }
  }

  /**
   * Result of buildPartial(). It keeps its own clone of the unset set, so later setId calls on the
   * builder do not change it.
   */
  private static final class Partial extends Constituent {
    private final int id;
    private final String tag;
private final List<Integer> childList;
    private final Integer headChildIndex;
    private final Integer start;
    private final Integer end;
    private final EnumSet<Property> _unsetProperties;

    Partial(Constituent_Builder builder) {
      this.id = builder.id;
      this.tag = builder.tag;
      this.childList = ImmutableList.copyOf(builder.childList);
      this.headChildIndex = builder.headChildIndex;
      this.start = builder.start;
      this.end = builder.end;
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public int getId() {
      if (_unsetProperties.contains(Property.ID)) throw new UnsupportedOperationException("id not set");
      return id;
    }

    @Override
    public Optional<String> getTag() {
      return Optional.ofNullable(tag);
    }

    @Override
    public List<Integer> getChildList() {
      return childList;
    }

    @Override
    public Optional<Integer> getHeadChildIndex() {
      return Optional.ofNullable(headChildIndex);
    }

    @Override
    public Optional<Integer> getStart() {
      return Optional.ofNullable(start);
    }

    @Override
    public Optional<Integer> getEnd() {
      return Optional.ofNullable(end);
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof Partial)) {
        return false;
      }

      Partial other = (Partial) obj;

      // id is compared even when unset. It is then always 0, since neither a new builder nor
      // clear() assigns anything else.
      return
          Objects.equals(id, other.id) &&
          Objects.equals(tag, other.tag) &&
          Objects.equals(childList, other.childList) &&
          Objects.equals(headChildIndex, other.headChildIndex) &&
          Objects.equals(start, other.start) &&
          Objects.equals(end, other.end) &&
          Objects.equals(_unsetProperties, other._unsetProperties);
    }

    @Override
    public int hashCode() {
      return Objects.hash(id, tag, childList, headChildIndex, start, end, _unsetProperties);
    }

    @Override
    public String toString() {
      return "partial Constituent{"
          + COMMA_JOINER.join(!_unsetProperties.contains(Property.ID) ? "id=" + id : null,
              tag != null ? "tag=" + tag : null,
"childList=" + childList,
              headChildIndex != null ? "headChildIndex=" + headChildIndex : null,
              start != null ? "start=" + start : null,
              end != null ? "end=" + end : null)
          + "}";
    }
  }
}
