/*
 * Holds the state of a 3D brain atlas browser: the structure file, the SVG section files, the
 * loaded morphology, the current selection and display flags. loadAtlas reads the structure file
 * with PaxinosHandler, then streams each SVG section into one new Morphology at a depth taken from
 * its file name, validates it and centres it on the origin; reloadAtlas then builds one manifold
 * per feature. setPaxinoStructureFile and setAtlasFiles (or setAtlasDirectory) must run before
 * loadAtlas, which reads both fields. A single TaskStatus records progress, and each of its
 * changes, like the file, morphology and selection setters, calls every ModelListener
 * synchronously on the caller's thread. Queries on a selected Feature either open CoCoMac URLs or
 * build connectivity geometry, with redundancy_check and meta_data keeping repeats out.
 */
package uk.ac.ed.paxinos3d;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.media.j3d.BranchGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.virtualratbrain.namespace.Point;
import org.virtualratbrain.namespace.Polygon;

import uk.ac.ed.cocomac_handler.CoCoMacHandler;
import uk.ac.ed.morphml_handler.Feature;
import uk.ac.ed.morphml_handler.MarchingCubesAdaptor;
import uk.ac.ed.morphml_handler.MorphMLHandler;
import uk.ac.ed.morphml_handler.MorphMLUtil;
import uk.ac.ed.morphml_handler.Morphology;
import uk.ac.ed.paxinos_handler.PaxinosHandler;
import uk.ac.ed.svg_handler.SVGHandler;

/**
Represents the data model of the atlas browser: atlas files, loaded morphology,
selection, task status and model listeners.
@see org.virtualratbrain.namespace.Polygon
**/

public class Model {

    /**
     * Simple tasks are started with one step, while Compound tasks carry a step count that
     * updateCompoundTask moves forward.
     */
    public enum TaskType {Simple,Compound};
    public enum TaskProgress {Start, Middle, End};


    /**
     * A non-static inner class, so each mutator reaches the owning Model's fireStatusChanged and
     * every transition is pushed to the listeners at once. The constructor creates one instance
     * that is reused for every task, and starting a new task overwrites the running one rather
     * than nesting it.
     */
    public class TaskStatus
    {
        protected String name;
        protected String description;
        protected TaskType task_type;
        protected TaskProgress task_progress;
        protected int number_of_steps;
        protected int current_step;


        /**
         * current_step stays 0 here and endTask never raises it, so getPercentageCompleted reads 0
         * for a simple task even after it reaches End.
         */
        public void startSimpleTask(String name, String description)
        {
	
	    task_type = TaskType.Simple;
            task_progress = TaskProgress.Start;

            this.name = name;
            this.description = description;

            number_of_steps = 1;
            current_step = 0;

            fireStatusChanged();
        }

        /**
         * A count of 0 makes getPercentageCompleted compute float 0/0 and return NaN.
         * buildManifolds passes 0 when the morphology has no features.
         */
        public void startCompoundTask(String name, String description, int number_of_steps)
        {
	    task_type = TaskType.Compound;
            task_progress = TaskProgress.Start;

            this.name = name;
            this.description = description;

            this.number_of_steps = number_of_steps;
            current_step = 0;

            fireStatusChanged();
        }

        /**
         * Neither the range of current_step nor a prior start call is checked. Name, type and step
         * count keep their values from the start call.
         */
        public void updateCompoundTask(String description, int current_step)
        {
            task_progress = TaskProgress.Middle;

            this.description = description;

            this.current_step = current_step;

            fireStatusChanged();
        }

        /**
         * current_step and number_of_steps are left as they were, so listeners have to check for
         * TaskProgress.End to know that a task has finished.
         */
        public void endTask(String description)
        {
            task_progress = TaskProgress.End;

            this.description = description;

            fireStatusChanged();

	}


	public String getName()
	{
	    return name;
	}

	public String getDescription()
	{
	    return description;
	}
	
	public TaskType getTaskType()
	{
	    return task_type;
	}

	public TaskProgress getTaskProgress()
	{
	    return task_progress;
	}

	public int getNumberOfSteps()
	{
	    return number_of_steps;
	}


	public int getCurrentStep()
	{
	    return current_step;
	}

	/**
	 * Returns a fraction, not a percentage: step 3 of 12 gives 0.25. The counts are read through
	 * the Model's task_status field, which is the instance the constructor created.
	 */
	public float getPercentageCompleted()
	{
	    return (float)task_status.getCurrentStep()/(float)task_status.getNumberOfSteps();
	}
    }

    /**
     * One event class serves every callback. Each constructor fills only its own group of fields,
     * so the getters of the other groups return null: for example, getFiles on a selection event
     * gives null.
     */
    public static class ModelEvent extends EventObject {

        private File[] old_files;
        protected File[] files;

        private Morphology old_morphology;
        protected Morphology morphology;

        /**
         * These carry selection changes and also the old and new structure file, which
         * firePaxinoStructureFileChanged passes through the Object constructor.
         */
        protected Object deselected;
        protected Object selected;

