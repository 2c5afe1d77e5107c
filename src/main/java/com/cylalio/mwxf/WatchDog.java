package com.cylalio.mwxf;

import com.cylalio.mwxf.mw.server.Servidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import timer.TimerEx;

/**
 * Single instance that logs heap usage every TIEMPO seconds.
 */
public class WatchDog implements ActionListener
{
	/** Timer. **/
	private TimerEx timer = null;
	/** Intervalo del Timer en segundos. **/
	private static final int TIEMPO = 600;
	/** Instancia unica. **/
	private static WatchDog instanciaUnica = null;
	/** Logger. **/
	private Logger log  = null;
	/** Referencia a la maquina virtual de java. **/
   	private static final Runtime s_runtime = Runtime.getRuntime();
	
	/**
	 * Constructor privado.
	 */
	private WatchDog(){
		// TIEMPO is in seconds and the timer takes milliseconds: 600 * 1000 = 600000 ms, ten
		// minutes.
		timer = new TimerEx(TIEMPO*1000, this);
		// NAME_LOG must be set before start(), or no logger of that name may be found.
		log = LogManager.getLogManager().getLogger(com.cylalio.mwxf.mw.server.Servidor.NAME_LOG);
		timer.start();
	}

	/**Metodo invocado por el timer cuando vence.
	 * Registra en el log de la aplicacion el uso de la memoria
	 */
	public void actionPerformed( ActionEvent e )
	{
		// freeMemory is the free part of the heap already reserved (totalMemory), not of the
		// maximum heap, so both figures can grow over time.
		log.warning(Main.getFecha() + ",x,SYSTEM: AVAILABLE HEAP:" +  s_runtime.freeMemory()
				+ " of " + s_runtime.totalMemory());
	}
	
	/**
	 * Crea un watchDog para registrar el uso de memoria.
	 */
	public static void start(){
		// Later calls do nothing; only the first call creates and starts the timer.
		if(instanciaUnica == null) 
			instanciaUnica = new WatchDog();
	}


}
