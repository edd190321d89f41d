package uk.ac.ed.java3d_handler;

import java.util.ArrayList;
import java.util.EventObject;

import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Transform3D;
import javax.swing.event.ChangeEvent;

/**
 * An instance of the model class provides the model of an instance of a
 * {@link Java3DPanel}, including the mode and view controls.
 */

public class Java3DModel
{
  /** Translate the view. */
  public static final int MOVE_VIEW = 0;
  /** Zoom into the View. */
  public static final int ZOOM_VIEW = 1;
  /** Rotate the view. */
  public static final int ROTATE_VIEW = 2;
  /** Selection mode. */
  public static final int SELECT = 3;
  /** Translate the object. */
  public static final int MOVE_SELECTED = 4;
  /** Rotate the object. */
  public static final int ROTATE_SELECTED = 5;
  /** Scale the object. */
  public static final int SCALE_SELECTED = 6;
  /** The number of modes. */
  public static final int NUMBER_OF_MODES = 7;

  /** Disallow the operation concerned. */
  public static final int NOT_ALLOWED = 0;
  /** Allow the operation. */
  public static final int ALLOWED = 1;
  
  /** Allow single selection. */
  public static final int SINGLE_SELECTION = 1;
  /** Allow multiple selection (for copying and pasting) */
  public static final int MULTIPLE_SELECTION = 2;

  /** Translate only. */
  public static final int TRANSLATE_ONLY = 2;
  /** Rotate only. */
  public static final int ROTATE_ONLY = 3;
  /** Scale only. */
  public static final int SCALE_ONLY = 4;
  /** Translate and rotate. */
  public static final int TRANSLATE_AND_ROTATE = 5;
  /** Translate and scale. */
  public static final int TRANSLATE_AND_SCALE = 6;
  /** Rotate and scale. */
  public static final int ROTATE_AND_SCALE = 7;
  /** Rotate about the origin only. */
  public static final int ORIGIN_FOCUSED_ROTATE_ONLY = 8;
  /** Rotate about the origin and scale. */
  public static final int ORIGIN_FOCUSED_ROTATE_AND_SCALE = 9;

  /** The default mode, which is {@link #ROTATE_VIEW}. */
  public static final int DEFAULT_MODE = ROTATE_VIEW;

  /** The default view position. */
  public static final int DEFAULT_VIEW_POSITION = Java3DPanel.FRONT_VIEW;
  /** The default view projection. */
  public static final int DEFAULT_VIEW_PROJECTION = Java3DPanel.PERSPECTIVE_PROJECTION;

  /** Disallow view transformation by default, this value is {@link #NOT_ALLOWED}. */

  public static final int DEFAULT_ALLOW_VIEW_TRANSFORM = NOT_ALLOWED;

  /** Disallow view position switching by default. */

  public static final int DEFAULT_ALLOW_VIEW_POSITION_SWITCHING = NOT_ALLOWED;

  /** Disallow view projection switching by default. */

  public static final int DEFAULT_ALLOW_VIEW_PROJECTION_SWITCHING = NOT_ALLOWED;

  /** Disallow selection by default, this value is {@link #NOT_ALLOWED}. */

  public static final int DEFAULT_ALLOW_SELECTION = NOT_ALLOWED;

  /** Disallow transformation by default. */
  public static final int DEFAULT_ALLOW_TRANSFORMATION = NOT_ALLOWED;
  
  /** The current mode. */
  protected int mode;

  /** 
   * Whether to allow the view Transform to be changed; This is one of the
   * constants {@link #ALLOWED} and {@link #NOT_ALLOWED}.
   */
  protected int allow_view_transformation;
  /** 
   * Whether to allow view position switching to be changed; This is one of the
   * constants {@link #ALLOWED} and {@link #NOT_ALLOWED}.
   */
  protected int allow_view_position_switching;
  /** 
   * Whether to allow view projection switching to be changed; This is one
   * of the constants {@link #ALLOWED} and {@link #NOT_ALLOWED}.
   */
  protected int allow_view_projection_switching;

  /** 
   * Whether to allow selection to be changed; This is one of the constants
   * {@link #SINGLE_SELECTION}, {@link #MULTIPLE_SELECTION} and {@link
   * #NOT_ALLOWED}.
   */
  protected int allow_selection;
  /** 
   * Whether to allow transformations to be changed; This is one of the
   * constants {@link #TRANSLATE_ONLY}, {@link #ROTATE_ONLY}, {@link
   * #TRANSLATE_AND_ROTATE}, {@link #TRANSLATE_AND_SCALE}, {@link
   * #ROTATE_AND_SCALE}, {@link #ORIGIN_FOCUSED_ROTATE_ONLY}, {@link
   * #ORIGIN_FOCUSED_ROTATE_AND_SCALE} and {@link #NOT_ALLOWED}.
   */
  protected int allow_transformation;
  /** Whether to allow saving of the canvas. */
  protected boolean allow_saving;
  
