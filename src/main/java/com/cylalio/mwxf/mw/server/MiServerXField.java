/*
 * Runs the XField listener together with four background workers that share its lifetime. Once the
 * port is bound and state 2 is stored, run() starts the coil writer and the report, history and
 * write database clients. It then hands each accepted socket to a SocketConectadosXField thread.
 * close() ends the accept loop. Afterwards state 0 is stored, each worker that was created is
 * stopped, and the monitor singleton receives a status text from the Ing bundle for each of the
 * three database workers.
 */
package com.cylalio.mwxf.mw.server;

import com.cylalio.commonmwxf.persistencia.TipoServidor;
import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.Sql_DAO;
import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.escritura.db.ThreadClienteBDEscritura;
import com.cylalio.mwxf.mw.mbinterno.ThreadTareaEscrituraCoil;
import com.cylalio.mwxf.mw.modelosBD.ParametrosBase;
import com.cylalio.mwxf.mw.monitoreo.base.SingletonMonitoreoBD;
import com.cylalio.mwxf.mw.xfield.canales.hitoricos.db.ThreadClienteBD;
import com.cylalio.mwxf.mw.xfield.canales.reportes.db.ThreadClienteDBreporte;

import java.io.IOException;
import java.net.Socket;
import java.util.ResourceBundle;

public class MiServerXField extends MiServer {

    /**
     * Loaded once for the class; keys String_129 to String_131 supply the status texts set when
     * the workers stop.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.cylalio.mwxf.Ing");
    private ThreadTareaEscrituraCoil escriturasCoils;
    private ThreadClienteBD threadHistoricos;
    private ThreadClienteDBreporte threadReportes;
    private ThreadClienteBDEscritura escrituraClienteBDEscritura;

    public MiServerXField(int puerto) {
        super(puerto, TipoServidor.XFIELD);
        escriturasCoils = null;
        threadHistoricos = null;
        threadReportes = null;
        escrituraClienteBDEscritura = null;
    }

    @Override
    public void close() {
        // Nothing to close if run() has not yet bound the port; it will not bind it afterwards.
        if (!cerrar()) {
            return;
        }

        // The state is set to 0 before the socket is closed. When the blocked accept() then
        // throws, the loop in run() sees 0 and exits instead of accepting again.
        _estado = 0;
        SocketConectadosXField.closeAllConexiones();
        try {
            _server.close();
            log.info(Main.getFecha() + ",SERVERid:" + _servidor + ",XFSERVER: stopped (Port: " + _puertoLocal + ")");
        } catch (IOException ex) {
            log.severe(Main.getFecha() + ",SERVERid:" + _servidor + ",XFSERVER: Error while closing (Port: " + _puertoLocal + ") Exception: " + ex.getMessage());
        }
    }

    @Override
    public void run() {
        _server = null;
        _estado = 2;
        try {
            // false when close() came first: the port is not bound and nothing is started.
            if (!abrir()) {
                return;
            }
            log.info(Main.getFecha() + ",SERVERid:" + _servidor + ",XFSERVER: running (Port: " + _puertoLocal + ")");

            updateEstado(_servidor, _estado);

            // Workers start only after a successful bind and state update. Each leerParametrosBase
            // call opens its own connection to the local database, so the three database workers
            // read the settings separately.
            arrancarEscrituraCoil();
            arrancarEscrituraReportes();
            arrancarEscrituraHistoricos();
            arrancarClienteBDEscritura();

            while (_estado != 0) {
                Socket conexion = null;
                try {
                    conexion = _server.accept();
                    log.fine(Main.getFecha() + ",SERVERid:" + _servidor + ",XFSERVER: Incomming Connection (" + conexion + ")");
                } catch (IOException ex1) {
                    log.severe(Main.getFecha() + ",SERVERid:x,XFSERVER: Stopped. Exception: " + ex1);
                    continue;
                }
                // Each connection gets its own thread, so accept() is not held up by one client.
                new SocketConectadosXField(conexion).start();
            }
        } catch (IOException ex) {
            log.severe(Main.getFecha() + ",SERVERid:" + _servidor + ",XFSERVER: coudn't create server. Check port " + _puertoLocal + " is free (error: " + ex.getMessage() + ")");
        } catch (Exception ex) {
            log.severe(Main.getFecha() + ",SERVERid:x,XFSERVER: Exception: " + ex.getMessage());
        }

        // Reached on every exit except the early return before the bind. The detener calls skip
        // workers that were never created, for example after a failed bind, but all three status
        // texts are set regardless.
        _estado = 0;
        updateEstado(_servidor, 0);

        detenerEscrituraCoil();
        detenerEscrituraReportes();
        detenerEscrituraHistoricos();
        detenerClienteBDEscritura();
    }

    /**
     * Besides starting the report thread, this is the only place here that copies the database
     * address, port and name into SingletonMonitoreoBD.
     */
    private void arrancarEscrituraReportes() {
        // lee la configuracion de la bd
        ParametrosBase info = this.leerParametrosBase();
        // actualizo los datos de conexio a la bd en el singleton
        SingletonMonitoreoBD.getInstancia().setIp(info.getIp());
        SingletonMonitoreoBD.getInstancia().setPuerto(info.getPuerto());
        SingletonMonitoreoBD.getInstancia().setNombre(info.getNombre());
        threadReportes = new ThreadClienteDBreporte(info);
        threadReportes.start();
    }

    private void detenerEscrituraReportes() {
        if (threadReportes != null) {
            threadReportes.detener();
        }
        SingletonMonitoreoBD.getInstancia().setEstadoBDreportes(res.getString("String_129"));
    }

    private void arrancarEscrituraHistoricos() {
        threadHistoricos = new ThreadClienteBD(this.leerParametrosBase());
        threadHistoricos.start();
    }

    private void detenerEscrituraHistoricos() {
        if (threadHistoricos != null) {
            threadHistoricos.detener();
        }
        SingletonMonitoreoBD.getInstancia().setEstadoBDhistoricos(res.getString("String_130"));
    }

    private void detenerEscrituraCoil() {
        if (escriturasCoils != null) {
            escriturasCoils.detener();
        }
    }

    private void arrancarEscrituraCoil() {
        escriturasCoils = new ThreadTareaEscrituraCoil();
        escriturasCoils.start();
    }

    private void arrancarClienteBDEscritura() {
        escrituraClienteBDEscritura = new ThreadClienteBDEscritura(this.leerParametrosBase());
        escrituraClienteBDEscritura.start();
    }

    private void detenerClienteBDEscritura() {
        if (escrituraClienteBDEscritura != null) {
            escrituraClienteBDEscritura.detener();
        }
        SingletonMonitoreoBD.getInstancia().setEstadoBDescritura(res.getString("String_131"));
    }

    /**
     * Returns a ParametrosBase with unset fields when the local database cannot be connected. Only
     * after conectar() succeeds are the Sql_DAO values copied and the connection closed.
     */
    private ParametrosBase leerParametrosBase() {
        ParametrosBase data = new ParametrosBase();
        Sql_DAO info = null;
        AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
        if (adm.conectar()) {
            info = Sql_DAO.load(adm.getConnection());
            data.setUsuario(info.getUsuario());
            data.setContrasena(info.getContrasena());
            data.setHabilitacion(info.getHabilitacion());
            data.setIp(info.getIp());
            data.setPuerto(info.getPuerto());
            data.setTipo(info.getTipo());
            data.setNombre(info.getNombre());
            data.setIdiomaSQL(info.getIdiomaSQL());
            adm.desconectar();
        }
        return data;
    }
}
