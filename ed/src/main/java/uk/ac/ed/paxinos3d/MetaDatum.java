package uk.ac.ed.paxinos3d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import uk.ac.ed.morphml_handler.Feature;
import uk.ac.ed.morphml_handler.Morphology;
import uk.ac.ed.paxinos3d.algorithms.Arc;
import uk.ac.ed.paxinos3d.algorithms.DijkstraShortestPath;
import uk.ac.ed.paxinos3d.algorithms.Node;

/**
 * Every instance of this class stores information about a tracing data 
 * connection, i.e. the two included cortical areas and a grading of 
 * the density of the connection.
 * <p>
 * For example the string<br>
 * <code>"V1_V2-falseX"</code><br>
 * will produce areas "V1" and "V2" with density "X".
 */
public class MetaDatum
{

	private String areaA, areaB, density;
	private Feature featureA;
	private Feature featureB;
	
	/**
	 * Constructs a new connection on the information of the data connection.
	 * <p>
	 * This constructor creates two cortical areas and a gradation of the 
	 * density of the connection. If the afferent flag is true, the two 
	 * areas are swapped.
	 * <p>
	 * For example the string<br>
	 * <code>"V1_V2-falseX"</code><br>
	 * will produce areas "V1" and "V2" with density "X".
	 * 
	 * @param data_con String "area1_area2-afferentDensity", the density 
	 * being the last character.
	 */
	public MetaDatum (String data_con)
	{
		// The first area runs up to the last "_", so a prefixed name such as "a_V1_V2-falseX"
		// keeps "a_V1" whole here; the prefix is stripped below.
		String area1 = data_con.substring(0, data_con.lastIndexOf("_"));
		// The second area ends at the first "-", so an area name containing "-" would be cut
		// short.
		String area2 = data_con.substring(data_con.lastIndexOf("_")+1, data_con.indexOf("-"));
		// Everything between "-" and the final character is the flag; Boolean.valueOf gives false
		// for anything but "true" in any case, so a malformed flag reads as efferent.
		boolean afferent = Boolean.valueOf(data_con.substring(data_con.indexOf("-")+1, data_con.length()-1));
		
		// For an afferent record the stored direction is reversed so that areaA is always the
		// source and areaB the target.
		if (afferent)
		{
			// Only the part after the first "_" is kept; a name without "_" is kept whole because
			// indexOf returns -1.
			this.areaA = Constants.getPhtOriginalOrHashSignEliminated(area2.substring(area2.indexOf("_")+1));
			this.areaB = Constants.getPhtOriginalOrHashSignEliminated(area1.substring(area1.indexOf("_")+1));
		} else
		{
			this.areaA = Constants.getPhtOriginalOrHashSignEliminated(area1.substring(area1.indexOf("_")+1));
			this.areaB = Constants.getPhtOriginalOrHashSignEliminated(area2.substring(area2.indexOf("_")+1));
		}

		// The density is always exactly one character, e.g. "X" from "V1_V2-falseX"; a multi-digit
		// grade would be split between flag and density.
		this.density = data_con.substring(data_con.length()-1,data_con.length());
	}
	
	/**
	 * Constructs a new connection based on an area instance and a second area 
	 * instance, the type of connection and the density.
	 * 
	 * @param featureA Area feature instance A.
	 * @param featureB Area feature instance B.
	 * @param afferent Afferent or efferent connection.
	 * @param density Density value of connection.
	 */
	public MetaDatum (Feature featureA, Feature featureB, boolean afferent, String density)
	{
		// Unlike the string constructor, names come unmodified from the "acronym" property, with
		// no prefix stripping.
		String name1 = featureA.getProperty("acronym").getValue();
		String name2 = featureB.getProperty("acronym").getValue();
		if (afferent)
		{
			this.areaA = name2;
			this.areaB = name1;
		} else
		{
			this.areaA = name1;
			this.areaB = name2;
		}
		this.density = density;
		this.featureA = featureA;
		this.featureB = featureB;
	}
	
    /**
     * Retrieves the name of area A.
     * 
     * @return Area A.
     */
    protected String getAreaA ()
    {
    	return this.areaA;
    }

    /**
     * Retrieves the name of area B.
     * 
     * @return Area B.
     */
    protected String getAreaB ()
    {
    	return this.areaB;
    }
    
    /**
     * Returns the density level.
     * 
     * @return Density level.
     */
    protected String getDensity ()
    {
    	return this.density;
    }
    
    /**
     * Returns the density marker as an integer or, instead of the marker X, 
     * returns a 2.
     * 
     * @return Density level or a 2 for the marker X.
     */
    protected int getDensityValue()
    {
    	// Any other marker must be a digit string or Integer.valueOf throws NumberFormatException.
    	if (density.equals("X"))
    	{
    		return 2;
    	} else
    	{
    		return Integer.valueOf(density);
    	}
    }
    