  /** Whether to allow printing of the canvas. */
  protected boolean allow_printing;
  /** Whether to allow demo mode. */
  protected boolean allow_demo;

  /** The default view transformation. */
  protected Transform3D default_view_position;
  /** The default view projection. */
  protected int default_view_projection;

  /** All the <code>ModeListener</code>s listening to this model. */
  protected ArrayList mode_listeners;
  /** All the <code>ViewListener</code>s listening to this model. */
  protected ArrayList view_listeners;
  /** All the <code>CanvasListener</code>s listening to this model. */
  protected ArrayList canvas_listeners;

  /** The Java3DHandler this model is part of. */
  protected Java3DHandler handler;

  // Constructors =========================================================

  /** 
   * Construct a model. 
   * 
   * @param handler The Java3DHandler this model is part of
   */
  public Java3DModel(Java3DHandler handler)
  {
    // The handler must not be null: it is used here and again below to build the default view
    // position and to register this model.
    this.handler = handler;
    allow_view_transformation = DEFAULT_ALLOW_VIEW_TRANSFORM;
    allow_view_position_switching = DEFAULT_ALLOW_VIEW_POSITION_SWITCHING;
    allow_view_projection_switching = DEFAULT_ALLOW_VIEW_PROJECTION_SWITCHING;
    allow_selection = DEFAULT_ALLOW_SELECTION;
    allow_transformation = DEFAULT_ALLOW_TRANSFORMATION;
    // A new model starts with the handler's front view transform.
    default_view_position = handler.getDefaultTransform(DEFAULT_VIEW_POSITION);
    default_view_projection = DEFAULT_VIEW_PROJECTION;
    // The listener lists have to exist before setMode runs, because setMode fires a mode changed
    // event over mode_listeners straight away.
    mode_listeners = new ArrayList();
    view_listeners = new ArrayList();
    canvas_listeners = new ArrayList();
    // fires mode changed events, so the listener lists must exist
    setMode(DEFAULT_MODE);
    // The model registers itself with the handler last, so the handler only sees it once every
    // field and the starting mode are set.
    handler.addModel(this);
  }

  /** 
   * Get the Java3DHandler the model is part of.
   */
  public Java3DHandler getHandler()
  {
    return handler;
  }
  
  // Get and set mode ======================================================

  /** Set the current model mode. */
  public void setMode(int mode)
  {
    // No range check is made. Java3DPanel uses the mode as an index into its cursor array, so
    // values outside 0 to NUMBER_OF_MODES - 1 fail there. In the constructor the old mode is the
    // int default 0, which equals MOVE_VIEW.
    int old_mode = this.mode;
    this.mode = mode;
    // The event is fired even when the new mode equals the old one.
    fireModeChangedEvent(mode, old_mode);
  }

  /** Get the current model mode. */
  public int getMode()
  {
    return mode;
  }

  // View position =============================================

  /** 
   * Get the default view Transform. 
   */
  public Transform3D getDefaultViewPosition()
  {
    // This returns the stored Transform3D itself, so a caller that changes it changes the model's
    // default.
    return default_view_position;
  }

  /** 
   * Set the default view Transform to to be that
   * represented by the integer, which is one of the constants {@link
   * Java3DPanel#FRONT_VIEW}, {@link Java3DPanel#BACK_VIEW}, {@link
   * Java3DPanel#LEFT_VIEW}, {@link Java3DPanel#RIGHT_VIEW}, {@link
   * Java3DPanel#TOP_VIEW} and {@link Java3DPanel#BOTTOM_VIEW}.
   */
  public void setDefaultViewPosition(int default_view_position)
  {
    // The int is turned into a Transform3D by the handler. Listeners only receive that transform,
    // never the int.
    this.default_view_position =
      handler.getDefaultTransform(default_view_position);
    fireDefaultViewPositionChangedEvent(this.default_view_position);
  }

