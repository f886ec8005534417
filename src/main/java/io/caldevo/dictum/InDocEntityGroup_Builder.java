/*
 * Builds InDocEntityGroup objects. The builder collects a required UUID, three nested sub-builders
 * (tool, KBest, timestamp), an insertion-ordered map from UUID to InDocEntity, and an optional
 * mention-set UUID. build() turns these into an immutable Value, and buildPartial() turns them
 * into a Partial. The set _unsetProperties records whether UUID has been set, and build() refuses
 * to run while it is missing. mergeFrom copies state from a built group or from another builder,
 * and clear() resets everything to match a fresh builder. Each mutator returns this cast to
 * InDocEntityGroup.Builder, so calls chain on the concrete subclass.
 */
package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import io.caldevo.dictum.primitives.IntGreaterThanZero;
import io.caldevo.dictum.primitives.NonEmptyNonWhitespaceString;
import io.caldevo.dictum.primitives.UnixTimestamp;

import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

abstract class InDocEntityGroup_Builder {
    /**
     * Starts a fresh builder and merges every field of value into it, so building it unchanged
     * yields a group equal to value.
     */
    public static InDocEntityGroup.Builder from(InDocEntityGroup value) {
        return new InDocEntityGroup.Builder().mergeFrom(value);
    }

    /**
     * Null arguments are skipped, which is how toString leaves out an absent mentionSetUUID (and
     * an unset UUID in Partial) instead of printing "null".
     */
    private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();

    private UUID UUID;

    /**
     * A constant present in _unsetProperties means that field still needs a value before build().
     * toString returns the plain name, so the build error reads "Not set: [UUID]".
     */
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

    /**
     * The tool, KBest and timestamp fields are kept as nested builders rather than values, so they
     * can be edited in place. Their own validation runs only when this builder builds them.
     */
    private final NonEmptyNonWhitespaceString.Builder tool = new NonEmptyNonWhitespaceString.Builder();

    private final IntGreaterThanZero.Builder KBest = new IntGreaterThanZero.Builder();

    private final UnixTimestamp.Builder timestamp = new UnixTimestamp.Builder();

    /**
     * LinkedHashMap keeps insertion order, and ImmutableMap.copyOf preserves that order in the
     * built group. Putting an existing key again replaces its value but keeps the key's original
     * position.
     */
    private final LinkedHashMap<UUID, InDocEntity> idToEntityMap
            = new LinkedHashMap<UUID, InDocEntity>();

    /**
     * Null means absent; getters expose the field as an Optional.
     */
    private UUID mentionSetUUID = null;

    /**
     * Starts with every Property, so a new builder counts UUID as missing until setUUID succeeds.
     */
    private final EnumSet<Property> _unsetProperties
            = EnumSet.allOf(Property.class);

    
    /**
     * The null check runs before any state changes, so a rejected call leaves UUID and its unset
     * flag untouched.
     */
    public InDocEntityGroup.Builder setUUID(UUID uuid) {
        this.UUID = Preconditions.checkNotNull(uuid);
        _unsetProperties.remove(Property.UUID);
        return (InDocEntityGroup.Builder) this;
    }

    /**
     * getUUID throws IllegalStateException when UUID is unset, so mapping needs a prior set. A
     * mapper that returns null fails in setUUID.
     */
    public InDocEntityGroup.Builder mapUUID(UnaryOperator<UUID> mapper) {
        Preconditions.checkNotNull(mapper);
        return setUUID(mapper.apply(getUUID()));
    }

    
    public UUID getUUID() {
        Preconditions.checkState(!(_unsetProperties.contains(Property.UUID)), "UUID not set");
        return this.UUID;
    }

    
    /**
     * Clearing first means the sub-builder takes exactly the given value rather than overlaying it
     * on earlier partial edits.
     */
    public InDocEntityGroup.Builder setTool(NonEmptyNonWhitespaceString tool) {
        this.tool.clear();
        this.tool.mergeFrom(Preconditions.checkNotNull(tool));
        return (InDocEntityGroup.Builder) this;
    }

    /**
     * The argument is built immediately, so it must already be valid, and later changes to that
     * builder do not reach this one.
     */
    public InDocEntityGroup.Builder setTool(NonEmptyNonWhitespaceString.Builder builder) {
        return setTool(builder.build());
    }

