// Stand-in for Minecraft's LevelChunk: a 16x16 column of sections over the level's height.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * Only block sections are kept here; Minecraft's chunk also holds heightmaps and block entities.
 */
public class LevelChunk {

	private final Level level;
	private final ChunkPos pos;
	private final LevelChunkSection[] sections;

	public LevelChunk(Level level, ChunkPos pos) {
		this.level = level;
		this.pos = pos;
		this.sections = new LevelChunkSection[level.getSectionsCount()];
		for (int i = 0; i < sections.length; i++) {
			sections[i] = new LevelChunkSection();
		}
	}

	public Level getLevel() {
		return level;
	}

	public ChunkPos getPos() {
		return pos;
	}

	public LevelChunkSection getSection(int index) {
		return sections[index];
	}

	public int getSectionIndex(int y) {
		return level.getSectionIndex(y);
	}
}
