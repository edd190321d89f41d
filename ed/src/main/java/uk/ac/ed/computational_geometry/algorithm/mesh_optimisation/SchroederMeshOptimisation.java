package uk.ac.ed.computational_geometry.algorithm.mesh_optimisation;

import java.util.ArrayList;
import java.util.List;

/**
 * This class optimises a Mesh to use less vertexes by using the
 * algorithm described by Schroeder, Zarge, Lorensen in
 * "Decimation of Triangle Meshes", Computer Graphics, Vol 26 No 2 1992.
 * 
 * Each pass decimates every vertex that should and can be decimated, then
 * loosens the distance thresholds a little.  It stops once the desired number
 * of vertexes is reached, a pass removes nothing, or after 6 passes.
 */
public class SchroederMeshOptimisation
{
  public static double DEFAULT_REDUECTION = 0.75;
  
  public static void optimizeMesh(Mesh mesh) {
    // With a reduction of 0.75 and 1000 vertexes the target is (int)(1000*0.25) = 250; the cast
    // truncates.
    optimizeMesh(mesh,(int)(mesh.getNumberOfVertexes()*(1.0-DEFAULT_REDUECTION)));
  }
  
  /**
   * Stops when the vertex count reaches the target, a pass removes nothing, or after 6 passes.
   */
  public static void optimizeMesh(Mesh mesh,int desired_number_of_vertexes) {
    int max_number_of_iterations = 6;
    
    // Starting at Integer.MAX_VALUE lets the first pass run, since the count can never equal it.
    int current_number_of_vertexes = Integer.MAX_VALUE;
    
    double distance = 0.000;
    
    // The vertex count is recorded before each pass, so an unchanged count afterwards ends the
    // loop.
    while ((mesh.getNumberOfVertexes() > desired_number_of_vertexes) && (max_number_of_iterations > 0) && (current_number_of_vertexes != mesh.getNumberOfVertexes())) {
      current_number_of_vertexes = mesh.getNumberOfVertexes();
      List<Mesh.Vertex> vertexes = new ArrayList<Mesh.Vertex>(mesh.point_to_vertex_map.values()); //Copy, since the map may change while decimating
      for (Mesh.Vertex vertex:vertexes) {
        if (mesh.shouldDecimate(vertex)) {
          // canDecimate fills this list with the replacement triangles, which decimate then uses,
          // so a fresh list is needed per vertex.
          List<Mesh.Triangle> new_triangles = new ArrayList<Mesh.Triangle>();
          if (mesh.canDecimate(vertex, new_triangles)) {
            mesh.decimate(vertex, new_triangles);
          }
        }
      }
      
      // The thresholds grow by 0.010 per pass, reaching 0.010 after the first pass and 0.060 after
      // the sixth; the first pass runs with the mesh's own settings.
      distance = distance+0.010;
      mesh.setDistanceToAveragePlane(distance);
      mesh.setDistanceToEdge(distance);
      
      max_number_of_iterations--;
    }
  }
  
  
}
