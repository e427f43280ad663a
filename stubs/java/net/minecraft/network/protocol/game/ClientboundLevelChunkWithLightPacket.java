// Stand-in for Minecraft's ClientboundLevelChunkWithLightPacket: its constructor copies the chunk's
// block states, as the real packet serialises them, and the client's side reads them back.
package net.minecraft.network.protocol.game;

import java.util.BitSet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class ClientboundLevelChunkWithLightPacket implements Packet {

	private final Level level;
	private final LevelChunkSection[] sections;

	public ClientboundLevelChunkWithLightPacket(LevelChunk chunk, LevelLightEngine lightEngine, BitSet skyLight, BitSet blockLight) {
		this.level = chunk.getLevel();
		this.sections = new LevelChunkSection[level.getSectionsCount()];
		for (int i = 0; i < sections.length; i++) {
			sections[i] = chunk.getSection(i).copy();
		}
	}

	/**
	 * The state that the client reads at a position in this chunk.
	 */
	public BlockState getBlockState(BlockPos pos) {
		return sections[level.getSectionIndex(pos.getY())].getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
	}
}
