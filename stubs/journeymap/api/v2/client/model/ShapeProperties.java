// Stand-in for JourneyMap's shape style. Colours are RGB; the stroke's opacity, width and
// position are read by the map renderer only, which the stand-in leaves out.
package journeymap.api.v2.client.model;

public final class ShapeProperties {
    private int fillColor;
    private float fillOpacity;
    private int strokeColor;

    public ShapeProperties setFillColor(final int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public ShapeProperties setFillOpacity(final float fillOpacity) {
        this.fillOpacity = fillOpacity;
        return this;
    }

    public ShapeProperties setStrokeColor(final int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public ShapeProperties setStrokeOpacity(final float strokeOpacity) {
        return this;
    }

    public ShapeProperties setStrokeWidth(final float strokeWidth) {
        return this;
    }

    public ShapeProperties setStrokePosition(final StrokePosition strokePosition) {
        return this;
    }

    public int getFillColor() {
        return this.fillColor;
    }

    public float getFillOpacity() {
        return this.fillOpacity;
    }

    public int getStrokeColor() {
        return this.strokeColor;
    }

    public enum StrokePosition {
        INSIDE
    }
}
