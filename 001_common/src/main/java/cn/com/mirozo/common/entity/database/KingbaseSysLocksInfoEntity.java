/*
 * Holds one row of lock information as a mutable bean whose five fields start null and are set
 * only through setters that store any value, null included, without checks. equals, hashCode and
 * toString all read the fields through the getters. equals and hashCode must keep covering the
 * same fields, so that equal objects hash alike.
 */
package cn.com.mirozo.common.entity.database;

/**
 * 锁信息实体类
 **/
public class KingbaseSysLocksInfoEntity {
  private String datname; // 数据库名称
  private String pid; // 进程id
  private String mode; // 模式
  private String query; // 查询语句
  /**
   * Boxed, so it has three states, and null matches only another null in equals, not false.
   */
  private Boolean granted; // 是否被授予锁

  public String getDatname() {
    return this.datname;
  }
  
  public String getPid() {
    return this.pid;
  }
  
  public String getMode() {
    return this.mode;
  }
  
  public String getQuery() {
    return this.query;
  }
  
  public Boolean getGranted() {
    return this.granted;
  }
  
  public void setDatname(final String datname) {
    this.datname = datname;
  }
  
  public void setPid(final String pid) {
    this.pid = pid;
  }
  
  public void setMode(final String mode) {
    this.mode = mode;
  }
  
  public void setQuery(final String query) {
    this.query = query;
  }
  
  public void setGranted(final Boolean granted) {
    this.granted = granted;
  }
  
  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof KingbaseSysLocksInfoEntity)) {
      return false;
    }
    final KingbaseSysLocksInfoEntity other = (KingbaseSysLocksInfoEntity) o;
    // Asking the other object's canEqual lets a subclass that overrides it refuse the match, so
    // equals stays symmetric when one side is a subclass instance.
    if (!other.canEqual(this)) {
      return false;
    }
    final Object this$granted = this.getGranted();
    final Object other$granted = other.getGranted();
    if (this$granted == null ? other$granted != null : !this$granted.equals(other$granted)) {
      return false;
    }
    final Object this$datname = this.getDatname();
    final Object other$datname = other.getDatname();
    if (this$datname == null ? other$datname != null : !this$datname.equals(other$datname)) {
      return false;
    }
    final Object this$pid = this.getPid();
    final Object other$pid = other.getPid();
    if (this$pid == null ? other$pid != null : !this$pid.equals(other$pid)) {
      return false;
    }
    final Object this$mode = this.getMode();
    final Object other$mode = other.getMode();
    if (this$mode == null ? other$mode != null : !this$mode.equals(other$mode)) {
      return false;
    }
    final Object this$query = this.getQuery();
    final Object other$query = other.getQuery();
    if (this$query == null ? other$query != null : !this$query.equals(other$query)) {
      return false;
    }
    return true;
  }
  
  protected boolean canEqual(final Object other) {
    return other instanceof KingbaseSysLocksInfoEntity;
  }
  
  @Override
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $granted = this.getGranted();
    result = result * PRIME + ($granted == null ? 43 : $granted.hashCode());
    final Object $datname = this.getDatname();
    result = result * PRIME + ($datname == null ? 43 : $datname.hashCode());
    final Object $pid = this.getPid();
    result = result * PRIME + ($pid == null ? 43 : $pid.hashCode());
    final Object $mode = this.getMode();
    result = result * PRIME + ($mode == null ? 43 : $mode.hashCode());
    final Object $query = this.getQuery();
    result = result * PRIME + ($query == null ? 43 : $query.hashCode());
    return result;
  }
  
  @Override
  public String toString() {
    return "KingbaseSysLocksInfoEntity(datname=" + this.getDatname() + ", pid=" + this.getPid() + ", mode=" +
        this.getMode() + ", query=" + this.getQuery() + ", granted=" + this.getGranted() + ")";
  }
}
