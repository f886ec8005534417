package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import io.caldevo.dictum.primitives.Confidence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

/**
 * Every method casts this to SituationMention.Builder, so an instance must always be that
 * subclass.
 */
abstract class SituationMention_Builder {
    /**
     * Creates builder, initialized with the given initial value.
     *
     * @param value The instance to copy.
     * @return A new builder
     */
    public static SituationMention.Builder from(SituationMention value) {
        // The collections of value are appended to an empty builder, so the result holds the same
        // elements. If value has an unset required attribute, this throws.
        return new SituationMention.Builder().mergeFrom(value);
    }

    /**
     * skipNulls drops the null entries toString passes for absent optional attributes, so "null"
     * is never printed for them.
     */
    private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();
    private enum Property {
        UUID("UUID"),
        SITUATION_TYPE("situationType");
        private final String name;
        Property(String name) {
            this.name = name;
        }
        /**
         * The attribute name is used, not the constant name, so error messages read
         * "situationType" rather than "SITUATION_TYPE".
         */
        @Override public String toString() {
          return name;
        }
    }
    /**
     * For optional attributes null means absent, and the getters wrap the value in Optional.
     */
    private String polarity = null;
    private Double intensity = null;
    private Confidence confidence = null;
    private FlatTokenGrouping tokenGrouping = null;
    private String situationKind = null;
    private final ArrayList<Argument> arguments = new ArrayList<>();
    /**
     * Duplicate IDs are dropped and insertion order is kept. ImmutableSet.copyOf in build keeps
     * that order.
     */
    private final LinkedHashSet<UUID> mentionIDs = new LinkedHashSet<>();
    private final ArrayList<Justification> justifications = new ArrayList<>();
    // Required properties that have not been set yet
    private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

    /**
     * In expression position UUID names this field. In type position it still names
     * java.util.UUID.
     */
    private UUID UUID;
    private String situationType;

    /**
     * Package-private, so only classes in this package can create or extend the builder.
     */
    SituationMention_Builder() {
    }

    /**
     * Adds an element to {@link SituationMention#getArguments() arguments}.
     * @param element  element to be added
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder addArguments(Argument element) {
        // A null element throws NullPointerException. In the varargs and Iterable forms, elements
        // added before the null stay in the list.
        arguments.add(Preconditions.checkNotNull(element));
        return (SituationMention.Builder) this;
    }

    /**
     * Collection elements and entries will be added, not replaced.
     * @param elements  elements to be added
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder addArguments(Argument... elements) {
        // Only a sizing hint, so the loop still adds one element at a time. A null array throws
        // NullPointerException at elements.length.
        arguments.ensureCapacity(arguments.size() + elements.length);
        for (Argument e : elements) {
            addArguments(e);
        }

        return (SituationMention.Builder) this;
    }

    /**
     * Collection elements and entries will be added, not replaced.
     * @param elements  elements to be added
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder addAllArguments(Iterable<? extends Argument> elements) {
        // Only a Collection reports its size up front. Other Iterables let the list grow as it
        // goes.
        if (elements instanceof Collection<?>) {
            arguments.ensureCapacity(arguments.size() + ((Collection<?>) elements).size());
        }

        for (Argument element : elements) {
            addArguments(element);
        }

        return (SituationMention.Builder) this;
    }

    /**
     * Adds an element to {@link SituationMention#getMentionIDs() mentionIDs}.
     * @param element  element to be added
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder addMentionIDs(UUID element) {
        mentionIDs.add(Preconditions.checkNotNull(element));
        return (SituationMention.Builder) this;
    }

    /**
     * Collection elements and entries will be added, not replaced.
     * @param elements  elements to be added
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder addMentionIDs(UUID... elements) {
        // No presizing here because LinkedHashSet has no ensureCapacity. Adding an ID already
        // present changes nothing.
        for (UUID e : elements) {
            addMentionIDs(e);
        }

        return (SituationMention.Builder) this;
    }

    /**
     * Collection elements and entries will be added, not replaced.
     * @param elements  elements to be added
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder addAllMentionIDs(Iterable<? extends UUID> elements) {
        for (UUID element : elements) {
            addMentionIDs(element);
        }

        return (SituationMention.Builder) this;
    }

    /**
     * Adds an element to {@link SituationMention#getJustifications() justifications}.
     * @param element  element to be added
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder addJustifications(Justification element) {
        justifications.add(Preconditions.checkNotNull(element));
        return (SituationMention.Builder) this;
    }

    /**
     * Collection elements and entries will be added, not replaced.
     * @param elements  elements to be added
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder addJustifications(Justification... elements) {
        justifications.ensureCapacity(justifications.size() + elements.length);
        for (Justification e : elements) {
            addJustifications(e);
        }

        return (SituationMention.Builder) this;
    }

    /**
     * Collection elements and entries will be added, not replaced.
     * @param elements  elements to be added
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder addAllJustifications(Iterable<? extends Justification> elements) {
        if (elements instanceof Collection<?>) {
            justifications.ensureCapacity(justifications.size() + ((Collection<?>) elements).size());
        }

        for (Justification element : elements) {
            addJustifications(element);
        }

        return (SituationMention.Builder) this;
    }

    /**
     * Initializes the value for the {@link SituationMention#getUUID() UUID} attribute.
     * @param UUID The value for UUID 
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder setUUID(UUID UUID) {
        this.UUID = Preconditions.checkNotNull(UUID);
        // Removing the flag is what lets build accept the UUID. Setting it a second time only
        // replaces the value.
        _unsetProperties.remove(Property.UUID);
        return (SituationMention.Builder) this;
    }

    /**
     * Initializes the value for the {@link SituationMention#getUUID() UUID} attribute
     * by mapping the given operator onto the value of the attribute.
     * Unlike other methods {@code mapUUID} operation requires attribute to be set to non-null value.
     * @param operator operator to be mapped onto the UUID attribute
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder mapUUID(UnaryOperator<UUID> operator) {
        Preconditions.checkNotNull(operator);
        // Throws IllegalStateException through getUUID if UUID is unset. If the operator returns
        // null, setUUID throws NullPointerException and the old UUID stays.
        return setUUID(operator.apply(getUUID()));
    }

    /**
     * @return The value of the {@code UUID} attribute
     * @throws IllegalStateException if the attribute has not been set
     */
    public UUID getUUID() {
        // The flag is checked, not the field, because the field is null until set and setUUID
        // never stores null.
        Preconditions.checkState(!_unsetProperties.contains(Property.UUID), "UUID not set");
        return UUID;
    }
    
