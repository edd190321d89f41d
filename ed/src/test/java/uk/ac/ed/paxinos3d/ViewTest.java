/*
 * Exercises the whole viewer on the sample atlas, opened once for the class by filling the open
 * dialog and pressing OK. It then waits until the model holds a morphology and the tree has rows.
 * The tests share one view and model, so a test that changes settings, such as the grid, sets them
 * back. waitFor polls a condition on the test thread while the event thread does the work.
 * selectInTree and button drive the interface, and BrowserSearchTest.opened collects what the
 * browser was asked to open.
 */
package uk.ac.ed.paxinos3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static uk.ac.ed.paxinos3d.BrowserSearchTest.feature;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;

import org.junit.BeforeClass;
import org.junit.Test;

import uk.ac.ed.morphml_handler.ComplexFeature;
import uk.ac.ed.morphml_handler.Feature;

/**
 * The viewer as Main joins it, under Xvfb: the sample atlas opened through the open dialog, then
 * selection, properties, the transparency slider and About.
 */
public class ViewTest {

	static Model model;
	static View view;

	@BeforeClass
	public static void openTheSampleAtlas() throws Exception {
		model = new Model();
		view = new View(model);
		new Controller(model, view);
		// The dialog's fields are filled and OK is clicked on the event thread. Loading finishes
		// later, hence the wait that follows.
		SwingUtilities.invokeAndWait(() -> {
			view.paxions_textfield.setText("data/structures.xls");
			view.atlas_files_list.setListData(new Object[] {new File("data")});
			view.open_dialog_ok_button.doClick();
		});
		waitFor(() -> model.getMorphology() != null && view.tree.getRowCount() > 0);
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 200 times at 50 ms, ten seconds, then checks once more, so a timeout fails
		// on the condition's last value.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	static void selectInTree(Feature feature) throws Exception {
		SwingUtilities.invokeAndWait(() -> view.tree.select(feature));
	}

	static AbstractButton button(Container container, String text) {
		for (Component component : container.getComponents()) {
			// Depth-first search by button text that returns the first match, or null when no
			// button matches.
			if (component instanceof AbstractButton && text.equals(((AbstractButton)component).getText())) {
				return (AbstractButton)component;
			}
			if (component instanceof Container) {
				AbstractButton button = button((Container)component, text);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}

	@Test
	public void openDrawsEveryStructureFillsTheTreeAndBindsManifolds() {
		// The complex is hidden so that its parts show; the tree holds it with its parts beneath.
		for (Feature feature : model.getMorphology().getFeatures().getFeature()) {
			// A complex has no geometry while its parts are drawn, and each feature has exactly
			// one manifold.
			assertEquals(feature.getName(), feature instanceof ComplexFeature,
				view.java3d_panel.getGeometry(feature) == null);
			assertEquals(1, feature.getManifold().size());
		}
		assertEquals(5, view.tree.getRowCount());
		assertEquals("area 9/46", view.tree.getPathForRow(0).getLastPathComponent().toString());
		assertEquals("Loading atlas sections [100% completed]", view.status_bar.getText());
	}

	@Test
	public void reloadReplacesTheAtlasAndDrawsItAgain() throws Exception {
		Feature old_feature = feature(model.getMorphology(), "46d");
		SwingUtilities.invokeAndWait(() -> view.reload_button.doClick());
		// Reload creates new Feature objects, so an identity check against the old 46d shows that
		// the atlas was replaced.
		waitFor(() -> feature(model.getMorphology(), "46d") != old_feature && view.tree.getRowCount() == 5);
		assertNotNull(view.java3d_panel.getGeometry(feature(model.getMorphology(), "46d")));
		// The old feature's geometry has been removed from the panel.
		assertNull(view.java3d_panel.getGeometry(old_feature));
	}

	@Test
	public void selectionHighlightsFillsTheStatusBarAndSwapsAComplexWithItsParts() throws Exception {
		ComplexFeature complex = (ComplexFeature)feature(model.getMorphology(), "_9/46");
		Feature part = feature(model.getMorphology(), "9/46d");

		selectInTree(part);
		// The selection reaches the panel later, so the test waits for the panel's selected
		// object.
		waitFor(() -> view.java3d_panel.getSelectedObject() == part);
		assertTrue(view.status_bar.getText(), view.status_bar.getText().matches(
			"area 9/46 dorsal  \\(9/46d\\) +Center relative to bregma \\[mm\\]: .* Volume \\[mm\\^3\\]: [0-9.]+"));
		assertTrue(view.afferent_connectivity_button.isEnabled());

		selectInTree(complex);
		waitFor(() -> view.java3d_panel.getSelectedObject() == complex);
		assertTrue(view.status_bar.getText().startsWith("area 9/46  (9/46)"));
		// Selecting the complex draws it and removes its parts' geometry from the panel.
		assertNotNull(view.java3d_panel.getGeometry(complex));
		for (Feature sub_feature : complex.subFeatures) {
			assertNull(view.java3d_panel.getGeometry(sub_feature));
		}

		// Another structure: the complex is hidden again and its parts come back.
		selectInTree(feature(model.getMorphology(), "Xu"));
		waitFor(() -> view.java3d_panel.getGeometry(part) != null);
		assertNull(view.java3d_panel.getGeometry(complex));
		assertTrue(view.status_bar.getText(), view.status_bar.getText().startsWith("area Xu (unassigned subvolume) "));
	}

	@Test
	public void propertiesShowTheGridTurnTheCameraAndColourTheBackground() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			view.grid_checkbox.setSelected(true);
			view.reorientate_checkbox.setSelected(true);
			view.background_box.setSelectedItem(Color.white);
			view.properties_dialog_ok_button.doClick();
		});
		// With the grid box set, the panel's geometry map gains the grid's key, which the second
		// OK removes again.
		assertTrue(view.java3d_panel.getObjectGeometryMapping().containsKey("pam-pam-param_grid"));
		Color3f background = new Color3f();
		view.background.getColor(background);
		assertEquals(new Color3f(Color.white), background);