        protected TaskStatus task_status;

        public ModelEvent(Object source, TaskStatus task_status)
        {
            super(source);
            this.task_status = task_status;
        }

        public ModelEvent(Object source, File[] old_files,File[] files)
        {
            super(source);
            this.old_files = old_files;
            this.files = files;
        }

        public ModelEvent(Object source, Morphology old_morphology, Morphology morphology)
        {
            super(source);
            this.old_morphology = old_morphology;
            this.morphology = morphology;
        }

        /**
         * A single File argument matches neither the File[] nor the Morphology overload, so
         * structure file events also come through this constructor, and their new file is read
         * back with getSelected.
         */
        public ModelEvent(Object source, Object deselected, Object selected)
        {
            super(source);
            this.deselected = deselected;
            this.selected = selected;
        }

        public File[] getFiles()
        {
            return files;
        }

        public Morphology getMorphology()
        {
            return morphology;
        }

        public Object getSelected()
        {
            return selected;
        }


        public File[] getOldFiles()
        {
            return old_files;
        }

        public Morphology getOldMorphology()
        {
            return old_morphology;
        }

        public TaskStatus getTaskStatus()
        {
            return task_status;
        }

    }

    /**
     * Callbacks run on the thread that changed the model, while the setter or task call is still
     * in progress, so a slow listener delays that caller.
     */
    public interface ModelListener {
        public abstract void statusChanged(ModelEvent event);
        public abstract void paxinoStructureFileChanged(ModelEvent event);
        public abstract void atlasFilesChanged(ModelEvent event);
        public abstract void morphologyChanged(ModelEvent event);
        public abstract void selectedChanged(ModelEvent event);
    }

   /**
    * Empty implementations, so a listener can extend this class and override only the callbacks it
    * needs.
    */
   public static class ModelAdapter implements ModelListener {
	public void  statusChanged(ModelEvent event) {}

        public void paxinoStructureFileChanged(ModelEvent event) {};

        public void atlasFilesChanged(ModelEvent event) {};

        public void morphologyChanged(ModelEvent event) {};

        public void selectedChanged(ModelEvent event) {};
    }


    /**
     * The structure file, atlas files and origin_center stay null until they are set or an atlas
     * is loaded.
     */
    public Model()
    {
	morphology = null;
	selected = null;
	task_status = new Model.TaskStatus();
	centre_of_masses = new HashMap<Feature, Point3d>();
	model_listeners = new ArrayList<ModelListener>();

	redundancy_check = new ArrayList<String>();	
	number_of_queries = 0;
	query_features = new HashSet<Feature>();
	meta_data = new ArrayList<MetaDatum>();

    }

    // Paxino structure file
    public File getPaxinoStructureFile() {
        return paxino_structure_file;
    }

    /**
     * A null file throws NullPointerException at getAbsolutePath before any state changes.
     * Listeners receive the Start status twice (once from startSimpleTask and once from the
     * explicit call), then the file event, then End. The file is only opened later, by loadAtlas.
     */
    public void setPaxinoStructureFile(File file) {

        // fire paxino structure file changing event
        task_status.startSimpleTask("Seting Paxinos Structure file", "Seting Paxinos Structure file to " + file.getAbsolutePath());
        fireStatusChanged();


        File old_file = paxino_structure_file;
        paxino_structure_file = file;
        firePaxinoStructureFileChanged(old_file, file);

        // notify all registered model listeners
        task_status.endTask("Set Paxinos Structure file to " + file.getAbsolutePath());
    

	}

    // Atlas files
    public File[] getAtlasFiles() {
        return atlas_files;
    }

    /**
     * Appends a data folder to the JVM's working directory: a working directory of /work gives
     * /work/data on a platform whose separator is a slash.
     */
    protected String getCurrentDirectory()
    {
	String path = System.getProperty("user.dir");
	// The platform's path separator
	String separator = File.separator;
	return path + separator + "data";
    } 



    /**
     * The array is stored as given, without copying or filtering. Entries that are not SVG files
     * are skipped later through SVGHandler.isSVGFile.
     */
    public void setAtlasFiles(File[] atlas_files) {

        // fire atlas changing event
        task_status.startSimpleTask("Changing Atlas Files", "Changing Atlas Files");


        File[] old_files = this.atlas_files;
        this.atlas_files = atlas_files;
        fireAtlasFilesChanged(old_files, atlas_files);

        // notify all registered model listeners
        task_status.endTask("Changed Atlas Files");

	}

    public void setAtlasDirectory(File atlas_directory) {
        // File.listFiles returns null when the path is not a readable directory, and that null is
        // stored; getIndices and loadAtlas then fail on atlas_files.length. The order of the
        // listed files is not guaranteed.
        setAtlasFiles(atlas_directory.listFiles());
    }

    // Reorientate atlas
    public boolean getReorientateAtlasOnSelect() {
        return reorientate_atlas_on_select;
    }

    public void setReorientateAtlasOnSelect(boolean reorientate_atlas_on_select) {
        this.reorientate_atlas_on_select = reorientate_atlas_on_select;
    }

