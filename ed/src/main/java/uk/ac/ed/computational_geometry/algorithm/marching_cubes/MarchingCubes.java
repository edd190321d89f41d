package uk.ac.ed.computational_geometry.algorithm.marching_cubes;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Implementation of the Marching Cubes algorithm as developed by Wyvill and Lorensen.
 *
 */
public class MarchingCubes {

    public interface ScalarField {

        public boolean inside(Point3d point);

    }

    public static class Manifold {

        protected List<Point3d> points = new ArrayList<Point3d>();

        protected List<Integer> traingles = new ArrayList<Integer>();

        public void add(int index) {
            getTraingles().add(index);
        }

        public int add(Point3d point) {
            points.add(point);
            return points.size() - 1;
        }

        public List<Point3d> getPoints() {
            return points;
        }

        public List<Integer> getTraingles() {
            return traingles;
        }

    }

    public static final Vector3d DEFAULT_CUBE_SIZE = new Vector3d(1.0, 1.0, 1.0);

    protected ScalarField scalar_field;

    protected Vector3d cube_size;

    protected HashMap<Point3d, Boolean> vertex_mapping = new HashMap<Point3d, Boolean>();

    protected HashMap<String, Cube> cubes_mapping = new HashMap<String, Cube>();

    /**
     * Computes a Marching Cubes surface starting from the given marching cubes seeds using the 
     * Wyvill algorithm.
     * @param seed_cubes the seed cubes.
     * @param scalar_field the scalar field.
     * @return a list of triangles of the contructed surface.
     */
    public static List<Point3d> getSurfaceWyvill(List<Cube> seed_cubes, ScalarField scalar_field) {
        return getSurfaceWyvill(DEFAULT_CUBE_SIZE, scalar_field, seed_cubes);
    }

    /**
     * Computes a Marching Cubes surface starting from the given marching cubes seeds using the 
     * Wyvill algorithm.
     * @param cube_size the cube size.
     * @param scalar_field the scalar field.
     * @param seed_cubes the seed cubes.
     * @return a list of triangles of the contructed surface.
     */
    public static List<Point3d> getSurfaceWyvill(Vector3d cube_size, ScalarField scalar_field,
            List<Cube> seed_cubes) {

        // setup engine
        MarchingCubes engine = new MarchingCubes();
        engine.setScalarField(scalar_field);
        engine.setCubeSize(cube_size);

        // compute surface
        return engine.getSurfaceWyvill(seed_cubes);
    }

    public static Manifold getManifoldWyvill(List<Cube> seed_cubes, ScalarField scalar_field) {
        return getManifoldWyvill(DEFAULT_CUBE_SIZE, scalar_field, seed_cubes);
    }

    public static Manifold getManifoldWyvill(Vector3d cube_size, ScalarField scalar_field,
            List<Cube> seed_cubes) {

        // setup engine
        MarchingCubes engine = new MarchingCubes();
        engine.setScalarField(scalar_field);
        engine.setCubeSize(cube_size);

        // compute surface
        return engine.getManifoldWyvill(seed_cubes);
    }

    public static List<Point3d> getSurfaceLorensen(List<Cube> seed_cubes, ScalarField scalar_field) {
        return getSurfaceLorensen(DEFAULT_CUBE_SIZE, scalar_field, seed_cubes);
    }

    public static List<Point3d> getSurfaceLorensen(Vector3d cube_size, ScalarField scalar_field,
            List<Cube> seed_cubes) {

        // setup engine
        MarchingCubes engine = new MarchingCubes();
        engine.setScalarField(scalar_field);
        engine.setCubeSize(cube_size);

        // compute surface
        return engine.getSurfaceLorensen(seed_cubes);
    }

    public static Manifold getManifoldLorensen(List<Cube> seed_cubes, ScalarField scalar_field) {
        return getManifoldLorensen(DEFAULT_CUBE_SIZE, scalar_field, seed_cubes);
    }

