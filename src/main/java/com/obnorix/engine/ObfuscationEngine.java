/*
 * Hides target ores by rewriting block states in a chunk's sections in place. It returns a map
 * from packed positions to original states, which restoreOriginals uses to put them back on the
 * same chunk. Mode 1 replaces only target ores that are buried within the chunk and farther than 4
 * blocks from the nearest player, using a stone-like block. Mode 2 replaces every target ore and
 * also turns a random fraction of buried stone, deepslate and netherrack into random target ores.
 * Each replaced position is also passed to the server's ExposureTracker.markHidden, which keeps
 * only target ores.
 */
package com.obnorix.engine;

import com.obnorix.ObnoRixServer;
import com.obnorix.config.ViperConfig;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

/**
 * Block obfuscation engine.
 *
 * Modes:
 *   1 (Exposure): Hidden target ores sent as stone; exposed or nearby ores sent real.
 *   2 (Basic):    Fake ores sent as random target ores. Real ores sent as stone.
 */
public final class ObfuscationEngine {

	private static final BlockState STONE = Blocks.STONE.defaultBlockState();
	private static final BlockState DEEPSLATE = Blocks.DEEPSLATE.defaultBlockState();
	private static final BlockState NETHERRACK = Blocks.NETHERRACK.defaultBlockState();

	private ObfuscationEngine() {
	}

	/**
	 * Apply obfuscation to a chunk's sections.
	 * Modifies the chunk sections directly.
	 * Returns a snapshot of original BlockStates for later restoration.
	 */
	public static Long2ObjectOpenHashMap<BlockState> applyObfuscation(LevelChunk chunk) {
		ViperConfig config = ViperConfig.getInstance();
		int mode = config.getMode();
		// For any other mode, the empty map makes a later restoreOriginals do nothing.
		if (mode != 1 && mode != 2) return new Long2ObjectOpenHashMap<>();

		Long2ObjectOpenHashMap<BlockState> originals = new Long2ObjectOpenHashMap<>();
		Level world = chunk.getLevel();

		int minY = world.getMinY();
		int maxY = world.getMaxY();
		int minSection = world.getSectionIndex(minY);
		int maxSection = world.getSectionIndex(maxY - 1);

		int foundTargets = 0;
		int exposedSkipped = 0;
		int setFailed = 0;

		// Picks the player nearest the chunk by horizontal distance to its centre; for chunk (2,3)
		// the centre is x=40, z=56. With no players, the point stays at 0,0,0, so proximity is
		// measured from the world origin.
		double nearPx = 0, nearPy = 0, nearPz = 0;
		if (world instanceof ServerLevel serverLevel) {
			double bestDist = Double.MAX_VALUE;
			for (ServerPlayer player : serverLevel.players()) {
				double dx = player.getX() - ((chunk.getPos().x() << 4) + 8);
				double dz = player.getZ() - ((chunk.getPos().z() << 4) + 8);
				double d = dx * dx + dz * dz;
				if (d < bestDist) {
					bestDist = d;
					nearPx = player.getX();
					nearPy = player.getY();
					nearPz = player.getZ();
				}
			}
		}

		for (int sectionIdx = minSection; sectionIdx <= maxSection; sectionIdx++) {
			LevelChunkSection section = chunk.getSection(sectionIdx);
			if (section == null || section.hasOnlyAir()) continue;

			// Section Y times 16 gives the base block Y; for example, section Y -4 gives -64.
			int sectionBaseY = world.getSectionYFromSectionIndex(sectionIdx) << 4;

			for (int x = 0; x < 16; x++) {
				for (int z = 0; z < 16; z++) {
					for (int y = 0; y < 16; y++) {
						int blockY = sectionBaseY + y;
						// Skips section rows that fall outside the world's height limits.
						if (blockY < minY || blockY >= maxY) continue;

						BlockPos pos = new BlockPos((chunk.getPos().x() << 4) + x, blockY, (chunk.getPos().z() << 4) + z);
						BlockState current = section.getBlockState(x, y, z);

						if (current.isAir()) continue;

						Identifier id = BuiltInRegistries.BLOCK.getKey(current.getBlock());
						String key = id.toString();

						BlockState replacement = null;

						if (mode == 1) {
							// Mode 1 leaves every non-target block untouched.
							if (!config.getTargetSet().contains(key)) continue;
							foundTargets++;

							// Ores open to air or non-solid blocks inside this chunk, or within 4
							// blocks of the nearest player, are sent real.
							if (isExposedToAir(pos, chunk) || isInProximity(pos, nearPx, nearPy, nearPz)) {
								exposedSkipped++;
								continue;
							}
							replacement = pickStoneReplacement(current);
						} else {
							// Mode 2 hides every target ore, exposed or not.
							if (config.getTargetSet().contains(key)) {
								foundTargets++;
								replacement = pickStoneReplacement(current);
							} else {
								Block block = current.getBlock();
								// Only buried base stone types can become fake ores.
								if (block != Blocks.STONE &&
									block != Blocks.DEEPSLATE &&
									block != Blocks.NETHERRACK) continue;
								if (isExposedToAir(pos, chunk) || isInProximity(pos, nearPx, nearPy, nearPz)) continue;
								if (ThreadLocalRandom.current().nextFloat() < config.getFakeOreRatio()) {
									int targetCount = config.getTargetOres().size();
									// Guards against nextInt(0), which throws
									// IllegalArgumentException when the target list is empty.
									if (targetCount == 0) continue;
									String fakeOre = config.getTargetOres().get(
											ThreadLocalRandom.current().nextInt(targetCount));
									Block fakeBlock = BuiltInRegistries.BLOCK.getValue(Identifier.tryParse(fakeOre));
									// A fake ore that matches the current block is skipped, since
									// swapping it would change nothing.
									if (fakeBlock != null && fakeBlock != Blocks.AIR && fakeBlock != current.getBlock()) {
										replacement = fakeBlock.defaultBlockState();
									}
								}
							}
						}

						if (replacement != null) {
							// Keyed by BlockPos.asLong, the same packing that restoreOriginals
							// decodes with BlockPos.of.
							originals.put(pos.asLong(), current);
							// The tracker keeps hidden target ores, so that mining next to one reveals it.
							ObnoRixServer.getInstance().getExposureTracker().markHidden(pos.asLong(), current);
							section.setBlockState(x, y, z, replacement);
							// Reads the state back to check the write; mismatches only add to the
							// setFailed count in the debug log.
							if (section.getBlockState(x, y, z) != replacement) {
								setFailed++;
							}
						}
					}
				}
			}
		}

		// Logs only when debug is on and the chunk had targets or replacements, so empty chunks
		// stay out of the log.
		if (config.isDebug() && (foundTargets > 0 || originals.size() > 0)) {
			ObnoRixServer.LOGGER.info("Viper|DBG chunk ({},{}): {} targets, {} exposed, {} replaced, {} setFailed",
					chunk.getPos().x(), chunk.getPos().z(), foundTargets, exposedSkipped, originals.size(), setFailed);
		}

		return originals;
	}

