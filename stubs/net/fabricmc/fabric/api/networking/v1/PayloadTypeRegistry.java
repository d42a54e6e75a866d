// Stand-in for Fabric API's PayloadTypeRegistry: one registry for each direction and stage, keeping
// the codec and the receiver of each payload type, and carrying payloads over the loopback
// Connection through that codec.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.Nullable;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry CLIENTBOUND_PLAY = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry CLIENTBOUND_CONFIGURATION = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry SERVERBOUND_CONFIGURATION = new PayloadTypeRegistry();

    private final Map<CustomPacketPayload.Type<?>, StreamCodec<FriendlyByteBuf, ?>> codecs = new ConcurrentHashMap<>();
    private final Map<CustomPacketPayload.Type<?>, BiConsumer<CustomPacketPayload, Connection>> receivers =
            new ConcurrentHashMap<>();

    private PayloadTypeRegistry() {}

    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND_PLAY;
    }

    public static PayloadTypeRegistry clientboundConfiguration() {
        return CLIENTBOUND_CONFIGURATION;
    }

    public static PayloadTypeRegistry serverboundConfiguration() {
        return SERVERBOUND_CONFIGURATION;
    }

    /**
     * Returns nothing and lets a repeated type replace its codec, whereas Fabric returns the type
     * with its codec and throws on a type registered twice.
     */
    public <T extends CustomPacketPayload> void register(final CustomPacketPayload.Type<T> type,
                                                         final StreamCodec<FriendlyByteBuf, T> codec) {
        this.codecs.put(type, codec);
    }

    /** For the networking classes: false when the type has a receiver already. */
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> boolean registerReceiver(final CustomPacketPayload.Type<T> type,
                                                                    final BiConsumer<T, Connection> receiver) {
        return this.receivers.putIfAbsent(type, (BiConsumer<CustomPacketPayload, Connection>) receiver) == null;
    }

    /** Encodes the payload with its registered codec, decodes it again and hands that to its receiver. */
    @SuppressWarnings("unchecked")
    public void deliver(final CustomPacketPayload payload, @Nullable final Connection connection) {
        if (connection == null) {
            throw new IllegalStateException("Not connected");
        }
        var codec = (StreamCodec<FriendlyByteBuf, CustomPacketPayload>) this.codecs.get(payload.type());
        if (codec == null) {
            throw new IllegalStateException("No codec registered for " + payload.type().id() + " in this direction");
        }
        // The encode and decode round trip runs in memory on the calling thread, where Fabric
        // would send the bytes over a real connection.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec.encode(buf, payload);
        CustomPacketPayload received = codec.decode(buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException(buf.readableBytes() + " bytes left after decoding " + payload.type().id());
        }
        BiConsumer<CustomPacketPayload, Connection> receiver = this.receivers.get(received.type());
        if (receiver != null) {
            receiver.accept(received, connection);
        }
    }
}
