/*
 * Runs the mod the way Fabric, Minecraft and JourneyMap would. start() reads fabric.mod.json,
 * builds each entrypoint class and publishes JourneyMap's registry events, after which API,
 * TOOLBAR and INFO_SLOTS hold what the mod registered. main then opens a connection and runs
 * either the matching handshake or a mismatch handshake answered through the warning screen. It
 * then sends the sample parcel grid and prints the overlays, the info-slot texts and the effect of
 * the parcel toggle. The tests call the helpers runs, sampleGrid, startMapping and infoSlotsAt as
 * well, and they rely on start() doing its work only once.
 */
package host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import gg.ralvinia.mc.alinea.net.AlineaNet;
import gg.ralvinia.mc.alinea.net.ParcelSyncPayload;
import gg.ralvinia.mc.alinea.net.ParcelWire;
import gg.ralvinia.mc.alinea.net.VersionPayload;
import gg.ralvinia.mc.alinea.store.ModStore;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import journeymap.api.v2.client.HostClientAPI;
import journeymap.api.v2.client.IClientPlugin;
import journeymap.api.v2.client.display.PolygonOverlay;
import journeymap.api.v2.client.event.FullscreenDisplayEvent;
import journeymap.api.v2.client.event.MappingEvent;
import journeymap.api.v2.client.event.RegistryEvent;
import journeymap.api.v2.client.fullscreen.ThemeButtonDisplay;
import journeymap.api.v2.common.event.ClientEventRegistry;
import journeymap.api.v2.common.event.FullscreenEventRegistry;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * The example: plays the part of Fabric Loader, Minecraft (client and integrated server) and
 * JourneyMap for one player, reaching the mod only as they do, and prints what the mod does.
 * Its argument is the server's compatibility version (1, this mod's, when left out).
 */
public final class ExampleHost {
    /**
     * The mod registers into these objects, and both main and the tests read them back:
     * API.shown() gives the current overlays, TOOLBAR.buttons() the toggle buttons and
     * INFO_SLOTS.slots() the slot text suppliers.
     */
    public static final HostClientAPI API = new HostClientAPI();
    public static final ThemeButtonDisplay TOOLBAR = new ThemeButtonDisplay();
    public static final RegistryEvent.InfoSlotRegistryEvent INFO_SLOTS = new RegistryEvent.InfoSlotRegistryEvent();
    /**
     * main and the plugin and parcel tests all use this one profile, so ModStore entries for it
     * are shared; HandshakeTest makes random profiles instead.
     */
    public static final GameProfile PLAYER = new GameProfile(UUID.fromString("8667ba71-b85a-4004-af54-457a9734eed7"), "Steve");
    /** How long the client thread waits for the overlay builder. */
    public static final long BUILD_WAIT_MILLIS = 5000;

    /**
     * Only start() sets this, and only to true, so the entrypoints and JourneyMap events are
     * registered once even when several test classes call start().
     */
    private static boolean started;

    private ExampleHost() {}

    /**
     * Once per run: creates the entrypoints that fabric.mod.json names and starts them as Fabric
     * Loader and JourneyMap do, then publishes JourneyMap's registry events and opens the
     * fullscreen map's toolbar.
     */
    public static synchronized void start() throws IOException, ReflectiveOperationException {
        if (started) {
            return;
        }
        // The flag is set before any loading, so if a step below throws, later calls return at
        // once and do not retry.
        started = true;
        JsonObject entrypoints;
        // The file is read from the classpath root; its entrypoints object maps each entrypoint
        // name to an array of class names.
        try (var in = ExampleHost.class.getResourceAsStream("/fabric.mod.json")) {
            entrypoints = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("entrypoints");
        }
        ((ModInitializer) entrypoint(entrypoints, "main")).onInitialize();
        ((ClientModInitializer) entrypoint(entrypoints, "client")).onInitializeClient();
        ((IClientPlugin) entrypoint(entrypoints, "journeymap")).initialize(API);
        // These events are published only after all three entrypoints have run, so the plugin's
        // initialize has already run when they arrive; the options event goes first, then the info
        // slots, then the fullscreen toolbar.
        ClientEventRegistry.OPTIONS_REGISTRY_EVENT.publish(new RegistryEvent.OptionsRegistryEvent());
        ClientEventRegistry.INFO_SLOT_REGISTRY_EVENT.publish(INFO_SLOTS);
        FullscreenEventRegistry.ADDON_BUTTON_DISPLAY_EVENT.publish(new FullscreenDisplayEvent.AddonButtonDisplayEvent(TOOLBAR));
    }

