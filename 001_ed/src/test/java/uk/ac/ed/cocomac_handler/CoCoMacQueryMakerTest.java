package uk.ac.ed.cocomac_handler;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import uk.ac.ed.paxinos3d.Constants;

/**
 * The queries the viewer makes for a structure, on the sample database data/CoCoMac_online.mdb,
 * with the acronyms in the form the viewer passes them. Each entry is "site density".
 */
public class CoCoMacQueryMakerTest {

    /** The entries sorted, since the database and the path queries give no order. */
    private static List<String> sorted(List<String> entries) {
        List<String> sorted_entries = new ArrayList<String>(entries);
        Collections.sort(sorted_entries);
        return sorted_entries;
    }

    @Test
    public void primaryProjectionsOfAStructureAndOfAComplex() {
        // Into 9/46d directly, into AB01-dl (identical to it) and into the complex 9/46 (larger)
        assertEquals(Arrays.asList("PHT00-46d X", "PHT00-8Ad 1", "PHT00-9/46v 3"),
                sorted(CoCoMacQueryMaker.afferentQuery("9/46d", false)));
        assertEquals(Arrays.asList("PHT00-46d 0", "PHT00-PF 2"),
                sorted(CoCoMacQueryMaker.efferentQuery("9/46d", false)));
        // A complex's acronym is looked up without its leading "_"
        assertEquals(Arrays.asList("PHT00-46d X"), CoCoMacQueryMaker.afferentQuery("_9/46", false));
    }

    @Test
    public void integratedProjectionsFollowOnlyIdenticalAndLargerSites() {
        // 9/46v is smaller than 9/46d (relation S), so the projection into it is left out
        assertEquals(Arrays.asList("PHT00-46d 2", "PHT00-8Ad 0"),
                sorted(CoCoMacQueryMaker.afferentQuery("9/46d", true)));
        assertEquals(Arrays.asList("PHT00-46d 1", "PHT00-8Ad 3", "PHT00-9/46v X"),
                sorted(CoCoMacQueryMaker.efferentQuery("9/46d", true)));
    }

    @Test
    public void pathsGoThroughRelatedSitesOfOtherMapsAndBackToTheAtlas() {
        String acronym = Constants.getPhtOriginalOrHashSignEliminated("Pf#2");
        // PF is related to AB01-PF (category 1), AB01-PFop (3) and AB01-PFG (2); the sites found
        // at the other end, AB01-46 and AB01-8A, are the atlas's 46d and 8Ad
        assertEquals(Arrays.asList("PHT00-46d 2", "PHT00-8Ad 3"),
                sorted(CoCoMacQueryMaker.obtainAfferentsFromPaths(acronym)));
        assertEquals(Arrays.asList("PHT00-46d 1", "PHT00-8Ad X"),
                sorted(CoCoMacQueryMaker.obtainEfferentsFromPaths(acronym)));
    }
}
