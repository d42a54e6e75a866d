// Stand-in for a JourneyMap option: it keeps its value, and the host finds it by mod and key, as
// JourneyMap's options screen does.
package journeymap.api.v2.common.option;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

public class Option<T> {
    private static final Map<String, Option<?>> OPTIONS = new ConcurrentHashMap<>();

    private final OptionCategory category;
    private final String label;
    private volatile T value;

    protected Option(final OptionCategory category, final String key, final String label, final T defaultValue) {
        this.category = category;
        this.label = label;
        this.value = defaultValue;
        OPTIONS.put(category.modId() + ":" + key, this);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public static <T> Option<T> find(final String modId, final String key) {
        return (Option<T>) OPTIONS.get(modId + ":" + key);
    }

    public T get() {
        return this.value;
    }

    public void set(final T value) {
        this.value = value;
    }

    public OptionCategory category() {
        return this.category;
    }

    public String label() {
        return this.label;
    }
}
