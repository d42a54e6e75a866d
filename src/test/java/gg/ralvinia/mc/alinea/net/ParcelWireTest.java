/*
 * Tests ParcelWire's gzipped body format: a round trip through encode and decode, decode's
 * rejection of hand-built bodies whose counts or runs cannot fit, and encode's refusal of too many
 * provinces. Malformed bodies are written field by field through a DataOutputStream and then
 * gzipped, so each case can stop or overrun right where its fault lies.
 */
package gg.ralvinia.mc.alinea.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ExampleHost;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;

final class ParcelWireTest {
    @FunctionalInterface
    private interface Stream {
        void write(DataOutputStream out) throws IOException;
    }

    private static byte[] gzip(final Stream stream) throws IOException {
        var bytes = new ByteArrayOutputStream();
        // Closing the stream at the end of the try block finishes the gzip trailer before the
        // bytes are taken.
        try (var out = new DataOutputStream(new GZIPOutputStream(bytes))) {
            stream.write(out);
        }
        return bytes.toByteArray();
    }

    /** A 2 x 1 grid with no provinces and no labels, then the run count. */
    private static void upToRuns(final DataOutputStream out, final int runCount) throws IOException {
        out.writeInt(2);
        out.writeInt(1);
        out.writeInt(0);
        out.writeInt(0);
        out.writeShort(0);
        out.writeInt(0);
        out.writeInt(runCount);
    }

    @Test
    void roundTripKeepsEmptySlotsOceanUnclaimedAndHighLabels() throws IOException {
        // The array has 40001 slots so label 40000 has one; every other slot, label 0 included,
        // stays null.
        var labelInfo = new ParcelWire.ParcelMeta[40001];
        labelInfo[1] = new ParcelWire.ParcelMeta("Shore", true, -1);
        labelInfo[40000] = new ParcelWire.ParcelMeta("Keep", false, 0);
        // Over the 3 x 2 grid the runs are (0, 1), (1, 2), (40000, 2) and (0, 1).
        byte[] body = ParcelWire.encode(3, 2, 50, 7, List.of(new ParcelWire.Province("Aster", 10)), labelInfo,
                ExampleHost.runs(new int[] {0, 1, 1, 40000, 40000, 0}));

        var decoded = ParcelWire.decode(body);
        // Passing 50 with width 3 decodes to a westX of 48.
        assertEquals(48, decoded.westX());
        assertEquals(7, decoded.northZ());
        assertEquals(List.of(new ParcelWire.Province("Aster", 10)), decoded.provinces());
        // labelAt takes the column, then the row; label 0 has no metadata, so metaByLabel gives
        // null.
        assertNull(decoded.metaByLabel(decoded.labelAt(0, 0)));
        assertEquals(new ParcelWire.ParcelMeta("Shore", true, -1), decoded.metaByLabel(decoded.labelAt(2, 0)));
        // Label 40000 is above the 32767 a signed short holds, yet it survives the round trip.
        assertEquals(40000, decoded.labelAt(0, 1));
        assertEquals(new ParcelWire.ParcelMeta("Keep", false, 0), decoded.metaByLabel(decoded.labelAt(1, 1)));
        // Column 3 lies past the 3-wide grid and reads -1.
        assertEquals(-1, decoded.labelAt(3, 0));
    }

    @Test
    void decodeRejectsEveryImplausibleCount() throws IOException {
        Map<String, Stream> cases = new LinkedHashMap<>();
        cases.put("Implausible grid", out -> {
            // Each writeLong packs two ints, high word first, so these are width and height of
            // 4097 and then the same two zero ints that upToRuns writes.
            out.writeLong(4097L << 32 | 4097);
            out.writeLong(0);
        });
        cases.put("Implausible province count", out -> {
            out.writeLong(1L << 32 | 1);
            out.writeLong(0);
            out.writeShort(4097);
        });
        cases.put("Implausible label count", out -> {
            out.writeLong(1L << 32 | 1);
            out.writeLong(0);
            out.writeShort(0);
            out.writeInt(-1);
        });
        // The single label entry names province 0 while no province was declared.
        cases.put("Bad province index 0", out -> {
            out.writeLong(1L << 32 | 1);
            out.writeLong(0);
            out.writeShort(0);
            out.writeInt(1);
            out.writeBoolean(true);
            out.writeUTF("Orphan");
            out.writeBoolean(false);
            out.writeShort(0);
        });
        cases.put("Implausible run count 3", out -> upToRuns(out, 3));
        cases.put("Run overflow at cell 0", out -> {
            upToRuns(out, 1);
            out.writeShort(0);
            out.writeShort(0);
        });
        cases.put("Run overflow at cell 1", out -> {
            upToRuns(out, 2);
            out.writeInt(1);
            out.writeInt(2);
        });
        // These three cases share one run and differ only in the two ints after it and, for
        // trailing data, one extra byte.
        cases.put("Cell count mismatch: filled 1, trailer 2", out -> {
            upToRuns(out, 1);
            out.writeInt(1);
            out.writeInt(2);
        });
        cases.put("Cell count mismatch: filled 2, trailer 3", out -> {
            upToRuns(out, 1);
            out.writeInt(2);
            out.writeInt(3);
        });
        cases.put("Trailing data", out -> {
            upToRuns(out, 1);
            out.writeInt(2);
            out.writeInt(2);
            out.writeByte(0);
        });
        // LinkedHashMap keeps the listed order. Each key both labels the failure and is the
        // expected message prefix, and String.valueOf makes a null message fail the assertion
        // instead of throwing NullPointerException.
        for (var entry : cases.entrySet()) {
            byte[] body = gzip(entry.getValue());
            var failure = assertThrows(IOException.class, () -> ParcelWire.decode(body), entry.getKey());
            assertTrue(String.valueOf(failure.getMessage()).startsWith(entry.getKey()), failure.toString());
        }
    }

    @Test
    void encodeRefusesTooManyProvinces() {
        // The grid is a single cell of label 0, so the province count is the input this test
        // varies.
        var provinces = Collections.nCopies(4097, new ParcelWire.Province("Aster", 0));
        assertThrows(IOException.class, () -> ParcelWire.encode(1, 1, 0, 0, provinces,
                new ParcelWire.ParcelMeta[0], ExampleHost.runs(new int[] {0})));
    }
}
