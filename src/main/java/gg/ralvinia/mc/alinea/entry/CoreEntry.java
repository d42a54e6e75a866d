package gg.ralvinia.mc.alinea.entry;

import gg.ralvinia.mc.alinea.net.ParcelSyncPayload;
import gg.ralvinia.mc.alinea.net.VersionPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

/**
 * Common entry, so both sides know the payload layouts.
 */
public class CoreEntry implements ModInitializer {
    @Override
    public void onInitialize() {
        PayloadTypeRegistry.clientboundPlay().register(ParcelSyncPayload.TYPE, ParcelSyncPayload.STREAM_CODEC);
        // VersionPayload is registered in both configuration directions because the same record
        // carries the server's version and the client's reply.
        PayloadTypeRegistry.clientboundConfiguration().register(VersionPayload.TYPE, VersionPayload.CODEC);
        PayloadTypeRegistry.serverboundConfiguration().register(VersionPayload.TYPE, VersionPayload.CODEC);
    }
}
