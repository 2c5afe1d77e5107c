/*
 * Checks encriptar against a fixed expected encoding for seed 0x1234, then checks that
 * desencriptar restores the original five bytes, so both directions of the chain stay consistent.
 */
package com.cylalio.mwxf.mw.xfield.canales.autentificacion;

import java.util.Arrays;

import junit.framework.TestCase;

public class TestCanalAutentificacion extends TestCase {
    
    public TestCanalAutentificacion(String name) {
        super(name);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }
    
    /**
     * Test of desencriptar method, of class CanalAutentificacion.
     */
    public void testDesencriptar() {
        // Same value as SEMILLA_INICIAL, the seed used to decode the step 2 reply.
        int semilla = 0x1234;
        byte[] dataBytes = new byte[]{0x01, 0x37, (byte)0x89, 0x00, (byte)0x80};
        
        byte[] dataEncriptada = CanalAutentificacion.encriptar(semilla, dataBytes);
        
        // Each expected byte follows the chain in encriptar; the first is 0x12 + 0x34 + 0x78 +
        // 0x01 = 0xBF.
        byte[] dataEncriptadaEsperada = new byte[]{(byte)0xbf, (byte)0xa3, 0x0f, 0x44, 0x70};
        assertTrue("", Arrays.equals(dataEncriptadaEsperada, dataEncriptada));
        
        byte[] dataDesencriptada = CanalAutentificacion.desencriptar(semilla, dataEncriptada);
        
        assertTrue("return value", Arrays.equals(dataBytes, dataDesencriptada));
        
    }
}
