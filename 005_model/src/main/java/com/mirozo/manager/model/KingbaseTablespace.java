/*
 * Models a server tablespace as a database object whose name is read from the spcname column.
 */
package com.mirozo.manager.model;

import java.sql.ResultSet;

/**
 * A tablespace of the server.
 */
public class KingbaseTablespace extends KingbaseDatabaseObject {

    public KingbaseTablespace(KingbaseDatabase database, ResultSet dbResult) {
        super(database, dbResult, "spcname");
    }
}
