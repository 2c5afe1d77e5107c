package com.cylalio.interpretemb;

import com.cylalio.interpretemb.excepciones.ExceptionDireccionInvalida;
import com.cylalio.interpretemb.excepciones.ExceptionEsclavoInvalido;
import com.cylalio.interpretemb.excepciones.ExceptionFuncionNoSoportada;
import com.cylalio.interpretemb.excepciones.ExceptionMBFormat;
import com.cylalio.interpretemb.parser.InterfaceFuncionesMB;
import com.cylalio.interpretemb.parser.readers.MBReadCoil;
import com.cylalio.interpretemb.parser.readers.MBReadRegister;
import com.cylalio.interpretemb.parser.writers.MBWriteMultipleCoils;
import com.cylalio.interpretemb.parser.writers.MBWriteRegister;
import com.cylalio.interpretemb.parser.writers.MBWriterCoil;
import com.cylalio.interpretemb.parser.writers.MBWriterMultipleRegister;

import java.util.Vector;
import java.util.logging.Logger;

/**
 * This class contains the parser logic for modbus communication. You should
 * create a subclass to provide it with the storage mechanism that will be
 * accesed during read/write operations.
 */
public abstract class ModbusInterpreter
{
    /**
     * Byte positions in the request: the slave id comes first, then the function code.
     */
    private final static int INDICE_ESCLAVO_ID = 0;
    private final static int INDICE_FUNCION    = 1;

    /**
     * Vector of my slaves id.
     */
    private Vector<Integer>  mySlaveId;

    /**
     * This attribute can be changed during parsing
     */
    private int              slaveId;
    private TipoFuncion      funcion;

    /**
     * This attribute can be changed during parsing
     */
    private int              dir;
    private int              cant;

    /**
     * For write aoperations.
     */
    private Vector<Integer>  data;

    private Logger           log;

    /**
     * Create an instance that will parse request for the specified slaveId
     * 
     * @param myId
     *            my slave id.
     * @param log
     *            A logger to report of business exceptions.
     */
    public ModbusInterpreter(Integer myId, Logger log)
    {
        this.mySlaveId = new Vector<Integer>(1);
        mySlaveId.add(myId);
        this.log = log;
    }

    /**
     * Create an instance that will parse request for the specified slaveId
     * 
     * @param myId
     *            vector of my slave ids.
     * @param log
     *            A logger to report of business exceptions.
     */
    public ModbusInterpreter(Vector<Integer> myId, Logger log)
    {
        // Keeps the given vector itself, so later changes to it by the caller change which ids are
        // answered.
        this.mySlaveId = myId;
        this.log = log;
    }

    /**
     * This method should be called by adapters (RTU ASCII, TCP serial, TCP,
     * etc).
     * 
     * @param consultaMB
     * @return the whole modbus response, including trailing and heading chars.
     */
    public byte[] interpretar(byte[] consultaMB)
    {
        InterfaceFuncionesMB objeto = null;
        byte[] resp = null;
        // A request needs at least the slave id and function code bytes. Anything shorter gets no
        // response (null).
        if (consultaMB == null || consultaMB.length <= INDICE_FUNCION)
        {
            log.warning("Formato de consulta incorrecta > longitud insuficiente");
            return resp;
        }
        try
        {
            objeto = parsear(consultaMB);
            Vector<Integer> mapa = this.getValoresMapa();
            resp = objeto.getRespuesta(this, mapa);
        } catch (ExceptionEsclavoInvalido ex)
        {
            log.warning("Id inválido >" + ex.getMessage());
        } catch (ExceptionFuncionNoSoportada ex)
        {
            // funcion is null here (setFuncion stores the failed lookup before throwing), so the
            // reply takes the received function code: FC07 to slave 247 gives F7 87 01.
            log.warning("Funcion no soportada >" + ex.getMessage());
            resp = new byte[] {(byte) this.slaveId, (byte) (consultaMB[INDICE_FUNCION] | 0x80), (byte) ExceptionFuncionNoSoportada.ILLEGAL_FUNCTION};
        } catch (ExceptionDireccionInvalida ex)
        {
            log.warning("Dirección Inválida >" + ex.getMessage());
            resp = ex.getMBException(this.slaveId, this.funcion);
        } catch (ExceptionMBFormat ex)
        {
            log.warning("Formato de consulta incorrecta >" + ex.getMessage());
            resp = ex.getMBException(this.slaveId, this.funcion);
        }
        return resp;
    }

