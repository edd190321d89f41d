// Stands in for the JDBC-ODBC bridge driver that Java dropped in Java 8, together with the
// Microsoft Access ODBC driver behind it: it takes the Access file named by DBQ= in a jdbc:odbc:
// URL and opens it read-only with UCanAccess.
package sun.jdbc.odbc;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;

import net.ucanaccess.jdbc.JackcessOpenerInterface;

/**
 * A JDBC driver for "jdbc:odbc:" URLs naming an Access file with DBQ=, for example
 * "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=/work/data/CoCoMac_online.mdb;READONLY=true}".
 */
public class JdbcOdbcDriver implements Driver, JackcessOpenerInterface {

    private final static String url_prefix = "jdbc:odbc:";

    static {
        try {
            DriverManager.registerDriver(new JdbcOdbcDriver());
        }
        catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Opens the Access file named by DBQ= with UCanAccess, read-only and held in memory.
     * @param url A "jdbc:odbc:" URL with a DBQ= entry.
     * @param info The user and password, which an Access file without a password does not need.
     * @return The connection, or null for a URL of another driver.
     * @throws SQLException If the URL has no DBQ= entry or the file cannot be opened.
     */
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url))
            return null;
        int dbq_index = url.indexOf("DBQ=");
        if (dbq_index < 0)
            throw new SQLException("No DBQ= in " + url);
        String file = url.substring(dbq_index + 4);
        int end_index = file.indexOf(";");
        if (end_index >= 0)
            file = file.substring(0, end_index);
        // The user and password in info are ignored, unlike the JDBC-ODBC bridge, which passed
        // them to ODBC. The file opens read-only whatever READONLY= says.
        return DriverManager.getConnection("jdbc:ucanaccess://" + file + ";memory=true;jackcessOpener=" + JdbcOdbcDriver.class.getName());
    }

    /**
     * Opens the Access file for UCanAccess read-only, so that nothing is written back to it.
     * @param file The Access file.
     * @param password The file's password, which the file does not need.
     * @return The file opened read-only.
     * @throws IOException If the file cannot be read.
     */
    public Database open(File file, String password) throws IOException {
        return new DatabaseBuilder(file).setReadOnly(true).open();
    }

    /**
     * @param url A database URL.
     * @return <code>true</code> for a "jdbc:odbc:" URL.
     */
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(url_prefix);
    }

    /**
     * @return No properties: the URL says all.
     */
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    /**
     * @return 1.
     */
    public int getMajorVersion() {
        return 1;
    }

    /**
     * @return 0.
     */
    public int getMinorVersion() {
        return 0;
    }

    /**
     * @return <code>false</code>: the SQL is what UCanAccess understands.
     */
    public boolean jdbcCompliant() {
        return false;
    }

    /**
     * @throws SQLFeatureNotSupportedException Always: the driver logs nothing.
     */
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
