// Stand-in for JourneyMap's on/off option.
package journeymap.api.v2.common.option;

public final class BooleanOption extends Option<Boolean> {
    public BooleanOption(final OptionCategory category, final String key, final String label, final Boolean defaultValue) {
        super(category, key, label, defaultValue);
    }
}