    public boolean getTransparent(){
	return transparent;
    }

    public void setTransparent(boolean transparent){
	this.transparent = transparent;
    }

    /**
     * Indices come back in atlas_files order, not sorted. A null atlas_files throws
     * NullPointerException.
     */
    public List<Integer> getIndices()
    {
	List<Integer> indices = new ArrayList<Integer>();

	for(int i = 0; i < atlas_files.length; i++)
	{
	    
	    File svg_file = atlas_files[i];

	    if(SVGHandler.isSVGFile(svg_file))
	    {
	   	
		// The index is the text between the first space and the first dot, so "Section 42.svg"
		// gives 42, and a name without a space starts at position 0. A name without a dot throws
		// StringIndexOutOfBoundsException, and text that is not an integer throws
		// NumberFormatException.
		String index_str = svg_file.getName().substring(svg_file.getName().indexOf(' ')+1,svg_file.getName().indexOf('.'));
		int index = Integer.valueOf(index_str).intValue();
		indices.add(Integer.valueOf(index));     
	    }
	}
	
	return indices;
    }

    public boolean getAxisShown()
    {
	return axis_shown;
    }


    public void setAxisShown(boolean axis_shown)
    {
	this.axis_shown = axis_shown;
    }

    // Morphology
    public Morphology getMorphology() {
        return morphology;
    }

    /**
     * Fires even when the same morphology is set again, unlike setSelected.
     */
    public void setMorphology(Morphology morphology) {
        Morphology old_morphology = this.morphology;
        this.morphology = morphology;
        fireMorphologyChanged(old_morphology, morphology);
    }

    // Selected
    public Object getSelected() {
        return selected;
    }

    public void setSelected(Object selected) {
        // The comparison is by reference: an equal but distinct object still fires an event, while
        // setting null over null fires nothing.
        if (this.selected != selected) {
            Object deselected = this.selected;
            this.selected = selected;
            fireSelectedChanged(deselected, selected);
        }
    }

    public TaskStatus getTaskStatus() {
        return task_status;
    }


    // Model listener
    public void addModelListener(ModelListener listener) {
        // Duplicates are allowed, so a listener added twice receives each event twice. remove
        // drops only one occurrence.
        model_listeners.add(listener);
    }

    public void removeModelListener(ModelListener listener) {
        model_listeners.remove(listener);
    }

    /**
     * Synchronized on the Model together with buildManifolds. The result is not installed through
     * setMorphology, so no morphologyChanged event fires here and the caller must install it. Only
     * FileNotFoundException is caught, and it yields null with the task left in Middle. Other
     * exceptions, such as a malformed file name, propagate.
     */
    public synchronized Morphology loadAtlas() {

        // load paxinos file

        HashMap<Morphology, Morphology> morph_map = new HashMap<Morphology, Morphology>();

        try
        {
        
        // Step 0 stands for the structure file, and the SVG at position i reports step i+1.
        // Non-SVG entries consume a position without reporting a step.
        task_status.startCompoundTask("Loading Atlas", "Loading new Atlas ... ", atlas_files.length+1);
        
        PaxinosHandler paxinos_handler = new PaxinosHandler();

        paxinos_handler.readStream(new FileInputStream(getPaxinoStructureFile()));

        MorphMLHandler morphml_handler = MorphMLHandler.getMorphMLHandler();
        SVGHandler svg_handler = new SVGHandler(morphml_handler, paxinos_handler);
        Morphology new_morphology = morphml_handler.newMorphology();
        svg_handler.setMorphology(new_morphology);
        
        // load SVG files as slices
        task_status.updateCompoundTask("Loading "+atlas_files.length+" files", 0);

        svg_handler.getParents();

	// BUILDING slice-feature hashmap
	s_f_mappings = new ArrayList<Map<Integer,List<String>>>();

	for (int i = 0; i < atlas_files.length; i++) 
	{
	    File svg_file = atlas_files[i];

	    if(SVGHandler.isSVGFile(svg_file))
	    {
		String index_str = svg_file.getName().substring(svg_file.getName().indexOf(' ')+1,svg_file.getName().indexOf('.'));
		int index = Integer.valueOf(index_str).intValue();

		// The section index becomes the z depth with a thickness of 1.0, so consecutive sections
		// sit one unit apart before centring.
		double depth = (double) index;
		svg_handler.setDepth(depth);
		svg_handler.setThickness(1.0);
		
                
                task_status.updateCompoundTask("Loading "+svg_file.getName(), i+1);
		if(SVGHandler.isSVGFile(svg_file))
         	{
        
		    // Every file is read into the same new_morphology, so features accumulate across
		    // sections.
		    svg_handler.readStream(new FileInputStream(svg_file));
		    System.gc();
       	
		    // Each file gets a fresh map with a single key, its index, mapped to the acronyms of
		    // all features present after reading it. So if file 1 yields A and B and file 2 adds
		    // C, the maps are {1=[A, B]} and {2=[A, B, C]}. Acronyms starting with an underscore
		    // are left out.
		    slice_feature_map = new HashMap<Integer,List<String>>();
		    List<String> slice_list = new ArrayList<String>();

		    List features = new_morphology.getFeatures().getFeature();
                    for (int j = 0; j < features.size(); j++) 
		    {
                        Feature f = (Feature)features.get(j);
                        
			String acronym = f.getProperty("original_pht00_acronym").getValue();

			if(!acronym.startsWith("_"))
			{
			    slice_list.add(acronym);
			    slice_feature_map.put(index, slice_list);
			
			}
		    }

		    s_f_mappings.add(slice_feature_map);
		}
	    }
           
        }
     
        // check the morphology
        new_morphology.validate();

        // center the morphology
        // Keeps a reference to the morphology object before it is centred on the origin.
        uncentered_morphology = new_morphology;


        // The offset returned by centering is kept so that centred coordinates can be mapped back
        // to section numbers, as estimateVolume does. Every load overwrites it.
        origin_center = new_morphology.centreOnOrigin();

        task_status.endTask("Loaded new Atlas");

	morph_map.put(new_morphology, new_morphology);

	// check out the morphology content
	List features = new_morphology.getFeatures().getFeature();

                    for (int i = 0; i < features.size(); i++) 
		    {
                        Feature feature = (Feature)features.get(i);

			String f_acronym = feature.getProperty("acronym").getValue();

			if(!f_acronym.startsWith("_"))
			{
			}

		    }
	
        return new_morphology;
        
        }
        catch (FileNotFoundException exp)
        {
	    System.out.println("Exception: "+exp);
	    exp.printStackTrace();
        }
        
        return null;

    }

