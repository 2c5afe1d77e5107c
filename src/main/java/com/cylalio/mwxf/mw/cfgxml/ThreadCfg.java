package com.cylalio.mwxf.mw.cfgxml;

import com.cylalio.commonmwxf.persistencia.TipoXField;
import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.cfgxml.formato10.ThreadCfgRx10;
import com.cylalio.mwxf.mw.cfgxml.formato10.ThreadCfgTx10;
import com.cylalio.mwxf.mw.cfgxml.formato20.ThreadCfgRx20;
import com.cylalio.mwxf.mw.cfgxml.formato20.ThreadCfgTx20;
import com.cylalio.mwxf.mw.compartido.GRDsConfig;
import com.cylalio.mwxf.mw.compartido.GRDsConfigEsp;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.compartido.xfconsulta.SingletonMapaMensajeXF;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.SingletonMapaRtaXFCfg;
import com.cylalio.mwxf.mw.server.Servidor;
import com.cylalio.mwxf.mw.server.SocketConectadosCFG;

import galritec.SocketAccess;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Hilo que atiende a un cliente remoto conectado al puerto de config:
 * 				valida el login, envía la lista de GRDs válidas y luego
 * 				delega la comunicación con la GRD elegida en los hilos de lectura y escritura
 *
 */
public class ThreadCfg extends Thread
	{
	// Usada para calcular el timeout de lectura
	protected static final int 	TIME_BETWEEN_CHARS		= 10;
	
	protected static final int	TIMEOUT_LEER_GRD_ID		= 8000;	
										
	// Caracter de separación del login entre usuario y password
	private static final String	SEPARADOR_LOGIN			= ",";
	
	// ID inválido para un login
	protected static final int INVALID_LOGIN			= -3;
	
	// Cantidad de conexiones
	private static int _cantConexiones 					= 0;
	
	protected Logger	log;

	protected Socket	_socket;

	private int			id						= -1;
	

	// ID de la GRD
	protected int _grdId;
	
	// IDs de GRD habilitados para el usuario logueado (null: todos)
	private Vector<Integer> _idsHabilitados = null;
	
	// ARCHIVO USUARIOS
	private UserFile usuarios;
	
	public ThreadCfg(Socket soc)
		{
		super();
		
		_socket= soc;
		this.log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
		this.usuarios=new UserFile();
		}
	


	public void run ()
		{
		OutputStream	out				= null;
		InputStream		in				= null;

		String			buffer;
		
		try
			{
			// Designar Input y Output stream para el socket
			// *********************************************
			in = _socket.getInputStream();
			out = _socket.getOutputStream();
  
			// Leo el login del usuario
			// ************************
			log.finer(Main.getFecha()+",x,REMOTECFG: Reading login...");
			
			buffer = leerLogin(in);
			if(buffer!=null && validarLogin(buffer))
				{
				// Recibí la consulta de GRDs válidas
				// **********************************
				log.finer(Main.getFecha()+",x,REMOTECFG: Query for valid GRDs received");

				sendListadoGrds(out,buffer); // Envío la lista de GRDs válidas

				// Recibo el id de la GRD
				// **********************
				buffer = leerLoginBloqueante(in);
				if(buffer!=null)
					{
					if(validarGrdId(buffer))
						{
						try
							{
							boolean formato10 = SingletonMapaGrds.getInstancia().getTipoXF(_grdId) == TipoXField.XFIELD10;
							Thread rx = formato10 ? new ThreadCfgRx10(_socket,_grdId, SingletonMapaMensajeXF.getInstancia()) : new ThreadCfgRx20(_socket,_grdId, SingletonMapaMensajeXF.getInstancia());
							Thread tx = formato10 ? new ThreadCfgTx10(_socket,_grdId, SingletonMapaRtaXFCfg.getInstancia()) : new ThreadCfgTx20(_socket,_grdId, SingletonMapaRtaXFCfg.getInstancia());
							
							// Pongo a correr al thread de Lectura
							// ***********************************
							rx.start();
							
							// Pongo a correr al thread de Escritura
							// *************************************
							tx.start();
							
							// Espero a que termine Lectura
							// ****************************
							rx.join();
							if(!_socket.isClosed())
								{
								_socket.close();
								}
							
							// Espero a que termine de escribir
							// ********************************
							tx.join();
							}
						catch(InterruptedException ex)
							{
							log.fine(Main.getFecha()+",GRDid:"+_grdId+",REMOTECFG: Error while closing the socket");
							if(!_socket.isClosed())
								{
								_socket.close();
								}
							}
						
						log.fine(Main.getFecha()+",GRDid:"+_grdId+",REMOTECFG: Socket closed remotely");
						}
					}
				}
			in.close();
			out.close();
			}
		catch(IOException e)
			{
			log.fine(Main.getFecha()+",GRDid:"+_grdId+",REMOTECFG: Exception: " + e.getMessage());
			}
		finally
			{
			// Remuevo la cola de mensajes
			// ***************************
			removeColaMensajes();
			
			// Borro al socket de los remotos conectados
			// *****************************************
			SocketConectadosCFG.removeConexion(_socket);
			
			log.fine(Main.getFecha()+",GRDid:"+_grdId+",REMOTECFG: Socket closed ("+_socket.toString()+")");
			}
		}
		

	/** 
	 * Lee el login enviado por el remoto, terminado en CR, con timeout
	 */
	private String leerLogin(InputStream reader)
		{
	  	int byteRead			= 0;
	  	String	sBuffer			= "";
	  
	  	byteRead = (byte) SocketAccess.readUnBlock(_socket,reader,TIMEOUT_LEER_GRD_ID);
	  	while(byteRead!=13)
			{
	  		
			if(byteRead==-2) // Timeout Read
				{
				log.fine(Main.getFecha()+",x,REMOTECFG: Timeout while reading login, closing socket");
				return null; // Devuelvo nulo
				}
	  		else if(byteRead==-1) // Socket Cerrado
				{
				log.fine(Main.getFecha()+",x,REMOTECFG: Socket closed remotely");
				return null; // Devuelvo nulo
				}
	  		else
				{
				sBuffer+= (char) byteRead;
				}
			
			// Leo
			// ***
			byteRead = (byte)SocketAccess.readUnBlock(_socket,reader,TIME_BETWEEN_CHARS);
			}

	  	return sBuffer;
		}




	/** 
	 * Lee un string enviado por el remoto, terminado en CR, y bloquea, sin timer
	 */
	private String leerLoginBloqueante(InputStream reader)
		{
	  	int byteRead			= 0;
	  	String	sBuffer			= "";
	  
	  	try
	  		{
	  		_socket.setSoTimeout(0); // bloqueo infinito
	  		
	  		byteRead =  reader.read();
	  		while(byteRead!=13)
				{
				// Verifico que NO se haya cerrado el socket
				// *****************************************
		  		if(byteRead==-1) // Socket Cerrado
					{
					log.fine(Main.getFecha()+",x,REMOTECFG: Socket closed remotely");
					return null; // Devuelvo nulo
		  			}
	  		
		  		// Agrego el byte a mi buffer
		  		// **************************
		  		sBuffer+= (char) byteRead;
				
				// Leo
				// ***
		  		byteRead = reader.read();
		  		}
			}
	  	catch(IOException ex)
	  		{
	  		return null;
			}           
		  

	  	return sBuffer;
		}

	
	

	/**
	 * Compara el usuario y contraseña recibida con la existente en el config
	 */
	protected boolean validarLogin(String login)
		{
		// Parseo el login con el caracter separador
		// *****************************************
	  	String[] parse=login.split(SEPARADOR_LOGIN);
	  	
	  	String userLocal=null;
	  	String passLocal=null;
	  	
	  	// Actualizo los usuarios
	  	// **********************
		usuarios.actualizar();
	  	
	  	if(parse.length == 2)
	  		{
	  		String user	= parse[0];
	  		String pass	= parse[1];
	  		
	  		try
		  		{
	  			if(usuarios.isEnabled())
	  				{
	  				for (UsersDef usuario : usuarios.getUsuarios())
	  					{
	  					userLocal=usuario.getName();
	  					passLocal=usuario.getPass();
	  					
	  					if (user.contentEquals(userLocal) && pass.contentEquals(passLocal))
	  						{
	  						_idsHabilitados = usuario.getIds();
	  						return true;
	  						}
	        			}
	  				}
	  			else
	  				{
	  				// USANDO ARCHIVO DE CONFIG PARA USUARIO Y PASSWORD
	  				// ************************************************
	  				userLocal=  SingletonConfigMW.getInstancia().leerUserCFG();
	  				passLocal=  SingletonConfigMW.getInstancia().leerPassCFG();
			
	  				if (user.contentEquals(userLocal) && pass.contentEquals(passLocal))
	  					{
	  					_idsHabilitados = null;
	  					return true;
	  					}
	  				}
		  		}
			catch(Exception e)
		  		{
				log.severe(Main.getFecha()+",x,REMOTECFG: Invalid authentication");
				return false;
		  		}	

	  		log.severe(Main.getFecha()+",x,REMOTECFG: User doesn't exist or is using an invalid password");
			}
		else
			{
			log.fine(Main.getFecha()+",x,REMOTECFG: Invalid Login format");
			}
		
		return false;
		}
	
	
	
	
	/**
	 * Verifica que el id recibido corresponda a una GRD existente
	 * y habilitada para el usuario logueado
	 */
	protected boolean validarGrdId(String idRecibido)
		{
		try
			{
			_grdId = Integer.parseInt(idRecibido);

			SingletonMapaGrds mapaGrd = SingletonMapaGrds.getInstancia();
			if (_idsHabilitados != null && !_idsHabilitados.contains(_grdId))
				{
				log.warning(Main.getFecha()+",GRDid:"+_grdId+",REMOTECFG: GRD not enabled for user");
				return false;
				}
			return mapaGrd.isExistID(_grdId);
			}
		catch(Exception ex)
			{
			return false;
			}
		}
	
	
	
	/**
	 * Envia el listado con todas las Grds previamente definidas
	 */
	protected void sendListadoGrds(OutputStream out, String login)
		{
			
		// Parseo el login con el caracter separador
		// *****************************************
	  	String[] parse=login.split(SEPARADOR_LOGIN);
	  	
	  	String userLocal=null;
	  	String passLocal=null;
	  	
		if(parse.length == 2)
			{
			String user	= parse[0];
			String pass	= parse[1];
			
			try
				{
				if(usuarios.isEnabled())
					{
					log.fine(Main.getFecha()+",x,REMOTECFG: Retreiving valid GRDs for user: "+user+"...");
					Vector<Integer> idsLocal=null;
					
					for (UsersDef usuario : usuarios.getUsuarios())
						{
						userLocal=usuario.getName();
						passLocal=usuario.getPass();
  					
						if (user.contentEquals(userLocal) && pass.contentEquals(passLocal))
							{
							idsLocal=usuario.getIds();
							break;
		      				}
						}
					
					GRDsConfigEsp.sendGRDsXML(out,user,pass,idsLocal);
					
					log.finer(Main.getFecha()+",x,REMOTECFG: GRD list sent");
					}
				else
					{
					log.fine(Main.getFecha()+",x,REMOTECFG: Retreiving valid GRDs for user: "+user+"...");
					
					// Me traigo el listado y se lo envio al remoto
					// ********************************************
					GRDsConfig.sendGRDsXML(out,user,pass);
					
					log.fine(Main.getFecha()+",x,REMOTECFG: GRD list sent");
					}
				}
			catch (Exception ex)
				{
				log.warning(Main.getFecha()+",x,REMOTECFG: Exception: " + ex.getMessage());
				}
			}
		else
			{
			log.warning(Main.getFecha()+",x,REMOTECFG: Invalid Login format");
			}
		}
	
	

	/**
	 * Borra la cola de mensajes del remoto asociada al id
	 */
	private void removeColaMensajes()
	{
		SingletonMapaRtaXFCfg mapaMensajes = SingletonMapaRtaXFCfg.getInstancia();
		
		// Quito la cola asociada al id
		// ****************************
		mapaMensajes.remove(_grdId);
	}
	}
