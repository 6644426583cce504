/*
 * Holds one summary row of archiving counters: success and failure counts, the last archived and
 * last failed entries with their times, and the stats reset time. It is a mutable bean whose seven
 * fields start null; setters store values without checks. equals and hashCode both use all seven
 * fields, the two Longs first and then the rest in declaration order, and toString lists them in
 * declaration order.
 */
package cn.com.mirozo.common.entity.database;

import java.util.Date;

/**
 * Not final and with a protected canEqual, so a subclass can extend it and join equality only by
 * overriding canEqual together with equals.
 */
public class KingbaseSysStatArchiverTotalEntity {
  /**
   * Boxed Long, so null means not set and stays distinct from 0 in equals; the same holds for
   * failedCount.
   */
  private Long archivedCount; // 归档次数
  private String lastArchivedWal; // 最后一次归档
  /**
   * The Date reference passed to the setter is stored as is, so mutating that Date later changes
   * this entity's equality and hash.
   */
  private Date lastArchivedTime; // 最后一次归档时间
  private Long failedCount; // 失败次数
  private String lastFailedWal; // 最后一次失败
  private Date lastFailedTime; // 最后一次失败时间
  private Date statsReset; // 统计信息重置时间

  public Long getArchivedCount() {
    return this.archivedCount;
  }

  public String getLastArchivedWal() {
    return this.lastArchivedWal;
  }

  public Date getLastArchivedTime() {
    return this.lastArchivedTime;
  }

  public Long getFailedCount() {
    return this.failedCount;
  }
  public String getLastFailedWal() {
    return this.lastFailedWal;
  }

  public Date getLastFailedTime() {
    return this.lastFailedTime;
  }

  public Date getStatsReset() {
    return this.statsReset;
  }

  public void setArchivedCount(final Long archivedCount) {
    this.archivedCount = archivedCount;
  }

  public void setLastArchivedWal(final String lastArchivedWal) {
    this.lastArchivedWal = lastArchivedWal;
  }

  public void setLastArchivedTime(final Date lastArchivedTime) {
    this.lastArchivedTime = lastArchivedTime;
  }

  public void setFailedCount(final Long failedCount) {
    this.failedCount = failedCount;
  }

  public void setLastFailedWal(final String lastFailedWal) {
    this.lastFailedWal = lastFailedWal;
  }

  public void setLastFailedTime(final Date lastFailedTime) {
    this.lastFailedTime = lastFailedTime;
  }

  public void setStatsReset(final Date statsReset) {
    this.statsReset = statsReset;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof KingbaseSysStatArchiverTotalEntity)) {
      return false;
    }
    final KingbaseSysStatArchiverTotalEntity other = (KingbaseSysStatArchiverTotalEntity) o;
    // Asking the other object lets a subclass that overrides canEqual refuse the match, keeping
    // equals symmetric.
    if (!other.canEqual(this)) {
      return false;
    }
    final Object this$archivedCount = this.getArchivedCount();
    final Object other$archivedCount = other.getArchivedCount();
    if (this$archivedCount == null ? other$archivedCount != null : !this$archivedCount.equals(other$archivedCount)) {
      return false;
    }
    final Object this$failedCount = this.getFailedCount();
    final Object other$failedCount = other.getFailedCount();
    if (this$failedCount == null ? other$failedCount != null : !this$failedCount.equals(other$failedCount)) {
      return false;
    }
    final Object this$lastArchivedWal = this.getLastArchivedWal();
    final Object other$lastArchivedWal = other.getLastArchivedWal();
    if (this$lastArchivedWal == null ? other$lastArchivedWal != null :
        !this$lastArchivedWal.equals(other$lastArchivedWal)) {
      return false;
    }
    final Object this$lastArchivedTime = this.getLastArchivedTime();
    final Object other$lastArchivedTime = other.getLastArchivedTime();
    if (this$lastArchivedTime == null ? other$lastArchivedTime != null :
        !this$lastArchivedTime.equals(other$lastArchivedTime)) {
      return false;
    }
    final Object this$lastFailedWal = this.getLastFailedWal();
    final Object other$lastFailedWal = other.getLastFailedWal();
    if (this$lastFailedWal == null ? other$lastFailedWal != null : !this$lastFailedWal.equals(other$lastFailedWal)) {
      return false;
    }
    final Object this$lastFailedTime = this.getLastFailedTime();
    final Object other$lastFailedTime = other.getLastFailedTime();
    if (this$lastFailedTime == null ? other$lastFailedTime != null : !this$lastFailedTime.equals(other$lastFailedTime)) {
      return false;
    }
    final Object this$statsReset = this.getStatsReset();
    final Object other$statsReset = other.getStatsReset();
    if (this$statsReset == null ? other$statsReset != null : !this$statsReset.equals(other$statsReset)) {
      return false;
    }
    return true;
  }

  protected boolean canEqual(final Object other) {
    return other instanceof KingbaseSysStatArchiverTotalEntity;
  }

  @Override
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $archivedCount = this.getArchivedCount();
    result = result * PRIME + ($archivedCount == null ? 43 : $archivedCount.hashCode());
    final Object $failedCount = this.getFailedCount();
    result = result * PRIME + ($failedCount == null ? 43 : $failedCount.hashCode());
    final Object $lastArchivedWal = this.getLastArchivedWal();
    result = result * PRIME + ($lastArchivedWal == null ? 43 : $lastArchivedWal.hashCode());
    final Object $lastArchivedTime = this.getLastArchivedTime();
    result = result * PRIME + ($lastArchivedTime == null ? 43 : $lastArchivedTime.hashCode());
    final Object $lastFailedWal = this.getLastFailedWal();
    result = result * PRIME + ($lastFailedWal == null ? 43 : $lastFailedWal.hashCode());
    final Object $lastFailedTime = this.getLastFailedTime();
    result = result * PRIME + ($lastFailedTime == null ? 43 : $lastFailedTime.hashCode());
    final Object $statsReset = this.getStatsReset();
    result = result * PRIME + ($statsReset == null ? 43 : $statsReset.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "KingbaseSysStatArchiverTotalEntity(archivedCount=" + this.getArchivedCount() + ", lastArchivedWal=" +
        this.getLastArchivedWal() + ", lastArchivedTime=" + this.getLastArchivedTime() + ", failedCount=" +
        this.getFailedCount() + ", lastFailedWal=" + this.getLastFailedWal() + ", lastFailedTime=" +
        this.getLastFailedTime() + ", statsReset=" + this.getStatsReset() + ")";
  }
}
