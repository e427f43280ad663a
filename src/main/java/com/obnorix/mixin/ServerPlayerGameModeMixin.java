package com.obnorix.mixin;

import com.obnorix.ObnoRixServer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Tells the exposure tracker of each block that a player breaks, so that hidden ores next to it are
 * revealed.
 */
@Mixin(ServerPlayerGameMode.class)
public class ServerPlayerGameModeMixin {

	@Shadow
	protected ServerLevel level;

	@Shadow
	@Final
	protected ServerPlayer player;

	@Inject(method = "destroyBlock(Lnet/minecraft/core/BlockPos;)Z", at = @At("RETURN"))
	private void viper$afterDestroyBlock(BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
		// Only a block that was really broken can expose its neighbours.
		if (cir.getReturnValue()) {
			ObnoRixServer.getInstance().getExposureTracker().onBlockBreak(this.level, pos, this.player);
		}
	}
}
