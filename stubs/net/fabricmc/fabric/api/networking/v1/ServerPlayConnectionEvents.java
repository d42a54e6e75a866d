// Stand-in for Fabric API's server play connection events: DISCONNECT runs when a player leaves.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.Connection;

public final class ServerPlayConnectionEvents {
    public static final Event<Disconnect> DISCONNECT = new Event<>(listeners ->
            handler -> listeners.forEach(listener -> listener.onDisconnect(handler)));

    private ServerPlayConnectionEvents() {}

    @FunctionalInterface
    public interface Disconnect {
        void onDisconnect(Connection handler);
    }
}
