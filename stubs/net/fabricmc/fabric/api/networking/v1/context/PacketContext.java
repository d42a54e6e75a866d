// Stand-in for Fabric API's PacketContext: what a connection knows, by key.
package net.fabricmc.fabric.api.networking.v1.context;

import com.mojang.authlib.GameProfile;

import org.jetbrains.annotations.Nullable;

public interface PacketContext {
    Key<GameProfile> GAME_PROFILE = new Key<>("game_profile");

    @Nullable
    <T> T get(Key<T> key);

    record Key<T>(String name) {}
}