	/**
	 * Restore the original BlockStates recorded by applyObfuscation.
	 */
	public static void restoreOriginals(LevelChunk chunk, Long2ObjectOpenHashMap<BlockState> originals) {
		// A null or empty map means nothing was replaced.
		if (originals == null || originals.isEmpty()) return;

		originals.forEach((posLong, state) -> {
			BlockPos pos = BlockPos.of(posLong);
			int sectionIdx = chunk.getSectionIndex(pos.getY());
			LevelChunkSection section = chunk.getSection(sectionIdx);
			// Entries in missing or all-air sections are skipped and stay unrestored.
			if (section == null || section.hasOnlyAir()) return;
			// Masking with 15 gives the local coordinate 0 to 15, including for negatives; for
			// example, x = -3 gives 13.
			section.setBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15, state);
		});
	}

	/**
	 * Check if a block is within 4 blocks of the given position.
	 */
	private static boolean isInProximity(BlockPos pos, double px, double py, double pz) {
		double dx = pos.getX() + 0.5 - px;
		double dy = pos.getY() + 0.5 - py;
		double dz = pos.getZ() + 0.5 - pz;
		// Compares the squared distance to the block centre against 16, which avoids a square
		// root; offsets 2, 2 and 3 give 17, which is not in proximity.
		return dx * dx + dy * dy + dz * dz < 4 * 4;
	}

	/**
	 * Check the neighbors inside this chunk for air or non-solid blocks.
	 * Neighbors outside the chunk or the world height are ignored.
	 */
	private static boolean isExposedToAir(BlockPos pos, LevelChunk chunk) {
		int chunkX = chunk.getPos().x() << 4;
		int chunkZ = chunk.getPos().z() << 4;
		int minY = chunk.getLevel().getMinY();
		int maxY = chunk.getLevel().getMaxY();

		for (Direction dir : Direction.values()) {
			BlockPos neighbor = pos.relative(dir);
			int nx = neighbor.getX(), ny = neighbor.getY(), nz = neighbor.getZ();

			// Neighbours across the chunk border or beyond the height limits are ignored, so an
			// ore facing a cave in the next chunk counts as buried.
			if (nx < chunkX || nx >= chunkX + 16 ||
				nz < chunkZ || nz >= chunkZ + 16 ||
				ny < minY || ny >= maxY) {
				continue;
			}

			int sectionIdx = chunk.getSectionIndex(ny);
			LevelChunkSection section = chunk.getSection(sectionIdx);
			// A missing or all-air section means the neighbour is air.
			if (section == null || section.hasOnlyAir()) {
				return true;
			}

			BlockState state = section.getBlockState(nx & 15, ny & 15, nz & 15);
			// Non-solid neighbours count as exposure, the same as air.
			if (state.isAir() || !state.isSolid()) {
				return true;
			}
		}
		return false;
	}

	private static BlockState pickStoneReplacement(BlockState original) {
		Block block = original.getBlock();
		Identifier id = BuiltInRegistries.BLOCK.getKey(block);
		String path = id.getPath();

		// Matches substrings of the id path in order, so minecraft:deepslate_diamond_ore and
		// minecraft:ancient_debris map to deepslate, minecraft:nether_gold_ore maps to netherrack,
		// and everything else maps to stone.
		if (path.contains("deepslate") || path.contains("ancient_debris")) {
			return DEEPSLATE;
		} else if (path.contains("nether")) {
			return NETHERRACK;
		} else {
			return STONE;
		}
	}
}
