package uk.ac.ed.paxinos3d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.ac.ed.cocomac_handler.CoCoMacQueryMaker;
import uk.ac.ed.morphml_handler.Feature;
import uk.ac.ed.morphml_handler.Morphology;

/**
 * An instance of this class produces a connectivity query for a specified 
 * area acronym and obtains afferent or efferent connections and their 
 * densities from CoCoMac.
 */
public class Query
{
	private boolean afferent;
	private String acronym;
	
	private Query ()
	{
		
	}
	
	protected Query (boolean afferent, String acronym)
	{
		this.afferent = afferent;
		this.acronym = acronym;
	}
	
	/**
	 * Produces an afferent- or efferent-connectivity query for a 
	 * specified area acronym and the matching densities query.
	 * <p>
	 * Method can also be used alone to find the specific area 
	 * acronyms from CoCoMac that are connected to an input area 
	 * acronym.
	 * @return Map of the connected area acronyms (with the part up to 
	 * the first "-" removed) to the densities of the connections.
	 */
	private Map<String, String> executeQuery ()
	{
		
		Map<String, String> acrs_densities = new HashMap<String, String>();
		
		List<String> acronyms = new ArrayList<String>();
		List<String> densities = new ArrayList<String>();

		if (afferent)
		{
			acronyms = CoCoMacQueryMaker.afferentConnectivityQuery(this.acronym);
			densities = CoCoMacQueryMaker.afferentDensitiesQuery(this.acronym);
		} else
		{
			acronyms = CoCoMacQueryMaker.efferentConnectivityQuery(this.acronym);
			densities = CoCoMacQueryMaker.efferentDensitiesQuery(this.acronym);
		}
		
		// Assumes both queries return lists of the same length in matching order; a shorter
		// densities list throws IndexOutOfBoundsException.
		for (int i=0; i<acronyms.size(); i++)
		{
			String acronym = acronyms.get(i);
			String density = densities.get(i);
			
			// Drops everything up to the first "-", e.g. "X-9/46d" becomes "9/46d"; a name without
			// "-" is kept whole. Duplicate truncated names keep the last density.
			String truncated_acronym = acronym.substring(acronym.indexOf("-")+1);
			
			acrs_densities.put(truncated_acronym, density);
		}
		
		return acrs_densities;
		
	}
	
	/**
	 * Produces an afferent- or efferent-connectivity query (with 
	 * densities for each connection) for a specified area acronym.
	 * <p>
	 * Method can also be used alone to find the specific area 
	 * acronyms from CoCoMac that are connected to an input area 
	 * acronym.
	 * @param integrated Whether the integrated query is used.
	 * @return Map of the connected area acronyms (with the part up to 
	 * the first "-" removed) to the densities of the connections.
	 */
	private Map<String, String> executeCheapQuery (boolean integrated)
	{
		Map<String, String> acrs_densities = new HashMap<String, String>();
		List<String> a_ds = new ArrayList<String>();
		
		if (afferent)
		{
			a_ds = CoCoMacQueryMaker.afferentQuery(this.acronym, integrated);
		} else
		{
			a_ds = CoCoMacQueryMaker.efferentQuery(this.acronym, integrated);
		}
		
		for (int i=0; i<a_ds.size(); i++)
		{
			String a_d = a_ds.get(i);
			// Each entry must be "acronym density" split at the first space; an entry without a
			// space throws StringIndexOutOfBoundsException.
			String acronym = a_d.substring(0, a_d.indexOf(" "));
			String density = a_d.substring(a_d.indexOf(" ")+1);
			
			String truncated_acronym = acronym.substring(acronym.indexOf("-")+1);
			
			acrs_densities.put(truncated_acronym, density);
		}
		
		return acrs_densities;
		
	}
	
	/**
	 * This method returns a map collection with keys of loaded PHT areas 
	 * and values the densities of the connections between CoCoMac areas. 
	 * These CoCoMac areas are equivalent to the loaded PHT areas.
	 *
	 * @param morphology The currently loaded morphology.
	 * @param integrated Whether the integrated query is used.
	 * @return A map collection with the loaded PHT areas and their density markers.
	 */
	protected Map<String, String> executePhtQuery(Morphology morphology, boolean integrated)
	{
		Map<String, String> initial_map = executeCheapQuery(integrated);
		Map<String, String> final_map = new HashMap<String, String>();
		
		// Keys of the result are loaded PHT names, not CoCoMac names.
		List<String> loaded_list = new ArrayList<String>(DataVisualisation.getLoadedFeatures(morphology));
		
		String pht_acronym = Constants.getPhtOriginalOrHashSignEliminated(this.acronym);
		
		for (int i=0; i<loaded_list.size(); i++)
		{
			String loaded_item = loaded_list.get(i);
			
			Feature f = DataVisualisation.getFeatureInstance(loaded_item, morphology);
			String coco_loaded_item = f.getProperty("acronym").getValue();
			
			// A loaded area is matched first by its full name, then by its name after the first
			// "_". Either way it is skipped when its stripped name or its CoCoMac acronym equals
			// the queried area, so that the queried area is never reported as connected to itself.
			if (initial_map.containsKey(loaded_item) 
					&& !loaded_item.substring(loaded_item.indexOf("_")+1).equals(pht_acronym.substring(pht_acronym.indexOf("_")+1)) 
					&& !coco_loaded_item.substring(coco_loaded_item.indexOf("_")+1).equals(this.acronym.substring(this.acronym.indexOf("_")+1)))
			{
				final_map.put(loaded_item, initial_map.get(loaded_item));
			} else if (initial_map.containsKey(loaded_item.substring(loaded_item.indexOf("_")+1)) 
					&& !loaded_item.substring(loaded_item.indexOf("_")+1).equals(pht_acronym.substring(pht_acronym.indexOf("_")+1)) 
					&& !coco_loaded_item.substring(coco_loaded_item.indexOf("_")+1).equals(this.acronym.substring(this.acronym.indexOf("_")+1)))
			{
				// the density is stored under the name without its prefix
				final_map.put(loaded_item, initial_map.get(loaded_item.substring(loaded_item.indexOf("_")+1)));
			}
			
		}
		
		return final_map;
	}

