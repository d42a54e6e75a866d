// Stand-in for a JourneyMap toolbar toggle: its label follows its state, and pressing it runs the
// add-on's action.
package journeymap.api.v2.client.fullscreen;

import java.util.function.Consumer;

public final class ThemeToggleButton {
    private final String labelOn;
    private final String labelOff;
    private final Consumer<ThemeToggleButton> onPress;
    private boolean toggled;

    ThemeToggleButton(final String labelOn, final String labelOff, final boolean toggled,
                      final Consumer<ThemeToggleButton> onPress) {
        this.labelOn = labelOn;
        this.labelOff = labelOff;
        this.toggled = toggled;
        this.onPress = onPress;
    }

    public void setToggled(final boolean toggled) {
        this.toggled = toggled;
    }

    public String label() {
        return this.toggled ? this.labelOn : this.labelOff;
    }

    public void press() {
        this.onPress.accept(this);
    }
}
