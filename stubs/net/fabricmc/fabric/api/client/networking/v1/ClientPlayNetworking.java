// Stand-in for Fabric API's client play networking: receivers of clientbound play payloads.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    /**
     * Handlers here get the Connection, unlike Fabric API, which passes a Context.
     */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(final CustomPacketPayload.Type<T> type,
                                                                                 final BiConsumer<T, Connection> handler) {
        return PayloadTypeRegistry.clientboundPlay().registerReceiver(type, handler);
    }
}
