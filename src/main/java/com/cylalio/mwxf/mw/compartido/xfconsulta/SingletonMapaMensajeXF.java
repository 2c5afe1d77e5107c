/*
 * Single shared map from grdId to a ColaMensajeXField of outgoing messages. addTxData creates a
 * group's queue on first use and appends to it, getTxData takes the oldest message, and
 * getLengthCola and isHayTxData report on the queue without consuming anything. The instance
 * methods hold the synchronized map's own lock around lookup and use, so a queue cannot be removed
 * between the key check and the call on it. destroy discards the instance, so the next
 * getInstancia starts with an empty map.
 */
package com.cylalio.mwxf.mw.compartido.xfconsulta;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class SingletonMapaMensajeXF
{
	private static SingletonMapaMensajeXF unicaInstancia = null;
	
	// mapaTxData: Key = <grdId MW>
	private Map mapaTxData = null;
	
	private SingletonMapaMensajeXF()
	{
		mapaTxData = Collections.synchronizedMap(new TreeMap());
	}
	
	public static synchronized SingletonMapaMensajeXF getInstancia()
	{
		if (unicaInstancia == null)
			unicaInstancia = new SingletonMapaMensajeXF();
		return unicaInstancia;
	}

	public static void destroy()
	{
		if (unicaInstancia != null)
		{
			// References already obtained keep pointing at the old instance and its queues.
			unicaInstancia = null;
			return;
		}
		else
			return;
	}
	
	public int getLengthCola(Integer grdId)
	{
		// An empty map means no queue exists, so 0 is returned before the locked lookup.
		if (mapaTxData.isEmpty())
			return 0;
		
		synchronized(mapaTxData)
		{
			if(mapaTxData.containsKey(grdId))
				return ((ColaMensajeXField)mapaTxData.get(grdId)).getLength();
			else
				return 0;
		}
	}
	
	public boolean isHayTxData(Integer grdId)
	{
		boolean result = false;
		
		synchronized(mapaTxData)
		{
			if (mapaTxData.containsKey(grdId))
				result = ((ColaMensajeXField)mapaTxData.get(grdId)).isHayTxDatos();
		}
    	
		return result;	
	}
    
	public MensajeXField getTxData(Integer grdId)
	{
		MensajeXField msjXf = null;
		
		synchronized(mapaTxData)
		{
			if (mapaTxData.containsKey(grdId))
				msjXf = ((ColaMensajeXField)mapaTxData.get(grdId)).getTxData();
		}
		
		return msjXf;		
	}
	
	public void addTxData(Integer grdId, MensajeXField txData)
	{			
		synchronized(mapaTxData)
		{
			if (!mapaTxData.containsKey(grdId))
				mapaTxData.put(grdId, new ColaMensajeXField());

			((ColaMensajeXField)mapaTxData.get(grdId)).addTxData(txData);
		}
	}
	
	public void clear(Integer grdId)
	{	
		synchronized(mapaTxData)
		{
			if (mapaTxData.containsKey(grdId))
				((ColaMensajeXField)mapaTxData.get(grdId)).clear();
		}
	}
	
	public void remove(Integer grdId)
	{		
		synchronized(mapaTxData)
		{			
			if (mapaTxData.containsKey(grdId))
				mapaTxData.remove(grdId);
		}
	}
}