	/**
	 * Set only by loadAtlas, not by defaultLoad, so it is null until loadAtlas succeeds.
	 */
	protected Morphology getUncenteredMorphology()
	{
			
		return uncentered_morphology;
		
	}

	// Test method used to extract non-repetitive feature list from the slice_feature_map

	protected List<Map<Integer,List<String>>> nonRepeatableSliceMapList()
	{
		
		List<Map<Integer,List<String>>> nr_map_list = new ArrayList<Map<Integer,List<String>>>();
		for(int i = 1; i < s_f_mappings.size() + 1; i++)
		{
				Map<Integer, List<String>> full_map = s_f_mappings.get(i-1);
				Map<Integer, List<String>> full_previous_map = new HashMap<Integer, List<String>>();
				
				if(i > 1){  full_previous_map = s_f_mappings.get(i-2);}
				else{full_previous_map = full_map;}
				
				
				List<String> current_list = full_map.get(i);
				List<String> previous_list = full_previous_map.get(i-1);
				
				List<String> current_buffer = new ArrayList<String>();	
				
				if(i!=1){current_buffer = current_list.subList(previous_list.size(), current_list.size());}
				else{current_buffer = current_list;}
				
				for(int j=0; j < current_buffer.size(); j++)
				{
							System.out.println(current_buffer.get(j));
				}
		}
		return nr_map_list;
} 
 
	/**
	 * Runs the same read, validate and centre steps on the given files instead of the model's
	 * fields, and does not touch s_f_mappings or uncentered_morphology. Progress declares two
	 * steps while file i reports step i+1.
	 */
	public Morphology defaultLoad(File xls_file, File[] svg_files) {


        // load paxinos file

        HashMap<Morphology, Morphology> morph_map = new HashMap<Morphology, Morphology>();

        try
        {
        
        task_status.startCompoundTask("Loading Atlas", "Loading new Atlas ... ", 2);
        
        PaxinosHandler paxinos_handler = new PaxinosHandler();

        paxinos_handler.readStream(new FileInputStream(xls_file));
        MorphMLHandler morphml_handler = MorphMLHandler.getMorphMLHandler();
        SVGHandler svg_handler = new SVGHandler(morphml_handler, paxinos_handler);
        Morphology new_morphology = morphml_handler.newMorphology();
        svg_handler.setMorphology(new_morphology);
        
        // load SVG files as slices
        task_status.updateCompoundTask("Loading 2 files", 0);
 	svg_handler.getParents();

	for (int i = 0; i < svg_files.length; i++) 
	{
	            File svg_file = svg_files[i];

	            if(SVGHandler.isSVGFile(svg_file))
	            {
		    // Same name parsing as loadAtlas: the text between the first space and the first dot
		    // becomes the depth.
		    String index_str = svg_file.getName().substring(svg_file.getName().indexOf(' ')+1,svg_file.getName().indexOf('.'));
		    int index = Integer.valueOf(index_str).intValue();

		    double depth = (double) index;
		    svg_handler.setDepth(depth);
		    svg_handler.setThickness(1.0);
                
                    task_status.updateCompoundTask("Loading "+svg_file.getName(), i+1);
              		    if(SVGHandler.isSVGFile(svg_file))
         	            {
        
                            svg_handler.readStream(new FileInputStream(svg_file));
                            System.gc();
       		   
                   }

    }
           
        }
     
        // check the morphology
        new_morphology.validate();

            // center the morphology
            // Overwrites the model's origin_center, which estimateVolume uses afterwards.
            origin_center = new_morphology.centreOnOrigin();

            task_status.endTask("Loaded new Atlas");

			morph_map.put(new_morphology, new_morphology);

    return new_morphology;
        
        }
        catch (FileNotFoundException exp)
        {
	    System.out.println("Exception: "+exp);
	    exp.printStackTrace();
        }
        
        return null;

    }

