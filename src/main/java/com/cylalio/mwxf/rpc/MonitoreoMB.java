/*
 * Thin RPC facade over SingletonMonitoreoMB: get and reset pass the GRD id straight through, and
 * get_BYTES serializes the result of get. It returns null when serialization fails.
 */
package com.cylalio.mwxf.rpc;

import com.cylalio.commonmwxf.interfacerpc.InterfaceMonitoreoMB;
import com.cylalio.commonmwxf.persistencia.dao.MonitoreoMB_DAO;
import com.cylalio.mwxf.mw.monitoreo.mb.SingletonMonitoreoMB;

import java.io.IOException;

import org.apache.xmlrpc.XmlRpcException;

import serializacion.Serializacion;

public class MonitoreoMB implements InterfaceMonitoreoMB {

    @Override
    public MonitoreoMB_DAO get(Integer grdId) throws XmlRpcException{

        return SingletonMonitoreoMB.getInstancia().get(grdId);
        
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

    @Override
    public Integer reset(Integer grdId) throws XmlRpcException {

        // The result is whatever the singleton's reset reports; grdId is not checked here.
        return SingletonMonitoreoMB.getInstancia().reset(grdId);
    }
}
