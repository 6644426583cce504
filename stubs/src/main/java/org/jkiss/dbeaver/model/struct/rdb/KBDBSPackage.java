// Stand-in for the host workbench's API (an interface that only this product's fork has): a package, an
// entity with a qualified name.
package org.jkiss.dbeaver.model.struct.rdb;

import org.jkiss.dbeaver.model.DBPQualifiedObject;
import org.jkiss.dbeaver.model.struct.DBSEntity;

public interface KBDBSPackage extends DBSEntity, DBPQualifiedObject {
}
