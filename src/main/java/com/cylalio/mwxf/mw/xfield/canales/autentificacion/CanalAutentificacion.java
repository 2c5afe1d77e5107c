/*
 * Runs the login handshake on a newly accepted socket and records which GRD ID, if any, was
 * authenticated. actuar first has isXField read the opening text, which picks the protocol: an
 * exact XField version string starts a four-step encoded exchange of framed commands, otherwise
 * configuration selects a plain TR text login or SAT, and the raw opening bytes are kept for
 * callers. The XField steps send a command, decode the reply with a fixed seed to learn the
 * session seed and GRD ID, send the stored password encoded with that seed, then decode the
 * verdict. The outcome is left in grdId, null when login failed, and in tipoXF, both read through
 * the getters.
 */
package com.cylalio.mwxf.mw.xfield.canales.autentificacion;

import com.cylalio.commonmwxf.persistencia.TipoXField;
import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.server.Servidor;
import com.cylalio.mwxf.mw.xfield.TramaXField;
import com.cylalio.mwxf.mw.xfield.XFieldException;
import com.cylalio.mwxf.mw.xfield.canales.Canal;
import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Each instance serves one socket and one handshake; actuar and isXField write the fields that the
 * getters later return.
 */
public class CanalAutentificacion extends Canal {
    /**
     * The first read must equal one of these three strings exactly, with no extra bytes, to select
     * the XField handshake.
     */
    private static final String INICIO_XFIELD_1_0 = "XFIELD1.0";
    private static final String INICIO_XFIELD_2_0 = "XFIELD2.0";
    private static final String INICIO_XFIELD_2_1 = "XFIELD2.1";
    
    /**
     * Highest index of the 10-byte step 3 frame; the password fills indices 1 to 9 after the
     * command byte, so it holds at most nine bytes.
     */
    private static final int MAX_SIZE_PASS = 9;
    
    /**
     * Payload length of the step 2 reply: command byte, two seed bytes and two GRD ID bytes.
     */
    private static final int SIZE_RTA_COMANDO_1 = 5;
    private static final byte COMANDO_1 = 0x01;
    
    /**
     * Payload length of the step 4 reply: command byte followed by five response characters.
     */
    private static final int SIZE_RTA_COMANDO_2 = 6;
    private static final byte COMANDO_2 = 0x02;
    
    private static final String RESPUESTA_OK;
    private static final String RESPUESTA_ERROR;
    
    private static final byte CARACTER_ENCRIPTACION;
    private static final int SEMILLA_INICIAL;
    
    private Socket socket = null;
    private InputStream in = null;
    private OutputStream out = null;
    
    /**
     * Null until a login succeeds; 0 for SAT connections, otherwise the GRD ID whose password
     * matched.
     */
    private Integer grdId = null;
    /**
     * Protocol detected by isXField; stays null when the opening text matches no version and
     * neither TR nor SAT mode is configured.
     */
    private TipoXField tipoXF = null;

    //Mapa GRD
    private SingletonMapaGrds mapaGrd = null;
    
    private Logger log = null;
    
    /**
     * Read timeout in milliseconds during the handshake; set to 0, meaning no timeout, once a
     * login succeeds.
     */
    private static final int TIME_OUT_SOCKET = 50000;
    /**
     * leerTrama polls in TIEMPO_ESPERA steps until this many milliseconds have accumulated while
     * waiting for the rest of a payload.
     */
    private static final int TIEMPO_MAX_ESPERA_ENTRE_PAQUETES = 500;
    private static final int TIEMPO_ESPERA = 10;
    
    public CanalAutentificacion(Socket soc, SingletonMapaGrds mapaGrd) {
        super(TipoCanal.AUTENTIFICACION);
        socket = soc;
        this.mapaGrd = mapaGrd;

        log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
    }

    public Integer getGrdId() {
        return grdId;
    }

    public TipoXField getTipoXField() {
        return tipoXF;
    }

