// Stand-in for JourneyMap's polygon overlay: a shape, with its group, title, label and zoom range;
// its mod and dimension only route it inside JourneyMap.
package journeymap.api.v2.client.display;

import journeymap.api.v2.client.model.MapPolygonWithHoles;
import journeymap.api.v2.client.model.ShapeProperties;
import journeymap.api.v2.client.model.TextProperties;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class PolygonOverlay {
    private final ShapeProperties shapeProperties;
    private final MapPolygonWithHoles polygon;
    private String overlayGroupName;
    private String title;
    private String label;
    private int minZoom;

    public PolygonOverlay(final String modId, final ResourceKey<Level> dimension, final ShapeProperties shapeProperties,
                          final MapPolygonWithHoles polygon) {
        this.shapeProperties = shapeProperties;
        this.polygon = polygon;
    }

    public PolygonOverlay setOverlayGroupName(final String overlayGroupName) {
        this.overlayGroupName = overlayGroupName;
        return this;
    }

    public PolygonOverlay setTitle(final String title) {
        this.title = title;
        return this;
    }

    public PolygonOverlay setLabel(final String label) {
        this.label = label;
        return this;
    }

    /** The label's look, which only the map renderer reads. */
    public PolygonOverlay setTextProperties(final TextProperties textProperties) {
        return this;
    }

    /** Stacking among overlays, which only the map renderer reads. */
    public PolygonOverlay setDisplayOrder(final int displayOrder) {
        return this;
    }

    public PolygonOverlay setMinZoom(final int minZoom) {
        this.minZoom = minZoom;
        return this;
    }

    public String getOverlayGroupName() {
        return this.overlayGroupName;
    }

    public String getTitle() {
        return this.title;
    }

    public String getLabel() {
        return this.label;
    }

    public int getMinZoom() {
        return this.minZoom;
    }

    public ShapeProperties getShapeProperties() {
        return this.shapeProperties;
    }

    public MapPolygonWithHoles getPolygon() {
        return this.polygon;
    }
}
