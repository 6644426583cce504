/*
 * Row holder for one license validity count, in days.
 */
package cn.com.mirozo.common.entity.database;

import lombok.Data;

@Data
public class KingbaseGetLicenseValiddaysTotalEntity {
    private Long days;
}
