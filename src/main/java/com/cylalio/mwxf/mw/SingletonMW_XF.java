package com.cylalio.mwxf.mw;

import com.cylalio.commonmwxf.ConstantesMW_XF;
import com.cylalio.commonmwxf.netport.Netstat;
import com.cylalio.commonmwxf.persistencia.TipoServidor;
import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.ConfigMW_DAO;
import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.monitoreo.mb.SingletonMonitoreoMB;
import com.cylalio.mwxf.mw.monitoreo.tr.SingletonMonitoreoTR;
import com.cylalio.mwxf.mw.server.Servidor;
import com.cylalio.mwxf.mw.server.ServidorCFG;
import com.cylalio.mwxf.mw.server.ServidorMB;
import com.cylalio.mwxf.mw.server.ServidorTR;
import com.cylalio.mwxf.mw.server.ServidorXField;
import com.cylalio.mwxf.mw.xfield.canales.xml.FramePrueba;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import mwserialnumber.LicenciaMW;
import mwserialnumber.Sign;

import timer.TimerEx;

public class SingletonMW_XF
	{
	private FramePrueba						framePrueba;



	private static SingletonMW_XF			unicaInstancia 	= null;
	private Logger							log 			= null;


	private Servidor 						serverXField 	= null;

	// Referencia al último servidor de TR
	// ***********************************
	private Servidor 						serverTR 		= null;

	
	
	private Servidor 						serverCFG 		= null;
	



	// Servidores de los distintos MB
	// ******************************
	private Vector<Servidor>				serverMB 		= new Vector<Servidor>();



	
	// Timer Prueba
	// ************
	private static int 						TIEMPO_PRUEBA=1800000; // 30 min para la licencia de Prueba del MW
	
	
	
	
	private ActionListener timerPruebaAction = new ActionListener() 
	{
		@Override
		public void actionPerformed(ActionEvent e) 
			{
			LicenciaMW lic= null;
			
			// Valido la vigencia de la demo
			// *****************************
			lic=SingletonConfigMW.isExisteLicencia();

			if(lic!=null)
				{
				try
					{
					File local= new File(".");
					
					// Quito el directorio y me quedo con el disco unicamente
					String nombreHD = local.getCanonicalPath().substring(0, 1);

					String nroSerie=CodigoPC.getSerialNumber(nombreHD);

					// Creo el path completo en donde voy a guardar el .clv
					String pathDestino = Servidor.APPLICATION_PATH + "mw.clv";
					
					// Le descuento vigencia a la licencia
					// ***********************************
					lic.restarHora();
					
					// Firmo este nuevo archivo .clv
					// *****************************
					Sign.sign(nroSerie, lic, pathDestino);
					}
				catch (Exception ex)
					{
					log.severe(Main.getFecha()+",x,MW_ST: Error in test license, stopping MW");
					stop(); // Paro el MW
					}
				}
			else
				{
				timerPrueba.stop();
				log.config(Main.getFecha()+",x,MW_ST: Expired license");
				stop(); // Paro el MW
				}
			}
		};
		
			
	private TimerEx timerPrueba = new TimerEx(TIEMPO_PRUEBA,timerPruebaAction);
	// *********************


	
	/** Creates a new instance of SingletonMW_XF */
	private SingletonMW_XF()
		{
		log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
			
		}


	private void initMW()
		{
		LicenciaMW lic			= null;
		Integer cantPuertos 	= 0;

		try
			{
			// Valido la vigencia de la demo
			// *****************************
			lic=SingletonConfigMW.isExisteLicencia();

			if(lic!=null)
				{
				cantPuertos=lic.getCantPuertos();
				if (cantPuertos == 1)
					{
					// Paro el MW despues de 30 min
					// ****************************
					log.config(Main.getFecha()+",x,MW_ST: Test license, only one GRD for " +  (TIEMPO_PRUEBA/1000)/60 + " min");
					cantPuertos=1;
					timerPrueba.setRepeats(false);
					timerPrueba.start();
					}
				else
					{
					log.config(Main.getFecha()+",x,MW_ST: License OK. Max GRDs: " +cantPuertos);
					}
				}
			}
		catch(Exception ex)
			{
			log.config(Main.getFecha()+",x,MW_ST: Error while looking for serial number");
			cantPuertos=1;
			}
		}
	
	
	
	public FramePrueba getFramePrueba() 
	{
		if(framePrueba==null)
			framePrueba=new FramePrueba();
		return framePrueba;
	}

	
	
	public static synchronized SingletonMW_XF getInstancia()
		{
		if(unicaInstancia==null)
			{
			unicaInstancia=new SingletonMW_XF();
			}

		return unicaInstancia;
		}

	
	
	public Integer start()
		{
		Integer result				= null; // Cantidad de puertos o Error
		LicenciaMW lic				= null;

		
		log.info(Main.getFecha()+",x,MW_ST: Initiating MW...");
		// Valido la vigencia de la demo
		// *****************************
		lic=SingletonConfigMW.isExisteLicencia();
		
		if(lic!=null) // Si tiene licencia, arranco
			{
			if (lic.isMWPrueba())
				{
				log.info(Main.getFecha()+",x,MW_ST: Initiating test MW...");
				
				timerPrueba.start();
				}
			
			// Conecto BD
			// **********
			AdmBaseDatos adm=new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());

			// Conecto
			// *******
			if(adm.conectar()) //Si pude conectarme a la BD, empiezo a verificar los puertos
				{
				// Leo la configuración desde la BD para poder verificar los puertos
				// *****************************************************************
				ConfigMW_DAO configTR=new ConfigMW_DAO();
				
				configTR.load(adm.getConnection(), TipoServidor.TR);

				if (Netstat.isPortBusy(configTR.getPuerto()))
					{
					adm.desconectar();
					return ConstantesMW_XF.PUERTO_TR_OCUPADO;
					}

				// Leo la configuración desde la BD para poder verificar los puertos
				// *****************************************************************
				ConfigMW_DAO configXField=new ConfigMW_DAO();
				
				configXField.load(adm.getConnection(), TipoServidor.XFIELD);

				if (Netstat.isPortBusy(configXField.getPuerto()))
					{
					adm.desconectar();
					return ConstantesMW_XF.PUERTO_XFIELD_OCUPADO;
					}

				SingletonConfigMW configMW = SingletonConfigMW.getInstancia();
				configMW.cargarConfiguracion();

				// Leo la configuración desde la BD para poder verificar los puertos
				// *****************************************************************
				ConfigMW_DAO configMB=new ConfigMW_DAO();
				
				configMB.load(adm.getConnection(), TipoServidor.MB);

				int i = 0;
				while(i<configMW.getCantidadPuertos())
					{
					if (Netstat.isPortBusy(configMB.getPuerto()+i))
						{
						adm.desconectar();
						return ConstantesMW_XF.PUERTO_MB_OCUPADO;
						}

					// Incremento el indice del vector
					// *******************************
					i++;
					}
				
				
				// Actualizo en la BD el estado del MW
				// ***********************************
				configTR.setEstado(1);
				configTR.update(adm.getConnection()); // ESTADO MW
				
				configXField.setEstado(1);
				configXField.update(adm.getConnection()); // ESTADO XFIELD

				configMB.setEstado(1);
				configMB.update(adm.getConnection()); // ESTADO MB
				
				adm.desconectar();
				
				
				// Instancio al mapa de GRDs
				// *************************
				SingletonMapaGrds mapaGrd = SingletonMapaGrds.getInstancia();
				mapaGrd.vaciar();
				mapaGrd.inicializar(lic.getCantPuertos());
				
				// Instancio los servidores
				// ************************
				serverXField = new ServidorXField(configMW.getPuertoXField());
				serverTR = new ServidorTR(configMW.getPuertoTR());
				serverMB = new Vector<Servidor>();
				
				int j = 0;
				while(j<configMW.getCantidadPuertos())
					{
					serverMB.add(new ServidorMB(configMW.getPuertoMB()+j));
					// Incremento el indice del vector
					// *******************************
					j++;
					}
				serverCFG = new ServidorCFG(configMW.leerPuertoCFG());
				
				// Pongo a correr cada uno de ellos en específico.
				// ***********************************************
				serverXField.start();
				serverTR.start();
				for(Servidor smb : serverMB)
					{
					smb.start();
					}
				serverCFG.start();
				
				// Me inicializo al Monitoreo	
				SingletonMonitoreoTR.getInstancia().inicializar();
				SingletonMonitoreoMB.getInstancia().inicializar();
				
				if (lic.isMWPrueba())
					{
					result=-52;
					}
				else
					{
					result=lic.getCantPuertos();
					}
				}
			else
				{
				result=ConstantesMW_XF.ERROR_CONEXION_BD; //No se pudo conectar a la BD
				}
			}
		else
			{
			result=-50; //No se encontró la licencia del MW
			}
		
		return result;
		}
	
	
	public Integer stop()
		{
		Logger log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);

		if (this.timerPrueba.isRunning())
			{
			this.timerPrueba.stop();
			}

		// Conecto BD
		// **********
		AdmBaseDatos adm=new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());

		// Conecto
		// *******
		if(adm.conectar()) //Si pude conectarme a la BD, empiezo con la des-conexion
			{
			// Instancio a ConfigMW_DAO
			// ************************
			ConfigMW_DAO config = new ConfigMW_DAO();

			if (this.serverTR!=null)
				{
				// Paro el servidor de TR
				// **********************
				this.serverTR.stop();
				
				// Actualizo en la BD el estado del MW
				// ***********************************
				config.load(adm.getConnection(), TipoServidor.TR);
				config.setEstado(0);
				config.update(adm.getConnection()); // ESTADO MW
				
				// Paro el server CFG
				// ******************
				if(this.serverCFG!=null)
					{
					this.serverCFG.stop();
					}
				}
			
			if(this.serverXField!=null)
				{
				// Paro el servidor de XField
				// **************************
				this.serverXField.stop();
				
				// Actualizo en la BD el estado de XField
				// **************************************
				config.load(adm.getConnection(), TipoServidor.XFIELD);
				config.setEstado(0);
				config.update(adm.getConnection()); // ESTADO XFIELD
				}
			
			if(this.serverMB!=null)
				{
				for(Servidor smb : this.serverMB)
					{
					smb.stop();
					}

				// Actualizo en la BD el estado del MB
				// ***********************************
				config.load(adm.getConnection(), TipoServidor.MB);
				config.setEstado(0);
				config.update(adm.getConnection()); // ESTADO MB
				}
			
			// Me desuscribo al Monitoreo	
			SingletonMonitoreoTR.getInstancia().deleteAll();
			SingletonMonitoreoMB.getInstancia().deleteAll();

			// Desconecto de la BD
			// *******************
			adm.desconectar();
			
			// Destruyo la instancia generada
			// ******************************
			unicaInstancia=null;
			SingletonConfigMW.destruirInstancia();

			
			// Loggeo el éxito de la desconexión
			// *********************************
			log.info(Main.getFecha()+",x,MW_ST: MW Stopped");
			
			return 0;
			}
		else
			{
			// Sin BD no se guarda el estado, pero los servidores se paran igual
			// *****************************************************************
			if (this.serverTR!=null) this.serverTR.stop();
			if (this.serverCFG!=null) this.serverCFG.stop();
			if (this.serverXField!=null) this.serverXField.stop();
			for(Servidor smb : this.serverMB) smb.stop();
			return -1; // No se pudo conectar a la BD
			}
		}
	}
