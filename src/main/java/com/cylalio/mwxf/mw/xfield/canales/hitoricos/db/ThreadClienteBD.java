package com.cylalio.mwxf.mw.xfield.canales.hitoricos.db;

import com.cylalio.commonmwxf.persistencia.TipoXField;
import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.modelosBD.ParametrosBase;
import com.cylalio.mwxf.mw.modelosBD.QueryFormat;
import com.cylalio.mwxf.mw.monitoreo.base.SingletonMonitoreoBD;
import com.cylalio.mwxf.mw.server.Servidor;
import com.cylalio.mwxf.mw.xfield.canales.hitoricos.TramaHistorico;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Background thread that moves frames from SingletonColaHistoricos into the historical table. It
 * runs in one of three states: 0 reconnects, 1 is connected and saving, and 2 is disabled and only
 * drains the queue.
 */
public class ThreadClienteBD extends Thread
{
    static ResourceBundle res				= ResourceBundle.getBundle("com.cylalio.mwxf.Ing");	

    /**
     * Tiempo de espera por registros para ser enviados a la DB
     */
    private static final int TIME_ESPERA         = 500;    
    
    /**
     * Tiempo de espera por reconexion a la DB
     */
    private static final int TIME_ESPERA_CONNECT = 60000;
    
    /**
     * Usuario de la base de datos
     */
    private String user				= "";    
    
    /**
     * Contrase\u00f1a a le base de datos
     */
    private String pass				= "";    
    
    /**
     * Driver de Mysql
     */
    private String driver			= "";    
    
    /**
     * ubicacion a la base de datos. 
     * jdbc:mysql://192.168.0.1:3306/nombreSchemaGRDXF
     */
    private String url				= "";    
    
    /**
     * Objeto de conexión a la base de datos
     */
    private Connection con			= null;
    /**
     * This flag starts true and is cleared by detener, also before run starts. The loop only
     * checks it between iterations.
     */
    private volatile boolean seguir	= true;
    private Logger log					= null;
    /**
     * Holds 0, 1 or 2, as read by the switch in run. It starts at 0, so a failed connection in the
     * constructor leaves run to retry.
     */
    private int estado					= 0;
    private boolean habilitacion		= false;
    private QueryFormat query			= null;
	
    
    
    /**
     * Constructor que conecta a la DB y crea la tabla required
     * @param parametros
     */
    public ThreadClienteBD(ParametrosBase parametros)
    {		
	log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
	
	//verificar que este habilitada 
	habilitacion = parametros.getHabilitacion();
	if(habilitacion)
	{
	    SingletonMonitoreoBD.getInstancia().setEstadoBDhistoricos(res.getString("String_54"));
	    //inicializo los datos del esquema de la base
	    driver	= parametros.getDriver();
	    url		= parametros.getUrl();
	    user	= parametros.getUsuario();
	    pass	= parametros.getContrasena();	

	    //obtener el tipo de motor de la DB
	    query = parametros.tipoQuery();

	    try
	    {
			//conectar a la base de datos
			con = conectar();
			try
			{
				//comprobar que existe la tabla
				crearTabla(con);
				log.info(Main.getFecha() + ",x,DB: Historical Thread initiated");
				SingletonMonitoreoBD.getInstancia().setEstadoBDhistoricos(res.getString("String_56"));
				// The thread is marked connected only when both the connection and the table check
				// succeed.
				estado = 1;
			}		
			catch (SQLException errorCrearTabla)
			{		
			    //si falla la verificacion de la tabla
			    log.warning(Main.getFecha() + ",x,DB: Error, can't create historical table");
				SingletonMonitoreoBD.getInstancia().setEstadoBDhistoricos(res.getString("String_58"));
			}			
	    }
	    catch (SQLException ex)
	    {		    	
		//si no se conecto entonces
		log.warning(Main.getFecha() + ",x,DB: Error, can't connect to historical table");	
		SingletonMonitoreoBD.getInstancia().setEstadoBDhistoricos(res.getString("String_60"));
	    }
	    catch (ClassNotFoundException ex)
	    {		    	
		//si falla el driver de conexion
		log.warning(Main.getFecha() + ",x,DB: Historical Error, can't find class, verify dependencies");		
		SingletonMonitoreoBD.getInstancia().setEstadoBDhistoricos(res.getString("String_62"));
	    }
	}
	else
	{
	    // When disabled, run never connects and only discards queued frames.
	    estado = 2;
	    SingletonMonitoreoBD.getInstancia().setEstadoBDhistoricos(res.getString("String_63"));
	    log.warning(Main.getFecha() + ",x,DB: Historical disabled");
	}
    
    }

    
    /**
     * Detiene la base de datos
     */
    public void detener()
    {
	// This does not interrupt the thread. The loop ends only after the current iteration, which
	// may include a 60000 ms wait.
	seguir = false;
    }

       
    
