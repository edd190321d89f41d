/*
 * Tests renderClosedPolygonsSolidAsSlices, which draws polygons from a morphology as a Shape3D of
 * triangles. The first test reads back each triangle, measures the heights and sorts the areas
 * into top, bottom and walls. The second expects null for a polygon with no area and for an empty
 * array.
 */
package uk.ac.ed.morphml_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3f;

import org.junit.Test;
import org.virtualratbrain.namespace.Polygon;

/**
 * The solid slices that the viewer draws for each structure.
 */
public class MorphMLRendererTest {

	/**
	 * JUnit makes a new instance for each test, so each test starts with its own empty morphology.
	 */
	MorphMLHandler handler = MorphMLHandler.getMorphMLHandler();
	Morphology morphology = handler.newMorphology();

	/**
	 * Adds a point at height z for each corner, the closing corner included, and builds a polygon
	 * listing their ids in order.
	 */
	Polygon newPolygon(double z, double[][] corners) {
		Polygon polygon = handler.newPolygon();
		for (double[] corner : corners) {
			int id = morphology.getNextAvailablePointId();
			morphology.addPoint(handler.newPoint(id, corner[0], corner[1], z, 2));
			polygon.getPointId().add(BigInteger.valueOf(id));
		}
		return polygon;
	}

	/** A concave L (area 300) closed by a repeated first point: a slab of it 2 thick about z 10. */
	@Test
	public void concaveSliceIsASolidSlabAroundItsDepth() {
		// The L is a 20 x 20 square less a 10 x 10 corner, so its area is 400 - 100 = 300. Its
		// sides are 20 + 10 + 10 + 10 + 10 + 20 = 80 long. The repeated (0, 0) closes the outline.
		double[][] l_shape = {{0, 0}, {20, 0}, {20, 10}, {10, 10}, {10, 20}, {0, 20}, {0, 0}};
		// A thickness of 2 about z 10 puts the bottom at z 9 and the top at z 11, as the asserts
		// on min_z and max_z check.
		Shape3D shape = MorphMLRenderer.renderClosedPolygonsSolidAsSlices(
			new Polygon[] {newPolygon(10, l_shape)}, morphology, 2.0);
		GeometryArray geometry = (GeometryArray)shape.getGeometry();
		double top_area = 0;
		double side_area = 0;
		float min_z = Float.MAX_VALUE;
		float max_z = -Float.MAX_VALUE;
		Point3f[] triangle = {new Point3f(), new Point3f(), new Point3f()};
		// Stepping by three reads the geometry as separate triangles of three vertices each.
		for (int i = 0; i < geometry.getVertexCount(); i += 3) {
			for (int j = 0; j < 3; j++) {
				geometry.getCoordinate(i + j, triangle[j]);
				min_z = Math.min(min_z, triangle[j].z);
				max_z = Math.max(max_z, triangle[j].z);
			}
			double area = triangleArea(triangle);
			// A triangle with all three corners at z 11 is top, one with all at z 9 is bottom and
			// is not counted, and any other is wall.
			if (triangle[0].z == 11 && triangle[1].z == 11 && triangle[2].z == 11) {
				top_area += area;
			} else if (triangle[0].z != 9 || triangle[1].z != 9 || triangle[2].z != 9) {
				side_area += area;
			}
		}
		assertEquals(9, min_z, 1e-6);
		assertEquals(11, max_z, 1e-6);
		// The top face covers the L exactly, the walls its 80 long outline 2 high.
		assertEquals(300, top_area, 1e-3);
		// The walls are the 80 length of outline times the height of 2, which is 160.
		assertEquals(160, side_area, 1e-3);
		// The vertex format must include normals as well as coordinates.
		assertTrue((geometry.getVertexFormat() & GeometryArray.NORMALS) != 0);
	}

	@Test
	public void nothingToDrawGivesNull() {
		// The path (0, 0), (5, 5), (0, 0) goes out and back, so it encloses no area.
		Polygon line = newPolygon(10, new double[][] {{0, 0}, {5, 5}, {0, 0}});
		assertNull(MorphMLRenderer.renderClosedPolygonsSolidAsSlices(new Polygon[] {line}, morphology, 1.0));
		assertNull(MorphMLRenderer.renderClosedPolygonsSolidAsSlices(new Polygon[0], morphology, 1.0));
	}

	/**
	 * Half the length of the cross product of two edges. For (0,0,0), (1,0,0) and (0,1,0) the
	 * cross product is (0,0,1), so the area is 0.5.
	 */
	static double triangleArea(Point3f[] t) {
		double ux = t[1].x - t[0].x, uy = t[1].y - t[0].y, uz = t[1].z - t[0].z;
		double vx = t[2].x - t[0].x, vy = t[2].y - t[0].y, vz = t[2].z - t[0].z;
		double cx = uy * vz - uz * vy, cy = uz * vx - ux * vz, cz = ux * vy - uy * vx;
		return Math.sqrt(cx * cx + cy * cy + cz * cz) / 2;
	}
}
