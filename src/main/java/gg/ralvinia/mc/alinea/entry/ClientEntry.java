/*
 * Client-side wiring. Parcel sync packets in play go to ClientParcelStore, and leaving a play
 * connection clears it. During configuration, the server's VersionPayload is answered with this
 * client's version when the compatibility versions match; otherwise the warning screen is opened
 * and the player decides.
 */
package gg.ralvinia.mc.alinea.entry;

import gg.ralvinia.mc.alinea.BuildConstants;
import gg.ralvinia.mc.alinea.client.map.ClientParcelStore;
import gg.ralvinia.mc.alinea.client.screen.ModVersionWarningScreen;
import gg.ralvinia.mc.alinea.net.ParcelSyncPayload;
import gg.ralvinia.mc.alinea.net.VersionPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public class ClientEntry implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(ParcelSyncPayload.TYPE,
                (payload, context) -> ClientParcelStore.INSTANCE.accept(payload));
        ClientPlayConnectionEvents.DISCONNECT.register(
                (handler, client) -> ClientParcelStore.INSTANCE.clear());

        ClientConfigurationNetworking.registerGlobalReceiver(VersionPayload.TYPE, (payload, context) -> {
            // Moves the check onto the client's main thread, where screens may be changed.
            context.client().execute(() -> {
                // Only this client's compatibility version is accepted.
                if (BuildConstants.COMPATIBILITY_VERSION == payload.compatibilityVersion()) {
                    // Compatible: reply with this client's version.
                    ClientConfigurationNetworking.send(
                            new VersionPayload(BuildConstants.VERSION, BuildConstants.COMPATIBILITY_VERSION)
                    );
                } else {
                    // No reply is sent on a mismatch. The reply comes only if the player presses
                    // Continue on this screen.
                    context.client().gui.setScreen(new ModVersionWarningScreen(
                            payload.version(),
                            BuildConstants.VERSION
                    ));
                }
            });
        });
    }
}
