/*
 * Binds properties under the kingbase prefix into this bean. Lombok generates its accessors.
 */
package cn.com.mirozo.common.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.validation.annotation.Validated;

@Data
@Validated
@Configuration
@ConfigurationProperties(prefix = "kingbase")
public class PropertyKingbaseConfig {
    /**
     * Filled from kingbase.db_data_path, and stays null when that key is absent.
     */
    private String db_data_path;
}
