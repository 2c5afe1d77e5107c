package com.cylalio.mwxf.mw.tr;

import com.cylalio.commonmwxf.persistencia.TipoGrds;
import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.Permiso_DAO;
import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.compartido.GRDsLogin;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrdTR;
import com.cylalio.mwxf.mw.compartido.grds.SingletonMapaGrds;
import com.cylalio.mwxf.mw.compartido.xfconsulta.SingletonMapaMensajeXF;
import com.cylalio.mwxf.mw.compartido.xfrespuestas.SingletonMapaRespuestasXF;
import com.cylalio.mwxf.mw.monitoreo.tr.SingletonMonitoreoTR;
import com.cylalio.mwxf.mw.server.Servidor;
import com.cylalio.mwxf.mw.server.SocketConectadosTR;
import com.cylalio.mwxf.mw.tr.txrx.ThreadRx;
import com.cylalio.mwxf.mw.tr.txrx.ThreadTx;

import galritec.SocketAccess;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Serves one TR client socket: reads the login, then either sends the GRDs the user may use or
 * relays data through an Rx and a Tx thread. On every ending it clears the GRD's state in the
 * shared maps.
 */
public class SocketThreadTR implements Runnable {

    /**
     * The login fields are split on this, so no field (user, password or GRD id) can contain a
     * comma.
     */
    private final static String SEPARADOR_LOGIN = ",";
    // Longitud maxima de la cola de mensajes.
    private static final int MAX_TAM_COLA = 30;
    // Momento en que se recibio el ultimo mensaje
    public static long _timeRxGRD = 0;
    // Cantidad de milisegundos a esperar si no se recibio un mensaje.
    private static final int TIME_SLEEP_WATING_MESSAGE = 10;
    // Momento en milisegundos a partir del cual el terminal se considera
    // Inactivo.
    private static final int TIEMPO_MAX_INACTIVIDAD = 8640000;
    // Tiempo maximo de espera para que lleguen datos desde el GRD (en mileg)
    protected static final int TIMEOUT_LEER_GRD_ID = 5000;
    // Tiempo maximo de espera por un caracter
    protected static final int TIME_OUT_READING = 10;
    protected static final int TIME_BETWEEN_CHARS = 10;
    // Identificador para un pedido de GRDs permitidos para un usuario.
    public static final int PEDIDO_GRDs_PERMITIDOS = -99;
    // Tamno del buffer de lectura proveniente de un GRD
    protected static final int TAM_BUFFER_IN = 2000;// 2KB
    // Definiciones de mensajes
    private static final int MESSAGE_OK = 0;
    /**
     * run treats INVALID_LOGIN, -2 and -1 as a rejected login and starts no Rx/Tx threads for
     * them.
     */
    protected static final int INVALID_LOGIN = -3;
    protected static final int ERROR = -6;
    private static int _cantConexiones = 0;
    // Datos de configuracion del TR para el log
    protected Logger log;
    // Variable del Socket
    protected Socket _socket = null;
    private int id = -1;
    // ID del GRD
    protected int _grdId = -1;

    /**
     * CONSTRUCTOR
     *
     * @param incoming Socket del cliente a atender
     */
    public SocketThreadTR(Socket incoming) {
        super();
        _socket = incoming;
        // LogManager.getLogger returns null for a name that is not registered, so the server
        // logger must exist before any connection is served.
        log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
        // -1 means no GRD assigned yet. run rejects it as a login result.
        setGrdId(-1);
    }

    public void setGrdId(int id_) {
        _grdId = id_;
    }

    public int getGrdId() {
        return _grdId;
    }

    public Socket getSocket() {
        return _socket;
    }

    public void setSocket(Socket socket_) {
        _socket = socket_;
    }

