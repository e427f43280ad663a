// Stand-in for Minecraft's BuiltInRegistries: the block registry alone.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {

	public static final DefaultedRegistry<Block> BLOCK = new DefaultedRegistry<>(Identifier.tryParse("air"));

	private BuiltInRegistries() {
	}
}
