/*
 * Bean names for lookup by name. KINGBASE_TEMPLATE matches the JdbcTemplate bean declared in
 * DataSourceConfig.
 */
package cn.com.mirozo.common.constant;

public enum AgentProjectBeanEnum {
    AGENT_CONFIG("agentConfig"),
    KINGBASE_TEMPLATE("kingbaseTemplate"),
    VALUE_CACHE_MAP("valueCacheMap"),
    ;

    private final String value;

    AgentProjectBeanEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
