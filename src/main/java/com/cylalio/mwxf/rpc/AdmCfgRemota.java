/*
 * Exposes remote-configuration operations over XML-RPC by forwarding each call to the static
 * CanalXSerie method of the same name, with the same arguments, keyed by the long identificacion
 * and a grdId. The leer and escribir methods return a constant status and carry no data back. The
 * only values returned from CanalXSerie come through leerPorcentaje and leerResultado, which take
 * just the identificacion. A caller that needs the outcome of a read or write therefore has to
 * query it afterwards with the same identificacion. The class holds no state of its own.
 */
package com.cylalio.mwxf.rpc;

import com.cylalio.commonmwxf.interfacerpc.InterfaceAdmCfgRemota;
import com.cylalio.commonmwxf.persistencia.adm.ParametrosConfiguracionRemota;
import com.cylalio.mwxf.mw.xfield.canales.xserie.CanalXSerie;

import java.io.IOException;

import org.apache.xmlrpc.XmlRpcException;

import serializacion.Serializacion;

public class AdmCfgRemota implements InterfaceAdmCfgRemota{

	/**
	 * Returns 1 once CanalXSerie.leerPanelConexion returns; the constant does not reflect whether
	 * the panel was read, and anything thrown by CanalXSerie is not caught here.
	 */
	public int leerPanelConexion(long identificacion, int grdId) throws XmlRpcException {
		CanalXSerie.leerPanelConexion(identificacion, grdId);
		return 1;
	}

	public int leerPanelConfiguracionConexion(long identificacion, int grdId) throws XmlRpcException {
		CanalXSerie.leerPanelConfiguracionConexion(identificacion, grdId);
		return 1;
	}

	@Override
	public int escribirPanelConfiguracionConexion(long identificacion, int grdId, ParametrosConfiguracionRemota datos) throws XmlRpcException {
		CanalXSerie.escribirPanelConfiguracionConexion(identificacion, grdId, datos);
		return 1;
	}
	
	
	public int leerPanelMonitoreoConexion(long identificacion, int grdId) throws XmlRpcException {
		CanalXSerie.leerPanelMonitoreoConexion(identificacion, grdId);
		return 1;
	}
	
	
	public int leerPanelMonitoreoEntradasDigitales(long identificacion, int grdId) throws XmlRpcException {
		CanalXSerie.leerPanelMonitoreoEntradasDigitales(identificacion, grdId);
		return 1;

	}
	
	
	public int leerPanelMonitoreoEntradasAnalogicas(long identificacion, int grdId) throws XmlRpcException {
		CanalXSerie.leerPanelMonitoreoEntradasAnalogicas(identificacion, grdId);
		return 1;
	}
	
	public int leerPanelMonitoreoSalidasDigitales(long identificacion, int grdId) throws XmlRpcException {
		CanalXSerie.leerPanelMonitoreoSalidasDigitales(identificacion, grdId);
		return 1;

	}
	
	public int leerConfiguracionSerie(long identificacion, int grdId) throws XmlRpcException {
		CanalXSerie.leerConfiguracionSerie(identificacion, grdId);
		return 1;
	}

	@Override
	public int escribirConfiguracionSerie(long identificacion, int grdId, ParametrosConfiguracionRemota datos) throws XmlRpcException {
		CanalXSerie.escribirConfiguracionSerie(identificacion, grdId, datos);
		return 1;
	}
	
	
	public int leerConfiguracionReporteEntradas(long identificacion, int grdId) throws XmlRpcException {
		CanalXSerie.leerConfiguracionReporteEntradas(identificacion, grdId);
		return 1;
	}

	@Override
	public int escribirConfiguracionReporteEntradas(long identificacion, int grdId, ParametrosConfiguracionRemota datos) throws XmlRpcException {
		CanalXSerie.escribirConfiguracionReporteEntradas(identificacion, grdId, datos);
		return 1;
	}
	
	public int leerConfiguracionReporteSalidas(long identificacion, int grdId) throws XmlRpcException {
		CanalXSerie.leerConfiguracionReporteSalidas(identificacion, grdId);
		return 1;
	}

	@Override
	public int escribirConfiguracionReporteSalidas(long identificacion, int grdId, ParametrosConfiguracionRemota datos) throws XmlRpcException {
		CanalXSerie.escribirConfiguracionReporteSalidas(identificacion, grdId, datos);
		return 1;
	}
	
	
	public int leerConfiguracionReporteAnalogicas(long identificacion, int grdId) throws XmlRpcException {
		CanalXSerie.leerConfiguracionReporteAnalogicas(identificacion, grdId);
		return 1;
	}

	@Override
	public int escribirConfiguracionReporteAnalogicas(long identificacion, int grdId, ParametrosConfiguracionRemota datos) throws XmlRpcException {
		CanalXSerie.escribirConfiguracionReporteAnalogicas(identificacion, grdId, datos);
		return 1;
	}
	
	
	public int leerConfiguracionHistoricoEntradas(long identificacion, int grdId) throws XmlRpcException {
		CanalXSerie.leerConfiguracionHistoricoEntradas(identificacion, grdId);
		return 1;
	}

	@Override
	public int escribirConfiguracionHistoricoEntradas(long identificacion, int grdId, ParametrosConfiguracionRemota datos) throws XmlRpcException {
		CanalXSerie.escribirConfiguracionHistoricoEntradas(identificacion, grdId, datos);
		return 1;
	}
	
	
	public int leerConfiguracionHistoricoSalidas(long identificacion, int grdId) throws XmlRpcException {
		CanalXSerie.leerConfiguracionHistoricoSalidas(identificacion, grdId);
		return 1;
	}

