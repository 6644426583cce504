package com.mirozo.manager.compare.simple;

/**
 * Settings of a schema compare: the filters that leave owner and tablespace clauses out of the
 * script.
 */
public class CompareKesObjectsSettings {
    /**
     * When true, the rendered script has no " OWNER TO " clauses.
     */
    private boolean filterOwner;
    /**
     * When true, the rendered script has no " SET TABLESPACE " clauses.
     */
    private boolean filterTablespace;

    public boolean isFilterOwner() {
        return filterOwner;
    }

    public void setFilterOwner(boolean filterOwner) {
        this.filterOwner = filterOwner;
    }

    public boolean isFilterTablespace() {
        return filterTablespace;
    }

    public void setFilterTablespace(boolean filterTablespace) {
        this.filterTablespace = filterTablespace;
    }
}