    /**
     * Initializes the optional value {@link SituationMention#getPolarity() polarity} to polarity.
     * @param polarity The value for polarity
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder setPolarity(String polarity) {
        this.polarity = Preconditions.checkNotNull(polarity);
        return (SituationMention.Builder) this;
    }

    /**
     * Initializes the optional value {@link SituationMention#getPolarity() polarity} to polarity.
     * @param polarity The value for polarity
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder setPolarity(Optional<? extends String> polarity) {
        // An empty Optional clears polarity rather than being rejected.
        return polarity.isPresent() ? setPolarity(polarity.get()) : clearPolarity();
    }

    /**
     * Initializes the optional value {@link SituationMention#getPolarity() polarity} to polarity.
     * @param polarity The value for polarity, may be nullable
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder setNullablePolarity(@Nullable String polarity) {
        // Null clears polarity. Only the plain setter rejects null.
        return polarity != null ? setPolarity(polarity) : clearPolarity();
    }

    /**
     * Initializes the optional value {@link SituationMention#getPolarity() polarity} to polarity by mapping the given operator onto the current attribute value.
     * @param operator operator to be mapped onto optional attribute
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder mapPolarity(UnaryOperator<String> operator) {
        // If polarity is absent the operator is not called and polarity stays cleared. If the
        // operator returns null, Optional.map yields empty and polarity is cleared instead of
        // throwing.
        return setPolarity(getPolarity().map(operator));
    }

    /**
     * Clears the value of {@link SituationMention#getPolarity() polarity}.
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder clearPolarity() {
        polarity = null;
        return (SituationMention.Builder) this;
    }

    /**
     * @return The value of the {@code polarity} attribute
     */
    public Optional<String> getPolarity() {
        return Optional.ofNullable(polarity);
    }
    /**
     * Initializes the optional value {@link SituationMention#getIntensity() intensity} to intensity.
     * @param intensity The value for intensity
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder setIntensity(double intensity) {
        // No range check is made, and NaN is accepted. Equality uses Double.equals, so NaN equals
        // NaN but 0.0 and -0.0 differ.
        this.intensity = intensity;
        return (SituationMention.Builder) this;
    }

    /**
     * Initializes the optional value {@link SituationMention#getIntensity() intensity} to intensity.
     * @param intensity The value for intensity
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder setIntensity(Optional<? extends Double> intensity) {
        // An empty Optional clears intensity.
        return intensity.isPresent() ? setIntensity(intensity.get().doubleValue()) : clearIntensity();
    }

    /**
     * Initializes the optional value {@link SituationMention#getIntensity() intensity} to intensity.
     * @param intensity The value for intensity, may be nullable
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder setNullableIntensity(@Nullable Double intensity) {
        // Null clears intensity.
        return intensity != null ? setIntensity(intensity.doubleValue()) : clearIntensity();
    }

    /**
     * Initializes the optional value {@link SituationMention#getIntensity() intensity} to intensity by mapping the given operator onto the current attribute value.
     * @param operator operator to be mapped onto optional attribute
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder mapIntensity(UnaryOperator<Double> operator) {
        // If intensity is absent the operator is not called. If it returns null, intensity is
        // cleared rather than throwing.
        return setIntensity(getIntensity().map(operator));
    }

    /**
     * Clears the value of {@link SituationMention#getIntensity() intensity}.
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder clearIntensity() {
        intensity = null;
        return (SituationMention.Builder) this;
    }

    /**
     * @return The value of the {@code intensity} attribute
     */
    public Optional<Double> getIntensity() {
        return Optional.ofNullable(intensity);
    }
    /**
     * Initializes the optional value {@link SituationMention#getConfidence() confidence} to confidence.
     * @param confidence The value for confidence
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder setConfidence(Confidence confidence) {
        this.confidence = Preconditions.checkNotNull(confidence);
        return (SituationMention.Builder) this;
    }

    /**
     * Initializes the optional value {@link SituationMention#getConfidence() confidence} to confidence.
     * @param confidence The value for confidence
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder setConfidence(Optional<? extends Confidence> confidence) {
        // An empty Optional clears confidence.
        return confidence.isPresent() ? setConfidence(confidence.get()) : clearConfidence();
    }

    /**
     * Initializes the optional value {@link SituationMention#getConfidence() confidence} to confidence.
     * @param confidence The value for confidence, may be nullable
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder setNullableConfidence(@Nullable Confidence confidence) {
        // Null clears confidence.
        return confidence != null ? setConfidence(confidence) : clearConfidence();
    }

    /**
     * Initializes the optional value {@link SituationMention#getConfidence() confidence} to confidence by mapping the given operator onto the current attribute value.
     * @param operator operator to be mapped onto optional attribute
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder mapConfidence(UnaryOperator<Confidence> operator) {
        // The operator runs only on a present confidence. A null result clears it.
        return setConfidence(getConfidence().map(operator));
    }

    /**
     * Clears the value of {@link SituationMention#getConfidence() confidence}.
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder clearConfidence() {
        confidence = null;
        return (SituationMention.Builder) this;
    }

    /**
     * @return The value of the {@code confidence} attribute
     */
    public Optional<Confidence> getConfidence() {
        return Optional.ofNullable(confidence);
    }
    /**
     * Initializes the optional value {@link SituationMention#getTokenGrouping() tokenGrouping} to tokenGrouping.
     * @param tokenGrouping The value for tokenGrouping
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder setTokenGrouping(FlatTokenGrouping tokenGrouping) {
        this.tokenGrouping = Preconditions.checkNotNull(tokenGrouping);
        return (SituationMention.Builder) this;
    }

    /**
     * Initializes the optional value {@link SituationMention#getTokenGrouping() tokenGrouping} to tokenGrouping.
     * @param tokenGrouping The value for tokenGrouping
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder setTokenGrouping(Optional<? extends FlatTokenGrouping> tokenGrouping) {
        // An empty Optional clears tokenGrouping.
        return tokenGrouping.isPresent() ? setTokenGrouping(tokenGrouping.get()) : clearTokenGrouping();
    }

    /**
     * Initializes the optional value {@link SituationMention#getTokenGrouping() tokenGrouping} to tokenGrouping.
     * @param tokenGrouping The value for tokenGrouping, may be nullable
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder setNullableTokenGrouping(@Nullable FlatTokenGrouping tokenGrouping) {
        // Null clears tokenGrouping.
        return tokenGrouping != null ? setTokenGrouping(tokenGrouping) : clearTokenGrouping();
    }

    /**
     * Initializes the optional value {@link SituationMention#getTokenGrouping() tokenGrouping} to tokenGrouping by mapping the given operator onto the current attribute value.
     * @param operator operator to be mapped onto optional attribute
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder mapTokenGrouping(UnaryOperator<FlatTokenGrouping> operator) {
        // The operator runs only on a present tokenGrouping. A null result clears it.
        return setTokenGrouping(getTokenGrouping().map(operator));
    }

    /**
     * Clears the value of {@link SituationMention#getTokenGrouping() tokenGrouping}.
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder clearTokenGrouping() {
        tokenGrouping = null;
        return (SituationMention.Builder) this;
    }

    /**
     * @return The value of the {@code tokenGrouping} attribute
     */
    public Optional<FlatTokenGrouping> getTokenGrouping() {
        return Optional.ofNullable(tokenGrouping);
    }

