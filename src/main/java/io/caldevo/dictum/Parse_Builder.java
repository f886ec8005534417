/*
 * Builds Parse values that need one required UUID. The builder tracks whether the UUID has been
 * set in an EnumSet of unset properties rather than by testing for null. Tool, KBest and timestamp
 * live in final nested builders that are edited in place, and constituents sit in an
 * insertion-ordered map keyed by int. build refuses while any property is unset, then builds each
 * nested builder and copies the map into an ImmutableMap. buildPartial skips that check, uses the
 * nested builders' buildPartial and records which properties were unset, so its getUUID can refuse
 * later.
 */
package io.caldevo.dictum;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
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
 * Base of Parse.Builder: each mutator casts this to that subclass for chaining, which works only
 * because instances are created as Parse.Builder.
 */
abstract class Parse_Builder {
    public static Parse.Builder from(Parse value) {
        return new Parse.Builder().mergeFrom(value);
    }

    private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();

    /**
     * Named like its type; null until setUUID, and whether it counts as set is read from
     * _unsetProperties, not from null.
     */
    private UUID UUID;
    /**
     * Lists the required properties; toString gives the name shown in the build error.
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
     * Final nested builders that are never replaced, so one obtained from getToolBuilder and its
     * siblings stays tied to this builder.
     */
    private final NonEmptyNonWhitespaceString.Builder tool = new NonEmptyNonWhitespaceString.Builder();
    private final IntGreaterThanZero.Builder KBest = new IntGreaterThanZero.Builder();
    private final UnixTimestamp.Builder timestamp = new UnixTimestamp.Builder();
    /**
     * Iteration follows first insertion; putting an existing key replaces its value but keeps its
     * position.
     */
    private final LinkedHashMap<Integer, Constituent> constituents = new LinkedHashMap<>();
    /**
     * Starts holding every Property; setUUID removes its entry, and build needs the set to be
     * empty.
     */
    private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

    /**
     * Null is rejected before the property is marked set, so a failed call leaves UUID unset.
     */
    public Parse.Builder setUUID(UUID uuid) {
        this.UUID = checkNotNull(uuid);
        _unsetProperties.remove(Property.UUID);
        return (Parse.Builder) this;
    }

    /**
     * Needs UUID already set, since getUUID throws IllegalStateException otherwise; a null result
     * from the mapper is rejected by setUUID.
     */
    public Parse.Builder mapUUID(UnaryOperator<UUID> mapper) {
        checkNotNull(mapper);
        return setUUID(mapper.apply(getUUID()));
    }

    /**
     * Throws IllegalStateException "UUID not set" before setUUID is called and again after clear.
     */
    public UUID getUUID() {
        checkState(!_unsetProperties.contains(Property.UUID), "UUID not set");
        return this.UUID;
    }

    /**
     * Clears first so nothing from the previous tool survives the merge; the whole value is
     * replaced.
     */
    public Parse.Builder setTool(NonEmptyNonWhitespaceString tool) {
        this.tool.clear();
        this.tool.mergeFrom(checkNotNull(tool));
        return (Parse.Builder) this;
    }

    /**
     * Builds the given builder now and copies the result, so later edits to that builder do not
     * reach this one.
     */
    public Parse.Builder setTool(NonEmptyNonWhitespaceString.Builder builder) {
        return setTool(builder.build());
    }

    /**
     * Edits the held builder in place rather than replacing it.
     */
    public Parse.Builder mutateTool(Consumer<NonEmptyNonWhitespaceString.Builder> mutator) {
        mutator.accept(this.tool);
        return (Parse.Builder) this;
    }

    /**
     * Returns the live builder, not a copy; changes made through it appear in the next build.
     */
    public NonEmptyNonWhitespaceString.Builder getToolBuilder() {
        return this.tool;
    }

    /**
     * Replaces KBest wholesale, clearing before the merge just as setTool does.
     */
    public Parse.Builder setKBest(IntGreaterThanZero KBest) {
        this.KBest.clear();
        this.KBest.mergeFrom(checkNotNull(KBest));
        return (Parse.Builder) this;
    }

    public Parse.Builder setKBest(IntGreaterThanZero.Builder builder) {
        return setKBest(builder.build());
    }

