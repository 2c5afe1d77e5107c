/*
 * Answers monitoring calls with a snapshot of every GRD held in the shared SingletonMapaGrds. get
 * copies each entry's id, description, types, connection flag and IP into a new Monitoreo_DAO.
 * get_BYTES serializes that vector, and getGrd flattens it into one delimited text line. Each call
 * rebuilds the list from the singleton, so results reflect its contents at call time.
 */
package com.cylalio.mwxf.rpc;

import com.cylalio.commonmwxf.interfacerpc.InterfaceMonitoreo;
import com.cylalio.commonmwxf.persistencia.dao.Monitoreo_DAO;
import com.cylalio.mwxf.mw.compartido.grds.Grds;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;

import java.io.IOException;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;

import serializacion.Serializacion;

public class Monitoreo implements InterfaceMonitoreo{

    @Override
    public Vector<Monitoreo_DAO> get() throws XmlRpcException{

        Vector<Monitoreo_DAO> vector= null;

        // Obtiene todos los datos de la instancia Singleton
        Vector<Grds> grds= SingletonMapaGrds.getInstancia().getAllData();
        
        // Sized to the GRD count so the loop fills it without growing; the order is the order
        // getAllData returns.
        vector= new Vector<Monitoreo_DAO>(grds.size());
        
        for(Grds grd: grds){
        	Monitoreo_DAO monitoreoDAO= new Monitoreo_DAO();
        	monitoreoDAO.setGrdId(grd.getGrdID());
        	monitoreoDAO.setDescripcion(grd.getDescripcion());
        	monitoreoDAO.setTipo(grd.getTipoGrd());
        	monitoreoDAO.setConectado(grd.isConectadoGRD());
        	monitoreoDAO.setIpGRD(grd.getIp());
        	monitoreoDAO.setTipoXField(grd.getTipoXF());
        	
        	vector.add(monitoreoDAO);
        }
        
        return vector;
    }

    @Override
    public byte[] get_BYTES() throws XmlRpcException{

        byte[] array = null;
        try {
            // If serialization throws, the array stays null and null is returned; only an
            // IOException is printed to standard error.
            array = Serializacion.set(this.get());
        }
        catch (org.apache.xmlrpc.XmlRpcException ex) {
        }
        catch (IOException ex) {
            System.err.println("Error al serializar un objeto (" + ex.getMessage() + ")");
        }
        return array;
    }

    @Override
    public String getGrd() throws XmlRpcException {

        Vector<Monitoreo_DAO> data = this.get();
        // Each GRD adds id,,descripcion,,flag;; where flag is 1 when connected. Two GRDs, 3
        // connected and 5 not, end as 3,,A,,1;;5,,B,,0 once the trailing ;; is cut. With no GRDs
        // the result is an empty string.
        String rta= "";
        boolean hayDatos = false;
        
        for(Monitoreo_DAO monitoreo: data){            
            rta+= monitoreo.getGrdId() + ",," + monitoreo.getDescripcion() + ",," +
                  (monitoreo.isConectado()? "1" : "0") + ";;";
            hayDatos = true;
        }

        if(hayDatos){
            //Quita el ultimo ;;
            rta = rta.substring(0, rta.length()-2);
        }
        
        return rta;
    }    
}
