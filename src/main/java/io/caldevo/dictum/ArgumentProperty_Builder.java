/*
 * Builds immutable ArgumentProperty instances, with one required plain field (value), an optional
 * polarity, and three fields (tool, KBest, timestamp) each held in its own nested builder.
 * Setters, mappers and mergeFrom change the builder's mutable state, and build() or buildPartial()
 * snapshot it into one of two private immutable subclasses. A single EnumSet tracks which required
 * properties are still missing: setValue removes VALUE from it, clear() restores it, and build()
 * refuses to run while it is non-empty. Every mutator returns this cast to
 * ArgumentProperty.Builder, which must therefore be the runtime subclass, so calls can be chained.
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
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

abstract class ArgumentProperty_Builder {

    /**
     * Starts from an empty builder and copies every field of the given instance, so the result
     * builds a value equal to it unless changed.
     */
    public static ArgumentProperty.Builder from(ArgumentProperty value) {
        return new ArgumentProperty.Builder().mergeFrom(value);
    }

    /**
     * Null arguments are dropped rather than printed, which is how the toString methods omit
     * absent optional fields.
     */
    private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();

    /**
     * Names only the properties that must be set before build(); the three nested builders and
     * polarity are not tracked here.
     */
    private enum Property {

        VALUE("value");

        private final String name;

        Property(String name) {
            this.name = name;
        }

        /**
         * Returning the lower-case name makes build()'s error read "Not set: [value]" rather than
         * using the constant's name.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Held as a live nested builder rather than a finished value, so it can be edited in place
     * through mutateTool or getToolBuilder.
     */
    private final NonEmptyNonWhitespaceString.Builder tool
            = new NonEmptyNonWhitespaceString.Builder();

    private final IntGreaterThanZero.Builder KBest
            = new IntGreaterThanZero.Builder();

    private final UnixTimestamp.Builder timestamp
            = new UnixTimestamp.Builder();

    /**
     * Stays null until setValue runs; read it only after checking _unsetProperties, since null
     * here means "not set".
     */
    private String value;

    @Nullable
    private Double polarity = null;

    // Required properties that have not been set yet
    private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

    /**
     * Clears the nested builder first, so the result holds exactly the given value and no leftover
     * state from earlier edits.
     */
    public ArgumentProperty.Builder setTool(NonEmptyNonWhitespaceString tool) {
        this.tool.clear();
        this.tool.mergeFrom(Preconditions.checkNotNull(tool));
        return (ArgumentProperty.Builder) this;
    }

    /**
     * Builds the given builder right away, so a builder that cannot build fails here rather than
     * at this builder's build().
     */
    public ArgumentProperty.Builder setTool(NonEmptyNonWhitespaceString.Builder builder) {
        return setTool(builder.build());
    }

    /**
     * The mutator receives this builder's own nested instance, so its changes take effect directly
     * and no copy is made.
     */
    public ArgumentProperty.Builder mutateTool(Consumer<NonEmptyNonWhitespaceString.Builder> mutator) {
        mutator.accept(tool);
        return (ArgumentProperty.Builder) this;
    }

    /**
     * Returns the live nested builder, not a copy; edits made through it change what build() will
     * produce.
     */
    public NonEmptyNonWhitespaceString.Builder getToolBuilder() {
        return tool;
    }

    public ArgumentProperty.Builder setKBest(IntGreaterThanZero KBest) {
        this.KBest.clear();
        this.KBest.mergeFrom(Preconditions.checkNotNull(KBest));
        return (ArgumentProperty.Builder) this;
    }

    public ArgumentProperty.Builder setKBest(IntGreaterThanZero.Builder builder) {
        return setKBest(builder.build());
    }

    public ArgumentProperty.Builder mutateKBest(Consumer<IntGreaterThanZero.Builder> mutator) {
        mutator.accept(KBest);
        return (ArgumentProperty.Builder) this;
    }

    public IntGreaterThanZero.Builder getKBestBuilder() {
        return KBest;
    }

    public ArgumentProperty.Builder setTimestamp(UnixTimestamp timestamp) {
        this.timestamp.clear();
        this.timestamp.mergeFrom(Preconditions.checkNotNull(timestamp));
        return (ArgumentProperty.Builder) this;
    }

    public ArgumentProperty.Builder setTimestamp(UnixTimestamp.Builder builder) {
        return setTimestamp(builder.build());
    }

    public ArgumentProperty.Builder mutateTimestamp(Consumer<UnixTimestamp.Builder> mutator) {
        mutator.accept(timestamp);
        return (ArgumentProperty.Builder) this;
    }

    public UnixTimestamp.Builder getTimestampBuilder() {
        return timestamp;
    }

    /**
     * Rejects null with NullPointerException and marks VALUE as set, which is the only way a
     * builder becomes ready for build().
     */
    public ArgumentProperty.Builder setValue(String value) {
        this.value = Preconditions.checkNotNull(value);
        _unsetProperties.remove(Property.VALUE);
        return (ArgumentProperty.Builder) this;
    }

    /**
     * Reads through getValue, so calling this before any setValue throws IllegalStateException
     * instead of passing null to the mapper.
     */
    public ArgumentProperty.Builder mapValue(UnaryOperator<String> mapper) {
        Preconditions.checkNotNull(mapper);
        return setValue(mapper.apply(getValue()));
    }

    public String getValue() {
        Preconditions.checkState(!_unsetProperties.contains(Property.VALUE),
                "value not set");
        return value;
    }

    /**
     * Any double is stored as given, including NaN and negative values, since nothing here checks
     * the range.
     */
    public ArgumentProperty.Builder setPolarity(double polarity) {
        this.polarity = polarity;
        return (ArgumentProperty.Builder) this;
    }

    /**
     * An empty Optional clears the field rather than leaving the previous value, so passing
     * Optional.empty() is a reset.
     */
    public ArgumentProperty.Builder setPolarity(Optional<? extends Double> polarity) {
        if (polarity.isPresent()) {
            return setPolarity(polarity.get());
        } else {
            return clearPolarity();
        }
    }

    public ArgumentProperty.Builder setNullablePolarity(@Nullable Double polarity) {
        if (polarity != null) {
            return setPolarity(polarity);
        } else {
            return clearPolarity();
        }
    }

    /**
     * On an empty polarity the mapper is not called and the field stays cleared; if the mapper
     * returns null, Optional.map yields empty and polarity is cleared.
     */
    public ArgumentProperty.Builder mapPolarity(UnaryOperator<Double> mapper) {
        return setPolarity(getPolarity().map(mapper));
    }

    public ArgumentProperty.Builder clearPolarity() {
        this.polarity = null;
        return (ArgumentProperty.Builder) this;
    }

    public Optional<Double> getPolarity() {
        return Optional.ofNullable(polarity);
    }

    /**
     * The nested builders are merged rather than cleared first, while value and polarity are
     * overwritten; an instance with no polarity therefore clears this builder's polarity.
     */
    public ArgumentProperty.Builder mergeFrom(ArgumentProperty value) {
        tool.mergeFrom(value.getTool());
        KBest.mergeFrom(value.getKBest());
        timestamp.mergeFrom(value.getTimestamp());
        setValue(value.getValue());
        setPolarity(value.getPolarity());
        return (ArgumentProperty.Builder) this;
    }

    /**
     * Copies value only when the template has set it, so merging from a fresh builder keeps this
     * builder's value and does not throw.
     */
    public ArgumentProperty.Builder mergeFrom(ArgumentProperty.Builder template) {
        // Upcast to reach the template's private unset-property set
        ArgumentProperty_Builder _template = template;
        EnumSet<Property> _templateUnset = _template._unsetProperties;
        tool.mergeFrom(template.getToolBuilder());
        KBest.mergeFrom(template.getKBestBuilder());
        timestamp.mergeFrom(template.getTimestampBuilder());
        if (!_templateUnset.contains(Property.VALUE)) {
            setValue(template.getValue());
        }
        // Unlike value, polarity is always copied, so a template without polarity clears it here.
        setPolarity(template.getPolarity());
        return (ArgumentProperty.Builder) this;
    }

    /**
     * Resets every field to the defaults of a freshly made builder, so the defaults stay defined
     * only by the field initializers.
     */
    public ArgumentProperty.Builder clear() {
        ArgumentProperty_Builder _template = new ArgumentProperty.Builder();
        tool.clear();
        KBest.clear();
        timestamp.clear();
        value = _template.value;
        polarity = _template.polarity;
        // Refilling from the fresh builder puts VALUE back, so build() fails again until setValue
        // is called.
        _unsetProperties.clear();
        _unsetProperties.addAll(_template._unsetProperties);
        return (ArgumentProperty.Builder) this;
    }

    /**
     * With value unset this throws IllegalStateException reading "Not set: [value]"; the nested
     * builders' own build() calls run inside the Value constructor.
     */
    public ArgumentProperty build() {
        Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
        return new Value(this);
    }

    /**
     * Skips the required-property check, so an unfinished builder can still produce an instance.
     */
    @VisibleForTesting
    public ArgumentProperty buildPartial() {
        return new Partial(this);
    }

    /**
     * Complete instance made by build(); fields are copied once at construction and never change.
     */
    private static final class Value extends ArgumentProperty {

        private final NonEmptyNonWhitespaceString tool;
        private final IntGreaterThanZero KBest;
        private final UnixTimestamp timestamp;
        private final String value;
        @Nullable
        private final Double polarity;

        /**
         * Each nested builder is built here, so a failure in any of them surfaces from build().
         */
        private Value(ArgumentProperty_Builder builder) {
            this.tool = builder.tool.build();
            this.KBest = builder.KBest.build();
            this.timestamp = builder.timestamp.build();
            this.value = builder.value;
            this.polarity = builder.polarity;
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
        public String getValue() {
            return value;
        }

        @Override
        public Optional<Double> getPolarity() {
            return Optional.ofNullable(polarity);
        }

        /**
         * Only another Value can be equal; a Partial with the same fields is never equal to a
         * Value. Polarity compares with Double.equals, so two NaN values are equal and 0.0 differs
         * from -0.0.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Value)) {
                return false;
            }
            Value other = ((Value) obj);
            return Objects.equals(this.tool, other.tool)
                   && Objects.equals(this.KBest, other.KBest)
                   && Objects.equals(this.timestamp, other.timestamp)
                   && Objects.equals(this.value, other.value)
                   && Objects.equals(this.polarity, other.polarity);
        }

        @Override
        public int hashCode() {
            return Objects.hash(tool, KBest, timestamp, value, polarity);
        }

        /**
         * Polarity is shown only when present; for example, with no polarity the text ends
         * "value=x}" with no trailing comma.
         */
        @Override
        public String toString() {
            return "ArgumentProperty{"
                   + COMMA_JOINER.join(
                            "tool=" + tool,
                            "KBest=" + KBest,
                            "timestamp=" + timestamp,
                            "value=" + value,
                            (polarity != null) ? "polarity=" + polarity : null)
                   + "}";
        }
    }

    /**
     * Instance from buildPartial(); it may lack value and records which required properties were
     * missing.
     */
    private static final class Partial extends ArgumentProperty {

        private final NonEmptyNonWhitespaceString tool;
        private final IntGreaterThanZero KBest;
        private final UnixTimestamp timestamp;
        private final String value;
        @Nullable
        private final Double polarity;
        private final EnumSet<Property> _unsetProperties;

        /**
         * Uses the nested builders' buildPartial, so unfinished nested fields do not block
         * construction.
         */
        Partial(ArgumentProperty_Builder builder) {
            this.tool = builder.tool.buildPartial();
            this.KBest = builder.KBest.buildPartial();
            this.timestamp = builder.timestamp.buildPartial();
            this.value = builder.value;
            this.polarity = builder.polarity;
            // Cloned so that later changes to the builder's set cannot alter this instance.
            this._unsetProperties = builder._unsetProperties.clone();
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

        /**
         * Unlike Value, reading an unset value throws UnsupportedOperationException instead of
         * returning null.
         */
        @Override
        public String getValue() {
            if (_unsetProperties.contains(Property.VALUE)) {
                throw new UnsupportedOperationException("value not set");
            }
            return value;
        }

        @Override
        public Optional<Double> getPolarity() {
            return Optional.ofNullable(polarity);
        }

        /**
         * The missing-property set takes part in equality, so two partials with equal field values
         * but different unset sets are not equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Partial)) {
                return false;
            }
            Partial other = ((Partial) obj);
            return Objects.equals(this.tool, other.tool)
                   && Objects.equals(this.KBest, other.KBest)
                   && Objects.equals(this.timestamp, other.timestamp)
                   && Objects.equals(this.value, other.value)
                   && Objects.equals(this.polarity, other.polarity)
                   && Objects.equals(this._unsetProperties, other._unsetProperties);
        }

        @Override
        public int hashCode() {
            return Objects.hash(tool, KBest, timestamp, value, polarity, _unsetProperties);
        }

        /**
         * Value is left out of the text when unset, rather than printed as null.
         */
        @Override
        public String toString() {
            return "partial ArgumentProperty{"
                   + COMMA_JOINER.join(
                            "tool=" + tool,
                            "KBest=" + KBest,
                            "timestamp=" + timestamp,
                            (!_unsetProperties.contains(Property.VALUE)) ? "value=" + value : null,
                            (polarity != null) ? "polarity=" + polarity : null)
                   + "}";
        }
    }
}
