package com.mirozo.manager.model;

/**
 * The SQL dialect of a connection, which a server type may adjust.
 */
public class KingbaseDialect {
}
