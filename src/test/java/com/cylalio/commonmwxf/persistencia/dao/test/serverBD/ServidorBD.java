/*
 * Runs a Derby network server for tests: the constructor picks the port, start launches the server
 * and stop shuts it and the embedded Derby engine down.
 */
package com.cylalio.commonmwxf.persistencia.dao.test.serverBD;

import com.cylalio.commonmwxf.ConstantesMW_XF;

import java.io.PrintWriter;
import java.net.InetAddress;
import java.sql.DriverManager;

import org.apache.derby.drda.NetworkServerControl;

public class ServidorBD
{
	private static final String DRIVER_EMBEDDED         = "org.apache.derby.jdbc.EmbeddedDriver";

    /** El servidor de red. */
    private NetworkServerControl server                 = null;

    private int puertoBD                                = ConstantesMW_XF.PUERTO_DEFAULT_BD;

    /**
     * Crear un nuevo objeto. Para activar el servidor se requiere que se llame <b>start</b>. 
     */
    public ServidorBD(Integer puertoBD)
    {
        // A null port falls back to ConstantesMW_XF.PUERTO_DEFAULT_BD, the same value the field
        // initializer already set.
        if (puertoBD != null)
            this.puertoBD = puertoBD.intValue();
        else
            this.puertoBD = ConstantesMW_XF.PUERTO_DEFAULT_BD;
    }
    
    /**
     * Iniciar el servidor.
     */
    public void start() throws Exception
    {
        try
        {
            //Iniciar el servidor de red.
            server = new NetworkServerControl(InetAddress.getByName("0.0.0.0"), puertoBD);
            server.start(new PrintWriter(System.out));
        }
        catch (Exception e)
        {
            throw new Exception("Servidor BD> El NetworkServer no pudo inicializar: "+e.getMessage());
        }
    }
    
    /**
     * Detener el servidor.
     */
    public void stop()
    {
        try
        {
            if (server != null)
                server.shutdown();
            // Derby signals a successful system shutdown by throwing an SQLException, which the
            // empty catch below absorbs along with any other error.
            DriverManager.getConnection("jdbc:derby:;shutdown=true");
        }
        catch(Exception ex)
        {
            ;
        }
    }
    
    /**
     * @return the puertoBD
     */
    public int getPuertoBD()
    {
        return puertoBD;
    }

}
