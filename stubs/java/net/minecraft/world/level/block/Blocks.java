// Stand-in for Minecraft's Blocks: the blocks that the mod and the example name, and water, which
// is not solid.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Only these ten blocks exist here, each with a fixed solid flag; Minecraft registers hundreds,
 * built from block properties.
 */
public final class Blocks {

	public static final Block AIR = register("air", false);
	public static final Block STONE = register("stone", true);
	public static final Block DEEPSLATE = register("deepslate", true);
	public static final Block NETHERRACK = register("netherrack", true);
	public static final Block WATER = register("water", false);
	public static final Block DIAMOND_ORE = register("diamond_ore", true);
	public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", true);
	public static final Block EMERALD_ORE = register("emerald_ore", true);
	public static final Block DEEPSLATE_EMERALD_ORE = register("deepslate_emerald_ore", true);
	public static final Block ANCIENT_DEBRIS = register("ancient_debris", true);

	private Blocks() {
	}

	private static Block register(String path, boolean solid) {
		return BuiltInRegistries.BLOCK.register(Identifier.tryParse(path), new Block(solid));
	}
}
