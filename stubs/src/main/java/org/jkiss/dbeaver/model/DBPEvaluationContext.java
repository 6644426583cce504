// Stand-in for the host workbench's API: what a name is built for.
package org.jkiss.dbeaver.model;

public enum DBPEvaluationContext {
    DDL
}
