package com.cylalio.commonmwxf.persistencia.adm;

import com.cylalio.commonmwxf.persistencia.adm.modelos.Grd1000;
import com.cylalio.commonmwxf.persistencia.adm.modelos.Grd2001;
import com.cylalio.commonmwxf.persistencia.adm.modelos.Grd3002;
import com.cylalio.commonmwxf.persistencia.adm.modelos.Grd3003;
import com.cylalio.commonmwxf.persistencia.adm.modelos.Grd3004;
import com.cylalio.commonmwxf.persistencia.adm.modelos.Grd4002;
import com.cylalio.commonmwxf.persistencia.adm.modelos.Grd4003;
import com.cylalio.commonmwxf.persistencia.adm.modelos.GrdXF;
import com.cylalio.commonmwxf.persistencia.adm.modelos.InterfaceGrd;

import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Configuration and state of a remote unit. Scalar values are checked against fixed lists or
 * ranges. Indexed values live in vectors that grow on demand. Once setModelo picks a model,
 * indexes are also bounded by that model's counts.
 */
public class ParametrosConfiguracionRemota implements InterfaceGrd, Serializable
{
	/**
	 * Must stay above the text arrays below. Static fields initialize in textual order, so
	 * declared lower it would still be null when those arrays call getString, and loading the
	 * class would fail. A missing bundle also makes class loading fail, with
	 * MissingResourceException.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("com.cylalio.commonmwxf.Ing");
 
    //parametros generales
    
    /** Modelo de la unidad remota */
    private String modelo        = null;
    
    /** numero de serie de la unidad remota */
    private String numeroDeSerie = null;
    
    /** firmware de la unidad remota */
    private String firmware      = null;
    
    /** hardware de la unidad remota */
    private String hardware      = null;
    
    /** nivel de señal de la unidad remota */
    private String senal         = null;
    
    /** nivel de ber de la unidad remota */
    private String ber           = null;
    
    private String conexionTCP   = null;
    //parametros GPRS
    
    private String id       = null;
    private String pass     = null;
    private String operador = null;
    private String url      = null;
    private String puerto   = null;
    
    //parametros conexionTCP
    /** tiempo de inactividad maximo admitido en cada ciclo */
    private Integer inactividad = null;

   /** cantidad maxima de reintentos ante proceso fallido*/
    private Integer reintento   = null;

    //estado de las E/S

    /** estado de las entradas */
    private Vector<Boolean> entradas = null;

    /** estado de las salidas */
    private Vector<Boolean> salidas  = null;

    /** estado  de las analogicas */
    private Vector<Integer> analogicas = null;

    //parametros RS

    /**bps usados en el puerto RS*/
    private Integer baudrate        = null;

    /** bits de datos usados en el puerto RS */
    private Integer bitsDeDatos     = null;

    /** paridad usada en el puerto RS */
    private Integer paridad         = null;

    /** control de flujo usado en el puerto RS */
    private Boolean controlDeFlujo  = null;

    //parametros AT

    /** retardo, */
    private Integer tiempoVentana = null;

    //terminacion
    private Integer     terminacion   = null;

    private Boolean habilitaTerminacion = null;

    //reportes digitales
    /** definicion de eventos de entrada para generar reporte de eventos */
    private Vector<Boolean>  entradasReporte      = null;

    /** definicion del tiempo de las entradas para generar reporte de eventos */
    private Integer      entradasTiempoReporte = null;

    //reportes digitales
    /** definicion del tiempo de las salidas para generar reporte de eventos */
    private Integer      salidasTiempoReporte  = null;

    //reportes analogicas
    /** definicion de eventos de las analogicas para reportar */
    private Vector<Boolean> analogicasReporte          = null;

    /** definicion del tiempo de reporte de eventos de las analogicas */
    private Integer     analogicasTiempoReporte    = null;

    /** definicion del valor porcentual de analogicas para reportar */
    private Vector<Integer> analogicasPorcentajeReporte = null;

    //historicos entradas digitales
    /** definicion de las entradas a cargar en el registro historico */
    private Vector<Boolean> entradasHistorico = null;

    //historicos salidas digitales
    /** definicion de las salidas a cargar en el registro historico */
    private Vector<Boolean> salidasHistorico  = null;

    //historicos analogicas 1 - de alarmas
    /** definicion de las analogicas para cargar alarmas en el registro historico*/
    private Vector<Boolean> analogicasHabilitacionHistoricoAlarmas = null;

    /** definicion del valor maximo de alarma de las analogicas para cargar en el registro historico*/
    private Vector<Integer> analogicasMaxHistoricoAlarmas = null;

    /** definicion del valor minimo de alarma de las analogicas para cargar en el registro historico*/
    private Vector<Integer> analogicasMinHistoricoAlarmas  = null;

    /** definicion del valor hysteresis de alarma de las analogicas para cargar en el registro historico*/
    private Vector<Integer> analogicasHistHistoricoAlarmas  = null;

    //historicos analogicas 2 - temporal
    /** definicion de las analogicas a cargar el registro historico*/
    private Vector<Boolean> analogicasHabilitacionHistoricoTiempo = null;
    
    /** definicion  del periodo de tiempo de carga de las analogicas en el registro historico*/
    private Integer     analogicasTiempoHistorico                     = null;

    //fecha y hora
    private Integer     fechaHora = null;
    
    /**
     * Set only by setModelo. While it is null, the index setters accept any non-negative index and
     * the cantidad methods return -1.
     */
    private GrdXF grd = null;
    
