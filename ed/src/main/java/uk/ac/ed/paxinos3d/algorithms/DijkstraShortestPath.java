/*
 * Finds the cheapest routes in a directed, weighted graph of Node objects, from one source to a
 * set of targets. The constructor clears the targets' stored distance and predecessor, then runs
 * Dijkstra's search, which writes distances and previous links onto the nodes. It then walks each
 * target's previous links to build its path, and keeps each path with its total weight for
 * getOutputMap.
 */
package uk.ac.ed.paxinos3d.algorithms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class DijkstraShortestPath {
	
	/**
	 * Maps the node sequence of each reached target, source first, to that path's total weight.
	 */
	private Map<List<Node>,Double> output_map;
	
  public DijkstraShortestPath(Node source, Node[] targets) {
  	// Distances and previous links are stored on the nodes themselves, so a run over the same
  	// nodes clears the targets' values first.
  	for (Node n : targets) {
  		n.min_distance = Double.POSITIVE_INFINITY;
  		n.previous = null;
  	}
  	computeShortestPaths(source);
  	output_map = new HashMap<List<Node>, Double>();
  	
  	for (Node n : targets) {
  		List<Node> path = shortestPathTo(n);
  		// A path of one node means the target is the source itself or was never reached, because
  		// its previous link stayed null; neither case is stored.
  		if (path.size() > 1)
  			output_map.put(path, n.min_distance);
  	}
  }
   	
    /**
     * Implementation of Dijkstra's algorithm.
     * Compute the shortest distance of the graph to all nodes from the source
     */
    private static void computeShortestPaths(Node source)
    {
        source.min_distance = 0.;
        // TreeSet orders by compareTo: by distance, then by name.
        SortedSet<Node> node_queue = new TreeSet<Node>();
        node_queue.add(source);

        while (!node_queue.isEmpty()) {
        	Node start = node_queue.first();
            node_queue.remove(start);
            
            if (start.targets != null)
	            for (Arc a : start.targets)
	            {
	                Node n = a.target;
	                double weight = a.weight;
	                double dist_via_start = start.min_distance + weight;
	                // The strict comparison keeps the first predecessor found when two routes cost
	                // the same.
	                if (dist_via_start < n.min_distance) {
	                    // The node must leave the set before its distance changes, because the
	                    // TreeSet finds it through compareTo, which reads min_distance.
	                    node_queue.remove(n);
	                    n.min_distance = dist_via_start;
	                    n.previous = start;
	                    node_queue.add(n);
	                }
	            }
        }
    }
	
    /**
     * Return the shortest path to the destination
     */
    private static List<Node> shortestPathTo(Node target)
    {
        List<Node> path = new ArrayList<Node>();
        for (Node node = target; node != null; node = node.previous)
            path.add(node);

        // The links run from target back to source, so reversing the list puts the source first.
        Collections.reverse(path);
        return path;
    }
    
    public Map<List<Node>,Double> getOutputMap() {
    	return output_map;
    }    

 public static void main(String[] args)
    {
        Node n0 = new Node("V1"); 
        Node n1 = new Node("V2d");
        Node n2 = new Node("V2v");
        Node n3 = new Node("V3");
        Node n4 = new Node("V4");
        Node n5 = new Node("MT");
        Node n6 = new Node("FEF");

        n0.targets = new Arc[]{new Arc(n1,79.83), new Arc(n5,81.15) };
        n1.targets = new Arc[]{new Arc(n0,79.75), new Arc(n2,39.42), new Arc(n3,103.00)};
        n2.targets = new Arc[]{new Arc(n1,38.65)};
        n3.targets = new Arc[]{new Arc(n1,102.53), new Arc(n5,61.44), new Arc(n6,96.79) };
        n4.targets = new Arc[]{new Arc(n5,133.04)};
        n5.targets = new Arc[]{new Arc(n0,81.77), new Arc(n3,62.05), new Arc(n4,134.47), new Arc(n6,91.63)};

        Node[] nodes = new Node[] { n0, n1, n2, n3, n4, n5, n6 };
        
       // These results are discarded.
       for (int i = 1; i < 3; i++) {
      	  DijkstraShortestPath dsp = new DijkstraShortestPath(nodes[i], nodes);
      	  Map<List<Node>,Double> map = dsp.getOutputMap();
        }
       
       // From V1, V3 costs 81.15 + 62.05 = 143.20 through MT, which beats 79.83 + 103.00 = 182.83
       // through V2d.
       DijkstraShortestPath dsp = new DijkstraShortestPath(n0, nodes);
       Map<List<Node>,Double> map = dsp.getOutputMap();
       
       List<List<Node>> list = new ArrayList<List<Node>>(map.keySet());
         
       for (int i = 0; i < list.size(); i++) {
       	List<Node> path = list.get(i);
       	// List.toString separates elements with ", ", which is swapped for "->" to print each
       	// route.
       	System.out.println(path.toString().replace(", ", "->"));
       }
  }

}
