/*
 * Runs one request/response exchange with a device as a sequence of text commands, driven by a 500
 * ms step timer and by replies passed in through actuarLocal. Subclass constructors build the
 * command list and call cargarComandos, which starts the step timer. Each command is sent, waited
 * on, and resent until a matching reply is interpreted into valores, or until six sends go
 * unanswered. Completion or failure starts a 4000 ms window, after which terminarProceso is set so
 * the owner can discard the exchange.
 */
package com.cylalio.mwxf.mw.xfield.canales.xserie;

import com.cylalio.commonmwxf.persistencia.adm.ParametrosConfiguracionRemota;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import timer.TimerEx;

class ComunicacionXS implements MetodosObligatorios {

    private int grdId = 0;
    private int porcentaje = 0;
    /**
     * Current state of the step machine: 0, 1 or 2, as described in the step listener.
     */
    private int maquina = 0;
    /**
     * Ticks spent in state 1 waiting for a reply to the current command.
     */
    private int contador = 0;
    /**
     * Sends of the current command since the last accepted reply.
     */
    private int reintentos = 0;
    private Vector<String> comandos;
    /**
     * Index of the command in progress; it equals comandos.size() once every reply has been
     * accepted.
     */
    private int numeroComando = 0;
    private ParametrosConfiguracionRemota valores = null;
    private boolean terminarProceso = false;

    public ComunicacionXS() {

    }

    /**
     * Subclass constructors must call this; field initializers have already run by then, so both
     * timers exist. A null valores is replaced, so getResultado never returns null after loading.
     */
    public void cargarComandos(Integer grdId, Vector<String> comandos, ParametrosConfiguracionRemota valores) {
        this.grdId = grdId;
        this.comandos = comandos;
        if(valores != null) {
            this.valores = valores;
        } else {
            this.valores = new ParametrosConfiguracionRemota();
        }
        timer.start();
    }
    
    /**
     * Runs once when the 4000 ms window ends; it stops its own timer so the flag is set a single
     * time.
     */
    private ActionListener finalizacion = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            timerEspera.stop();
            terminarProceso = true;
        }
    };

    /**
     * Public so CanalXSerie.leerResultado can stop it when the result is collected.
     */
    public TimerEx timerEspera = new TimerEx(4000, finalizacion);

    private ActionListener tomarAccionRecepcion = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {

            // Sesion 0: espera que haya un nuevo comando para enviar
            // Sesion 1: espera la respuesta por 5 segundos al comando
            // Sesion 2: finalizo el envio de comandos y empieza la cuenta de 4 segundos para que se lea el resultado

            switch (maquina) {
                case 0:
                    if(reintentos >= 6) {       // si hubo mas de 5 reintentos
                        maquina = 2;
                    } else if (numeroComando < comandos.size()) {
                        // Failed sends also count, so a device that never accepts a send still
                        // reaches the limit after six ticks.
                        reintentos++;
                        // If the send fails, the state stays 0 and the same command is tried again
                        // on the next tick.
                        if(InterpreteComandosXS.enviarComando(grdId, comandos.get(numeroComando), valores)) {
                            maquina = 1;
                        } else {
                            maquina = 0;
                        }
                    } else {                    // no hay mas comandos para enviar
                        timer.stop();
                    }
                   break;

                case 1:
                    // About ten 500 ms ticks without an accepted reply; going back to state 0
                    // resends the same command, because numeroComando is unchanged.
                    if(contador >= 10) {
                        
                        contador = 0;
                        maquina = 0;
                    } else {
                        contador++;
                    }
                    break;

                // The -1 lets leerPorcentaje drop the entry, and timerEspera drops it anyway after
                // 4000 ms.
                case 2:
                    timer.stop();
                    timerEspera.start();
                    porcentaje = -1;
                    break;
            }
        }
    };
    private TimerEx timer = new TimerEx(500, tomarAccionRecepcion);

    public void actuarLocal(byte[] data) {
        // Replies are used only while a command is pending in state 1 and only when they match
        // that command and interpret successfully; anything else is ignored and the timeout
        // resends.
        if(numeroComando < comandos.size()) {
            switch (maquina) {
                case 1:
                    if(InterpreteComandosXS.isRtaAlComando(comandos.get(numeroComando), data)) {
                        if(InterpreteComandosXS.interpretarComando(data, valores)) {
                            maquina = 0;
                            reintentos = 0;
                            contador = 0;
                            numeroComando++;
                            // Integer division, e.g. 2 of 3 commands gives 66, and the last
                            // command always gives 100.
                            porcentaje = (numeroComando * 100) / comandos.size();
                            if (numeroComando >= comandos.size()) {
                                // After this the state is 0 with no commands left, so the next
                                // tick stops the step timer.
                                timerEspera.start();
                            }
                        }
                    }
                   break;
            }
        }
    }

    public int getGrdID() {
        return grdId;
    }

    public ParametrosConfiguracionRemota getResultado() {
        return valores;
    }

    public int getPorcentaje() {
        return porcentaje;
    }

    public boolean getTerminarProceso() {
        return terminarProceso;
    }
}
