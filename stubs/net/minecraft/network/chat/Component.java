// Stand-in for Minecraft's Component: translatable text, resolved from
// assets/<namespace>/lang/en_us.json on the class path, where the namespace is the key's first part.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Looks up a translation key in its namespace's en_us.json, cached once per namespace; unlike
 * Minecraft, which uses the selected language, only en_us is read here, and patterns go through
 * String.format.
 */
public final class Component {
    private static final Map<String, Map<String, String>> LANGUAGES = new ConcurrentHashMap<>();

    private final String key;
    private final Object[] args;

    private Component(final String key, final Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component translatable(final String key, final Object... args) {
        return new Component(key, args);
    }

    /** The translation with its %s arguments filled, or the key itself when there is none. */
    public String getString() {
        String namespace = this.key.substring(0, Math.max(0, this.key.indexOf('.')));
        String pattern = LANGUAGES.computeIfAbsent(namespace, Component::load).get(this.key);
        return pattern == null ? this.key : String.format(Locale.ROOT, pattern, this.args);
    }

    private static Map<String, String> load(final String namespace) {
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) {
                return Map.of();
            }
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType());
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
