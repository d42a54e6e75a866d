// Stand-in for Minecraft's client player: the level it is in and the block it stands on.
package net.minecraft.client.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public record LocalPlayer(Level level, BlockPos blockPosition) {}
