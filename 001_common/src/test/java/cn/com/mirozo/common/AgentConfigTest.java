/*
 * Starts a non-web Spring context from DataSourceConfig and PropertyKingbaseConfig with one
 * kingbase property given to the builder. It then repoints the template's Hikari pool at a
 * database named by system properties or environment variables before its first query, and checks
 * that the property reached the bound bean.
 */
package cn.com.mirozo.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.com.mirozo.common.config.DataSourceConfig;
import cn.com.mirozo.common.config.PropertyKingbaseConfig;
import cn.com.mirozo.common.constant.AgentProjectBeanEnum;
import com.zaxxer.hikari.HikariDataSource;
import org.junit.jupiter.api.Test;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.jdbc.core.JdbcTemplate;

/** The agent's Spring configuration: the template bean over the stand-in server, and the kingbase.* properties. */
class AgentConfigTest {

    @Configuration
    @EnableConfigurationProperties
    @Import({DataSourceConfig.class, PropertyKingbaseConfig.class})
    static class Agent {
    }

    /**
     * Looks up system property db.<name>, then environment variable DB_<NAME>, then the fallback;
     * e.g. setting("port", "55432") gives 55432 when neither is set.
     */
    static String setting(String name, String fallback) {
        String value = System.getProperty("db." + name, System.getenv("DB_" + name.toUpperCase()));
        return value != null ? value : fallback;
    }

    @Test
    void templateQueriesTheServerAndPropertiesBind() {
        try (ConfigurableApplicationContext ctx = new SpringApplicationBuilder(Agent.class)
                .web(WebApplicationType.NONE).properties("kingbase.db_data_path=/data/kingbase").run()) {
            // The bean is fetched by the name that AgentProjectBeanEnum.KINGBASE_TEMPLATE holds,
            // so renaming the bean breaks this lookup.
            JdbcTemplate template = ctx.getBean(AgentProjectBeanEnum.KINGBASE_TEMPLATE.getValue(), JdbcTemplate.class);
            // The cast requires the template to sit on a HikariDataSource; try-with-resources
            // closes the pool before the context closes.
            try (HikariDataSource pool = (HikariDataSource) template.getDataSource()) {
                pool.setJdbcUrl("jdbc:postgresql://" + setting("host", "127.0.0.1") + ":" + setting("port", "55432")
                        + "/" + setting("name", "manager"));
                pool.setUsername(setting("user", "postgres"));
                pool.setPassword(setting("password", "postgres"));
                // generate_series(1, 3) yields three rows, which shows the template reaches a live
                // server.
                assertEquals(3, template.queryForList("SELECT generate_series(1, 3)").size());
            }
            // The value passed to the builder as kingbase.db_data_path must arrive in the
            // db_data_path field.
            assertEquals("/data/kingbase", ctx.getBean(PropertyKingbaseConfig.class).getDb_data_path());
        }
    }
}
