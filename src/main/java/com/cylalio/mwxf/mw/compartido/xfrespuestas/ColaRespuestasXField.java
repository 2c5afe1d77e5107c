package com.cylalio.mwxf.mw.compartido.xfrespuestas;

import java.util.LinkedList;

/**
 * Clase que mantiene la cola de requerimientos que se deben enviar a un esclavo
 *
 */
public class ColaRespuestasXField {

    /**
     * FIFO of RespuestaXField held in a raw LinkedList, so elements are cast when taken out. The
     * methods that change it lock on the list itself.
     */
    private LinkedList colaRespuesta;

    /**
     * Constructor
     */
    public ColaRespuestasXField() {
        colaRespuesta = new LinkedList();
    }

    /**
     * Informa si hay elementos en la cola de requerimientos pendientes
     *
     * @return true si hay mensajes
     *         false si no hay mensajes
     */
    public boolean isHayMensaje() {
        return !(colaRespuesta.isEmpty());
    }

    /**
     * Extrae el primer requerimiento en la cola, si hay alguno
     *
     * @return RespuestaXField si hay algun requerimiento
     *         null si no hay requerimientos pendientes o la cola no existe
     */
    public RespuestaXField getRespuesta() {
        RespuestaXField msj = null;

        if (colaRespuesta == null) {
            return null;
        }

        // The emptiness check and the removal share one lock, so two consumers cannot both take
        // the last element. An empty queue gives null instead of an exception.
        synchronized (colaRespuesta) {
            if (!colaRespuesta.isEmpty()) {
                msj = (RespuestaXField) colaRespuesta.removeFirst();
            }
        }
        return msj;
    }

    /**
     * Agrega un requerimiento proveniente del sistemas
     * host a la cola de mensajes del esclavo
     * correspondiente
     *
     * @param msj es el mensaje que contiene el requerimeinto
     */
    public void setRespuesta(RespuestaXField msj) {
        synchronized (colaRespuesta) {
            // Added at the tail and taken from the head, so responses come out in arrival order. A
            // null element is stored too, and reads back as null, like an empty queue.
            colaRespuesta.addLast(msj);
        }
    }

    /**
     * Elimina todos los requerimientos que tiene la cola
     */
    public void clear() {
        synchronized (colaRespuesta) {
            colaRespuesta.clear();
        }
    }

    /**
     * Obtiene el tamaño que tiene la cola
     *
     * @return int es el tamaño de la cola
     */
    public int getLength() {
        if (colaRespuesta == null) {
            return 0;
        }

        return colaRespuesta.size();
    }
}
