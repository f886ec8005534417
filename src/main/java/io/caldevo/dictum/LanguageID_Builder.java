package io.caldevo.dictum;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import io.caldevo.dictum.primitives.Confidence;
import io.caldevo.dictum.primitives.IntGreaterThanZero;
import io.caldevo.dictum.primitives.NonEmptyNonWhitespaceString;
import io.caldevo.dictum.primitives.UnixTimestamp;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

/**
* @see LanguageID.Builder
*/
abstract class LanguageID_Builder {
	
	/**
	* Returns a new builder to create a LanguageID whose properties are
	* initialized from the specified template. This is a shortcut for
	* <code>new LanguageID.Builder().mergeFrom(template)</code>.
	*/
	public static LanguageID.Builder from(LanguageID template) {
		return new LanguageID.Builder().mergeFrom(template);
	}
	
	private static final Joiner COMMA_JOINER = Joiner.on(", ").skipNulls();
	
	private static enum Property {
		UUID("UUID"),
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
	
	/**
	 * UUID is the only property tracked in _unsetProperties. tool, kBest and timestamp are held as
	 * nested builders, and the map starts empty.
	 */
	private UUID uuid;
	/**
	 * The nested builders are final and only mutated in place, because getToolBuilder and the
	 * other getters hand out live references. Replacing them would leave callers editing a
	 * detached builder.
	 */
	private final NonEmptyNonWhitespaceString.Builder tool = new NonEmptyNonWhitespaceString.Builder();
	private final IntGreaterThanZero.Builder kBest = new IntGreaterThanZero.Builder();
	private final UnixTimestamp.Builder timestamp = new UnixTimestamp.Builder();
	private final LinkedHashMap<String, Confidence> languageToProbMap = new LinkedHashMap<String, Confidence>();
	private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);
	
	/**
	* Sets the value to be associated with the "UUID" property of the
	* object being built, ensuring it is non-null.
	*/
	public LanguageID.Builder setUUID(UUID uuid) {
		this.uuid = Preconditions.checkNotNull(uuid);
		_unsetProperties.remove(Property.UUID);
		return (LanguageID.Builder) this;
	}
	
	/**
	* Applies the given operator to the object being built, replacing the
	* value associated with the "UUID" property with its result.
	*/
	public LanguageID.Builder mapUUID(UnaryOperator<UUID> mapper) {
		Preconditions.checkNotNull(mapper);
		return setUUID(mapper.apply(getUUID()));
	}
	
	/**
	* Returns the "UUID" property of the object being built, or throws
	* {@link IllegalStateException} if it is not yet set.
	*/
	public UUID getUUID() {
		Preconditions.checkState(!_unsetProperties.contains(Property.UUID), "UUID not set");
		return uuid;
	}
	
	/**
	* Sets the "tool" property to match the provided object by clearing
	* the nested builder and copying all values from the given object into it.
	*/
	public LanguageID.Builder setTool(NonEmptyNonWhitespaceString tool) {
		// The nested builder is cleared before merging so no value from an earlier set survives.
		// mergeFrom(LanguageID) does not clear, so it can leave such values behind.
		this.tool.clear();
		this.tool.mergeFrom(Preconditions.checkNotNull(tool));
		return (LanguageID.Builder) this;
	}
	
	/**
	* Sets the "tool" property to match the result of building the
	* provided builder.
	*/
	public LanguageID.Builder setTool(NonEmptyNonWhitespaceString.Builder builder) {
		// The given builder is built and its values copied, so later changes to it do not reach
		// this builder.
		return setTool(builder.build());
	}
	
	/**
	* Mutates the object by the given {@code Consumer}. This is equivalent
	* to calling {@code consumer.accept(builder.getToolBuilder())},
	* except that it returns {@code this} for method chaining.
	*/
	public LanguageID.Builder mutateTool(Consumer<NonEmptyNonWhitespaceString.Builder> consumer) {
		consumer.accept(tool);
		return (LanguageID.Builder) this;
	}
	
	/**
	* Returns the live builder of the value associated with the "tool" property
	* of the object being built.
	*/
	public NonEmptyNonWhitespaceString.Builder getToolBuilder() {
		return tool;
	}
	
