/*
 * Builds a 3 by 3 grid of points at height 0 with a raised centre, and checks that renderSurface
 * produces geometry and that surfaceSmoother averages the inner point.
 */
package uk.ac.ed.java3d_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.media.j3d.Shape3D;
import javax.vecmath.Point3d;

import org.junit.Test;

public class Java3DSurfaceTest {

  private static Point3d[][] grid(double centre_height) {
    Point3d[][] surface = new Point3d[3][3];
    for (int x = 0; x < 3; x++)
      for (int y = 0; y < 3; y++)
        surface[x][y] = new Point3d(x, y, 0);
    surface[1][1].z = centre_height;
    return surface;
  }

  @Test
  public void surfaceIsRenderedAndSmoothed() {
    Shape3D shape = Java3DSurface.renderSurface(grid(9));
    assertNotNull(shape.getGeometry());

    Point3d[][] smooth = Java3DSurface.surfaceSmoother(grid(9));
    // the inner point takes the mean of its 3 by 3 block, the corners stay
    assertEquals(1.0, smooth[1][1].z, 1e-9);
    assertEquals(new Point3d(2, 2, 0), smooth[2][2]);
  }
}
