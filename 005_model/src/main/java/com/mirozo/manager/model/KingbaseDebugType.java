package com.mirozo.manager.model;

/**
 * Kinds of debuggable objects.
 */
public enum KingbaseDebugType {
    /**
     * KingbaseFunction reports FUNCTION; the other kinds come from other debuggable objects.
     */
    PROCEDURE, FUNCTION, PACKAGE, PROCEDURE_OF_PACKAGE, FUNCTION_OF_PACKAGE, TRIGGER
}
