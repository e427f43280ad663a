// Stand-in for Minecraft's LevelLightEngine: the chunk packet takes one; nothing here lights.
package net.minecraft.world.level.lighting;

public class LevelLightEngine {
}
