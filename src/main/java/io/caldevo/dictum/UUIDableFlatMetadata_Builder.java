/*
 * Builds a UUIDableFlatMetadata from UUID, tool, KBest and timestamp with the same unset-tracking
 * EnumSet as the FlatMetadata builder. Setters remove entries, getters and build() refuse unset
 * ones, and mergeFrom(Builder) copies only the fields the template has set. Here tool is a plain
 * String and KBest and timestamp are primitives, so values are stored as given, with no wrapper
 * types checking them. Value and Partial extend UUIDableFlatMetadata, which its package-private
 * constructor allows from this package.
 */
package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import java.util.EnumSet;
import java.util.Objects;
import java.util.UUID;

abstract class UUIDableFlatMetadata_Builder {
  private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();

  /**
   * UUID is declared first, so it leads every unset list, e.g. "Not set: [UUID, timestamp]".
   */
  private enum Property {
    UUID("UUID"),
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

  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  private UUID UUID;
  private String tool;
  /**
   * Both start at 0 and stay 0 until set; since 0 is also an accepted input, only the unset set
   * tells whether they were set.
   */
  private int KBest;
  private long timestamp;

  public UUIDableFlatMetadata.Builder setUUID(UUID uuid) {
    this.UUID = Preconditions.checkNotNull(uuid);
    this._unsetProperties.remove(Property.UUID);
    return (UUIDableFlatMetadata.Builder) this;
  }

  public UUID getUUID() {
    Preconditions.checkState(!this._unsetProperties.contains(Property.UUID), "UUID not set");
    return this.UUID;
  }

  /**
   * Rejects null only; empty or whitespace-only strings are stored as given.
   */
  public UUIDableFlatMetadata.Builder setTool(String tool) {
    this.tool = Preconditions.checkNotNull(tool);
    this._unsetProperties.remove(Property.TOOL);
    return (UUIDableFlatMetadata.Builder) this;
  }

  public String getTool() {
    Preconditions.checkState(!this._unsetProperties.contains(Property.TOOL), "tool not set");
    return this.tool;
  }

  /**
   * Any int is accepted, including 0 and negatives, and a primitive needs no null check.
   */
  public UUIDableFlatMetadata.Builder setKBest(int KBest) {
    this.KBest = KBest;
    this._unsetProperties.remove(Property.K_BEST);
    return (UUIDableFlatMetadata.Builder) this;
  }

  public int getKBest() {
    Preconditions.checkState(!this._unsetProperties.contains(Property.K_BEST), "KBest not set");
    return this.KBest;
  }

  /**
   * Any long is accepted as given.
   */
  public UUIDableFlatMetadata.Builder setTimestamp(long timestamp) {
    this.timestamp = timestamp;
    this._unsetProperties.remove(Property.TIMESTAMP);
    return (UUIDableFlatMetadata.Builder) this;
  }

  public long getTimestamp() {
    Preconditions.checkState(
        !this._unsetProperties.contains(Property.TIMESTAMP), "timestamp not set");
    return this.timestamp;
  }

  /**
   * Copies in the order UUID, tool, KBest, timestamp; with a Partial missing tool, UUID is already
   * overwritten when the tool getter throws.
   */
  public UUIDableFlatMetadata.Builder mergeFrom(UUIDableFlatMetadata value) {
    this.setUUID(value.getUUID());
    this.setTool(value.getTool());
    this.setKBest(value.getKBest());
    this.setTimestamp(value.getTimestamp());
    return (UUIDableFlatMetadata.Builder) this;
  }

  /**
   * Copies only the template's set fields, read from its private unset set; a template with only
   * UUID set changes only UUID.
   */
  public UUIDableFlatMetadata.Builder mergeFrom(UUIDableFlatMetadata.Builder template) {
    EnumSet<Property> _templateUnset = ((UUIDableFlatMetadata_Builder) template)._unsetProperties;
    if (!_templateUnset.contains(Property.UUID)) {
      this.setUUID(template.getUUID());
    }
    if (!_templateUnset.contains(Property.TOOL)) {
      this.setTool(template.getTool());
    }
    if (!_templateUnset.contains(Property.K_BEST)) {
      this.setKBest(template.getKBest());
    }
    if (!_templateUnset.contains(Property.TIMESTAMP)) {
      this.setTimestamp(template.getTimestamp());
    }
    return (UUIDableFlatMetadata.Builder) this;
  }

  public UUIDableFlatMetadata.Builder clear() {
    // A fresh builder supplies the reset values: UUID and tool null, KBest 0, timestamp 0, and all
    // four unset.
    UUIDableFlatMetadata_Builder _template = (UUIDableFlatMetadata_Builder) new UUIDableFlatMetadata.Builder();
    this.UUID = _template.UUID;
    this.tool = _template.tool;
    this.KBest = _template.KBest;
    this.timestamp = _template.timestamp;
    this._unsetProperties.clear();
    this._unsetProperties.addAll(_template._unsetProperties);
    return (UUIDableFlatMetadata.Builder) this;
  }

