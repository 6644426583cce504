/*
 * A mutable holder for one index row: three name strings (schemaname, relname, indexrelname) and
 * two nullable Long block counters, accessed through unchecked getters and setters. equals
 * compares all five fields by value, hashCode mixes the same fields in the same order, and
 * canEqual keeps equality symmetric when subclassed. toString prints all fields.
 */
package cn.com.mirozo.common.entity.database;

public class KingbaseSysStatioSysIndexesTotalEntity {
    private String schemaname;
    private String relname;
    private String indexrelname;
    /**
     * The counters are Long rather than Integer, so counts above the int range are stored without
     * overflow. Either counter may be null.
     */
    private Long idxBlksRead;
    private Long idxBlksHit;

    public String getSchemaname() {
        return this.schemaname;
    }

    public String getRelname() {
        return this.relname;
    }

    public String getIndexrelname() {
        return this.indexrelname;
    }

    public Long getIdxBlksRead() {
        return this.idxBlksRead;
    }

    public Long getIdxBlksHit() {
        return this.idxBlksHit;
    }

    /**
     * The setters keep whatever is passed, including null or negative numbers.
     */
    public void setSchemaname(final String schemaname) {
        this.schemaname = schemaname;
    }

    public void setRelname(final String relname) {
        this.relname = relname;
    }

    public void setIndexrelname(final String indexrelname) {
        this.indexrelname = indexrelname;
    }

    public void setIdxBlksRead(final Long idxBlksRead) {
        this.idxBlksRead = idxBlksRead;
    }

    public void setIdxBlksHit(final Long idxBlksHit) {
        this.idxBlksHit = idxBlksHit;
    }

    /**
     * The order is idxBlksRead, idxBlksHit, schemaname, relname, indexrelname. The first
     * difference returns false, and two nulls in the same field count as equal.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof KingbaseSysStatioSysIndexesTotalEntity)) {
            return false;
        }
        final KingbaseSysStatioSysIndexesTotalEntity other = (KingbaseSysStatioSysIndexesTotalEntity)o;
        // The reverse canEqual call lets a subclass decline the match so that equality stays
        // symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        idxBlksReadChecked: {
            final Object this$idxBlksRead = this.getIdxBlksRead();
            final Object other$idxBlksRead = other.getIdxBlksRead();
            // Long.equals compares numeric values, so two distinct Long objects holding the same
            // count are equal.
            if (this$idxBlksRead == null) {
                if (other$idxBlksRead == null) {
                    break idxBlksReadChecked;
                }
            }
            else if (this$idxBlksRead.equals(other$idxBlksRead)) {
                break idxBlksReadChecked;
            }
            return false;
        }
        final Object this$idxBlksHit = this.getIdxBlksHit();
        final Object other$idxBlksHit = other.getIdxBlksHit();
        idxBlksHitChecked: {
            if (this$idxBlksHit == null) {
                if (other$idxBlksHit == null) {
                    break idxBlksHitChecked;
                }
            }
            else if (this$idxBlksHit.equals(other$idxBlksHit)) {
                break idxBlksHitChecked;
            }
            return false;
        }
        final Object this$schemaname = this.getSchemaname();
        final Object other$schemaname = other.getSchemaname();
        schemanameChecked: {
            if (this$schemaname == null) {
                if (other$schemaname == null) {
                    break schemanameChecked;
                }
            }
            else if (this$schemaname.equals(other$schemaname)) {
                break schemanameChecked;
            }
            return false;
        }
        final Object this$relname = this.getRelname();
        final Object other$relname = other.getRelname();
        relnameChecked: {
            if (this$relname == null) {
                if (other$relname == null) {
                    break relnameChecked;
                }
            }
            else if (this$relname.equals(other$relname)) {
                break relnameChecked;
            }
            return false;
        }
        final Object this$indexrelname = this.getIndexrelname();
        final Object other$indexrelname = other.getIndexrelname();
        // The last field returns false directly on mismatch; falling through means all five fields
        // matched.
        if (this$indexrelname == null) {
            if (other$indexrelname != null) {
                return false;
            }
        }
        else if (!this$indexrelname.equals(other$indexrelname)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof KingbaseSysStatioSysIndexesTotalEntity;
    }

    /**
     * Long.hashCode folds the high 32 bits into the low 32, so small counts hash to their own
     * value. Example: with idxBlksRead = 10 and idxBlksHit null, 1*59+10 = 69, then 69*59+43 =
     * 4114; the three strings follow the same rule, with 43 for null.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $idxBlksRead = this.getIdxBlksRead();
        result = result * PRIME + (($idxBlksRead == null) ? 43 : $idxBlksRead.hashCode());
        final Object $idxBlksHit = this.getIdxBlksHit();
        result = result * PRIME + (($idxBlksHit == null) ? 43 : $idxBlksHit.hashCode());
        final Object $schemaname = this.getSchemaname();
        result = result * PRIME + (($schemaname == null) ? 43 : $schemaname.hashCode());
        final Object $relname = this.getRelname();
        result = result * PRIME + (($relname == null) ? 43 : $relname.hashCode());
        final Object $indexrelname = this.getIndexrelname();
        result = result * PRIME + (($indexrelname == null) ? 43 : $indexrelname.hashCode());
        return result;
    }

    public String toString() {
        // Names come first here, unlike the counter-first order of equals and hashCode.
        return "KingbaseSysStatioSysIndexesTotalEntity(schemaname=" + this.getSchemaname() + ", relname=" + this.getRelname() + ", indexrelname=" + this.getIndexrelname() + ", idxBlksRead=" + this.getIdxBlksRead() + ", idxBlksHit=" + this.getIdxBlksHit() + ")";
    }
}
