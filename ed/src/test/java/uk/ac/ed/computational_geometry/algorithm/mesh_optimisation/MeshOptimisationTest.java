/*
 * Builds a sphere mesh at the cube size the adaptor uses and thins it with Schroeder decimation.
 * After thinning, fewer than half the triangles must remain, the mesh must still be closed, and
 * every triangle must have non-zero area and a centre within 0.5 of radius 4.
 */
package uk.ac.ed.computational_geometry.algorithm.mesh_optimisation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Test;

import uk.ac.ed.computational_geometry.algorithm.marching_cubes.LorensenMarchingCubes;
import uk.ac.ed.computational_geometry.algorithm.marching_cubes.MarchingCubes;

public class MeshOptimisationTest {

  @Test
  public void schroederThinsASphereMeshWhichStaysClosedAndOnTheSphere() {
    final Point3d centre = new Point3d(0.3, 0.2, 0.1);
    // The cube size MarchingCubesAdaptor uses
    MarchingCubes engine = MarchingCubes.getEngine(new Vector3d(0.75, 0.75, 1), point -> point.distance(centre) < 4);
    Mesh mesh = LorensenMarchingCubes.getMesh(engine.getSurfaceCubes(engine.getCubes(Arrays.asList(new Point3d(4.1, 0.2, 0.1)))));
    // The count is taken first because optimizeMeshSchroeder thins the mesh it is given.
    int number_of_triangles = mesh.getTriangles().size();

    MeshOptimisation.optimizeMeshSchroeder(mesh);

    // Integer division rounds down: from 1001 triangles the limit is 500, so at most 499 may
    // remain.
    assertTrue(mesh.getTriangles().size() < number_of_triangles / 2);
    MeshTest.assertClosedWithoutHoles(mesh);
    for (Mesh.Triangle triangle : mesh.getTriangles()) {
      // A floor of 1e-6 rules out collapsed triangles left behind by the decimation.
      assertTrue(triangle.getArea() > 1e-6);
      assertEquals(4, triangle.getCentre().distance(centre), 0.5);
    }
  }
}