    public static Manifold getManifoldLorensen(Vector3d cube_size, ScalarField scalar_field,
            List<Cube> seed_cubes) {

        // setup engine
        MarchingCubes engine = new MarchingCubes();
        engine.setScalarField(scalar_field);
        engine.setCubeSize(cube_size);

        // compute surface
        return engine.getManifoldLorensen(seed_cubes);
    }

    /**
     * Returns a Marching Cubes engine which can be used to get individual surface points or 
     * cubes and can be used in different ray marching algorithms.
     * 
     * @param cube_size the cube size to use.
     * @param scalar_field the scalar field.
     * @return the engine. 
     */
    public static MarchingCubes getEngine(Vector3d cube_size, ScalarField scalar_field) {

        // setup engine
        MarchingCubes engine = new MarchingCubes();
        engine.setScalarField(scalar_field);
        engine.setCubeSize(cube_size);

        return engine;
    }

    protected MarchingCubes() {

    }

    public ScalarField getScalarField() {
        return scalar_field;
    }

    public Vector3d getCubeSize() {
        return cube_size;
    }

    public Cube getCube(Point3d point) {
        // compute cube indexes based on its coordinates
        int index_x;
        // Java's int cast truncates toward zero, so a negative coordinate needs one subtracted to
        // land in the cube below; for cube size 1, x = -0.5 gives (int)(-0.5) = 0, minus 1, so
        // index -1. An exact negative multiple such as x = -1.0 gives -2, so that point falls in
        // the lower of its two bordering cubes.
        if (point.x >= 0) {
            index_x = (int) (point.x / getCubeSize().x);
        } else
            // discrete of 0 is 0
            index_x = ((int) (point.x / getCubeSize().x)) - 1;
        int index_y;
        if (point.y >= 0) {
            index_y = (int) (point.y / getCubeSize().y);
        } else
            // discrete of 0 is 0
            index_y = ((int) (point.y / getCubeSize().y)) - 1;
        int index_z;
        if (point.z >= 0) {
            index_z = (int) (point.z / getCubeSize().z);
        } else
            // discrete of 0 is 0
            index_z = ((int) (point.z / getCubeSize().z)) - 1;

        // get cube using indexes
        return getCube(index_x, index_y, index_z);
    }

    /**
     * Cubes are cached by their "[x,y,z]" index string, so the same indexes always return the same
     * Cube object; this keeps the visited flag shared across every path that reaches a cube.
     */
    public Cube getCube(int index_x, int index_y, int index_z) {
        // cube unique id
        String cube_index = "[" + index_x + "," + index_y + "," + index_z + "]";

        // get cube and create it if it does not exist
        Cube cube = cubes_mapping.get(cube_index);

        if (cube == null) {
            cube = new Cube(this, index_x, index_y, index_z);

            cubes_mapping.put(cube_index, cube);
        }

        return cube;
    }

    /**
     * Field results are memoised per point, so the scalar field is asked at most once for each
     * distinct point key; this holds only while Point3d equality and hash match for the corner
     * points of neighbouring cubes.
     */
    public boolean isInside(Point3d point) {

        if (!vertex_mapping.containsKey(point)) {

            vertex_mapping.put(point, getScalarField().inside(point));

        }

        return vertex_mapping.get(point).booleanValue();
    }

    public List<Cube> getCubes(List<Point3d> seed_points) {
        List<Cube> seed_cubes = new ArrayList<Cube>();
        for (int i = 0; i < seed_points.size(); i++) {
            Point3d seed_point = seed_points.get(i);

            // search for a surface cube
            Cube seed_cube = getCube(seed_point);

            seed_cubes.add(seed_cube);
        }

        return seed_cubes;
    }

