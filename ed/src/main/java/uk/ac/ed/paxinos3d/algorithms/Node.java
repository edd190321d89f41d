package uk.ac.ed.paxinos3d.algorithms;

import uk.ac.ed.paxinos3d.Constants;

public class Node
implements Comparable<Node>
{

  public Node(String name)
  {
      this.name = name;
  }

  public Arc[] targets;
  public Node previous;
  
  public final String name;
  protected double min_distance = Double.POSITIVE_INFINITY;

	@Override
	public int compareTo(Node another) {
	      // Orders by current distance, then by name, so that the sorted queue keeps nodes at
	      // equal distance apart and stays consistent with equals, which compares names.
	      int by_distance = Double.compare(min_distance, another.min_distance);
	      return by_distance != 0 ? by_distance : name.compareTo(another.name);
	}
	
  @Override
  public String toString() {
  	// Display text comes from Constants rather than the raw name.
  	String original = Constants.getPhtOriginalOrHashSignEliminated(name);
  	
  	return original;
  }

  @Override
  public boolean equals(Object object) {
      if (this == object) 
          return true;

      if (object instanceof Node) {
          Node node2 = (Node) object;
          // Equality by name, yet hashCode is not overridden, so equal nodes may land in different
          // hash buckets.
          return name.equals(node2.name);
      }
      return false;      
  }

}