    /**
     * ***************************************************************************
     * Funcion para leer el login. Tipo: Privada Funcion: Leer el login
     * (terminado en CR) o, si no llega a tiempo, pedir usuario y contrasena
     * por lineas. Recibe: Stream de entrada al Socket Cliente Devuelve: String
     * con el login leido, o null si hubo error
     *
     * ***************************************************************************
     */
    private String leerLogin(InputStream reader) {
        // The login arrives as "user,pass,grdId" ended by CR. The CR is not kept.
        int byteRead = 0;
        String sBuffer = "";
        boolean cambiarMetodoLogin = false;

        // The first byte may take up to TIMEOUT_LEER_GRD_ID (5000 ms). Each later byte gets only
        // TIME_OUT_READING (10 ms). As the branches below treat it, -2 is a timeout and -1 a
        // remote close.
        byteRead = (byte) SocketAccess.readUnBlock(_socket, reader, TIMEOUT_LEER_GRD_ID);
        while (byteRead != '\r') {
            if (byteRead != -2) {
                if (byteRead != -1) {
                    // Logins of TAM_BUFFER_IN (2000) characters or more are rejected with null.
                    if (sBuffer.length() >= TAM_BUFFER_IN) {
                        log.fine(Main.getFecha() + ",x,TR: Login too long");
                        return null;
                    }
                    sBuffer += (char) byteRead;
                } else {
                    log.fine(Main.getFecha() + ",x,TR: Socket Closed Remotely");
                    return null;
                }
            } else {
                // Timeout mientras espera los datos de login del GRD.
                log.fine(Main.getFecha() + ",x,TR: Timeout while waiting for login, chaging to user:pass authentication method");
                // No llegaron los datos de login a tiempo:
                // se debe usar autenticacion mediante varios mensajes.
                cambiarMetodoLogin = true;
                // A timeout on any byte, even after part of the login arrived, switches to the
                // prompted method. The bytes already read are dropped because sBuffer is
                // overwritten below.
                break;
            }
            byteRead = (byte) SocketAccess.readUnBlock(_socket, reader, TIME_OUT_READING);
        }
        if (cambiarMetodoLogin) {
            try {
                // timeout de 1 segundo.
                _socket.setSoTimeout(1000);
                BufferedReader in = new BufferedReader(new InputStreamReader(_socket.getInputStream()));
                PrintWriter out = new PrintWriter(_socket.getOutputStream(), true);
                // username
                out.println("user:");
                sBuffer = leerLinea(in);
                // password
                out.println("password:");
                sBuffer += SEPARADOR_LOGIN + leerLinea(in);
                // The user line must carry "user,grdId" and the password line the password. For
                // example, "u1,12" and "p1" give "u1,12,p1", reordered to "u1,p1,12". A comma in
                // the password, or an empty password (split drops trailing empty fields), breaks
                // the count of 3 and gives null.
                String params[] = sBuffer.split(SEPARADOR_LOGIN);
                // Se reordena a usuario,contrasena,grdId
                if (params.length == 3) {
                    sBuffer = params[0] + SEPARADOR_LOGIN + params[2] + SEPARADOR_LOGIN + params[1];
                } else {
                    return null;
                }
            } catch (Exception ex) {
                return null;
            }
        }
        return sBuffer;
    }

