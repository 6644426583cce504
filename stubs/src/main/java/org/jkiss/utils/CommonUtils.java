// Stand-in for the host workbench's API: common helpers (options maps, empty checks).
package org.jkiss.utils;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class CommonUtils {

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    /** The text, or "" for null. */
    public static String notEmpty(String value) {
        return value == null ? "" : value;
    }

    /** The name with the characters that file names cannot hold replaced by "_". */
    public static String escapeFileName(String name) {
        return name == null ? null : name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    public static boolean isEmpty(Collection<?> value) {
        return value == null || value.isEmpty();
    }

    public static <T> Collection<T> safeCollection(Collection<T> value) {
        return value == null ? Collections.emptyList() : value;
    }

    public static boolean getOption(Map<String, ?> options, String name) {
        return getOption(options, name, false);
    }

    /** An option is on when its value is Boolean.TRUE or the text "true"; an absent one gives the default. */
    public static boolean getOption(Map<String, ?> options, String name, boolean defValue) {
        Object value = options == null ? null : options.get(name);
        if (value == null) {
            return defValue;
        }
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(value.toString());
    }
}
