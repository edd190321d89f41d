package uk.ac.ed.java3d_handler;

import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.PickTool;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;
import javax.media.j3d.SceneGraphPath;
import javax.media.j3d.Transform3D;
import javax.media.j3d.View;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.swing.SwingUtilities;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * The mouse navigation of a {@link Java3DPanel}: dragging on the canvas
 * moves, zooms or rotates the view or transforms the selected object, and a
 * click selects, according to the mode of the panel's model.
 */
public class Java3DBehavior extends Behavior
{
  /** 
   * Create the behavior for the given panel and add it to the panel's handler.
   * This must be done before the handler is made live.
   * 
   * @param panel The panel whose canvas events are handled.
   */
  public Java3DBehavior(Java3DPanel panel)
  {
    this.panel = panel;
    // The bounds reach everywhere, so the behavior stays active wherever the view is moved.
    setSchedulingBounds(new BoundingSphere(new Point3d(0.0,0.0,0.0), Double.MAX_VALUE));
    // Only the selectable geometry lies below the pickable group.
    pick_canvas = new PickCanvas(panel.getCanvas(), panel.getHandler().pickable_group);
    // GEOMETRY mode tests the shapes themselves rather than their bounds, so a click selects what
    // is drawn under the cursor.
    pick_canvas.setMode(PickTool.GEOMETRY);
    panel.getHandler().addBehavior(this);
  }

  /** Wait for the first mouse event. */
  public void initialize()
  {
    // Java 3D calls initialize once, when the behavior goes live. Without a wakeup armed here, no
    // event would ever arrive.
    wakeupOn(mouse_criterion);
  }

  /** Handle the mouse events of the panel's canvas. */
  public void processStimulus(Enumeration criteria)
  {
    while (criteria.hasMoreElements())
    {
      // Only mouse_criterion is ever armed, so every criterion here is a WakeupOnAWTEvent.
      AWTEvent[] events = ((WakeupOnAWTEvent)criteria.nextElement()).getAWTEvent();
      for (int i = 0; i < events.length; i++)
      {
        // Behaviors sharing a handler hear every canvas, so events of other panels are left out.
        if (events[i].getSource() == panel.getCanvas())
        {
          // The masks admit only mouse and mouse-motion events, not wheel events, so every event
          // here is a MouseEvent.
          processMouseEvent((MouseEvent)events[i]);
        }
      }
    }
    // A wakeup condition fires once. Re-arming it after each batch keeps the behavior listening.
    wakeupOn(mouse_criterion);
  }

  /** Act on a left button press, drag or click by the model's mode. */
  protected void processMouseEvent(MouseEvent event)
  {
    // The other buttons are left to the popup menu.
    if (!SwingUtilities.isLeftMouseButton(event))
    {
      return;
    }
    int mode = panel.getModel().getMode();
    switch (event.getID())
    {
    case MouseEvent.MOUSE_PRESSED:
      // A press sets the base from which the first drag step is measured.
      last_x = event.getX();
      last_y = event.getY();
      break;
    case MouseEvent.MOUSE_CLICKED:
      // Clicks pick only in SELECT mode. In the other modes only presses and drags do anything.
      if (mode == Java3DModel.SELECT)
      {
        pick(event.getX(), event.getY());
      }
      break;
    case MouseEvent.MOUSE_DRAGGED:
      // Screen y grows downwards.
      int dx = event.getX() - last_x;
      int dy = event.getY() - last_y;
      last_x = event.getX();
      last_y = event.getY();
      // A drag from 100, 100 to 103, 98 gives dx 3 and dy -2. The base then moves on, so each step
      // is counted once.
      drag(mode, dx, dy);
      break;
    }
  }

  /** 
   * Pick the selectable geometry at the given canvas position and pass
   * the nearest BranchGroup registered for user data on the path to it to
   * the handler, which selects it, or deselects it if it is selected.
   */
  protected void pick(int x, int y)
  {
    Java3DHandler handler = panel.getHandler();
    pick_canvas.setShapeLocation(x, y);
    PickResult result = pick_canvas.pickClosest();
    // A miss, or a path with no registered group, leaves the selection as it was.
    if (result != null)
    {
      // The path holds the groups that report picks, from the root down to the shape.
      SceneGraphPath path = result.getSceneGraphPath();
      // Walking from the shape end towards the root finds the nearest qualifying group.
      for (int i = path.nodeCount() - 1; i >= 0; i--)
      {
        Node node = path.getNode(i);
        // A group counts only if the handler maps its own user data back to that same group.
        // Groups holding other user data are passed over.
        if (node instanceof BranchGroup && node.getUserData() != null
            && handler.getGeometry(node.getUserData()) == node)
        {
          handler.pick((BranchGroup)node);
          return;
        }
      }
    }
  }

