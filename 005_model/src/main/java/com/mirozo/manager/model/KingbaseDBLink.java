package com.mirozo.manager.model;

import java.sql.ResultSet;


/**
 * A database link of a schema, read from its link row (oid, linkname).
 */
public class KingbaseDBLink extends KingbaseSchemaObject {

    /**
     * The row must carry a linkname column, which becomes the link's name.
     */
    public KingbaseDBLink(KingbaseSchema schema, ResultSet dbResult) {
        super(schema, dbResult, "linkname");
    }
}
