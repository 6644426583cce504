package com.mirozo.manager.model.impls;

import com.mirozo.manager.model.KingbaseDataSource;

/**
 * The server type of a connection to the current server line: every capability of the base.
 */
public class KingbaseServerDefault extends KingbaseServerExtensionBase {

    /**
     * Adds nothing of its own; all behavior comes from KingbaseServerExtensionBase.
     */
    public KingbaseServerDefault(KingbaseDataSource dataSource) {
        super(dataSource);
    }
}