    /**
     * Reads one line ended by LF, CR or CRLF. A LF after a CR is consumed only if it is already
     * buffered. Returns null only at end of stream with no characters read. Throws above
     * TAM_BUFFER_IN characters.
     */
    private String leerLinea(BufferedReader in) throws IOException {
        StringBuilder linea = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                return linea.toString();
            }
            if (c == '\r') {
                if (in.ready()) {
                    in.mark(1);
                    if (in.read() != '\n') {
                        in.reset();
                    }
                }
                return linea.toString();
            }
            if (linea.length() >= TAM_BUFFER_IN) {
                throw new IOException("Line too long");
            }
            linea.append((char) c);
        }
        return linea.length() > 0 ? linea.toString() : null;
    }

    /**
     * Returns the GRD id on success, PEDIDO_GRDs_PERMITIDOS (-99) for a list request, -2 for a
     * non-numeric id, and INVALID_LOGIN for a bad format, bad credentials, or an unknown or non-TR
     * GRD.
     */
    protected Integer validarLogin(String login) {
        Integer result = null;
        String parse[] = login.split(SEPARADOR_LOGIN);
        // Existen los 3 campos??
        if (parse.length == 3) {
            String user = parse[0];
            String pass = parse[1];
            String grd = parse[2];
            // El ID es un numero entero?
            try {
                // With -99 the credentials are not checked here. They are passed on to
                // GRDsLogin.sendGRDsXML.
                int grdId = Integer.parseInt(grd);
                // Pedido de GRDs validos para el usuario?
                if (grdId != PEDIDO_GRDs_PERMITIDOS) {
                    // Usuario y pass validos?
                    if (isValido(user, pass, grdId)) {
                        SingletonMapaGrds mapaGrd = SingletonMapaGrds.getInstancia();
                        // Chequear que el GRD exista y sea de tipo TR
                        if (mapaGrd.isExistID(grdId) && (mapaGrd.getTipo(grdId) == TipoGrds.TR)) {
                            // Si ya hay una conexion para este GRD, cerrarla
                            // para conectar esta.
                            SingletonMapaGrdTR mapaGrdTr = SingletonMapaGrdTR.getInstancia();
                            // The old connection is closed and polled every 50 ms until its
                            // finally block clears the flag. The wait has no time limit and
                            // ignores interruptions. It must come before setConnectedTR(true), or
                            // the old thread's marcarDesconexion would clear the flag set for this
                            // connection.
                            if (mapaGrdTr.isConnectedTR(grdId)) {
                                log.fine(Main.getFecha() + ",GRDid:" + grdId + "TR: New connection for this GRD. Closing old connection");
                                SocketConectadosTR.closeOneConexion(grdId);
                                // Esperar que se desconecte el GRD
                                while (mapaGrdTr.isConnectedTR(grdId)) {
                                    try {
                                        Thread.sleep(50);
                                    } catch (InterruptedException ex) {
                                    }
                                }
                            }
                            // Marcar el GRD como conectado
                            mapaGrdTr.setConnectedTR(grdId, true);
                            log.fine(Main.getFecha() + ",GRDid:" + grd + ",TR: Login OK for user: " + user);
                            result = grdId;
                            // Se actualiza la estructura de datos con la
                            // informacion del usuario remoto conectado (TR)
                            String ip = _socket.getInetAddress().getHostAddress();
                            // Cleared with null ip and user in run's finally block.
                            SingletonMonitoreoTR.getInstancia().updateConexionUser(grdId, ip, user);
                        } else {
                            log.fine(Main.getFecha() + ",GRDid:" + grdId + ",TR: User: " + user + "is trying to access a not listed GRD");
                            result = INVALID_LOGIN;
                        }
                    } else {
                        log.warning(Main.getFecha() + ",x,TR: User: " + user + " doesn't exist or is using an invalid password");
                        result = INVALID_LOGIN;
                    }
                } else {
                    // Se pide el listado de GRDs disponibles
                    result = PEDIDO_GRDs_PERMITIDOS;
                }
            } catch (NumberFormatException e) {
                log.severe(Main.getFecha() + ",GRDid:" + grd + ",TR: GRDid format is invalid");
                // Kept apart from INVALID_LOGIN only in value. run rejects both.
                result = -2;
            }
        } else {
            log.fine(Main.getFecha() + ",x,TR: Invalid Login format");
            result = INVALID_LOGIN;
        }
        return result;
    }

    /**
     * Verifica si el usuario y la contrasena son validos para el GRD indicado.
     *
     * @param user usuario
     * @param pass contrasena
     * @param grdId ID del GRD
     * @return true si el acceso es valido
     */
    private boolean isValido(String user, String pass, int grdId) {
        // Opens and closes its own database connection on every login attempt. If the connection
        // fails, the login counts as invalid.
        boolean result = false;
        AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());
        if (adm.conectar()) {
            result = Permiso_DAO.validarUserPassId(adm.getConnection(), user, pass, grdId);
            adm.desconectar();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Cambia el estado del GRD marcandolo como desconectado.
     */
    protected void marcarDesconexion() {
        // Runs for every ending, including failed logins, where _grdId holds the error code (-3,
        // -2 or -99) and that key is the one marked.
        SingletonMapaGrdTR mapaGrdTr = SingletonMapaGrdTR.getInstancia();
        mapaGrdTr.setConnectedTR(_grdId, false);
    }

    /**
     * Envia el listado de GRDs validos por XML para el usuario enviado.
     *
     * @param out flujo de salida por el cual se envian los datos.
     * @param login login recibido y que contiene el usuario y la contrasena.
     */
    protected void sendListadoGrds(OutputStream out, String login) {
        // Parses the login again. It sends only for id -99. Every failure is just logged, and
        // nothing is written to the client.
        String parse[] = login.split(SEPARADOR_LOGIN);
        int grdId;
        // Existen los 3 campos??
        if (parse.length == 3) {
            String user = parse[0];
            String pass = parse[1];
            String grd = parse[2];
            // El ID es un numero entero?
            try {
                grdId = Integer.parseInt(grd);
                // Pedido de GRDs validos para el usuario??

                if (grdId == PEDIDO_GRDs_PERMITIDOS) {
                    log.fine(Main.getFecha() + ",x,TR: Retreiving valid GRDs for user: " + user + "...");
                    GRDsLogin.sendGRDsXML(out, user, pass);
                    log.fine(Main.getFecha() + ",x,TR: GRD list sent");
                }
            } catch (NumberFormatException ex) {
                log.warning(Main.getFecha() + ",GRDid:" + grd + ",TR: Invalid GRDid format");
            } catch (Exception ex) {
                 log.warning(Main.getFecha() + ",x,TR: Exception: " + ex.getMessage());
            }
        } else {
            log.warning(Main.getFecha() + ",x,TR: Invalid Login format");
        }
    }

    /**
     * Removes the response queue keyed by _grdId, which ThreadTx reads from.
     */
    private void removeColaMensajes() {
        SingletonMapaRespuestasXF mapaMensajes = SingletonMapaRespuestasXF.getInstancia();
        mapaMensajes.remove(_grdId);
    }

    /***************************************************************************
     * Nombre : run Tipo : funcion publica Funcion : Atender los requerimientos
     * de un cliente Recibe : ninguno Devuelve : ninguno
     **************************************************************************
     */
    @Override
    public void run() {
        InputStream in;
        OutputStream out;
        String login = "";
        // In the finally block, marcarDesconexion comes after the monitoring and queue cleanup. A
        // new login for the same GRD waits on that flag, so marking earlier would let this
        // thread's cleanup wipe the new connection's data.
        try {
            // Obtengo los manejadores del Stream de entrada/salida del Socket
            in = _socket.getInputStream();
            out = _socket.getOutputStream();
            // Espero recibir el login del usuario
            log.finer(Main.getFecha() + ",x,TR: Reading Login...");
            // A null login skips straight to closing the streams.
            login = leerLogin(in);
            // GRD desconectado. Fin conexion.
            if (login != null) {
                // _grdId takes the result even on failure, so the finally block uses the error
                // code as its key.
                _grdId = validarLogin(login);
                // Pedido de GRDs permitidos para el usuario ingresado
                if (_grdId == PEDIDO_GRDs_PERMITIDOS) {
                    log.finer(Main.getFecha() + ",x,TR: Query for valid GRDs received");
                    // The list request gets no Rx/Tx threads. The connection closes right after
                    // the list is sent.
                    sendListadoGrds(out, login);
                } else if (_grdId != INVALID_LOGIN && _grdId != -2 && _grdId != -1) {
                    // Marcar socket como conectado para el enviador cola de
                    // mensajes de salida
                    // Como tambien el GRD en el mapa.
                    SocketConectadosTR.marcarThread(_socket, _grdId);
                    // Se esperan datos de los threads de RX y TX
                    try {
                        // Both threads share this socket. Rx ends at end of stream. Tx only stops
                        // when the socket is closed or a write fails.
                        ThreadRx rx = new ThreadRx(this.getSocket(), _grdId, SingletonMapaMensajeXF.getInstancia());
                        ThreadTx tx = new ThreadTx(this.getSocket(), _grdId, SingletonMapaRespuestasXF.getInstancia());
                        // Zeroed once here, before either thread can count.
                        SingletonMonitoreoTR.getInstancia().reset(_grdId);
                        rx.start();
                        tx.start();
                        // Esperar el fin del rx y cerrar el socket.
                        rx.join();
                        // Closing the socket is what ends Tx's loop. Without it, tx.join would
                        // wait forever.
                        if (!_socket.isClosed()) {
                            _socket.close();
                        }
                        // Esperar al termino del tx
                        tx.join();
                    } catch (InterruptedException ex) {
                        // When interrupted, the socket is closed but Tx is not waited for.
                        log.fine(Main.getFecha() + ",GRDid:" + _grdId + ",TR: Error while closing the socket");
                        if (!_socket.isClosed()) {
                            _socket.close();
                        }
                    }
                    log.fine(Main.getFecha() + ",GRDid:" + _grdId + ",TR: Socket closed remotely");
                }
            }
            // cerrar buffers de entrada/salida
            in.close();
            // Closing a socket's stream also closes the socket.
            out.close();
        } catch (IOException e) {
            log.fine(Main.getFecha() + ",GRDid:" + _grdId + ",TR: Exception: " + e.getMessage());
        } finally {
            // Marcar usuario como desconectado
            SingletonMonitoreoTR.getInstancia().updateConexionUser(_grdId, null, null);
            // elimino la cola de mensajes del GRD.
            removeColaMensajes();
            // En caso de que se haya marcado el GRD como conectado,
            // desconectarlo.
            marcarDesconexion();
            // Desconecto el socket
            SocketConectadosTR.removeConexion(_socket);
            // End Connection -- No se hace mas nada aqui. Esperar una nueva
            // conexion.
            log.fine(Main.getFecha() + ",GRDid:" + _grdId + ",TR: Socket closed (" + _socket.toString() + ")");
        }
    }

    /**
     * *************************************************************************
     * Nombre : beep Tipo : Funcion privada Funcion : Emitir un sonido de aviso
     * Recibe : Cantidad de pitidos e intervalo entre ellos Devuelve : ninguno
     * *************************************************************************
     */
    private void beep(int cant, int intervalosDeTiempos) {
        // Blocks the caller for about cant × intervalosDeTiempos ms, for example 3 × 200 = 600 ms.
        // Interruptions are ignored.
        for (int i = 0; i < cant; i++) {
            Toolkit.getDefaultToolkit().beep();
            try {
                Thread.sleep(intervalosDeTiempos);
            } catch (InterruptedException ex) {
            }
        }
    }
}
