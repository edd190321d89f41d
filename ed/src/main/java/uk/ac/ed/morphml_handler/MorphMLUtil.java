package uk.ac.ed.morphml_handler;

import org.virtualratbrain.namespace.Point;
import org.virtualratbrain.namespace.Polygon;

/**
 * Measures on the model's objects.
 */
public class MorphMLUtil {

	/**
	 * Returns the area of the polygon in its own plane (x, y), positive whatever its winding.
	 */
	public static double polygonArea(Polygon polygon, Morphology morphology) {
		double twice_area = 0;
		int number_of_points = polygon.getPointId().size();
		for (int i = 0; i < number_of_points; i++) {
			Point point = morphology.getPoint(polygon.getPointId().get(i));
			Point next_point = morphology.getPoint(polygon.getPointId().get((i + 1) % number_of_points));
			// The shoelace sum: the square (0,0), (1,0), (1,1), (0,1) sums to 2, area 1, and to -2
			// clockwise, hence the abs. Fewer than three points give 0; an id with no point
			// throws.
			twice_area += point.getX() * next_point.getY() - next_point.getX() * point.getY();
		}
		return Math.abs(twice_area) / 2;
	}
}