    public Parse.Builder mutateKBest(Consumer<IntGreaterThanZero.Builder> mutator) {
        mutator.accept(this.KBest);
        return (Parse.Builder) this;
    }

    public IntGreaterThanZero.Builder getKBestBuilder() {
        return this.KBest;
    }

    /**
     * Replaces the timestamp wholesale, clearing before the merge just as setTool does.
     */
    public Parse.Builder setTimestamp(UnixTimestamp timestamp) {
        this.timestamp.clear();
        this.timestamp.mergeFrom(checkNotNull(timestamp));
        return (Parse.Builder) this;
    }

    public Parse.Builder setTimestamp(UnixTimestamp.Builder builder) {
        return setTimestamp(builder.build());
    }

    public Parse.Builder mutateTimestamp(Consumer<UnixTimestamp.Builder> mutator) {
        mutator.accept(this.timestamp);
        return (Parse.Builder) this;
    }

    public UnixTimestamp.Builder getTimestampBuilder() {
        return this.timestamp;
    }

    /**
     * Null values are rejected; the int key is boxed, and a repeated key replaces the earlier
     * constituent.
     */
    public Parse.Builder putConstituents(int key, Constituent value) {
        checkNotNull(value);
        this.constituents.put(key, value);
        return (Parse.Builder) this;
    }

    /**
     * Entries are put one by one, so a null value stops the copy partway with earlier entries
     * already added.
     */
    public Parse.Builder putAllConstituents(Map<? extends Integer, ? extends Constituent> map) {
        for (Map.Entry<? extends Integer, ? extends Constituent> e : map.entrySet()) {
            putConstituents(e.getKey(), e.getValue());
        }
        return (Parse.Builder) this;
    }

    /**
     * Removing a key that is not present leaves the map unchanged.
     */
    public Parse.Builder removeConstituents(int key) {
        this.constituents.remove(key);
        return (Parse.Builder) this;
    }

    /**
     * Gives the live map to the mutator, so values it puts bypass the null check;
     * ImmutableMap.copyOf in build throws NullPointerException on a null value.
     */
    public Parse.Builder mutateConstituents(Consumer<? super Map<Integer, Constituent>> mutator) {
        mutator.accept(this.constituents);
        return (Parse.Builder) this;
    }

    public Parse.Builder clearConstituents() {
        this.constituents.clear();
        return (Parse.Builder) this;
    }

    /**
     * Read-only live view; it reflects later puts and removals.
     */
    public Map<Integer, Constituent> getConstituents() {
        return Collections.unmodifiableMap(constituents);
    }

    /**
     * Reads value.getUUID, so a partial Parse whose UUID was unset makes this throw
     * UnsupportedOperationException. Constituents are added over existing ones, with matching keys
     * replaced.
     */
    public Parse.Builder mergeFrom(Parse value) {
        setUUID(value.getUUID());
        this.tool.mergeFrom(value.getTool());
        this.KBest.mergeFrom(value.getKBest());
        this.timestamp.mergeFrom(value.getTimestamp());
        putAllConstituents(value.getConstituents());
        return (Parse.Builder) this;
    }

    /**
     * UUID is copied only when the template has it set, so an unset template neither clears it
     * here nor fails; the nested builders merge from the template's live nested builders.
     */
    public Parse.Builder mergeFrom(Parse.Builder template) {
        // Upcast to access private fields; otherwise, oddly, we get an access violation.
        Parse_Builder base = template;
        EnumSet<Property> _templateUnset = base._unsetProperties;
        if (!_templateUnset.contains(Property.UUID)) {
            setUUID(template.getUUID());
        }
        this.tool.mergeFrom(template.getToolBuilder());
        this.KBest.mergeFrom(template.getKBestBuilder());
        this.timestamp.mergeFrom(template.getTimestampBuilder());
        putAllConstituents(base.constituents);
        return (Parse.Builder) this;
    }

    /**
     * Resets from a fresh builder: UUID goes back to null and _unsetProperties back to every
     * Property, so UUID must be set again before build.
     */
    public Parse.Builder clear() {
        Parse_Builder _template = new Parse.Builder();
        this.UUID = _template.UUID;
        this.tool.clear();
        this.KBest.clear();
        this.timestamp.clear();
        this.constituents.clear();
        this._unsetProperties.clear();
        this._unsetProperties.addAll(_template._unsetProperties);
        return (Parse.Builder) this;
    }