    /**
     * Parses the request.
     * 
     * @param consultaMB
     * @throws ExceptionFuncionNoSoportada
     * @throws ExceptionMBFormat
     * @throws ExceptionEsclavoInvalido
     */
    private InterfaceFuncionesMB parsear(byte[] consultaMB)
            throws ExceptionFuncionNoSoportada, ExceptionMBFormat,
            ExceptionEsclavoInvalido
    {
        InterfaceFuncionesMB result = null;

        // Masking turns the signed byte into 0..255; for example, (byte)0xF7 is -9 and becomes
        // 247.
        int slaveId = consultaMB[INDICE_ESCLAVO_ID] & 0xFF;
        setSlaveId(slaveId);
        if (!isMySlaveId(slaveId))
        {
            throw new ExceptionEsclavoInvalido("Se consulta por slaveId "
                    + getSlaveId());
        }
        // El procesamiento para Functions Not Implemented and Limited Function
        // codes
        // se hace en en metodo "setFuncion".

        int funcion = consultaMB[INDICE_FUNCION] & 0xFF;
        // Throws for unknown codes, so after this line funcion is never null. The switch below
        // covers every TipoFuncion value, so result is always assigned before parseo.
        setFuncion(funcion);

        // Verificar que los parametros extendidos sean correctos.
        switch (getFuncion())
        {

        // Coils and discrete inputs share one parser, and holding and input registers share
        // another. They differ only in the function code kept in this object.
        case READ_COIL:
            result = new MBReadCoil();
            break;
        case READ_DISCRETE_INPUT:
            result = new MBReadCoil();
            break;
        case READ_HOLDING_REGISTER:
            result = new MBReadRegister();
            break;
        case READ_INPUT_REGISTER:
            result = new MBReadRegister();
            break;
        case WRITE_COIL:
            result = new MBWriterCoil();
            break;
        case WRITE_REGISTER:
            result = new MBWriteRegister();
            break;
        case WRITE_MULTIPLE_COILS:
            result = new MBWriteMultipleCoils();
            break;
        case WRITE_MULTIPLE_REGISTERS:
            result = new MBWriterMultipleRegister();
            break;
        }
        result.parseo(this, consultaMB);
        return result;
    }

    /**
     * Called only after parsing succeeded. Its values are passed to the function object to build
     * the response.
     */
    protected abstract Vector<Integer> getValoresMapa()
            throws ExceptionDireccionInvalida;

    public int getCant()
    {
        return cant;
    }

    public Vector<Integer> getData()
    {
        return data;
    }

    public int getDir()
    {
        return dir;
    }

    public TipoFuncion getFuncion()
    {
        return funcion;
    }

    public int getSlaveId()
    {
        return slaveId;
    }

    public void setCant(int cant)
    {
        this.cant = cant;
    }

    public void setData(Vector<Integer> data)
    {
        this.data = data;
    }

    public void setDir(int dir)
    {
        this.dir = dir;
    }

    public void setSlaveId(int esclavoId)
    {
        this.slaveId = esclavoId;
    }

    /**
     * Stores the lookup result before checking it, so an unsupported code leaves funcion as null.
     */
    public void setFuncion(int tipo) throws ExceptionFuncionNoSoportada
    {

        this.funcion = TipoFuncion.getFuncion(tipo);
        if (this.funcion == null)
        {
            throw new ExceptionFuncionNoSoportada("Funcion no soportada");
        }
    }

    public Vector<Integer> getMySlaveId()
    {
        return mySlaveId;
    }

    /**
     * Returns true if the id appears anywhere in mySlaveId. An empty vector matches nothing.
     */
    public boolean isMySlaveId(Integer slaveId)
    {
        boolean result = false;
        for (int i = 0 ; i < mySlaveId.size(); i++)
        {
            if (mySlaveId.get(i).compareTo(slaveId) == 0)
            {
                result = true;
                break;
            }
        }
        return result;
    }
}
