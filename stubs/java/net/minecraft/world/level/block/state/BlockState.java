// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {

	private final Block block;
	private final boolean solid;

	public BlockState(Block block, boolean solid) {
		this.block = block;
		this.solid = solid;
	}

	public Block getBlock() {
		return block;
	}

	public boolean isAir() {
		// Only AIR counts here; Minecraft also counts cave air and void air as air.
		return block == Blocks.AIR;
	}

	public boolean isSolid() {
		return solid;
	}
}
