/*
 * A mutable record of two name strings (schemaname, relname) plus eight nullable Integer counters,
 * filled and read through setters and getters with no validation. Value equality over all ten
 * fields is provided by equals and hashCode, with canEqual guarding symmetry against subclasses.
 * Its shape matches the system-tables holder field for field, but it is a separate type, so
 * instances of the two classes never compare equal. toString renders every field for diagnostics.
 */
package cn.com.mirozo.common.entity.database;

public class KingbaseSysStatXactUserTablesTotalEntity {
    private String schemaname;
    private String relname;
    /**
     * Boxed counters allow null for an absent value; null and zero are treated as different values
     * throughout.
     */
    private Integer seqScan;
    private Integer seqTupRead;
    private Integer idxScan;
    private Integer idxTupFetch;
    private Integer nTupIns;
    private Integer nTupUpd;
    private Integer nTupDel;
    private Integer nTupHotUpd;

    public String getSchemaname() {
        return this.schemaname;
    }

    public String getRelname() {
        return this.relname;
    }

    public Integer getSeqScan() {
        return this.seqScan;
    }

    public Integer getSeqTupRead() {
        return this.seqTupRead;
    }

    public Integer getIdxScan() {
        return this.idxScan;
    }

    public Integer getIdxTupFetch() {
        return this.idxTupFetch;
    }

    public Integer getNTupIns() {
        return this.nTupIns;
    }

    public Integer getNTupUpd() {
        return this.nTupUpd;
    }

    public Integer getNTupDel() {
        return this.nTupDel;
    }

    public Integer getNTupHotUpd() {
        return this.nTupHotUpd;
    }

    /**
     * Every setter stores its argument unchanged: no null, sign or range check is made.
     */
    public void setSchemaname(final String schemaname) {
        this.schemaname = schemaname;
    }

    public void setRelname(final String relname) {
        this.relname = relname;
    }

    public void setSeqScan(final Integer seqScan) {
        this.seqScan = seqScan;
    }

    public void setSeqTupRead(final Integer seqTupRead) {
        this.seqTupRead = seqTupRead;
    }

    public void setIdxScan(final Integer idxScan) {
        this.idxScan = idxScan;
    }

    public void setIdxTupFetch(final Integer idxTupFetch) {
        this.idxTupFetch = idxTupFetch;
    }

    public void setNTupIns(final Integer nTupIns) {
        this.nTupIns = nTupIns;
    }

    public void setNTupUpd(final Integer nTupUpd) {
        this.nTupUpd = nTupUpd;
    }

    public void setNTupDel(final Integer nTupDel) {
        this.nTupDel = nTupDel;
    }

    public void setNTupHotUpd(final Integer nTupHotUpd) {
        this.nTupHotUpd = nTupHotUpd;
    }

