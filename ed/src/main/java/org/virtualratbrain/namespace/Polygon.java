package org.virtualratbrain.namespace;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * A closed outline in one slice, given as the ids of its points in order.
 */
public class Polygon {

	/**
	 * Returns the live list of the ids of this polygon's points, in order.
	 */
	public List<BigInteger> getPointId() {
		return point_id;
	}

	/**
	 * Starts empty and is never null; callers fill it through the live list that getPointId
	 * returns.
	 */
	private List<BigInteger> point_id = new ArrayList<BigInteger>();
}
