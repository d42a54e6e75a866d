/*
 * Tests ProvinceColour's string codec and how a colour maps to packed map-colour bytes and to
 * ARGB.
 */
package gg.ralvinia.mc.alinea.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import net.minecraft.world.level.material.MapColor;

import org.junit.jupiter.api.Test;

final class ProvinceColourTest {
    @Test
    void codecDecodesAnyCaseRejectsUnknownNamesAndEncodesLowerCase() {
        // Parsing ignores case, while an unknown name gives an error whose message quotes that
        // name.
        assertEquals(Optional.of(ProvinceColour.LIME), ProvinceColour.CODEC.parse("LiMe").result());
        assertTrue(ProvinceColour.CODEC.parse("teal").error().orElseThrow().contains("teal"));
        assertEquals("lime", ProvinceColour.CODEC.encodeStart(ProvinceColour.LIME));
    }

    @Test
    void bytesAndArgbUseTheProvinceMapColourAndShade() {
        // Red is map colour 28, 0x993333; a packed byte is the colour id times 4 plus the shade.
        assertEquals((byte) (28 * 4 + 2), ProvinceColour.RED.interiorByte());
        // Shades 0, 1 and 2 are Minecraft's LOW, NORMAL and HIGH brightness, so borders are
        // darkest and interiors brightest.
        assertEquals((byte) (28 * 4), ProvinceColour.RED.borderByte());
        assertEquals((byte) (28 * 4 + 1), ProvinceColour.RED.parcelBorderByte());
        // HIGH leaves the base colour unscaled, so the result is the base RGB with full alpha.
        assertEquals(0xFF993333, ProvinceColour.RED.argb(MapColor.Brightness.HIGH));
    }
}
