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
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

/**
 * Mutable builder for SituationGroup. Only UUID is tracked as a required property. tool, KBest and
 * timestamp are nested builders that always exist, so build() checks UUID alone and leaves the
 * rest to each nested build().
 */
abstract class SituationGroup_Builder {

    /**
     * Same as a new Builder merged from value. If value is a partial instance with no UUID, this
     * throws UnsupportedOperationException from value.getUUID().
     */
    public static SituationGroup.Builder from(SituationGroup value) {
        return new SituationGroup.Builder().mergeFrom(value);
    }

    /**
     * skipNulls lets Partial.toString pass null for an unset UUID and have that entry dropped
     * along with its separator.
     */
    private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();
    /**
     * This field means nothing while Property.UUID is in _unsetProperties, so readers must check
     * that set rather than test for null.
     */
    private UUID UUID;

    /**
     * One constant per required field. Its name is what toString returns, so it appears unchanged
     * in build() failure messages.
     */
    private enum Property {
        UUID("UUID");

        private final String name;

        Property(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
    private final NonEmptyNonWhitespaceString.Builder tool = new NonEmptyNonWhitespaceString.Builder();
    private final IntGreaterThanZero.Builder KBest = new IntGreaterThanZero.Builder();
    private final UnixTimestamp.Builder timestamp = new UnixTimestamp.Builder();
    /**
     * LinkedHashMap keeps insertion order, and ImmutableMap.copyOf keeps that order in both built
     * forms. Putting an existing key replaces its value but keeps its original position.
     */
    private final LinkedHashMap<java.util.UUID, Situation> idToSituationMap
            = new LinkedHashMap<java.util.UUID, Situation>();

    /**
     * Starts full, so a fresh builder fails build() until setUUID is called. Only setUUID removes
     * entries, and only clear() puts them back.
     */
    private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

    /**
     * Sets the value to be returned by {@link SituationGroup#getUUID()}.
     *
     * @return this {@code Builder} object
     * @throws NullPointerException if {@code UUID} is null
     */
    public SituationGroup.Builder setUUID(java.util.UUID UUID) {
        // checkNotNull runs before the flag is cleared, so a null argument leaves both the field
        // and the flag unchanged.
        this.UUID = Preconditions.checkNotNull(UUID);
        _unsetProperties.remove(Property.UUID);
        return (SituationGroup.Builder) this;
    }

    /**
     * Replaces the value to be returned by {@link SituationGroup#getUUID()} by 
     * applying {@code mapper} to the current value and using the result.
     *
     * @return this {@code Builder} object
     * @throws NullPointerException if {@code mapper} is null or if 
     * {@code mapper} applied to the current value returns null
     * @throws IllegalStateException if the current value is not set
     */
    public SituationGroup.Builder mapUUID(UnaryOperator<java.util.UUID> mapper) {
        // This check runs first, so a null mapper fails with NullPointerException even when UUID
        // is unset. Without it, getUUID's IllegalStateException would come first.
        Preconditions.checkNotNull(mapper);
        return setUUID(mapper.apply(getUUID()));
    }

    /**
     * Returns the value that will be returned by {@link SituationGroup#getUUID()}.
     *
     * @throws IllegalStateException if the field has not been set
     */
    public java.util.UUID getUUID() {
        // The builder reports an unset UUID as IllegalStateException, while a partial instance
        // reports the same case as UnsupportedOperationException.
        Preconditions.checkState(!_unsetProperties.contains(Property.UUID), "UUID not set");
        return UUID;
    }
    
    /**
     * Sets the value to be returned by {@link SituationGroup#getTool()}.
     *
     * @return this {@code Builder} object
     * @throws NullPointerException if {@code tool} is null
     */
    public SituationGroup.Builder setTool(NonEmptyNonWhitespaceString tool) {
        // Clearing first makes this a replacement, not an overlay onto earlier state. The null
        // check runs after the clear, so a null argument still leaves the nested builder emptied.
        this.tool.clear();
        this.tool.mergeFrom(Preconditions.checkNotNull(tool));
        return (SituationGroup.Builder) this;
    }

    /**
     * Sets the value to be returned by {@link SituationGroup#getTool()}
     * to the value built by {@code builder}.
     *
     * @return this {@code Builder} object
     * @throws NullPointerException if {@code builder} is null
     */
    public SituationGroup.Builder setTool(NonEmptyNonWhitespaceString.Builder builder) {
        // Building here runs the nested builder's own checks now, at set time, not later in
        // SituationGroup.build().
        return setTool(builder.build());
    }


    /**
     * Applies {@code mutator} to the live builder of the value to be returned by
     * {@link SituationGroup#getTool()}, keeping any earlier changes to it.
     *
     * @return this {@code Builder} object
     */
    public SituationGroup.Builder mutateTool(Consumer<NonEmptyNonWhitespaceString.Builder> mutator) {
        // The mutator works on the same builder that getToolBuilder returns. Nothing is copied,
        // and nothing is checked until build().
        mutator.accept(tool);
        return (SituationGroup.Builder) this;
    }

    /**
     * Returns the "live" builder for {@link SituationGroup#getTool()}.
     * This means that any changes being made to the returned builder
     * do affect this builder instance, and will be reflected in any
     * {@link SituationGroup} built after the change, but not before.
     */
    public NonEmptyNonWhitespaceString.Builder getToolBuilder() {
        return tool;
    }


    /**
     * Sets the value to be returned by {@link SituationGroup#getKBest()}.
     *
     * @return this {@code Builder} object
     * @throws NullPointerException if {@code KBest} is null
     */
    public SituationGroup.Builder setKBest(IntGreaterThanZero KBest) {
        // Same clear-then-merge order as setTool. It replaces earlier state, and a null argument
        // still leaves KBest cleared.
        this.KBest.clear();
        this.KBest.mergeFrom(Preconditions.checkNotNull(KBest));
        return (SituationGroup.Builder) this;
    }

    /**
     * Sets the value to be returned by {@link SituationGroup#getKBest()}
     * to the value built by {@code builder}.
     *
     * @return this {@code Builder} object
     * @throws NullPointerException if {@code builder} is null
     */
    public SituationGroup.Builder setKBest(IntGreaterThanZero.Builder builder) {
        return setKBest(builder.build());
    }


    /**
     * Applies {@code mutator} to the live builder of the value to be returned by
     * {@link SituationGroup#getKBest()}, keeping any earlier changes to it.
     *
     * @return this {@code Builder} object
     */
    public SituationGroup.Builder mutateKBest(Consumer<IntGreaterThanZero.Builder> mutator) {
        mutator.accept(KBest);
        return (SituationGroup.Builder) this;
    }

    /**
     * Returns the "live" builder for {@link SituationGroup#getKBest()}.
     * This means that any changes being made to the returned builder
     * do affect this builder instance, and will be reflected in any
     * {@link SituationGroup} built after the change, but not before.
     */
    public IntGreaterThanZero.Builder getKBestBuilder() {
        return KBest;
    }


    /**
     * Sets the value to be returned by {@link SituationGroup#getTimestamp()}.
     *
     * @return this {@code Builder} object
     * @throws NullPointerException if {@code timestamp} is null
     */
    public SituationGroup.Builder setTimestamp(UnixTimestamp timestamp) {
        // Same clear-then-merge order as setTool. A null argument still leaves timestamp cleared.
        this.timestamp.clear();
        this.timestamp.mergeFrom(Preconditions.checkNotNull(timestamp));
        return (SituationGroup.Builder) this;
    }

    /**
     * Sets the value to be returned by {@link SituationGroup#getTimestamp()}
     * to the value built by {@code builder}.
     *
     * @return this {@code Builder} object
     * @throws NullPointerException if {@code builder} is null
     */
    public SituationGroup.Builder setTimestamp(UnixTimestamp.Builder builder) {
        return setTimestamp(builder.build());
    }


    /**
     * Applies {@code mutator} to the live builder of the value to be returned by
     * {@link SituationGroup#getTimestamp()}, keeping any earlier changes to it.
     *
     * @return this {@code Builder} object
     */
    public SituationGroup.Builder mutateTimestamp(Consumer<UnixTimestamp.Builder> mutator) {
        mutator.accept(timestamp);
        return (SituationGroup.Builder) this;
    }

    /**
     * Returns the "live" builder for {@link SituationGroup#getTimestamp()}.
     * This means that any changes being made to the returned builder
     * do affect this builder instance, and will be reflected in any
     * {@link SituationGroup} built after the change, but not before.
     */
    public UnixTimestamp.Builder getTimestampBuilder() {
        return timestamp;
    }


    
    /**
     * Associates {@code key} with {@code value} in the constructed 
     * {@code Map} field.
     *
     * @return this {@code Builder} object
     * @throws NullPointerException if {@code key} or {@code value} is null
     */
    public SituationGroup.Builder putIdToSituationMap(java.util.UUID key, Situation value) {
        // Both arguments are checked before the put, so no null enters the map this way. A
        // repeated key overwrites the earlier value.
        idToSituationMap.put(Preconditions.checkNotNull(key), Preconditions.checkNotNull(value));
        return (SituationGroup.Builder) this;
    }

    /**
     * Adds each entry in {@code map} as an individual parameter by calling
     * {@link #putIdToSituationMap(java.util.UUID, Situation)}.
     *
     * @return this {@code Builder} object
     * @throws NullPointerException if {@code map} is null, or if
     * a key or value in the map is null
     */
    public SituationGroup.Builder putAllIdToSituationMap(Map<? extends java.util.UUID, ? extends Situation> map) {
        // Entries are added one at a time, so a null partway through throws after the earlier
        // entries are already in.
        for (java.util.Map.Entry<? extends java.util.UUID, ? extends Situation> entry
                : map.entrySet()) {
            putIdToSituationMap(entry.getKey(), entry.getValue());
        }
        return (SituationGroup.Builder) this;
    }

    /**
     * Removes the mapping from key {@code key}.
     * @return this {@code Builder} object
     * @throws NullPointerException if {@code key} is null
     */
    public SituationGroup.Builder removeIdToSituationMap(java.util.UUID key) {
        idToSituationMap.remove(Preconditions.checkNotNull(key));
        return (SituationGroup.Builder) this;
    }

    /**
     * Invokes {@code mutator} with the underlying map of {@code idToSituationMap},
     * allowing it to be modified in place.
     *
     * @return this {@code Builder} object
     */
    public SituationGroup.Builder mutateIdToSituationMap(Consumer<? super Map<java.util.UUID, Situation>> mutator) {
        // The mutator gets the backing map itself and skips the null checks in
        // putIdToSituationMap. A null key or value added this way makes build() and buildPartial()
        // throw, because ImmutableMap.copyOf rejects nulls.
        mutator.accept(idToSituationMap);
        return (SituationGroup.Builder) this;
    }

    /**
     * Removes all mappings from {@code idToSituationMap}.
     * 
     * @return this {@code Builder} object
     */
    public SituationGroup.Builder clearIdToSituationMap() {
        idToSituationMap.clear();
        return (SituationGroup.Builder) this;
    }

    /**
     * Returns an unmodifiable view of the current value of {@code idToSituationMap}.
     */
    public Map<java.util.UUID, Situation> getIdToSituationMap() {
        // This is a read-only view, not a copy, so later puts or removals on this builder show
        // through it.
        return Collections.unmodifiableMap(idToSituationMap);
    }




    /**
     * Copies values from {@code value}.
     *
     * @return this {@code Builder} object
     */
    public SituationGroup.Builder mergeFrom(SituationGroup value) {
        // UUID is set first, so if value.getUUID() throws, nothing else has been copied. Nested
        // fields merge onto whatever this builder already holds, without clearing. Matching map
        // keys are overwritten.
        setUUID(value.getUUID());
        tool.mergeFrom(value.getTool());
        KBest.mergeFrom(value.getKBest());
        timestamp.mergeFrom(value.getTimestamp());
        putAllIdToSituationMap(value.getIdToSituationMap());
        return (SituationGroup.Builder) this;

    }

    /**
     * Copies values from {@code template}.
     *
     * @return this {@code Builder} object
     */
    public SituationGroup.Builder mergeFrom(SituationGroup.Builder template) {
        // Cast to reach the template's private fields.
        EnumSet<Property> _templateUnset = ((SituationGroup_Builder) template)._unsetProperties;

        // If the template's UUID is unset, this builder keeps its current UUID rather than
        // clearing it.
        if (!_templateUnset.contains(Property.UUID)) {
            setUUID(template.getUUID());
        }
        
        // Merges from the template's live nested builders; build() is not called on them here.
        tool.mergeFrom(template.getToolBuilder());
        
        KBest.mergeFrom(template.getKBestBuilder());
        
        timestamp.mergeFrom(template.getTimestampBuilder());
        
        // Reads the template's backing map directly. Merging a builder into itself leaves the map
        // as it was, since every put hits an existing key.
        putAllIdToSituationMap(((SituationGroup_Builder) template).idToSituationMap);
        return (SituationGroup.Builder) this;
    }

    /**
     * Resets the state of this builder.
     * 
     * @return this {@code Builder} object
     */
    public SituationGroup.Builder clear() {
        // A fresh builder supplies the reset state, so clear() matches a newly constructed
        // Builder, including anything its constructor sets.
        SituationGroup_Builder _template = new SituationGroup.Builder();
        
        UUID = _template.UUID;
        tool.clear();
        KBest.clear();
        timestamp.clear();
        idToSituationMap.clear();

        // The same EnumSet is refilled in place because the field is final.
        _unsetProperties.clear();
        _unsetProperties.addAll(_template._unsetProperties);
        return (SituationGroup.Builder) this;
    }

    public SituationGroup build() {
        // On failure it lists the missing properties, for example "Not set: [UUID]".
        Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
        return new Value(this);
    }

    @VisibleForTesting
    public SituationGroup buildPartial() {
        // Skips the required-property check, so the result may have an unset UUID.
        return new Partial(this);
    }

    /**
     * A fully set instance. equals accepts only another Value, so a Value never equals a Partial
     * even with the same field values.
     */
    private static final class Value
            extends SituationGroup {

        private final java.util.UUID UUID;
        private final NonEmptyNonWhitespaceString tool;
        private final IntGreaterThanZero KBest;
        private final UnixTimestamp timestamp;
        private final Map<java.util.UUID, Situation> idToSituationMap;
        
        /**
         * Nested builders are built here, so any exception from their build() comes out of
         * SituationGroup.build(). The map is copied, so later builder changes do not leak in.
         */
        private Value(SituationGroup_Builder builder) {
            this.UUID = builder.UUID;
            this.tool = builder.tool.build();
            this.KBest = builder.KBest.build();
            this.timestamp = builder.timestamp.build();
            this.idToSituationMap = ImmutableMap.copyOf(builder.idToSituationMap);
        }


        @Override
        public java.util.UUID getUUID() {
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
        public Map<java.util.UUID, Situation> getIdToSituationMap() {
            return idToSituationMap;
        }
        
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Value)) {
                return false;
            }
            Value other = (Value) obj;
            return Objects.equals(UUID, other.UUID)
                    && Objects.equals(tool, other.tool)
                    && Objects.equals(KBest, other.KBest)
                    && Objects.equals(timestamp, other.timestamp)
                    && Objects.equals(idToSituationMap, other.idToSituationMap);
        }

