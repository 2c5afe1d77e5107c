/*
 * Synchronises the clock of one grdid through a timer-driven state machine. It queries the time,
 * converts it to GMT using the grd's offset in minutes and compares it with the server's GMT
 * clock. When the two differ by 15 s or more, it writes a corrected time at a second-30 boundary
 * and waits for confirmation. XField 1.0 uses DR/DW text on XSERIE and XField 2.0 uses HIST XML on
 * the XML channel. Timer expiries enter estadosPonerEnHora with false, and matching replies arrive
 * through mensajeRecibido with true.
 */
package com.cylalio.mwxf.mw.xfield.canales;

import com.cylalio.commonmwxf.persistencia.TipoXField;
import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.compartido.xfconsulta.MensajeXField;
import com.cylalio.mwxf.mw.compartido.xfconsulta.SingletonMapaMensajeXF;
import com.cylalio.mwxf.mw.server.Servidor;
import com.cylalio.mwxf.mw.xfield.canales.xml.CanalesXML;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import timer.TimerEx;

public class PuestaEnHora implements ActionListener {
	
	private int grdid;
	
	private TimerEx timer;
	
	private EstadosRecep estados;
	
	/**
	 * Counts query timeouts over the object's whole life and is never reset, so the fourth
	 * unanswered query ends the process.
	 */
	private int intentos;
	
	private long diferencia;
	
	/**
	 * Seconds-of-minute of the grd's reported time; it is used to align the write.
	 */
	private int segundosGrd;
	
	private int tiempoTimer;
	
	private Logger log=null;
	
	/**
	 * Used only for log text. It has no time zone set, so it formats in the JVM default zone.
	 */
	private SimpleDateFormat sdfMostrar =  new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss");
	

	public PuestaEnHora (int grdid){
		log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
		this.grdid=grdid;
		this.intentos=0;
		// The 100 ms delay sends the first query shortly after construction. Without the time-zone
		// setting enabled, the timer never starts and the machine stays in CONSULTO_HORARIO.
		this.timer = new TimerEx(100, this);
		this.timer.setRepeats(false);
		if(SingletonMapaGrds.getInstancia().getHabilitacionHusoHorario(grdid))
			this.timer.start();
		estados = EstadosRecep.CONSULTO_HORARIO;
	}
	

	@Override
	public void actionPerformed(ActionEvent e) {		
		estadosPonerEnHora(false);
	}	

	/**
	 * Data is matched only against the state currently awaited. In other states, or with an
	 * unexpected prefix, it is ignored and any pending timer keeps running.
	 */
	public void mensajeRecibido(byte[] data){		
		

		// Si recibo el horario de la base
		

		if (estados == EstadosRecep.ESPERO_RESPUESTA){
			
			String recep = new String(data);
			
			if (SingletonMapaGrds.getInstancia().getTipoXF(grdid) == TipoXField.XFIELD10){
				if (recep.startsWith("DR")){
				
					// freno el timer
					this.timer.stop();		
					
					Calendar ahora = Calendar.getInstance(TimeZone.getTimeZone("GMT")); 
					long actual = ahora.getTimeInMillis();
					
					int offset =SingletonMapaGrds.getInstancia().getHusoHorario(grdid);
					
					
					
					// The characters from index 3 onward are read as seconds, then the offset
					// minutes are subtracted. Example: 7200 with offset 60 gives (7200-3600)*1000
					// = 3600000 ms.
					long mlsgrd = (Long.valueOf(new String(data).substring(3)) -offset*60)* 1000;
					
				
					log.fine(Main.getFecha()+",GRDid:"+grdid+",TIMESYNC: Time received:"+sdfMostrar.format(mlsgrd)+" - XF1.0");
					
					// Example: server at 3620000 ms and grd at 3600000 ms gives 20, which is
					// outside the window, so a write follows.
					diferencia = ((actual - mlsgrd)/1000);
					
					
					this.segundosGrd= (int) (mlsgrd/1000 % 60);	
					
					estadosPonerEnHora(true);
					
				}			
			}else if (SingletonMapaGrds.getInstancia().getTipoXF(grdid) ==  TipoXField.XFIELD20) {
							
				if(recep.substring(1).startsWith("<HIST>")){
					
					
					// freno el timer
					this.timer.stop();		
					
					Calendar ahora = Calendar.getInstance(TimeZone.getTimeZone("GMT")); 
					long  actual = ahora.getTimeInMillis();

					try {
						
						// formato de recepcion del mensaje de mensaje xml
						SimpleDateFormat sdf =  new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss");
						// Takes the text between the first "clk=" and the next "<". Without
						// "clk=", the [1] index throws and the catch below handles it.
						String datos= new String(data).split("clk=")[1].split("<")[0];
					
						// seteo el formato en zona horaria zulu  GMT
						sdf.setTimeZone (TimeZone.getTimeZone ("GMT"));
						int offset= SingletonMapaGrds.getInstancia().getHusoHorario(grdid);
						long mlsgrd = (sdf.parse(datos).getTime()-offset*60*1000L);
						
						
						log.fine(Main.getFecha()+",GRDid:"+grdid+",TIMESYNC: Time received:"+sdfMostrar.format(mlsgrd)+" - XF2.0");
						
						diferencia = (actual - mlsgrd)/1000;
						
						this.segundosGrd= (int) (mlsgrd/1000 % 60);	
						
						estadosPonerEnHora(true);
						
					}catch (ParseException | ArrayIndexOutOfBoundsException e) {
						// A reply with no readable clock (no "clk=", e.g. a late OK, or another
						// format) counts as none: the wait for the answer starts again.
						this.timer.start();
					}			
				}
			}
		}
		
		// This check runs after the reply block. A time reply handled above has already moved the
		// state to PONER_EN_HORA or FIN_ACTUALIZACION, so the same data is never taken as a
		// confirmation.
		if(estados == EstadosRecep.ESPERO_CONFIRMACION){
			
			String recep = new String(data);
										
			if (SingletonMapaGrds.getInstancia().getTipoXF(grdid) == TipoXField.XFIELD10){
				// XField 1.0 confirms a write with "DW1".
				if (recep.startsWith("DW1")){
					
					this.log.fine(Main.getFecha()+",GRDid:"+this.grdid+",TIMESYNC: Time seted - XF1.0");
					
					this.estadosPonerEnHora(true);
										
				}			
			}else if (SingletonMapaGrds.getInstancia().getTipoXF(grdid) ==  TipoXField.XFIELD20) {
				
				if(recep.substring(1).startsWith("<HIST>OK</HIST>")){
					
					this.log.fine(Main.getFecha()+",GRDid:"+this.grdid+",TIMESYNC: Time seted - XF2.0");
					
					this.estadosPonerEnHora(true);
					
				}
			}
		}
	}
	
	
						