    private static Object entrypoint(final JsonObject entrypoints, final String name) throws ReflectiveOperationException {
        // Only the first class listed under the name is built, through its no-argument
        // constructor; a name missing from the file makes getAsJsonArray return null and this line
        // throw.
        String className = entrypoints.getAsJsonArray(name).get(0).getAsString();
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    /** JourneyMap starts mapping a dimension. */
    public static void startMapping(final ResourceKey<Level> dimension) {
        ClientEventRegistry.MAPPING_EVENT.publish(new MappingEvent(MappingEvent.Stage.MAPPING_STARTED, dimension));
    }

    /** The runs of a row-major label grid, replayed on each call as ParcelWire.encode needs. */
    public static Consumer<ParcelWire.RunConsumer> runs(final int[] labels) {
        // The consumer emits one (label, length) pair for each stretch of equal labels, in array
        // order, and i runs one past the end so the last stretch is flushed. For example {0, 1, 1,
        // 40000, 40000, 0} gives (0, 1), (1, 2), (40000, 2), (0, 1), and an empty array gives no
        // runs.
        return out -> {
            int start = 0;
            for (int i = 1; i <= labels.length; i++) {
                if (i == labels.length || labels[i] != labels[start]) {
                    out.accept(labels[start], i - start);
                    start = i;
                }
            }
        };
    }

    /**
     * A 9 x 5 grid west of x 108, south of z -20. Aster (red) has a 3 x 3 part and a lone cell;
     * Brume (cyan) is a ring around unclaimed land; the sea is unclaimed ocean; label 0 has no
     * metadata.
     */
    public static byte[] sampleGrid() throws IOException {
        // Row r lies at z -20 + r and column c at x 100 + c, as the info-slot tests bear out:
        // (101, -19) reads label 1, Aster Keep, and (105, -18) reads label 4, Wildland. Aster's
        // parts are labels 1 and 2 plus label 6, Brume's ring is label 3 around label 4, and label
        // 5 is the sea.
        int[] labels = {
            1, 1, 1, 0, 3, 3, 3, 3, 5,
            1, 1, 1, 0, 3, 4, 4, 3, 5,
            2, 2, 2, 0, 3, 4, 4, 3, 5,
            0, 0, 0, 0, 3, 3, 3, 3, 5,
            6, 0, 0, 0, 5, 5, 5, 5, 5,
        };
        // The last field of each ParcelMeta indexes this list, so 0 is Aster, 1 is Brume and -1
        // means no province; parcels[i] describes label i.
        var provinces = List.of(new ParcelWire.Province("Aster", 10), new ParcelWire.Province("Brume", 7));
        ParcelWire.ParcelMeta[] parcels = {
            null,
            new ParcelWire.ParcelMeta("Aster Keep", false, 0),
            new ParcelWire.ParcelMeta("Aster Fields", false, 0),
            new ParcelWire.ParcelMeta("Brume Ring", false, 1),
            new ParcelWire.ParcelMeta("Wildland", false, -1),
            new ParcelWire.ParcelMeta("Open Sea", true, -1),
            new ParcelWire.ParcelMeta("Aster Outpost", false, 0),
        };
        // x 108 places the west edge at 100 for width 9, the same way ParcelWireTest's 50 with
        // width 3 decodes to westX 48.
        return ParcelWire.encode(9, 5, 108, -20, provinces, parcels, runs(labels));
    }

    public static String describe(final PolygonOverlay overlay) {
        var shape = overlay.getShapeProperties();
        var polygon = overlay.getPolygon();
        // Colours print as six zero-padded hex digits of RGB, and the holes part is added only for
        // a polygon that has holes.
        return String.format("  [%s] %s, label %s, fill #%06X at %.2f, stroke #%06X, min zoom %d: %s%s",
                overlay.getOverlayGroupName(), overlay.getTitle(), overlay.getLabel(), shape.getFillColor(),
                shape.getFillOpacity(), shape.getStrokeColor(), overlay.getMinZoom(), polygon.hull.getPoints(),
                polygon.holes.isEmpty() ? "" : " holes " + polygon.holes.stream().map(hole -> hole.getPoints()).toList());
    }

    private static void printMap(final String heading) {
        System.out.println(heading + ": " + API.shown().size() + " overlays shown");
        API.shown().forEach(overlay -> System.out.println(describe(overlay)));
    }

    /** The Province and Parcel info-slot texts with the player at (x, z) in the dimension. */
    public static List<String> infoSlotsAt(final ResourceKey<Level> dimension, final int x, final int z) {
        // The client's player is replaced before the slot suppliers are called, so each call reads
        // the dimension and x, z given here.
        Minecraft.getInstance().player = new LocalPlayer(new Level(dimension), new BlockPos(x, 64, z));
        // Province comes first and Parcel second, the order printInfoSlots and the tests index by.
        return List.of(INFO_SLOTS.slots().get("Province").get(), INFO_SLOTS.slots().get("Parcel").get());
    }

    private static void printInfoSlots(final int x, final int z) {
        List<String> texts = infoSlotsAt(Level.OVERWORLD, x, z);
        System.out.printf("Info slots at (%d, %d): Province \"%s\", Parcel \"%s\"%n", x, z, texts.get(0), texts.get(1));
    }

    public static void main(final String[] args) throws Exception {
        System.setProperty("org.apache.logging.log4j.level", "INFO");
        // A non-numeric argument throws NumberFormatException here; the value 1 takes the
        // matching-version path below.
        int serverCompatibility = args.length > 0 ? Integer.parseInt(args[0]) : 1;
        Minecraft client = Minecraft.getInstance();
        start();

        // open() makes this the current connection, the one that both networking sends below go
        // through.
        Connection connection = new Connection(PLAYER).open();
        if (serverCompatibility == 1) {
            // configure() runs the configuration exchange for matching versions; HandshakeTest
            // shows the server records the player once runTasks(0) has run the client's side.
            connection.configure();
            client.runTasks(0);
        } else {
            // A server of another Alinea build sends its own version.
            ServerConfigurationNetworking.send(connection, new VersionPayload("5.0.0", serverCompatibility));
            // The warning screen exists only after the queued client task runs, so this runTasks
            // must come before reading client.gui.screen().
            client.runTasks(0);
            Screen screen = client.gui.screen();
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
            screen.extractRenderState(graphics, 0, 0, 0f);
            System.out.println("Warning screen:");
            graphics.drawn().forEach(line -> System.out.println("  " + line));
            // Child 0 is the continue button; HandshakeTest shows that pressing it makes the
            // server record the player despite the mismatch.
            System.out.println("Pressing \"" + screen.children().getFirst().getMessage() + "\"");
            screen.children().getFirst().onPress();
        }
        System.out.println("Server recorded " + PLAYER.name() + " as having Alinea: " + ModStore.has(PLAYER));

        startMapping(Level.OVERWORLD);
        // The tests send protocol 1 and show that ParcelSyncTest's revision 2 is ignored, so this
        // value has to be the accepted one.
        ServerPlayNetworking.send(connection, new ParcelSyncPayload(AlineaNet.PARCEL_SYNC_PROTOCOL, sampleGrid()));
        // Overworld mapping has already started, so the grid's arrival starts the overlay build;
        // runTasks waits up to BUILD_WAIT_MILLIS for it to finish.
        client.runTasks(BUILD_WAIT_MILLIS);
        printMap("Map");
        // (101, -19) falls in Aster Keep, and (105, -18) in Wildland, which has no province.
        printInfoSlots(101, -19);
        printInfoSlots(105, -18);

        // Button 1 toggles parcel outlines, which start hidden, and button 0 toggles provinces.
        System.out.println("Pressing toolbar button \"" + TOOLBAR.buttons().get(1).label() + "\"");
        TOOLBAR.buttons().get(1).press();
        printMap("Map");

        // Disconnecting empties the client's parcel store, so every overlay goes, and the server
        // drops its record of the player.
        connection.disconnect();
        printMap("After disconnect");
        System.out.println("Server recorded " + PLAYER.name() + " as having Alinea: " + ModStore.has(PLAYER));
    }
}
