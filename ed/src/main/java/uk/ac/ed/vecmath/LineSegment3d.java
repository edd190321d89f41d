package uk.ac.ed.vecmath;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A straight line segment between two points.
 */
public class LineSegment3d
{
	/**
	 * Instance variables
	 */
	private Point3d start_point;
	private Point3d end_point;
	
	
	/**
	 * Constructor; the given points are kept, not copied, so callers can look them up again.
	 */
	public LineSegment3d(Point3d start_point, Point3d end_point)
	{
		this.start_point = start_point;
		this.end_point = end_point;
	}
	
	
	/**
	 * Returns the start point, the very instance given to the constructor
	 */
	public Point3d getStartPoint()
	{
		return start_point;
	}
	
	
	/**
	 * Returns the end point, the very instance given to the constructor
	 */
	public Point3d getEndPoint()
	{
		return end_point;
	}
	
	
	/**
	 * Returns the length of the segment
	 */
	public double getLength()
	{
		// Zero when both ends are the same point.
		return start_point.distance(end_point);
	}
	
	
	/**
	 * Returns the distance from the point to the nearest point of the segment
	 */
	public double getDistanceToPoint(Point3d point)
	{
		Vector3d direction = new Vector3d();
		direction.sub(end_point, start_point);
		Vector3d start_to_point = new Vector3d();
		start_to_point.sub(point, start_point);
		
		// Position of the foot of the perpendicular along the segment, clamped to its ends
		double length_squared = direction.lengthSquared();
		// A zero-length segment takes t = 0, so the distance is measured to the start point.
		double t = (length_squared == 0) ? 0 : start_to_point.dot(direction) / length_squared;
		// For example, for (0,0,0)-(2,0,0) and point (3,1,0), t is 1.5 and is clamped to 1. The
		// nearest point is (2,0,0), at distance √2.
		t = Math.max(0, Math.min(1, t));
		
		Point3d nearest_point = new Point3d();
		nearest_point.scaleAdd(t, direction, start_point);
		return nearest_point.distance(point);
	}
}
