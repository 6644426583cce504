package com.mirozo.manager.model;

import java.sql.ResultSet;

/**
 * A foreign server of the database.
 */
public class KingbaseForeignServer extends KingbaseDatabaseObject {

    /**
     * The row must carry oid and srvname, which becomes the server's name.
     */
    public KingbaseForeignServer(KingbaseDatabase database, ResultSet dbResult) {
        super(database, dbResult, "srvname");
    }
}