	/**
	* Sets the "KBest" property to match the provided object by clearing
	* the nested builder and copying all values from the given object into it.
	*/
	public LanguageID.Builder setKBest(IntGreaterThanZero kBest) {
		this.kBest.clear();
		this.kBest.mergeFrom(Preconditions.checkNotNull(kBest));
		return (LanguageID.Builder) this;
	}
	
	/**
	* Sets the "KBest" property to match the result of building the
	* provided builder.
	*/
	public LanguageID.Builder setKBest(IntGreaterThanZero.Builder builder) {
		return setKBest(builder.build());
	}
	
	/**
	* Mutates the object by the given {@code Consumer}. This is equivalent
	* to calling {@code consumer.accept(builder.getKBestBuilder())},
	* except that it returns {@code this} for method chaining.
	*/
	public LanguageID.Builder mutateKBest(Consumer<IntGreaterThanZero.Builder> consumer) {
		consumer.accept(kBest);
		return (LanguageID.Builder) this;
	}
	
	/**
	* Returns the live builder of the value associated with the "KBest" property
	* of the object being built.
	*/
	public IntGreaterThanZero.Builder getKBestBuilder() {
		return kBest;
	}
	
	/**
	* Sets the "timestamp" property to match the provided object by clearing
	* the nested builder and copying all values from the given object into it.
	*/
	public LanguageID.Builder setTimestamp(UnixTimestamp timestamp) {
		this.timestamp.clear();
		this.timestamp.mergeFrom(Preconditions.checkNotNull(timestamp));
		return (LanguageID.Builder) this;
	}
	
	/**
	* Sets the "timestamp" property to match the result of building the
	* provided builder.
	*/
	public LanguageID.Builder setTimestamp(UnixTimestamp.Builder builder) {
		return setTimestamp(builder.build());
	}
	
	/**
	* Mutates the object by the given {@code Consumer}. This is equivalent
	* to calling {@code consumer.accept(builder.getTimestampBuilder())},
	* except that it returns {@code this} for method chaining.
	*/
	public LanguageID.Builder mutateTimestamp(Consumer<UnixTimestamp.Builder> consumer) {
		consumer.accept(timestamp);
		return (LanguageID.Builder) this;
	}
	
	/**
	* Returns the live builder of the value associated with the "timestamp" property
	* of the object being built.
	*/
	public UnixTimestamp.Builder getTimestampBuilder() {
		return timestamp;
	}
	
	/**
	* Sets the value to be associated with given key in the "languageToProbMap"
	* map of the object being built, ensuring both the key and value are non-null.
	* Any existing value will be overwritten.
	*/
	public LanguageID.Builder putLanguageToProbMap(String key, Confidence value) {
		Preconditions.checkNotNull(key);
		Preconditions.checkNotNull(value);
		languageToProbMap.put(key, value);
		return (LanguageID.Builder) this;
	}
	
	/**
	* Sets all key-value entries from the given map into the "languageToProbMap"
	* map of the object being built, ensuring all keys and values are non-null.
	* Any existing values will be overwritten.
	*/
	public LanguageID.Builder putAllLanguageToProbMap(Map<? extends String, ? extends Confidence> map) {
		// Entries are added one at a time. If a null key or value appears midway, the entries
		// before it have already been stored.
		for (Map.Entry<? extends String, ? extends Confidence> entry : map.entrySet()) {
			putLanguageToProbMap(entry.getKey(), entry.getValue());
		}
		return (LanguageID.Builder) this;
	}
	
	/**
	* Ensures that an entry with the given key does <i>not</i>
	* exist in the "languageToProbMap" property
	* of the object being built. If no such entry exists, this is a no-op.
	*/
	public LanguageID.Builder removeLanguageToProbMap(String key) {
		Preconditions.checkNotNull(key);
		languageToProbMap.remove(key);
		return (LanguageID.Builder) this;
	}
	
	/**
	* Calls the given {@code Consumer} with the live mutable map of
	* the "languageToProbMap" property of the object being built. Any changes
	* made to the map are performed immediately on the builder.
	*/
	public LanguageID.Builder mutateLanguageToProbMap(Consumer<? super Map<String, Confidence>> consumer) {
		// Writes through the view go via putLanguageToProbMap, so nulls are rejected just as in a
		// direct put. Removals and clear go straight to the backing map.
		consumer.accept(new CheckedMap<String, Confidence>(languageToProbMap, this::putLanguageToProbMap));
		return (LanguageID.Builder) this;
	}
	
