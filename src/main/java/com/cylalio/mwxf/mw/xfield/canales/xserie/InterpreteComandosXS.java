/*
 * Builds outgoing command frames for a serial-channel device and parses the device's text replies.
 * enviarComando picks the frame from the two-letter command code and may append values read from a
 * ParametrosConfiguracionRemota. It then wraps the bytes in a MensajeXField tagged
 * TipoCanal.XSERIE and passes it to the shared SingletonMapaMensajeXF under the device id.
 * interpretarComando matches a reply by its two-letter code and a status character, splits the
 * rest on commas and writes the fields back into a ParametrosConfiguracionRemota. isRtaAlComando
 * checks whether received bytes answer a given command; no method keeps state of its own.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import com.cylalio.commonmwxf.persistencia.adm.ParametrosConfiguracionRemota;
import com.cylalio.mwxf.mw.compartido.xfconsulta.MensajeXField;
import com.cylalio.mwxf.mw.compartido.xfconsulta.SingletonMapaMensajeXF;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;

public class InterpreteComandosXS {

	/**
	 * All three methods are static, so the private constructor only blocks instantiation.
	 */
	private InterpreteComandosXS(){
		
	}
		
	/**
	 * Fijamos si fue exitoso un comando enviado por el archivo generado
	 * 
	 * @param comando, comando enviado al GRD
	 * @param data, tira de bytes recibido desde el GRD
	 */
	public static boolean isRtaAlComando(String comando, byte[] data) {
		// The bytes are decoded with the platform default charset, matching the getBytes call used
		// when frames are sent.
		String datos=new String(data);
		// Only the first two characters of the command are compared, so a command shorter than two
		// characters throws StringIndexOutOfBoundsException.
		if((datos).startsWith(comando.substring(0,2))){
			// Only a three-character command with a four-character reply also has its third
			// character checked against the reply's fourth. For example, "PH1" against "PH11"
			// compares "1" with "1" and passes. Any other reply with the right prefix counts as an
			// answer whatever its status character.
			if((comando.length()==3)&&(datos.length()==4)){
				/*Fijamos si la respuesta fue un error*/
				if(datos.substring(3,4).startsWith(comando.substring(2)))
					return true;
				else
					return false;			
			}
			else
				return true;
		}
		else
			return false;
	}
		
	/** 
	 * Se generá un mensaje con los datos a enviar y entregarlo al objeto de comunicacion
	 * con la entidad externa
	 * @param grdId:identificador del dispositivo con el cual se realizara la operación en el canal
	 * @param comando:comando a ser enviado
	 * @param valores:parametros de configuración necesarios para construir la trama de envio
	 */
	public static boolean enviarComando(Integer grdId,String comando,ParametrosConfiguracionRemota valores) {
		
		// Starts empty because the AM branch appends to it before adding the command prefix.
		String trama="";
		int mascara;
		
		/*Iniciamos la construccion de la trama*/
		if(comando.equals("IU")){
			// Codes matched with equals go out unchanged. The startsWith branches further down
			// also pass through any suffix the caller appended, such as an index.
			trama=comando;
		}
		else if(comando.equals("GR")){
			trama=comando;
		}
		else if(comando.equals("TR")){
			trama=comando;
		}
		else if(comando.equals("CR")){
			trama=comando;
		}
		else if(comando.equals("LR")){
			trama=comando;
		}
		else if(comando.equals("SG")){
			trama=comando;
		}
		else if(comando.equals("TS")){
			trama=comando;
		}
		else if(comando.equals("IR")){
			trama=comando;
		}
		else if(comando.equals("OR")){
			trama=comando;
		}
		else if(comando.equals("AR")){
			trama=comando;
		}
		else if(comando.startsWith("QR")){
			trama=comando;
		}
		else if(comando.startsWith("SR")){
			trama=comando;
		}
		else if(comando.equals("LI")){
			trama=comando;
		}
		else if(comando.equals("LO")){
			trama=comando;
		}
		else if(comando.equals("LH")){
			trama=comando;
		}
		else if(comando.equals("LA")){
			trama=comando;
		}
		else if(comando.equals("ED")){
			trama=comando;
		}
		else if(comando.equals("SE")){
			trama=comando;
		}
		else if(comando.equals("AA")){
			trama=comando;
		}
		else if(comando.startsWith("HA")){
			trama=comando;
		}
		else if(comando.startsWith("PA")){
			trama=comando;
		}
		else if(comando.startsWith("PC")){
			trama=comando;
		}
		else if(comando.startsWith("PD")){
			trama=comando;
		}
		else if(comando.startsWith("PF")){
			trama=comando;
		}
		else if(comando.startsWith("PE")){
			// Builds a bitmask with one bit per Boolean, where entry i adds 2^i when true. For
			// example [true,false,true] gives 1+4=5 and the frame "PE5,<timer>". A null entry
			// throws NullPointerException on unboxing.
			mascara=0;
			int peso=1;
			for(Boolean habilitado:valores.getPulsosHistorico())
			{
				mascara=(habilitado)?(mascara+peso):(mascara);
				peso=peso*2;
			}
			trama=comando+mascara+","+valores.getPulsosTimerHistorico();
		}
		else if(comando.startsWith("PB")){
			// The timer value is appended directly after the code, with no comma.
			trama=comando+valores.getPulsosTimerReporte();
		}
		else if(comando.startsWith("PH")){
			// The third character is a one-based channel digit, so "PH2" reads index 1, and only
			// channels 1 to 9 can be named. A non-digit throws NumberFormatException, which is not
			// caught here.
			int indice=Integer.valueOf(comando.substring(2, 3))-1;
			trama=comando+","+((valores.getPulsosReporte().get(indice))?"1":"0")+","+valores.getPulsosDivisores().get(indice)+","+valores.getPulsosReportesCuentas().get(indice);
		}
		else if(comando.startsWith("PG")){
			// Counter number and value are written right after the code, separated by a comma.
			trama=comando+valores.getNumeroContador()+","+valores.getValorCuenta();
		}
		else if(comando.equals("DR")){
			trama=comando;
		}
		else if(comando.equals("CW")){
			// Retries and inactivity are followed by two fixed zero fields.
			trama=comando+valores.getReintentos()+","+valores.getInactividad()+",0,0";
		}
		else if(comando.startsWith("SW")){
			// The comma right after the command keeps any suffix the caller put on the code apart
			// from the serial settings. The flow-control Boolean is written as "1" or "0".
			trama=comando+","+valores.getBaudrate()+","+valores.getParidad()+","+valores.getBitsDeDatos()+","+((valores.getControlDeFlujo())?"1":"0");
		}
		else if(comando.startsWith("QW")){
			trama=comando+","+valores.getTiempoVentana()+","+valores.getTerminacion()+","+((valores.getHabilitaTerminacion())?"1":"0");
		}
		else if(comando.equals("CI")){
			// Same bitmask scheme as PE, over the input report flags, followed by the input report
			// time.
			mascara=0;
			int peso=1;
			for(Boolean habilitado:valores.getEntradasReporte())
			{
				mascara=(habilitado)?(mascara+peso):(mascara);
				peso=peso*2;
			}
			trama=comando+mascara+","+valores.getEntradasTiempoReporte();
		}
		else if(comando.equals("CH")){
			// Same bitmask scheme, over the analog report flags, followed by the analog report
			// time.
			mascara=0;
			int peso=1;
			for(Boolean habilitado:valores.getAnalogicasReporte())
			{
				mascara=(habilitado)?(mascara+peso):(mascara);
				peso=peso*2;
			}
			trama=comando+mascara+","+valores.getAnalogicasTiempoReporte();
		}
		else if(comando.equals("CO")){
			trama=comando+valores.getSalidasTiempoReporte();
		}
		else if(comando.equals("AM")){
			// Collects the percentages as "v1,v2,...," and then drops the trailing comma before
			// prefixing the code. For example [10,20] gives "AM10,20". An empty list makes
			// substring(0,-1) throw StringIndexOutOfBoundsException.
			for (int val:valores.getAnalogicasPorcentajeReporte()) {
				trama+=val+",";
			}
			trama=comando+trama.substring(0, trama.length()-1);
		}
		else if(comando.equals("SD")){
			// Only the mask is sent, with no time field.
			mascara=0;
			int peso=1;
			for(Boolean habilitado:valores.getEntradasHistorico())
			{
				mascara=(habilitado)?(mascara+peso):(mascara);
				peso=peso*2;
			}
			trama=comando+mascara;
		}
		else if(comando.equals("AW")){
			// Sends two masks, alarm flags then time flags, followed by the history time, as
			// "AW<alarms>,<time>,<seconds>".
			mascara=0;
			int peso=1;
			for(Boolean habilitado:valores.getAnalogicasHabilitacionHistoricoAlarmas())
			{
				mascara=(habilitado)?(mascara+peso):(mascara);
				peso=peso*2;
			}
			trama=comando+mascara;
			// The mask and weight must be reset here, or the second mask would carry over the bits
			// of the first.
			mascara=0;
			peso=1;
			for(Boolean habilitado:valores.getAnalogicasHabilitacionHistoricoTiempo())
			{
				mascara=(habilitado)?(mascara+peso):(mascara);
				peso=peso*2;
			}
			trama+=","+mascara+","+valores.getAnalogicasTiempoHistorico();
		}
		else if(comando.equals("WE")){
			// Mask of the output history flags, sent with no further fields.
			mascara=0;
			int peso=1;
			for(Boolean habilitado:valores.getSalidasHistorico())
			{
				mascara=(habilitado)?(mascara+peso):(mascara);
				peso=peso*2;
			}
			trama=comando+mascara;
		}
		else if(comando.startsWith("HW")){
			// The third character selects the one-based analog channel. Its max, min and
			// hysteresis entries are appended in that order.
			trama=comando+","+valores.getAnalogicasMaxHistoricoAlarmas().get(Integer.valueOf(comando.substring(2, 3))-1)+","+valores.getAnalogicasMinHistoricoAlarmas().get(Integer.valueOf(comando.substring(2, 3))-1)+","+valores.getAnalogicasHistHistoricoAlarmas().get(Integer.valueOf(comando.substring(2, 3))-1);
		}
		else if(comando.startsWith("DW")){
			trama=comando+valores.getFechaHora();
		}
		else if(comando.startsWith("OW")){
			// interpretarComando accepts the OW acknowledgement only if the reply echoes this same
			// output number. valores must therefore still hold it when the reply arrives.
			trama=comando+valores.getNumeroSalida()+","+(valores.getEstadoSalida()?"1":"0");
		}
		else if(comando.startsWith("FM")){
			trama=comando;
		}
		else if(comando.equals("MB")){
			trama=comando;
		}
		else if(comando.startsWith("MX")){
			// Modbus enable is written as "1" or "0", followed by type, poll time and timeout.
			trama=comando+(valores.getMBenable()?"1":"0")+","+valores.getTipoMB()+","+valores.getPollTime()+","+valores.getTimeout();
		}
		else if(comando.startsWith("MQ")){
			trama=comando;
		}
		else if(comando.startsWith("MW")){
			// Unlike PH and HW, the whole remainder after the code is the index, so multi-digit
			// channels work. For example "MW12" reads index 11.
			int indice=Integer.valueOf(comando.substring(2))-1;
			trama=comando+","+valores.getSlaves().get(indice)+","+valores.getTipo().get(indice)+","+valores.getAddress().get(indice);
		}
		else if(comando.startsWith("MM")){
			trama=comando;
		}
		else{
			// Unknown codes return false without queuing anything.
			return false;
		}
		/*Se obtiene el singleton con el mensaje a transmitir*/
		SingletonMapaMensajeXF mapaTxData=SingletonMapaMensajeXF.getInstancia();
		/*Se obtiene y codifican la trama a ser enviada*/
		byte [] msj = trama.getBytes();
		/*Se entrega el mensaje al singleton del cual se tomara para impactar*/
		MensajeXField mensaje=new MensajeXField(grdId,TipoCanal.XSERIE, msj);
		// The message is stored under the device id, and the method returns true once addTxData
		// returns.
		mapaTxData.addTxData(grdId,mensaje);
		/*Se indica que fue exitosa la insercción del mensaje*/
		return true;
	}
	
	/**
	 * Se interpreta el comando recibido desde el GRD
	 * 
	 * @param data: tira de bytes recibida desde el GRD
	 * @param valores: parametros de configuración donde se cargan los datos obtenidos desde el comando remoto
	 */
	public static boolean interpretarComando(byte[] data,ParametrosConfiguracionRemota valores) {
		// A reply is laid out as a two-letter code, a status character that must be "1", and
		// comma-separated fields from index 3. A reply of exactly two matching characters makes
		// substring(2,3) throw.
		String datos=new String(data);
		String[] parametros=null;
		
		/*Respuesta de identificacion: hardware, firmware, numero de serie y modelo*/
		if(datos.startsWith("IU")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			valores.setHardware(parametros[0]);
			valores.setFirmware(parametros[1]);
			// The serial arrives in decimal and is stored as six uppercase hex digits in pairs.
			// For example "703710" becomes hex "abcde", padded to "0abcde", then "0A-BC-DE".
			// Longer hex values keep only their first six digits.
			Integer numero=Integer.valueOf(parametros[2]);
			String numhex=Integer.toHexString(numero);
			for(int i=numhex.length();i<6;i++){
				numhex="0"+numhex;
			}
			numhex=numhex.substring(0, 2)+"-"+numhex.substring(2, 4)+"-"+numhex.substring(4, 6);
			numhex=numhex.toUpperCase();
			valores.setNumeroDeSerie(numhex);
			valores.setModelo(parametros[3]);
			return true;
		}
		else if(datos.startsWith("GR")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			// Codes 0 to 3 map to fixed operator names. Any other code leaves the operator
			// unchanged, and a non-numeric code throws.
			switch(Integer.valueOf(parametros[0])){
				case 0:
					valores.setOperador("Otros");
					break;
				case 1:
					valores.setOperador("Personal");
					break;
				case 2:
					valores.setOperador("Movistar");
					break;
				case 3:
					valores.setOperador("Claro");
					break;
			}
			return true;
		}
		else if(datos.startsWith("TR")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			valores.setUrl(parametros[0]);
			valores.setPuerto(parametros[1]);
			return true;
		}
		else if(datos.startsWith("CR")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			// Each field is parsed in its own try, so a bad retry value does not stop inactivity
			// from being set. Parse failures are dropped silently.
			try{
				valores.setReintento(Integer.valueOf(parametros[0]));
			}
			catch(Exception ex){}
			try{
				valores.setInactividad(Integer.valueOf(parametros[1]));
			}
			catch(Exception ex){}
			
			/*Fijamos el estado del comando satisfactoriamente ejecutado*/
			return true;
		}
		else if(datos.startsWith("LR")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			valores.setId(parametros[0]);
			// split drops trailing empty strings, so "LR1user," yields one field. The missing
			// password index is then caught and stored as "".
			try{
				valores.setPass(parametros[1]);
			}
			catch(Exception ex){
				valores.setPass("");
			}
			return true;
		}
		else if(datos.startsWith("SG")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			// There is no try here, so a reply without a second field throws out of the method.
			valores.setSenal(parametros[0]);
			valores.setBer(parametros[1]);
			return true;
		}
		else if(datos.startsWith("TS")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			valores.setConexionTCP(parametros[0]);
			return true;
		}
		else if(datos.startsWith("IR")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			// The number of inputs set follows the number of fields in the reply. Each field
			// becomes true only if it is exactly "1".
			for(int i=0;i<parametros.length;i++){
				valores.setEntradas(i, parametros[i].contentEquals("1"));
			}
			return true;
		}
		else if(datos.startsWith("OR")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			for(int i=0;i<parametros.length;i++){
				valores.setSalidas(i, parametros[i].contentEquals("1"));
			}
			return true;
		}
		else if(datos.startsWith("AR")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			for(int i=0;i<parametros.length;i++){
				// A non-numeric value throws NumberFormatException, which is not caught.
				valores.setAnalogicas(i, Integer.valueOf(parametros[i]));
			}
			return true;
		}
		else if(datos.startsWith("QR")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			// Field 0 is skipped. On the first failure the remaining setters are skipped, earlier
			// ones stay applied, and the method still returns true.
			try{
				valores.setTiempoVentana(Integer.valueOf(parametros[1]));
				valores.setTerminacion(Integer.valueOf(parametros[2]));
				valores.setHabilitacionTerminacion(parametros[3].contentEquals("1"));
			}
			catch(Exception ex){
				
			}
			return true;
		}
		else if(datos.startsWith("SR")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			try{
				valores.setBaudrate(Integer.valueOf(parametros[1]));
				valores.setParidad(Integer.valueOf(parametros[2]));
				// Data bits are stored as 8 minus the reported value, so a reported 1 becomes 7.
				valores.setBitsDeDatos(8-Integer.valueOf(parametros[3]));
				valores.setControlDeFlujo(parametros[4].contentEquals("1"));
			}
			catch(Exception ex){
				
			}
			return true;
		}
		else if(datos.startsWith("LI")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			try{
				// This is the inverse of the CI mask: bit i sets entry i, over 16 entries. For
				// example 5 enables entries 0 and 2.
				int val=Integer.valueOf(parametros[0]);
				for(int i=0;i<16;i++)
				{
					valores.setEntradasReportes(i, ((val>>i)&1)==1);
				}
				valores.setEntradasTiempoReporte(Integer.valueOf(parametros[1]));
			}
			catch(Exception ex){
				
			}
			return true;
		}
		else if(datos.startsWith("LO")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			try{
				valores.setSalidasTiempoReporte(Integer.valueOf(parametros[0]));
			}
			catch(Exception ex){
				
			}
			return true;
		}
		else if(datos.startsWith("LH")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			try{
				// This is the inverse of the CH mask, over 16 analog entries.
				int val=Integer.valueOf(parametros[0]);
				for(int i=0;i<16;i++)
				{
					valores.setAnalogicasReporte(i, ((val>>i)&1)==1);
				}
				valores.setAnalogicasTiempoReporte(Integer.valueOf(parametros[1]));
			}
			catch(Exception ex){
				
			}
			return true;
		}
		else if(datos.startsWith("LA")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			try{
				// Parsing stops at the first non-numeric field, and the entries already set are
				// kept.
				for(int i=0;i<parametros.length;i++)
				{
					int valor=Integer.valueOf(parametros[i]);
					valores.setAnalogicasPorcentajeReporte(i, valor);
				}
			}
			catch(Exception ex){
				
			}
			return true;
		}
		else if(datos.startsWith("ED")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			try{
				// This is the inverse of the SD mask built in enviarComando.
				int val=Integer.valueOf(parametros[0]);
				for(int i=0;i<16;i++)
				{
					valores.setEntradasHistorico(i, ((val>>i)&1)==1);
				}
			}
			catch(Exception ex){
				
			}
			return true;
		}
		else if(datos.startsWith("SE")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			try{
				// This is the inverse of the WE mask built in enviarComando.
				int val=Integer.valueOf(parametros[0]);
				for(int i=0;i<16;i++)
				{
					valores.setSalidasHistorico(i, ((val>>i)&1)==1);
				}
			}
			catch(Exception ex){
				
			}
			return true;
		}
		else if(datos.startsWith("AA")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			try{
				// Two 8-bit masks, alarm flags then time flags, are the inverse of the AW frame;
				// the third field is the history time.
				int val=Integer.valueOf(parametros[0]);
				for(int i=0;i<8;i++)
				{
					valores.setAnalogicasHabilitacionHistoricoAlarmas(i, ((val>>i)&1)==1);
				}
				val=Integer.valueOf(parametros[1]);
				for(int i=0;i<8;i++)
				{
					valores.setAnalogicasHabilitacionHistoricoTiempo(i, ((val>>i)&1)==1);
				}
				valores.setAnalogicasTiempoHistorico(Integer.valueOf(parametros[2]));
			}
			catch(Exception ex){
				
			}
			return true;
		}
		else if(datos.startsWith("HA")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			try{
				// The channel arrives one-based and is shifted to zero-based before storing max,
				// min and hysteresis.
				valores.setAnalogicasHistoricoAlarmas(Integer.valueOf(parametros[0])-1, Integer.valueOf(parametros[1]), Integer.valueOf(parametros[2]), Integer.valueOf(parametros[3]));
			}
			catch(Exception ex){
				
			}
			return true;
		}
		else if(datos.startsWith("PA")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			try{
				valores.setPulsosTiempoReporte(Integer.valueOf(parametros[0]));
			}
			catch(Exception ex){
				
			}
			return true;
		}
		else if(datos.startsWith("PC")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			try{
				// Field 0 is the one-based pulse channel, and fields 1 to 3 are its report flag,
				// divisor and report count.
				valores.setPulsosReporte(Integer.valueOf(parametros[0])-1,parametros[1].contentEquals("1"));
				valores.setPulsosDivisores(Integer.valueOf(parametros[0])-1,Integer.valueOf(parametros[2]));
				valores.setPulsosCuentasReporte(Integer.valueOf(parametros[0])-1,Integer.valueOf(parametros[3]));
			}
			catch(Exception ex){
				
			}
			return true;
		}
		else if(datos.startsWith("PD")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			try{
				// Only two bits are decoded, which mirrors the PE mask.
				int val=Integer.valueOf(parametros[0]);
				for(int i=0;i<2;i++)
				{
					valores.setPulsosHistorico(i, ((val>>i)&1)==1);
				}
				valores.setPulsosTiempoHistorico(Integer.valueOf(parametros[1]));
			}
			catch(Exception ex){
				
			}
			return true;
		}
		else if(datos.startsWith("PF")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			try{
				for(int i=0;i<2;i++)
				{
					// Exactly two counters are read. A reply with fewer fields sets what it can
					// and then stops.
					valores.setPulsos(i, Integer.parseInt(parametros[i]));
				}
			}
			catch(Exception ex){
				
			}
			return true;
		}
		else if((datos.startsWith("PG"))&&(datos.length()==3)&&(datos.substring(2, 3).startsWith("1"))){
			// Write acknowledgements carry no data. Length 3 means the code plus the status only,
			// so "PG1x" falls through and returns false.
			return true;
		}
		else if((datos.startsWith("PE"))&&(datos.length()==3)&&(datos.substring(2, 3).startsWith("1"))){
			return true;
		}
		else if((datos.startsWith("PB"))&&(datos.length()==3)&&(datos.substring(2, 3).startsWith("1"))){
			return true;
		}
		else if((datos.startsWith("PH"))&&(datos.length()==4)&&(datos.substring(2, 3).startsWith("1"))){
			// Length 4 leaves room for the one-digit channel echoed after the status.
			return true;
		}
		else if(datos.startsWith("DR")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			try{
				valores.setFechaHora(Integer.valueOf(parametros[0]));
			}
			catch(Exception ex){
				
			}
			return true;
		}
		else if((datos.startsWith("CW"))&&(datos.length()==3)&&(datos.substring(2, 3).startsWith("1"))){
			return true;
		}
		else if((datos.startsWith("SW"))&&(datos.length()==3)&&(datos.substring(2, 3).startsWith("1"))){
			return true;
		}
		else if((datos.startsWith("QW"))&&(datos.length()==3)&&(datos.substring(2, 3).startsWith("1"))){
			return true;
		}
		else if((datos.startsWith("CI"))&&(datos.length()==3)&&(datos.substring(2, 3).startsWith("1"))){
			return true;
		}
		else if((datos.startsWith("CH"))&&(datos.length()==3)&&(datos.substring(2, 3).startsWith("1"))){
			return true;
		}
		else if((datos.startsWith("CO"))&&(datos.length()==3)&&(datos.substring(2, 3).startsWith("1"))){
			return true;
		}
		else if((datos.startsWith("AM"))&&(datos.length()==3)&&(datos.substring(2, 3).startsWith("1"))){
			return true;
		}
		else if((datos.startsWith("SD"))&&(datos.length()==3)&&(datos.substring(2, 3).startsWith("1"))){
			return true;
		}
		else if((datos.startsWith("WE"))&&(datos.length()==3)&&(datos.substring(2, 3).startsWith("1"))){
			return true;
		}
		else if((datos.startsWith("AW"))&&(datos.length()==3)&&(datos.substring(2, 3).startsWith("1"))){
			return true;
		}
		else if((datos.startsWith("HW"))&&(datos.length()==4)&&(datos.substring(2, 3).startsWith("1"))){
			// HW allows one echoed channel digit, like PH.
			return true;
		}
		else if((datos.startsWith("DW"))&&(datos.length()==3)&&(datos.substring(2, 3).startsWith("1"))){
			return true;
		}
		else if((datos.startsWith("OW"))&&((datos.length()==4)||(datos.length()==5))&&(datos.substring(2, 3).startsWith("1"))&&datos.substring(3).equals(valores.getNumeroSalida()+"")){
			return true;
		}
		else if((datos.startsWith("FM"))&&(datos.length()==3)&&(datos.substring(2, 3).startsWith("1"))){
			return true;
		}
		else if(datos.startsWith("MB")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			try{
				valores.setMBenable(parametros[0].contentEquals("1"));
				valores.setTipoMB(Integer.valueOf(parametros[1]));
				valores.setPollTime(Integer.valueOf(parametros[2]));
				valores.setTimeout(Integer.valueOf(parametros[3]));
			}
			catch(Exception ex){
				
			}
			return true;
		}
		else if(datos.startsWith("MQ")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			try{
				// Field 0 is the one-based slave slot, shared by the slave, type and address
				// setters.
				int indice=Integer.valueOf(parametros[0])-1;
				valores.setSlaves(indice, Integer.valueOf(parametros[1]));
				valores.setTipo(indice, Integer.valueOf(parametros[2]));
				valores.setAddress(indice, Integer.valueOf(parametros[3]));
			}
			catch(Exception ex){
				
			}
			return true;
		}
		else if((datos.startsWith("MX"))&&(datos.length()==3)&&(datos.substring(2, 3).startsWith("1"))){
			return true;
		}
		else if((datos.startsWith("MW"))&&((datos.length()==4)||(datos.length()==5))&&(datos.substring(2, 3).startsWith("1"))){
			// Lengths 4 and 5 allow a one- or two-digit echoed slot.
			return true;
		}
		else if(datos.startsWith("MM")&&(datos.substring(2, 3).startsWith("1"))){
			datos=datos.substring(3);
			parametros=datos.split(",");
			try{
				// Field 0 selects a block of 8 registers, and the fields after it alternate value
				// and state. For example block "2" fills registers 8 to 15, with register 8 taken
				// from fields 1 and 2. A short reply stops partway, and the registers already set
				// are kept.
				int indice=Integer.valueOf(parametros[0])-1;
				for(int i=0;i<8;i++)
				{
					valores.setValorMB((indice*8)+i, Integer.valueOf(parametros[(i*2)+1]));
					valores.setEstadoMB((indice*8)+i, Integer.valueOf(parametros[(i*2)+2]));
				}
			}
			catch(Exception ex){
				
			}
			return true;
		}
		else{
			// Replies with an unknown code, a status other than "1", or a length that fails a
			// branch check all end here.
			return false;
		}
	}
}
