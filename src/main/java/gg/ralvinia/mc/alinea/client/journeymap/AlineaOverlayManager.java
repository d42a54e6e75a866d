package gg.ralvinia.mc.alinea.client.journeymap;

import gg.ralvinia.mc.alinea.client.map.ClientParcelStore;
import gg.ralvinia.mc.alinea.net.AlineaNet;
import gg.ralvinia.mc.alinea.net.ParcelWire;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import journeymap.api.v2.client.IClientAPI;
import journeymap.api.v2.client.display.DisplayType;
import journeymap.api.v2.client.display.PolygonOverlay;
import journeymap.api.v2.client.event.FullscreenDisplayEvent;
import journeymap.api.v2.client.event.MappingEvent;
import journeymap.api.v2.client.fullscreen.ThemeButtonDisplay;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

/**
 * Owns the lifecycle of Alinea's two JourneyMap overlay groups: show/hide is
 * driven by the options, and rebuild by the overworld mapping stage and the
 * parcel store. Polygon building runs on a single background thread; only
 * the show/hide toggling happens on the client thread.
 */
final class AlineaOverlayManager {
    /** Icons for the fullscreen theme toolbar toggles. */
    private static final Identifier PROVINCES_ICON = Identifier.fromNamespaceAndPath(
            AlineaJourneyMapPlugin.MOD_ID, "textures/journeymap/provinces.png");
    private static final Identifier PARCELS_ICON = Identifier.fromNamespaceAndPath(
            AlineaJourneyMapPlugin.MOD_ID, "textures/journeymap/parcels.png");

