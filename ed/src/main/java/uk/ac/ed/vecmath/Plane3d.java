package uk.ac.ed.vecmath;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A plane given by a point on it and its normal.
 */
public class Plane3d
{
	// Points nearer the plane than this count as on it (the size of Mesh.EPSILON)
	private static final double EPSILON = 0.001;
	
	
	/**
	 * Instance variables
	 */
	private Point3d centre;
	private Vector3d normal;
	
	
	/**
	 * Constructor from a point on the plane and the plane's normal
	 */
	public Plane3d(Point3d centre, Vector3d normal)
	{
		// Copied, so later changes to the caller's objects do not move the plane.
		this.centre = new Point3d(centre);
		this.normal = new Vector3d(normal);
		// A unit normal makes the dot product a distance. A zero normal turns into NaN components.
		this.normal.normalize();
	}
	
	
	/**
	 * Constructor for the plane that holds the line and stands perpendicular to the given plane
	 */
	public Plane3d(Plane3d plane, LineSegment3d line)
	{
		Vector3d direction = new Vector3d();
		direction.sub(line.getEndPoint(), line.getStartPoint());
		
		this.centre = new Point3d(line.getStartPoint());
		this.normal = new Vector3d();
		// Perpendicular to both the line and the given plane's normal, so the new plane holds the
		// line. Swapping the operands flips which side is 1. A line parallel to that normal gives
		// a zero cross product.
		this.normal.cross(direction, plane.normal);
		this.normal.normalize();
	}
	
	
	/**
	 * Returns the (unsigned) distance from the point to the plane
	 */
	public double getDistanceToPoint(Point3d point)
	{
		// Unsigned: Mesh sums these distances for a split line's aspect ratio and compares them
		// with a threshold of 0 or more, where signed values would cancel or always pass.
		return Math.abs(getSignedDistance(point));
	}
	
	
	/**
	 * Returns 1 or -1 for the side of the plane the point lies on, or 0 for a point on the plane
	 */
	public int getHalfSpaceForPoint(Point3d point)
	{
		// Mesh rejects a split whose plane holds a loop vertex (0), since that vertex would give a
		// zero-area triangle; rounding puts such a vertex some 1e-17 off the plane, so the test
		// allows EPSILON either side.
		double distance = getSignedDistance(point);
		if (distance > EPSILON)
			return 1;
		else if (distance < -EPSILON)
			return -1;
		else
			return 0;
	}
	
	
	/**
	 * Returns the distance along the normal from the plane to the point
	 */
	private double getSignedDistance(Point3d point)
	{
		Vector3d centre_to_point = new Vector3d();
		centre_to_point.sub(point, centre);
		// For example, with centre (0,0,0) and normal (0,0,2) normalised to (0,0,1), the point
		// (5,1,-3) gives -3.
		return centre_to_point.dot(normal);
	}
}
