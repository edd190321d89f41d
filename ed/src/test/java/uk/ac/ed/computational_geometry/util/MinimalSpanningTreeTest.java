/*
 * Builds the same weighted four-vertex graph twice, once for a Prim's tree rooted at A and once
 * for the Kruskal's constructor, which takes no root. Each tree must have three edges, a total
 * weight of 4.5 and a single root from which all four nodes are reached.
 */
package uk.ac.ed.computational_geometry.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class MinimalSpanningTreeTest {

  /**
   * A square A-B-C-D with the diagonal A-C. Its edges weigh 1, 2, 1.5, 3 and 2.5.
   */
  private static UndirectedGraph<String> square() {
    UndirectedGraph<String> graph = new UndirectedGraph<String>();
    for (String vertex : new String[] { "A", "B", "C", "D" })
      graph.addVertex(vertex);
    graph.addEdge("A", "B", 1.0);
    graph.addEdge("B", "C", 2.0);
    graph.addEdge("C", "D", 1.5);
    graph.addEdge("D", "A", 3.0);
    graph.addEdge("A", "C", 2.5);
    return graph;
  }

  @Test
  public void primsAndKruskalsTreesSpanWithTheLeastWeight() {
    // Kruskal's joins the partial trees A-B and C-D by the heavier B-C
    MinimalSpanningTree<String> prims = new MinimalSpanningTree<String>(square(), "A");
    MinimalSpanningTree<String> kruskals = new MinimalSpanningTree<String>(square());
    for (MinimalSpanningTree<String> tree : Arrays.asList(prims, kruskals)) {
      assertEquals(3, tree.getEdges().size());
      double weight = 0;
      for (UndirectedGraph.Edge<String> edge : tree.getEdges())
        weight += edge.getWeight();
      // The three edges are A-B (1), C-D (1.5) and B-C (2), which add up to 4.5. A-C (2.5) and D-A
      // (3) would each close a cycle.
      assertEquals(4.5, weight, 1e-9);
      // A single root means the edges join into one tree, not a forest.
      assertEquals(1, tree.getRoots().size());
      assertEquals(4, count(tree.getRoots().get(0)));
    }
  }

  /** The nodes of the tree under node, node included. */
  private static int count(MinimalSpanningTree.Node node) {
    // The node counts itself and then adds the counts of its children, found recursively. The
    // children come back as Object, hence the cast.
    int number_of_nodes = 1;
    for (Object child : node.getNodes())
      number_of_nodes += count((MinimalSpanningTree.Node)child);
    return number_of_nodes;
  }
}