  /** 
   * Move, zoom or rotate the view, or move, rotate or scale the selected
   * object, by a drag of dx, dy pixels.
   */
  protected void drag(int mode, int dx, int dy)
  {
    Java3DHandler handler = panel.getHandler();
    // The view transform is fetched once per drag step, changed, and written back whole.
    Transform3D view_transform = panel.getViewTransform(new Transform3D());
    // The axes of the view plane in world co-ordinates.
    Vector3d view_x = new Vector3d(1.0,0.0,0.0);
    Vector3d view_y = new Vector3d(0.0,1.0,0.0);
    // Transforming a Vector3d applies rotation and scale but no translation, so these are
    // directions, not positions.
    view_transform.transform(view_x);
    view_transform.transform(view_y);
    Transform3D step = new Transform3D();
    switch (mode)
    {
    case Java3DModel.MOVE_VIEW:
      // The view moves against the drag, so the scene follows the cursor.
      double move = handler.getViewMoveFactor();
      step.setTranslation(new Vector3d(-dx * move, dy * move, 0.0));
      // mul(step) multiplies on the right, so the step is taken along the view's own axes.
      view_transform.mul(step);
      panel.setViewTransform(view_transform);
      break;
    case Java3DModel.ZOOM_VIEW:
      // Dragging down comes nearer.
      View view = panel.getView();
      // The screen scale changes by a fraction equal to dy times the two factors. For example,
      // with a product of 0.01, a drag of 10 pixels down multiplies it by 1.1.
      if (view.getProjectionPolicy() == View.PARALLEL_PROJECTION)
      {
        // The visible extent is inverse to the screen scale, and the view scale factor is
        // inverse to the default scale, so the product is a step that suits any bound size.
        view.setScreenScale(view.getScreenScale()
          * (1.0 + dy * handler.getViewScaleFactor() * handler.getDefaultParallelScale()));
      }
      else
      {
        // The view looks along its -z axis.
        step.setTranslation(new Vector3d(0.0, 0.0, -dy * handler.getViewZoomFactor()));
        view_transform.mul(step);
        panel.setViewTransform(view_transform);
      }
      break;
    case Java3DModel.ROTATE_VIEW:
      // Turning about axes through the origin keeps the view's distance from it.
      double view_angle = handler.getViewRotateFactor();
      step.set(new AxisAngle4d(view_y, -dx * view_angle));
      // mul(step, view_transform) multiplies on the left, turning the view about world axes
      // through the origin.
      view_transform.mul(step, view_transform);
      step.set(new AxisAngle4d(view_x, -dy * view_angle));
      // The second turn uses view_x as computed before the first turn.
      view_transform.mul(step, view_transform);
      panel.setViewTransform(view_transform);
      break;
    case Java3DModel.MOVE_SELECTED:
      Vector3d translate = new Vector3d();
      // scaleAdd sets translate to factor times axis plus translate, adding one axis at a time.
      // The y term is negated because screen y grows downwards.
      translate.scaleAdd(dx * handler.getMoveFactor(), view_x, translate);
      translate.scaleAdd(-dy * handler.getMoveFactor(), view_y, translate);
      // The move follows the view plane, whichever way the view is turned.
      handler.translate(translate);
      break;
    case Java3DModel.ROTATE_SELECTED:
      // The rotate factor is in degrees per pixel.
      double angle = Math.toRadians(handler.getRotateFactor());
      Matrix3d rotate = new Matrix3d();
      rotate.set(new AxisAngle4d(view_y, dx * angle));
      Matrix3d rotate_x = new Matrix3d();
      rotate_x.set(new AxisAngle4d(view_x, dy * angle));
      // The product is the y turn times the x turn, so on a vector the x turn applies first.
      rotate.mul(rotate_x);
      handler.rotate(rotate);
      break;
    case Java3DModel.SCALE_SELECTED:
      // Dragging down enlarges.
      handler.scale(dy * handler.getScaleFactor());
      break;
    }
  }

  /** The panel whose canvas events are handled. */
  protected Java3DPanel panel;

  /** Picks the selectable geometry under the cursor. */
  protected PickCanvas pick_canvas;

  /** Wakes on the mouse buttons and drags. */
  protected WakeupOnAWTEvent mouse_criterion =
    new WakeupOnAWTEvent(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);

  /** The cursor position at the last press or drag. */
  protected int last_x;
  /** The cursor position at the last press or drag. */
  protected int last_y;
}
