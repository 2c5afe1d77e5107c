/*
 * Handles one historic-record frame per call: byte 0 is a sequence number, byte 1 selects the
 * record kind, and everything after byte 0 is parsed into a single record object that is queued
 * for storage. A frame whose hash equals that of the last frame handled without error is skipped
 * instead of parsed. Every frame that gets past the opening reads is answered by echoing its
 * sequence number, whether it was parsed, skipped or failed.
 */
package com.cylalio.mwxf.mw.xfield.canales.hitoricos.formato10;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.compartido.xfconsulta.MensajeXField;
import com.cylalio.mwxf.mw.compartido.xfconsulta.SingletonMapaMensajeXF;
import com.cylalio.mwxf.mw.xfield.XFieldException;
import com.cylalio.mwxf.mw.xfield.canales.Canal;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;
import com.cylalio.mwxf.mw.xfield.canales.hitoricos.TramaHistorico;
import com.cylalio.mwxf.mw.xfield.canales.hitoricos.db.SingletonColaHistoricos;

import java.io.IOException;
import java.util.Arrays;

public class CanalHistorico extends Canal {
	
	/**
	 * Hash of the last frame handled without error; it stays null until the first such frame, so
	 * the first frame is never treated as a repeat.
	 */
	private Integer oldDataHashed = null;
	private final static int MAX_NUM_SECUENCIA = 0xFF;
	
	public CanalHistorico() {
		super( TipoCanal.HISTORICO );
	}

	@Override
	public void actuar(Integer grdId, final byte[] data) throws IOException,XFieldException {
		// Read as a signed byte, so 0xC8 becomes -56 here; the byte cast in responderOk turns it
		// back into 0xC8 on the reply. An empty array throws here, outside the try, so no reply is
		// queued.
		int numSecuencia = data[ 0 ];
		TipoCanal tipo = TipoCanal.getTipo(data[1]);
		TramaHistorico trama = null;
		
		// Drops the sequence byte so that index 0 of work is the type byte, and each record class
		// reads its fields at fixed offsets from it.
		byte[] work = new byte[ data.length - 1 ];
		System.arraycopy( data, 1, work, 0, work.length );
		
		String valores = new String();
		for( int i = 0; i < data.length; i++ )
			valores += "-" + Integer.toHexString( data[ i ] & 0xFF);
		
		log.finer( Main.getFecha() + ",GRDid:" + grdId + ",HIST:Seq: " + Integer.toHexString( numSecuencia ) + " RawData:" + valores );
		
		try {
			if( oldDataHashed != null && oldDataHashed.compareTo( Arrays.hashCode( data ) ) == 0 )
					log.finer( Main.getFecha() + ",GRDid:" + grdId + ",HIST: Existing record, discarded" );
			else{
				switch(tipo){
					case REPORTE_AI:
						log.finer( Main.getFecha() + ",GRDid:" + grdId + ",HIST: AN channel received" );
						trama = new TramaHistoricoAI(grdId,work);
						break;
					case REPORTE_DI:
						log.finer( Main.getFecha() + ",GRDid:" + grdId + ",HIST: I channel received" );
						trama = new TramaHistoricoDI(grdId,work);
						break;
					case REPORTE_DO:
						log.finer( Main.getFecha() + ",GRDid:" + grdId + ",HIST: O channel received" );
						trama = new TramaHistoricoDO(grdId,work);
						break;
					case REPORTE_PI:
						log.finer( Main.getFecha() + ",GRDid:" + grdId + ",HIST: PI channel received" );
						trama = new TramaHistoricoPI(grdId,work);
						break;
				}
				
				persistirHistorico( trama );
			}
			
			responderOk( grdId, numSecuencia );

			// Set only after a pass without exception, so a frame that threw is not remembered and
			// a resend of it is parsed again.
			oldDataHashed = Arrays.hashCode( data );

		}catch (Exception ex) {
			log.warning( Main.getFecha() + ",GRDid:" + grdId + ",HIST: Frame Error (" + (ex.getMessage() ) + ")" );
			// The sequence number is echoed even when parsing failed.
			responderOk( grdId, numSecuencia );
		}
	}

	private void persistirHistorico(final TramaHistorico trama) {
		
		SingletonColaHistoricos.getInstancia().addTrama( trama );
	}

	private void responderOk( int grdId, int numSecuencia ) {
		
		SingletonMapaMensajeXF mapaTxData = SingletonMapaMensajeXF.getInstancia();
		MensajeXField mensaje = new MensajeXField( grdId, TipoCanal.HISTORICO, 
									new byte[] { (byte)numSecuencia } );
		mapaTxData.addTxData( grdId, mensaje );
	}
	
}
