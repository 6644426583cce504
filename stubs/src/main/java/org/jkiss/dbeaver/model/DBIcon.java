// Stand-in for the host workbench's API: an icon of the workbench's image set, known by its location.
package org.jkiss.dbeaver.model;

public class DBIcon {

    public static final DBIcon TREE_ATTRIBUTE = new DBIcon("tree/attribute.png");
    public static final DBIcon TREE_FUNCTION = new DBIcon("tree/function.png");
    public static final DBIcon TREE_PROCEDURE = new DBIcon("tree/procedure.png");
    public static final DBIcon TREE_TABLE = new DBIcon("tree/table.png");
    public static final DBIcon TREE_VIEW = new DBIcon("tree/view.png");
    public static final DBIcon TREE_ASSOCIATION = new DBIcon("tree/association.png");
    public static final DBIcon TREE_ARGUMENT = new DBIcon("tree/argument.png");
    public static final DBIcon TREE_SEQUENCE = new DBIcon("tree/sequence.png");
    public static final DBIcon TREE_LINK = new DBIcon("tree/link.png");
    public static final DBIcon TREE_SYNONYM = new DBIcon("tree/synonym.png");
    public static final DBIcon TREE_TRIGGER = new DBIcon("tree/trigger.png");
    public static final DBIcon TREE_FOLDER = new DBIcon("tree/folder.png");

    private final String location;

    public DBIcon(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }
}