    /**
     * Ray marches starting from given seed cubes outword to compute the surface cubes.
     * @param seed_cubes the marching cubes representing the seed points from which the surface 
     *        is extended outwards.
     * @return the marched marching cubes which are part of the surface and intersect with it
     */
    public List<Cube> getSurfaceCubes(List<Cube> seed_cubes) {

        List<Cube> cubes_to_check = new ArrayList<Cube>(seed_cubes);
        List<Cube> surface_cubes = new ArrayList<Cube>();

        // A walk starts with no cube visited, also on an engine that has walked before
        for (Cube cube : cubes_mapping.values())
            cube.setVisited(false);

        while (cubes_to_check.size() > 0) {

            // get next cube to check
            Cube cube = cubes_to_check.remove(0);

            // Cubes are queued again each time a neighbour reaches them; the visited flag keeps
            // each one to a single check.
            if (!cube.isVisited()) {
                // mark cube as visited
                cube.setVisited(true);

                if (cube.isOnSurface()) {
                    surface_cubes.add(cube);

                    // check each adjacent cube

                    for (Cube.Face face : EnumSet.allOf(Cube.Face.class)) {
                        Cube adjacent_cube = cube.getAdjacentCube(face);

                        cubes_to_check.add(adjacent_cube);
                    }

                }
            }
        }

        return surface_cubes;
    }

    /**
     * Same flood as getSurfaceCubes, but it grows through cubes inside the surface and uses only
     * the faces in the enum range TOP..BACK. It shares the visited flags with getSurfaceCubes, so
     * after a surface walk on one engine it skips the cubes that walk has marked.
     */
    public List<Cube> getInternalCubes(List<Cube> seed_cubes) {

        List<Cube> cubes_to_check = new ArrayList<Cube>(seed_cubes);
        List<Cube> internal_cubes = new ArrayList<Cube>();

        while (cubes_to_check.size() > 0) {

            // get next cube to check
            Cube cube = cubes_to_check.remove(0);

            if (!cube.isVisited()) {
                // mark cube as visited
                cube.setVisited(true);

                if (cube.isInsideSurface()) {
                    internal_cubes.add(cube);

                    // check each adjacent cube

                    for (Cube.Face face : EnumSet.range(Cube.Face.TOP, Cube.Face.BACK)) {
                        Cube adjacent_cube = cube.getAdjacentCube(face);

                        cubes_to_check.add(adjacent_cube);
                    }

                }
            }
        }

        return internal_cubes;
    }

    /**
     * Each of these entry points does a fresh surface walk and then hands the found cubes to the
     * matching triangulation.
     */
    public List<Point3d> getSurfaceWyvill(List<Cube> seed_cubes) {

        List<Cube> surface_cubes = getSurfaceCubes(seed_cubes);

        return WyvillMarchingCubes.getSurface(surface_cubes);
    }

    public Manifold getManifoldWyvill(List<Cube> seed_cubes) {

        List<Cube> surface_cubes = getSurfaceCubes(seed_cubes);

        return WyvillMarchingCubes.getManifold(surface_cubes);
    }

    public List<Point3d> getSurfaceLorensen(List<Cube> seed_cubes) {

        List<Cube> surface_cubes = getSurfaceCubes(seed_cubes);

        return LorensenMarchingCubes.getSurface(surface_cubes);
    }

    public Manifold getManifoldLorensen(List<Cube> seed_cubes) {

        List<Cube> surface_cubes = getSurfaceCubes(seed_cubes);

        return LorensenMarchingCubes.getManifold(surface_cubes);
    }

    protected void setScalarField(ScalarField scalar_field) {
        this.scalar_field = scalar_field;
    }

    /**
     * Both setters keep their own Vector3d, so a later change to the caller's vector does not
     * resize the cubes.
     */
    protected void setCubeSize(double cube_size) {
        this.cube_size = new Vector3d(cube_size, cube_size, cube_size);
    }

    protected void setCubeSize(Vector3d cube_size) {
        this.cube_size = new Vector3d(cube_size);
    }

}
