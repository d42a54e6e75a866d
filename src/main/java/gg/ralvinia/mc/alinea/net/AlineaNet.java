package gg.ralvinia.mc.alinea.net;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class AlineaNet {
    public static final String NAMESPACE = "alinea";

    public static final Logger LOGGER = LogManager.getLogger("alinea-core");

    /** Wire-format revision of {@link ParcelSyncPayload}; the client ignores revisions it doesn't know. */
    public static final int PARCEL_SYNC_PROTOCOL = 1;

    private AlineaNet() {}
}
