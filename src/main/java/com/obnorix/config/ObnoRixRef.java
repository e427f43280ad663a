package com.obnorix.config;

import com.obnorix.ObnoRixServer;

/**
 * Static logging helpers backed by the mod logger.
 */
public final class ObnoRixRef {

	private ObnoRixRef() {
	}

	/**
	 * Logs at warn level, with the throwable's stack trace, through the shared mod logger.
	 */
	public static void logWarn(String msg, Throwable t) {
		ObnoRixServer.LOGGER.warn(msg, t);
	}

	public static void logInfo(String msg) {
		ObnoRixServer.LOGGER.info(msg);
	}
}
