/*
 * Checks how Model loads an atlas: through defaultLoad with explicit slice files, through
 * loadAtlas and reloadAtlas from a structure list and an atlas directory, and from a hand-built
 * morphology. Each test gets a fresh Model with a listener that records every status event as its
 * progress and current step. This lets the order of task events be compared as one list.
 * polygonCounts reduces a morphology to a sorted map from acronym to polygon count, for a compact
 * comparison.
 */
package uk.ac.ed.paxinos3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.vecmath.Point3d;

import org.junit.Before;
import org.junit.Test;

import uk.ac.ed.morphml_handler.ComplexFeature;
import uk.ac.ed.morphml_handler.Feature;
import uk.ac.ed.morphml_handler.MorphMLHandler;
import uk.ac.ed.morphml_handler.Morphology;
import uk.ac.ed.morphml_handler.MorphologyTest;

/**
 * Loading the sample atlas in data/: six structures and the complex _9/46 over slices 10 to 12.
 */
public class ModelTest {

	/**
	 * Three polygons per structure, one per slice from 10 to 12. The complex _9/46 counts its
	 * parts' polygons, which gives 6.
	 */
	static final String SAMPLE_COUNTS = "{46d=3, 8Ad=3, 9/46d=3, 9/46v=3, Pf#2=3, Xu=3, _9/46=6}";

	Model model;
	List<String> events;

	@Before
	public void setUp() {
		model = new Model();
		events = new ArrayList<String>();
		model.addModelListener(new Model.ModelAdapter() {
			public void statusChanged(Model.ModelEvent event) {
				// Each event is recorded as progress then step, for example "Middle 2".
				events.add(event.getTaskStatus().getTaskProgress() + " " + event.getTaskStatus().getCurrentStep());
			}
		});
	}

	/** The number of polygons of every feature by acronym, complexes counting their parts'. */
	static String polygonCounts(Morphology morphology) {
		// The TreeMap sorts by acronym, so the string doesn't depend on feature order. A repeated
		// acronym would keep only the last count.
		Map<String, Integer> counts = new TreeMap<String, Integer>();
		for (Feature feature : morphology.getFeatures().getFeature()) {
			counts.put(feature.getProperty("acronym").getValue(), feature.getPolygon().size());
		}
		return counts.toString();
	}

	@Test
	public void defaultLoadGivesTheSampleCentredWithTaskEventsFromStartToEnd() {
		File[] slices = {new File("data/slice 10.svg"), new File("data/slice 11.svg"), new File("data/slice 12.svg")};
		Morphology morphology = model.defaultLoad(new File("data/structures.xls"), slices);

		assertEquals(SAMPLE_COUNTS, polygonCounts(morphology));
		Point3d centre = morphology.getMinPoint();
		// The midpoint of the bounding box lands on the origin, so loading centres the atlas.
		// origin_center.z of 11 is the middle slice of 10 to 12.
		centre.interpolate(morphology.getMaxPoint(), 0.5);
		assertTrue(centre.epsilonEquals(new Point3d(), 1e-9));
		assertEquals(11, model.origin_center.z, 0);
		// One Start, Middle events at steps 0 to 3, then End at the last step.
		assertEquals("[Start 0, Middle 0, Middle 1, Middle 2, Middle 3, End 3]", events.toString());
	}

	@Test
	public void loadAtlasReadsTheSVGFilesOfTheAtlasDirectory() {
		model.setPaxinoStructureFile(new File("data/structures.xls"));
		model.setAtlasDirectory(new File("data"));
		// Drops any events from the setter calls, so only loadAtlas's events are checked, starting
		// with "Start 0".
		events.clear();
		Morphology morphology = model.loadAtlas();

		assertEquals(SAMPLE_COUNTS, polygonCounts(morphology));
		List<Integer> indices = model.getIndices();
		// Sorted before comparing, since only which section indices were read matters here.
		Collections.sort(indices);
		assertEquals("[10, 11, 12]", indices.toString());
		// One mapping per section read, three here.
		assertEquals(3, model.s_f_mappings.size());
		assertEquals("Start 0", events.get(0));
		assertTrue(events.get(events.size() - 1).startsWith("End"));
	}

	@Test
	public void reloadAtlasBuildsAManifoldForEveryFeature() {
		model.setPaxinoStructureFile(new File("data/structures.xls"));
		model.setAtlasDirectory(new File("data"));
		for (Feature feature : model.reloadAtlas().getFeatures().getFeature()) {
			assertEquals(feature.getName(), 1, feature.getManifold().size());
		}
	}

	/**
	 * Two features of three 10 x 10 squares at sections 10 to 12 (the second 20 further along x)
	 * and their complex: 16 mm^2 a square at 2.5 units a millimetre, 0.45 mm a section.
	 */
	@Test
	public void centreCoordinatesVolumeAndManifoldsOfAHandBuiltAtlas() {
		MorphMLHandler handler = MorphMLHandler.getMorphMLHandler();
		Morphology morphology = handler.newMorphology();
		ComplexFeature complex = handler.newComplexFeature("complex");
		morphology.addFeature(complex);
		for (int x0 = 0; x0 <= 20; x0 += 20) {
			MorphologyTest.newSquaresFeature(morphology, complex, "part " + x0, x0, true);
		}
		// A zero origin means centres and coordinates are checked without any shift.
		model.origin_center = new Point3d();
		Feature part = complex.subFeatures.get(0);

		// A 10 x 10 square from 0 gives x and y of 5, and sections 10 to 12 average to z 11. The
		// complex averages its parts' x of 5 and 25 to 15.
		assertEquals(new Point3d(5, 5, 11), model.getCentreOfMass(part));
		assertEquals("       Center relative to bregma [mm]: (M/L 1; D/V 5.7; P/A 13.95)",
			model.displayCoordinates(part, model.origin_center));
		// Each square is (10/2.5)^2 = 16 mm^2, so three sections of 0.45 mm give 3 * 16 * 0.45 =
		// 21.6 mm^3. The complex sums its two parts to 43.2.
		assertEquals("       Volume [mm^3]: 21.6", model.estimateVolume(part));
		assertEquals(new Point3d(15, 5, 11), model.getCentreOfMass(complex));
		assertEquals("       Volume [mm^3]: 43.2", model.estimateVolume(complex));

		model.buildManifolds(morphology);
		for (Feature feature : morphology.getFeatures().getFeature()) {
			assertEquals(1, feature.getManifold().size());
		}
	}

	@Test
	public void aMissingStructureListGivesNull() {
		model.setPaxinoStructureFile(new File("data/missing.xls"));
		model.setAtlasDirectory(new File("data"));
		// A missing structure list makes both loads return null instead of throwing.
		assertNull(model.loadAtlas());
		assertNull(model.reloadAtlas());
	}
}
