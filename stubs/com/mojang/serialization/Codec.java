// Stand-in for Mojang DataFixerUpper's Codec, on plain Java values in place of DynamicOps: parse
// decodes a value, encodeStart encodes one.
package com.mojang.serialization;

import java.util.function.Function;

public final class Codec<A> {
    public static final Codec<String> STRING = new Codec<>(
            input -> input instanceof String text ? DataResult.success(text) : DataResult.error(() -> "Not a string: " + input),
            value -> value);

    private final Function<Object, DataResult<A>> decoder;
    private final Function<A, Object> encoder;

    private Codec(final Function<Object, DataResult<A>> decoder, final Function<A, Object> encoder) {
        this.decoder = decoder;
        this.encoder = encoder;
    }

    public DataResult<A> parse(final Object input) {
        return this.decoder.apply(input);
    }

    public Object encodeStart(final A value) {
        return this.encoder.apply(value);
    }

    /** A codec of S that goes through this one: decoding may fail, encoding may not. */
    public <S> Codec<S> comapFlatMap(final Function<A, DataResult<S>> to, final Function<S, A> from) {
        return new Codec<>(input -> parse(input).flatMap(to), value -> encodeStart(from.apply(value)));
    }
}