  public UUIDableFlatMetadata build() {
    // Requires all four to be set; with tool and KBest missing it throws IllegalStateException
    // "Not set: [tool, KBest]".
    Preconditions.checkState(this._unsetProperties.isEmpty(), "Not set: %s", this._unsetProperties);
    return new Value(this);
  }

  /**
   * Builds without checks; unset fields carry their defaults, but the Partial's getters refuse
   * them.
   */
  @VisibleForTesting
  public UUIDableFlatMetadata buildPartial() {
    return new Partial(this);
  }

  /**
   * Immutable result of build(); equals accepts only another Value.
   */
  private static final class Value extends UUIDableFlatMetadata {
    private final UUID UUID;

    private final String tool;

    private final int KBest;

    private final long timestamp;

    private Value(UUIDableFlatMetadata_Builder builder) {
      this.UUID = builder.UUID;
      this.tool = builder.tool;
      this.KBest = builder.KBest;
      this.timestamp = builder.timestamp;
    }

    @Override
    public UUID getUUID() {
      return this.UUID;
    }

    @Override
    public String getTool() {
      return this.tool;
    }

    @Override
    public int getKBest() {
      return this.KBest;
    }

    @Override
    public long getTimestamp() {
      return this.timestamp;
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof UUIDableFlatMetadata_Builder.Value)) {
        return false;
      }
      UUIDableFlatMetadata_Builder.Value other = (UUIDableFlatMetadata_Builder.Value) obj;
      // Objects.equals boxes KBest and timestamp, so they compare by value, the same as ==.
      return Objects.equals(this.UUID, other.UUID)
          && Objects.equals(this.tool, other.tool)
          && Objects.equals(this.KBest, other.KBest)
          && Objects.equals(this.timestamp, other.timestamp);
    }

    @Override
    public int hashCode() {
      return Objects.hash(this.UUID, this.tool, this.KBest, this.timestamp);
    }

    @Override
    public String toString() {
      // Prints every field in declaration order; 61 is only the initial capacity.
      return new StringBuilder(61)
          .append("UUIDableFlatMetadata{")
          .append("UUID=")
          .append(this.UUID)
          .append(", ")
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
   * Unset KBest and timestamp hold 0 here, so the getters' unset checks are what keep those zeros
   * from being read as real values.
   */
  private static final class Partial extends UUIDableFlatMetadata {
    private final UUID UUID;

    private final String tool;

    private final int KBest;

    private final long timestamp;

    private final EnumSet<Property> _unsetProperties;

    Partial(UUIDableFlatMetadata_Builder builder) {
      this.UUID = builder.UUID;
      this.tool = builder.tool;
      this.KBest = builder.KBest;
      this.timestamp = builder.timestamp;
      // Cloned so later builder changes do not alter which fields this snapshot treats as set.
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public UUID getUUID() {
      // Throws UnsupportedOperationException, not the builder's IllegalStateException.
      if (this._unsetProperties.contains(Property.UUID)) {
        throw new UnsupportedOperationException("UUID not set");
      }
      return this.UUID;
    }

    @Override
    public String getTool() {
      if (this._unsetProperties.contains(Property.TOOL)) {
        throw new UnsupportedOperationException("tool not set");
      }
      return this.tool;
    }

    @Override
    public int getKBest() {
      if (this._unsetProperties.contains(Property.K_BEST)) {
        throw new UnsupportedOperationException("KBest not set");
      }
      return this.KBest;
    }

    @Override
    public long getTimestamp() {
      if (this._unsetProperties.contains(Property.TIMESTAMP)) {
        throw new UnsupportedOperationException("timestamp not set");
      }
      return this.timestamp;
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof UUIDableFlatMetadata_Builder.Partial)) {
        return false;
      }
      UUIDableFlatMetadata_Builder.Partial other = (UUIDableFlatMetadata_Builder.Partial) obj;
      // Comparing unset sets makes a Partial with KBest set to 0 unequal to one where KBest was
      // never set, though both hold 0.
      return Objects.equals(this.UUID, other.UUID)
          && Objects.equals(this.tool, other.tool)
          && Objects.equals(this.KBest, other.KBest)
          && Objects.equals(this.timestamp, other.timestamp)
          && Objects.equals(this._unsetProperties, other._unsetProperties);
    }

    @Override
    public int hashCode() {
      // Includes the unset set, matching equals.
      return Objects.hash(this.UUID, this.tool, this.KBest, this.timestamp, this._unsetProperties);
    }

    @Override
    public String toString() {
      // With only UUID and KBest 3 set this prints partial UUIDableFlatMetadata{UUID=...,
      // KBest=3}.
      return new StringBuilder(69)
          .append("partial UUIDableFlatMetadata{")
          .append(
              COMMA_JOINER.join(
                  this._unsetProperties.contains(Property.UUID) ? null : "UUID=" + this.UUID,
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
