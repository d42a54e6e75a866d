// Stand-in for Minecraft's network connection: the one loopback between the client and the
// integrated server. It knows the connecting player's GameProfile and is the handler and context
// that the networking events and receivers get; PayloadTypeRegistry carries its payloads.
package net.minecraft.network;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.context.PacketContext;
import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.Nullable;

public final class Connection implements PacketContext {
    @Nullable private static volatile Connection current;

    @Nullable private final GameProfile owner;

    public Connection(@Nullable final GameProfile owner) {
        this.owner = owner;
    }

    /** The open connection, or null when the client is not connected. */
    @Nullable
    public static Connection current() {
        return current;
    }

    /** Host side: the player connects. */
    public Connection open() {
        current = this;
        return this;
    }

    /** Host side: the configuration stage, in which the server sends its configuration payloads. */
    public void configure() {
        ServerConfigurationConnectionEvents.CONFIGURE.invoker().onSendConfiguration(this);
    }

    /** Both ends learn that the player has left. */
    public void disconnect() {
        current = null;
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(this, client());
        ServerPlayConnectionEvents.DISCONNECT.invoker().onDisconnect(this);
    }

    @Nullable
    public GameProfile getOwner() {
        return this.owner;
    }

    public Minecraft client() {
        return Minecraft.getInstance();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(final Key<T> key) {
        return key == GAME_PROFILE ? (T) this.owner : null;
    }
}
