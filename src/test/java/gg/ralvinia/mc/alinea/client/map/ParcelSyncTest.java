/*
 * Tests how ClientParcelStore takes the parcel grid from the network: an accepted payload becomes
 * its snapshot and notifies listeners, and a disconnect clears it. A payload with an unknown
 * revision, or with a body that will not decode, is dropped and leaves the old snapshot.
 */
package gg.ralvinia.mc.alinea.client.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import gg.ralvinia.mc.alinea.net.ParcelSyncPayload;

import host.ExampleHost;

import java.util.concurrent.atomic.AtomicInteger;

import journeymap.api.v2.client.event.MappingEvent;
import journeymap.api.v2.common.event.ClientEventRegistry;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.Connection;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

final class ParcelSyncTest {
    private static final ClientParcelStore STORE = ClientParcelStore.INSTANCE;

    @BeforeAll
    static void start() throws Exception {
        ExampleHost.start();
        // With mapping stopped, no overlay build runs behind these tests.
        ClientEventRegistry.MAPPING_EVENT.publish(new MappingEvent(MappingEvent.Stage.MAPPING_STOPPED, Level.OVERWORLD));
    }

    @Test
    void payloadBecomesTheSnapshotAndDisconnectClearsIt() throws Exception {
        Connection connection = new Connection(ExampleHost.PLAYER).open();
        var told = new AtomicInteger();
        // The listener counts notifications on the shared store; the count of 1 after the send
        // means one notice per accepted snapshot.
        STORE.addListener(told::incrementAndGet);
        ServerPlayNetworking.send(connection, new ParcelSyncPayload(1, ExampleHost.sampleGrid()));
        assertEquals("Brume", STORE.snapshot().provinces().get(1).name());
        assertEquals(1, told.get());

        // Two disconnects add only one notification, so clearing an already empty store notifies
        // no one.
        connection.disconnect();
        connection.disconnect();
        assertNull(STORE.snapshot());
        assertEquals(2, told.get());
    }

    @Test
    void unknownRevisionOrCorruptBodyLeavesThePreviousSnapshot() throws Exception {
        Connection connection = new Connection(ExampleHost.PLAYER).open();
        ServerPlayNetworking.send(connection, new ParcelSyncPayload(1, ExampleHost.sampleGrid()));
        var previous = STORE.snapshot();
        // Revision 2 with a valid body is refused; assertSame shows the very same snapshot object
        // stays.
        ServerPlayNetworking.send(connection, new ParcelSyncPayload(2, ExampleHost.sampleGrid()));
        assertSame(previous, STORE.snapshot());
        // A body that the decoder rejects likewise leaves the snapshot in place instead of
        // clearing it.
        ServerPlayNetworking.send(connection, new ParcelSyncPayload(1, new byte[] {31, -117, 8, 0}));
        assertSame(previous, STORE.snapshot());
    }
}
