/*
 * Builds immutable Argument instances from three optional fields (role, entityId, situationId) and
 * a growing list of ArgumentProperty elements. Each optional field can be set directly, from an
 * Optional, from a nullable value, or through a mapper, and every variant ends in either the plain
 * setter or the matching clear method. Properties are only ever appended through addProperties,
 * which also rejects nulls, until clearProperties or clear() empties the list. Nothing is
 * required, so build() always succeeds; build() and buildPartial() both copy the list into an
 * immutable snapshot.
 */
package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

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

abstract class Argument_Builder {

    /**
     * Copies every field and all properties from the given instance into an empty builder, so the
     * result builds an equal Argument unless changed.
     */
    public static Argument.Builder from(Argument value) {
        return new Argument.Builder().mergeFrom(value);
    }

    private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();

    /**
     * Null means the role is absent; getRole turns that into an empty Optional.
     */
    private String role = null;

    @Nullable
    private UUID entityId = null;

    @Nullable
    private UUID situationId = null;

    /**
     * Grows only by appending; duplicates are kept, and nulls are rejected by addProperties.
     */
    private final ArrayList<ArgumentProperty> properties
            = new ArrayList<>();

    /**
     * Throws NullPointerException on null; use clearRole or setNullableRole to make the role
     * absent.
     */
    public Argument.Builder setRole(String role) {
        this.role = Preconditions.checkNotNull(role);
        return (Argument.Builder) this;
    }

    /**
     * An empty Optional clears the role instead of leaving the old one in place.
     */
    public Argument.Builder setRole(Optional<? extends String> role) {
        if (role.isPresent()) {
            return setRole(role.get());
        } else {
            return clearRole();
        }
    }

    public Argument.Builder setNullableRole(@Nullable String role) {
        if (role != null) {
            return setRole(role);
        } else {
            return clearRole();
        }
    }

    /**
     * An absent role stays absent without calling the mapper; a mapper that returns null clears
     * the role, since Optional.map then yields empty.
     */
    public Argument.Builder mapRole(UnaryOperator<String> mapper) {
        return setRole(getRole().map(mapper));
    }

    public Argument.Builder clearRole() {
        this.role = null;
        return (Argument.Builder) this;
    }

    public Optional<String> getRole() {
        return Optional.ofNullable(role);
    }

    public Argument.Builder setEntityId(UUID entityId) {
        this.entityId = Preconditions.checkNotNull(entityId);
        return (Argument.Builder) this;
    }

    public Argument.Builder setEntityId(Optional<? extends UUID> entityId) {
        if (entityId.isPresent()) {
            return setEntityId(entityId.get());
        } else {
            return clearEntityId();
        }
    }

    public Argument.Builder setNullableEntityId(@Nullable UUID entityId) {
        if (entityId != null) {
            return setEntityId(entityId);
        } else {
            return clearEntityId();
        }
    }

    public Argument.Builder mapEntityId(UnaryOperator<UUID> mapper) {
        return setEntityId(getEntityId().map(mapper));
    }

    public Argument.Builder clearEntityId() {
        this.entityId = null;
        return (Argument.Builder) this;
    }

    public Optional<UUID> getEntityId() {
        return Optional.ofNullable(entityId);
    }

    public Argument.Builder setSituationId(UUID situationId) {
        this.situationId = Preconditions.checkNotNull(situationId);
        return (Argument.Builder) this;
    }

    public Argument.Builder setSituationId(Optional<? extends UUID> situationId) {
        if (situationId.isPresent()) {
            return setSituationId(situationId.get());
        } else {
            return clearSituationId();
        }
    }

    public Argument.Builder setNullableSituationId(@Nullable UUID situationId) {
        if (situationId != null) {
            return setSituationId(situationId);
        } else {
            return clearSituationId();
        }
    }

    public Argument.Builder mapSituationId(UnaryOperator<UUID> mapper) {
        return setSituationId(getSituationId().map(mapper));
    }

    public Argument.Builder clearSituationId() {
        this.situationId = null;
        return (Argument.Builder) this;
    }

    public Optional<UUID> getSituationId() {
        return Optional.ofNullable(situationId);
    }

    public Argument.Builder addProperties(ArgumentProperty element) {
        properties.add(Preconditions.checkNotNull(element));
        return (Argument.Builder) this;
    }

    /**
     * Presizes the list once, then adds each element through the single-element method so each
     * gets the same null check; elements before a null one stay in the list when it throws.
     */
    public Argument.Builder addProperties(ArgumentProperty... elements) {
        properties.ensureCapacity(properties.size() + elements.length);
        for (ArgumentProperty element
                : elements) {
            addProperties(element);
        }
        return (Argument.Builder) this;
    }

    /**
     * Accepts any Iterable; only a Collection can report its size up front, so only then is the
     * list presized.
     */
    public Argument.Builder addAllProperties(
            Iterable<? extends ArgumentProperty> elements) {
        if (elements instanceof Collection) {
            properties.ensureCapacity(properties.size() + ((Collection) elements).size());
        }
        for (ArgumentProperty element
                : elements) {
            addProperties(element);
        }
        return (Argument.Builder) this;
    }

    /**
     * The mutator gets the live backing list, so its changes apply at once and do not pass through
     * addProperties' null check.
     */
    public Argument.Builder mutateProperties(Consumer<? super List<ArgumentProperty>> mutator) {
        mutator.accept(properties);
        return (Argument.Builder) this;
    }

    public Argument.Builder clearProperties() {
        properties.clear();
        return (Argument.Builder) this;
    }

