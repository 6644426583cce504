/*
 * Uses bean introspection to give every List property of AgentCollectMetricsValue a non-null
 * value, calls dbValueClear, then checks which properties it set to null.
 */
package cn.com.mirozo.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import cn.com.mirozo.common.model.AgentCollectMetricsValue;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.List;
import org.junit.jupiter.api.Test;

class MetricsValueTest {

    @Test
    void dbValueClearClearsEveryDatabaseMetricOnly() throws Exception {
        AgentCollectMetricsValue value = new AgentCollectMetricsValue();
        PropertyDescriptor[] properties = Introspector.getBeanInfo(AgentCollectMetricsValue.class).getPropertyDescriptors();
        for (PropertyDescriptor p : properties) {
            // Only properties typed exactly as List are filled; an empty List.of() is enough
            // because only null versus non-null is checked.
            if (p.getPropertyType() == List.class) {
                p.getWriteMethod().invoke(value, List.of());
            }
        }
        value.dbValueClear();
        int cleared = 0;
        for (PropertyDescriptor p : properties) {
            if (p.getPropertyType() != List.class) {
                continue;
            }
            Object metric = p.getReadMethod().invoke(value);
            // Properties named kingbase_node_* must keep their value; every other List property
            // must be null.
            if (p.getName().startsWith("kingbase_node_")) {
                assertNotNull(metric, p.getName());
            } else {
                assertNull(metric, p.getName());
                cleared++;
            }
        }
        // Pins the count of cleared properties, so adding or removing a cleared metric needs this
        // number changed.
        assertEquals(49, cleared);
    }
}
