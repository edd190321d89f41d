package uk.ac.ed.computational_geometry.algorithm.mesh_optimisation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.vecmath.Point3d;

import org.junit.Test;

/**
 * The rules the decimation rests on, on small closed meshes built by hand.
 */
public class MeshTest {

  /** Asserts the mesh is closed (every vertex has a closed ring of triangles) and sphere-like. */
  public static void assertClosedWithoutHoles(Mesh mesh) {
    // Every vertex in the mesh is checked, not just those of one triangle.
    for (Mesh.Vertex vertex : mesh.point_to_vertex_map.values())
      assertEquals(Mesh.CycleOfTriangles.Type.Cycle, vertex.getCycleOfTriangles().getType());
    // Euler: V - E + F = 2 with E = 3F/2
    assertEquals(2, mesh.getNumberOfVertexes() - mesh.getTriangles().size() / 2);
  }

  @Test
  public void aVertexInAFlatFaceIsRemovedButABumpIsKept() {
    Point3d a = new Point3d(0, 0, 0), b = new Point3d(3, 0, 0), c = new Point3d(0, 3, 0);
    Point3d apex = new Point3d(1, 1, 2);
    // At height 0 the middle lies in the base plane, so it is flat. At -0.5 it forms a bump below
    // the base.
    for (double height : new double[] {0, -0.5}) {
      // A tetrahedron whose base is split into three by a vertex at (1, 1, height)
      Mesh mesh = new Mesh();
      Point3d middle = new Point3d(1, 1, height);
      mesh.addTriangle(a, b, apex);
      mesh.addTriangle(b, c, apex);
      mesh.addTriangle(c, a, apex);
      // Each edge is used once in each direction, for example a-b by the side and b-a by the base,
      // as a closed, consistently oriented mesh needs.
      mesh.addTriangle(b, a, middle);
      mesh.addTriangle(c, b, middle);
      mesh.addTriangle(a, c, middle);

      Mesh.Vertex vertex = mesh.getVertex(middle);
      boolean flat = height == 0;
      assertEquals(flat, mesh.shouldDecimate(vertex));
      if (flat) {
        assertTrue(mesh.decimate(vertex));
        // Removing the middle's 3 triangles and filling the triangular hole with 1 leaves 6 - 3 +
        // 1 = 4.
        assertEquals(4, mesh.getTriangles().size());
        assertNull(mesh.getVertex(middle));
        assertClosedWithoutHoles(mesh);
      }
    }
  }

  @Test
  public void aVertexOnASharpRidgeGoesAlongTheRidgeAndACornerStays() {
    // A wedge: ridge a-b along x at the top (split at m), sides down to c and d, a point e below
    Point3d a = new Point3d(-2, 0, 0), b = new Point3d(2, 0, 0), m = new Point3d(0, 0, 0);
    Point3d c = new Point3d(0, 1, -0.5), d = new Point3d(0, -1, -0.5), e = new Point3d(0, 0, -3);
    Mesh mesh = new Mesh();
    mesh.addTriangle(a, m, c);
    mesh.addTriangle(m, b, c);
    mesh.addTriangle(b, m, d);
    mesh.addTriangle(m, a, d);
    mesh.addTriangle(a, c, e);
    mesh.addTriangle(c, b, e);
    mesh.addTriangle(b, d, e);
    // 6 vertices and 8 triangles: 6 - 8/2 = 2, so the mesh is closed.
    mesh.addTriangle(d, a, e);

    // The sides meet at about 53 degrees, over the default feature angle
    Mesh.Vertex ridge_vertex = mesh.getVertex(m);
    assertEquals(Mesh.Vertex.Type.Interior, ridge_vertex.getType());
    assertEquals(Mesh.Vertex.Type.Corner, mesh.getVertex(e).getType());
    assertFalse(mesh.shouldDecimate(mesh.getVertex(e)));

    // The hole is split along the interior edge a-b, so the ridge stays an edge
    assertTrue(mesh.shouldDecimate(ridge_vertex));
    // The hole a, c, b, d loses 4 triangles and gains 2, leaving 6.
    assertTrue(mesh.decimate(ridge_vertex));
    // Vertex order matters here: the triangles must keep the winding of the side they replace.
    assertNotNull(mesh.getTriangle(mesh.getVertex(a), mesh.getVertex(b), mesh.getVertex(c)));
    assertNotNull(mesh.getTriangle(mesh.getVertex(b), mesh.getVertex(a), mesh.getVertex(d)));
    assertClosedWithoutHoles(mesh);
  }

  @Test
  public void aVertexOnAnOpenFanIsABoundary() {
    // Three triangles around o that do not close into a ring
    Point3d o = new Point3d(0, 0, 0);
    Point3d[] rim = { new Point3d(1, 0, 0), new Point3d(1, 1, 0), new Point3d(0, 1, 0), new Point3d(-1, 1, 0) };
    Mesh mesh = new Mesh();
    for (int i = 0; i < 3; i++)
      mesh.addTriangle(o, rim[i], rim[i + 1]);
    assertEquals(Mesh.Vertex.Type.Boundary, mesh.getVertex(o).getType());
  }
}