    /**
     * Loads, then builds the manifolds of the result of the load; a missing file gives null.
     */
    public Morphology reloadAtlas() {
        // This method itself holds no lock. loadAtlas and buildManifolds each lock the Model
        // separately, so another thread can run between them.
        Morphology morphology = loadAtlas();
        if (morphology != null)
            buildManifolds(morphology);
        return morphology;
    }

    /**
     * Builds one manifold per feature with MarchingCubesAdaptor, reporting progress one step per
     * feature.
     */
    protected synchronized void buildManifolds(Morphology morphology) {

        // bind manifold for every feature
        List features = morphology.getFeatures().getFeature();

        // Progress reports the zero-based feature position, so the last update shows step size-1
        // of size before endTask.
        task_status.startCompoundTask("Building Atlas Manifolds", "Building Atlas Manifolds...", features.size());


        for (int i = 0; i < features.size(); i++) {
            Feature feature = (Feature)features.get(i);
            
                    task_status.updateCompoundTask("Binding Manifold for " + feature.getName(), i);
                    MarchingCubesAdaptor.buildManifold(feature);

        }


        task_status.endTask("Loading atlas sections");

    }

    /**
     * Results are cached per feature, and a cached value is returned without recomputation. A
     * feature with no polygon list and no cache entry gives null.
     */
    protected Point3d getCentreOfMass(Feature feature) {
        Point3d centre_of_mass = centre_of_masses.get(feature);
        if (centre_of_mass == null && feature.getPolygon() != null) {
            centre_of_mass = new Point3d();
            int number_of_points = 0;
            Morphology morphology = feature.getMorphology();
            // Each polygon's points are added in turn, so a point shared by two polygons counts
            // twice. Points (0,0,0) and (2,4,6) average to (1,2,3).
            for (Object polygon : feature.getPolygon()) {
                for (Object point_id : ((Polygon)polygon).getPointId()) {
                    Point point = morphology.getPoint(point_id);
                    centre_of_mass.add(new Vector3d(point.getX(), point.getY(), point.getZ()));
                    number_of_points += 1;
                }
            }
            // If the polygons hold no points, 1.0/0 is infinity and zero times infinity gives NaN
            // coordinates, which are then cached.
            centre_of_mass.scale(1.0/number_of_points);
            centre_of_masses.put(feature, centre_of_mass);
            return centre_of_mass;
        } else {
            return centre_of_mass;
        }
    }

    /**
     * Needs no selection. The URL is built without arguments and handed to the shared Previewer.
     */
    public void showCoCoMacMapInfo()
    {
        task_status.startSimpleTask("Searching CoCoMac ...", "Searching CoCoMac ...");

        String url = CoCoMacHandler.buildMapInfoURL();
        Previewer.getInstance().showURL(url);

        task_status.endTask("Results of CoCoMac search will be displayed in a browser shortly");
        
    }

    public void showCoCoMacBrainSiteInfo()
    {
        // Does nothing, and sets no status, when the selection is not a Feature.
        if (selected instanceof Feature)
        {
        
            // feature acronym
            String acronym = ((Feature)selected).getProperty("original_pht00_acronym").getValue();

            // exclude parent abbreviations
                if (Constants.isParentAcronym(acronym))
                        acronym = acronym.substring(1);

            // generate url

            String name = ((Feature)selected).getProperty("name").getValue();

            // Only names accepted by Constants.isOntological are sent. Otherwise an
            // "inconsistency" task is started and never ended, so listeners keep the message at
            // Start.
            if (Constants.isOntological(name))
            {


                task_status.startSimpleTask("Searching CoCoMac for brainsite information", "Searching CoCoMac for brainsite information " + acronym);

                String url = CoCoMacHandler.buildBrainSiteInfoURL(acronym);
                Previewer.getInstance().showURL(url);

                task_status.endTask("Results of CoCoMac brainsite search will be displayed in a browser shortly");

            }
            else
            {
                task_status.startSimpleTask("inconsistency", "This query cannot be processed. Please choose a structure compatible with the CoCoMac ontology");
            }

        }
    }

