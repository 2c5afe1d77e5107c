/*
 * Runs one worker per GRD that forwards Modbus master queries to that GRD and sends back a
 * response. run takes each query that waitMensaje finds in the GRD's shared queue, hands it to a
 * subclass's sendMensaje, and arms a one-shot timer. waitRespuesta then polls the shared XField
 * response map until a reply arrives, the timer fires, or the GRD disconnects. armarRespuesta
 * wraps the result as a RespuestaMb, and depositarRespuesta stores it under the master's ID. The
 * loop ends when waitMensaje returns null or stopThread has been called, and the finally block
 * then clears the GRD's queue and its registration in SlaveMbExternoConectados.
 */
package com.cylalio.mwxf.mw.mb.slave;

import com.cylalio.commonmwxf.persistencia.TipoGrds;
import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrdMB;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.compartido.mb.MensajeMb;
import com.cylalio.mwxf.mw.compartido.mb.RespuestaMb;
import com.cylalio.mwxf.mw.compartido.mb.SingletonMapaMensajesMb;
import com.cylalio.mwxf.mw.compartido.mb.SingletonMapaRespuestasMb;
import com.cylalio.mwxf.mw.compartido.mb.SingletonVectorModbusID;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.RespuestaXField;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.SingletonMapaRespuestasXF;
import com.cylalio.mwxf.mw.monitoreo.mb.SingletonMonitoreoMB;
import com.cylalio.mwxf.mw.server.Servidor;

import galritec.StreamAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import timer.TimerEx;

/**
 * Subclasses supply sendMensaje, which queues the query toward the GRD and returns false when it
 * cannot. They may also override waitRespuesta to decode or check the frame. An override returns
 * either a frame length or one of the negative codes GRD_CLOSE, GRD_TIME_OUT or ERROR.
 */
public abstract class SlaveMBExternoThread implements Runnable {

