// Stand-in for the host workbench's API: the navigator model.
package org.jkiss.dbeaver.model.navigator;

public class DBNModel {

    private final DBNRoot root = new DBNRoot();

    public DBNRoot getRoot() {
        return root;
    }
}
