package com.cylalio.mwxf.mw.compartido.xfconsulta;

import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;

/**
 * Keeps its own copy of the payload, so later changes to the caller's array do not reach the
 * message.
 */
public class MensajeXField
{
	private Integer grdId;
	private TipoCanal tipoCanal;
	private byte data[];
	
	/**
	 * Constructor de la clase.
	 * @param grdId - id del grd.
	 * @param canal - tipo de canal.
	 * @param data - valor del mensaje.
	 * @param longitud - cantidad de bytes del mensaje a copiar.
	 * @param maximoEnvio - no se utiliza.
	 */
	public MensajeXField(Integer grdId, TipoCanal canal, byte data[], int longitud, int maximoEnvio)
	{
		this.grdId = grdId;

		tipoCanal = canal;
		this.data = new byte[longitud];
		System.arraycopy(data, 0, this.data, 0, longitud);
	}
	
	/**
	 * Constructor de la clase.
	 * @param grdId - id del grd.
	 * @param canal - tipo de canal.
	 * @param data - valor del mensaje.
	 * @param longitud - cantidad de bytes del mensaje a copiar.
	 */
	public MensajeXField(Integer grdId, TipoCanal canal, byte data[], int longitud)
	{
		this.grdId = grdId;

		tipoCanal = canal;
		this.data = new byte[longitud];
		System.arraycopy(data, 0, this.data, 0, longitud);
	}
	
	/**
	 * Constructor de la clase.
	 * @param grdId - id del grd.
	 * @param canal - tipo de canal.
	 * @param data - valor del mensaje, se copia completo.
	 */
	public MensajeXField(Integer grdId, TipoCanal canal, byte data[])
	{
		this.grdId = grdId;

		tipoCanal = canal;
		this.data = new byte[data.length];
		System.arraycopy(data, 0, this.data, 0, data.length);
	}

	public TipoCanal getCanal()
	{
		return tipoCanal;
	}

	/**
	 * Returns the internal copy, so a caller that modifies it changes this message.
	 */
	public byte[] getData()
	{
		return data;
	}
	
	public Integer getGrdId()
	{
		return grdId;
	}
}
