// Stand-in for Minecraft's ClientboundBlockUpdatePacket: one block's new state.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike the real packet, nothing here is serialised.
 */
public class ClientboundBlockUpdatePacket implements Packet {

	private final BlockPos pos;
	private final BlockState blockState;

	public ClientboundBlockUpdatePacket(BlockPos pos, BlockState blockState) {
		this.pos = pos;
		this.blockState = blockState;
	}

	public BlockPos getPos() {
		return pos;
	}

	public BlockState getBlockState() {
		return blockState;
	}
}
