package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

/**
 * Base for Sentence.Builder. Every setter casts this to Sentence.Builder, so any other subclass
 * would fail with ClassCastException. Only UUID is required and tracked in _unsetProperties.
 * textSpan and powerTokenization are optional and null when absent.
 */
abstract class Sentence_Builder {

  /**
   * Creates a new builder using {@code value} as a template.
   */
  public static Sentence.Builder from(Sentence value) {
    return new Sentence.Builder().mergeFrom(value);
  }

  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();

  private enum Property {

    UUID("UUID");

    private final String name;

    private Property(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return name;
    }
  }

  private UUID uuid;
  private FlatTextSpan textSpan = null;
  private Tokenization powerTokenization = null;

  /**
   * Starts holding UUID, and setUUID removes it. build and getUUID refuse to run while it remains.
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  /**
   * Sets the value to be returned by {@link Sentence#getUUID()}.
   *
   * @return this {@code Builder} object
   */
  public Sentence.Builder setUUID(UUID uuid) {
    this.uuid = Preconditions.checkNotNull(uuid);
    _unsetProperties.remove(Property.UUID);
    return (Sentence.Builder) this;
  }

  /**
   * Sets the value to be returned by {@link Sentence#getUUID()} by mutating the current value.
   *
   * @return this {@code Builder} object
   * @throws IllegalStateException if the field has not been set
   * @throws NullPointerException if {@code mapper} is null or produces a null result
   */
  public Sentence.Builder mapUUID(UnaryOperator<UUID> mapper) {
    Preconditions.checkNotNull(mapper);
    // getUUID throws IllegalStateException before the mapper runs if no UUID was set. A null
    // result is rejected by setUUID.
    return setUUID(mapper.apply(getUUID()));
  }

  /**
   * Returns the value that will be returned by {@link Sentence#getUUID()}.
   *
   * @throws IllegalStateException if the field has not been set
   */
  public UUID getUUID() {
    Preconditions.checkState(!_unsetProperties.contains(Property.UUID), "UUID not set");
    return uuid;
  }

  /**
   * Sets the value to be returned by {@link Sentence#getTextSpan()}.
   *
   * @return this {@code Builder} object
   */
  public Sentence.Builder setTextSpan(FlatTextSpan textSpan) {
    this.textSpan = Preconditions.checkNotNull(textSpan);
    return (Sentence.Builder) this;
  }

  /**
   * Sets the value to be returned by {@link Sentence#getTextSpan()}, if {@code textSpan} is
   * present.
   *
   * @return this {@code Builder} object
   */
  public Sentence.Builder setTextSpan(Optional<? extends FlatTextSpan> textSpan) {
    if (textSpan.isPresent()) {
      return setTextSpan(textSpan.get());
    } else {
      return clearTextSpan();
    }
  }

  /**
   * Sets the value to be returned by {@link Sentence#getTextSpan()}, if {@code textSpan} is not
   * null.
   *
   * @return this {@code Builder} object
   */
  public Sentence.Builder setNullableTextSpan(@Nullable FlatTextSpan textSpan) {
    if (textSpan != null) {
      return setTextSpan(textSpan);
    } else {
      return clearTextSpan();
    }
  }

  /**
   * Sets the value to be returned by {@link Sentence#getTextSpan()}
   * by mutating the current value.
   *
   * @return this {@code Builder} object
   * @throws NullPointerException if {@code mapper} is null
   */
  public Sentence.Builder mapTextSpan(UnaryOperator<FlatTextSpan> mapper) {
    // The mapper is not called when no span is set. A null mapper result becomes an empty Optional
    // and clears the span instead of throwing.
    return setTextSpan(getTextSpan().map(mapper));
  }

  /**
   * Clears the value that will be returned by {@link Sentence#getTextSpan()}.
   *
   * @return this {@code Builder} object
   */
  public Sentence.Builder clearTextSpan() {
    textSpan = null;
    return (Sentence.Builder) this;
  }

  /**
   * Returns the value that will be returned by {@link Sentence#getTextSpan()}.
   */
  public Optional<FlatTextSpan> getTextSpan() {
    return Optional.ofNullable(textSpan);
  }

