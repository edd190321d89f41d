/*
 * Builds a triangulated surface from a list of grid cubes by classifying each cube's corners as
 * inside or outside and packing those flags into an integer. That integer selects a row from a
 * fixed table of cube edges, which the code reads three edges at a time as triangles. The three
 * public methods share the same per-cube loop and differ only in where the triangles go: a flat
 * point list, a MarchingCubes.Manifold or a Mesh. All of them get the table through
 * getSurfaceTable, which builds it once into the static field and afterwards hands back that same
 * array. Each edge becomes a point through the cube's own getCentrePoint, so the triangle geometry
 * depends on Cube while the connectivity comes from the table alone.
 */
package uk.ac.ed.computational_geometry.algorithm.marching_cubes;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.vecmath.Point3d;

import uk.ac.ed.computational_geometry.algorithm.mesh_optimisation.Mesh;

/**
 * An implementation of Lorensen's Marching Cubes algorithm.
 */
public class LorensenMarchingCubes {

    /** The cube surface triangle table - dictates which edge and vertex are used to calculate the triangulated surface for the grid cube (used as a lookup table). */
    protected static Cube.Edge[][] surface_table;

    /**
     * Generates the trianglulated manifold for the given surface grid cubes.
     *
     * @param surface_cubes Used to define the cubes that inform the subsequent surface triangulation.
     * @return A list of (3D) vertices, which represent the set of triangles that compromise the desired manifold.
     */
    public static List<Point3d> getSurface(List<Cube> surface_cubes) {
        // Gathers the corners of every triangle in output order, with no separate record of where
        // one triangle ends. Triangle k is the three entries at indices 3k, 3k+1 and 3k+2, so
        // callers must rely on that grouping. The list length stays a multiple of three as long as
        // every row the loop reads has a length that is a multiple of three, because whole rows
        // are copied and nothing else is added.
        List<Point3d> triangles = new ArrayList<>();
        // Cubes are visited in list order and handled independently, so the output follows the
        // input order and reordering the input only reorders the triangles. The loop reads cubes
        // with get(i), which is constant time for an ArrayList but walks the list for a
        // LinkedList. An empty list skips the loop and returns an empty result, and a null list
        // throws NullPointerException at size().
        for (int i = 0; i < surface_cubes.size(); i++) {
            // The cube is only ever asked two things here: whether each corner is inside, and
            // which point stands for a given edge. A null element in the list throws
            // NullPointerException at the first isInside call, after any earlier cubes have
            // already added their points.
            Cube surface_cube = surface_cubes.get(i);
            // The mask must start at zero for every cube, because the OR below only sets bits and
            // never clears them. Declaring it inside the loop does the reset; if it were lifted
            // out of the loop, bits from earlier cubes would leak in and select the wrong row.
            int insides = 0;
            // EnumSet.allOf yields the constants in ordinal order, but the order of visits does
            // not affect the OR result; only each constant's own ordinal matters. The table has
            // rows labelled 0 through 255, so indexing stays in bounds only while every ordinal is
            // below eight. A constant with ordinal eight or more would push the mask to at least
            // 256 whenever that corner is inside, and the row lookup would then throw
            // ArrayIndexOutOfBoundsException.
            for (Cube.Vertex vertex : EnumSet.allOf(Cube.Vertex.class)) {
                // A corner with ordinal k adds 1 << k to the mask when isInside is true and adds 0
                // otherwise. For example, with corners 0, 2 and 5 inside the mask is 1 | 4 | 32 =
                // 37, and with only corner 0 inside it is 1, whose row holds a single triangle.
                // Reordering the constants of Cube.Vertex would change which bit each corner owns
                // and silently remap every row of the table.
                insides |= (surface_cube.isInside(vertex) ? 1 : 0) << vertex.ordinal();
            }
            // The first call anywhere builds the table, and later calls return the cached array,
            // so asking for it once per cube costs only a null check. The local variable has the
            // same name as the static field and shadows it inside this method, but both refer to
            // the same array.
            Cube.Edge[][] surface_table = getSurfaceTable();
            // The mask is the row index. Row 0 (no corner inside) and row 255 (every corner
            // inside) are empty, so a cube lying wholly on one side of the surface adds nothing.
            // The returned array is the shared static one, so writing into any row here would
            // change the result of every later call in all three methods.
            Cube.Edge[] edges = surface_table[insides];
            // Empty rows fail this check and the cube is skipped. The inner loop would also run
            // zero times for such a row, so results are the same either way.
            if (edges.length > 0) {
                // This method walks the row one edge at a time, while getMesh steps by three. Both
                // produce the same sequence of corners, because the flat list keeps the triple
                // grouping only through position.
                for (int j = 0; j < edges.length; j++) {
                    // Each corner is whatever Cube.getCentrePoint returns for that edge, fetched
                    // fresh on every call. Points are not merged, so a corner shared by two
                    // triangles is added twice. For mask 3 the row is BOTTOM_RIGHT, BACK_LEFT,
                    // BOTTOM_LEFT followed by BACK_RIGHT, BACK_LEFT, BOTTOM_RIGHT, giving six
                    // points and two triangles that both use BACK_LEFT and BOTTOM_RIGHT.
                    triangles.add(surface_cube.getCentrePoint(edges[j]));
                }
            }
        }
        // The list is a new ArrayList made by this call and shared with nothing else in this
        // class. It is empty when the input is empty or when every cube maps to an empty row.
        return triangles;
    }

