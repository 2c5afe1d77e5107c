/*
 * Starts a ServidorBD on port 1527 before each test and stops it afterwards, so the database
 * server stays reachable while the test runs.
 */
package com.cylalio.commonmwxf.persistencia.dao.test.serverBD;

import junit.framework.TestCase;

public class TestServidorBD extends TestCase
{
    private ServidorBD servidorBD       = null;
    
    public TestServidorBD(String name)
    {
        super(name);
    }

    /**
     * {@inheritDoc}
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception
    {
        super.setUp();
        servidorBD = new ServidorBD(1527);
        servidorBD.start();
    }

    /**
     * {@inheritDoc}
     * @see junit.framework.TestCase#tearDown()
     */
    @Override
    protected void tearDown() throws Exception
    {
        servidorBD.stop();
        servidorBD = null;
        super.tearDown();
    }
    
    public void testStart() throws Exception
    {
        System.out.println("Presione una tecla para concluir");
        byte[] buffer = new byte[100];
        // Blocks until console input arrives, reading up to 100 bytes, which keeps the server up
        // for manual use; closed input returns at once.
        System.in.read(buffer);
    }

}
