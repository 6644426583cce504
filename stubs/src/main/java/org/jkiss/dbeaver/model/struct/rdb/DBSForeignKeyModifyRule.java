// Stand-in for the host workbench's API: what a foreign key does when the referenced row changes.
package org.jkiss.dbeaver.model.struct.rdb;

public enum DBSForeignKeyModifyRule {
    NO_ACTION("NO ACTION"),
    RESTRICT("RESTRICT"),
    CASCADE("CASCADE"),
    SET_NULL("SET NULL"),
    SET_DEFAULT("SET DEFAULT");

    private final String clause;

    DBSForeignKeyModifyRule(String clause) {
        this.clause = clause;
    }

    public String getClause() {
        return clause;
    }
}
