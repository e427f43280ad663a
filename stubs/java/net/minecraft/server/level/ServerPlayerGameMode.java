// Stand-in for Minecraft's ServerPlayerGameMode: a player's block breaking.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

public class ServerPlayerGameMode {

	protected ServerLevel level;
	protected final ServerPlayer player;

	public ServerPlayerGameMode(ServerLevel level, ServerPlayer player) {
		this.level = level;
		this.player = player;
	}

	/**
	 * Sets air where the block was.
	 */
	public boolean destroyBlock(BlockPos pos) {
		return level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
	}
}
