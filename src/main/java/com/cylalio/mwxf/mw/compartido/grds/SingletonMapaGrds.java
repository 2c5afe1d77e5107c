/*
 * Keeps a process-wide registry of GRD records keyed by integer id, filled from the local database
 * at start-up and kept in step with the per-type registries SingletonMapaGrdTR and
 * SingletonMapaGrdMB. inicializar reads Grd rows up to a limit, builds a Grds for each, and
 * registers a GrdTR, a GrdMB with its slave-id-to-port map, or default entries in both, depending
 * on the row's type. It then adds an internal Modbus entry. Lookups and connection state go
 * through one synchronized map, and multi-step operations lock that map so a check and its update
 * happen together. delGrd closes live sockets and waits for the disconnection before removing the
 * id from the type registry and the map.
 */
package com.cylalio.mwxf.mw.compartido.grds;

import com.cylalio.commonmwxf.persistencia.TipoGrds;
import com.cylalio.commonmwxf.persistencia.TipoXField;
import com.cylalio.commonmwxf.persistencia.adm.AdmBaseDatos;
import com.cylalio.commonmwxf.persistencia.dao.GrdMB_DAO;
import com.cylalio.commonmwxf.persistencia.dao.Grd_DAO;
import com.cylalio.commonmwxf.persistencia.dao.Slave_DAO;
import com.cylalio.commonmwxf.persistencia.protocolosmb.TipoProtocolosSlaveMB;
import com.cylalio.mwxf.Main;
import com.cylalio.mwxf.mw.SingletonConfigMW;
import com.cylalio.mwxf.mw.mbinterno.ThreadMbInterno;
import com.cylalio.mwxf.mw.server.Servidor;
import com.cylalio.mwxf.mw.server.SocketConectadosTR;
import com.cylalio.mwxf.mw.server.SocketConectadosXField;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class SingletonMapaGrds {

    /**
     * Created lazily by getInstancia. After destroy, the next getInstancia builds a new instance
     * with an empty map, but callers still holding the old instance keep using the old map.
     */
    private static SingletonMapaGrds unicaInstancia = null;
    /**
     * The TreeMap keeps ids in ascending order, so getAllData returns them sorted. synchronizedMap
     * only makes single calls atomic, so the methods below also lock the wrapper itself around
     * sequences such as contains-then-put.
     */
    private Map<Integer, Grds> mapGrdID = Collections.synchronizedMap(new TreeMap<Integer, Grds>());

    private SingletonMapaGrds() {
    }

    /**
     * The method is synchronized so that two threads calling it at the same time cannot each
     * create an instance.
     */
    public static synchronized SingletonMapaGrds getInstancia() {
        if (SingletonMapaGrds.unicaInstancia == null) {
            SingletonMapaGrds.unicaInstancia = new SingletonMapaGrds();
        }
        return SingletonMapaGrds.unicaInstancia;
    }

    public static void destroy() {
        if (unicaInstancia != null) {
            unicaInstancia = null;
        }
    }

    /**
     * A null limit is treated as 1. Rows past the limit are not read. The internal Modbus GRD is
     * added only when the database connection succeeds.
     */
    public void inicializar(Integer cantGRD) {
        Logger log = LogManager.getLogManager().getLogger(Servidor.NAME_LOG);
        AdmBaseDatos adm = new AdmBaseDatos(SingletonConfigMW.getInstancia().getUrlLocal_BD());

        int cant = 0;
        Grds grd;
        Grd_DAO grdDAO;
        GrdTR grdTr;
        GrdMB grdMb;
        GrdMB_DAO grdMB_DAO;
        Vector<Slave_DAO> slaveDAOs;
        Vector<Grd_DAO> vectorGrd;

        Map<Integer, Integer> mapaSlaveIds;

        // Reassigns only the local parameter, so the caller's value is unchanged.
        if (cantGRD == null) {
            cantGRD = 1;
        }

        if (adm.conectar()) {
            vectorGrd = Grd_DAO.loadAll(adm.getConnection());

            for (Iterator it = vectorGrd.iterator(); it.hasNext();) {
                // cant counts the rows taken within the limit. For example, with cantGRD 2 and
                // three rows, rows one and two are loaded; on the third pass cant becomes 3, is
                // set back to 2 at the else branch, and the loop stops without reading that row.
                cant++;
                if (cant <= cantGRD) {
                    grdDAO = (Grd_DAO) it.next();
                    grd = new Grds(grdDAO.getGrdId(), grdDAO.getPass(), grdDAO.getDescripcion(), grdDAO.getTipo(), grdDAO.getHabilitacion(), grdDAO.getZonaHoraria());
                    switch (grdDAO.getTipo()) {
                        case TR:
                            grd.setTipoGrd(TipoGrds.TR);
                            grdTr = new GrdTR(grdDAO.getGrdId());
                            this.addGRD(grd, grdTr);
                            break;
                        case MB:
                            grd.setTipoGrd(TipoGrds.MB);
                            grdMB_DAO = new GrdMB_DAO();
                            Integer result = grdMB_DAO.load(adm.getConnection(), grd.getGrdID());
                            // A load result of 0 means the Modbus settings for this id were found.
                            // Any other code leaves this GRD unregistered.
                            if (result == 0) {
                                slaveDAOs = Slave_DAO.loadAll(adm.getConnection(), grdDAO.getGrdId());
                                // If loadAll returns null, the GrdMB is built with a null slave
                                // map rather than an empty one.
                                mapaSlaveIds = null;
                                if (slaveDAOs != null) {
                                    mapaSlaveIds = new HashMap<Integer, Integer>();

                                    for (Slave_DAO slaveDAO : slaveDAOs) {
                                        mapaSlaveIds.put(slaveDAO.getSlaveId(), slaveDAO.getPort());
                                    }
                                }
                                grdMb = new GrdMB(grdMB_DAO.getGrdId(), grdMB_DAO.getTimeout(),
                                        grdMB_DAO.getProtocolo(), mapaSlaveIds);
                                this.addGRD(grd, grdMb);
                            } else {
                                // Removes the id only if it was already in the map, for instance
                                // from an earlier load, since this GRD itself was not added.
                                this.delGrd(grd.getGrdID());
                                log.severe(Main.getFecha() + ",GRDid:" + grd.getGrdID() + ",GRD_ST: Wrong configuration");
                            }
                            break;
                        case NO_CONFIGURADO:
                            this.addGRD(grd);
                            break;
                    }
                } else {
                    // Undoes the increment for the row that was not loaded, so the final log
                    // reports the number of rows taken.
                    cant--;
                    log.warning(Main.getFecha() + ",x,GRD_ST: More than " + cantGRD + " configured");
                    break;
                }
            }

            adm.desconectar();
            // The internal entry is added after the database rows and does not add to cant.
            agregarGrdInterno();
        }
        log.warning(Main.getFecha() + ",x,GRD_ST: " + cant + " successfully loaded");
    }

    /**
     * Registers the internal slave as an MB GRD with a single slave mapped to port 0, a timeout of
     * 500 and the RTU protocol, through the same addGRD path as database rows.
     */
    private void agregarGrdInterno() {
        GrdMB grdMb;
        Map<Integer, Integer> slave = new HashMap<Integer, Integer>();
        slave.put(ThreadMbInterno.SLAVE_ID, 0);
        Grds grd = new Grds(ThreadMbInterno.GRD_ID_INTERNO, "", "Esclavo Interno", TipoGrds.MB, false, 0);
        grdMb = new GrdMB(ThreadMbInterno.GRD_ID_INTERNO, 500, TipoProtocolosSlaveMB.RTU, slave);
        this.addGRD(grd, grdMb);
    }

    /**
     * Clears only this map. Entries in SingletonMapaGrdTR and SingletonMapaGrdMB stay.
     */
    public void vaciar() {
        if (mapGrdID != null) {
            mapGrdID.clear();
        }
    }

    public boolean isExistID(Integer grdId) {
        return mapGrdID.containsKey(grdId);
    }

    /**
     * Returns null for an unknown id. The lock keeps the entry from being removed between the
     * existence check and the get.
     */
    public String getPass(Integer grdId) {
        String pass = null;
        synchronized (mapGrdID) {
            if (isExistID(grdId)) {
                pass = mapGrdID.get(grdId).getPass();
            }
        }

        return pass;
    }

    /**
     * A null or unknown id is ignored without notice. The IP and XField type are set on the same
     * Grds object under the lock.
     */
    public void conectarGRD(Integer grdId, String ip, TipoXField tipoXF) {
        Grds grds;
        if (grdId != null) {
            synchronized (mapGrdID) {
                grds = mapGrdID.get(grdId);
                if (grds != null) {
                    grds.conectarGRD(ip);
                    grds.setTipoXF(tipoXF);
                }
            }
        }
    }

    public void desconectarGRD(Integer grdId) {
        Grds grds;
        if (grdId != null) {
            synchronized (mapGrdID) {
                grds = mapGrdID.get(grdId);
                if (grds != null) {
                    grds.desconectarGRD();
                }
            }
        }

    }

    /**
     * Any negative id is reported as connected without a lookup, and an unknown id as not
     * connected. grdId must not be null, because it is unboxed for the comparison.
     */
    public boolean isConnectedGRD(Integer grdId) {
        boolean estado = false;

        if (grdId < 0) {
            estado = true;
        } else {
            synchronized (mapGrdID) {
                Grds grd = mapGrdID.get(grdId);
                if (grd == null) {
                    estado = false;
                } else {
                    estado = mapGrdID.get(grdId).isConectadoGRD();
                }
            }
        }

        return estado;
    }

    /**
     * Forces the type to MB. An existing id is updated in place, so the object already in the map
     * stays. grdMb is passed to the MB registry in both cases. Any TR entry for the same id is
     * left untouched.
     */
    public void addGRD(Grds grd, GrdMB grdMb) {
        grd.setTipoGrd(TipoGrds.MB);
        synchronized (mapGrdID) {
            if (!isExistID(grd.getGrdID())) {
                mapGrdID.put(grd.getGrdID(), grd);
            } else {
                this.updateGRD(grd);
            }

            SingletonMapaGrdMB.getInstancia().addGrd(grdMb);
        }
    }

    /**
     * Used for unconfigured GRDs. A new id gets a default GrdTR and a default GrdMB with timeout
     * 6000 and RTU. For an existing id, the TR and MB entries already registered are added again,
     * and defaults are created only where none exists. The Grds type is not changed here.
     */
    public void addGRD(Grds grd) {
        synchronized (mapGrdID) {
            if (!isExistID(grd.getGrdID())) {
                mapGrdID.put(grd.getGrdID(), grd);

                SingletonMapaGrdTR.getInstancia().addGrd(new GrdTR(grd.getGrdID()));
                SingletonMapaGrdMB.getInstancia().addGrd(
                        new GrdMB(grd.getGrdID(), 6000, TipoProtocolosSlaveMB.RTU));
            } else {
                this.updateGRD(grd);

                GrdTR grdTR = SingletonMapaGrdTR.getInstancia().getGrdTR(grd.getGrdID());
                if (grdTR != null) {
                    SingletonMapaGrdTR.getInstancia().addGrd(grdTR);
                } else {
                    SingletonMapaGrdTR.getInstancia().addGrd(new GrdTR(grd.getGrdID()));
                }

                GrdMB grdMB = SingletonMapaGrdMB.getInstancia().getGrdMB(grd.getGrdID());
                if (grdMB != null) {
                    SingletonMapaGrdMB.getInstancia().addGrd(grdMB);
                } else {
                    SingletonMapaGrdMB.getInstancia().addGrd(
                            new GrdMB(grd.getGrdID(), 6000, TipoProtocolosSlaveMB.RTU));
                }
            }
        }
    }

    /**
     * Forces the type to TR, inserts the record or updates the existing one, then passes grdTr to
     * the TR registry under the same lock.
     */
    public void addGRD(Grds grd, GrdTR grdTr) {
        grd.setTipoGrd(TipoGrds.TR);

        synchronized (mapGrdID) {
            if (!isExistID(grd.getGrdID())) {
                mapGrdID.put(grd.getGrdID(), grd);
            } else {
                this.updateGRD(grd);
            }

            SingletonMapaGrdTR.getInstancia().addGrd(grdTr);
        }
    }

    /**
     * Copies the editable fields into the stored object instead of replacing it. Fields not
     * copied, such as the IP and XField type set by conectarGRD, keep their values.
     */
    private void updateGRD(Grds grd) {
        if (mapGrdID.containsKey(grd.getGrdID())) {
            Grds grdAux = mapGrdID.get(grd.getGrdID());

            grdAux.setPass(grd.getPass());
            grdAux.setDescripcion(grd.getDescripcion());
            grdAux.setTipoGrd(grd.getTipoGrd());
            grdAux.setHabilitacion(grd.getHabilitacion());
            grdAux.setZonaHoraria(grd.getZonaHoraria());
        }
    }

    public void delGrd(Integer grdId) {
        if (isExistID(grdId)) {

            // Closes both the TR and the XField socket for this id. The loop returns only once
            // isConnectedGRD reports false. An interrupt is swallowed and polling continues every
            // 50 ms.
            if (isConnectedGRD(grdId)) {
                SocketConectadosTR.closeOneConexion(grdId);
                SocketConectadosXField.closeOneConexion(grdId);

                // wait until the connection is actually closed
                while (isConnectedGRD(grdId)) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ex) {
                    }
                }
            }

            // Only TR and MB entries are removed from a type registry. An NO_CONFIGURADO GRD
            // matches neither case, so its default TR and MB entries stay registered.
            switch (getTipo(grdId)) {
                case TR:
                    SingletonMapaGrdTR.getInstancia().delGrd(grdId);
                    break;
                case MB:
                    SingletonMapaGrdMB.getInstancia().delGrd(grdId);
                    break;
            }

            // The map entry is removed last, so getTipo above can still find the type.
            synchronized (mapGrdID) {
                mapGrdID.remove(grdId);
            }
        }
    }

    /**
     * Returns null for an unknown id. The getters below return false, 0 or an empty string in that
     * case.
     */
    public TipoGrds getTipo(int grdId) {
        TipoGrds result = null;
        Grds grd;
        synchronized (mapGrdID) {
            grd = mapGrdID.get(grdId);
            if (grd != null) {
                result = grd.getTipoGrd();
            }
        }
        return result;
    }

    public TipoXField getTipoXF(int grdId) {
        TipoXField result = null;
        Grds grd;
        synchronized (mapGrdID) {
            grd = mapGrdID.get(grdId);
            if (grd != null) {
                result = grd.getTipoXF();
            }
        }
        return result;
    }

    public boolean getHabilitacionHusoHorario(int grdId) {
        boolean result = false;
        Grds grd;
        synchronized (mapGrdID) {
            grd = mapGrdID.get(grdId);
            if (grd != null) {
                result = grd.getHabilitacion();
            }
        }
        return result;
    }

    public int getHusoHorario(int grdId) {
        int result = 0;
        Grds grd;
        synchronized (mapGrdID) {
            grd = mapGrdID.get(grdId);
            if (grd != null) {
                result = grd.getZonaHoraria();
            }
        }
        return result;
    }

    public String getDescripcion(int grdId) {
        String result = "";
        Grds grd;
        synchronized (mapGrdID) {
            grd = mapGrdID.get(grdId);
            if (grd != null) {
                result = grd.getDescripcion();
            }
        }
        return result;
    }

    /**
     * Builds a new Vector under the lock, so the caller can iterate without holding it. The Vector
     * holds the same Grds objects in ascending id order. Negative ids, such as those that
     * isConnectedGRD treats as always connected, are left out.
     */
    public Vector<Grds> getAllData() {
        Vector<Grds> vector = null;
        synchronized (mapGrdID) {
            vector = new Vector<Grds>();
            for (Grds grd : mapGrdID.values()) {
                if (grd.getGrdID() >= 0) {
                    vector.add(grd);
                }
            }
        }
        return vector;
    }
}
