/*
 * Decodes a binary satellite frame into an IMEI, a payload, a position with radius, two 16-bit
 * counters and a UTC time. Only an outer element with IEI 1 is opened. Its inner elements are
 * dispatched by IEI to the header, payload and location decoders, which fill the fields read by
 * the getters. Any parse failure surfaces as an Exception with message "Error".
 */
package com.cylalio.mwxf.mw.satelital;

import java.util.Calendar;
import java.util.TimeZone;

public class TramaSRD {

    public long imei;
    private byte[] data;
    private float latitud;
    private float longitud;
    private int radius;
    private int momsn;
    private int mtmsn;
    private Calendar fecha;

    public TramaSRD() {
    }

    public TramaSRD(byte[] trama) throws Exception {
        ParserGeneral tramaGeneral;
        try {
            tramaGeneral = new ParserGeneral(trama);
            if (tramaGeneral.getIEIvalue() == 1) {
                byte[] proc = tramaGeneral.getData();

                // Runs at least once. Each pass parses the next element from the bytes the
                // previous one left over, and the loop ends when none remain. Elements with other
                // IEI values are skipped.
                do {
                    tramaGeneral = new ParserGeneral(proc);
                    if (tramaGeneral.getIEIvalue() == 1) {
                        procesarHeaderIEI(tramaGeneral.getData());
                    }
                    if (tramaGeneral.getIEIvalue() == 2) {
                        procesarPayloadIEI(tramaGeneral.getData());
                    }
                    if (tramaGeneral.getIEIvalue() == 3) {
                        procesarLocation(tramaGeneral.getData());
                    }
                    proc = tramaGeneral.getDataRestante();
                } while (tramaGeneral.getDataRestante() != null && tramaGeneral.getDataRestante().length != 0);
            }
        } catch (Exception ex) {
            throw new Exception("Error");
        }
    }

    /**
     * Degrees come from a byte (unsigned for longitude, up to 180), then thousandths of a minute
     * divided by 60000. For example, 30 followed by 0x7530 (30000) gives 30.5. Bit 0x02 of byte 0
     * negates latitude and bit 0x01 negates longitude.
     */
    private void procesarLocation(byte[] data) {
        latitud = data[1]; //son los grados
        latitud += (((data[2] & 0xFF) * 256) + (data[3] & 0xFF))/60000F;
        if ((data[0] & 0x02) != 0) {
            latitud *= -1;
        }

        longitud = data[4] & 0xFF; //son los grados
        longitud += (((data[5] & 0xFF) * 256) + (data[6] & 0xFF))/60000F;
        
        if ((data[0] & 0x01) != 0) {
            longitud *= -1;
        }

        // Four bytes read big-endian; for example 00 00 01 F4 gives 500.
        radius = (data[7]&0xFF)*0x1000000 + (data[8]&0xFF)*0x10000 + (data[9]&0xFF)*0x100 + (data[10]&0xFF);
    }

    public void procesarPayloadIEI(byte[] data) {
        this.data = data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setImei(long imei) {
        this.imei = imei;
    }

    private void procesarHeaderIEI(byte[] data) { // IMEI en bytes 4 - 18
        // The IMEI is 15 bytes from offset 4, read as decimal digits in the platform charset. A
        // non-digit makes parseLong throw, which the constructor turns into its generic Exception.
        imei = Long.parseLong(new String(data, 4, 15));

        // Big-endian 16-bit counters; for example 0x01 0x2C gives 300.
        momsn = ((((data[20]&0xFF)*256) + (data[21]&0xFF) )&0xFFFF);
        mtmsn = ((((data[22]&0xFF)*256) + (data[23]&0xFF) )&0xFFFF);

        Calendar calendario = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        
        // Unsigned 32-bit big-endian count of seconds since the epoch. The 0xFFL masks keep every
        // byte unsigned and the sum in long, so 0xFFFFFFFF stays positive. The value is multiplied
        // by 1000 because setTimeInMillis takes milliseconds.
        long time = (data[24]&0xFFL)*0x1000000L +  (data[25]&0xFFL)*0x10000L + (data[26]&0xFFL)*0x100L + (data[27]&0xFFL);
        calendario.setTimeInMillis(time*1000L);
        fecha = calendario;
    }

    public long getImei() {
        return this.imei;
    }

    public byte[] getData() {
        return this.data;
    }

    public float getLat() {
        return this.latitud;
    }

    public float getLong() {
        return this.longitud;
    }

    public int getRadius() {
        return radius;
    }

    public int getMOMSN() {
        return this.momsn;
    }

    public int getMTMSN() {
        return this.mtmsn;
    }

    public Calendar getFecha() {
        return fecha;
    }
}
