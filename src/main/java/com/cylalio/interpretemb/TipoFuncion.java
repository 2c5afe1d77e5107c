package com.cylalio.interpretemb;

/**
 * Lists the Modbus function codes the interpreter accepts, each with its numeric code and whether
 * it is a read. getFuncion resolves a received code to its constant.
 */
public enum TipoFuncion
{
    READ_COIL(1, true), READ_DISCRETE_INPUT(2, true),

    READ_HOLDING_REGISTER(3, true), READ_INPUT_REGISTER(4, true),

    WRITE_COIL(5, false), WRITE_REGISTER(6, false),

    WRITE_MULTIPLE_COILS(15, false), WRITE_MULTIPLE_REGISTERS(16, false);

    private int     cmd;
    private boolean read;

    TipoFuncion(int cmd, boolean read)
    {
        this.cmd = cmd;
        this.read = read;
    }

    public int getInt()
    {
        return this.cmd;
    }

    public boolean isRead()
    {
        return this.read;
    }

    /**
     * Scans the constants from last to first and returns the one whose code equals numeroCmd, or
     * null when none does: 16 gives WRITE_MULTIPLE_REGISTERS, 7 gives null.
     */
    public static TipoFuncion getFuncion(int numeroCmd)
    {
        TipoFuncion result = null;
        TipoFuncion vector[] = TipoFuncion.values();
        try
        {
            for (int indice = vector.length - 1; indice >= 0; indice--)
            {
                if (vector[indice].getInt() == numeroCmd)
                {
                    result = vector[indice];
                    break;
                }
            }
        } catch (ArrayIndexOutOfBoundsException ex)
        {
            result = null;
        }
        return result;
    }
}
