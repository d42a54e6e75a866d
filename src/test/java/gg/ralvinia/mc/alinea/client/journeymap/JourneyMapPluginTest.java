/*
 * Tests the JourneyMap plugin end to end through ExampleHost: the info slots and toolbar buttons
 * it registers, its three options, the province and parcel overlays it builds from the sample
 * grid, and how toggles, opacity, dimension changes, refused polygons and disconnects change what
 * is shown. start() runs once for the class. Before each test, mapping is stopped, a fresh
 * connection receives the grid and overworld mapping restarts, so every test begins with the same
 * three province overlays. Tests that change shared state (the toggles, the opacity option,
 * polygon acceptance) put it back before they end, because the plugin, options and API outlive
 * each test.
 */
package gg.ralvinia.mc.alinea.client.journeymap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.ralvinia.mc.alinea.map.ProvinceColour;
import gg.ralvinia.mc.alinea.net.ParcelSyncPayload;

import host.ExampleHost;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import journeymap.api.v2.client.display.PolygonOverlay;
import journeymap.api.v2.client.event.DisplayUpdateEvent;
import journeymap.api.v2.client.event.MappingEvent;
import journeymap.api.v2.client.fullscreen.ThemeToggleButton;
import journeymap.api.v2.common.event.ClientEventRegistry;
import journeymap.api.v2.common.option.Option;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.MapColor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

final class JourneyMapPluginTest {
    private static final Minecraft CLIENT = Minecraft.getInstance();
    private static Connection connection;

    @BeforeAll
    static void start() throws Exception {
        ExampleHost.start();
    }

    /** The grid arrives while mapping is stopped, so starting overworld mapping runs the one build. */
    @BeforeEach
    void mapTheSampleGrid() throws Exception {
        // Stopping first gives a known mapping state whatever the previous test left behind, such
        // as Nether mapping.
        ClientEventRegistry.MAPPING_EVENT.publish(new MappingEvent(MappingEvent.Stage.MAPPING_STOPPED, Level.OVERWORLD));
        connection = new Connection(ExampleHost.PLAYER).open();
        // Revision 1 is the one the client accepts, while ParcelSyncTest shows 2 is dropped.
        ServerPlayNetworking.send(connection, new ParcelSyncPayload(1, ExampleHost.sampleGrid()));
        ExampleHost.startMapping(Level.OVERWORLD);
        CLIENT.runTasks(ExampleHost.BUILD_WAIT_MILLIS);
    }

    private static List<PolygonOverlay> shown(final String group) {
        return ExampleHost.API.shown().stream().filter(overlay -> group.equals(overlay.getOverlayGroupName())).toList();
    }

    /**
     * Overlay colours are plain RGB, so the alpha byte is masked off: RED at HIGH is 0xFF993333
     * and compares as 0x993333.
     */
    private static int rgb(final ProvinceColour colour, final MapColor.Brightness brightness) {
        return colour.argb(brightness) & 0xFFFFFF;
    }

    @Test
    void pluginStartJoinsInfoSlotsToolbarAndParcelStore() {
        assertEquals(Set.of("Province", "Parcel"), ExampleHost.INFO_SLOTS.slots().keySet());
        assertEquals(List.of("Hide provinces", "Show parcel outlines"),
                ExampleHost.TOOLBAR.buttons().stream().map(ThemeToggleButton::label).toList());
        // The three overlays are Aster's two parts and Brume's ring; parcel outlines are hidden by
        // default.
        assertEquals(3, ExampleHost.API.shown().size());
    }

    @Test
    void optionsHoldTheThreeDefaultsBeforeAndAfterRegistration() {
        // Even before registration, a fresh options object reports the three defaults; after
        // start(), the registered options must hold the same values.
        AlineaJmOptions unregistered = new AlineaJmOptions();
        assertEquals(List.of(true, false, 0.5f),
                List.of(unregistered.provincesVisible(), unregistered.parcelsVisible(), unregistered.provinceOpacity()));
        Option<Boolean> showProvinces = Option.find("alinea", "show_provinces");
        assertEquals("Alinea", showProvinces.category().name());
        assertEquals(true, showProvinces.get());
        assertEquals(false, Option.find("alinea", "show_parcels").get());
        assertEquals(0.5f, Option.find("alinea", "province_opacity").get());
    }

    @Test
    void provincesShowInTheirShadesWithTheLabelOnTheLargestPartAndRingsKeepTheirHole() {
        var provinces = shown("Alinea Provinces");
        // Aster appears twice because its lone cell, label 6, is a separate part from the 3 x 3
        // block of labels 1 and 2.
        assertEquals(List.of("Aster", "Aster", "Brume"), provinces.stream().map(PolygonOverlay::getTitle).sorted().toList());
        // Only one Aster part carries the label. (103, -17) is the outer south-east corner of the
        // block's cells at x 100 to 102 and z -20 to -18, so the label sits on the larger part.
        var labelled = provinces.stream().filter(overlay -> "Aster".equals(overlay.getLabel())).toList();
        assertEquals(1, labelled.size());
        assertTrue(labelled.getFirst().getPolygon().hull.getPoints().contains(new BlockPos(103, 70, -17)));
        var aster = labelled.getFirst().getShapeProperties();
        // Fill uses the HIGH shade and stroke the LOW shade, the shades of interiorByte and
        // borderByte in ProvinceColourTest; the opacity is the 0.5 default.
        assertEquals(rgb(ProvinceColour.RED, MapColor.Brightness.HIGH), aster.getFillColor());
        assertEquals(rgb(ProvinceColour.RED, MapColor.Brightness.LOW), aster.getStrokeColor());
        assertEquals(0.5f, aster.getFillOpacity());

        var brume = provinces.stream().filter(overlay -> "Brume".equals(overlay.getTitle())).findFirst().orElseThrow();
        assertEquals(1, brume.getPolygon().holes.size());
        // (105, -19) is the north-west corner of the Wildland cells, label 4, that Brume's ring
        // encloses.
        assertTrue(brume.getPolygon().holes.getFirst().getPoints().contains(new BlockPos(105, 70, -19)));
        assertTrue(shown("Alinea Parcels").isEmpty());
    }

