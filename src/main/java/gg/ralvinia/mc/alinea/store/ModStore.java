/*
 * Keeps a shared record of which players reported having the mod, and the version string each one
 * sent, keyed by profile UUID. The GameProfile and PacketContext overloads all reduce to UUID
 * lookups in one concurrent map.
 */
package gg.ralvinia.mc.alinea.store;

import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.context.PacketContext;

public class ModStore {
    /**
     * ConcurrentHashMap rejects null keys and values, so a null id or version throws
     * NullPointerException.
     */
    static final Map<UUID, String> PLAYERS_WITH_MOD = new ConcurrentHashMap<>();

    public static void add(UUID id, String version) {
        // Adding the same id again replaces its stored version.
        PLAYERS_WITH_MOD.put(id, version);
    }

    public static void add(GameProfile profile, String version) {
        add(profile.id(), version);
    }

    public static boolean has(UUID id) {
        return PLAYERS_WITH_MOD.containsKey(id);
    }

    public static boolean has(GameProfile profile) {
        return has(profile.id());
    }

    public static boolean has(PacketContext context) {
        var profile = context.get(PacketContext.GAME_PROFILE);
        // A context that carries no game profile counts as lacking the mod instead of failing.
        if (profile == null) return false;

        return has(profile);
    }

    public static void remove(UUID id) {
        PLAYERS_WITH_MOD.remove(id);
    }

    public static void remove(GameProfile profile) {
        remove(profile.id());
    }
}
