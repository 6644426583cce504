// Stand-in for the host workbench's API: an icon of the workbench's image set, known by its location.
package org.jkiss.dbeaver.model;

public class DBIcon {

    public static final DBIcon TREE_ATTRIBUTE = new DBIcon("tree/attribute.png");

    private final String location;

    public DBIcon(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }
}
