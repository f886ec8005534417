/*
 * Builds MentionArgument values from five optional single-valued fields (confidence, token
 * grouping, role, entity and situation mention ids) and an ordered list of properties. A field is
 * held as null while absent. Every way of setting it, whether through a plain value, an Optional,
 * a nullable value, a mapper or a merge, ends in either the null-rejecting setter or the matching
 * clear method. No field is required, so build never fails for a missing field. build and
 * buildPartial each take a snapshot into an immutable subclass, copying the properties into an
 * ImmutableList, so later edits to the builder do not reach a built object.
 */
package io.caldevo.dictum;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;

import io.caldevo.dictum.primitives.Confidence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

/**
 * Base of MentionArgument.Builder: every mutator casts this to that subclass so calls can be
 * chained, which holds only because each instance is created as a MentionArgument.Builder.
 */
abstract class MentionArgument_Builder {
    /**
     * Starts from an empty builder and copies every field and property of the value into it.
     */
    public static MentionArgument.Builder from(MentionArgument value) {
        return new MentionArgument.Builder().mergeFrom(value);
    }

    /**
     * Joins the toString parts with ", " and skips null parts, which is how absent fields drop out
     * of the text.
     */
    private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();

    /**
     * Null means absent for each of these five fields; the getters wrap them in Optional, and only
     * the clear methods and clear() put null back.
     */
    private Confidence confidence = null;
    private FlatTokenGrouping tokenGrouping = null;
    private String role = null;
    private UUID entityMentionId = null;
    private UUID situationMentionId = null;
    /**
     * Final so the list object never changes: clear and clearProperties empty it in place, which
     * keeps views from getProperties and lists handed to mutateProperties tied to the builder's
     * current state.
     */
    private final ArrayList<ArgumentProperty> properties = new ArrayList<>();

    /**
     * The only path that stores a present confidence; null is rejected with NullPointerException,
     * and the Optional and nullable overloads both route here.
     */
    public MentionArgument.Builder setConfidence(Confidence confidence) {
        this.confidence = checkNotNull(confidence);
        return (MentionArgument.Builder) this;
    }

    /**
     * An empty Optional clears the field instead of keeping the old value, which is what lets
     * mergeFrom carry absence across as well as presence.
     */
    public MentionArgument.Builder setConfidence(Optional<? extends Confidence> confidence) {
        if (confidence.isPresent()) {
            return setConfidence(confidence.get());
        }
        return clearConfidence();
    }

    /**
     * Null clears the field rather than throwing, unlike the plain setter.
     */
    public MentionArgument.Builder setNullableConfidence(@Nullable Confidence confidence) {
        if (confidence != null) {
            return setConfidence(confidence);
        }
        return clearConfidence();
    }

    /**
     * When confidence is absent the mapper is never called and the field stays clear; if the
     * mapper returns null, Optional.map gives empty and the field is cleared.
     */
    public MentionArgument.Builder mapConfidence(UnaryOperator<Confidence> mapper) {
        return setConfidence(getConfidence().map(mapper));
    }

    public MentionArgument.Builder clearConfidence() {
        this.confidence = null;
        return (MentionArgument.Builder) this;
    }

    /**
     * Wraps the current value at call time; a later set or clear does not change an Optional
     * already returned.
     */
    public Optional<Confidence> getConfidence() {
        return Optional.ofNullable(this.confidence);
    }

    /**
     * Same contract as the confidence setters: null is rejected here, while an empty Optional or a
     * null through the other overloads clears the field.
     */
    public MentionArgument.Builder setTokenGrouping(FlatTokenGrouping tokenGrouping) {
        this.tokenGrouping = checkNotNull(tokenGrouping);
        return (MentionArgument.Builder) this;
    }

    public MentionArgument.Builder setTokenGrouping(Optional<? extends FlatTokenGrouping> tokenGrouping) {
        if (tokenGrouping.isPresent()) {
            return setTokenGrouping(tokenGrouping.get());
        }
        return clearTokenGrouping();
    }

    public MentionArgument.Builder setNullableTokenGrouping(@Nullable FlatTokenGrouping tokenGrouping) {
        if (tokenGrouping != null) {
            return setTokenGrouping(tokenGrouping);
        }
        return clearTokenGrouping();
    }

    /**
     * Example: with no token grouping set, the mapper is skipped and the field stays absent.
     */
    public MentionArgument.Builder mapTokenGrouping(UnaryOperator<FlatTokenGrouping> mapper) {
        return setTokenGrouping(getTokenGrouping().map(mapper));
    }

    public MentionArgument.Builder clearTokenGrouping() {
        this.tokenGrouping = null;
        return (MentionArgument.Builder) this;
    }

