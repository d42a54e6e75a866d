// Stand-in for JourneyMap's client API: what a plug-in shows on the map.
package journeymap.api.v2.client;

import journeymap.api.v2.client.display.DisplayType;
import journeymap.api.v2.client.display.PolygonOverlay;

public interface IClientAPI {
    void show(PolygonOverlay overlay);

    void remove(PolygonOverlay overlay);

    boolean playerAccepts(String modId, DisplayType displayType);
}
