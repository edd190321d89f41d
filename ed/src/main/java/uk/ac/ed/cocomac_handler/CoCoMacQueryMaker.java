package uk.ac.ed.cocomac_handler;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Queries the CoCoMac database.
 *
 */
public class CoCoMacQueryMaker {
    
    /**
     * The database file path goes between this prefix and the suffix on the next line. The suffix
     * opens the data source read-only.
     */
    private final  static String accessDBURLPrefix = "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=";
    private final  static String accessDBURLSuffix = ";DriverID=22;READONLY=true}";
    private static String path = System.getProperty("user.dir");
    /**
     * The platform's path separator, "\" on Windows and "/" elsewhere.
     */
    private static String separator = File.separator;
    /**
     * Resolves the database under a "data" folder in the working directory. With "C:\work" this
     * gives "C:\work\data\CoCoMac_online.mdb".
     */
    private static String filename = path+separator+"data"+separator+"CoCoMac_online.mdb";
    
    /**
     * Used for multiple SELECT queries on the database.
     * @param query Query to be submitted.
     * @param column_labels Array with the labels of the columns in the database to select the data from.
     * @return List of lists of the query's results for each column.
     */
    private static List<String>[] performMultipleCoCoMacQuery(String query, String[] column_labels) {
        // One result list per requested column, filled in parallel so that index k of every list
        // comes from the same row.
        List<String>[] label_lists_array = new ArrayList[column_labels.length];
        for (int i=0; i<label_lists_array.length; i++)
            label_lists_array[i] = new ArrayList<String>();
        try {
            //        Load the ODBC driver and connect to the database data source
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
        }
        catch (   ClassNotFoundException e  ) {
            // A missing driver is only logged. The connection attempt still runs and then fails
            // with an SQLException, which is logged below.
            System.err.println( "Unable to load Driver Class"  );
        }
        String db_url = accessDBURLPrefix+filename+accessDBURLSuffix;
        // The connection, statement and result set are closed on an SQL error too
        try (Connection con=DriverManager.getConnection(db_url,"acronym","master");
             Statement stmt = con.createStatement();
             ResultSet rs = stmt.executeQuery(query)) {
            // Rows are read only when exactly two labels are given. With any other count the lists
            // stay empty and no message is printed.
            if (column_labels.length == 2) {
                while(rs.next()) {
                    String[] row = { rs.getString(column_labels[0]), rs.getString(column_labels[1]) };
                    // A row with a NULL gives no entry, so that the lists stay row by row
                    if (row[0] == null || row[1] == null)
                        continue;
                    for (int i=0; i<column_labels.length; i++) {
                        List<String> label_list = label_lists_array[i];
                        label_list.add(row[i].trim());
                    }
                }
            }
            rs.close();
            stmt.close();
            con.close();
        }
        catch (  SQLException se )  {
            // On an SQL error the caller gets whatever rows were collected before the failure,
            // possibly none.
            System.err.println( "SQL Exception: " + se.getMessage()  );
            se.printStackTrace(System.out);
        }
        return label_lists_array;
    }
    
    private static List<String> performTripleCoCoMacQuery(String query, String[] column_labels) {
        List<String> label_list = new ArrayList<String>();
        try {
            //        Load the ODBC driver and connect to the database data source
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
        }
        catch (   ClassNotFoundException e  ) {
            System.err.println( "Unable to load Driver Class"  );
        }
        String db_url = accessDBURLPrefix+filename+accessDBURLSuffix;
        // The connection, statement and result set are closed on an SQL error too
        try (Connection con=DriverManager.getConnection(db_url,"acronym","master");
             Statement stmt = con.createStatement();
             ResultSet rs = stmt.executeQuery(query)) {
            // Any label count other than three yields an empty list after the printed message.
            if (column_labels.length == 3) {
                while(rs.next()) {
                    // Each row becomes "first second_third". The first space separates the site
                    // from its two IDs, and getIdsFromBrainSite depends on that layout. For
                    // example, "PF 12_345" holds site PF, map 12 and acronym 345. A row with a NULL
                    // gives no entry.
                    String first = rs.getString(column_labels[0]), second = rs.getString(column_labels[1]), third = rs.getString(column_labels[2]);
                    if (first != null && second != null && third != null)
                        label_list.add(first.trim()+" "+second.trim()+"_"+third.trim());
                }
            }
            else
                System.out.println("Error: incorrect number of column labels");
            
            rs.close();
            stmt.close();
            con.close();
        }
        catch (  SQLException se )  {
            System.err.println( "SQL Exception: " + se.getMessage()  );
            se.printStackTrace(System.out);
        }
        
        return label_list;
    }
    
