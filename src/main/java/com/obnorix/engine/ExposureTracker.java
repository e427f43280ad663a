package com.obnorix.engine;

import com.obnorix.config.ViperConfig;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tracks hidden target ores and reveals them once they become exposed.
 */
public class ExposureTracker {

	/**
	 * Keys are BlockPos.asLong values. Values are the real ore states.
	 */
	private final Long2ObjectOpenHashMap<BlockState> hiddenOres;
	/**
	 * A private copy of the config's target ids. Config changes only take effect here after
	 * reloadTargets.
	 */
	private final ObjectOpenHashSet<String> targetSet;

	public ExposureTracker() {
		this.hiddenOres = new Long2ObjectOpenHashMap<>();
		this.targetSet = new ObjectOpenHashSet<>();
		// Needs ViperConfig.load to have run first, or getInstance returns null here.
		reloadTargets();
	}

	/**
	 * Refresh target ore list from config.
	 */
	public void reloadTargets() {
		targetSet.clear();
		targetSet.addAll(ViperConfig.getInstance().getTargetSet());
	}

	/**
	 * Mark an ore position as hidden (not exposed to air).
	 */
	public void markHidden(long pos, BlockState state) {
		// Non-target states are ignored, so the map holds only target ores.
		if (isOre(state)) {
			hiddenOres.put(pos, state);
		}
	}

	/**
	 * Clear the hidden status of an ore (e.g., when neighbor mined).
	 */
	public void clearHidden(long pos) {
		hiddenOres.remove(pos);
	}

	/**
	 * Check if a block state is a target ore.
	 */
	public boolean isOre(BlockState state) {
		Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
		return targetSet.contains(id.toString());
	}

	/**
	 * Check if a position in the world has any air/non-solid neighbor.
	 */
	public boolean isExposed(ServerLevel world, BlockPos pos) {
		for (Direction dir : Direction.values()) {
			BlockPos neighbor = pos.relative(dir);
			BlockState neighborState = world.getBlockState(neighbor);
			// A neighbour counts as open when it is air or not solid. These are world lookups, so
			// neighbours in other chunks are checked too.
			if (neighborState.isAir() || !neighborState.isSolid()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Handle block break - reveal adjacent hidden ores.
	 */
	public void onBlockBreak(ServerLevel world, BlockPos brokenPos, ServerPlayer breaker) {
		ViperConfig config = ViperConfig.getInstance();
		// Only mode 1 reveals ores. In any other mode this does nothing.
		if (config.getMode() != 1) return;

		// Make sure the chunk of the broken block is loaded
		world.getChunkAt(brokenPos);

		for (Direction dir : Direction.values()) {
			BlockPos neighbor = brokenPos.relative(dir);
			// Unloaded neighbours are skipped rather than loaded.
			if (!world.isLoaded(neighbor)) continue;

			BlockState neighborState = world.getBlockState(neighbor);
			if (!isOre(neighborState)) continue;

			long key = neighbor.asLong();
			// Only ores earlier marked hidden are re-sent. Other ores were already sent with their
			// real state.
			if (!hiddenOres.containsKey(key)) continue;

			// Check if this position is now exposed
			boolean exposed = false;
			for (Direction checkDir : Direction.values()) {
				BlockPos checkPos = neighbor.relative(checkDir);
				BlockState checkState = world.getBlockState(checkPos);
				if (checkState.isAir() || !checkState.isSolid()) {
					exposed = true;
					break;
				}
			}

			if (exposed) {
				// The entry is removed before sending, so a later break next to it does not send
				// the packet again.
				hiddenOres.remove(key);
				// Send the real block to nearby players
				ClientboundBlockUpdatePacket packet = new ClientboundBlockUpdatePacket(neighbor, neighborState);
				for (ServerPlayer player : world.players()) {
					// 128 * 128 = 16384, a squared distance, so this reaches players within 128
					// blocks of the ore's corner.
					if (player.distanceToSqr(neighbor.getX(), neighbor.getY(), neighbor.getZ()) < 128 * 128) {
						player.connection.send(packet);
					}
				}
			}
		}
	}
}