    @Override
    public void actuar(Integer noUsado, byte[] data) throws IOException {
        int grdIdProvisorio = -1;
        int semilla = 0x0000;
        // The timeout covers every read of the handshake, including the opening read in isXField;
        // a read blocked longer than 50 s fails.
        socket.setSoTimeout(TIME_OUT_SOCKET);

        
        if (socket != null){
            in = socket.getInputStream();
            out = socket.getOutputStream();

            //Determinar si es XField o TR.
            if (isXField()){
                //paso 1
                log.finest(Main.getFecha() + ",AUTH,Step 1");
                // Step 1 payload is the bare command byte, sent without encoding.
                data = new byte[]{COMANDO_1};
                enviarTrama(data);
                
                TramaXField txf = null;
                try{
                    //paso 2
                    log.finest(Main.getFecha() + ",AUTH,Step 2");
                    txf = leerTrama();
                    data = txf.getData();
                    byte[] des = null;
                    if (data.length != SIZE_RTA_COMANDO_1){
                        throw new AutentificacionException("Authetication frame with errors");
                    }

                    // The first reply is decoded with the fixed SEMILLA_INICIAL because the
                    // session seed is only known after decoding it.
                    des = desencriptar(SEMILLA_INICIAL, data);
                    
                    if (des[0] != COMANDO_1){
                        throw new AutentificacionException("Invalid command received");
                    }
                    
                    // Bytes 1-2 and 3-4 are big-endian 16-bit values; the masks undo sign
                    // extension, e.g. des[1]=0x9A and des[2]=0x34 give 0x9A34 rather than a
                    // negative number.
                    semilla = ((des[1]<<8) & 0xFF00 | des[2] & 0x00FF) & 0xFFFF;
                    grdIdProvisorio = ((des[3]<<8) & 0xFF00 | des[4] & 0x00FF) & 0xFFFF;                    

                    //Verificar que el GRD este en la lista
                    log.finest(Main.getFecha() + ",GRDid:" + grdIdProvisorio + ",AUTH:Logging in");
                    // A null password means the ID is not in the GRD map, and the login is
                    // refused.
                    String pass = validarGRD(grdIdProvisorio);
                    if (pass == null) {                    
                        throw new AutentificacionException("Can't find  GRD ID " + grdIdProvisorio + " in the list");
                    }


                    //paso 3
                    log.finest(Main.getFecha() + ",AUTH,Step 3");
                    // Step 3 frame is COMANDO_2 at index 0, the password bytes from index 1, and
                    // zeros up to index 9; e.g. password "abc" fills indices 1-3 and the loop
                    // zeroes 9 down to 4.
                    data = new byte[10];
                    int i = 0;
                    data[i++] = COMANDO_2;
                    byte[] passByte = pass.getBytes();
                    System.arraycopy(passByte, 0, data, i, passByte.length);
                    for (int j = MAX_SIZE_PASS; j >= passByte.length + 1; j--){
                        data[j] = 0x00;
                    }

                    // Encoded with the session seed the GRD sent in step 2, not with
                    // SEMILLA_INICIAL.
                    enviarTrama(encriptar(semilla, data));

                    //paso 4
                    log.finest(Main.getFecha() + ",AUTH,Step 4");
                    txf = leerTrama();
                    data = txf.getData();
                    des = null;
                    if (data.length != SIZE_RTA_COMANDO_2){
                        throw new AutentificacionException("Invalid authentication");
                    }

                    // The verdict comes back encoded with the same session seed used in step 3.
                    des = desencriptar(semilla, data);

                    if (des[0] != COMANDO_2){
                        throw new AutentificacionException("Invalid command received (" + des[0] + ")");
                    }

                    // Bytes 1 to 5 of the decoded reply form the verdict text compared with
                    // RESPUESTA_OK and RESPUESTA_ERROR.
                    byte[] respByte = new byte[5];
                    System.arraycopy(des, 1, respByte, 0, respByte.length);
                    String resp = new String(respByte);

                    if (resp.compareTo(RESPUESTA_OK) == 0){
                        log.fine(Main.getFecha() + ",GRDid:" + grdIdProvisorio + ",AUTH:Logged in");
                        grdId = grdIdProvisorio;
                        // Removing the timeout lets the authenticated connection stay idle without
                        // reads failing.
                        socket.setSoTimeout(0);
                    }
                    else if (resp.compareTo(RESPUESTA_ERROR) == 0){
                        // A rejected password is only logged, not thrown; the caller sees the same
                        // null grdId as for any other failure.
                        grdId = null;

                        log.fine(Main.getFecha() + ",GRDid:" + grdIdProvisorio + ",AUTH:Invalid password");

                    }
                    else{
                        throw new AutentificacionException("Invalid response received (" + resp + ")");
                    }


                }
                catch (AutentificacionException ex){
                    log.warning(Main.getFecha() + ",AUTH,Exception:" + ex.getMessage());

                    grdId = null;
                }
            }
            else if (getTipoXField() == TipoXField.TR){
                log.warning(Main.getFecha() + ",AUTH,GRD doesn't support XFIELD");

                grdId = null;

                // TR login is attempted only when TR mode is enabled in the configuration;
                // otherwise grdId stays null.
                if (SingletonConfigMW.getInstancia().leerModoTr()){
                    log.finest(Main.getFecha() + ",AUTH,Logging like TR");
                    try{
                        //ver si llego
                        if (getDatosIniciales() == null){
                            throw new AutentificacionException("GRD doesn't support TR authentication");
                        }
                        // Expected form is id, comma, password, ending in a carriage return (13);
                        // e.g. "123,abc\r" gives ID 123 and password "abc".
                        String rcv = getDatosIniciales();
                        if (rcv.getBytes()[rcv.length()-1] != 13){
                            throw new AutentificacionException("Invalid authentication");
                        }
                        rcv = rcv.substring(0, rcv.length()-1);


                        // A non-numeric ID throws NumberFormatException, which the generic catch
                        // below turns into a failed login.
                        grdIdProvisorio = Integer.parseInt(rcv.split(",")[0]);

                        String pass  = "";
                        // Without a comma the split has one element, the index fails and the
                        // password stays empty, so it matches only an empty stored password.
                        try{
                            pass = rcv.split(",")[1]; //No exige el password
                        }
                        catch (Exception exx){}

                        String passMw = validarGRD(grdIdProvisorio);

                        // For an unknown ID passMw is null and contentEquals throws, which the
                        // generic catch turns into a failed login.
                        if (pass.contentEquals(passMw)){
                            grdId = grdIdProvisorio;
                            socket.setSoTimeout(0);
                        }
                        else{
                            grdId = null;
                            log.fine(Main.getFecha() + ",GRDid:" + grdIdProvisorio + ",AUTH:Invalid password");


                        }
                    }
                    catch (AutentificacionException ex){
                        log.warning(Main.getFecha() + ",AUTH,Exception:" + ex.getMessage());

                        grdId = null;
                    }
                    catch (Exception ex){
                        log.warning(Main.getFecha() + ",AUTH,Exception:" + ex.getMessage());

                        grdId = null;
                    }


                }

            }
            else if (getTipoXField() == TipoXField.SAT){
                // SAT connections are accepted without any exchange and reported as GRD ID 0.
                grdId = 0;
            }
        }
        else{
            throw new IOException("Socket not established");
        }
    }
   
    
    /**
     * Returns the stored password for the ID, or null when the map has none, which is how actuar
     * reads it.
     */
    private String validarGRD(Integer grdId){
        return mapaGrd.getPass(grdId);
    }
    