        @Override
        public int hashCode() {
            return Objects.hash(UUID, tool, KBest, timestamp, idToSituationMap);
        }

        @Override
        public String toString() {
            return "SituationGroup{"
                    + "UUID=" + UUID
                    + ", " + "tool=" + tool
                    + ", " + "KBest=" + KBest
                    + ", " + "timestamp=" + timestamp
                    + ", " + "idToSituationMap=" + idToSituationMap + "}";
        }
    }

    private static final class Partial extends SituationGroup {
        private final java.util.UUID UUID;
        private final NonEmptyNonWhitespaceString tool;
        private final IntGreaterThanZero KBest;
        private final UnixTimestamp timestamp;
        private final Map<java.util.UUID, Situation> idToSituationMap;
        
        private final EnumSet<Property> _unsetProperties;

        Partial(SituationGroup_Builder builder) {
            this.UUID = builder.UUID;
            this.tool = builder.tool.buildPartial();
            this.KBest = builder.KBest.buildPartial();
            this.timestamp = builder.timestamp.buildPartial();
            this.idToSituationMap = ImmutableMap.copyOf(builder.idToSituationMap);
            // Cloned so that a later setUUID or clear() on the builder does not change which
            // fields this instance reports as unset.
            this._unsetProperties = builder._unsetProperties.clone();
        }