	/**
	 * Advances the machine one step. It is synchronized so that timer callbacks and reply handling
	 * do not run steps at once. FIN_ACTUALIZACION has no case, so a timer still pending after
	 * confirmation fires without effect.
	 */
	private synchronized void estadosPonerEnHora(boolean respuesta){
		
		if(!SingletonMapaGrds.getInstancia().isConnectedGRD(grdid))
			timer.stop();

		switch (estados){
		
			
		// consulto el horario de la base
		case CONSULTO_HORARIO:
					
			
			if (SingletonMapaGrds.getInstancia().getTipoXF(grdid) == TipoXField.XFIELD10){
				
				
				enviarXField("DR".getBytes(),TipoCanal.XSERIE, false);
					
				// consulto el .000   
				
				estados =EstadosRecep.ESPERO_RESPUESTA;
				
				// Waits 10 s for the reply. On expiry, the next step runs under ESPERO_RESPUESTA
				// with respuesta false.
				this.timer.setInitialDelay(10000);
				
				this.timer.start();
		
			}else if (SingletonMapaGrds.getInstancia().getTipoXF(grdid) ==  TipoXField.XFIELD20) {
				
				enviarXField("<HIST></HIST>".getBytes(),TipoCanal.XML, false);
				
				// consulto el .000   
				
				estados =EstadosRecep.ESPERO_RESPUESTA;
				
				this.timer.setInitialDelay(10000);
				
				timer.start();								
			}
			break;
			
		case ESPERO_RESPUESTA:
			
			// no respondio la base a los 3 intentos
			
			if (!respuesta){
				
				if (SingletonMapaGrds.getInstancia().getTipoXF(grdid) == TipoXField.XFIELD10){
					
					// With intentos at 1 to 3, a new query goes out after 100 ms; the fourth
					// timeout reaches FIN_ACTUALIZACION.
					intentos++;
					
					if(intentos>3){
					
						estados = EstadosRecep.FIN_ACTUALIZACION;
						
						this.log.fine(Main.getFecha()+",GRDid:"+grdid+",TIMESYNC: Time request not responded"+" - XF1.0");					
						
					}else{
						estados = EstadosRecep.CONSULTO_HORARIO;
											
						this.timer.setInitialDelay(100);
						this.timer.start();
					}
				} else if (SingletonMapaGrds.getInstancia().getTipoXF(grdid) ==  TipoXField.XFIELD20) {

					intentos++;
					
					if(intentos>3){
					
						estados = EstadosRecep.FIN_ACTUALIZACION;
						this.log.fine(Main.getFecha()+",GRDid:"+grdid+",TIMESYNC: Time request not responded"+" - XF2.0");
					}else{
						estados = EstadosRecep.CONSULTO_HORARIO;
						this.timer.setInitialDelay(100);
						timer.start();						
					}
				}

			}else{
				
				// si la diferencia es menor a 15 segundos no la pongo en hora
						
				if((this.diferencia  > -15) && (this.diferencia <15)){
					// The window is open at both ends: 14 s skips the sync, while 15 s or -15 s
					// triggers it.
					this.log.fine(Main.getFecha()+",GRDid:"+grdid+",TIMESYNC: Time discrepancy "+this.diferencia+"secs, no need to sync");
				
					estados = EstadosRecep.FIN_ACTUALIZACION;					
			
				}else{
					
					// Aims the write at second 30 of the grd's clock. Seconds 10 gives 30-10 = 20,
					// and seconds 45 gives 90-45 = 45, which lands on second 30 of the next
					// minute.
					if(this.segundosGrd <= 30){				
						this.tiempoTimer = 30-this.segundosGrd;
					}else{
						this.tiempoTimer = 90-this.segundosGrd;
					}
					this.log.fine(Main.getFecha()+",GRDid:"+grdid+",TIMESYNC: Time discrepancy "+this.diferencia+"secs, syncing in" +tiempoTimer+" secs");

					estados = EstadosRecep.PONER_EN_HORA;
					this.timer.setInitialDelay(1000);
					this.timer.start();			
				}
			}			
			
		
			break;
			
			
		case PONER_EN_HORA:
					
			// Each 1 s tick decrements before testing, so a count of 20 sends the write on the
			// 20th tick and a count of 0 sends it on the first.
			tiempoTimer--;
			
			if(tiempoTimer>0){
				this.timer.setInitialDelay(1000);
				this.timer.start();
			}else{
				
				if (SingletonMapaGrds.getInstancia().getTipoXF(grdid) == TipoXField.XFIELD10){
				
					Calendar ahora = Calendar.getInstance(TimeZone.getTimeZone("GMT"));  
					long actual = ahora.getTimeInMillis();
						
					int offset =SingletonMapaGrds.getInstancia().getHusoHorario(grdid);
					
					this.log.fine(Main.getFecha()+",GRDid:"+grdid+",TIMESYNC: syncing at "+sdfMostrar.format((actual/1000+offset*60)*1000)+" sec" +" - XF1.0");	
										
					// Sends the current GMT seconds plus the offset minutes in seconds, which
					// reverses the correction applied when reading.
					enviarXField(("DW"+(actual/1000+offset*60)).getBytes(),TipoCanal.XSERIE , true);
		
					estados = EstadosRecep.ESPERO_CONFIRMACION;
					
					this.timer.setInitialDelay(10000);
					this.timer.start();
				}else if (SingletonMapaGrds.getInstancia().getTipoXF(grdid) ==  TipoXField.XFIELD20) {  // XFIELD 2.0
						
					Calendar ahora = Calendar.getInstance(TimeZone.getTimeZone("GMT"));  
					long  actual = ahora.getTimeInMillis();
	
					// formato de envio del mensaje de mensaje xml
					SimpleDateFormat sdfEnvio =  new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss");
					
					// seteo el formato en zona horaria zulu  GMT
					sdfEnvio.setTimeZone (TimeZone.getTimeZone ("GMT"));
					int offset =SingletonMapaGrds.getInstancia().getHusoHorario(grdid);
												
					this.log.fine(Main.getFecha()+",GRDid:"+grdid+",TIMESYNC: syncing at "+sdfMostrar.format((actual/1000+offset*60)*1000)+" sec" +" - XF2.0");	
					
					
					enviarXField(("<HIST>clk="+sdfEnvio.format((actual/1000+offset*60)*1000)+"</HIST>").getBytes(),TipoCanal.XML, true);
					
					
					estados =EstadosRecep.ESPERO_CONFIRMACION;
					
					this.timer.setInitialDelay(10000);
					this.timer.start();
				}
			}
				
			break;
			
		case ESPERO_CONFIRMACION:

			if (!respuesta){
				// An unconfirmed write restarts the whole cycle with a new query after 100 ms, and
				// intentos is left unchanged.
				estados = EstadosRecep.CONSULTO_HORARIO;
				
				this.timer.setInitialDelay(100);
				this.timer.start();
			}else{
				estados = EstadosRecep.FIN_ACTUALIZACION;
			}
			break;
			
		}	
		
	}
	
