/*
 * Holds the most recently decoded parcel grid on the client and runs registered callbacks whenever
 * it changes. accept checks the protocol revision, decodes the body through ParcelWire, replaces
 * the snapshot only when decoding succeeds, and then notifies listeners. clear drops the snapshot
 * and notifies only if one was held. The volatile field and the copy-on-write listener list let
 * readers and registration proceed without locking.
 */
package gg.ralvinia.mc.alinea.client.map;

import gg.ralvinia.mc.alinea.net.AlineaNet;
import gg.ralvinia.mc.alinea.net.ParcelSyncPayload;
import gg.ralvinia.mc.alinea.net.ParcelWire;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.Nullable;

public final class ClientParcelStore {
    public static final ClientParcelStore INSTANCE = new ClientParcelStore();

    /**
     * Null until the first valid payload arrives, and again after clear.
     */
    @Nullable private volatile ParcelWire.Decoded snapshot;
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    private ClientParcelStore() {}

    @Nullable
    public ParcelWire.Decoded snapshot() {
        return snapshot;
    }

    public void accept(ParcelSyncPayload payload) {
        if (payload.protocolVersion() != AlineaNet.PARCEL_SYNC_PROTOCOL) {
            // Unknown layout revisions are ignored rather than misparsed.
            AlineaNet.LOGGER.warn(
                    "Ignoring parcel sync with protocol {} (this client speaks {}); update the Alinea core mod",
                    payload.protocolVersion(), AlineaNet.PARCEL_SYNC_PROTOCOL);
            return;
        }
        ParcelWire.Decoded decoded;
        // On a decode failure the previous snapshot stays in place and no listener runs.
        try {
            decoded = ParcelWire.decode(payload.body());
        } catch (IOException failure) {
            AlineaNet.LOGGER.warn("Failed to decode parcel sync payload", failure);
            return;
        }
        this.snapshot = decoded;
        AlineaNet.LOGGER.info(
                "Received parcel data: {}x{} grid, {} labels, {} provinces",
                decoded.width(),
                decoded.height(),
                decoded.labelInfo().length,
                decoded.provinces().size());
        // Listeners run synchronously, on whatever thread called accept.
        notifyListeners();
    }

    /** Drops the current snapshot and notifies listeners if there was one. */
    public void clear() {
        if (this.snapshot != null) {
            this.snapshot = null;
            notifyListeners();
        }
    }

    public void addListener(Runnable listener) {
        this.listeners.add(listener);
    }

    private void notifyListeners() {
        // Iterates over the list as it stood when iteration began, so a listener added during
        // notification is not run in this pass.
        this.listeners.forEach(Runnable::run);
    }
}
