/*
 * Version threshold 12.0 for vacuum-settings tool tasks, given to the inherited validator as major
 * 12 and minor 0.
 */
package com.mirozo.manager.model.tasks;

import org.jkiss.dbeaver.model.sql.task.SQLToolTaskVersionValidator;
import org.jkiss.dbeaver.model.struct.DBSObject;

public class KingbaseVersionValidator12 extends SQLToolTaskVersionValidator<KingbaseToolBaseVacuumSettings, DBSObject> {
    @Override
    public int getMajorVersion() {
        return 12;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }
}
