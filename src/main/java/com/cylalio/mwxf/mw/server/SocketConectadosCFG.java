/*
 * Keeps a list of the configuration connections that are open right now, so they can be closed one
 * at a time, all at once, or dropped by socket. The constructor wraps the socket in a ThreadCfg
 * runnable and stores it in the inherited thread field without starting it. It then appends a
 * MisConexiones entry for the same socket. Each static method works on one shared static Vector
 * and holds that Vector's monitor for its whole loop. Because of this, an add from a constructor
 * cannot interleave with a walk done by another thread.
 */
package com.cylalio.mwxf.mw.server;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.cfgxml.ThreadCfg;

import java.io.IOException;
import java.net.Socket;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class SocketConectadosCFG extends SocketConectados{
	/**
	 * Shared by every instance. Each method locks this object, not only the Vector's own per-call
	 * locking, because a full iteration must not see concurrent adds or removes.
	 */
	private static Vector<MisConexiones> vectorConexiones = new Vector<>();
	private ThreadCfg _miSocketThread;

	
	/**
	 * Constructor
	 * @param newConnection
	 */
	public SocketConectadosCFG(Socket newConnection) 
	{
		super(newConnection);
		
		this._miSocketThread = new ThreadCfg(newConnection);
		// The thread is only created here. Nothing in this class starts it.
		this._threadConexion = new Thread(_miSocketThread);
		
		MisConexiones nuevoSocket = new MisConexiones(newConnection);
		
		synchronized (SocketConectadosCFG.vectorConexiones)
		{
			SocketConectadosCFG.vectorConexiones.add(nuevoSocket);
		}
	}
	
	/**
	 * Closes every socket still open but removes no entries. An IOException on one socket is
	 * logged, and the loop goes on to the next one.
	 */
	public static void closeAllConexiones()
	{	
		Logger logAux = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
		synchronized (SocketConectadosCFG.vectorConexiones)
		{	
			Iterator<MisConexiones> i = vectorConexiones.iterator();
			while (i.hasNext()) 
			{
				MisConexiones conexion = i.next();
				int id = conexion.getId();
				Socket socket = conexion.getSocket();
				try
				{
					
					// Sockets that are already closed are only logged, so the log can tell a fresh
					// close apart from a repeat.
					if(!socket.isClosed())
					{
						socket.close();
						logAux.info(Main.getFecha()+",SERVERid:"+id+",CFGSERVER: Socket closed: "+socket.toString());
					}
					else
					{
						logAux.info(Main.getFecha()+",SERVERid:"+id+",CFGSERVER: Socket already closed");
					}
				}
				catch (IOException ex1)
				{
					logAux.severe(Main.getFecha()+",SERVERid:"+id+",CFGSERVER: ERROR while closing the socket(error: "+socket+")");
				}
			}
		}
	}
	
	/**
	 * Closes the socket of the first entry whose id matches, and leaves the entry in the vector.
	 * If no id matches, it does nothing. isConnected stays true after a close, so a repeat call
	 * closes again, which has no effect on a closed socket.
	 */
	public static void closeOneConexion(int id)
	{
		synchronized (SocketConectadosCFG.vectorConexiones)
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
						if(s.isConnected())
						{
							s.close();	
						}
						
					}
					catch (IOException ex)
					{
						Logger logAux = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
						logAux.severe(Main.getFecha()+",SERVERid:"+conex.getId()+",CFGSERVER: ERROR: "+ex.getMessage());
					}
					break;
				}
			}
		}
	}	
	
	/**
	 * Matches by Socket.equals, which for Socket is object identity. It returns true only when the
	 * entry was found, closed and removed. If close throws, the entry stays and the result is
	 * false. If no entry matches, the result is also false.
	 */
	public static boolean removeConexion(Socket soc)
	{
		boolean resultado = false;
		Logger logAux = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
		synchronized (SocketConectadosCFG.vectorConexiones)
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
						logAux.info(Main.getFecha()+",SERVERid:"+id+",CFGSERVER: Socket deleted from vector");
					}
					catch (IOException ex)
					{
						logAux.severe(Main.getFecha()+",SERVERid:"+id+"CFGSERVER: ERROR: "+ex.getMessage());
						resultado = false;
					}
					break;
				}
			}
		}
		return resultado;
	}
	
	
	
	
}