		// With reorientate on, selecting a structure moves the camera, which shows as a changed
		// view transform.
		Transform3D before = view.java3d_panel.getViewTransform(new Transform3D());
		selectInTree(feature(model.getMorphology(), "46d"));
		waitFor(() -> !view.java3d_panel.getViewTransform(new Transform3D()).equals(before));

		SwingUtilities.invokeAndWait(() -> {
			view.grid_checkbox.setSelected(false);
			view.reorientate_checkbox.setSelected(false);
			view.properties_dialog_ok_button.doClick();
		});
		assertFalse(view.java3d_panel.getObjectGeometryMapping().containsKey("pam-pam-param_grid"));
	}

	/** Two structures drawn as the view draws each (in their colours), then the slider moved. */
	@Test
	public void theSliderSetsTheTransparencyOfEveryStructure() throws Exception {
		Feature[] features = {feature(model.getMorphology(), "8Ad"), feature(model.getMorphology(), "Pf#2")};
		Shape3D[] shapes = new Shape3D[features.length];
		for (int i = 0; i < features.length; i++) {
			BranchGroup geometry = view.renderFeatureTransparent(features[i]);
			shapes[i] = (Shape3D)view.java3d_panel.getTransformGroup(geometry).getChild(0);
			Color3f colour = new Color3f();
			shapes[i].getAppearance().getColoringAttributes().getColor(colour);
			// The color property is read as hex RGB; for example, 911eb4 is red 145, green 30 and
			// blue 180.
			int rgb = (int)Long.parseLong(features[i].getProperty("color").getValue(), 16);
			assertEquals(new Color3f(new Color(rgb)), colour);
		}
		// A slider set to a quarter of MAX_TRANSP gives a transparency of 0.25 on each shape.
		SwingUtilities.invokeAndWait(() -> view.transparency_slider.setValue(View.MAX_TRANSP / 4));
		for (Shape3D shape : shapes) {
			assertEquals(0.25f, shape.getAppearance().getTransparencyAttributes().getTransparency(), 1e-6);
		}
	}

	@Test
	public void aboutOpensTheCreditsWhoseButtonsOpenTheSiteAndTheManual() throws Exception {
		SwingUtilities.invokeAndWait(() -> view.credits_button.doClick());
		assertTrue(view.credits_dialog.isVisible());
		List<String> opened = BrowserSearchTest.opened(() -> {
			button(view.credits_dialog, "CoCoMac.org").doClick();
			button(view.credits_dialog, "ReadMe").doClick();
		}, 2);
		// The path the ReadMe button should pass is built from the working directory.
		String manual = System.getProperty("user.dir") + File.separator + "cocomac-paxinos3d-manual-2.2.1.pdf";
		// contains is used instead of a fixed order, since the two launches may be logged in
		// either order.
		assertTrue(opened.toString(), opened.contains("firefox http://cocomac.org"));
		assertTrue(opened.toString(), opened.contains("rundll32 url.dll,FileProtocolHandler " + manual));
		SwingUtilities.invokeAndWait(() -> view.credits_dialog.setVisible(false));
	}
}
