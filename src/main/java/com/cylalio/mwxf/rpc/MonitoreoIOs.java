/*
 * Reads and writes per-GRD slices of the shared SingletonMapaMB register map. get copies one GRD's
 * block of input registers into a new vector, and get_BYTES serializes that copy. setOut turns a
 * GRD and output number into a coil index and hands the write to the map.
 */
package com.cylalio.mwxf.rpc;

import com.cylalio.commonmwxf.interfacerpc.InterfaceMonitoreoIOs;
import com.cylalio.mwxf.mw.mbinterno.SingletonMapaMB;

import java.io.IOException;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;

import serializacion.Serializacion;

public class MonitoreoIOs implements InterfaceMonitoreoIOs {

    @Override
    public Vector<Integer> get(int grdID) throws XmlRpcException{

        Vector<Integer> inputRegister=
                SingletonMapaMB.getInstancia().getINPUT_REGISTER();
        // GRD ids are 1-based: with block size B, grdID 2 reads indices B through 2B-1. An id
        // beyond the map's size makes Vector.get throw ArrayIndexOutOfBoundsException.
        Vector<Integer> result= new Vector<Integer>();
        
        // Cada GRD ocupa 16 registros consecutivos
        for(int i= 0; i < SingletonMapaMB.BLOQUE_INPUT_REGISTER_X_GRD; i++)
        result.add(inputRegister.get(i + (grdID-1)*SingletonMapaMB.BLOQUE_INPUT_REGISTER_X_GRD));

        return result;
        
    }
    
    @Override
    public byte[] get_BYTES(Integer grdId) throws XmlRpcException{

        byte[] array = null;
        try {
            array = Serializacion.set(this.get(grdId));
        }
        catch (org.apache.xmlrpc.XmlRpcException ex) {
        }
        catch (IOException ex) {
            System.err.println("Error al serializar un objeto (" + ex.getMessage() + ")");
        }
        return array;
    }    

    public Integer setOut(int grdID, int salida, int estado) throws XmlRpcException{

        SingletonMapaMB mapa= SingletonMapaMB.getInstancia();
        
        // Both grdID and salida are 1-based: with coil block size C, GRD 2 output 3 maps to index
        // C+2. The method returns 1 whatever updateEscritura does.
        int contactor= ((grdID-1)*SingletonMapaMB.BLOQUE_COILS_STATUS_X_GRD) + salida - 1;
        
        mapa.updateEscritura(contactor, estado);

        return 1;

    }    
}
