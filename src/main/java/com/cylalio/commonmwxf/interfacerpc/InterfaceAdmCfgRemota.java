package com.cylalio.commonmwxf.interfacerpc;

import com.cylalio.commonmwxf.persistencia.adm.ParametrosConfiguracionRemota;

import org.apache.xmlrpc.XmlRpcException;

/**
 * Every read and write takes an id, and most also take a grdId. leerPorcentaje and
 * leerResultado take only the id, so the id is what ties a later poll to an earlier request. Each
 * escribir method carries a ParametrosConfiguracionRemota and is paired with a leer method for the
 * same section.
 */
public interface InterfaceAdmCfgRemota {
	/**
	 * id is a long. Standard XML-RPC has only 32-bit integers, so the transport must support
	 * 64-bit values for this signature to be callable.
	 */
	public int leerPanelConexion(long id, int grdId) throws XmlRpcException;
	public int leerPanelConfiguracionConexion(long id, int grdId) throws XmlRpcException;
	public int escribirPanelConfiguracionConexion(long id, int grdId, ParametrosConfiguracionRemota parametros) throws XmlRpcException;
	public int leerPanelMonitoreoConexion(long id, int grdId) throws XmlRpcException;
	public int leerPanelMonitoreoEntradasDigitales(long id, int grdId) throws XmlRpcException;
	public int leerPanelMonitoreoSalidasDigitales(long id, int grdId) throws XmlRpcException;
	public int leerPanelMonitoreoEntradasAnalogicas(long id, int grdId) throws XmlRpcException;
	public int leerPanelMonitoreoEntradasPulsos(long id, int grdId) throws XmlRpcException;
	public int escribirSeteoContadorPulsos(long id, int grdId, ParametrosConfiguracionRemota parametros) throws XmlRpcException;
	public int leerConfiguracionReporteEntradas(long id, int grdId) throws XmlRpcException;
	public int escribirConfiguracionReporteEntradas(long id, int grdId, ParametrosConfiguracionRemota parametros) throws XmlRpcException;
	public int leerConfiguracionReporteSalidas(long id, int grdId) throws XmlRpcException;
	public int escribirConfiguracionReporteSalidas(long id, int grdId, ParametrosConfiguracionRemota parametros) throws XmlRpcException;
	public int leerConfiguracionReporteAnalogicas(long id, int grdId) throws XmlRpcException;
	public int escribirConfiguracionReporteAnalogicas(long id, int grdId, ParametrosConfiguracionRemota parametros) throws XmlRpcException;
	public int leerConfiguracionReportePulsos(long id, int grdId) throws XmlRpcException;
	public int escribirConfiguracionReportePulsos(long id, int grdId, ParametrosConfiguracionRemota parametros) throws XmlRpcException;
	public int leerConfiguracionHistoricoEntradas(long id, int grdId) throws XmlRpcException;
	public int escribirConfiguracionHistoricoEntradas(long id, int grdId, ParametrosConfiguracionRemota parametros) throws XmlRpcException;
	public int leerConfiguracionHistoricoSalidas(long id, int grdId) throws XmlRpcException;
	public int escribirConfiguracionHistoricoSalidas(long id, int grdId, ParametrosConfiguracionRemota parametros) throws XmlRpcException;
	/**
	 * This is the only leer method that also takes parametros. Callers must pass them even for a
	 * read.
	 */
	public int leerConfiguracionHistoricoAnalogicas(long id, int grdId, ParametrosConfiguracionRemota parametros) throws XmlRpcException;
	public int escribirConfiguracionHistoricoAnalogicas(long id, int grdId, ParametrosConfiguracionRemota parametros) throws XmlRpcException;
	public int leerConfiguracionHistoricoPulsos(long id, int grdId) throws XmlRpcException;
	public int escribirConfiguracionHistoricoPulsos(long id, int grdId, ParametrosConfiguracionRemota parametros) throws XmlRpcException;
	public int leerConfiguracionSerie(long id, int grdId) throws XmlRpcException;
	public int escribirConfiguracionSerie(long id, int grdId, ParametrosConfiguracionRemota parametros) throws XmlRpcException;
	public int leerHorario(long id, int grdId) throws XmlRpcException;
	public int escribirHorario(long id, int grdId, ParametrosConfiguracionRemota parametros) throws XmlRpcException;
	public int leerModbus(long id, int grdId) throws XmlRpcException;
	public int escribirModbus(long id, int grdId, ParametrosConfiguracionRemota parametros) throws XmlRpcException;
	public int leerMonitoreoModbus(long id, int grdId) throws XmlRpcException;
	/**
	 * These take only the id and no grdId. leerPorcentaje returns an int, and leerResultado
	 * returns the parameters object.
	 */
	public int leerPorcentaje(long id) throws XmlRpcException;
	public ParametrosConfiguracionRemota leerResultado(long id) throws XmlRpcException;
	/**
	 * escribirSalida follows the same id, grdId and parametros shape as the other writes.
	 */
	public int escribirSalida(long id, int grdId, ParametrosConfiguracionRemota parametros) throws XmlRpcException;
}
