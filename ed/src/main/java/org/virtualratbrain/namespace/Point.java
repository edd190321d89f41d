package org.virtualratbrain.namespace;

import java.math.BigInteger;

/**
 * A numbered point of a morphology: its id, its position and its diameter.
 */
public class Point {

	/**
	 * Makes a point with the given id, position and diameter.
	 */
	public Point(BigInteger id, double x, double y, double z, double d) {
		// Nothing is checked here, so a null id or a negative diameter is stored as given.
		this.id = id;
		this.x = x;
		this.y = y;
		this.z = z;
		this.d = d;
	}

	/**
	 * Returns the id that polygons and manifolds use to name this point.
	 */
	public BigInteger getId() {
		return id;
	}

	/**
	 * Returns the x coordinate.
	 */
	public double getX() {
		return x;
	}

	/**
	 * Sets the x coordinate.
	 */
	public void setX(double x) {
		this.x = x;
	}

	/**
	 * Returns the y coordinate.
	 */
	public double getY() {
		return y;
	}

	/**
	 * Sets the y coordinate.
	 */
	public void setY(double y) {
		this.y = y;
	}

	/**
	 * Returns the z coordinate.
	 */
	public double getZ() {
		return z;
	}

	/**
	 * Sets the z coordinate.
	 */
	public void setZ(double z) {
		this.z = z;
	}

	/**
	 * The id has no setter, so it stays as given to the constructor, and polygons and manifolds
	 * can keep naming the point by it.
	 */
	private BigInteger id;
	private double x;
	private double y;
	private double z;
	private double d;
}