    /**
     * Initializes the value for the {@link SituationMention#getSituationType() situationType} attribute.
     * @param situationType The value for situationType 
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder setSituationType(String situationType) {
        this.situationType = Preconditions.checkNotNull(situationType);
        // Removing the flag is what lets build accept situationType.
        _unsetProperties.remove(Property.SITUATION_TYPE);
        return (SituationMention.Builder) this;
    }

    /**
     * Initializes the value for the {@link SituationMention#getSituationType() situationType} attribute
     * by mapping the given operator onto the value of the attribute.
     * Unlike other methods {@code mapSituationType} operation requires attribute to be set to non-null value.
     * @param operator operator to be mapped onto the situationType attribute
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder mapSituationType(UnaryOperator<String> operator) {
        Preconditions.checkNotNull(operator);
        // Throws IllegalStateException if situationType is unset. A null result from the operator
        // throws NullPointerException and the old value stays.
        return setSituationType(operator.apply(getSituationType()));
    }

    /**
     * @return The value of the {@code situationType} attribute
     * @throws IllegalStateException if the attribute has not been set
     */
    public String getSituationType() {
        Preconditions.checkState(!_unsetProperties.contains(Property.SITUATION_TYPE), "situationType not set");
        return situationType;
    }
    
    /**
     * Initializes the optional value {@link SituationMention#getSituationKind() situationKind} to situationKind.
     * @param situationKind The value for situationKind
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder setSituationKind(String situationKind) {
        this.situationKind = Preconditions.checkNotNull(situationKind);
        return (SituationMention.Builder) this;
    }

    /**
     * Initializes the optional value {@link SituationMention#getSituationKind() situationKind} to situationKind.
     * @param situationKind The value for situationKind
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder setSituationKind(Optional<? extends String> situationKind) {
        // An empty Optional clears situationKind.
        return situationKind.isPresent() ? setSituationKind(situationKind.get()) : clearSituationKind();
    }

    /**
     * Initializes the optional value {@link SituationMention#getSituationKind() situationKind} to situationKind.
     * @param situationKind The value for situationKind, may be nullable
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder setNullableSituationKind(@Nullable String situationKind) {
        // Null clears situationKind.
        return situationKind != null ? setSituationKind(situationKind) : clearSituationKind();
    }

    /**
     * Initializes the optional value {@link SituationMention#getSituationKind() situationKind} to situationKind by mapping the given operator onto the current attribute value.
     * @param operator operator to be mapped onto optional attribute
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder mapSituationKind(UnaryOperator<String> operator) {
        // The operator runs only on a present situationKind. A null result clears it.
        return setSituationKind(getSituationKind().map(operator));
    }

    /**
     * Clears the value of {@link SituationMention#getSituationKind() situationKind}.
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder clearSituationKind() {
        situationKind = null;
        return (SituationMention.Builder) this;
    }

    /**
     * @return The value of the {@code situationKind} attribute
     */
    public Optional<String> getSituationKind() {
        return Optional.ofNullable(situationKind);
    }
    /**
     * Applies the consumer to the collection of {@link SituationMention#getArguments() arguments}.
     * @param consumer consumer mutating a collection
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder mutateArguments(Consumer<? super List<Argument>> consumer) {
        // The consumer gets the live list. Elements it adds skip the null check of addArguments,
        // and build then fails with NullPointerException from ImmutableList.copyOf on any null.
        consumer.accept(arguments);
        return (SituationMention.Builder) this;
    }
    
    /**
     * Clears {@link SituationMention#getArguments() arguments}.
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder clearArguments() {
        arguments.clear();
        return (SituationMention.Builder) this;
    }

    /**
     * @return An unmodifiable view of the {@code arguments} attribute
     */
    public List<Argument> getArguments() {
        // A read-only view, not a copy, so it shows later changes made through the builder.
        return Collections.unmodifiableList(arguments);
    }
    /**
     * Applies the consumer to the collection of {@link SituationMention#getMentionIDs() mentionIDs}.
     * @param consumer consumer mutating a collection
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder mutateMentionIDs(Consumer<? super Set<UUID>> consumer) {
        // The consumer gets the live set. Nulls added here skip the check in addMentionIDs and
        // make build throw NullPointerException.
        consumer.accept(mentionIDs);
        return (SituationMention.Builder) this;
    }
    
    /**
     * Removes instance of the given value from {@link SituationMention#getMentionIDs() mentionIDs}.
     * @param element The value that should be removed
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder removeMentionIDs(UUID element) {
        // Removing an ID that is not present does nothing. A null argument throws
        // NullPointerException.
        mentionIDs.remove(Preconditions.checkNotNull(element));
        return (SituationMention.Builder) this;
    }
    
    /**
     * Clears {@link SituationMention#getMentionIDs() mentionIDs}.
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder clearMentionIDs() {
        mentionIDs.clear();
        return (SituationMention.Builder) this;
    }

    /**
     * @return An unmodifiable view of the {@code mentionIDs} attribute
     */
    public Set<UUID> getMentionIDs() {
        // A read-only view that shows later changes. Iteration follows insertion order.
        return Collections.unmodifiableSet(mentionIDs);
    }
    /**
     * Applies the consumer to the collection of {@link SituationMention#getJustifications() justifications}.
     * @param consumer consumer mutating a collection
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder mutateJustifications(Consumer<? super List<Justification>> consumer) {
        // The consumer gets the live list. A null added here makes build throw
        // NullPointerException.
        consumer.accept(justifications);
        return (SituationMention.Builder) this;
    }
    
    /**
     * Clears {@link SituationMention#getJustifications() justifications}.
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder clearJustifications() {
        justifications.clear();
        return (SituationMention.Builder) this;
    }

    /**
     * @return An unmodifiable view of the {@code justifications} attribute
     */
    public List<Justification> getJustifications() {
        // A read-only view that shows later changes made through the builder.
        return Collections.unmodifiableList(justifications);
    }
    
