/*
 * First-in, first-out queue of MensajeMb with no locking of its own: setMensaje appends at the
 * tail and getMensaje takes from the head, returning null when the queue is empty.
 */
package com.cylalio.mwxf.mw.compartido.mb;

import java.util.LinkedList;

public class ColaMensajesMb
{
	private LinkedList colaMensajes;
	
	public ColaMensajesMb()
	{
		colaMensajes = new LinkedList();
	}
	
	public boolean isHayMensaje()
	{
		return (!colaMensajes.isEmpty());
	}
	
	public MensajeMb getMensaje()
	{
		if (colaMensajes == null)
			return null;
		if (!isHayMensaje())
			return null;
		else
		{
			return (MensajeMb)colaMensajes.removeFirst();
		}
	}
	
	public void setMensaje(MensajeMb msj)
	{
		colaMensajes.addLast(msj);
	}
	
	public void clear()
	{
		colaMensajes.clear();
	}
	
}
