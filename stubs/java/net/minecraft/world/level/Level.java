// Stand-in for Minecraft's Level: its height alone.
package net.minecraft.world.level;

public class Level implements LevelHeightAccessor {

	private final int minY;
	private final int maxY;

	public Level(int minY, int maxY) {
		this.minY = minY;
		this.maxY = maxY;
	}

	@Override
	public int getMinY() {
		return minY;
	}

	@Override
	public int getMaxY() {
		return maxY;
	}
}