    /**
     * Copies the attributes of a {@code SituationMention} instance to the current builder.
     * Single-valued attributes are replaced; collection elements are added to the existing ones.
     * @param value instance of SituationMention to copy attributes from
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder mergeFrom(SituationMention value) {
        // Optional attributes absent in the value clear this builder's values rather than keeping
        // them, because setPolarity(Optional.empty()) calls clearPolarity. Merging the same value
        // twice appends its arguments and justifications twice, but mentionIDs is a set and keeps
        // one copy of each ID. If the value was built by buildPartial with a required attribute
        // unset, its getter throws UnsupportedOperationException here.
        setUUID(value.getUUID());
        setPolarity(value.getPolarity());
        setIntensity(value.getIntensity());
        setConfidence(value.getConfidence());
        setTokenGrouping(value.getTokenGrouping());
        setSituationType(value.getSituationType());
        setSituationKind(value.getSituationKind());
        addAllArguments(value.getArguments());
        addAllMentionIDs(value.getMentionIDs());
        addAllJustifications(value.getJustifications());
        return (SituationMention.Builder) this;
    }
    
    /**
     * Copies the attributes of another builder to the current builder.
     * Required attributes are copied only if set in the template; collection elements are added.
     * @param template builder to copy attributes from
     * @return {@code this} builder for use in a chained invocation
     * @see #mergeFrom(SituationMention)
     */
    public SituationMention.Builder mergeFrom(SituationMention.Builder template) {
        // The template is read through its private fields and flags because its getters throw
        // IllegalStateException for an unset required attribute. A required attribute unset in the
        // template leaves this builder's value as it was, while an optional one absent in the
        // template clears the value here, since setPolarity and the like clear on an empty
        // Optional.
        EnumSet<Property> _templateUnset = ((SituationMention_Builder) template)._unsetProperties;
        if (!_templateUnset.contains(Property.UUID)) {
            setUUID(template.getUUID());
        }
        setPolarity(template.getPolarity());
        setIntensity(template.getIntensity());
        setConfidence(template.getConfidence());
        setTokenGrouping(template.getTokenGrouping());
        if (!_templateUnset.contains(Property.SITUATION_TYPE)) {
            setSituationType(template.getSituationType());
        }
        setSituationKind(template.getSituationKind());
        // Fields are read directly, which skips the read-only wrapper the getters add. The
        // elements are appended after this builder's own.
        addAllArguments(((SituationMention_Builder) template).arguments);
        addAllMentionIDs(((SituationMention_Builder) template).mentionIDs);
        addAllJustifications(((SituationMention_Builder) template).justifications);
        return (SituationMention.Builder) this;
    }
    
