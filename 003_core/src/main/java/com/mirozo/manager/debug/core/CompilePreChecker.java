/*
 * Reports a pre-compile message and whether compiling may proceed.
 */
package com.mirozo.manager.debug.core;

public interface CompilePreChecker {
    public String getPreMessage();

    public boolean canCompile();
}
