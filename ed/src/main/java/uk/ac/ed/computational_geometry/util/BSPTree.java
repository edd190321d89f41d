package uk.ac.ed.computational_geometry.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.vecmath.Point3d;

/**
 * This is a Binary Space Partition Tree class.  It is a tree data structure
 * where all the nodes along one dimension are either smaller or greater than
 * the node value and the other dimensions are not sorted.
 */
public class BSPTree
{
  public enum Plane
  {
    X,Y,Z;
    
    public Plane next() {
      switch (this) {
        case X:
        return Y;
        case Y:
        return Z;
        case Z:
        return X;
        default:
        return X;
      }
    }
  }
  
  public static enum Range
  {
    High,Equal,Low;
  }
  
  /**
   * Represents a single node in the tree.
   * Each contains up to 2 other Node pointers.  One for
   * the "high" value and one for the "low" value.  These
   * are to be used for range searches.
   * 
   * A null mean the child doesn't exist.
   */
  public class BSPTreeNode
  {
    /**
     * Subtree holding points that sorted at or after this node on its plane.
     */
    BSPTreeNode high_tree;
    /**
     * Subtree holding points that sorted before this node on its plane.
     */
    BSPTreeNode low_tree;
    
    Point3d point;
    /**
     * The axis this node splits on; it cycles X, Y, Z with depth.
     */
    Plane plane;
    
  }
  
  /**
   * Comparator that sorts based on which dimention the tree
   * is partitioned upon.
   */
  protected class Sort implements Comparator<Point3d>
  {
    protected Plane plane;
    
    public Sort(Plane plane) {
      this.plane = plane;
    }
    
    public int compare(Point3d point1,Point3d point2) {
      switch (this.plane) {
        case X:
        return compareX(point1,point2);
        case Y:
        return compareY(point1,point2);
        case Z:
        return compareZ(point1,point2);
        default:
        return compareX(point1,point2);
      }
    }
    public int compareX(Point3d point1,Point3d point2) {
      if (point1.x < point2.x) {
        return -1;
      } else
      if (point1.x > point2.x) {
        return 1;
      } else {
        return 0;
      }
    }
    public int compareY(Point3d point1,Point3d point2) {
      if (point1.y < point2.y) {
        return -1;
      } else
      if (point1.y > point2.y) {
        return 1;
      } else {
        return 0;
      }
    }
    public int compareZ(Point3d point1,Point3d point2) {
      if (point1.z < point2.z) {
        return -1;
      } else
      if (point1.z > point2.z) {
        return 1;
      } else {
        return 0;
      }
    }
  }
  
  protected BSPTreeNode root;
  
  protected int size;
  
  /**
   * Constructs a BSP tree with all of the points
   * in the provided list.
   */
  public BSPTree(List<Point3d> points) {
    Plane plane = Plane.X;
    root = buildTree(points,plane);
    size = points.size();
  }
  
  /**
   * Sorts the given list in place, so the caller's list is reordered. An empty list has no case
   * and reaches the middle branch, where get(0) fails; the constructor therefore needs at least
   * one point.
   */
  protected BSPTreeNode buildTree(List<Point3d> points,Plane plane) {
    if (points.size() == 1) {
      BSPTreeNode new_node = new BSPTreeNode();
      new_node.point = points.get(0);
      new_node.plane = plane;
      return new_node;
    } else
    if (points.size() == 2) {
      Collections.sort(points,new Sort(plane));
      
      BSPTreeNode new_high_node = new BSPTreeNode();
      new_high_node.point = points.get(1);
      new_high_node.plane = plane.next();
      
      BSPTreeNode new_node = new BSPTreeNode();
      new_node.point = points.get(0);
      new_node.high_tree = new_high_node;
      new_node.plane = plane;
      
      return new_node;
    } else {
      Collections.sort(points,new Sort(plane));
      
      BSPTreeNode new_node = new BSPTreeNode();
      // For 5 points middle_index is 2, so indexes 0 to 1 go low and 3 to 4 go high. Equal
      // coordinates may fall on either side of the middle.
      int middle_index = points.size()/2;
      new_node.point = points.get(middle_index);
      new_node.plane = plane;
      
      Plane next_plane = plane.next();
      
      // subList views share the parent list, so the in-place sorts of the children reorder ranges
      // of the same list.
      new_node.low_tree = buildTree(points.subList(0,middle_index),next_plane);
      new_node.high_tree = buildTree(points.subList(middle_index+1,points.size()),next_plane);
      
      return new_node;
    }
  }
  