    private boolean isXField(){
        // One read of up to 1000 bytes is compared as a whole with the version strings, so only
        // text that arrives alone in that read is recognised.
        boolean result = false;
        
        byte[] bytesInicioCrudo = new byte[1000];
        byte[] bytesInicio = null;
        
        try{
            // At end of stream read returns -1 and the negative array size throws; like any
            // exception here it is swallowed, and the method returns false.
            int cant = in.read(bytesInicioCrudo);
            
            bytesInicio = new byte[cant];
            System.arraycopy(bytesInicioCrudo, 0, bytesInicio, 0, cant);
            
            String inicio = new String(bytesInicio);

            if (inicio.compareTo(INICIO_XFIELD_1_0) == 0){
                tipoXF = TipoXField.XFIELD10;
                log.fine(Main.getFecha() + ",AUTH,Starting XFIELD 1.0");
                result = true;
            }
            
            if (inicio.compareTo(INICIO_XFIELD_2_0) == 0){
                tipoXF = TipoXField.XFIELD20;
                log.fine(Main.getFecha() + ",AUTH,Starting XFIELD 2.0");
                result = true;
            }
            
            if (inicio.compareTo(INICIO_XFIELD_2_1) == 0){
                tipoXF = TipoXField.XFIELD21;
                log.fine(Main.getFecha() + ",AUTH,Starting XFIELD 2.1");
                result = true;
            }

            // No version matched: TR mode takes precedence over SAT mode, and with neither, tipoXF
            // stays null and actuar takes no branch.
            if (!result){
                //ver si TR
                if (SingletonConfigMW.getInstancia().leerModoTr()){
                    tipoXF = TipoXField.TR;
                }
                else if (SingletonConfigMW.getInstancia().leerModoSat()){
                    tipoXF = TipoXField.SAT;
                }
                //Guardar lo leido.
                datosIniciales= inicio;
                bytesIniciales = bytesInicio;
            }
        }
        catch(Exception ex){}
        
        return result;
    }
    
