/*
 * Carries one activity row: database and user identity, client details, three start times, a
 * transaction id, state, query text, backend type and wait event. It is a mutable bean whose
 * fourteen fields start null and are set without checks. equals and hashCode both walk all
 * fourteen fields in the same order, the two Integers first and then the rest in declaration
 * order, while toString prints every field in declaration order. A new field must be added to all
 * three methods, or equal objects may hash differently or print incompletely.
 */
package cn.com.mirozo.common.entity.database;

import java.sql.Timestamp;

/**
 * @Description KingbaseSysStatActivity秒级监控实体
 **/
public class KingbaseSysStatActivitySecondsEntity {

  /**
   * Integer ids compare by numeric value in equals, not by boxed instance, and null matches only
   * null.
   */
  private Integer datid; // 数据库id
  private String datname; // 数据库名称
  private String usename; // 用户名
  private String applicationName; // 应用名称
  /**
   * Kept as plain text, so equality is exact string equality; two spellings of one address do not
   * match.
   */
  private String clientAddr; // 客户端地址
  /**
   * The three Timestamp fields keep nanoseconds and Timestamp.equals compares them, so values
   * equal to the millisecond but with different nanos are unequal.
   */
  private Timestamp backendStart; // 后端进程启动时间
  private Timestamp xactStart; // 事务开始时间
  private Timestamp queryStart; // 查询开始时间
  private Integer backendXid; // 事务id
  private String state; // 后端状态
  private String query; // 查询语句
  private String backendType; // 后端类型
  private String waitEventType; // 等待事件类型
  private String waitEvent; // 等待事件

  public Integer getDatid() {
    return this.datid;
  }

  public String getDatname() {
    return this.datname;
  }

  public String getUsename() {
    return this.usename;
  }

  public String getApplicationName() {
    return this.applicationName;
  }

  public String getClientAddr() {
    return this.clientAddr;
  }

  public Timestamp getBackendStart() {
    return this.backendStart;
  }

  public Timestamp getXactStart() {
    return this.xactStart;
  }

  public Timestamp getQueryStart() {
    return this.queryStart;
  }

  public Integer getBackendXid() {
    return this.backendXid;
  }

  public String getState() {
    return this.state;
  }

  public String getQuery() {
    return this.query;
  }

  public String getBackendType() {
    return this.backendType;
  }

  public String getWaitEventType() {
    return this.waitEventType;
  }

  public String getWaitEvent() {
    return this.waitEvent;
  }

  public void setDatid(final Integer datid) {
    this.datid = datid;
  }

  public void setDatname(final String datname) {
    this.datname = datname;
  }

  public void setUsename(final String usename) {
    this.usename = usename;
  }

  public void setApplicationName(final String applicationName) {
    this.applicationName = applicationName;
  }

  public void setClientAddr(final String clientAddr) {
    this.clientAddr = clientAddr;
  }

  /**
   * Stores the passed reference as is; changing that Timestamp object afterwards also changes this
   * entity's equality and hash.
   */
  public void setBackendStart(final Timestamp backendStart) {
    this.backendStart = backendStart;
  }

  public void setXactStart(final Timestamp xactStart) {
    this.xactStart = xactStart;
  }

  public void setQueryStart(final Timestamp queryStart) {
    this.queryStart = queryStart;
  }

  public void setBackendXid(final Integer backendXid) {
    this.backendXid = backendXid;
  }

  public void setState(final String state) {
    this.state = state;
  }

  public void setQuery(final String query) {
    this.query = query;
  }

  public void setBackendType(final String backendType) {
    this.backendType = backendType;
  }

  public void setWaitEventType(final String waitEventType) {
    this.waitEventType = waitEventType;
  }

