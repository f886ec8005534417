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
 * Mutable builder for SituationMentionGroup. UUID is the only field tracked as required. The three
 * nested builders always exist, so build() checks UUID only and leaves their contents to their own
 * build().
 */
abstract class SituationMentionGroup_Builder {

    /**
     * Builds a new Builder and merges value into it. If value is a partial instance whose UUID was
     * never set, this fails with UnsupportedOperationException.
     */
    public static SituationMentionGroup.Builder from(SituationMentionGroup value) {
        return new SituationMentionGroup.Builder().mergeFrom(value);
    }

    /**
     * Dropping nulls lets Partial.toString leave out an unset UUID with no stray ", ".
     */
    private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();
    /**
     * Holds no meaningful value while Property.UUID is still in _unsetProperties; that set, not a
     * null test, decides whether it is set.
     */
    private UUID UUID;

    /**
     * Lists the required fields. toString returns the given name, which is what build() prints for
     * missing fields.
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
     * Insertion order is kept here and carried into the built map by ImmutableMap.copyOf.
     * Re-putting a key swaps the value without moving the entry.
     */
    private final LinkedHashMap<java.util.UUID, SituationMention> idToSituationMentionMap
            = new LinkedHashMap<java.util.UUID, SituationMention>();

    /**
     * Starts with every property, so build() fails until setUUID runs. setUUID is the only
     * remover; clear() restores the full set.
     */
    private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

    /**
     * Sets the value to be returned by {@link SituationMentionGroup#getUUID()}.
     *
     * @return this {@code Builder} object
     * @throws NullPointerException if {@code UUID} is null
     */
    public SituationMentionGroup.Builder setUUID(java.util.UUID UUID) {
        // The null check comes before the flag removal, so a failed call changes neither the field
        // nor the flag.
        this.UUID = Preconditions.checkNotNull(UUID);
        _unsetProperties.remove(Property.UUID);
        return (SituationMentionGroup.Builder) this;
    }

    /**
     * Replaces the value to be returned by {@link SituationMentionGroup#getUUID()} by 
     * applying {@code mapper} to the current value and using the result.
     *
     * @return this {@code Builder} object
     * @throws NullPointerException if {@code mapper} is null or if 
     * {@code mapper} applied to the current value returns null
     * @throws IllegalStateException if the current value is not set
     */
    public SituationMentionGroup.Builder mapUUID(UnaryOperator<java.util.UUID> mapper) {
        // Makes a null mapper throw NullPointerException before getUUID can throw
        // IllegalStateException for an unset UUID.
        Preconditions.checkNotNull(mapper);
        return setUUID(mapper.apply(getUUID()));
    }

    /**
     * Returns the value that will be returned by {@link SituationMentionGroup#getUUID()}.
     *
     * @throws IllegalStateException if the field has not been set
     */
    public java.util.UUID getUUID() {
        // This is IllegalStateException here, but UnsupportedOperationException on a partial
        // instance for the same condition.
        Preconditions.checkState(!_unsetProperties.contains(Property.UUID), "UUID not set");
        return UUID;
    }
    
    /**
     * Sets the value to be returned by {@link SituationMentionGroup#getTool()}.
     *
     * @return this {@code Builder} object
     * @throws NullPointerException if {@code tool} is null
     */
    public SituationMentionGroup.Builder setTool(NonEmptyNonWhitespaceString tool) {
        // Clear, then merge, so the argument replaces the nested state instead of layering onto
        // it. Because the null check comes after the clear, passing null still empties tool.
        this.tool.clear();
        this.tool.mergeFrom(Preconditions.checkNotNull(tool));
        return (SituationMentionGroup.Builder) this;
    }

    /**
     * Sets the value to be returned by {@link SituationMentionGroup#getTool()}
     * to the value built by {@code builder}.
     *
     * @return this {@code Builder} object
     * @throws NullPointerException if {@code builder} is null
     */
    public SituationMentionGroup.Builder setTool(NonEmptyNonWhitespaceString.Builder builder) {
        // The nested build() runs here, so its checks fail at set time rather than at
        // SituationMentionGroup.build().
        return setTool(builder.build());
    }


    /**
     * Applies {@code mutator} to the live builder of the value to be returned by
     * {@link SituationMentionGroup#getTool()}, keeping any earlier changes to it.
     *
     * @return this {@code Builder} object
     */
    public SituationMentionGroup.Builder mutateTool(Consumer<NonEmptyNonWhitespaceString.Builder> mutator) {
        // Edits the live nested builder in place. Nothing is checked until build().
        mutator.accept(tool);
        return (SituationMentionGroup.Builder) this;
    }

