/*
 * Sets up the mod when a dedicated server starts: it loads the config, builds the exposure
 * tracker, calls ThreadPoolProvider.initialize and logs the mode and target count. It stores
 * itself in a static field so other code can reach the config and tracker through getInstance.
 */
package com.obnorix;

import com.obnorix.config.ViperConfig;
import com.obnorix.engine.ExposureTracker;
import com.obnorix.util.ThreadPoolProvider;

import net.fabricmc.api.DedicatedServerModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObnoRixServer implements DedicatedServerModInitializer {

	public static final String MOD_ID = "obnorix";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	private static ObnoRixServer INSTANCE;

	private ViperConfig config;
	private ExposureTracker exposureTracker;

	@Override
	public void onInitializeServer() {
		INSTANCE = this;
		// The config must load first, because the ExposureTracker constructor reads
		// ViperConfig.getInstance() to fill its target set.
		this.config = ViperConfig.load();
		this.exposureTracker = new ExposureTracker();
		ThreadPoolProvider.initialize();
		LOGGER.info("ObnoRix initialized (Mode: {}, Targets: {})",
				this.config.getMode(),
				this.config.getTargetOres().size());
	}

	/**
	 * Returns null until onInitializeServer has run.
	 */
	public static ObnoRixServer getInstance() {
		return INSTANCE;
	}

	public ViperConfig getConfig() {
		return config;
	}

	public ExposureTracker getExposureTracker() {
		return exposureTracker;
	}
}
