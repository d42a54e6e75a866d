// Stand-in for Fabric API's client configuration networking, over the loopback Connection.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientConfigurationNetworking {
    private ClientConfigurationNetworking() {}

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(final CustomPacketPayload.Type<T> type,
                                                                                 final BiConsumer<T, Connection> handler) {
        return PayloadTypeRegistry.clientboundConfiguration().registerReceiver(type, handler);
    }

    public static void send(final CustomPacketPayload payload) {
        // Delivers at once on this thread, unlike Fabric, which sends it over the network.
        PayloadTypeRegistry.serverboundConfiguration().deliver(payload, Connection.current());
    }
}
