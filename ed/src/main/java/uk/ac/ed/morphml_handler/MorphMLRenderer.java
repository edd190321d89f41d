package uk.ac.ed.morphml_handler;

import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Shape3D;
import javax.vecmath.Point3f;

import org.virtualratbrain.namespace.Point;
import org.virtualratbrain.namespace.Polygon;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

/**
 * Turns the model's polygons into Java3D geometry.
 */
public class MorphMLRenderer {

	/**
	 * Renders each closed polygon as a solid slab of the given thickness centred on the depth (z)
	 * of its points: a top and a bottom face, triangulated whatever the outline's shape, and a
	 * side wall for each edge, all lit through generated normals.
	 *
	 * @param polygons the closed polygons, each lying at one depth
	 * @param morphology the morphology that holds the polygons' points
	 * @param thickness the thickness of each slab
	 * @return one shape holding every slab, or null when no polygon has three distinct points
	 */
	public static Shape3D renderClosedPolygonsSolidAsSlices(Polygon[] polygons, Morphology morphology,
			double thickness) {
		List<Point3f> coordinates = new ArrayList<Point3f>();
		List<Integer> strip_counts = new ArrayList<Integer>();
		float half_thickness = (float)(thickness / 2);
		for (int i = 0; i < polygons.length; i++) {
			List<Point> outline = new ArrayList<Point>();
			for (Object id : polygons[i].getPointId()) {
				Point point = morphology.getPoint(id);
				// Repeated points (a closing point equal to the first included) would give the
				// triangulator edges of no length.
				Point last = outline.isEmpty() ? null : outline.get(outline.size() - 1);
				// Only x and y are compared, so a repeat at another depth is dropped too.
				if (last == null || last.getX() != point.getX() || last.getY() != point.getY()) {
					outline.add(point);
				}
			}
			int size = outline.size();
			if (size > 1 && outline.get(0).getX() == outline.get(size - 1).getX()
				&& outline.get(0).getY() == outline.get(size - 1).getY()) {
				// A last point equal to the first is dropped, so A B C A becomes A B C and the
				// closing edge back to A is not of zero length.
				outline.remove(--size);
			}
			// Fewer than three distinct points enclose no area; such a polygon adds nothing to the
			// shape.
			if (size < 3) {
				continue;
			}
			// The whole slab takes the first point's depth; the other points' z is not used.
			float depth = (float)outline.get(0).getZ();
			// Top face, then the bottom face in reverse order so that it faces the other way
			for (int j = 0; j < size; j++) {
				coordinates.add(slabPoint(outline.get(j), depth + half_thickness));
			}
			for (int j = size - 1; j >= 0; j--) {
				coordinates.add(slabPoint(outline.get(j), depth - half_thickness));
			}
			// Two strips of size points, in the order top then bottom added above; coordinates and
			// strip counts must stay in step or faces take the wrong points.
			strip_counts.add(size);
			strip_counts.add(size);
			// Side walls
			for (int j = 0; j < size; j++) {
				Point point = outline.get(j);
				// The modulo closes the outline: with size 4, j = 3 pairs with point 0.
				Point next_point = outline.get((j + 1) % size);
				coordinates.add(slabPoint(point, depth - half_thickness));
				coordinates.add(slabPoint(next_point, depth - half_thickness));
				coordinates.add(slabPoint(next_point, depth + half_thickness));
				coordinates.add(slabPoint(point, depth + half_thickness));
				strip_counts.add(4);
			}
		}
		// Only when every polygon was skipped; callers get null, not an empty shape.
		if (strip_counts.isEmpty()) {
			return null;
		}
		int[] strip_count_array = new int[strip_counts.size()];
		for (int i = 0; i < strip_count_array.length; i++) {
			strip_count_array[i] = strip_counts.get(i);
		}
		GeometryInfo geometry_info = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
		geometry_info.setCoordinates(coordinates.toArray(new Point3f[0]));
		geometry_info.setStripCounts(strip_count_array);
		new NormalGenerator().generateNormals(geometry_info);
		return new Shape3D(geometry_info.getGeometryArray());
	}

	private static Point3f slabPoint(Point point, float z) {
		return new Point3f((float)point.getX(), (float)point.getY(), z);
	}
}
