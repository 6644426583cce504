/*
 * Wraps one nullable Long behind a getter and setter, with equality, hashing and text form all
 * built on that single field.
 */
package cn.com.mirozo.common.entity.database;

public class KingbaseSysPostmasterStartTimeSecondsEntity {
  /**
   * Boxed, so null means unset and in equals matches only another null.
   */
  private Long runningtime;

  public Long getRunningtime() {
    return this.runningtime;
  }
  
  public void setRunningtime(final Long runningtime) {
    this.runningtime = runningtime;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof KingbaseSysPostmasterStartTimeSecondsEntity)) {
      return false;
    }
    final KingbaseSysPostmasterStartTimeSecondsEntity other = (KingbaseSysPostmasterStartTimeSecondsEntity) o;
    if (!other.canEqual(this)) {
      return false;
    }
    final Object this$runningtime = this.getRunningtime();
    final Object other$runningtime = other.getRunningtime();
    if (this$runningtime == null ? other$runningtime != null : !this$runningtime.equals(other$runningtime)) {
      return false;
    }
    return true;
  }
  
  /**
   * Overridable hook called on the other object from equals, so a subclass can opt out of
   * equality.
   */
  protected boolean canEqual(final Object other) {
    return other instanceof KingbaseSysPostmasterStartTimeSecondsEntity;
  }
  
  @Override
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $runningtime = this.getRunningtime();
    result = result * PRIME + ($runningtime == null ? 43 : $runningtime.hashCode());
    return result;
  }
  
  @Override
  public String toString() {
    return "KingbaseSysPostmasterStartTimeSecondsEntity(runningtime=" + this.getRunningtime() + ")";
  }
}
