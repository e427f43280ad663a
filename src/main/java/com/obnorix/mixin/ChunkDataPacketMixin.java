package com.obnorix.mixin;

import com.obnorix.ObnoRixServer;
import com.obnorix.config.ViperConfig;
import com.obnorix.engine.ObfuscationEngine;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.BitSet;

import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.lighting.LevelLightEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientboundLevelChunkWithLightPacket.class)
public class ChunkDataPacketMixin {

	// Hands the replaced block states from the HEAD injection to the RETURN injection of the same constructor call
	@Unique
	private static final ThreadLocal<Long2ObjectOpenHashMap<BlockState>> viper$pendingOriginals = new ThreadLocal<>();

	@Inject(method = "<init>(Lnet/minecraft/world/level/chunk/LevelChunk;Lnet/minecraft/world/level/lighting/LevelLightEngine;Ljava/util/BitSet;Ljava/util/BitSet;)V", at = @At("HEAD"))
	private static void viper$beforeChunkData(LevelChunk chunk, LevelLightEngine lightEngine, BitSet skyLight, BitSet blockLight, CallbackInfo ci) {
		ViperConfig config = ViperConfig.getInstance();
		// When disabled, nothing is stored, so the RETURN hook finds null and leaves the chunk
		// untouched.
		if (!config.isEnabled()) return;

		Long2ObjectOpenHashMap<BlockState> originals = ObfuscationEngine.applyObfuscation(chunk);

		if (config.isDebug()) {
			ObnoRixServer.LOGGER.info("Viper| Obfuscating chunk ({},{}): {} blocks replaced",
				chunk.getPos().x(), chunk.getPos().z(), originals.size());
		}

		// Stored only after replacement succeeds; the RETURN hook of the same constructor call
		// reads it on this thread.
		viper$pendingOriginals.set(originals);
	}

	@Inject(method = "<init>(Lnet/minecraft/world/level/chunk/LevelChunk;Lnet/minecraft/world/level/lighting/LevelLightEngine;Ljava/util/BitSet;Ljava/util/BitSet;)V", at = @At("RETURN"))
	private void viper$afterChunkData(LevelChunk chunk, LevelLightEngine lightEngine, BitSet skyLight, BitSet blockLight, CallbackInfo ci) {
		Long2ObjectOpenHashMap<BlockState> originals = viper$pendingOriginals.get();
		if (originals == null) return;
		// Cleared before restoring, so a later packet built on this thread cannot reuse this map,
		// even if the restore throws.
		viper$pendingOriginals.remove();

		ObfuscationEngine.restoreOriginals(chunk, originals);

		// Reads the debug flag again rather than reusing the value from the HEAD hook.
		if (ViperConfig.getInstance().isDebug()) {
			ObnoRixServer.LOGGER.info("Viper| Restored chunk ({},{}): {} originals",
				chunk.getPos().x(), chunk.getPos().z(), originals.size());
		}
	}
}
