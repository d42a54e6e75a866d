// Stand-in for JourneyMap's kinds of map display.
package journeymap.api.v2.client.display;

public enum DisplayType {
    Polygon
}
