/*
 * Value holder for one queued request: group id, master id, a raw RTU byte frame and a sequence
 * number, stamped with the time it was created.
 */
package com.cylalio.mwxf.mw.compartido.mb;

public class MensajeMb
{
	
	private long timestamp;
	private int masterID;
	private int secuenciaMB;
	private int grdId;
	private byte[] mensajeRtu;
	
	public MensajeMb(int grdId, int master, byte[] msjRtu, int sec)
	{
		setGrdId(grdId);
		setMasterID(master);
		setMensajeRtu(msjRtu);
		// The timestamp is the wall-clock millisecond at which this object is built.
		setTimestamp(System.currentTimeMillis());
		setSecuenciaMB(sec);
	}
	
	public long getTimestamp()
	{
		return timestamp;
	}
	
	public int getMasterID()
	{
		return masterID;
	}
	
	public int getSecuenciaMB()
	{
		return secuenciaMB;
	}
	
	public int getGrdId()
	{
		return grdId;
	}
	
	public byte[] getMensajeRtu()
	{
		return mensajeRtu;
	}
	
	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}
	
	public void setMasterID(int masterID)
	{
		this.masterID = masterID;
	}
	
	public void setSecuenciaMB(int secuenciaMB)
	{
		this.secuenciaMB = secuenciaMB;
	}

	public void setGrdId(int grdId)
	{
		this.grdId = grdId;
	}

	public void setMensajeRtu(byte[] mensaje)
	{
		// Keeps the caller's array reference rather than a copy, so later writes to that array
		// show through getMensajeRtu.
		this.mensajeRtu = mensaje;
	}

}
