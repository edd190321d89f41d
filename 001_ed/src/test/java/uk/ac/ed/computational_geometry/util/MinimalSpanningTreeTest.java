package uk.ac.ed.computational_geometry.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MinimalSpanningTreeTest {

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
  public void primsTreeSpansWithTheLeastWeight() {
    MinimalSpanningTree<String> prims = new MinimalSpanningTree<String>(square(), "A");
    assertEquals(3, prims.getEdges().size());
    double weight = 0;
    for (UndirectedGraph.Edge<String> edge : prims.getEdges())
      weight += edge.getWeight();
    assertEquals(4.5, weight, 1e-9);
    assertEquals(1, prims.getRoots().size());
  }
}