  /** 
   * Set the default view Transform.
   * 
   * @param default_view_position The new default view Transform.
  */
  public void setDefaultViewPosition(Transform3D default_view_position)
  {
    // The given Transform3D is stored as the reference passed in and then handed to listeners
    // unchanged.
    this.default_view_position = default_view_position;
    fireDefaultViewPositionChangedEvent(default_view_position);
  }

  /** 
   * Get the default view projection; 
   */
  public int getDefaultViewProjection()
  {
    return default_view_projection;
  }

  /** 
   * Set the default view projection; 
   * 
   * @param default_view_projection The new default view projection.
   */
  public void setDefaultViewProjection(int default_view_projection)
  {
    // The value is stored without checking. Java3DPanel ignores values other than
    // PARALLEL_PROJECTION and PERSPECTIVE_PROJECTION.
    this.default_view_projection = default_view_projection;
    fireDefaultViewProjectionChangedEvent(default_view_projection);
  }

  /** Reset the view to the default position and projection. */
  public void reset()
  {
    // Reset leaves the stored defaults unchanged. Listeners are expected to read the defaults back
    // from the model.
    fireViewResetEvent();
  }

  /** Return whether the view transformation can be set */
  public int isViewTransformationAllowed()
  {
    return allow_view_transformation;
  }

  /** 
   * Allow or disallow the view transformation to be set;
   * 
   * @param allow_view_transform Whether to allow the transformation to be set;
   * This is one of the constants {@link #ALLOWED} and {@link #NOT_ALLOWED}.
   */
  public void allowViewTransformation(int allow_view_transform)
  {
    // Stored as given with no validation. None of these allow flags fire an event, so listeners
    // are not told when they change.
    this.allow_view_transformation = allow_view_transform;
  }

  /** Return whether view position switching is allowed. */
  public int isViewPositionSwitchingAllowed()
  {
    return allow_view_position_switching;
  }

  /** 
   * Allow or disallow view position switching. 
   * 
   * @param allow_view_position_switching Whether to allow view position
   * switching; This is one of the constants {@link #ALLOWED} and {@link
   * #NOT_ALLOWED}.
   */
  public void alllowViewPositionSwitching(int allow_view_position_switching)
  {
    this.allow_view_position_switching = allow_view_position_switching;
  }

  /** Return whether view projection switching is allowed. */
  public int isViewSwitchingProjectionAllowed()
  {
    return allow_view_projection_switching;
  }

  /** 
   * Allow or disallow view projection switching. 
   * 
   * @param allow_view_projection_switching Whether to allow view projection
   * switching; This is one of the constants {@link #ALLOWED} and {@link
   * #NOT_ALLOWED}.
   */
  public void alllowViewProjectionSwitching(int allow_view_projection_switching)
  {
    this.allow_view_projection_switching = allow_view_projection_switching;
  }

  // Selection =======================================================

  /** Return whether selection is allowed. */
  public int isSelectionAllowed()
  {
    return allow_selection;
  }

  /** 
   * Allow or disallow selection of multiple Shape3Ds. 
   * 
   * @param allow_selection Whether to allow selection; This is one of the
   * constants {@link #NOT_ALLOWED}, {@link #SINGLE_SELECTION} and {@link
   * #MULTIPLE_SELECTION}. 
   */
  public void allowSelection(int allow_selection)
  {
    // The value is not checked against the selection constants.
    this.allow_selection = allow_selection;
  }

  // Transformation =======================================================

  /** Return whether transformations are allowed. */
  public int isTransformationAllowed()
  {
    return allow_transformation;
  }

  /**
   * Allow or disallow transformation of selected objects. 
   * 
   * @param allow_transform Whether to allow transformations; This
   * is one of the constants {@link #NOT_ALLOWED}, {@link #TRANSLATE_ONLY},
   * {@link #ROTATE_ONLY} and {@link #TRANSLATE_AND_ROTATE}.
   */
  public void allowTransformation(int allow_transform)
  {
    // The value is not checked against the transformation constants.
    allow_transformation = allow_transform;
  }

  /** Return whether printing of the canvas is allowed. */
  public boolean isPrintingAllowed()
  {
    return allow_printing;
  }

  /** 
   * Allow or disallow printing of the canvas. 
   * 
   * @param allow_printing Whether to allow printing
   */
  public void allowPrinting(boolean allow_printing)
  {
    this.allow_printing = allow_printing;
  }
  
  /** Return whether saving of the canvas is allowed. */
  public boolean isSavingAllowed()
  {
    return allow_saving;
  }
  
  /** 
   * Allow or disallow saving of the canvas. 
   * 
   * @param allow_saving Whether to allow saving
   */
  public void allowSaving(boolean allow_saving)
  {
    this.allow_saving = allow_saving;
  }
  
