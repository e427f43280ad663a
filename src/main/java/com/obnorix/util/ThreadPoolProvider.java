package com.obnorix.util;

import com.obnorix.ObnoRixServer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The mod's shared worker pool. Its threads are daemons, so they never keep the server from
 * stopping.
 */
public final class ThreadPoolProvider {

	private static ExecutorService pool;

	private ThreadPoolProvider() {
	}

	/**
	 * Sets the pool up on the first call; later calls keep the pool that is there.
	 */
	public static synchronized void initialize() {
		if (pool != null) return;
		AtomicInteger count = new AtomicInteger();
		pool = Executors.newFixedThreadPool(Math.max(1, Runtime.getRuntime().availableProcessors() - 1), task -> {
			Thread thread = new Thread(task, ObnoRixServer.MOD_ID + "-worker-" + count.incrementAndGet());
			thread.setDaemon(true);
			return thread;
		});
	}
}
