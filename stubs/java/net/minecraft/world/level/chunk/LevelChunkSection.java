// Stand-in for Minecraft's LevelChunkSection: 16x16x16 block states at local coordinates.
package net.minecraft.world.level.chunk;

import java.util.Arrays;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {

	private final BlockState[] states = new BlockState[4096];
	private int nonAirCount;

	public LevelChunkSection() {
		Arrays.fill(states, Blocks.AIR.defaultBlockState());
	}

	public BlockState getBlockState(int x, int y, int z) {
		return states[(y << 8) | (z << 4) | x];
	}

	/**
	 * Returns the state that was there.
	 */
	public BlockState setBlockState(int x, int y, int z, BlockState state) {
		int index = (y << 8) | (z << 4) | x;
		BlockState old = states[index];
		states[index] = state;
		// Only the non-air count is kept; Minecraft's section also tracks ticking blocks and
		// fluids.
		nonAirCount += (state.isAir() ? 0 : 1) - (old.isAir() ? 0 : 1);
		return old;
	}

	public boolean hasOnlyAir() {
		return nonAirCount == 0;
	}

	public LevelChunkSection copy() {
		LevelChunkSection copy = new LevelChunkSection();
		System.arraycopy(states, 0, copy.states, 0, states.length);
		copy.nonAirCount = nonAirCount;
		return copy;
	}
}
