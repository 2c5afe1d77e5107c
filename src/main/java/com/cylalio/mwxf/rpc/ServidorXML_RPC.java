/*
 * Manages the lifecycle of the middleware's network services. The constructor starts the watchdog
 * and reads the RPC port. start brings up the XML-RPC web server with one handler per remote
 * interface, then the database server, then uses the stored configuration to decide whether to
 * launch the XField middleware. When the database server or the configuration read fails, the
 * servers already running are shut down before the exception is rethrown. stop stops the database
 * server, the middleware and the web server, and start calls it first when a web server exists, so
 * start also works as a restart.
 */
package com.cylalio.mwxf.rpc;

import com.cylalio.commonmwxf.interfacerpc.InterfaceAbmAutent;
import com.cylalio.commonmwxf.interfacerpc.InterfaceAbmBD;
import com.cylalio.commonmwxf.interfacerpc.InterfaceAbmGrd;
import com.cylalio.commonmwxf.interfacerpc.InterfaceAbmGrdMb;
import com.cylalio.commonmwxf.interfacerpc.InterfaceAbmPermiso;
import com.cylalio.commonmwxf.interfacerpc.InterfaceAbmSlave;
import com.cylalio.commonmwxf.interfacerpc.InterfaceAbmUsuarios;
import com.cylalio.commonmwxf.interfacerpc.InterfaceAdmCfgRemota;
import com.cylalio.commonmwxf.interfacerpc.InterfaceManejoMW;
import com.cylalio.commonmwxf.interfacerpc.InterfaceMonitoreo;
import com.cylalio.commonmwxf.interfacerpc.InterfaceMonitoreoBD;
import com.cylalio.commonmwxf.interfacerpc.InterfaceMonitoreoIOs;
import com.cylalio.commonmwxf.interfacerpc.InterfaceMonitoreoMB;
import com.cylalio.commonmwxf.interfacerpc.InterfaceMonitoreoTR;
import com.cylalio.commonmwxf.netport.Netstat;
import com.cylalio.commonmwxf.persistencia.TipoServidor;
import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.ConfigMW_DAO;
import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.WatchDog;
import com.cylalio.mwxf.dbserver.NetworkDataBaseServer;
import com.cylalio.mwxf.mw.RepairDB;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.SingletonMW_XF;
import com.cylalio.mwxf.mw.server.Servidor;

import java.io.IOException;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.server.PropertyHandlerMapping;
import org.apache.xmlrpc.server.XmlRpcServer;
import org.apache.xmlrpc.server.XmlRpcServerConfigImpl;
import org.apache.xmlrpc.webserver.WebServer;

public class ServidorXML_RPC {

    /**
     * Read once in the constructor, so a port change in the configuration only takes effect on a
     * new instance.
     */
    private Integer puertoRPC;
    private Logger log= null;
    /**
     * Null while no server is running; stop relies on this to skip parts that are already stopped.
     */
    private WebServer webServer;
    private NetworkDataBaseServer dataBaseServer;

    public ServidorXML_RPC(){

        webServer= null;
        dataBaseServer= null;
        WatchDog.start();
        LogManager logManager  = LogManager.getLogManager();
        this.log = logManager.getLogger(Servidor.NAME_LOG);

        // Se lee el puerto RPC de la configuración del MW
        puertoRPC= SingletonConfigMW.getInstancia().leerPuertoRPC();
    }