	/**
	 * Obtains the afferent or efferent connections (with densities for 
	 * each connection) of the specified area acronym from CoCoMac paths.
	 * @return Map of the connected area acronyms (with the part up to 
	 * the first "-" removed) to the densities of the connections.
	 */
	private Map<String, String> executeCheapQueryPath()
	{
		Map<String, String> acrs_densities = new HashMap<String, String>();
		List<String> a_ds = new ArrayList<String>();
		
		if (afferent)
		{
			// Path lookups use the PHT form of the acronym, unlike executeCheapQuery, which passes
			// it unchanged.
			a_ds = CoCoMacQueryMaker.obtainAfferentsFromPaths(Constants.getPhtOriginalOrHashSignEliminated(this.acronym));
		} else
		{
			a_ds = CoCoMacQueryMaker.obtainEfferentsFromPaths(Constants.getPhtOriginalOrHashSignEliminated(this.acronym));
		}
		
		for (int i=0; i<a_ds.size(); i++)
		{
			String a_d = a_ds.get(i);
			String acronym = a_d.substring(0, a_d.indexOf(" "));
			String density = a_d.substring(a_d.indexOf(" ")+1);
			
			String truncated_acronym = acronym.substring(acronym.indexOf("-")+1);
			
			acrs_densities.put(truncated_acronym, density);
		}
		
		return acrs_densities;
		
	}

	/**
	 * This method returns a map collection with keys of loaded PHT areas 
	 * and values the densities of the connections between CoCoMac areas. 
	 * These CoCoMac areas are equivalent to the loaded PHT areas.
	 *
	 * @param morphology The currently loaded morphology.
	 * @return A map collection with the loaded PHT areas and their density markers.
	 */
	protected Map<String, String> executePhtQueryPath(Morphology morphology)
	{
		Map<String, String> initial_map = executeCheapQueryPath();
		Map<String, String> final_map = new HashMap<String, String>();
		
		List<String> loaded_list = new ArrayList<String>(DataVisualisation.getLoadedFeatures(morphology));
		
		String pht_acronym = Constants.getPhtOriginalOrHashSignEliminated(this.acronym);
		
		for (int i=0; i<loaded_list.size(); i++)
		{
			String loaded_item = loaded_list.get(i);
			
			Feature f = DataVisualisation.getFeatureInstance(loaded_item, morphology);
			String coco_loaded_item = f.getProperty("acronym").getValue();
			
			// Uses the same matching and self-exclusion rules as executePhtQuery.
			if (initial_map.containsKey(loaded_item) 
					&& !loaded_item.substring(loaded_item.indexOf("_")+1).equals(pht_acronym.substring(pht_acronym.indexOf("_")+1)) 
					&& !coco_loaded_item.substring(coco_loaded_item.indexOf("_")+1).equals(this.acronym.substring(this.acronym.indexOf("_")+1)))
			{
				final_map.put(loaded_item, initial_map.get(loaded_item));
			} else if (initial_map.containsKey(loaded_item.substring(loaded_item.indexOf("_")+1)) 
					&& !loaded_item.substring(loaded_item.indexOf("_")+1).equals(pht_acronym.substring(pht_acronym.indexOf("_")+1)) 
					&& !coco_loaded_item.substring(coco_loaded_item.indexOf("_")+1).equals(this.acronym.substring(this.acronym.indexOf("_")+1)))
			{
				// the density is stored under the name without its prefix
				final_map.put(loaded_item, initial_map.get(loaded_item.substring(loaded_item.indexOf("_")+1)));
			}
			
		}
		
		return final_map;
	}

	
	public static void main(String[] args)
	{
		Query q = new Query(false, "9/46d");
		Map<String, String> map = q.executeQuery();
		
		System.out.println(map);
		System.out.println("keys: "+map.keySet());
		System.out.println("values: "+map.values());
		System.out.println(map.size());
	}
	
}
