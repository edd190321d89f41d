package uk.ac.ed.paxinos3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static uk.ac.ed.paxinos3d.BrowserSearchTest.feature;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import uk.ac.ed.java3d_handler.Java3DColours;
import uk.ac.ed.morphml_handler.Morphology;

/**
 * Connectivity queries of the sample atlas on the sample database data/CoCoMac_online.mdb, as the
 * arrows and labels Model.getConnectivityData returns for them.
 */
public class ConnectivityTest {

	static Morphology morphology;

	/** The colour of an arrow's line by the density it ends its user data with. */
	static final Map<String, Color3f> DENSITY_COLOURS = new HashMap<String, Color3f>();

	Model model;

	@BeforeClass
	public static void loadSample() {
		File[] slices = {new File("data/slice 10.svg"), new File("data/slice 11.svg"), new File("data/slice 12.svg")};
		// Loaded once and shared by every test; queries only read it.
		morphology = new Model().defaultLoad(new File("data/structures.xls"), slices);
		// Densities 0 to 3 and X, the last character of an arrow's user data.
		DENSITY_COLOURS.put("0", Java3DColours.COLOUR_BLUE);
		DENSITY_COLOURS.put("1", Java3DColours.COLOUR_YELLOW);
		DENSITY_COLOURS.put("2", Java3DColours.COLOUR_ORANGE);
		DENSITY_COLOURS.put("3", Java3DColours.COLOUR_RED);
		DENSITY_COLOURS.put("X", Java3DColours.COLOUR_GREY);
	}

	@Before
	public void setUp() {
		// A fresh Model per test, so queries of one test are never repeats in the next.
		model = new Model();
	}

	/**
	 * The user data of the arrows of a query, sorted, each with its label's; checks that every
	 * arrow's line has the colour of its density.
	 */
	static String connections(Hashtable<BranchGroup, BranchGroup> arrows_labels) {
		List<String> connections = new ArrayList<String>();
		for (BranchGroup arrow : arrows_labels.keySet()) {
			String user_data = (String)arrow.getUserData();
			Color3f colour = new Color3f();
			// The colour comes from the arrow's Shape3D children; with several, the last one read
			// wins.
			for (Enumeration children = arrow.getAllChildren(); children.hasMoreElements();) {
				Object child = children.nextElement();
				if (child instanceof Shape3D) {
					((Shape3D)child).getAppearance().getColoringAttributes().getColor(colour);
				}
			}
			// E.g. "9/46d_8Ad-true1" ends in 1 and must be drawn yellow.
			assertEquals(user_data, DENSITY_COLOURS.get(user_data.substring(user_data.length() - 1)), colour);
			connections.add(user_data + " " + arrows_labels.get(arrow).getUserData());
		}
		// Hashtable order is not fixed, so entries are sorted before they are compared.
		Collections.sort(connections);
		return connections.toString();
	}

	String status() {
		return model.getTaskStatus().getDescription();
	}

	@Test
	public void primaryProjectionsOfAStructureAndOfAComplex() {
		// User data reads queried_other-afferent then density; the label's adds "label" before the
		// density.
		assertEquals("[9/46d_46d-trueX 9/46d_46d-truelabelX, 9/46d_8Ad-true1 9/46d_8Ad-truelabel1, "
				+ "9/46d_9/46v-true3 9/46d_9/46v-truelabel3]",
				connections(model.getConnectivityData(feature(morphology, "9/46d"), true, Model.PRIMPROJ_QUERY)));
		assertTrue(status(), status().startsWith("Afferents for 9/46d: {"));
		// The loaded PF is drawn as the atlas's feature Pf#2
		assertEquals("[9/46d_46d-false0 9/46d_46d-falselabel0, 9/46d_Pf#2-false2 9/46d_Pf#2-falselabel2]",
				connections(model.getConnectivityData(feature(morphology, "9/46d"), false, Model.PRIMPROJ_QUERY)));
		// The complex keeps its underscore in the user data.
		assertEquals("[_9/46_46d-trueX _9/46_46d-truelabelX]",
				connections(model.getConnectivityData(feature(morphology, "_9/46"), true, Model.PRIMPROJ_QUERY)));
	}

	@Test
	public void integratedProjectionsOfAStructure() {
		// 9/46v->9/46d has no density in the database and gives no arrow
		assertEquals("[9/46d_46d-true2 9/46d_46d-truelabel2, 9/46d_8Ad-true0 9/46d_8Ad-truelabel0]",
				connections(model.getConnectivityData(feature(morphology, "9/46d"), true, Model.INTPRIMPROJ_QUERY)));
		assertEquals("[9/46d_46d-false1 9/46d_46d-falselabel1, 9/46d_8Ad-false3 9/46d_8Ad-falselabel3, "
				+ "9/46d_9/46v-falseX 9/46d_9/46v-falselabelX]",
				connections(model.getConnectivityData(feature(morphology, "9/46d"), false, Model.INTPRIMPROJ_QUERY)));
	}

	@Test
	public void projectionsBasedOnPathsOfAStructureWithAHashSign() {
		assertEquals("[Pf#2_46d-true2 Pf#2_46d-truelabel2, Pf#2_8Ad-true3 Pf#2_8Ad-truelabel3]",
				connections(model.getConnectivityData(feature(morphology, "Pf#2"), true, Model.PATH_QUERY)));
		// The status names PF, the loaded name, not the atlas's Pf#2.
		assertTrue(status(), status().startsWith("Afferents for PF: {"));
		assertEquals("[Pf#2_46d-false1 Pf#2_46d-falselabel1, Pf#2_8Ad-falseX Pf#2_8Ad-falselabelX]",
				connections(model.getConnectivityData(feature(morphology, "Pf#2"), false, Model.PATH_QUERY)));
	}

	@Test
	public void aRepeatedDirectionOrAStructureOutsideTheOntologyGivesNoArrowsButAMessage() {
		// This registers 9/46d afferents; the next query, though of another type, is then a
		// repeat.
		model.getConnectivityData(feature(morphology, "9/46d"), true, Model.INTPRIMPROJ_QUERY);
		// Any query type counts as the same query in the same direction
		assertEquals("[]", connections(model.getConnectivityData(feature(morphology, "9/46d"), true, Model.PRIMPROJ_QUERY)));
		assertEquals("The data related to your query are already displayed", status());

		// Xu lies outside the ontology: no arrows, and the status says why.
		assertEquals("[]", connections(model.getConnectivityData(feature(morphology, "Xu"), false, Model.PRIMPROJ_QUERY)));
		assertEquals("This query cannot be processed. Please choose a structure compatible with the CoCoMac ontology",
				status());
		// Only the queries that found connections count for the analysis
		assertEquals(1, model.number_of_queries);
	}
}
