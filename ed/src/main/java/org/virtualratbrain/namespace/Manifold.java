package org.virtualratbrain.namespace;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * A surface mesh given as the ids of its points, in mesh order.
 */
public class Manifold {

	/**
	 * Returns the live list of the ids of this manifold's points, in mesh order.
	 */
	public List<BigInteger> getPointId() {
		return point_id;
	}

	/**
	 * Starts empty and is never null; callers add ids through the live list that getPointId
	 * returns.
	 */
	private List<BigInteger> point_id = new ArrayList<BigInteger>();
}