    /**
     * Metodo principal del thread
     */
    @Override
    public void run()
    {		
		// A ClassNotFoundException from conectar anywhere in the loop ends the thread for good. A
		// failed driver lookup is never retried.
		try
		{
		    //trama que se guarda si fallo al insertar
	    	TramaHistorico tramaLocal	= null;
	    	//intentos de reconexion en caso de fallo al insertar
	    	int contadorIntentos		= 0;
		    //bucle principal de la DB
		    while(seguir)
		    {
	
		    	//actualizar el monitoreo
		    	SingletonMonitoreoBD.getInstancia().updateEstadoBDhistoricos();
	
				switch(estado)
				{
				    case 0:
						//desconectado
						SingletonMonitoreoBD.getInstancia().setEstadoBDhistoricos(res.getString("String_65"));
						// If connecting fails here, the thread stays in state 0 and waits
						// TIME_ESPERA_CONNECT before the next attempt.
						try
						{    				
						    //pregunto si esta conectado
						    if(con == null)
						    	con = conectar(); 
						    else if(con.isClosed())
						    {
						    	con = conectar();
						    }
						    else
						    {    					
							//intento cerrar conexion
							try
							{
							    // An open connection is closed before reconnecting, so each
							    // recovery starts from a fresh connection.
							    desconectar(con);
							}
							catch (SQLException e){}
							//re establezco conexion
							con = conectar();    					
						    }
						    //esta conectado asi que compruebo la tabla
						    try
						    {
							crearTabla(con);
							SingletonMonitoreoBD.getInstancia().setEstadoBDhistoricos(res.getString("String_66"));
							log.info(Main.getFecha() + ",x,DB: Historical Thread restarted");
							// The state is set to connected before retrying the pending frame. It
							// is put back to 0 if that retry fails.
							estado = 1;
							
							//si al restaurar conexion habia un trama pendiente
							if(tramaLocal != null)
							{
							    //si no se pudo insertar nuevamente
							    if (save(con, tramaLocal) == false)
							    {
									//cambio a estado de desconetado
									estado = 0;
									try
									{	
									    SingletonMonitoreoBD.getInstancia().setEstadoBDhistoricos(res.getString("String_68"));
									    log.info(Main.getFecha() + ",x,DB: Error, can't save data into historical table");
									    	// Each failed retry of the pending frame costs one 60
									    	// s wait. Once the counter passes 10 (the 11th
									    	// failure), the frame is discarded and the counter
									    	// reset.
									    	Thread.sleep(TIME_ESPERA_CONNECT);
										log.info(Main.getFecha() + ",x,DB: Error, Invalid record is dropped");
										//le sumo uno a los intentos de reconexion
										contadorIntentos++;
										//si llegue a mas de 10 intentos
										if(contadorIntentos > 10)
										{
										    //descarto la trama pendiente
										    contadorIntentos	= 0;
										    tramaLocal			= null;
										}
									}
									catch (InterruptedException e){}
							    }
							    else
							    {
									//guardada: no se vuelve a insertar en la proxima reconexion
									tramaLocal = null;
							    }
							}
						    }
						    catch (SQLException ex)
						    {
							//desconectar y dejar el estado en 0
							desconectar(con);    				
	
							try
							{	
							    SingletonMonitoreoBD.getInstancia().setEstadoBDhistoricos(res.getString("String_70"));
							    log.warning(Main.getFecha() + ",x,DB: Error, can't create historical table");
							    	Thread.sleep(TIME_ESPERA_CONNECT);    					
							}
							catch (InterruptedException e1){}
						    }
						}
						catch (SQLException ex)
						{
						    //no se pudo conectar
						    try
						    {
							//cerrar conexion
							try
							{
							    desconectar(con);
							}
							catch (SQLException e){}
							
							SingletonMonitoreoBD.getInstancia().setEstadoBDhistoricos(res.getString("String_72"));
							log.warning(Main.getFecha() + ",x,DB: Error, can't connect to historical table");    				
							    Thread.sleep(TIME_ESPERA_CONNECT);    				
						    }
						    catch (InterruptedException e1){}
						}
						break;
				    case 1:		
						try
						{    				
						    // A closed connection or an SQLException from
						    // verificarConexionHistoricos moves the thread back to state 0.
						    if(con.isClosed())
						    {
							try
							{	//desconectar pero por las dudas
							    desconectar(con);
							    log.warning(Main.getFecha() + ",x,DB: Error, connection lost to historical table");
							    SingletonMonitoreoBD.getInstancia().setEstadoBDhistoricos(res.getString("String_77"));
							    //deja de estar conectado
							    estado = 0;
								Thread.sleep(TIME_ESPERA_CONNECT);
							}
							catch (InterruptedException e){}
						    }
						    else
						    {   
								//verificar que siga funcionando
								query.verificarConexionHistoricos(con);
								//esta conectado y compruebo si hay registros por guardar
								TramaHistorico trama = SingletonColaHistoricos.getInstancia().getTrama();
								//si no hay nada por guardar
								if(trama == null)
								{
									try
									{	
									    Thread.sleep(TIME_ESPERA);
										
									}
									catch (InterruptedException e){}
									
								}
								else
								{
									//guardar el trama en la DB
									if(save(con,trama) == false)
									{
										//guardar el registro para intentar 
										//guardar cuando se restaure la conexion
										tramaLocal	= trama;
										//seteo el estado para decir que no esta conectado 
										//para reconectar
										estado		= 0;
										log.info(Main.getFecha() + ",x,DB: Error, can't save data into historical table");
										SingletonMonitoreoBD.getInstancia().setEstadoBDhistoricos(res.getString("String_75"));
										try
										{    				
										    desconectar(con);
										}
										catch (SQLException e){}
									}
									else
									{    				    				
									    //borro el trama local por las dudas
									    tramaLocal = null;
									}
								}
						    }   //del if de verificacion de isclosed
						}
						catch (SQLException e)
						{
						    try
						    {	
								try
								{
								    desconectar(con);
								}
								catch (SQLException e1){}    				
								
								log.warning(Main.getFecha() + ",x,DB: Error, connection lost to historical table");
								SingletonMonitoreoBD.getInstancia().setEstadoBDhistoricos(res.getString("String_79"));
								//acabo de desconectarme asi que cambio el estado para
								//reconectar en la siguiente iteracion
								estado = 0;
								Thread.sleep(TIME_ESPERA_CONNECT);
						    }
						    catch (InterruptedException e2){}
						}

						break;
			    case 2:///no habilitado
						//obtengo el trama de la cola para que no se llene
						SingletonColaHistoricos.getInstancia().getTrama();
						try
						{	//esperar para la siguiente iteracion
							Thread.sleep(TIME_ESPERA);
						}
						catch (InterruptedException e1)
						{
						}
						break;
				}
				//actualizar el monitoreo
				SingletonMonitoreoBD.getInstancia().updateEstadoBDhistoricos();
		    }
		    
		    
		    // Closes the connection once detener has stopped the loop.
		    try{
				desconectar(con);
		    }catch (SQLException e1){
		    }
		    SingletonMonitoreoBD.getInstancia().setEstadoBDhistoricos(res.getString("String_80"));
		    log.info(Main.getFecha() + ",x,DB: historical database stopped");
		}
		catch (ClassNotFoundException ex)
		{
		    //cierra la conexion si queda abierta
		    try
		    {
		        desconectar(con);
		    }
		    catch (SQLException e){}
		    SingletonMonitoreoBD.getInstancia().setEstadoBDhistoricos(res.getString("String_82"));
		    log.severe(Main.getFecha() + ",x,DB: Historical Thread stopped");
		}    
    }


    
    /**
     * Crea la tabla en la base de datos segun tipo de motor
     * @param conect
     * @throws SQLException
     */
    public void crearTabla(Connection conect) throws SQLException 
    {
    	// The connection returned by crearEsquemaGRDXF replaces the field con. It is the one used
    	// for every later query.
    	con = query.crearEsquemaGRDXF(conect, url, user, pass);
    	query.crearTablaHistorial(con);
    }

    
    /**
     * salvar los registros en la DB
     * @param con
     * @param trama
     */
	public boolean save(Connection con,TramaHistorico trama)
    {    	
		try 
		{	
			Vector<Object> datos	= new Vector<Object>();
			Integer id_hist			= null;
			//direccion del dato
			Integer direccion		= null;
			//valor
			Integer valor			= null;
			//Tipo de historico
			Integer tipoHistorico 	= null;
			//obtener el timestamp desglozado
			String sqlTimestamp = "";
			// getTimeStamp is in seconds, hence the *1000 below. In this branch the text is
			// formatted in GMT, with 3600 s added when the default zone is in daylight time at
			// that instant. Example: 0 gives "1970-01-01 00:00:00.0".
			if(SingletonConfigMW.getInstancia().leerCorregirHorario())
			{
				long actual	= trama.getTimeStamp();
				//horario de verano
				if(SingletonConfigMW.getInstancia().leerHorarioConVerano())
				{
					TimeZone zonaHoraria = TimeZone.getDefault();
					Date date = new Date();
					date.setTime(actual*1000);
					if (zonaHoraria.inDaylightTime( date ))
					{
						actual +=3600;
					}
				}
				// The literal ".0" matches the form Timestamp.toString gives for whole seconds in
				// the other branch.
				SimpleDateFormat sdfEnvio = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
				sdfEnvio.setTimeZone(TimeZone.getTimeZone("GMT"));
				sqlTimestamp = sdfEnvio.format(actual*1000) + "";
			}
			else
			{
				//compensar UTC
				long lnMilisegundos = (trama.getTimeStamp()*1000) - TimeZone.getDefault().getOffset(trama.getTimeStamp()*1000);
				sqlTimestamp	= new Timestamp(lnMilisegundos)+"";
			}
			//obtener direccion de memoria
			direccion	= trama.getNumIndice();
			//obtener valor
			valor		= trama.getValor();
			
			// An unsupported historical type is stored as null.
			if (trama.getTipoHistorico() != null){//si el tipo es soportado
				tipoHistorico = trama.getTipoHistorico().getInt();
			}
			
			//cargar en los datos del vector
			datos.add(trama.getGrdId());
			datos.add(trama.getTipoReporte().getNumero());
			datos.add(sqlTimestamp);
			datos.add(direccion);
			datos.add(valor);
			datos.add(tipoHistorico);
			//registro identico grabado recientemente (no se busca, queda en null)
			Vector<Object> registroIdentico = null;			
			
			log.fine(Main.getFecha() + ",GRDid:" + trama.getGrdId() + ",DB: Record to insert: " +
					"grd_id=" + trama.getGrdId() + ",address=" + direccion + ",timestamp=" +
					sqlTimestamp + ",value=" + valor+ ",register_type=" + 
					trama.getTipoReporte().getNumero()+ ",historical_type="+ 
					tipoHistorico);
			
			if (registroIdentico!=null){
				//generar el rango para el timestamp (hasta 1000 registros hacia atras)
				id_hist = (Integer)registroIdentico.get(6);
				id_hist = id_hist - 1000;
				//verificar que no sea nego
				if(id_hist < 0)
				    id_hist = 0;
			
				if(query.existeHistorico(con, datos,id_hist) == false)
				{
				    //no existe registro, inserto registro
				   query.insertarHistorico(con, datos);
					//coloco el estado en log
				   log.fine(Main.getFecha() + ",x,DB: Historical Successfull insertion");
					//si es un XField21 genero el reporte equivalente
					if(SingletonMapaGrds.getInstancia().getTipoXF(trama.getGrdId()) == TipoXField.XFIELD21)
						generarReporteEquivalente(con,trama);
				}
			}
			else
			{
				query.insertarHistorico(con, datos);
				//coloco el estado en log
				log.fine(Main.getFecha() + ",x,DB: Historical Successfull insertion 2");
				//si es un XField21 genero el reporte equivalente
				if(SingletonMapaGrds.getInstancia().getTipoXF(trama.getGrdId()) == TipoXField.XFIELD21)
					generarReporteEquivalente(con,trama);
				
			}
		}
		catch (Exception e){
			log.severe(Main.getFecha() + ",x,DB: Historical. Exception: "+e.getMessage());
			// An insert rejected for a zero date counts as done, so the frame is not kept for
			// retry.
			if(e.getMessage() != null && e.getMessage().contains("Cannot convert value '0000-00-00 00:00:00' from") ){
				log.fine(Main.getFecha() + ",x,DB: Historical. No insertion because of the date "+e.getMessage());
				return true;
			}
			log.fine(Main.getFecha() + ",x,DB: Historical Insertion Error. Exception: "+e.getMessage());
			// Returning false makes run keep the frame as pending and reconnect.
			return false;
		}
		return true;
    }

    
    