    /**
     * The mutator edits the held builder directly. Any invalid result shows up only when build()
     * builds the sub-builder.
     */
    public InDocEntityGroup.Builder mutateTool(Consumer<NonEmptyNonWhitespaceString.Builder> mutator) {
        mutator.accept(tool);
        return (InDocEntityGroup.Builder) this;
    }

    
    /**
     * Returns the live sub-builder, not a copy; edits made through it change what this builder
     * will produce.
     */
    public NonEmptyNonWhitespaceString.Builder getToolBuilder() {
        return tool;
    }

    
    public InDocEntityGroup.Builder setKBest(IntGreaterThanZero KBest) {
        this.KBest.clear();
        this.KBest.mergeFrom(Preconditions.checkNotNull(KBest));
        return (InDocEntityGroup.Builder) this;
    }

    public InDocEntityGroup.Builder setKBest(IntGreaterThanZero.Builder builder) {
        return setKBest(builder.build());
    }

    public InDocEntityGroup.Builder mutateKBest(Consumer<IntGreaterThanZero.Builder> mutator) {
        mutator.accept(KBest);
        return (InDocEntityGroup.Builder) this;
    }

    
    public IntGreaterThanZero.Builder getKBestBuilder() {
        return KBest;
    }

    
    public InDocEntityGroup.Builder setTimestamp(UnixTimestamp timestamp) {
        this.timestamp.clear();
        this.timestamp.mergeFrom(Preconditions.checkNotNull(timestamp));
        return (InDocEntityGroup.Builder) this;
    }

    public InDocEntityGroup.Builder setTimestamp(UnixTimestamp.Builder builder) {
        return setTimestamp(builder.build());
    }

    public InDocEntityGroup.Builder mutateTimestamp(Consumer<UnixTimestamp.Builder> mutator) {
        mutator.accept(timestamp);
        return (InDocEntityGroup.Builder) this;
    }

    
    public UnixTimestamp.Builder getTimestampBuilder() {
        return timestamp;
    }

    
    /**
     * Both arguments are checked before the put, so a null leaves the map unchanged.
     */
    public InDocEntityGroup.Builder putIdToEntityMap(UUID key, InDocEntity value) {
        Preconditions.checkNotNull(key);
        Preconditions.checkNotNull(value);
        this.idToEntityMap.put(key, value);
        return (InDocEntityGroup.Builder) this;
    }

    
    /**
     * Entries go through putIdToEntityMap one at a time. If a null key or value is found partway
     * through, the earlier entries stay added.
     */
    public InDocEntityGroup.Builder putAllIdToEntityMap(Map<? extends UUID, ? extends InDocEntity> map) {
        for (Map.Entry<? extends UUID, ? extends InDocEntity> entry : map.entrySet()) {
            this.putIdToEntityMap(entry.getKey(), entry.getValue());
        }
        return (InDocEntityGroup.Builder) this;
    }

    
    public InDocEntityGroup.Builder removeIdToEntityMap(UUID key) {
        Preconditions.checkNotNull(key);
        this.idToEntityMap.remove(key);
        return (InDocEntityGroup.Builder) this;
    }

    /**
     * The mutator receives the backing map itself and skips the per-entry null checks. A null key
     * or value would surface only when build() copies into ImmutableMap, which rejects nulls.
     */
    public InDocEntityGroup.Builder mutateIdToEntityMap(Consumer<? super Map<UUID, InDocEntity>> mutator) {
        mutator.accept(this.idToEntityMap);
        return (InDocEntityGroup.Builder) this;
    }

    public InDocEntityGroup.Builder clearIdToEntityMap() {
        this.idToEntityMap.clear();
        return (InDocEntityGroup.Builder) this;
    }

    
    /**
     * Returns a read-only view that reflects later changes to this builder.
     */
    public Map<UUID, InDocEntity> getIdToEntityMap() {
        return Collections.unmodifiableMap(this.idToEntityMap);
    }

    
    public InDocEntityGroup.Builder setMentionSetUUID(UUID mentionSetUUID) {
        this.mentionSetUUID = Preconditions.checkNotNull(mentionSetUUID);
        return (InDocEntityGroup.Builder) this;
    }

    /**
     * An empty Optional clears the field instead of leaving the old value in place.
     */
    public InDocEntityGroup.Builder setMentionSetUUID(Optional<? extends UUID> mentionSetUUID) {
        return mentionSetUUID.isPresent()
                ? setMentionSetUUID(mentionSetUUID.get())
                : clearMentionSetUUID();
    }

