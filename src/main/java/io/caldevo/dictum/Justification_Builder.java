package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

/**
* @see Justification.Builder
*/
abstract class Justification_Builder {
	
	/**
	* Returns a new builder to create a Justification whose properties are
	* initialized from the specified template. This is a shortcut for
	* <code>new Justification.Builder().mergeFrom(template)</code>.
	*/
	public static Justification.Builder from(Justification template) {
		// The cast in mergeFrom assumes Justification.Builder is the only subclass; every "return
		// (Justification.Builder) this" below relies on the same assumption.
		return new Justification.Builder().mergeFrom(template);
	}
	
	private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();
	
	private static enum Property {
		MENTION_ID("mentionId"),
		;
		
		private final String name;
		
		Property(String name) {
			this.name = name;
		}
		
		@Override
		public String toString() {
			return name;
		}
	}
	
	private FlatTokenGrouping tokenGrouping = null;
	private String justificationType = null;
	private UUID mentionId;
	/**
	 * Only the required property is tracked here. The two optional properties use null to mean
	 * "unset". A fresh builder starts with every required property unset, so build() fails until
	 * setMentionId is called.
	 */
	private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);
	
	/**
	* Sets the value to be associated with the "tokenGrouping" property of the
	* object being built, ensuring it is non-null.
	*/
	public Justification.Builder setTokenGrouping(FlatTokenGrouping tokenGrouping) {
		this.tokenGrouping = Preconditions.checkNotNull(tokenGrouping);
		return (Justification.Builder) this;
	}
	
	/**
	* Sets the "tokenGrouping" property to match the value in the {@code
	* Optional}. This is shorthand for, and essentially performs the
	* following:
	* 
	* <pre style="code">if (tokenGrouping.isPresent()) {
	*   Justification.Builder#setTokenGrouping(tokenGrouping.get());
	* } else {
	*   Justification.Builder#clearTokenGrouping();
	* }</pre>
	* 
	* @see Justification.Builder#setTokenGrouping
	*/
	public Justification.Builder setTokenGrouping(Optional<? extends FlatTokenGrouping> tokenGrouping) {
		if (tokenGrouping.isPresent()) {
			return setTokenGrouping(tokenGrouping.get());
		} else {
			return clearTokenGrouping();
		}
	}
	
	/**
	* Sets the "tokenGrouping" property to match the given value, which may
	* be {@code null}. This is shorthand for, and essentially performs the
	* following:
	* 
	* <pre style="code">if (tokenGrouping != null) {
	*   Justification.Builder#setTokenGrouping(tokenGrouping);
	* } else {
	*   Justification.Builder#clearTokenGrouping();
	* }</pre>
	* 
	* @see Justification.Builder#setTokenGrouping
	*/
	public Justification.Builder setNullableTokenGrouping(@Nullable FlatTokenGrouping tokenGrouping) {
		if (tokenGrouping != null) {
			return setTokenGrouping(tokenGrouping);
		} else {
			return clearTokenGrouping();
		}
	}
	
	/**
	* Applies the given operator to the object being built, replacing the
	* value associated with the "tokenGrouping" property with its result.
	*/
	public Justification.Builder mapTokenGrouping(UnaryOperator<FlatTokenGrouping> mapper) {
		// If the property is absent, the mapper is not called and the property stays cleared. If
		// the mapper returns null, Optional.map yields empty, so the property is cleared instead
		// of throwing.
		return setTokenGrouping(getTokenGrouping().map(mapper));
	}
	
	/**
	* Clears the value of the "tokenGrouping" property in the object being
	* built. This is a no-op if the property is not set.
	*/
	public Justification.Builder clearTokenGrouping() {
		this.tokenGrouping = null;
		return (Justification.Builder) this;
	}
	
	/**
	* Returns the "tokenGrouping" property of the object being built, or
	* an unpresent {@code Optional} if it is not yet set.
	*/
	public Optional<FlatTokenGrouping> getTokenGrouping() {
		return Optional.ofNullable(tokenGrouping);
	}
	
	/**
	* Sets the value to be associated with the "justificationType" property of the
	* object being built, ensuring it is non-null.
	*/
	public Justification.Builder setJustificationType(String justificationType) {
		this.justificationType = Preconditions.checkNotNull(justificationType);
		return (Justification.Builder) this;
	}
	
	/**
	* Sets the "justificationType" property to match the value in the {@code
	* Optional}. This is shorthand for, and essentially performs the
	* following:
	* 
	* <pre style="code">if (justificationType.isPresent()) {
	*   Justification.Builder#setJustificationType(justificationType.get());
	* } else {
	*   Justification.Builder#clearJustificationType();
	* }</pre>
	* 
	* @see Justification.Builder#setJustificationType
	*/
	public Justification.Builder setJustificationType(Optional<? extends String> justificationType) {
		if (justificationType.isPresent()) {
			return setJustificationType(justificationType.get());
		} else {
			return clearJustificationType();
		}
	}
	
	/**
	* Sets the "justificationType" property to match the given value, which may
	* be {@code null}. This is shorthand for, and essentially performs the
	* following:
	* 
	* <pre style="code">if (justificationType != null) {
	*   Justification.Builder#setJustificationType(justificationType);
	* } else {
	*   Justification.Builder#clearJustificationType();
	* }</pre>
	* 
	* @see Justification.Builder#setJustificationType
	*/
	public Justification.Builder setNullableJustificationType(@Nullable String justificationType) {
		if (justificationType != null) {
			return setJustificationType(justificationType);
		} else {
			return clearJustificationType();
		}
	}
	
	/**
	* Applies the given operator to the object being built, replacing the
	* value associated with the "justificationType" property with its result.
	*/
	public Justification.Builder mapJustificationType(UnaryOperator<String> mapper) {
		// The rules in mapTokenGrouping apply here too: absent stays absent, and a null result
		// clears the property.
		return setJustificationType(getJustificationType().map(mapper));
	}
	
	/**
	* Clears the value of the "justificationType" property in the object being
	* built. This is a no-op if the property is not set.
	*/
	public Justification.Builder clearJustificationType() {
		this.justificationType = null;
		return (Justification.Builder) this;
	}
	
	/**
	* Returns the "justificationType" property of the object being built, or
	* an unpresent {@code Optional} if it is not yet set.
	*/
	public Optional<String> getJustificationType() {
		return Optional.ofNullable(justificationType);
	}
	
	/**
	* Sets the value to be associated with the "mentionId" property of the
	* object being built, ensuring it is non-null.
	*/
	public Justification.Builder setMentionId(UUID mentionId) {
		this.mentionId = Preconditions.checkNotNull(mentionId);
		_unsetProperties.remove(Property.MENTION_ID);
		return (Justification.Builder) this;
	}
	
	/**
	* Applies the given operator to the object being built, replacing the
	* value associated with the "mentionId" property with its result.
	*/
	public Justification.Builder mapMentionId(UnaryOperator<UUID> mapper) {
		Preconditions.checkNotNull(mapper);
		// getMentionId throws IllegalStateException if mentionId is unset. A null result from the
		// mapper is rejected by setMentionId.
		return setMentionId(mapper.apply(getMentionId()));
	}
	
	/**
	* Returns the "mentionId" property of the object being built, or throws
	* {@link IllegalStateException} if it is not yet set.
	*/
	public UUID getMentionId() {
		Preconditions.checkState(!_unsetProperties.contains(Property.MENTION_ID), "mentionId not set");
		return mentionId;
	}
	
	/**
	* Updates the builder's properties to match the values of the given
	* template. Any optional property unset in the given template will be
	* unset in the current builder.
	*/
	public Justification.Builder mergeFrom(Justification template) {
		// Optional properties are copied including their absence: an empty Optional clears the
		// builder's value. A Partial template with no mentionId makes getMentionId throw
		// UnsupportedOperationException here, after the optional properties have already been
		// overwritten.
		setTokenGrouping(template.getTokenGrouping());
		setJustificationType(template.getJustificationType());
		setMentionId(template.getMentionId());
		return (Justification.Builder) this;
	}
	
	/**
	* Updates the builder's properties to match the values of the given
	* template. An unset required property in the given template will NOT
	* cause the corresponding property in the builder to be unset.
	* 
	* @see #mergeFrom(Justification)
	*/
	public Justification.Builder mergeFrom(Justification.Builder template) {
		// Unlike mergeFrom(Justification), an unset mentionId on the template is skipped instead
		// of throwing. Empty optional properties on the template still clear this builder's
		// values.
		final EnumSet<Property> _templateUnset = ((Justification_Builder) template)._unsetProperties;
		setTokenGrouping(template.getTokenGrouping());
		setJustificationType(template.getJustificationType());
		if (!_templateUnset.contains(Property.MENTION_ID)) {
			setMentionId(template.getMentionId());
		}
		return (Justification.Builder) this;
	}
	
	/**
	* Resets the builder to an empty state, equivalent to a new builder.
	*/
	public Justification.Builder clear() {
		// Defaults are read from a fresh builder, so clear() stays in step with the field
		// initializers without repeating them.
		final Justification_Builder _template = new Justification.Builder();
		this.tokenGrouping = _template.tokenGrouping;
		this.justificationType = _template.justificationType;
		this.mentionId = _template.mentionId;
		// The set is refilled in place because the field is final.
		_unsetProperties.clear();
		_unsetProperties.addAll(_template._unsetProperties);
		return (Justification.Builder) this;
	}
	
	/**
	* Returns a newly-created {@link Justification} based on the contents of the {@code Justification.Builder}.
	* 
	* @throws IllegalStateException if any required properties
	* are not set on the builder. To allow building from incomplete
	* builders, use {@link #buildPartial}.
	*/
	public Justification build() {
		// With mentionId unset, the message reads "Not set: [mentionId]", using Property.toString.
		Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
		return new Value(this);
	}
	
	/**
	* Returns a newly-created partial {@link Justification} for use in unit tests. State checking will not
	* be performed. Unset properties will throw {@link UnsupportedOperationException}
	* when accessed from the built object via the default getter method.
	* 
	* <p>This method is intended for use only in tests. Normal, non-test code
	* should never call this method, even if a partial object is needed.
	*/
	@VisibleForTesting
	public Justification buildPartial() {
		return new Partial(this);
	}
	
	private static final class Value extends Justification {
		private final FlatTokenGrouping tokenGrouping;
		private final String justificationType;
		private final UUID mentionId;
		
		private Value(Justification_Builder builder) {
			this.tokenGrouping = builder.tokenGrouping;
			this.justificationType = builder.justificationType;
			this.mentionId = builder.mentionId;
		}
		
		@Override
		public Optional<FlatTokenGrouping> getTokenGrouping() {
			return Optional.ofNullable(tokenGrouping);
		}
		
		@Override
		public Optional<String> getJustificationType() {
			return Optional.ofNullable(justificationType);
		}
		
		@Override
		public UUID getMentionId() {
			return mentionId;
		}
		
		@Override
		public boolean equals(Object obj) {
			// A Value never equals a Partial, even when every field matches.
			if (!(obj instanceof Value)) {
				return false;
			}
			
			Value other = (Value) obj;
			return Objects.equals(this.tokenGrouping, other.tokenGrouping)
					 && Objects.equals(this.justificationType, other.justificationType)
					 && Objects.equals(this.mentionId, other.mentionId);
		}
		
		@Override
		public int hashCode() {
			return Objects.hash(tokenGrouping, justificationType, mentionId);
		}
		
		@Override
		public String toString() {
			// skipNulls drops absent optional properties. With both absent, this gives
			// "Justification{mentionId=<uuid>}".
			return "Justification"
					+ "{"
					+ COMMA_JOINER.join(
					tokenGrouping != null ? "tokenGrouping=" + tokenGrouping : null,
					justificationType != null ? "justificationType=" + justificationType : null,
					"mentionId=" + mentionId)
					+ "}";
		}
	}
	
	private static final class Partial extends Justification {
		private final FlatTokenGrouping tokenGrouping;
		private final String justificationType;
		private final UUID mentionId;
		private final EnumSet<Property> _unsetProperties;
		
		Partial(Justification_Builder builder) {
			this.tokenGrouping = builder.tokenGrouping;
			this.justificationType = builder.justificationType;
			this.mentionId = builder.mentionId;
			// The set is cloned so that later changes to the builder do not alter this object's
			// equality or getters.
			this._unsetProperties = builder._unsetProperties.clone();
		}
		
		@Override
		public Optional<FlatTokenGrouping> getTokenGrouping() {
			return Optional.ofNullable(tokenGrouping);
		}
		
		@Override
		public Optional<String> getJustificationType() {
			return Optional.ofNullable(justificationType);
		}
		
		@Override
		public UUID getMentionId() {
			if (_unsetProperties.contains(Property.MENTION_ID)) {
				throw new UnsupportedOperationException("mentionId not set");
			}
			return mentionId;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof Partial)) {
				return false;
			}
			
			Partial other = (Partial) obj;
			// The unset set is part of equality. Two partials with the same field values but
			// different unset properties are not equal.
			return Objects.equals(this.tokenGrouping, other.tokenGrouping)
					 && Objects.equals(this.justificationType, other.justificationType)
					 && Objects.equals(this.mentionId, other.mentionId)
					 && Objects.equals(this._unsetProperties, other._unsetProperties);
		}
		
		@Override
		public int hashCode() {
			return Objects.hash(tokenGrouping, justificationType, mentionId, _unsetProperties);
		}
		
		@Override
		public String toString() {
			return "partial Justification"
					+ "{"
					+ COMMA_JOINER.join(
					tokenGrouping != null ? "tokenGrouping=" + tokenGrouping : null,
					justificationType != null ? "justificationType=" + justificationType : null,
					!_unsetProperties.contains(Property.MENTION_ID) ? "mentionId=" + mentionId : null)
					+ "}";
		}
	}
}
