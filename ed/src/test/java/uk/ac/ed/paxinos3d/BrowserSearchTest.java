/*
 * Checks the addresses that Model's search methods hand to a browser and the status text they
 * leave, on the sample atlas loaded once for the whole class. Each test runs its searches through
 * opened, which notes the log's length before the run and then polls until enough new lines
 * appear. feature picks the structure to select by its acronym. The model is static and shared, so
 * a selection made in one test stays for the next, and each test sets its own selection first.
 */
package uk.ac.ed.paxinos3d;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import uk.ac.ed.morphml_handler.Feature;
import uk.ac.ed.morphml_handler.Morphology;

/**
 * The searches that the toolbar and the connectivity dialogs hand to a browser: the stand-in
 * browser on the tests' PATH (stubs/bin/firefox) records each address in stubs/opened.log.
 */
public class BrowserSearchTest {

	/**
	 * The browser command appends one line per opened address, and the file keeps growing across
	 * tests. That is why opened counts only the lines added after its baseline.
	 */
	static final File LOG = new File("stubs/opened.log");
	static Model model;

	@BeforeClass
	public static void loadSample() {
		model = new Model();
		File[] slices = {new File("data/slice 10.svg"), new File("data/slice 11.svg"), new File("data/slice 12.svg")};
		// Three sections and the structure list make up the sample. setMorphology makes it the
		// model's current atlas, which the tests read back through getMorphology.
		model.setMorphology(model.defaultLoad(new File("data/structures.xls"), slices));
	}

	/** The feature of the morphology with the given acronym. */
	static Feature feature(Morphology morphology, String acronym) {
		// Scans the features in order and returns the first whose acronym property matches. When
		// none matches, it fails the calling test with the acronym as the message.
		for (Feature feature : morphology.getFeatures().getFeature()) {
			if (feature.getProperty("acronym").getValue().equals(acronym)) {
				return feature;
			}
		}
		throw new AssertionError(acronym);
	}

	/** Runs the search and returns the lines the browser logged for it, waiting for them. */
	static List<String> opened(Runnable search, int expected_lines) throws Exception {
		// The baseline is read before the search so that only lines the search adds are returned.
		// A missing log counts as an empty one.
		List<String> before = LOG.exists() ? Files.readAllLines(LOG.toPath()) : new ArrayList<String>();
		search.run();
		// Polls up to 40 times at 50 ms, about two seconds, because the lines may arrive after run
		// returns. On timeout it returns an empty list, which lets a test assert that nothing was
		// opened.
		for (int i = 0; i < 40; i++) {
			if (LOG.exists()) {
				List<String> lines = Files.readAllLines(LOG.toPath(), StandardCharsets.UTF_8);
				// Waits for at least expected_lines new lines, then returns every line after the
				// baseline, so any extra line also shows up in the assertion.
				if (lines.size() >= before.size() + expected_lines) {
					return lines.subList(before.size(), lines.size());
				}
			}
			Thread.sleep(50);
		}
		return new ArrayList<String>();
	}

	@Test
	public void mapInfoOpensTheMapInfoAddress() throws Exception {
		assertEquals("[firefox http://cocomac.org/MapInfo]", opened(model::showCoCoMacMapInfo, 1).toString());
		assertEquals("Results of CoCoMac search will be displayed in a browser shortly",
			model.getTaskStatus().getDescription());
	}

	@Test
	public void structureSearchesCarryItsAcronymAndAComplexsWithoutTheUnderscore() throws Exception {
		model.setSelected(feature(model.getMorphology(), "9/46d"));
		List<String> lines = opened(() -> {
			model.showCoCoMacBrainSiteInfo();
			model.showCoCoMacMapping();
			model.showCoCoMacAfferentConnectivity();
			model.showCoCoMacEfferentConnectivity();
		}, 4);
		assertEquals(4, lines.size());
		for (String line : lines) {
			assertEquals(line, true, line.startsWith("firefox http://cocomac.org/") && line.endsWith("?acronym=9%2F46d"));
		}
		assertEquals("Results of CoCoMac efferent connectivity search will be displayed in a browser shortly",
			model.getTaskStatus().getDescription());

		// The complex's acronym _9/46 is sent with its leading underscore dropped, as 9%2F46.
		model.setSelected(feature(model.getMorphology(), "_9/46"));
		lines = opened(model::showCoCoMacMapping, 1);
		assertEquals(true, lines.get(0).endsWith("?acronym=9%2F46"));
	}

	@Test
	public void aStructureOutsideTheOntologyOpensNothing() throws Exception {
		model.setSelected(feature(model.getMorphology(), "Xu"));
		// One line is expected but none is accepted: the poll times out and the empty list shows
		// that nothing was launched.
		assertEquals("[]", opened(model::showCoCoMacBrainSiteInfo, 1).toString());
		assertEquals("This query cannot be processed. Please choose a structure compatible with the CoCoMac ontology",
			model.getTaskStatus().getDescription());
	}
}