    /**
     * Resets builder to the state of a newly created {@code SituationMention.Builder}.
     * @return {@code this} builder for use in a chained invocation
     */
    public SituationMention.Builder clear() {
        // Field values come from a freshly constructed builder, so whatever state a new
        // SituationMention.Builder starts in is the state this one returns to, not just null.
        SituationMention_Builder _template = new SituationMention.Builder();
        UUID = _template.UUID;
        polarity = _template.polarity;
        intensity = _template.intensity;
        confidence = _template.confidence;
        tokenGrouping = _template.tokenGrouping;
        situationType = _template.situationType;
        situationKind = _template.situationKind;
        arguments.clear();
        mentionIDs.clear();
        justifications.clear();
        // _unsetProperties is final, so its flags are replaced in place. After this, UUID and
        // situationType count as unset again and build fails until both are set.
        _unsetProperties.clear();
        _unsetProperties.addAll(_template._unsetProperties);
        return (SituationMention.Builder) this;
    }
    
    /**
     * Builds an instance of {@link SituationMention SituationMention}.
     * @return An immutable instance of SituationMention
     * @throws IllegalStateException if any required attributes are missing
     */
    public SituationMention build() {
        // Fails with the names from Property.toString. With neither required attribute set, the
        // message is "Not set: [UUID, situationType]".
        Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
        return new Value(this);
    }