    public InDocEntityGroup.Builder setNullableMentionSetUUID(@Nullable UUID mentionSetUUID) {
        return (mentionSetUUID != null) ? setMentionSetUUID(mentionSetUUID) : clearMentionSetUUID();
    }

    /**
     * An empty field stays empty without calling the mapper. Optional.map turns a null result into
     * empty, which then clears the field rather than throwing.
     */
    public InDocEntityGroup.Builder mapMentionSetUUID(UnaryOperator<UUID> mapper) {
        return setMentionSetUUID(getMentionSetUUID().map(mapper));
    }

    
    public InDocEntityGroup.Builder clearMentionSetUUID() {
        this.mentionSetUUID = null;
        return (InDocEntityGroup.Builder) this;
    }

    
    public Optional<UUID> getMentionSetUUID() {
        return Optional.ofNullable(mentionSetUUID);
    }

    
    /**
     * UUID and mentionSetUUID are overwritten, and an absent mentionSetUUID in value clears this
     * one. Sub-builders merge through their own mergeFrom. Map entries are added on top of
     * existing ones, so keys missing from value survive.
     */
    public InDocEntityGroup.Builder mergeFrom(InDocEntityGroup value) {
        setUUID(value.getUUID());
        tool.mergeFrom(value.getTool());
        KBest.mergeFrom(value.getKBest());
        timestamp.mergeFrom(value.getTimestamp());
        putAllIdToEntityMap(value.getIdToEntityMap());
        setMentionSetUUID(value.getMentionSetUUID());
        return (InDocEntityGroup.Builder) this;
    }

    
    public InDocEntityGroup.Builder mergeFrom(InDocEntityGroup.Builder template) {
        // Upcast to access _unsetProperties.
        InDocEntityGroup_Builder _template
                = (InDocEntityGroup_Builder) template;
        // UUID is copied only when the template has set it, so merging an incomplete template
        // never unsets it here.
        if (!_template._unsetProperties.contains(Property.UUID)) {
            setUUID(template.getUUID());
        }
        tool.mergeFrom(template.getToolBuilder());
        KBest.mergeFrom(template.getKBestBuilder());
        timestamp.mergeFrom(template.getTimestampBuilder());
        // Reads the template's backing map directly rather than through its unmodifiable view.
        putAllIdToEntityMap(_template.idToEntityMap);
        setMentionSetUUID(template.getMentionSetUUID());
        return (InDocEntityGroup.Builder) this;
    }

    
    /**
     * Resets to the state of a freshly constructed Builder by copying its field values.
     * Sub-builders and the map are cleared in place, so references from getToolBuilder and the
     * other getters stay valid.
     */
    public InDocEntityGroup.Builder clear() {
        InDocEntityGroup_Builder _template
                = (InDocEntityGroup_Builder) new InDocEntityGroup.Builder();
        UUID = _template.UUID;
        tool.clear();
        KBest.clear();
        timestamp.clear();
        idToEntityMap.clear();
        mentionSetUUID = _template.mentionSetUUID;
        _unsetProperties.clear();
        _unsetProperties.addAll(_template._unsetProperties);
        return (InDocEntityGroup.Builder) this;
    }

    
    public InDocEntityGroup build() {
        // Only UUID is checked here. The sub-builders' build() calls in Value may still throw
        // their own errors.
        Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
        return new Value(this);
    }

    /**
     * Skips the required-field check, and the sub-builders use buildPartial, so an incomplete
     * builder can still produce an object.
     */
    @VisibleForTesting
    public InDocEntityGroup buildPartial() {
        return new Partial(this);
    }

