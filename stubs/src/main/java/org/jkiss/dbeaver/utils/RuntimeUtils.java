// Stand-in for the host workbench's API: an object as the type asked for, itself or through the Eclipse adapters.
package org.jkiss.dbeaver.utils;

import org.eclipse.core.runtime.Adapters;

public class RuntimeUtils {

    public static <T> T getObjectAdapter(Object adapter, Class<T> objectType) {
        return adapter == null ? null : Adapters.adapt(adapter, objectType);
    }
}
