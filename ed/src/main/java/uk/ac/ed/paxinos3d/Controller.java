package uk.ac.ed.paxinos3d;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.vecmath.Color3f;

import uk.ac.ed.java3d_handler.Java3DHandler;
import uk.ac.ed.morphml_handler.Morphology;

/**
 * Implements the main controller of the app. It has access to the model
 * and to the view.
 */
public class Controller {

    /**
     * Set once in the constructor; the listeners and worker threads below read these fields
     * without further checks.
     */
    final Model model ;
    final View view ;
    float transparency ;


    /**
     * Constructor.
     *
     * @param model
     * @param view
     */
    protected Controller(Model model, View view) {

        this.model = model ;
        this.view = view ;

        // Initialize references among graphical control objects and
        // suitable event handlers.
        initWindowEventHandlers() ;
        // Set directly rather than through setReorientateAtlasOnSelect, so the atlas does not
        // reorientate on selection until the properties dialog is confirmed.
        model.reorientate_atlas_on_select = false ;
        initOpenDailogEventHandlers() ;
        initPropertiesDailogEventHandlers() ;
        initJava3DPanelEventHandlers() ;
        initTreeEventHandlers() ;
        initToolbarEventHandlers() ;
        initAfferentDialogEventHandlers() ;
        initEfferentDialogEventHandlers() ;
    }

