/*
 * Each test starts from a fresh model that setUp builds before it: two square features inside one
 * complex feature. The tests cover centring the model on the origin, the order in which listeners
 * hear show and hide events, reporting polygon point ids that no point carries, polygon area under
 * either winding, and how a complex feature's polygons come from its parts.
 */
package uk.ac.ed.morphml_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import javax.vecmath.Point3d;

import org.junit.Before;
import org.junit.Test;
import org.virtualratbrain.namespace.Polygon;

/**
 * The atlas model as the loader builds it: two features of three 10 x 10 square slices each (at
 * z 10, 11 and 12; the second 20 further along x) and one complex feature over them.
 */
public class MorphologyTest {

	MorphMLHandler handler = MorphMLHandler.getMorphMLHandler();
	Morphology morphology;
	Feature part1;
	Feature part2;
	ComplexFeature complex;

	@Before
	public void setUp() {
		morphology = handler.newMorphology();
		complex = handler.newComplexFeature("complex");
		part1 = newSquaresFeature(morphology, complex, "part 1", 0, true);
		part2 = newSquaresFeature(morphology, complex, "part 2", 20, true);
		// The parts are added to the morphology and the complex inside newSquaresFeature; the
		// complex is added last.
		morphology.addFeature(complex);
	}

	/**
	 * A feature of three 10 x 10 square slices at z 10 to 12 and x offset x0, wound anticlockwise
	 * or clockwise, added to the morphology and to the complex.
	 */
	public static Feature newSquaresFeature(Morphology morphology, ComplexFeature complex, String name, double x0,
			boolean anticlockwise) {
		// The method is static, so it fetches the handler itself and does not use the field.
		MorphMLHandler handler = MorphMLHandler.getMorphMLHandler();
		Feature feature = handler.newFeature(name);
		double[][] corners = {{0, 0}, {10, 0}, {10, 10}, {0, 10}};
		if (!anticlockwise) {
			// Arrays.asList is a view backed by the array, so reversing the list reverses the
			// corners array in place.
			Collections.reverse(Arrays.asList(corners));
		}
		for (int z = 10; z <= 12; z++) {
			Polygon polygon = handler.newPolygon();
			for (double[] corner : corners) {
				// Every corner of every slice gets its own id, so the three slices share no
				// points.
				int id = morphology.getNextAvailablePointId();
				morphology.addPoint(handler.newPoint(id, x0 + corner[0], corner[1], z, 2));
				polygon.getPointId().add(BigInteger.valueOf(id));
			}
			feature.addPolygon(polygon);
		}
		morphology.addFeature(feature);
		complex.addSubFeature(feature);
		return feature;
	}

	@Test
	public void centreOnOriginReturnsTheOffsetAndASecondCallAboutZero() {
		// Part 1 covers x 0 to 10 and part 2 x 20 to 30, with y 0 to 10 and z 10 to 12. The centre
		// is therefore (15, 5, 11), and after the shift the bounds are (-15, -5, -1) to (15, 5,
		// 1). Once the model is centred, a second call finds nothing to move and returns zero.
		Point3d offset = morphology.centreOnOrigin();
		assertTrue(offset.epsilonEquals(new Point3d(15, 5, 11), 1e-9));
		assertTrue(morphology.getMinPoint().epsilonEquals(new Point3d(-15, -5, -1), 1e-9));
		assertTrue(morphology.getMaxPoint().epsilonEquals(new Point3d(15, 5, 1), 1e-9));
		assertTrue(morphology.centreOnOrigin().epsilonEquals(new Point3d(), 1e-9));
	}

	@Test
	public void aNewListenerLearnsTheMorphologyIsShownBeforeFeaturesAndShowHideReachListeners() {
		final List<String> events = new ArrayList<String>();
		morphology.addMorphologyListener(new Morphology.MorphologyListener() {
			public void entityShown(EventObject event) {
				// Part 1's visibility is recorded when this event arrives. The expected false
				// shows the morphology was reported shown before part 1 became visible.
				events.add("morphology shown " + part1.isVisible());
			}
			public void entityHidden(EventObject event) {}
			public void cellAdded(Morphology.MorphologyEvent event) {}
			public void cellRemoved(Morphology.MorphologyEvent event) {}
			public void featureAdded(Morphology.MorphologyEvent event) {}
			public void featureRemoved(Morphology.MorphologyEvent event) {}
		});
		part1.addFeatureListener(new Feature.FeatureListener() {
			public void entityShown(EventObject event) {
				// The source prints as the feature's name, which gives "shown part 1".
				events.add("shown " + event.getSource());
			}
			public void entityHidden(EventObject event) {
				events.add("hidden " + event.getSource());
			}
		});
		part1.show();
		// Showing a feature that is already shown adds no event, so "shown part 1" appears only
		// once.
		part1.show();
		part1.hide();
		assertEquals("[morphology shown false, shown part 1, hidden part 1]", events.toString());
	}

	@Test
	public void validateReportsMissingPointIds() {
		// Every id in the model built by setUp names a point, so nothing is reported. The check
		// that follows uses 999 as an id that no point has.
		assertTrue(morphology.validate().isEmpty());
		Polygon polygon = handler.newPolygon();
		polygon.getPointId().add(BigInteger.valueOf(999));
		part2.addPolygon(polygon);
		// validate reports missing ids as a set, so one bad id gives a singleton.
		assertEquals(Collections.singleton(BigInteger.valueOf(999)), morphology.validate());
	}

	@Test
	public void polygonAreaIsPositiveWhateverTheWinding() {
		// This feature lies at x 40 to 50 with its corners reversed, which turns a signed shoelace
		// sum of 100 into -100. The area must still come out as 100.
		Feature clockwise = newSquaresFeature(morphology, complex, "clockwise", 40, false);
		assertEquals(100, MorphMLUtil.polygonArea(part1.getPolygon().get(0), morphology), 1e-9);
		assertEquals(100, MorphMLUtil.polygonArea(clockwise.getPolygon().get(0), morphology), 1e-9);
	}

	@Test
	public void aComplexFeaturesSlicesAreThoseOfItsParts() {
		// List equality depends on order, so part 1's slices must come before part 2's, in the
		// order the parts were added to the complex.
		List<Polygon> expected = new ArrayList<Polygon>(part1.getPolygon());
		expected.addAll(part2.getPolygon());
		assertEquals(expected, complex.getPolygon());
		// addSubFeature links each part back to the complex through hasParent and parent.
		assertTrue(part1.hasParent);
		assertSame(complex, part2.parent);
	}
}
