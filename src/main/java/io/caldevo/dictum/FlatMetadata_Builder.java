/*
 * Collects tool, KBest and timestamp for a FlatMetadata, while an EnumSet records which of them
 * are still unset. The set starts full, and each setter removes its entry. Getters,
 * mergeFrom(Builder), build() and clear() all read or reset that set, so the set, not the field
 * values, decides what counts as set. build() returns an immutable Value only once the set is
 * empty, while buildPartial() returns a Partial that copies the set and refuses reads of unset
 * fields. Setters and merges return this cast to FlatMetadata.Builder for chaining, so the runtime
 * object must be that subclass.
 */
package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import io.caldevo.dictum.primitives.IntGreaterThanZero;
import io.caldevo.dictum.primitives.NonEmptyNonWhitespaceString;
import io.caldevo.dictum.primitives.UnixTimestamp;

import java.util.EnumSet;
import java.util.Objects;

/**
 * Same unset-tracking scheme: build() requires tool, KBest and timestamp all set. Each setter
 * rejects null; the primitives' own builders refuse bad values.
 */
abstract class FlatMetadata_Builder {
  /**
   * Skips null arguments, so Partial.toString can pass null for an unset field and have it dropped
   * along with its separator.
   */
  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();

  /**
   * Each constant's toString is the field name, and an EnumSet prints in declaration order, so an
   * unset message reads like "Not set: [KBest, timestamp]".
   */
  private enum Property {
    TOOL("tool"),
    K_BEST("KBest"),
    TIMESTAMP("timestamp"),
    ;

    private final String name;

    private Property(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return this.name;
    }
  }

  /**
   * Starts with all three properties, and a field counts as set only after its setter removes it.
   * The field is final, so clear() refills this same instance.
   */
  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  private NonEmptyNonWhitespaceString tool;
  private IntGreaterThanZero KBest;
  private UnixTimestamp timestamp;

  /**
   * checkNotNull runs before anything changes, so a null argument throws NullPointerException and
   * leaves both the old value and its unset flag as they were.
   */
  public FlatMetadata.Builder setTool(NonEmptyNonWhitespaceString tool) {
    this.tool = Preconditions.checkNotNull(tool);
    this._unsetProperties.remove(Property.TOOL);
    return (FlatMetadata.Builder) this;
  }

  public NonEmptyNonWhitespaceString getTool() {
    // Reading an unset field throws IllegalStateException instead of returning the null the field
    // holds.
    Preconditions.checkState(!this._unsetProperties.contains(Property.TOOL), "tool not set");
    return this.tool;
  }

  public FlatMetadata.Builder setKBest(IntGreaterThanZero KBest) {
    this.KBest = Preconditions.checkNotNull(KBest);
    this._unsetProperties.remove(Property.K_BEST);
    return (FlatMetadata.Builder) this;
  }

  public IntGreaterThanZero getKBest() {
    Preconditions.checkState(!this._unsetProperties.contains(Property.K_BEST), "KBest not set");
    return this.KBest;
  }

  public FlatMetadata.Builder setTimestamp(UnixTimestamp timestamp) {
    this.timestamp = Preconditions.checkNotNull(timestamp);
    this._unsetProperties.remove(Property.TIMESTAMP);
    return (FlatMetadata.Builder) this;
  }

  public UnixTimestamp getTimestamp() {
    Preconditions.checkState(
        !this._unsetProperties.contains(Property.TIMESTAMP), "timestamp not set");
    return this.timestamp;
  }

  /**
   * Reads tool, then KBest, then timestamp through the value's getters; given a Partial missing
   * KBest, tool is overwritten before the KBest read throws, leaving this builder half-merged.
   */
  public FlatMetadata.Builder mergeFrom(FlatMetadata value) {
    this.setTool(value.getTool());
    this.setKBest(value.getKBest());
    this.setTimestamp(value.getTimestamp());
    return (FlatMetadata.Builder) this;
  }

  /**
   * Reads the template's private unset set, so only fields the template has set are copied; a
   * template with just timestamp set changes only timestamp here.
   */
  public FlatMetadata.Builder mergeFrom(FlatMetadata.Builder template) {
    EnumSet<Property> _templateUnset = ((FlatMetadata_Builder) template)._unsetProperties;
    if (!_templateUnset.contains(Property.TOOL)) {
      this.setTool(template.getTool());
    }
    if (!_templateUnset.contains(Property.K_BEST)) {
      this.setKBest(template.getKBest());
    }
    if (!_templateUnset.contains(Property.TIMESTAMP)) {
      this.setTimestamp(template.getTimestamp());
    }
    return (FlatMetadata.Builder) this;
  }

  public FlatMetadata.Builder clear() {
    // Fresh-builder defaults: tool, KBest and timestamp null, all three unset.
    FlatMetadata_Builder _template = new FlatMetadata.Builder();
    this.tool = _template.tool;
    this.KBest = _template.KBest;
    this.timestamp = _template.timestamp;
    // Clearing and refilling keeps the final EnumSet instance while making it equal to a new
    // builder's full set.
    this._unsetProperties.clear();
    this._unsetProperties.addAll(_template._unsetProperties);
    return (FlatMetadata.Builder) this;
  }

