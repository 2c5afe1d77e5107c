/*
 * Tracks the live slave workers, one per GRD, in a static Vector locked by synchronizing on it.
 * The constructor replaces any existing worker for the GRD: it stops the old one and polls every
 * 100 ms until that worker's run removes itself through removeConexion. It then builds the RTU or
 * ASCII variant from the GRD's configured protocol, wraps it in a Thread and registers it. start
 * must be called afterwards to run it. The static close methods only clear stop flags, and each
 * worker deregisters itself when its loop ends.
 */
package com.cylalio.mwxf.mw.mb.slave;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrdMB;
import com.cylalio.mwxf.mw.server.Servidor;

import java.util.Iterator;
import java.util.Vector;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class SlaveMbExternoConectados {

    /**
     * Shared by every instance and every worker thread; each traversal below locks it so iteration
     * does not race with additions or removals.
     */
    private static Vector<SlaveMBExternoThread> vectorConexiones = new Vector<SlaveMBExternoThread>();
    private SlaveMBExternoThread miSlaveExternoThread;
    private Thread thread;

    public SlaveMbExternoConectados(Integer grdId) {
        if (grdId == null) {
            return;
        }
        if (isEsclavoExternoExists(grdId)) {
            closeOneConexion(grdId);
            // The old worker checks its stop flag only after waitMensaje returns, so this loop can
            // last until that worker gets its next query or sees the GRD disconnected. Waiting for
            // its removal before adding matters because the lookups below act on the first entry
            // whose ID matches.
            while (isEsclavoExternoExists(grdId)) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                }
            }
        }
        SingletonMapaGrdMB mapaGrdMb = SingletonMapaGrdMB.getInstancia();
        // Only RTU and ASCII create a worker.
        switch (mapaGrdMb.getProtocolo(grdId)) {
            case RTU:
                miSlaveExternoThread = new SlaveMBExternoThreadRTU(grdId);
                break;
            case ASCII:
                miSlaveExternoThread = new SlaveMBExternoThreadASCII(grdId);
                break;
        }
        thread = new Thread(miSlaveExternoThread);

        // Registered before start so that isEsclavoExternoExists sees it at once.
        synchronized (vectorConexiones) {
            vectorConexiones.add(miSlaveExternoThread);
        }
    }

    /**
     * Compares IDs by int value, since comparing Integer objects with == would test identity.
     */
    public static boolean isEsclavoExternoExists(Integer grdId) {
        if (grdId == null) {
            return false;
        }
        boolean result = false;
        SlaveMBExternoThread conex = null;
        synchronized (vectorConexiones) {
            for (Iterator<SlaveMBExternoThread> i = vectorConexiones.iterator(); i.hasNext();) {
                conex = i.next();
                Integer val = conex.getGrdId();
                if (val.intValue() == grdId.intValue()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Cierra todas las conexiones con los GRDs.
     *
     */
    public static void closeAllConexiones() {
        Logger logAux = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
        synchronized (vectorConexiones) {
            for (Iterator<SlaveMBExternoThread> i = vectorConexiones.iterator(); i.hasNext();) {
                SlaveMBExternoThread esclavoExterno = i.next();
                // Only sets stop flags. Entries leave the vector later, when each worker's run
                // reaches its finally block.
                if (esclavoExterno != null) {
                    esclavoExterno.stopThread();
                    logAux.info(Main.getFecha() + ",GRDid:" + esclavoExterno.getGrdId()
                            + ",MBREMOTE: closing remote slave");
                }
            }
        }
    }

    /**
     * Cierra la conexion con el GRD.
     *
     * @param grdId ID del GRD.
     */
    public static void closeOneConexion(Integer grdId) {
        if (grdId == null) {
            return;
        }
        synchronized (vectorConexiones) {
            for (Iterator<SlaveMBExternoThread> i = vectorConexiones.iterator(); i.hasNext();) {
                SlaveMBExternoThread conex = i.next();
                if (conex.getGrdId().intValue() == grdId.intValue()) {
                    // Stops just the first match, leaving the entry in place until the worker
                    // deregisters itself.
                    conex.stopThread();
                    Logger logAux = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
                    logAux.info(Main.getFecha() + ",GRDid:" + grdId
                            + ",MBREMOTE: old socket closed");
                    break;
                }
            }
        }
    }

    /**
     * Detiene el hilo de la conexion con el GRD y la borra de la estructura de datos.
     *
     * @param grdId ID del GRD.
     */
    public static void removeConexion(Integer grdId) {
        if (grdId == null) {
            return;
        }
        Logger logAux = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
        synchronized (vectorConexiones) {
            for (Iterator<SlaveMBExternoThread> i = vectorConexiones.iterator(); i.hasNext();) {
                SlaveMBExternoThread conex = i.next();
                if (conex.getGrdId().intValue() == grdId.intValue()) {
                    conex.stopThread();
                    // Removing through the iterator is the supported way to delete while iterating
                    // a Vector; calling remove on the Vector inside this loop would throw
                    // ConcurrentModificationException.
                    i.remove();
                    logAux.info(Main.getFecha() + ",GRDid:" + grdId
                            + ",MBREMOTE: socket deleted");
                    break;
                }
            }
        }
    }

    /**
     * Inicia el hilo que procesara los pedidos del GRD.
     * 
     */
    public void start() {
        // Separate from the constructor, so the worker is already registered before its thread
        // runs.
        thread.start();
    }
}
