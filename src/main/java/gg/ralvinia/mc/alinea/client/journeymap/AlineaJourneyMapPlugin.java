/*
 * Creates one options holder and one overlay manager, then subscribes them to JourneyMap's
 * mapping, display-update, options, info-slot and fullscreen-button events and to the parcel
 * store's change listener, so overlays follow both map state and parcel data.
 */
package gg.ralvinia.mc.alinea.client.journeymap;

import gg.ralvinia.mc.alinea.client.map.ClientParcelStore;
import gg.ralvinia.mc.alinea.net.AlineaNet;

import journeymap.api.v2.client.IClientAPI;
import journeymap.api.v2.client.IClientPlugin;
import journeymap.api.v2.common.JourneyMapPlugin;
import journeymap.api.v2.common.event.ClientEventRegistry;
import journeymap.api.v2.common.event.FullscreenEventRegistry;

/**
 * Alinea's JourneyMap integration, drawn on the client from the parcel store.
 *
 * <p>Listener registration happens inside {@link #initialize}.</p>
 */
@JourneyMapPlugin(apiVersion = "2.0.0")
public final class AlineaJourneyMapPlugin implements IClientPlugin {
    static final String MOD_ID = "alinea";

    @Override
    public void initialize(IClientAPI api) {
        AlineaJmOptions options = new AlineaJmOptions();
        // The manager reads the same options instance that the options tab and toolbar buttons
        // change, so both routes show the same visibility.
        AlineaOverlayManager manager = new AlineaOverlayManager(api, options);

        ClientEventRegistry.MAPPING_EVENT.subscribe(MOD_ID, manager::onMappingEvent);
        ClientEventRegistry.DISPLAY_UPDATE_EVENT.subscribe(MOD_ID, event -> manager.reconcileOptions());
        // Until this event fires, the options read as their defaults.
        ClientEventRegistry.OPTIONS_REGISTRY_EVENT.subscribe(MOD_ID, event -> options.register());
        ClientEventRegistry.INFO_SLOT_REGISTRY_EVENT.subscribe(MOD_ID, AlineaInfoSlots::register);
        FullscreenEventRegistry.ADDON_BUTTON_DISPLAY_EVENT.subscribe(MOD_ID, manager::onAddonButtonDisplay);
        ClientParcelStore.INSTANCE.addListener(manager::onDataChanged);

        AlineaNet.LOGGER.info("Alinea JourneyMap plugin initialised");
    }

    @Override
    public String getModId() {
        return MOD_ID;
    }
}
