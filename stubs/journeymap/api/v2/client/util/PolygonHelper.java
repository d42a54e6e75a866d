// Stand-in for JourneyMap's polygon helper: turns a java.awt Area into polygons with holes.
package journeymap.api.v2.client.util;

import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

import journeymap.api.v2.client.model.MapPolygon;
import journeymap.api.v2.client.model.MapPolygonWithHoles;

import net.minecraft.core.BlockPos;

public final class PolygonHelper {
    private PolygonHelper() {}

    /**
     * One polygon per separate outer outline of the area, with the outlines directly inside it as
     * its holes. Area x and y become block x and z, at the given y.
     */
    public static List<MapPolygonWithHoles> createPolygonFromArea(final Area area, final int y) {
        List<List<BlockPos>> rings = new ArrayList<>();
        double[] coords = new double[6];
        for (PathIterator it = area.getPathIterator(null); !it.isDone(); it.next()) {
            int segment = it.currentSegment(coords);
            if (segment == PathIterator.SEG_CLOSE) {
                List<BlockPos> ring = rings.getLast();
                if (ring.size() > 1 && ring.getLast().equals(ring.getFirst())) {
                    ring.removeLast();
                }
                continue;
            }
            if (segment == PathIterator.SEG_MOVETO) {
                rings.add(new ArrayList<>());
            }
            rings.getLast().add(new BlockPos((int) Math.round(coords[0]), y, (int) Math.round(coords[1])));
        }
        List<Path2D.Double> paths = rings.stream().map(PolygonHelper::outline).toList();

        // Outlines don't cross, so the midpoint of an outline's first edge lies inside exactly the
        // outlines that enclose it: an even count makes it an outer outline, an odd one a hole.
        int count = rings.size();
        int[] depth = new int[count];
        double[][] probe = new double[count][];
        for (int i = 0; i < count; i++) {
            BlockPos first = rings.get(i).get(0);
            BlockPos second = rings.get(i).get(1);
            probe[i] = new double[] {(first.getX() + second.getX()) / 2.0, (first.getZ() + second.getZ()) / 2.0};
            for (int j = 0; j < count; j++) {
                if (j != i && paths.get(j).contains(probe[i][0], probe[i][1])) {
                    depth[i]++;
                }
            }
        }
        List<MapPolygonWithHoles> polygons = new ArrayList<>();
        for (int outer = 0; outer < count; outer++) {
            if (depth[outer] % 2 != 0) {
                continue;
            }
            List<MapPolygon> holes = new ArrayList<>();
            for (int hole = 0; hole < count; hole++) {
                if (depth[hole] == depth[outer] + 1 && paths.get(outer).contains(probe[hole][0], probe[hole][1])) {
                    holes.add(new MapPolygon(rings.get(hole)));
                }
            }
            polygons.add(new MapPolygonWithHoles(new MapPolygon(rings.get(outer)), holes));
        }
        return polygons;
    }

    private static Path2D.Double outline(final List<BlockPos> ring) {
        Path2D.Double path = new Path2D.Double();
        path.moveTo(ring.getFirst().getX(), ring.getFirst().getZ());
        ring.forEach(point -> path.lineTo(point.getX(), point.getZ()));
        path.closePath();
        return path;
    }
}