    /**
     * Builds an instance even if required attributes are missing;
     * accessing an unset required attribute throws {@link UnsupportedOperationException}.
     */
    @VisibleForTesting()
    public SituationMention buildPartial() {
        // No required attribute is checked here. The result throws UnsupportedOperationException
        // only when an unset required getter is called.
        return new Partial(this);
    }

    /**
     * Built value. Collections are copied into Guava immutable collections, so later changes to
     * the builder do not reach it. Single-valued attributes are shared by reference.
     */
    private static final class Value extends SituationMention {
        private final UUID UUID;
        private final String polarity;
        private final Double intensity;
        private final Confidence confidence;
        private final FlatTokenGrouping tokenGrouping;
        private final String situationType;
        private final String situationKind;
        private final List<Argument> arguments;
        private final Set<UUID> mentionIDs;
        private final List<Justification> justifications;

        private Value(SituationMention_Builder builder) {
            this.UUID = builder.UUID;
            this.polarity = builder.polarity;
            this.intensity = builder.intensity;
            this.confidence = builder.confidence;
            this.tokenGrouping = builder.tokenGrouping;
            this.situationType = builder.situationType;
            this.situationKind = builder.situationKind;
            // copyOf rejects null elements with NullPointerException, which catches nulls added
            // through the mutate methods.
            this.arguments = ImmutableList.copyOf(builder.arguments);
            this.mentionIDs = ImmutableSet.copyOf(builder.mentionIDs);
            this.justifications = ImmutableList.copyOf(builder.justifications);
        }

        /**
         * @return The value of the {@code UUID} attribute
         */
        @Override
        public UUID getUUID() {
            return UUID;
        }
        /**
         * @return The value of the {@code polarity} attribute
         */
        @Override
        public Optional<String> getPolarity() {
            return Optional.ofNullable(polarity);
        }
        /**
         * @return The value of the {@code intensity} attribute
         */
        @Override
        public Optional<Double> getIntensity() {
            return Optional.ofNullable(intensity);
        }
        /**
         * @return The value of the {@code confidence} attribute
         */
        @Override
        public Optional<Confidence> getConfidence() {
            return Optional.ofNullable(confidence);
        }
        /**
         * @return The value of the {@code tokenGrouping} attribute
         */
        @Override
        public Optional<FlatTokenGrouping> getTokenGrouping() {
            return Optional.ofNullable(tokenGrouping);
        }
        /**
         * @return The value of the {@code situationType} attribute
         */
        @Override
        public String getSituationType() {
            return situationType;
        }
        /**
         * @return The value of the {@code situationKind} attribute
         */
        @Override
        public Optional<String> getSituationKind() {
            return Optional.ofNullable(situationKind);
        }
        /**
         * @return The value of the {@code arguments} attribute
         */
        @Override
        public List<Argument> getArguments() {
            return arguments;
        }
        /**
         * @return The value of the {@code mentionIDs} attribute
         */
        @Override
        public Set<UUID> getMentionIDs() {
            return mentionIDs;
        }
        /**
         * @return The value of the {@code justifications} attribute
         */
        @Override
        public List<Justification> getJustifications() {
            return justifications;
        }

