/*
 * Checks Wyvill's variant, which returns triangles directly as a flat list of points. The solid is
 * a box with half-sizes 3.3, 2.3 and 4.3. Its triangles are loaded into a Mesh to test that they
 * close up, and every point must lie within 0.5 of the box's faces.
 */
package uk.ac.ed.computational_geometry.algorithm.marching_cubes;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Test;

import uk.ac.ed.computational_geometry.algorithm.mesh_optimisation.Mesh;
import uk.ac.ed.computational_geometry.algorithm.mesh_optimisation.MeshTest;

public class WyvillMarchingCubesTest {

  @Test
  public void aBoxGivesAClosedSurfaceOnTheBox() {
    MarchingCubes engine = MarchingCubes.getEngine(new Vector3d(1, 1, 1),
        point -> Math.abs(point.x) < 3.3 && Math.abs(point.y) < 2.3 && Math.abs(point.z) < 4.3);
    // The seed's x of 3.2 is just inside the face at x = 3.3.
    List<Point3d> triangles = engine.getSurfaceWyvill(engine.getCubes(Arrays.asList(new Point3d(3.2, 0.2, 0.1))));

    Mesh mesh = new Mesh();
    // Every three consecutive points form one triangle, so the list's size must be a multiple of
    // three or get(i + 2) goes past the end.
    for (int i = 0; i < triangles.size(); i += 3)
      mesh.addTriangle(triangles.get(i), triangles.get(i + 1), triangles.get(i + 2));
    MeshTest.assertClosedWithoutHoles(mesh);
    // Each point is the middle of a cube edge that crosses a face of the box
    for (Point3d point : triangles)
      assertEquals(0, Math.max(Math.abs(point.x) - 3.3, Math.max(Math.abs(point.y) - 2.3, Math.abs(point.z) - 4.3)), 0.5);
  }
}
