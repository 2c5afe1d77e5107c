/*
 * Keeps one process-wide FIFO queue of history frames. Producers call addTrama, which writes a
 * comma-separated line for the frame to the history logger at FINE and then appends it. Consumers
 * poll getTrama, which returns null when the queue is empty. The first getInstancia call
 * configures that logger from loggingHist.properties before the queue is created. Queue access
 * locks on the list itself, apart from the class lock used to create the instance.
 */
package com.cylalio.mwxf.mw.xfield.canales.hitoricos.db;

import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.server.Servidor;
import com.cylalio.mwxf.mw.xfield.canales.hitoricos.TramaHistorico;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.TimeZone;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class SingletonColaHistoricos {
  //instancia única de la clase SingletonColaHistoricos
  private static SingletonColaHistoricos instanciaUnica = null;
  /**
   * Guarded by its own monitor: addTrama, getTrama and getSize all synchronize on it.
   */
  private LinkedList<TramaHistorico> cola = null;

    private Logger log = null;

  /**
   * If no logger was registered under the name, log stays null and the guarded log call in
   * addTrama does nothing.
   */
  private SingletonColaHistoricos() {
      LoggerConfHist.load(Servidor.APPLICATION_PATH + "loggingHist.properties");
      log = LogManager.getLogManager().getLogger(LoggerConfHist.getName());

	  cola = new LinkedList<TramaHistorico> ();
  }

  /**
   * Class-level lock, so concurrent first calls create only one instance and configure the logger
   * once.
   */
  public static synchronized SingletonColaHistoricos getInstancia() {
    if (instanciaUnica == null) {
      instanciaUnica = new SingletonColaHistoricos();
    }
    return instanciaUnica;
  }

  private void clear() {
      cola.clear();
  }

  public void addTrama(TramaHistorico trama) {
  	synchronized (cola) {

		String sqlTimestamp = "";

		try {
			// With correction on, the device seconds are printed as GMT, plus 3600 s when the
			// default zone is in daylight time at that instant; 0 with no daylight time gives
			// "1970-01-01 00:00:00.0".
			if (SingletonConfigMW.getInstancia().leerCorregirHorario()) {
				long actual = trama.getTimeStamp();
				
				if (SingletonConfigMW.getInstancia().leerHorarioConVerano()){
					TimeZone zonaHoraria = TimeZone.getDefault();
				    Date date = new Date();
				    date.setTime(actual*1000L);
				    if (zonaHoraria.inDaylightTime(date)){
				    	actual += 3600;
				    }
				}
				
				SimpleDateFormat sdfEnvio = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
				sdfEnvio.setTimeZone(TimeZone.getTimeZone("GMT"));
				sqlTimestamp = ""+(sdfEnvio.format(actual*1000L));
			} else {
				// This subtracts the default zone offset at the frame's time, so the local Timestamp
				// text shows the device digits.
				long lnMilisegundos = trama.getTimeStamp() * 1000L - 
				                      TimeZone.getDefault().getOffset(trama.getTimeStamp() * 1000L);
				// Timestamp.toString gives the same yyyy-MM-dd HH:mm:ss.f form as the other
				// branch; if either branch throws, the field stays empty.
				sqlTimestamp = "" + new Timestamp(lnMilisegundos);
			}
		}
		catch (Exception ex){}
		
		//linea separada por comas para el log de historicos
  		String txt = "";
  		// Each field has its own try, so a null tipoReporte or tipoHistorico leaves only that
  		// field empty; the line always has six fields, each followed by a comma.
  		try {txt += trama.getGrdId() + ",";}catch(Exception ex){txt += ",";}
  		try {txt += trama.getTipoReporte().getNumero() + ",";}catch(Exception ex){txt += ",";}
  		try {txt += sqlTimestamp + ",";}catch(Exception ex){txt += ",";}
  		try {txt += trama.getNumIndice() + ",";}catch(Exception ex){txt += ",";}
  		try {txt += trama.getValor() + ",";}catch(Exception ex){txt += ",";}
  		try {txt += trama.getTipoHistorico().getInt() + ",";}catch(Exception ex){txt += ",";}

  		// Logging errors are swallowed so the frame is still queued.
  		try {log.fine(txt);}catch(Exception ex){}

  		cola.addLast(trama);
	}
  }

  /**
   * Removes and returns the oldest frame, or returns null when the queue is empty.
   */
  public TramaHistorico getTrama() {
    TramaHistorico trama = null;
    synchronized (cola) {
      if (!cola.isEmpty()) {
    	  
        trama = cola.removeFirst();
      }
    }

    return trama;
  }

  /**
   * Returns the size as text: "0" when empty, "-" if reading it fails.
   */
  public String getSize(){
	  String rta="0";
	  try{
		  	synchronized (cola) {
		  		if (!cola.isEmpty()) {
		  			rta = "" + cola.size();
		  		}
		  	}
	  }catch(Exception ex){rta="-";}
	  
	  return rta;
  }
  
}
