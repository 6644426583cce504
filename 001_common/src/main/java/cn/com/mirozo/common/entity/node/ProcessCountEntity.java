/*
 * Empty Lombok @Data class; without fields it has no getters or setters.
 */
package cn.com.mirozo.common.entity.node;

import lombok.Data;

@Data
public class ProcessCountEntity {
}
