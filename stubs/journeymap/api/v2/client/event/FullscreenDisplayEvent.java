// Stand-in for JourneyMap's fullscreen display events: the one in which add-ons put buttons on
// the theme toolbar.
package journeymap.api.v2.client.event;

import journeymap.api.v2.client.fullscreen.ThemeButtonDisplay;

public final class FullscreenDisplayEvent {
    private FullscreenDisplayEvent() {}

    public static final class AddonButtonDisplayEvent {
        private final ThemeButtonDisplay buttons;

        public AddonButtonDisplayEvent(final ThemeButtonDisplay buttons) {
            this.buttons = buttons;
        }

        public ThemeButtonDisplay getThemeButtonDisplay() {
            return this.buttons;
        }
    }
}
