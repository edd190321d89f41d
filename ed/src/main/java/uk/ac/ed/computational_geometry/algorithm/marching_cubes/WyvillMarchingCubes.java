/*
 * Turns the surface cubes found by a marching-cubes walk into triangles, either as a flat list of
 * corner points or as an indexed MarchingCubes.Manifold. For each face of each cube it reads which
 * of the face's corners lie inside the field, and links the face's crossed edges into directed
 * pairs, each keyed by its first crossing. Following the second element of each pair from a
 * starting crossing traces a polygon, which is then cut into triangles. A per-engine cache keyed
 * by the text of cube and edge hands back one Intersection object per cube and edge, and the map
 * lookups depend on that. Each static entry point builds a fresh engine, so the cache lasts for
 * one call.
 */
package uk.ac.ed.computational_geometry.algorithm.marching_cubes;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

import javax.vecmath.Point3d;

public class WyvillMarchingCubes {

    /**
     * A place where the surface crosses one edge of one cube, named by the cube and the edge
     * rather than by coordinates. It does not override equals or hashCode, so maps and list
     * removals treat two instances as equal only when they are the same object.
     */
    protected static class Intersection {

        protected Cube cube;

        protected Cube.Edge edge;

        /**
         * The only construction shown is inside getIntersection, which is what keeps a single
         * object for each cube and edge.
         */
        private Intersection(Cube cube, Cube.Edge edge) {
            this.cube = cube;
            this.edge = edge;
        }

        public Cube getCube() {
            return cube;
        }

        public Cube.Edge getEdge() {
            return edge;
        }

        /**
         * Returns the edge's two corners as points, in the order the edge lists its vertexes.
         */
        public Point3d[] getEndPoints() {

            Point3d[] end_points = new Point3d[2];

            Cube.Vertex[] vertexes = edge.getVertexes();

            end_points[0] = cube.getPoint(vertexes[0]);
            end_points[1] = cube.getPoint(vertexes[1]);

            return end_points;
        }

        /**
         * The field only answers inside or outside, so the crossing sits halfway along the edge
         * instead of being interpolated; corners (0,0,0) and (1,0,0) give (0.5,0,0). A new Point3d
         * is allocated on every call.
         */
        public Point3d getIntersectionPoint() {
            Point3d intersection_point = new Point3d();

            Cube.Vertex[] vertexes = edge.getVertexes();

            Point3d end_points1 = cube.getPoint(vertexes[0]);
            Point3d end_points2 = cube.getPoint(vertexes[1]);

            intersection_point.add(end_points1, end_points2);
            intersection_point.scale(0.5);

            return intersection_point;
        }

        @Override
        public String toString() {
            return "Intersection[" + cube.toString() + "," + edge.toString() + "]";
        }

    }

    /**
     * Cache from "[cube,edge]" text to its Intersection, filled only by getIntersection.
     */
    protected HashMap<String, Intersection> intersection_mapping = new HashMap<String, Intersection>();

    /**
     * Returns a flat list in which each three consecutive points form one triangle; an empty cube
     * list gives an empty list.
     */
    public static List<Point3d> getSurface(List<Cube> surface_cubes) {
        WyvillMarchingCubes engine = new WyvillMarchingCubes();

        HashMap<Intersection, Intersection[]> intersection_pairs =
                engine.getIntersectionsPairs(surface_cubes);

        List<Point3d> triangles = engine.getTriangles(intersection_pairs);

        return triangles;
    }

    /**
     * Same pairing as getSurface, but the polygons are stored as points plus index triples.
     */
    public static MarchingCubes.Manifold getManifold(List<Cube> surface_cubes) {
        WyvillMarchingCubes engine = new WyvillMarchingCubes();

        HashMap<Intersection, Intersection[]> intersection_pairs =
                engine.getIntersectionsPairs(surface_cubes);

        MarchingCubes.Manifold manifold = engine.getManifold(intersection_pairs);

        return manifold;
    }