	/**
	* Removes all entries from the map value associated with the "languageToProbMap"
	* property of the object being built.
	*/
	public LanguageID.Builder clearLanguageToProbMap() {
		languageToProbMap.clear();
		return (LanguageID.Builder) this;
	}
	
	/**
	* Returns a read-only view of the "languageToProbMap" map of the object
	* being built. Any changes to the underlying property <i>will</i> be reflected in the view.
	*/
	public Map<String, Confidence> getLanguageToProbMap() {
		// The view is read-only but live: it shows later puts and removals made on this builder.
		return Collections.unmodifiableMap(languageToProbMap);
	}
	
	/**
	* Copies the values of the given template into the builder, merging
	* nested properties and adding all map entries.
	*/
	public LanguageID.Builder mergeFrom(LanguageID template) {
		// Nested properties are merged into their builders without clearing them first, and map
		// entries are added to existing ones. Keys present in both take the template's value;
		// other existing keys are kept.
		setUUID(template.getUUID());
		tool.mergeFrom(template.getTool());
		kBest.mergeFrom(template.getKBest());
		timestamp.mergeFrom(template.getTimestamp());
		putAllLanguageToProbMap(template.getLanguageToProbMap());
		return (LanguageID.Builder) this;
	}
	
	/**
	* Updates the builder's properties to match the values of the given
	* template. An unset required property in the given template will NOT
	* cause the corresponding property in the builder to be unset.
	* 
	* @see #mergeFrom(LanguageID)
	*/
	public LanguageID.Builder mergeFrom(LanguageID.Builder template) {
		// The template's fields are read through the base class so its unset flags and raw map can
		// be accessed. An unset UUID on the template leaves this builder's UUID unchanged.
		final EnumSet<Property> _templateUnset = ((LanguageID_Builder) template)._unsetProperties;
		if (!_templateUnset.contains(Property.UUID)) {
			setUUID(template.getUUID());
		}
		tool.mergeFrom(template.getToolBuilder());
		kBest.mergeFrom(template.getKBestBuilder());
		timestamp.mergeFrom(template.getTimestampBuilder());
		putAllLanguageToProbMap(((LanguageID_Builder) template).languageToProbMap);
		return (LanguageID.Builder) this;
	}
	
	/**
	* Resets the builder to an empty state, equivalent to a new builder.
	*/
	public LanguageID.Builder clear() {
		final LanguageID_Builder _template = new LanguageID.Builder();
		this.uuid = _template.uuid;
		// Nested builders and the map are cleared in place, for the reason given on the tool
		// field. Only uuid is taken from the fresh builder.
		this.tool.clear();
		this.kBest.clear();
		this.timestamp.clear();
		this.languageToProbMap.clear();
		_unsetProperties.clear();
		_unsetProperties.addAll(_template._unsetProperties);
		return (LanguageID.Builder) this;
	}
	
	/**
	* Returns a newly-created {@link LanguageID} based on the contents of the {@code LanguageID.Builder}.
	* 
	* @throws IllegalStateException if any required properties
	* are not set on the builder. To allow building from incomplete
	* builders, use {@link #buildPartial}.
	*/
	public LanguageID build() {
		// Only UUID is checked here. A failure in a nested build surfaces from the Value
		// constructor, still inside build().
		Preconditions.checkState(_unsetProperties.isEmpty(), "Not set: %s", _unsetProperties);
		return new Value(this);
	}
	
	/**
	* Returns a newly-created partial {@link LanguageID} for use in unit tests. State checking will not
	* be performed. Unset properties will throw {@link UnsupportedOperationException}
	* when accessed from the built object via the default getter method.
	* 
	* <p>This method is intended for use only in tests. Normal, non-test code
	* should never call this method, even if a partial object is needed.
	*/
	@VisibleForTesting
	public LanguageID buildPartial() {
		return new Partial(this);
	}
	
