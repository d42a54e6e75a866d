// Stand-in for JourneyMap's fullscreen map events.
package journeymap.api.v2.common.event;

import journeymap.api.v2.client.event.FullscreenDisplayEvent;
import journeymap.api.v2.common.event.impl.Event;

public final class FullscreenEventRegistry {
    public static final Event<FullscreenDisplayEvent.AddonButtonDisplayEvent> ADDON_BUTTON_DISPLAY_EVENT = new Event<>();

    private FullscreenEventRegistry() {}
}
