package uk.ac.ed.java3d_handler;

import com.sun.j3d.utils.universe.Viewer;
import com.sun.j3d.utils.universe.ViewingPlatform;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.GraphicsContext3D;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Raster;
import javax.media.j3d.SceneGraphObject;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * A JPanel containing a Canvas3D;
 */
public class Java3DPanel extends JPanel
{
  /** A parallel view. */
  public static final int PARALLEL_PROJECTION = 0;
  /** A perspective view. */
  public static final int PERSPECTIVE_PROJECTION = 1;

  /** The front view. */
  public static final int FRONT_VIEW = 0;
  /** The back view. */
  public static final int BACK_VIEW = 1;
  /** The left view. */
  public static final int LEFT_VIEW = 2;
  /** The right view. */
  public static final int RIGHT_VIEW = 3;
  /** The top view */
  public static final int TOP_VIEW = 4;
  /** The bottom view */
  public static final int BOTTOM_VIEW = 5;
  /** The inverted front view. */
  public static final int INVERTED_FRONT_VIEW = 6;
  /** The inverted back view. */
  public static final int INVERTED_BACK_VIEW = 7;
  /** The inverted left view. */
  public static final int INVERTED_LEFT_VIEW = 8;
  /** The inverted right view. */
  public static final int INVERTED_RIGHT_VIEW = 9;
  /** The inverted top view */
  public static final int INVERTED_TOP_VIEW = 10;
  /** The inverted bottom view */
  public static final int INVERTED_BOTTOM_VIEW = 11;

  /** Create a panel of the given maximum extent (the maximum of the width,
   * height and depth of the panel in Java3d co-ordinates). */
  public Java3DPanel(double bound_size)
  {
    // This creates a new handler sized by bound_size, used only by this panel.
    this(new Java3DHandler(bound_size));
  }

  /** Create a panel based on the supplied handler with default settings. */
  public Java3DPanel(Java3DHandler handler)
  {
    // The order matters. The model must exist before the other steps because they call getHandler.
    // The canvas is needed by the viewer in initView and by the popup listener. The cursors read
    // the model's current mode.
    initModel(handler);
    initPanel();
    initCanvas();
    initView();
    initBehavior();
    initPopupMenu();
    initCursors();
  }

  /** 
   * Compile the Java3d structures necessary to make this panel live. */
  public void makeLive()
  {
    getHandler().makeLive();
  }

  /** Get the model. */
  public Java3DModel getModel()
  {
    return model;
  }

  /** Get the handler. */
  public Java3DHandler getHandler()
  {
    return model.handler;
  }

  /** Enable the lighting. */
  public void enableLight()
  {
    getHandler().enableLight();
  }

  /** Initialise the locale. */
  public void initLocale()
  {
    getHandler().initLocale();
  }

  /** Enable the fog. */
  public void enableFog()
  {
    getHandler().enableFog();
  }

  /** 
   * Add the given Shape3D to the model. 
   * 
   * @param geometry The Shape3D to add.
   *
   * @return Always <code>true</code>.
   */
  public boolean addGeometry(Shape3D geometry)
  {
    // Whatever the handler does, the result is always true.
    getHandler().addGeometry(geometry);

    return true;
  }

  /** 
   * Add the given BranchGroup to the model;
   * 
   * @param geometry The BranchGroup to add.
   */
  public void addGeometry(BranchGroup geometry)
  {
    getHandler().addGeometry(geometry);
  }

  /** 
   * Add the given BranchGroup to the model;
   * 
   * @param geometry The BranchGroup to add.
   */
  public void addSelectableGeometry(BranchGroup geometry)
  {
    getHandler().addSelectableGeometry(geometry);
  }

  /**
   * Add the given geometry to the model with the given object as
   * the user data. This creates a mapping from the user data to the
   * geometry, so that we can find the user data that goes with a particular
   * geometry and vice versa. The object used as the user data is returned
   * when a geometry that was created based on a model structure is selected.
   * 
   * @param geometry The BranchGroup to add.
   * @param object The object to use as user data.
   */
  public void addGeometry(BranchGroup geometry, Object object)
  {
    getHandler().addGeometry(geometry, object);
  }

  /**
   * Add the given geometry to the model with the given object as
   * the user data. This creates a mapping from the user data to the
   * geometry, so that we can find the user data that goes with a particular
   * geometry and vice versa. The object used as the user data is returned
   * when a geometry that was created based on a model structure is selected.
   * 
   * @param geometry The BranchGroup to add.
   * @param object The object to use as user data.
   */
  public void addSelectableGeometry(BranchGroup geometry, Object object)
  {
    getHandler().addSelectableGeometry(geometry, object);
  }

