/*
 * Builds a BSPTree over 200 random grid points and checks its range search against a brute-force
 * scan of the same points.
 */
package uk.ac.ed.computational_geometry.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import javax.vecmath.Point3d;

import org.junit.Test;

public class BSPTreeTest {

  @Test
  public void rangeSearchFindsExactlyThePointsInTheBox() {
    // A fixed seed makes the points repeatable. With coordinates 0 to 19, repeated points can
    // occur, and the sets below merge them by value.
    Random random = new Random(7);
    List<Point3d> points = new ArrayList<Point3d>();
    for (int i = 0; i < 200; i++)
      points.add(new Point3d(random.nextInt(20), random.nextInt(20), random.nextInt(20)));
    // The brute-force scan runs over this copy, not over the list handed to the tree.
    List<Point3d> all_points = new ArrayList<Point3d>(points);
    BSPTree tree = new BSPTree(points);

    Point3d centre = new Point3d(10, 10, 10);
    HashSet<Point3d> expected = new HashSet<Point3d>();
    for (Point3d point : all_points)
      if (Math.abs(point.x - 10) <= 4 && Math.abs(point.y - 10) <= 4 && Math.abs(point.z - 10) <= 4)
        expected.add(point);

    // The range is half the side of the box, with both ends included: a point at x = 6 or x = 14
    // counts.
    List<Point3d> found = tree.findPointsInRange(centre, 4);
    assertEquals(expected, new HashSet<Point3d>(found));
    // The size counts all 200 inserts, repeated coordinates included.
    assertEquals(200, tree.size());
  }
}