  public void setWaitEvent(final String waitEvent) {
    this.waitEvent = waitEvent;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof KingbaseSysStatActivitySecondsEntity)) {
      return false;
    }
    final KingbaseSysStatActivitySecondsEntity other = (KingbaseSysStatActivitySecondsEntity) o;
    // Checked from the other side so a subclass overriding canEqual can refuse equality and keep
    // the relation symmetric.
    if (!other.canEqual(this)) {
      return false;
    }
    final Object this$datid = this.getDatid();
    final Object other$datid = other.getDatid();
    if (this$datid == null ? other$datid != null : !this$datid.equals(other$datid)) {
      return false;
    }
    final Object this$backendXid = this.getBackendXid();
    final Object other$backendXid = other.getBackendXid();
    if (this$backendXid == null ? other$backendXid != null : !this$backendXid.equals(other$backendXid)) {
      return false;
    }
    final Object this$datname = this.getDatname();
    final Object other$datname = other.getDatname();
    if (this$datname == null ? other$datname != null : !this$datname.equals(other$datname)) {
      return false;
    }
    final Object this$usename = this.getUsename();
    final Object other$usename = other.getUsename();
    if (this$usename == null ? other$usename != null : !this$usename.equals(other$usename)) {
      return false;
    }
    final Object this$applicationName = this.getApplicationName();
    final Object other$applicationName = other.getApplicationName();
    if (this$applicationName == null ? other$applicationName != null :
        !this$applicationName.equals(other$applicationName)) {
      return false;
    }
    final Object this$clientAddr = this.getClientAddr();
    final Object other$clientAddr = other.getClientAddr();
    if (this$clientAddr == null ? other$clientAddr != null : !this$clientAddr.equals(other$clientAddr)) {
      return false;
    }
    final Object this$backendStart = this.getBackendStart();
    final Object other$backendStart = other.getBackendStart();
    if (this$backendStart == null ? other$backendStart != null : !this$backendStart.equals(other$backendStart)) {
      return false;
    }
    final Object this$xactStart = this.getXactStart();
    final Object other$xactStart = other.getXactStart();
    if (this$xactStart == null ? other$xactStart != null : !this$xactStart.equals(other$xactStart)) {
      return false;
    }
    final Object this$queryStart = this.getQueryStart();
    final Object other$queryStart = other.getQueryStart();
    if (this$queryStart == null ? other$queryStart != null : !this$queryStart.equals(other$queryStart)) {
      return false;
    }
    final Object this$state = this.getState();
    final Object other$state = other.getState();
    if (this$state == null ? other$state != null : !this$state.equals(other$state)) {
      return false;
    }
    final Object this$query = this.getQuery();
    final Object other$query = other.getQuery();
    if (this$query == null ? other$query != null : !this$query.equals(other$query)) {
      return false;
    }
    final Object this$backendType = this.getBackendType();
    final Object other$backendType = other.getBackendType();
    if (this$backendType == null ? other$backendType != null : !this$backendType.equals(other$backendType)) {
      return false;
    }
    final Object this$waitEventType = this.getWaitEventType();
    final Object other$waitEventType = other.getWaitEventType();
    if (this$waitEventType == null ? other$waitEventType != null : !this$waitEventType.equals(other$waitEventType)) {
      return false;
    }
    final Object this$waitEvent = this.getWaitEvent();
    final Object other$waitEvent = other.getWaitEvent();
    if (this$waitEvent == null ? other$waitEvent != null : !this$waitEvent.equals(other$waitEvent)) {
      return false;
    }
    return true;
  }

  /**
   * Protected and overridable; a subclass that adds fields should override both this and equals so
   * mixed comparisons return false.
   */
  protected boolean canEqual(final Object other) {
    return other instanceof KingbaseSysStatActivitySecondsEntity;
  }

  @Override
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $datid = this.getDatid();
    result = result * PRIME + ($datid == null ? 43 : $datid.hashCode());
    final Object $backendXid = this.getBackendXid();
    result = result * PRIME + ($backendXid == null ? 43 : $backendXid.hashCode());
    final Object $datname = this.getDatname();
    result = result * PRIME + ($datname == null ? 43 : $datname.hashCode());
    final Object $usename = this.getUsename();
    result = result * PRIME + ($usename == null ? 43 : $usename.hashCode());
    final Object $applicationName = this.getApplicationName();
    result = result * PRIME + ($applicationName == null ? 43 : $applicationName.hashCode());
    final Object $clientAddr = this.getClientAddr();
    result = result * PRIME + ($clientAddr == null ? 43 : $clientAddr.hashCode());
    final Object $backendStart = this.getBackendStart();
    result = result * PRIME + ($backendStart == null ? 43 : $backendStart.hashCode());
    final Object $xactStart = this.getXactStart();
    result = result * PRIME + ($xactStart == null ? 43 : $xactStart.hashCode());
    final Object $queryStart = this.getQueryStart();
    result = result * PRIME + ($queryStart == null ? 43 : $queryStart.hashCode());
    final Object $state = this.getState();
    result = result * PRIME + ($state == null ? 43 : $state.hashCode());
    final Object $query = this.getQuery();
    result = result * PRIME + ($query == null ? 43 : $query.hashCode());
    final Object $backendType = this.getBackendType();
    result = result * PRIME + ($backendType == null ? 43 : $backendType.hashCode());
    final Object $waitEventType = this.getWaitEventType();
    result = result * PRIME + ($waitEventType == null ? 43 : $waitEventType.hashCode());
    final Object $waitEvent = this.getWaitEvent();
    result = result * PRIME + ($waitEvent == null ? 43 : $waitEvent.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "KingbaseSysStatActivitySecondsEntity(datid=" + this.getDatid() + ", datname=" + this.getDatname() +
        ", usename=" + this.getUsename() + ", applicationName=" + this.getApplicationName() + ", clientAddr=" +
        this.getClientAddr() + ", backendStart=" + this.getBackendStart() + ", xactStart=" + this.getXactStart() +
        ", queryStart=" + this.getQueryStart() + ", backendXid=" + this.getBackendXid() + ", state=" + this.getState() +
        ", query=" + this.getQuery() + ", backendType=" + this.getBackendType() + ", waitEventType=" +
        this.getWaitEventType() + ", waitEvent=" + this.getWaitEvent() + ")";
  }
}
