package gg.ralvinia.mc.alinea.client.journeymap;

import gg.ralvinia.mc.alinea.client.map.ClientParcelStore;
import gg.ralvinia.mc.alinea.net.ParcelWire;

import journeymap.api.v2.client.event.RegistryEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * JourneyMap info-slot text readouts for territory at a glance: the province
 * and the parcel the player stands in. Both are derived from the same decoded
 * overworld parcel snapshot the overlays use.
 *
 * <p>Slot label text is refreshed on an interval, so each lookup is cheap (a
 * couple of array reads).
 */
final class AlineaInfoSlots {
    /**
     * Refresh interval in milliseconds, passed to JourneyMap for both slots.
     */
    private static final long UPDATE_MS = 500L;

    private AlineaInfoSlots() {
    }

    static void register(RegistryEvent.InfoSlotRegistryEvent event) {
        event.register(AlineaJourneyMapPlugin.MOD_ID, "Province", UPDATE_MS, AlineaInfoSlots::provinceText);
        event.register(AlineaJourneyMapPlugin.MOD_ID, "Parcel", UPDATE_MS, AlineaInfoSlots::parcelText);
    }

    private static String provinceText() {
        Lookup lookup = lookupAtPlayer();
        // Off the overworld, before any snapshot, or with no player, the slot shows empty text.
        if (!lookup.applicable()) {
            return "";
        }
        ParcelWire.ParcelMeta meta = lookup.meta();
        // A cell with no parcel metadata, or a parcel outside every province, reads "Territory".
        if (meta == null || meta.provinceIndex() < 0) {
            return "Territory";
        }
        return lookup.snapshot().provinces().get(meta.provinceIndex()).name();
    }

    private static String parcelText() {
        Lookup lookup = lookupAtPlayer();
        if (!lookup.applicable()) {
            return "";
        }
        ParcelWire.ParcelMeta meta = lookup.meta();
        // A cell with no parcel metadata reads "-".
        return meta == null ? "-" : meta.name();
    }

    private record Lookup(boolean applicable, @Nullable ParcelWire.Decoded snapshot, @Nullable ParcelWire.ParcelMeta meta) {
    }

    /** The decoded snapshot and parcel metadata for the cell the player is standing on. */
    private static Lookup lookupAtPlayer() {
        ParcelWire.Decoded snapshot = ClientParcelStore.INSTANCE.snapshot();
        var player = Minecraft.getInstance().player;
        if (snapshot == null || player == null || !Level.OVERWORLD.equals(player.level().dimension())) {
            return new Lookup(false, null, null);
        }
        var pos = player.blockPosition();
        // Grid coordinates are block offsets from the snapshot's west and north edges; for
        // example, block x 130 with westX 100 gives gx 30.
        int gx = pos.getX() - snapshot.westX();
        int gz = pos.getZ() - snapshot.northZ();
        return new Lookup(true, snapshot, snapshot.metaByLabel(snapshot.labelAt(gx, gz)));
    }
}
