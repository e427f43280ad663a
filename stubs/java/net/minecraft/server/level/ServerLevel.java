// Stand-in for Minecraft's ServerLevel: its players and its chunks; a chunk that is asked for and
// not there is made, all air.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerLevel extends Level {

	private final List<ServerPlayer> players = new ArrayList<>();
	private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();

	public ServerLevel(int minY, int maxY) {
		super(minY, maxY);
	}

	public List<ServerPlayer> players() {
		return players;
	}

	public LevelChunk getChunkAt(BlockPos pos) {
		return chunks.computeIfAbsent(new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4), p -> new LevelChunk(this, p));
	}

	public boolean isLoaded(BlockPos pos) {
		return chunks.containsKey(new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4));
	}

	/**
	 * Air outside the world's height.
	 */
	public BlockState getBlockState(BlockPos pos) {
		// This gives plain air, where Minecraft gives void air.
		if (pos.getY() < getMinY() || pos.getY() >= getMaxY()) return Blocks.AIR.defaultBlockState();
		return getChunkAt(pos).getSection(getSectionIndex(pos.getY())).getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
	}

	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		getChunkAt(pos).getSection(getSectionIndex(pos.getY())).setBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15, state);
		// Always true; Minecraft gives false when the block is not changed or lies outside the
		// build height.
		return true;
	}
}
