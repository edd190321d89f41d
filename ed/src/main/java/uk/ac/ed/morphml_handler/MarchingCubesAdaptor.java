/*
 * Turns a feature's stack of flat polygon slices into a surface and attaches it to the feature as
 * a manifold. The slices are turned into an inside/outside test keyed by depth. A marching-cubes
 * engine samples that test, starting from seed cubes found at each polygon's points. The resulting
 * mesh is simplified, and its vertices are appended to the morphology as new points whose ids make
 * up the manifold. Every polygon point id must resolve through the same morphology, which both
 * supplies and receives points.
 */
package uk.ac.ed.morphml_handler;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.virtualratbrain.namespace.Manifold;
import org.virtualratbrain.namespace.Point;
import org.virtualratbrain.namespace.Polygon;

import uk.ac.ed.computational_geometry.algorithm.marching_cubes.Cube;
import uk.ac.ed.computational_geometry.algorithm.marching_cubes.LorensenMarchingCubes;
import uk.ac.ed.computational_geometry.algorithm.marching_cubes.MarchingCubes;
import uk.ac.ed.computational_geometry.algorithm.mesh_optimisation.Mesh;
import uk.ac.ed.computational_geometry.algorithm.mesh_optimisation.MeshOptimisation;

/**
 * Builds out a manifold from a set of polygonal slices using the marching cubes algorithm.
 */
public class MarchingCubesAdaptor {

