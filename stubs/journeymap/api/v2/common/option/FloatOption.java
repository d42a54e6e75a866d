// Stand-in for JourneyMap's slider option; the range, step and precision are the slider's, which
// the stand-in does not draw.
package journeymap.api.v2.common.option;

public final class FloatOption extends Option<Float> {
    public FloatOption(final OptionCategory category, final String key, final String label, final Float defaultValue,
                       final float min, final float max, final float increment, final int precision) {
        super(category, key, label, defaultValue);
    }
}