	@Override
	public int escribirConfiguracionHistoricoSalidas(long identificacion, int grdId, ParametrosConfiguracionRemota datos) throws XmlRpcException {
		CanalXSerie.escribirConfiguracionHistoricoSalidas(identificacion, grdId, datos);
		return 1;
	}
	
	
	
	/**
	 * The only read operation that also forwards a ParametrosConfiguracionRemota, so callers of
	 * this read must supply datos as well as the identificacion and grdId.
	 */
	public int leerConfiguracionHistoricoAnalogicas(long identificacion, int grdId,ParametrosConfiguracionRemota datos) throws XmlRpcException {
		CanalXSerie.leerConfiguracionHistoricoAnalogicas(identificacion, grdId,datos);
		return 1;
	}

	@Override
	public int escribirConfiguracionHistoricoAnalogicas(long identificacion, int grdId, ParametrosConfiguracionRemota datos) throws XmlRpcException {
		CanalXSerie.escribirConfiguracionHistoricoAnalogicas(identificacion, grdId, datos);
		return 1;
	}
	
	
	/**
	 * Reads the schedule; as with every leer call that returns a constant, no schedule data comes
	 * back from this method itself.
	 */
	public int leerHorario(long identificacion, int grdId) throws XmlRpcException {
		CanalXSerie.leerHorario(identificacion, grdId);
		return 1;
	}

	@Override
	public int escribirHorario(long identificacion, int grdId, ParametrosConfiguracionRemota datos) throws XmlRpcException {
		CanalXSerie.escribirHorario(identificacion, grdId, datos);
		return 1;
	}
	
	
	/**
	 * Passes through CanalXSerie's int value for this identificacion, unlike the other operations,
	 * which return a constant.
	 */
	public int leerPorcentaje(long identificacion) throws XmlRpcException {
		return CanalXSerie.leerPorcentaje(identificacion);
	}
	
	/**
	 * Returns whatever ParametrosConfiguracionRemota CanalXSerie.leerResultado gives for the
	 * identificacion; this is the one method here that hands configuration data back as an object.
	 */
	public ParametrosConfiguracionRemota leerResultado(long identificacion)throws XmlRpcException{
		return CanalXSerie.leerResultado(identificacion);
	}
	/**
	 * Byte form of leerResultado for clients that exchange serialized objects; an IOException from
	 * Serializacion.set is swallowed, and the caller then gets null instead of an error.
	 */
	public byte[] leerResultado_BYTES(long identificacion)throws XmlRpcException{
		byte[] array = null;
		try {
			array = Serializacion.set(leerResultado(identificacion));
		} catch (IOException e) {
		}
		return array;
	}

	@Override
	public int escribirSalida(long identificacion, int grdId, ParametrosConfiguracionRemota datos) throws XmlRpcException {
		CanalXSerie.escribirSalida(identificacion, grdId, datos);
		return 1;
	}

	@Override
	public int leerPanelMonitoreoEntradasPulsos(long identificacion, int grdId) throws XmlRpcException {
		// Pulse-input monitoring follows the same read pattern as the digital and analog input
		// panels.
		CanalXSerie.leerPanelMonitoreoEntradasPulsos(identificacion, grdId);
		return 1;
	}

	@Override
	public int leerConfiguracionReportePulsos(long identificacion, int grdId) throws XmlRpcException {
		CanalXSerie.leerConfiguracionReportePulsos(identificacion, grdId);
		return 1;
	}

	@Override
	public int escribirConfiguracionReportePulsos(long identificacion, int grdId, ParametrosConfiguracionRemota datos) throws XmlRpcException {
		// Returns 0 after dispatching, where the other escribir methods return 1, so callers
		// comparing the status against 1 will see a different value here.
		CanalXSerie.escribirConfiguracionReportePulsos(identificacion, grdId, datos);
		return 0;
	}

	@Override
	public int leerConfiguracionHistoricoPulsos(long identificacion, int grdId) throws XmlRpcException {
		CanalXSerie.leerConfiguracionHistoricoPulsos(identificacion, grdId);
		return 1;
	}

	@Override
	public int escribirConfiguracionHistoricoPulsos(long identificacion, int grdId, ParametrosConfiguracionRemota datos) throws XmlRpcException {
		CanalXSerie.escribirConfiguracionHistoricoPulsos(identificacion, grdId, datos);
		return 1;
	}

	@Override
	public int escribirSeteoContadorPulsos(long identificacion, int grdId,ParametrosConfiguracionRemota datos) throws XmlRpcException {
		CanalXSerie.escribirSeteoContadorPulsos(identificacion, grdId, datos);
		return 1;
	}

	@Override
	public int leerModbus(long identificacion, int grdId) throws XmlRpcException {
		// Modbus read and write follow the same forwarding pattern with a constant 1;
		// leerMonitoreoModbus below returns 0 instead.
		CanalXSerie.leerModbus(identificacion, grdId);
		return 1;
	}

	@Override
	public int escribirModbus(long identificacion, int grdId,ParametrosConfiguracionRemota datos) throws XmlRpcException {
		CanalXSerie.escribirModbus(identificacion, grdId, datos);
		return 1;
	}

	@Override
	public int leerMonitoreoModbus(long identificacion, int grdId) throws XmlRpcException {
		// Returns 0 after the call, like escribirConfiguracionReportePulsos, rather than the 1
		// used by the other reads.
		CanalXSerie.leerMonitoreoModbus(identificacion, grdId);
		return 0;
	}

}