  /** 
   * Set the appearance used when the geometry is selected.
   */
  public void setSelectedAppearance(BranchGroup geometry, Appearance selected_appearance)
  {
    getHandler().setSelectedAppearance(geometry, selected_appearance);
  }

  /** 
   * Set the alternative appearance of the geometry.
   * 
   * @param geometry The BranchGroup.
   * @param selected_appearance The alternative appearance.
   */
  public void setAlternativeAppearance(BranchGroup geometry, Appearance selected_appearance)
  {
    getHandler().setAlternativeAppearance(geometry, selected_appearance);
  }

  /** 
   * Remove the geometry corresponding to the userdata from the model.
   */
  public void removeObject(Object userdata)
  {
    getHandler().removeObject(userdata);
  }

  /** 
   * Remove the specified geometry from the model.
   */
  public void removeGeometry(BranchGroup geometry)
  {
    getHandler().removeGeometry(geometry);
  }

  /** 
   * Set the colour of the geometry corresponding to the userdata.
   */
  public void setColour(Object userdata, Color3f colour)
  {
    getHandler().setColour(userdata, colour);
  }

  /** 
   * Select the BranchGroup associated with the user data.
   */
  public void selectObject(Object userdata)
  {
    getHandler().selectObject(userdata);
  }

  /** 
   * Select the given BranchGroup.
   */
  public void selectGeometry(BranchGroup geometry)
  {
    getHandler().selectGeometry(geometry);
  }

  /** 
   * Get the selected BranchGroup.
   */
  public BranchGroup getSelectedGeometry()
  {
    return getHandler().getSelectedGeometry();
  }

  /** 
   * Get the user data corresponding to the selected BranchGroup;
   */
  public Object getSelectedObject()
  {
    return getHandler().getSelectedObject();
  }

  /** 
   * Get the BranchGroup corresponding to the user data;
   */
  public BranchGroup getGeometry(Object userdata)
  {
    return getHandler().getGeometry(userdata);
  }

  /**
   * Get the hashtable mapping objects to geometry.
   */
  public Hashtable getObjectGeometryMapping()
  {
    return getHandler().object_geometry_mapping;
  }

  /**
   * Remove all non morphologial geometry.
   */
  public void removeAllNonMorphologicalGeometry()
  {
    getHandler().removeAllNonMorphologicalGeometry();
  }

  /**
   * Remove the labels.
   */
  public void removeLabels()
  {
    getHandler().removeLabels();
  }

  /** 
   * Clear all non-morphological geometry.
   */
  public void clear()
  {
    getHandler().clear();
  }
  
  /** 
   * Get the TransformGroup corresponding to a particular object.
   * 
   * @param userdata The object whose transoformation is required.
   */
  public TransformGroup getTransformGroup(Object userdata)
  {
    return getHandler().getTransformGroup(userdata);
  }

  /** 
   * Add user data for the given geometry.
   * 
   * @param geometry The scene graph object.
   */
  public void addUserData(SceneGraphObject geometry)
  {
    getHandler().addUserData(geometry);
  }


  /** 
   * Get the TransformGroup corresponding to a particular object.
   * 
   * @param geometry The BranchGroup whose transoformation is required.
   */
  public TransformGroup getTransformGroup(BranchGroup geometry)
  {
    return getHandler().getTransformGroup(geometry);
  }
  
  public Background getBackgroundJ3d()
  {
    return getHandler().getBackground();
  }
  
  public void setBackgroundJ3d(Background background)
  {
    getHandler().setBackground(background);
  }
  
  public BranchGroup getRootBranchGroup()
  {
    return getHandler().getRootBranchGroup();
  }

