/*
 * A server role read from a catalog row, named by its rolname column.
 */
package com.mirozo.manager.model;

import java.sql.ResultSet;

/**
 * A role of the server.
 */
public class KingbaseRole extends KingbaseDatabaseObject {

    public KingbaseRole(KingbaseDatabase database, ResultSet dbResult) {
        super(database, dbResult, "rolname");
    }
}
