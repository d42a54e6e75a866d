/*
 * Converts the parcel grid to gzipped bytes and back. In order, the body holds: four ints (width,
 * height, north-east x and z); an unsigned-short province count with a name and colour byte each;
 * an int label count with a presence flag plus name, ocean flag and province index each; an int
 * run count followed by label and length short pairs in row-major order; and an int cell total.
 * decode reads the same sequence, rejects any count or index outside its limits, and returns a
 * Decoded whose flat label array backs labelAt and metaByLabel.
 */
package gg.ralvinia.mc.alinea.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.jetbrains.annotations.Nullable;

/**
 * Wire codec for the server&rarr;client parcel sync.
 *
 * <p>The body is the grid stream <em>gzipped</em>. Decode goes through {@link GZIPInputStream};
 * every untrusted count is bounds-checked before it sizes an allocation.
 */
public final class ParcelWire {
    /**
     * 16,777,216 cells, which is 32 MiB of shorts. It is typed long so decode can compare it
     * against the long product of width and height.
     */
    private static final long MAX_CELLS = 1 << 24; // 4096x4096
    /**
     * 4096 provinces, within the unsigned-short count and signed-short indices used on the wire.
     */
    private static final int MAX_PROVINCES = 1 << 12;
    private static final int MAX_LABELS = 1 << 20;

    private ParcelWire() {}

    /** A province as the client needs it: name and palette ordinal. */
    public record Province(String name, int colourOrdinal) {}

    /**
     * provinceIndex is -1 for a parcel with no province; decode accepts -1 or a valid index into
     * provinces.
     */
    public record ParcelMeta(String name, boolean ocean, int provinceIndex) {}

    /** Streaming consumer of grid runs. */
    @FunctionalInterface
    public interface RunConsumer {
        void accept(int label, int length);
    }

    /**
     * labels is row-major with index gz * width + gx. The grid is anchored at its north-east
     * corner.
     */
    public record Decoded(int width, int height, int northEastX, int northEastZ,
                          List<Province> provinces, ParcelMeta[] labelInfo, short[] labels) {

        /** World x of the west edge. */
        public int westX() {
            // With width 100 and northEastX 50, this gives -49, so the columns cover x -49 to 50,
            // which is 100 values.
            return this.northEastX - this.width + 1;
        }

        /** World z of the north edge. */
        public int northZ() {
            // Row 0 of the grid lies at this z.
            return this.northEastZ;
        }

        /** Label at grid cell (gx, gz), or -1 when out of range. */
        public int labelAt(final int gx, final int gz) {
            if (gx < 0 || gx >= this.width || gz < 0 || gz >= this.height) {
                return -1;
            }
            // Masking reads the stored short as unsigned, so a stored 0x8000 returns 32768 rather
            // than a negative number.
            return this.labels[gz * this.width + gx] & 0xFFFF;
        }

        /** Metadata for a label id, or {@code null} for unset or out-of-range ids. */
        @Nullable
        public ParcelMeta metaByLabel(final int label) {
            // Also null for ids whose entry was sent with the absent flag.
            return label >= 0 && label < this.labelInfo.length ? this.labelInfo[label] : null;
        }
    }

    /**
     * Encodes the grid into a gzipped body. The runs are replayed from {@code runSource} twice:
     * once to count them and once to emit them.
     */
    public static byte[] encode(final int width, final int height, final int northEastX, final int northEastZ,
                                final List<Province> provinces, final ParcelMeta[] labelInfo,
                                final Consumer<RunConsumer> runSource) throws IOException {
        if (provinces.size() > MAX_PROVINCES) {
            throw new IOException("Too many provinces: " + provinces.size());
        }

        // Starts with a 64 KiB buffer that grows as needed.
        var bytes = new ByteArrayOutputStream(64 * 1024);
        // Closing the stream at the end of the try finishes the gzip trailer. That must happen
        // before toByteArray below, or the body would be truncated.
        try (var out = new DataOutputStream(new GZIPOutputStream(bytes))) {
            out.writeInt(width);
            out.writeInt(height);
            out.writeInt(northEastX);
            out.writeInt(northEastZ);

            out.writeShort(provinces.size());
            for (var province : provinces) {
                out.writeUTF(province.name());
                // Only the low 8 bits are written, and decode reads them as unsigned, so ordinals
                // 0 to 255 round-trip.
                out.writeByte(province.colourOrdinal());
            }

            out.writeInt(labelInfo.length);
            for (var meta : labelInfo) {
                // A null entry is written as a single false flag, and decode leaves that slot
                // null.
                out.writeBoolean(meta != null);
                if (meta == null) continue;
                out.writeUTF(meta.name());
                out.writeBoolean(meta.ocean());
                // Written as a signed short so -1 round-trips for parcels without a province.
                out.writeShort(meta.provinceIndex());
            }

            // Counters live in an array because the lambda cannot assign locals. runSource must
            // replay the identical run sequence on both passes, or the run count and cell trailer
            // will not match the emitted runs and decode will reject the body.
            var runsAndCells = new int[2];
            runSource.accept((label, length) -> {
                runsAndCells[0]++;
                runsAndCells[1] += length;
            });
            out.writeInt(runsAndCells[0]);
            try {
                runSource.accept((label, length) -> {
                    try {
                        // Only the low 16 bits of each value are kept, so a single run is limited
                        // to 65535 cells, the most decode's unsigned read allows.
                        out.writeShort(label);
                        out.writeShort(length);
                    } catch (IOException writeFailure) {
                        // RunConsumer.accept cannot throw IOException, so write failures are
                        // wrapped here and unwrapped below into the original IOException.
                        throw new UncheckedIOException(writeFailure);
                    }
                });
            } catch (UncheckedIOException wrapped) {
                throw wrapped.getCause();
            }
            // Trailer: cell total, so the decoder can prove the stream covers the grid exactly.
            out.writeInt(runsAndCells[1]);
        }
        return bytes.toByteArray();
    }

