package com.obnorix;

import net.fabricmc.loader.launch.ServerLauncher;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Has JUnit load the tests through the loader's class loader, so that they use the woven classes
 * that the server uses.
 */
public class WovenClassLoaderSession implements LauncherSessionListener {

	@Override
	public void launcherSessionOpened(LauncherSession session) {
		Thread.currentThread().setContextClassLoader(ServerLauncher.classLoader());
	}
}
