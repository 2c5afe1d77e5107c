/*
 * Background writer that drains SingletonColaReportes into a reports database over JDBC and
 * publishes its status text to SingletonMonitoreoBD. The constructor reads ParametrosBase,
 * connects and builds the schema, leaving estado at 1 on success, at 2 when saving is disabled, or
 * at 0 after any failure. run then loops until detener: state 0 reconnects, rebuilds tables and
 * retries a trama whose save failed; state 1 checks the connection, pops one trama and saves it;
 * state 2 discards queued tramas. Connection and save errors drop back to state 0 after a
 * one-minute pause, while a missing driver class ends the thread.
 */
package com.cylalio.mwxf.mw.xfield.canales.reportes.db;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.mbinterno.SingletonMapaMB;
import com.cylalio.mwxf.mw.modelosBD.ParametrosBase;
import com.cylalio.mwxf.mw.modelosBD.QueryFormat;
import com.cylalio.mwxf.mw.monitoreo.base.SingletonMonitoreoBD;
import com.cylalio.mwxf.mw.server.Servidor;
import com.cylalio.mwxf.mw.xfield.canales.reportes.TramaReporte;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class ThreadClienteDBreporte extends Thread {

    /**
     * Status messages for the monitor come from this bundle by key; each state change below sets
     * one of them.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.cylalio.mwxf.Ing");
    /**
     * Pause in milliseconds when the queue is empty or saving is disabled: half a second.
     */
    private static final int TIME_ESPERA = 500;
    /**
     * Pause after any connection, table or save failure: 1000 * 60 = 60000 ms, one minute.
     */
    private static final int TIME_ESPERA_CONNECT = 1000 * 60;
    private String user = "";
    private String pass = "";
    private String driver = "";
    private String url = "";

    /**
     * Replaced by conectar and by crearTabla; run reads the field on each pass, so the connection
     * stored last is the one used.
     */
    private Connection con = null;
    /**
     * State selector for run: 0 reconnect, 1 connected and saving, 2 disabled and discarding.
     */
    private int estado = 0;
    private boolean habilitacion = false;
    /**
     * Written by detener from another thread, hence volatile; run reads it only at the top of each
     * pass, so a stop can wait out a one-minute sleep.
     */
    private volatile boolean seguir = true;
    private Logger log = null;
    /**
     * Dialect object that runs every schema and update statement; set only when saving is enabled.
     */
    private QueryFormat query = null;

    public ThreadClienteDBreporte(ParametrosBase parametros) {
        log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);

        // When disabled, no connection fields are read and query stays null; state 2 never uses
        // them.
        habilitacion = parametros.getHabilitacion();
        if (habilitacion) {
            SingletonMonitoreoBD.getInstancia().setEstadoBDreportes(res.getString("String_85"));

            driver = parametros.getDriver();
            url = parametros.getUrl();
            user = parametros.getUsuario();
            pass = parametros.getContrasena();
            query = parametros.tipoQuery();

            try {
                // Connecting and building tables here lets the first run pass save at once; on any
                // failure estado stays 0 and run retries the connection.
                con = conectar();
                try {
                    // If table creation fails the open connection is kept; state 0 in run then
                    // closes and reopens it before retrying.
                    crearTabla(con);
                    log.info(Main.getFecha() + ",x,DB: Reports Thread initiated");

                    SingletonMonitoreoBD.getInstancia().setEstadoBDreportes(res.getString("String_87"));
                    estado = 1;
                } catch (SQLException ex) {
                    // Error al crear las tablas
                    log.warning(Main.getFecha() + ",x,DB: Error, can't create reports table");
                    SingletonMonitoreoBD.getInstancia().setEstadoBDreportes(res.getString("String_89"));
                }

            } catch (SQLException ex) {
                //error al conectarse a la base de datos
                log.warning(Main.getFecha() + ",x,DB: Error, can't connect to reports table");
                SingletonMonitoreoBD.getInstancia().setEstadoBDreportes(res.getString("String_91"));
            } catch (ClassNotFoundException ex) {
                //error clase no encontrada
                log.warning(Main.getFecha() + ",x,DB: Reports Error, can't find class, verify dependencies");
                SingletonMonitoreoBD.getInstancia().setEstadoBDreportes(res.getString("String_93"));
            }
        } else // si está deshabilitado el guardado de reportes en la base de datos
        {
            estado = 2;
            SingletonMonitoreoBD.getInstancia().setEstadoBDreportes(res.getString("String_94"));
            log.warning(Main.getFecha() + ",x,DB: Reports disabled");
        }
    }

    /**
     * Asks run to leave its loop after the current pass; it neither interrupts a sleep nor closes
     * the connection itself.
     */
    public void detener() {
        seguir = false;
    }

    @Override
    public void run() {
        try {
            // seguir starts true, so a detener() call made before start() still stops the loop.
            TramaReporte tramaLocal = null;
            while (seguir) {
                SingletonMonitoreoBD.getInstancia().updateEstadoBDreportes();
                switch (estado) {
                    case 0:// estado de coneccion al data base 
                        SingletonMonitoreoBD.getInstancia().setEstadoBDreportes(res.getString("String_96"));
                        try {
                            // Three cases so a reconnect always starts from a fresh connection:
                            // none yet, closed, or still open, as after a failed retry save or a
                            // constructor table failure.
                            if (con == null) {//si la coneccion no existe, conectarse. 
                                con = conectar();
                            } else if (con.isClosed()) {// si la coneccion existe pero esta en estado cerrado, conectarse
                                con = conectar();
                            } else {//la coneccion existe pero esta abierta. Cerrar la coneccion y abrir de nuevo.
                                try {// cerrar coneccion 
                                    desconectar(con);
                                } catch (SQLException ex5) {
                                }
                                con = conectar();// conectarse una nueva vez.
                            }

                            // Rebuilding tables on every reconnect re-adds each known GRD row and,
                            // when drop is configured, wipes the reports table first.
                            try { // intentar crear las Tablas de las base de datos
                                crearTabla(con);
                                SingletonMonitoreoBD.getInstancia().setEstadoBDreportes(res.getString("String_97"));
                                log.info(Main.getFecha() + ",x,DB: Reports Thread restarted");
                                estado = 1;

                                // A trama popped in state 1 whose save failed is retried here
                                // before any new one is read from the queue, so it is not lost.
                                if (tramaLocal != null) {
                                    // If the retry fails the connection stays open, and state 0
                                    // repeats a minute later through the close-and-reopen branch.
                                    if (!save(con, tramaLocal)) {
                                        estado = 0;
                                        try {// error de guardar la trama
                                            SingletonMonitoreoBD.getInstancia().setEstadoBDreportes(res.getString("String_99"));
                                            log.info(Main.getFecha() + ",x,DB: Error, can't save data into reports table");
                                            Thread.sleep(TIME_ESPERA_CONNECT);
                                        } catch (InterruptedException ex1) {
                                        }
                                    } else {
                                        // Saved: a later reconnect must not write it over newer data.
                                        tramaLocal = null;
                                    }
                                }
                            } catch (SQLException ex) {
                                // This close sits outside an inner try, so if it throws, the outer
                                // catch below treats it as a connection error and sleeps the
                                // minute there instead.
                                desconectar(con);// cerrar la coneccion con base de datos activa
                                try {// error de create tablas, dormir hasta intentar nuevamente.
                                    log.warning(Main.getFecha() + ",x,DB: Error, can't create reports table");
                                    SingletonMonitoreoBD.getInstancia().setEstadoBDreportes(res.getString("String_102"));
                                    Thread.sleep(TIME_ESPERA_CONNECT); // dormir hasta intentar reconectarse nuevamente.
                                } catch (InterruptedException ex4) {
                                }
                            }
                        } catch (SQLException ex) { //error de coneccion
                            // A failed connect or close lands here; ClassNotFoundException from
                            // conectar is not caught inside the loop and ends run through the
                            // outer handler.
                            try {
                                try {//cerrar coneccion y dormir.
                                    desconectar(con);
                                } catch (SQLException ex5) {
                                }
                                log.warning(Main.getFecha() + ",x,DB: Error, can't connect to reports table");
                                SingletonMonitoreoBD.getInstancia().setEstadoBDreportes(res.getString("String_104"));
                                Thread.sleep(TIME_ESPERA_CONNECT);
                            } catch (InterruptedException ex1) {
                            }
                        }
                        break;
                    case 1: // estado conectado
                        try {
                            // A closed connection is handled like a lost one: close, report,
                            // return to state 0 and wait a minute.
                            if (!con.isClosed()) {// comprobar la coneccion de la base de datos reports
                                // Any SQLException from this check goes to the catch below before
                                // a trama is taken from the queue.
                                query.verificarConexionReportes(con);// verificar la coneccion
                                // getTrama removes the head of the queue, so from here on the
                                // trama exists only in this thread.
                                TramaReporte trama = SingletonColaReportes.getInstancia().getTrama();
                                if (trama != null) {
                                    if (!save(con, trama)) {// guardar trama en la base de datos
                                        // Kept for state 0 to retry after reconnecting; without
                                        // this the removed trama would be lost.
                                        tramaLocal = trama;
                                        estado = 0;// error de guardar datos en al base de dato. Continua en el estado 0
                                        SingletonMonitoreoBD.getInstancia().setEstadoBDreportes(res.getString("String_105"));
                                        log.info(Main.getFecha() + ",x,DB: Error, can't save data into reports table");
                                        try {
                                            desconectar(con);
                                        } catch (SQLException ex2) {
                                        }
                                    }
                                } else {
                                    // Empty queue: poll again after TIME_ESPERA rather than
                                    // spinning.
                                    try {
                                        Thread.sleep(TIME_ESPERA);

                                    } catch (InterruptedException ex) {
                                    }
                                }
                            } else { // error. coneccion cerrada
                                desconectar(con);
                                try {
                                    log.severe(Main.getFecha() + ",x,DB: Error, conection lost to reports table");
                                    SingletonMonitoreoBD.getInstancia().setEstadoBDreportes(res.getString("String_108"));
                                    estado = 0;// error en coneccion vamos al estado 0
                                    Thread.sleep(TIME_ESPERA_CONNECT);
                                } catch (InterruptedException ex1) {
                                }
                            }

                        } catch (SQLException ex2) { // problema en la coneccion
                            try {
                                desconectar(con);
                            } catch (SQLException ex6) {
                            }
                            try {// problemas en la coneccion con la base de datos de reportes.
                                log.severe(Main.getFecha() + ",x,DB: Error, conection lost to reports table");
                                SingletonMonitoreoBD.getInstancia().setEstadoBDreportes(res.getString("String_110"));
                                estado = 0;// estado 0 reconectarse.
                                Thread.sleep(TIME_ESPERA_CONNECT);
                            } catch (InterruptedException ex1) {
                            }
                        }
                        break;
                    case 2:// la data base no se activa; se descartan las tramas.
                        // Removes at most one queued trama per half-second pass, so tramas are
                        // dropped instead of piling up while saving is disabled.
                        SingletonColaReportes.getInstancia().getTrama();
                        try {
                            Thread.sleep(TIME_ESPERA);
                        } catch (InterruptedException ex) {
                        }
                        break;
                }
            }// fin del while grande
            // Reached only after detener; closes the connection and publishes the stopped status.
            try {
                desconectar(con);
            } catch (SQLException ex3) {
            }
            SingletonMonitoreoBD.getInstancia().setEstadoBDreportes(res.getString("String_111"));
            log.info(Main.getFecha() + ",x,DB: reports database stopped");

        } catch (ClassNotFoundException ex) {
            try {
                desconectar(con);
            } catch (SQLException ex2) {
            }
            SingletonMonitoreoBD.getInstancia().setEstadoBDreportes(res.getString("String_113"));
            log.severe(Main.getFecha() + ",x,DB: Reports Thread stopped");
        }
    }

    /**
     * Builds the schema and reports table, then inserts a row for each existing GRD and marks the
     * connected ones, so the table mirrors SingletonMapaGrds. Any SQLException stops the sequence
     * and propagates to the caller.
     */
    public void crearTabla(Connection conect) throws SQLException {
        // crea el esquema completo usado para el GRDxF
        con = query.crearEsquemaGRDXF(conect, url, user, pass);

        // From here on the field con holds the connection returned by crearEsquemaGRDXF. When
        // dropping is configured the reports table is removed and recreated, so earlier report
        // rows are lost.
        if (SingletonConfigMW.getInstancia().leerDropReportes()) {
            query.eliminarTablaReportes(con);
        }

        query.crearTablaReportes(con);

        SingletonMapaGrds grds = SingletonMapaGrds.getInstancia();
        // GRD ids run from 1 to SIZE_MAX_GRD - 1; id 0 is never inserted.
        for (int i = 1; i < SingletonMapaMB.SIZE_MAX_GRD; i++) {
            if (grds.isExistID(i)) {
                Vector datos = new Vector();
                datos.add(Integer.valueOf(i));
                query.agregarGRDenReportes(con, datos);
                if (grds.isConnectedGRD(i)) {
                    // Prepending 1 gives [1, id], e.g. [1, 7], the same value-then-id order that
                    // save builds for a CONEXION trama.
                    datos.add(0, Integer.valueOf(1));
                    query.actualizarConexionEnReportes(con, datos);
                }
            }
        }
    }

    /**
     * Maps the register type to one update statement on con. Returns false only when a statement
     * throws SQLException; run then keeps the trama and reconnects.
     */
    public boolean save(Connection con, TramaReporte trama) {
        try {
            try {
                Vector datos = new Vector();
                switch (trama.getTipoRegistro()) {
                    case SALIDA_DIGITAL:
                        // The GRD id is appended to the trama's own vector, so the query receives
                        // the values followed by the id: values [1, 0, 1] for GRD 5 become [1, 0,
                        // 1, 5]. The three cases below follow the same pattern.
                        trama.getValoresReporte().add(Integer.valueOf(trama.getGrdId()));
                        query.actualizarSalidasEnReportes(con, trama.getValoresReporte());
                        log.finer(Main.getFecha() + ",GRDid:" + trama.getGrdId() + ",DB: O channel report Update");
                        break;
                    case ENTRADA_DIGITAL:
                        trama.getValoresReporte().add(Integer.valueOf(trama.getGrdId()));
                        query.actualizarEntradasEnReportes(con, trama.getValoresReporte());
                        log.finer(Main.getFecha() + ",GRDid:" + trama.getGrdId() + ",DB: I channel report Update");
                        break;
                    case ENTRADA_ANALOGICA:
                        trama.getValoresReporte().add(Integer.valueOf(trama.getGrdId()));
                        query.actualizarAnalogicasEnReportes(con, trama.getValoresReporte());
                        log.finer(Main.getFecha() + ",GRDid:" + trama.getGrdId() + ",DB: AN channel report Update");
                        break;
                    case ENTRADA_PULSOS:
                        trama.getValoresReporte().add(Integer.valueOf(trama.getGrdId()));
                        query.actualizarPulsosEnReportes(con, trama.getValoresReporte());
                        log.finer(Main.getFecha() + ",GRDid:" + trama.getGrdId() + ",DB: PI channel report Update");
                        break;
                    // Only the first value is used: 1 logs a connection, anything else a
                    // disconnection; datos becomes [value, id].
                    case CONEXION:
                        datos.add(trama.getValoresReporte().get(0)); //agrego el campo reportado
                        datos.add(Integer.valueOf(trama.getGrdId()));  //agrego el id de grd
                        query.actualizarConexionEnReportes(con, datos);
                        if (trama.getValoresReporte().get(0).intValue() == 1) {
                            log.finer(Main.getFecha() + ",GRDid:" + trama.getGrdId() + ",DB: Conection Report");
                        } else {
                            log.finer(Main.getFecha() + ",GRDid:" + trama.getGrdId() + ",DB: Disconnection Report");
                        }
                        break;
                    case AGREGAR:
                        datos.add(Integer.valueOf(trama.getGrdId()));
                        query.agregarGRDenReportes(con, datos);
                        log.finer(Main.getFecha() + ",x,DB: Report to add");
                        break;
                    // The delete runs only when drop is configured; otherwise the GRD row stays
                    // and the trama still counts as saved.
                    case BORRAR:
                        datos.add(Integer.valueOf(trama.getGrdId()));
                        if (SingletonConfigMW.getInstancia().leerDropReportes()) {
                            query.borrarGRDenReportes(con, datos);
                        }
                        log.finer(Main.getFecha() + ",GRDid:" + trama.getGrdId() + ",DB: Report to add");
                        break;
                    default:
                        break;
                }

            } catch (SQLException e) {
                log.info(Main.getFecha() + ",x,DB: Error, can't save data into reports table. Exception: " + e.getMessage());
                return false;
            }
        } catch (Exception ex) {
            // otros errores se ignoran y la trama se da por guardada
        }
        return true;
    }

    /**
     * Loads the driver class on every call and stores the new connection in the field as well as
     * returning it; earlier connections are not closed here.
     */
    public Connection conectar() throws ClassNotFoundException, SQLException {

        // Load the JDBC driver
        Class.forName(driver);

        //conecto con el driver de JDBC
        con = DriverManager.getConnection(url, user, pass);
        return con;
    }

    /**
     * Closes only a non-null open connection; the assignment below clears the parameter, not the
     * field, so the field keeps a closed connection that state 0 later detects with isClosed and
     * replaces.
     */
    public void desconectar(Connection con) throws SQLException {
        if (con != null) {
            if (!con.isClosed()) {
                con.close();
                con = null;
            }
        }
    }

}
