/*
 * Polls a database table of write commands and turns each valid one into a coil write in
 * SingletonMapaMB, reporting status texts to SingletonMonitoreoBD. The constructor opens the
 * connection and creates schema and table; only if both succeed does estado become 1, otherwise it
 * stays 0 so run retries. run switches on estado each pass: 0 reconnects and recreates the table,
 * 1 reads, applies and deletes one command, 2 only sleeps. detener ends the loop, after which run
 * closes the connection.
 */
package com.cylalio.mwxf.mw.escritura.db;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.mbinterno.SingletonMapaMB;
import com.cylalio.mwxf.mw.modelosBD.ParametrosBase;
import com.cylalio.mwxf.mw.modelosBD.QueryFormat;
import com.cylalio.mwxf.mw.monitoreo.base.SingletonMonitoreoBD;
import com.cylalio.mwxf.mw.server.Servidor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Clase que maneja los comandos que son escritos en la base de datos para comunicar estaciones remotas
 *
 */
public class ThreadClienteBDEscritura extends Thread {

    /**
     * Status messages come from this bundle by key, so each key used below must exist in it or
     * getString throws MissingResourceException.
     */
    static ResourceBundle res = java.util.ResourceBundle.getBundle("com.cylalio.mwxf.Ing");
    private static final int TIME_ESPERA = 3000;
    private static final int TIME_ESPERA_CONNECT = 30000;
    private String user = "";
    private String pass = "";
    private String driver = "";
    private String url = "";
    private Connection con = null;
    /**
     * Written by detener from another thread and read on each pass of run; volatile makes the
     * change visible to the loop.
     */
    private volatile boolean seguir = false;
    private Logger log = null;
    private int estado = 0; //0: conectar, 1: funcionando, 2: desabilitado
    private boolean habilitacion = false;
    /**
     * Set only when enabled; with estado 2 it stays null, which is harmless because case 2 only
     * sleeps.
     */
    private QueryFormat query = null;

    public ThreadClienteBDEscritura(ParametrosBase parametros) {
        log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
        habilitacion = parametros.getHabilitacion();
        if (habilitacion) {
            SingletonMonitoreoBD.getInstancia().setEstadoBDescritura(res.getString("String_23"));
            this.driver = parametros.getDriver();
            this.url = parametros.getUrl();
            this.user = parametros.getUsuario();
            this.pass = parametros.getContrasena();
            this.query = parametros.tipoQuery();
            try {
                con = conectar();
                try {
                    crearTabla(con);
                    log.info(Main.getFecha() + ",x,DB: Commands Thread initiated");
                    SingletonMonitoreoBD.getInstancia().setEstadoBDescritura(res.getString("String_25"));
                    estado = 1;
                } catch (SQLException ex) {
                    log.warning(Main.getFecha() + ",x,DB: Error, can't create commands table");
                    SingletonMonitoreoBD.getInstancia().setEstadoBDescritura(res.getString("String_27"));
                }
            } catch (ClassNotFoundException ex) {
                // A missing driver class leaves estado at 0, so run calls conectar again, gets the
                // same exception and ends through its outer catch.
                SingletonMonitoreoBD.getInstancia().setEstadoBDescritura(res.getString("String_30"));
                log.warning(Main.getFecha() + ",x,DB: Commands Error, can't find class, verify dependencies");
            } catch (SQLException ex) {
                log.warning(Main.getFecha() + ",x,DB: Error, can't connect to command table");
                SingletonMonitoreoBD.getInstancia().setEstadoBDescritura(res.getString("String_29"));
            }
        } else {
            estado = 2;
            SingletonMonitoreoBD.getInstancia().setEstadoBDescritura(res.getString("String_32"));
            log.warning(Main.getFecha() + ",x,DB: Command disabled");
        }
    }

    public void detener() {
        seguir = false;
    }

