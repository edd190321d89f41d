/*
 * Reads the sample atlas through SVGHandler into a new morphology and checks the features,
 * polygons, points and parent structures that result. Before each test, setUp loads the structure
 * list into a PaxinosHandler, gives it and a new morphology to the SVGHandler, sets the thickness
 * and calls getParents. Each test then feeds SVG input, setting a depth first when it reads
 * slices. The two helpers reduce a feature to a per-depth polygon count or to a property string,
 * so most checks are single string comparisons.
 */
package uk.ac.ed.svg_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.filechooser.FileFilter;

import org.junit.Before;
import org.junit.Test;
import org.virtualratbrain.namespace.Point;
import org.virtualratbrain.namespace.Polygon;

import uk.ac.ed.morphml_handler.ComplexFeature;
import uk.ac.ed.morphml_handler.Feature;
import uk.ac.ed.morphml_handler.MorphMLHandler;
import uk.ac.ed.morphml_handler.Morphology;
import uk.ac.ed.paxinos_handler.PaxinosHandler;

/**
 * The sample atlas in data/: the structure list and slices 10 to 12.
 */
public class SVGHandlerTest {

	PaxinosHandler paxinos_handler;
	SVGHandler svg_handler;
	Morphology morphology;

	@Before
	public void setUp() throws Exception {
		paxinos_handler = new PaxinosHandler();
		// The relative path is resolved against the working directory, so the data/ files must sit
		// below the directory the tests run in.
		paxinos_handler.readStream(new FileInputStream("data/structures.xls"));
		svg_handler = new SVGHandler(MorphMLHandler.getMorphMLHandler(), paxinos_handler);
		morphology = MorphMLHandler.getMorphMLHandler().newMorphology();
		svg_handler.setMorphology(morphology);
		// This matches the "default thickness=1.0" that the first test expects on every feature it
		// prints.
		svg_handler.setThickness(1.0);
		svg_handler.getParents();
	}

	/** The feature's polygon count per depth, e.g. {10=1, 11=2}. */
	Map<Double, Integer> polygonsPerDepth(Feature feature) {
		Map<Double, Integer> counts = new HashMap<Double, Integer>();
		for (Polygon polygon : feature.getPolygon()) {
			for (Object point_id : polygon.getPointId()) {
				assertEquals(morphology.getPoint(polygon.getPointId().get(0)).getZ(),
						morphology.getPoint(point_id).getZ(), 0);
			}
			double depth = morphology.getPoint(polygon.getPointId().get(0)).getZ();
			// A depth seen for the first time starts at 1. For example, two polygons at z 11 give
			// 11.0=2.
			counts.put(depth, counts.containsKey(depth) ? counts.get(depth) + 1 : 1);
		}
		return counts;
	}

	/**
	 * A missing property prints as "null", which is how the complex feature shows color=null
	 * below.
	 */
	String properties(Feature feature) {
		String text = "";
		for (String name : new String[] {"name", "acronym", "original_pht00_acronym", "color", "closed",
				"default thickness"}) {
			text += name + "=" + (feature.getProperty(name) == null ? null : feature.getProperty(name).getValue()) + ";";
		}
		return text;
	}