  public FlatMetadata build() {
    // With only KBest and timestamp set this fails with "Not set: [tool]". Value copies the field
    // references, so later setter calls do not change the built object.
    Preconditions.checkState(this._unsetProperties.isEmpty(), "Not set: %s", this._unsetProperties);
    return new Value(this);
  }

  /**
   * Runs no checks, so it works even on a fresh builder, giving a Partial whose every getter
   * throws.
   */
  @VisibleForTesting
  public FlatMetadata buildPartial() {
    return new Partial(this);
  }

  /**
   * Immutable result of build(). Equality accepts only another Value, so a Value and a Partial
   * holding the same three fields are never equal.
   */
  private static final class Value implements FlatMetadata {
    private final NonEmptyNonWhitespaceString tool;

    private final IntGreaterThanZero KBest;

    private final UnixTimestamp timestamp;

    private Value(FlatMetadata_Builder builder) {
      this.tool = builder.tool;
      this.KBest = builder.KBest;
      this.timestamp = builder.timestamp;
    }

    @Override
    public NonEmptyNonWhitespaceString getTool() {
      return this.tool;
    }

    @Override
    public IntGreaterThanZero getKBest() {
      return this.KBest;
    }

    @Override
    public UnixTimestamp getTimestamp() {
      return this.timestamp;
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof FlatMetadata_Builder.Value)) {
        return false;
      }
      FlatMetadata_Builder.Value other = (FlatMetadata_Builder.Value) obj;
      return Objects.equals(this.tool, other.tool)
          && Objects.equals(this.KBest, other.KBest)
          && Objects.equals(this.timestamp, other.timestamp);
    }

    @Override
    public int hashCode() {
      return Objects.hash(this.tool, this.KBest, this.timestamp);
    }

    @Override
    public String toString() {
      return new StringBuilder(48)
          .append("FlatMetadata{")
          .append("tool=")
          .append(this.tool)
          .append(", ")
          .append("KBest=")
          .append(this.KBest)
          .append(", ")
          .append("timestamp=")
          .append(this.timestamp)
          .append("}")
          .toString();
    }
  }

  /**
   * Snapshot from buildPartial(): fields that were never set stay null here, and the copied unset
   * set says which ones they are.
   */
  private static final class Partial implements FlatMetadata {
    private final NonEmptyNonWhitespaceString tool;

    private final IntGreaterThanZero KBest;

    private final UnixTimestamp timestamp;

    private final EnumSet<Property> _unsetProperties;

    Partial(FlatMetadata_Builder builder) {
      this.tool = builder.tool;
      this.KBest = builder.KBest;
      this.timestamp = builder.timestamp;
      // Cloned so later setter or clear() calls on the builder cannot change which fields this
      // Partial treats as set.
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public NonEmptyNonWhitespaceString getTool() {
      // An unset field throws UnsupportedOperationException here, where the builder's getter
      // throws IllegalStateException.
      if (this._unsetProperties.contains(Property.TOOL)) {
        throw new UnsupportedOperationException("tool not set");
      }
      return this.tool;
    }

    @Override
    public IntGreaterThanZero getKBest() {
      if (this._unsetProperties.contains(Property.K_BEST)) {
        throw new UnsupportedOperationException("KBest not set");
      }
      return this.KBest;
    }

    @Override
    public UnixTimestamp getTimestamp() {
      if (this._unsetProperties.contains(Property.TIMESTAMP)) {
        throw new UnsupportedOperationException("timestamp not set");
      }
      return this.timestamp;
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof FlatMetadata_Builder.Partial)) {
        return false;
      }
      FlatMetadata_Builder.Partial other = (FlatMetadata_Builder.Partial) obj;
      return Objects.equals(this.tool, other.tool)
          && Objects.equals(this.KBest, other.KBest)
          && Objects.equals(this.timestamp, other.timestamp)
          && Objects.equals(this._unsetProperties, other._unsetProperties);
    }

    @Override
    public int hashCode() {
      return Objects.hash(this.tool, this.KBest, this.timestamp, this._unsetProperties);
    }

    @Override
    public String toString() {
      // With only tool and timestamp set this prints partial FlatMetadata{tool=...,
      // timestamp=...}; with nothing set it prints partial FlatMetadata{}.
      return new StringBuilder(56)
          .append("partial FlatMetadata{")
          .append(
              COMMA_JOINER.join(
                  this._unsetProperties.contains(Property.TOOL) ? null : "tool=" + this.tool,
                  this._unsetProperties.contains(Property.K_BEST) ? null : "KBest=" + this.KBest,
                  this._unsetProperties.contains(Property.TIMESTAMP)
                      ? null
                      : "timestamp=" + this.timestamp))
          .append("}")
          .toString();
    }
  }
}