    //pulsos
    //reportes
    private Integer pulsosTimerReporte    = null;
    private Vector<Boolean> pulsosReporte          = null;
    //historico
    private Integer pulsosTimerHistorico  = null;
    private Vector<Boolean> pulsosHistorico        = null;
    //cuentas pulsos para reporte
    private Vector<Integer> pulsosReportesCuentas      = null;
    //divisores pulsos
    private Vector<Integer> pulsosDivisores      = null;
    //valores de cada contador
    private Vector<Integer> contadoresPulsos           = null;

    /**
     * Setters accept only these exact values. Anything else, even a near value such as 9601, is
     * rejected.
     */
    public static final int BAUDRATE_ADMITIDOS[] = {1200,2400,4800,9600,19200,38400,57600,115200};
    
    public static final int BITSDEDATOS_ADMITIDOS[] = {7,8};
    
    /**
     * Parity codes are positions in PARIDAD_ADMITIDOS_TXT, so both arrays must keep the same
     * length and order.
     */
    public static final int PARIDAD_ADMITIDOS[] = {0,1,2};

    /**
     * These texts are looked up once, when the class loads, from the bundle for the default locale
     * at that moment. Changing the locale later does not change them.
     */
    public static final String PARIDAD_ADMITIDOS_TXT[] = {res.getString("String_9"),
                                                          res.getString("String_10"),
                                                          res.getString("String_11")};
    
    /**
     * Parallel with TIEMPOS_ADMITIDOS_TXT: the text at each position labels the value at the same
     * position. The value 0 takes its text from the bundle instead of a number.
     */
    public final static int TIEMPOS_ADMITIDOS[] = {0,1,5,10};

    public final static String TIEMPOS_ADMITIDOS_TXT[] = {res.getString("String_12"),
                                                          "1",
                                                          "5",
                                                          "10"};

    /**
     * Paired the same way with TIEMPOSANALOG_ADMITIDOS_TXT. Both hold ten entries and must change
     * together.
     */
    public final static int TIEMPOSANALOG_ADMITIDOS[] = {0,1,2,5,10,30,60,360,720,1440};

    public final static String TIEMPOSANALOG_ADMITIDOS_TXT[] = {res.getString("String_16"),
                                                                "1",
                                                                "2",
                                                                "5",
                                                                "10",
                                                                "30",
                                                                "60",
                                                                "360",
                                                                "720",
                                                                "1440"};
 
  
    /**
     * @param modelo
     */
    public void setModelo(String modelo)
    {
        this.modelo = modelo;
        // A null model throws NullPointerException here, after the field has already been
        // assigned. An unknown name stores the text but keeps whatever model object was set
        // before, so the range checks may follow an older model. Until a known model is set, grd
        // stays null and the index setters skip their upper bound checks, so call this before
        // them.
        if (modelo.equals("GRD1000"))
        {
            this.grd = new Grd1000();
            return;
        }
        if (modelo.equals("GRD2001"))
        {
            this.grd = new Grd2001();
            return;
        }
        if (modelo.equals("GRD3002"))
        {
            this.grd = new Grd3002();
            return;
        }
        if (modelo.equals("GRD3003"))
        {
            this.grd = new Grd3003();
            return;
        }
        if (modelo.equals("GRD3004"))
        {
            this.grd = new Grd3004();
            return;
        }
        if (modelo.equals("GRD4002"))
        {
            this.grd = new Grd4002();
            return;
        }
        if (modelo.equals("GRD4003"))
        {
            this.grd = new Grd4003();
            return;
        }
    }

    /**
     * @param numeroDeSerie the numeroDeSerie to set
     */
    public void setNumeroDeSerie(String numeroDeSerie) 
    {
        this.numeroDeSerie = numeroDeSerie;
    }

    /**
     * @param firmware the firmware to set
     */
    public void setFirmware(String firmware)
    {
        this.firmware = firmware;
    }

    /**
     * @param hardware the hardware to set
     */
    public void setHardware(String hardware)
    {
        this.hardware = hardware;
    }

    /**
     * @param senal the senal to set
     */
    public void setSenal(String senal)
    {
        this.senal = senal;
    }

    /**
     * @param ber the ber to set
     */
    public void setBer(String ber)
    {
        this.ber = ber;
    }

