package uk.ac.ed.cocomac_handler;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Builds the addresses of the CoCoMac web searches that the viewer shows in a browser.
 */
public class CoCoMacHandler {

    /**
     * The CoCoMac site, the one the About window links to; every search is made under it.
     */
    private final static String base_url = "http://cocomac.org/";

    /**
     * @return the address of the search for the brain maps the database holds
     */
    public static String buildMapInfoURL() {
        // No query part is added, because this search takes no acronym.
        return base_url + "MapInfo";
    }

    /**
     * @param acronym the brain site's acronym
     * @return the address of the search for what the database holds on that brain site
     */
    public static String buildBrainSiteInfoURL(String acronym) {
        return buildSearchURL("BrainSiteInfo", acronym);
    }

    /**
     * @param acronym the brain site's acronym
     * @return the address of the search for the relations of that brain site to other maps
     */
    public static String buildMappingURL(String acronym) {
        return buildSearchURL("Mapping", acronym);
    }

    /**
     * @param acronym the brain site's acronym
     * @return the address of the search for the projections into that brain site
     */
    public static String buildAfferentConnectivityURL(String acronym) {
        return buildSearchURL("AfferentConnectivity", acronym);
    }

    /**
     * @param acronym the brain site's acronym
     * @return the address of the search for the projections out of that brain site
     */
    public static String buildEfferentConnectivityURL(String acronym) {
        return buildSearchURL("EfferentConnectivity", acronym);
    }

    private static String buildSearchURL(String search, String acronym) {
        // The acronym is form-encoded as UTF-8, so spaces become "+" and reserved characters are
        // escaped; "A B/C" becomes "A+B%2FC". A null acronym throws NullPointerException.
        return base_url + search + "?acronym=" + URLEncoder.encode(acronym, StandardCharsets.UTF_8);
    }
}