    public Optional<FlatTokenGrouping> getTokenGrouping() {
        return Optional.ofNullable(this.tokenGrouping);
    }

    /**
     * Rejects null; to remove a role use clearRole or the nullable or Optional overloads.
     */
    public MentionArgument.Builder setRole(String role) {
        this.role = checkNotNull(role);
        return (MentionArgument.Builder) this;
    }

    public MentionArgument.Builder setRole(Optional<? extends String> role) {
        if (role.isPresent()) {
            return setRole(role.get());
        }
        return clearRole();
    }

    public MentionArgument.Builder setNullableRole(@Nullable String role) {
        if (role != null) {
            return setRole(role);
        }
        return clearRole();
    }

    /**
     * Example: role "agent" mapped with String::toUpperCase becomes "AGENT", and a mapper
     * returning null clears the role.
     */
    public MentionArgument.Builder mapRole(UnaryOperator<String> mapper) {
        return setRole(getRole().map(mapper));
    }

    public MentionArgument.Builder clearRole() {
        this.role = null;
        return (MentionArgument.Builder) this;
    }

    public Optional<String> getRole() {
        return Optional.ofNullable(this.role);
    }

    /**
     * Same null-rejecting contract as the other single-valued setters.
     */
    public MentionArgument.Builder setEntityMentionId(UUID entityMentionId) {
        this.entityMentionId = checkNotNull(entityMentionId);
        return (MentionArgument.Builder) this;
    }

    public MentionArgument.Builder setEntityMentionId(Optional<? extends UUID> entityMentionId) {
        if (entityMentionId.isPresent()) {
            return setEntityMentionId(entityMentionId.get());
        }
        return clearEntityMentionId();
    }

    public MentionArgument.Builder setNullableEntityMentionId(@Nullable UUID entityMentionId) {
        if (entityMentionId != null) {
            return setEntityMentionId(entityMentionId);
        }
        return clearEntityMentionId();
    }

    public MentionArgument.Builder mapEntityMentionId(UnaryOperator<UUID> mapper) {
        return setEntityMentionId(getEntityMentionId().map(mapper));
    }

    public MentionArgument.Builder clearEntityMentionId() {
        this.entityMentionId = null;
        return (MentionArgument.Builder) this;
    }

    public Optional<UUID> getEntityMentionId() {
        return Optional.ofNullable(this.entityMentionId);
    }

    /**
     * Same contract as setEntityMentionId, kept as an independent field; setting one id does not
     * clear the other.
     */
    public MentionArgument.Builder setSituationMentionId(UUID situationMentionId) {
        this.situationMentionId = checkNotNull(situationMentionId);
        return (MentionArgument.Builder) this;
    }

    public MentionArgument.Builder setSituationMentionId(Optional<? extends UUID> situationMentionId) {
        if (situationMentionId.isPresent()) {
            return setSituationMentionId(situationMentionId.get());
        }
        return clearSituationMentionId();
    }

    public MentionArgument.Builder setNullableSituationMentionId(@Nullable UUID situationMentionId) {
        if (situationMentionId != null) {
            return setSituationMentionId(situationMentionId);
        }
        return clearSituationMentionId();
    }

    public MentionArgument.Builder mapSituationMentionId(UnaryOperator<UUID> mapper) {
        return setSituationMentionId(getSituationMentionId().map(mapper));
    }

    public MentionArgument.Builder clearSituationMentionId() {
        this.situationMentionId = null;
        return (MentionArgument.Builder) this;
    }

    public Optional<UUID> getSituationMentionId() {
        return Optional.ofNullable(this.situationMentionId);
    }

    /**
     * Appends a single element; null is rejected, and duplicates are kept in the order they were
     * added.
     */
    public MentionArgument.Builder addProperties(ArgumentProperty element) {
        this.properties.add(checkNotNull(element));
        return (MentionArgument.Builder) this;
    }

    /**
     * Reserves capacity once for the whole array, but each element is still checked in turn.
     * Example: in a, b, null, the first two are added before the null throws.
     */
    public MentionArgument.Builder addProperties(ArgumentProperty... elements) {
        this.properties.ensureCapacity(this.properties.size() + elements.length);
        for (ArgumentProperty element : elements) {
            addProperties(element);
        }
        return (MentionArgument.Builder) this;
    }

