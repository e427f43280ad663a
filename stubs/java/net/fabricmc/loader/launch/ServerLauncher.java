// Stand-in for Fabric Loader on a dedicated server: reads each fabric.mod.json on the class path,
// hands its mixin configs to the real Mixin, loads the game's and the mods' classes through Mixin's
// transformer, calls each server entrypoint, then runs the main class named to it.
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class ServerLauncher {

	/**
	 * Classes that the parent loads: the JDK, Mixin, ASM, JUnit and this launcher.
	 */
	private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "org.spongepowered.",
			"org.objectweb.", "org.junit.", "org.opentest4j.", "org.apiguardian.", "net.fabricmc.loader.launch."};

	private static final List<JsonObject> MODS = new ArrayList<>();
	static ClassLoader woven;

	private ServerLauncher() {
	}

	/**
	 * Arguments: the main class, then its own arguments.
	 */
	public static void main(String[] args) throws Exception {
		startServer();
		Class.forName(args[0], true, classLoader()).getMethod("main", String[].class)
				.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
	}

	/**
	 * Makes each server entrypoint anew and calls its onInitializeServer, as the server does when it
	 * starts.
	 */
	public static void startServer() throws ReflectiveOperationException {
		ClassLoader loader = classLoader();
		for (JsonObject mod : MODS) {
			JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
			if (entrypoints == null || !entrypoints.has("server")) continue;
			for (JsonElement name : entrypoints.getAsJsonArray("server")) {
				Object entrypoint = Class.forName(name.getAsString(), true, loader).getConstructor().newInstance();
				entrypoint.getClass().getMethod("onInitializeServer").invoke(entrypoint);
			}
		}
	}

	/**
	 * The class loader that weaves the mods' mixins, set up with Mixin on the first call.
	 */
	public static synchronized ClassLoader classLoader() {
		if (woven != null) return woven;
		try {
			MixinBootstrap.init();
			ClassLoader parent = ServerLauncher.class.getClassLoader();
			for (URL url : Collections.list(parent.getResources("fabric.mod.json"))) {
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
					MODS.add(mod);
					if (!mod.has("mixins")) continue;
					for (JsonElement config : mod.getAsJsonArray("mixins")) {
						Mixins.addConfiguration(config.getAsString());
					}
				}
			}
			Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
			gotoPhase.setAccessible(true);
			gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
			gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
			woven = new WovenClassLoader(parent, ((MixinServiceStandIn) MixinService.getService()).createTransformer());
			return woven;
		} catch (Exception e) {
			throw new IllegalStateException("Could not start Mixin", e);
		}
	}

	/**
	 * Defines every class but the parent's itself, from the bytes that Mixin's transformer gives.
	 */
	private static final class WovenClassLoader extends ClassLoader {

		private final IMixinTransformer transformer;

		WovenClassLoader(ClassLoader parent, IMixinTransformer transformer) {
			super(parent);
			this.transformer = transformer;
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			for (String prefix : PARENT_FIRST) {
				if (name.startsWith(prefix)) return super.loadClass(name, resolve);
			}
			synchronized (getClassLoadingLock(name)) {
				Class<?> c = findLoadedClass(name);
				if (c == null) {
					byte[] bytes = transformer.transformClassBytes(name, name, MixinServiceStandIn.classBytes(name));
					c = defineClass(name, bytes, 0, bytes.length);
				}
				if (resolve) resolveClass(c);
				return c;
			}
		}
	}
}
