package gg.ralvinia.mc.alinea.client.journeymap;

import gg.ralvinia.mc.alinea.map.ProvinceColour;
import gg.ralvinia.mc.alinea.net.ParcelWire;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;

import journeymap.api.v2.client.display.PolygonOverlay;
import journeymap.api.v2.client.model.MapPolygonWithHoles;
import journeymap.api.v2.client.model.ShapeProperties;
import journeymap.api.v2.client.model.TextProperties;
import journeymap.api.v2.client.util.PolygonHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.MapColor;

/**
 * Builds Alinea's province overlays: each province as a JourneyMap
 * {@link PolygonOverlay} group - translucent fill plus a solid outline in the
 * province's {@link ProvinceColour}, titled with the province name, with the
 * label printed on the largest part.
 */
final class ProvincePolygonBuilder {
    /** Same elevation as the parcel overlays. */
    private static final int OVERLAY_Y = 70;

    private static final float STROKE_OPACITY = 1f;
    private static final float STROKE_WIDTH = 2f;

    private ProvincePolygonBuilder() {
    }

    static List<PolygonOverlay> build(ParcelWire.Decoded snapshot) {
        List<PolygonOverlay> overlays = new ArrayList<>();
        // The loop index is the value compared against ParcelMeta.provinceIndex.
        for (int province = 0; province < snapshot.provinces().size(); province++) {
            buildProvince(snapshot, province, overlays);
        }
        return overlays;
    }

    private static void buildProvince(ParcelWire.Decoded snapshot, int province, List<PolygonOverlay> overlays) {
        // Every cell whose parcel belongs to this province joins one area.
        int width = snapshot.width();
        int height = snapshot.height();
        Path2D.Double area = new Path2D.Double(Path2D.WIND_NON_ZERO);
        boolean empty = true;
        for (int gz = 0; gz < height; gz++) {
            int gx = 0;
            while (gx < width) {
                // Cells of other provinces, and cells without metadata (-1), are skipped one at a
                // time.
                if (provinceAt(snapshot, gx, gz) != province) {
                    gx++;
                    continue;
                }
                int start = gx;
                while (++gx < width && provinceAt(snapshot, gx, gz) == province) {
                    // advance run
                }
                // As with parcels, each run is a one-block-high rectangle in world coordinates,
                // merged later through Area.
                area.append(new Rectangle(snapshot.westX() + start, snapshot.northZ() + gz, gx - start, 1), false);
                empty = false;
            }
        }
        // Returning here also keeps largestPart from handling an area with no cells, since
        // getFirst throws on an empty list.
        if (empty) {
            // A province without any cells gets no overlay.
            return;
        }
        ParcelWire.Province info = snapshot.provinces().get(province);
        ProvinceColour colour = provinceColour(snapshot, province);

        // The fill uses the HIGH shade and the stroke the LOW shade, both masked to RGB. The default
        // fill is replaced by the option's opacity whenever the manager shows the provinces.
        ShapeProperties shape = new ShapeProperties()
                .setFillColor(colour.argb(MapColor.Brightness.HIGH) & 0xFFFFFF)
                .setFillOpacity(AlineaJmOptions.DEFAULT_PROVINCE_OPACITY)
                .setStrokeColor(colour.argb(MapColor.Brightness.LOW) & 0xFFFFFF)
                .setStrokeOpacity(STROKE_OPACITY)
                .setStrokeWidth(STROKE_WIDTH)
                .setStrokePosition(ShapeProperties.StrokePosition.INSIDE);
        // A province can split into separate parts, and all of them share this one ShapeProperties
        // instance.
        List<MapPolygonWithHoles> parts = PolygonHelper.createPolygonFromArea(new Area(area), OVERLAY_Y);
        MapPolygonWithHoles largest = largestPart(parts);
        for (MapPolygonWithHoles part : parts) {
            PolygonOverlay overlay = new PolygonOverlay(AlineaJourneyMapPlugin.MOD_ID, Level.OVERWORLD, shape, part);
            overlay.setOverlayGroupName("Alinea Provinces").setTitle(info.name());
            // This is a reference comparison; largest is always one of the elements of parts.
            if (part == largest) {
                // Only the largest part carries the province label.
                overlay.setLabel(info.name())
                        .setTextProperties(new TextProperties().setScale(1.1f).setFontShadow(true));
            }
            overlays.add(overlay);
        }
    }

    private static int provinceAt(ParcelWire.Decoded snapshot, int gx, int gz) {
        ParcelWire.ParcelMeta meta = snapshot.metaByLabel(snapshot.labelAt(gx, gz));
        return meta == null ? -1 : meta.provinceIndex();
    }

    static ProvinceColour provinceColour(ParcelWire.Decoded snapshot, int provinceIndex) {
        // An out-of-range ordinal, such as -1, falls back to WHITE instead of throwing.
        int ordinal = snapshot.provinces().get(provinceIndex).colourOrdinal();
        ProvinceColour[] colours = ProvinceColour.values();
        return ordinal >= 0 && ordinal < colours.length ? colours[ordinal] : ProvinceColour.WHITE;
    }

    /** Picks the part whose bounding box covers the most area, for the label. */
    private static MapPolygonWithHoles largestPart(List<MapPolygonWithHoles> parts) {
        MapPolygonWithHoles largest = parts.getFirst();
        // Starting at -1 lets even a part with a zero-size box win. On a tie, the earlier part is
        // kept.
        long largestArea = -1;
        for (MapPolygonWithHoles part : parts) {
            int minX = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int minZ = Integer.MAX_VALUE;
            int maxZ = Integer.MIN_VALUE;
            for (BlockPos point : part.hull.getPoints()) {
                minX = Math.min(minX, point.getX());
                maxX = Math.max(maxX, point.getX());
                minZ = Math.min(minZ, point.getZ());
                maxZ = Math.max(maxZ, point.getZ());
            }
            // Only the hull's bounding box counts and holes are ignored. The long product avoids
            // int overflow; for example, 50000 × 50000 = 2.5 billion, which is more than an int
            // can hold.
            long area = (long) (maxX - minX) * (maxZ - minZ);
            if (area > largestArea) {
                largestArea = area;
                largest = part;
            }
        }
        return largest;
    }
}
