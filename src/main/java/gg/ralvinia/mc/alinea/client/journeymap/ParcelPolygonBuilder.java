package gg.ralvinia.mc.alinea.client.journeymap;

import gg.ralvinia.mc.alinea.net.ParcelWire;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import journeymap.api.v2.client.display.PolygonOverlay;
import journeymap.api.v2.client.model.MapPolygonWithHoles;
import journeymap.api.v2.client.model.ShapeProperties;
import journeymap.api.v2.client.util.PolygonHelper;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.MapColor;

/**
 * Builds Alinea's parcel-boundary polygons: outlined, unfilled
 * {@link PolygonOverlay}s per labeled parcel, in its province's colour when it
 * belongs to one, and brown-outlined when unclaimed. Cell runs of each label
 * are merged into an {@link Area} and converted with
 * {@link PolygonHelper#createPolygonFromArea}.
 * Runs on a background thread.
 */
final class ParcelPolygonBuilder {
    /**
     * Parcel outlines are set to appear only from this zoom upward.
     */
    private static final int MIN_ZOOM = 2;
    private static final int DISPLAY_ORDER = 10;
    /** Same elevation as the province overlays. */
    private static final int OVERLAY_Y = 70;
    private static final float STROKE_WIDTH = 1f;

    private ParcelPolygonBuilder() {
    }

    static List<PolygonOverlay> build(ParcelWire.Decoded snapshot) {
        Map<Integer, Path2D.Double> areas = new HashMap<>();
        int width = snapshot.width();
        int height = snapshot.height();
        for (int gz = 0; gz < height; gz++) {
            int gx = 0;
            while (gx < width) {
                int label = snapshot.labelAt(gx, gz);
                int start = gx;
                // gx stops one past the run, so the width is gx - start. For example, labels
                // 5,5,5,7 give a run of width 3 for label 5, and the next pass starts at gx 3.
                while (++gx < width && snapshot.labelAt(gx, gz) == label) {
                    // advance the run
                }
                // A skipped run has still moved gx forward, so the scan continues after it.
                if (!qualifies(snapshot, label)) {
                    continue;
                }
                // Each run becomes a one-block-high rectangle in world coordinates. Converting to
                // an Area merges touching runs into a single outline.
                areas.computeIfAbsent(label, ignored -> new Path2D.Double(Path2D.WIND_NON_ZERO))
                        .append(new Rectangle(snapshot.westX() + start, snapshot.northZ() + gz, gx - start, 1), false);
            }
        }
        // The mask drops the alpha byte and keeps 24-bit RGB.
        int unclaimedRgb = MapColor.COLOR_BROWN.calculateARGBColor(MapColor.Brightness.LOWEST) & 0xFFFFFF;
        List<PolygonOverlay> overlays = new ArrayList<>();
        for (Map.Entry<Integer, Path2D.Double> entry : areas.entrySet()) {
            // meta is never null here, because only labels that passed qualifies got an entry.
            ParcelWire.ParcelMeta meta = snapshot.metaByLabel(entry.getKey());
            boolean claimed = meta.provinceIndex() >= 0;
            // Outlined in the province's colour, or brown when unclaimed; the
            // stroke is drawn inside the parcel's edge.
            int strokeRgb = claimed
                    ? ProvincePolygonBuilder.provinceColour(snapshot, meta.provinceIndex()).argb(MapColor.Brightness.NORMAL) & 0xFFFFFF
                    : unclaimedRgb;
            ShapeProperties shape = new ShapeProperties()
                    .setFillOpacity(0f) // outline only
                    .setStrokeColor(strokeRgb)
                    .setStrokeOpacity(1f)
                    .setStrokeWidth(STROKE_WIDTH)
                    .setStrokePosition(ShapeProperties.StrokePosition.INSIDE);
            // One label can produce several separate polygons; each gets its own overlay with the
            // same shape and title.
            for (MapPolygonWithHoles polygon : PolygonHelper.createPolygonFromArea(new Area(entry.getValue()), OVERLAY_Y)) {
                PolygonOverlay overlay = new PolygonOverlay(
                        AlineaJourneyMapPlugin.MOD_ID,
                        Level.OVERWORLD,
                        shape,
                        polygon);
                overlay.setOverlayGroupName("Alinea Parcels")
                        .setTitle(meta.name())
                        .setDisplayOrder(DISPLAY_ORDER)
                        .setMinZoom(MIN_ZOOM);
                overlays.add(overlay);
            }
        }
        return overlays;
    }

    /** Only claimed parcels and unclaimed non-ocean parcels are outlined. */
    private static boolean qualifies(ParcelWire.Decoded snapshot, int label) {
        ParcelWire.ParcelMeta meta = snapshot.metaByLabel(label);
        return meta != null && (meta.provinceIndex() >= 0 || !meta.ocean());
    }
}
