package com.cylalio.mwxf.mw.xfield.canales.xml;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.SingletonMW_XF;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.RespuestaXField;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.SingletonMapaRtaXFCfg;
import com.cylalio.mwxf.mw.xfield.XFieldException;
import com.cylalio.mwxf.mw.xfield.canales.Canal;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;

import java.awt.GraphicsEnvironment;
import java.io.IOException;

import javax.swing.SwingUtilities;

/**
 * Canal Xml de Manejo de Tramas XField. Se encarga de recibir respuestas 
 * xml a los mensajes xml enviados y colocarlas en el mapa MapaRtaXfCfg.
 * 
 * @see com.cylalio.mwxf.mw.xfield.canales.Canal
 * @see com.cylalio.mwxf.mw.compartido.xfrespuestas.SingletonMapaRtaXFCfg
 */
public class CanalXml extends Canal{

	/**Referencia al panel que muestra los datos del canalxml para pruebas.*/
	private FramePrueba fplocal;

	/**Referencia al mapa con las respuestas xml a los mensajes enviados.*/
	private SingletonMapaRtaXFCfg mapaCfg;

	/**
	 * Creates a new instance of CanalXml
	 * 
	 * @param mapaCfg Referencia al mapa con las respuestas xml a los mensajes enviados.
	 */
	public CanalXml(SingletonMapaRtaXFCfg mapaCfg) {
		super(TipoCanal.XML);

		this.mapaCfg = mapaCfg;
	}

	/**
	 * Permite agregar una respuesta xml a los mensajes enviados al Mapa MapaRtaXfCfg.
	 * 
	 * @param data Respuesta del mensaje enviado.
	 * @param grdId Grd de acceso al elemento en la matriz.
	 * 
	 * @see com.cylalio.mwxf.mw.compartido.xfrespuestas.SingletonMapaRtaXFCfg
	 */
	@Override
	public void actuar(Integer grdId, byte[] data) throws IOException,
			XFieldException {

		log.fine(Main.getFecha() + ",GRDid:" + grdId + ",XML: Data Received");
		// The message text is concatenated before the call, so the whole payload is decoded with
		// the platform default charset even when fine logging is off. A null data array fails
		// here, before anything is stored.
		log.fine(Main.getFecha() + ",GRDid:" + grdId + ",XML: Data Received:" + new String(data));
		
		// Each response is stored under its grdId in the xml response map, not in the map that
		// CanalTransparente writes.
		this.mapaCfg.setMensaje(grdId, new RespuestaXField(data));

		// The text is also shown in the test panel. Skipped when headless (Main run with no
		// display), where no panel can exist: the response is only stored.
		if (!GraphicsEnvironment.isHeadless()) {
			String texto = new String(data);
			SwingUtilities.invokeLater(() -> {
				if (fplocal == null)
					fplocal = SingletonMW_XF.getInstancia().getFramePrueba();
				fplocal.escribirDatos(texto);
			});
		}
	}
}
