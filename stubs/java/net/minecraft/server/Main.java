// Stand-in for the dedicated server's main, the host's part of the example: one chunk of stone with
// the five default target ores, one player; the chunk is sent to the player, who then breaks the
// block beside the buried diamond ore.
package net.minecraft.server;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class Main {

	private Main() {
	}

	public static void main(String[] args) {
		ServerLevel level = new ServerLevel(-64, 320);
		for (int i = 0; i < 4096; i++) {
			level.setBlockAndUpdate(new BlockPos(i & 15, i >> 8, (i >> 4) & 15), Blocks.STONE.defaultBlockState());
		}
		Block[] ores = {Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE, Blocks.EMERALD_ORE, Blocks.ANCIENT_DEBRIS, Blocks.DEEPSLATE_EMERALD_ORE};
		for (int i = 0; i < ores.length; i++) {
			level.setBlockAndUpdate(new BlockPos(3 * i + 2, 8, 8), ores[i].defaultBlockState());
		}
		// The emerald ore at 8 8 8 is exposed to water.
		level.setBlockAndUpdate(new BlockPos(8, 8, 9), Blocks.WATER.defaultBlockState());
		ServerPlayer player = new ServerPlayer(level, 8.5, 40, 8.5);

		ClientboundLevelChunkWithLightPacket packet = new ClientboundLevelChunkWithLightPacket(level.getChunkAt(new BlockPos(0, 0, 0)), null, null, null);
		player.connection.send(packet);
		System.out.println("Chunk 0,0 sent to the player at 8.5 40 8.5:");
		for (int i = 0; i < ores.length; i++) {
			BlockPos pos = new BlockPos(3 * i + 2, 8, 8);
			System.out.printf("  %d 8 8  server: %s  packet: %s%n", pos.getX(), name(level.getBlockState(pos)), name(packet.getBlockState(pos)));
		}

		player.gameMode.destroyBlock(new BlockPos(2, 8, 7));
		System.out.println("The player broke 2 8 7 and received these block updates:");
		for (Packet received : player.connection.received) {
			if (received instanceof ClientboundBlockUpdatePacket update) {
				BlockPos pos = update.getPos();
				System.out.printf("  %d %d %d  %s%n", pos.getX(), pos.getY(), pos.getZ(), name(update.getBlockState()));
			}
		}
	}

	private static String name(BlockState state) {
		return BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
	}
}