  /**
   * Sets the value to be returned by {@link Sentence#getPowerTokenization()}.
   *
   * @return this {@code Builder} object
   */
  public Sentence.Builder setPowerTokenization(Tokenization powerTokenization) {
    this.powerTokenization = Preconditions.checkNotNull(powerTokenization);
    return (Sentence.Builder) this;
  }

  /**
   * Sets the value to be returned by {@link Sentence#getPowerTokenization()}, if {@code
   * powerTokenization} is present.
   *
   * @return this {@code Builder} object
   */
  public Sentence.Builder setPowerTokenization(Optional<? extends Tokenization> powerTokenization) {
    if (powerTokenization.isPresent()) {
      return setPowerTokenization(powerTokenization.get());
    } else {
      return clearPowerTokenization();
    }
  }

  /**
   * Sets the value to be returned by {@link Sentence#getPowerTokenization()}, if {@code
   * powerTokenization} is not null.
   *
   * @return this {@code Builder} object
   */
  public Sentence.Builder setNullablePowerTokenization(@Nullable Tokenization powerTokenization) {
    if (powerTokenization != null) {
      return setPowerTokenization(powerTokenization);
    } else {
      return clearPowerTokenization();
    }
  }

  /**
   * Sets the value to be returned by {@link Sentence#getPowerTokenization()}
   * by mutating the current value.
   *
   * @return this {@code Builder} object
   * @throws NullPointerException if {@code mapper} is null
   */
  public Sentence.Builder mapPowerTokenization(UnaryOperator<Tokenization> mapper) {
    // The mapper is not called when no tokenization is set. A null mapper result clears it instead
    // of throwing.
    return setPowerTokenization(getPowerTokenization().map(mapper));
  }

  /**
   * Clears the value that will be returned by {@link Sentence#getPowerTokenization()}.
   *
   * @return this {@code Builder} object
   */
  public Sentence.Builder clearPowerTokenization() {
    powerTokenization = null;
    return (Sentence.Builder) this;
  }

  /**
   * Returns the value that will be returned by {@link Sentence#getPowerTokenization()}.
   */
  public Optional<Tokenization> getPowerTokenization() {
    return Optional.ofNullable(powerTokenization);
  }

  /**
   * Sets all property values using the given {@code Sentence} as a template.
   */
  public Sentence.Builder mergeFrom(Sentence value) {
    // The value's UUID always overwrites this builder's. An absent text span or power tokenization
    // on the value clears the current one.
    setUUID(value.getUUID());
    setTextSpan(value.getTextSpan());
    setPowerTokenization(value.getPowerTokenization());
    return (Sentence.Builder) this;
  }

  /**
   * Copies values from the given {@code Builder}.
   * Does not affect any properties not set on the input.
   */
  public Sentence.Builder mergeFrom(Sentence.Builder template) {
    // Upcast to access private fields; otherwise, oddly, we get an access violation.
    Sentence_Builder _template = template;
    // UUID is copied only when set on the template, because its getUUID would otherwise throw
    // IllegalStateException. When the template has it unset, this builder keeps its own UUID.
    EnumSet<Property> _templateUnset = _template._unsetProperties;
    if (!_templateUnset.contains(Property.UUID)) {
      setUUID(template.getUUID());
    }
    template.getTextSpan().ifPresent(this::setTextSpan);
    template.getPowerTokenization().ifPresent(this::setPowerTokenization);
    return (Sentence.Builder) this;
  }

  /**
   * Resets the state of this builder.
   */
  public Sentence.Builder clear() {
    // Defaults are taken from a fresh builder, so a reset leaves null fields and UUID unset, the
    // same as a new builder.
    Sentence_Builder _template = new Sentence.Builder();
    uuid = _template.uuid;
    textSpan = _template.textSpan;
    powerTokenization = _template.powerTokenization;
    // The unset set is final, so it is emptied and refilled in place.
    _unsetProperties.clear();
    _unsetProperties.addAll(_template._unsetProperties);
    return (Sentence.Builder) this;
  }

  /**
   * Returns a newly-created {@link Sentence} based on the contents of the {@code Builder}.
   *
   * @throws IllegalStateException if any field has not been set
   */
  public Sentence build() {
    // Without a UUID, this fails with "Not set: [UUID]".
    Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
    return new Value(this);
  }

