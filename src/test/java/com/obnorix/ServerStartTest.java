/*
 * Checks how starting the server sets up its config. With no file, the server writes a default one
 * and uses the defaults. With a file, it reads the values back. configFileIsReadBack also starts
 * the server with an empty file, broken JSON and a null target list, one after another.
 */
package com.obnorix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obnorix.config.ViperConfig;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class ServerStartTest {

	private static final List<String> DEFAULT_TARGETS = List.of(
			"minecraft:diamond_ore", "minecraft:deepslate_diamond_ore",
			"minecraft:emerald_ore", "minecraft:deepslate_emerald_ore",
			"minecraft:ancient_debris");

	@Test
	void startWritesTheDefaultConfig() throws Exception {
		ObnoRixServer server = Host.start(null);

		assertTrue(Files.exists(Host.CONFIG));
		ViperConfig config = server.getConfig();
		assertSame(ViperConfig.getInstance(), config);
		assertNotNull(server.getExposureTracker());
		assertEquals(1, config.getMode());
		assertEquals(DEFAULT_TARGETS, config.getTargetOres());
		assertEquals(0.05f, config.getFakeOreRatio());
		assertEquals(false, config.isDebug());
	}

	@Test
	void configFileIsReadBack() throws Exception {
		ViperConfig config = Host.start("{\"mode\": 2, \"target_ores\": [\"minecraft:stone\"], \"fake_ore_ratio\": 0.5, \"debug\": true}").getConfig();
		assertEquals(2, config.getMode());
		assertEquals(List.of("minecraft:stone"), config.getTargetOres());
		assertEquals(0.5f, config.getFakeOreRatio());
		assertTrue(config.isDebug());

		// An empty file gives the defaults, and the file is rewritten with mode 1 in it.
		config = Host.start("").getConfig();
		assertEquals(DEFAULT_TARGETS, config.getTargetOres());
		assertTrue(Files.readString(Host.CONFIG).contains("\"mode\": 1"));

		// Broken JSON falls back to mode 1 instead of failing the start.
		assertEquals(1, Host.start("{\"mode\": 2,").getConfig().getMode());

		// A null target list gives an empty list and an empty set, not the default targets.
		config = Host.start("{\"target_ores\": null}").getConfig();
		assertEquals(List.of(), config.getTargetOres());
		assertTrue(config.getTargetSet().isEmpty());
	}
}
