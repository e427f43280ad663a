// Stand-in for Minecraft's ServerPlayer: a player standing still in one level, which it joins when
// made.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ServerPlayer {

	public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
	public final ServerPlayerGameMode gameMode;
	private final double x;
	private final double y;
	private final double z;

	public ServerPlayer(ServerLevel level, double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.gameMode = new ServerPlayerGameMode(level, this);
		// Joins the level here; Minecraft adds a player to a level apart from constructing it.
		level.players().add(this);
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public double distanceToSqr(double x, double y, double z) {
		double dx = this.x - x;
		double dy = this.y - y;
		double dz = this.z - z;
		return dx * dx + dy * dy + dz * dz;
	}
}