    public void showCoCoMacMapping()
    {
        // Same flow as the brain site query, including the stripped parent prefix and the ontology
        // check, but builds the mapping URL.
        if (selected instanceof Feature)
        {
        
            // feature acronym
            String acronym = ((Feature)selected).getProperty("original_pht00_acronym").getValue();

            // exclude parent abbreviations
                if (Constants.isParentAcronym(acronym))
                        acronym = acronym.substring(1);

            // generate url

            String name = ((Feature)selected).getProperty("name").getValue();

            if (Constants.isOntological(name))
            {


                task_status.startSimpleTask("Searching CoCoMac for mapping information", "Searching CoCoMac for mapping information " + acronym);

                String url = CoCoMacHandler.buildMappingURL(acronym);
                Previewer.getInstance().showURL(url);

                task_status.endTask("Results of CoCoMac mapping search will be displayed in a browser shortly");

            }
            else
            {
                task_status.startSimpleTask("inconsistency", "This query cannot be processed. Please choose a structure compatible with the CoCoMac ontology");
            }

        }
    }

    public void showCoCoMacAfferentConnectivity()
    {
        // Same flow as the brain site query, but builds the afferent connectivity URL.
        if (selected instanceof Feature)
        {
        
            // feature acronym
            String acronym = ((Feature)selected).getProperty("original_pht00_acronym").getValue();

            // exclude parent abbreviations
            if (Constants.isParentAcronym(acronym))
                        acronym = acronym.substring(1);

            // generate url
            
            String name = ((Feature)selected).getProperty("name").getValue();

            if (Constants.isOntological(name))
            {


                task_status.startSimpleTask("Searching CoCoMac for afferent connectivity information", "Searching CoCoMac for afferent connectivity information " + acronym);

                String url = CoCoMacHandler.buildAfferentConnectivityURL(acronym);
                Previewer.getInstance().showURL(url);

                task_status.endTask("Results of CoCoMac afferent connectivity search will be displayed in a browser shortly");

            }
            else
            {
                task_status.startSimpleTask("inconsistency", "This query cannot be processed. Please choose a structure compatible with the CoCoMac ontology");
            }

        }
    }

    public void showCoCoMacEfferentConnectivity()
    {
        
        // Same flow as the brain site query, but builds the efferent connectivity URL.
        if (selected instanceof Feature)
        {
        
            // feature acronym
            String acronym = ((Feature)selected).getProperty("original_pht00_acronym").getValue();

            // exclude parent abbreviations
                if (Constants.isParentAcronym(acronym))
                        acronym = acronym.substring(1);

            // generate url
            
            String name = ((Feature)selected).getProperty("name").getValue();

            if (Constants.isOntological(name))
            {


                task_status.startSimpleTask("Searching CoCoMac for efferent connectivity information", "Searching CoCoMac for efferent connectivity information " + acronym);

                String url = CoCoMacHandler.buildEfferentConnectivityURL(acronym);
                Previewer.getInstance().showURL(url);

                task_status.endTask("Results of CoCoMac efferent connectivity search will be displayed in a browser shortly");

            }

            else
            {
                task_status.startSimpleTask("inconsistency", "This query cannot be processed. Please choose a structure compatible with the CoCoMac ontology");
            }

        }
        
    }

    public String displayCoordinates(Feature f, Point3d center_point)
    {

        // The cached centre is cloned so that adding center_point does not alter the value stored
        // in centre_of_masses.
        Point3d cm = (Point3d)getCentreOfMass(f).clone();

	cm.add(center_point);

	// The centre is converted from atlas units to millimetres by dividing by ATLAS_SCALE and
	// adding the axis shift.
	double x  = cm.x/Constants.ATLAS_SCALE + Constants.X_SHIFT;
	double y  = cm.y/Constants.ATLAS_SCALE + Constants.Y_SHIFT;

	NumberFormat nf = NumberFormat.getInstance();
	nf.setMaximumFractionDigits(2);
	// Swaps commas for dots so that locales using a decimal comma still print a dot.
	String x_str = nf.format(x).replace(',','.');
	String y_str = nf.format(y).replace(',','.');

	// z is truncated to an int section for the bregma lookup: 41.7 becomes 41, and negative values
	// round toward zero.
	return "       Center relative to bregma [mm]: (M/L "+x_str+"; D/V "+y_str+"; P/A "+Constants.getBregma((int)cm.z)+")";
    }