    /**
     * Returns the "live" builder for {@link SituationMentionGroup#getTool()}.
     * This means that any changes being made to the returned builder
     * do affect this builder instance, and will be reflected in any
     * {@link SituationMentionGroup} built after the change, but not before.
     */
    public NonEmptyNonWhitespaceString.Builder getToolBuilder() {
        // Already built instances hold their own built tool, so edits made through this builder
        // affect only later builds.
        return tool;
    }


    /**
     * Sets the value to be returned by {@link SituationMentionGroup#getKBest()}.
     *
     * @return this {@code Builder} object
     * @throws NullPointerException if {@code KBest} is null
     */
    public SituationMentionGroup.Builder setKBest(IntGreaterThanZero KBest) {
        // Replaces rather than overlays. A null argument still leaves KBest cleared because the
        // clear runs first.
        this.KBest.clear();
        this.KBest.mergeFrom(Preconditions.checkNotNull(KBest));
        return (SituationMentionGroup.Builder) this;
    }

    /**
     * Sets the value to be returned by {@link SituationMentionGroup#getKBest()}
     * to the value built by {@code builder}.
     *
     * @return this {@code Builder} object
     * @throws NullPointerException if {@code builder} is null
     */
    public SituationMentionGroup.Builder setKBest(IntGreaterThanZero.Builder builder) {
        return setKBest(builder.build());
    }


    /**
     * Applies {@code mutator} to the live builder of the value to be returned by
     * {@link SituationMentionGroup#getKBest()}, keeping any earlier changes to it.
     *
     * @return this {@code Builder} object
     */
    public SituationMentionGroup.Builder mutateKBest(Consumer<IntGreaterThanZero.Builder> mutator) {
        mutator.accept(KBest);
        return (SituationMentionGroup.Builder) this;
    }

    /**
     * Returns the "live" builder for {@link SituationMentionGroup#getKBest()}.
     * This means that any changes being made to the returned builder
     * do affect this builder instance, and will be reflected in any
     * {@link SituationMentionGroup} built after the change, but not before.
     */
    public IntGreaterThanZero.Builder getKBestBuilder() {
        return KBest;
    }


    /**
     * Sets the value to be returned by {@link SituationMentionGroup#getTimestamp()}.
     *
     * @return this {@code Builder} object
     * @throws NullPointerException if {@code timestamp} is null
     */
    public SituationMentionGroup.Builder setTimestamp(UnixTimestamp timestamp) {
        // Replaces rather than overlays. A null argument still leaves timestamp cleared because
        // the clear runs first.
        this.timestamp.clear();
        this.timestamp.mergeFrom(Preconditions.checkNotNull(timestamp));
        return (SituationMentionGroup.Builder) this;
    }

    /**
     * Sets the value to be returned by {@link SituationMentionGroup#getTimestamp()}
     * to the value built by {@code builder}.
     *
     * @return this {@code Builder} object
     * @throws NullPointerException if {@code builder} is null
     */
    public SituationMentionGroup.Builder setTimestamp(UnixTimestamp.Builder builder) {
        return setTimestamp(builder.build());
    }


    /**
     * Applies {@code mutator} to the live builder of the value to be returned by
     * {@link SituationMentionGroup#getTimestamp()}, keeping any earlier changes to it.
     *
     * @return this {@code Builder} object
     */
    public SituationMentionGroup.Builder mutateTimestamp(Consumer<UnixTimestamp.Builder> mutator) {
        mutator.accept(timestamp);
        return (SituationMentionGroup.Builder) this;
    }

    /**
     * Returns the "live" builder for {@link SituationMentionGroup#getTimestamp()}.
     * This means that any changes being made to the returned builder
     * do affect this builder instance, and will be reflected in any
     * {@link SituationMentionGroup} built after the change, but not before.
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
    public SituationMentionGroup.Builder putIdToSituationMentionMap(java.util.UUID key, SituationMention value) {
        // Nulls are rejected before the put, so the map never gets a null through this method. A
        // duplicate key keeps the newer value.
        idToSituationMentionMap.put(Preconditions.checkNotNull(key), Preconditions.checkNotNull(value));
        return (SituationMentionGroup.Builder) this;
    }

    /**
     * Adds each entry in {@code map} as an individual parameter by calling
     * {@link #putIdToSituationMentionMap(java.util.UUID, SituationMention)}.
     *
     * @return this {@code Builder} object
     * @throws NullPointerException if {@code map} is null, or if
     * a key or value in the map is null
     */
    public SituationMentionGroup.Builder putAllIdToSituationMentionMap(Map<? extends java.util.UUID, ? extends SituationMention> map) {
        // No rollback: if a later entry is null, the entries before it stay in the map.
        for (java.util.Map.Entry<? extends java.util.UUID, ? extends SituationMention> entry
                : map.entrySet()) {
            putIdToSituationMentionMap(entry.getKey(), entry.getValue());
        }
        return (SituationMentionGroup.Builder) this;
    }

