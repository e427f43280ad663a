// Stand-in for Minecraft's BlockPos: only what the mod and the example call.
package net.minecraft.core;

public class BlockPos {

	private final int x;
	private final int y;
	private final int z;

	public BlockPos(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public BlockPos relative(Direction dir) {
		return new BlockPos(x + dir.stepX, y + dir.stepY, z + dir.stepZ);
	}

	/**
	 * 26 bits of x, 26 bits of z, 12 bits of y, each in two's complement.
	 */
	public long asLong() {
		return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
	}

	public static BlockPos of(long packed) {
		return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
	}
}
