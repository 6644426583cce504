/*
 * A mutable holder for one row keyed by schemaname and funcname, carrying three nullable Integer
 * figures (calls, totalTime, selfTime). Plain getters and setters move the values in and out.
 * equals and hashCode compare all five fields by value, and canEqual keeps equality symmetric for
 * subclasses. toString lists every field.
 */
package cn.com.mirozo.common.entity.database;

public class KingbaseSysStatXactUserFunctionsTotalEntity {
    private String schemaname;
    private String funcname;
    /**
     * The figures are boxed and may be null. null is kept distinct from 0 by equals and hashCode.
     */
    private Integer calls;
    private Integer totalTime;
    private Integer selfTime;

    public String getSchemaname() {
        return this.schemaname;
    }

    public String getFuncname() {
        return this.funcname;
    }

    public Integer getCalls() {
        return this.calls;
    }

    public Integer getTotalTime() {
        return this.totalTime;
    }

    public Integer getSelfTime() {
        return this.selfTime;
    }

    /**
     * The setters assign without any check, so null, negative or duplicate values are stored
     * exactly as passed.
     */
    public void setSchemaname(final String schemaname) {
        this.schemaname = schemaname;
    }

    public void setFuncname(final String funcname) {
        this.funcname = funcname;
    }

    public void setCalls(final Integer calls) {
        this.calls = calls;
    }

    public void setTotalTime(final Integer totalTime) {
        this.totalTime = totalTime;
    }

    public void setSelfTime(final Integer selfTime) {
        this.selfTime = selfTime;
    }

    /**
     * The order is calls, totalTime, selfTime, schemaname, funcname, with a return of false at the
     * first difference. Two nulls count as a match; a null against a value does not.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof KingbaseSysStatXactUserFunctionsTotalEntity)) {
            return false;
        }
        KingbaseSysStatXactUserFunctionsTotalEntity other = (KingbaseSysStatXactUserFunctionsTotalEntity)o;
        if (!other.canEqual(this)) {
            return false;
        }
        // A match breaks out of the labeled block; any other path reaches return false.
        callsChecked: {
            Object this$calls = this.getCalls();
            Object other$calls = other.getCalls();
            if (this$calls == null) {
                if (other$calls == null) {
                    break callsChecked;
                }
            } else if (this$calls.equals(other$calls)) {
                break callsChecked;
            }
            return false;
        }
        Object this$totalTime = this.getTotalTime();
        Object other$totalTime = other.getTotalTime();
        // The same null-safe test in inverted form, with no label: each mismatch returns false
        // directly and a match falls through to selfTime.
        if (this$totalTime == null) {
            if (other$totalTime != null)
            {
                return false;
            }
        }
        else if (!this$totalTime.equals(other$totalTime))
        {
            return false;
        }
        Object this$selfTime = this.getSelfTime();
        Object other$selfTime = other.getSelfTime();
        selfTimeChecked: {
            if (this$selfTime == null) {
                if (other$selfTime == null) {
                    break selfTimeChecked;
                }
            }
            else if (this$selfTime.equals(other$selfTime)) {
                break selfTimeChecked;
            }
            return false;
        }
        Object this$schemaname = this.getSchemaname();
        Object other$schemaname = other.getSchemaname();
        if (this$schemaname == null) {
            if (other$schemaname != null)
            {
                return false;
            }
        }
        else if (!this$schemaname.equals(other$schemaname))
        {
            return false;
        }
        Object this$funcname = this.getFuncname();
        Object other$funcname = other.getFuncname();
        if (this$funcname == null) {
            if (other$funcname != null) {
                return false;
            }
        } else if (!this$funcname.equals(other$funcname)) {
            return false;
        }
        return true;
    }

    /**
     * Only instances of this class or its subclasses can be equal to this one.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof KingbaseSysStatXactUserFunctionsTotalEntity;
    }

    /**
     * The running result is multiplied by 59 before each field's hash is added, with 43 for null,
     * in the same order equals uses. Example with all five fields null: 102, 6061, 357642,
     * 21100921, 1244954382.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $calls = this.getCalls();
        result = result * PRIME + ( ($calls == null) ? 43 : $calls.hashCode());
        Object $totalTime = this.getTotalTime();
        result = result * PRIME + ( ($totalTime == null) ? 43 : $totalTime.hashCode());
        Object $selfTime = this.getSelfTime();
        result = result * PRIME + ( ($selfTime == null) ? 43 : $selfTime.hashCode());
        Object $schemaname = this.getSchemaname();
        result = result * PRIME + ( ($schemaname == null) ? 43 : $schemaname.hashCode());
        Object $funcname = this.getFuncname();
        result = result * PRIME + ( ($funcname == null) ? 43 : $funcname.hashCode());
        return result;
    }

    public String toString() {
        return "KingbaseSysStatXactUserFunctionsTotalEntity(schemaname=" + getSchemaname() + ", funcname=" + getFuncname() + ", calls=" + getCalls() + ", totalTime=" + getTotalTime() + ", selfTime=" + getSelfTime() + ")";
    }
}
