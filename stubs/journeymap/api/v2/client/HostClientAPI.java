// Stand-in for JourneyMap's own client API: records what is on the map, in the order shown, and
// answers playerAccepts from the player's setting.
package journeymap.api.v2.client;

import java.util.ArrayList;
import java.util.List;

import journeymap.api.v2.client.display.DisplayType;
import journeymap.api.v2.client.display.PolygonOverlay;

public final class HostClientAPI implements IClientAPI {
    private final List<PolygonOverlay> shown = new ArrayList<>();
    private boolean acceptsPolygons = true;

    /** Showing an overlay again replaces it. */
    @Override
    public void show(final PolygonOverlay overlay) {
        this.shown.remove(overlay);
        this.shown.add(overlay);
    }

    @Override
    public void remove(final PolygonOverlay overlay) {
        this.shown.remove(overlay);
    }

    @Override
    public boolean playerAccepts(final String modId, final DisplayType displayType) {
        return this.acceptsPolygons;
    }

    /** The player's setting for polygons from plug-ins. */
    public void setAcceptsPolygons(final boolean accepts) {
        this.acceptsPolygons = accepts;
    }

    public List<PolygonOverlay> shown() {
        return List.copyOf(this.shown);
    }
}
