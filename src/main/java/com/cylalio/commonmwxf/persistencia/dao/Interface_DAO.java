package com.cylalio.commonmwxf.persistencia.dao;

import java.sql.Connection;

/**
 * Operaciones comunes de los Data Access Object sobre la base local. Cada metodo retorna 0 si
 * termino bien, de lo contrario un codigo de error.
 */
public interface Interface_DAO {

    public Integer save(Connection con);

    public Integer load(Connection con, Object id);

    public Integer load(Connection con, Object id, Object id2);

    public Integer update(Connection con);

    public Integer delete(Connection con, Object id);

    public Integer delete(Connection con, Object id, Object id2);

    /**
     * @param colIndex indice de la columna.
     * @return el valor de esa columna.
     */
    public Object get(int colIndex);
}