    /**
     * Registers an event-handling method with the application's main window.
     * The purpose is to handle the case of the window being closed and to
     * terminate the application in response to this event.
     */
    protected void initWindowEventHandlers() {

        // Exits the JVM as soon as closing starts, so background loading threads do not keep the
        // process alive.
        view.frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent evt) {
                    // Runs on the event thread; code after this call never runs.
                    System.exit(0) ;
                }
            }) ;

    }

    /**
     * Registers an event-handling method with the dialog to allow selection
     * of atlas files and loading the atlas.
     */
    protected void initOpenDailogEventHandlers() {

        view.open_dialog_ok_button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {

                    // The dialog is hidden before loading starts, so the user gets no further
                    // feedback from it while the atlas loads.
                    view.open_dialog.setVisible(false) ;
                    model.setPaxinoStructureFile
                        (new File(view.paxions_textfield.getText())) ;

                    // Get the list of files to load.
                    int number_of_files =
                        view.atlas_files_list.getModel().getSize() ;
                    // A list holding exactly one directory is loaded as a directory; every other
                    // case, including an empty list, is treated as individual files.
                    if ((number_of_files != 1) ||
                        !(view.atlas_files_list.getModel().getElementAt(0) instanceof File)||
                        !((File)view.atlas_files_list.getModel().getElementAt(0)).isDirectory()) {
                        // The cast in the loop throws ClassCastException if any list element is
                        // not a File.
                        File [] atlas_files = new File [number_of_files] ;
                        for (int i = 0 ; i < atlas_files.length ; ++i) {
                            atlas_files[i] =
                                (File)view.atlas_files_list.getModel().getElementAt(i) ;
                        }
                        
                        model.setAtlasFiles(atlas_files) ;
                    } else {
                        model.setAtlasDirectory((File)view.atlas_files_list.getModel().getElementAt(0)) ;
                    }

                    // Load the atlas in a separate thread and
                    // display the 3D morphology.
                    Thread load_atlas_thread = new Thread () 
                        {
                            // Runs off the event thread so a long atlas load does not freeze the
                            // UI; the Swing and Java3D calls inside are therefore made from a
                            // background thread.
                            @Override
                            public void run() 
                            {
                                // Remove all previous representations
                                // of the atlas in the 3D window.
                                view.removeGraphics() ;

                                // Load the atlas and render it.
                                Morphology morphology = model.loadAtlas() ;
                                // A missing file gives no atlas, and the one shown stays
                                if (morphology == null)
                                    return ;

                                // Register the stereotaxic grid geometry.
                                view.java3d_panel.getObjectGeometryMapping().put
                                		(DataVisualisation.renderStereotaxicGrid(model, morphology).getUserData(),
                                			DataVisualisation.renderStereotaxicGrid(model, morphology));
                                
                                // Removes the entry with this fixed key after the grid has been
                                // registered, so the grid must not use it as its user data or it
                                // is dropped again.
                                view.java3d_panel.getObjectGeometryMapping().remove("pam-pam-param_grid");
                                
                                // Manifolds are built from the new morphology before the model is
                                // given it; the reload path further down skips this step.
                                model.buildManifolds(morphology);
                                model.setMorphology(morphology) ;
                            }
                        } ;
                    // Each press starts a new thread, so two quick confirmations can load in
                    // parallel and overlap their graphics changes.
                    load_atlas_thread.start() ;
                }});
    }


    /**
     * Registers an event-handling method with the properties dialog.
     */
    protected void initPropertiesDailogEventHandlers() {

        view.properties_dialog_ok_button.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    view.properties_dialog.setVisible(false) ;
                    // Every setting in the dialog is applied, not only the changed ones.
                    view.displayStereotaxicGrid(view.grid_checkbox.isSelected()) ;
                    model.setReorientateAtlasOnSelect(view.reorientate_checkbox.isSelected()) ;
                    // The cast assumes the combo box holds only java.awt.Color items; anything
                    // else throws ClassCastException.
                    view.background.setColor(new Color3f((Color)view.background_box.getSelectedItem()));
                }});
    }


    /**
     * Registers an event-handling method with the afferent connectivity
     * dialog.
     */
    protected void initAfferentDialogEventHandlers() {

        view.afferent_dialog_ok_button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {

                    view.afferent_dialog.setVisible(false) ;
                    // The two checkboxes act independently: either, both or neither action can
                    // run.
                    if (view.afferent_browser_checkbox.isSelected()) {
                        model.showCoCoMacAfferentConnectivity() ;
                    }
                    if (view.afferent_graphics_checkbox.isSelected()) {
                        view.aquery_dialog.setVisible(true) ;
                    }

                }});
    }

    /**
     * Registers an event-handling method with the efferent connectivity
     * dialog.
     */
    protected void initEfferentDialogEventHandlers() {
        
        view.efferent_dialog_ok_button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    
                    view.efferent_dialog.setVisible(false) ;
                    if (view.efferent_browser_checkbox.isSelected()) {
                        model.showCoCoMacEfferentConnectivity() ;
                    }
                    if (view.efferent_graphics_checkbox.isSelected()) {
                        view.equery_dialog.setVisible(true) ;
                    }
                    
                }});
    }

    /**
     * Registers a selection listener with the 3D panel, which passes the
     * selected object to the model.
     */
    protected void initJava3DPanelEventHandlers() {
	Java3DHandler handler = view.java3d_panel.getHandler();
	
	handler.addSelectionListener(new Java3DHandler.SelectionListener() {
		public void selectedObjectChanged(Java3DHandler.SelectionEvent event) {
		    // The selected object is passed on as given, which may include null.
		    model.setSelected(event.getSelectedObject());
		}
	});
    }


    /**
     * Registers an event-handling method with the tree panel.  The purpose
     * is to pass the object selected in the tree panel to the model.
     */
    protected void initTreeEventHandlers() {

	view.tree.addTreeSelectionListener(new TreeSelectionListener() {
		public void valueChanged(TreeSelectionEvent event) {
		    // A deselection event clears the model selection, so tree and model stay consistent.
		    if (event.isAddedPath()) {
		        Object selected_object =
                            ((DefaultMutableTreeNode)event.getPath().getLastPathComponent()).getUserObject() ;
			model.setSelected(selected_object) ;

		    } else {

		        // Unselect what's been selected.
			model.setSelected(null) ;
		    }
		}
	    }) ;
    }

    /**
     * Registers event-handling methods with the toolbar buttons.  The
     * purpose is to allow access to the main menu functionalities through
     * the toolbar.
     */
    protected void initToolbarEventHandlers() {

        // Reload atlas morphology.
        view.reload_button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Unlike the open dialog, this path calls reloadAtlas and does not rebuild
                    // manifolds.
                    Thread reload_atlas_thread = new Thread () {

                        @Override
                        public void run() 
                        {
                            // Remove all previous representations
                            // of the atlas in the 3D window.
                            view.removeGraphics() ;

                            // Reload the atlas and render it.
                            Morphology morphology = model.reloadAtlas() ;
                            // A missing file gives no atlas, and the one shown stays
                            if (morphology == null)
                                return ;

                            // Register the stereotaxic grid geometry.
                            view.java3d_panel.getObjectGeometryMapping().put
                            		(DataVisualisation.renderStereotaxicGrid(model, morphology).getUserData(),
                            			DataVisualisation.renderStereotaxicGrid(model, morphology));
                            
                            // Same fixed key removal as in the open-dialog path; keep the two
                            // paths consistent.
                            view.java3d_panel.getObjectGeometryMapping().remove("pam-pam-param_grid");

                            model.setMorphology(morphology) ;
                        }
                    } ;
                    reload_atlas_thread.start() ;
                }});

        // Show the map info.
        view.map_info_button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    model.showCoCoMacMapInfo() ;
                }});
        
        view.brainsite_info_button.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        	    model.showCoCoMacBrainSiteInfo() ;
        	}});

        view.mapping_button.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        	    model.showCoCoMacMapping() ;
        	}});
                
        // Show afferent connectivity.
        view.afferent_connectivity_button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The checkboxes are reset to their defaults on each opening, so earlier
                    // choices are not kept.
                    view.afferent_browser_checkbox.setSelected(true) ;
                    view.afferent_graphics_checkbox.setSelected(true) ;
                    view.afferent_delete_checkbox.setSelected(false) ;
                    view.afferent_dialog.setVisible(true) ;
                }});
        
        //Show efferent connectivity.
        view.efferent_connectivity_button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    view.efferent_browser_checkbox.setSelected(true) ;
                    view.efferent_graphics_checkbox.setSelected(true) ;
                    view.efferent_delete_checkbox.setSelected(false) ;
                    view.efferent_dialog.setVisible(true) ;
                }});

        // Show credits.
        view.credits_button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    view.credits_dialog.setVisible(true) ;
                }});
    }
}