	/**
	 * Mutates both the feature, which gains one manifold per call, and its morphology, which gains
	 * one point per mesh vertex; a second call adds another manifold with fresh points.
	 */
	public static void buildManifold(Feature feature) {
		final Morphology morphology = feature.getMorphology();
		List polygons = feature.getPolygon();
		// A typed copy feeds the scalar field, while the original list keeps its order and is what
		// the seed search below walks.
		final List<Polygon> sorted_polygons = new ArrayList<Polygon>();
		for (int j = 0; j < polygons.size(); j++) {
			sorted_polygons.add((Polygon) polygons.get(j));
		}

		// Slices are ordered by the z of their first point; polygons without points sort to the
		// front, and two of them compare as equal.
		Collections.sort(sorted_polygons, new Comparator() {
			public int compare(Object object1, Object object2) {
				if (object1 instanceof Polygon && object2 instanceof Polygon) {
					Polygon polygon1 = (Polygon) object1;
					Polygon polygon2 = (Polygon) object2;

					if (polygon1.getPointId().size() == 0) {
						return polygon2.getPointId().size() == 0 ? 0 : -1;
					}
					if (polygon2.getPointId().size() == 0) {
						return 1;
					}

					// Slices at equal depth compare as 0, and Collections.sort is stable, so they
					// keep their input order.
					double depth_polygon1 = morphology.getPoint(polygon1.getPointId().get(0)).getZ();
					double depth_polygon2 = morphology.getPoint(polygon2.getPointId().get(0)).getZ();
					if (depth_polygon1 > depth_polygon2) {
						return 1;
					} else if (depth_polygon1 < depth_polygon2) {
						return -1;
					} else {
						return 0;
					}
				} else {
					// shall not be here
					return 0;
				}
			}
		});

		// Treats a point as inside when its (x, y) falls in any polygon of the slice chosen for
		// its z; it returns only true or false, with no distance value.
		class BooleanScalarField implements MarchingCubes.ScalarField {
			public BooleanScalarField(List<Polygon> polygons, double thickness) {
				setPolygons(polygons);
				setThickness(thickness);
			}

			/**
			 * Rebuilds both maps, which discards earlier cached lookups. Each polygon is filed
			 * under the z of its first point only, and the z of its other points is ignored;
			 * polygons with no points are skipped.
			 */
			public void setPolygons(List<Polygon> polygons) {
				polygon_mapping = new TreeMap<Double, List<java.awt.Polygon>>();
				interpolation_mapping = new TreeMap<Double, List<java.awt.Polygon>>();
				for (int i = 0; i < polygons.size(); i++) {
					Polygon polygon = polygons.get(i);

					if (polygon.getPointId() == null || polygon.getPointId().size() <= 0) {
						continue;
					}

					Point first_point = morphology.getPoint(polygon.getPointId().get(0));

					Double layer = new Double(first_point.getZ());
					List<java.awt.Polygon> polygon_list = polygon_mapping.get(layer);
					if (polygon_list == null) {
						polygon_list = new ArrayList<java.awt.Polygon>();
						polygon_mapping.put(new Double(first_point.getZ()), polygon_list);
					}
					java.awt.Polygon awt_polygon = new java.awt.Polygon();
					for (int j = 0; j < polygon.getPointId().size(); j++) {
						Point point = morphology.getPoint(polygon.getPointId().get(j));
						// java.awt.Polygon holds integer vertices, so coordinates are multiplied
						// by SCALE and rounded; x = 1.234 becomes 123, and detail finer than 0.01
						// is lost.
						awt_polygon.addPoint((int) Math.round(point.getX() * SCALE),
								(int) Math.round(point.getY() * SCALE));
					}
					polygon_list.add(awt_polygon);
				}
			}

			// we assume that the thickness is the same for the whole region
			public void setThickness(double thickness) {
				this.thickness = thickness;
			}

			/**
			 * Lookup order is an exact slice depth, then the cache of earlier misses, then the
			 * nearest slice strictly within thickness. With slices at z = 0 and 1 and thickness 1,
			 * z = 0.4 uses slice 0 (0.4 < 0.6), z = 0.5 is a tie and also uses slice 0, z = 1.5
			 * uses slice 1, and z = 2.5 finds none and is outside.
			 */
			public boolean inside(Point3d point) {
				Double key = new Double(point.z);
				List<java.awt.Polygon> polygons;
				if (!polygon_mapping.containsKey(key)) {
					if (!interpolation_mapping.containsKey(key)) {
						// no layer at this depth: use the nearest layer below or above,
						// provided it lies within the slice thickness
						SortedMap<Double, List<java.awt.Polygon>> previous_tree = polygon_mapping.headMap(key);
						double distance_to_previous_layer = Double.NaN;
						if (previous_tree != null && previous_tree.size() > 0) {
							if (Math.abs(key.doubleValue() - previous_tree.lastKey().doubleValue()) < thickness) {
								distance_to_previous_layer = Math.abs(key.doubleValue()
										- previous_tree.lastKey().doubleValue());
							}
						}

						// tailMap includes the key itself, but this branch only runs when the key
						// is not a slice depth, so firstKey lies strictly above it.
						SortedMap<Double, List<java.awt.Polygon>> next_tree = polygon_mapping.tailMap(key);
						double distance_to_next_layer = Double.NaN;
						if (next_tree != null && next_tree.size() > 0) {
							if (Math.abs(key.doubleValue() - next_tree.firstKey().doubleValue()) < thickness) {
								distance_to_next_layer = Math
										.abs(key.doubleValue() - next_tree.firstKey().doubleValue());
							}
						}

						if (Double.isNaN(distance_to_previous_layer) && Double.isNaN(distance_to_next_layer)) {
							polygons = null;
						} else if (Double.isNaN(distance_to_previous_layer)) {
							polygons = polygon_mapping.get(next_tree.firstKey());
						} else if (Double.isNaN(distance_to_next_layer)) {
							polygons = polygon_mapping.get(previous_tree.lastKey());
						} else if (distance_to_previous_layer > distance_to_next_layer) {
							polygons = polygon_mapping.get(next_tree.firstKey());
						} else {
							polygons = polygon_mapping.get(previous_tree.lastKey());
						}

						// The choice is cached even when it is null, so later samples at the same
						// depth skip the search; the cache gains one entry per distinct sampled z.
						interpolation_mapping.put(key, polygons);
					} else {
						polygons = interpolation_mapping.get(key);
					}
				} else {
					polygons = polygon_mapping.get(key);
				}

				if (polygons == null)
					return false;

				for (int i = 0; i < polygons.size(); i++) {
					java.awt.Polygon polygon = polygons.get(i);
					// Sample coordinates get the same SCALE factor as the polygon vertices, so
					// both are compared on the same integer grid.
					if (polygon.contains(point.x * SCALE, point.y * SCALE)) {
						return true;
					}
				}

				return false;
			}

			private final double SCALE = 100;
			private TreeMap<Double, List<java.awt.Polygon>> polygon_mapping;
			private TreeMap<Double, List<java.awt.Polygon>> interpolation_mapping;
			private double thickness;
		}

		// A thickness of 1 lets a sample reuse a slice only when its z is less than one unit away
		// from it.
		MarchingCubes.ScalarField scal = new BooleanScalarField(sorted_polygons, 1);

		MarchingCubes mc_engine = MarchingCubes.getEngine(new Vector3d(0.75, 0.75, 1), scal);

		// One seed per non-empty polygon, in the original list order.
		List<Cube> seed_cubes = new ArrayList<Cube>();
		for (int k = 0; k < polygons.size(); k++) {
			Polygon polygon = (Polygon) polygons.get(k);
			int number_of_pointids = polygon.getPointId().size();
			if (polygon.getPointId() == null || number_of_pointids <= 0) {
				continue;
			}
			// find a point belonging to the object
			int index = 0;
			Point point = morphology.getPoint(polygon.getPointId().get(index));
			Point3d seed_point = new Point3d(point.getX(), point.getY(), point.getZ());
			Cube seed_cube = mc_engine.getCube(new Point3d(point.getX(), point.getY(), point.getZ()));
			// Walks the polygon's points in order until one lands in a cube that the engine
			// reports as on the surface. If none does, the loop stops with the last point's cube,
			// and that cube is still added as the seed.
			while (true) {
				if (!seed_cube.isOnSurface()) {
					if (index < number_of_pointids - 1) {
						index++;
						point = morphology.getPoint(polygon.getPointId().get(index));
						seed_point = new Point3d(point.getX(), point.getY(), point.getZ());
						seed_cube = mc_engine.getCube(seed_point);
					} else {
						break;
					}
				} else {
					break;
				}
			}

			if (seed_cube != null) {
				seed_cubes.add(seed_cube);
			} else {
				System.out.println("Error: Cannot find a seed cube for polygon");
			}
		}

		// Surface cubes grown from the seeds are triangulated, and the mesh is simplified in place
		// before its points are read.
		List<Cube> surface_cubes = mc_engine.getSurfaceCubes(seed_cubes);
		Mesh mesh = LorensenMarchingCubes.getMesh(surface_cubes);
		MeshOptimisation.optimizeMeshSchroeder(mesh);
		List<Point3d> triangles = mesh.getPoints();

		Manifold manifold = MorphMLHandler.getMorphMLHandler().newManifold();
		// New points take consecutive ids from the morphology's next free id; with next id 500 and
		// three mesh points, the manifold lists 500, 501 and 502 in mesh order.
		int next_id = morphology.getNextAvailablePointId();
		for (Point3d point : triangles) {
			Point morphology_point = MorphMLHandler.getMorphMLHandler().newPoint(next_id, point.x, point.y, point.z,
					2);
			morphology.addPoint(morphology_point);
			manifold.getPointId().add(BigInteger.valueOf(next_id));

			next_id++;
		}
		feature.addManifold(manifold);
	}
}
