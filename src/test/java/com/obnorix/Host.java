package com.obnorix;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.launch.ServerLauncher;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

/**
 * Starts the server as the loader does, and builds its world.
 */
final class Host {

	static final Path CONFIG = Path.of("config/obnorix.json");

	private Host() {
	}

	/**
	 * Starts the server with this config file, or with none when json is null.
	 */
	static ObnoRixServer start(String json) throws Exception {
		Files.deleteIfExists(CONFIG);
		if (json != null) {
			Files.createDirectories(CONFIG.getParent());
			Files.writeString(CONFIG, json);
		}
		ServerLauncher.startServer();
		return ObnoRixServer.getInstance();
	}

	/**
	 * A level from y -64 to 320 whose chunk 0,0 is stone from y 0 to 15 and air elsewhere.
	 */
	static ServerLevel stoneLevel() {
		ServerLevel level = new ServerLevel(-64, 320);
		for (int i = 0; i < 4096; i++) {
			level.setBlockAndUpdate(new BlockPos(i & 15, i >> 8, (i >> 4) & 15), Blocks.STONE.defaultBlockState());
		}
		return level;
	}
}