    private String datosIniciales = null;
    private byte[] bytesIniciales = null;
    
    
    public String getDatosIniciales(){
        return datosIniciales;
    }

    public byte[] getBytesIniciales(){
        return bytesIniciales;
    }

    static{
        //RESPUESTAS DE AUTENTIFICACION
        RESPUESTA_ERROR = "DESCO";//0044 0045 0053 0043 004F;
        RESPUESTA_OK = "CONEC";//0043 004F 004E 0045 0043;
        //Semilla para la encriptacion y desencriptacion
        CARACTER_ENCRIPTACION = 0x78;
        SEMILLA_INICIAL = 0x1234;
    }
    
    /**
     * Wraps the payload in an XField frame built by TramaXField with the inherited tipo and writes
     * it in one call.
     */
    private void enviarTrama(byte[] data) throws IOException{
        TramaXField txf = new TramaXField();
        byte[] xfield = txf.armarTramaXField(tipo, data);
        
        out.write(xfield);
    }
    
    private TramaXField leerTrama() throws XFieldException {
        // Reads one frame: start character, channel byte, two length bytes with the most
        // significant first, the payload, then one LRC byte that TramaXField.validar checks.
        TramaXField txf = null;
        
        int primerCaracter = -1;
        try{
            //Leido = 0xFF
            primerCaracter = in.read();
            if (primerCaracter < 0){
                throw new XFieldException("Socket closing");
            }
            if (primerCaracter != TramaXField.CARACTER_INICIO){
                throw new XFieldException("Invalid start character (" + primerCaracter + ")");
            }

            //Verificar el canal.
            int segundoCaracter = in.read();
            // A frame on any channel other than authentication is rejected.
            TipoCanal canal = TipoCanal.getTipo(segundoCaracter);
            if (canal != TipoCanal.AUTENTIFICACION){
                throw new XFieldException("Invalid Channel (" + segundoCaracter + ")");
            }
            
            //Leo de a 1 los 2 caracteres del campo longitud. MSB - LSB
            int tercerCaracter = in.read();
            if (tercerCaracter > 0x00FF){
                throw new XFieldException("Invalid length (MS) (" + tercerCaracter + ")");
            }
            int cuartoCaracter = in.read();
            if (cuartoCaracter > 0x00FF){
                throw new XFieldException("Invalid length (LS) (" + tercerCaracter + ")");
            }
            // E.g. length bytes 0x00 and 0x05 give a five-byte payload, the size of the step 2
            // reply.
            int longitud = (tercerCaracter<<8)|cuartoCaracter;
            
            //Leer datos: 5 para el primer comando y 6 para el segundo.
            byte[] buffer = new byte[longitud];
            // A single read may return fewer bytes than requested when the payload arrives in
            // several pieces.
            int leidos = in.read(buffer);
            //Si leo menos de lo previsto
            if (leidos < longitud){
                int faltanLeer = longitud - leidos;
                int espera = 0;
                // Polls every 10 ms while fewer than the missing bytes are available; espera runs
                // 0, 10, ... 500, so up to 51 sleeps, about 510 ms, pass before giving up.
                while ((in.available() < faltanLeer) && espera <= TIEMPO_MAX_ESPERA_ENTRE_PAQUETES){
                    try{
                        Thread.sleep(TIEMPO_ESPERA);
                    }
                    catch (InterruptedException ex){
                        
                    }
                    espera+= TIEMPO_ESPERA;
                }
                
                if (in.available() < faltanLeer){
                    throw new XFieldException("No length field received");
                }
                else{
                    // Reads the remainder into the buffer just after the bytes already received.
                    leidos = in.read(buffer, leidos, faltanLeer);
                    
                    if (leidos < faltanLeer){
                        throw new XFieldException("No length field received 2\u00ba");
                    }
                }
            }
            
            //Leer LRC
            int lrc = in.read(); //Leo byte a byte.
            txf = new TramaXField(canal, longitud, buffer, lrc);
            
            //LRC
            if (!txf.validar()){
                throw new XFieldException("LRC doesn't match");
            }
        
        }
        catch (IOException ex){
            throw new XFieldException("Timeout while waiting authentication answer");
        }
        
        return txf;
    }
    
    
    //Encriptacion
    public static byte[] desencriptar(int semilla, byte[] dataEncriptada){
        // Inverts encriptar: byte 0 subtracts both seed bytes and CARACTER_ENCRIPTACION, each
        // later byte also subtracts the previous encoded and previous decoded byte, so decoding
        // runs left to right; only the low 16 bits of semilla are used.
        byte[] sem = new byte[2];
        
        sem[0] = (byte)((semilla >> 8) & 0xFF);
        sem[1] = (byte)(semilla & 0xFF);
        
        byte[] data = new byte[dataEncriptada.length];
        
        for (int i = 0; i < dataEncriptada.length; i++){
            
            int suma = 0;
            
            if (i == 0){
                suma = dataEncriptada[i] - sem[0] - sem[1] - CARACTER_ENCRIPTACION;
            }
            else{
                suma = dataEncriptada[i] - dataEncriptada[i-1] - data[i-1] - sem[1] - CARACTER_ENCRIPTACION;
            }
            
            // Bytes are signed, but keeping the low 8 bits makes the arithmetic modulo 256, e.g.
            // 0xBF (-65) - 0x12 - 0x34 - 0x78 = -255, and -255 & 0xFF = 0x01.
            data[i] = (byte)(suma & 0xFF);
        }
        
        return data;
    }
    
    /**
     * Chains bytes: byte 0 is seed high + seed low + CARACTER_ENCRIPTACION + data[0]; byte i adds
     * data[i], data[i-1], the previous encoded byte, the seed low byte and the constant. With seed
     * 0x1234 and data 0x01, 0x37: 0x12+0x34+0x78+0x01 = 0xBF, then 0x37+0x01+0xBF+0x34+0x78 =
     * 0x1A3, kept as 0xA3.
     */
    public static byte[] encriptar(int semilla, byte[] data){
        byte[] sem = new byte[2];
        
        sem[0] = (byte)((semilla >> 8) & 0xFF);
        sem[1] = (byte)(semilla & 0xFF);
        
        byte[] dataEncriptada = new byte[data.length];
        
        for (int i = 0; i < data.length; i++){
            
            int suma = 0;
            
            if (i == 0){
                suma = sem[0] + sem[1] + CARACTER_ENCRIPTACION + data[i];
            }
            else{
                suma = data[i] + data[i-1] + dataEncriptada[i-1] + sem[1] + CARACTER_ENCRIPTACION;
            }
            
            dataEncriptada[i] = (byte)(suma & 0xFF);
        }
        
        return dataEncriptada;
    }

}
