/*
 * Holds one directed edge of a graph: the node it reaches and the cost of taking it.
 */
package uk.ac.ed.paxinos3d.algorithms;

// directed
public class Arc {

  public Arc(Node target, double weight) {
    this.target = target;
    this.weight = weight;
  }

  @Override
  public String toString() {
    return "(" + target + ", " + weight + ")";
  }

  public final Node target;
  public final double weight;
}