    public void start() throws Exception{

        // A restart tears down both servers and the middleware first, so this instance's own
        // listening ports are released before the check below.
        if(this.webServer != null)
           this.stop();

        // Fails early with a severe log entry instead of letting WebServer fail on bind; the
        // thrown Exception carries no message.
        if(Netstat.isPortBusy(this.puertoRPC)){
            this.log.severe(Main.getFecha() + ",x,XMLRPCSERVER: Port in use (" + puertoRPC + ")");
            throw new Exception();
        }

        this.webServer = new WebServer(this.puertoRPC);
        XmlRpcServer xmlRpcServer = this.webServer.getXmlRpcServer();
        // Each interface name becomes the handler key, so clients call methods as
        // InterfaceName.method. Apache XML-RPC's default processor factory creates a handler
        // instance per request, and the handlers shown here keep no fields of their own and read
        // shared singletons instead.
        PropertyHandlerMapping phm = new PropertyHandlerMapping();

        //-- Handlea las clases que implementan los metodos remotos

        try{
            phm.addHandler(InterfaceManejoMW.class.getName(), ManejoMW.class);
            phm.addHandler(InterfaceAbmBD.class.getName(), AbmBD.class);
            phm.addHandler(InterfaceAbmGrd.class.getName(), AbmGrd.class);
            phm.addHandler(InterfaceAbmGrdMb.class.getName(), AbmGrdMb.class);
            phm.addHandler(InterfaceAbmUsuarios.class.getName(), AbmUsuario.class);
            phm.addHandler(InterfaceAbmPermiso.class.getName(), AbmPermiso.class);
            phm.addHandler(InterfaceAbmSlave.class.getName(), AbmSlave.class);
            phm.addHandler(InterfaceMonitoreo.class.getName(), Monitoreo.class);
            phm.addHandler(InterfaceMonitoreoTR.class.getName(), MonitoreoTR.class);
            phm.addHandler(InterfaceMonitoreoMB.class.getName(), MonitoreoMB.class);
            phm.addHandler(InterfaceMonitoreoIOs.class.getName(), MonitoreoIOs.class);
            phm.addHandler(InterfaceMonitoreoBD.class.getName(), MonitoreoBD.class);
            phm.addHandler(InterfaceAbmAutent.class.getName(), AbmAutentificar.class);
            phm.addHandler(InterfaceAdmCfgRemota.class.getName(), AdmCfgRemota.class);
        }
        catch(XmlRpcException ex){
            log.severe(Main.getFecha() + ",x,XMLRPCSERVER: Error while starting");
            throw ex;
        }

        xmlRpcServer.setHandlerMapping(phm);
        XmlRpcServerConfigImpl serverConfig = (XmlRpcServerConfigImpl) xmlRpcServer.getConfig();
        // Allows Apache's vendor extensions beyond standard XML-RPC types, such as null values and
        // Serializable objects.
        serverConfig.setEnabledForExtensions(true);
        // Keeps the Content-Length header mandatory, as the XML-RPC specification asks.
        serverConfig.setContentLengthOptional(false);


        try{
            this.webServer.start();
            phm.setAuthenticationHandler(new Autentificacion());
        }
        catch (IOException ex) {
            log.warning(Main.getFecha() + ",x,XMLRPCSERVER: Can't start server. Exception: " + ex.getMessage());
            throw ex;
        }

        this.log.severe(Main.getFecha() + ",x,XMLRPCSERVER: Running (" + puertoRPC + ")");

        //-- Start the database Server
        try{
            // The database port is checked the same way as the RPC port. Any failure in this
            // block, including a busy port, shuts down the web server, which is already running,
            // before the exception is rethrown.
            int puertoBD = SingletonConfigMW.getInstancia().leerPuertoBD();
            
            if(Netstat.isPortBusy(puertoBD)){
                this.log.severe(Main.getFecha() + ",x,DERBYSERVER: Port in use (" + puertoBD + ")");
                throw new Exception();                
            }
            
            dataBaseServer= new NetworkDataBaseServer(puertoBD);
            dataBaseServer.start();
        }
        catch(Exception ex){
            log.severe(Main.getFecha() + ",x,DERBYSERVER: Can't start server");
            this.webServer.shutdown();
            throw ex;
        }

        log.severe(Main.getFecha() + ",x,DERBYSERVER: Running (" + dataBaseServer.getPuertoBD() + ")");

        // Verifica la configuración del MW y según esta lanza o no el MW (XField)
        this.chequearConfigMW();

    }
    
    public void stop(){
        
        // The database server is stopped first. Each field is set to null, so a second call to
        // stop does nothing.
        if(this.dataBaseServer != null){
            this.dataBaseServer.stop();
            this.dataBaseServer= null;
            log.config(Main.getFecha() + ",x,DERBYSERVER: Stopped");
        }        
        
        if(this.webServer != null){
            // The XField middleware is stopped together with the web server; in this class only
            // chequearConfigMW, reached through start, launches it.
            SingletonMW_XF.getInstancia().stop();
            this.webServer.shutdown();
            this.webServer= null;
            log.config(Main.getFecha() + ",x,XMLRPCSERVER: Stopped");
        }
    }

    /**
     * Runs RepairDB on the local database, then reads the stored state of the XFIELD, TR and MB
     * servers. If all three are equal and nonzero, the middleware is started; if all three are
     * zero, nothing is started. Any mismatch saves 0 for all three, so the next start sees a
     * consistent stopped configuration. Example: 1,1,1 starts it, while 1,0,1 saves 0,0,0 and
     * starts nothing.
     */
    private void chequearConfigMW() throws Exception {

        AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());

        if(adm.conectar()){

        	RepairDB.repair(adm.getConnection());
        	
            // A single DAO is reused. Each load overwrites the values of the previous server type,
            // so each state is copied into its own int before the next load.
            ConfigMW_DAO config= new ConfigMW_DAO();

            config.load(adm.getConnection(), TipoServidor.XFIELD);
            int estadoXFIELD = config.getEstado();

            config.load(adm.getConnection(), TipoServidor.TR);
            int estadoTR = config.getEstado();

            config.load(adm.getConnection(), TipoServidor.MB);
            int estadoMB = config.getEstado();

            log.info(Main.getFecha() + ",x,XFSERVER state:" + estadoXFIELD + " TRSERVER state:" + estadoTR + " MBSERVER state:" + estadoMB);
            
            if(estadoXFIELD == estadoTR && estadoXFIELD == estadoMB){
                if(estadoXFIELD != 0)
                    SingletonMW_XF.getInstancia().start();
            }
            else{
                // Reloading before each save makes sure the row written back belongs to that
                // server type, not to the type loaded last.
                config.load(adm.getConnection(), TipoServidor.XFIELD);
                config.setEstado(0);
                config.save(adm.getConnection());

                config.load(adm.getConnection(), TipoServidor.TR);
                config.setEstado(0);
                config.save(adm.getConnection());

                config.load(adm.getConnection(), TipoServidor.MB);
                config.setEstado(0);
                config.save(adm.getConnection());
            }
            // Se cierra la conexión
            adm.desconectar();
        }
        else{

            // If the configuration cannot be read, both servers are shut down before throwing.
            dataBaseServer.stop();
            webServer.shutdown();
            
            log.severe(Main.getFecha() + ",x,XMLRPCSERVER: Can't read MW configuration");
            throw new Exception("Can't read MW configuration");
        }
    }
}