    /**
     * Returns a read-only view, not a copy, so it reflects properties added afterwards.
     */
    public List<ArgumentProperty> getProperties() {
        return Collections.unmodifiableList(properties);
    }

    /**
     * Optional fields are overwritten, and absent ones clear this builder's values, while
     * properties are appended after the existing ones; merging the same instance twice lists each
     * property twice.
     */
    public Argument.Builder mergeFrom(Argument value) {
        setRole(value.getRole());
        setEntityId(value.getEntityId());
        setSituationId(value.getSituationId());
        addAllProperties(value.getProperties());
        return (Argument.Builder) this;
    }

    /**
     * Reads the template's list directly through the upcast rather than through getProperties,
     * skipping the read-only wrapper.
     */
    public Argument.Builder mergeFrom(Argument.Builder template) {
        // Upcast to reach the template's private property list
        Argument_Builder _template = template;
        setRole(template.getRole());
        setEntityId(template.getEntityId());
        setSituationId(template.getSituationId());
        addAllProperties(_template.properties);
        return (Argument.Builder) this;
    }

    /**
     * Takes the optional-field defaults from a fresh builder, so they stay defined only by the
     * field initializers, and empties the list.
     */
    public Argument.Builder clear() {
        Argument_Builder _template = new Argument.Builder();
        role = _template.role;
        entityId = _template.entityId;
        situationId = _template.situationId;
        properties.clear();
        return (Argument.Builder) this;
    }

    /**
     * No field is required, so this never fails on unset state; an empty builder builds an
     * Argument with no role, no ids and no properties.
     */
    public Argument build() {
        return new Value(this);
    }

    @VisibleForTesting
    public Argument buildPartial() {
        return new Partial(this);
    }

    /**
     * Complete instance made by build(); the property list is a fixed copy, so later builder
     * changes do not reach it.
     */
    private static final class Value extends Argument {

        private final String role;
        private final UUID entityId;
        private final UUID situationId;
        private final List<ArgumentProperty> properties;

        private Value(Argument_Builder builder) {
            this.role = builder.role;
            this.entityId = builder.entityId;
            this.situationId = builder.situationId;
            // ImmutableList.copyOf makes an independent snapshot and throws NullPointerException
            // if the list holds a null.
            this.properties = ImmutableList.copyOf(builder.properties);
        }

        @Override
        public Optional<String> getRole() {
            return Optional.ofNullable(role);
        }

        @Override
        public Optional<UUID> getEntityId() {
            return Optional.ofNullable(entityId);
        }

        @Override
        public Optional<UUID> getSituationId() {
            return Optional.ofNullable(situationId);
        }

        @Override
        public List<ArgumentProperty> getProperties() {
            return properties;
        }

        /**
         * Only another Value can be equal, so a Partial with the same fields is never equal to it;
         * properties are compared in order, including duplicates.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Value)) {
                return false;
            }
            Value other = ((Value) obj);
            return Objects.equals(this.role, other.role)
                   && Objects.equals(this.entityId, other.entityId)
                   && Objects.equals(this.situationId, other.situationId)
                   && Objects.equals(this.properties, other.properties);
        }

        @Override
        public int hashCode() {
            return Objects.hash(role, entityId, situationId, properties);
        }

        /**
         * Absent optional fields are left out, while properties always appear; an empty builder
         * prints "Argument{properties=[]}".
         */
        @Override
        public String toString() {
            return "Argument{"
                   + COMMA_JOINER.join(
                            (role != null) ? "role=" + role : null,
                            (entityId != null) ? "entityId=" + entityId : null,
                            (situationId != null) ? "situationId=" + situationId : null,
                            "properties=" + properties)
                   + "}";
        }
    }

    /**
     * Instance made by buildPartial(); it holds the same fields as Value, but since nothing is
     * required, its only difference is its type and its "partial" label.
     */
    private static final class Partial extends Argument {

        private final String role;
        private final UUID entityId;
        private final UUID situationId;
        private final List<ArgumentProperty> properties;

        Partial(Argument_Builder builder) {
            this.role = builder.role;
            this.entityId = builder.entityId;
            this.situationId = builder.situationId;
            this.properties = ImmutableList.copyOf(builder.properties);
        }

        @Override
        public Optional<String> getRole() {
            return Optional.ofNullable(role);
        }

        @Override
        public Optional<UUID> getEntityId() {
            return Optional.ofNullable(entityId);
        }

        @Override
        public Optional<UUID> getSituationId() {
            return Optional.ofNullable(situationId);
        }

        @Override
        public List<ArgumentProperty> getProperties() {
            return properties;
        }

        /**
         * Equality holds only between Partial instances, so a Partial and a Value built from the
         * same builder are not equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Partial)) {
                return false;
            }
            Partial other = ((Partial) obj);
            return Objects.equals(this.role, other.role)
                   && Objects.equals(this.entityId, other.entityId)
                   && Objects.equals(this.situationId, other.situationId)
                   && Objects.equals(this.properties, other.properties);
        }

        @Override
        public int hashCode() {
            return Objects.hash(role, entityId, situationId, properties);
        }

        /**
         * Same layout as Value's text but prefixed "partial", e.g. "partial Argument{role=r,
         * properties=[]}".
         */
        @Override
        public String toString() {
            return "partial Argument{"
                   + COMMA_JOINER.join(
                            (role != null) ? "role=" + role : null,
                            (entityId != null) ? "entityId=" + entityId : null,
                            (situationId != null) ? "situationId=" + situationId : null,
                            "properties=" + properties)
                   + "}";
        }
    }
}
