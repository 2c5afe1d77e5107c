/*
 * Tracks the open XField connections by grdId. The constructor gets an XField runnable for the
 * socket from BuilderXField, stores it as the inherited thread without starting it, and adds a
 * MisConexiones entry. marcarThread then puts the grdId on that entry. After that,
 * closeOneConexion and isConexionExists can find it by grdId. removeConexion takes the entry out
 * by socket. All methods hold the static Vector's monitor for their full loop, so no method sees
 * another method's change halfway through.
 */
package com.cylalio.mwxf.mw.server;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.xfield.BuilderXField;
import com.cylalio.mwxf.mw.xfield.XField;

import java.io.IOException;
import java.net.Socket;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class SocketConectadosXField extends SocketConectados{
	
	/**
	 * Shared by every instance. Its monitor guards each iteration here.
	 */
	private static Vector<MisConexiones> vectorConexiones = new Vector<>();
	private XField _miSocketThread;

	public SocketConectadosXField(Socket newConnection) {
		super(newConnection);
		BuilderXField builderXField = new BuilderXField();
		_miSocketThread = builderXField.nuevoXField(newConnection);
		_threadConexion = new Thread(_miSocketThread);
		MisConexiones nuevoSocket = new MisConexiones(newConnection);
		synchronized (SocketConectadosXField.vectorConexiones)
		{
			SocketConectadosXField.vectorConexiones.add(nuevoSocket);
		}
	}
	
	/**
	 * Closes every socket still open without removing entries. Errors are logged per socket, and
	 * the loop continues.
	 */
	public static void closeAllConexiones()
	{	
		Logger logAux = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
		synchronized (SocketConectadosXField.vectorConexiones)
		{	
			Iterator<MisConexiones> i = vectorConexiones.iterator();
			while (i.hasNext()) 
			{
				MisConexiones conexion = i.next();
				int grdId = conexion.getId();
				Socket socket = conexion.getSocket();
				try
				{
					
					if(!socket.isClosed())
					{
						socket.close();
						logAux.info(Main.getFecha()+",GRDid:"+grdId+",XFSERVER: Socket closed: "+socket.toString());
					}
					else
					{
						logAux.info(Main.getFecha()+",GRDid:"+grdId+",XFSERVER: Socket already closed");
					}
				}
				catch (IOException ex1)
				{
					logAux.severe(Main.getFecha()+",GRDid:"+grdId+",XFSERVER: ERROR while closing the socket(error: "+socket.toString()+")");
				}
			}
		}
	}
	
	/**
	 * Closes the first entry whose id is grdId. It returns true only when that close succeeds. It
	 * returns false when close throws or no entry matches. The entry stays in the vector either
	 * way, so isConexionExists keeps reporting it until removeConexion drops it.
	 */
	public static boolean closeOneConexion(int grdId)
	{
		synchronized (SocketConectadosXField.vectorConexiones)
		{	
			Iterator<MisConexiones> i = vectorConexiones.iterator();
			while (i.hasNext()) 
			{
				MisConexiones conex = i.next(); 
				if(conex.getId() == grdId)
				{
					try
					{
						Socket s = conex.getSocket();
						// isConnected stays true after a close, so closing a second time is
						// possible and has no effect.
						if(s.isConnected())
						{
							s.close();	
						}
						Logger logAux = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
						logAux.info(Main.getFecha()+",GRDid:"+grdId+",XFSERVER: old socket closed");
						return true;				
					}
					catch (IOException ex)
					{
						return false;
					}
				}
			}
			return false;
		}
	}
	
	/**
	 * True while an entry holds this grdId, that is until its connection's thread removes it.
	 */
	public static boolean isConexionExists(int grdId)
	{
		synchronized (SocketConectadosXField.vectorConexiones)
		{
			for (MisConexiones conex : vectorConexiones)
			{
				if (conex.getId() == grdId)
				{
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * Uses == on the socket, so only the entry made for this exact socket object gets the grdId.
	 * If the socket is not listed, nothing happens.
	 */
	public static void marcarThread(Socket sock, int grdId)
	{
		synchronized (SocketConectadosXField.vectorConexiones)
		{	
			Iterator<MisConexiones> i = vectorConexiones.iterator();
			while (i.hasNext()) 
			{
				MisConexiones conex = i.next(); 
				if(conex.getSocket() == sock)
				{
					conex.setId(grdId);
					break;
				}
			}
		}
	}
	
	/**
	 * Matches by Socket.equals, which is identity for Socket. It returns true only once the socket
	 * is closed and its entry removed. If close throws, the entry is kept and the result is false,
	 * and a socket with no entry also gives false.
	 */
	public static boolean removeConexion(Socket soc)
	{
		boolean resultado = false;
		Logger logAux = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
		synchronized (SocketConectadosXField.vectorConexiones)
		{	
			Iterator<MisConexiones> i = vectorConexiones.iterator();
			while (i.hasNext()) 
			{
				MisConexiones conex = i.next(); 
				if(conex.getSocket().equals(soc))
				{
					int grdId = conex.getId();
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
						logAux.info(Main.getFecha()+",GRDid:"+grdId+",XFSERVER: Socket deleted from vector");
					}
					catch (IOException ex)
					{
						logAux.severe(Main.getFecha()+",GRDid:"+grdId+",XFSERVER: ERROR: "+ex.getMessage());
						resultado = false;
					}
					break;
				}
			}
		}
		return resultado;
	}
}
