// Stand-in for the host workbench's API: array helpers.
package org.jkiss.utils;

public class ArrayUtils {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
