package com.cylalio.mwxf.mw.compartido.xfrespuestas;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Clase que implementa un TreeMap sincronizado para mantener las colas con los
 * mensajes recibidos por los esclavos del sistema. La clave del mapa es el id
 * o Socket del esclavo y el objeto asociado es la cola de mensajes del esclavo
 * correspondiente.
 *
 */
public class SingletonMapaRespuestasXF {

    /**
     * One response queue per slave id, created on the first setMensaje for that id. The
     * synchronized wrapper makes each single map call atomic. remove and setMensaje hold the map
     * lock across a check and its action.
     */
    private Map<Integer, ColaRespuestasXField> mapaMensajes;
    private static SingletonMapaRespuestasXF unicaInstancia = null;

    /**
     * Created lazily on first use. After destroy, the next call builds a new instance with an
     * empty map.
     */
    public static synchronized SingletonMapaRespuestasXF getInstancia() {
        if (unicaInstancia == null) {
            unicaInstancia = new SingletonMapaRespuestasXF();
        }

        return unicaInstancia;
    }

    public static void destroy() {
        if (unicaInstancia != null) {
            unicaInstancia = null;
        }
    }

    private SingletonMapaRespuestasXF() {
        mapaMensajes = Collections.synchronizedMap(new TreeMap<Integer, ColaRespuestasXField>());
    }

    /**
     * An unknown id gives 0, the same as an id whose queue is empty.
     */
    public int getLengthCola(Integer id) {
        if (!mapaMensajes.isEmpty() && mapaMensajes.containsKey(id)) {
            return mapaMensajes.get(id).getLength();
        }
        return 0;
    }

    /**
     * Obtener si hay mensajes en la cola del esclavo
     */
    public boolean isHayMensajes(Integer id) {
        if (mapaMensajes.isEmpty()) {
            return false;
        }
        if (!mapaMensajes.containsKey(id)) {
            return false;
        }
        return mapaMensajes.get(id).isHayMensaje();
    }

    /**
     * Retorna el primer mensaje, si existe, de la cola correspondiente al
     * esclavo identificado
     */
    public RespuestaXField getMensaje(Integer id) {
        if (mapaMensajes.isEmpty()) {
            return null;
        }
        if (!mapaMensajes.containsKey(id)) {
            return null;
        }
        // null means either no queue for the id or no pending response. Callers cannot tell these
        // apart.
        if (!mapaMensajes.get(id).isHayMensaje()) {
            return null;
        }
        return mapaMensajes.get(id).getRespuesta();
    }

    /**
     * Agrega mensaje a la cola correspondientes
     */
    public void setMensaje(Integer id, RespuestaXField msj) {
        // Later messages for the same id go to the queue created here, in arrival order.
        synchronized (mapaMensajes) {
            if (!mapaMensajes.containsKey(id)) {
                mapaMensajes.put(id, new ColaRespuestasXField());
            }

            mapaMensajes.get(id).setRespuesta(msj);
        }
    }

    /**
     * Empties the queue but keeps the id in the map. remove drops the queue together with any
     * pending responses.
     */
    public void clear(Integer id) {
        if (mapaMensajes.containsKey(id)) {
            mapaMensajes.get(id).clear();
        }
    }

    public void remove(Integer id) {
        // Locks the wrapper map, the same monitor its own methods use, so no other map call runs
        // between the check and the removal.
        synchronized (mapaMensajes) {
            if (mapaMensajes.containsKey(id)) {
                mapaMensajes.remove(id);
            }
        }

    }

}
