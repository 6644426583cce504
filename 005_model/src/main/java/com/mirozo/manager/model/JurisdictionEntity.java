package com.mirozo.manager.model;

/**
 * A permission entry kept with a package.
 */
public class JurisdictionEntity {
}
