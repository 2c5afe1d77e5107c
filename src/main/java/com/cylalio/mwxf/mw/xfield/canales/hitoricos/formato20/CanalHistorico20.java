/*
 * Handles a frame holding a sequence byte followed by one or more packed historic records, each
 * starting with a type byte and sized by its record class. The loop in actuar builds one record
 * object per type byte and advances by the length that object reports. Only when the whole frame
 * has been consumed does it queue all the records, echo the sequence number and remember the frame
 * in lastData. A frame identical byte for byte to lastData is acknowledged again without storing
 * anything.
 */
package com.cylalio.mwxf.mw.xfield.canales.hitoricos.formato20;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.compartido.xfconsulta.MensajeXField;
import com.cylalio.mwxf.mw.compartido.xfconsulta.SingletonMapaMensajeXF;
import com.cylalio.mwxf.mw.xfield.XFieldException;
import com.cylalio.mwxf.mw.xfield.canales.Canal;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;
import com.cylalio.mwxf.mw.xfield.canales.hitoricos.TramaHistorico;
import com.cylalio.mwxf.mw.xfield.canales.hitoricos.db.SingletonColaHistoricos;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CanalHistorico20 extends Canal {
	
	private final static int MAX_NUM_SECUENCIA = 0xFF;

	private Integer oldDataHashed = null;

	/**
	 * Last fully acknowledged frame, compared by content through compararBytes.
	 */
	private byte[] lastData = null;
	
	
	public CanalHistorico20() {
		super( TipoCanal.HISTORICO );
	}

	@Override
	public void actuar(Integer grdId, final byte[] data) throws IOException,XFieldException {
		// Masked to 0..255, so the log shows c8 rather than a sign-extended value; the byte cast
		// in responderOk restores the byte that came in.
		int numSecuencia = data[ 0 ] & 0xFF;
		TramaHistorico trama = null;
		
		int indice = 1;
		
		// Starts as everything after the sequence byte; after each record it is rebuilt from the
		// bytes past indice.
		byte[] work = new byte[ data.length - 1 ];
		System.arraycopy( data, indice, work, 0, work.length );

		String valores = new String();
		for( int i = 0; i < data.length; i++ )
			valores += "-" + Integer.toHexString( data[ i ] & 0xFF);

		log.finer( Main.getFecha() + ",GRDid:" + grdId + ",HIST:Seq: " + Integer.toHexString( numSecuencia ) + " RawData:" + valores );
		
		System.out.println(valores);
		
		// Records of this frame, queued only once the whole frame is acknowledged.
		List<TramaHistorico> tramas = new ArrayList<TramaHistorico>();
		
		// Cada vuelta procesa una trama y avanza sobre el resto de los datos
		do {
			
			try {	
				if( lastData != null && compararBytes( lastData, data ) ){
					log.finer( Main.getFecha() + ",GRDid:" + grdId + ",HIST: Existing record, discarded" );
					// An empty work makes both the loop test and the check after the loop see a
					// completed frame, so the repeat is acknowledged again with an empty record
					// list.
					work = new byte[0]; //Forzar exit
					break;
				}

				// A frame of only the sequence byte throws here on the empty work, and the catch
				// breaks with work still empty, so such a frame is acknowledged and stored in
				// lastData.
				switch( TipoCanal.getTipo( work[ 0 ] ) ){
					case REPORTE_AI:
						trama = new TramaHistoricoAI20( grdId, work );
						log.finer( Main.getFecha() + ",GRDid:" + grdId + ",HIST: AN channel received" );
						break;
					case REPORTE_DI:
						trama = new TramaHistoricoDI20( grdId, work );
						log.finer( Main.getFecha() + ",GRDid:" + grdId + ",HIST: I channel received" );
						break;
					case REPORTE_DO:
						trama = new TramaHistoricoDO20( grdId, work );
						log.finer( Main.getFecha() + ",GRDid:" + grdId + ",HIST: O channel received" );
						break;
					case REPORTE_PI:
						trama = new TramaHistoricoPI20( grdId, work );
						log.finer( Main.getFecha() + ",GRDid:" + grdId + ",HIST: PI channel received"  );
						break;
					case REPORTE_AUDITORIA:
						trama = new TramaHistoricoAUD20( grdId, work );
						log.finer( Main.getFecha() + ",GRDid:" + grdId + ",HIST: Audit received"  );
						break;
					default:
						trama = null;
						break;
				}
				tramas.add( trama );
				
				// For an unknown type trama is null, so this throws and the catch ends the loop
				// with work non-empty, leaving the frame unacknowledged. As an example, a 19-byte
				// frame holding a DI record (7 bytes) and then an AI record (11 bytes) moves
				// indice from 1 to 8 to 19, leaving work empty.
				indice += trama.getLength();
				work = new byte[ data.length - indice ];
				System.arraycopy( data, indice, work, 0, work.length );

			} catch (Exception ex) {
				log.warning( Main.getFecha() + ",GRDid:" + grdId + ",HIST: Frame Error (" + (ex.getMessage() ) + ")" );
				break;
			}
		}
		while( work.length != 0 );
		
		// After a mid-frame error nothing is queued, the frame is not acknowledged and lastData
		// keeps its old value, so the device's retransmission stores each record once.
		if( work.length == 0 ) {
			for( TramaHistorico t : tramas )
				persistirHistorico( t );
			log.finer( Main.getFecha() + ",GRDid:" + grdId + ",HIST: Seq OK sent:" + numSecuencia );
			responderOk( grdId, numSecuencia );
			lastData = data;
		}
	}

	private void persistirHistorico(final TramaHistorico trama) {
		
		SingletonColaHistoricos.getInstancia().addTrama( trama );
	}
	/**
	 * Returns true when both arrays are null or when they have equal length and equal bytes. If
	 * only one array is null, reading its length throws, and the catch turns that into false.
	 */
	private boolean compararBytes(byte [] data1, byte [] data2){
		boolean ret = true;
		try{
			if (data1==null && data2==null){

				ret = true;
			}else{
				if (data1.length==data2.length){

					for(int i=0;i<data1.length;i++){

						if (data1[i]!=data2[i]) return false;
					}
					ret = true;
				}else{

					ret = false;
				}
			}

		}catch(Exception ex){

			ret = false;
		}

		return ret;
	}
	/**
	 * Queues a one-byte reply carrying the sequence number on the HISTORICO channel for grdId in
	 * the shared outgoing map; nothing is sent from here directly.
	 */
	private void responderOk( int grdId, int numSecuencia ) {
		
		SingletonMapaMensajeXF mapaTxData = SingletonMapaMensajeXF.getInstancia();
		MensajeXField mensaje = new MensajeXField( grdId, TipoCanal.HISTORICO, 
									new byte[] { (byte)numSecuencia } );
		mapaTxData.addTxData( grdId, mensaje );
	}
}
