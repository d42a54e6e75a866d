// Stand-in for Minecraft's MapColor: the map colours that the mod names, with their ids and RGB
// values, and the four brightness shades of a map pixel.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor WOOL = new MapColor(3, 0xC7C7C7);
    public static final MapColor COLOR_ORANGE = new MapColor(15, 0xD87F33);
    public static final MapColor COLOR_MAGENTA = new MapColor(16, 0xB24CD8);
    public static final MapColor COLOR_YELLOW = new MapColor(18, 0xE5E533);
    public static final MapColor COLOR_LIGHT_GREEN = new MapColor(19, 0x7FCC19);
    public static final MapColor COLOR_PINK = new MapColor(20, 0xF27FA5);
    public static final MapColor COLOR_GRAY = new MapColor(21, 0x4C4C4C);
    public static final MapColor COLOR_CYAN = new MapColor(23, 0x4C7F99);
    public static final MapColor COLOR_PURPLE = new MapColor(24, 0x7F3FB2);
    public static final MapColor COLOR_BROWN = new MapColor(26, 0x664C33);
    public static final MapColor COLOR_GREEN = new MapColor(27, 0x667F33);
    public static final MapColor COLOR_RED = new MapColor(28, 0x993333);
    public static final MapColor COLOR_BLACK = new MapColor(29, 0x191919);

    public final int id;
    public final int col;

    private MapColor(final int id, final int col) {
        this.id = id;
        this.col = col;
    }

    /** The map byte: the colour id in the upper six bits, the shade in the lower two. */
    public byte getPackedId(final Brightness brightness) {
        return (byte) (this.id << 2 | brightness.id);
    }

    /** Opaque ARGB of this colour darkened by the shade. */
    public int calculateARGBColor(final Brightness brightness) {
        int red = (this.col >> 16 & 0xFF) * brightness.modifier / 255;
        int green = (this.col >> 8 & 0xFF) * brightness.modifier / 255;
        int blue = (this.col & 0xFF) * brightness.modifier / 255;
        return 0xFF000000 | red << 16 | green << 8 | blue;
    }

    public enum Brightness {
        LOW(0, 180),
        NORMAL(1, 220),
        HIGH(2, 255),
        LOWEST(3, 135);

        public final int id;
        public final int modifier;

        Brightness(final int id, final int modifier) {
            this.id = id;
            this.modifier = modifier;
        }
    }
}
