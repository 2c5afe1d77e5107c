/*
 * Thin RPC facade over SingletonMonitoreoTR: get and reset pass the GRD id straight through, and
 * get_BYTES serializes the result of get. It returns null when serialization fails.
 */
package com.cylalio.mwxf.rpc;

import com.cylalio.commonmwxf.interfacerpc.InterfaceMonitoreoTR;
import com.cylalio.commonmwxf.persistencia.dao.MonitoreoTR_DAO;
import com.cylalio.mwxf.mw.monitoreo.tr.SingletonMonitoreoTR;

import java.io.IOException;

import org.apache.xmlrpc.XmlRpcException;

import serializacion.Serializacion;

public class MonitoreoTR implements InterfaceMonitoreoTR {

    @Override
    public MonitoreoTR_DAO get(Integer grdId) throws XmlRpcException {

        return SingletonMonitoreoTR.getInstancia().get(grdId);
    }

    @Override
    public byte[] get_BYTES(Integer grdId) throws XmlRpcException {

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

    @Override
    public Integer reset(Integer grdId) throws XmlRpcException {
        // The result is whatever the singleton's reset reports; grdId is not checked here.
        return SingletonMonitoreoTR.getInstancia().reset(grdId);
    }
    
}