    /**
     * Generates the trianglulated manifold for the given surface grid cubes.
     *
     * @param surface_cubes Used to define the cubes that inform the subsequent surface triangulation.
     * @return A manifold, which represent the triangulated surface that compromise the desired mesh, as per Lorensen's Marching Cubes algorithm.
     */
    public static MarchingCubes.Manifold getManifold(List<Cube> surface_cubes) {
        // A new manifold is made on each call. It receives corner points one at a time, in the
        // same triple-ordered stream that getSurface would return for the same cubes.
        MarchingCubes.Manifold manifold = new MarchingCubes.Manifold();
        // Iteration follows input order, so the manifold sees the triangles cube by cube. The
        // amount added per cube depends only on its mask; for example, mask 91 selects a
        // fifteen-edge row and adds fifteen points, while the two empty rows add none.
        for (int i = 0; i < surface_cubes.size(); i++) {
            // Nothing is carried from one cube to the next except the points already appended, so
            // the cubes may come from any part of the grid and in any order.
            Cube surface_cube = surface_cubes.get(i);
            // Reset per cube for the same reason as in getSurface: the bit packing below can only
            // set bits and never clear them.
            int insides = 0;
            // This classification must match the one in the other two methods exactly. A change to
            // how corners map to bits has to be made in all three places, or the same cubes will
            // produce different surfaces depending on which method is called.
            for (Cube.Vertex vertex : EnumSet.allOf(Cube.Vertex.class)) {
                // Example: with only the corners of ordinal 4 and 5 inside, the mask is 16 | 32 =
                // 48. Row 48 lists BACK_RIGHT, TOP_LEFT, BACK_LEFT and then TOP_RIGHT, TOP_LEFT,
                // BACK_RIGHT, which makes two triangles that share the TOP_LEFT to BACK_RIGHT
                // side.
                insides |= (surface_cube.isInside(vertex) ? 1 : 0) << vertex.ordinal();
            }
            // The field is protected and is only filled when it is null. If code in a subclass or
            // in this package assigns its own table first, getSurfaceTable returns that table
            // instead of building the literal, and all three methods use it.
            Cube.Edge[][] surface_table = getSurfaceTable();
            // Complementary masks list the same edges in reverse winding. Mask 1 gives
            // BOTTOM_BACK, BACK_LEFT, BOTTOM_LEFT, while mask 254 (every bit except bit 0) gives
            // BOTTOM_BACK, BOTTOM_LEFT, BACK_LEFT, so swapping which side is inside flips the
            // triangle's orientation. This pairing is worth keeping when editing any row.
            Cube.Edge[] edges = surface_table[insides];
            // Rows 0 and 255 fail this test, so a cube wholly inside or wholly outside adds
            // nothing to the manifold.
            if (edges.length > 0) {
                // Edges are passed in row order, so each triple reaches add in the winding the
                // table gives it. Skipping or reordering entries here would regroup corners across
                // triangle boundaries.
                for (int j = 0; j < edges.length; j++) {
                    // The manifold is given single points with no triangle boundaries, so it can
                    // only recover triangles from their position: every third point starts a new
                    // triangle.
                    manifold.add(surface_cube.getCentrePoint(edges[j]));
                }
            }
        }
        // The manifold is new to this call and empty when the input list is empty or every cube
        // selects an empty row.
        return manifold;
    }

