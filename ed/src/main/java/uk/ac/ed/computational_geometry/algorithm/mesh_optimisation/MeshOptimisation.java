package uk.ac.ed.computational_geometry.algorithm.mesh_optimisation;

/**
 * Entry point for the available mesh optimisations.
 * 
 * Currently this delegates to the Schroeder decimation in
 * SchroederMeshOptimisation.
 */
public class MeshOptimisation
{
  /**
   * Decimates the mesh with the Schroeder defaults, keeping about a quarter of the vertexes.
   */
  public static void optimizeMeshSchroeder(Mesh mesh) {
    SchroederMeshOptimisation.optimizeMesh(mesh);
  }
  
}
