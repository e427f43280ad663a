/*
 * Checks what a chunk packet carries once the server has started with a given config. The
 * constructor builds a stone chunk with buried ores, exposed ores and an ore near a player. send
 * writes the config, starts the server and copies chunk 0,0 into a packet. sent reads a block from
 * that packet and held reads it from the server's level, so each test can compare what the client
 * gets with what the server keeps.
 */
package com.obnorix;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obnorix.config.ViperConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/**
 * Chunk packets built as the server builds them, with the mixin woven in.
 */
class ChunkPacketTest {

	private final ServerLevel level = Host.stoneLevel();
	private ClientboundLevelChunkWithLightPacket packet;

	/**
	 * JUnit makes a new instance for each test method, so every test gets its own freshly built
	 * level.
	 */
	ChunkPacketTest() {
		// Buried ores: each face touches stone, and each is more than 4 blocks from the player at
		// 12.5 10 12.5.
		put(3, 8, 3, Blocks.DIAMOND_ORE);
		put(6, 8, 6, Blocks.DEEPSLATE_DIAMOND_ORE);
		put(3, 8, 12, Blocks.ANCIENT_DEBRIS);
		// Exposed: beside water, and under the air above y 15.
		put(9, 8, 9, Blocks.EMERALD_ORE);
		// The water beside the emerald ore at 9 8 9 is what exposes it.
		put(10, 8, 9, Blocks.WATER);
		// Stone ends at y 15 and y 16 is air, so this ore's top face is open.
		put(6, 15, 12, Blocks.EMERALD_ORE);
		// Within 4 blocks of the player.
		put(12, 8, 12, Blocks.DIAMOND_ORE);
		// It is kept in no field because its constructor adds it to the level's players. The ore
		// at 12 8 12 lies straight below it, 2 blocks down.
		new ServerPlayer(level, 12.5, 10, 12.5);
	}

	private void put(int x, int y, int z, Block block) {
		level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
	}

	private void send(String config) throws Exception {
		// The server starts before the packet is made, so the packet is built under this config.
		Host.start(config);
		// The light arguments are null. The packet copies the chunk's sections when it is made, so
		// later changes to the level don't show in it.
		packet = new ClientboundLevelChunkWithLightPacket(level.getChunkAt(new BlockPos(0, 0, 0)), null, null, null);
	}

	private Block sent(int x, int y, int z) {
		return packet.getBlockState(new BlockPos(x, y, z)).getBlock();
	}

	private Block held(int x, int y, int z) {
		return level.getBlockState(new BlockPos(x, y, z)).getBlock();
	}

	@Test
	void modeOneHidesBuriedOresOnly() throws Exception {
		send("{\"mode\": 1}");

		// Buried diamond ore is sent as stone.
		assertSame(Blocks.STONE, sent(3, 8, 3));
		// Deepslate diamond ore is sent as deepslate, and so is the ancient debris on the next
		// line.
		assertSame(Blocks.DEEPSLATE, sent(6, 8, 6));
		assertSame(Blocks.DEEPSLATE, sent(3, 8, 12));
		// Ores that are exposed or near the player are sent as they are.
		assertSame(Blocks.EMERALD_ORE, sent(9, 8, 9));
		assertSame(Blocks.EMERALD_ORE, sent(6, 15, 12));
		assertSame(Blocks.DIAMOND_ORE, sent(12, 8, 12));
		// Only the packet changes: the level still holds the real ores.
		assertSame(Blocks.DIAMOND_ORE, held(3, 8, 3));
		assertSame(Blocks.ANCIENT_DEBRIS, held(3, 8, 12));
	}

	@Test
	void modeTwoHidesOresAndFakesBuriedStone() throws Exception {
		// A ratio of 1 is used so that the buried stone at 8 8 3 is expected to turn into a fake
		// ore.
		send("{\"mode\": 2, \"fake_ore_ratio\": 1}");

		assertSame(Blocks.STONE, sent(3, 8, 3));
		// Unlike in mode 1, the diamond ore near the player is sent as stone here.
		assertSame(Blocks.STONE, sent(12, 8, 12));
		// Stone that is exposed or near the player stays stone.
		assertSame(Blocks.STONE, sent(8, 15, 3));
		// 12 9 12 is the stone right under the player, who stands at y 10.
		assertSame(Blocks.STONE, sent(12, 9, 12));
		// The fake may be any target ore, so its registry id is checked against the config's
		// target set. The id also serves as the failure message.
		String fake = BuiltInRegistries.BLOCK.getKey(sent(8, 8, 3)).toString();
		assertTrue(ViperConfig.getInstance().getTargetSet().contains(fake), fake);
		assertSame(Blocks.STONE, held(8, 8, 3));
	}

	@Test
	void modeZeroSendsTheChunkAsItIs() throws Exception {
		send("{\"mode\": 0}");

		// i walks all 4096 blocks of the stone section: x is the low 4 bits, z the next 4 and y
		// the bits above. For example, i = 300 gives x 12, z 2, y 1.
		for (int i = 0; i < 4096; i++) {
			assertSame(held(i & 15, i >> 8, (i >> 4) & 15), sent(i & 15, i >> 8, (i >> 4) & 15));
		}
	}
}
