// Stand-in for JourneyMap's mapping event: mapping of a dimension started or stopped.
package journeymap.api.v2.client.event;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class MappingEvent {
    public final ResourceKey<Level> dimension;
    private final Stage stage;

    public MappingEvent(final Stage stage, final ResourceKey<Level> dimension) {
        this.stage = stage;
        this.dimension = dimension;
    }

    public Stage getStage() {
        return this.stage;
    }

    public enum Stage {
        MAPPING_STARTED,
        MAPPING_STOPPED
    }
}
