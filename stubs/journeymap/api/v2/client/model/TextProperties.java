// Stand-in for JourneyMap's label style, which only the map renderer reads.
package journeymap.api.v2.client.model;

public final class TextProperties {
    public TextProperties setScale(final float scale) {
        return this;
    }

    public TextProperties setFontShadow(final boolean fontShadow) {
        return this;
    }
}