    private static List<String> performDoubleCoCoMacQuery(String query, String[] column_labels) {
        List<String> label_list = new ArrayList<String>();
        try {
            //        Load the ODBC driver and connect to the database data source
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
        }
        catch (   ClassNotFoundException e  ) {
            System.err.println( "Unable to load Driver Class"  );
        }
        String db_url = accessDBURLPrefix+filename+accessDBURLSuffix;
        // The connection, statement and result set are closed on an SQL error too
        try (Connection con=DriverManager.getConnection(db_url,"acronym","master");
             Statement stmt = con.createStatement();
             ResultSet rs = stmt.executeQuery(query)) {
            if (column_labels.length == 2) {
                while(rs.next()) {
                    // Each row becomes "first second", for example "PF 3". Callers split on the
                    // first space, so the first column must not contain spaces. A row with a NULL,
                    // such as a projection without a density, gives no entry.
                    String first = rs.getString(column_labels[0]), second = rs.getString(column_labels[1]);
                    if (first != null && second != null)
                        label_list.add(first.trim()+" "+second.trim());
                }
            }
            else
                System.out.println("Error: incorrect number of column labels");
            
            rs.close();
            stmt.close();
            con.close();
        }
        catch (  SQLException se )  {
            System.err.println( "SQL Exception: " + se.getMessage()  );
            se.printStackTrace(System.out);
        }
        
        return label_list;
    }
    
    /**
     * Used for SELECT queries generating a single column on the database.
     * @param query Query to be submitted.
     * @param column_label Label of the column in the database to select the data from.
     * @return List of the query's results.
     */
    private static List<String> performCoCoMacQuery(String query, String column_label) {
        List<String> label_list = new ArrayList<String>();
        try {
            //        Load the ODBC driver and connect to the database data source
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
        }
        catch (   ClassNotFoundException e  ) {
            System.err.println( "Unable to load Driver Class"  );
        }
        String db_url = accessDBURLPrefix+filename+accessDBURLSuffix;
        // The connection, statement and result set are closed on an SQL error too
        try (Connection con=DriverManager.getConnection(db_url,"acronym","master");
             Statement stmt = con.createStatement();
             ResultSet rs = stmt.executeQuery(query)) {
            // Every row of the named column is returned, a NULL as "". Duplicates and row order
            // are kept as the database supplies them.
            while(rs.next()) {
                String label = rs.getString(column_label);
                label_list.add(label == null ? "" : label.trim());
            }
            rs.close();
            stmt.close();
            con.close();
            return label_list;
        }
        catch (  SQLException se ) {
            System.err.println( "SQL Exception: " + se.getMessage()  );
            se.printStackTrace(System.out);
        }
        return label_list;
    }
    
    /**
     * Determines the ID of an area in the database.
     * @param area_acronym Acronym to search for in the database.
     * @return The ID in the database.
     */
    private static int getAreaID(String area_acronym) {
        int id = 0;
        // The ID is taken from the ID column of the acronym's row, whatever the rows' order.
        List<String>[] ids_acronyms = performMultipleCoCoMacQuery("SELECT BrainMaps_BrainSiteAcronyms.ID, BrainMaps_BrainSiteAcronyms.Acronym FROM BrainMaps_BrainSiteAcronyms", new String[] {"ID", "Acronym"});
        List<String> acronyms = ids_acronyms[1];
        // The scan does not stop at the first match, so the last matching acronym sets the ID.
        for (int i=0; i<acronyms.size(); i++) {
            String acronym = acronyms.get(i);
            // Only the part after the first "_" is compared, so "X_PF" matches "PF". Without an
            // "_", indexOf gives -1 and the whole string is compared.
            if (acronym.equals(area_acronym.substring(area_acronym.indexOf("_")+1)))
                id = Integer.valueOf(ids_acronyms[0].get(i));
        }
        // Returns 0 when no acronym matches. Queries built from that value then look for acronym
        // ID 0.
        return id;
    }
    
    private static String brainMapsBrainSitesId(String brain_site) {
        String result = "";
        List<String> brain_sites = performCoCoMacQuery("SELECT ID, BrainSite, ID_BrainMaps_BrainSiteAcronyms, ID_BrainMaps FROM BrainMaps_BrainSites", "BrainSite");
        for (int i=0; i<brain_sites.size(); i++) {
            String acronym = brain_sites.get(i);
            acronym.equals(brain_site);
        }
        return result;
    }
    
