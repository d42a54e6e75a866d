/*
 * Tests the configuration-phase version handshake and the server's ModStore record of which
 * players have the mod. A matching client replies and stays recorded until it disconnects. When
 * the server has another compatibility version, the client shows a warning screen: its continue
 * button sends the reply, and its cancel button disconnects. Each test uses its own random profile
 * so that the static ModStore carries no records between tests or from ExampleHost.PLAYER.
 */
package gg.ralvinia.mc.alinea.entry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import gg.ralvinia.mc.alinea.client.screen.ModVersionWarningScreen;
import gg.ralvinia.mc.alinea.net.ParcelSyncPayload;
import gg.ralvinia.mc.alinea.net.VersionPayload;
import gg.ralvinia.mc.alinea.store.ModStore;

import host.ExampleHost;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.Connection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

final class HandshakeTest {
    private static final Minecraft CLIENT = Minecraft.getInstance();

    @BeforeAll
    static void start() throws Exception {
        ExampleHost.start();
    }

    @Test
    void eachPayloadCrossesOnlyInTheDirectionItIsRegisteredFor() {
        // Sending either payload through the other phase's networking throws, even on a connection
        // that was never opened.
        Connection connection = new Connection(ExampleHost.PLAYER);
        assertThrows(IllegalStateException.class,
                () -> ServerPlayNetworking.send(connection, new VersionPayload("4.51.0", 1)));
        assertThrows(IllegalStateException.class,
                () -> ServerConfigurationNetworking.send(connection, new ParcelSyncPayload(1, new byte[0])));
    }

    @Test
    void compatibleClientRepliesAndServerRecordsItUntilItLeaves() throws InterruptedException {
        var profile = new GameProfile(UUID.randomUUID(), "Alex");
        Connection connection = new Connection(profile).open();
        connection.configure();
        // The client's reply runs as a queued task, so runTasks(0) must run before the server's
        // record is checked.
        CLIENT.runTasks(0);
        assertTrue(ModStore.has(profile));
        connection.disconnect();
        assertFalse(ModStore.has(profile));
    }

    @Test
    void incompatibleServerOpensWarningScreenThatContinuesOrDisconnects() throws InterruptedException {
        var profile = new GameProfile(UUID.randomUUID(), "Sam");
        // open() makes this Connection.current(), which the test uses from here on without keeping
        // a reference.
        new Connection(profile).open();
        ServerConfigurationNetworking.send(Connection.current(), new VersionPayload("5.0.0", 2));
        CLIENT.runTasks(0);
        Screen screen = assertInstanceOf(ModVersionWarningScreen.class, CLIENT.gui.screen());
        var graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 0f);
        String drawn = String.join(" ", graphics.drawn());
        // The screen names the server's version from the payload and the client's own version,
        // 4.51.0.
        for (String text : new String[] {"Continue anyway", "Cancel", "Alinea version mismatch",
                "This server runs Alinea 5.0.0, and your client has Alinea 4.51.0.", "may not work together"}) {
            assertTrue(drawn.contains(text), drawn);
        }

        // Escape is refused and the screen stays, so the player must choose a button, and until
        // then the server has no record.
        assertFalse(screen.keyPressed(Screen.KEY_ESCAPE));
        assertSame(screen, CLIENT.gui.screen());
        assertFalse(ModStore.has(profile));
        // Button 0, Continue anyway, sends the reply, and the server records the player.
        screen.children().get(0).onPress();
        assertTrue(ModStore.has(profile));

        // Button 1, Cancel, disconnects with the mismatch reason, closes the screen, clears the
        // current connection and removes the record.
        screen.children().get(1).onPress();
        assertEquals("Disconnected: Alinea version mismatch", CLIENT.disconnectReason().getString());
        assertNull(CLIENT.gui.screen());
        assertNull(Connection.current());
        assertFalse(ModStore.has(profile));
    }

    @Test
    void modStoreKnowsPlayersByIdProfileOrContextWithAProfile() {
        var profile = new GameProfile(UUID.randomUUID(), "Kai");
        // Once a profile is added, it is found by UUID, by profile and by a connection carrying
        // that profile.
        ModStore.add(profile, "4.51.0");
        assertTrue(ModStore.has(profile.id()));
        assertTrue(ModStore.has(new Connection(profile)));
        // A connection without a profile counts as not having the mod instead of throwing.
        assertFalse(ModStore.has(new Connection(null)));
        ModStore.remove(profile.id());
        assertFalse(ModStore.has(profile));
    }
}