  /** Return whether demo mode is allowed. */
  public boolean isDemoModeAllowed()
  {
    return allow_demo;
  }

  /** 
   * Allow or disallow demo mode. 
   * 
   * @param allow_demo Whether to allow demo mode.
   */
  public void allowDemoMode(boolean allow_demo)
  {
    this.allow_demo = allow_demo;
  }

  /**
   * Save the canvas to a file, by firing a save canvas event.  This tells
   * any canvas listeners to save the current View.
   */
  public void saveCanvas()
  {
    // With no canvas listeners registered, nothing happens.
    fireCanvasSaveEvent();
  }
  
  /**
   * Print the canvas, by firing a print canvas event. This tells
   * any canvas listeners to print the canvas.
   */
  public void printCanvas()
  {
    fireCanvasPrintEvent();
  }
  
  // Register mode listeners
 
  /** 
   * Add a mode listener to be notified whenever the model mode changes. 
   * 
   * @param listener The mode listener to add.
   */
  public void addModeListener(ModeListener listener)
  {
    // The same listener can be added twice and will then be notified twice. A remove call takes
    // out only one occurrence.
    mode_listeners.add(listener);
  }

  /**
   * Remove a mode listener. 
   * 
   * @param listener The mode listner to remove.
   */
  public void removeModeListener(ModeListener listener)
  {
    mode_listeners.remove(listener);
  }


  /** 
   * Add a view listener to be notified whenever the default view position
   * changes. 
   * 
   * @param listener The view listener to add.
   */
  public void addViewListener(ViewListener listener)
  {
    view_listeners.add(listener);
  }

  /** 
   * Remove a view listener.
   * 
   * @param listener The view listner to remove.
   */
  public void removeViewListener(ViewListener listener)
  {
    view_listeners.remove(listener);
  }

  /**
   * Add a canvas listener to be notified of canvas save and print requests. 
   * 
   * @param listener The canvas listener to add.
   */
  public void addCanvasListener(CanvasListener listener)
  {
    canvas_listeners.add(listener);
  }

  /** 
   * Remove a cavas listener. 
   * 
   * @param listener The canvas listner to remove.
   */
  public void removeCanvasListener(CanvasListener listener)
  {
    canvas_listeners.remove(listener);
  }

  /**
   * The mode has changed.
   */
  public class ModeChangedEvent extends ChangeEvent
  {
    /** The new mode. */
    private int mode;
    /** The old mode. */
    private int old_mode;

    /** Create a mode changed ivent. */
    public ModeChangedEvent(Object source, int mode, int old_mode)
    {
      // ModeChangedEvent is an inner class, so it can only be created through a Java3DModel
      // instance.
      super(source);
      this.mode = mode;
      this.old_mode = old_mode;
    }

    /** Get the new mode. */
    public int getMode() 
    {
      return mode;
    }

    /** Get the old mode. */
    public int getOldMode() 
    {
      return old_mode;
    }
  }

  /**
  * An interface to listen for changes to the mode.
   */
  public static interface ModeListener 
  {
    /** The mode has changed. */
    public void modeChanged(ModeChangedEvent event);
  }
  
  /**
  * Fire a mode changed event. 
   */
  protected void fireModeChangedEvent(int mode, int old_mode) 
  {
    // Listeners are called in the order they were added, on the calling thread.
    ModeChangedEvent event = new ModeChangedEvent(this, mode, old_mode);
    // Make a copy of the listeners list in case anyone adds/removes listeners.
    Object[] listeners = mode_listeners.toArray();
    // The loop runs over the snapshot, so listeners added or removed during notification only take
    // effect at the next event.
    for (int i = 0; i < listeners.length; i++) 
    {
      ModeListener listener = (ModeListener) listeners[i];
      listener.modeChanged(event);
    }
  }


  /**
  * The view has been reset or its default position or projection has changed.
   */
  public class ViewEvent extends EventObject
  {
    /** The new view position. */
    private Transform3D position;
    /** The new view projection. */
    private int projection;

    /** Create a view changed event. */
    public ViewEvent(Object source)
    {
      // With this constructor the position stays null and the projection stays 0. Listeners of a
      // reset event must read the model instead of the event.
      super(source);
    }

    /** Create a view projection changed event. */
    public ViewEvent(Object source, int projection)
    {
      super(source);
      // The position stays null for a projection event.
      this.projection = projection;
    }

