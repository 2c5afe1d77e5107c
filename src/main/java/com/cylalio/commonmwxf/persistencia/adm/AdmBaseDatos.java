package com.cylalio.commonmwxf.persistencia.adm;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ResourceBundle;

/** 
 * <p>Clase de conexión a una base de datos <b>Java DB</b>.</p>
 * <p>Driver:org.apache.derby.jdbc.ClientDriver.</p>
 */
public class AdmBaseDatos {

    static ResourceBundle res = ResourceBundle.getBundle("com.cylalio.commonmwxf.Ing");

    private final static String REMOTE_DRIVER = "org.apache.derby.jdbc.ClientDriver";
    protected String URL = null;
    private String FILEBD = null;
    private final static String ENCABEZADO = "jdbc:derby://";
    private final static String PROPS = ";create=false";
    private Connection con = null;

    public AdmBaseDatos(final String URL) {
        this.URL = URL;
    }

    /**
     * Realiza la conección al servidor.
     *
     * @return boolean estado de la conneción.
     */
    public boolean conectar() {
        boolean c_open = false;
        try {
            // Loads the Derby client driver so that DriverManager can find it.
            Class.forName(REMOTE_DRIVER);
            con = DriverManager.getConnection(ENCABEZADO + URL + PROPS, "DB_USER", "DB_PASSWORD");
            c_open = true;
        } catch (ClassNotFoundException ex) {
            // Failures are only printed. The method returns false and con keeps its previous
            // value.
            System.err.println(res.getString("String_6") + ex.getMessage());
        } catch (SQLException ex) {
            System.err.println(res.getString("String_7") + ex.getMessage());
        }
        return c_open;
    }

    /**
     * Desconecta del servidor de base de datos.
     */
    public void desconectar() {
        try {
            if (con != null) {
                if (!con.isClosed()) {
                    con.close();
                    // con is cleared only when it was open; an already closed connection keeps its
                    // reference.
                    con = null;
                }
            }
        } catch (SQLException ex) {
            System.err.println(res.getString("String_8") + ex.getMessage());
        }
    }

    /**
     * Estado de la conneción con el servidor de base de datos.
     *
     * @return boolean estado de la conneción con el servidor de base de datos.
     */
    public boolean isConnected() {
        try {
            // A null con throws here and is reported as not connected.
            return !con.isClosed();
        } catch (Exception ex) {
            return false;
        }
    }

    public Connection getConnection() {
        return con;
    }
}
