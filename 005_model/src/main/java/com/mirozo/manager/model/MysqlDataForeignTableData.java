/*
 * Plain mutable holder for one mysql foreign table: its oid, name, two further names, its schema
 * and its owning server. Values are set field by field after construction, and anything not set
 * stays at the Java default.
 */
package com.mirozo.manager.model;

public class MysqlDataForeignTableData {
    /**
     * The oid is 0 until setKoid runs.
     */
    private long koid;
    private String kname;
    private String kdName;
    private String ktName;
    private KingbaseSchema kschema;
    private MysqlForeignTableServer kserver;


    /**
     * Only the schema is set here, and the server, names and oid stay null or 0 until their
     * setters run.
     */
    public MysqlDataForeignTableData(KingbaseSchema kschema){
        this.kschema=kschema;
    }

    public long getKoid() {
        return koid;
    }

    public void setKoid(long koid) {
        this.koid = koid;
    }

    public String getKname() {
        return kname;
    }

    public void setKname(String kname) {
        this.kname = kname;
    }

    public String getKdName() {
        return kdName;
    }

    public void setKdName(String kdName) {
        this.kdName = kdName;
    }

    public String getKtName() {
        return ktName;
    }

    public void setKtName(String ktName) {
        this.ktName = ktName;
    }

    public KingbaseSchema getKschema() {
        return kschema;
    }

    public void setKschema(KingbaseSchema kschema) {
        this.kschema = kschema;
    }

    public MysqlForeignTableServer getKserver() {
        return kserver;
    }

    public void setKserver(MysqlForeignTableServer kserver) {
        this.kserver = kserver;
    }
}
