/*
 * Tracks the open TR connections. The constructor wraps each socket in a SocketThreadTR, stores it
 * as the inherited thread without starting it, and adds a MisConexiones entry. marcarThread
 * attaches an id to that entry by socket reference. closeOneConexion then uses the id to close a
 * socket while leaving the entry in place. removeConexion takes the entry out by socket. Every
 * method works on one static Vector and holds its monitor for the whole loop, so calls from
 * different connection threads do not overlap.
 */
package com.cylalio.mwxf.mw.server;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.tr.SocketThreadTR;

import java.io.IOException;
import java.net.Socket;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Administra las conexiones TR: crea el thread de cada conexion y mantiene
 * el vector de conexiones abiertas, identificadas por su id.
 */

public class SocketConectadosTR extends SocketConectados{
	/**
	 * Shared by every instance, and locked by every method for its full iteration.
	 */
	private static Vector<MisConexiones> vectorConexiones = new Vector<>();
	private SocketThreadTR _miSocketThread;
	
	/**
	 * Constructor
	 * @param newConnection
	 */
	public SocketConectadosTR(Socket newConnection) 
	{
		super(newConnection);
		
		this._miSocketThread = new SocketThreadTR(newConnection);
		this._threadConexion = new Thread(_miSocketThread);
		
		MisConexiones nuevoSocket = new MisConexiones(newConnection);
		
		synchronized (SocketConectadosTR.vectorConexiones)
		{
			SocketConectadosTR.vectorConexiones.add(nuevoSocket);
		}
	}
	
	/**
	 * Closes each socket still open but leaves the entries in the vector. An IOException is
	 * logged, and the loop moves on.
	 */
	public static void closeAllConexiones()
	{	
		Logger logAux = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
		synchronized (SocketConectadosTR.vectorConexiones)
		{	
			Iterator<MisConexiones> i = vectorConexiones.iterator();
			while (i.hasNext()) 
			{
				MisConexiones conexion = i.next();
				int id = conexion.getId();
				Socket socket = conexion.getSocket();
				try
				{
					
					if(!socket.isClosed())
					{
						socket.close();
						logAux.info(Main.getFecha()+",SERVERid:"+id+",TRSERVER: Socket closed: "+socket.toString());
					}
					else
					{
						logAux.info(Main.getFecha()+",SERVERid:"+id+",TRSERVER: Socket already closed");
					}
				}
				catch (IOException ex1)
				{
					logAux.severe(Main.getFecha()+",SERVERid:"+id+",TRSERVER: ERROR while closing the socket(error: "+socket.toString()+")");
				}
			}
		}
	}
	
	/**
	 * Finds the first entry whose id matches and closes its socket, keeping the entry. It returns
	 * true when the close succeeds and also when no id matches, so true does not prove a
	 * connection existed.
	 */
	public static boolean closeOneConexion(int id)
	{
		// Solo un error al cerrar el socket devuelve false
		boolean return_value = true;
		synchronized (SocketConectadosTR.vectorConexiones)
		{	
			Iterator<MisConexiones> i = vectorConexiones.iterator();
			while (i.hasNext()) 
			{
				MisConexiones conex = i.next(); 
				if(conex.getId() == id)
				{
					try
					{
						Socket s = conex.getSocket();
						// isConnected stays true after a close, so a repeat call closes again,
						// which has no effect on a closed socket.
						if(s.isConnected())
						{
							s.close();	
						}
						Logger logAux = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
						logAux.info(Main.getFecha()+",SERVERid:"+id+",TRSERVER: Closing socket");
						return_value = true;				
				
					}
					catch (IOException ex)
					{
						return_value = false;
					}
					break;
				}
			}
			// This branch only hands back return_value.
			if(return_value == true)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}
	
	/**
	 * Compares sockets with ==, so the id goes only onto the entry the constructor made for this
	 * exact socket. If the socket is absent, the call does nothing.
	 */
	public static void marcarThread(Socket sock, int id)
	{
		synchronized (SocketConectadosTR.vectorConexiones)
		{	
			Iterator<MisConexiones> i = vectorConexiones.iterator();
			while (i.hasNext()) 
			{
				MisConexiones conex = i.next(); 
				if(conex.getSocket() == sock)
				{
					conex.setId(id);
					break;
				}
			}
		}
	}
	
	/**
	 * Matches by Socket.equals, which for Socket is identity. It returns true only after the
	 * socket was found, closed and removed. If close throws, the entry stays in the vector and the
	 * result is false. If no entry matches, the result is also false.
	 */
	public static boolean removeConexion(Socket soc)
	{
		boolean resultado = false;
		Logger logAux = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
		synchronized (SocketConectadosTR.vectorConexiones)
		{	
			Iterator<MisConexiones> i = vectorConexiones.iterator();
			while (i.hasNext()) 
			{
				MisConexiones conex = i.next(); 
				if(conex.getSocket().equals(soc))
				{
					int id = conex.getId();
					try
					{
						if(soc.isConnected())
						{
							soc.close();
						}
						// Removing through the iterator keeps the loop free of
						// ConcurrentModificationException.
						i.remove();
						resultado = true;
						logAux.info(Main.getFecha()+",SERVERid:"+id+",TRSERVER: Socket deleted from vector");
					}
					catch (IOException ex)
					{
						logAux.severe(Main.getFecha()+",SERVERid:"+id+",TRSERVER: ERROR: "+ex.getMessage());
						resultado = false;
					}
					break;
				}
			}
		}
		return resultado;
	}	
}
