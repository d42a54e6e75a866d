package gg.ralvinia.mc.alinea.net;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Exchanged in both directions during the configuration stage: a mod version string and the
 * compatibility version it speaks. The client replies with its own version when the server's
 * compatibility version matches, and shows a warning screen when it differs.
 */
public record VersionPayload(String version, int compatibilityVersion) implements CustomPacketPayload {
    /**
     * One id serves both directions. CoreEntry registers it for clientbound and serverbound
     * configuration.
     */
    public static final Identifier ID = Identifier.fromNamespaceAndPath(AlineaNet.NAMESPACE, "version");
    public static final Type<VersionPayload> TYPE = new Type<>(ID);

    /**
     * Wire order is a UTF-8 string, then a fixed 4-byte int. Both ends decode with this same
     * codec.
     */
    public static final StreamCodec<FriendlyByteBuf, VersionPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, VersionPayload::version,
            ByteBufCodecs.INT, VersionPayload::compatibilityVersion,
            VersionPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