    private final IClientAPI api;
    private final AlineaJmOptions options;
    /**
     * One thread runs builds in submission order, and as a daemon it does not keep the JVM alive.
     */
    private final ExecutorService builder = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "alinea-journeymap-builder");
        thread.setDaemon(true);
        return thread;
    });

    /** Bumped per rebuild request; a superseded build never installs. */
    private final AtomicInteger generation = new AtomicInteger();

    private List<PolygonOverlay> parcelOverlays = List.of();
    private List<PolygonOverlay> provinceOverlays = List.of();
    private boolean parcelsShown;
    private boolean provincesShown;
    /** Opacity last applied to the shown province overlays; -1 = not yet applied. */
    private float appliedProvinceOpacity = -1f;
    /**
     * Volatile, so a value written by a mapping event is seen by whichever thread reads it next.
     */
    private volatile boolean overworldMapped;

    AlineaOverlayManager(IClientAPI api, AlineaJmOptions options) {
        this.api = api;
        this.options = options;
    }

    /**
     * Tracks whether the Overworld is the dimension JourneyMap is mapping,
     * derived from the mapping stage; overlays are only shown while it is.
     */
    void onMappingEvent(MappingEvent event) {
        // Any other stage or dimension clears the flag and removes the overlays, so they show only
        // during a started overworld mapping.
        if (event.getStage() == MappingEvent.Stage.MAPPING_STARTED && Level.OVERWORLD.equals(event.dimension)) {
            overworldMapped = true;
            scheduleRebuild();
        } else {
            overworldMapped = false;
            hideAll();
        }
    }

    /** Clears the overlays when the store is emptied, otherwise rebuilds them. */
    void onDataChanged() {
        if (ClientParcelStore.INSTANCE.snapshot() == null) {
            // Bumping the generation makes any build still in flight drop its result in install,
            // so stale overlays are not reinstalled after a clear.
            generation.incrementAndGet();
            // Overlays are removed while the lists still hold them; clearing the lists first would
            // lose the handles needed to remove them.
            hideAll();
            parcelOverlays = List.of();
            provinceOverlays = List.of();
        } else {
            scheduleRebuild();
        }
    }

    /** Called on JourneyMap display updates so option changes take effect. */
    void reconcileOptions() {
        applyToggles();
    }

    /**
     * Adds the two overlay-visibility toggles to the fullscreen addon theme
     * toolbar. Each click flips the option and the button's toggled state.
     */
    void onAddonButtonDisplay(FullscreenDisplayEvent.AddonButtonDisplayEvent event) {
        ThemeButtonDisplay buttons = event.getThemeButtonDisplay();
        buttons.addThemeToggleButton("Hide provinces", "Show provinces", PROVINCES_ICON, options.provincesVisible(), button -> {
            // Each click reads the option again rather than the button, then flips both the option
            // and the button.
            boolean visible = !options.provincesVisible();
            options.setProvincesVisible(visible);
            button.setToggled(visible);
            applyToggles();
        });
        buttons.addThemeToggleButton("Hide parcel outlines", "Show parcel outlines", PARCELS_ICON, options.parcelsVisible(), button -> {
            boolean visible = !options.parcelsVisible();
            options.setParcelsVisible(visible);
            button.setToggled(visible);
            applyToggles();
        });
    }

    private void scheduleRebuild() {
        if (!overworldMapped) {
            return;
        }
        ParcelWire.Decoded snapshot = ClientParcelStore.INSTANCE.snapshot();
        if (snapshot == null) {
            return;
        }
        // This build captures its generation number; a later rebuild or a store clear bumps the
        // counter, and the result is then discarded.
        int expected = generation.incrementAndGet();
        builder.execute(() -> {
            try {
                List<PolygonOverlay> parcels = ParcelPolygonBuilder.build(snapshot);
                List<PolygonOverlay> provinces = ProvincePolygonBuilder.build(snapshot);
                // Installing is posted to the client thread, so the overlay lists and shown flags
                // are only swapped there.
                Minecraft.getInstance().execute(() -> install(expected, parcels, provinces));
            } catch (Exception e) {
                // A failed build is only logged; the overlays installed earlier stay in place.
                AlineaNet.LOGGER.error("Failed to build JourneyMap overlays", e);
            }
        });
    }

    private void install(int expected, List<PolygonOverlay> parcels, List<PolygonOverlay> provinces) {
        if (expected != generation.get()) {
            return;
        }
        // Old overlays are removed before the lists are replaced, because the new lists cannot
        // remove them. This also resets provincesShown, so the new provinces get the current
        // opacity stamped on them.
        hideAll();
        parcelOverlays = parcels;
        provinceOverlays = provinces;
        applyToggles();
    }

    private void hideAll() {
        if (provincesShown) {
            provinceOverlays.forEach(api::remove);
            provincesShown = false;
        }
        if (parcelsShown) {
            parcelOverlays.forEach(api::remove);
            parcelsShown = false;
        }
    }

    private void applyToggles() {
        if (!overworldMapped) {
            hideAll();
            return;
        }
        // False means the player's JourneyMap settings reject polygons from this mod; both groups
        // are then hidden.
        boolean accepted = api.playerAccepts(AlineaJourneyMapPlugin.MOD_ID, DisplayType.Polygon);

        // The current fill opacity is stamped onto each province overlay when
        // shown; a changed opacity forces a re-show even when visibility
        // didn't change.
        boolean wantProvinces = !provinceOverlays.isEmpty() && options.provincesVisible() && accepted;
        float opacity = options.provinceOpacity();
        try {
            // The starting value of -1 lies outside the slider's 0 to 1 range, so it never matches
            // a real opacity.
            if (wantProvinces && (!provincesShown || opacity != appliedProvinceOpacity)) {
                for (PolygonOverlay overlay : provinceOverlays) {
                    overlay.getShapeProperties().setFillOpacity(opacity);
                    api.show(overlay);
                }
                provincesShown = true;
                appliedProvinceOpacity = opacity;
            } else if (!wantProvinces && provincesShown) {
                provinceOverlays.forEach(api::remove);
                provincesShown = false;
            }
        } catch (Exception e) {
            AlineaNet.LOGGER.error("Failed to update province overlays", e);
        }

        // Parcels are only shown or removed when their wanted visibility changes.
        boolean wantParcels = !parcelOverlays.isEmpty() && options.parcelsVisible() && accepted;
        if (wantParcels != parcelsShown) {
            try {
                for (PolygonOverlay overlay : parcelOverlays) {
                    if (wantParcels) {
                        api.show(overlay);
                    } else {
                        api.remove(overlay);
                    }
                }
                // The flag changes only after every overlay has been shown or removed; an
                // exception leaves it unchanged for a retry.
                parcelsShown = wantParcels;
            } catch (Exception e) {
                AlineaNet.LOGGER.error("Failed to toggle parcel overlays", e);
            }
        }
    }
}