        /**
         * This instance is equal to all other built values that have equal attribute values.
         * @return {@code true} if {@code this} is equal to {@code another} instance
         */
        @Override
        public boolean equals(Object another) {
            if (this == another) return true;
            // Only another Value can be equal. A Partial with the same attributes never equals a
            // Value, and neither does any other SituationMention subclass.
            return another instanceof Value
                && equalTo((Value) another);
        }

        private boolean equalTo(Value another) {
            return Objects.equals(UUID, another.UUID)
                && Objects.equals(polarity, another.polarity)
                && Objects.equals(intensity, another.intensity)
                && Objects.equals(confidence, another.confidence)
                && Objects.equals(tokenGrouping, another.tokenGrouping)
                && Objects.equals(situationType, another.situationType)
                && Objects.equals(situationKind, another.situationKind)
                && Objects.equals(arguments, another.arguments)
                && Objects.equals(mentionIDs, another.mentionIDs)
                && Objects.equals(justifications, another.justifications);
        }

        /**
         * Computes a hash code from attributes: {@code UUID}, {@code polarity}, {@code intensity}, {@code confidence}, {@code tokenGrouping}, {@code situationType}, {@code situationKind}, {@code arguments}, {@code mentionIDs}, {@code justifications}.
         * @return hashCode value
         */
        @Override
        public int hashCode() {
            // Uses the same fields as equalTo, so equal values hash alike.
            return Objects.hash(UUID, polarity, intensity, confidence, tokenGrouping, situationType, situationKind, arguments, mentionIDs, justifications);
        }

        /**
         * Prints the immutable value {@code SituationMention} with attribute values.
         * @return A string representation of the value
         */
        @Override
        public String toString() {
            // Required attributes and collections are always printed. Optional ones are printed
            // only when present, because the null entries are dropped by COMMA_JOINER.
            return "SituationMention{" + COMMA_JOINER.join(
                "UUID=" + UUID,
                polarity != null ? "polarity=" + polarity : null,
                intensity != null ? "intensity=" + intensity : null,
                confidence != null ? "confidence=" + confidence : null,
                tokenGrouping != null ? "tokenGrouping=" + tokenGrouping : null,
                "situationType=" + situationType,
                situationKind != null ? "situationKind=" + situationKind : null,
                "arguments=" + arguments,
                "mentionIDs=" + mentionIDs,
                "justifications=" + justifications) + "}";
        }
    }
    
    /**
     * Snapshot that may lack required attributes. It keeps its own copy of the unset flags.
     */
    private static final class Partial extends SituationMention {
        private final UUID UUID;
        private final String polarity;
        private final Double intensity;
        private final Confidence confidence;
        private final FlatTokenGrouping tokenGrouping;
        private final String situationType;
        private final String situationKind;
        private final List<Argument> arguments;
        private final Set<UUID> mentionIDs;
        private final List<Justification> justifications;
        private final EnumSet<Property> _unsetProperties;

        Partial(SituationMention_Builder builder) {
            this.UUID = builder.UUID;
            this.polarity = builder.polarity;
            this.intensity = builder.intensity;
            this.confidence = builder.confidence;
            this.tokenGrouping = builder.tokenGrouping;
            this.situationType = builder.situationType;
            this.situationKind = builder.situationKind;
            // Same copies as in Value, so a partial instance is also cut off from later builder
            // changes.
            this.arguments = ImmutableList.copyOf(builder.arguments);
            this.mentionIDs = ImmutableSet.copyOf(builder.mentionIDs);
            this.justifications = ImmutableList.copyOf(builder.justifications);
            // Cloned so that later setUUID or setSituationType calls on the builder do not change
            // which getters of this instance throw.
            this._unsetProperties = builder._unsetProperties.clone();
        }