        @Override
        public java.util.UUID getUUID() {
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
        public Map<java.util.UUID, Situation> getIdToSituationMap() {
            return idToSituationMap;
        }
        

        @Override
        public boolean equals(Object obj) {
            // Unset flags count toward equality, so two partials with the same field values but
            // different unset sets are not equal.
            if (!(obj instanceof Partial)) {
                return false;
            }
            Partial other = (Partial) obj;
            return Objects.equals(UUID, other.UUID)
                    && Objects.equals(tool, other.tool)
                    && Objects.equals(KBest, other.KBest)
                    && Objects.equals(timestamp, other.timestamp)
                    && Objects.equals(idToSituationMap, other.idToSituationMap)
                    && Objects.equals(_unsetProperties, other._unsetProperties);
        }

        @Override
        public int hashCode() {
            return Objects.hash(UUID, tool, KBest, timestamp, idToSituationMap, _unsetProperties);
        }

        @Override
        public String toString() {
            // An unset UUID becomes null and COMMA_JOINER drops it, giving for example "partial
            // SituationGroup{tool=..., KBest=..., timestamp=..., idToSituationMap={}}".
            return "partial SituationGroup{"
                    + COMMA_JOINER.join(
                        !_unsetProperties.contains(Property.UUID) ? "UUID=" + UUID : null,"tool=" + tool,"KBest=" + KBest,"timestamp=" + timestamp,"idToSituationMap=" + idToSituationMap) + "}";
        }
    }
}