    /**
     * Generates the triangulated mesh for the given surface grid cubes.
     *
     * @param surface_cubes Used to define the cubes that inform the subsequent surface triangulation.
     * @return A mesh, which represent the triangulated surface that compromise the desired mesh, as per Lorensen's Marching Cubes algorithm.
     */
    public static Mesh getMesh(List<Cube> surface_cubes) {
        // Unlike the other two methods, the mesh receives whole triangles, three corners at a
        // time, instead of a flat stream of points.
        Mesh mesh = new Mesh();
        // Same input order and independence as the other methods; an empty list returns a mesh to
        // which no triangle was added.
        for (int i = 0; i < surface_cubes.size(); i++) {
            // Each cube is used only through isInside and getCentrePoint; a null element throws
            // NullPointerException before any of its triangles are added.
            Cube surface_cube = surface_cubes.get(i);
            // Starts the mask at zero for this cube; no bits survive from the previous iteration.
            int insides = 0;
            // Visits every corner constant once; corners that are not inside leave their bit at
            // zero.
            for (Cube.Vertex vertex : EnumSet.allOf(Cube.Vertex.class)) {
                // Example: with corners 0 to 3 inside the mask is 15. Row 15 holds BACK_RIGHT,
                // BACK_LEFT, FRONT_RIGHT and FRONT_RIGHT, BACK_LEFT, FRONT_LEFT, two triangles
                // that share the BACK_LEFT to FRONT_RIGHT side and together span the four cut
                // edges. Its complement, row 240, spans the same four edges with the opposite
                // winding.
                insides |= (surface_cube.isInside(vertex) ? 1 : 0) << vertex.ordinal();
            }
            // Returns the same cached array as in the other methods; after the first build
            // anywhere this is only a null check.
            Cube.Edge[][] surface_table = getSurfaceTable();
            // Picks the row for this mask; its length is three times the number of triangles for
            // this cube, and zero for masks 0 and 255.
            Cube.Edge[] edges = surface_table[insides];
            // Empty rows are skipped, so the mesh gets no zero-triangle entries from cubes that
            // lie wholly on one side.
            if (edges.length > 0) {
                // The step of three relies on every row length being a multiple of three. If a row
                // had a leftover one or two edges, the reads at j + 1 or j + 2 would pass the end
                // of the row and throw ArrayIndexOutOfBoundsException. For a nine-edge row, j
                // takes the values 0, 3 and 6, adding three triangles, and the loop stops at 9.
                for (int j = 0; j < edges.length; j += 3) {
                    // The corners are passed in table order, which keeps the row's winding;
                    // swapping any two arguments would flip that triangle. getCentrePoint is
                    // called separately for each corner of each triangle, so a corner shared by
                    // two triangles in the same row is requested twice.
                    mesh.addTriangle(
                        surface_cube.getCentrePoint(edges[j]),
                        surface_cube.getCentrePoint(edges[j + 1]),
                        surface_cube.getCentrePoint(edges[j + 2])
                    );
                }
            }
        }
        // The mesh is new to this call. It holds one addTriangle call per triple read from the
        // table, in input order.
        return mesh;
    }