    /**
     * Obtains the afferents and densities for a given target area.
     * @param target_acronym The area to be used as target.
     * @param integrated <code>true</code> if the query includes indirect connections and their densities.
     * @return The list of afferents and densities.
     */
    public static List<String> afferentQuery(String target_acronym, boolean integrated) {
        int acronym_id = getAreaID(target_acronym);
        
        String query;
        String[] afferents = new String[2];
        afferents[0] = "SourceSite_A";
        afferents[1] = "Density";
        List<String> afferents_densities = new ArrayList<String>();
        if (integrated) {
            // "Top 32767" caps the result at 32767 rows, so larger results are cut off without
            // notice.
            query = "SELECT Top 32767 ID, ID_SourceSite, SourceSite_A, PDC_Site_A, "+
                    "Hemisphere_A, Density, PDC_Density, Course, ID_TargetSite, "+
                    "TargetSite_B, PDC_Site_B, Hemisphere_B FROM ORT_IntegratedPrimaryProjections "+
                    "WHERE ( ID_TargetSite IN (SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+acronym_id+") "+
                    "OR ID_TargetSite IN (SELECT ID_BrainSite_A FROM InterMapRelations WHERE RelationCode IN ('I','L') AND "+
                    "ID_BrainSite_B IN (SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+acronym_id+")))";
            // Entries have the form "<source site> <density>", built from the two labels set
            // above.
            afferents_densities = performDoubleCoCoMacQuery(query, afferents);
        }
        else {
            query = "SELECT Top 32767 ID, ID_SourceSite, SourceSite_A, PDC_Site_A, "+
                    "Hemisphere_A, Density, PDC_Density, Course, ID_TargetSite, "+
                    "TargetSite_B, PDC_Site_B, Hemisphere_B FROM ORT_PrimaryProjections "+
                    "WHERE ( ID_TargetSite IN (SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+acronym_id+") "+
                    "OR ID_TargetSite IN (SELECT ID_BrainSite_A FROM InterMapRelations WHERE RelationCode IN ('I','L') AND "+
                    "ID_BrainSite_B IN (SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+acronym_id+")))";
            afferents_densities = performDoubleCoCoMacQuery(query, afferents);
        }
        return afferents_densities;
    }
    
    /**
     * Returns the efferent areas and densities to a given source.
     * @param source_acronym The source area for which to look for efferents.
     * @return The list of efferents and densities.
     */
    public static List<String> efferentQuery(String source_acronym, boolean integrated) {
        // This uses the same matching as afferentQuery, but on the source side. InterMapRelations
        // is followed from A to B instead of from B to A.
        int acronym_id = getAreaID(source_acronym);
        
        String query;
        String[] efferents = new String[2];
        efferents[0] = "TargetSite_B";
        efferents[1] = "Density";
        List<String> efferents_densities = new ArrayList<String>();
        if (integrated) {
            query = "SELECT Top 32767 ID, ID_SourceSite, SourceSite_A, PDC_Site_A, "+
                    "Hemisphere_A, Density, PDC_Density, Course, ID_TargetSite, "+
                    "TargetSite_B, PDC_Site_B, Hemisphere_B FROM ORT_IntegratedPrimaryProjections "+
                    "WHERE ( ID_SourceSite IN (SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+acronym_id+") "+
                    "OR ID_SourceSite IN (SELECT ID_BrainSite_B FROM InterMapRelations WHERE RelationCode IN ('I','L') AND "+
                    "ID_BrainSite_A IN (SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+acronym_id+")))";
            efferents_densities = performDoubleCoCoMacQuery(query, efferents);
        }
        else {
            query = "SELECT Top 32767 ID, ID_SourceSite, SourceSite_A, PDC_Site_A, "+
                    "Hemisphere_A, Density, PDC_Density, Course, ID_TargetSite, "+
                    "TargetSite_B, PDC_Site_B, Hemisphere_B FROM ORT_PrimaryProjections "+
                    "WHERE ( ID_SourceSite IN (SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+acronym_id+") "+
                    "OR ID_SourceSite IN (SELECT ID_BrainSite_B FROM InterMapRelations WHERE RelationCode IN ('I','L') AND "+
                    "ID_BrainSite_A IN (SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+acronym_id+")))";
            efferents_densities = performDoubleCoCoMacQuery(query, efferents);
        }
        return efferents_densities;
    }
    
    /**
     * Returns the afferent sources without densities for a target area.
     * @param target_acronym The target area.
     * @return A list with the afferent areas.
     */
    public static List<String> afferentConnectivityQuery(String target_acronym) {
        int acronym_id = getAreaID(target_acronym);
        
        String query;
        query = "SELECT Top 32767 ID, ID_SourceSite, SourceSite_A, PDC_Site_A, "+
                "Hemisphere_A, Density, PDC_Density, Course, ID_TargetSite, "+
                "TargetSite_B, PDC_Site_B, Hemisphere_B FROM ORT_IntegratedPrimaryProjections "+
                "WHERE ( ID_TargetSite IN (SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+acronym_id+") "+
                "OR ID_TargetSite IN (SELECT ID_BrainSite_A FROM InterMapRelations WHERE RelationCode IN ('I','L') AND "+
                "ID_BrainSite_B IN (SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+acronym_id+")))";
        
        // Only source names are returned. The densities for the same query come from
        // afferentDensitiesQuery, in the same row order if the database keeps it.
        List<String> sources = performCoCoMacQuery(query, "SourceSite_A");
        
        return sources;
    }
    
    /**
     * Returns the densities for a given target area.
     * @param target_acronym The target area.
     * @return A list with the densities arriving into the target area.
     */
    public static List<String> afferentDensitiesQuery(String target_acronym) {
        int acronym_id = getAreaID(target_acronym);
        
        String query;
        query = "SELECT Top 32767 ID, ID_SourceSite, SourceSite_A, PDC_Site_A, "+
                "Hemisphere_A, Density, PDC_Density, Course, ID_TargetSite, "+
                "TargetSite_B, PDC_Site_B, Hemisphere_B FROM ORT_IntegratedPrimaryProjections "+
                "WHERE ( ID_TargetSite IN (SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+acronym_id+") "+
                "OR ID_TargetSite IN (SELECT ID_BrainSite_A FROM InterMapRelations WHERE RelationCode IN ('I','L') AND "+
                "ID_BrainSite_B IN (SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+acronym_id+")))";
        
        List<String> a_densities = performCoCoMacQuery(query, "Density");
        
        return a_densities;
    }
    
    /**
     * Returns the efferent targets without densities for a source area.
     * @param source_acronym The source area.
     * @return A list with the efferent areas.
     */
    public static List<String> efferentConnectivityQuery(String source_acronym) {
        int acronym_id = getAreaID(source_acronym);
        
        String query;
        query = "SELECT Top 32767 ID, ID_SourceSite, SourceSite_A, PDC_Site_A, "+
                "Hemisphere_A, Density, PDC_Density, Course, ID_TargetSite, "+
                "TargetSite_B, PDC_Site_B, Hemisphere_B FROM ORT_IntegratedPrimaryProjections "+
                "WHERE ( ID_SourceSite IN (SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+acronym_id+") "+
                "OR ID_SourceSite IN (SELECT ID_BrainSite_B FROM InterMapRelations WHERE RelationCode IN ('I','L') AND "+
                "ID_BrainSite_A IN (SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+acronym_id+")))";
        List<String> targets = performCoCoMacQuery(query, "TargetSite_B");
        
        return targets;
    }
    
    /**
     * Returns the densities for a given source area.
     * @param source_acronym The source area.
     * @return A list with the densities leaving the source area.
     */
    public static List<String> efferentDensitiesQuery(String source_acronym) {
        int acronym_id = getAreaID(source_acronym);
        
        String query;
        query = "SELECT Top 32767 ID, ID_SourceSite, SourceSite_A, PDC_Site_A, "+
                "Hemisphere_A, Density, PDC_Density, Course, ID_TargetSite, "+
                "TargetSite_B, PDC_Site_B, Hemisphere_B FROM ORT_IntegratedPrimaryProjections "+
                "WHERE ( ID_SourceSite IN (SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+acronym_id+") "+
                "OR ID_SourceSite IN (SELECT ID_BrainSite_B FROM InterMapRelations WHERE RelationCode IN ('I','L') AND "+
                "ID_BrainSite_A IN (SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+acronym_id+")))";
        
        List<String> e_densities = performCoCoMacQuery(query, "Density");
        
        return e_densities;
    }
    
    /**
     * Returns the list of acronyms that are related to the input acronym in one level, through the ORT_ResultingRelations database table.
     * It only retrieves areas belonging to Paxinos atlas maps.
     * @param acronym Acronym for a given area which must belong to Paxinos atlas maps.
     * @return A set of acronyms related to the input acronym.
     */
    private static Set<String> getRelatedAreasSet(String acronym) {
        Set<String> acrs_set = new HashSet<String>();
        List<String> areas_a;
        List<String> areas_b;
        // The PHT00- prefix limits the lookup to the site of that name. The returned value has the
        // form "<map id>_<acronym id>".
        String id = getIdsFromBrainSite("PHT00-"+acronym);
        try {
            if (id!="") { // acronym found for a site on PHT00
                // Only the acronym ID after the "_" is used. The map is fixed to 239 in the
                // queries below.
                int acronym_id = Integer.valueOf(id.substring(id.indexOf("_")+1));
                // also to be added: acronyms in related areas without the PHT00 tag 
                String query_a = "SELECT Top 32767 ID, ID_BrainSite_A, ID_BrainSite_B, BrainSite_A, BrainSite_B, Category "+
                        "FROM ORT_ResultingRelations WHERE (ID_BrainSite_A IN "+
                        "(SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps=239) AND "+
                        "ID_BrainSite_A IN (SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+acronym_id+") "+
                        "AND (Category=1 OR "+
                        "Category=3))";
                areas_a = performCoCoMacQuery(query_a, "BrainSite_B");
                // The set removes names that come back from both queries.
                acrs_set.addAll(areas_a);
                
                // The mirror of query_a: the input site is side B, the categories are 1 or 2, and
                // the related name is taken from side A.
                String query_b = "SELECT Top 32767 ID, ID_BrainSite_A, ID_BrainSite_B, BrainSite_A, BrainSite_B, Category "+
                        "FROM ORT_ResultingRelations WHERE (ID_BrainSite_B IN "+
                        "(SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps=239) AND "+
                        "ID_BrainSite_B IN (SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+acronym_id+") "+
                        "AND (Category=1 OR "+
                        "Category=2))";
                areas_b = performCoCoMacQuery(query_b, "BrainSite_A");
                acrs_set.addAll(areas_b);
            }
        }
        catch (NumberFormatException se) {
            // A non-numeric acronym ID is only printed. An empty set is returned in that case.
            se.printStackTrace();
        }
        
        return acrs_set;
    }
    
    /**
     * Returns the set of acronyms related to a given area via direct (Category=1) connections in the database.
     * @param acronym Acronym for a given area which must belong to Paxinos atlas maps.
     * @return A set of acronyms related to the input acronym.
     */
    private static Set<String> getRelatedAreasSetFast(String acronym) {
        Set<String> acrs_set = new HashSet<String>();
        List<String> areas_a;
        String id = getIdsFromBrainSite("PHT00-"+acronym);
        try {
            if (id!=null) {
                int acronym_id = Integer.valueOf(id.substring(id.indexOf("_")+1));
                // also to be added: acronyms in related areas without the PHT00 tag 
                String query_a = "SELECT Top 32767 ID, ID_BrainSite_A, ID_BrainSite_B, BrainSite_A, BrainSite_B, Category "+
                        "FROM ORT_ResultingRelations WHERE (ID_BrainSite_A IN "+
                        "(SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps=239) AND "+
                        "ID_BrainSite_A IN (SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+acronym_id+") "+
                        "AND Category=1"+
                        ")";
                areas_a = performCoCoMacQuery(query_a, "BrainSite_B");
                acrs_set.addAll(areas_a);
            }
        }
        catch (NumberFormatException se) {
            se.printStackTrace();
        }
        
        
        return acrs_set;
    }
    
    /**
     * Returns the BrainMaps ID and the BrainMaps_BrainSiteAcronyms ID for a given brain site.
     * @param brain_site BrainSite acronym.
     * @return BrainMaps ID and the BrainMaps_BrainSiteAcronyms ID, joined by "_", or an empty string if not found.
     */
    private static String getIdsFromBrainSite(String brain_site) {
        String result = "";
        String[] labels = new String[3];
        labels[0] = "BrainSite";
        labels[1] = "ID_BrainMaps";
        labels[2] = "ID_BrainMaps_BrainSiteAcronyms";
        // This loads every brain site and filters it in memory on each call. The rows have the
        // "site map_acronym" layout built by performTripleCoCoMacQuery.
        List<String> brain_sites = performTripleCoCoMacQuery("SELECT ID, BrainSite, ID_BrainMaps_BrainSiteAcronyms, ID_BrainMaps FROM BrainMaps_BrainSites", labels);
        for (int i=0; i<brain_sites.size(); i++) {
            String brainsite = brain_sites.get(i);
            // The text before the first space is the site name. The remainder is
            // "<ID_BrainMaps>_<ID_BrainMaps_BrainSiteAcronyms>", for example "12_345".
            String acronym = brainsite.substring(0, brainsite.indexOf(" "));
            if (acronym.equals(brain_site)) {
                // The last matching row wins. The result stays "" when nothing matches.
                result = brainsite.substring(brainsite.indexOf(" ")+1);
            }
        }
        return result;
    }
    
    /**
     * Maps brain sites to their related PHT00 brain sites.
     * @param original_list List of brain sites and their densities of the form <brain_site> <density>.
     * @return A list of PHT00 brain sites and their densities, without duplicates.
     */
    private static List<String> backToPht(List<String> original_list) {
        List<String> pht_list = new ArrayList<String>();
        Set<String> pht_set = new HashSet<String>();
        String[] labels = new String[2];
        labels[0] = "BrainSite_A";
        labels[1] = "BrainSite_B";
        // This fetches every category 1 relation that has a PHT00 map (ID 239) site on either
        // side, so that any site can be mapped to its PHT00 counterpart.
        List<String> all_data = performDoubleCoCoMacQuery("SELECT Top 32767 ID, ID_BrainSite_A, ID_BrainSite_B, BrainSite_A, BrainSite_B, Category "+
                "FROM ORT_ResultingRelations WHERE ((ID_BrainSite_A IN "+
                "(SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps=239)) OR "+
                "(ID_BrainSite_B IN "+
                "(SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps=239))) "+
                "AND (Category=1)",labels);
        Map<String, String> other_to_pht = new HashMap<String, String>();
        for (int i=0; i<all_data.size(); i++) {
            String dubl_item = all_data.get(i);
            String item1 = dubl_item.substring(0, dubl_item.indexOf(" "));
            String item2 = dubl_item.substring(dubl_item.indexOf(" ")+1);
            // key the map by the non-PHT00 site of the pair
            if (!dubl_item.startsWith("PHT00"))
                other_to_pht.put(item1, item2);
            else
                other_to_pht.put(item2, item1);
        }
        for (int i=0; i<original_list.size(); i++) {
            String orig_item = original_list.get(i);
            // Input entries are "<brain site> <density>". The density text is carried over
            // unchanged.
            String orig_brainsite = orig_item.substring(0, orig_item.indexOf(" "));
            String orig_density = orig_item.substring(orig_item.indexOf(" ")+1);
            // Sites with no PHT00 counterpart are dropped from the result.
            if (other_to_pht.containsKey(orig_brainsite)) {
                String new_datum = other_to_pht.get(orig_brainsite)+" "+orig_density;
                // The set removes duplicate site and density pairs created when several sites map
                // to the same PHT00 site.
                pht_set.add(new_datum);
            }
        }
                        
        // The order is that of the HashSet, not the input order.
        pht_list.addAll(pht_set);
        return pht_list;
    }
    
    /**
     * Finds those areas defined by Paxinos atlas maps that are efferents to the input area, which need not directly belong to an atlas map.
     * @param acronym Original area for which efferents are to be found.
     * @return A list of PHT00 brain sites and densities of the efferent projections of the input area.
     */
    public static List<String> obtainEfferentsFromPaths(String acronym) {
        List<String> connections = new ArrayList<String>();
        // The related areas come from a set, so their order, and therefore the batch grouping
        // below, varies from run to run.
        List<String> possibilities = new ArrayList<String>(getRelatedAreasSet(acronym));
        List<Integer> map_list = new ArrayList<Integer>();
        List<Integer> acr_list = new ArrayList<Integer>();
        // When no related areas exist, an empty list is returned without querying projections.
        if (possibilities.size()!=0) {
            /* generate all the possible BrainMaps' ID and BrainSite_B's ID
               for a query to ORT_IntegratedPrimaryProjections */
            for (int i=0; i<possibilities.size(); i++) {
                String item = possibilities.get(i);
                String ids = getIdsFromBrainSite(item);
                // Related names not found in BrainMaps_BrainSites are skipped. This keeps map_list
                // and acr_list the same length and index-aligned.
                if (ids.length()!=0) {
                    String brain_map_id = ids.substring(0, ids.indexOf("_"));
                    map_list.add(Integer.valueOf(brain_map_id));
                    String brain_site_id = ids.substring(ids.indexOf("_")+1);
                    acr_list.add(Integer.valueOf(brain_site_id));
                }
            }
            
            /* obtain all the connections of the IDs belonging to the analysed cortex */
            List<List<? extends Object>>acr_partition;
            List<List<? extends Object>>map_partition;
            List<? extends Object> partition_map_list;
            List<? extends Object> partition_acr_list;

            String query = "";
            if (map_list.size()>0) {
                // Both lists are split with the same size, so the j-th chunks pair up entry by
                // entry. Each query ORs at most MAX_QUERY_SIZE sites.
                acr_partition = listToSublists(acr_list, MAX_QUERY_SIZE);
                map_partition = listToSublists(map_list, MAX_QUERY_SIZE);
                for (int j=0; j<map_partition.size(); j++) {
                    partition_map_list = map_partition.get(j);
                    partition_acr_list = acr_partition.get(j); 
                
                    // An empty chunk occurs when the list length is an exact multiple of the chunk
                    // size, as listToSublists shows. Such a chunk is skipped.
                    if (partition_map_list.size()!=0 && partition_acr_list.size()!=0) {
                        query = "SELECT Top 32767 ID, ID_SourceSite, SourceSite_A, PDC_Site_A, "+
                                "Hemisphere_A, Density, PDC_Density, Course, ID_TargetSite, "+
                                "TargetSite_B, PDC_Site_B, Hemisphere_B FROM ORT_IntegratedPrimaryProjections "+
                                "WHERE ";
                        // Every site except the last is followed by " OR ". The last one is
                        // appended below without it, so the WHERE clause ends cleanly.
                        for (int i=0; i<partition_map_list.size()-1; i++) {
                            query += "(ID_SourceSite IN (SELECT ID FROM BrainMaps_BrainSites WHERE "+
                                    "ID_BrainMaps="+partition_map_list.get(i)+") "+
                                    "AND (ID_SourceSite IN (SELECT ID "+
                                    "FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+partition_acr_list.get(i)+") "+
                                    "OR ID_SourceSite IN"+
                                    "(SELECT ID_BrainSite_B FROM InterMapRelations "+
                                    "WHERE RelationCode IN ('I','L') AND ID_BrainSite_A IN "+
                                    "(SELECT ID FROM BrainMaps_BrainSites "+
                                    "WHERE ID_BrainMaps_BrainSiteAcronyms="+partition_acr_list.get(i)+")))) OR ";

                        }
                        query += "(ID_SourceSite IN (SELECT ID FROM BrainMaps_BrainSites WHERE "+
                                "ID_BrainMaps="+partition_map_list.get(partition_map_list.size()-1)+") "+
                                "AND (ID_SourceSite IN (SELECT ID "+
                                "FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+partition_acr_list.get(partition_map_list.size()-1)+") "+
                                "OR ID_SourceSite IN"+
                                "(SELECT ID_BrainSite_B FROM InterMapRelations "+
                                "WHERE RelationCode IN ('I','L') AND ID_BrainSite_A IN "+
                                "(SELECT ID FROM BrainMaps_BrainSites "+
                                "WHERE ID_BrainMaps_BrainSiteAcronyms="+partition_acr_list.get(partition_map_list.size()-1)+"))))";
                    
                        String[] eff_labels = new String[2];
                        eff_labels[0] = "TargetSite_B";
                        eff_labels[1] = "Density";
                        List<String> temporary_connections = new ArrayList<String>();
                        if (query!=null)
                            temporary_connections = performDoubleCoCoMacQuery(query, eff_labels);
                        // Results from all chunks are collected before mapping. Duplicates across
                        // chunks are removed later by backToPht.
                        connections.addAll(temporary_connections);
                    }
                }
            }
            // Target names are replaced by their PHT00 counterparts, and targets without one are
            // dropped.
            connections = backToPht(connections);
            return connections;
        }
        return connections;
    }

    /**
     * Finds those areas defined by Paxinos atlas maps that are afferents to the input area, which need not directly belong to an atlas map.
     * @param acronym Original area for which afferents are to be found.
     * @return A list of PHT00 brain sites and densities of the afferent projections of the input area.
     */
    public static List<String> obtainAfferentsFromPaths(String acronym) {
        List<String> connections = new ArrayList<String>();
        List<String> possibilities = new ArrayList<String>(getRelatedAreasSet(acronym));
        List<Integer> map_list = new ArrayList<Integer>();
        List<Integer> acr_list = new ArrayList<Integer>();
        if (possibilities.size()!=0) {
            /* generate all the possible BrainMaps' ID and BrainSiteAcronyms' ID 
               for a query to ORT_IntegratedPrimaryProjections */
            for (int i=0; i<possibilities.size(); i++) {
                String item = possibilities.get(i);
                String ids = getIdsFromBrainSite(item);
                if (ids.length()!=0) {
                    String brain_map_id = ids.substring(0, ids.indexOf("_"));
                    map_list.add(Integer.valueOf(brain_map_id));
                    String brain_site_id = ids.substring(ids.indexOf("_")+1);
                    acr_list.add(Integer.valueOf(brain_site_id));
                }
            }

            /* obtain all the connections of the IDs belonging to the analysed cortex */
            List<List<? extends Object>>acr_partition;
            List<List<? extends Object>>map_partition;
            List<? extends Object> partition_map_list;
            List<? extends Object> partition_acr_list;

            String query = "";
            if (map_list.size()>0) {
                acr_partition = listToSublists(acr_list, MAX_QUERY_SIZE);
                map_partition = listToSublists(map_list, MAX_QUERY_SIZE);
                for (int j=0; j<map_partition.size(); j++) {
                    partition_map_list = map_partition.get(j);
                    partition_acr_list = acr_partition.get(j); 
                
                    if (partition_map_list.size()!=0 && partition_acr_list.size()!=0) {
                        query = "SELECT Top 32767 ID, ID_SourceSite, SourceSite_A, PDC_Site_A, "+
                                "Hemisphere_A, Density, PDC_Density, Course, ID_TargetSite, "+
                                "TargetSite_B, PDC_Site_B, Hemisphere_B FROM ORT_IntegratedPrimaryProjections "+
                                "WHERE ";
                        // This mirrors the efferent version but constrains the target site and
                        // follows InterMapRelations from B to A.
                        for (int i=0; i<partition_map_list.size()-1; i++) {
                            query += "(ID_TargetSite IN (SELECT ID FROM BrainMaps_BrainSites WHERE "+
                                    "ID_BrainMaps="+partition_map_list.get(i)+") "+
                                    "AND (ID_TargetSite IN (SELECT ID "+
                                    "FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+partition_acr_list.get(i)+") "+
                                    "OR ID_TargetSite IN"+
                                    "(SELECT ID_BrainSite_A FROM InterMapRelations "+
                                    "WHERE RelationCode IN ('I','L') AND ID_BrainSite_B IN "+
                                    "(SELECT ID FROM BrainMaps_BrainSites "+
                                    "WHERE ID_BrainMaps_BrainSiteAcronyms="+partition_acr_list.get(i)+")))) OR ";

                        }
                        query += "(ID_TargetSite IN (SELECT ID FROM BrainMaps_BrainSites WHERE "+
                                "ID_BrainMaps="+partition_map_list.get(partition_map_list.size()-1)+") "+
                                "AND (ID_TargetSite IN (SELECT ID "+
                                "FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+partition_acr_list.get(partition_map_list.size()-1)+") "+
                                "OR ID_TargetSite IN"+
                                "(SELECT ID_BrainSite_A FROM InterMapRelations "+
                                "WHERE RelationCode IN ('I','L') AND ID_BrainSite_B IN "+
                                "(SELECT ID FROM BrainMaps_BrainSites "+
                                "WHERE ID_BrainMaps_BrainSiteAcronyms="+partition_acr_list.get(partition_map_list.size()-1)+"))))";
                    
                        String[] aff_labels = new String[2];
                        aff_labels[0] = "SourceSite_A";
                        aff_labels[1] = "Density";
                        List<String> temporary_connections = new ArrayList<String>();
                        if (query!=null)
                            temporary_connections = performDoubleCoCoMacQuery(query, aff_labels);
                        connections.addAll(temporary_connections);
                    }
                }
            }
            // Source names are replaced by their PHT00 counterparts, and sources without one are
            // dropped.
            connections = backToPht(connections);
            return connections;
        }
        return connections;
    }
    
    private static List<String> test(String brainsite) {
        String[] data = new String[2];
        data[0] = "TargetSite_B";
        data[1] = "Density";
        String query = "SELECT Top 32767 SourceSite_A, TargetSite_B, Density FROM ORT_IntegratedPrimaryProjections "+
                "WHERE (ID_BrainSite IN (SELECT ID FROM BrainMaps_BrainSites WHERE ID=7961))";
        List<String> connections = performDoubleCoCoMacQuery(query, data);
        return connections;
    }
    
    private static List<String> test2(String source_acronym) {
        int acronym_id = getAreaID(source_acronym);
        
        String query;
        String[] efferents = new String[3];
        efferents[0] = "TargetSite_B";
        efferents[1] = "Density";
        efferents[2] = "PDC_Site_B";
        List<String> efferents_densities = new ArrayList<String>();
        
        query = "SELECT Top 32767 ID, ID_SourceSite, SourceSite_A, PDC_Site_A, "+
                "Hemisphere_A, Density, PDC_Density, Course, ID_TargetSite, "+
                "TargetSite_B, PDC_Site_B, Hemisphere_B FROM ORT_IntegratedPrimaryProjections "+
                "WHERE ( ID_SourceSite IN (SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+acronym_id+") "+
                "OR ID_SourceSite IN (SELECT ID_BrainSite_B FROM InterMapRelations WHERE RelationCode IN ('I','L') AND "+
                "ID_BrainSite_A IN (SELECT ID FROM BrainMaps_BrainSites WHERE ID_BrainMaps_BrainSiteAcronyms="+acronym_id+")))";
        // Entries come back as "target density_pdc", following the three-label layout.
        efferents_densities = performTripleCoCoMacQuery(query, efferents);
        
        return efferents_densities;
    }
    
    /**
     * Divides a given list into sublists of the given size.
     * @param list The list to divide.
     * @param sublist_size Maximum size included for sublists.
     * @return A list of sublists.
     */
    private static List<List <? extends Object>> listToSublists(List<? extends Object> list, int sublist_size) {
        List<List <? extends Object>> sublists_list = new ArrayList<List <? extends Object>>();
        // For example, 19 items with size 8 give [8, 8, 3]. With 16 items the remainder is 0, so
        // an empty last sublist is added. Lists of size 8 or less come back as one element, the
        // list itself.
        if (list.size()>sublist_size) {
            int list_size = list.size();
            int remainder = list_size%sublist_size;
            // The sublists are subList views, so the source list must not be structurally changed
            // while they are in use.
            List<? extends Object> remainder_list = list.subList(list_size-remainder, list_size);
            List<? extends Object> partition_list = list.subList(0, list_size-remainder);
            List<? extends Object> sublist;
            // partition_list holds a whole number of chunks, so this division is exact.
            int number_of_sublists = partition_list.size()/sublist_size;
            for (int i=0; i<number_of_sublists; i++) {
                sublist = partition_list.subList(i*sublist_size, (i+1)*sublist_size);
                sublists_list.add(sublist);
            }
            sublists_list.add(remainder_list);
            return sublists_list;
        }
        sublists_list.add(list);
        return sublists_list;     
    }

    /**
     * This caps the number of sites ORed into one projection query.
     */
    private static int MAX_QUERY_SIZE = 8;
    
    /**
     * Main function.
     * @param args Unused.
     */
    public static void main (String[] args) {
        // This runs only the afferent path search for the area PF and prints the PHT00 sites with
        // their densities.
        System.out.println(obtainAfferentsFromPaths("PF"));
    }
}