	@Test
	public void theSampleSlicesGiveOneFeaturePerStructureWithAPolygonPerSubpath() throws Exception {
		// The depth is set before each slice is read, so a point read from slice n has z = n, and
		// that gives the 10.0, 11.0 and 12.0 keys below.
		for (int section = 10; section <= 12; section++) {
			svg_handler.setDepth(section);
			svg_handler.readStream(new FileInputStream("data/slice " + section + ".svg"));
		}
		Map<String, Feature> by_acronym = new HashMap<String, Feature>();
		for (Feature feature : morphology.getFeatures().getFeature()) {
			// Features are keyed by acronym, so two features with the same acronym would leave
			// only the later one in the map.
			by_acronym.put(feature.getProperty("acronym").getValue(), feature);
		}
		// The TreeSet sorts the seven acronyms so that the expected string does not depend on hash
		// order.
		assertEquals("[46d, 8Ad, 9/46d, 9/46v, Pf#2, Xu, _9/46]",
				new java.util.TreeSet<String>(by_acronym.keySet()).toString());
		// 46d has no outline in slice 12 and two separate outlines in slice 11, so it gets two
		// polygons at that depth.
		assertEquals("{10.0=1, 11.0=2}", polygonsPerDepth(by_acronym.get("46d")).toString());
		for (String acronym : new String[] {"8Ad", "9/46d", "9/46v", "Pf#2", "Xu"}) {
			assertEquals(acronym, "{10.0=1, 11.0=1, 12.0=1}", polygonsPerDepth(by_acronym.get(acronym)).toString());
		}

		// The first parent is the same object as the _9/46 feature, not a copy. Its two
		// sub-features are the dorsal and ventral areas, 9/46v links back to it, and a plain area
		// such as 46d has no parent.
		ComplexFeature complex = paxinos_handler.parents.get(0);
		assertEquals("area 9/46 _9/46", paxinos_handler.getName(0) + " " + paxinos_handler.getAcronym(0));
		assertSame(by_acronym.get("_9/46"), complex);
		assertEquals("[area 9/46 dorsal, area 9/46 ventral]", complex.subFeatures.toString());
		assertSame(complex, by_acronym.get("9/46v").parent);
		assertFalse(by_acronym.get("46d").hasParent);

		assertEquals("name=parafascicular nucleus;acronym=Pf#2;original_pht00_acronym=PF;color=ff911eb4;closed=true;"
				+ "default thickness=1.0;", properties(by_acronym.get("Pf#2")));
		assertEquals("name=area 9/46;acronym=_9/46;original_pht00_acronym=_9/46;color=null;closed=true;"
				+ "default thickness=1.0;", properties(complex));

		// slice 10's 9/46d: M40 20 L60 20, a flattened curve to 60 40, then L40 40, y negated
		Polygon polygon = by_acronym.get("9/46d").getPolygon().get(0);
		// A straight outline of four corners would give fewer points, so more than five shows that
		// the curve was split into several points.
		assertTrue(polygon.getPointId().size() > 5);
		Point last = morphology.getPoint(polygon.getPointId().get(polygon.getPointId().size() - 1));
		assertEquals(40, last.getX(), 0);
		assertEquals(-40, last.getY(), 0);
		// the relative 9/46v outline ends back at its start, 40 45, after l-20 0
		polygon = by_acronym.get("9/46v").getPolygon().get(0);
		last = morphology.getPoint(polygon.getPointId().get(polygon.getPointId().size() - 1));
		assertEquals(40, last.getX(), 0);
		assertEquals(-65, last.getY(), 0);
	}

	@Test
	public void aPathWithAColourTheListLacksAddsNothing() {
		int number_of_features = morphology.getFeatures().getFeature().size();
		// The fill colour matches no structure in the list, so the path is dropped.
		svg_handler.readStream(new ByteArrayInputStream(("<svg xmlns=\"http://www.w3.org/2000/svg\">"
				+ "<path fill=\"#e6194c\" d=\"M0 0 L1 0 L1 1 Z\"/></svg>").getBytes()));
		assertEquals(number_of_features, morphology.getFeatures().getFeature().size());
		// A next point id of 0 shows that no point was stored either, since setUp gave this test a
		// new morphology.
		assertEquals(0, morphology.getNextAvailablePointId());
	}

	@Test
	public void theFileFilterTakesDirectoriesAndSVGFilesByTheirEnding() {
		FileFilter filter = SVGHandler.getFileFilter();
		// Directories pass so that a chooser can browse them, and data is a directory only while
		// the test runs from the module's own directory.
		assertTrue(filter.accept(new File("data")));
		assertTrue(filter.accept(new File("data/slice 10.svg")));
		// Matching ignores case, and a name must end in .svg, so a bare "svg" fails.
		assertTrue(SVGHandler.isSVGFile(new File("SLICE 1.SVG")));
		assertFalse(filter.accept(new File("data/structures.xls")));
		assertFalse(SVGHandler.isSVGFile(new File("svg")));
	}
}