    /**
     * Query in progress, assigned in run before the timer starts so the timer callback can log its
     * master ID.
     */
    private MensajeMb msj;
    public static long timeRxGRD = 0;
    private static final int TIME_SLEEP_WATING_MESSAGE = 10;
    private static final int TIEMPO_MAX_INACTIVIDAD = 86400 * 100;
    protected static final int TIMEOUT_LEER_GRD_ID = 3000;
    private static final int TIME_BETWEEN_CHARS = 20;
    private static final int TIMEOUT_DEFAUL = 10000;   // 10  segundos
    private static final int TIME_SLEEP_WATING_GRD_RESP = 10;
    private static final int TIME_OUT_READER = 20;
    private static final int MESSAGE_OK = 0;
    private static final int INVALID_GRD_ID = -3;
    protected static final int ERROR = -4;
    private static final int MAX_SIZE_MODBUS_RESP = 1024;
    protected Integer grdId = null;
    protected Logger log;
    private static int cantConexiones = 0;
    private boolean isTimeoutRespuesta = false;
    private static final int TIME_SLEEP_WATING_RESP = 5;
    /**
     * One-shot timer whose callback raises isTimeoutRespuesta, which the polling loop in
     * waitRespuesta reads. The 6000 ms given here is replaced by the GRD's configured timeout each
     * time iniciarTimerTimeout starts it.
     */
    private TimerEx timerTimeout = new TimerEx(6000, new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            log.finest(Main.getFecha() + ",GRDid:" + grdId
                    + ",MBREMOTE: timeout on MBREMOTEid:" + msj.getMasterID());
            isTimeoutRespuesta = true;
        }
    });
    public static final int GRD_CLOSE = -1;
    public static final int GRD_TIME_OUT = -2;
    private boolean seguir = true;
    /**
     * Cleared from another thread by stopThread and volatile so run sees the change. run reads it
     * only after waitMensaje has returned a query.
     */
    private volatile boolean esclavoExternoSeguir;

    public SlaveMBExternoThread(int grdId) {
        this.grdId = grdId;
        esclavoExternoSeguir = true;
        log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
    }

    /**
     * Fuerza el cierre del hilo asociado a la conexion con el GRD.
     */
    public void stopThread() {
        this.esclavoExternoSeguir = false;
    }

    /**
     * Devuelve el ID del GRD.
     */
    public Integer getGrdId() {
        return grdId;
    }

    private void limpiarRespuestasXField() {
        SingletonMapaRespuestasXF.getInstancia().clear(grdId);
    }

    /**
     * Se espera recibir un mensaje que se deposito en la cola de mensajes para ser redireccionado por este
     * servicio
     */
    private MensajeMb waitMensaje() throws IOException {
        SingletonMapaGrds mapaGrds = SingletonMapaGrds.getInstancia();
        SingletonMapaMensajesMb mapaMsjMB = SingletonMapaMensajesMb.getInstancia();
        // Polls every TIME_SLEEP_WATING_MESSAGE ms. Returning null from either branch below ends
        // run's loop, so a GRD that disconnects or is no longer of type MB stops its worker.
        while (!mapaMsjMB.isHayMensajes(grdId)) {
            if (!mapaGrds.isConnectedGRD(grdId)) {
                return null;
            } else {
                if (mapaGrds.getTipo(grdId) != TipoGrds.MB) {
                    return null;
                }
                // While no query is outstanding, XField responses for this GRD are discarded.
                limpiarRespuestasXField();
                try {
                    Thread.sleep(TIME_SLEEP_WATING_MESSAGE);
                } catch (InterruptedException ex) {
                }
            }

        }
        // Also when a query was already queued: a reply to the previous query that came in after
        // its timeout is not taken as the answer to this one.
        limpiarRespuestasXField();
        return mapaMsjMB.getMensaje(grdId);
    }

    protected abstract boolean sendMensaje(MensajeMb msj);

    private void iniciarTimerTimeout() {
        SingletonMapaGrdMB mapaGrdMb = SingletonMapaGrdMB.getInstancia();
        // Null when no timeout is configured for this GRD. In that case the timer is not started
        // and the flag keeps its current value.
        Integer timeout = mapaGrdMb.getTimeOut(grdId);
        if (timeout != null) {
            isTimeoutRespuesta = false;
            // Fires once per query. For example, a configured 3000 raises the flag 3000 ms after
            // start unless waitRespuesta stops the timer first.
            timerTimeout.setRepeats(false);
            timerTimeout.setDelay(timeout);
            timerTimeout.setInitialDelay(timeout);
            log.finest(Main.getFecha() + ",GRDid:" + grdId
                    + ",MBREMOTE: query timer started on MBREMOTEid:" + msj.getMasterID());
            timerTimeout.start();
        }
    }

    protected int waitRespuesta(byte buffer[], long timestamp) {
        SingletonMapaGrds mapaGrds = SingletonMapaGrds.getInstancia();
        SingletonMapaRespuestasXF mapaRespXF = SingletonMapaRespuestasXF.getInstancia();
        // Exits on the first of three events: the GRD disconnects, a reply for this GRD is queued,
        // or the timer raises the flag.
        while (mapaGrds.isConnectedGRD(grdId) && !mapaRespXF.isHayMensajes(grdId) && !isTimeoutRespuesta) {
            try {
                Thread.sleep(TIME_SLEEP_WATING_RESP);
            } catch (InterruptedException ex) {
            }
        }
        // Stops the timer so it does not fire after this wait has already ended.
        if (timerTimeout.isRunning()) {
            timerTimeout.stop();
        }
        // The timeout is checked before the connection and the data. A reply that arrives after
        // the timer fired is reported as GRD_TIME_OUT and stays in the XField map until
        // waitMensaje clears it.
        if (isTimeoutRespuesta) {
            return GRD_TIME_OUT;
        } else {
            if (!mapaGrds.isConnectedGRD(grdId)) {
                return GRD_CLOSE;
            } else {
                RespuestaXField resp = mapaRespXF.getMensaje(grdId);
                int longitud = resp.getRespuesta().length;
                // The buffer must be at least as long as the reply, or System.arraycopy throws
                // IndexOutOfBoundsException. run passes a buffer of MAX_SIZE_MODBUS_RESP bytes.
                System.arraycopy(resp.getRespuesta(), 0, buffer, 0, longitud);
                return longitud;
            }
        }

    }

    private void removeColaMensajes() {
        // Negative IDs are skipped, and the unboxing here requires grdId to be non-null.
        if (grdId >= 0) {
            SingletonMapaMensajesMb.getInstancia().remove(grdId);
        }
    }

    private RespuestaMb armarRespuesta(MensajeMb msj, byte resp[], int tam) {
        boolean timeOut = false;
        byte[] respuestaRTU = null;
        int dest = msj.getMasterID();
        int sec = msj.getSecuenciaMB();
        long timeStamp = msj.getTimestamp();
        // On timeout the response carries the original query bytes with the timeOut flag set.
        // Otherwise it is built from the first tam bytes of resp through
        // StreamAccess.reajustarBuffer.
        if (tam == GRD_TIME_OUT) {
            timeOut = true;
            respuestaRTU = msj.getMensajeRtu();
        } else {
            respuestaRTU = StreamAccess.reajustarBuffer(resp, tam);
        }
        return new RespuestaMb(dest, respuestaRTU,
                timeStamp, timeOut, sec);
    }

    private void depositarRespuesta(RespuestaMb resp) {
        int masterId = resp.getMasterId();
        // Locking on the class makes the check and the replacement one step with respect to other
        // workers running this method.
        synchronized (SingletonMapaRespuestasMb.class) {
            RespuestaMb respOld;
            if (SingletonMapaRespuestasMb.getInstancia().isHayRespuesta(masterId)) {
                //Hay respuesta vieja vemos si hay que reemplazarla.
                respOld = SingletonMapaRespuestasMb.getInstancia().getRespuesta(masterId);
                // Timestamps come from the originating queries, so an answer to an older query
                // never overwrites a newer one. For example, a stored 5000 against an incoming
                // 4800 keeps the stored response.
                if (respOld.getTimeStamp() >= resp.getTimeStamp()) {
                    SingletonMapaRespuestasMb.getInstancia().setRespuesta(masterId, respOld);
                    return;
                }
            }
            // Nothing is stored for a master whose ID is no longer registered.
            if (SingletonVectorModbusID.getInstancia().isExistID(masterId)) {
                SingletonMapaRespuestasMb.getInstancia().setRespuesta(masterId, resp);
            }
        }
    }

    @Override
    public void run() {
        try {
            MensajeMb msj;
            // Reused for every query; tamResp tells how many of its bytes belong to the current
            // reply.
            byte byteResp[] = new byte[MAX_SIZE_MODBUS_RESP];
            int tamResp = 0;
            log.finest(Main.getFecha() + ",GRDid:" + grdId + ",MBREMOTE: waiting for query...");
            // The stop flag is tested after a query has been taken, so a query dequeued after
            // stopThread leaves the loop without any response.
            while ((msj = waitMensaje()) != null && esclavoExternoSeguir) {
                // Queries from masters that are no longer registered are dropped with no response
                // at all.
                if (!SingletonVectorModbusID.getInstancia().isExistID(msj.getMasterID())) {
                    log.finest(Main.getFecha() + ",GRDid:" + grdId
                            + ",MBREMOTE: Query on queue on MBREMOTEid:" + msj.getMasterID() + ". Discarded");
                    continue;
                }
                // Must be assigned before iniciarTimerTimeout, because the timer's log line reads
                // this field.
                this.msj=msj;
                RespuestaMb resp;
                log.finest(Main.getFecha() + ",GRDid:" + grdId
                        + ",MBREMOTE: Query on queue on MBREMOTEid:" + msj.getMasterID());
                // sendMensaje retorna un valor verdadero si se pudo enviar sino es falso
                if (sendMensaje(msj)) {
                    SingletonMonitoreoMB.getInstancia().incEnviados(grdId);
                    iniciarTimerTimeout();
                    log.finest(Main.getFecha() + ",GRDid:" + grdId
                            + ",MBREMOTE: waiting for answer (seq: " + msj.getSecuenciaMB() + ")");
                    // Se espera respuesta
                    tamResp = waitRespuesta(byteResp, msj.getTimestamp());
                    switch (tamResp) {
                        case GRD_TIME_OUT:
                            log.finer(Main.getFecha() + ",GRDid:" + grdId
                                    + ",MBREMOTE: timeout on MBREMOTEid:" + msj.getMasterID()
                                    + " (seq: " + msj.getSecuenciaMB() + ")");
                            SingletonMonitoreoMB.getInstancia().incTimeOut(grdId);
                            break;
                        case GRD_CLOSE:
                            // Socket cerrado, no seguir
                            // No hay respuesta para el MASTER MODBUS
                            log.fine(Main.getFecha() + ",GRDid:" + grdId
                                    + ",MBREMOTE: socket closed on MBREMOTEid:" + msj.getMasterID());
                            // Returning skips building a response, so the master gets none, but
                            // the finally block still cleans up.
                            return;
                        default:
                            // Se genera la respuesta
                            // para el MASTER MODBUS
                            log.finest(Main.getFecha() + ",GRDid:" + grdId
                                    + ",MBREMOTE: Answer on MBREMOTEid:" + msj.getMasterID()
                                    + " (seq: " + msj.getSecuenciaMB() + ")");
                            SingletonMonitoreoMB.getInstancia().incRecibidos(grdId);
                            break;
                    }
                } else {
                    // A query that could not be handed to the GRD is answered as a timeout, so the
                    // master still receives a RespuestaMb.
                    tamResp = GRD_TIME_OUT;
                    log.finest(Main.getFecha() + ",GRDid:" + grdId
                            + ",MBREMOTE: timeout on MBREMOTEid:" + msj.getMasterID()
                            + " Answer before sending to GRD (seq: " + msj.getSecuenciaMB() + ")");
                }
                resp = armarRespuesta(msj, byteResp, tamResp);
                log.finest(Main.getFecha() + ",GRDid:" + grdId
                        + ",MBREMOTE: queuing answer for MBREMOTEid:" + msj.getMasterID());
                depositarRespuesta(resp);
                log.finest(Main.getFecha() + ",GRDid:" + grdId
                        + ",MBREMOTE: waiting for query...");
            }
        } catch (IOException e) {
            log.fine(Main.getFecha() + ",GRDid:" + grdId
                    + ",MBREMOTE: Connection replaced by a new one. (" + e.getMessage() + ")");
        } finally {
            // borro los mensajes pendientes de ese GRD y su conexion
            removeColaMensajes();
            // This removal lets a SlaveMbExternoConectados constructor waiting on the same GRD
            // proceed to register a new worker.
            SlaveMbExternoConectados.removeConexion(grdId);
            log.fine(Main.getFecha() + ",GRDid:" + grdId + ",MBREMOTE: Terminated");
        }
    }
}
