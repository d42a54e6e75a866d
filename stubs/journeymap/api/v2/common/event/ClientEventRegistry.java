// Stand-in for JourneyMap's client events.
package journeymap.api.v2.common.event;

import journeymap.api.v2.client.event.DisplayUpdateEvent;
import journeymap.api.v2.client.event.MappingEvent;
import journeymap.api.v2.client.event.RegistryEvent;
import journeymap.api.v2.common.event.impl.Event;

public final class ClientEventRegistry {
    public static final Event<MappingEvent> MAPPING_EVENT = new Event<>();
    public static final Event<DisplayUpdateEvent> DISPLAY_UPDATE_EVENT = new Event<>();
    public static final Event<RegistryEvent.OptionsRegistryEvent> OPTIONS_REGISTRY_EVENT = new Event<>();
    public static final Event<RegistryEvent.InfoSlotRegistryEvent> INFO_SLOT_REGISTRY_EVENT = new Event<>();

    private ClientEventRegistry() {}
}