    protected WyvillMarchingCubes() {
        super();
    }

    /**
     * Builds the successor map that getTriangles and getManifold walk: key is a crossing, value is
     * {key, next crossing}. Pairs from all faces of all cubes go into one map, and a later put
     * with the same first crossing replaces the earlier pair.
     */
    protected HashMap<Intersection, Intersection[]> getIntersectionsPairs(List<Cube> surface_cubes) {
        HashMap<Intersection, Intersection[]> intersection_pairs =
                new HashMap<WyvillMarchingCubes.Intersection, WyvillMarchingCubes.Intersection[]>();

        for (int i = 0; i < surface_cubes.size(); i++) {
            Cube surface_cube = surface_cubes.get(i);

            // compute insides code
            // find faces that intersect the surface and add the matching
            // intersections in them

            for (Cube.Face face : EnumSet.allOf(Cube.Face.class)) {
                // Edges and vertexes come in the same clockwise order, and the case table below
                // picks edges by their position in that order.
                List<Cube.Edge> edges = face.getEdgesClockwise();
                List<Cube.Vertex> vertexes = face.getVertexesClockwise();

                // One bit per face corner, bit j set when vertex j is inside.
                byte insides = 00;

                for (int j = 0; j < vertexes.size(); j++) {
                    // Example: vertexes 0 and 1 inside give 01 | 02 = 0x03, which links edge 3 to
                    // edge 1. The int result of the shift is narrowed back to byte by the compound
                    // assignment, which holds for codes up to 0x0F.
                    insides |= surface_cube.isInside(vertexes.get(j)) ? 01 << j : 00;
                }

                // Each case names the edge where the chain enters the face and the edge where it
                // leaves, and the order inside each pair sets the walking direction and hence the
                // triangle winding.
                switch (insides) {
                    // Only vertex 0 inside: the pair runs from edge 3 to edge 0.
                    case 0x01: {
                        Intersection[] intersections = new Intersection[2];

                        intersections[0] = getIntersection(surface_cube, edges.get(3));
                        intersections[1] = getIntersection(surface_cube, edges.get(0));

                        intersection_pairs.put(intersections[0], intersections);
                    }
                        break;

                    case 0x02: {
                        Intersection[] intersections = new Intersection[2];

                        intersections[0] = getIntersection(surface_cube, edges.get(0));
                        intersections[1] = getIntersection(surface_cube, edges.get(1));

                        intersection_pairs.put(intersections[0], intersections);
                    }
                        break;

                    // Vertexes 0 and 1 inside: the single pair runs from edge 3 to edge 1.
                    case 0x03: {
                        Intersection[] intersections = new Intersection[2];

                        intersections[0] = getIntersection(surface_cube, edges.get(3));
                        intersections[1] = getIntersection(surface_cube, edges.get(1));

                        intersection_pairs.put(intersections[0], intersections);
                    }
                        break;

                    case 0x04: {
                        Intersection[] intersections = new Intersection[2];

                        intersections[0] = getIntersection(surface_cube, edges.get(1));
                        intersections[1] = getIntersection(surface_cube, edges.get(2));

                        intersection_pairs.put(intersections[0], intersections);
                    }
                        break;

                    case 0x05: {
                        // two opposite vertexes inside, so two separate intersection pairs
                        Intersection[] intersections = new Intersection[2];

                        intersections[0] = getIntersection(surface_cube, edges.get(1));
                        intersections[1] = getIntersection(surface_cube, edges.get(0));

                        intersection_pairs.put(intersections[0], intersections);

                        // A fresh array is required because the first one is now held by the map;
                        // filling it again would overwrite the pair just stored.
                        intersections = new Intersection[2];

                        intersections[0] = getIntersection(surface_cube, edges.get(3));
                        intersections[1] = getIntersection(surface_cube, edges.get(2));

                        intersection_pairs.put(intersections[0], intersections);
                    }
                        break;

                    case 0x06: {
                        Intersection[] intersections = new Intersection[2];

                        intersections[0] = getIntersection(surface_cube, edges.get(0));
                        intersections[1] = getIntersection(surface_cube, edges.get(2));

                        intersection_pairs.put(intersections[0], intersections);
                    }
                        break;

                    // Three corners inside leave only vertex 3 outside, so one pair from edge 3 to
                    // edge 2 is enough.
                    case 0x07: {
                        Intersection[] intersections = new Intersection[2];

                        intersections[0] = getIntersection(surface_cube, edges.get(3));
                        intersections[1] = getIntersection(surface_cube, edges.get(2));

                        intersection_pairs.put(intersections[0], intersections);
                    }
                        break;

                    case 0x08: {
                        Intersection[] intersections = new Intersection[2];

                        intersections[0] = getIntersection(surface_cube, edges.get(2));
                        intersections[1] = getIntersection(surface_cube, edges.get(3));

                        intersection_pairs.put(intersections[0], intersections);
                    }
                        break;

                    case 0x09: {
                        Intersection[] intersections = new Intersection[2];

                        intersections[0] = getIntersection(surface_cube, edges.get(2));
                        intersections[1] = getIntersection(surface_cube, edges.get(0));

                        intersection_pairs.put(intersections[0], intersections);
                    }
                        break;

                    // Vertexes 1 and 3 are inside.
                    case 0x0A: {
                        // two opposite vertexes inside, so two separate intersection pairs
                        Intersection[] intersections = new Intersection[2];

                        intersections[0] = getIntersection(surface_cube, edges.get(0));
                        intersections[1] = getIntersection(surface_cube, edges.get(3));

                        intersection_pairs.put(intersections[0], intersections);

                        intersections = new Intersection[2];

                        intersections[0] = getIntersection(surface_cube, edges.get(2));
                        intersections[1] = getIntersection(surface_cube, edges.get(1));

                        intersection_pairs.put(intersections[0], intersections);
                    }
                        break;

                    case 0x0B: {
                        Intersection[] intersections = new Intersection[2];

                        intersections[0] = getIntersection(surface_cube, edges.get(2));
                        intersections[1] = getIntersection(surface_cube, edges.get(1));

                        intersection_pairs.put(intersections[0], intersections);
                    }
                        break;

                    case 0x0C: {
                        Intersection[] intersections = new Intersection[2];

                        intersections[0] = getIntersection(surface_cube, edges.get(1));
                        intersections[1] = getIntersection(surface_cube, edges.get(3));

                        intersection_pairs.put(intersections[0], intersections);
                    }
                        break;

                    case 0x0D: {
                        Intersection[] intersections = new Intersection[2];

                        intersections[0] = getIntersection(surface_cube, edges.get(1));
                        intersections[1] = getIntersection(surface_cube, edges.get(0));

                        intersection_pairs.put(intersections[0], intersections);
                    }
                        break;

                    case 0x0E: {
                        Intersection[] intersections = new Intersection[2];

                        intersections[0] = getIntersection(surface_cube, edges.get(0));
                        intersections[1] = getIntersection(surface_cube, edges.get(3));

                        intersection_pairs.put(intersections[0], intersections);
                    }
                        break;

                    default: {
                        // nothing because 0000 and 1111 do not intersect the surface

                    }
                        break;
                }
            }

        }

        return intersection_pairs;
    }