	private static final class Value extends LanguageID {
		private final UUID uuid;
		private final NonEmptyNonWhitespaceString tool;
		private final IntGreaterThanZero kBest;
		private final UnixTimestamp timestamp;
		private final Map<String, Confidence> languageToProbMap;
		
		private Value(LanguageID_Builder builder) {
			this.uuid = builder.uuid;
			this.tool = builder.tool.build();
			this.kBest = builder.kBest.build();
			this.timestamp = builder.timestamp.build();
			// copyOf takes a snapshot that keeps insertion order, so later edits to the builder do
			// not change the built value.
			this.languageToProbMap = ImmutableMap.copyOf(builder.languageToProbMap);
		}
		
		@Override
		public UUID getUUID() {
			return uuid;
		}
		
		@Override
		public NonEmptyNonWhitespaceString getTool() {
			return tool;
		}
		
		@Override
		public IntGreaterThanZero getKBest() {
			return kBest;
		}
		
		@Override
		public UnixTimestamp getTimestamp() {
			return timestamp;
		}
		
		@Override
		public Map<String, Confidence> getLanguageToProbMap() {
			return languageToProbMap;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof Value)) {
				return false;
			}
			
			Value other = (Value) obj;
			return Objects.equals(this.uuid, other.uuid)
					 && Objects.equals(this.tool, other.tool)
					 && Objects.equals(this.kBest, other.kBest)
					 && Objects.equals(this.timestamp, other.timestamp)
					 && Objects.equals(this.languageToProbMap, other.languageToProbMap);
		}
		
		@Override
		public int hashCode() {
			return Objects.hash(uuid, tool, kBest, timestamp, languageToProbMap);
		}
		
		@Override
		public String toString() {
			// Every property is always present in a Value, so no joiner is needed to skip absent
			// ones.
			return "LanguageID"
					+ "{"
					+ "UUID=" + uuid 
					+ ", tool=" + tool 
					+ ", KBest=" + kBest 
					+ ", timestamp=" + timestamp 
					+ ", languageToProbMap=" + languageToProbMap
					+ "}";
		}
	}
	
	private static final class Partial extends LanguageID {
		private final UUID uuid;
		private final NonEmptyNonWhitespaceString tool;
		private final IntGreaterThanZero kBest;
		private final UnixTimestamp timestamp;
		private final Map<String, Confidence> languageToProbMap;
		private final EnumSet<Property> _unsetProperties;
		
		Partial(LanguageID_Builder builder) {
			this.uuid = builder.uuid;
			// Nested values use buildPartial so that an incomplete nested builder does not stop a
			// partial LanguageID from being built.
			this.tool = builder.tool.buildPartial();
			this.kBest = builder.kBest.buildPartial();
			this.timestamp = builder.timestamp.buildPartial();
			this.languageToProbMap = ImmutableMap.copyOf(builder.languageToProbMap);
			this._unsetProperties = builder._unsetProperties.clone();
		}
		
		@Override
		public UUID getUUID() {
			if (_unsetProperties.contains(Property.UUID)) {
				throw new UnsupportedOperationException("UUID not set");
			}
			return uuid;
		}
		
		@Override
		public NonEmptyNonWhitespaceString getTool() {
			return tool;
		}
		
		@Override
		public IntGreaterThanZero getKBest() {
			return kBest;
		}
		
		@Override
		public UnixTimestamp getTimestamp() {
			return timestamp;
		}
		
		@Override
		public Map<String, Confidence> getLanguageToProbMap() {
			return languageToProbMap;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof Partial)) {
				return false;
			}
			
			Partial other = (Partial) obj;
			return Objects.equals(this.uuid, other.uuid)
					 && Objects.equals(this.tool, other.tool)
					 && Objects.equals(this.kBest, other.kBest)
					 && Objects.equals(this.timestamp, other.timestamp)
					 && Objects.equals(this.languageToProbMap, other.languageToProbMap)
					 && Objects.equals(this._unsetProperties, other._unsetProperties);
		}
		
		@Override
		public int hashCode() {
			return Objects.hash(uuid, tool, kBest, timestamp, languageToProbMap, _unsetProperties);
		}
		
		@Override
		public String toString() {
			return "partial LanguageID"
					+ "{"
					+ COMMA_JOINER.join(
					!_unsetProperties.contains(Property.UUID) ? "UUID=" + uuid : null,
					"tool=" + tool,
					"KBest=" + kBest,
					"timestamp=" + timestamp,
					"languageToProbMap=" + languageToProbMap)
					+ "}";
		}
	}
	
	// Map entry whose setValue is routed through the given put callback.
	private static class CheckedEntry<K, V>
			implements Map.Entry<K, V>
	{
		private final Map.Entry<K, V> entry;
		private final BiConsumer<K, V> put;
		
		CheckedEntry(Map.Entry<K, V> entry, BiConsumer<K, V> put) {
			this.entry = entry;
			this.put = put;
		}
		
		@Override
		public K getKey() {
			return entry.getKey();
		}
		
		@Override
		public V getValue() {
			return entry.getValue();
		}
		
		@Override
		public V setValue(V value) {
			Preconditions.checkNotNull(value);
			// The old value is read before put so it can be returned, as Map.Entry.setValue
			// requires.
			V oldValue = entry.getValue();
			put.accept(entry.getKey(), value);
			return oldValue;
		}
		
		@Override
		public boolean equals(Object o) {
			// Equality and hashCode delegate to the wrapped entry, so a wrapped entry compares
			// equal to any entry with the same key and value.
			return entry.equals(o);
		}
		
		@Override
		public int hashCode() {
			return entry.hashCode();
		}
	}
	
	private static class CheckedEntryIterator<K, V>
			implements Iterator<Map.Entry<K, V>>
	{
		private final Iterator<Map.Entry<K, V>> iterator;
		private final BiConsumer<K, V> put;
		
		CheckedEntryIterator(Iterator<Map.Entry<K, V>> iterator, BiConsumer<K, V> put) {
			this.iterator = iterator;
			this.put = put;
		}
		
		@Override
		public boolean hasNext() {
			return iterator.hasNext();
		}
		
		@Override
		public Map.Entry<K, V> next() {
			return new CheckedEntry<K, V>(iterator.next(), put);
		}
		
		@Override
		public void remove() {
			// Removal goes directly to the backing iterator, so removals made while iterating
			// reach the builder's map.
			iterator.remove();
		}
	}
	
	private static class CheckedEntrySet<K, V>
			extends AbstractSet<Map.Entry<K, V>>
	{
		private final Set<Map.Entry<K, V>> set;
		private final BiConsumer<K, V> put;
		
		CheckedEntrySet(Set<Map.Entry<K, V>> set, BiConsumer<K, V> put) {
			this.set = set;
			this.put = put;
		}
		
		@Override
		public int size() {
			return set.size();
		}
		
		@Override
		public Iterator<Map.Entry<K, V>> iterator() {
			// Each entry handed out is wrapped, so setValue on it is checked and routed through
			// put.
			return new CheckedEntryIterator<K, V>(set.iterator(), put);
		}
		
		@Override
		public boolean contains(Object o) {
			return set.contains(o);
		}
		
		@Override
		public boolean remove(Object o) {
			return set.remove(o);
		}
		
		@Override
		public void clear() {
			set.clear();
		}
	}
	
	// Map view whose writes are routed through the given put callback.
	private static class CheckedMap<K, V>
			extends AbstractMap<K, V>
	{
		private final Map<K, V> map;
		private final BiConsumer<K, V> put;
		
		CheckedMap(Map<K, V> map, BiConsumer<K, V> put) {
			this.map = map;
			this.put = put;
		}
		
		@Override
		public V get(Object key) {
			return map.get(key);
		}
		
		@Override
		public boolean containsKey(Object key) {
			return map.containsKey(key);
		}
		
		@Override
		public V put(K key, V value) {
			// The old value is read before the callback so that put can return it. A rejected key
			// or value leaves the map unchanged.
			V oldValue = map.get(key);
			put.accept(key, value);
			return oldValue;
		}
		
		@Override
		public V remove(Object key) {
			return map.remove(key);
		}
		
		@Override
		public void clear() {
			map.clear();
		}
		
		@Override
		public Set<Map.Entry<K, V>> entrySet() {
			return new CheckedEntrySet<K, V>(map.entrySet(), put);
		}
	}
}
