/*
 * Registers a JdbcTemplate bean named kingbaseTemplate, the name also held by
 * AgentProjectBeanEnum.KINGBASE_TEMPLATE, so it can be looked up by name.
 */
package cn.com.mirozo.common.config;

import com.zaxxer.hikari.HikariDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;

@Configuration
public class DataSourceConfig {
    private static final Logger log = LoggerFactory.getLogger(DataSourceConfig.class);

    @Bean(name = "kingbaseTemplate")
    public JdbcTemplate getJdbcTemplate() {
        // With the no-argument constructor, Hikari defers building its pool until the first
        // connection request.
        HikariDataSource hikariDataSource = new HikariDataSource();
        return new JdbcTemplate(hikariDataSource);
    }

}