    /**
     * Calculates and returns the distance between the centres of mass of 
     * areas A and B.
     * 
     * @return Distance between Areas A and B.
     */
    protected double getDistance(Morphology morphology)
    {
    	// Only valid for instances built from Feature objects; the string constructor leaves
    	// featureA and featureB null. The morphology argument is not used.
    	Model mod = new Model();
    	double a_x = mod.getCentreOfMass(this.featureA).x;
    	double a_y = mod.getCentreOfMass(this.featureA).y;
    	double a_z = mod.getCentreOfMass(this.featureA).z;
    	double b_x = mod.getCentreOfMass(this.featureB).x;
    	double b_y = mod.getCentreOfMass(this.featureB).y;
    	double b_z = mod.getCentreOfMass(this.featureB).z;
    	
    	double distance = Math.sqrt((a_x-b_x)*(a_x-b_x) + (a_y-b_y)*(a_y-b_y)
    			+ (a_z-b_z)*(a_z-b_z));
    	return distance;
    }
    
    /**
     * Calculates the weight value between two areas. At the moment it 
     * returns a constant 1.
     * 
     * @return Double 1 (constant).
     */
    protected Double getWeight()
    {
    	return Double.valueOf(1);
    }
    
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString ()
	{
		return "Area A: "+areaA+"; Area B: "+areaB+"; density: "+density; 
	}
	
	/**
	 * Builds a directed graph from fixed sample records and prints shortest paths from quer_node.
	 */
	private static void test(String quer_node)
	{
		List<String> query_list = new ArrayList<String>();
		query_list.add("V1");
		query_list.add("V2");
		query_list.add("V4");

		List<MetaDatum> new_metadata = new ArrayList<MetaDatum>();
	    MetaDatum md1 = new MetaDatum("V1_V2-false"+"X");
	    MetaDatum md2 = new MetaDatum("V2_V1-false"+"3");
	    MetaDatum md3 = new MetaDatum("V4_V3-false"+"2");
	    MetaDatum md4 = new MetaDatum("V3_V1-false"+"1");
	    MetaDatum md5 = new MetaDatum("V1_V3-false"+"4");
	    MetaDatum md6 = new MetaDatum("V2_V4-false"+"3");

	    new_metadata.add(md1);
	    new_metadata.add(md2);
	    new_metadata.add(md3);
	    new_metadata.add(md4);
	    new_metadata.add(md5);
	    new_metadata.add(md6);
	    
    	Map<String, Node> str_node_map = new HashMap<String, Node>();
		
		Set<String> all_sources = new HashSet<String>();
		List<String> all_sources_list = new ArrayList<String>();
		
		for (int i=0; i<new_metadata.size(); i++)
		{
			MetaDatum md = new_metadata.get(i);
			
			String source = md.getAreaA();
			all_sources.add(source);
			
			String target = md.getAreaB();
			// Putting a fresh Node for a name seen before replaces the earlier one, so each name
			// ends with exactly one Node in the map.
			str_node_map.put(source, new Node(source));
			str_node_map.put(target, new Node(target));
		}
		all_sources_list.addAll(all_sources);

	    Map<String, Map<String, Double>> map = new HashMap<String, Map<String, Double>>();
	    for (int i=0; i<all_sources_list.size(); i++)
	    {
	    	Map<String, Double> targets = new HashMap<String, Double>();

	    	String item = all_sources_list.get(i);
	    	for (int j=0; j<new_metadata.size(); j++)
		    {
		    	MetaDatum md = new_metadata.get(j);
		    	if (md.getAreaA().equals(item))
		    	{
			    	// The edge cost is 3 divided by the density value, so denser connections are
			    	// cheaper: "X" gives 3/2 = 1.5, "3" gives 1.0 and "1" gives 3.0. A density of
			    	// "0" would give an infinite cost. A later record with the same pair
			    	// overwrites an earlier one.
			    	targets.put(md.getAreaB(), 3/(double)(md.getDensityValue()));
		    	}
		    	map.put(item, targets);
		    }
	    }
	    
	    List<String> new_sources = new ArrayList<String>(map.keySet());
	    
	    List<Node> all_nodes_list = new ArrayList<Node>(str_node_map.values());
	    Node[] all_nodes = new Node[all_nodes_list.size()];
	    for (int i=0; i<all_nodes_list.size(); i++)
	    {
	    	all_nodes[i] = all_nodes_list.get(i);	    	
	    }
	    
	    for (int i=0; i<new_sources.size(); i++)
	    {
	    	String source = new_sources.get(i);
	    	Node source_node = str_node_map.get(source);
	    	
    		Map<String, Double> targets = map.get(source);
    		List<String> targets_list = new ArrayList<String>(targets.keySet());
    		
    		Arc[] adjacencies = new Arc[targets_list.size()];    		
    		
	    	for (int j=0; j<targets_list.size(); j++)
	    	{
	    		String target = targets_list.get(j);

		    	Node target_node = str_node_map.get(target);
		    	Double density = targets.get(target); 
		    	
	    		adjacencies[j] = new Arc(target_node, density);
	    	}
	    	// Nodes that are only ever targets keep whatever targets Node starts with, because no
	    	// arcs are assigned to them.
	    	source_node.targets = adjacencies;
	    }

	    DijkstraShortestPath dsp1 = new DijkstraShortestPath(str_node_map.get(quer_node), all_nodes);
   	    System.out.println("\n"+quer_node+": "+dsp1.getOutputMap());
	}

	public static void main(String[] args) 
	{	
		List<String> list = new ArrayList<String>();
		list.add("V1");
		list.add("V2");
		list.add("V3");
		list.add("V4");
		
		for (int i=0; i<list.size(); i++)
		{
			test(list.get(i));			
		}  
	}
}
