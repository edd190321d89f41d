/*
 * Builds the viewer's window around a Java3D panel: a toolbar, a tree, a transparency slider, a
 * status bar and several dialogs, created by initView in a fixed order because later steps read
 * widgets made by earlier ones. Model listeners keep the tree, scene, toolbar buttons and status
 * bar in step with the model's morphology, selection and task status. Morphology, cell and feature
 * listeners add or remove geometry as entities are shown or hidden. Connectivity queries add arrow
 * and label geometry and bind each String key to a density checkbox through new_mapping. Analyse
 * turns the cached meta data into a weighted graph and tables the shortest paths from each queried
 * area.
 */
package uk.ac.ed.paxinos3d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ProgressMonitor;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.virtualratbrain.namespace.Polygon;
import org.virtualratbrain.namespace.Property;

import uk.ac.ed.java3d_handler.Java3DColours;
import uk.ac.ed.java3d_handler.Java3DHandler;
import uk.ac.ed.java3d_handler.Java3DModel;
import uk.ac.ed.java3d_handler.Java3DPanel;
import uk.ac.ed.morphml_handler.Cell;
import uk.ac.ed.morphml_handler.ComplexFeature;
import uk.ac.ed.morphml_handler.Feature;
import uk.ac.ed.morphml_handler.MorphMLJava3DPanel;
import uk.ac.ed.morphml_handler.MorphMLRenderer;
import uk.ac.ed.morphml_handler.MorphMLTree;
import uk.ac.ed.morphml_handler.Morphology;
import uk.ac.ed.morphml_handler.Properties;
import uk.ac.ed.paxinos3d.algorithms.Arc;
import uk.ac.ed.paxinos3d.algorithms.DijkstraShortestPath;
import uk.ac.ed.paxinos3d.algorithms.Node;
import uk.ac.ed.paxinos_handler.PaxinosHandler;
import uk.ac.ed.svg_handler.SVGHandler;

/* Seperating the Paxinos3D GUI from the
 * actual functionality.
 */
public class View {
	// Default mode in which the surface geometry is rendered.
	protected static int FILL_TYPE = 0;

	/**
	 * The model is stored before initView runs because every init step reads this.model, for the
	 * file chooser's start directory and to register listeners. initView ends by packing,
	 * maximising and showing the frame, so a View is on screen as soon as it has been constructed.
	 */
	protected View(Model model) {
		this.model = model;
		initView();
	}
	/**
	 * Starts true and is read and written through getAxisShown and setAxisShown.
	 */
	public boolean axis_shown = true;
	Model model;
	/**
	 * AWT top-level window with the toolbar at north, the split pane at centre and the status bar
	 * at south; it is also the owner of the modal and non-modal dialogs built below.
	 */
	Frame frame;
	/**
	 * One chooser is shared by both browse buttons of the open dialog. Mode, filters and
	 * multi-selection stay set between uses, so each browse handler sets all of them again before
	 * showing it.
	 */
	JFileChooser file_chooser;
	ImageIcon open_icon;
	ImageIcon load_icon;
	ImageIcon reload_icon;
	ImageIcon properties_icon;
	ImageIcon credits_icon;
	// Logo icons
	ImageIcon cocomac_icon;
	ImageIcon cp3d_icon;
	/**
	 * The horizontal split holds left_split_pane (tree above the transparency slider) on the left
	 * and the Java3D panel on the right.
	 */
	JSplitPane split_pane;
	JSplitPane left_split_pane;
	JToolBar toolbar;
	JButton open_button;
	JButton load_atlas_button;
	JButton reload_button;
	JButton properties_button;
	JButton map_info_button;
	JButton brainsite_info_button;
	JButton mapping_button;
	JButton afferent_connectivity_button;
	JButton efferent_connectivity_button;
	JButton credits_button;
	JTextArea credits;
	/**
	 * The 3D scene. Its object-to-geometry mapping is the source of the String keys that
	 * displayConnectivityData binds to the density checkboxes.
	 */
	MorphMLJava3DPanel java3d_panel;
	MorphMLTree tree; // the hierarchical tree (on the left-hand part of the screen)
	Label status_bar;
	/**
	 * Created when a multi-step task starts and reused for that task's Middle and End events, so
	 * those events need a Start first.
	 */
	ProgressMonitor progress_monitor;
	JDialog open_dialog;
	/**
	 * Path of the structure list; the Paxinos browse handler also opens the file chooser in the
	 * directory typed here.
	 */
	JTextField paxions_textfield;
	JButton paxions_browse_button;
	/**
	 * Lists the chosen atlas files; its first entry sets where the atlas browse dialog opens.
	 */
	JList atlas_files_list;
	JButton atlas_browse_button;
	JButton open_dialog_ok_button;
	JButton open_dialog_cancel_button;
	JDialog properties_dialog;
	JDialog afferent_dialog;
	JDialog efferent_dialog;
	JDialog connections_dialog;
	JDialog densities_dialog;
	JDialog conn_metainfo_dialog;
	JDialog aquery_dialog;
	JDialog equery_dialog;
	JFrame credits_dialog;			//	Credits and other information window
	JCheckBox reorientate_checkbox;
	JCheckBox transparency_checkbox;
	JCheckBox afferent_browser_checkbox;
	JCheckBox afferent_graphics_checkbox;
	JCheckBox afferent_delete_checkbox;
	JCheckBox efferent_browser_checkbox;
	JCheckBox efferent_graphics_checkbox;
	JCheckBox efferent_delete_checkbox;
	/**
	 * Rebuilt by each call to initConnectionPropertiesEventHandlers, one checkbox per given name,
	 * in the same order as the names.
	 */
	List<JCheckBox> connections_checkboxes;
	JCheckBox zero_density_checkbox;
	JCheckBox one_density_checkbox;
	JCheckBox two_density_checkbox;
	JCheckBox three_density_checkbox;
	JCheckBox x_density_checkbox;
	JCheckBox connections_labels_checkbox;
	JCheckBox grid_checkbox;
	JCheckBox label_checkbox;
	JButton properties_dialog_ok_button;
	JButton properties_dialog_cancel_button;
	JButton afferent_dialog_ok_button;
	JButton afferent_dialog_cancel_button;
	JButton efferent_dialog_ok_button;
	JButton efferent_dialog_cancel_button;
	JButton connections_dialog_ok_button;
	JButton connections_dialog_hide_button;
	JButton densities_dialog_ok_button;
	JButton densities_dialog_hide_button;
	JButton densities_dialog_more_button;	// Analyse meta-information accompanying graphical output
	JButton aquery_dialog_ok_button;	// Clicking on "OK" after afferent connectivity was selected
	JButton equery_dialog_ok_button;	// Clicking on "OK" after efferent connectivity was selected
	JRadioButton aprimproj_radiobutton;	// Choosing primary projection radiobutton
	JRadioButton aintprimproj_radiobutton;	// Choosing integrated primary projection radiobutton
	JRadioButton apath_radiobutton;	// Choosing "based on the paths" type of afferent query
	JRadioButton eprimproj_radiobutton;	// Choosing primary projection radiobutton
	JRadioButton eintprimproj_radiobutton;	// Choosing integrated primary projection radiobutton
	JRadioButton epath_radiobutton;	// Choosing "based on the paths" type of efferent query
	JTable metainfo_table;// GUI element displaying metainformation associated with graphical output
	Morphology.MorphologyListener morphology_listener;	// Morphology (Atlas) listener (for 'View')
	Cell.CellListener cell_listener;	//	Cell listener (for 'View')
	Feature.FeatureListener feature_listener;	// Feature (Paxinos area) listener (for 'View')
	/**
	 * Keys are the String keys of the panel's mapping. The table is cleared by removeGraphics
	 * before the density checkboxes are ticked again, and a key present here marks a geometry
	 * whose checkbox listener already exists.
	 */
	Hashtable<String,BranchGroup> new_mapping;	// Current mapping to graphical output (data from several queries)
	Map<Feature,ChangeListener> slider_listeners;	// Transparency slider listener of each rendered feature
	/**
	 * Complex features shown by an earlier selection; each selection change hides them again and
	 * shows their subfeatures.
	 */
	List<ComplexFeature> selected_parents;
	// Transparency controls
	JPanel transparency_panel;
	/**
	 * The selected colour is read once by initJava3DView to build the scene background, so
	 * initPropertiesDialog has to run before it.
	 */
	JComboBox background_box;
	float transparency;
	boolean transparent;
	/**
	 * Runs from 0 to MAX_TRANSP and starts at AVG_TRANSP. It stays disabled until
	 * renderFeatureTransparent renders the first feature.
	 */
	JSlider transparency_slider;

	// Accessors
	public void setAxisShown(boolean axis_shown) {
		this.axis_shown = axis_shown;
	}
	public boolean getAxisShown() {
		return axis_shown;
	}
        
	// Remove all graphical outputs and associated controls
	protected void removeGraphics() {
		// Removes graphical object paths
		this.java3d_panel.removeAllNonMorphologicalGeometry();
		// Remove stereotaxic grid 
		this.grid_checkbox.setSelected(false);
		// All keys are added there after being queried - and they are removed after being deleted
		this.model.redundancy_check.removeAll(this.model.redundancy_check);
		// new_mapping is cleared before the density checkboxes are ticked again below. Ticking
		// fires the item listeners bound by displayConnectivityData, and with their keys gone
		// those listeners find nothing and do not re-add the geometry that was just removed.
		this.new_mapping.clear();
		// Clear checkboxes for the previous query
		this.zero_density_checkbox.setSelected(true);
		this.one_density_checkbox.setSelected(true);
		this.two_density_checkbox.setSelected(true);
		this.three_density_checkbox.setSelected(true);
		this.x_density_checkbox.setSelected(true);
		this.connections_labels_checkbox.setSelected(true);
		// Disable them once more
		this.zero_density_checkbox.setEnabled(false);
		this.one_density_checkbox.setEnabled(false);
		this.two_density_checkbox.setEnabled(false);
		this.three_density_checkbox.setEnabled(false);
		this.x_density_checkbox.setEnabled(false);
		this.connections_labels_checkbox.setEnabled(false);
		// Analyse stays off until a later query leaves the model's query count above zero.
		this.densities_dialog_more_button.setEnabled(false);
		// Clean up metadata, associated with the previous query
		this.model.meta_data.clear();
		// Removing features highlited d/t queries
		this.model.query_features.clear();
		this.model.number_of_queries = 0;	// Resetting the number of queries
	}