  /**
   * Find all the points within range of point along each axis.
   */
  public List<Point3d> findPointsInRange(Point3d point,double range) {
    //Search in an axis-aligned box around the point
    Point3d low_point = new Point3d(point.x-range,point.y-range,point.z-range);
    Point3d high_point = new Point3d(point.x+range,point.y+range,point.z+range);
    return findPointsInRange(low_point,high_point);
  }
  
  /**
   * Finds all points that fit in the high-low search box.
   */
  public List<Point3d> findPointsInRange(Point3d low_point,Point3d high_point) {
    List<Point3d> points = new ArrayList<Point3d>();
    findPointsInRange(root,low_point,high_point,points);
    return points;
  }
  
  /**
   * The number of points in the tree.
   */
  public int size() {
    return size;
  }
  
  /**
   * The actual size.
   */
  protected int size(BSPTreeNode node) {
    // Counts this node and both subtrees recursively; unlike size(), it reflects the nodes
    // actually built.
    int size = 1;
    if (node.high_tree != null) {
      size = size+size(node.high_tree);
    }
    if (node.low_tree != null) {
      size = size+size(node.low_tree);
    }
    return size;
  }
  
  /**
   * Recursive function to find all the nodes with the range.
   */
  protected List<Point3d> findPointsInRange(BSPTreeNode node,Point3d low_point,Point3d high_point,List<Point3d> points) {
    switch (compare(node,high_point)) {
      case High:
      case Equal:
      switch (compare(node,low_point)) {
        case High:
        if (node.high_tree != null) {
          findPointsInRange(node.high_tree,low_point,high_point,points);
        }
        break;
        case Low:
        case Equal:
        // The split axis alone is not enough; all three axes are checked before the point is
        // added.
        if ( isPointInRange(node.point,low_point,high_point) ) {
          points.add(node.point);
        }
        if (node.high_tree != null) {
          findPointsInRange(node.high_tree,low_point,high_point,points);
        }
        if (node.low_tree != null) {
          findPointsInRange(node.low_tree,low_point,high_point,points);
        }
        break;
      }
      break;
      case Low:
      switch (compare(node,low_point)) {
        case High:
        System.out.println("Wow, how did this happen?");
        break;
        case Low:
        case Equal:
        if (node.low_tree != null) {
          findPointsInRange(node.low_tree,low_point,high_point,points);
        }
        break;
      }
      break;
    }
    
    return points;
  }
  
  /**
   * The the point within the range.
   */
  protected boolean isPointInRange(Point3d point,Point3d low_point,Point3d high_point) {
    // Bounds are inclusive on every axis.
    if ( (point.x >= low_point.x) && (point.x <= high_point.x) &&
         (point.y >= low_point.y) && (point.y <= high_point.y) &&
         (point.z >= low_point.z) && (point.z <= high_point.z) ) {
      return true;
    } else {  
      return false;
    }
  }
  
  /**
   * Takes a tree node and returns if the tree node is less, more, equal
   * in terms of that same plane.
   */
  protected Range compare(BSPTreeNode node,Point3d point) {
    switch (node.plane) {
      case X:
        if (node.point.x < point.x) {
          return Range.High;
        } else
        if (node.point.x > point.x) {
          return Range.Low;
        } else {
          return Range.Equal;
        }
      case Y:
        if (node.point.y < point.y) {
          return Range.High;
        } else
        if (node.point.y > point.y) {
          return Range.Low;
        } else {
          return Range.Equal;
        }
      case Z:
        if (node.point.z < point.z) {
          return Range.High;
        } else
        if (node.point.z > point.z) {
          return Range.Low;
        } else {
          return Range.Equal;
        }
    }
    
    System.out.println("ERROR: Unknown plane "+node.plane);
    return null;
  }
  
  public static void main(String[] args) {
    ArrayList<Point3d> points = new ArrayList<Point3d>();
    points.add(new Point3d());
    new BSPTree(points);
  }
}
