// Stand-in for Fabric API's server configuration networking, over the loopback Connection.
package net.fabricmc.fabric.api.networking.v1;

import java.util.function.BiConsumer;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ServerConfigurationNetworking {
    private ServerConfigurationNetworking() {}

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(final CustomPacketPayload.Type<T> type,
                                                                                 final BiConsumer<T, Connection> handler) {
        return PayloadTypeRegistry.serverboundConfiguration().registerReceiver(type, handler);
    }

    public static void send(final Connection handler, final CustomPacketPayload payload) {
        // Delivers at once on this thread, unlike Fabric, which sends it over the network.
        PayloadTypeRegistry.clientboundConfiguration().deliver(payload, handler);
    }
}