        /**
         * @return The value of the {@code UUID} attribute
         */
        @Override
        public UUID getUUID() {
            // Throws instead of returning null so an unset required attribute cannot be mistaken
            // for a value.
            if (_unsetProperties.contains(Property.UUID)) {
                throw new UnsupportedOperationException("UUID not set");
            }
            return UUID;
        }
        /**
         * @return The value of the {@code polarity} attribute
         */
        @Override
        public Optional<String> getPolarity() {
            return Optional.ofNullable(polarity);
        }
        /**
         * @return The value of the {@code intensity} attribute
         */
        @Override
        public Optional<Double> getIntensity() {
            return Optional.ofNullable(intensity);
        }
        /**
         * @return The value of the {@code confidence} attribute
         */
        @Override
        public Optional<Confidence> getConfidence() {
            return Optional.ofNullable(confidence);
        }
        /**
         * @return The value of the {@code tokenGrouping} attribute
         */
        @Override
        public Optional<FlatTokenGrouping> getTokenGrouping() {
            return Optional.ofNullable(tokenGrouping);
        }
        /**
         * @return The value of the {@code situationType} attribute
         */
        @Override
        public String getSituationType() {
            // Throws instead of returning the unset null.
            if (_unsetProperties.contains(Property.SITUATION_TYPE)) {
                throw new UnsupportedOperationException("situationType not set");
            }
            return situationType;
        }
        /**
         * @return The value of the {@code situationKind} attribute
         */
        @Override
        public Optional<String> getSituationKind() {
            return Optional.ofNullable(situationKind);
        }
        /**
         * @return The value of the {@code arguments} attribute
         */
        @Override
        public List<Argument> getArguments() {
            return arguments;
        }
        /**
         * @return The value of the {@code mentionIDs} attribute
         */
        @Override
        public Set<UUID> getMentionIDs() {
            return mentionIDs;
        }
        /**
         * @return The value of the {@code justifications} attribute
         */
        @Override
        public List<Justification> getJustifications() {
            return justifications;
        }

        /**
         * This instance is equal to all other partial values that have equal attribute values and unset properties.
         * @return {@code true} if {@code this} is equal to {@code another} instance
         */
        @Override
        public boolean equals(Object another) {
            if (this == another) return true;
            return another instanceof Partial
                && equalTo((Partial) another);
        }

        /**
         * The unset flags take part in equality as well as the attribute values.
         */
        private boolean equalTo(Partial another) {
            return Objects.equals(UUID, another.UUID)
                && Objects.equals(polarity, another.polarity)
                && Objects.equals(intensity, another.intensity)
                && Objects.equals(confidence, another.confidence)
                && Objects.equals(tokenGrouping, another.tokenGrouping)
                && Objects.equals(situationType, another.situationType)
                && Objects.equals(situationKind, another.situationKind)
                && Objects.equals(arguments, another.arguments)
                && Objects.equals(mentionIDs, another.mentionIDs)
                && Objects.equals(justifications, another.justifications)
                && Objects.equals(_unsetProperties, another._unsetProperties);
        }

        /**
         * Computes a hash code from attributes: {@code UUID}, {@code polarity}, {@code intensity}, {@code confidence}, {@code tokenGrouping}, {@code situationType}, {@code situationKind}, {@code arguments}, {@code mentionIDs}, {@code justifications}, {@code _unsetProperties}.
         * @return hashCode value
         */
        @Override
        public int hashCode() {
            // Includes _unsetProperties to stay consistent with equalTo.
            return Objects.hash(UUID, polarity, intensity, confidence, tokenGrouping, situationType, situationKind, arguments, mentionIDs, justifications, _unsetProperties);
        }

        /**
         * Prints the immutable value {@code partial SituationMention} with attribute values.
         * @return A string representation of the value
         */
        @Override
        public String toString() {
            // Required attributes appear only when set, so an empty partial prints just the three
            // collections.
            return "partial SituationMention{" + COMMA_JOINER.join(
                !_unsetProperties.contains(Property.UUID) ? "UUID=" + UUID : null,
                polarity != null ? "polarity=" + polarity : null,
                intensity != null ? "intensity=" + intensity : null,
                confidence != null ? "confidence=" + confidence : null,
                tokenGrouping != null ? "tokenGrouping=" + tokenGrouping : null,
                !_unsetProperties.contains(Property.SITUATION_TYPE) ? "situationType=" + situationType : null,
                situationKind != null ? "situationKind=" + situationKind : null,
                "arguments=" + arguments,
                "mentionIDs=" + mentionIDs,
                "justifications=" + justifications) + "}";
        }
    }
}
