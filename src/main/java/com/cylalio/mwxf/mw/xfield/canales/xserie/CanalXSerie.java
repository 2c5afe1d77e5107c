/*
 * Keeps a static registry of serial-channel exchanges keyed by a caller-chosen identifier, and
 * feeds incoming device data to them. Each static leer/escribir method registers a new
 * ComunicacionXS subclass, which starts sending its own command list at once. actuar records each
 * received frame in SingletonMapaRtaXFCfg and hands it to every registered exchange with the same
 * grdId. Callers poll leerPorcentaje for progress, then call leerResultado to take the collected
 * values, which also removes the entry. A shared sweep removes entries whose exchange has set
 * terminarProceso, so results not collected within the wait window are dropped.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import com.cylalio.commonmwxf.persistencia.adm.ParametrosConfiguracionRemota;
import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.RespuestaXField;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.SingletonMapaRtaXFCfg;
import com.cylalio.mwxf.mw.xfield.canales.Canal;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import timer.TimerEx;

public class CanalXSerie extends Canal {

    /**
     * Active exchanges by caller identifier, shared by every instance and every static method, and
     * read both by the sweep timer and by actuar.
     */
    private static Map<Long,ComunicacionXS> listener = new HashMap<Long, ComunicacionXS>();

    /**
     * Sweep on a 1000 ms delay that drops exchanges that finished or failed and whose 4000 ms
     * collection window ran out without a leerResultado call.
     */
    private static TimerEx timer = new TimerEx(1000, new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            Iterator<Map.Entry<Long,ComunicacionXS>> entradas = listener.entrySet().iterator();
            while (entradas.hasNext()) {
                Map.Entry<Long,ComunicacionXS> dato = entradas.next();
                if(dato.getValue().getTerminarProceso()) {
                    // Removing through the iterator lets the map change during the loop without a
                    // ConcurrentModificationException.
                    entradas.remove();
                }
            }
        }
    });

    public CanalXSerie() {
        super(TipoCanal.XSERIE);
        // The shared sweep is started only here, so entries are only cleaned up once at least one
        // channel has been built.
        timer.start();
    }

    @Override
    public void actuar(Integer grdId, byte[] data) throws IOException {
        log.fine(Main.getFecha()+",GRDid:"+grdId+",XSERIAL: Data Received");
        // The frame is stored for grdId before dispatch, whether or not any exchange is waiting
        // for it.
        SingletonMapaRtaXFCfg.getInstancia().setMensaje(grdId, new RespuestaXField(data));
        Iterator<ComunicacionXS> iterator = listener.values().iterator();
        while (iterator.hasNext()) {
            ComunicacionXS comunicacion = iterator.next();
            // Each exchange on this grdId gets the same frame and decides on its own whether it
            // answers its current command.
            if(comunicacion.getGrdID() == grdId) {
                comunicacion.actuarLocal(data);
            }
        }
    }

    /**
     * Each registration creates the exchange, which starts sending at once; reusing an
     * identificacion replaces the earlier entry, so progress and results then come from the new
     * one.
     */
    public static void leerPanelConexion(long identificacion, int grdId) {
        listener.put(identificacion, new LeerConexionXS(grdId));
    }

    public static void leerPanelConfiguracionConexion(long identificacion, int grdId) {
        listener.put(identificacion, new LeerConfiguracionConexionXS(grdId));

    }

    public static void escribirPanelConfiguracionConexion(long identificacion, int grdId, ParametrosConfiguracionRemota datos) {
        listener.put(identificacion, new EscribirConfiguracionConexionXS(grdId, datos));
    }

    public static void leerPanelMonitoreoConexion(long identificacion, int grdId) {
        listener.put(identificacion, new LeerMonitoreoConexionXS(grdId));
    }

    public static void leerPanelMonitoreoEntradasDigitales(long identificacion, int grdId) {
        listener.put(identificacion, new LeerMonitoreoEntradasDigitalesXS(grdId));
    }

    public static void leerPanelMonitoreoSalidasDigitales(long identificacion, int grdId) {
        listener.put(identificacion, new LeerMonitoreoSalidasDigitalesXS(grdId));
    }

    public static void leerPanelMonitoreoEntradasAnalogicas(long identificacion, int grdId) {
        listener.put(identificacion, new LeerMonitoreoEntradasAnalogicasXS(grdId));
    }

    public static void leerConfiguracionSerie(long identificacion, int grdId) {
        listener.put(identificacion, new LeerConfiguracionSerieXS(grdId));
    }

    public static void escribirConfiguracionSerie(long identificacion, int grdId, ParametrosConfiguracionRemota valores) {
        listener.put(identificacion, new EscribirConfiguracionSerieXS(grdId, valores));
    }

    public static void leerConfiguracionReporteEntradas(long identificacion, int grdId) {
        listener.put(identificacion, new LeerConfiguracionReporteEntradasXS(grdId));
    }

    public static void escribirConfiguracionReporteEntradas(long identificacion, int grdId, ParametrosConfiguracionRemota datos) {
        listener.put(identificacion, new EscribirConfiguracionReporteEntradasXS(grdId, datos));
    }

    public static void leerConfiguracionReporteSalidas(long identificacion, int grdId) {
        listener.put(identificacion, new LeerConfiguracionReporteSalidasXS(grdId));
    }

    public static void escribirConfiguracionReporteSalidas(long identificacion, int grdId, ParametrosConfiguracionRemota datos) {
        listener.put(identificacion, new EscribirConfiguracionReporteSalidasXS(grdId, datos));
    }

    public static void leerConfiguracionReporteAnalogicas(long identificacion, int grdId) {
        listener.put(identificacion, new LeerConfiguracionReporteAnalogicasXS(grdId));
    }

    public static void escribirConfiguracionReporteAnalogicas(long identificacion, int grdId, ParametrosConfiguracionRemota datos) {
        listener.put(identificacion, new EscribirConfiguracionReporteAnalogicasXS(grdId, datos));
    }

    public static void leerConfiguracionHistoricoEntradas(long identificacion, int grdId) {
        listener.put(identificacion, new LeerConfiguracionHistoricoEntradasXS(grdId));
    }

    public static void escribirConfiguracionHistoricoEntradas(long identificacion, int grdId, ParametrosConfiguracionRemota datos) {
        listener.put(identificacion, new EscribirConfiguracionHistoricoEntradasXS(grdId, datos));
    }

    public static void leerConfiguracionHistoricoSalidas(long identificacion, int grdId) {
        listener.put(identificacion, new LeerConfiguracionHistoricoSalidasXS(grdId));
    }

    public static void escribirConfiguracionHistoricoSalidas(long identificacion, int grdId, ParametrosConfiguracionRemota datos) {
        listener.put(identificacion, new EscribirConfiguracionHistoricoSalidasXS(grdId, datos));
    }

    /**
     * Unlike the other reads, this one passes datos to the exchange.
     */
    public static void leerConfiguracionHistoricoAnalogicas(long identificacion, int grdId, ParametrosConfiguracionRemota datos) {
        listener.put(identificacion, new LeerConfiguracionHistoricoAnalogicasXS(grdId, datos));
    }


    public static void escribirConfiguracionHistoricoAnalogicas(long identificacion, int grdId, ParametrosConfiguracionRemota datos) {
        listener.put(identificacion, new EscribirConfiguracionHistoricoAnalogicasXS(grdId, datos));
    }

    public static void leerHorario(long identificacion, int grdId) {
        listener.put(identificacion, new LeerHorarioXS(grdId));
    }

    public static void escribirHorario(long identificacion, int grdId, ParametrosConfiguracionRemota datos) {
        listener.put(identificacion, new EscribirHorarioXS(grdId, datos));
    }

    public static void leerModbus(long identificacion, int grdId) {
        listener.put(identificacion, new LeerModbusXS(grdId));
    }

    public static void escribirModbus(long identificacion, int grdId, ParametrosConfiguracionRemota datos) {
        listener.put(identificacion, new EscribirModbusXS(grdId, datos));
    }

    public static void leerMonitoreoModbus(long identificacion, int grdId) {
        listener.put(identificacion, new LeerMonitoreoModbusXS(grdId));
    }

    public static void leerConfiguracionHistoricoPulsos(long identificacion, int grdId) {
        listener.put(identificacion, new LeerConfiguracionHistoricoPulsosXS(grdId));
    }

    public static void leerConfiguracionReportePulsos(long identificacion, int grdId) {
        listener.put(identificacion, new LeerConfiguracionReportePulsosXS(grdId));
    }

    public static void leerPanelMonitoreoEntradasPulsos(long identificacion, int grdId) {
        listener.put(identificacion, new LeerPanelMonitoreoEntradasPulsosXS(grdId));
    }

    public static void escribirSeteoContadorPulsos(long identificacion, int grdId, ParametrosConfiguracionRemota datos) {
        listener.put(identificacion, new EscribirSeteoContadorPulsosXS(grdId, datos));
    }

    public static void escribirConfiguracionHistoricoPulsos(long identificacion, int grdId, ParametrosConfiguracionRemota datos) {
        listener.put(identificacion, new EscribirConfiguracionHistoricoPulsosXS(grdId, datos));
    }

    public static void escribirConfiguracionReportePulsos(long identificacion, int grdId, ParametrosConfiguracionRemota datos) {
        listener.put(identificacion, new EscribirConfiguracionReportePulsosXS(grdId, datos));
    }

    /**
     * Returns -1 both when no entry exists for identificacion and when the exchange failed,
     * otherwise 0 to 100; for example, 2 of 3 commands answered gives 66.
     */
    public static int leerPorcentaje(long identificacion) {
        int porc = -1;
        if(listener.containsKey(identificacion)) {
            porc = listener.get(identificacion).getPorcentaje();
            if(porc == -1) {    // -1 indica que el proceso fallo: se borra la conexion del listener para dejar de escuchar
                listener.remove(identificacion);
            }
        }
        return porc;
    }

    /**
     * Returns null when there is no entry: never registered, already collected, dropped after
     * failure by leerPorcentaje, or swept after the wait window. A call made before progress
     * reaches 100 returns the values gathered so far.
     */
    public static ParametrosConfiguracionRemota leerResultado(long identificacion) {
        ParametrosConfiguracionRemota rta = null;
        if(listener.containsKey(identificacion)) {
            rta = listener.get(identificacion).getResultado();
            // Stopping the wait timer keeps terminarProceso from being set on an exchange that is
            // about to leave the map.
            listener.get(identificacion).timerEspera.stop();
            listener.remove(identificacion);
        }
        return rta;
    }

    /**
     * Registers a single-command exchange, the same way as the other write methods.
     */
    public static void escribirSalida(long identificacion, int grdId, ParametrosConfiguracionRemota datos) {
        listener.put(identificacion, new EscribirSalidaXS(grdId, datos));
    }
}
