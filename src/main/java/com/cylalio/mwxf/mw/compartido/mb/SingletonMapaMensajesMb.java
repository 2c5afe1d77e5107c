/*
 * Single shared registry of per-group request queues, keyed by grdId in a TreeMap. setMensaje
 * creates a group's queue on first use and appends to it, getMensaje and isHayMensajes read it,
 * clear empties it and remove drops it. Each instance method locks the synchronized map wrapper,
 * which is also the wrapper's own mutex, so every check-then-act sequence runs as one unit.
 */
package com.cylalio.mwxf.mw.compartido.mb;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class SingletonMapaMensajesMb
{
	private static SingletonMapaMensajesMb unicaInstancia = null;
	
	// Mapa sincronizado: Key = grdId
	private Map<Integer, ColaMensajesMb> mapaMensajes = null;

	/**
	 * Synchronized so that two threads calling at the same time cannot build two instances.
	 */
	public static synchronized SingletonMapaMensajesMb getInstancia()
	{
		if(unicaInstancia==null)
			unicaInstancia = new SingletonMapaMensajesMb();
		return unicaInstancia;
	}
	
	private SingletonMapaMensajesMb()
	{
		mapaMensajes = Collections.synchronizedMap(new TreeMap<Integer, ColaMensajesMb>());
	}

	public boolean isHayMensajes(Integer grdId)
	{
		synchronized (mapaMensajes)
		{
			if (mapaMensajes.isEmpty())
				return false;
			if (!mapaMensajes.containsKey(grdId))
				return false;
			return mapaMensajes.get(grdId).isHayMensaje();
		}
	}
	
	/**
	 * ATENCION, si el getMensaje() retorna null es porque no hay mas mensajes en esta cola.
	 * @param grdId
	 * @return mensaje
	 */
	public MensajeMb getMensaje(Integer grdId)
	{
		synchronized (mapaMensajes)
		{
			if (mapaMensajes.isEmpty())
				return null;
			if (!mapaMensajes.containsKey(grdId))
				return null;
			if (!mapaMensajes.get(grdId).isHayMensaje())
				return null;
			// Takes the head of the group's queue, so each message is handed out once.
			return mapaMensajes.get(grdId).getMensaje();
		}
	}
	
	public void setMensaje(Integer grdId, MensajeMb msj)
	{
		synchronized (mapaMensajes)
		{
			if (!mapaMensajes.containsKey(grdId))
				mapaMensajes.put(grdId, new ColaMensajesMb());
			mapaMensajes.get(grdId).setMensaje(msj);
		}
	}
	
	/**
	 * Unlike remove, this keeps the now-empty queue in the map.
	 */
	public void clear(Integer grdId)
	{
		synchronized (mapaMensajes)
		{
			if (mapaMensajes.containsKey(grdId))
				mapaMensajes.get(grdId).clear();
		}
	}
	
	public void remove(Integer grdId)
	{
		synchronized(mapaMensajes)
		{
			if(mapaMensajes.containsKey(grdId))
				mapaMensajes.remove(grdId);
		}
	}
}
