/*
 * Holds one reply for a master id: the raw response bytes, a time, a timeout flag and a sequence
 * number, all set through the constructor.
 */
package com.cylalio.mwxf.mw.compartido.mb;

public class RespuestaMb
{
	private final int MAX_BUFFER_RESPUESTA = 1024;
	
	private int masterId;
	private byte[] respuesta;
	private long timeStamp;
	private boolean timeOut;
	private int secuencia;

    /**
     * The time is stored as passed in rather than read from the clock.
     */
    public RespuestaMb(int dest, byte[] resp, long time, boolean isTimeOut, int sec)
    {
		setMasterId(dest);
		setRespuestaRTU(resp);
		setTimeStamp(time);
		setTimeOut(isTimeOut);
		setSecuencia(sec);
    }

	public void setMasterId(int destino)
	{
		masterId = destino;
	}
	
	public void setRespuestaRTU(byte[] respuesta)
	{
		this.respuesta = respuesta;
	}
	
	public void setTimeStamp(long timeStamp)
	{
		this.timeStamp = timeStamp;
	}
	
	public void setTimeOut(boolean timeOut)
	{
		this.timeOut = timeOut;
	}
	
	public void setSecuencia(int secuencia)
	{
		this.secuencia = secuencia;
	}
	
	public int getMasterId()
	{
		return masterId;
	}
	
	public byte[] getRespuestaRTU()
	{
		return respuesta;
	}
	
	public long getTimeStamp()
	{
		return timeStamp;
	}
	
	public boolean isTimeOut()
	{
		return timeOut;
	}
	
	public int getSecuencia()
	{
		return secuencia;
	}
	
	/**
	 * Returns the second byte of the response, widened from a signed byte, so 0x83 yields -125;
	 * the array must hold at least two bytes.
	 */
	public int getFuncion()
	{
		return respuesta[1];
	}
}
