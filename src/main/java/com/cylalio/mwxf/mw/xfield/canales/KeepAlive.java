/*
 * Watches one grd link with a one-shot timer. Each expiry queues a "KA" probe and re-arms the
 * timer, until two expiries have passed without activity and the link is then marked inactive.
 * Incoming traffic should call demorarTimer to re-arm the timer and reset the count. A configured
 * period of 0 creates no timer, and isActiva then always reports true.
 */
package com.cylalio.mwxf.mw.xfield.canales;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.compartido.xfconsulta.MensajeXField;
import com.cylalio.mwxf.mw.compartido.xfconsulta.SingletonMapaMensajeXF;
import com.cylalio.mwxf.mw.server.Servidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import timer.TimerEx;

public class KeepAlive implements ActionListener{
	
	private TimerEx timer= null;
	
	private boolean conexionActiva = true;
	
	private int contador =0;		
	
	private Integer grd = null;
	
	private Integer tiempo = 0;
	
	private Logger log=null;

	public KeepAlive (Integer grd){
		log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
		// The period is read in seconds and multiplied by 1000 for the timer. A value of 0
		// disables the keep-alive.
		this.tiempo = SingletonConfigMW.getInstancia().leerTimerKA();		
		this.grd = grd;			
		if (this.tiempo !=0){
			timer= new TimerEx(this.tiempo * 1000, this);
			timer.setRepeats(false);
			timer.start();
			log.finest(Main.getFecha()+",GRDid:"+grd+",KA: Begins in:"+tiempo);		
		}
	}
	
	public boolean isActiva (){
		if(tiempo ==0)
			return true;
		return this.conexionActiva;
	}
	
	public void demorarTimer(){	
		this.timer.restart();
		contador =0;
		conexionActiva = true;		
	}
		
	@Override
	public void actionPerformed(ActionEvent e) {
		if (this.contador >= 2){ // si pasaron 2 veces el tiempo del timer sin respuesta
			// desconecto el canal
			conexionActiva= false;
			log.finest(Main.getFecha()+",GRDid:"+grd+",KA: Finished");
		}else{
			// Example with tiempo=60: the fires at 60 s and 120 s each send KA and raise contador
			// to 1 and then 2. The fire at 180 s finds 2, marks the link down and does not restart
			// the timer.
			this.contador ++;
			this.timer.restart();
			enviarXField(grd);
			log.finest(Main.getFecha()+",GRDid:"+grd+",KA: Sent");
		}			
	}
	
	private void enviarXField(int grd) {
		SingletonMapaMensajeXF mapaTxData = SingletonMapaMensajeXF.getInstancia();
		byte[] msj= new byte[2];
		msj[0]='K';
		msj[1]='A';
		// The two-byte probe is queued for this grd on the XSERIE channel through the shared
		// message map.
		MensajeXField mensaje = new MensajeXField(grd,TipoCanal.XSERIE,msj);
		mapaTxData.addTxData(grd, mensaje);					
	}
	
	public void detener(){
		this.timer.stop();
		this.timer=null;
	}

	public void run() {
		
	}
}
