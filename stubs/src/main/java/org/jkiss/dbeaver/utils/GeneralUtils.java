// Stand-in for the host workbench's API: general constants.
package org.jkiss.dbeaver.utils;

public class GeneralUtils {

    public static final String UTF8_ENCODING = "UTF-8";
}
