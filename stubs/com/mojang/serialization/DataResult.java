// Stand-in for Mojang DataFixerUpper's DataResult: a value, or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final Optional<R> result;
    private final Optional<String> error;

    private DataResult(final Optional<R> result, final Optional<String> error) {
        this.result = result;
        this.error = error;
    }

    public static <R> DataResult<R> success(final R result) {
        return new DataResult<>(Optional.of(result), Optional.empty());
    }

    public static <R> DataResult<R> error(final Supplier<String> message) {
        // This calls the message supplier at once, unlike DataFixerUpper, which keeps it until the
        // message is read.
        return new DataResult<>(Optional.empty(), Optional.of(message.get()));
    }

    public <R2> DataResult<R2> flatMap(final Function<? super R, DataResult<R2>> function) {
        return this.result.map(function).orElseGet(() -> new DataResult<>(Optional.empty(), this.error));
    }

    public Optional<R> result() {
        return this.result;
    }

    public Optional<String> error() {
        return this.error;
    }
}
