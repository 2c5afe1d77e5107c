package com.cylalio.mwxf.dbserver;

import com.cylalio.commonmwxf.ConstantesMW_XF;
import com.cylalio.mwxf.Main;

import java.io.PrintWriter;
import java.net.InetAddress;
import java.sql.DriverManager;

import org.apache.derby.drda.NetworkServerControl;

/**
 * Runs a Derby network server on the loopback address only, on the port fixed at construction.
 */
public class NetworkDataBaseServer {
    
    private static final String DRIVER_EMBEDDED = "org.apache.derby.jdbc.EmbeddedDriver";
    
    private NetworkServerControl server = null;
    
    private int puertoBD = ConstantesMW_XF.PUERTO_DEFAULT_BD;
    
    private static final String ALL_INTERFACES = "0.0.0.0";
    
    private static final String ONLY_LOCALHOST = "127.0.0.1";
    
    
    /**
     * A null port falls back to 1527, the same value the field starts with.
     */
    public NetworkDataBaseServer(Integer puertoBD) {
        if(puertoBD != null){
            this.puertoBD = puertoBD;
        }else{
            this.puertoBD = ConstantesMW_XF.PUERTO_DEFAULT_BD;
        }
    }
    
    /** Start and initialize the network server */
    public void start()throws Exception {
        try  {
            server = new NetworkServerControl(InetAddress.getByName(ONLY_LOCALHOST),
                    this.puertoBD);
            // Initialize the network server and wait
            server.start(new PrintWriter(System.out));
            // Wait for the startup to complete by pinging the server
            for (int i = 0; i < 3; i++)  {
                // start() can return before the server accepts connections. Each of the three
                // rounds waits 50 ms and then pings; the first ping that answers ends the wait,
                // and only a failed ping in the last round ends startup through the catch below.
                Thread.sleep(50);
                try {
                    server.ping();
                    break;
                } catch (Exception e) {
                    if (i == 2) throw e;
                }
            }
        } catch (Exception e)  {
            // Any failure is rethrown as a plain Exception. Its message starts with
            // Main.getFecha() and ",x,GENERAL:", and only the cause's message text is kept.
            throw new Exception(Main.getFecha()+",x,GENERAL: NetworkServer can't be initialized: "+
                    e.getMessage());
        }
    }
    
    /** Stop the network server, preventing further connections */
    public void stop() {
        // The listener is stopped before the embedded engine. All exceptions are swallowed, so
        // this is callable even after a failed start().
        try {
            if (server != null)  {
                server.shutdown();
            }//fin if
            // Shut down Derby
            DriverManager.getConnection("jdbc:derby:;shutdown=true");
        } catch (Exception ex) {
            // NOTA: Para apagar derby se tiene que generar una excepcion
        }  
    }

    public int getPuertoBD() {
        return puertoBD;
    }
    
}