    /**
     * Retrieves the lorensen triangulated grid surface table where the index
     * represents the bitwise configuration of inner and outer tessellations
     * for each vertex.
     * 
     * @return The Lorensen triangulated grid surface table.
     */
    protected static Cube.Edge[][] getSurfaceTable() {
        // Single-use lazily instantiated cube surface triangle table representing Lorenson's marching cubes.
        if (surface_table == null) {
            // Row i is the triangulation for corner mask i, where bit k set means the corner with
            // ordinal k is inside. Each row is read as consecutive edge triples, one triangle per
            // triple, with corner order giving the winding. The group comments mark blocks of
            // eight rows, and rows 0 and 255 are empty. Rows have zero to fifteen edges, and
            // complementary masks such as 1 and 254 use the same edges with reversed winding. When
            // editing, keep each row's length a multiple of three and keep every row in its index
            // position, since a missing or extra row shifts every row after it.
            Cube.Edge[][] the_surface_table = {
                // 0-7
                new Cube.Edge[]{},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BACK_LEFT},
                // 8-15
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_FRONT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_BACK},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.FRONT_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_RIGHT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_LEFT},
                // 16-23
                new Cube.Edge[]{Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_LEFT},
                new Cube.Edge[]{Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_BACK},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_BACK},
                // 24-31
                new Cube.Edge[]{Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_FRONT},
                new Cube.Edge[]{Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_BACK},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_BACK},
                new Cube.Edge[]{Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_LEFT},
                new Cube.Edge[]{Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.FRONT_RIGHT},
                // 32-39
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_BACK},
                new Cube.Edge[]{Cube.Edge.BACK_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK},
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT},
                new Cube.Edge[]{Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_FRONT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_LEFT},
                // 40-47
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_RIGHT},
                new Cube.Edge[]{Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK},
                new Cube.Edge[]{Cube.Edge.TOP_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.FRONT_RIGHT},
                new Cube.Edge[]{Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_LEFT},
                new Cube.Edge[]{Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_LEFT},
                // 48-55
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_RIGHT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT},
                new Cube.Edge[]{Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_LEFT},
                new Cube.Edge[]{Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_FRONT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_LEFT},
                // 56-63
                new Cube.Edge[]{Cube.Edge.TOP_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_FRONT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_RIGHT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_BACK},
                new Cube.Edge[]{Cube.Edge.FRONT_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_BACK},
                new Cube.Edge[]{Cube.Edge.FRONT_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_RIGHT},
                // 64-71
                new Cube.Edge[]{Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_LEFT},
                // 72-79
                new Cube.Edge[]{Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_RIGHT},
                new Cube.Edge[]{Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_RIGHT},
                new Cube.Edge[]{Cube.Edge.TOP_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BACK_LEFT},
                // 80-87
                new Cube.Edge[]{Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_LEFT},
                new Cube.Edge[]{Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_BACK},
                new Cube.Edge[]{Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_FRONT, Cube.Edge.BACK_RIGHT},
                // 88-95
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_RIGHT},
                new Cube.Edge[]{Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.TOP_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_RIGHT},
                // 96-103
                new Cube.Edge[]{Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_RIGHT},
                new Cube.Edge[]{Cube.Edge.TOP_BACK, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT},
                new Cube.Edge[]{Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_BACK},
                new Cube.Edge[]{Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_BACK},
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_BACK},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_FRONT},
                // 104-111
                new Cube.Edge[]{Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_RIGHT},
                new Cube.Edge[]{Cube.Edge.TOP_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_RIGHT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_LEFT},
                new Cube.Edge[]{Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_BACK},
                new Cube.Edge[]{Cube.Edge.TOP_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BACK_LEFT},
                // 112-119
                new Cube.Edge[]{Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_RIGHT},
                new Cube.Edge[]{Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_BACK},
                new Cube.Edge[]{Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_RIGHT},
                new Cube.Edge[]{Cube.Edge.TOP_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_FRONT},
                new Cube.Edge[]{Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_FRONT},
                // 120-127
                new Cube.Edge[]{Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_RIGHT},
                new Cube.Edge[]{Cube.Edge.BACK_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.TOP_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_BACK},
                new Cube.Edge[]{Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_FRONT},
                // 128-135
                new Cube.Edge[]{Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BACK_LEFT},
                // 136-143
                new Cube.Edge[]{Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_BACK},
                new Cube.Edge[]{Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_RIGHT},
                // 144-151
                new Cube.Edge[]{Cube.Edge.TOP_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_BACK, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.BACK_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.TOP_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_BACK, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.TOP_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_RIGHT},
                new Cube.Edge[]{Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_LEFT},
                // 152-159
                new Cube.Edge[]{Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_FRONT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_FRONT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_RIGHT},
                new Cube.Edge[]{Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_BACK},
                new Cube.Edge[]{Cube.Edge.TOP_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_LEFT},
                new Cube.Edge[]{Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_BACK},
                // 160-167
                new Cube.Edge[]{Cube.Edge.TOP_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_RIGHT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT},
                new Cube.Edge[]{Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_FRONT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT},
                // 168-175
                new Cube.Edge[]{Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_RIGHT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_BACK},
                new Cube.Edge[]{Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_LEFT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK},
                new Cube.Edge[]{Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_RIGHT},
                new Cube.Edge[]{Cube.Edge.TOP_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_RIGHT},
                // 176-183
                new Cube.Edge[]{Cube.Edge.TOP_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.BACK_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT},
                new Cube.Edge[]{Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_RIGHT},
                new Cube.Edge[]{Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_LEFT},
                // 184-191
                new Cube.Edge[]{Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_FRONT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_FRONT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_FRONT},
                new Cube.Edge[]{Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.BOTTOM_BACK},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_FRONT, Cube.Edge.FRONT_RIGHT},
                new Cube.Edge[]{Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_FRONT},
                // 192-199
                new Cube.Edge[]{Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_BACK},
                new Cube.Edge[]{Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_BACK},
                new Cube.Edge[]{Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_RIGHT},
                new Cube.Edge[]{Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.TOP_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_FRONT},
                // 200-207
                new Cube.Edge[]{Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_RIGHT},
                new Cube.Edge[]{Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_RIGHT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_FRONT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_FRONT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_RIGHT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_LEFT},
                // 208-215
                new Cube.Edge[]{Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_LEFT},
                new Cube.Edge[]{Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_BACK},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_RIGHT},
                new Cube.Edge[]{Cube.Edge.FRONT_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_BACK},
                new Cube.Edge[]{Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_RIGHT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_LEFT},
                // 216-223
                new Cube.Edge[]{Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK},
                new Cube.Edge[]{Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_BACK},
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT},
                new Cube.Edge[]{Cube.Edge.TOP_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_FRONT},
                new Cube.Edge[]{Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_RIGHT},
                new Cube.Edge[]{Cube.Edge.BACK_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_RIGHT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_RIGHT},
                // 224-231
                new Cube.Edge[]{Cube.Edge.TOP_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_BACK},
                new Cube.Edge[]{Cube.Edge.TOP_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT},
                new Cube.Edge[]{Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_BACK},
                new Cube.Edge[]{Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_BACK},
                // 232-239
                new Cube.Edge[]{Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BACK_RIGHT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_BACK},
                new Cube.Edge[]{Cube.Edge.TOP_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_LEFT},
                new Cube.Edge[]{Cube.Edge.TOP_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.BOTTOM_RIGHT},
                new Cube.Edge[]{Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.TOP_LEFT, Cube.Edge.TOP_BACK, Cube.Edge.BOTTOM_LEFT},
                new Cube.Edge[]{Cube.Edge.TOP_BACK, Cube.Edge.BACK_LEFT, Cube.Edge.TOP_LEFT},
                // 240-247
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.FRONT_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_BACK, Cube.Edge.FRONT_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.FRONT_LEFT},
                // 248-255
                new Cube.Edge[]{Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BACK_RIGHT},
                new Cube.Edge[]{Cube.Edge.BACK_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_FRONT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_FRONT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_FRONT, Cube.Edge.BACK_LEFT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_LEFT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BACK_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.FRONT_RIGHT, Cube.Edge.BOTTOM_FRONT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_LEFT, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_RIGHT, Cube.Edge.BACK_LEFT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BACK_RIGHT, Cube.Edge.BOTTOM_RIGHT},
                new Cube.Edge[]{Cube.Edge.BOTTOM_BACK, Cube.Edge.BOTTOM_LEFT, Cube.Edge.BACK_LEFT},
                new Cube.Edge[]{}
            };
            // The field is set only after the whole array literal has been evaluated, so within a
            // thread it goes straight from null to a complete table. Later calls find it non-null
            // and skip the construction.
            surface_table = the_surface_table;
        }
        // Callers receive the field itself, not a copy. Any write into the outer array or a row
        // would change the table for every later call in all three methods.
        return surface_table;
    }
}
