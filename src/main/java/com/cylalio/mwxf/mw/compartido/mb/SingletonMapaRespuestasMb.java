/*
 * Holds at most one pending RespuestaMb per master id. setRespuesta stores or replaces it, and
 * getRespuesta hands it out once by removing it, so a second call returns null until a new reply
 * arrives.
 */
package com.cylalio.mwxf.mw.compartido.mb;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class SingletonMapaRespuestasMb
{
	private static SingletonMapaRespuestasMb unicaInstancia = null;
	
	// mapaRespuesta: Key = masterId
	private Map mapaRespuesta;
	
	public static SingletonMapaRespuestasMb getInstancia()
	{
		if (unicaInstancia == null)
			unicaInstancia = new SingletonMapaRespuestasMb();
		return unicaInstancia;
	}
	
	private SingletonMapaRespuestasMb()
	{
		mapaRespuesta = Collections.synchronizedMap(new TreeMap());
	}
	
	/**
	 * Only tests for a stored entry and does not consume it.
	 */
	public boolean isHayRespuesta(int masterId)
	{
		Integer masterID = Integer.valueOf(masterId);
		if (mapaRespuesta.containsKey(masterID))
			return true;
		else
			return false;
	}
	
	public void setRespuesta(int masterId, RespuestaMb resp)
	{
		Integer id = Integer.valueOf(masterId);
		synchronized(mapaRespuesta)
		{
			if (!mapaRespuesta.containsKey(id))
				mapaRespuesta.put(id, resp);
			else
			{
				// Remove then put leaves just the newer reply; the older one is dropped.
				mapaRespuesta.remove(id);
				mapaRespuesta.put(id, resp);
			}
		}
	}
    
	public RespuestaMb getRespuesta(int masterId)
	{
		Integer id = Integer.valueOf(masterId);
		synchronized(mapaRespuesta)
		{
			if (!mapaRespuesta.containsKey(id))
				return null;
			else
				return (RespuestaMb)mapaRespuesta.remove(id);
		}
	}
}