    /**
     * @param conexionTCP the conexionTCP to set
     */
    public void setConexionTCP(String conexionTCP)
    {
        this.conexionTCP = conexionTCP;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * @param pass the pass to set
     */
    public void setPass(String pass)
    {
        this.pass = pass;
    }

    /**
     * @param operador the operador to set
     */
    public void setOperador(String operador)
    {
        this.operador = operador;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * @param puerto the puerto to set
     */
    public void setPuerto(String puerto)
    {
        this.puerto = puerto;
    }

    /**
     * @param inactividad
     * @throws Exception 
     */
    public void setInactividad(Integer inactividad) throws Exception 
    {
        // Accepts 10 to 100000 inclusive. A null argument throws NullPointerException on unboxing
        // instead of the bundle message.
        if (inactividad >= 10 & inactividad <= 100000)
        {
            this.inactividad = inactividad;
        }else
        {
            throw new Exception(res.getString("String_29"));
        }
    }

    /**
     * @param reintento the reintento to set
     * @throws Exception 
     */
    public void setReintento(Integer reintento) throws Exception 
    {
        // Accepts 0 to 6000 inclusive. A null argument throws NullPointerException on unboxing.
        if (reintento >= 0 & reintento <= 6000)
        {
            this.reintento = reintento;
        }else
        {
            throw new Exception(res.getString("String_30"));
        }
    }
    
    /**
     * 
     * @param entrada
     * @param estado
     */
    public void setEntradas(int entrada, Boolean estado)
    {
        if (entradas == null)
        {
            entradas = new Vector<Boolean>();
        }
        // An index past the end pads the vector with false up to that index. Setting entry 3 on an
        // empty vector leaves [false, false, false, estado]. A negative index is not padded, and
        // Vector.set throws. Every indexed setter below uses the same padding rule, with 0 for the
        // integer vectors.
        if (entrada >= entradas.size())
        {
            for (int i=entradas.size();i<entrada+1;i++)
            {
                entradas.add(false);
            }
        }
        entradas.set(entrada, estado);
    }

    /**
     * 
     * @param salida
     * @param estado
     */
    public void setSalidas(int salida,Boolean estado)
    {
        if (salidas == null)
        {
            salidas = new Vector<Boolean>();
        }
        if (salida >= salidas.size())
        {
            for (int i=salidas.size();i<salida+1;i++)
            {
                salidas.add(false);
            }
        }
        salidas.set(salida, estado);
    }

    /**
     * 
     * @param entrada
     * @param valor
     */
    public void setAnalogicas(int entrada,Integer valor)
    {
        if (analogicas == null)
        {
            analogicas = new Vector<Integer>();
        }
        if (entrada >= analogicas.size())
        {
            for (int i=analogicas.size();i<entrada+1;i++)
            {
                analogicas.add(0);
            }
        }
        analogicas.set(entrada, valor);
    }

    /**
     * @param baudrate the baudrate to set
     * @throws Exception 
     */
    public void setBaudrate(Integer baudrate) throws Exception 
    {
        // Comparing with an int unboxes the argument, so null throws NullPointerException rather
        // than the bundle message. The other setters that check against a list behave the same
        // way.
        for (int baud : BAUDRATE_ADMITIDOS)
        {
            if (baud == baudrate)
            {
                this.baudrate = baudrate;
                return;
            }
        }
        throw new Exception(res.getString("String_31"));
    }

    /**
     * @param bitsDeDatos
     * @throws Exception 
     */
    public void setBitsDeDatos(Integer bitsDeDatos) throws Exception 
    {
        for (int bits : BITSDEDATOS_ADMITIDOS)
        {
            if (bits == bitsDeDatos)
            {
                this.bitsDeDatos = bitsDeDatos;
                return;
            }
        }
        throw new Exception(res.getString("String_32"));
    }

    /**
     * @param paridad
     * @throws Exception 
     */
    public void setParidad(Integer paridad) throws Exception 
    {
        for (int par : PARIDAD_ADMITIDOS)
        {
            if (par == paridad)
            {
                this.paridad = paridad;
                return;
            }
        }
        throw new Exception(res.getString("String_33"));
    }

    /**
     * @param controlDeFlujo
     * @throws Exception 
     */
    public void setControlDeFlujo(Boolean controlDeFlujo) throws Exception 
    {
        this.controlDeFlujo = controlDeFlujo;
    }

    /**
     * @param tiempoVentana the tiempoVentana to set
     * @throws Exception 
     */
    public void setTiempoVentana(Integer tiempoVentana) throws Exception 
    {
        // Accepts 0 to 1000 inclusive. A null argument throws NullPointerException on unboxing.
        if (tiempoVentana >= 0 & tiempoVentana <= 1000)
        {
            this.tiempoVentana = tiempoVentana;
        }else
        {
            throw new Exception(res.getString("String_34"));
        }
    }

    /**
     * @param terminacion the terminacion to set
     * @throws Exception 
     */
    public void setTerminacion(Integer terminacion) throws Exception 
    {
        // Accepts 0 to 255 inclusive, the range of one unsigned byte.
        if (terminacion >= 0 & terminacion <= 255)
        {
            this.terminacion = terminacion;
        }else
        {
            throw new Exception(res.getString("String_35"));
        }
    }

    public void setHabilitacionTerminacion(Boolean habilitaTerminacion)
    {
        this.habilitaTerminacion = habilitaTerminacion;
    }
    
    /**
     * @param entrada indice de la entrada
     * @param valor habilitacion del reporte de la entrada
     */
    public void setEntradasReportes(int entrada,Boolean valor)
    {
        if (entradasReporte == null)
        {
            entradasReporte = new Vector<Boolean>();
        }
        if (entrada >= entradasReporte.size())
        {
            for (int i=entradasReporte.size();i<entrada+1;i++)
            {
                entradasReporte.add(false);
            }
        }
        entradasReporte.set(entrada, valor);
    }

    /**
     * @param entradasTiempoReporte the entradasTiempoReporte to set
     * @throws Exception 
     */
    public void setEntradasTiempoReporte(Integer entradasTiempoReporte) throws Exception 
    {
        for (int tiempos : TIEMPOS_ADMITIDOS)
        {
            if ( tiempos == entradasTiempoReporte)
            {
                this.entradasTiempoReporte = entradasTiempoReporte;
                return;
            }
        }
        throw new Exception(res.getString("String_36"));
    }

    /**
     * @param salidasTiempoReporte the salidasTiempoReporte to set
     * @throws Exception 
     */
    public void setSalidasTiempoReporte(Integer salidasTiempoReporte) throws Exception 
    {
        for (int tiempos : TIEMPOS_ADMITIDOS)
        {
            if ( tiempos == salidasTiempoReporte)
            {
                this.salidasTiempoReporte = salidasTiempoReporte;
                return;
            }
        }
        throw new Exception(res.getString("String_37"));
    }

    /**
     * @param entrada indice de la entrada analogica
     * @param valor habilitacion del reporte de la analogica
     * @throws Exception 
     */
    public void setAnalogicasReporte(int entrada,Boolean valor) throws Exception
    {
        // The index is bounded only when a model is set, and the model count is an exclusive
        // limit. A model with 4 analog inputs allows indexes 0 to 3.
        if (grd != null)
        {
            if (entrada >= grd.cantidadEntradasAnalogicas())
            {
                // Messages number entries from one while the vectors are indexed from zero, so a
                // bad index 4 is reported as 5.
                throw new Exception(res.getString("String_38")+(entrada+1));
            }
        }
        if (analogicasReporte == null)
        {
            analogicasReporte = new Vector<Boolean>();
        }
        if (entrada >= analogicasReporte.size())
        {
            for (int i=analogicasReporte.size();i<entrada+1;i++)
            {
                analogicasReporte.add(false);
            }
        }
        analogicasReporte.set(entrada, valor);
    }

    /**
     * @param entrada indice de la entrada analogica
     * @param valor porcentaje de variacion para reportar
     * @throws Exception 
     */
    public void setAnalogicasPorcentajeReporte(int entrada, Integer valor) throws Exception 
    {
        if (grd != null)
        {
            if (entrada >= grd.cantidadEntradasAnalogicas())
            {
                throw new Exception(res.getString("String_39")+(entrada+1));
            }
        }
        // Only the upper bound of 100 is checked, so negative percentages are stored. The index
        // check against the model runs first, so an out-of-range index is reported even when the
        // value is also invalid.
        if (valor<=100)
        {
            if(analogicasPorcentajeReporte == null)
            {
                analogicasPorcentajeReporte = new Vector<Integer>();
            }
            if(entrada>= analogicasPorcentajeReporte.size())
            {
                for (int i=analogicasPorcentajeReporte.size();i<entrada+1;i++)
                {
                    analogicasPorcentajeReporte.add(0);
                }
            }
            analogicasPorcentajeReporte.set(entrada, valor);
            return;
        }
        throw new Exception(res.getString("String_40")+(entrada+1)+res.getString("String_41"));
    }

    /**
     * @param analogicasTiempoReporte the analogicasTiempoReporte to set
     * @throws Exception 
     */
    public void setAnalogicasTiempoReporte(Integer analogicasTiempoReporte) throws Exception 
    {
        for (int tiempos : TIEMPOS_ADMITIDOS)
        {
            if ( tiempos == analogicasTiempoReporte)
            {
                this.analogicasTiempoReporte = analogicasTiempoReporte;
                return;
            }
        }
        throw new Exception(res.getString("String_42"));
    }

    /**
     * @param entrada indice de la entrada digital
     * @param estado habilitacion del registro historico de la entrada
     * @throws Exception 
     */
    public void setEntradasHistorico(int entrada, Boolean estado) throws Exception 
    {
        if (grd != null)
        {
            if (entrada >= grd.cantidadEntradasDigitales())
            {
                throw new Exception(res.getString("String_43")+(entrada+1));
            }
        }
        if (entradasHistorico == null)
        {
            entradasHistorico = new Vector<Boolean>();
        }
        if (entrada >= entradasHistorico.size())
        {
            for (int i=entradasHistorico.size();i<entrada+1;i++)
            {
                entradasHistorico.add(false);
            }
        }
        entradasHistorico.set(entrada, estado);
    }

    /**
     * @param salida indice de la salida digital
     * @param estado habilitacion del registro historico de la salida
     * @throws Exception 
     */
    public void setSalidasHistorico(int salida, Boolean estado) throws Exception 
    {
        if (grd != null)
        {
            if (salida >= grd.cantidadSalidasDigitales())
            {
                throw new Exception(res.getString("String_44")+(salida+1));
            }
        }
        if (salidasHistorico == null)
        {
            salidasHistorico = new Vector<Boolean>();
        }
        if (salida >= salidasHistorico.size())
        {
            for (int i=salidasHistorico.size();i<salida+1;i++)
            {
                salidasHistorico.add(false);
            }
        }
        salidasHistorico.set(salida, estado);
    }

    /**
     * @param entrada indice de la entrada analogica
     * @param valor habilitacion de las alarmas en el registro historico
     * @throws Exception 
     */
    public void setAnalogicasHabilitacionHistoricoAlarmas(int entrada, Boolean valor) throws Exception 
    {
        if (grd != null)
        {
            if (entrada >= grd.cantidadEntradasAnalogicas())
            {
                throw new Exception(res.getString("String_45")+(entrada+1));
            }
        }
        if (analogicasHabilitacionHistoricoAlarmas == null)
        {
            analogicasHabilitacionHistoricoAlarmas = new Vector<Boolean>();
        }
        if (entrada >= analogicasHabilitacionHistoricoAlarmas.size())
        {
            for (int i=analogicasHabilitacionHistoricoAlarmas.size();i<entrada+1;i++)
            {
                analogicasHabilitacionHistoricoAlarmas.add(false);
            }
        }
        analogicasHabilitacionHistoricoAlarmas.set(entrada,valor);
    }

    /**
     * @param entrada indice de la entrada analogica
     * @param valorMaximo valor maximo de alarma
     * @param valorMinimo valor minimo de alarma
     * @param valorHisteresis histeresis de la alarma
     * @throws Exception 
     */
    public void setAnalogicasHistoricoAlarmas(int entrada, Integer valorMaximo, 
                                              Integer valorMinimo, 
                                              Integer valorHisteresis) throws Exception 
    {
        if (grd != null)
        {
            if (entrada >= grd.cantidadEntradasAnalogicas()) 
            {
                throw new Exception(res.getString("String_46")+(entrada+1));
            }
            // The maximum is compared with the model maximum divided by ten, using integer
            // division. A model maximum of 1000 allows at most 100, and one of 1005 also allows
            // 100. Every check here runs before any vector changes, so a rejected call leaves the
            // stored alarms untouched.
            if (valorMaximo > (grd.maximoAnalogicas(entrada))/10)
            {
                throw new Exception(res.getString("String_47")+(entrada+1)+res.getString("String_48")+(grd.maximoAnalogicas(entrada))/100+" "+grd.unidadesAnalogicas(entrada));
            }
        }
        if(valorMaximo < valorMinimo)
        {
            throw new Exception(res.getString("String_50")+(entrada+1)+res.getString("String_51"));
        }
        // The band between maximum and minimum must hold the hysteresis. Maximum 80 and minimum 20
        // allow a hysteresis up to 60, and 61 is rejected. Equal maximum and minimum allow only
        // zero or a negative hysteresis.
        if (valorMaximo-valorMinimo < valorHisteresis)
        {
            throw new Exception(res.getString("String_52")+(entrada+1)+res.getString("String_53"));
        }
        // The three alarm vectors are created and padded together, and only the maximum vector is
        // tested for null. They must therefore stay all null, or all present with equal sizes.
        // Filling one of them anywhere else would break that.
        if (analogicasMaxHistoricoAlarmas == null)
        {
            analogicasMaxHistoricoAlarmas  = new Vector<Integer>();
            analogicasMinHistoricoAlarmas  = new Vector<Integer>();
            analogicasHistHistoricoAlarmas = new Vector<Integer>();
        }
        if (entrada >= analogicasMaxHistoricoAlarmas.size())
        {
            for (int i=analogicasMaxHistoricoAlarmas.size();i<entrada+1;i++)
            {
                analogicasMaxHistoricoAlarmas.add(0);
                analogicasMinHistoricoAlarmas.add(0);
                analogicasHistHistoricoAlarmas.add(0);
            }
        }
        analogicasMaxHistoricoAlarmas.set(entrada, valorMaximo);
        analogicasMinHistoricoAlarmas.set(entrada, valorMinimo);
        analogicasHistHistoricoAlarmas.set(entrada, valorHisteresis);
    }

    /**
     * @param entrada indice de la entrada analogica
     * @param valor habilitacion del registro historico temporal
     * @throws Exception 
     */
    public void setAnalogicasHabilitacionHistoricoTiempo(int entrada, Boolean valor) throws Exception 
    {
        if (grd != null)
        {
            if (entrada >= grd.cantidadEntradasAnalogicas())
            {
                throw new Exception(res.getString("String_54")+(entrada+1));
            }
        }
        if (analogicasHabilitacionHistoricoTiempo == null)
        {
            analogicasHabilitacionHistoricoTiempo = new Vector<Boolean>();
        }
        if (entrada >= analogicasHabilitacionHistoricoTiempo.size())
        {
            for (int i=analogicasHabilitacionHistoricoTiempo.size();i<entrada+1;i++)
            {
                analogicasHabilitacionHistoricoTiempo.add(false);
            }
        }
        analogicasHabilitacionHistoricoTiempo.set(entrada, valor);
    }

    /**
     * @param analogicasTiempoHistorico the analogicasTiempoHistorico to set
     * @throws Exception 
     */
    public void setAnalogicasTiempoHistorico(Integer analogicasTiempoHistorico) throws Exception 
    {
        // Uses the longer period list. Periods such as 60 or 1440 are accepted here but rejected
        // by the report period setters, which use TIEMPOS_ADMITIDOS.
        for (int tiempos : TIEMPOSANALOG_ADMITIDOS)
        {
            if ( tiempos == analogicasTiempoHistorico)
            {
                this.analogicasTiempoHistorico = analogicasTiempoHistorico;
                return;
            }
        }
        throw new Exception(res.getString("String_55"));
    }

    /**
     * @param fechaHora the fechaHora to set
     */
    public void setFechaHora(Integer fechaHora) 
    {
        // No range check, so any value, including null, is kept.
        this.fechaHora = fechaHora;
    }
    
 /**
     * pulsos
     * @param pulsosTimerReporte the pulsosTimerReporte to set
     * @throws Exception */
    public void setPulsosTiempoReporte(Integer pulsosTimerReporte) throws Exception 
    {
        for (int tiempos : TIEMPOS_ADMITIDOS)
        {
            if ( tiempos == pulsosTimerReporte)
            {
                this.pulsosTimerReporte = pulsosTimerReporte;
                return;
            }
        }
        throw new Exception(res.getString("String_62"));
    }

    /**
     * 
     * @param pulsosTimerHistorico the pulsosTimerHistorico to set
     * @throws Exception 
     */
    public void setPulsosTiempoHistorico(Integer pulsosTimerHistorico) throws Exception 
    {
        // Same longer list as the analog history period, so the pulse history period accepts
        // values the pulse report period rejects.
        for (int tiempos : TIEMPOSANALOG_ADMITIDOS)
        {
            if ( tiempos == pulsosTimerHistorico)
            {
                this.pulsosTimerHistorico = pulsosTimerHistorico;
                return;
            }
        }
        throw new Exception(res.getString("String_63"));
    }
    
    public void setPulsosReporte(int entrada, Boolean valor)  throws Exception 
    {
        if (grd != null)
        {
            if (entrada >= grd.cantidadEntradasPulsos())
            {
                throw new Exception(res.getString("String_64")+(entrada+1));
            }
        }
        if (pulsosReporte == null)
        {
            pulsosReporte = new Vector<Boolean>();
        }
        if (entrada >= pulsosReporte.size())
        {
            for (int i=pulsosReporte.size();i<entrada+1;i++)
            {
                pulsosReporte.add(false);
            }
        }
        pulsosReporte.set(entrada, valor);
    }


    public void setPulsosHistorico ( int entrada, Boolean valor)  throws Exception 
    {
        if (grd != null)
        {
            if (entrada >= grd.cantidadEntradasPulsos())
            {
                throw new Exception(res.getString("String_65")+(entrada+1));
            }
        }
        if (pulsosHistorico == null)
        {
            pulsosHistorico = new Vector<Boolean>();
        }
        if (entrada >= pulsosHistorico.size())
        {
            for (int i=pulsosHistorico.size();i<entrada+1;i++)
            {
                pulsosHistorico.add(false);
            }
        }
        pulsosHistorico.set(entrada, valor);
    }

    
    public void setPulsosCuentasReporte(int entrada, Integer valor) throws Exception 
    {
        if (grd != null)
        {
            if (entrada >= grd.cantidadEntradasPulsos())
            {
                throw new Exception(res.getString("String_66")+(entrada+1));
            }
        }
        // Only the upper limit of 50000 is checked, so negative counts are stored.
        if (valor<=50000)
        {
            if(pulsosReportesCuentas == null)
            {
                pulsosReportesCuentas = new Vector<Integer>();
            }
            if(entrada>= pulsosReportesCuentas.size())
            {
                for (int i=pulsosReportesCuentas.size();i<entrada+1;i++)
                {
                    pulsosReportesCuentas.add(0);
                }
            }
            pulsosReportesCuentas.set(entrada, valor);
            return;
        }
        throw new Exception(res.getString("String_67")+(entrada+1)+res.getString("String_68"));
    }
    
    public void setPulsosDivisores(int entrada, Integer valor) throws Exception 
    {
        if (grd != null)
        {
            if (entrada >= grd.cantidadEntradasPulsos())
            {
                throw new Exception(res.getString("String_69")+(entrada+1));
            }
        }
        // Only the upper limit of 255 is checked, so negative divisors are stored.
        if (valor<=255)
        {
            if(pulsosDivisores == null)
            {
                pulsosDivisores = new Vector<Integer>();
            }
            if(entrada>= pulsosDivisores.size())
            {
                for (int i=pulsosDivisores.size();i<entrada+1;i++)
                {
                    pulsosDivisores.add(0);
                }
            }
            pulsosDivisores.set(entrada, valor);
            return;
        }
        throw new Exception(res.getString("String_70")+(entrada+1)+res.getString("String_71"));
    }
    
    /**
     * No value limit here, unlike setContadorPulsos, which rejects counts above 1000000000.
     */
    public void setPulsos(int entrada, Integer valor) throws Exception 
    {
        if (grd != null)
        {
            if (entrada >= grd.cantidadEntradasPulsos())
            {
                throw new Exception(res.getString("String_72")+(entrada+1));
            }
        }
        if (contadoresPulsos == null)
        {
            contadoresPulsos = new Vector<Integer>();
        }
        if (entrada >= contadoresPulsos.size())
        {
            for (int i=contadoresPulsos.size();i<entrada+1;i++)
            {
                contadoresPulsos.add(0);
            }
        }
        contadoresPulsos.set(entrada, valor);
    }
    
    /**
     * Modbus MasterRTU
     */
    private Boolean MBenable; 
    private Integer pollTime;
    private Integer timeout;
    private Integer tipoMB;
    
    private Vector<Integer> slave = null;       
    
    private Vector<Integer> address = null;     
    
    private Vector<Integer> tipo = null;        
    
    private Vector<Integer> valorMB = null;     
    
    private Vector<Integer> estadoMB = null;    
    
    
     /**
     * 
     * @param enable
     */ 
     public void setMBenable(boolean enable) 
     {
         MBenable = enable;
     }
     
     /**
      * 
      * @param pollTime
      */ 
     public void setPollTime(Integer pollTime)
     {
         this.pollTime = pollTime;
     }
     
     /**
      * 
      * @param timeout
      */ 
     public void setTimeout(Integer timeout) 
     {
         this.timeout = timeout;
     }
     
     /**
      * 
      * @param tipoMB
      */ 
     public void setTipoMB(Integer tipoMB) 
     {
         this.tipoMB = tipoMB;
     }
     
     /**
      * 
      * @param indice
      * @param slave
      */ 
     public void setSlaves(Integer indice, Integer slave) 
     {
        // Each Modbus vector grows on its own, so slaves, addresses, types, values and states can
        // differ in size, and readers must check each size. A null indice throws
        // NullPointerException on unboxing.
        if (this.slave == null)
        {
            this.slave = new Vector<Integer>();
        }
        if(indice >= this.slave.size())
        {
            for (int i=this.slave.size();i<indice+1;i++)
            {
                this.slave.add(0);
            }
        }
        this.slave.set(indice, slave);
     }
     
     /**
      * 
      * @param indice
      * @param address
      */
    public void setAddress(Integer indice, Integer address) 
    {
        if (this.address == null)
        {
            this.address = new Vector<Integer>();
        }
        if(indice >= this.address.size())
        {
            for (int i=this.address.size();i<indice+1;i++)
            {
                this.address.add(0);
            }
        }
        this.address.set(indice, address);
    }

    /**
     * 
     * @param indice
     * @param tipo
     */
    public void setTipo(Integer indice, Integer tipo) 
    {
        if (this.tipo == null)
        {
            this.tipo = new Vector<Integer>();
        }
        if(indice >= this.tipo.size())
        {
            for (int i=this.tipo.size();i<indice+1;i++)
            {
                this.tipo.add(0);
            }
        }
        this.tipo.set(indice, tipo);
    }
    
    /**
     * 
     * @param indice
     * @param valor
     */
    public void setValorMB(Integer indice, Integer valor) 
    {
        if (valorMB == null)
        {
            valorMB = new Vector<Integer>();
        }
        if(indice >= valorMB.size())
        {
            for (int i=valorMB.size();i<indice+1;i++)
            {
                valorMB.add(0);
            }
        }
        valorMB.set(indice, valor);
    }
    
    /**
     * 
     * @param indice
     * @param estado
     */
    public void setEstadoMB(Integer indice, Integer estado) 
    {
        if (estadoMB == null)
        {
            estadoMB = new Vector<Integer>();
        }
        if(indice >= estadoMB.size())
        {
            for (int i=estadoMB.size();i<indice+1;i++)
            {
                estadoMB.add(0);
            }
        }
        estadoMB.set(indice, estado);
    }

    public String getModelo() 
    {
        return this.modelo;
    }

    /**
     * @return the numeroDeSerie
     */
    public String getNumeroDeSerie() 
    {
        return numeroDeSerie;
    }

    /**
     * @return the firmware
     */
    public String getFirmware() 
    {
        return firmware;
    }

    /**
     * @return the hardware
     */
    public String getHardware() 
    {
        return hardware;
    }

    /**
     * @return the senal
     */
    public String getSenal() 
    {
        return senal;
    }

    /**
     * @return the ber
     */
    public String getBer() 
    {
        return ber;
    }

    /**
     * @return the conexionTCP
     */
    public String getConexionTCP() 
    {
        return conexionTCP;
    }

    /**
     * @return the id
     */
    public String getId() 
    {
        return id;
    }

    /**
     * @return the pass
     */
    public String getPass() 
    {
        return pass;
    }

    /**
     * @return the operador
     */
    public String getOperador() 
    {
        return operador;
    }

    /**
     * @return the url
     */
    public String getUrl()
    {
        return url;
    }

    /**
     * @return the puerto
     */
    public String getPuerto() 
    {
        return puerto;
    }

    /**
     * @return the inactividad
     */
    public Integer getInactividad() 
    {
        return inactividad;
    }

    /**
     * @return the reintento
     */
    public Integer getReintentos() 
    {
        return reintento;
    }

    /**
     * @return the entradas
     */
    public Vector<Boolean> getEntradas() 
    {
        // Returns the stored vector itself, so changes the caller makes alter this object. It is
        // null until the first setEntradas call. The other vector getters behave the same way.
        return entradas;
    }

    /**
     * @return the salidas
     */
    public Vector<Boolean> getSalidas() 
    {
        return salidas;
    }

    /**
     * @return the analogicas
     */
    public Vector<Integer> getAnalogicas()
    {
        return analogicas;
    }

    /**
     * @return the baudrate
     */
    public Integer getBaudrate() 
    {
        return baudrate;
    }

    /**
     * @return the bitsDeDatos
     */
    public Integer getBitsDeDatos() 
    {
        return bitsDeDatos;
    }

    /**
     * @return the paridad
     */
    public Integer getParidad() 
    {
        return paridad;
    }

    /**
     * @return the controlDeFlujo
     */
    public Boolean getControlDeFlujo() 
    {
        return controlDeFlujo;
    }

    /**
     * @return the tiempoVentana
     */
    public Integer getTiempoVentana() 
    {
        return tiempoVentana;
    }

    /**
     * @return the terminacion
     */
    public Integer getTerminacion() 
    {
        return terminacion;
    }

    /**
     * @return the habilitaTerminacion
     */
    public Boolean getHabilitaTerminacion()
    {
        return habilitaTerminacion;
    }

    /**
     * @return the entradasReporte
     */
    public Vector<Boolean> getEntradasReporte() 
    {
        return entradasReporte;
    }

    /**
     * @return the entradasTiempoReporte
     */
    public Integer getEntradasTiempoReporte() 
    {
        return entradasTiempoReporte;
    }

    /**
     * @return the salidasTiempoReporte
     */
    public Integer getSalidasTiempoReporte() 
    {
        return salidasTiempoReporte;
    }

    /**
     * @return the analogicasReporte
     */
    public Vector<Boolean> getAnalogicasReporte() 
    {
        return analogicasReporte;
    }

    /**
     * @return the analogicasTiempoReporte
     */
    public Integer getAnalogicasTiempoReporte() 
    {
        return analogicasTiempoReporte;
    }

    /**
     * @return the analogicasPorcentajeReporte
     */
    public Vector<Integer> getAnalogicasPorcentajeReporte() 
    {
        return analogicasPorcentajeReporte;
    }

    /**
     * @return the entradasHistorico
     */
    public Vector<Boolean> getEntradasHistorico()
    {
        return entradasHistorico;
    }

    /**
     * @return the salidasHistorico
     */
    public Vector<Boolean> getSalidasHistorico() 
    {
        return salidasHistorico;
    }

    /**
     * @return the analogicasHabilitacionHistoricoAlarmas
     */
    public Vector<Boolean> getAnalogicasHabilitacionHistoricoAlarmas() 
    {
        return analogicasHabilitacionHistoricoAlarmas;
    }

    /**
     * @return the analogicasMaxHistoricoAlarmas
     */
    public Vector<Integer> getAnalogicasMaxHistoricoAlarmas() 
    {
        return analogicasMaxHistoricoAlarmas;
    }

    /**
     * @return the analogicasMinHistoricoAlarmas
     */
    public Vector<Integer> getAnalogicasMinHistoricoAlarmas() 
    {
        return analogicasMinHistoricoAlarmas;
    }

    /**
     * @return the analogicasHistHistoricoAlarmas
     */
    public Vector<Integer> getAnalogicasHistHistoricoAlarmas() 
    {
        return analogicasHistHistoricoAlarmas;
    }

    /**
     * @return the analogicasHabilitacionHistoricoTiempo
     */
    public Vector<Boolean> getAnalogicasHabilitacionHistoricoTiempo() 
    {
        return analogicasHabilitacionHistoricoTiempo;
    }

    /**
     * @return the analogicasTiempoHistorico
     */
    public Integer getAnalogicasTiempoHistorico() 
    {
        return analogicasTiempoHistorico;
    }

    /**
     * @return the fechaHora
     */
    public Integer getFechaHora() 
    {
        return fechaHora;
    }

    /**
     * @return the numeroSalida
     */
    public int getNumeroSalida() 
    {
        // Returns a primitive by unboxing numeroSalida, so calling this before setEstadoSalida
        // throws NullPointerException.
        return numeroSalida;
    }

    /**
     * @return the estado
     */
    public boolean getEstadoSalida() 
    {
        // Unboxes estado, so it throws NullPointerException until setEstadoSalida has been called.
        return estado;
    }
    
    /**
     * @return the pulsosReporte
     */
    public Vector<Boolean> getPulsosReporte()
    {
        return pulsosReporte;
    }

    /**
     * @return the pulsosHistorico
     */
    public Vector<Boolean> getPulsosHistorico()
    {
        return pulsosHistorico;
    }

    /**
     * @return the pulsosTimerReporte
     */
    public Integer getPulsosTimerReporte()
    {
        return pulsosTimerReporte;
    }

    /**
     * @return the pulsosTimerHistorico
     */
    public Integer getPulsosTimerHistorico()
    {
        return pulsosTimerHistorico;
    }

    /**
     * @return the pulsosDivisores
     */
    public Vector<Integer> getPulsosDivisores() 
    {
        return pulsosDivisores;
    }

    /**
     * @return the pulsosReportesCuentas
     */
    public Vector<Integer> getPulsosReportesCuentas() 
    {
        return pulsosReportesCuentas;
    }
    
    public Vector<Integer> getPulsos()
    {
        return contadoresPulsos;
    }
    
    //variables para el planteo habilitacion digital
    private Integer numeroSalida    = null;
    private Boolean estado          = null;
   
//variables para el planteo de contadores
    private Integer numeroContador  = null;
    private Integer valorDeCuenta   = null;
    
    public int getNumeroContador()
    {
        // Unboxes numeroContador, so it throws NullPointerException until setContadorPulsos has
        // been called.
        return numeroContador;
    }

    public Integer getValorCuenta()
    {
        return valorDeCuenta;
    }

    public Boolean getMBenable()
    {
        // Null until setMBenable is called, even though the setter only takes a primitive.
        return MBenable;
    }

    public Integer getPollTime() 
    {
        return pollTime;
    }

    public Integer getTimeout()
    {
        return timeout;
    }

    public Integer getTipoMB()
    {
        return tipoMB;
    }
    
    public Vector<Integer> getSlaves()
    {
        return slave;
    }

    public Vector<Integer> getAddress()
    {
        return address;
    }

    public Vector<Integer> getTipo() 
    {
        return tipo;
    }
    
    public Vector<Integer> getEstadoMB() 
    {
        return estadoMB;
    }

    public Vector<Integer> getValorMB() 
    {
        return valorMB;
    }
    
    /**
     * 
     * @param numeroSalida
     * @param estado
     */
    public void setEstadoSalida(int numeroSalida, boolean estado) 
    {
        // Holds a single pending output change. Each call overwrites the output number and state
        // from the previous call.
        this.numeroSalida = numeroSalida;
        this.estado       = estado;
    }
    
    /**
     * 
     * @param numeroEntrada
     * @param cuentas
     * @throws Exception 
     */
    public void setContadorPulsos(int numeroEntrada, Integer cuentas) throws Exception 
    {
        // Counts above 1000000000 are rejected, and negative counts pass. Only one counter number
        // and value pair is kept, so each call replaces the previous one.
        if (cuentas > 1000000000)
        {
            throw new Exception(res.getString("String_73")+(numeroEntrada)+res.getString("String_74"));
        }
        numeroContador  = numeroEntrada;
        valorDeCuenta   = cuentas;
    }

    public int cantidadEntradasDigitales()
    {
        if (grd != null)
        {
            return grd.cantidadEntradasDigitales();
        }
        // -1 means no model is set. Callers must not use it as a count or loop bound.
        return -1;
    }

    public int cantidadSalidasDigitales()
    {
        if (grd != null)
        {
            return grd.cantidadSalidasDigitales();
        }
        return -1;
    }

    public int cantidadEntradasAnalogicas()
    {
        if (grd != null)
        {
            return grd.cantidadEntradasAnalogicas();
        }
        return -1;
    }

    /**
     * 
     * @param entradaAnalogica
     * @return unidades de la entrada analogica, o null si no hay modelo
     */
    public String unidadesAnalogicas(int entradaAnalogica)
    {
        if (grd != null)
        {
            return grd.unidadesAnalogicas(entradaAnalogica);
        }
        // Null when no model is set, so callers building text from it must check first.
        return null;
    }

    /**
     * 
     * @param entradaAnalogica
     * @return valor maximo de la entrada analogica, o -1 si no hay modelo
     */
    public int maximoAnalogicas(int entradaAnalogica)
    {
        if (grd != null)
        {
            return grd.maximoAnalogicas(entradaAnalogica);
        }
        // -1 when no model is set. Any scaling derived from it must check for that first.
        return -1;
    }

    public int cantidadEntradasPulsos()
    {
        if (grd != null)
        {
            return grd.cantidadEntradasPulsos();
        }
        
        // -1 when no model is set, as with the other count methods.
        return -1;
    }
}
