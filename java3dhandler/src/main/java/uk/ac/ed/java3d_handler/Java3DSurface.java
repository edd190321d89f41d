/*
 * Turns a rectangular grid of 3D points into a renderable, pickable Java 3D shape, and separately
 * produces a smoothed copy of such a grid. renderSurface makes one quad per grid cell, lets the
 * Java 3D utilities compute normals and triangle strips, and sets the capabilities picking needs.
 * surfaceSmoother averages each point with its neighbours into a new array of the same size.
 * Neither static method modifies the input grid, so a caller can smooth first and then render the
 * result.
 */
package uk.ac.ed.java3d_handler;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Stripifier;
import com.sun.j3d.utils.picking.PickTool;

import javax.media.j3d.Shape3D;
import javax.vecmath.Point3d;

public class Java3DSurface {
  
  public static Shape3D renderSurface(Point3d[][] surface) {
    
    try {

      // For quad vertexes
      Point3d[] points = new Point3d[(surface.length-1)*(surface[0].length-1)*4];

      int next = 0;

      for(int i=0; i<surface.length-1; i++) {
        for(int j=0; j<surface[i].length-1; j++) {
          // first coordinate
          points[next] = new Point3d(surface[i][j]);
          next++;
          // second coordinate
          points[next] = new Point3d(surface[i][j+1]);
          next++;
          // third coordinate
          points[next] = new Point3d(surface[i+1][j+1]);
          next++;
          // fourth coordinate
          points[next] = new Point3d(surface[i+1][j]);
          next++;

        }
      }
      
      // Get normals of points
      GeometryInfo geometry_info = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
      geometry_info.setCoordinates(points);
      NormalGenerator ng = new NormalGenerator();
      // Normals are generated from the quad coordinates for lighting, then Stripifier regroups the
      // geometry into triangle strips before the array is built.
      ng.generateNormals(geometry_info);
      
      // Make strips
      Stripifier stripifier = new Stripifier();
      stripifier.stripify(geometry_info);
      
      // Make geometry
      Shape3D shape = new Shape3D(geometry_info.getGeometryArray());
      
      // Allows it to be pickable for selection
      shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
      shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
      shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
      // INTERSECT_FULL lets picking test against the actual geometry rather than only its bounds.
      PickTool.setCapabilities(shape, PickTool.INTERSECT_FULL);

      return shape;

    } catch (Error ex) {
      // Only java.lang.Error is caught: the message is printed and null is returned, so callers
      // must check for null. Exceptions, such as the ArrayIndexOutOfBoundsException from an empty
      // grid, still propagate.
      System.out.println("MorphMLJava3DPanel Error="+ex);
    }

    return null;
    
  }
  
  public static Point3d[][] surfaceSmoother(Point3d[][] surface) {
    
    int lx = surface.length;
    int ly = surface[0].length;

    // Every value is read from the input and written to this new array, so each average uses the
    // original neighbours rather than ones already smoothed.
    Point3d[][] smooth_surface = new Point3d[lx][ly];

    // corners
    smooth_surface[0][0] = new Point3d(surface[0][0]);
    smooth_surface[lx-1][0] = new Point3d(surface[lx-1][0]);
    smooth_surface[0][ly-1] = new Point3d(surface[0][ly-1]);
    smooth_surface[lx-1][ly-1] = new Point3d(surface[lx-1][ly-1]);

    // side edges
    for(int x=1; x<=lx-2; x++) {
      // Edge points average only with their two neighbours along the edge: z values 0, 3, 6 at
      // x-1, x, x+1 give 3 at x.
      smooth_surface[x][0] = new Point3d((surface[x-1][0].x+surface[x][0].x+surface[x+1][0].x)/3,
                                         (surface[x-1][0].y+surface[x][0].y+surface[x+1][0].y)/3,
                                         (surface[x-1][0].z+surface[x][0].z+surface[x+1][0].z)/3);

      smooth_surface[x][ly-1] = new Point3d((surface[x-1][ly-1].x+surface[x][ly-1].x+surface[x+1][ly-1].x)/3,
                                            (surface[x-1][ly-1].y+surface[x][ly-1].y+surface[x+1][ly-1].y)/3,
                                            (surface[x-1][ly-1].z+surface[x][ly-1].z+surface[x+1][ly-1].z)/3);
    }
    for(int y=1; y<=ly-2; y++) {
      smooth_surface[0][y] = new Point3d((surface[0][y-1].x+surface[0][y].x+surface[0][y+1].x)/3,
                                         (surface[0][y-1].y+surface[0][y].y+surface[0][y+1].y)/3,
                                         (surface[0][y-1].z+surface[0][y].z+surface[0][y+1].z)/3);

      smooth_surface[lx-1][y] = new Point3d((surface[lx-1][y-1].x+surface[lx-1][y].x+surface[lx-1][y+1].x)/3,
                                            (surface[lx-1][y-1].y+surface[lx-1][y].y+surface[lx-1][y+1].y)/3,
                                            (surface[lx-1][y-1].z+surface[lx-1][y].z+surface[lx-1][y+1].z)/3);
    }

    // centre evenly
    for(int x=1; x<=lx-2; x++) {
      for(int y=1; y<=ly-2; y++) {

        // Interior points take the mean of their 3×3 block: a point with z 9 whose eight
        // neighbours all have z 0 becomes z 1.
        smooth_surface[x][y] = new Point3d((surface[x-1][y-1].x+surface[x][y-1].x+surface[x+1][y-1].x+
                                            surface[x-1][y].x+surface[x][y].x+surface[x+1][y].x+
                                            surface[x-1][y+1].x+surface[x][y+1].x+surface[x+1][y+1].x)/9,
                                           (surface[x-1][y-1].y+surface[x][y-1].y+surface[x+1][y-1].y+
                                            surface[x-1][y].y+surface[x][y].y+surface[x+1][y].y+
                                            surface[x-1][y+1].y+surface[x][y+1].y+surface[x+1][y+1].y)/9,
                                           (surface[x-1][y-1].z+surface[x][y-1].z+surface[x+1][y-1].z+
                                            surface[x-1][y].z+surface[x][y].z+surface[x+1][y].z+
                                            surface[x-1][y+1].z+surface[x][y+1].z+surface[x+1][y+1].z)/9);
      }
    }

    return smooth_surface;

  }

}