    /**
     * Walks the successor map to rebuild polygons and emits their triangles as a flat point list.
     * The key list is a work list: each traced polygon removes its members, so no polygon is
     * traced twice from another of its crossings.
     */
    protected List<Point3d> getTriangles(HashMap<Intersection, Intersection[]> intersection_map) {
        // create a copy of the map keys
        List<Intersection> instesections = new ArrayList<WyvillMarchingCubes.Intersection>(
                intersection_map.keySet());

        // list to store the triangles
        List<Point3d> triangles = new ArrayList<Point3d>();

        // go through the intersection pairs and collect the triangles
        while (instesections.size() > 0) {
            // next intersection in list to make pair with
            Intersection start = instesections.remove(0);
            // Seeds the running sum used for the centroid of polygons with five or more points.
            Point3d start_point = start.getIntersectionPoint();

            // the polygon that will be converted to triangles
            Intersection[] start_pair = intersection_map.get(start);

            Point3d polygon_centre = new Point3d(start_point);
            List<Point3d> polygon = new ArrayList<Point3d>();

            // first point of the polygon fan
            polygon.add(start.getIntersectionPoint());            

            // create pairs starting from the first intersection requested
            Intersection next = start_pair[1];
            // Each crossing gets its own new point, so a polygon's triangles share Point3d objects
            // only within that polygon.
            Point3d next_point = next.getIntersectionPoint();

            // Null when this crossing never began a pair; the walk then stops and the polygon
            // stays open.
            Intersection[] next_pair = intersection_map.get(next);

            // keep adding points to polygon until it closes back with the first point
            // can also close if no pair is found for the current point
            while (!start.equals(next) && next_pair != null) {

                // List removal matches by identity, which works because getIntersection returns
                // one object per cube and edge.
                instesections.remove(next);
                
                polygon_centre.add(next_point);
                polygon.add(next_point);

                // get next pair and check it's existence in the loop's condition
                next = next_pair[1];
                next_point = next.getIntersectionPoint();
                next_pair = intersection_map.get(next);                
            }

            // The size counts the start plus each crossing reached before the loop stopped;
            // polygons of one or two points emit nothing.
            int number_of_polygon_points = polygon.size();

            // A triangle is emitted in reverse walking order, 2, 1, 0.
            if (number_of_polygon_points == 3) {
                triangles.add(polygon.get(2));
                triangles.add(polygon.get(1));
                triangles.add(polygon.get(0));
            } else if (number_of_polygon_points == 4) {
                // combining two points with this to make vertexes loop back to start
                triangles.add(polygon.get(0));
                // A quad is split along the diagonal from point 0 to point 2, giving (0,2,1) and
                // (0,3,2), both with the same reversed winding as the triangle case.
                triangles.add(polygon.get(2));
                triangles.add(polygon.get(1));

                triangles.add(polygon.get(0));
                triangles.add(polygon.get(3));
                triangles.add(polygon.get(2));
                
            } else if (number_of_polygon_points >= 5) {
                // The sum now holds every polygon point, so this turns it into their average; five
                // points with x values 0,1,2,3,4 give centre x = 10/5 = 2.
                polygon_centre.scale(1.0 / number_of_polygon_points);

                // create triangles from polygon centre to each polygon point
                for (int i = 0; i < number_of_polygon_points - 1; i++) {

                    // Fan triangle from point i through the centre to point i+1; n points give n-1
                    // triangles here plus the closing one below.
                    triangles.add(polygon.get(i));
                    triangles.add(polygon_centre);
                    triangles.add(polygon.get(i + 1));

                }
                
                // this triangle is out of first loop because it used (n, 0) instead of (n, n+1)
                triangles.add(polygon.get(number_of_polygon_points - 1));
                // The same centre object is shared by every triangle of this fan.
                triangles.add(polygon_centre);
                triangles.add(polygon.get(0));
            }
        }

        // The length is always a multiple of three.
        return triangles;
    }