	/* Obtains and displays (e.g., as graphics in rat brain)
	 * connectivity data associated with a user-queried
	 * atlas area (afferent or efferent):
	 */
	protected void displayConnectivityData(boolean afferent,int query_type) {
		// Removes previous graphics if the user asked for it
		if (this.afferent_delete_checkbox.isSelected()
			|| this.efferent_delete_checkbox.isSelected()) {
			// Either delete checkbox is enough. Both are unticked at the end of this method, so
			// the choice applies to one query only.
			removeGraphics();
		}
		// Obtains Feature instance that the user had queried
		Object selected = model.getSelected();
		// Connectivity is fetched only when a Feature is selected. For any other selection nothing
		// new is added, but the key binding further down still runs over whatever the panel
		// already maps.
		if (selected instanceof Feature) {
			Feature feature = (Feature)selected;
			// Geometry and label are stored in a pair
			Hashtable<BranchGroup, BranchGroup> connectivity_data = model.getConnectivityData(feature,afferent,query_type);
			// Both lists are taken from the same table with no change in between and are walked by
			// one index, so every arrow and every label in the result is added to the scene.
			List<BranchGroup> geom_units =
				new ArrayList<BranchGroup>(connectivity_data.keySet());
			List<BranchGroup> geom_labels =
				new ArrayList<BranchGroup>(connectivity_data.values());
			// The densities dialog is shown only when this query returned at least one pair; an
			// empty result leaves the scene and the dialog as they were.
			if (connectivity_data.size() > 0) {
				for (int i = 0; i < connectivity_data.size(); i++) {
					BranchGroup geom_unit = geom_units.get(i);
					BranchGroup geom_label = geom_labels.get(i);
					// Visualise both parts of the arrows' BranchGroups
					java3d_panel.addGeometry(geom_unit);
					java3d_panel.addGeometry(geom_label);
				}
				// The dialog is only shown when there is something to control
				densities_dialog.setVisible(true);
			}
		}
		/* Every String key of the displayed geometry is bound to the density
		 * checkbox matching its last character, and label keys additionally
		 * to the labels checkbox.
		 */
		List<Object> userdata =
			new ArrayList<Object>(java3d_panel.getObjectGeometryMapping().keySet());
		// Keys mapped by an earlier query already have their listeners
		userdata.removeAll(new_mapping.keySet());
		// new_mapping is filled only after the difference is taken, so userdata holds just the
		// keys new with this call. For example, if an earlier query mapped a key ending in 2 and
		// this query adds one ending in 3, only the new key gets a listener.
		new_mapping.putAll(java3d_panel.getObjectGeometryMapping());
		for (int i = 0; i < userdata.size(); i++) {
			Object userdatum = userdata.get(i);
			// Only String keys are bound to checkboxes; keys of any other type are skipped. The
			// labels checkbox is enabled as soon as one String key is found.
			if (userdatum instanceof String) {
				this.connections_labels_checkbox.setEnabled(true);
				final String stringdatum = (String)userdatum;
				// The key's last character picks the density checkbox: 0, 1, 2, 3 or X. A key
				// ending in anything else gets no density checkbox but can still match the label
				// test further down.
				if (stringdatum.endsWith("0")) {
					// 0
					this.zero_density_checkbox.setEnabled(true);
					// A listener is added for each newly mapped key, so a single checkbox toggles
					// all the geometries of its density from every query still mapped.
					this.zero_density_checkbox.addItemListener(new ItemListener() {
						// On untick, the geometry currently mapped to the key is removed. On tick,
						// the stored branch group is added back only when it is not live, so
						// geometry still in the scene is not added twice.
						public void itemStateChanged(ItemEvent e) {
							// After removeGraphics clears new_mapping, this listener stays on the
							// checkbox but does nothing for its old key.
							if (new_mapping.containsKey(stringdatum)) {
								if (e.getStateChange() == ItemEvent.DESELECTED) {
									java3d_panel.removeGeometry(java3d_panel.getGeometry(stringdatum));
								} else if (e.getStateChange() == ItemEvent.SELECTED) {
									if (! new_mapping.get(stringdatum).isLive()) {
										java3d_panel.addGeometry(new_mapping.get(stringdatum));
										// A label key also ends in a density character, so
										// re-ticking a density can bring labels back; they are
										// stripped again while the labels checkbox is unticked.
										if (! connections_labels_checkbox.isSelected()) {
											java3d_panel.removeLabels();
										}
									}
								}
							}
						}
					});
				} else if (stringdatum.endsWith("1")) {
					// 1
					this.one_density_checkbox.setEnabled(true);
						// Same toggle as for density 0, bound to the density 1 checkbox.
						this.one_density_checkbox.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								if (new_mapping.containsKey(stringdatum)) {
									if (e.getStateChange() == ItemEvent.DESELECTED) {
										java3d_panel.removeGeometry(java3d_panel.getGeometry(stringdatum));
									} else if (e.getStateChange() == ItemEvent.SELECTED) {
										if (! new_mapping.get(stringdatum).isLive()) {
											java3d_panel.addGeometry(new_mapping.get(stringdatum));
											if (! connections_labels_checkbox.isSelected()) {
												java3d_panel.removeLabels();
										    }
										}
									}
								}
							}
						});
				} else if (stringdatum.endsWith("2")) {
					// 2
					this.two_density_checkbox.setEnabled(true);
						// Same toggle as for density 0, bound to the density 2 checkbox.
						this.two_density_checkbox.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								if (new_mapping.containsKey(stringdatum)) {
									if (e.getStateChange() == ItemEvent.DESELECTED) {
										java3d_panel.removeGeometry(java3d_panel.getGeometry(stringdatum));
									} else if (e.getStateChange() == ItemEvent.SELECTED) {
										if (! new_mapping.get(stringdatum).isLive()) {
											java3d_panel.addGeometry(new_mapping.get(stringdatum));
											if (! connections_labels_checkbox.isSelected()) {
												java3d_panel.removeLabels();
										    }
										}
									}
								}
							}
						});
				} else if (stringdatum.endsWith("3")) {
					// 3
					this.three_density_checkbox.setEnabled(true);
						// Same toggle as for density 0, bound to the density 3 checkbox.
						this.three_density_checkbox.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								if (new_mapping.containsKey(stringdatum)) {
									if (e.getStateChange() == ItemEvent.DESELECTED) {
										java3d_panel.removeGeometry(java3d_panel.getGeometry(stringdatum));
									} else if (e.getStateChange() == ItemEvent.SELECTED) {
										if (! new_mapping.get(stringdatum).isLive()) {
											java3d_panel.addGeometry(new_mapping.get(stringdatum));
											if (! connections_labels_checkbox.isSelected()) {
												java3d_panel.removeLabels();
										    }
										}
									}
								}
							}
						});
				} else if (stringdatum.endsWith("X")) {
					// X
					this.x_density_checkbox.setEnabled(true);
						// Same toggle as for density 0, bound to the unknown-density (X) checkbox.
						this.x_density_checkbox.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								if (new_mapping.containsKey(stringdatum)) {
									if (e.getStateChange() == ItemEvent.DESELECTED) {
										java3d_panel.removeGeometry(java3d_panel.getGeometry(stringdatum));
									} else if (e.getStateChange() == ItemEvent.SELECTED) {
										if (! new_mapping.get(stringdatum).isLive()) {
											java3d_panel.addGeometry(new_mapping.get(stringdatum));
											if (! connections_labels_checkbox.isSelected()) {
												java3d_panel.removeLabels();
										    }
										}
									}
								}
							}
						});
				}

				// The five characters before the last one are compared with "label". For a key
				// ending in "label2" that slice is "label", so the key answers both the density 2
				// checkbox above and the labels checkbox below.
				if (stringdatum.substring(stringdatum.length()-6, stringdatum.length()-1).equals("label")) {
					// labels
					/* This control hides/shows all labels,
					 * regardless of the density.
					 */
					this.connections_labels_checkbox.setSelected(true);
					// The checkbox is ticked first. If it had been unticked, ticking fires the
					// earlier label listeners, which re-add their hidden labels. This listener
					// does not call removeLabels because it only handles label keys.
					this.connections_labels_checkbox.addItemListener(new ItemListener() {
						public void itemStateChanged(ItemEvent e) {
							if (new_mapping.containsKey(stringdatum)) {
								if (e.getStateChange() == ItemEvent.DESELECTED) {
									java3d_panel.removeGeometry(java3d_panel.getGeometry(stringdatum));
								} else if (e.getStateChange() == ItemEvent.SELECTED) {
									if (! new_mapping.get(stringdatum).isLive()) {
										java3d_panel.addGeometry(new_mapping.get(stringdatum));
									}
								}
							}
						}
					});
				}
			}
		}

		// "Unticking" the delete checkboxes for the next query
		this.afferent_delete_checkbox.setSelected(false);
		// Both are cleared, whichever was ticked, so the next query in either direction starts by
		// keeping the existing arrows.
		this.efferent_delete_checkbox.setSelected(false);

		// Analysis is only available after at least one query
		if (this.model.number_of_queries > 0) {
			// The count comes from the model; this method does not change it, and removeGraphics
			// resets it to zero.
			this.densities_dialog_more_button.setEnabled(true);
		}
	}

	/**
	 * Adds or removes the grid geometry, found in the panel's mapping under a fixed key. The
	 * containsKey checks make repeated calls with the same flag harmless. On a true call the grid
	 * is rendered even when it is already shown, and that new geometry is then dropped.
	 */
	protected void displayStereotaxicGrid(boolean display) {
		if (display) {
			// The grid is built from the model and its current morphology; a morphology has to be
			// loaded for this to have anything to draw.
			BranchGroup geom = DataVisualisation.renderStereotaxicGrid(this.model, this.model.getMorphology());
			if (! this.java3d_panel.getObjectGeometryMapping().containsKey("pam-pam-param_grid")) {
				this.java3d_panel.addGeometry(geom);
			}
		} else {
			if (this.java3d_panel.getObjectGeometryMapping().containsKey("pam-pam-param_grid")) {
				this.java3d_panel.removeGeometry((BranchGroup) this.java3d_panel.getObjectGeometryMapping().get("pam-pam-param_grid"));
			}
		}
	}

	protected void displayAllAtlasData() {
		// Looks up the feature instance of every loaded feature
		List<String> loaded_list =
			new ArrayList<String>(DataVisualisation.getLoadedFeatures(this.model.getMorphology()));
		// Each loaded feature name is resolved against the current morphology through
		// DataVisualisation; the instances returned are not stored in this method.
		for (int i = 0; i < loaded_list.size(); i++) {
			String loaded_item = loaded_list.get(i);
			DataVisualisation.getFeatureInstance(loaded_item, this.model.getMorphology());
		}
	}

	/**
	 * Builds the About window without showing it. It uses cp3d_icon, which initFrame loads before
	 * calling this method at its end.
	 */
	protected void initCreditsDialog() {
		// Constructing a dialog with necessary input and output fields
		this.credits_dialog = new JFrame();
		JTextArea text_area = new JTextArea(
			"\nCoCoMac-Paxinos-3D-Viewer. Version: 2.2.1\n\n" +
			"Copyright (C) 2008  Alex Placeholder, Robin T. Sample, Kim Example\n\n" +
			"This program is free software: you can redistribute it and/or modify it under the " +
			"terms of the GNU General Public License as published by the Free Software Foundation, " +
			"either version 3 of the license, or (at your option) any later version.\n\n" +
			"This program is distributed in the hope that it will be useful, but WITHOUT " +
			"ANY WARRANTY; without even the implied warranty of MERCHANTABILITY or FITNESS " +
			"FOR A PARTICULAR PURPOSE. See the GNU General Public License for more details.\n\n" +
			"You should have received a copy of the GNU General Public License along with this " +
			"program. If not, see <http://www.gnu.org/licenses/>.\n\n" +
			"Detailed feature explanations are provided in the user manual; for more information " +
			"and the updates visit <www.cocomac.org> (for convenience use the navigation buttons below).\n\n\n" +
			"Credits:\n\n" +
			" -Jordan Fielding, Casey Marlow: Advice and feasibility studies concerning concept and implementation\n\n" +
			" -Taylor Brooks, Morgan Hale, Jamie Ridley, Drew Ellison, Quinn Harper: Virtual Brain software\n\n" +
			" -Riley Dawson: Manual drawing of brain structures\n\n" +
			" -P. Avery Lennox, Sidney Crane, R. Blake Norwood: Improved alignment of sections\n\n" +
			" -Rowan Ashby, Emery J. Whitlock: Relations between partitioning schemes\n\n" +
			" -Dana Mercer, Li-Wen Sato, Jesse Holloway, Parker W. Lindqvist: Critique and encouragement\n"
		);
		// Word wrap with editing turned off makes the fixed licence and credits text a read-only,
		// wrapped block.
		text_area.setFont(new Font("Arial",Font.PLAIN,16));
		text_area.setLineWrap(true);
		text_area.setWrapStyleWord(true);
		text_area.setEditable(false);
		// The vertical scrollbar is always shown; the viewport gets a panel holding the text and
		// the two buttons, and that panel's preferred size of 700 by 570 is what scrolls.
		JScrollPane area_scroll_pane = new JScrollPane();
		area_scroll_pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		area_scroll_pane.setPreferredSize(new Dimension(250, 250));
		// An empty titled border plus a 5-pixel empty margin are wrapped around the scroll pane's
		// own border.
		area_scroll_pane.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder(""),
					BorderFactory.createEmptyBorder(5,5,5,5)),
				area_scroll_pane.getBorder()
			)
		);
		// Providing readme (user manual) and site links
		JButton link = new JButton ("CoCoMac.org");
		link.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The address is handed to the shared Previewer instance, which does the showing.
				Previewer p = Previewer.getInstance();
				p.showURL("http://cocomac.org");
			}
		});
		link.setToolTipText("CoCoMac database");
		JButton doc = new JButton ("ReadMe");
		doc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The manual is looked up in the process's working directory, joined with the
				// platform separator.
				String path = System.getProperty("user.dir");
				String filename = "cocomac-paxinos3d-manual-2.2.1.pdf";
				// The platform's path separator
				String separator = File.separator;
				String all = path + separator + filename;
				File file = new File(all);
				try {
					// rundll32 with url.dll,FileProtocolHandler is a Windows command that opens
					// the file with its associated program. On other platforms exec throws an
					// IOException, which is printed to the console.
					Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + file);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				// The existence check only adds a console message; it comes after the launch
				// attempt.
				if(!file.exists()) {
					System.out.println("Error: the file " + all + " does not exist");
				}
			}
		});
		doc.setToolTipText("CoCoMac-Paxinos3D v2.2.1 user manual");
		JPanel buttons = new JPanel();
		// BorderLayout puts the site link at the west edge and the manual button at the east edge
		// of the button row.
		buttons.setLayout (new BorderLayout());
			buttons.add(link, BorderLayout.WEST);
			buttons.add(doc, BorderLayout.EAST);
		JPanel panel = new JPanel();
		panel.setLayout( new BorderLayout());
			panel.add(text_area, BorderLayout.CENTER);
			panel.add(buttons, BorderLayout.SOUTH);
		panel.setPreferredSize(new Dimension(700,570));
		// Nesting GUI elements
		area_scroll_pane.setViewportView(panel);
		link.setBackground(Color.WHITE);
		link.setForeground(Color.BLUE);
		link.setHorizontalAlignment(JButton.LEFT);
		link.setFont(new Font("Arial", Font.BOLD, 14));
		doc.setBackground(Color.WHITE);
		doc.setForeground(Color.BLUE);
		doc.setHorizontalAlignment(JButton.LEFT);
		doc.setFont(new Font("Arial", Font.BOLD, 14));
		// Assembling everything into the final frame!
		this.credits_dialog.setTitle("About CoCoMac-Paxinos3D v2.2.1");
		// Placed at 300, 200 with size 1000 by 685; the scroll pane fills it, and setIconImage
		// reuses the application icon.
		this.credits_dialog.setBounds(300, 200, 1000, 685);
			this.credits_dialog.add(area_scroll_pane);
		this.credits_dialog.setIconImage(this.cp3d_icon.getImage());
	};

	/*
	 * Returns the optimal paths from each queried area in a plain-text format;
	 * based on the data stored in the cache of the program
	 */
	private String getMetaInfoText() {
		// Works on a copy of the model's query features, so the model's collection is not changed
		// here.
		List<Feature> query_features =
			new ArrayList<Feature>(this.model.query_features);
		String[] metadata_array = new String[query_features.size()];
		for (int i = 0; i < query_features.size(); i++) {
			String feature_name =
				query_features.get(i).getProperty("acronym").getValue();
			String feat_pht_name =
				Constants.getPhtOriginalOrHashSignEliminated(feature_name);
			// Keeps the part after the first underscore: a name a_b becomes b. With no underscore,
			// indexOf gives -1 and the whole name is kept.
			String trunc_name = feat_pht_name.substring(feat_pht_name.indexOf("_")+1);
			// Each entry is the shortened name, a colon and the printed map of paths to lengths
			// from analyseMetaData, which is called with the unconverted acronym.
			metadata_array[i] = trunc_name + ": " + analyseMetaData(feature_name).toString();
		}
		return Constants.arrayToString(metadata_array);
	}
	// Rows of the optimal paths table: source, target, path, length and density cost
	private List<List<String>> getMetaInfoTableData() {
		// One row per path. Rows are grouped by source area in toString order, and within a group
		// they are ordered by the name of the last node.
		List<List<String>> output = new ArrayList<List<String>>();
		// There can be more than one queried area; each one yields its own
		// sequence of optimal paths in the tabular output
		List<Feature> query_features =
			new ArrayList<Feature>(this.model.query_features);
		// Features are compared by their toString text, so source groups appear in that text's
		// order.
		Collections.sort(query_features, new Comparator<Feature>() {	// Sorts them according to the origin area
			public int compare(Feature f1, Feature f2) {
				String f1_str = f1.toString();
				String f2_str = f2.toString();
				if (f1_str.compareTo(f2_str) > 0) {
					return 1;
				} else if (f1_str.compareTo(f2_str) < 0) {
					return -1;
				} else {
					return 0;
				}
			}
		});
		for (int i = 0; i < query_features.size(); i++) {
			String feature_name =
				query_features.get(i).getProperty("acronym").getValue();
			String feat_pht_name =
				Constants.getPhtOriginalOrHashSignEliminated(feature_name);
			// The display name of the source comes from the "name" property of the feature found
			// under the converted acronym.
			String source_name =
				DataVisualisation.getFeatureInstance(	// name of the 1st node
					feat_pht_name, this.model.morphology
				).getProperty("name").getValue();
			// analyseMetaData gets the raw acronym, while the feature lookup above uses the
			// converted name.
			Map<List<Node>, Double> metadata = analyseMetaData(feature_name);
			List<List<Node>> targets = new ArrayList<List<Node>>(metadata.keySet());
			// Paths are compared by the toString of their last node, so rows within a group are
			// ordered by destination.
			Collections.sort(targets, new Comparator<List<Node>>() {	// Sorts them according to the ultimate (rightmost) node
				public int compare(List<Node> list1, List<Node> list2) {
					int last_index1 = list1.size() - 1;
					int last_index2 = list2.size() - 1;
					String node1_str = list1.get(last_index1).toString();
					String node2_str = list2.get(last_index2).toString();
					if (node1_str.compareTo(node2_str) > 0) {
						return 1;
					} else if (node1_str.compareTo(node2_str) < 0) {
						return -1;
					} else {
						return 0;
					}
				}
			});
			// metadata.size() equals targets.size(), because targets is built from metadata's key
			// set.
			for (int j = 0; j < metadata.size(); j++) {
				List<String> row = new ArrayList<String>();
				List<Node> current_path = targets.get(j);
				// The last node's toString is used as a feature name to fetch the destination's
				// "name" property.
				String target_name =
					DataVisualisation.getFeatureInstance(	// Name of the last node on the list = destination node
						current_path.get(current_path.size() - 1).toString(), this.model.morphology
					).
					getProperty("name").getValue();
				if (j == 0) {	// column 1: the source is only named in the first row of its group
					row.add(source_name);
				} else {
					row.add("");
				}
				// Rows after the first in a group have an empty source cell, so the source is
				// named once per group.
				row.add(target_name);	/* Column 2 is target area */
				// A path whose nodes print as a, b and c gives "[a, b, c]" from List.toString,
				// which becomes "[a->b->c]"; underscores are then removed from the whole string.
				row.add(current_path.toString().replace(", ", "->").replace("_", "") );	/* ...and column 3 - path string */
				// Numbers are shown with at most two decimals: 12.3456 prints as 12.35.
				NumberFormat nf = NumberFormat.getInstance();	// A little formatting...
				nf.setMaximumFractionDigits(2);
				String path_length = nf.format(metadata.get(current_path));
				// In a locale that writes 12,35, the comma is turned into a point so the column
				// reads the same everywhere.
				row.add(path_length.replace(",","."));	/* ...and column 4 - associated path length */
				// The cost is (3 - weakest density) / 3: a weakest density of 3 gives 0, 2 gives
				// 0.33 and 1 gives 0.67.
				row.add(nf.format(
					(3.0 - getPathProperties(current_path).min_density) / 3.0	// density cost
				).replace(",","."));	/* ...and column 5 - associated path cost based
						 on minimal density value (the weakest projection along the path) */
				output.add(row);
			}
		}
		return output;
	}
	/**
	 * Each Analyse click builds a new frame from the current meta data; earlier frames stay open.
	 */
	protected void initMetainfoDialog() {	// Table of the optimal paths found for the queried areas
		JFrame frame =
			new JFrame("Optimal paths originating from queried areas");
		frame.setIconImage(this.cp3d_icon.getImage());
		JPanel new_content_pane =
			new JPanel(new GridLayout(1,0));
		// Necessary column names (otherwise, the names will be "A", "B", "C", etc)
		String[] column_names = {"<html><b>Source</b></html>",
			"<html><b>Target</b></html>",
			"<html><b>Path</b></html>",
			"<html><b>Euclidean distance</b>, [mm]</html>",
			"<html><b>Cost based on minimal density along the path</b></html>"};
		// The rows come from getMetaInfoTableData, and every row there has five cells, matching
		// the five column names.
		List<List<String>> output = getMetaInfoTableData();
		if (output.size() != 0) {
			// Manually generating appropriate data for String[][] array:
			String[][] data = new String[output.size()][output.get(0).size()];
			for (int i = 0; i < output.size(); i++) {
				List<String> row = output.get(i);
				for (int j = 0; j < row.size(); j++) {
					data[i][j] = row.get(j);
				}
			}
			JTable table = new JTable(data, column_names);
			// A wide preferred viewport of 1400 by 270 gives the path column room;
			// setFillsViewportHeight stretches the table to the viewport height.
			table.setPreferredScrollableViewportSize(new Dimension(1400, 270));
			table.setFillsViewportHeight(true);
			JScrollPane scroll_pane = new JScrollPane(table);
			new_content_pane.add(scroll_pane);
		new_content_pane.setOpaque(true);
		frame.setContentPane(new_content_pane);
		frame.pack();
		frame.setVisible(true);
		} else {
			// With no rows, nothing is shown and only a console message is printed.
			System.out.println("No output available");
		}
	}

	// Properties of a path (see getPathProperties)
	private class PathProperties {
		Double min_density; // Weakest projection along the path
		Double avg_density;
		PathProperties() {};
	}
	// Finds the weakest projection density along a path
	private PathProperties getPathProperties(List<Node> path) {
		// Walks consecutive node pairs. Each node name is turned into its feature's acronym, the
		// latest meta datum for that acronym pair is looked up, and its density is collected. A
		// path of n nodes gives n-1 densities; for example, densities 3, 1 and 2 give min_density
		// 1.
		PathProperties pp = new PathProperties();
		List<Double> densities = new ArrayList<Double>();
		for (int i = 0; i < path.size() - 1; i++) {	// Each pair of consecutive nodes is one projection
			String source = path.get(i).toString(); String target = path.get(i+1).toString();
			String src = DataVisualisation.getFeatureInstance(
				source, this.model.morphology).
				getProperty("acronym").
				getValue();
			String trg = DataVisualisation.getFeatureInstance(
				target, this.model.morphology).
				getProperty("acronym").
				getValue();
			MetaDatum md = getMetaDatum(src,trg);
			Integer density = md.getDensityValue();
			Double rel_dens = (double) density;
			densities.add(rel_dens);
		}
		pp.min_density = Collections.min(densities);
		return pp;
	}
	//	Finds the MetaDatum of the latest query for a source-target pair
	private MetaDatum getMetaDatum(String source, String target) {
		// The whole list is scanned and the last match is kept, so with duplicate source-target
		// pairs the most recently added datum wins. The result is null when no datum matches.
		MetaDatum md = null;	// null in case no such datum exists
		for (int i = 0; i < this.model.meta_data.size(); i++) {
			MetaDatum one_of = this.model.meta_data.get(i);
			if (one_of.getAreaA().equals(source) && one_of.getAreaB().equals(target)) {
				md = one_of;
			}
		}
		return md;
	}

	/**
	 * The order matters: initFrame makes the frame, split panes, icons and slider used later;
	 * initPropertiesDialog creates background_box, which initJava3DView reads; initTreeView fills
	 * left_split_pane; and the density dialog creates the checkboxes that removeGraphics and the
	 * query handlers use.
	 */
	protected void initView() {
		WindowUtilities.setNativeLookAndFeel();
		initFrame();
		initToolbar();

		initLabel();

		initOpenDialog();
		initPropertiesDialog();
		initJava3DView();
		initTreeView();
		initAfferentConnectivityDialog();
		initEfferentConnectivityDialog();
		initDensityPropertiesDialog();	// all density checkboxes are selected by default
		// Dialog for afferent and efferent queries
		initAfferentQueryPropertiesDialog();
		initEfferentQueryPropertiesDialog();

		// These have to exist before any feature is rendered or any query is shown, because
		// renderFeatureTransparent and displayConnectivityData use them without null checks.
		new_mapping = new Hashtable<String, BranchGroup>();
		slider_listeners = new HashMap<Feature,ChangeListener>();

		this.transparent = true;
		this.frame.pack();
		// The window is maximised after pack, so the packed size only matters when the window is
		// restored.
		this.frame.setExtendedState(Frame.MAXIMIZED_BOTH);
		this.frame.setVisible(true);

		// The list starts empty. Queries fill it, analyseMetaData and getMetaDatum read it, and
		// removeGraphics clears it.
		this.model.meta_data = new ArrayList<MetaDatum>();
	}

	/**
	 * Icons are loaded here because initToolbar and the dialog builders that run afterwards use
	 * them, and initCreditsDialog is called last for the same reason.
	 */
	protected void initFrame() {
		// Frame.
		this.frame = new Frame();
		this.frame.setLayout (new BorderLayout());
		this.frame.setTitle("CoCoMac-Paxinos3D-Viewer v2.2.1 (Aug 08 2008)");
		this.frame.setName("Paxinos3D");
		this.cp3d_icon =
			new ImageIcon(getClass().getResource("/uk/ac/ed/paxinos3d/icons/cp3d_icon.png"));
		frame.setIconImage(this.cp3d_icon.getImage());

		// Split pane.
		this.split_pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// The divider starts 350 pixels from the left edge.
		this.split_pane.setDividerLocation(350);
		this.frame.add(this.split_pane, BorderLayout.CENTER);

		//	Additional panel providing a transparency control
		this.left_split_pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// The vertical split's left component is its top part; initTreeView puts the tree there,
		// and the slider panel goes in the bottom part.
		this.split_pane.setLeftComponent(this.left_split_pane);
		// File chooser.
		this.file_chooser = new JFileChooser(this.model.getCurrentDirectory());

		// Icons.
		this.open_icon = new ImageIcon(getClass().getResource("/uk/ac/ed/paxinos3d/icons/open.png"));
		this.reload_icon = new ImageIcon(getClass().getResource("/uk/ac/ed/paxinos3d/icons/reload.png"));
		this.properties_icon = new ImageIcon(getClass().getResource("/uk/ac/ed/paxinos3d/icons/properties.png"));
		this.cocomac_icon = new ImageIcon(getClass().getResource("/uk/ac/ed/paxinos3d/icons/cocomac.png"));
		this.credits_icon = new ImageIcon(getClass().getResource("/uk/ac/ed/paxinos3d/icons/help_obook.gif"));

		// Transparency slider below the tree
		JPanel transparency_panel = new JPanel();
		JLabel transp_label = new JLabel("<html><b>Transparency</b>, %</html>", JLabel.CENTER);
		transparency_panel.add(transp_label);
		this.left_split_pane.setBottomComponent(transparency_panel);
		// With MAX_TRANSP 20 and AVG_TRANSP 10, the slider runs from 0 to 20 and starts at 10.
		this.transparency_slider = new JSlider(JSlider.HORIZONTAL, 0, MAX_TRANSP, AVG_TRANSP);	//min, max and default
		transparency_panel.add(this.transparency_slider);
		this.left_split_pane.setResizeWeight(1);	// Extra space goes to the top part of the split pane
		// Major ticks every AVG_TRANSP units fall at 0, 10 and 20, matching the three labelled
		// positions.
		this.transparency_slider.setMajorTickSpacing(AVG_TRANSP);
		this.transparency_slider.setMinorTickSpacing(1);
		this.transparency_slider.setPaintTicks(true);
		this.transparency_slider.setPaintLabels(true);
		Hashtable<Integer, JLabel> label_table =
			new Hashtable<Integer, JLabel>();
		// Slider positions labelled in percent
		label_table.put(new Integer(0), new JLabel("0"));
		// The labels convert slider units to percent: position 10 of 20 reads 50 and position 20
		// reads 100.
		label_table.put(new Integer(AVG_TRANSP), new JLabel("50"));
		label_table.put(new Integer(MAX_TRANSP), new JLabel("100"));
		this.transparency_slider.setLabelTable(label_table);
		// The slider is disabled until renderFeatureTransparent enables it for the first rendered
		// feature.
		this.transparency_slider.setEnabled(false);

		initCreditsDialog();
	}

	/**
	 * Buttons that depend on the model start disabled and are switched by the model listener
	 * below; open, properties, map info and about are usable from the start.
	 */
	protected void initToolbar() {
		// Toolbar.
		this.toolbar = new JToolBar();

		this.open_button = new JButton("Open", this.open_icon);
		this.open_button.setToolTipText("Open a new Atlas");
		this.toolbar.add(this.open_button);

		// Not added to the toolbar
		this.load_atlas_button = new JButton("Load Atlas", this.load_icon);
		this.load_atlas_button.setToolTipText("Load the entire atlas with default settings");

		// Reload is enabled only once the model reports a non-null morphology.
		this.reload_button = new JButton("Reload",this.reload_icon);
		this.reload_button.setToolTipText("Reload Atlas");
		this.reload_button.setEnabled(false);
		this.toolbar.add(this.reload_button);

		this.toolbar.addSeparator();

		this.properties_button = new JButton("Properties", this.properties_icon);
		this.properties_button.setToolTipText("Set the Properties for Paxinos3D");
		this.toolbar.add(this.properties_button);

		this.toolbar.addSeparator();

		this.map_info_button = new JButton("Map Info", this.cocomac_icon);
		this.map_info_button.setToolTipText("CoCoMac Map Info Search");
		this.map_info_button.setEnabled(true);
		this.toolbar.add(this.map_info_button);

		this.toolbar.addSeparator();

		// The BrainSite, Mapping and connectivity buttons need a selected Feature; the selection
		// listener below enables them.
		this.brainsite_info_button = new JButton();
		this.brainsite_info_button.setText("BrainSite Info");
		this.brainsite_info_button.setToolTipText("CoCoMac BrainSite Info Search");
		this.brainsite_info_button.setEnabled(false);
		this.toolbar.add(this.brainsite_info_button);

		this.toolbar.addSeparator();

		this.mapping_button = new JButton();
		this.mapping_button.setText("Mapping");
		this.mapping_button.setToolTipText("CoCoMac Mapping Search");
		this.mapping_button.setEnabled(false);
		this.toolbar.add(this.mapping_button);

		this.toolbar.addSeparator();

		this.afferent_connectivity_button = new JButton();
		this.afferent_connectivity_button.setText("Afferent Connectivity");
		this.afferent_connectivity_button.setToolTipText("CoCoMac Afferent Connectivity Search");
		this.afferent_connectivity_button.setEnabled(false);
		this.toolbar.add(this.afferent_connectivity_button);

		this.toolbar.addSeparator();

		this.efferent_connectivity_button = new JButton();
		this.efferent_connectivity_button.setText("Efferent Connectivity");
		this.efferent_connectivity_button.setToolTipText("CoCoMac Efferent Connectivity Search");
		this.efferent_connectivity_button.setEnabled(false);
		this.toolbar.add(this.efferent_connectivity_button);

		this.toolbar.addSeparator();

		this.credits_button = new JButton("About", this.credits_icon);
		this.credits_button.setToolTipText("About CoCoMac-Paxinos3D v2.2.1");
		this.credits_button.setEnabled(true);
		this.toolbar.add(this.credits_button);

		this.frame.add(this.toolbar, BorderLayout.NORTH);

		// Enables the toolbar buttons depending on the model state
		this.model.addModelListener(new Model.ModelAdapter() {
			public void morphologyChanged(Model.ModelEvent event) {
				// Reload follows whether a morphology is loaded: null disables it and any other
				// value enables it.
				if (event.getMorphology() == null) {
					View.this.reload_button.setEnabled(false);
				} else {
					View.this.reload_button.setEnabled(true);
				}
			}

			public void selectedChanged(Model.ModelEvent event) {
				// All four query buttons are enabled only for a Feature selection; anything else,
				// including null, disables them.
				if (event.getSelected() instanceof Feature) {
					View.this.brainsite_info_button.setEnabled(true);
					View.this.mapping_button.setEnabled(true);
					View.this.afferent_connectivity_button.setEnabled(true);
					View.this.efferent_connectivity_button.setEnabled(true);
				} else {
					View.this.brainsite_info_button.setEnabled(false);
					View.this.mapping_button.setEnabled(false);
					View.this.afferent_connectivity_button.setEnabled(false);
					View.this.efferent_connectivity_button.setEnabled(false);
				}
			}
		});

		// Only the open and properties buttons get handlers here, after every button above has
		// been created.
		initToolbarEventHandlers();
	}

	/**
	 * The handlers use open_dialog, atlas_files_list, properties_dialog and reorientate_checkbox.
	 * Those are created by later init steps, which is fine because the handlers run only on clicks
	 * after initView has finished.
	 */
	protected void initToolbarEventHandlers() {
		this.open_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// When the model returns null, the list keeps whatever it showed before.
				File[] atlas_files = View.this.model.getAtlasFiles();
				if (atlas_files != null) {
					View.this.atlas_files_list.setListData(atlas_files);
				}
				View.this.open_dialog.pack();
				View.this.open_dialog.setVisible(true);
			}
		});

		this.properties_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The checkbox is reloaded from the model each time the dialog opens, so a change
				// left by an earlier cancelled visit is not carried over.
				View.this.reorientate_checkbox.setSelected(View.this.model.getReorientateAtlasOnSelect());
				View.this.properties_dialog.setVisible(true);
			}
		});
	}

	/**
	 * Modal dialog laid out in a GridBagLayout with rows: a label, the structure list field with
	 * its browse button, a label, and the atlas file list with its browse button.
	 */
	protected void initOpenDialog() {
		// Frame, non-resizable, modal.
		this.open_dialog = new JDialog(this.frame, "Open", true);
		this.open_dialog.getContentPane().setLayout(new BorderLayout());

		// Panel listing files.
		JPanel files_panel = new JPanel();
		files_panel.setLayout(new GridBagLayout());
		files_panel.setBorder(BorderFactory.createEtchedBorder());

		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = 1;	// def value for the object's constraints
		c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(3, 3, 3, 5);

		// Panel listing files.
		c.gridwidth = GridBagConstraints.REMAINDER;
		// One constraints object is reused. REMAINDER makes an element end its row, so gridwidth
		// is set back to 1 before each field that shares a row with a browse button.
		files_panel.add(new JLabel("Paxinos Structure List:"), c);

		this.paxions_textfield = new JTextField(40);	// Large text-field
		c.gridwidth = 1;
		files_panel.add(this.paxions_textfield, c);

		this.paxions_browse_button = new JButton();
		this.paxions_browse_button.setIcon(this.open_icon);
		c.gridwidth = GridBagConstraints.REMAINDER;	// last element in the line
		files_panel.add(this.paxions_browse_button, c);

		c.gridwidth = GridBagConstraints.REMAINDER;
		files_panel.add(new JLabel("Atlas Files:"), c);

		this.atlas_files_list = new JList();
		c.gridwidth = 1;
		files_panel.add(new JScrollPane(this.atlas_files_list), c);

		this.atlas_browse_button = new JButton();
		this.atlas_browse_button.setIcon(this.open_icon);
		c.gridwidth =  GridBagConstraints.REMAINDER;
		files_panel.add(this.atlas_browse_button, c);

		this.open_dialog.getContentPane().add(files_panel, BorderLayout.CENTER);

		// Buttons.
		JPanel buttons_panel = new JPanel();
		this.open_dialog_ok_button = new JButton("OK");
		buttons_panel.add(this.open_dialog_ok_button);
		this.open_dialog_cancel_button = new JButton("Cancel");
		buttons_panel.add(this.open_dialog_cancel_button);
		this.open_dialog.getContentPane().add(buttons_panel, BorderLayout.SOUTH);

		this.open_dialog.pack();
		this.open_dialog.setLocation(200,200);
		// The handlers are attached last because they refer to the browse buttons and the text
		// field created above.
		initOpenDailogEventHandlers();
	}

	protected void initOpenDailogEventHandlers() {
		this.paxions_browse_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chooser opens in the location typed in the text field.
				View.this.file_chooser.setCurrentDirectory(new File(
					View.this.paxions_textfield.getText()));
				// These settings persist on the shared chooser, so they are set again here: single
				// files only, with the structure list filter from PaxinosHandler.
				View.this.file_chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				View.this.file_chooser.resetChoosableFileFilters();
				View.this.file_chooser.addChoosableFileFilter(PaxinosHandler.getFileFilter());
				View.this.file_chooser.setMultiSelectionEnabled(false);
				int return_value = View.this.file_chooser.showOpenDialog(View.this.open_dialog);
				if (return_value == JFileChooser.APPROVE_OPTION) {
					// The chosen absolute path fills both the field and its tooltip, so a long
					// path can still be read in full.
					View.this.paxions_textfield.setText(View.this.file_chooser.getSelectedFile().getAbsolutePath());
					View.this.paxions_textfield.setToolTipText(View.this.file_chooser.getSelectedFile().getAbsolutePath());
				}
			}
		});

		this.atlas_browse_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The list may hold something other than File objects, so the directory is taken
				// from the first entry only when it is a File.
				if (View.this.atlas_files_list.getModel().getSize() != 0
					 && View.this.atlas_files_list.getModel().getElementAt(0) instanceof File) {
					// Given a file rather than a directory, JFileChooser opens in that file's
					// parent directory.
					View.this.file_chooser.setCurrentDirectory((File) View.this.atlas_files_list.getModel().getElementAt(0));
				}
				View.this.file_chooser.resetChoosableFileFilters();
				// Files and directories can both be picked, several at once, with the SVG filter
				// from SVGHandler.
				View.this.file_chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				View.this.file_chooser.addChoosableFileFilter(SVGHandler.getFileFilter());
				View.this.file_chooser.setMultiSelectionEnabled(true);
				int return_value = View.this.file_chooser.showOpenDialog(View.this.open_dialog);
				if (return_value == JFileChooser.APPROVE_OPTION) {
					// The chosen files replace the whole list; they are not appended.
					View.this.atlas_files_list.setListData(View.this.file_chooser.getSelectedFiles());
				}
			}
		});

		this.open_dialog_cancel_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel only hides the modal dialog; the list and the text field keep their
				// contents.
				View.this.open_dialog.setVisible(false);
			}
		});
	}

	/**
	 * Modal dialog with three label-and-checkbox rows: browser text, graphics, and deleting
	 * earlier arrows.
	 */
	protected void initAfferentConnectivityDialog() {
		// Frame, non-resizable, modal.
		this.afferent_dialog = new JDialog(this.frame, "Display Afferent Connectivity...", true);
		this.afferent_dialog.getContentPane().setLayout(new BorderLayout());

		JPanel afferent_panel = new JPanel();
		afferent_panel.setLayout(new GridBagLayout());
		afferent_panel.setBorder(BorderFactory.createEtchedBorder());

		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = 1;	// def value for the object's constraints
		c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(3, 3, 3, 5);

		afferent_panel.add(new JLabel("...as text in a browser"), c);
		this.afferent_browser_checkbox = new JCheckBox();
		c.gridwidth =  GridBagConstraints.REMAINDER;
		afferent_panel.add(this.afferent_browser_checkbox, c);

		GridBagConstraints c2 = new GridBagConstraints();
		c2.gridwidth = 1;	// def value for the object's constraints
		c2.gridheight = 1;
		c2.fill = GridBagConstraints.HORIZONTAL;
		c2.insets = new Insets(3, 3, 3, 5);
		afferent_panel.add(new JLabel("...as graphics"), c2);
		this.afferent_graphics_checkbox = new JCheckBox();
		c2.gridwidth =  GridBagConstraints.REMAINDER;
		afferent_panel.add(this.afferent_graphics_checkbox, c2);

		GridBagConstraints c3 = new GridBagConstraints();
		c3.gridwidth = 1;	// def value for the object's constraints
		c3.gridheight = 1;
		c3.fill = GridBagConstraints.HORIZONTAL;
		// A left inset of 13 instead of 3 indents the delete row under the graphics row.
		c3.insets = new Insets(3, 13, 3, 5);
		afferent_panel.add(new JLabel("-delete previous arrows?"), c3);
		this.afferent_delete_checkbox = new JCheckBox();
		c3.gridwidth =  GridBagConstraints.REMAINDER;
		afferent_panel.add(this.afferent_delete_checkbox, c3);

		this.afferent_dialog.getContentPane().add(afferent_panel, BorderLayout.CENTER);

		// Buttons.
		JPanel buttons_panel = new JPanel();
		this.afferent_dialog_ok_button = new JButton("OK");
		buttons_panel.add(this.afferent_dialog_ok_button);
		this.afferent_dialog_cancel_button = new JButton("Cancel");
		buttons_panel.add(this.afferent_dialog_cancel_button);
		this.afferent_dialog.getContentPane().add(buttons_panel, BorderLayout.SOUTH);

		this.afferent_dialog.pack();
		this.afferent_dialog.setLocation(200,200);
		// setSize after pack replaces the packed size with a fixed 260 by 160.
		this.afferent_dialog.setSize(260, 160);
		initAfferentDailogEventHandlers();
	}

	/**
	 * Mirrors the afferent dialog with its own checkboxes and buttons, so the two directions keep
	 * separate settings.
	 */
	protected void initEfferentConnectivityDialog() {
		// Frame, non-resizable, modal.
		this.efferent_dialog = new JDialog(this.frame, "Display Efferent Connectivity...", true);
		this.efferent_dialog.getContentPane().setLayout(new BorderLayout());

		JPanel efferent_panel = new JPanel();
		efferent_panel.setLayout(new GridBagLayout());
		efferent_panel.setBorder(BorderFactory.createEtchedBorder());

		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = 1;	// def value for the object's constraints
		c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(3, 3, 3, 5);

		efferent_panel.add(new JLabel("...as text in a browser"), c);
		this.efferent_browser_checkbox = new JCheckBox();
		c.gridwidth =  GridBagConstraints.REMAINDER;
		efferent_panel.add(this.efferent_browser_checkbox, c);

		GridBagConstraints c2 = new GridBagConstraints();
		c2.gridwidth = 1;	// def value for the object's constraints
		c2.gridheight = 1;
		c2.fill = GridBagConstraints.HORIZONTAL;
		c2.insets = new Insets(3, 3, 3, 5);
		efferent_panel.add(new JLabel("...as graphics"), c2);
		this.efferent_graphics_checkbox = new JCheckBox();
		c2.gridwidth =  GridBagConstraints.REMAINDER;
		efferent_panel.add(this.efferent_graphics_checkbox, c2);

		GridBagConstraints c3 = new GridBagConstraints();
		c3.gridwidth = 1;	// def value for the object's constraints
		c3.gridheight = 1;
		c3.fill = GridBagConstraints.HORIZONTAL;
		c3.insets = new Insets(3, 13, 3, 5);
		efferent_panel.add(new JLabel("-delete previous arrows?"), c3);
		this.efferent_delete_checkbox = new JCheckBox();
		c3.gridwidth =  GridBagConstraints.REMAINDER;
		efferent_panel.add(this.efferent_delete_checkbox, c3);

		this.efferent_dialog.getContentPane().add(efferent_panel, BorderLayout.CENTER);

		// Buttons.
		JPanel buttons_panel = new JPanel();
		this.efferent_dialog_ok_button = new JButton("OK");
		buttons_panel.add(this.efferent_dialog_ok_button);
		this.efferent_dialog_cancel_button = new JButton("Cancel");
		buttons_panel.add(this.efferent_dialog_cancel_button);
		this.efferent_dialog.getContentPane().add(buttons_panel, BorderLayout.SOUTH);

		this.efferent_dialog.pack();
		this.efferent_dialog.setLocation(200,200);
		// setSize after pack replaces the packed size with a fixed 260 by 160, as in the afferent
		// dialog.
		this.efferent_dialog.setSize(260, 160);
		initEfferentDailogEventHandlers();
	}

	/**
	 * Modal dialog with the reorientation checkbox, the grid checkbox and the background colour
	 * box; only its Cancel handler is attached in initPropertiesDailogEventHandlers.
	 */
	protected void initPropertiesDialog() {
		// Frame non-resizable modal.
		this.properties_dialog = new JDialog(this.frame, "Properties", true);
		this.properties_dialog.getContentPane().setLayout(new BorderLayout());

		JPanel properties_panel = new JPanel();
		properties_panel.setLayout(new GridBagLayout());
		properties_panel.setBorder(BorderFactory.createEtchedBorder());

		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = 1;	// def value for the object's constraints
		c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(3, 3, 3, 5);

		properties_panel.add(new JLabel("Re-orientate atlas on feature selection"), c);
		this.reorientate_checkbox = new JCheckBox();
		c.gridwidth =  GridBagConstraints.REMAINDER;
		properties_panel.add(this.reorientate_checkbox, c);

		GridBagConstraints c4 = new GridBagConstraints();
		c4.gridwidth = 1;
		c4.gridheight = 1;
		c4.fill = GridBagConstraints.HORIZONTAL;
		c4.insets = new Insets(3, 3, 3, 5);
		properties_panel.add(new JLabel("Show stereotaxic grid"), c4);
		this.grid_checkbox = new JCheckBox();
		c4.gridwidth =  GridBagConstraints.REMAINDER;
		properties_panel.add(this.grid_checkbox, c4);
		this.grid_checkbox.setEnabled(false);	// Enabled once a feature has been rendered

		//Background color panel
		GridBagConstraints c2 = new GridBagConstraints();
		c2.gridwidth = 1;	// def value for the object's constraints
		c2.gridheight = 1;
		c2.fill = GridBagConstraints.HORIZONTAL;
		c2.insets = new Insets(3, 3, 3, 5);
		properties_panel.add(new JLabel("Set background colour"), c2);
			// Black is index 0, so it is the box's initial selection and the colour that
			// initJava3DView gives the background.
			Color colours[] = new Color[3];
			colours[0] = Color.black;
			colours[1] = Color.gray;
			colours[2] = Color.white;
			this.background_box = new JComboBox(colours);
			ComboBoxRenderer renderer = new ComboBoxRenderer();
			// Small preferred cells of 20 by 13 make each entry a colour swatch.
			renderer.setPreferredSize(new Dimension(20, 13));
			this.background_box.setRenderer(renderer);
		c2.gridwidth =  GridBagConstraints.REMAINDER;
		properties_panel.add(this.background_box, c2);

		this.properties_dialog.getContentPane().add(properties_panel, BorderLayout.CENTER);

		// Buttons.
		JPanel buttons_panel = new JPanel();
		this.properties_dialog_ok_button = new JButton("OK");
		buttons_panel.add(this.properties_dialog_ok_button);
		this.properties_dialog_cancel_button = new JButton("Cancel");
		buttons_panel.add(this.properties_dialog_cancel_button);
		this.properties_dialog.getContentPane().add(buttons_panel, BorderLayout.SOUTH);

		this.properties_dialog.pack();
		this.properties_dialog.setLocation(200,200);
		initPropertiesDailogEventHandlers();
	}

	// Renders each background colour choice as a coloured cell
	class ComboBoxRenderer extends JLabel implements ListCellRenderer {
		  public ComboBoxRenderer() {
		    setOpaque(true);
		    setHorizontalAlignment(CENTER);
		    setVerticalAlignment(CENTER);
		  }

		  public Component getListCellRendererComponent(
		                       JList list,
		                       Object value,
		                       int index,
		                       boolean isSelected,
		                       boolean cellHasFocus) {
		    Color col = (Color)value;
		    // The list's selection background is set to the current colour, and the final
		    // setBackground(col) takes effect after either branch, so each cell shows its own
		    // colour whether or not it is selected.
		    list.setSelectionBackground(col);

		    if (isSelected) {
		      setBackground(list.getSelectionBackground());
		      setForeground(list.getSelectionForeground());
		    } else {
		      setBackground(list.getBackground());
		      setForeground(list.getForeground());
		    }

		    setBackground(col);

		    return this;
		  }
		}

	/**
	 * Cancel only hides the properties dialog; no setting is changed by it.
	 */
	protected void initPropertiesDailogEventHandlers() {
		this.properties_dialog_cancel_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				View.this.properties_dialog.setVisible(false);
			}
		});
	}

	/**
	 * Cancel only hides the modal afferent dialog.
	 */
	protected void initAfferentDailogEventHandlers() {

		this.afferent_dialog_cancel_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				View.this.afferent_dialog.setVisible(false);
			}
		});
	}
	/**
	 * Cancel only hides the modal efferent dialog.
	 */
	protected void initEfferentDailogEventHandlers() {

		this.efferent_dialog_cancel_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				View.this.efferent_dialog.setVisible(false);
			}
		});
	}

	// Builds and shows a dialog with one checkbox per given name
	protected void initConnectionPropertiesEventHandlers (List<String> check_boxes_names) {
		// Frame, non-modal.
		this.connections_dialog = new JDialog(this.frame, "Connections", false);

		// A new non-modal dialog is built on each call and replaces connections_dialog and its
		// buttons.
		this.connections_dialog.getContentPane().setLayout(new BorderLayout());

		JPanel connections_panel = new JPanel();
		connections_panel.setLayout(new GridBagLayout());
		connections_panel.setBorder(BorderFactory.createEtchedBorder());

		// The list is sized to the number of names; checkbox i belongs to name i.
		this.connections_checkboxes = new ArrayList <JCheckBox> (check_boxes_names.size());
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = 1;	// def value for the object's constraints
		c.gridheight = 1;
		c.fill = GridBagConstraints.VERTICAL;
		c.insets = new Insets(3, 3, 3, 5);

		for (int i = 0; i < check_boxes_names.size(); i++) {
			String check_box_name = check_boxes_names.get(i);
			// Each name starts a row with its label, and the checkbox with REMAINDER ends that
			// row.
			c.gridwidth = 1;	// each label starts a row
			connections_panel.add(
				new JLabel(check_box_name), c);
			JCheckBox connection_checkbox = new JCheckBox();
			c.gridwidth =  GridBagConstraints.REMAINDER;
			connections_panel.add(connection_checkbox, c);
			this.connections_checkboxes.add(connection_checkbox);
		}

		this.connections_dialog.getContentPane().add(connections_panel, BorderLayout.CENTER);

		// Buttons.
		JPanel buttons_panel = new JPanel();
		this.connections_dialog_ok_button = new JButton("OK");
		buttons_panel.add(this.connections_dialog_ok_button);
		this.connections_dialog_hide_button = new JButton("Hide");
		buttons_panel.add(this.connections_dialog_hide_button);

		this.connections_dialog.getContentPane().add(buttons_panel, BorderLayout.SOUTH);
		this.connections_dialog.pack();
		this.connections_dialog.setLocation(200,200);
		// Shown straight away; being non-modal, it leaves the main window usable.
		this.connections_dialog.setVisible(true);
	}

	// Specific dialog, specific methods...
	protected void initDensityPropertiesDialog() {
		// Frame, non-modal.
		String dialog_name =
			"Density values for displayed projections";
		// Non-modal, so the density checkboxes can be toggled while the scene stays usable.
		this.densities_dialog = new JDialog(this.frame, dialog_name, false);
		this.densities_dialog.getContentPane().setLayout(new BorderLayout());

		// Panel.
		JPanel densities_panel = new JPanel();
		densities_panel.setLayout(new GridBagLayout());
		densities_panel.setBorder(BorderFactory.createEtchedBorder());

		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = 1;	// def value for the object's constraints
		c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(3, 3, 3, 5);

		// Nesting individual elements
		JLabel zero_label = new JLabel(" 0 (absent)");
		densities_panel.add(zero_label, c);
		// The label colours form the legend: blue for 0, yellow for 1, orange for 2, red for 3 and
		// gray for X.
		zero_label.setBackground(Color.blue);
				zero_label.setForeground(Color.white);
		zero_label.setOpaque(true);

		this.zero_density_checkbox = new JCheckBox();
		c.gridwidth =  GridBagConstraints.REMAINDER;
		densities_panel.add(this.zero_density_checkbox, c);

		GridBagConstraints c2 = new GridBagConstraints();
		c2.gridwidth = 1;	// def value for the object's constraints
		c2.gridheight = 1;
		c2.fill = GridBagConstraints.HORIZONTAL;
		c2.insets = new Insets(3, 3, 3, 5);
		JLabel one_label = new JLabel(" 1 (weak)");
		densities_panel.add(one_label, c2);
		one_label.setBackground(Color.yellow);
		one_label.setOpaque(true);
		this.one_density_checkbox = new JCheckBox();
		c2.gridwidth =  GridBagConstraints.REMAINDER;
		densities_panel.add(this.one_density_checkbox, c2);

		GridBagConstraints c3 = new GridBagConstraints();
		c3.gridwidth = 1;	// def value for the object's constraints
		c3.gridheight = 1;
		c3.fill = GridBagConstraints.HORIZONTAL;
		c3.insets = new Insets(3, 3, 3, 5);
		JLabel two_label = new JLabel(" 2 (moderate)");
		densities_panel.add(two_label, c3);
		two_label.setBackground(Color.orange);
		two_label.setOpaque(true);
		this.two_density_checkbox = new JCheckBox();
		c3.gridwidth =  GridBagConstraints.REMAINDER;
		densities_panel.add(this.two_density_checkbox, c3);

		GridBagConstraints c4 = new GridBagConstraints();
		c4.gridwidth = 1;	// def value for the object's constraints
		c4.gridheight = 1;
		c4.fill = GridBagConstraints.HORIZONTAL;
		c4.insets = new Insets(3, 3, 3, 5);
		JLabel three_label = new JLabel(" 3 (strong)");
		densities_panel.add(three_label, c4);
		three_label.setBackground(Color.red);
				three_label.setForeground(Color.white);
		three_label.setOpaque(true);
		this.three_density_checkbox = new JCheckBox();
		c4.gridwidth =  GridBagConstraints.REMAINDER;
		densities_panel.add(this.three_density_checkbox, c4);

		GridBagConstraints c5 = new GridBagConstraints();
		c5.gridwidth = 1;	// def value for the object's constraints
		c5.gridheight = 1;
		c5.fill = GridBagConstraints.HORIZONTAL;
		c5.insets = new Insets(3, 3, 3, 5);
		JLabel x_label = new JLabel(" X (unknown)");
		densities_panel.add(x_label, c5);
		x_label.setBackground(Color.gray);
				x_label.setForeground(Color.white);
		x_label.setOpaque(true);
		this.x_density_checkbox = new JCheckBox();
		c5.gridwidth =  GridBagConstraints.REMAINDER;
		densities_panel.add(this.x_density_checkbox, c5);

		GridBagConstraints c6 = new GridBagConstraints();
		c6.gridwidth = 1;	// def value for the object's constraints
		// A gridheight of 30 gives the labels row a much taller grid cell than the density rows.
		c6.gridheight = 30;
		c6.fill = GridBagConstraints.HORIZONTAL;
		c6.insets = new Insets(3, 3, 3, 5);
		JLabel labels_label = new JLabel("<html><b><i>Display labels</i></b></html>");
		labels_label.setOpaque(true);
		densities_panel.add(labels_label, c6);
		this.connections_labels_checkbox = new JCheckBox();
		c6.gridwidth =  GridBagConstraints.REMAINDER;
		densities_panel.add(this.connections_labels_checkbox, c6);

		this.densities_dialog.getContentPane().add(densities_panel, BorderLayout.CENTER);

		// Buttons.
		JPanel buttons_panel = new JPanel();
		this.densities_dialog_more_button = new JButton("Analyse");
		buttons_panel.add(this.densities_dialog_more_button);
		this.densities_dialog_hide_button = new JButton("Close");
		buttons_panel.add(this.densities_dialog_hide_button);

		this.densities_dialog.getContentPane().add(buttons_panel, BorderLayout.SOUTH);

		this.densities_dialog.pack();
		// setBounds after pack replaces the packed size with 310 by 270 at 300, 200.
		this.densities_dialog.setBounds(300, 200, 310, 270);

		// Selecting all checkboxes by default
		this.zero_density_checkbox.setSelected(true);
		this.one_density_checkbox.setSelected(true);
		this.two_density_checkbox.setSelected(true);
		this.three_density_checkbox.setSelected(true);
		this.x_density_checkbox.setSelected(true);
		// And disabling them until a query shows data
		this.zero_density_checkbox.setEnabled(false);
		this.one_density_checkbox.setEnabled(false);
		this.two_density_checkbox.setEnabled(false);
		this.three_density_checkbox.setEnabled(false);
		this.x_density_checkbox.setEnabled(false);
		// The labels checkbox is not ticked or disabled here; it is ticked when a label key is
		// first bound and reset by removeGraphics.
		this.densities_dialog_more_button.setEnabled(false);	// Analyse: disabled

		initDensityPropertiesEventHandlers();
	}

	/**
	 * Close hides the dialog without touching the scene; Analyse builds a new path table each time
	 * it is clicked.
	 */
	protected void initDensityPropertiesEventHandlers() {
		this.densities_dialog_hide_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				View.this.densities_dialog.setVisible(false);
			};
		});

		this.densities_dialog_more_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				initMetainfoDialog();
			};
		});
	}

	// Specific dialog, specific methods...
	protected void initAfferentQueryPropertiesDialog() {
		// Frame, non-modal.
		String dialog_name =
			"Graphical display query type";
		// Non-modal dialog with three radio buttons choosing how an afferent query is run.
		this.aquery_dialog = new JDialog(this.frame, dialog_name, false);
		this.aquery_dialog.getContentPane().setLayout(new BorderLayout());

		// Explanatory strings
		String primary_string =
			"<html><b>Primary projections</b> (retrieved from literature by atlas acronym mapping)</html>";
		String integrated_primary_string =
			"<html><b>Integrated primary projections</b> (the most reliable subset of primary projections)</html>";
		String path_based_string =
			"<html><b><i>Based on mapping paths</i></b> (the most complete output, but takes several minutes)</html>";
		this.aprimproj_radiobutton = new JRadioButton(primary_string);
		this.aprimproj_radiobutton.setMnemonic(KeyEvent.VK_P);
		this.aprimproj_radiobutton.setActionCommand(primary_string);
		this.aintprimproj_radiobutton = new JRadioButton(integrated_primary_string);
		this.aintprimproj_radiobutton.setMnemonic(KeyEvent.VK_I);
		this.aintprimproj_radiobutton.setActionCommand(integrated_primary_string);
		// Being in one ButtonGroup with one button selected from the start, exactly one mode is
		// always selected, so the OK handler always reaches one of its branches.
		this.aintprimproj_radiobutton.setSelected(true);	//	Integrated primary is the default mode
		this.apath_radiobutton = new JRadioButton(path_based_string);
		this.apath_radiobutton.setMnemonic(KeyEvent.VK_A);
		this.apath_radiobutton.setActionCommand(path_based_string);
		// Establishing relationship between them
		ButtonGroup group = new ButtonGroup();
		group.add(this.aprimproj_radiobutton);
		group.add(this.aintprimproj_radiobutton);
		group.add(this.apath_radiobutton);
		// Bordered panel
		JPanel query_panel = new JPanel(new GridLayout(0, 1));
		query_panel.add(this.aprimproj_radiobutton);
		query_panel.add(this.aintprimproj_radiobutton);
		query_panel.add(this.apath_radiobutton);
		query_panel.setBorder(BorderFactory.createEtchedBorder());

		// OK button and mode control
		JPanel buttons_panel = new JPanel();
		this.aquery_dialog_ok_button = new JButton("OK");
		buttons_panel.add(this.aquery_dialog_ok_button);
		this.aquery_dialog.getContentPane().add(buttons_panel, BorderLayout.SOUTH);
		// In a left-to-right layout, BEFORE_LINE_BEGINS places the radio panel at the left edge.
		this.aquery_dialog.add(query_panel, BorderLayout.BEFORE_LINE_BEGINS);

		this.aquery_dialog.setBounds(300, 200, 450, 220);
		initAfferentQueryPropertiesEventHandlers();
	}

	protected void initAfferentQueryPropertiesEventHandlers() {
		this.aquery_dialog_ok_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// The dialog is hidden first; the query then runs inside this handler on the event
				// thread.
				View.this.aquery_dialog.setVisible(false);
				if (View.this.aprimproj_radiobutton.isSelected()) {
					// true selects afferent data; the radio choice picks the model's query type
					// constant.
					displayConnectivityData(true,Model.PRIMPROJ_QUERY);
				} else if (View.this.aintprimproj_radiobutton.isSelected()) {
					displayConnectivityData(true,Model.INTPRIMPROJ_QUERY);
				} else if (View.this.apath_radiobutton.isSelected()) {
					displayConnectivityData(true,Model.PATH_QUERY);
				}
			};
		});
	}

	// Specific dialog, specific methods...
	protected void initEfferentQueryPropertiesDialog() {
		// Frame, non-modal.
		String dialog_name =
			"Graphical display query type";
		// Mirrors the afferent query dialog with its own radio buttons, so each direction keeps
		// its own mode.
		this.equery_dialog = new JDialog(this.frame, dialog_name, false);
		this.equery_dialog.getContentPane().setLayout(new BorderLayout());

		// Explanatory strings
		String primary_string =
			"<html><b>Primary projections</b> (retrieved from literature by atlas acronym mapping)</html>";
		String integrated_primary_string =
			"<html><b>Integrated primary projections</b> (the most reliable subset of primary projections)</html>";
		String path_based_string =
			"<html><b><i>Based on mapping paths</i></b> (the most complete output, but takes several minutes)</html>";
		this.eprimproj_radiobutton = new JRadioButton(primary_string);
		this.eprimproj_radiobutton.setMnemonic(KeyEvent.VK_P);
		this.eprimproj_radiobutton.setActionCommand(primary_string);
		this.eintprimproj_radiobutton = new JRadioButton(integrated_primary_string);
		this.eintprimproj_radiobutton.setMnemonic(KeyEvent.VK_I);
		this.eintprimproj_radiobutton.setActionCommand(integrated_primary_string);
		this.eintprimproj_radiobutton.setSelected(true);	//	Integrated primary is the default mode
		this.epath_radiobutton = new JRadioButton(path_based_string);
		this.epath_radiobutton.setMnemonic(KeyEvent.VK_A);
		this.epath_radiobutton.setActionCommand(path_based_string);
		// Establishing relationship between them
		ButtonGroup group = new ButtonGroup();
		group.add(this.eprimproj_radiobutton);
		group.add(this.eintprimproj_radiobutton);
		group.add(this.epath_radiobutton);
		// Bordered panel
		JPanel query_panel = new JPanel(new GridLayout(0, 1));
		query_panel.add(this.eprimproj_radiobutton);
		query_panel.add(this.eintprimproj_radiobutton);
		query_panel.add(this.epath_radiobutton);
		query_panel.setBorder(BorderFactory.createEtchedBorder());

		// OK button and mode control
		JPanel buttons_panel = new JPanel();
		this.equery_dialog_ok_button = new JButton("OK");
		buttons_panel.add(this.equery_dialog_ok_button);
		this.equery_dialog.getContentPane().add(buttons_panel, BorderLayout.SOUTH);
		this.equery_dialog.add(query_panel, BorderLayout.BEFORE_LINE_BEGINS);

		this.equery_dialog.setBounds(300, 200, 450, 220);
		initEfferentQueryPropertiesEventHandlers();
	}

	protected void initEfferentQueryPropertiesEventHandlers() {
		this.equery_dialog_ok_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				View.this.equery_dialog.setVisible(false);
				if (View.this.eprimproj_radiobutton.isSelected()) {
					// false selects efferent data; otherwise the dispatch matches the afferent
					// handler.
					displayConnectivityData(false,Model.PRIMPROJ_QUERY);
				} else if (View.this.eintprimproj_radiobutton.isSelected()) {
					displayConnectivityData(false,Model.INTPRIMPROJ_QUERY);
				} else if (View.this.epath_radiobutton.isSelected()) {
					displayConnectivityData(false,Model.PATH_QUERY);
				}
			};
		});
	}

	/* Builds a graph from the projections of the latest query (projections with
	 * density 0 are left out) and returns the shortest paths from quer_node.
	 */
	private Map<List<Node>, Double> analyseMetaData(String quer_node) {
		// Obtain new metadata instance cached from the latest query operation
		List<MetaDatum> new_metadata = this.model.meta_data;
		// Maps each area name to its single Node. Sources are also gathered in a set, so an area
		// that is the source of several data appears once.
		Map<String, Node> str_node_map = new HashMap<String, Node>();
		Set<String> all_sources = new HashSet<String>();
		List<String> all_sources_list = new ArrayList<String>();
		// Filling str_node_map and all_sources: one Node per area name
		for (int i = 0; i < new_metadata.size(); i++) {
			MetaDatum md = new_metadata.get(i);
			String source = md.getAreaA();
			all_sources.add(source);
			String target = md.getAreaB();
			// A repeated name gets a new Node that replaces the earlier one. This is harmless
			// because arcs are attached further down only to nodes taken from this final map.
			str_node_map.put(source,new Node(source));
			str_node_map.put(target,new Node(target));
		}
		/* Every source is mapped to its targets and the corresponding distances
		 */
		all_sources_list.addAll(all_sources);
		// For example, data A to B (density 2, distance 4), B to C (density 1, distance 3) and A
		// to C (density 0, distance 5) give A mapped to {B: 4} and B mapped to {C: 3}. The A to C
		// pair is dropped for its density 0, while C is still a node.
		Map<String, Map<String,Double>> map = new HashMap<String, Map<String, Double>>();
		for (int i = 0; i < all_sources_list.size(); i++) {
			Map<String, Double> targets = new HashMap<String, Double>();
			String item = all_sources_list.get(i);
			for (int j = 0; j < new_metadata.size(); j++) {
				MetaDatum md = new_metadata.get(j);
				if (md.getAreaA().equals(item)) {
					Double weight = md.getDistance(this.model.morphology);
					if (md.getDensityValue() > 0) {	// Filters connections based on density
						// For a repeated source-target pair, the later datum's distance overwrites
						// the earlier one.
						targets.put(md.getAreaB(), weight);
					}
				}
				map.put(item, targets);
			}
		}

		List<String> new_sources = new ArrayList<String>(map.keySet());
		List<Node> all_nodes_list = new ArrayList<Node>(str_node_map.values());
		// The array holds every node, including areas that are never a source; those get no
		// targets assigned here.
		Node[] all_nodes = new Node[all_nodes_list.size()];
		for (int i = 0; i < all_nodes_list.size(); i++) {
			all_nodes[i] = all_nodes_list.get(i);
		}
		for (int i = 0; i < new_sources.size(); i++) {
			String source = new_sources.get(i);
			Node source_node = str_node_map.get(source);
			Map<String, Double> targets = map.get(source);
			List<String> targets_list = new ArrayList<String>(targets.keySet());
			// One Arc per kept target, weighted by the morphology-based distance from getDistance.
			Arc[] adjacencies = new Arc[targets_list.size()];
			for (int j = 0; j < targets_list.size(); j++) {
				String target = targets_list.get(j);
				Node target_node = str_node_map.get(target);
				Double weight = targets.get(target);
				adjacencies[j] = new Arc(target_node, weight);
			}
			// The arcs are set on the node from str_node_map, so every arc and the start node
			// belong to the same graph.
			source_node.targets = adjacencies;
		}
		// The search starts at the node named by quer_node; its output map is returned unchanged.
		DijkstraShortestPath dsp1 = new DijkstraShortestPath(str_node_map.get(quer_node), all_nodes);
		//	Unprocessed output
		return dsp1.getOutputMap();
	}

	protected void initJava3DView() {
		this.java3d_panel = new MorphMLJava3DPanel(2000.0);
		// This first Background is replaced a few lines below by one coloured from background_box.
		this.background = new Background();
		BranchGroup bgp = this.java3d_panel.getRootBranchGroup();
		// The handler's bounds are used both as the background's application bounds and as the
		// bounds of the root group.
		BoundingSphere bounds =
			this.java3d_panel.getHandler().getBounds();
		// Background coloured after the selected background colour
		this.background = new Background(
			new Color3f((Color)View.this.background_box.getSelectedItem()));
		// The colour-write capability lets the background colour change after the scene is live.
		// Java3D does not allow capabilities to be set on live nodes, so both capabilities are set
		// before makeLive is called below.
		this.background.setCapability(Background.ALLOW_COLOR_WRITE);
		this.background.setApplicationBounds (bounds);
		this.java3d_panel.setBackgroundJ3d (this.background);
		bgp.setBounds (bounds);
			bgp.addChild(this.background);
				this.background.setCapability(Background.ALLOW_APPLICATION_BOUNDS_READ);
		// View and interaction settings of the Java3D model
		this.java3d_panel.getModel().setDefaultViewPosition(Java3DPanel.INVERTED_RIGHT_VIEW);
		this.java3d_panel.getModel().allowViewTransformation(Java3DModel.ORIGIN_FOCUSED_ROTATE_AND_SCALE);
		this.java3d_panel.getModel().allowSelection(Java3DModel.SINGLE_SELECTION);
		this.java3d_panel.getModel().allowSaving(true);
		this.java3d_panel.getModel().allowDemoMode(false);
		this.java3d_panel.getModel().alllowViewPositionSwitching(Java3DModel.NOT_ALLOWED);
		this.java3d_panel.getModel().alllowViewProjectionSwitching(Java3DModel.NOT_ALLOWED);
		this.java3d_panel.getModel().allowTransformation(Java3DModel.ALLOWED);
		this.java3d_panel.enableLight();
		// makeLive comes after the background and all capabilities are in place; the panel is
		// placed in the split pane afterwards.
		this.java3d_panel.makeLive();
		this.split_pane.setRightComponent(this.java3d_panel);
		Dimension dim = new Dimension(100, 50);
		this.java3d_panel.setMinimumSize(dim);

		// Start complex feature initialisation:
		this.selected_parents = new ArrayList<ComplexFeature>();
		
		// Listeners:
		this.model.addModelListener(new Model.ModelAdapter() {
			public void morphologyChanged(Model.ModelEvent event) {
				Morphology old_morphology = event.getOldMorphology();
				Morphology new_morphology = event.getMorphology();
				if (old_morphology != null) {
					// Listeners are taken off the old entities before their geometry is removed,
					// so the removal does not call back into this View.
					removeListeners(old_morphology);
					View.this.java3d_panel.removeMorphology(old_morphology);
				}
				if (new_morphology != null) {
					// Listeners are attached before the features are shown, so each show reaches
					// the feature listener and renders geometry.
					addListeners(new_morphology);
					/* Shows all features, but hides the complex ones,
					 * so that initially their sub-features are visible.
					 */
					List features = new_morphology.getFeatures().getFeature();
					for (int i = 0; i < features.size(); i++) {
						Feature feature = (Feature)features.get(i);
						feature.show();
						// A complex feature is shown and then hidden again, which adds and removes
						// its geometry, so at first only its subfeatures stay visible.
						if (feature instanceof ComplexFeature) {
							feature.hide();
						}
					}
				}
			}

			public void selectedChanged(Model.ModelEvent event) {
				// Hides the previously selected complex features and
				// reshows their subfeatures
				for (int i = 0; i < View.this.selected_parents.size(); i++) {
					// Every parent kept in selected_parents is hidden again and its children are
					// shown, on each selection change.
					ComplexFeature selected_parent = View.this.selected_parents.get(i);
					selected_parent.hide();
					ArrayList<Feature> selected_children = selected_parent.subFeatures;
					for (int j = 0; j < selected_children.size(); j++) {
						Feature selected_child = selected_children.get(j);
						selected_child.show();
					}
				}

				// Turns the camera towards the selected feature when
				// 'Re-orientate atlas on feature selection' is ticked
				if (event.getSelected() != null
					&& event.getSelected() instanceof Feature
					&& View.this.java3d_panel.getSelectedObject() != event.getSelected()
					&& View.this.model.getReorientateAtlasOnSelect()) {
					// Runs only for a Feature that the panel does not already have selected, and
					// only when reorientation is enabled in the model.
					Feature feature = (Feature)event.getSelected();
					double default_camera_distance = View.this.java3d_panel.getHandler().getDefaultCameraDistance();
					// Get centre of mass (not centre of bounding box...):
					Point3d centre_of_mass =
						View.this.model.getCentreOfMass(feature);
					Transform3D new_view_transform = new Transform3D();
					// lookAt builds a viewing transform with the eye at the centre of mass,
					// looking at the origin, with negative Y as up; inverting it gives the
					// camera's transform.
					new_view_transform.lookAt(
						centre_of_mass, Java3DHandler.ORIGIN, Java3DHandler.AXIS_NEGATIVE_Y);
					new_view_transform.invert();
					Vector3d position_vector = new Vector3d();
					Matrix3d orientation_matrix = new Matrix3d();
					new_view_transform.get(orientation_matrix, position_vector);
					// The third column of the rotation is the camera's Z axis, which points from
					// the origin towards the centre of mass. Scaling it by the default distance
					// puts the camera on that line; for a centre of mass at (0, 0, 5) and a
					// distance of 100, the camera goes to (0, 0, 100).
					position_vector.x = orientation_matrix.m02 * default_camera_distance;
					position_vector.y = orientation_matrix.m12 * default_camera_distance;
					position_vector.z = orientation_matrix.m22 * default_camera_distance;
					new_view_transform.setTranslation(position_vector);
					View.this.java3d_panel.setViewTransform(new_view_transform);
				}

				// Selecting a complex feature or a subfeature changes what is visible; repeating
				// the panel's current selection changes nothing.
				if (event.getSelected() != null && event.getSelected() instanceof Feature
					&& View.this.java3d_panel.getSelectedObject() != event.getSelected()) {
					Feature feature = (Feature)event.getSelected();
					if (feature instanceof ComplexFeature) {
						/* When a complex feature is selected, it is shown
						 * and its subfeatures are hidden
						 */
						feature.show();
						ComplexFeature cf =
							(ComplexFeature)feature;
						// Recorded so that the next selection change hides the parent again and
						// restores its children.
						View.this.selected_parents.add(cf);
						ArrayList<Feature> children = cf.subFeatures;
						for (int i = 0; i < children.size(); i++) {
							Feature child = children.get(i);
							child.hide();
						}
					} else if (feature.hasParent) {
						// When a subfeature is selected, all subfeatures of its
						// parent become visible and the parent is hidden
						ComplexFeature cf = feature.parent;
						ArrayList<Feature> children = cf.subFeatures;
						for (int i = 0; i < children.size(); i++) {
							Feature child = children.get(i);
							child.show();
						}
						// The parent is hidden after its children are shown, so the selected
						// subfeature and its siblings become visible in the parent's place.
						cf.hide();
					}
				}
				// The panel's selection follows the model on every change, including a change to
				// null.
				View.this.java3d_panel.selectObject(event.getSelected());
			}
		});

		initMorphologyListener();
		initCellListener();
		initFeatureListener();
	}

	// The tree shows the structure of the atlas and follows the selection
	protected void initTreeView() {
		// The tree sits in the top part of the left split pane and adds or removes morphologies as
		// the model changes them.
		this.tree = new MorphMLTree();
		JScrollPane scroll_pane = new JScrollPane();
		scroll_pane.setViewportView(this.tree);
		this.left_split_pane.setLeftComponent(scroll_pane);
		Dimension dim = new Dimension (100, 57);
		scroll_pane.setMinimumSize(dim);
		// setLargeModel is a JTree hint for models with many nodes.
		this.tree.setLargeModel(true);

		this.model.addModelListener(new Model.ModelAdapter() {
			public void morphologyChanged(Model.ModelEvent event) {
				Morphology old_morphology = event.getOldMorphology();
				Morphology new_morphology = event.getMorphology();
				if (old_morphology != null) {
					View.this.tree.removeMorphology(old_morphology);
				}
				if (new_morphology != null) {
					View.this.tree.addMorphology(new_morphology);
				}
			}

			public void selectedChanged(Model.ModelEvent event) {
				// A null selection clears the tree's selection; the tree is repainted in either
				// case.
				if (event.getSelected() != null) {
					View.this.tree.select(event.getSelected());
				} else {
					View.this.tree.select(null);
				}
				View.this.tree.repaint();
			}
		});
	}

	// Updates info at the lower segment of the GUI (under window view).
	protected void initLabel() {
		// AWT label at the bottom edge of the frame that shows task progress and the name of the
		// selected feature.
		this.status_bar = new Label();
		this.frame.add(this.status_bar, BorderLayout.SOUTH);
		this.model.addModelListener(new Model.ModelAdapter() {
			public void statusChanged(Model.ModelEvent event) {
				Model.TaskStatus task_status = event.getTaskStatus();
				// The description is set first for every status event; the branches below may
				// overwrite it.
				View.this.status_bar.setText(task_status.getDescription());
				if (task_status.getTaskType() == Model.TaskType.Simple) {
					if (task_status.getTaskProgress() == Model.TaskProgress.Start) {
						View.this.status_bar.setText(task_status.getName());
						// Of these consecutive setText calls, only the last remains visible.
						View.this.status_bar.setText(task_status.getDescription());
					} else if (task_status.getTaskProgress() == Model.TaskProgress.End) {
						View.this.status_bar.setText(task_status.getDescription());
					}
				} else {
					if (task_status.getTaskProgress() == Model.TaskProgress.Start) {
						// A multi-step task gets a monitor owned by the open dialog, with a range
						// from 0 to the task's number of steps.
						View.this.progress_monitor = new ProgressMonitor (View.this.open_dialog,
							 task_status.getName(), null,	0, task_status.getNumberOfSteps());
						View.this.progress_monitor.setNote(task_status.getDescription());
						View.this.progress_monitor.setProgress(task_status.getCurrentStep());
						View.this.status_bar.setText(task_status.getName());
						View.this.status_bar.setText(task_status.getDescription());
					} else if (task_status.getTaskProgress() == Model.TaskProgress.Middle) {
						// A Middle event needs progress_monitor from a previous Start event of the
						// same task.
						View.this.progress_monitor.setNote(task_status.getDescription());
						View.this.progress_monitor.setProgress(task_status.getCurrentStep());
						// The percent format multiplies by 100, so a value of 0.42 prints as 42%.
						View.this.status_bar.setText(task_status.getDescription() + " [" +
							  NumberFormat.getPercentInstance().format(task_status.getPercentageCompleted())
								+ " completed]");
					} else if (task_status.getTaskProgress() == Model.TaskProgress.End) {
						View.this.progress_monitor.setNote(task_status.getDescription());
						View.this.progress_monitor.setProgress(task_status.getCurrentStep());
						// The monitor is closed at End; the status text then reports 100% whatever
						// the step count was.
						View.this.progress_monitor.close();
						View.this.status_bar.setText(task_status.getDescription() + " [" +
							  "100" + "% completed]");
					}
				}
			}

			// A null selection leaves the status text unchanged; any non-Feature selection clears
			// it.
			public void selectedChanged(Model.ModelEvent event) {
				if (event.getSelected() != null) {
					if (event.getSelected() instanceof Feature) {
						Feature feature = (Feature)event.getSelected();
						Property name_property = feature.getProperty("name");
						Property acronym_property = feature.getProperty("acronym");
						if (name_property != null) {
							String name = name_property.getValue();
							String acronym = acronym_property.getValue();
							// For a parent acronym, the first character of the acronym is dropped
							// in the display. Coordinates and the estimated volume are appended in
							// every named branch.
							if (Constants.isParentAcronym(acronym)) {
								View.this.status_bar.setText(
									name + "  " + "(" + acronym.substring(1) + ")"
									+ View.this.model.displayCoordinates(feature,View.this.model.origin_center)
									+ View.this.model.estimateVolume(feature));
							} else if (Constants.isOntological(name)) {
								View.this.status_bar.setText(name
									+ "  " + "(" + acronym + ")"
									+ View.this.model.displayCoordinates(feature,View.this.model.origin_center)
									+ View.this.model.estimateVolume(feature));
							} else {
								// Strips the name's prefix and postfix
								int name_length = name.length();
								int prefix = Constants.PREFIX;
								int postfix = Constants.POSTFIX;
								// Keeps characters from index PREFIX up to POSTFIX characters
								// before the end: a name of length n yields the substring from
								// PREFIX to n minus POSTFIX.
								int second_index = name_length-postfix;
								View.this.status_bar.setText(name.substring(prefix, second_index)
									+ " (unassigned subvolume) "
									+ " (" + acronym + ")"
									+ View.this.model.displayCoordinates(feature,View.this.model.origin_center)
									+ View.this.model.estimateVolume(feature));
							}
						} else {
							// Without a "name" property the bar reads "unnamed".
							View.this.status_bar.setText("unnamed");
						}
					} else {
						View.this.status_bar.setText("");
					}
				}
			}
		});
	}

	// The morphology listener is used to make
	// any update of the underlying morphology
	// object visible.
	protected void initMorphologyListener() {
		// Showing a morphology sets the panel's transparency from the model's flag and renders the
		// morphology and its visible features as selectable geometry. Hiding it removes them.
		// Entities added later get this View's cell or feature listener attached.
		this.morphology_listener = new Morphology.MorphologyListener() {
			public void entityShown(EventObject event) {
				if (event.getSource() instanceof Morphology) {
					// The model's transparency flag gives 0.5 when set and 0.0 otherwise, before
					// anything is rendered.
					if (View.this.model.getTransparent()) {
						View.this.java3d_panel.setTransparency(0.5f);
					} else {
						View.this.java3d_panel.setTransparency(0.0f);
					}

					Morphology morphology =	(Morphology)(event.getSource());
					if (morphology != null && morphology.isVisible()) {
						// The morphology's geometry is built with the class-wide FILL_TYPE mode.
						View.this.java3d_panel.addSelectableGeometry
							(View.this.java3d_panel.renderMorphology(morphology, FILL_TYPE));
						 if (morphology.getFeatures() != null) {
							 Feature[] features =
								 morphology.getFeatures().getFeature().toArray(new Feature[0]);
							 for (int i = 0; i < features.length; i++) {
								 Feature feature = features[i];
								 // Null or hidden features are skipped; each visible one goes
								 // through renderFeatureTransparent, so it follows the slider.
								 if (feature != null && feature.isVisible()) {
									 View.this.java3d_panel.
										 addSelectableGeometry(renderFeatureTransparent(feature), morphology);
								 }
							 }
						 }
					}
				 }
			 }

			 public void entityHidden(EventObject event) {
				 if (event.getSource() instanceof Morphology) {
					 View.this.java3d_panel.removeMorphology(
						 (Morphology)event.getSource());
				 }
			 }

			 public void cellAdded(Morphology.MorphologyEvent event) {
				 // Cells and features added after loading get the same listeners that addListeners
				 // gives the initial ones.
				 event.getCell().addCellListener(View.this.cell_listener);
			 }

			 public void cellRemoved(Morphology.MorphologyEvent event) {
				 event.getCell().removeCellListener(View.this.cell_listener);
			 }

			 public void featureAdded(Morphology.MorphologyEvent event) {
				 event.getFeature().addFeatureListener(View.this.feature_listener);
			 }

			 public void featureRemoved(Morphology.MorphologyEvent event) {
				 event.getFeature().removeFeatureListener(View.this.feature_listener);
			 }
		 };
	}

	/**
	 * Showing a cell adds its rendered geometry under its morphology; hiding it removes the cell's
	 * object from the panel.
	 */
	protected void initCellListener() {
		this.cell_listener = new Cell.CellListener() {

			public void entityShown(EventObject event) {
				Cell cell = (Cell) event.getSource();
				Morphology morphology = cell.getMorphology();
				View.this.java3d_panel.addGeometry
					(View.this.java3d_panel.renderCell(
					cell, FILL_TYPE), morphology);
			}

			public void entityHidden(EventObject event) {
				View.this.java3d_panel.removeObject
					((Cell)event.getSource());
			}
		};
	}

	protected void initFeatureListener() {
		// Each show renders the feature again through renderFeatureTransparent, which replaces
		// that feature's slider listener; hiding removes the feature's object from the panel.
		this.feature_listener = new Feature.FeatureListener() {
			public void entityShown(EventObject event) {
				Feature feature = (Feature) event.getSource();
				Morphology morphology = feature.getMorphology();
				View.this.java3d_panel.addGeometry
					(renderFeatureTransparent
					(feature), morphology);
			}

			public void entityHidden(EventObject event) {
				View.this.java3d_panel.removeObject(
					(Feature)event.getSource());
			}
		};
	}

	// Issues a sequence of 'add listener' commands
	// for each entity of the morphology
	protected void addListeners(Morphology morphology) {
		// The morphology listener goes on first, then one listener on each cell and each feature;
		// null cell or feature collections are skipped.
		morphology.addMorphologyListener(morphology_listener);
		if (morphology.getCells() != null) {
			Cell[] cells = morphology.getCells().getCell().toArray(new Cell[0]);
			for (int j = 0; j < cells.length; j++) {
				Cell cell = cells[j];
				cell.addCellListener(cell_listener);
			}
		}
		if (morphology.getFeatures() != null) {
			Feature[] features = morphology.getFeatures().getFeature().toArray(new Feature[0]);
			for (int j = 0; j < features.length; j++) {
				Feature feature = features[j];
				feature.addFeatureListener(feature_listener);
			}
		}
	}

	/**
	 * Mirrors addListeners, so entities that were given listeners lose them before the morphology
	 * is dropped.
	 */
	protected void removeListeners(Morphology morphology) {
		morphology.removeMorphologyListener(morphology_listener);
		if (morphology.getCells() != null) {
			Cell[] cells = morphology.getCells().getCell().toArray(new Cell[0]);
			for (int j = 0; j < cells.length; j++) {
				Cell cell = cells[j];
				cell.removeCellListener(cell_listener);
			}
		}
		if (morphology.getFeatures() != null) {
			Feature[] features = morphology.getFeatures().getFeature().toArray(new Feature[0]);
			for (int j = 0; j < features.length; j++) {
				Feature feature = features[j];
				feature.removeFeatureListener(feature_listener);
			}
		}
	}

	// Renders a feature with a transparency bound to the transparency slider
	protected BranchGroup renderFeatureTransparent(Feature feature) {
		// Enable the controls that depend on rendered features
		this.transparency_slider.setEnabled(true);
		// The grid checkbox becomes usable once any feature has been rendered.
		this.grid_checkbox.setEnabled(true);

		// Capabilities are set while the group is not yet live; detach allows later removal, and
		// the feature as user data ties a picked group back to its feature.
		BranchGroup branch_group = new BranchGroup();
		branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		branch_group.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		branch_group.setCapability(BranchGroup.ALLOW_PARENT_READ);
		branch_group.setCapability(BranchGroup.ALLOW_DETACH);
		branch_group.setCapability(BranchGroup.ENABLE_PICK_REPORTING);
		branch_group.setUserData(feature);

		// The transform group's capabilities allow its transform and children to be changed, and
		// its pickability to be read and written, after the group goes live.
		TransformGroup transform_group = new TransformGroup();
		transform_group.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		transform_group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		transform_group.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		transform_group.setCapability(TransformGroup.ALLOW_PARENT_READ);
		transform_group.setCapability(TransformGroup.ALLOW_PICKABLE_READ);
		transform_group.setCapability(TransformGroup.ALLOW_PICKABLE_WRITE);
		branch_group.addChild(transform_group);

		Morphology morphology = feature.getMorphology();
		Properties properties = feature.getProperties();
		// The colour and material come from generateAppearanceTransparent; transparency is added
		// here.
		Appearance appearance = generateAppearanceTransparent(feature);	// colour is defined there

		// A new attributes object is made for each rendering and captured by the slider listener
		// below, so each rendered feature has its own.
		TransparencyAttributes ta = new TransparencyAttributes();
		ta.setCapability(TransparencyAttributes.ALLOW_BLEND_FUNCTION_READ);
		ta.setCapability(TransparencyAttributes.ALLOW_BLEND_FUNCTION_WRITE);
		ta.setCapability(TransparencyAttributes.ALLOW_MODE_READ);
		ta.setCapability(TransparencyAttributes.ALLOW_MODE_WRITE);
		ta.setCapability(TransparencyAttributes.ALLOW_VALUE_READ);
		ta.setCapability(TransparencyAttributes.ALLOW_VALUE_WRITE);
		ta.setTransparency((float)(transparency_slider.getValue())/MAX_TRANSP);	// slider 0..MAX_TRANSP maps to 0..1
		// SCREEN_DOOR mode renders transparency as a stipple pattern rather than blending.
		ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
		appearance.setTransparencyAttributes(ta);
		appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
		appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
		appearance.setCapability(Appearance.ALLOW_MATERIAL_READ);
		appearance.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
		appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ);
		appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
		appearance.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_READ);
		appearance.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_WRITE);
		appearance.setCapability(Appearance.ALLOW_TEXGEN_READ);
		appearance.setCapability(Appearance.ALLOW_TEXGEN_WRITE);

		// The slider changes the transparency of already rendered features
		ChangeListener slider_listener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Each rendered feature has its own listener, so the one slider drives the
				// transparency of every feature rendered so far.
				JSlider source = (JSlider)e.getSource();
					int multi_transp = source.getValue();
					// For example, a slider value of 15 gives 15/20 = 0.75. The float cast keeps
					// 15/20 from truncating to 0 in integer division.
					ta.setTransparency((float)multi_transp / MAX_TRANSP);
			}
		};
		// A feature rendered again keeps only the listener of its latest rendering
		transparency_slider.removeChangeListener(slider_listeners.put(feature, slider_listener));
		// put returns the listener from the feature's previous rendering, or null the first time.
		// The call above removes that listener from the slider, and a null is ignored, so each
		// feature has one active listener.
		transparency_slider.addChangeListener(slider_listener);

		boolean closed = false;
		Property closed_property = feature.getProperty("closed");
		// Only the exact string "true" marks the feature as closed.
		if (closed_property != null && closed_property.getValue().equals("true"))
			closed = true;
		Polygon[] polygons = (Polygon[])feature.getPolygon().toArray(new Polygon[0]);
		// A feature with no polygons returns a branch group whose transform group is empty.
		if (polygons.length > 0) {
			double default_thickness = 1.0;
			Property default_thickness_property = feature.getProperty("default thickness");
			// Without a "default thickness" property, slices are 1.0 thick; a value present is
			// parsed as a double.
			if (default_thickness_property != null)
				default_thickness = Double.parseDouble(default_thickness_property.getValue());
			// A shape is built only for closed features; other features keep an empty transform
			// group.
			if (closed) {
				Shape3D shape =	MorphMLRenderer.renderClosedPolygonsSolidAsSlices(
							polygons, morphology, default_thickness);
				if (shape != null) {
					shape.setAppearance(appearance);
					transform_group.addChild(shape);
					// These capabilities are set after addChild but while the whole branch is not
					// yet live, which Java3D allows.
					shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
					shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
					shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
					shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					shape.setCapability(Shape3D.ALLOW_PARENT_READ);
				}
			}
		}
		Appearance selected_appearance =
			java3d_panel.generateSelectedAppearance(properties, -1);
		// The -1 is passed to the panel as is when building the appearance used when this group is
		// selected.
		java3d_panel.setSelectedAppearance(branch_group, selected_appearance);
		return branch_group;
	}

	/* Appearance of a feature: its "color" property (hex RGB) if present,
	 * yellow otherwise.
	 */
	protected Appearance generateAppearanceTransparent(Feature feature) {
		Properties properties = feature.getProperties();
		// Yellow is used when there are no properties or no "color" property.
		Color3f colour = Java3DColours.COLOUR_YELLOW;
		if (properties != null) {
			Property color_property =
				properties.getProperty("color");
			if (color_property != null) {
				String color = color_property.getValue();
				// The property is read as hex RGB: "FF8000" parses to 0xFF8000, which Color reads
				// as red 255, green 128 and blue 0.
				colour = new Color3f(new Color((int) Long.parseLong(color, 16)));
			}
		}
		
		ColoringAttributes colouring_attributes =
			new ColoringAttributes(colour, ColoringAttributes.SHADE_GOURAUD);
		colouring_attributes.setCapability(ColoringAttributes.ALLOW_COLOR_READ);
		colouring_attributes.setCapability(ColoringAttributes.ALLOW_COLOR_WRITE);
		Material material = Java3DColours.generateMaterial(colour);
		// Lighting is on, so the material reacts to the light enabled in initJava3DView.
		material.setLightingEnable(true);
		PolygonAttributes polygon_attributes = new PolygonAttributes();
		// CULL_NONE draws both faces, so the back sides of the slices are still visible.
		polygon_attributes.setCullFace(PolygonAttributes.CULL_NONE);
		Appearance appearance = new Appearance();
		appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
		appearance.setCapability(Appearance.ALLOW_MATERIAL_READ);
		appearance.setCapability(Appearance.ALLOW_MATERIAL_WRITE);

		appearance.setColoringAttributes(colouring_attributes);
		appearance.setMaterial(material);
		appearance.setPolygonAttributes(polygon_attributes);
		return appearance;
	}

	// Transparency slider range and default value
	static int MAX_TRANSP = 20;
	/**
	 * Also the major tick spacing, so the slider's middle tick is its default.
	 */
	static int AVG_TRANSP = 10;
	/**
	 * Background node of the scene, created in initJava3DView with colour-write capability so its
	 * colour can be changed after the scene is live.
	 */
	Background background;
}
