/*
 * Registers the payload types and the server half of the version handshake. Parcel sync is
 * registered only clientbound in play. VersionPayload is registered in both configuration
 * directions because server and client each send it. Types are registered before the receivers
 * that use them.
 */
package gg.ralvinia.mc.alinea.entry;

import gg.ralvinia.mc.alinea.BuildConstants;
import gg.ralvinia.mc.alinea.net.ParcelSyncPayload;
import gg.ralvinia.mc.alinea.net.VersionPayload;
import gg.ralvinia.mc.alinea.store.ModStore;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public class CoreEntry implements ModInitializer {
    @Override
    public void onInitialize() {
        PayloadTypeRegistry.clientboundPlay().register(ParcelSyncPayload.TYPE, ParcelSyncPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundConfiguration().register(VersionPayload.TYPE, VersionPayload.CODEC);
        PayloadTypeRegistry.serverboundConfiguration().register(VersionPayload.TYPE, VersionPayload.CODEC);

        // Server half of the handshake: each configured connection gets this server's version, and
        // ModStore keeps the players that reply with theirs until they leave.
        ServerConfigurationConnectionEvents.CONFIGURE.register(handler -> ServerConfigurationNetworking.send(handler,
                new VersionPayload(BuildConstants.VERSION, BuildConstants.COMPATIBILITY_VERSION)));
        ServerConfigurationNetworking.registerGlobalReceiver(VersionPayload.TYPE,
                (payload, context) -> ModStore.add(context.getOwner(), payload.version()));
        // Drops the player's entry when their play connection ends.
        ServerPlayConnectionEvents.DISCONNECT.register(handler -> ModStore.remove(handler.getOwner()));
    }
}