    /**
     * Same polygon walk as getTriangles, but it writes into a Manifold. Points are appended per
     * polygon without merging, so a crossing used by two polygons gets two separate indexes.
     */
    protected MarchingCubes.Manifold getManifold(HashMap<Intersection, Intersection[]> intersection_map) {
        // create a copy of the map keys
        List<Intersection> instesections = new ArrayList<WyvillMarchingCubes.Intersection>(
                intersection_map.keySet());

        // list to store the triangles
        MarchingCubes.Manifold manifold = new MarchingCubes.Manifold();

        // go through the intersection pairs and collect the triangles
        while (instesections.size() > 0) {
            // next intersection in list to make pair with
            Intersection start = instesections.remove(0);
            Point3d start_point = start.getIntersectionPoint();

            // the polygon that will be converted to triangles
            Intersection[] start_pair = intersection_map.get(start);

            Point3d polygon_centre = new Point3d(start_point);
            List<Point3d> polygon = new ArrayList<Point3d>();

            // first point of the polygon fan
            polygon.add(start.getIntersectionPoint());

            // create pairs starting from the first intersection requested
            Intersection next = start_pair[1];
            Point3d next_point = next.getIntersectionPoint();

            Intersection[] next_pair = intersection_map.get(next);

            // keep adding points to polygon until it closes back with the first point
            // can also close if no pair is found for the current point
            while (!start.equals(next) && next_pair != null) {

                instesections.remove(next);
                
                polygon_centre.add(next_point);
                polygon.add(next_point);

                // get next pair and check it's existence in the loop's condition
                next = next_pair[1];
                next_point = next.getIntersectionPoint();

                next_pair = intersection_map.get(next);                
            }

            // convert point3d list into integer list for index lookup
            int number_of_polygon_points = polygon.size();            

            // Manifold.add(Point3d) appends the point and returns its index, which is the value
            // the triangle list stores.
            int[] point_indexes = new int[number_of_polygon_points];
            for (int i = 0; i < point_indexes.length; i++) {
                point_indexes[i] = manifold.add(polygon.get(i));
            }
            
            if (number_of_polygon_points == 3) {
                // The int overload of add appends one corner index to the triangle list, so three
                // calls make one triangle, in the same reversed order as getTriangles.
                manifold.add(point_indexes[2]);
                manifold.add(point_indexes[1]);
                manifold.add(point_indexes[0]);

            } else if (number_of_polygon_points == 4) {
                // combining two points with this to make vertexes loop back to start
                manifold.add(point_indexes[0]);
                manifold.add(point_indexes[2]);
                manifold.add(point_indexes[1]);

                manifold.add(point_indexes[0]);
                manifold.add(point_indexes[3]);
                manifold.add(point_indexes[2]);

            } else if (number_of_polygon_points >= 5) {
                polygon_centre.scale(1.0 / number_of_polygon_points);
                // The centre is appended only for fans, after the polygon's own points, so its
                // index is the largest one belonging to this polygon.
                int polygon_centre_index = manifold.add(polygon_centre);

                // create triangles from polygon centre to each polygon point
                for (int i = 0; i < number_of_polygon_points - 1; i++) {

                    manifold.add(point_indexes[i]);
                    manifold.add(polygon_centre_index);
                    manifold.add(point_indexes[i + 1]);

                }
                // this triangle is out of first loop because it used (n, 0) instead of (n, n+1)
                manifold.add(point_indexes[number_of_polygon_points - 1]);
                manifold.add(polygon_centre_index);
                manifold.add(point_indexes[0]);
            }
        }

        return manifold;
    }

    /**
     * Returns the cached Intersection for this cube and edge, creating and storing it on first
     * request. Two faces of a cube that share an edge therefore get the same object, which lets a
     * chain begun on one face run on through pairs from another face.
     */
    protected Intersection getIntersection(Cube cube, Cube.Edge edge) {

        // create the intersection index
        String intersection_id = "[" + cube.toString() + "," + edge.toString() + "]";

        Intersection intersection = intersection_mapping.get(intersection_id);

        if (intersection == null) {
            intersection = new Intersection(cube, edge);

            intersection_mapping.put(intersection_id, intersection);
        }
        return intersection;
    }

}
