package com.cylalio.mwxf.mw.server;

/*
 * Interfaz para que la clase Servidor pueda manejar de forma generica
 * los Threads de conexion, aunque sean de protocolos distintos.
 */
public interface SocketHandler {
	
/*
 * Ordena el inicio del Thread.	
 */
	public void start();

/*
 * Ordena el cierre de las conexiones del Thread.	
 */	
	public void close();
	
/*
 * Formula la pregunta de si esta cerrado el Thread.	
 */		
	public boolean isClosed();
	
/*
 * Formula la pregunta de si esta conectado el Thread.	
 */	
	public boolean isConnected();
}
