/*
 * Exposes the database monitoring state held by SingletonMonitoreoBD over RPC, either as the
 * SqlMonitoreo_DAO itself or serialized to bytes.
 */
package com.cylalio.mwxf.rpc;

import com.cylalio.commonmwxf.interfacerpc.InterfaceMonitoreoBD;
import com.cylalio.commonmwxf.persistencia.dao.SqlMonitoreo_DAO;
import com.cylalio.mwxf.mw.monitoreo.base.SingletonMonitoreoBD;

import java.io.IOException;

import org.apache.xmlrpc.XmlRpcException;

import serializacion.Serializacion;

public class MonitoreoBD implements InterfaceMonitoreoBD{

    @Override
    public SqlMonitoreo_DAO getEstados() throws XmlRpcException {

        return SingletonMonitoreoBD.getInstancia().get();        
    }

    @Override
    public byte[] getEstado_BYTES() throws XmlRpcException {

        // Null is returned when serialization fails; the IOException is only printed to standard
        // error.
        byte[] array = null;
        try {
            array = Serializacion.set(this.getEstados());
        }
        catch (org.apache.xmlrpc.XmlRpcException ex) {
        }
        catch (IOException ex) {
            System.err.println("Error al serializar un objeto (" + ex.getMessage() + ")");
        }
        return array;
    } 
}
