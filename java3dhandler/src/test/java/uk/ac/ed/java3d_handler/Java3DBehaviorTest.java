/*
 * Shows one Java3DPanel holding a pickable cube in a real frame for the whole class, and drives
 * its Java3DBehavior by dispatching mouse events on the canvas. The events are sent on the event
 * thread but handled on Java3D's thread, so every check first waits with await until the effect
 * appears. The panel and its model are shared, so each test resets the model and afterwards
 * restores any selection, listener or projection it changed. The expected values are the drag in
 * pixels times the handler's per-pixel factors, traced below.
 */
package uk.ac.ed.java3d_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.j3d.utils.geometry.ColorCube;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Drives a live Java3DPanel in a frame with mouse events on its canvas. */
public class Java3DBehaviorTest {

  static JFrame frame;
  static Java3DPanel panel;

  @BeforeClass
  public static void showPanel() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      panel = new Java3DPanel(1000.0);
      // a selectable cube of side 20 at the origin, set up as the atlas view sets up its features
      BranchGroup cube = new BranchGroup();
      // Pick reporting puts this group into the picked scene graph path. Java3DBehavior.pick walks
      // that path looking for a BranchGroup whose user data maps back to it.
      cube.setCapability(Node.ENABLE_PICK_REPORTING);
      cube.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
      // The user data "cube" is the key used for selection, for the selected object and for
      // getTransformGroup.
      cube.setUserData("cube");
      TransformGroup transform_group = new TransformGroup();
      // Write access lets the drag modes change the cube's transform, and read access lets
      // cubeTransform read it back.
      transform_group.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      transform_group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      transform_group.addChild(new ColorCube(10.0));
      cube.addChild(transform_group);
      panel.addSelectableGeometry(cube);
      panel.makeLive();
      frame = new JFrame();
      frame.add(panel);
      frame.pack();
      frame.setVisible(true);
    });
    // Java3D listens to the canvas's mouse motion once the behavior waits for it
    await("behavior ready", () -> panel.getCanvas().getMouseMotionListeners().length > 0);
  }

  @AfterClass
  public static void disposeFrame() throws Exception {
    SwingUtilities.invokeAndWait(() -> frame.dispose());
  }

  /**
   * Runs on the event thread and waits until the dispatch returns. The canvas is the source
   * because the behavior ignores events from any other component.
   */
  static void mouse(int id, int x, int y, int modifiers, int button) throws Exception {
    Component canvas = panel.getCanvas();
    SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, id,
        System.currentTimeMillis(), modifiers, x, y, 1, false, button)));
  }

  /** A left button drag by dx, dy from the middle of the canvas. */
  static void drag(int dx, int dy) throws Exception {
    // After a reset, the cube at the origin lies under the middle of the canvas, so clicks and
    // drags start on it.
    int x = panel.getCanvas().getWidth() / 2;
    int y = panel.getCanvas().getHeight() / 2;
    // The press sets the behavior's last position, and the drag then yields dx, dy. The dragged
    // event has no button of its own, so it carries BUTTON1_DOWN_MASK to pass the left-button
    // check. The behavior ignores the release.
    mouse(MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
    mouse(MouseEvent.MOUSE_DRAGGED, x + dx, y + dy, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON);
    mouse(MouseEvent.MOUSE_RELEASED, x + dx, y + dy, 0, MouseEvent.BUTTON1);
  }

  static void clickMiddle() throws Exception {
    mouse(MouseEvent.MOUSE_CLICKED, panel.getCanvas().getWidth() / 2,
        panel.getCanvas().getHeight() / 2, 0, MouseEvent.BUTTON1);
  }

  /** The behavior runs on Java3D's own thread, so its effect is awaited. */
  static void await(String what, BooleanSupplier condition) throws Exception {
    // Polls every 20 ms for up to 5 seconds, and fails with the description once the time runs
    // out.
    long end = System.currentTimeMillis() + 5000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
  }

  static Vector3d viewPosition() {
    Vector3d position = new Vector3d();
    // The translation part of the view transform is the eye position.
    panel.getViewTransform(new Transform3D()).get(position);
    return position;
  }

  static Transform3D cubeTransform() {
    Transform3D transform = new Transform3D();
    panel.getTransformGroup("cube").getTransform(transform);
    return transform;
  }

  @Test
  public void viewModesMoveZoomAndRotateTheView() throws Exception {
    // Resetting makes the test start from the front view whatever ran before it.
    panel.getModel().reset();
    // front view, 100 along z (a tenth of the bound size)
    assertEquals(new Vector3d(0, 0, 100), viewPosition());

    panel.getModel().setMode(Java3DModel.MOVE_VIEW);
    drag(10, 0);
    await("view move", () -> viewPosition().x != 0);
    // against the drag by 10 pixels of the view move factor, within the view plane
    assertEquals(-2.0, viewPosition().x, 1e-9);
    assertEquals(100.0, viewPosition().z, 1e-9);

    panel.getModel().reset();
    panel.getModel().setMode(Java3DModel.ZOOM_VIEW);
    drag(0, 50);
    await("view zoom", () -> viewPosition().z != 100);
    assertEquals(0.0, viewPosition().x, 1e-9);
    // ZOOM_VIEW moves the view along its -z axis by dy times the factor, so 50 pixels taking z
    // from 100 to 85 means 0.3 per pixel.
    assertEquals(85.0, viewPosition().z, 1e-9);

    panel.getModel().reset();
    panel.getModel().setMode(Java3DModel.ROTATE_VIEW);
    drag(50, 0);
    await("view rotate", () -> viewPosition().x != 0);
    // half a radian about the view's up axis, at the same distance
    assertEquals(-100 * Math.sin(0.5), viewPosition().x, 1e-9);
    assertEquals(100.0, viewPosition().length(), 1e-9);

    // under a parallel projection zoom changes the screen scale instead
    panel.getModel().setDefaultViewProjection(Java3DPanel.PARALLEL_PROJECTION);
    double scale = panel.getView().getScreenScale();
    Vector3d position = viewPosition();
    panel.getModel().setMode(Java3DModel.ZOOM_VIEW);
    drag(0, 50);
    await("parallel zoom", () -> panel.getView().getScreenScale() != scale);
    assertTrue(panel.getView().getScreenScale() > scale);
    assertEquals(position, viewPosition());
    // Restored because the next test shares the panel.
    panel.getModel().setDefaultViewProjection(Java3DPanel.PERSPECTIVE_PROJECTION);
  }

  @Test
  public void clickSelectsTheShapeAndClickAgainDeselects() throws Exception {
    panel.getModel().reset();
    List<Java3DHandler.SelectionEvent> events = new ArrayList<>();
    Java3DHandler.SelectionListener listener = event -> events.add(event);
    // The listener collects each selection event and is removed in finally, so later tests do not
    // feed it.
    panel.getHandler().addSelectionListener(listener);
    try {
      panel.getModel().setMode(Java3DModel.SELECT);
      clickMiddle();
      await("selection", () -> events.size() == 1);
      assertEquals("cube", events.get(0).getSelectedObject());
      assertEquals("cube", panel.getSelectedObject());

      // handler.pick deselects an object that is already selected, so a second click on the cube
      // produces a deselection event.
      clickMiddle();
      await("deselection", () -> events.size() == 2);
      assertNull(events.get(1).getSelectedObject());
      assertEquals("cube", events.get(1).getDeselectedObject());
      assertNull(panel.getSelectedObject());
    } finally {
      panel.getHandler().removeSelectionListener(listener);
    }
  }

  @Test
  public void dragsMoveRotateAndScaleTheSelectedObject() throws Exception {
    panel.getModel().reset();
    // Selecting the cube directly lets the drag modes act on it without a click.
    panel.selectObject("cube");
    try {
      panel.getModel().setMode(Java3DModel.MOVE_SELECTED);
      drag(10, 0);
      Vector3d translation = new Vector3d();
      await("move", () -> !cubeTransform().equals(new Transform3D()));
      cubeTransform().get(translation);
      // with the drag by 10 pixels of the move factor
      assertTrue(translation.epsilonEquals(new Vector3d(2, 0, 0), 1e-9));

      panel.getModel().setMode(Java3DModel.ROTATE_SELECTED);
      drag(20, 0);
      Matrix3d rotation = new Matrix3d();
      await("rotate", () -> { cubeTransform().get(rotation); return rotation.m00 != 1; });
      // 20 pixels of half a degree about the view's up axis
      assertEquals(Math.cos(Math.toRadians(10)), rotation.m00, 1e-9);
      assertEquals(-Math.sin(Math.toRadians(10)), rotation.m20, 1e-9);

      panel.getModel().setMode(Java3DModel.SCALE_SELECTED);
      drag(0, 20);
      await("scale", () -> Math.abs(cubeTransform().getScale() - 1) > 1e-6);
      // Scale 1.2 comes from a downward drag of 20 pixels, and the translation is still (2, 0, 0),
      // so scaling leaves the earlier move in place.
      assertEquals(1.2, cubeTransform().getScale(), 1e-9);
      cubeTransform().get(translation);
      assertTrue(translation.epsilonEquals(new Vector3d(2, 0, 0), 1e-9));
    } finally {
      // Deselecting in finally keeps the selection from carrying over to other tests on the shared
      // panel.
      panel.selectObject(null);
    }
  }
}
