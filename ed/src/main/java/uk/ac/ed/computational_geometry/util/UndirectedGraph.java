/*
 * Holds an undirected weighted graph as a map from each value to its Vertex plus one list of all
 * edges. Each Edge object is shared: it sits in the graph's list and in the edge list of both its
 * end vertexes, so it can be reached from either end. Vertexes are found by value, and adding an
 * edge by values first creates any vertex that is missing. Edges compare by weight alone, so lists
 * of them can be sorted or searched for the lightest.
 */
package uk.ac.ed.computational_geometry.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is a simple structure for building and describing
 * an undirected topology graph.
 * 
 * Simple class for holding Graph data structure.
 * 
 * Vertex -> Edge List
 * Edge -> tail Vertex, head Vertex
 */
public class UndirectedGraph<Value>
{
  public static class Vertex<Value>
  {
    protected Value value;
    protected List<Edge<Value>> edges;
    protected Vertex(Value value) {
      this.edges = new ArrayList<Edge<Value>>();
      this.value = value;
    }
    public List<Edge<Value>> getEdges() {
      return edges;
    }
    public Value getValue() {
      return value;
    }
    protected void addEdge(Edge edge) {
      this.getEdges().add(edge);
    }
  }
  public static class Edge<Value> implements Comparable<Edge>
  {
    protected Vertex<Value> vertex1;
    protected Vertex<Value> vertex2;
    protected double weight;
    protected Edge(Vertex<Value> vertex1,Vertex<Value> vertex2,double weight) {
      this.vertex1 = vertex1;
      this.vertex2 = vertex2;
      this.weight = weight;
    }
    public Vertex<Value> getVertex1() {
      return vertex1;
    }
    public Vertex<Value> getVertex2() {
      return vertex2;
    }
    public double getWeight() {
      return weight;
    }
    /**
     * Compares by identity: for an edge U-V, passing U returns V, while passing anything that is
     * not vertex1, even a vertex off this edge, returns vertex1.
     */
    public Vertex otherVertex(Vertex vertex) {
      if (vertex == vertex1) {
        return vertex2;
      } else {
        return vertex1;
      }
    }
    /**
     * Orders by weight only, so 1.0 against 2.2 gives -1 and two edges of equal weight give 0 even
     * when their vertexes differ.
     */
    public int compareTo(Edge edge) {
      if (this.weight < edge.weight) {
        return -1;
      } else
      if (this.weight > edge.weight) {
        return 1;
      } else {
        return 0;
      }
    }
  }
  
  protected Map<Value,Vertex> vertexes;
  protected List<Edge<Value>> edges;
  
  public UndirectedGraph() {
    vertexes = new HashMap<Value,Vertex>();
    edges = new ArrayList<Edge<Value>>();
  }
  
  /**
   * Adds a new Vertex to the Graph.
   */
  public Vertex<Value> addVertex(Value value) {
    Vertex new_vertex = new Vertex(value);
    // The message is the only effect; put below still replaces the stored Vertex for this value
    // with the new one, which has no edges.
    if (vertexes.containsKey(value)) {
      System.out.println("contains value "+value);
    }
    vertexes.put(value,new_vertex);
    return new_vertex;
  }
  
  /**
   * Returns the Vertex assigned for this value.
   */
  public Vertex<Value> getVertex(Value value) {
    Vertex<Value> vertex = vertexes.get(value);
    return vertex;
  }
  
  /**
   * Adds a new Edge.
   */
  public Edge<Value> addEdge(Vertex<Value> vertex1,Vertex<Value> vertex2,double weight) {
    Edge new_egde = new Edge(vertex1,vertex2,weight);
    // A self-loop, where vertex1 is vertex2, is added to that vertex's edge list twice.
    vertex1.addEdge(new_egde);
    vertex2.addEdge(new_egde);
    edges.add(new_egde);
    return new_egde;
  }
  
  /**
   * Adds a new Edge by the values of its vertexes, adding any missing Vertex.
   */
  public Edge<Value> addEdge(Value value1,Value value2,double weight) {
    Vertex vertex1 = vertexes.get(value1);
    Vertex vertex2 = vertexes.get(value2);
    if (vertex1 == null) {
      vertex1 = addVertex(value1);
    }
    if (vertex2 == null) {
      vertex2 = addVertex(value2);
    }
    return addEdge(vertex1,vertex2,weight);
  }
  
  public List<Edge<Value>> getEdges() {
    return edges;
  }
  
  /**
   * Returns the map's own values view, so it changes as vertexes are added.
   */
  public Collection<Vertex> getVertexes() {
    return vertexes.values();
  }
  
  public int getNumberOfVertexes() {
    return vertexes.size();
  }
  
  public int getNumberOfEdges() {
    return edges.size();
  }
  
}