    /**
     * Fails with IllegalStateException naming the unset properties, for example "Not set: [UUID]";
     * the nested builders' own build calls run in the Value constructor after this check passes.
     */
    public Parse build() {
        checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
        return new Value(this);
    }

    /**
     * Skips the required-property check; the result remembers which properties were unset.
     */
    @VisibleForTesting
    public Parse buildPartial() {
        return new Partial(this);
    }

    private static final class Value extends Parse {
        private final UUID UUID;
        private final NonEmptyNonWhitespaceString tool;
        private final IntGreaterThanZero KBest;
        private final UnixTimestamp timestamp;
        private final Map<Integer, Constituent> constituents;

        /**
         * Copies the map into an ImmutableMap so later builder changes do not reach the built
         * value.
         */
        private Value(Parse_Builder builder) {
            this.UUID = builder.UUID;
            this.tool = builder.tool.build();
            this.KBest = builder.KBest.build();
            this.timestamp = builder.timestamp.build();
            this.constituents = ImmutableMap.copyOf(builder.constituents);
        }

        @Override
        public UUID getUUID() {
            return this.UUID;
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
        public Map<Integer, Constituent> getConstituents() {
            return this.constituents;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Value)) {
                return false;
            }
            Value other = (Value) obj;
            return Objects.equals(this.UUID, other.UUID)
                    && Objects.equals(this.tool, other.tool)
                    && Objects.equals(this.KBest, other.KBest)
                    && Objects.equals(this.timestamp, other.timestamp)
                    && Objects.equals(this.constituents, other.constituents);
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.UUID, this.tool, this.KBest, this.timestamp, this.constituents);
        }

        @Override
        public String toString() {
            return "Parse{UUID=" + this.UUID
                    + ", tool=" + this.tool
                    + ", KBest=" + this.KBest
                    + ", timestamp=" + this.timestamp
                    + ", constituents=" + this.constituents + "}";
        }
    }

    /**
     * Result of buildPartial; unlike Value it carries the unset set so getUUID and toString can
     * tell a missing UUID from a set one.
     */
    private static final class Partial extends Parse {
        private final UUID UUID;
        private final NonEmptyNonWhitespaceString tool;
        private final IntGreaterThanZero KBest;
        private final UnixTimestamp timestamp;
        private final Map<Integer, Constituent> constituents;
        private final EnumSet<Property> _unsetProperties;

        Partial(Parse_Builder builder) {
            this.UUID = builder.UUID;
            this.tool = builder.tool.buildPartial();
            this.KBest = builder.KBest.buildPartial();
            this.timestamp = builder.timestamp.buildPartial();
            this.constituents = ImmutableMap.copyOf(builder.constituents);
            // Cloned so that a later setUUID or clear on the builder cannot change what this
            // partial reports.
            this._unsetProperties = builder._unsetProperties.clone();
        }

        @Override
        public UUID getUUID() {
            // Throws rather than returning null when UUID was unset at buildPartial time.
            if (_unsetProperties.contains(Property.UUID)) {
                throw new UnsupportedOperationException("UUID not set");
            }
            return this.UUID;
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
        public Map<Integer, Constituent> getConstituents() {
            return this.constituents;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Partial)) {
                return false;
            }
            Partial other = (Partial) obj;
            // The unset set also takes part in equality, so partials that differ only in whether
            // UUID was recorded as set are not equal.
            return Objects.equals(this.UUID, other.UUID)
                    && Objects.equals(this.tool, other.tool)
                    && Objects.equals(this.KBest, other.KBest)
                    && Objects.equals(this.timestamp, other.timestamp)
                    && Objects.equals(this.constituents, other.constituents)
                    && Objects.equals(this._unsetProperties, other._unsetProperties);
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.UUID, this.tool, this.KBest, this.timestamp, this.constituents,
                    this._unsetProperties);
        }

        @Override
        public String toString() {
            // UUID is left out when unset; the other four parts always print.
            return "partial Parse{"
                    + COMMA_JOINER.join(
                            (!_unsetProperties.contains(Property.UUID) ? "UUID=" + this.UUID : null),
                            "tool=" + this.tool,
                            "KBest=" + this.KBest,
                            "timestamp=" + this.timestamp,
                            "constituents=" + this.constituents)
                    + "}";
        }
    }
}