    /**
     * Sums each polygon's area times the thickness of its section, in cubic millimetres. Reads
     * origin_center, so an atlas must have been loaded first, or a NullPointerException follows.
     */
    public String estimateVolume(Feature f)
    {
        double volume = 0;
	Morphology morphology = f.getMorphology();

	List<Polygon> polygons = f.getPolygon();
	double squared_scale = Constants.ATLAS_SCALE*Constants.ATLAS_SCALE;

	for(int i = 0; i < polygons.size(); i++)
	{
	    Polygon polygon = polygons.get(i);

	    List polygon_points = polygon.getPointId();
	    // Only the first point places the polygon in a section, and a polygon without points
	    // throws IndexOutOfBoundsException.
	    Point point = morphology.getPoint(polygon_points.get(0));


	    Point3d point3d = new Point3d(point.getX(), point.getY(), point.getZ());
	    // Adding the centring offset back restores the original depth, which equals the section
	    // index.
	    point3d.add(origin_center);
	    int section = (int)point3d.z;

	    double z = Constants.getBregma(section);
	    double slice_thickness;

	    // An interior section's thickness is the mean distance to its neighbours: bregma values of
	    // -1.0, -1.2 and -1.5 around the section give (0.2+0.3)/2 = 0.25. The first section uses
	    // only the next one, and any other section, including SECTIONS_NUMBER and beyond, uses
	    // only the previous one.
	    if (section > Constants.MINIMAL_SECTION_NUMBER && section < Constants.SECTIONS_NUMBER)
	    {
		double z_before = Constants.getBregma(section-1);
	    	double z_after = Constants.getBregma(section+1);

	    	slice_thickness = (Math.abs(z-z_before)+Math.abs(z-z_after))/2;	
	    }
	    else
	    {
		if (section == Constants.MINIMAL_SECTION_NUMBER)
	    	{
		    double z_after = Constants.getBregma(section+1);

	    	    slice_thickness = Math.abs(z-z_after);

		}
		else
		{
		    double z_before = Constants.getBregma(section-1);
		    slice_thickness = Math.abs(z-z_before);

		}
	    }

	    // Dividing by the scale squared converts the area from atlas units to square millimetres.
	    double area = MorphMLUtil.polygonArea(polygon, morphology)/squared_scale;
	    double pol_volume = area * slice_thickness;
	    volume+=pol_volume;
	}
	NumberFormat nf = NumberFormat.getInstance();
	nf.setMaximumFractionDigits(2);
	String volume_str = nf.format(volume).replace(',','.');
	

	return "       Volume [mm^3]: "+volume_str;
    }

    protected void setDisplayLabels(boolean display_labels)
    {
	this.display_labels = display_labels;
    }

	
	/**
	 * Returns a map from each connection's geometry to its labels. The map is empty when the query
	 * was already displayed, the feature is not ontological, the query type is unknown or nothing
	 * matched.
	 */
	protected Hashtable<BranchGroup, BranchGroup> getConnectivityData(Feature f, boolean afferent, int query_type)
	{
		Hashtable<BranchGroup, BranchGroup> geom_dens_map = new Hashtable<BranchGroup, BranchGroup>();
		// Replaced with a new empty map on every call, and not filled in this method.
		geometry_label_mapping = new HashMap<BranchGroup,BranchGroup>();
		BranchGroup geometry = new BranchGroup();
		BranchGroup labels = new BranchGroup();
		String descr = new String();
        
		// The prefix completes the message word, giving "Afferents" or "Efferents".
		if(afferent){descr="A";}
		else{descr="E";}
	
		String name = f.getProperty("name").getValue();
		String acr = f.getProperty("acronym").getValue();
        
		// The key joins acronym and direction, so "CA1true" marks an afferent query for CA1, and
		// the efferent query stays allowed.
		String aff = String.valueOf(afferent);
        
		if(!redundancy_check.contains(acr+aff))
		{
            
			if (Constants.isOntological(name))
			{
		        
				if(query_type == PATH_QUERY)
				{
				task_status.startSimpleTask("query", "Your query is being processed. This may take up to several minutes...");
				}
				else
				{
					task_status.startSimpleTask("query", "Your query is being processed. This may take a few moments...");
				}
				Query query = new Query(afferent, f.getProperty("acronym").getValue());
				Map<String,String> site_density_map = new HashMap<String,String>();
				
				// A query_type other than the three constants leaves the map empty, which ends in
				// the no-output message.
				if(query_type == PRIMPROJ_QUERY) {site_density_map = query.executePhtQuery(f.getMorphology(), false);}
				else if(query_type == INTPRIMPROJ_QUERY){site_density_map = query.executePhtQuery(f.getMorphology(), true);}
				else if(query_type == PATH_QUERY){site_density_map = query.executePhtQueryPath(f.getMorphology());}
				
				List<String> atlas_list = new ArrayList<String>(site_density_map.keySet());

				// map for results displaying purposes
				Map<String,String> display_map = new HashMap<String,String>();
				
				for(int i=0; i < atlas_list.size(); i++)
				{
					String atlas_item = atlas_list.get(i);
					// Each returned site is looked up in the same morphology, and sites that are
					// not ontological are dropped from the display.
					Feature f2 = DataVisualisation.getFeatureInstance(atlas_item, f.getMorphology());
					String name2 = f2.getProperty("name").getValue();
					if(Constants.isOntological(name2))
					{
				
						String density = site_density_map.get(atlas_item);
						// A new BranchGroup is built for each site, so each one becomes its own
						// key in geom_dens_map.
						geometry = DataVisualisation.visualiseConnection(f, f2, afferent, density);
						geometry.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
						
						MetaDatum md = new MetaDatum(f, f2, afferent, density);
						// Only one MetaDatum is kept per source and target pair, whatever its
						// density.
						if(!isMetaDatumPresent(md)){ meta_data.add(md);}
		            
						labels = DataVisualisation.renderConnectivityLabels(f, f2, afferent, density);
			
						geom_dens_map.put(geometry, labels);
						// The displayed key keeps only the text after the first underscore of the
						// site name.
						display_map.put(atlas_item.substring(atlas_item.indexOf("_")+1),site_density_map.get(atlas_item));
					}
				 }

		String acronym = f.getProperty("original_pht00_acronym").getValue();
		String result = descr+"fferents for "+acronym.substring(acronym.indexOf("_")+1)+": "+display_map.toString();
		String no_result = "The query produced no output related to the structures currently loaded into the atlas";

		// Only a non-empty result counts as a query, records the feature and marks the query as
		// displayed.
		if (site_density_map.size() > 0){task_status.endTask(result); number_of_queries++; query_features.add(f); redundancy_check.add(acr+aff);}
		else{task_status.endTask(no_result);}

            }
        
            else
            {
                task_status.startSimpleTask("inconsistency", "This query cannot be processed. Please choose a structure compatible with the CoCoMac ontology");
            }
        
        }
        else
        {
            // A repeat of a query with results is refused with a status message and returns an
            // empty map.
            task_status.startSimpleTask("redundancy", "The data related to your query are already displayed");
        }

        return geom_dens_map;
    }

