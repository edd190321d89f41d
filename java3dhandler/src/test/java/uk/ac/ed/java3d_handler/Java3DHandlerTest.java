/*
 * Checks Java3DHandler without a live view. The static renderers are checked by vertex count and
 * first coordinate. A handler of size 100 is then checked for the fog it appends, the interpolator
 * that an alternative appearance adds, and a pick on empty space.
 */
package uk.ac.ed.java3d_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.media.j3d.Appearance;
import javax.media.j3d.Behavior;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Fog;
import javax.media.j3d.GeometryArray;
import javax.vecmath.Point3d;

import org.junit.Test;

public class Java3DHandlerTest {

  @Test
  public void staticRenderersBuildTheirGeometry() {
    GeometryArray axis = (GeometryArray) Java3DHandler.renderAxis(10).getGeometry();
    assertEquals(6, axis.getVertexCount());
    Point3d point = new Point3d();
    axis.getCoordinate(0, point);
    // The first axis vertex sits at 5, half of the 10 passed.
    assertEquals(5.0, point.x, 1e-9);

    // 4 divisions of 100: offsets from -100, x scaled down by 1.6
    GeometryArray grid = (GeometryArray) Java3DHandler.renderGrid(100, 4).getGeometry();
    assertEquals(48, grid.getVertexCount());
    grid.getCoordinate(0, point);
    // 100 / 1.6 = 62.5 gives the x of the first vertex.
    assertEquals(new Point3d(62.5, -100, 0), point);

    GeometryArray planes = (GeometryArray) Java3DHandler.renderPlanes(100, 4).getGeometry();
    // 192 vertexes, four times the grid's 48.
    assertEquals(192, planes.getVertexCount());

    // renderAxisLabels() is left out: Java3D 1.5.2 fails to triangulate DejaVu Sans's "u"
    assertNotNull(Java3DHandler.renderAxisLabels(10).getGeometry());
  }

  @Test
  public void fogPulseAndEmptyPickWithNothingSelected() throws Exception {
    Java3DHandler handler = new Java3DHandler(100);
    handler.enableFog();
    BranchGroup root = handler.root_branch_group;
    // The fog is appended as the root's last child, and in Java3D a fog with no influencing bounds
    // affects nothing.
    assertNotNull(((Fog) root.getChild(root.numChildren() - 1)).getInfluencingBounds());

    BranchGroup geometry = new BranchGroup();
    handler.setAlternativeAppearance(geometry, new Appearance());
    // the interpolator is the last child
    assertNotNull(((Behavior) geometry.getChild(geometry.numChildren() - 1)).getSchedulingBounds());

    // a click on empty space while nothing is selected
    handler.pick(null);
    // Picking nothing while nothing is selected leaves the selection empty.
    assertNull(handler.getSelectedObject());
  }
}
