package com.cylalio.mwxf;

import com.cylalio.mwxf.mw.server.Servidor;
import com.cylalio.mwxf.rpc.ServidorXML_RPC;

import java.io.File;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import logconfiguration.LoggerConf;

import org.tanukisoftware.wrapper.WrapperListener;
import org.tanukisoftware.wrapper.WrapperManager;

/**
 * Lifecycle callbacks that the Tanuki wrapper invokes: start, stop and control signals.
 */
public class MyWrapper implements WrapperListener
{

    /** Logger. **/
    private Logger log = null;

    private ServidorXML_RPC	servidorRPC = null;

    public static final int NO_EXISTE_CLAVE = 0;

    public MyWrapper()
    {
    }

    /** Metodo start.
     * @param arg Pasado por parametro.
     * @return Null si termino de forma correcta, de lo contrario sera el codigo de error.
     */
    public Integer start( String[] arg )
    {

        // Only arg[0] is used. It becomes a subfolder of APPLICATION_PATH followed by
        // File.separator, so with "cfg", logging.properties is read from that folder.
        if(arg.length>0){
            // el primer parametro se agrega al path de la aplicacion
            Servidor.APPLICATION_PATH = Servidor.APPLICATION_PATH + arg[0] + File.separator;
        }

        // carga la configuracion del logger desde logging.properties
        logconfiguration.LoggerConf.load(com.cylalio.mwxf.mw.server.Servidor.APPLICATION_PATH+"logging.properties");
                
        // Nombre del logger
        com.cylalio.mwxf.mw.server.Servidor.NAME_LOG = LoggerConf.getName();
        // The order matters: load the configuration, then set NAME_LOG, then fetch the logger.
        // LogManager.getLogger returns null for a name that has no registered logger.
        LogManager manager = java.util.logging.LogManager.getLogManager();
        // Objeto log
        log = manager.getLogger(com.cylalio.mwxf.mw.server.Servidor.NAME_LOG);

        servidorRPC = new ServidorXML_RPC();
        
        // For the wrapper, null means a successful start, and -1 is the error code.
        Integer retorno = null; //OK
        try
        {
            //Escuchar RPC
            servidorRPC.start();
        }
        catch ( Exception ex )
        {
            log.severe(Main.getFecha() + ",x,RPCSERVER: coudn't create server");
            retorno = -1;
        }
        return retorno;
    }

    /** Metodo stop.
     * @param exitCode
     * @return exitCode.
     */
    public int stop( int exitCode )
    {
        // Asks the wrapper for 8000 ms more before it treats the shutdown as hung. Calling stop
        // assumes start has already created servidorRPC.
        WrapperManager.signalStopping(8000);

        //Servidor principal XML-RPC
        servidorRPC.stop();
        
        log.severe(Main.getFecha() + ",x,RPCSERVER: Stopper command received");
        return exitCode;
    }

    /**
     * Evento para escuchar señales de la maquina virtual.
     * @param event
     */
    public void controlEvent( int event )
    {
        // Under the native wrapper, these signals are handled by the wrapper itself. Only a
        // standalone JVM stops here, with exit code 0.
        if ( !WrapperManager.isControlledByNativeWrapper() )
        {
            if ( ( event == WrapperManager.WRAPPER_CTRL_C_EVENT ) ||
                    ( event == WrapperManager.WRAPPER_CTRL_CLOSE_EVENT ) ||
                    ( event == WrapperManager.WRAPPER_CTRL_SHUTDOWN_EVENT ) )
            {
                WrapperManager.stop( 0 );
            }
        }
    }
}