	/**
	 * Genera un mensaje y lo carga en la tabla de mensajes del xfield
	 */
	private void enviarXField(byte[] msj, TipoCanal tipoCanal, boolean modo) {
		
		// XSERIE payloads are queued as given. XML payloads get one leading byte, MONITOR_READ
		// when modo is false and MONITOR_WRITE when it is true, so the 13-byte <HIST></HIST>
		// becomes a 14-byte frame. Other channel types queue nothing.
		SingletonMapaMensajeXF mapaTxData = SingletonMapaMensajeXF.getInstancia();
		
		if(tipoCanal==TipoCanal.XSERIE){
		
			MensajeXField mensaje = new MensajeXField(grdid,tipoCanal,msj);
			mapaTxData.addTxData(grdid, mensaje);	
			
		}else if (tipoCanal==TipoCanal.XML){
			
			byte[] trama= new byte[msj.length+1];

			
			if(!modo)
				trama[0] = CanalesXML.MONITOR_READ.getValue();
			else
				trama[0] = CanalesXML.MONITOR_WRITE.getValue();
			
			
			// cargo la lista de comandos al buffer
			for (int i=0; i< msj.length; i++){
						trama[i+1] = msj[i];
			}
			
			MensajeXField mensaje = new MensajeXField(grdid,tipoCanal, trama);
			mapaTxData.addTxData(grdid, mensaje);	
		}
					
	}
		
}
