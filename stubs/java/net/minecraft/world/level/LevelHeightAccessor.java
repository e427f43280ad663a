// Stand-in for Minecraft's LevelHeightAccessor: the world's height and its 16-block sections.
package net.minecraft.world.level;

public interface LevelHeightAccessor {

	/**
	 * The lowest block.
	 */
	int getMinY();

	/**
	 * Exclusive: the first height above the world.
	 */
	int getMaxY();

	default int getSectionsCount() {
		return (getMaxY() - getMinY()) >> 4;
	}

	default int getSectionIndex(int y) {
		return (y >> 4) - (getMinY() >> 4);
	}

	default int getSectionYFromSectionIndex(int index) {
		return index + (getMinY() >> 4);
	}
}
