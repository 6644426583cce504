/*
 * Version threshold 9.6 for vacuum-settings tool tasks, given to the inherited validator as major
 * 9 and minor 6.
 */
package com.mirozo.manager.model.tasks;

import org.jkiss.dbeaver.model.sql.task.SQLToolTaskVersionValidator;
import org.jkiss.dbeaver.model.struct.DBSObject;

public class KingbaseVersionValidator9and6 extends SQLToolTaskVersionValidator<KingbaseToolBaseVacuumSettings, DBSObject> {
    @Override
    public int getMajorVersion() {
        return 9;
    }

    @Override
    public int getMinorVersion() {
        return 6;
    }
}
