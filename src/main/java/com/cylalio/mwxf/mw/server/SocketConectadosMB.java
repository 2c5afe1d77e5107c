/*
 * Tracks Modbus master connections and gives out master ids. The constructor picks the master
 * thread class from the protocol set in SingletonConfigMW and wraps it in the inherited thread
 * field without starting it. It then adds a MisConexiones entry for the socket.
 * marcarMasterId_Thread later finds that entry by socket reference and attaches the master id.
 * closeOneConexion and removeConexion then look entries up by that id, so the id must be set
 * before either can find the connection. nuevoMasterId is separate from the vector: it locks the
 * SingletonVectorModbusID class and checks ids against that singleton.
 */
package com.cylalio.mwxf.mw.server;

import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.compartido.mb.SingletonVectorModbusID;
import com.cylalio.mwxf.mw.mb.master.SocketThreadMasterMb;
import com.cylalio.mwxf.mw.mb.master.SocketThreadMasterMbASCII;
import com.cylalio.mwxf.mw.mb.master.SocketThreadMasterMbRTU;
import com.cylalio.mwxf.mw.mb.master.SocketThreadMasterMbTCP;

import java.io.IOException;
import java.net.Socket;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Administra las conexiones de los maestros Modbus: crea el thread que corresponde
 * al protocolo maestro configurado (TCP, RTU o ASCII) y mantiene el vector de
 * conexiones abiertas, identificadas por su id de maestro.
 */

public class SocketConectadosMB extends SocketConectados{
	
	public static int MASTER_HABILITADOS = Integer.MAX_VALUE;
	/**
	 * The last id given out by nuevoMasterId. Starting at 0 makes 1 the first candidate.
	 */
	private static int numMasterId = 0;
	private static Vector<MisConexiones> vectorConexiones = new Vector<>();
	private SocketThreadMasterMb _miSocketThread;
	private Logger log = null;
	
	/**
	 * Constructor
	 * @param newConnection
	 */
	public SocketConectadosMB(Socket newConnection) 
	{
		super(newConnection);
		log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
		SingletonConfigMW configMW = SingletonConfigMW.getInstancia();
		// One concrete thread class per configured master protocol. All of them share the
		// SocketThreadMasterMb type held in _miSocketThread.
		switch(configMW.getProtocoloMaster())
		{
			case TCP:
				this._miSocketThread = new SocketThreadMasterMbTCP(newConnection);
				break;
			case RTU:
				this._miSocketThread = new SocketThreadMasterMbRTU(newConnection);
				break;
			case ASCII:
				this._miSocketThread = new SocketThreadMasterMbASCII(newConnection);
				break;
		}
		
		this._threadConexion = new Thread(_miSocketThread);
		
		MisConexiones nuevoSocket = new MisConexiones(newConnection);
		
		// Locked explicitly so that a constructor's add cannot slip into an iteration that another
		// thread holds.
		synchronized (SocketConectadosMB.vectorConexiones)
		{
			SocketConectadosMB.vectorConexiones.add(nuevoSocket);
		}
	}
	
	/**
	 * Moves the counter forward and skips any id already present in SingletonVectorModbusID. For
	 * example, with the counter at 4 and ids 5 and 6 taken, it returns 7. The result is never 0 or
	 * negative, because the value after Integer.MAX_VALUE is 1.
	 */
	public static int nuevoMasterId()
	{
		synchronized (SingletonVectorModbusID.class)
		{
			// This wrap stops numMasterId + 1 from overflowing to a negative number.
			numMasterId = (numMasterId == Integer.MAX_VALUE) ? 1 : numMasterId + 1;
			while(SingletonVectorModbusID.getInstancia().isExistID(numMasterId))
			{
				if(numMasterId==Integer.MAX_VALUE)
				{
					numMasterId=1;
				}
				else
				{
					numMasterId++;
				}
			}
			return numMasterId;
		}
	}
	
	/**
	 * Closes every socket still open without removing entries. Errors are logged per socket, and
	 * the loop continues.
	 */
	public static void closeAllConexiones()
	{	
		Logger logAux = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
		synchronized (SocketConectadosMB.vectorConexiones)
		{	
			Iterator<MisConexiones> i = vectorConexiones.iterator();
			while (i.hasNext()) 
			{
				MisConexiones conexion = i.next();
				int master = conexion.getId();
				Socket socket = conexion.getSocket();
				try
				{
					
					if(!socket.isClosed())
					{
						socket.close();
						logAux.info(Main.getFecha()+",SERVERid:"+master+",MBSERVER: Socket closed: "+socket.toString());
					}
					else
					{
						logAux.info(Main.getFecha()+",SERVERid:"+master+",MBSERVER: Socket already closed");
					}
				}
				catch (IOException ex1)
				{
					logAux.severe(Main.getFecha()+",SERVERid:"+master+",MBSERVER: ERROR while closing the socket(error: "+socket+")");
				}
			}
		}
	}
	
	/**
	 * Closes only the first entry whose id matches masterId, and keeps that entry. If no entry
	 * matches, nothing happens.
	 */
	public static void closeOneConexion(int masterId)
	{
		synchronized (SocketConectadosMB.vectorConexiones)
		{	
			
			Iterator<MisConexiones> i = vectorConexiones.iterator();
			while (i.hasNext()) 
			{
				MisConexiones conex = i.next(); 
				if(conex.getId() == masterId)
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
						logAux.severe(Main.getFecha()+",SERVERid:"+conex.getId()+",MBSERVER: ERROR: "+ex.getMessage());
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Compares with == so that only the entry made for this exact socket object gets the id. If
	 * the socket is not listed, the call does nothing.
	 */
	public static void marcarMasterId_Thread (Socket sock, int masterId)
	{
		synchronized (SocketConectadosMB.vectorConexiones)
		{	
			Iterator<MisConexiones> i = vectorConexiones.iterator();
			while (i.hasNext()) 
			{
				MisConexiones conex = i.next(); 
				if(conex.getSocket() == sock)
				{
					conex.setId(masterId);
					break;
				}
			}
		}
	}
	
	/**
	 * Closes the first entry with this masterId and removes it from the vector. If close throws,
	 * the error is logged and the entry stays. No result is returned, so callers cannot tell a
	 * missing id from a success.
	 */
	public static void removeConexion(int masterId)
	{
		Logger logAux = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
		synchronized (SocketConectadosMB.vectorConexiones)
		{	
			Iterator<MisConexiones> i = vectorConexiones.iterator();
			while (i.hasNext()) 
			{
				MisConexiones conex = i.next(); 
				if(conex.getId() == masterId)
				{
					try
					{
						Socket s = conex.getSocket();
						if(s.isConnected())
						{
							s.close();	
						}
						// Removing through the iterator keeps the loop free of
						// ConcurrentModificationException.
						i.remove();
						logAux.info(Main.getFecha()+",SERVERid:"+conex.getId()+",MBSERVER: Socket deleted from vector");
					}
					catch (IOException ex)
					{
						logAux.severe(Main.getFecha()+",SERVERid:"+conex.getId()+",MBSERVER: ERROR: "+ex.getMessage());
					}
					break;
				}
			}
		}
	}
	
}
