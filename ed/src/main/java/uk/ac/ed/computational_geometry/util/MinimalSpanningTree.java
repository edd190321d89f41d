package uk.ac.ed.computational_geometry.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MinimalSpanningTree<Value>
{
  public static class Node<Value>
  {
    Value value;
    /**
     * Children of this node in the built tree; each edge adds the newly reached endpoint under the
     * existing one.
     */
    List<Node> nodes;
    
    public Node(Value value) {
      this.value = value;
      this.nodes = new ArrayList<Node>();
    }
    
    public List<Node> getNodes() {
      return this.nodes;
    }
    
    public int getNumberOfNodes() {
      return this.nodes.size();
    }
    
    protected void addNode(Node node) {
      this.nodes.add(node);
    }
  }
  
  protected UndirectedGraph<Value> graph;
  
  /**
   * Hash of the mst tree, using Vertext value as key.
   */
  protected HashMap<Value,Node> nodes;
  
  /**
   * A list of the root nodes (on of each discontinuous sub-graph).
   */
  protected List<Node> roots;
  
  /**
   * The list of the edges in the tree.
   */
  protected List<UndirectedGraph.Edge<Value>> tree_edges;
  
  public MinimalSpanningTree(UndirectedGraph<Value> graph,Value root_value) {
    this.graph = graph;
    this.nodes = new HashMap<Value,Node>();
    this.roots = new ArrayList<Node>();
    
    buildUsingPrimsAlgorithm(root_value);
  }
  
  public MinimalSpanningTree(UndirectedGraph<Value> graph) {
    this.graph = graph;
    this.nodes = new HashMap<Value,Node>();
    this.roots = new ArrayList<Node>();
    
    buildUsingKruskalsAlgorithm();
  }
  
  public List<Node> getRoots() {
    return roots;
  }
  
  public List<UndirectedGraph.Edge<Value>> getEdges() {
    return tree_edges;
  }
  
  /**
   * Prim's algorithm grows the tree from root_value, adding the cheapest edge that leaves the
   * visited set, until it holds vertexes-1 edges. A disconnected graph ends early with fewer
   * edges.
   */
  protected void buildUsingPrimsAlgorithm(Value root_value) {
    int number_of_vertexes = graph.getNumberOfVertexes();
    UndirectedGraph.Vertex<Value> root_vertex = graph.getVertex(root_value);
    List<UndirectedGraph.Vertex<Value>> look_at = new ArrayList<UndirectedGraph.Vertex<Value>>();
    tree_edges = new ArrayList<UndirectedGraph.Edge<Value>>();
    look_at.add(root_vertex);
    while (tree_edges.size() < number_of_vertexes-1) {
      //1. Look at each edge of the "look_at" group.
      List<UndirectedGraph.Edge<Value>> edges = new ArrayList<UndirectedGraph.Edge<Value>>();
      for (int i=0;i<look_at.size();i++) {
        UndirectedGraph.Vertex<Value> vertex = look_at.get(i);
        List<UndirectedGraph.Edge<Value>> vertex_edges = vertex.getEdges();
        for (int j=0;j<vertex_edges.size();j++) {
          UndirectedGraph.Edge<Value> edge = vertex_edges.get(j);
          //Only include the edge if it is not attached to a Vertext we are already looking at
          if (!look_at.contains(edge.otherVertex(vertex))) {
            edges.add(edge);
          }
        }
      }
      //2. Find the edge with the least weight within the edges set
      if (edges.size() == 0) {
        System.out.println("No Minimal Spanning Tree for this Graph");
        break;
      }
      // Ties are broken by the order of the edges in the list, because Collections.min keeps the
      // first minimum.
      UndirectedGraph.Edge<Value> smallest = Collections.min(edges);
      // Whichever endpoint is not yet visited is the one added.
      if (!look_at.contains(smallest.getVertex1())) {
        tree_edges.add(smallest);
        look_at.add(smallest.getVertex1());
      } else {
        tree_edges.add(smallest);
        look_at.add(smallest.getVertex2());
      }
    }
    buildTree();
  }
  
  /**
   * This follows Kruskal's algorithm.
   */
  protected void buildUsingKruskalsAlgorithm() {
    List<UndirectedGraph.Edge<Value>> edges = graph.getEdges();
    List<UndirectedGraph.Vertex> tree_vertexes = new ArrayList<UndirectedGraph.Vertex>();
    // The partial tree that holds each vertex of tree_vertexes
    HashMap<UndirectedGraph.Vertex,List<UndirectedGraph.Vertex>> partial_trees = new HashMap<UndirectedGraph.Vertex,List<UndirectedGraph.Vertex>>();
    tree_edges = new ArrayList<UndirectedGraph.Edge<Value>>();
    // This sorts the graph's own edge list in place.
    Collections.sort(edges);
    for (int i=0;i<edges.size();i++) {
      UndirectedGraph.Edge<Value> edge = edges.get(i);
      //The edge is skipped only if both vertexes are already in the same partial tree
      boolean contains_vertex1 = tree_vertexes.contains(edge.getVertex1());
      boolean contains_vertex2 = tree_vertexes.contains(edge.getVertex2());
      if (contains_vertex1 && contains_vertex2 && partial_trees.get(edge.getVertex1()) == partial_trees.get(edge.getVertex2())) {
        continue;
      }
      if (!contains_vertex1) {
        tree_vertexes.add(edge.getVertex1());
        partial_trees.put(edge.getVertex1(), new ArrayList<UndirectedGraph.Vertex>(List.of(edge.getVertex1())));
      }
      if (!contains_vertex2) {
        tree_vertexes.add(edge.getVertex2());
        partial_trees.put(edge.getVertex2(), new ArrayList<UndirectedGraph.Vertex>(List.of(edge.getVertex2())));
      }
      // The edge joins the two partial trees into one
      List<UndirectedGraph.Vertex> partial_tree = partial_trees.get(edge.getVertex1());
      for (UndirectedGraph.Vertex vertex : partial_trees.get(edge.getVertex2())) {
        partial_tree.add(vertex);
        partial_trees.put(vertex, partial_tree);
      }
      tree_edges.add(edge);
    }
    buildTree();
  }
  
  
  /**
   * Turns tree_edges into linked Nodes in the order they were added; an edge whose endpoints are
   * both unseen starts a new root.
   */
  private void buildTree() {
    //Now tree_edges should contains all the edges in the tree!
    System.out.println("tree_edges = "+tree_edges.size());
    for (int i=0;i<tree_edges.size();i++) {
      UndirectedGraph.Edge<Value> tree_edge = tree_edges.get(i);
      Value value1 = tree_edge.getVertex1().getValue();
      Value value2 = tree_edge.getVertex2().getValue();
      Node node1 = nodes.get(value1);
      Node node2 = nodes.get(value2);
      
      // Reached when an edge joins two partial trees, as Kruskal's do: node2's tree, rooted anew
      // at node2, goes under node1.
      if (node1 != null && node2 != null) {
        for (Node root : roots) {
          if (reroot(root, node2)) {
            roots.remove(root);
            break;
          }
        }
        node1.addNode(node2);
      } else
      if (node1 == null && node2 == null) {
        node1 = new Node(value1);
        nodes.put(value1,node1);
        node2 = new Node(value2);
        nodes.put(value2,node2);
        node1.addNode(node2);
        //Neither node is in the tree yet, so node1 starts a new root.
        roots.add(node1);
      } else
      if (node1 == null) {
        node1 = new Node(value1);
        nodes.put(value1,node1);
        node2.addNode(node1);
      } else
      if (node2 == null) {
        node2 = new Node(value2);
        nodes.put(value2,node2);
        node1.addNode(node2);
      }
    }
    System.out.println("roots = "+roots.size());
  }

  /**
   * Turns the links on the path from parent down to node around, so that node becomes the root of
   * their tree; returns false when node is not under parent.
   */
  private boolean reroot(Node parent, Node node) {
    if (parent == node) {
      return true;
    }
    for (Node child : (List<Node>)parent.getNodes()) {
      if (reroot(child, node)) {
        parent.getNodes().remove(child);
        child.addNode(parent);
        return true;
      }
    }
    return false;
  }
  
  public static void main(String[] args) {
    UndirectedGraph<String> graph = new UndirectedGraph<>();
    graph.addVertex("U");
    graph.addVertex("V");
    graph.addVertex("W");
    graph.addVertex("X");
    graph.addVertex("Y");
    graph.addVertex("Z");
    
    // The complete six-vertex graph from U; Prim's picks U-V 1.4, V-W 1.0, W-X 1.2, U-Z 1.6 and
    // Z-Y 1.8, total 7.0.
    graph.addEdge("U","V",1.4);
    graph.addEdge("U","W",2.4);
    graph.addEdge("U","X",2.6);
    graph.addEdge("U","Y",2.8);
    graph.addEdge("U","Z",1.6);
    
    graph.addEdge("V","W",1.0);
    graph.addEdge("V","X",2.2);
    graph.addEdge("V","Y",2.1);
    graph.addEdge("V","Z",2.3);
    
    graph.addEdge("W","X",1.2);
    graph.addEdge("W","Y",2.9);
    graph.addEdge("W","Z",2.7);
    
    graph.addEdge("X","Y",2.5);
    graph.addEdge("X","Z",3.0);
    
    graph.addEdge("Y","Z",1.8);
    
    new MinimalSpanningTree<>(graph,"U");
  }
  
}
