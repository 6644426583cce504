/*
 * Serializable tree node with a name, a type string, two numeric ids, an untyped payload and a
 * list of child nodes. The tree content provider reads the child list and the type to decide
 * expansion. The label provider uses the name as the text and the type to pick the icon.
 */
package com.mirozo.manager.debug.ui.editor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PackageEntity implements Serializable  {
	private static final long serialVersionUID = 1L;
	
    private String name;
    private String type;
    private long oid;
    private long packageOid;
    private Object object;
    /**
     * Starts as an empty list, so a new node reports no children instead of failing. The getter
     * hands out this same list, so adding to it changes the node.
     */
    private List<PackageEntity> packageEntityList = new ArrayList<PackageEntity>();
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    /**
     * The tree providers compare this against fixed lowercase words such as "function" and
     * "procedure", so case matters.
     */
    public void setType(String type) {
        this.type = type;
    }

    public long getOid() {
        return oid;
    }

    public void setOid(long oid) {
        this.oid = oid;
    }

    public long getPackageOid() {
        return packageOid;
    }

    public void setPackageOid(long packageOid) {
        this.packageOid = packageOid;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public List<PackageEntity> getPackageEntityList() {
        return packageEntityList;
    }

    public void setPackageEntityList(List<PackageEntity> packageEntityList) {
        this.packageEntityList = packageEntityList;
    }

}