    @Test
    void parcelOutlinesFollowTheirToggleInProvinceShadeOrBrownWithoutOcean() {
        ThemeToggleButton parcels = ExampleHost.TOOLBAR.buttons().get(1);
        // The press also writes the show_parcels option, so the button and the option stay in
        // step.
        parcels.press();
        assertEquals(true, Option.find("alinea", "show_parcels").get());
        Map<String, PolygonOverlay> byTitle = shown("Alinea Parcels").stream()
                .collect(Collectors.toMap(PolygonOverlay::getTitle, Function.identity()));
        // Open Sea is the only ocean parcel and is left out, and label 0 has no metadata and gets
        // no outline.
        assertEquals(Set.of("Aster Keep", "Aster Fields", "Aster Outpost", "Brume Ring", "Wildland"), byTitle.keySet());
        // A parcel in a province is stroked in that province's NORMAL shade, while Wildland has
        // none and falls back to brown at the LOWEST shade.
        assertEquals(rgb(ProvinceColour.CYAN, MapColor.Brightness.NORMAL),
                byTitle.get("Brume Ring").getShapeProperties().getStrokeColor());
        assertEquals(MapColor.COLOR_BROWN.calculateARGBColor(MapColor.Brightness.LOWEST) & 0xFFFFFF,
                byTitle.get("Wildland").getShapeProperties().getStrokeColor());
        assertEquals(2, byTitle.get("Wildland").getMinZoom());

        // The second press restores the default so later tests again see no parcel outlines.
        parcels.press();
        assertEquals("Show parcel outlines", parcels.label());
        assertTrue(shown("Alinea Parcels").isEmpty());
    }

    @Test
    void provinceToggleAndANewOpacityApplyToTheShownProvinces() {
        ThemeToggleButton provinces = ExampleHost.TOOLBAR.buttons().get(0);
        provinces.press();
        assertTrue(shown("Alinea Provinces").isEmpty());
        provinces.press();
        assertEquals(3, shown("Alinea Provinces").size());

        Option<Float> opacity = Option.find("alinea", "province_opacity");
        opacity.set(0.8f);
        // The display-update event is what makes the plugin apply the new opacity to the overlays
        // already shown.
        ClientEventRegistry.DISPLAY_UPDATE_EVENT.publish(new DisplayUpdateEvent());
        assertTrue(shown("Alinea Provinces").stream().allMatch(overlay -> overlay.getShapeProperties().getFillOpacity() == 0.8f));
        // The value is reset so that tests run after this one still see the 0.5 default, since the
        // test methods share the option.
        opacity.set(0.5f);
    }

    @Test
    void anotherDimensionRefusedPolygonsOrAClearedStoreHideEverything() throws InterruptedException {
        // The Nether has no Alinea overlays, and the map empties without any tasks being run.
        ExampleHost.startMapping(Level.NETHER);
        assertTrue(ExampleHost.API.shown().isEmpty());

        // With polygons refused, the overworld rebuild adds nothing to the map.
        ExampleHost.API.setAcceptsPolygons(false);
        ExampleHost.startMapping(Level.OVERWORLD);
        CLIENT.runTasks(ExampleHost.BUILD_WAIT_MILLIS);
        assertTrue(ExampleHost.API.shown().isEmpty());
        // Once polygons are accepted again, a display update alone brings back the three
        // provinces, with no new mapping start.
        ExampleHost.API.setAcceptsPolygons(true);
        ClientEventRegistry.DISPLAY_UPDATE_EVENT.publish(new DisplayUpdateEvent());
        assertEquals(3, ExampleHost.API.shown().size());

        // Disconnecting clears the parcel store, and every overlay goes with it.
        connection.disconnect();
        assertTrue(ExampleHost.API.shown().isEmpty());
    }

    @Test
    void infoSlotsNameTheProvinceAndParcelUnderThePlayer() {
        assertEquals(List.of("Aster", "Aster Keep"), ExampleHost.infoSlotsAt(Level.OVERWORLD, 101, -19));
        assertEquals(List.of("Territory", "Wildland"), ExampleHost.infoSlotsAt(Level.OVERWORLD, 105, -18));
        // (103, -20) is label 0, which has no metadata: the province text falls back to Territory,
        // as it does for Wildland, and the parcel text to a dash.
        assertEquals(List.of("Territory", "-"), ExampleHost.infoSlotsAt(Level.OVERWORLD, 103, -20));
        // Both texts are empty outside the overworld and, below, once the store is cleared.
        assertEquals(List.of("", ""), ExampleHost.infoSlotsAt(Level.NETHER, 101, -19));
        connection.disconnect();
        assertEquals(List.of("", ""), ExampleHost.infoSlotsAt(Level.OVERWORLD, 101, -19));
    }
}