    // This method performs a cheap MetaDatum search to avoid duplicates on a 'source-target' basis

    private boolean isMetaDatumPresent(MetaDatum md)
    {
	// An empty list holds no duplicate.
	if(meta_data.isEmpty())
	{
	    
	    return false;
	}
	else
	{
	    List<String> src_trg_list = new ArrayList<String>();

	    for (int i=0; i < meta_data.size(); i++)
	    {
		MetaDatum selected_md = meta_data.get(i);
		// The key is areaA, an underscore, then areaB, so direction counts: A to B and B to A are
		// different entries.
		src_trg_list.add(selected_md.getAreaA()+"_"+selected_md.getAreaB());
	    }

	    String src_trg = md.getAreaA()+"_"+md.getAreaB();

	    if(src_trg_list.contains(src_trg))
	    {
		return true;

	    }
	    else
	    {
		return false;
	    }
	}
    }

    /**
     * Listeners are called in registration order on the caller's thread. Adding or removing a
     * listener during a callback makes the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    protected void fireStatusChanged() {
        ModelEvent event = new ModelEvent(this, task_status);
        for (ModelListener listener : model_listeners) {
            listener.statusChanged(event);
        }
    }

    protected void firePaxinoStructureFileChanged(File old_file, File file) {
        // Old and new files go into the Object overload, so listeners read the new structure file
        // with getSelected.
        ModelEvent event = new ModelEvent(this, old_file, file);
        for (ModelListener listener : model_listeners) {
            listener.paxinoStructureFileChanged(event);
        }
    }

    protected void fireAtlasFilesChanged(File[] old_files, File[] files) {
        ModelEvent event = new ModelEvent(this, old_files, files);
        for (ModelListener listener : model_listeners) {
            listener.atlasFilesChanged(event);
        }
    }

    protected void fireMorphologyChanged(Morphology old_morphology, Morphology morphology) {
        ModelEvent event = new ModelEvent(this, old_morphology, morphology);
        for (ModelListener listener : model_listeners) {
            listener.morphologyChanged(event);
        }
    }

    protected void fireSelectedChanged(Object deselected, Object selected) {
        ModelEvent event = new ModelEvent(this, deselected, selected);
        for (ModelListener listener : model_listeners) {
            listener.selectedChanged(event);
        }
    }

    protected File paxino_structure_file = null;
    protected File[] atlas_files = null;

    protected Morphology morphology;

    protected Object selected;

    protected TaskStatus task_status;

    protected boolean reorientate_atlas_on_select = true;

    protected boolean transparent = true;

    /**
     * Public, and overwritten by every load with the latest centring offset. It is null before the
     * first load.
     */
    public Point3d origin_center;

    protected boolean axis_shown;

    /**
     * Nothing in Model removes entries, so values computed for the features of an earlier load
     * remain.
     */
    HashMap<Feature,Point3d> centre_of_masses;

    /**
     * Holds acronym+direction keys such as "CA1false", added only for queries that returned
     * results.
     */
    protected List<String> redundancy_check;
   
    protected List<ModelListener> model_listeners;


    // slice index to feature acronyms, one map per loaded slice
    
    Map<Integer,List<String>> slice_feature_map;
    /**
     * One single-key map per SVG file from the last loadAtlas, in file order.
     */
    List<Map<Integer,List<String>>> s_f_mappings;

    Map<BranchGroup,BranchGroup> geometry_label_mapping;

    boolean display_labels;

	private Morphology uncentered_morphology;

    /**
     * Counts only the queries whose site map was not empty.
     */
    protected int number_of_queries;

    protected Set<Feature> query_features;
    protected List<MetaDatum> meta_data;

    /**
     * Select the query run by getConnectivityData: primary projections, the same with the boolean
     * flag set, or the path query.
     */
    protected static int PRIMPROJ_QUERY = 0;
    protected static int INTPRIMPROJ_QUERY = 1;
    protected static int PATH_QUERY = 2;

}
