package com.cylalio.mwxf.mw.xfield.canales.transparente;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrdTR;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.RespuestaXField;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.SingletonMapaRespuestasXF;
import com.cylalio.mwxf.mw.xfield.canales.Canal;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;

import java.io.IOException;

/**
 * Canal General de Manejo de Tramas XField. Se encarga de responder en el mapa de respuestas los mensajes de 
 * lectura de una direccion.
 *  
 */
public class CanalTransparente extends Canal {

	/** Mapa de las respuestas XF. */
	private SingletonMapaRespuestasXF mapaResp = null;

	/** Mapa con las definiciones (Grds) de los equipos. */
	private SingletonMapaGrds mapaGrd = null;

	/**
	 * Constructor de la clase.
	 * 
	 * @param mapaResp
	 *            Mapa de las respuestas XF.
	 * @param mapaGrd
	 *            Mapa con las definiciones (Grds) de los equipos.
	 */
	public CanalTransparente(SingletonMapaRespuestasXF mapaResp, SingletonMapaGrds mapaGrd) {
		super(TipoCanal.AUTENTIFICACION);

		this.mapaResp = mapaResp;
		this.mapaGrd = mapaGrd;
	}

	/**
	 * Agrega una respuesta al mapa de respuestas.
	 * 
	 * @see com.cylalio.mwxf.mw.xfield.canales.Canal#actuar
	 *      (java.lang.Integer, byte[])
	 */
	@Override
	public void actuar(Integer grdId, byte[] data) throws IOException {
		
		// The message is built before the type check, so it is created even when it is later
		// discarded or the type matches no case.
		RespuestaXField msj = new RespuestaXField(data);
        SingletonMapaGrdTR mapaGrdTr = SingletonMapaGrdTR.getInstancia();
        
		// Only TR and MB types store the response; any other type falls to default and the data is
		// dropped without logging.
		switch (mapaGrd.getTipo(grdId)){
			case TR:
				// A TR response is kept only while the other end is connected; otherwise it is
				// discarded and logged at finest level.
				if (mapaGrdTr.isConnectedTR(grdId))
					mapaResp.setMensaje(grdId, msj);
				else
					log.finest(Main.getFecha() + ",GRDid:" + grdId + ",TR: Incomming data discarded, no connection available on the other end (1)");
				break;
			case MB:
				// MB responses are stored with no connection check.
				mapaResp.setMensaje(grdId, msj);
				break;
			default:
				break;
		}
	}
}
