/*
 * Empty Lombok @Data class; it declares no fields, so no accessors exist.
 */
package cn.com.mirozo.common.model;

import lombok.Data;

@Data
public class AgentCollectMetricsExecInfo {
}
