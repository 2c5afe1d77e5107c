package com.cylalio.mwxf.mw.xfield.canales.reportes.db;

import com.cylalio.mwxf.mw.xfield.canales.reportes.TramaReporte;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Queue shared by the channels that add frames and the database thread that drains them. Every
 * access to cola is made while holding its lock.
 */
public class SingletonColaReportes {

    private static SingletonColaReportes instanciaUnica = null;

    private LinkedList<TramaReporte> cola = null;

    private SingletonColaReportes() {
        cola = new LinkedList<TramaReporte>();
    }

    public static synchronized SingletonColaReportes getInstancia() {
        if (instanciaUnica == null) {
            instanciaUnica = new SingletonColaReportes();
        }
        return instanciaUnica;
    }

    private void clear() {
        cola.clear();
    }

    /**
     * Método que devuelve el tamaño de la cola de reportes.
     *
     * @return el tamaño de la cola, o "-" si ocurre un error.
     */
    public String getSize() {
        // An empty queue gives "0", so callers always get a string.
        String rta = "0";
        try {
            synchronized (cola) {
                if (!cola.isEmpty()) {
                    rta = "" + cola.size();
                }
            }
        } catch (Exception ex) {
            rta = "-";
        }
        return rta;
    }

    public void addTrama(TramaReporte trama) {
        synchronized (cola) {
            TramaReporte tramaReemplazo = null;
            Iterator<TramaReporte> itr = cola.iterator();
            while (itr.hasNext()) {
                TramaReporte tramaEnCola = itr.next();
                // At most one frame per GRD and type stays queued. A newer frame takes the older
                // one's position, so it keeps its turn.
                if (tramaEnCola.getGrdId() == trama.getGrdId() && tramaEnCola.getTipoRegistro() == trama.getTipoRegistro()) {
                    tramaReemplazo = tramaEnCola;  //encontró una trama del mismo grd y tipo a reemplazar
                    for (int i = 0; trama.getValoresReporte() != null && i < trama.getValoresReporte().size(); i++) {
                        // A value of -1 means it was not reported, so it is filled from the queued
                        // frame at the same index. For example, new [5,-1,7] over queued [1,2,3]
                        // becomes [5,2,7]. The queued frame needs at least as many values, or
                        // get(i) throws.
                        if (trama.getValoresReporte().get(i).intValue() == -1) {
                            // si un reporte es -1, en el campo solo se copia el valor de la cola.
                            trama.getValoresReporte().set(i, tramaEnCola.getValoresReporte().get(i));
                        }
                    }
                }
            }
            //Busca una trama igual a la nueva, y la reemplaza en la cola
            if (tramaReemplazo != null) {
                int indice = cola.indexOf(tramaReemplazo);
                cola.remove(indice);
                cola.add(indice, trama);
            } else {
                cola.addLast(trama);
            }
        }
    }

    /**
     * Removes and returns the oldest frame, or null when the queue is empty. It never waits.
     */
    public TramaReporte getTrama() {
        TramaReporte trama = null;
        synchronized (cola) {
            if (!cola.isEmpty()) {
                trama = cola.removeFirst();
            }
        }
        return trama;
    }

}
