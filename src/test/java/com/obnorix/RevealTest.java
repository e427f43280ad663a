/*
 * Checks the block updates that players receive after one of them breaks blocks next to an ore
 * hidden by a chunk packet. sendChunkThenMine places a diamond ore, builds the chunk packet and
 * has the near player break both of the ore's x-neighbours in turn. Each test first starts the
 * server with its mode. The tests then count and inspect the packets that each player's connection
 * kept.
 */
package com.obnorix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/**
 * Players breaking blocks next to an ore that a chunk packet hid.
 */
class RevealTest {

	private static final BlockPos ORE = new BlockPos(8, 8, 8);

	private final ServerLevel level = Host.stoneLevel();
	/**
	 * near stands straight above the ore, 92 blocks up. far stands in another chunk, hundreds of
	 * blocks away.
	 */
	private final ServerPlayer near = new ServerPlayer(level, 8.5, 100, 8.5);
	private final ServerPlayer far = new ServerPlayer(level, 300, 8, 300);

	private void sendChunkThenMine() {
		level.setBlockAndUpdate(ORE, Blocks.DIAMOND_ORE.defaultBlockState());
		new ClientboundLevelChunkWithLightPacket(level.getChunkAt(ORE), null, null, null);
		// The ore gets two open faces, so the tests can check that it is revealed once rather than
		// once per break.
		near.gameMode.destroyBlock(new BlockPos(9, 8, 8));
		near.gameMode.destroyBlock(new BlockPos(7, 8, 8));
	}

	@Test
	void modeOneRevealsTheOreOnceToNearPlayers() throws Exception {
		Host.start("{\"mode\": 1}");
		sendChunkThenMine();

		assertEquals(1, near.connection.received.size());
		ClientboundBlockUpdatePacket update = (ClientboundBlockUpdatePacket) near.connection.received.get(0);
		assertEquals(ORE.asLong(), update.getPos().asLong());
		assertSame(Blocks.DIAMOND_ORE, update.getBlockState().getBlock());
		// far receives nothing, though it is in the same level.
		assertEquals(0, far.connection.received.size());
	}

	@Test
	void modeTwoRevealsNothing() throws Exception {
		Host.start("{\"mode\": 2}");
		sendChunkThenMine();

		assertEquals(0, near.connection.received.size());
	}
}
