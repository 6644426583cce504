/*
 * Lombok data holder for three query settings, each kept as a string.
 */
package cn.com.mirozo.common.config;

import lombok.Data;

@Data
public class PropertyQueryConfig {
    private String node_filesystem_size;
    private String qps;
    private String tps;
}