  /**
   * Save the canvas to a file, prompting for the file name. Note that this
   * will only work if this Java3DPanel is visible on the screen (eg, it's
   * enclosing frame will need to have been packed or made visible).
   */
  public void save()
  {
    // A null file means the selection was cancelled, and then nothing is saved.
    File file = Java3DHandler.selectImageFileToSave();
    if (file != null) {
      String file_name = file.getName();
      String extension = null;
      int i = file_name.lastIndexOf('.');
      // An extension is taken only when the dot is neither first nor last. For "view.PNG" it is
      // "png". For ".png" or "view." it stays null.
      if ((i > 0) &&  (i < file_name.length() - 1))
      {
        extension = file_name.substring(i+1).toLowerCase();
      }
      // The image is as big as the canvas on screen. If the panel has not been laid out, the width
      // and height are 0.
      int w = canvas.getWidth();
      int h = canvas.getHeight();
      ImageComponent2D im = 
        new ImageComponent2D(ImageComponent2D.FORMAT_RGB,
          new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB));
      // The raster reads the full canvas from its top-left pixel into the buffered image.
      Raster ras = new Raster(
        new Point3f(-1.0f,-1.0f,-1.0f),
        Raster.RASTER_COLOR, 0, 0, w, h, im, null);
      GraphicsContext3D ctx = canvas.getGraphicsContext3D();
      // flush(true) waits for rendering to finish, so the pixels read back are those of the
      // finished frame.
      ctx.flush(true);
      ctx.readRaster(ras);
      // After the pixels are captured, the immediate-mode context is cleared with a red
      // background.
      ctx.setBackground(new Background(new Color3f(Color.RED)));
      ctx.clear();
      try {
        ImageIO.write(ras.getImage().getImage(), extension, file);
      } catch (Exception ex) {
        // A failure is reported only on standard output. The method still returns normally.
        System.out.println("ERROR: Cannot write file " + file_name +  ", exception " + ex);
      }
    }
  }
  
  /**
   * Print the canvas; does nothing.
   */
  public void print()
  {
  }

  // -------------------------------------------
  // Canvas
  // -------------------------------------------

  /** Get the canvas. */
  public Canvas3D getCanvas()
  {
    return canvas;
  }
  
  /** Get the view. */
  public View getView()
  {
    return viewer.getView();
  }
  
  /** 
   * Read the transformation to the view platform into the given Transform3D 
   * and return the Transform3D;
   */
  public Transform3D getViewTransform(Transform3D transform)
  {
    // This fills the Transform3D supplied by the caller and returns that same object, so no new
    // transform is allocated.
    viewing_platform.getViewPlatformTransform().getTransform(transform);
    return transform;
  }

  // -------------------------------------------
  // Initialisers
  // -------------------------------------------

  /** Create the Java3DBehavior for this panel. */
  protected void initBehavior()
  {
    behaviour = new Java3DBehavior(this);
  }

  /** Get the Java3DBehavior. */
  public Java3DBehavior getBehaviour()
  {
    return behaviour;
  }

  /** Initialise the panel. */
  protected void initPanel()
  {
    // The panel's starting preferred size is 320 by 240 pixels.
    setPreferredSize(new Dimension(320, 240));
    setLayout(new BorderLayout());
    setBorder(unfocused_border);
  }

  /** Create and/or initialise the canvas. */
  protected void initCanvas()
  {
    // A 3D template is used so the chosen screen configuration supports Canvas3D.
    final GraphicsConfiguration gc = 
        GraphicsEnvironment.getLocalGraphicsEnvironment().
        getDefaultScreenDevice().getBestConfiguration(
              new GraphicsConfigTemplate3D());
    canvas = new Canvas3D(gc);
    canvas.addFocusListener(new FocusAdapter()
      {
        public void focusGained(FocusEvent e) 
        {
          // The border shows keyboard focus on the canvas by switching between the two static
          // borders.
          setBorder(focused_border);
        }

        public void focusLost(FocusEvent e) 
        {
          setBorder(unfocused_border);
        }
      });
    GraphicsContext3D ctx = canvas.getGraphicsContext3D();
    ctx.clear();
    add(canvas);
  }

  /** 
   * Create and/or initialise the view.
   */
  protected void initView()
  {
    viewing_platform = new ViewingPlatform();
    TransformGroup view_transform_group =
      viewing_platform.getMultiTransformGroup().getTransformGroup(0);
    // These capabilities are set before the platform is passed to the handler, because Java3D
    // rejects capability changes once a node is live.
    view_transform_group.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    view_transform_group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    view_transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    // This bounding sphere is created but not used.
    BoundingSphere background_bounds =
      new BoundingSphere(new Point3d(0.0,0.0,0.0), 100000.0);
    // The viewer must exist before setViewProjection, which reads viewer.getView.
    viewer = new Viewer(canvas);
    viewer.setViewingPlatform(viewing_platform);

    getHandler().addViewingPlatform(viewing_platform);
    // The view starts from the model's defaults, matching what a later reset restores.
    setViewPosition(model.getDefaultViewPosition());
    setViewProjection(model.getDefaultViewProjection());
  }

  /** Initialise the model. */
  protected void initModel(Java3DHandler handler)
  {
    model =  new Java3DModel(handler);
    model.addViewListener(new Java3DModel.ViewListener()
      {
        public void viewReset(Java3DModel.ViewEvent event)
        {
          // A reset reapplies both stored defaults, because the reset event carries no values.
          setViewPosition(model.getDefaultViewPosition());
          setViewProjection(model.getDefaultViewProjection());
        }
        public void defaultViewPositionChanged(Java3DModel.ViewEvent event)
        {
          // Position events carry the transform itself, so the panel applies it directly.
          setViewPosition(event.getViewPosition());
        }
        public void defaultViewProjectionChanged(Java3DModel.ViewEvent event)
        {
          setViewProjection(event.getViewProjection());
        }        
      });
    model.addCanvasListener(new Java3DModel.CanvasListener()
      {
        public void saveCanvas(Java3DModel.CanvasEvent event)
        {
          save();
        }
        // Print requests are received but do nothing, matching print().
        public void printCanvas(Java3DModel.CanvasEvent event)
        {
        }        
      });
  }
  
  /**
   * Change the view projection;.
   *
   * @param new_view_projection The new view projection, this is a constant of
   * the class One of {@link #PARALLEL_PROJECTION} and
   * class {@link #PERSPECTIVE_PROJECTION}.
   */
  protected void setViewProjection(int new_view_projection)
  {
    // Unknown values fall through, and the current projection stays as it is.
    switch (new_view_projection) 
    {
    case PARALLEL_PROJECTION:
      setParallelView();
      break;
    case PERSPECTIVE_PROJECTION:
      setPerspectiveView();
      break;
    }
  }
  
  /** Set the proejction to be parallel. */
  protected void setParallelView()
  {
    View view = viewer.getView();
    view.setProjectionPolicy(View.PARALLEL_PROJECTION);
    // A parallel view uses an explicit scale taken from the handler, because perspective depth
    // cannot size the scene.
    view.setScreenScalePolicy(View.SCALE_EXPLICIT);
    // The back clip distance equals the scene's bound size, so geometry up to that distance from
    // the eye is drawn.
    view.setBackClipDistance(getHandler().getBoundsSize());
    view.setScreenScale(getHandler().getDefaultParallelScale());
  }
  
  /** Set the proejction to be perspective. */
  protected void setPerspectiveView()
  {
    View view = viewer.getView();
    view.setProjectionPolicy(View.PERSPECTIVE_PROJECTION);
    view.setScreenScalePolicy(View.SCALE_SCREEN_SIZE);
    // In a perspective view the scale follows the screen size, so the factor is reset to 1.
    view.setScreenScale(1.0);
    view.setBackClipDistance(getHandler().getBoundsSize());
  }

  /**
   * Change the view by setting the viewing_transform.
   *
   * @param new_view_position The new view position;.
   */
  protected void setViewPosition(int new_view_position)
  {
    setViewTransform(getHandler().getDefaultTransform(new_view_position));
  }
  
  /**
   * Change the view.
   *
   * @param new_view_position The new view position;.
   */
  protected void setViewPosition(Transform3D new_view_position)
  {
    setViewTransform(new_view_position);
  }

  /** 
   * Set the transformation of the view platform. 
   */
  public void setViewTransform(Transform3D transform)
  {
    // The platform gets the same transform object the caller passed in.
    viewing_platform.getViewPlatformTransform().setTransform(transform);

    // The view looks along -z in its own frame. Transforming that vector gives the viewing
    // direction in world space, so every model light points where the camera looks. With the
    // identity transform the direction stays (0,0,-1). A 180 degree turn about y gives (0,0,1).
    // Translation does not affect a direction vector.
    Vector3f v = new Vector3f(0.0f,0.0f,-1.0f);
    transform.transform(v);
    // Lights added after this call keep their own direction until the view next changes.
    for (int i = 0; i < model.lights.size(); i++)
    {
      model.lights.get(i).setDirection(v);    
    }
    
  }
  // ===========================
  // cursors
  // ===========================
 
  /** The cursor for each mode. */
  static Cursor [] mode_cursors;
  
  /** Intialise the cursors. */
  protected void initCursors()
  {
    // The cursors are static and loaded once, then shared by every panel. They are indexed by the
    // mode constants, so the array size comes from NUMBER_OF_MODES.
    if (mode_cursors == null) {
      mode_cursors = new Cursor[Java3DModel.NUMBER_OF_MODES];
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      // The hotspot of each cursor is its top-left corner.
      mode_cursors[Java3DModel.MOVE_VIEW] =
        toolkit.createCustomCursor(
          toolkit.createImage(getClass().
            getResource("/uk/ac/ed/java3d_handler/icons/view_move.png")),
          new Point(0,0), "");
      mode_cursors[Java3DModel.ZOOM_VIEW] =
        toolkit.createCustomCursor(
          toolkit.createImage(getClass().
            getResource("/uk/ac/ed/java3d_handler/icons/view_zoom.png")),
          new Point(0,0), "");
      mode_cursors[Java3DModel.ROTATE_VIEW] =
        toolkit.createCustomCursor(
          toolkit.createImage(getClass().
            getResource("/uk/ac/ed/java3d_handler/icons/view_rotate.png")),
          new Point(0,0), "");
      mode_cursors[Java3DModel.SELECT] =
        toolkit.createCustomCursor(
          toolkit.createImage(getClass().
            getResource("/uk/ac/ed/java3d_handler/icons/select.png")),
          new Point(0,0), "");
      mode_cursors[Java3DModel.SCALE_SELECTED] =
        toolkit.createCustomCursor(
          toolkit.createImage(getClass().
            getResource("/uk/ac/ed/java3d_handler/icons/selected_scale.png")),
          new Point(0,0), "");
      mode_cursors[Java3DModel.ROTATE_SELECTED] =
        toolkit.createCustomCursor(
          toolkit.createImage(getClass().
            getResource("/uk/ac/ed/java3d_handler/icons/selected_rotate.png")),
          new Point(0,0), "");
      mode_cursors[Java3DModel.MOVE_SELECTED] =
        toolkit.createCustomCursor(
          toolkit.createImage(getClass().
            getResource("/uk/ac/ed/java3d_handler/icons/selected_move.png")),
          new Point(0,0), "");
    }
    // A mode with no cursor set, or one out of range, is passed on as is or throws when used as an
    // index.
    setCursor(mode_cursors[model.getMode()]);
    getModel().addModeListener(new Java3DModel.ModeListener()
      { 
        public void modeChanged(Java3DModel.ModeChangedEvent event) 
        {
          // The listener keeps the cursor in step with every later mode change, including changes
          // that keep the same mode.
          setCursor(mode_cursors[event.getMode()]); 
        }
      });
  }

  // ===========================
  // popup menu
  // ===========================
  
  /** The popup menu. */
  protected Java3DPopupMenu popup_menu;
  
  protected void initPopupMenu()
  {
    // Heavyweight popups are needed because the Canvas3D is a heavyweight component and would draw
    // over a lightweight menu.
    JPopupMenu.setDefaultLightWeightPopupEnabled(false);
    canvas.addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) 
        {
          // Platforms differ on whether the popup trigger comes on press or on release, so both
          // are checked.
          if (e.isPopupTrigger()) 
          {
            // A new menu is built each time, so it reflects the model's current settings.
            popup_menu = new  Java3DPopupMenu(model);
            popup_menu.show(e.getComponent(), e.getX(), e.getY()); 
          }
        }
  
        public void mouseReleased(MouseEvent e) 
        {
          if (e.isPopupTrigger()) 
          {
            popup_menu = new Java3DPopupMenu(model);
            popup_menu.show(e.getComponent(), e.getX(), e.getY()); 
          }
        } 
      } );
  }
    
  // ===========================
  // fields
  // ===========================

  /** The border when the panel has the focus. */
  protected static Border focused_border =
    BorderFactory.createCompoundBorder(
      BorderFactory.createRaisedBevelBorder(), 
      BorderFactory.createLineBorder(Color.BLACK, 3));

  /** The border when the panel does not have the focus. */
  protected static Border unfocused_border =
  BorderFactory.createCompoundBorder(
  BorderFactory.createLoweredBevelBorder(), 
  BorderFactory.createLineBorder(Color.LIGHT_GRAY, 3));

  /** The Canvas. */
  protected Canvas3D canvas;

  /** The viewing platform. */
  protected ViewingPlatform viewing_platform;

  /** The viewer. */
  protected Viewer viewer;

  /** The model. */
  protected Java3DModel model;

  /** The Java3DBehavior controls navigation in the scene. */
  protected Java3DBehavior behaviour;
}
