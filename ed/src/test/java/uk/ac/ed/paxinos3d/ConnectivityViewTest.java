/*
 * Drives connectivity queries through the view, controller and dialogs the way a user would, then
 * reads back what the 3D panel holds. The class builds one model, view and controller on the event
 * thread and loads the sample with its manifolds. Before each test it removes earlier graphics so
 * that tests don't see each other's arrows. query opens the modal connectivity dialog from a later
 * event, waits for it to show, then answers it and the query-type dialog in one event-thread task.
 * shown and table read the results.
 */
package uk.ac.ed.paxinos3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import uk.ac.ed.morphml_handler.Feature;
import uk.ac.ed.morphml_handler.Morphology;

/**
 * Connectivity as graphics through the viewer's own window, dialogs and buttons, on the sample
 * atlas and the sample database.
 */
public class ConnectivityViewTest {

	static Model model;
	static View view;

	@BeforeClass
	public static void openTheSample() throws Exception {
		// The Swing components are created on the event thread. The Controller joins the view's
		// buttons to the model, which every click below depends on.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				model = new Model();
				view = new View(model);
				new Controller(model, view);
			}
		});
		File[] slices = {new File("data/slice 10.svg"), new File("data/slice 11.svg"), new File("data/slice 12.svg")};
		Morphology morphology = model.defaultLoad(new File("data/structures.xls"), slices);
		model.buildManifolds(morphology);
		model.setMorphology(morphology);
	}

	@Before
	public void removeTheArrows() throws Exception {
		onEventThread(new Runnable() {
			public void run() {
				// Clears the arrows and labels left by an earlier test, because the view is shared
				// by the whole class.
				view.removeGraphics();
			}
		});
	}

	static void onEventThread(Runnable runnable) throws Exception {
		// invokeAndWait blocks until the task has run, so assertions made after it see the result.
		SwingUtilities.invokeAndWait(runnable);
	}

	static void click(final AbstractButton button) throws Exception {
		onEventThread(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	static void select(final String acronym) throws Exception {
		onEventThread(new Runnable() {
			public void run() {
				// Selects every feature with the acronym, not only the first one.
				for (Object feature : model.getMorphology().getFeatures().getFeature()) {
					if (((Feature)feature).getProperty("acronym").getValue().equals(acronym)) {
						model.setSelected(feature);
					}
				}
			}
		});
	}

	/**
	 * Afferent or Efferent Connectivity, "as graphics" only (and "delete previous arrows" if
	 * asked), OK, then the query type's radio button and OK.
	 */
	static void query(final boolean afferent, final JRadioButton query_type, final boolean delete) throws Exception {
		final JDialog dialog = afferent ? view.afferent_dialog : view.efferent_dialog;
		// The connectivity dialog is modal: it is opened later and answered once it shows
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				(afferent ? view.afferent_connectivity_button : view.efferent_connectivity_button).doClick();
			}
		});
		// Waits up to 500 times at 20 ms, ten seconds, for the modal dialog to show, so that its
		// boxes are set on a dialog that is already open.
		for (int i = 0; i < 500 && !dialog.isVisible(); i++) {
			Thread.sleep(20);
		}
		onEventThread(new Runnable() {
			// Clearing the browser box limits the query to graphics. The delete flag decides
			// whether earlier arrows are removed before the query runs.
			public void run() {
				(afferent ? view.afferent_browser_checkbox : view.efferent_browser_checkbox).setSelected(false);
				(afferent ? view.afferent_delete_checkbox : view.efferent_delete_checkbox).setSelected(delete);
				(afferent ? view.afferent_dialog_ok_button : view.efferent_dialog_ok_button).doClick();
				// OK with graphics only must open the query-type dialog. The radio button then
				// picks the query that the second OK runs.
				assertTrue((afferent ? view.aquery_dialog : view.equery_dialog).isVisible());
				query_type.setSelected(true);
				(afferent ? view.aquery_dialog_ok_button : view.equery_dialog_ok_button).doClick();
			}
		});
	}

	/** The user data of the arrows and labels in the 3D panel, sorted. */
	static String shown() {
		List<String> shown = new ArrayList<String>();
		// The panel's geometry map holds arrows and labels under String user data, and every other
		// key is skipped. Sorting gives a fixed order to compare against.
		for (Object user_data : view.java3d_panel.getObjectGeometryMapping().keySet()) {
			if (user_data instanceof String) {
				shown.add((String)user_data);
			}
		}
		Collections.sort(shown);
		return shown.toString();
	}

	static JTable table(Container container) {
		for (Component component : container.getComponents()) {
			if (component instanceof JTable) {
				return (JTable)component;
			}
			// Depth-first search that returns the first JTable found. On a hit the recursive call
			// runs twice, once to test and once to return.
			if (component instanceof Container && table((Container)component) != null) {
				return table((Container)component);
			}
		}
		return null;
	}

	@Test
	public void arrowsOfAQueryShowAndEachDensityBoxHidesAndShowsItsArrowsAndLabels() throws Exception {
		select("9/46d");
		query(true, view.aprimproj_radiobutton, false);

		String all = "[9/46d_46d-trueX, 9/46d_46d-truelabelX, 9/46d_8Ad-true1, 9/46d_8Ad-truelabel1, "
				+ "9/46d_9/46v-true3, 9/46d_9/46v-truelabel3]";
		assertEquals(all, shown());
		assertTrue(view.status_bar.getText(), view.status_bar.getText().startsWith("Afferents for 9/46d: {"));
		assertTrue(view.densities_dialog.isVisible());
		// This query has no density-0 arrow, so that box is disabled, while the density-1 arrow
		// enables its box.
		assertFalse(view.zero_density_checkbox.isEnabled());
		assertTrue(view.one_density_checkbox.isEnabled());
		// The X box hides the X-density arrow and its label, and a second click brings them back.
		click(view.x_density_checkbox);
		assertEquals("[9/46d_8Ad-true1, 9/46d_8Ad-truelabel1, 9/46d_9/46v-true3, 9/46d_9/46v-truelabel3]", shown());
		click(view.x_density_checkbox);
		assertEquals(all, shown());
		// The labels box hides every label but leaves the arrows.
		click(view.connections_labels_checkbox);
		assertEquals("[9/46d_46d-trueX, 9/46d_8Ad-true1, 9/46d_9/46v-true3]", shown());
		click(view.connections_labels_checkbox);
		assertEquals(all, shown());

		// A second afferent query of the same structure, even of another type, adds nothing and
		// says so in the status bar.
		query(true, view.aintprimproj_radiobutton, false);
		assertEquals("The data related to your query are already displayed", view.status_bar.getText());
		assertEquals(all, shown());
	}

	@Test
	public void deletePreviousArrowsClearsThemBeforeTheQuery() throws Exception {
		select("Pf#2");
		query(true, view.apath_radiobutton, false);
		// The efferent query with delete set first removes the afferent arrows, leaving only the
		// efferent ones.
		query(false, view.epath_radiobutton, true);
		assertEquals("[Pf#2_46d-false1, Pf#2_46d-falselabel1, Pf#2_8Ad-falseX, Pf#2_8Ad-falselabelX]", shown());
	}

	@Test
	public void analyseShowsTheShortestPathsFromTheQueriedStructures() throws Exception {
		select("9/46d");
		query(false, view.eprimproj_radiobutton, false);
		select("Pf#2");
		query(false, view.epath_radiobutton, false);
		// More on the densities dialog opens the path-analysis frame built from the two efferent
		// queries.
		click(view.densities_dialog_more_button);

		List<String> rows = new ArrayList<String>();
		// Finds the frame by its title among all frames and reads columns 0, 2 and 4 of each row.
		// It then disposes of the frame so that later tests can't find it; column 0 is blank after
		// the first row of each origin.
		for (Frame frame : Frame.getFrames()) {
			if (frame.isVisible() && frame.getTitle().equals("Optimal paths originating from queried areas")) {
				JTable table = table(frame);
				for (int i = 0; i < table.getRowCount(); i++) {
					rows.add(table.getValueAt(i, 0) + "|" + table.getValueAt(i, 2) + "|" + table.getValueAt(i, 4));
				}
				frame.dispose();
			}
		}
		// The density-0 projection 9/46d->46d is no step; a path's cost is set by its weakest step
		// (X counts as 2)
		assertEquals("[area 9/46 dorsal|[9/46d->PF->46d]|0.67, |[9/46d->PF->8Ad]|0.33, |[9/46d->PF]|0.33, "
				+ "parafascicular nucleus|[PF->46d]|0.67, |[PF->8Ad]|0.33]", rows.toString());
	}
}
