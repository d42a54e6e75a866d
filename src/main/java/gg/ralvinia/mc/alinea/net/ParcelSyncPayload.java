/*
 * Play-stage packet carrying a protocol revision and an opaque byte body. The client checks the
 * revision and hands the body to ParcelWire.decode. Writing a varint revision and then a
 * length-prefixed byte array must match the read order in the private constructor.
 */
package gg.ralvinia.mc.alinea.net;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ParcelSyncPayload(int protocolVersion, byte[] body) implements CustomPacketPayload {
    public static final Type<ParcelSyncPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath(AlineaNet.NAMESPACE, "parcel_sync"));
    public static final StreamCodec<FriendlyByteBuf, ParcelSyncPayload> STREAM_CODEC =
            CustomPacketPayload.codec(ParcelSyncPayload::write, ParcelSyncPayload::new);

    private ParcelSyncPayload(final FriendlyByteBuf buf) {
        // Reads in the same order that write emits.
        this(buf.readVarInt(), buf.readByteArray());
    }

    private void write(final FriendlyByteBuf buf) {
        buf.writeVarInt(this.protocolVersion);
        buf.writeByteArray(this.body);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
