// Stand-in for Fabric API's server configuration events: CONFIGURE runs when a connection is
// configured.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.Connection;

public final class ServerConfigurationConnectionEvents {
    public static final Event<Configure> CONFIGURE = new Event<>(listeners ->
            handler -> listeners.forEach(listener -> listener.onSendConfiguration(handler)));

    private ServerConfigurationConnectionEvents() {}

    @FunctionalInterface
    public interface Configure {
        void onSendConfiguration(Connection handler);
    }
}
