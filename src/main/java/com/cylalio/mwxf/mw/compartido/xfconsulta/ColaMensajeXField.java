/*
 * FIFO queue of MensajeXField that SingletonMapaMensajeXF keeps one of per group. addTxData
 * appends, getTxData removes from the head or returns null, and adding, taking and clearing each
 * lock the underlying list.
 */
package com.cylalio.mwxf.mw.compartido.xfconsulta;

import java.util.LinkedList;

public class ColaMensajeXField
{
	private LinkedList colaTxData;
	
	public ColaMensajeXField()
	{
		colaTxData = new LinkedList();
	}
	
	public boolean isHayTxDatos()
	{
		boolean result = true;
		
		if (colaTxData.isEmpty())
			result = false;
			
		return result;
	}
	
	public MensajeXField getTxData()
	{
		MensajeXField td = null;
		
		if (colaTxData != null)
			synchronized (colaTxData)
			{
				if (!colaTxData.isEmpty())
					td = (MensajeXField)colaTxData.removeFirst();
			}
			
		return td;
	}
	
	public void addTxData(MensajeXField td)
	{
		synchronized (colaTxData)
		{
			colaTxData.addLast(td);
		}
	}
	
	public void clear()
	{
		synchronized (colaTxData)
		{
			colaTxData.clear();
		}
	}
    
	/**
	 * The size is read without the list lock, so it is only a snapshot.
	 */
	public int getLength()
	{
		if(colaTxData == null)
			return 0;
		else
			return colaTxData.size();
	}
}