    public static Decoded decode(final byte[] body) throws IOException {
        // A body that is not valid gzip fails here with an IOException.
        try (var in = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(body)))) {
            int width = in.readInt();
            int height = in.readInt();
            int northEastX = in.readInt();
            int northEastZ = in.readInt();
            // Multiplying as long avoids int overflow: 65536 x 65536 would wrap to 0 as an int but
            // is correctly rejected as a long. Past this check, the int product below cannot
            // overflow.
            if (width <= 0 || height <= 0 || (long) width * height > MAX_CELLS) {
                throw new IOException("Implausible grid " + width + "x" + height);
            }
            int cells = width * height;

            // Unsigned read gives at most 65535, which the cap narrows to 4096.
            int provinceCount = in.readUnsignedShort();
            if (provinceCount > MAX_PROVINCES) {
                throw new IOException("Implausible province count " + provinceCount);
            }
            var provinces = new ArrayList<Province>(provinceCount);
            for (int p = 0; p < provinceCount; p++) {
                // Java evaluates arguments left to right, so the name is read before the colour
                // byte, matching encode.
                provinces.add(new Province(in.readUTF(), in.readUnsignedByte()));
            }

            int labelCount = in.readInt();
            // readInt is signed, so a negative count is rejected along with oversized ones.
            if (labelCount < 0 || labelCount > MAX_LABELS) {
                throw new IOException("Implausible label count " + labelCount);
            }
            var labelInfo = new ParcelMeta[labelCount];
            for (int i = 0; i < labelCount; i++) {
                // Absent entries stay null in labelInfo.
                if (!in.readBoolean()) continue;
                String name = in.readUTF();
                boolean ocean = in.readBoolean();
                // Signed read so -1 means no province; any other value must index a province read
                // above.
                int provinceIndex = in.readShort();
                if (provinceIndex < -1 || provinceIndex >= provinceCount) {
                    throw new IOException("Bad province index " + provinceIndex + " for parcel " + name);
                }
                labelInfo[i] = new ParcelMeta(name, ocean, provinceIndex);
            }

            int runCount = in.readInt();
            // Each run covers at least one cell, so more runs than cells can never be valid.
            // Rejecting that early avoids looping on a hostile count.
            if (runCount < 0 || runCount > cells) {
                throw new IOException("Implausible run count " + runCount);
            }
            // Allocated only after cells has been validated. Every slot is overwritten, since the
            // check below requires the runs to reach exactly cells.
            var labels = new short[cells];
            int pos = 0;
            for (int r = 0; r < runCount; r++) {
                short label = in.readShort();
                int length = in.readUnsignedShort();
                // pos + length cannot overflow, since pos is at most 2^24 and length at most
                // 65535. Rejecting zero-length runs keeps the run count bound meaningful.
                if (length == 0 || pos + length > cells) {
                    throw new IOException("Run overflow at cell " + pos);
                }
                Arrays.fill(labels, pos, pos + length, label);
                pos += length;
            }
            int cellTotal = in.readInt();
            // For a 4x2 grid, runs of 5 and 3 fill 8 cells, and the trailer must also read 8. Runs
            // of 5 and 2 would fail with pos 7.
            if (pos != cells || cellTotal != cells) {
                throw new IOException("Cell count mismatch: filled " + pos + ", trailer " + cellTotal
                        + ", expected " + cells);
            }
            // After the trailer the decompressed stream must end, which read() reports as -1.
            if (in.read() != -1) {
                throw new IOException("Trailing data after cell trailer");
            }
            // The province list is copied into an unmodifiable list, while labelInfo and labels
            // are passed as they are.
            return new Decoded(width, height, northEastX, northEastZ, List.copyOf(provinces), labelInfo, labels);
        }
    }
}
