/*
 * Checks Java3DDebug's static helpers: the conversion from rotation matrix to quaternion on both
 * of its branches, and the BranchGroups built by the triangle, point and line renderers, each
 * holding a Shape3D as its first child.
 */
package uk.ac.ed.java3d_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;
import javax.vecmath.Quat4d;

import org.junit.Test;

public class Java3DDebugTest {

  @Test
  public void rotationMatrixGivesItsQuaternion() {
    // both branches: a positive trace, and a half turn whose trace is -1
    for (double angle : new double[] { Math.PI / 2, Math.PI }) {
      Matrix3d matrix = new Matrix3d();
      matrix.set(new AxisAngle4d(0, 0, 1, angle));
      Quat4d quat = new Quat4d();
      Java3DDebug.setQuatToMatrix(quat, matrix);
      // A turn θ about z gives w = cos(θ/2) and z = sin(θ/2). π/2 gives about 0.7071 for both, and
      // π gives 0 and 1, where the trace 1 + 2 cos θ is 1 and -1.
      assertEquals(Math.cos(angle / 2), quat.w, 1e-6);
      assertEquals(Math.sin(angle / 2), quat.z, 1e-6);
    }
  }

  @Test
  public void debugTrianglesAreDrawnLit() {
    Point3d[] triangle = { new Point3d(0, 0, 0), new Point3d(1, 0, 0), new Point3d(0, 1, 0) };
    BranchGroup group = Java3DDebug.renderDebugTriangles(triangle, Java3DColours.COLOUR_RED);
    Shape3D shape = (Shape3D) group.getChild(0);
    assertTrue(shape.getAppearance().getMaterial().getLightingEnable());
  }

  @Test
  public void debugPointAndLineHoldTheirVertexesOnly() {
    BranchGroup point = Java3DDebug.renderDebugPoint(new Point3d(1, 2, 3), Java3DColours.COLOUR_RED);
    // One vertex for a point and two for a line, so neither shape carries any extra geometry.
    assertEquals(1, ((GeometryArray) ((Shape3D) point.getChild(0)).getGeometry()).getVertexCount());
    BranchGroup line = Java3DDebug.renderDebugLine(new Point3d(), new Point3d(1, 0, 0),
        Java3DColours.COLOUR_RED);
    assertEquals(2, ((GeometryArray) ((Shape3D) line.getChild(0)).getGeometry()).getVertexCount());
  }
}