    @Override
    public void run() {
        try {
            // Set here rather than in the constructor, so a detener call made before start is
            // overridden and the loop still runs.
            seguir = true;
            while (seguir) {
                switch (estado) {
                    case 0:
                        SingletonMonitoreoBD.getInstancia().setEstadoBDescritura(res.getString("String_34"));
                        try {
                            // A missing or closed connection is reopened; an open one is closed
                            // first and replaced, so each retry starts from a new Connection.
                            if (con == null) {
                                con = conectar();
                            } else if (con.isClosed()) {
                                con = conectar();
                            } else {
                                try {
                                    desconectar(con);
                                } catch (SQLException ex3) {
                                }
                                con = conectar();
                            }
                            try {
                                crearTabla(con);
                                SingletonMonitoreoBD.getInstancia().setEstadoBDescritura(res.getString("String_35"));
                                log.info(Main.getFecha() + ",x,DB: Commands Thread restarted");
                                estado = 1;
                            } catch (SQLException ex) {
                                // If closing fails here, the SQLException goes to the outer catch,
                                // which also waits before the next try.
                                desconectar(con);
                                log.warning(Main.getFecha() + ",x,DB: Error, can't create commands table");
                                SingletonMonitoreoBD.getInstancia().setEstadoBDescritura(res.getString("String_38"));
                                try {
                                    Thread.sleep(TIME_ESPERA_CONNECT);
                                } catch (InterruptedException ex5) {
                                }
                            }
                        } catch (SQLException ex) {
                            try {
                                try {
                                    desconectar(con);
                                } catch (SQLException ex4) {
                                }
                                log.warning(Main.getFecha() + ",x,DB: Error, can't connect to command table");
                                SingletonMonitoreoBD.getInstancia().setEstadoBDescritura(res.getString("String_40"));
                                // Waits 30 seconds before the next reconnect; interrupts are
                                // swallowed, so only detener stops the loop.
                                Thread.sleep(TIME_ESPERA_CONNECT);
                            } catch (InterruptedException ex1) {
                            }
                        }
                        break;

                    case 1:
                        try {
                            // resp holds, in order, the record id, the GRD id, the DO number and
                            // the value, as the log line and the checks below use them; null means
                            // no pending command.
                            Vector<Integer> resp = query.leerRegistroEnEscrituras(con);
                            if (resp != null) {
                                log.fine(Main.getFecha() + ",GRDid" + resp.get(1) + ",DB: Command received for DO " + resp.get(2) + " Value " + resp.get(3));
                                SingletonMapaMB mapa = SingletonMapaMB.getInstancia();
                                // Applies the command only if the GRD id is 1 to 4000, the DO is 1
                                // to BLOQUE_COILS_STATUS_X_GRD and the value is 0 or 1.
                                if (resp.get(1) > 0 && resp.get(1) <= 4000 && resp.get(2) > 0 && resp.get(2) <= SingletonMapaMB.BLOQUE_COILS_STATUS_X_GRD
                                        && (resp.get(3) == 0 || resp.get(3) == 1)) {
                                    // Each GRD owns a block of BLOQUE_COILS_STATUS_X_GRD coils, so
                                    // the index is (GRD - 1) * block + DO - 1; for GRD 3 and DO 5
                                    // that is 2 * block + 4.
                                    mapa.updateEscritura(((resp.get(1) - 1) * SingletonMapaMB.BLOQUE_COILS_STATUS_X_GRD) + resp.get(2) - 1, resp.get(3));//seccion por trama 16
                                }
                                // The record is deleted whether or not it passed the checks, so an
                                // invalid command is dropped instead of being read again on every
                                // pass.
                                Vector datos = new Vector();
                                datos.add(resp.get(0));
                                query.borrarRegistroEnEscrituras(con, datos);
                            }
                        } catch (SQLException ex2) {
                            try {
                                // Set first so every branch below, including a failing isClosed,
                                // sends the next pass to reconnect.
                                estado = 0;
                                if (!con.isClosed()) {
                                    SingletonMonitoreoBD.getInstancia().setEstadoBDescritura(res.getString("String_44"));
                                    log.severe(Main.getFecha() + ",x,DB: Error, can't read command table");
                                    try {
                                        desconectar(con);
                                    } catch (SQLException ex3) {
                                    }
                                } else {
                                    log.severe(Main.getFecha() + ",x,DB: Error, conection lost to command table");
                                    SingletonMonitoreoBD.getInstancia().setEstadoBDescritura(res.getString("String_47"));
                                }
                            } catch (SQLException ex) {
                                try {
                                    desconectar(con);
                                } catch (SQLException ex3) {
                                }
                                log.severe(Main.getFecha() + ",x,DB: Error, conection lost to command table");
                                SingletonMonitoreoBD.getInstancia().setEstadoBDescritura(res.getString("String_49"));
                            }
                        }
                        try {
                            // Only one command is handled per pass, so at most one command leaves
                            // the table every 3 seconds.
                            Thread.sleep(TIME_ESPERA);
                        } catch (InterruptedException ex) {
                        }
                        break;

                    case 2:
                        try {
                            // A disabled thread stays alive until detener, checking the flag every
                            // 3 seconds.
                            Thread.sleep(TIME_ESPERA);
                        } catch (InterruptedException ex) {
                        }
                        break;

                }
            }
            // Reached only after detener; closes whatever connection the field holds.
            try {
                desconectar(con);
            } catch (SQLException ex3) {
            }
            SingletonMonitoreoBD.getInstancia().setEstadoBDescritura(res.getString("String_50"));
            log.info(Main.getFecha() + ",x,DB: command database stopped");
        } catch (ClassNotFoundException ex) {
            try {
                desconectar(con);
            } catch (SQLException ex2) {
            }
            SingletonMonitoreoBD.getInstancia().setEstadoBDescritura(res.getString("String_52"));
            log.severe(Main.getFecha() + ",x,DB: Command Thread stopped");
        }
    }

    public void crearTabla(Connection conect) throws SQLException {
        // Replaces the field con with the connection returned by crearEsquemaGRDXF, which may
        // differ from conect; the table is then created on that connection.
        con = query.crearEsquemaGRDXF(conect, url, user, pass);
        query.crearTablaEscrituras(con);
    }

    public Connection conectar() throws ClassNotFoundException, SQLException {
        Class.forName(driver);
        con = DriverManager.getConnection(url, user, pass);
        return con;
    }

    public void desconectar(Connection con) throws SQLException {
        if (con != null && !con.isClosed()) {
            con.close();
            // This clears only the parameter; the field still holds the closed Connection, which
            // case 0 detects with isClosed and replaces.
            con = null;
        }
    }
}
