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
public class SingletonMapaRtaXFCfg {

    /**
     * Queues held here are independent of SingletonMapaRespuestasXF. The same id in both maps
     * refers to two separate queues.
     */
    private Map<Integer, ColaRespuestasXField> mapaMensajes;
    private static SingletonMapaRtaXFCfg unicaInstancia = null;

    /**
     * Created on first call. After destroy, the next call starts again from an empty map.
     */
    public static synchronized SingletonMapaRtaXFCfg getInstancia() {
        if (unicaInstancia == null) {
            unicaInstancia = new SingletonMapaRtaXFCfg();
        }

        return unicaInstancia;
    }

    public static void destroy() {
        if (unicaInstancia != null) {
            unicaInstancia = null;
        }
    }

    private SingletonMapaRtaXFCfg() {
        mapaMensajes = Collections.synchronizedMap(new TreeMap<Integer, ColaRespuestasXField>());
    }

    /**
     * Returns 0 both for an unknown id and for an existing empty queue.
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
        // Returns null when the id has no queue or its queue is empty.
        if (!mapaMensajes.get(id).isHayMensaje()) {
            return null;
        }
        return mapaMensajes.get(id).getRespuesta();
    }

    /**
     * Agrega mensaje a la cola correspondientes
     */
    public void setMensaje(Integer id, RespuestaXField msj) {
        // The first message for an id creates its queue. Later ones are appended to it.
        synchronized (mapaMensajes) {
            if (!mapaMensajes.containsKey(id)) {
                mapaMensajes.put(id, new ColaRespuestasXField());
            }

            mapaMensajes.get(id).setRespuesta(msj);
        }
    }

    /**
     * Keeps the id registered with an empty queue, unlike remove, which drops the entry.
     */
    public void clear(Integer id) {
        if (mapaMensajes.containsKey(id)) {
            mapaMensajes.get(id).clear();
        }
    }

    public void remove(Integer id) {
        // The check and the removal run under the map's own lock, so no other map call
        // interleaves.
        synchronized (mapaMensajes) {
            if (mapaMensajes.containsKey(id)) {
                mapaMensajes.remove(id);
            }
        }

    }

}
