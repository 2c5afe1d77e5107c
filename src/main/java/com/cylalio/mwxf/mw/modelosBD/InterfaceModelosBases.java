/*
 * Declares the operations a database back end must offer on three tables: a history table, a
 * reports table and a writes table. Each method works on an open JDBC Connection supplied by the
 * caller and reports failures as SQLException. Batches of rows travel as raw Vectors, whose
 * element layout is left to the implementing classes. Each of the three table groups has its own
 * verificarConexion method next to its create, read and update calls.
 */
package com.cylalio.mwxf.mw.modelosBD;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

public interface InterfaceModelosBases {
    
    /**
     * The only method that returns a Connection: it takes a schema name plus a user and password,
     * and hands a connection back to the caller.
     */
    public Connection crearEsquemaGRDXF(Connection conn, String esquema, String usuario, String pass) throws SQLException;
    public void crearTablaHistorial(Connection conn) throws SQLException;
    public void insertarHistorico(Connection conn, Vector hist) throws SQLException; 
    public Vector leerUltimoHistorico(Connection conn) throws SQLException;
    public void verificarConexionHistoricos(Connection conn) throws SQLException;
    
    public void eliminarTablaReportes(Connection conn)  throws SQLException ;
    public void crearTablaReportes(Connection conn)  throws SQLException ;
    public void agregarGRDenReportes(Connection conn, Vector estados)  throws SQLException ;
    public void borrarGRDenReportes(Connection conn, Vector grdID)  throws SQLException ;
    public void actualizarConexionEnReportes(Connection conn, Vector conexiones)  throws SQLException ;
    public void actualizarEntradasEnReportes(Connection conn, Vector entradas)  throws SQLException ;
    public void actualizarSalidasEnReportes(Connection conn, Vector salidas)  throws SQLException ;
    public void actualizarAnalogicasEnReportes(Connection conn, Vector registros)  throws SQLException ; 
    public void actualizarPulsosEnReportes(Connection conn, Vector pulsos) throws SQLException ;
    public void verificarConexionReportes(Connection conn)  throws SQLException ;
    
    /**
     * Takes a history type code besides the rows and answers with a boolean instead of changing
     * data.
     */
    public boolean existeHistorico(Connection conn, Vector hist, Integer tipoH) throws SQLException ;
    
    public void crearTablaEscrituras(Connection conn)  throws SQLException ;
    /**
     * The only typed Vector in the interface, holding Integer values.
     */
    public Vector<Integer> leerRegistroEnEscrituras(Connection conn)   throws SQLException ;
    public void borrarRegistroEnEscrituras(Connection conn, Vector nros)  throws SQLException ;
    public void verificarConexionEscrituras(Connection conn)  throws SQLException ;
}