    /**
     * Removes the mapping from key {@code key}.
     * @return this {@code Builder} object
     * @throws NullPointerException if {@code key} is null
     */
    public SituationMentionGroup.Builder removeIdToSituationMentionMap(java.util.UUID key) {
        idToSituationMentionMap.remove(Preconditions.checkNotNull(key));
        return (SituationMentionGroup.Builder) this;
    }

    /**
     * Invokes {@code mutator} with the underlying map of {@code idToSituationMentionMap},
     * allowing it to be modified in place.
     *
     * @return this {@code Builder} object
     */
    public SituationMentionGroup.Builder mutateIdToSituationMentionMap(Consumer<? super Map<java.util.UUID, SituationMention>> mutator) {
        // Hands over the backing map with no null checks. Any null key or value put here makes
        // build() and buildPartial() throw NullPointerException inside ImmutableMap.copyOf.
        mutator.accept(idToSituationMentionMap);
        return (SituationMentionGroup.Builder) this;
    }

    /**
     * Removes all mappings from {@code idToSituationMentionMap}.
     * 
     * @return this {@code Builder} object
     */
    public SituationMentionGroup.Builder clearIdToSituationMentionMap() {
        idToSituationMentionMap.clear();
        return (SituationMentionGroup.Builder) this;
    }

    /**
     * Returns an unmodifiable view of the current value of {@code idToSituationMentionMap}.
     */
    public Map<java.util.UUID, SituationMention> getIdToSituationMentionMap() {
        // This view tracks the builder, so later map changes are visible through a reference
        // obtained earlier.
        return Collections.unmodifiableMap(idToSituationMentionMap);
    }




    /**
     * Copies values from {@code value}.
     *
     * @return this {@code Builder} object
     */
    public SituationMentionGroup.Builder mergeFrom(SituationMentionGroup value) {
        // UUID goes first, so a partial value without one fails before anything else is copied.
        // The other fields merge onto existing state without clearing, and existing map keys take
        // the value's entries.
        setUUID(value.getUUID());
        tool.mergeFrom(value.getTool());
        KBest.mergeFrom(value.getKBest());
        timestamp.mergeFrom(value.getTimestamp());
        putAllIdToSituationMentionMap(value.getIdToSituationMentionMap());
        return (SituationMentionGroup.Builder) this;

    }

    /**
     * Copies values from {@code template}.
     *
     * @return this {@code Builder} object
     */
    public SituationMentionGroup.Builder mergeFrom(SituationMentionGroup.Builder template) {
        // Cast to reach the template's private fields.
        EnumSet<Property> _templateUnset = ((SituationMentionGroup_Builder) template)._unsetProperties;

        // An unset template UUID is skipped, so this builder's own UUID, set or not, stays as it
        // was.
        if (!_templateUnset.contains(Property.UUID)) {
            setUUID(template.getUUID());
        }
        
        // Passes the template's live nested builders straight to mergeFrom, without building them.
        tool.mergeFrom(template.getToolBuilder());
        
        KBest.mergeFrom(template.getKBestBuilder());
        
        timestamp.mergeFrom(template.getTimestampBuilder());
        
        // Uses the template's backing map directly. A self-merge is harmless because each put
        // targets a key already present.
        putAllIdToSituationMentionMap(((SituationMentionGroup_Builder) template).idToSituationMentionMap);
        return (SituationMentionGroup.Builder) this;
    }

    /**
     * Resets the state of this builder.
     * 
     * @return this {@code Builder} object
     */
    public SituationMentionGroup.Builder clear() {
        // The reset state comes from a newly constructed Builder, so clear() also restores
        // anything that constructor sets.
        SituationMentionGroup_Builder _template = new SituationMentionGroup.Builder();
        
        UUID = _template.UUID;
        tool.clear();
        KBest.clear();
        timestamp.clear();
        idToSituationMentionMap.clear();

        // The field is final, so the set is emptied and refilled in place.
        _unsetProperties.clear();
        _unsetProperties.addAll(_template._unsetProperties);
        return (SituationMentionGroup.Builder) this;
    }