    /**
     * Checks run in the order seqScan, seqTupRead, idxScan, idxTupFetch, nTupIns, nTupUpd,
     * nTupDel, nTupHotUpd, schemaname, relname, and the method stops with false at the first field
     * that differs.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof KingbaseSysStatXactUserTablesTotalEntity)) {
            return false;
        }
        KingbaseSysStatXactUserTablesTotalEntity other = (KingbaseSysStatXactUserTablesTotalEntity)o;
        // Asking the other object's canEqual lets a subclass that narrows equality reject this
        // instance, so a.equals(b) and b.equals(a) agree.
        if (!other.canEqual(this)) {
            return false;
        }
        // The outer label spans the first five counters. Only a match on nTupIns breaks out of it,
        // skipping to nTupUpd; a mismatch anywhere inside returns false.
        scanAndInsertChecked: {
            Object this$seqScan = this.getSeqScan();
            Object other$seqScan = other.getSeqScan();
            seqScanChecked:
            {
                // Both null counts as a match; a null on only one side falls through to false.
                // Non-null Integers are compared with equals, so values match even when the
                // objects are different instances.
                if (this$seqScan == null) {
                    if (other$seqScan == null) {
                        break seqScanChecked;
                    }
                } else if (this$seqScan.equals(other$seqScan)) {
                    break seqScanChecked;
                }
                return false;
            }
            Object this$seqTupRead = this.getSeqTupRead();
            Object other$seqTupRead = other.getSeqTupRead();
            seqTupReadChecked:
            {
                if (this$seqTupRead == null) {
                    if (other$seqTupRead == null) {
                        break seqTupReadChecked;
                    }
                } else if (this$seqTupRead.equals(other$seqTupRead)) {
                    break seqTupReadChecked;
                }
                return false;
            }
            Object this$idxScan = this.getIdxScan();
            Object other$idxScan = other.getIdxScan();
            idxScanChecked:
            {
                if (this$idxScan == null) {
                    if (other$idxScan == null) {
                        break idxScanChecked;
                    }
                } else if (this$idxScan.equals(other$idxScan)) {
                    break idxScanChecked;
                }
                return false;
            }
            Object this$idxTupFetch = this.getIdxTupFetch();
            Object other$idxTupFetch = other.getIdxTupFetch();
            idxTupFetchChecked:
            {
                if (this$idxTupFetch == null) {
                    if (other$idxTupFetch == null) {
                        break idxTupFetchChecked;
                    }
                } else if (this$idxTupFetch.equals(other$idxTupFetch)) {
                    break idxTupFetchChecked;
                }
                return false;
            }
            Object this$nTupIns = this.getNTupIns();
            Object other$nTupIns = other.getNTupIns();
            // The last check in the outer block breaks the outer label instead of an inner one.
            if (this$nTupIns == null) {
                if (other$nTupIns == null) {
                    break scanAndInsertChecked;
                }
            } else if (this$nTupIns.equals(other$nTupIns)) {
                break scanAndInsertChecked;
            }
            return false;
        }
        Object this$nTupUpd = this.getNTupUpd();
        Object other$nTupUpd = other.getNTupUpd();
        nTupUpdChecked: {
            if (this$nTupUpd == null) {
                if (other$nTupUpd == null) {
                    break nTupUpdChecked;
                }
            } else if (this$nTupUpd.equals(other$nTupUpd)) {
                break nTupUpdChecked;
            }
            return false;
        }
        Object this$nTupDel = this.getNTupDel();
        Object other$nTupDel = other.getNTupDel();
        nTupDelChecked: {
            if (this$nTupDel == null) {
                if (other$nTupDel == null) {
                    break nTupDelChecked;
                }
            } else if (this$nTupDel.equals(other$nTupDel)) {
                break nTupDelChecked;
            }
            return false;
        }
        Object this$nTupHotUpd = this.getNTupHotUpd();
        Object other$nTupHotUpd = other.getNTupHotUpd();
        nTupHotUpdChecked: {
            if (this$nTupHotUpd == null) {
                if (other$nTupHotUpd == null) {
                    break nTupHotUpdChecked;
                }
            } else if (this$nTupHotUpd.equals(other$nTupHotUpd)) {
                break nTupHotUpdChecked;
            }
            return false;
        }
        Object this$schemaname = this.getSchemaname();
        Object other$schemaname = other.getSchemaname();
        schemanameChecked: {
            if (this$schemaname == null) {
                if (other$schemaname == null) {
                    break schemanameChecked;
                }
            } else if (this$schemaname.equals(other$schemaname)) {
                break schemanameChecked;
            }
            return false;
        }
        Object this$relname = this.getRelname();
        Object other$relname = other.getRelname();
        // The final comparison returns false on mismatch directly; reaching return true means all
        // ten fields agreed.
        if (this$relname == null) {
            if (other$relname != null) {
                return false;
            }
        } else if (!this$relname.equals(other$relname)) {
            return false;
        }
        return true;
    }

    /**
     * This passes only for instances of this class or a subclass, which is what separates this
     * type from the identically shaped system-tables class.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof KingbaseSysStatXactUserTablesTotalEntity;
    }

    /**
     * The hash multiplies by 59 and adds each field's hash (43 for null) in the same order as
     * equals. Example: with seqScan = 0, the first step gives 1*59+0 = 59; a null seqTupRead then
     * gives 59*59+43 = 3524. Later steps may overflow int and wrap, which is acceptable for
     * hashing.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $seqScan = this.getSeqScan();
        result = result * PRIME + (($seqScan == null) ? 43 : $seqScan.hashCode());
        Object $seqTupRead = this.getSeqTupRead();
        result = result * PRIME + (($seqTupRead == null) ? 43 : $seqTupRead.hashCode());
        Object $idxScan = this.getIdxScan();
        result = result * PRIME + (($idxScan == null) ? 43 : $idxScan.hashCode());
        Object $idxTupFetch = this.getIdxTupFetch();
        result = result * PRIME + (($idxTupFetch == null) ? 43 : $idxTupFetch.hashCode());
        Object $nTupIns = this.getNTupIns();
        result = result * PRIME + (($nTupIns == null) ? 43 : $nTupIns.hashCode());
        Object $nTupUpd = this.getNTupUpd();
        result = result * PRIME + (($nTupUpd == null) ? 43 : $nTupUpd.hashCode());
        Object $nTupDel = this.getNTupDel();
        result = result * PRIME + (($nTupDel == null) ? 43 : $nTupDel.hashCode());
        Object $nTupHotUpd = this.getNTupHotUpd();
        result = result * PRIME + (($nTupHotUpd == null) ? 43 : $nTupHotUpd.hashCode());
        Object $schemaname = this.getSchemaname();
        result = result * PRIME + (($schemaname == null) ? 43 : $schemaname.hashCode());
        Object $relname = this.getRelname();
        result = result * PRIME + (($relname == null) ? 43 : $relname.hashCode());
        return result;
    }

    public String toString() {
        // The names are printed first, although equals and hashCode start with the counters. Nulls
        // appear as "null".
        return "KingbaseSysStatXactUserTablesTotalEntity(schemaname=" + getSchemaname() + ", relname=" + getRelname() + ", seqScan=" + getSeqScan() + ", seqTupRead=" + getSeqTupRead() + ", idxScan=" + getIdxScan() + ", idxTupFetch=" + getIdxTupFetch() + ", nTupIns=" + getNTupIns() + ", nTupUpd=" + getNTupUpd() + ", nTupDel=" + getNTupDel() + ", nTupHotUpd=" + getNTupHotUpd() + ")";
    }
}
