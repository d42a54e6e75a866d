// Stand-in for Minecraft's StreamCodec: encodes a value into a buffer and decodes it back.
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface StreamCodec<B, V> {
    void encode(B buf, V value);

    V decode(B buf);

    static <B, V> StreamCodec<B, V> of(final BiConsumer<B, V> encoder, final Function<B, V> decoder) {
        return new StreamCodec<>() {
            @Override
            public void encode(final B buf, final V value) {
                encoder.accept(buf, value);
            }

            @Override
            public V decode(final B buf) {
                return decoder.apply(buf);
            }
        };
    }

    /** Two fields in order, each through its own codec, then joined by the factory. */
    static <B, V, T1, T2> StreamCodec<B, V> composite(final StreamCodec<? super B, T1> codec1, final Function<V, T1> getter1,
                                                      final StreamCodec<? super B, T2> codec2, final Function<V, T2> getter2,
                                                      final BiFunction<T1, T2, V> factory) {
        return of((buf, value) -> {
            codec1.encode(buf, getter1.apply(value));
            codec2.encode(buf, getter2.apply(value));
        }, buf -> {
            T1 first = codec1.decode(buf);
            return factory.apply(first, codec2.decode(buf));
        });
    }
}
