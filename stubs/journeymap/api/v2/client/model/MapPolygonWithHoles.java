// Stand-in for JourneyMap's polygon with holes: an outer outline and the outlines cut out of it.
package journeymap.api.v2.client.model;

import java.util.List;

public final class MapPolygonWithHoles {
    public final MapPolygon hull;
    public final List<MapPolygon> holes;

    public MapPolygonWithHoles(final MapPolygon hull, final List<MapPolygon> holes) {
        this.hull = hull;
        this.holes = holes;
    }
}
