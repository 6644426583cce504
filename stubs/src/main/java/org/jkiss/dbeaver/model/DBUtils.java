// Stand-in for the host workbench's API: sessions and object names.
package org.jkiss.dbeaver.model;

import java.util.Map;

import org.eclipse.core.runtime.Adapters;
import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.exec.DBCSession;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.impl.jdbc.JDBCDataSource;
import org.jkiss.dbeaver.model.navigator.DBNDatabaseNode;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSObject;
import org.jkiss.utils.CommonUtils;

public class DBUtils {

    /** A session on the data source's metadata connection; closing it leaves the connection open. */
    public static DBCSession openMetaSession(DBRProgressMonitor monitor, DBSObject object, String task) {
        return new JDBCSession(((JDBCDataSource) object.getDataSource()).getDefaultContext(), monitor, task);
    }

    /** A session on the data source's metadata connection; closing it leaves the connection open. */
    public static DBCSession openMetaSession(DBRProgressMonitor monitor, DBPDataSource dataSource, String task) throws DBCException {
        return new JDBCSession(((JDBCDataSource) dataSource).getDefaultContext(), monitor, task);
    }

    /** The database object an element stands for: itself, a navigator node's object, or its adapter. */
    public static DBSObject getFromObject(Object object) {
        if (object instanceof DBNDatabaseNode) {
            return ((DBNDatabaseNode) object).getObject();
        }
        return object == null ? null : Adapters.adapt(object, DBSObject.class);
    }

    public static String getQuotedIdentifier(DBSObject object) {
        return quote(object.getName());
    }

    public static String getFullQualifiedName(DBPDataSource dataSource, DBPNamedObject... path) {
        StringBuilder name = new StringBuilder();
        for (DBPNamedObject object : path) {
            if (name.length() > 0) {
                name.append('.');
            }
            name.append(quote(object.getName()));
        }
        return name.toString();
    }

    public static String getObjectFullName(DBPNamedObject object, DBPEvaluationContext context) {
        return object instanceof DBPQualifiedObject
                ? ((DBPQualifiedObject) object).getFullyQualifiedName(context)
                : quote(object.getName());
    }

    /** The name a script uses: fully qualified unless the "useFQN" option is off. */
    public static String getEntityScriptName(DBSObject object, Map<String, Object> options) {
        return CommonUtils.getOption(options, "useFQN", true)
                ? getObjectFullName(object, DBPEvaluationContext.DDL)
                : getQuotedIdentifier(object);
    }

    /**
     * Unlike the workbench, which quotes a name only where its SQL dialect needs it, this stub
     * always wraps it in double quotes.
     */
    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
