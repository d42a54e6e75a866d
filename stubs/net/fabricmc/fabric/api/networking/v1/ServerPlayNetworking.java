// Stand-in for Fabric API's server play networking, over the loopback Connection.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    public static void send(final Connection handler, final CustomPacketPayload payload) {
        PayloadTypeRegistry.clientboundPlay().deliver(payload, handler);
    }
}
