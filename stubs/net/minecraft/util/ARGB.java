// Stand-in for Minecraft's ARGB colour helpers.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {}

    /** The colour with full alpha. */
    public static int opaque(final int rgb) {
        return rgb | 0xFF000000;
    }
}