    /**
     * An immutable snapshot. The map is copied and the sub-builders are built, so later builder
     * changes do not affect it.
     */
    private static final class Value
            extends InDocEntityGroup {
        private final UUID UUID;
        private final NonEmptyNonWhitespaceString tool;
        private final IntGreaterThanZero KBest;
        private final UnixTimestamp timestamp;
        private final Map<UUID, InDocEntity> idToEntityMap;
        private final UUID mentionSetUUID;

        private Value(InDocEntityGroup_Builder builder) {
            this.UUID = builder.UUID;
            this.tool = builder.tool.build();
            this.KBest = builder.KBest.build();
            this.timestamp = builder.timestamp.build();
            this.idToEntityMap = ImmutableMap.copyOf(builder.idToEntityMap);
            this.mentionSetUUID = builder.mentionSetUUID;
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
        public Map<UUID, InDocEntity> getIdToEntityMap() {
            return idToEntityMap;
        }

        
        @Override
        public Optional<UUID> getMentionSetUUID() {
            return Optional.ofNullable(mentionSetUUID);
        }

        @Override
        public boolean equals(Object obj) {
            // Only another Value can be equal, so a Partial never equals a complete Value with the
            // same fields.
            if (!(obj instanceof Value)) {
                return false;
            }
            Value other = (Value) obj;
            return Objects.equals(UUID, other.UUID)
                    && Objects.equals(tool, other.tool)
                    && Objects.equals(KBest, other.KBest)
                    && Objects.equals(timestamp, other.timestamp)
                    && Objects.equals(idToEntityMap, other.idToEntityMap)
                    && Objects.equals(mentionSetUUID, other.mentionSetUUID);
        }

        @Override
        public int hashCode() {
            return Objects.hash(UUID, tool, KBest, timestamp, idToEntityMap, mentionSetUUID);
        }

        @Override
        public String toString() {
            // With no mention set, output looks like "InDocEntityGroup{UUID=…, tool=…, KBest=…,
            // timestamp=…, idToEntityMap={…}}".
            return "InDocEntityGroup{" + COMMA_JOINER.join(
                    "UUID=" + UUID,
                    "tool=" + tool,
                    "KBest=" + KBest,
                    "timestamp=" + timestamp,
                    "idToEntityMap=" + idToEntityMap,
                    mentionSetUUID != null ? "mentionSetUUID=" + mentionSetUUID : null
            ) + "}";
        }

    }

    /**
     * Keeps a clone of the unset set, so setting UUID on the builder afterwards does not change
     * what this object reports.
     */
    private static final class Partial
            extends InDocEntityGroup {
        private final UUID UUID;
        private final NonEmptyNonWhitespaceString tool;
        private final IntGreaterThanZero KBest;
        private final UnixTimestamp timestamp;
        private final Map<UUID, InDocEntity> idToEntityMap;
        private final UUID mentionSetUUID;
        private final EnumSet<Property> _unsetProperties;

        Partial(InDocEntityGroup_Builder builder) {
            this.UUID = builder.UUID;
            this.tool = builder.tool.buildPartial();
            this.KBest = builder.KBest.buildPartial();
            this.timestamp = builder.timestamp.buildPartial();
            this.idToEntityMap = ImmutableMap.copyOf(builder.idToEntityMap);
            this.mentionSetUUID = builder.mentionSetUUID;
            this._unsetProperties = builder._unsetProperties.clone();
        }

        
        @Override
        public UUID getUUID() {
            // An unset UUID raises an error instead of returning the null held in the field.
            if (_unsetProperties.contains(Property.UUID)) {
                throw new UnsupportedOperationException("UUID not set");
            }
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
        public Map<UUID, InDocEntity> getIdToEntityMap() {
            return idToEntityMap;
        }

        
        @Override
        public Optional<UUID> getMentionSetUUID() {
            return Optional.ofNullable(mentionSetUUID);
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Partial)) {
                return false;
            }
            Partial other = (Partial) obj;
            // Comparing _unsetProperties separates a partial whose UUID was never set from others,
            // even when both hold null.
            return Objects.equals(UUID, other.UUID)
                    && Objects.equals(tool, other.tool)
                    && Objects.equals(KBest, other.KBest)
                    && Objects.equals(timestamp, other.timestamp)
                    && Objects.equals(idToEntityMap, other.idToEntityMap)
                    && Objects.equals(mentionSetUUID, other.mentionSetUUID)
                    && Objects.equals(_unsetProperties, other._unsetProperties);
        }

        @Override
        public int hashCode() {
            return Objects.hash(UUID, tool, KBest, timestamp, idToEntityMap, mentionSetUUID, _unsetProperties);
        }

        @Override
        public String toString() {
            // An unset UUID is passed as null and so dropped from the output.
            return "partial InDocEntityGroup{" + COMMA_JOINER.join(
                    !_unsetProperties.contains(Property.UUID) ? "UUID=" + UUID : null,
                    "tool=" + tool,
                    "KBest=" + KBest,
                    "timestamp=" + timestamp,
                    "idToEntityMap=" + idToEntityMap,
                    mentionSetUUID != null ? "mentionSetUUID=" + mentionSetUUID : null
            ) + "}";
        }

    }
}