    /**
     * Only a Collection reports its size, so only then is the list pre-sized; any other Iterable
     * is just walked. Elements are appended, never replacing what is already there.
     */
    public MentionArgument.Builder addAllProperties(Iterable<? extends ArgumentProperty> elements) {
        if (elements instanceof Collection<?>) {
            @SuppressWarnings("unchecked")
            Collection<? extends ArgumentProperty> collection
                    = (Collection<? extends ArgumentProperty>) elements;
            this.properties.ensureCapacity(this.properties.size() + collection.size());
        }
        for (ArgumentProperty element : elements) {
            addProperties(element);
        }
        return (MentionArgument.Builder) this;
    }

    /**
     * Hands over the live backing list, so the mutator's edits skip the per-element null check;
     * ImmutableList.copyOf in build or buildPartial throws NullPointerException if a null is left
     * in it.
     */
    public MentionArgument.Builder mutateProperties(Consumer<? super List<ArgumentProperty>> mutator) {
        mutator.accept(this.properties);
        return (MentionArgument.Builder) this;
    }

    public MentionArgument.Builder clearProperties() {
        this.properties.clear();
        return (MentionArgument.Builder) this;
    }

    /**
     * Read-only view over the live list: it reflects later additions and clears, and any write
     * through it throws UnsupportedOperationException.
     */
    public List<ArgumentProperty> getProperties() {
        return Collections.unmodifiableList(properties);
    }

    /**
     * Single-valued fields are overwritten, and cleared when the value lacks them, while
     * properties are appended. Example: a builder holding [a] merged with a value holding [b] ends
     * with [a, b].
     */
    public MentionArgument.Builder mergeFrom(MentionArgument value) {
        setConfidence(value.getConfidence());
        setTokenGrouping(value.getTokenGrouping());
        setRole(value.getRole());
        setEntityMentionId(value.getEntityMentionId());
        setSituationMentionId(value.getSituationMentionId());
        addAllProperties(value.getProperties());
        return (MentionArgument.Builder) this;
    }

    /**
     * Follows the same overwrite-or-clear rule as merging a value, but reads the template's
     * properties list directly.
     */
    public MentionArgument.Builder mergeFrom(MentionArgument.Builder template) {
        // Upcast to access private fields; otherwise, oddly, we get an access violation.
        MentionArgument_Builder base = template;
        setConfidence(base.getConfidence());
        setTokenGrouping(base.getTokenGrouping());
        setRole(base.getRole());
        setEntityMentionId(base.getEntityMentionId());
        setSituationMentionId(base.getSituationMentionId());
        addAllProperties(base.properties);
        return (MentionArgument.Builder) this;
    }

    /**
     * Resets each single field to what a fresh builder holds, which is null, and empties the
     * property list in place.
     */
    public MentionArgument.Builder clear() {
        MentionArgument_Builder _template = new MentionArgument.Builder();
        this.confidence = _template.confidence;
        this.tokenGrouping = _template.tokenGrouping;
        this.role = _template.role;
        this.entityMentionId = _template.entityMentionId;
        this.situationMentionId = _template.situationMentionId;
        this.properties.clear();
        return (MentionArgument.Builder) this;
    }

    /**
     * Snapshot with no required-field check; builder changes after this call do not affect the
     * returned value.
     */
    public MentionArgument build() {
        return new Value(this);
    }

    /**
     * Holds the same data as build, but never equals a built Value because each class's equals
     * accepts only its own type.
     */
    @VisibleForTesting
    public MentionArgument buildPartial() {
        return new Partial(this);
    }

    /**
     * Immutable result of build; properties is the ImmutableList made in the constructor, so
     * getProperties can return it directly.
     */
    private static final class Value extends MentionArgument {
        private final Confidence confidence;
        private final FlatTokenGrouping tokenGrouping;
        private final String role;
        private final UUID entityMentionId;
        private final UUID situationMentionId;
        private final List<ArgumentProperty> properties;

        private Value(MentionArgument_Builder builder) {
            this.confidence = builder.confidence;
            this.tokenGrouping = builder.tokenGrouping;
            this.role = builder.role;
            this.entityMentionId = builder.entityMentionId;
            this.situationMentionId = builder.situationMentionId;
            // Copying here is what detaches the value from the builder's mutable list.
            this.properties = ImmutableList.copyOf(builder.properties);
        }

        @Override
        public Optional<Confidence> getConfidence() {
            return Optional.ofNullable(this.confidence);
        }

        @Override
        public Optional<FlatTokenGrouping> getTokenGrouping() {
            return Optional.ofNullable(this.tokenGrouping);
        }

        @Override
        public Optional<String> getRole() {
            return Optional.ofNullable(this.role);
        }

        @Override
        public Optional<UUID> getEntityMentionId() {
            return Optional.ofNullable(this.entityMentionId);
        }

        @Override
        public Optional<UUID> getSituationMentionId() {
            return Optional.ofNullable(this.situationMentionId);
        }

