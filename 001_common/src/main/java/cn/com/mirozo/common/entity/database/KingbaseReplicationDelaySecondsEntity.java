/*
 * Empty Lombok @Data class; it declares no fields, so Lombok generates no accessors.
 */
package cn.com.mirozo.common.entity.database;

import lombok.Data;

@Data
public class KingbaseReplicationDelaySecondsEntity {
}
