// Stand-in for Minecraft's BlockPos: a block's x, y and z.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {
    @Override
    public String toString() {
        return "(" + this.getX + ", " + this.getY + ", " + this.getZ + ")";
    }
}