        @Override
        public List<ArgumentProperty> getProperties() {
            return this.properties;
        }

        @Override
        public boolean equals(Object obj) {
            // Only another Value can compare equal; a Partial with identical fields cannot.
            if (!(obj instanceof Value)) {
                return false;
            }
            Value other = (Value) obj;
            return Objects.equals(this.confidence, other.confidence)
                    && Objects.equals(this.tokenGrouping, other.tokenGrouping)
                    && Objects.equals(this.role, other.role)
                    && Objects.equals(this.entityMentionId, other.entityMentionId)
                    && Objects.equals(this.situationMentionId, other.situationMentionId)
                    && Objects.equals(this.properties, other.properties);
        }

        @Override
        public int hashCode() {
            // Hashes the same six fields that equals compares, so equal values always share a hash
            // code.
            return Objects.hash(this.confidence, this.tokenGrouping, this.role,
                    this.entityMentionId, this.situationMentionId, this.properties);
        }

        @Override
        public String toString() {
            // Absent fields are omitted and properties is always printed. Example: role "agent"
            // with no properties gives MentionArgument{role=agent, properties=[]}.
            return "MentionArgument{"
                    + COMMA_JOINER.join(
                            (this.confidence != null ? "confidence=" + this.confidence : null),
                            (this.tokenGrouping != null ? "tokenGrouping=" + this.tokenGrouping : null),
                            (this.role != null ? "role=" + this.role : null),
                            (this.entityMentionId != null ? "entityMentionId=" + this.entityMentionId : null),
                            (this.situationMentionId != null ? "situationMentionId=" + this.situationMentionId : null),
                            "properties=" + this.properties)
                    + "}";
        }
    }

    /**
     * Result of buildPartial, with the same immutable fields and accessors as Value but its own
     * equality and text.
     */
    private static final class Partial extends MentionArgument {
        private final Confidence confidence;
        private final FlatTokenGrouping tokenGrouping;
        private final String role;
        private final UUID entityMentionId;
        private final UUID situationMentionId;
        private final List<ArgumentProperty> properties;

        /**
         * Package-private constructor, copying exactly as Value does.
         */
        Partial(MentionArgument_Builder builder) {
            this.confidence = builder.confidence;
            this.tokenGrouping = builder.tokenGrouping;
            this.role = builder.role;
            this.entityMentionId = builder.entityMentionId;
            this.situationMentionId = builder.situationMentionId;
            this.properties = ImmutableList.copyOf(builder.properties);
        }

        @Override
        public Optional<Confidence> getConfidence() {
            return Optional.ofNullable(this.confidence);
        }

        @Override
        public Optional<FlatTokenGrouping> getTokenGrouping() {
            return Optional.ofNullable(this.tokenGrouping);
        }

        @Override
        public Optional<String> getRole() {
            return Optional.ofNullable(this.role);
        }

        @Override
        public Optional<UUID> getEntityMentionId() {
            return Optional.ofNullable(this.entityMentionId);
        }

        @Override
        public Optional<UUID> getSituationMentionId() {
            return Optional.ofNullable(this.situationMentionId);
        }

        @Override
        public List<ArgumentProperty> getProperties() {
            return this.properties;
        }

        @Override
        public boolean equals(Object obj) {
            // Only another Partial can compare equal, keeping partial and built results apart in
            // sets and maps.
            if (!(obj instanceof Partial)) {
                return false;
            }
            Partial other = (Partial) obj;
            return Objects.equals(this.confidence, other.confidence)
                    && Objects.equals(this.tokenGrouping, other.tokenGrouping)
                    && Objects.equals(this.role, other.role)
                    && Objects.equals(this.entityMentionId, other.entityMentionId)
                    && Objects.equals(this.situationMentionId, other.situationMentionId)
                    && Objects.equals(this.properties, other.properties);
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.confidence, this.tokenGrouping, this.role,
                    this.entityMentionId, this.situationMentionId, this.properties);
        }

        @Override
        public String toString() {
            // Uses the same layout as Value's text with a "partial " prefix so the two can be told
            // apart.
            return "partial MentionArgument{"
                    + COMMA_JOINER.join(
                            (this.confidence != null ? "confidence=" + this.confidence : null),
                            (this.tokenGrouping != null ? "tokenGrouping=" + this.tokenGrouping : null),
                            (this.role != null ? "role=" + this.role : null),
                            (this.entityMentionId != null ? "entityMentionId=" + this.entityMentionId : null),
                            (this.situationMentionId != null ? "situationMentionId=" + this.situationMentionId : null),
                            "properties=" + this.properties)
                    + "}";
        }
    }
}
