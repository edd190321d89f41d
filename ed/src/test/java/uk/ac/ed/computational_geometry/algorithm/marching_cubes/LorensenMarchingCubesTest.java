/*
 * Checks that Lorensen marching cubes turns the surface cubes of a solid sphere into a closed mesh
 * that lies on that sphere. One seed point gives the engine its cubes, those are filtered to the
 * ones on the surface, and the mesh built from them must be closed and keep every vertex within
 * 0.5 of radius 4.
 */
package uk.ac.ed.computational_geometry.algorithm.marching_cubes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Test;

import uk.ac.ed.computational_geometry.algorithm.mesh_optimisation.Mesh;
import uk.ac.ed.computational_geometry.algorithm.mesh_optimisation.MeshTest;

public class LorensenMarchingCubesTest {

  @Test
  public void aSphereSeededWithOneSurfaceCubeGivesAClosedMeshOnTheSphere() {
    final Point3d centre = new Point3d(0.3, 0.2, 0.1);
    // Points closer than 4 to the centre count as inside, so the surface is the sphere of radius
    // 4, sampled with cubes of side 1.
    MarchingCubes engine = MarchingCubes.getEngine(new Vector3d(1, 1, 1), point -> point.distance(centre) < 4);
    // The seed is 3.8 along x from the centre, so it sits just inside the surface.
    List<Cube> surface_cubes = engine.getSurfaceCubes(engine.getCubes(Arrays.asList(new Point3d(4.1, 0.2, 0.1))));
    for (Cube cube : surface_cubes)
      assertTrue(cube.isOnSurface());

    Mesh mesh = LorensenMarchingCubes.getMesh(surface_cubes);

    MeshTest.assertClosedWithoutHoles(mesh);
    // Each vertex is the middle of a cube edge that crosses the sphere
    for (Point3d point : mesh.getPoints())
      assertEquals(4, point.distance(centre), 0.5);
  }
}
