/*
 * Builds a feature from three 4 x 3 rectangles at z 10, 11 and 12 and asks MarchingCubesAdaptor to
 * wrap them in a manifold. The one manifold produced lists point ids of the morphology, read three
 * at a time as triangles. Every point must lie near the slices, and the triangles together must
 * form a closed mesh.
 */
package uk.ac.ed.morphml_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.util.List;

import javax.vecmath.Point3d;

import org.junit.Test;
import org.virtualratbrain.namespace.Point;
import org.virtualratbrain.namespace.Polygon;

import uk.ac.ed.computational_geometry.algorithm.mesh_optimisation.Mesh;
import uk.ac.ed.computational_geometry.algorithm.mesh_optimisation.MeshTest;

public class MarchingCubesAdaptorTest {

  @Test
  public void threeRectangleSlicesGiveAClosedManifoldAroundThem() {
    MorphMLHandler handler = MorphMLHandler.getMorphMLHandler();
    Morphology morphology = handler.newMorphology();
    Feature feature = handler.newFeature("slab");
    double[][] corners = {{0, 0}, {4, 0}, {4, 3}, {0, 3}};
    for (int z = 10; z <= 12; z++) {
      Polygon polygon = handler.newPolygon();
      for (double[] corner : corners) {
        // Each corner gets a fresh id and is stored in the morphology, and the polygon refers to
        // it only by that id.
        int id = morphology.getNextAvailablePointId();
        morphology.addPoint(handler.newPoint(id, corner[0], corner[1], z, 2));
        polygon.getPointId().add(BigInteger.valueOf(id));
      }
      feature.addPolygon(polygon);
    }
    morphology.addFeature(feature);

    // The manifold is added to the feature, and its points go into the feature's morphology.
    MarchingCubesAdaptor.buildManifold(feature);

    assertEquals(1, feature.getManifold().size());
    List<BigInteger> point_ids = feature.getManifold().get(0).getPointId();
    Mesh mesh = new Mesh();
    // The array holds one triangle at a time: slot i % 3 is filled, and when i % 3 is 2 the full
    // triangle goes into the mesh. Ids 0, 1 and 2 make the first triangle, 3, 4 and 5 the next.
    Point3d[] triangle = new Point3d[3];
    for (int i = 0; i < point_ids.size(); i++) {
      Point point = morphology.getPoint(point_ids.get(i));
      // The slices span x 0 to 4, y 0 to 3 and z 10 to 12. The bounds below widen them by one
      // cube, 0.75 in x and y and 1 in z, giving open intervals such as -0.75 to 4.75.
      triangle[i % 3] = new Point3d(point.getX(), point.getY(), point.getZ());
      // Within a cube (0.75 x 0.75 x 1) of the slices
      assertTrue(triangle[i % 3].x > -0.75 && triangle[i % 3].x < 4.75 && triangle[i % 3].y > -0.75
          && triangle[i % 3].y < 3.75 && triangle[i % 3].z > 9 && triangle[i % 3].z < 13);
      if (i % 3 == 2)
        mesh.addTriangle(triangle[0], triangle[1], triangle[2]);
    }
    MeshTest.assertClosedWithoutHoles(mesh);
  }
}
