/*
 * Reads config/obnorix.json, resolved against the working directory, with Gson mapping JSON keys
 * to the field names. If the file is missing, empty or unparsable, it writes defaults back to that
 * path. The result is kept in a static instance that the engine and tracker read. After loading,
 * target_ores is copied into a transient set so checks by block id become set lookups.
 */
package com.obnorix.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.obnorix.ObnoRixServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads/saves obnorix.json config file.
 */
public class ViperConfig {

	private static final String CONFIG_DIR = "config";
	private static final String CONFIG_FILE = CONFIG_DIR + "/obnorix.json";
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	private static ViperConfig INSTANCE;

	private int mode = 1;
	private List<String> target_ores = new ArrayList<>(List.of(
			"minecraft:diamond_ore", "minecraft:deepslate_diamond_ore",
			"minecraft:emerald_ore", "minecraft:deepslate_emerald_ore",
			"minecraft:ancient_debris"
	));
	/**
	 * The per-block chance that buried stone becomes a fake ore in mode 2; for example, 0.05 turns
	 * about one in twenty eligible blocks.
	 */
	private float fake_ore_ratio = 0.05f;
	private boolean debug = false;
	/**
	 * Marked transient so Gson neither writes nor reads it; it is rebuilt from target_ores
	 * instead.
	 */
	private transient Set<String> targetSet;

	public static ViperConfig getInstance() {
		return INSTANCE;
	}

	public static ViperConfig load() {
		Path path = Path.of(CONFIG_FILE).toAbsolutePath().normalize();
		ObnoRixServer.LOGGER.info("Viper| Config path: {}", path);
		try {
			Files.createDirectories(path.getParent());
		} catch (IOException e) {
			ObnoRixRef.logWarn("Failed to create config directory", e);
		}

		if (Files.exists(path)) {
			try {
				String json = Files.readString(path);
				ViperConfig cfg = GSON.fromJson(json, ViperConfig.class);
				// Gson returns null for an empty file, which falls through to the defaults below.
				if (cfg != null) {
					cfg.buildTargetSet();
					INSTANCE = cfg;
					ObnoRixServer.LOGGER.info("Viper| Config loaded from {}", path);
					return cfg;
				}
			} catch (IOException | JsonParseException e) {
				ObnoRixRef.logWarn("Failed to load config, using defaults", e);
			}
		}

		ViperConfig cfg = new ViperConfig();
		// A failed write is only logged, so the defaults still apply in memory.
		cfg.save();
		cfg.buildTargetSet();
		INSTANCE = cfg;
		ObnoRixServer.LOGGER.info("Viper| Config created at {}", path);
		return cfg;
	}

	public void save() {
		try {
			Path path = Path.of(CONFIG_FILE).toAbsolutePath().normalize();
			Files.createDirectories(path.getParent());
			Files.writeString(path, GSON.toJson(this));
			ObnoRixServer.LOGGER.info("Viper| Config saved to {}", path);
		} catch (IOException e) {
			ObnoRixRef.logWarn("Failed to save config at " + Path.of(CONFIG_FILE).toAbsolutePath().normalize(), e);
		}
	}

	private void buildTargetSet() {
		// A null target_ores, such as "target_ores": null in the JSON, yields an empty set rather
		// than an exception.
		this.targetSet = new HashSet<>(target_ores != null ? target_ores : List.of());
	}

	public boolean isEnabled() {
		return mode == 1 || mode == 2;
	}

	public int getMode() {
		return mode;
	}

	public List<String> getTargetOres() {
		return target_ores != null ? target_ores : List.of();
	}

	public Set<String> getTargetSet() {
		// Instances not made by load start with a null set, so it is built on first use.
		if (targetSet == null) {
			buildTargetSet();
		}
		return targetSet;
	}

	public float getFakeOreRatio() {
		return fake_ore_ratio;
	}

	public boolean isDebug() {
		return debug;
	}
}