    /** Create a view position changed event. */
    public ViewEvent(Object source, Transform3D position)
    {
      super(source);
      // The projection stays 0 for a position event, and 0 equals Java3DPanel.PARALLEL_PROJECTION,
      // so listeners must read only the field that matches the callback.
      this.position = position;
    }

    /** Get the new view position. */
    public Transform3D getViewPosition() 
    {
      return position;
    }

    /** Get the new view projection. */
    public int getViewProjection() 
    {
      return projection;
    }
  }

  /**
  * An interface to listen for changes to the default view position and
  * projection. 
   */
  public static interface ViewListener 
  {
    /** The view has been reset. */
    public void viewReset(ViewEvent event);
    /** The default view position has changed. */
    public void defaultViewPositionChanged(ViewEvent event);
    /** The default view projection has changed. */
    public void defaultViewProjectionChanged(ViewEvent event);
  }
  
  /**
  * Fire a view reset changed event. 
   */
  protected void fireViewResetEvent() 
  {
    // The event carries neither position nor projection.
    ViewEvent event = new ViewEvent(this);
    // Make a copy of the listeners list in case anyone adds/removes listeners.
    Object[] listeners = view_listeners.toArray();
    for (int i = 0; i < listeners.length; i++) 
    {
      ViewListener listener = (ViewListener) listeners[i];
      listener.viewReset(event);
    }
  }

  /**
  * Fire a default view position changed event. 
   */
  protected void fireDefaultViewPositionChangedEvent(Transform3D view_position) 
  {
    ViewEvent event = new ViewEvent(this, view_position);
    // Make a copy of the listeners list in case anyone adds/removes listeners.
    Object[] listeners = view_listeners.toArray();
    for (int i = 0; i < listeners.length; i++) 
    {
      ViewListener listener = (ViewListener) listeners[i];
      listener.defaultViewPositionChanged(event);
    }
  }

  /**
  * Fire a default view projection changed event. 
   */
  protected void fireDefaultViewProjectionChangedEvent(int view_projection) 
  {
    ViewEvent event = new ViewEvent(this, view_projection);
    // Make a copy of the listeners list in case anyone adds/removes listeners.
    Object[] listeners = view_listeners.toArray();
    for (int i = 0; i < listeners.length; i++) 
    {
      ViewListener listener = (ViewListener) listeners[i];
      listener.defaultViewProjectionChanged(event);
    }
  }

  /**
  * A request to save or print the canvas.
   */
  public class CanvasEvent extends EventObject
  {
    /** Create a canvas event. */
    public CanvasEvent(Object source)
    {
      super(source);
    }
  }

  /**
  * An interface to listen for requests to save or print the canvas.
   */
  public static interface CanvasListener 
  {
    /** Save the canvas to a file. */
    public void saveCanvas(CanvasEvent event);
    /** Print the canvas. */
    public void printCanvas(CanvasEvent event);  
  }
  
  /**
  * Fire a save canvas event. 
   */
  protected void fireCanvasSaveEvent() 
  {
    // Save and print events carry no data beyond the source model.
    CanvasEvent event = new CanvasEvent(this);
    // Make a copy of the listeners list in case anyone adds/removes listeners.
    Object[] listeners = canvas_listeners.toArray();
    for (int i = 0; i < listeners.length; i++) 
    {
      CanvasListener listener = (CanvasListener) listeners[i];
      listener.saveCanvas(event);
    }
  }

  /**
  * Fire a print canvas event. 
   */
  protected void fireCanvasPrintEvent() 
  {
    CanvasEvent event = new CanvasEvent(this);
    // Make a copy of the listeners list in case anyone adds/removes listeners.
    Object[] listeners = canvas_listeners.toArray();
    for (int i = 0; i < listeners.length; i++) 
    {
      CanvasListener listener = (CanvasListener) listeners[i];
      listener.printCanvas(event);
    }
  }

  /** The lights associated with this model. */   
  public ArrayList<DirectionalLight> lights = new ArrayList<DirectionalLight>();

  /**
   * Adds {@code light} to the model.
   * @param light The light to add to the model.
   */
  public void addLight(DirectionalLight light)
  {
    // Java3D only lets capabilities be set before a node is live or compiled, so lights must be
    // added here before the scene is made live. Lights put straight into the public list skip this
    // step.
    lights.add(light);
    light.setCapability(DirectionalLight.ALLOW_DIRECTION_READ);
    light.setCapability(DirectionalLight.ALLOW_DIRECTION_WRITE);
  }
}
