// Stand-in for JourneyMap's registry events: when options may be created, and when info slots are
// registered; the host keeps the slots and reads their text.
package journeymap.api.v2.client.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public final class RegistryEvent {
    private RegistryEvent() {}

    public static final class OptionsRegistryEvent {
    }

    public static final class InfoSlotRegistryEvent {
        private final Map<String, Supplier<String>> slots = new ConcurrentHashMap<>();

        /** The text of a slot is read again every updateMillis. */
        public void register(final String modId, final String key, final long updateMillis, final Supplier<String> text) {
            this.slots.put(key, text);
        }

        public Map<String, Supplier<String>> slots() {
            return this.slots;
        }
    }
}
