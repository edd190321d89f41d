/*
 * Builds and manages one Java 3D scene graph: a root branch group holds a scene group, which holds
 * a pickable group, and makeLive attaches the root to a locale of a new virtual universe. Every
 * node added through the group-registering add methods is indexed by its user data in a hashtable,
 * so callers can remove, select, colour and move objects by that user data instead of by node.
 * Selection works by switching appearance override on for every Shape3D under a group, so that an
 * AlternateAppearance scoped to the group takes effect, and selection and transform listeners are
 * then told of the change. Static helpers build axis lines, a grid, tiled planes, axis label text
 * and a save-file chooser.
 */
package uk.ac.ed.java3d_handler;

import com.sun.j3d.utils.geometry.Text2D;
import com.sun.j3d.utils.universe.ViewingPlatform;

import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.List;

import javax.media.j3d.Alpha;
import javax.media.j3d.AlternateAppearance;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.Behavior;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.CapabilityNotSetException;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.ExponentialFog;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.Group;
import javax.media.j3d.Light;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Locale;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.PointAttributes;
import javax.media.j3d.QuadArray;
import javax.media.j3d.SceneGraphObject;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.media.j3d.TransparencyInterpolator;
import javax.media.j3d.VirtualUniverse;
import javax.swing.JFileChooser;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix3d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * Each instance owns its own universe, locale and bounds; the constructor must set the bounds
 * first, because lights, fog, alternate appearances and the interpolator all take them as their
 * region of influence.
 */
public class Java3DHandler
{     
   // Constants:
   public static Point3d   ORIGIN  = new Point3d(0.0, 0.0, 0.0);
     
   /**
    * Unit axis vectors, used as the up direction when building the default view transforms in
    * initBounds.
    */
   public static Vector3d   AXIS_X  = new Vector3d( 1.0, 0.0, 0.0);
   public static Vector3d   AXIS_NEGATIVE_X  = new Vector3d( -1.0, 0.0, 0.0);
   public static Vector3d   AXIS_Y  = new Vector3d( 0.0, 1.0, 0.0);
   public static Vector3d   AXIS_NEGATIVE_Y  = new Vector3d( 0.0, -1.0, 0.0);
   public static Vector3d   AXIS_Z  = new Vector3d( 0.0, 0.0, 1.0);
   public static Vector3d   AXIS_NEGATIVE_Z  = new Vector3d( 0.0, 0.0, -1.0);
   
   /**
    * Identity matrices, 3x3 and 4x4, written out row by row.
    */
   public static Matrix3d     IDENTITY_3D     = new Matrix3d(1.0,0.0,0.0, 0.0,1.0,0.0, 0.0,0.0,1.0);
   public static Matrix4d     IDENTITY  = new Matrix4d(1.0,0.0,0.0,0.0, 0.0,1.0,0.0,0.0, 0.0,0.0,1.0,0.0, 0.0,0.0,0.0,1.0);
   
   /**
    * Colour channels run from 0 to 1, so this background is a dark blue with blue at 0.20.
    */
   public static Color3f COLOUR_DEFAULT_BACKGROUND = new Color3f(0.05f, 0.05f, 0.20f);

   /**
    * Light colours: enableLight uses the ambient colour and the medium white for both directional
    * lights, and renderAxisLabels(double) draws its text in the bright white.
    */
   public static Color3f COLOUR_AMBIENT_LIGHT = new Color3f(0.30f, 0.30f, 0.30f);
   public static Color3f COLOUR_BRIGHT_WHITE_LIGHT = new Color3f(0.90f, 0.90f, 0.80f);
   public static Color3f COLOUR_MIDEUM_WHITE_LIGHT = new Color3f(0.57f, 0.60f, 0.70f);
   public static Color3f COLOUR_LOW_WHITE_LIGHT = new Color3f(0.40f, 0.50f, 0.50f);
   
   /**
    * Type codes stored in a TransformEvent by fireTranslateEvent, fireRotateEvent and
    * fireScaleEvent, so listeners can tell them apart through getType.
    */
   public static int TRANSFORM_TRANSLATE   = 0;
   public static int TRANSFORM_ROTATE      = 1;
   public static int TRANSFORM_SCALE       = 2;
   
   // -------------------------
   // Image File Chooser Code
   // -------------------------
   protected static JFileChooser image_file_chooser;
   
   /**
    * Shows a save dialog and returns the approved file, or null if the user cancels; the chooser
    * is static, so one instance and its current directory are shared by every call.
    */
   public static File selectImageFileToSave() 
   {
      // Create a file chooser
      if (image_file_chooser == null)  
      {
         // Created only on the first call; later calls reuse the chooser, so the JPEG and PNG
         // filters are added only once.
         image_file_chooser = new JFileChooser();
         image_file_chooser.addChoosableFileFilter(new JPEGFileFilter());
         image_file_chooser.addChoosableFileFilter(new PNGFileFilter());
      }
      
      
      // Show it until a file is approved or the dialog is cancelled.
      int have_file = -1;
      
      // Any result other than approve or cancel, such as ERROR_OPTION, ends neither branch, so the
      // dialog is shown again.
      while (have_file != JFileChooser.APPROVE_OPTION) 
      {
         have_file = image_file_chooser.showSaveDialog(null);
         
         if (have_file == JFileChooser.CANCEL_OPTION) 
            return null;
      }      
      
      // This path is reached only after approval, so a file has been chosen here.
      return image_file_chooser.getSelectedFile();
   }
   
