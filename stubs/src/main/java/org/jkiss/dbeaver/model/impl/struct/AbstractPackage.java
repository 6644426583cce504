// Stand-in for the host workbench's API (in the form this product's fork has): the base of a package object.
package org.jkiss.dbeaver.model.impl.struct;

import org.jkiss.dbeaver.model.DBPDataSource;
import org.jkiss.dbeaver.model.struct.DBSObject;

public abstract class AbstractPackage<DATASOURCE extends DBPDataSource, CONTAINER extends DBSObject> implements DBSObject {

    private final CONTAINER container;
    private final boolean persisted;
    protected String name;

    protected AbstractPackage(CONTAINER container, boolean persisted) {
        this.container = container;
        this.persisted = persisted;
    }

    public CONTAINER getContainer() {
        return container;
    }

    @Override
    public CONTAINER getParentObject() {
        return container;
    }

    @SuppressWarnings("unchecked")
    @Override
    public DATASOURCE getDataSource() {
        return (DATASOURCE) container.getDataSource();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isPersisted() {
        return persisted;
    }
}
