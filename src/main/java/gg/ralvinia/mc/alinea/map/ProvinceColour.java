/*
 * Fixed palette of twelve province colours, each tied to a vanilla MapColor. It supplies packed
 * map-colour bytes at three brightnesses and ARGB for any brightness. It serialises as the
 * lower-case constant name, and parsing ignores case, turning unknown names into an empty Optional
 * or a DataResult error.
 */
package gg.ralvinia.mc.alinea.map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.world.level.material.MapColor;

public enum ProvinceColour {
    WHITE(MapColor.WOOL),
    ORANGE(MapColor.COLOR_ORANGE),
    MAGENTA(MapColor.COLOR_MAGENTA),
    YELLOW(MapColor.COLOR_YELLOW),
    LIME(MapColor.COLOR_LIGHT_GREEN),
    PINK(MapColor.COLOR_PINK),
    GRAY(MapColor.COLOR_GRAY),
    CYAN(MapColor.COLOR_CYAN),
    PURPLE(MapColor.COLOR_PURPLE),
    GREEN(MapColor.COLOR_GREEN),
    RED(MapColor.COLOR_RED),
    BLACK(MapColor.COLOR_BLACK);

    /**
     * Decodes through tryFromName and encodes through serialisedName, so LIME round-trips as
     * "lime".
     */
    public static final Codec<ProvinceColour> CODEC =
            Codec.STRING.comapFlatMap(ProvinceColour::tryFromName, ProvinceColour::serialisedName);

    private final MapColor mapColor;

    ProvinceColour(final MapColor mapColor) {
        this.mapColor = mapColor;
    }

    /** Bright byte for the province interior. */
    public byte interiorByte() {
        // Packed byte combining the colour id with a brightness, as map data stores pixels.
        return this.mapColor.getPackedId(MapColor.Brightness.HIGH);
    }

    /** Darker byte for province borders. */
    public byte borderByte() {
        return this.mapColor.getPackedId(MapColor.Brightness.LOW);
    }

    /** Mid-brightness byte for parcel boundaries within the province. */
    public byte parcelBorderByte() {
        return this.mapColor.getPackedId(MapColor.Brightness.NORMAL);
    }

    public int argb(final MapColor.Brightness brightness) {
        return this.mapColor.calculateARGBColor(brightness);
    }

    public String serialisedName() {
        return this.name().toLowerCase(Locale.ROOT);
    }

    public static Optional<ProvinceColour> byName(final String name) {
        try {
            // Locale.ROOT keeps upper-casing independent of the default locale, so "lime" and
            // "Lime" both give LIME. valueOf throws IllegalArgumentException for unknown names,
            // which becomes an empty Optional.
            return Optional.of(ProvinceColour.valueOf(name.toUpperCase(Locale.ROOT)));
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }

    private static DataResult<ProvinceColour> tryFromName(final String name) {
        // The type witness lets map produce a DataResult so orElseGet can supply the error branch.
        return byName(name).<DataResult<ProvinceColour>>map(DataResult::success)
                .orElseGet(() -> DataResult.error(() -> "Unknown province colour: " + name));
    }
}
