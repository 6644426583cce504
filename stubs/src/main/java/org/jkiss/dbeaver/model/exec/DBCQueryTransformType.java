// Stand-in for the host workbench's API: the kinds of query transformers a data source is asked for.
package org.jkiss.dbeaver.model.exec;

public enum DBCQueryTransformType {
    FETCH_ALL_TABLE
}