    /**
     * Builds 201 values. Slots 0 to 199 hold -1 except slot getNumIndice()-1, which holds the
     * value. The grd id comes last. Example: index 5 puts the value at position 4. An index
     * outside 1 to 200 leaves all slots at -1.
     */
    private void generarReporteEquivalente(Connection con, TramaHistorico trama) {
	Vector<Integer> valores =  new Vector<Integer>();
	
	  //recorrer el total del vector
	  for(int i=0;i<200;i++)
	  {
		  //si es igual al indice
		  if(trama.getNumIndice() -1 ==  i)
			  valores.add(trama.getValor());
		  else
			  //si no escribe un -1
			  valores.add(-1);
	  }
	  valores.add(trama.getGrdId());
      // Errors are ignored so that a failed report update never changes the result of save. Report
      // types not listed here are skipped.
      try
      {
          //que tipo de reporte ?
		switch(trama.getTipoReporte())
		{
				case REPORTE_DO:
					query.actualizarSalidasEnReportes(con, valores);
				    break;
				case REPORTE_DI:
					query.actualizarEntradasEnReportes(con, valores);
				    break;
				case REPORTE_AI:
					query.actualizarAnalogicasEnReportes(con, valores);
				    break;
				case REPORTE_PI:
					query.actualizarPulsosEnReportes(con, valores);
				    break;
		}
      }
      catch (Exception e)
      {
      }		 
    }
    
    
    
    /**
     * Realiza la conexion a la base de datos segun tipo de motor
     * @throws ClassNotFoundException 
     * @throws SQLException 
     */
    public Connection conectar() throws ClassNotFoundException, SQLException
    {    	
		//cargar el driver
		Class.forName(driver);
		//conectarse ahora utilizando la URL armada
        con = DriverManager.getConnection(url, user, pass);    	
    	// The new connection is also stored in the field con.
    	return con;
    }
    
    /**
     * desconecta de la base de datos, segun tipo de motor
     * @throws SQLException 
     */
    public void desconectar(Connection con) throws SQLException
    {
    	// A null or already closed connection is left alone. Setting the parameter to null does
    	// not change the field con, so run detects a closed connection through isClosed().
    	if (con != null)
    	{    		
	    	//compruebo si esta conectado desconecto
	     if(con.isClosed() == false)
	     {
		con.close();    		   
		con = null;
	     }
    	}
    } 
}
