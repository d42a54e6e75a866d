// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with the var-int, byte-array,
// int and UTF-8 string reads and writes that the payload codecs use.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Writes bytes into a growing array and reads them back in order from a separate index; unlike
 * Minecraft's readUtf and writeUtf, which enforce a maximum string length, these place no limit on
 * length.
 */
public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public int readableBytes() {
        return this.writerIndex - this.readerIndex;
    }

    private void writeByte(final int value) {
        if (this.writerIndex == this.data.length) {
            this.data = Arrays.copyOf(this.data, this.data.length * 2);
        }
        this.data[this.writerIndex++] = (byte) value;
    }

    private byte[] readBytes(final int length) {
        if (length < 0 || length > readableBytes()) {
            throw new IndexOutOfBoundsException("Read of " + length + " bytes, " + readableBytes() + " readable");
        }
        this.readerIndex += length;
        return Arrays.copyOfRange(this.data, this.readerIndex - length, this.readerIndex);
    }

    public void writeVarInt(final int value) {
        int rest = value;
        while ((rest & ~0x7F) != 0) {
            writeByte(rest & 0x7F | 0x80);
            rest >>>= 7;
        }
        writeByte(rest);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte next = readBytes(1)[0];
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    public void writeInt(final int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            writeByte(value >>> shift);
        }
    }

    public int readInt() {
        int value = 0;
        for (byte next : readBytes(4)) {
            value = value << 8 | next & 0xFF;
        }
        return value;
    }

    public void writeByteArray(final byte[] bytes) {
        writeVarInt(bytes.length);
        for (byte next : bytes) {
            writeByte(next);
        }
    }

    public byte[] readByteArray() {
        return readBytes(readVarInt());
    }

    public void writeUtf(final String text) {
        writeByteArray(text.getBytes(StandardCharsets.UTF_8));
    }

    public String readUtf() {
        return new String(readByteArray(), StandardCharsets.UTF_8);
    }
}
