/*
 * Turns privilege data into model objects and SQL text. extractPermissionsFromACL parses server
 * ACL items into KingbasePrivilege entries. getObjectGrantPermissionActions reads an owner's
 * privileges back through getPrivileges and emits one GRANT action for each. getOptionsString
 * renders key=value pairs as a parenthesised SQL option list.
 */
package com.mirozo.manager.model.ext;

import com.mirozo.manager.model.KingbasePackage;
import com.mirozo.manager.model.KingbasePrivilege;
import com.mirozo.manager.model.KingbasePrivilegeOwner;
import com.mirozo.manager.model.util.StringUtil;

import java.sql.Array;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPEvaluationContext;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.edit.DBEPersistAction;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSObject;

/**
 * Privilege and option helpers of the model.
 */
public class KingbaseUtils {

    /**
     * Each code letter maps by position to the name at the same index in ACL_NAMES, so the two
     * must keep the same length and order; for example 'w' is index 1, which is UPDATE.
     */
    private static final String ACL_CODES = "rwadDxtXUCcT";
    private static final String[] ACL_NAMES = {"SELECT", "UPDATE", "INSERT", "DELETE", "TRUNCATE", "REFERENCES", "TRIGGER",
            "EXECUTE", "USAGE", "CREATE", "CONNECT", "TEMPORARY"};

    /**
     * The privileges of an ACL (items "grantee=codes/grantor": an empty grantee is PUBLIC, a '*' after a
     * code marks the grant option); a null ACL has none.
     */
    public static List<KingbasePrivilege> extractPermissionsFromACL(DBRProgressMonitor monitor, DBSObject object, Object acl)
            throws DBException {
        List<KingbasePrivilege> privileges = new ArrayList<>();
        try {
            // A JDBC Array is unwrapped to its Java array. Any other value is tested as an array
            // directly, so a null or non-array ACL gives the empty list.
            Object items = acl instanceof Array ? ((Array) acl).getArray() : acl;
            if (!(items instanceof Object[])) {
                return privileges;
            }
            for (Object item : (Object[]) items) {
                String text = item.toString();
                // A quoted grantee may contain '=', so the split falls on the '=' right after a
                // closing quote. For "my""role"=r*w/admin, eq lands on that '=' and the grantee is
                // "my""role".
                int eq = text.startsWith("\"") ? text.indexOf("\"=", 1) + 1 : text.indexOf('=');
                String grantee = text.substring(0, eq);
                if (grantee.startsWith("\"")) {
                    // Strips the outer quotes and turns each doubled quote into one, so "my""role"
                    // becomes my"role.
                    grantee = grantee.substring(1, grantee.length() - 1).replace("\"\"", "\"");
                }
                // The codes run from after '=' to the last '/', which precedes the grantor; in the
                // example above they are r*w.
                String codes = text.substring(eq + 1, text.lastIndexOf('/'));
                for (int i = 0; i < codes.length(); i++) {
                    // Letters outside ACL_CODES are skipped, including the '*' markers themselves.
                    int code = ACL_CODES.indexOf(codes.charAt(i));
                    if (code >= 0) {
                        // A grant option belongs to a code only when '*' follows it directly, so
                        // r*w gives SELECT grantable and UPDATE not grantable.
                        boolean grantable = i + 1 < codes.length() && codes.charAt(i + 1) == '*';
                        // An empty grantee, as in =r/admin, is reported as PUBLIC.
                        privileges.add(new KingbasePrivilege(object, grantee.isEmpty() ? "PUBLIC" : grantee, ACL_NAMES[code], grantable));
                    }
                }
            }
        } catch (SQLException e) {
            // Only a failure reading the JDBC Array reaches this point; it is rethrown naming the
            // object.
            throw new DBException("Cannot read the ACL of " + object.getName(), e);
        }
        return privileges;
    }

    /**
     * One GRANT statement per privilege of the object.
     */
    public static void getObjectGrantPermissionActions(DBRProgressMonitor monitor, KingbasePrivilegeOwner object,
            List<DBEPersistAction> actions, Map<String, Object> options) throws DBException {
        // A package is granted ON PACKAGE, and every other owner ON TABLE.
        String kind = object instanceof KingbasePackage ? "PACKAGE" : "TABLE";
        String objectName = DBUtils.getObjectFullName(object, DBPEvaluationContext.DDL);
        for (KingbasePrivilege privilege : object.getPrivileges(monitor, false)) {
            // PUBLIC stays a bare keyword; any other grantee is quoted with double quotes by
            // EscapeString.
            String grantee = "PUBLIC".equals(privilege.getGrantee()) ? "PUBLIC" : StringUtil.EscapeString(privilege.getGrantee(), "\"", true);
            String script = "GRANT " + privilege.getPrivilegeType() + " ON " + kind + " " + objectName + " TO " + grantee
                    + (privilege.isGrantable() ? " WITH GRANT OPTION" : "");
            actions.add(() -> script);
        }
    }

    /**
     * Options such as "host=db1" as "(host 'db1', ...)".
     */
    public static String getOptionsString(String[] options) {
        // Splits each item at its first '=', keeps the key as it is, and single-quotes the value
        // with embedded quotes doubled. So {"host=db1", "note=it's"} gives (host 'db1', note
        // 'it''s'), and an empty array gives ().
        StringBuilder text = new StringBuilder("(");
        for (int i = 0; i < options.length; i++) {
            int eq = options[i].indexOf('=');
            text.append(i > 0 ? ", " : "").append(options[i], 0, eq).append(" '")
                    .append(options[i].substring(eq + 1).replace("'", "''")).append("'");
        }
        return text.append(")").toString();
    }
}