  /**
   * Returns a newly-created partial {@link Sentence}
   * for use in unit tests. State checking will not be performed.
   * Unset properties will throw an {@link UnsupportedOperationException}
   * when accessed via the partial object.
   * 
   * <p>Partials should only ever be used in tests.
   */
  @VisibleForTesting
  public Sentence buildPartial() {
    // No state check is made, so an unset UUID stays unset in the result.
    return new Partial(this);
  }

  /**
   * Immutable result of build. Fields are read once at construction, so later setter calls on the
   * builder do not change it.
   */
  private static final class Value extends Sentence {
    private final UUID uuid;
    private final FlatTextSpan textSpan;
    private final Tokenization powerTokenization;

    private Value(Sentence_Builder builder) {
      this.uuid = builder.uuid;
      this.textSpan = builder.textSpan;
      this.powerTokenization = builder.powerTokenization;
    }

    @Override
    public UUID getUUID() {
      return uuid;
    }

    @Override
    public Optional<FlatTextSpan> getTextSpan() {
      return Optional.ofNullable(textSpan);
    }

    @Override
    public Optional<Tokenization> getPowerTokenization() {
      return Optional.ofNullable(powerTokenization);
    }

    @Override
    public boolean equals(Object obj) {
      // Only another Value can be equal, so a Partial with the same fields never equals a built
      // Sentence.
      if (!(obj instanceof Value)) {
        return false;
      }
      Value other = (Value) obj;
      return Objects.equals(uuid, other.uuid)
          && Objects.equals(textSpan, other.textSpan)
          && Objects.equals(powerTokenization, other.powerTokenization);
    }

    @Override
    public int hashCode() {
      return Objects.hash(uuid, textSpan, powerTokenization);
    }

    @Override
    public String toString() {
      // skipNulls drops the entries for an absent text span or power tokenization instead of
      // printing null.
      return "Sentence{" + COMMA_JOINER.join(
          "UUID=" + uuid,
          textSpan != null ? "textSpan=" + textSpan : null,
          powerTokenization != null ? "powerTokenization=" + powerTokenization : null) + "}";
    }
  }

  /**
   * Result of buildPartial. getUUID throws UnsupportedOperationException if UUID was unset when it
   * was built.
   */
  private static final class Partial extends Sentence {
    private final UUID uuid;
    private final FlatTextSpan textSpan;
    private final Tokenization powerTokenization;
    private final EnumSet<Property> _unsetProperties;

    Partial(Sentence_Builder builder) {
      this.uuid = builder.uuid;
      this.textSpan = builder.textSpan;
      this.powerTokenization = builder.powerTokenization;
      // Cloned so that a later setUUID on the builder does not change what this partial reports as
      // unset.
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public UUID getUUID() {
      if (_unsetProperties.contains(Property.UUID)) {
        throw new UnsupportedOperationException("UUID not set");
      }
      return uuid;
    }

    @Override
    public Optional<FlatTextSpan> getTextSpan() {
      return Optional.ofNullable(textSpan);
    }

    @Override
    public Optional<Tokenization> getPowerTokenization() {
      return Optional.ofNullable(powerTokenization);
    }

    @Override
    public boolean equals(Object obj) {
      // Only another Partial can be equal. The unset set is compared and hashed along with the
      // fields.
      if (!(obj instanceof Partial)) {
        return false;
      }
      Partial other = (Partial) obj;
      return Objects.equals(uuid, other.uuid)
          && Objects.equals(textSpan, other.textSpan)
          && Objects.equals(powerTokenization, other.powerTokenization)
          && Objects.equals(_unsetProperties, other._unsetProperties);
    }

    @Override
    public int hashCode() {
      return Objects.hash(uuid, textSpan, powerTokenization, _unsetProperties);
    }

    @Override
    public String toString() {
      // An unset UUID is left out instead of being printed as null.
      return "partial Sentence{" + COMMA_JOINER.join(
          !_unsetProperties.contains(Property.UUID) ? "UUID=" + uuid : null,
          textSpan != null ? "textSpan=" + textSpan : null,
          powerTokenization != null ? "powerTokenization=" + powerTokenization : null) + "}";
    }
  }
}
