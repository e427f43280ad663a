// Stand-in for Minecraft's DefaultedRegistry: ids to values and back, with a default for unknown ids.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class DefaultedRegistry<T> {

	private final Identifier defaultKey;
	private final Map<Identifier, T> byKey = new HashMap<>();
	private final Map<T, Identifier> keys = new IdentityHashMap<>();

	public DefaultedRegistry(Identifier defaultKey) {
		this.defaultKey = defaultKey;
	}

	public <V extends T> V register(Identifier key, V value) {
		byKey.put(key, value);
		keys.put(value, key);
		return value;
	}

	public Identifier getKey(T value) {
		return keys.getOrDefault(value, defaultKey);
	}

	/**
	 * Gives the default value for a null or unknown id.
	 */
	public T getValue(Identifier key) {
		T value = key == null ? null : byKey.get(key);
		return value != null ? value : byKey.get(defaultKey);
	}
}
