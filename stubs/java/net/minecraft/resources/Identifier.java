// Stand-in for Minecraft's Identifier: a namespace:path id.
package net.minecraft.resources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public record Identifier(String namespace, String path) {

	private static final Pattern VALID = Pattern.compile("(?:([a-z0-9_.-]+):)?([a-z0-9_./-]+)");

	/**
	 * Gives null for a null or invalid id; an id without a namespace is in minecraft.
	 */
	public static Identifier tryParse(String id) {
		Matcher m = VALID.matcher(id == null ? ":" : id);
		return m.matches() ? new Identifier(m.group(1) != null ? m.group(1) : "minecraft", m.group(2)) : null;
	}

	public String getPath() {
		return path;
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