    public SituationMentionGroup build() {
        // The message names each missing property, for example "Not set: [UUID]".
        Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
        return new Value(this);
    }

    @VisibleForTesting
    public SituationMentionGroup buildPartial() {
        // Skips the required-property check, so UUID may be unset in the result.
        return new Partial(this);
    }

    /**
     * The completed form. equals accepts only another Value, so it never matches a Partial.
     */
    private static final class Value
            extends SituationMentionGroup {

        private final java.util.UUID UUID;
        private final NonEmptyNonWhitespaceString tool;
        private final IntGreaterThanZero KBest;
        private final UnixTimestamp timestamp;
        private final Map<java.util.UUID, SituationMention> idToSituationMentionMap;
        
        /**
         * Each nested builder is built here, so their exceptions surface from
         * SituationMentionGroup.build(). Copying the map detaches this instance from later builder
         * edits.
         */
        private Value(SituationMentionGroup_Builder builder) {
            this.UUID = builder.UUID;
            this.tool = builder.tool.build();
            this.KBest = builder.KBest.build();
            this.timestamp = builder.timestamp.build();
            this.idToSituationMentionMap = ImmutableMap.copyOf(builder.idToSituationMentionMap);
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
        public Map<java.util.UUID, SituationMention> getIdToSituationMentionMap() {
            return idToSituationMentionMap;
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
                    && Objects.equals(idToSituationMentionMap, other.idToSituationMentionMap);
        }

        @Override
        public int hashCode() {
            return Objects.hash(UUID, tool, KBest, timestamp, idToSituationMentionMap);
        }

        @Override
        public String toString() {
            return "SituationMentionGroup{"
                    + "UUID=" + UUID
                    + ", " + "tool=" + tool
                    + ", " + "KBest=" + KBest
                    + ", " + "timestamp=" + timestamp
                    + ", " + "idToSituationMentionMap=" + idToSituationMentionMap + "}";
        }
    }

    private static final class Partial extends SituationMentionGroup {
        private final java.util.UUID UUID;
        private final NonEmptyNonWhitespaceString tool;
        private final IntGreaterThanZero KBest;
        private final UnixTimestamp timestamp;
        private final Map<java.util.UUID, SituationMention> idToSituationMentionMap;
        
        private final EnumSet<Property> _unsetProperties;

        Partial(SituationMentionGroup_Builder builder) {
            this.UUID = builder.UUID;
            this.tool = builder.tool.buildPartial();
            this.KBest = builder.KBest.buildPartial();
            this.timestamp = builder.timestamp.buildPartial();
            this.idToSituationMentionMap = ImmutableMap.copyOf(builder.idToSituationMentionMap);
            // A clone, so later changes to the builder's unset set do not alter this instance.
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
        public Map<java.util.UUID, SituationMention> getIdToSituationMentionMap() {
            return idToSituationMentionMap;
        }
        

        @Override
        public boolean equals(Object obj) {
            // Unset flags are compared too, so partials with the same fields but different unset
            // sets are unequal.
            if (!(obj instanceof Partial)) {
                return false;
            }
            Partial other = (Partial) obj;
            return Objects.equals(UUID, other.UUID)
                    && Objects.equals(tool, other.tool)
                    && Objects.equals(KBest, other.KBest)
                    && Objects.equals(timestamp, other.timestamp)
                    && Objects.equals(idToSituationMentionMap, other.idToSituationMentionMap)
                    && Objects.equals(_unsetProperties, other._unsetProperties);
        }

        @Override
        public int hashCode() {
            return Objects.hash(UUID, tool, KBest, timestamp, idToSituationMentionMap, _unsetProperties);
        }

        @Override
        public String toString() {
            // A null entry for an unset UUID is skipped by COMMA_JOINER, for example "partial
            // SituationMentionGroup{tool=..., KBest=..., timestamp=...,
            // idToSituationMentionMap={}}".
            return "partial SituationMentionGroup{"
                    + COMMA_JOINER.join(
                        !_unsetProperties.contains(Property.UUID) ? "UUID=" + UUID : null,"tool=" + tool,"KBest=" + KBest,"timestamp=" + timestamp,"idToSituationMentionMap=" + idToSituationMentionMap) + "}";
        }
    }
}
