// Stand-in for JourneyMap's add-on toolbar: keeps the toggle buttons added to it, in order.
package journeymap.api.v2.client.fullscreen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.resources.Identifier;

public final class ThemeButtonDisplay {
    private final List<ThemeToggleButton> buttons = new ArrayList<>();

    /**
     * Ignores the icon, unlike JourneyMap, which draws it on the button.
     */
    public ThemeToggleButton addThemeToggleButton(final String labelOn, final String labelOff, final Identifier icon,
                                                  final boolean toggled, final Consumer<ThemeToggleButton> onPress) {
        ThemeToggleButton button = new ThemeToggleButton(labelOn, labelOff, toggled, onPress);
        this.buttons.add(button);
        return button;
    }

    public List<ThemeToggleButton> buttons() {
        return List.copyOf(this.buttons);
    }
}