   /**
    * Builds three line segments through the origin, one along each axis, each of total length
    * "length"; for length 10 the x segment runs from (5,0,0) to (-5,0,0).
    */
   public static javax.media.j3d.Shape3D renderAxis(double length)
   {
      double half_length = length * 0.5;
      
      Point3d coordinates[] = new Point3d[6];
      coordinates[0] = new Point3d(half_length,0,0);
      coordinates[1] = new Point3d(-half_length,0,0);
      coordinates[2] = new Point3d(0,half_length,0);
      coordinates[3] = new Point3d(0,-half_length,0);
      coordinates[4] = new Point3d(0,0,half_length);
      coordinates[5] = new Point3d(0,0,-half_length);
      
      // A LineArray takes its vertices in pairs, so the six points make three separate segments.
      LineArray geometry = new LineArray(coordinates.length, LineArray.COORDINATES);
      geometry.setCoordinates(0,coordinates);
      Shape3D axis = new Shape3D(geometry);
      
      // These capabilities let the appearance be read, replaced and overridden after the shape is
      // live, which selection highlighting needs.
      axis.setCapability(javax.media.j3d.Shape3D.ALLOW_APPEARANCE_READ);
      axis.setCapability(javax.media.j3d.Shape3D.ALLOW_APPEARANCE_WRITE);
      axis.setCapability(javax.media.j3d.Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
      axis.setCapability(javax.media.j3d.Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);

      return(axis);
   }   

   /**
    * Builds the axis label text as a single OrientedShape3D inside a transform group: for k from 0
    * to 20 it places the numbers k and -k every 4 units along z in two columns at x = 50.1 and x =
    * -50.1, and along y in a column at x = -55, together with the two title strings.
    */
   public static BranchGroup renderAxisLabels() 
   {
      
      BranchGroup root = new BranchGroup();      
      TransformGroup tg = new TransformGroup();
      
      Text3D text3dlabel_int;
      Text3D text3dpos_int;
      Text3D text3dneg_int;

      Text3D text3dlabel_bre;
      Text3D text3dpos_bre;
      Text3D text3dneg_bre;

      Text3D y_axis_pos_txt;
      Text3D y_axis_neg_txt;
      
      FontExtrusion fe;
      Font3D font3d;
      Font font;
      OrientedShape3D shape;

      // All text goes into one shape, so Java 3D orients every label together as a single object,
      // turning it about the shape's own origin.
      shape = new OrientedShape3D();
      
      // 21 passes with 8 Text3D geometries each add 168 geometries to the shape.
      for(int k = 0; k < 21; k++) 
      {
         // Worked case k = 3: the positive label "3" sits at z = 0.3 + 12 = 12.3 and "-3" at z =
         // 0.3 - 12 = -11.7; the y column places "3" at y = 12.1 and "-3" at y = -11.9.
         Point3f point3flabel_int = new Point3f(55.1f,45.2f,10.3f );
         Point3f point3fpos_int = new Point3f(50.1f,30.2f,0.3f+k*4);
         Point3f point3fneg_int = new Point3f(50.1f,30.2f,0.3f-k*4);   
         Point3f point3flabel_bre = new Point3f(-55.1f,45.2f,10.3f );
         Point3f point3fpos_bre = new Point3f(-50.1f,30.2f,0.3f+k*4);
         Point3f point3fneg_bre = new Point3f(-50.1f,30.2f,0.3f-k*4);   
         Point3f y_axis_pos = new Point3f(-55.0f,0.1f+k*4,0.2f);
         Point3f y_axis_neg = new Point3f(-55.0f,0.1f-k*4,0.2f);      

         fe = new FontExtrusion();
         font = new Font("SansSerif", Font.PLAIN, 5);
         font3d = new Font3D(font, fe);
         
         // Text3D takes the 3D font, the string and the point the text starts from.
         text3dlabel_int = new Text3D(font3d, "Interaural", point3flabel_int);
         
         text3dpos_int = new Text3D(font3d, String.valueOf(k), point3fpos_int);
         
         text3dneg_int = new Text3D(font3d, String.valueOf(-k), point3fneg_int);
         
         text3dlabel_bre = new Text3D(font3d, "Bregma", point3flabel_bre);
         
         text3dpos_bre = new Text3D(font3d, String.valueOf(k), point3fpos_bre);
         
         text3dneg_bre = new Text3D(font3d, String.valueOf(-k), point3fneg_bre);
         
         y_axis_pos_txt = new Text3D(font3d, String.valueOf(k), y_axis_pos);
         y_axis_neg_txt = new Text3D(font3d, String.valueOf(-k), y_axis_neg);
        
         
         // Shape3D.addGeometry accepts only geometry of the same kind as what is already held,
         // which is met here because every geometry is a Text3D.
         shape.addGeometry(text3dlabel_int);
         shape.addGeometry(text3dpos_int);
         shape.addGeometry(text3dneg_int);
         shape.addGeometry(text3dlabel_bre);
         shape.addGeometry(text3dpos_bre);
         shape.addGeometry(text3dneg_bre);
         shape.addGeometry(y_axis_pos_txt);
         shape.addGeometry(y_axis_neg_txt);

         

      }
      
      // Capabilities are set before the branch is returned, since they cannot be set once it is
      // live or compiled.
      shape.setCapability(OrientedShape3D.ALLOW_APPEARANCE_READ);
      shape.setCapability(OrientedShape3D.ALLOW_APPEARANCE_WRITE);
      shape.setCapability(OrientedShape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
      shape.setCapability(OrientedShape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
      tg.addChild(shape);
      root.addChild(tg);

      return root;

   }
   
   /**
    * Returns a Text2D, which is a Shape3D subclass, holding the fixed string given below; the
    * length argument does not reach the returned shape.
    */
   public static Shape3D renderAxisLabels(double length){
      
      
      // Text2D draws the string into a texture on a flat rectangle; the arguments are the colour,
      // font name, point size 560 and style 1, which equals Font.BOLD.
      Text2D text = new Text2D ("etwas", COLOUR_BRIGHT_WHITE_LIGHT, "SansSerif", 560, 1);
      
      double half_length = length * 0.5;
      
      Point3d coordinates[] = new Point3d[6];
      coordinates[0] = new Point3d(half_length,0,0);
      coordinates[1] = new Point3d(-half_length,0,0);
      coordinates[2] = new Point3d(0,half_length,0);
      coordinates[3] = new Point3d(0,-half_length,0);
      coordinates[4] = new Point3d(0,0,half_length);
      coordinates[5] = new Point3d(0,0,-half_length);
      
      // The same four appearance capabilities as the other helpers, so this text can also take a
      // selection override.
      text.setCapability(javax.media.j3d.Shape3D.ALLOW_APPEARANCE_READ);
      text.setCapability(javax.media.j3d.Shape3D.ALLOW_APPEARANCE_WRITE);
      text.setCapability(javax.media.j3d.Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
      text.setCapability(javax.media.j3d.Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);

      return(text);
         
   }
   
   /**
    * Uses 47 divisions by default.
    */
   public static Shape3D renderGrid(double length)
   {
      return(renderGrid(length,47));
   }
   
   /**
    * Builds grid lines in the XY, XZ and YZ planes; each of the "devisions" steps adds 12
    * vertices, that is six segments, two in each plane. Devisions must be at least 1: zero gives
    * an empty LineArray, which Java 3D rejects, and a negative count fails when the array is
    * created.
    */
   public static Shape3D renderGrid(double length, int devisions)
   {
      // Worked case: length 100 with 4 divisions gives spacing 25, so lines sit at offsets -100,
      // -75, -50 and -25.
      double spacing = length / devisions;
      // X coordinates are divided by 1.6, so for length 100 the lines parallel to x run from -62.5
      // to 62.5.
      double pax_scaling = 1.6;
      
      // Sized to exactly 12 vertices per division, and the loop fills every slot.
      Point3d coordinates[] = new Point3d[12 * devisions];
      
      for(int i = 0 ; i < devisions ; i++)
      {
         // XY plane: a line parallel to x at y = -length + i*spacing, and a line parallel to y at
         // the matching x divided by 1.6, running from y = -length to y = length.
         coordinates[12 * i] = new Point3d(length/pax_scaling,-length + i* spacing,0);
         coordinates[12 * i+1] = new Point3d(-length/pax_scaling,-length + i* spacing,0);
         coordinates[12 * i+2] = new Point3d((-length + i* spacing)/pax_scaling,length,0);
         coordinates[12 * i+3] = new Point3d((-length + i* spacing)/pax_scaling,-length,0);
          
         // XZ plane at y = 0, built the same way with z taking the place of y.
         coordinates[12 * i + 4] = new Point3d(length/pax_scaling,0,-length + i* spacing);
         coordinates[12 * i+1 + 4] = new Point3d(-length/pax_scaling,0,-length + i* spacing);
         coordinates[12 * i+2 + 4] = new Point3d((-length + i* spacing)/pax_scaling,0,length);
         coordinates[12 * i+3 + 4] = new Point3d((-length + i* spacing)/pax_scaling,0,-length);
         
         // YZ plane at x = 0; no coordinate here is divided by 1.6, since x is zero.
         coordinates[12 * i + 8] = new Point3d(0,length,-length + i* spacing);
         coordinates[12 * i+1 + 8] = new Point3d(0,-length,-length + i* spacing);
         coordinates[12 * i+2 + 8] = new Point3d(0,-length + i* spacing,length );
         coordinates[12 * i+3 + 8] = new Point3d(0,-length + i* spacing,-length); 
      }
            
      // The vertex count is always a multiple of 2, as LineArray needs for pairing into segments.
      LineArray geometry = new LineArray(coordinates.length, LineArray.COORDINATES);
      geometry.setCoordinates(0,coordinates);
      Shape3D grid = new Shape3D(geometry);
      
      grid.setCapability(javax.media.j3d.Shape3D.ALLOW_APPEARANCE_READ);
      grid.setCapability(javax.media.j3d.Shape3D.ALLOW_APPEARANCE_WRITE);
      grid.setCapability(javax.media.j3d.Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
      grid.setCapability(javax.media.j3d.Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);

      return(grid);
   }   
   
   // =========
   // Planes
   // =========
   public static Shape3D renderPlanes(double length)
   {
      // Uses 4 divisions per side by default.
      return(renderPlanes(length,4));
   }
   
   /**
    * Tiles three orthogonal planes through the origin, each a devisions-by-devisions grid of quads
    * covering -length/2 to length/2. Each cell (i, j) adds one quad to each plane, so the array of
    * d*d*4*3 vertices is filled exactly; devisions must be at least 1, because QuadArray rejects
    * an empty vertex count.
    */
   public static Shape3D renderPlanes(double length, int devisions)
   {
      // Worked case: length 10 with 4 divisions gives spacing 2.5, and cell (1, 2) in the XY plane
      // spans x from -2.5 to 0 and y from 0 to 2.5.
      double half_length = length * 0.5;
      double spacing = length / devisions;
      
      Point3d coordinates[] = new Point3d[devisions * devisions * 4 * 3];
      
      // Running write index into coordinates; after the last cell it equals coordinates.length.
      int next = 0;
      
      for(int i = 0 ; i < devisions ; i++)
      {
         for(int j = 0 ; j < devisions ; j++)
         {
            // XY Plane
            coordinates[next] = new Point3d(i * spacing - half_length,j * spacing - half_length,0);
            next++;
            // The XY corners go (i,j), (i+1,j), (i+1,j+1), (i,j+1), which is counter-clockwise
            // when seen from +z.
            coordinates[next] = new Point3d((i+1) * spacing - half_length,j * spacing - half_length,0);
            next++;
            coordinates[next] = new Point3d((i+1) * spacing - half_length,(j+1) * spacing - half_length,0);
            next++;
            coordinates[next] = new Point3d(i * spacing - half_length,(j+1) * spacing - half_length,0);
            next++;
            
            // YZ Plane
            coordinates[next] = new Point3d(0,i * spacing - half_length,j * spacing - half_length);
            next++;
            coordinates[next] = new Point3d(0,(i+1) * spacing - half_length,j * spacing - half_length);
            next++;
            coordinates[next] = new Point3d(0,(i+1) * spacing - half_length,(j+1) * spacing - half_length);
            next++;
            coordinates[next] = new Point3d(0,i * spacing - half_length,(j+1) * spacing - half_length);
            next++;
            
            // XZ Plane
            coordinates[next] = new Point3d(i * spacing - half_length,0,j * spacing - half_length);
            next++;
            coordinates[next] = new Point3d((i+1) * spacing - half_length,0,j * spacing - half_length);
            next++;
            coordinates[next] = new Point3d((i+1) * spacing - half_length,0,(j+1) * spacing - half_length);
            next++;
            coordinates[next] = new Point3d(i * spacing - half_length,0,(j+1) * spacing - half_length);
            next++;
         }
      }
      
      // A QuadArray turns each run of four consecutive vertices into one quad, so the four
      // assignments in each plane block must stay together and in order.
      QuadArray geometry = new QuadArray(coordinates.length, QuadArray.COORDINATES);
      geometry.setCoordinates(0,coordinates);
      Shape3D planes = new Shape3D(geometry);
      
      planes.setCapability(javax.media.j3d.Shape3D.ALLOW_APPEARANCE_READ);
      planes.setCapability(javax.media.j3d.Shape3D.ALLOW_APPEARANCE_WRITE);
      planes.setCapability(javax.media.j3d.Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
      planes.setCapability(javax.media.j3d.Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);

      return(planes);
   }   
   
   // ===============
   // Exceptions
   // ===============
   public class Java3DHandlerException extends RuntimeException
   {
      /**
       * The class is a RuntimeException, so the throws clauses on this class's methods do not
       * force callers to catch it; being a non-static inner class, each instance is tied to a
       * handler instance.
       */
      public Java3DHandlerException(String reason)
      {
         super(reason);
      }
   }
   
   // ================
   // Selection Event
   // ================
   public class SelectionEvent extends EventObject
   {
      /**
       * User data of the newly selected group, or null when the selection was cleared or the group
       * has no user data.
       */
      private Object selected_object;
      /**
       * User data of the group that lost selection, or null if nothing was selected before.
       */
      private Object deselected_object;
      
      /**
       * The source is the handler that fired the event.
       */
      public SelectionEvent(Object source, Object selected_object, Object deselected_object)
      {
         super(source);
         this.selected_object = selected_object;
         this.deselected_object = deselected_object;
      }
      
      public Object getSelectedObject()
      {
         return(selected_object);
      }
      
      public Object getDeselectedObject()
      {
         return(deselected_object);
      }
   }
   
   // ==================
   // Selection Listner
   // ==================   
   public interface SelectionListener
   {
      /**
       * Called once for each registered listener, in registration order, whenever selectGeometry
       * or pick changes the selection.
       */
      public void selectedObjectChanged(SelectionEvent event);
   }
   
   // ===============
   // Transform Event
   // ===============
   public class TransformEvent extends EventObject
   {
      /**
       * One of TRANSFORM_TRANSLATE, TRANSFORM_ROTATE or TRANSFORM_SCALE.
       */
      private int type;
      /**
       * The full 4x4 transform of the object after the change.
       */
      private Matrix4d transformation;
      
      /**
       * Only one of translate, rotate and scale is filled in by each constructor, depending on the
       * event type; the other two stay null or 0.0.
       */
      private Vector3d translate;
      private Matrix3d rotate;
      private double scale;
      
      private Object object;
      
      /**
       * The constructors differ only in their last parameter, so Java picks one by the static type
       * of the value passed: Vector3d, Matrix3d or double.
       */
      public TransformEvent(Object source, Object object, Matrix4d transformation, int transformation_type, Vector3d translate)
      {
         super(source);
         
         this.object = object;
         this.transformation = transformation;
         this.type = transformation_type;
         
         this.translate = translate;
      }
      
      public TransformEvent(Object source, Object object, Matrix4d transformation, int transformation_type, Matrix3d rotate)
      {
         super(source);
         
         this.object = object;
         this.transformation = transformation;
         this.type = transformation_type;
         
         this.rotate = rotate;
      }
      
      public TransformEvent(Object source, Object object, Matrix4d transformation, int transformation_type, double scale)
      {
         super(source);
         
         this.object = object;
         this.transformation = transformation;
         this.type = transformation_type;
         
         this.scale = scale;
      }
      
      public int getType()
      {
         return(type);
      }
      
      public Matrix4d getTransformation()
      {
         return(transformation);
      }
      
      public Vector3d getTranslate()
      {
         return(translate);
      }
      
      public Matrix3d getRotate()
      {
         return(rotate);
      }
      
      public double getScale()
      {
         return(scale);
      }
      
      public Object getObject()
      {
         return(object);
      }
   }
   
   // ==================
   // Transform Listener
   // ==================   
   public interface TransformListener
   {
      /**
       * The fire methods call only this method, whatever the type of change, so a listener tells
       * translate, rotate and scale apart through getType.
       */
      public void transform(TransformEvent event);
   }
   
   /**
    * Empty listener to subclass; the fire methods call only transform, so code placed in
    * translate, rotate or scale runs only if an overriding transform dispatches to it.
    */
   public class TransformAdapter implements TransformListener
   {
      public void transform(TransformEvent event) { }
      
      public void translate(TransformEvent event) { }
      public void rotate(TransformEvent event) { }
      public void scale(TransformEvent event) { }
   }
   
   // Nodes:
   protected Hashtable object_geometry_mapping = new Hashtable();
   
   /**
    * The currently selected group, or null; selectGeometry and pick set it, and removeGeometry
    * clears it when that group is removed.
    */
   protected BranchGroup selected_geometry;
   /**
    * Holds whatever setBackground was given, for getBackground to return.
    */
   protected Background background;
   
   // Appearances:
   protected Appearance default_selected_appearance;
   
   // Morphology objects:
   protected ArrayList models;
   
   // Camera
   protected double bound_size;
   
   /**
    * Set in initBounds to 0.1 * bound_size; for bound_size 1000 the cameras of the default views
    * sit 100 units from the origin.
    */
   protected double default_camera_distance;
   /**
    * Set to 3.4 / bound_size, for example 0.0034 for bound_size 1000; a bound size of 0 gives
    * infinity.
    */
   protected double default_parrallel_scale;
   
   // View transforms
   protected double view_move_factor;
   /**
    * The view rotate factor is fixed at 0.01, while the move, zoom and scale factors grow in
    * proportion to bound_size.
    */
   protected double view_rotate_factor;
   protected double view_zoom_factor;
   protected double view_scale_factor;
   
   /**
    * Step sizes for moving objects, read through the getters; only the object rotate factor, 0.5,
    * does not depend on bound_size.
    */
   protected double move_factor;
   protected double rotate_factor;
   protected double scale_factor;
   
   // Default transforms
   protected Transform3D[] default_transforms;
   
   // Universe:
   protected VirtualUniverse universe;
   /**
    * Created from the universe in initLocale; it receives the root branch in makeLive and any view
    * behaviour branch directly.
    */
   protected Locale locale;
   /**
    * Top of the handler's graph: it holds the scene group and also the ambient light, one
    * directional light, fog, the viewing platform and behaviours.
    */
   protected BranchGroup root_branch_group;
   /**
    * Holds geometry that cannot be picked, one directional light, and the pickable group.
    */
   protected BranchGroup scene_group;

   /**
    * Child of scene_group that holds geometry added through addSelectableGeometry(BranchGroup).
    */
   protected BranchGroup pickable_group;
   
   /**
    * A sphere centred at (50,50,50) with radius bound_size; it is the influencing or scheduling
    * region for the lights, fog, alternate appearances and the transparency interpolator.
    */
   protected BoundingSphere bounds;
   
   // Listeners:
   protected ArrayList selection_listeners = new ArrayList();
   /**
    * The fire methods copy each list to an array before calling listeners, so a listener may add
    * or remove listeners during a callback without breaking the loop.
    */
   protected ArrayList transform_listeners = new ArrayList();
   
   // ---------------------
   // Constructor(s)
   // ---------------------
   public Java3DHandler(double bound_size)
   {
      // Morphology models:
      this.models = new ArrayList();
      
      // Init Bounds
      initBounds(bound_size);      
      
      // Init Universe and Locale
      initUniverse();
      // Must follow initUniverse, because the Locale is built from the universe field.
      initLocale();
      
      // Init Appearances
      initDefaultSelectedAppearance();
   }
   
   // --------
   // Bounds
   // --------
   public BoundingSphere getBounds()
   {
      // Returns the field itself, not a copy.
      return(bounds);
   }
   
   public double getBoundSize()
   {
      return(bound_size);
   }
   
   // -------------
   // Add Lights:
   // -------------
   public void enableLight()
   {
      // Ambient Light:
      AmbientLight amb = new AmbientLight(COLOUR_AMBIENT_LIGHT);
      // The light affects only objects whose bounds meet this sphere.
      amb.setInfluencingBounds(bounds);
      // Lights are leaf nodes, not branch groups, and Java 3D lets only branch groups be added to
      // a live group, so enableLight must run before makeLive.
      root_branch_group.addChild(amb);
      
      // Directional lights:
      Light light =  new DirectionalLight(COLOUR_MIDEUM_WHITE_LIGHT, new Vector3f( -1.0f, 0.0f, 0.0f) );
      light.setInfluencingBounds(bounds); 
      // This light, shining towards -x, goes under scene_group, while the +x light below goes
      // under the root.
      scene_group.addChild(light);

      // Only models already added through addModel receive the lights, so models must be added
      // before this call.
      for(int i = 0 ; i < models.size() ; i ++)
      {
         ((Java3DModel)models.get(i)).addLight((DirectionalLight)light);
      }
          
      // Reuses the variable for a second light shining towards +x, so the scene is lit from both
      // sides along x.
      light =  new DirectionalLight(COLOUR_MIDEUM_WHITE_LIGHT, new Vector3f( 1.0f, 0.0f, 0.0f) );
      light.setInfluencingBounds(bounds); 
      // Attached to the root branch group rather than to scene_group.
      root_branch_group.addChild(light);      
      
      for(int i = 0 ; i < models.size() ; i ++)
      {
         ((Java3DModel)models.get(i)).addLight((DirectionalLight)light);
      }
      
   }
   
   // -----------
   // Enable Fog:
   // -----------
   public void enableFog()
   {
      ExponentialFog fog;
      // Red exponential fog with Java 3D's default density; like the lights it is a leaf, so it
      // must be added before makeLive.
      fog = new ExponentialFog(new Color3f(1.0f,0.0f,0.0f));
      fog.setInfluencingBounds(bounds);
      // Fog acts only inside the bounds sphere.
      root_branch_group.addChild(fog);
      
      
   }
   
   // -----------------------------
   // Add model to universe, Live!
   // -----------------------------
   public void makeLive()
   {
      // Compiling first lets Java 3D optimise the graph; once the root is added to the locale it
      // is live, and from then on only branch groups may be added under the root, scene or
      // pickable groups, whose capabilities allow this.
      this.root_branch_group.compile();
      // Attaching the root to the locale makes the whole scene visible to any view attached to the
      // same universe.
      this.locale.addBranchGraph(root_branch_group);
   }
   
   // --------
   // Models
   // --------
   public void addModel(Java3DModel model)
   {
      // The model list is used only by enableLight, which hands each model the directional lights.
      this.models.add(model);
   }
   
   public Java3DModel[] getModels()
   {
      // Returns a new array each time, so changing it does not change the handler's list.
      return( (Java3DModel[]) models.toArray(new Java3DModel[0]));
   }
   
   // ------------------------------------------------------------
   // Geometry, BranchGroups added here will NOT be selectable:
   // ------------------------------------------------------------
   public void addGeometry(Shape3D geometry) throws Java3DHandlerException
   {
      // Geometry added this way is not registered by user data, so it cannot later be found,
      // selected or removed through the object methods.
      if(geometry == null)
      {
         throw new Java3DHandlerException("Geometry is null");
      }
      
      // The shape is wrapped in a new BranchGroup so it can be added even after makeLive, since a
      // live group accepts only branch group children.
      BranchGroup group = new BranchGroup();
      
      group.addChild(geometry);
      
      // It goes into scene_group, not pickable_group.
      scene_group.addChild(group);
   }
   
   public void addGeometry(BranchGroup geometry) throws Java3DHandlerException
   {
      if(geometry == null)
      {
         throw new Java3DHandlerException("Geometry is null");
      }
      
      // A live branch already belongs to a graph and cannot be given a second parent, so it is
      // rejected before anything is registered.
      if(geometry.isLive())
      {
         throw new Java3DHandlerException("Geometry is aready live.\n\tThe geometry should not be compiled before being added.");    
      }
      
      // Registers the user data of every node in the subtree before attaching, so removeObject and
      // selectObject can find it afterwards.
      addUserData(geometry);
      
      // Added to scene_group, so it is registered but outside the pickable group.
      scene_group.addChild(geometry);
   }
   
   public void addGeometry(BranchGroup geometry, Object object)
   {
      if(geometry == null)
      {
         throw new Java3DHandlerException("Geometry is null");
      }
      
      if(geometry.isLive())
      {
         throw new Java3DHandlerException("Geometry is aready live.\n\tThe geometry should not be compiled before being added.");    
      }
      
      if(object == null)
      {
         throw new Java3DHandlerException("Can add geometry to a null object.\n");
      }
      
      addUserData(geometry);
      
      // The static type Object selects getTransformGroup(Object), which looks the object up in the
      // registry; an unknown object gives null, and the next line then throws a
      // NullPointerException after the new geometry has already been registered.
      TransformGroup morphology_transform = getTransformGroup(object);
      morphology_transform.addChild(geometry);
   }
   
   // ---------------------------------------------
   // Selectable geometry, enable User Data:
   // ---------------------------------------------
   public void addSelectableGeometry(BranchGroup geometry) throws Java3DHandlerException
   {
      if(geometry == null)
      {
         throw new Java3DHandlerException("Geometry is null");
      }
      
      if(geometry.isLive())
      {
         throw new Java3DHandlerException("Geometry is aready live.\n\tThe geometry should not be compiled before being added.");    
      }
      
      // Registration comes first, and capabilities are set while the group is not yet live,
      // because Java 3D refuses to change capabilities on live or compiled nodes.
      addUserData(geometry);
      
      // Enable capabilities used for picking
      setCapacityToOverrideAppearance(geometry);
      
      // The pickable group is the only place where selectable geometry without a target object is
      // placed.
      pickable_group.addChild(geometry);
   }
   
   public void addSelectableGeometry(BranchGroup geometry, Object object)
   {
      if(geometry == null)
      {
         throw new Java3DHandlerException("Geometry is null");
      }
      
      if(geometry.isLive())
      {
         throw new Java3DHandlerException("Geometry is aready live.\n\tThe geometry should not be compiled before being added.");    
      }
      
      if(object == null)
      {
         throw new Java3DHandlerException("Can add geometry to a null object.\n");
      }
      
      addUserData(geometry);
      
      // Enable capabilities used for picking
      setCapacityToOverrideAppearance(geometry);
      
      // Same lookup as in addGeometry(BranchGroup, Object): the geometry goes under the first
      // transform group found for the object's registered group.
      TransformGroup morphology_transform = getTransformGroup(object);
      morphology_transform.addChild(geometry);
      
   }
   
  
   
   
   // ======================
   // Selected Appearances
   // ======================
   public void setSelectedAppearance(BranchGroup geometry) throws Java3DHandlerException
   {
      // Makes the shared default selected appearance the one that appears when the group's shapes
      // have override enabled. Because it sets capabilities and may add a leaf child, it must run
      // while the group is not live.
      if(geometry == null)
      {
         throw new Java3DHandlerException("Geometry is null");
      }
      
      setCapacityToOverrideAppearance(geometry);
      
      AlternateAppearance alternative_appearance = null;
      
      // Only direct children are checked and the loop does not stop early, so if there are several
      // AlternateAppearance children the last one is used.
      for (Enumeration children = geometry.getAllChildren(); children.hasMoreElements();)
      {
         Node child = (Node)children.nextElement();
         if(child instanceof AlternateAppearance)
         {
            alternative_appearance = (AlternateAppearance)child;
         }
      }
      
      // When none exists, a new one is created with capabilities that let its appearance and scope
      // change after going live.
      if(alternative_appearance == null)
      {
         alternative_appearance = new AlternateAppearance();
         alternative_appearance.setInfluencingBounds(getBounds());
         alternative_appearance.setCapability(AlternateAppearance.ALLOW_APPEARANCE_READ);
         alternative_appearance.setCapability(AlternateAppearance.ALLOW_APPEARANCE_WRITE);
         alternative_appearance.setCapability(AlternateAppearance.ALLOW_SCOPE_READ);
         alternative_appearance.setCapability(AlternateAppearance.ALLOW_SCOPE_WRITE);
         // Scoping to this group limits the override to shapes under it; other shapes with
         // override enabled are not affected.
         alternative_appearance.addScope(geometry);
         
         // Reusing the existing child on later calls keeps one AlternateAppearance per group.
         geometry.addChild(alternative_appearance);
      }
      
      // Every group handled by this overload shares the same Appearance object, so a change made
      // to it through setColour shows on all of them.
      alternative_appearance.setAppearance(default_selected_appearance);
   }
   
   public void setSelectedAppearance(BranchGroup geometry, Appearance selected_appearance) throws Java3DHandlerException
   {
      if(geometry == null)
      {
         throw new Java3DHandlerException("Geometry is null");
      }
      
      if(selected_appearance == null)
      {
         throw new Java3DHandlerException("Selected Appearance is null.");
      }
      
      setCapacityToOverrideAppearance(geometry);
      
      AlternateAppearance alternative_appearance = null;
      
      for (Enumeration children = geometry.getAllChildren(); children.hasMoreElements();)
      {
         Node child = (Node)children.nextElement();
         if(child instanceof AlternateAppearance)
         {
            alternative_appearance = (AlternateAppearance)child;
         }
      }
      
      if(alternative_appearance == null)
      {
         alternative_appearance = new AlternateAppearance();
         alternative_appearance.setInfluencingBounds(getBounds());
         alternative_appearance.setCapability(AlternateAppearance.ALLOW_APPEARANCE_READ);
         alternative_appearance.setCapability(AlternateAppearance.ALLOW_APPEARANCE_WRITE);
         alternative_appearance.setCapability(AlternateAppearance.ALLOW_SCOPE_READ);
         alternative_appearance.setCapability(AlternateAppearance.ALLOW_SCOPE_WRITE);
         alternative_appearance.addScope(geometry);
         
         geometry.addChild(alternative_appearance);
      }
      
      // Same steps as the overload above, but with the caller's appearance, which is stored as
      // given rather than copied.
      alternative_appearance.setAppearance(selected_appearance);
   }
   
     public void setAlternativeAppearance(BranchGroup geometry, Appearance selected_appearance) throws Java3DHandlerException
   {
      if(geometry == null)
      {
         throw new Java3DHandlerException("Geometry is null");
      }
      
      if(selected_appearance == null)
      {
         throw new Java3DHandlerException("Selected Appearance is null.");
      }
      
      setCapacityToOverrideAppearance(geometry);
      
      AlternateAppearance alternative_appearance = null;
      
      for (Enumeration children = geometry.getAllChildren(); children.hasMoreElements();)
      {
         Node child = (Node)children.nextElement();
         if(child instanceof AlternateAppearance)
         {
            alternative_appearance = (AlternateAppearance)child;
         }
      }
      
      if(alternative_appearance == null)
      {
         alternative_appearance = new AlternateAppearance();
         alternative_appearance.setInfluencingBounds(getBounds());
         alternative_appearance.setCapability(AlternateAppearance.ALLOW_APPEARANCE_READ);
         alternative_appearance.setCapability(AlternateAppearance.ALLOW_APPEARANCE_WRITE);
         alternative_appearance.setCapability(AlternateAppearance.ALLOW_SCOPE_READ);
         alternative_appearance.setCapability(AlternateAppearance.ALLOW_SCOPE_WRITE);
         alternative_appearance.addScope(geometry);
         
         geometry.addChild(alternative_appearance);
      }

      // Capabilities let the interpolator below write the transparency value once the graph is
      // live.
      TransparencyAttributes ta = new TransparencyAttributes();
      
      ta.setCapability(TransparencyAttributes.ALLOW_BLEND_FUNCTION_READ);
      ta.setCapability(TransparencyAttributes.ALLOW_BLEND_FUNCTION_WRITE);
      ta.setCapability(TransparencyAttributes.ALLOW_MODE_READ);
      ta.setCapability(TransparencyAttributes.ALLOW_MODE_WRITE);
      ta.setCapability(TransparencyAttributes.ALLOW_VALUE_READ);
      ta.setCapability(TransparencyAttributes.ALLOW_VALUE_WRITE);
            
      // The starting value is 0.9 with blended mode, but once the interpolator runs it overwrites
      // the value on every frame.
      ta.setTransparency(0.9f);
      ta.setTransparencyMode(TransparencyAttributes.BLENDED);
      
      selected_appearance.setTransparencyAttributes(ta);
      
      selected_appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ);
      selected_appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
      selected_appearance.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_READ);
      selected_appearance.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_WRITE);
      selected_appearance.setCapability(Appearance.ALLOW_TEXGEN_READ);
      selected_appearance.setCapability(Appearance.ALLOW_TEXGEN_WRITE);
      
      // Pulse the transparency up and down indefinitely
      Alpha alpha = new Alpha(-1, Alpha.INCREASING_ENABLE | Alpha.DECREASING_ENABLE, 0, 0, 2000, 0, 1000, 2000, 0, 1000);
      // Alpha cycles forever (loop count -1): 2000 ms rising, 1000 ms at one, 2000 ms falling,
      // 1000 ms at zero, a 6000 ms period. With the interpolator's default range of 0 to 1, the
      // selected look fades to fully transparent and back.
      TransparencyInterpolator ti = new TransparencyInterpolator(alpha, ta);
      // The interpolator runs only while its scheduling bounds meet a view's activation region.
      ti.setSchedulingBounds(getBounds());
      ti.setEnable(true);
      
      // The interpolator and the new transparency attributes are added on each call; the caller's
      // appearance has its transparency attributes replaced.
      geometry.addChild(ti);
      
      // The caller's appearance, now pulsing, becomes the override for shapes in this group.
      alternative_appearance.setAppearance(selected_appearance);
      
   }
   
   /**
    * Returns the appearance of the first AlternateAppearance among the direct children, or null if
    * there is none; deeper descendants are not searched.
    */
   public Appearance getSelectedAppearance(BranchGroup geometry) throws Java3DHandlerException
   {
      if(geometry == null)
      {
         throw new Java3DHandlerException("Geometry is null");
      }
      
      AlternateAppearance alternative_appearance = null;
      
      for (Enumeration children = geometry.getAllChildren(); children.hasMoreElements();)
      {
         Node child = (Node)children.nextElement();
         if(child instanceof AlternateAppearance)
         {
            alternative_appearance = (AlternateAppearance)child;
            return(alternative_appearance.getAppearance());
         }
      }
      
      return(null);
   }

   // ---------
   //   Remove
   // ---------
   public void removeObject(Object userdata)
   {
      // Hashtable rejects null keys, so a null argument throws; an unknown object gives null,
      // which removeGeometry ignores.
      BranchGroup geometry = (BranchGroup)object_geometry_mapping.get(userdata);
      
      removeGeometry(geometry);
   }
   
   public void removeGeometry(BranchGroup geometry) throws Java3DHandlerException
   {
      // Null is accepted and does nothing, which lets callers pass the result of a failed lookup.
      if(geometry != null)
      {
         // Remove geometry
         removeUserData(geometry);
         // Unregistering happens before detaching; on a live graph, detach needs the group's
         // ALLOW_DETACH capability, which nothing here sets, so callers set it on groups they add.
         geometry.detach();
         
         // Clear the selection if it was selected
         if(geometry == selected_geometry)
         {
            // The selection is cleared without calling setDeselected and without firing a
            // selection event.
            selected_geometry = null;
         }
      }
   }
   
   protected void removeAllNonMorphologicalGeometry()
   {
      // Keys are copied first because removeGeometry deletes entries from the hashtable during the
      // loop; a key whose group was already removed with a parent looks up null, which is then
      // ignored.
      List userdata = new ArrayList(object_geometry_mapping.keySet());
      
      for(int i = 0 ; i < userdata.size() ; i ++)
      {
         Object userdatum = userdata.get(i);
         
         // Only entries whose user data is a String are removed; objects of any other type stay.
         if(userdatum instanceof String)
         {
            BranchGroup geometry = (BranchGroup)object_geometry_mapping.get(userdatum);
            
            removeGeometry(geometry);
         }
      }
   }

   protected void removeLabels(){
      // Same copy-then-remove pattern as removeAllNonMorphologicalGeometry, limited to String keys
      // that pass the check below.
      List userdata = new ArrayList(object_geometry_mapping.keySet());
      
      for(int i = 0 ; i < userdata.size() ; i ++)
      {
         Object userdatum = userdata.get(i);
         
         if(userdatum instanceof String)
         {
            String stringdatum = (String)userdatum;
            // Takes the five characters just before the last one, so "axislabel1" (length 10,
            // substring 4 to 9) matches, while "label" alone (length 5) fails the length test.
            if(stringdatum.length() >= 6 && stringdatum.substring(stringdatum.length() -6, stringdatum.length() -1).equals("label")){
               BranchGroup geometry = (BranchGroup)object_geometry_mapping.get(userdatum);
               removeGeometry(geometry);
            }
         }
      }
   
   }

   

   
   protected void clear()
   {
      // Removes every registered group; when a parent is removed first, its nested keys are
      // unregistered with it and later lookups return null.
      List userdata = new ArrayList(object_geometry_mapping.keySet());
      
      for(int i = 0 ; i < userdata.size() ; i ++)
      {
         Object userdatum = userdata.get(i);
         
         BranchGroup geometry = (BranchGroup)object_geometry_mapping.get(userdatum);
         
         removeGeometry(geometry);
      }
   }
   
   // ------------------
   // Geomtry retrievel
   // ------------------

   
   public BranchGroup getGeometry(Object userdata)
   {
      // Checked first because Hashtable.get throws on a null key.
      if(userdata != null)
      {
         return((BranchGroup)object_geometry_mapping.get(userdata));
      }
      
      return(null);
   }
   
   public Hashtable getObjectGeometryMapping()
   {
      // Returns the handler's own table, so changes made through it change the registry.
      return(object_geometry_mapping);
   }    
   
   // ----------------------
   // Selection of geometry
   // ----------------------
   public void selectObject(Object userdata) throws Java3DHandlerException
   {
      // Null means deselect; an unknown object also ends up clearing the selection, since its
      // lookup gives null.
      if(userdata != null)
      {
         BranchGroup geometry = (BranchGroup)(object_geometry_mapping.get(userdata));
         
         selectGeometry(geometry);
      }
      else
      {
         selectGeometry(null);
      }
   }

   
   
   public void selectGeometry(BranchGroup geometry) throws Java3DHandlerException
   {
      // Selecting the group that is already selected, including null when nothing is selected,
      // does nothing and fires no event.
      if(selected_geometry != geometry)
      {
         Object new_selected_object = null;
         Object old_selected_object = null;
         
         if(selected_geometry != null)
         {
            old_selected_object = selected_geometry.getUserData();
            // The old group loses override before the new one gains it, so shapes shared by both
            // end up highlighted.
            setDeselected(selected_geometry);
         }
         
         if(geometry != null)
         {             
            new_selected_object = geometry.getUserData();  
            setSelected(geometry);
         }
         
         // The field changes only after both appearance updates, and the listeners see the new
         // state.
         selected_geometry = geometry;
         
         // Sent with the new and old user data, either of which may be null.
         fireSelectedObjectChangedEvent(new_selected_object, old_selected_object);
      }
   }

   
   public BranchGroup getSelectedGeometry()
   {
      return(selected_geometry);
   }

   
   public Object getSelectedObject()
   {
      if(selected_geometry != null)
      {
         return(selected_geometry.getUserData());
      }
      
      return(null);
   }

   
   // ------------------------------------------------------------------
   // Given object, find transform group
   // ------------------------------------------------------------------
   public TransformGroup getTransformGroup(Object userdata)
   {
      // An unregistered or null-keyed lookup returns null here; a null key makes Hashtable throw.
      if(object_geometry_mapping.get(userdata) != null)
      {
         BranchGroup group = ((BranchGroup)object_geometry_mapping.get(userdata));
         
         return(getTransformGroup(group));
      }
      
      return(null);
   }
   
   public TransformGroup getTransformGroup(BranchGroup geometry)
   {
      // Depth first over children: a TransformGroup child is returned at once, and the first child
      // that is any other Group is searched and its result returned, even null, without looking at
      // later siblings.
      for(Enumeration children = geometry.getAllChildren(); children.hasMoreElements();)
      {
         Node child = ((Node )children.nextElement());
        
         // TransformGroup is itself a Group, so it must be tested before the general Group case.
         if(child instanceof TransformGroup)
         {
            return((TransformGroup)child);
         }
         else if(child instanceof Group)
         {
            Group child_group = (Group)child;
            return(getTransformGroup(child_group));
         }
      }
      
      return(null);
   }

   
   // ===============================
   // Colour
   // ===============================
   public void setColour(Object userdata, Color3f colour)
   {
      // An unknown object gives a null group, and the call below then throws a
      // NullPointerException.
      BranchGroup group = (BranchGroup)object_geometry_mapping.get(userdata);

      setColour(group,colour);
   }
   
   protected void setColour(Group group, Color3f colour)
   {
      // Walks the subtree and recolours each Shape3D and AlternateAppearance it meets; a shape
      // whose appearance is null throws a NullPointerException.
      for(Enumeration children = group.getAllChildren(); children.hasMoreElements();)
      {
         Node child = ((Node )children.nextElement());
         
         if(child instanceof Shape3D)
         {
            Shape3D shape = (Shape3D)child;

            // If the shape has coloring attributes:
            if(shape.getAppearance().getColoringAttributes() != null)
            {
               // Changes the existing ColoringAttributes in place; on a live graph this needs
               // ALLOW_COLOR_WRITE on those attributes.
               shape.getAppearance().getColoringAttributes().setColor(colour);
            }
            
            // If the shape has material:
            if(shape.getAppearance().getMaterial() != null)
            {
               // The material is replaced, not edited, and only when one already exists; shapes
               // lit without a material get none.
               shape.getAppearance().setMaterial(Java3DColours.generateMaterial(colour));
            }
         }
         else if(child instanceof AlternateAppearance)
         {
            // The appearance held here may be shared; the default selected appearance is used by
            // every group passed to setSelectedAppearance(BranchGroup), so recolouring one changes
            // the highlight of all of them.
            AlternateAppearance alternative_appearance = (AlternateAppearance)child;
            
            // If the shape has coloring attributes:
            if(alternative_appearance.getAppearance().getColoringAttributes() != null)
            {
               // Recolours the override appearance the same way as the shapes, in place.
               alternative_appearance.getAppearance().getColoringAttributes().setColor(colour);
            }
            
            // If the shape has material:
            if(alternative_appearance.getAppearance().getMaterial() != null)
            {
               alternative_appearance.getAppearance().setMaterial(Java3DColours.generateMaterial(colour));
            }
         }
         else if(child instanceof Group)
         {
            Group child_group = (Group)child;
            setColour(child_group, colour);
         }
      }
   }
   
   // ---------------------------------------------
   // Add and remove listeners for transform events
   // ---------------------------------------------
   public void addSelectionListener(SelectionListener listener)
   {
      // ArrayList allows duplicates, so a listener added twice is called twice per event.
      selection_listeners.add(listener);
   }
   
   public void removeSelectionListener(SelectionListener listener)
   {
      // Removes one occurrence, matched by equals.
      selection_listeners.remove(listener);
   }
   
   public void addTransformListener(TransformListener listener)
   {
      transform_listeners.add(listener);
   }
   
   public void removeTransformListener(TransformListener listener)
   {
      transform_listeners.remove(listener);
   }
   
   // ----------------
   // Get Bound Size
   // ----------------
   protected double getBoundsSize()
   {
      // Returns the same value as getBoundSize.
      return(bound_size);
   }
   
   // -----------------------------------------------
   // Pick an object or deselect if alreay selected
   // -----------------------------------------------
   protected void pick(BranchGroup geometry)
   {
      Object new_selected_object = null;
      Object old_selected_object = null;
      
      // Picking the group that is already selected toggles it off and fires an event with a null
      // new object.
      if(selected_geometry == geometry && geometry != null)
      {
         old_selected_object = selected_geometry.getUserData();
         setDeselected(selected_geometry);
         
         selected_geometry = null;
      }
      else 
      {
         // Otherwise the new group gains override before the old one loses it, the reverse of
         // selectGeometry's order.
         if(geometry != null)
         {
            new_selected_object = geometry.getUserData();  
            setSelected(geometry);
         }

         // pick(null) with a selection clears it; pick(null) with no selection still fires an
         // event in which both objects are null.
         if(selected_geometry != null)
         {
            old_selected_object = selected_geometry.getUserData();
            setDeselected(selected_geometry);
         }
         
         selected_geometry = geometry;
      }
      
      // Fired on every call, unlike selectGeometry, which fires only when the selection changes.
      fireSelectedObjectChangedEvent(new_selected_object, old_selected_object);
   }   
   
   
   protected void setSelected(Group group)
   {
      if(group != null)
      {
         // Walks the subtree and turns on appearance override for each Shape3D, so the
         // AlternateAppearance in scope replaces its own appearance.
         for(Enumeration children = group.getAllChildren(); children.hasMoreElements();)
         {
            Node child = ((Node )children.nextElement());
           
            if(child instanceof Shape3D)
            {
               Shape3D shape = (Shape3D)child;

               try
               {
                  // On a live shape this needs ALLOW_APPEARANCE_OVERRIDE_WRITE, which
                  // setCapacityToOverrideAppearance grants.
                  shape.setAppearanceOverrideEnable(true);
               }
               catch(CapabilityNotSetException ex)
               {
                  // A shape lacking the capability is reported and skipped, so the others are
                  // still switched.
                  System.out.println("ERROR: CapabilityNotSetException " + ex);
               }
            }
            else if(child instanceof Group)
            {
               Group child_group = (Group)child;
               setSelected(child_group);
            }
         }
      }
   }
   
   protected void setDeselected(Group group)
   {
      if(group != null)
      {
         // Mirror of setSelected: turns override off on each Shape3D in the subtree, with the same
         // handling of missing capabilities.
         for(Enumeration children = group.getAllChildren(); children.hasMoreElements();)
         {
            Node child = ((Node )children.nextElement());
           
            if(child instanceof Shape3D)
            {
               Shape3D shape = (Shape3D)child;
               try
               {
                  shape.setAppearanceOverrideEnable(false);
               }
               catch(CapabilityNotSetException ex)
               {
                  System.out.println("ERROR: CapabilityNotSetException " + ex);
               }
            }
            else if(child instanceof Group)
            {
               Group child_group = (Group)child;
               setDeselected(child_group);
            }
         }
      }
   }
   
   // ===================
   // Transform objects:
   // ===================
   protected void translate(Vector3d translate)
   {
      // If an object is selected:
      if(selected_geometry != null)
      {
         // Get its associated transform group:
         TransformGroup transform_group = getTransformGroup(selected_geometry);
         
         // With no selection or no transform group found, nothing changes and no event is fired;
         // on a live graph the group needs transform read and write capabilities.
         if(transform_group != null)
         {
            // Current 4x4 Matrix:
            Transform3D transform = new Transform3D();
            // Reads the current transform, so each move adds to the previous ones.
            transform_group.getTransform(transform);
            
            // Original matrix:
            Matrix4d transform_matrix = new Matrix4d();
            transform.get(transform_matrix);
            
            // Translate
            Vector3d position = new Vector3d();
            // Extracts only the translation part of the current transform.
            transform.get(position);
            position.add(translate);          
            // setTranslation keeps rotation and scale; worked case: at (1,2,3) with a move of
            // (0.5,0,0) the new translation is (1.5,2,3).
            transform_matrix.setTranslation(position);
            transform.set(transform_matrix);
            
            // Apply transformation:
            transform_group.setTransform(transform);
            
            // The event carries the full new matrix together with the change that was requested.
            fireTranslateEvent(selected_geometry.getUserData(), transform_matrix, translate);
         }
      }
   }

   protected void rotate(Matrix3d rotate_matrix)
   {
      // If an object is selected:
      if(selected_geometry != null)
      {
         // Get its associated transform group:
         TransformGroup transform_group = getTransformGroup(selected_geometry);
         
         if(transform_group != null)
         {
            // Current 4x4 Matrix:
            Transform3D transform = new Transform3D();
            transform_group.getTransform(transform);
            
            // Original matrix:
            Matrix4d transform_matrix = new Matrix4d();
            transform.get(transform_matrix);
            
            // Rotate
            Matrix3d original_rotate_matrix = new Matrix3d();
            // Matrix4d.get into a Matrix3d normalises out scale, leaving the pure rotation.
            transform_matrix.get(original_rotate_matrix);
            
            Matrix3d sum_matrix = new Matrix3d();
            // The new rotation is multiplied on the left, so it is applied after the existing one
            // and turns the object about its parent's axes.
            sum_matrix.mul(rotate_matrix, original_rotate_matrix);
            // setRotation puts the scale back into the upper 3x3 and leaves the translation alone,
            // so the object turns about its own origin.
            transform_matrix.setRotation(sum_matrix);
            transform.set(transform_matrix);
            
            // Apply transformation:
            transform_group.setTransform(transform);
            
            // The event carries the new matrix together with the requested rotation, not the
            // combined rotation.
            fireRotateEvent(selected_geometry.getUserData(), transform_matrix, rotate_matrix);
         }
      }
   }
   
   protected void scale(double scale)
   {
      // If an object is selected:
      if(selected_geometry != null)
      {
         // Get its associated transform group:
         TransformGroup transform_group = getTransformGroup(selected_geometry);
         
         if(transform_group != null)
         {
            // Current 4x4 Matrix:
            Transform3D transform = new Transform3D();
            transform_group.getTransform(transform);
            
            // Original matrix:
            Matrix4d transform_matrix = new Matrix4d();
            // getScale on the matrix gives the uniform scale, or the largest axis scale when they
            // differ, and the change is added to it.
            transform.get(transform_matrix);
            
            // Scale
            double scale_sum = Math.max(0.0, (transform_matrix.getScale()) + scale);

            // A sum at or below zero is clamped to 0 and the scale is left unchanged: at 0.2 with
            // a change of -0.5 the sum is 0, while at 1.0 with -0.25 it becomes 0.75.
            if(scale_sum != 0.0)
            {               
               transform_matrix.setScale(scale_sum);
            }
            transform.set(transform_matrix);
            
            // Apply transformation:
            transform_group.setTransform(transform);
            
            // Fired even when the scale was left unchanged, with the requested change and not the
            // applied one.
            fireScaleEvent(selected_geometry.getUserData(), transform_matrix, scale);
         }
      }
   }

   
   // ===============
   // FIRE EVENTS!!!
   // ===============
   protected void fireSelectedObjectChangedEvent(Object object, Object old_selected_object)
   {
      // The handler is the event source.
      SelectionEvent event = new SelectionEvent(this,object, old_selected_object);
      
      
      // Copying to an array lets a listener remove itself during the callback.
      Object[] listeners = selection_listeners.toArray();
      for (int i = 0; i < listeners.length; i++)
      {
         SelectionListener listener = (SelectionListener)listeners[i];
         listener.selectedObjectChanged(event);
      }
   }
   
   protected void fireTranslateEvent(Object object, Matrix4d transform, Vector3d translate)
   {
      // The TRANSFORM_TRANSLATE code lets listeners pick getTranslate over the other getters.
      TransformEvent event = new TransformEvent(this,object,transform, TRANSFORM_TRANSLATE, translate);
      
      Object[] listeners = transform_listeners.toArray();
      for (int i = 0; i < listeners.length; i++)
      {
         TransformListener listener = (TransformListener)listeners[i];
         listener.transform(event);
      }
   }
   
   protected void fireRotateEvent(Object object, Matrix4d transform, Matrix3d rotation)
   {
      TransformEvent event = new TransformEvent(this,object,transform, TRANSFORM_ROTATE, rotation);
      
      Object[] listeners = transform_listeners.toArray();
      for (int i = 0; i < listeners.length; i++)
      {
         TransformListener listener = (TransformListener)listeners[i];
         listener.transform(event);
      }
   }
   
   protected void fireScaleEvent(Object object, Matrix4d transform, double scale)
   {
      TransformEvent event = new TransformEvent(this,object,transform, TRANSFORM_SCALE, scale);
      
      Object[] listeners = transform_listeners.toArray();
      for (int i = 0; i < listeners.length; i++)
      {
         TransformListener listener = (TransformListener)listeners[i];
         listener.transform(event);
      }
   }   
   
   
   // ========================
   // Universe and BranchGroup
   // ========================
   protected void initUniverse()
   {
      // Each handler has its own universe, so scenes from different handlers never share a graph.
      this.universe = new VirtualUniverse();      
   }
   
   protected void initLocale()
   {
      // Builds the fixed three-level hierarchy root, then scene, then pickable.
      this.locale   = new Locale(universe);
      
      // Building scene groups:
      this.root_branch_group = new BranchGroup();      
      // Child read, write and extend capabilities must be set before makeLive, so that branch
      // groups can still be added and removed afterwards.
      root_branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
      root_branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
      root_branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
      
      
      this.scene_group = new BranchGroup();
      scene_group.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
      scene_group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
      scene_group.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
      // The scene group hangs under the root and the pickable group under the scene group, so
      // everything reaches the locale through the root.
      root_branch_group.addChild(scene_group);
      
      this.pickable_group = new BranchGroup();
      pickable_group.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
      pickable_group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
      pickable_group.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
      scene_group.addChild(pickable_group);
      
      // Bounds capabilities let the root's bounds be read or set once it is live.
      root_branch_group.setCapability(BranchGroup.ALLOW_BOUNDS_READ);
      root_branch_group.setCapability(BranchGroup.ALLOW_BOUNDS_WRITE);
      root_branch_group.setCapability(BranchGroup.ALLOW_AUTO_COMPUTE_BOUNDS_READ);
      root_branch_group.setCapability(BranchGroup.ALLOW_AUTO_COMPUTE_BOUNDS_WRITE);
   }
   
   protected void setBackground(Background background)
   {
      // Stores the node only; it is not attached to the scene graph here.
      this.background = background;
   }
   
   protected Background getBackground()
   {
      return(background);
   }
   
   protected BranchGroup getRootBranchGroup()
   {
      return(root_branch_group);
   }
   
   // ===============
   // Bounds
   // ===============
   protected void initBounds(double bound_size)
   {
      // Every step size and distance is derived from bound_size; worked case for 1000: camera
      // distance 100, parallel scale 0.0034, view move 0.2, view zoom 0.3, view scale 0.5, move
      // 0.2, object scale 0.01.
      this.bound_size = bound_size;
      this.default_camera_distance =  0.1 * bound_size;
      this.default_parrallel_scale = 3.4 / bound_size;

      this.view_move_factor = bound_size * 0.0002;
      this.view_rotate_factor = 0.01;
      this.view_zoom_factor = bound_size * 0.0003;
      this.view_scale_factor = bound_size * 0.0005;
      
      this.move_factor = bound_size * 0.0002;
      this.rotate_factor = 0.5;
      this.scale_factor = bound_size * 0.00001;
      
      // Twelve slots indexed by the Java3DPanel view constants, which therefore must lie from 0 to
      // 11; each view places the camera on an axis at the default distance, looking at the origin.
      default_transforms = new Transform3D[12];
      default_transforms[Java3DPanel.TOP_VIEW] = initViewTransform(
            new Point3d(0,default_camera_distance,0), ORIGIN, AXIS_NEGATIVE_Z);
      default_transforms[Java3DPanel.BOTTOM_VIEW] = initViewTransform(
            new Point3d(0,-default_camera_distance,0), ORIGIN, AXIS_Z);
      default_transforms[Java3DPanel.FRONT_VIEW] = initViewTransform(
            new Point3d(0,0,default_camera_distance), ORIGIN,AXIS_Y);
      default_transforms[Java3DPanel.BACK_VIEW] = initViewTransform(
            new Point3d(0,0,-default_camera_distance), ORIGIN, AXIS_Y);
      default_transforms[Java3DPanel.LEFT_VIEW] = initViewTransform(
            new Point3d(-default_camera_distance,0,0), ORIGIN,  AXIS_Y);
      default_transforms[Java3DPanel.RIGHT_VIEW] = initViewTransform(
            new Point3d(default_camera_distance,0,0), ORIGIN,  AXIS_Y);
      
        // The inverted views use the same eye positions as the plain views, with the opposite up
        // vector, so the picture is flipped vertically.
        default_transforms[Java3DPanel.INVERTED_TOP_VIEW] = initViewTransform(
              new Point3d(0,default_camera_distance,0), ORIGIN, AXIS_Z);
        default_transforms[Java3DPanel.INVERTED_BOTTOM_VIEW] = initViewTransform(
              new Point3d(0,-default_camera_distance,0), ORIGIN, AXIS_NEGATIVE_Z);
        default_transforms[Java3DPanel.INVERTED_FRONT_VIEW] = initViewTransform(
              new Point3d(0,0,default_camera_distance), ORIGIN,AXIS_NEGATIVE_Y);
        default_transforms[Java3DPanel.INVERTED_BACK_VIEW] = initViewTransform(
              new Point3d(0,0,-default_camera_distance), ORIGIN, AXIS_NEGATIVE_Y);
        default_transforms[Java3DPanel.INVERTED_LEFT_VIEW] = initViewTransform(
              new Point3d(-default_camera_distance,0,0), ORIGIN,  AXIS_NEGATIVE_Y);
        default_transforms[Java3DPanel.INVERTED_RIGHT_VIEW] = initViewTransform(
              new Point3d(default_camera_distance,0,0), ORIGIN,  AXIS_NEGATIVE_Y);
      
      // Created after the view transforms; it must exist before any light, fog or appearance uses
      // getBounds.
      bounds = new BoundingSphere(new Point3d(50,50,50),bound_size);
      
   }
   
   public Transform3D initViewTransform(Point3d eye, Point3d center, Vector3d up)
   {
      Transform3D view_transform = new Transform3D();
      // lookAt builds the world-to-eye transform; for eye (0,100,0) looking at the origin with up
      // -z, the camera looks straight down with -z pointing up on screen.
      view_transform.lookAt(eye, center, up);
      // Inverting gives the eye-to-world transform, which is the form a view platform's transform
      // group holds.
      view_transform.invert();

      return(view_transform);
   }
   
   // =================
   // Default Colours:
   // =================
   protected void initDefaultSelectedAppearance()
   {
      // Builds the shared appearance that setSelectedAppearance(BranchGroup) installs for every
      // selected group.
      default_selected_appearance = new Appearance();
      
      // These capabilities let setColour replace the colouring attributes and material after the
      // scene is live.
      default_selected_appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
      default_selected_appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
      default_selected_appearance.setCapability(Appearance.ALLOW_MATERIAL_READ);
      default_selected_appearance.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
      
      // The same colour feeds the colouring attributes and the material below.
      Color3f selected_colour = Java3DColours.COLOUR_CREAM;
      
      // Colouring attributes:
      ColoringAttributes coloring_attributes = new ColoringAttributes(selected_colour, ColoringAttributes.SHADE_GOURAUD);
      coloring_attributes.setCapability(ColoringAttributes.ALLOW_COLOR_READ);
      coloring_attributes.setCapability(ColoringAttributes.ALLOW_COLOR_WRITE);
      default_selected_appearance.setColoringAttributes(coloring_attributes);
      
      PointAttributes point_attributes = new PointAttributes();
      point_attributes.setPointSize(4.0f);
      default_selected_appearance.setPointAttributes(point_attributes);
      
      LineAttributes line_attributes = new LineAttributes();
      line_attributes.setLineWidth(2.0f);
      default_selected_appearance.setLineAttributes(line_attributes);
      
      // Material:
      Material material = new Material(selected_colour,   // Ambient Colour
            new Color3f(0.0f, 0.0f, 0.0f),                // Emissive Colour
            new Color3f(selected_colour.x * 0.15f, selected_colour.y * 0.15f, selected_colour.z * 0.15f),                   // Diffuse Colour
            selected_colour,                                // Specular Colour
            128.0f);                                        // Shinyness
      // Diffuse is 15% of the colour, for instance 0.15 for a channel at 1.0, with full specular
      // and shininess 128, the top of Java 3D's 1 to 128 range.
      material.setLightingEnable(true);
      default_selected_appearance.setMaterial(material);
   }
  
   
   // ==========================
   // Recursively Add user data
   // ==========================
   protected void addUserData(SceneGraphObject geometry)
   {
      if(geometry != null)
      {
         // Each node in the subtree that has user data, including the root, is mapped to itself,
         // so a nested Shape3D can be registered and later casts to BranchGroup on its lookup will
         // fail.
         if(geometry.getUserData() != null)
         {
            // Duplicate user data overwrites the earlier entry, so the node visited last in this
            // depth-first walk wins.
            object_geometry_mapping.put(geometry.getUserData(), geometry);
         }
         
         // Only groups have children, so leaves stop the recursion here.
         if(geometry instanceof Group)
         {
            Group group = (Group)geometry;
            
            for(Enumeration children = group.getAllChildren(); children.hasMoreElements();)
            {
               SceneGraphObject child = ((SceneGraphObject )children.nextElement());
               
               addUserData(child);
            }
         }
      }
   }
   
    // ==========================
   // Recursively remove user data
   // ==========================
   protected void removeUserData(SceneGraphObject geometry)
   {
      if(geometry != null)
      {
         if(geometry.getUserData() != null)
         {
            // Removes by key, so if another node was registered under equal user data its entry is
            // removed too.
            object_geometry_mapping.remove(geometry.getUserData());
         }
         
         if(geometry instanceof Group)
         {
            Group group = (Group)geometry;
            
            for(Enumeration children = group.getAllChildren(); children.hasMoreElements();)
            {
               SceneGraphObject child = ((SceneGraphObject )children.nextElement());
               
               removeUserData(child);
            }
         }
      }
   }
   
   // Add capabilities to the branch group so appearance is overridden when picked
   public void setCapacityToOverrideAppearance(Group group)
   {
      // Grants each Shape3D in the subtree the override and geometry-read capabilities that
      // selection uses; it must run before the group is live, since capabilities cannot change
      // then.
      for(Enumeration children = group.getAllChildren(); children.hasMoreElements();)
      {
         Node child = ((Node )children.nextElement());
        
         if(child instanceof Shape3D)
         {
            Shape3D shape = (Shape3D)child;
            
            // Enable capabilities used for picking
            shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);      
            // Override read and write are what setSelected and setDeselected need in order to
            // switch highlighting on a live shape.
            shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
            shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);      
         }
         else if(child instanceof Group)
         {
            Group child_group = (Group)child;
            setCapacityToOverrideAppearance(child_group);
         }
      }
   }
   
 
   
   protected TransformGroup getTransformGroup(Group group)
   {
      // Same search as the BranchGroup overload, chosen when the argument's static type is Group;
      // it likewise stops at the first Group child it descends into.
      for(Enumeration children = group.getAllChildren(); children.hasMoreElements();)
      {
         Node child = ((Node )children.nextElement());
        
         if(child instanceof TransformGroup)
         {
            return((TransformGroup)child);
         }
         else if(child instanceof Group)
         {
            Group child_group = (Group)child;
            return(getTransformGroup(child_group));
         }
      }
      
      return(null);
   }
   
   protected void addViewingPlatform(ViewingPlatform viewing_platform)
   {
      if(viewing_platform != null)
      {
         // ViewingPlatform extends BranchGroup, so it can be added even after makeLive.
         root_branch_group.addChild(viewing_platform);
      }      
   }
   
   protected void addBehavior(Behavior behaviour)
   {
      if(behaviour != null)
      {
         // Behavior is a leaf, so this must run before makeLive; the behaviour is ignored when
         // null.
         root_branch_group.addChild(behaviour);
      }
   }
   
   protected void addViewBehavior(BranchGroup view_behaviour_branch_group)
   {
      if(view_behaviour_branch_group != null)
      {
         // Added as a separate branch graph on the locale rather than under the root, so it can be
         // attached at any time and is not part of the compiled root.
         locale.addBranchGraph(view_behaviour_branch_group);
      }
   }
   
   public double getDefaultCameraDistance()
   {
      return(default_camera_distance);
   }
   
   public double getDefaultParallelScale()
   {
      return(default_parrallel_scale);
   }
   
  
   protected double getViewMoveFactor()
   {
      return(view_move_factor);
   }

   protected double getViewRotateFactor()
   {
      return(view_rotate_factor);
   }

   public double getViewZoomFactor()
   {
      return(view_zoom_factor);
   }

   protected double getViewScaleFactor()
   {
      return(view_scale_factor);
   }

   protected double getMoveFactor()
   {
      return(move_factor);
   }

   protected double getRotateFactor()
   {
      return(rotate_factor);
   }

   protected double getScaleFactor()
   {
      return(scale_factor);
   }

   
   
   protected Transform3D getDefaultTransform(int view)
   {
      // Returns the stored Transform3D itself; an index outside 0 to 11 throws
      // ArrayIndexOutOfBoundsException.
      return(default_transforms[view]);      
   }   
   
   protected int getDefaultTransform(Transform3D view)
   {
      // Linear search by reference, returning -1 when nothing matches.
      for(int i = 0 ; i < default_transforms.length ; i ++)
      {
         Transform3D default_transform = default_transforms[i];
         
         // Identity comparison means only an object returned by getDefaultTransform(int) matches;
         // an equal copy does not.
         if(view == default_transform)
         {
            return(i);
         }
      }
      
      return(-1);
   }
}
