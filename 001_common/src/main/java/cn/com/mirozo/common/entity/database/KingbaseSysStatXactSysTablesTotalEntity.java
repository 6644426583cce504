/*
 * A mutable value holder for one row of per-relation figures: two text identifiers (schemaname,
 * relname) and eight nullable Integer counters, each set and read through plain accessors. equals
 * and hashCode use all ten fields, so two instances filled with the same values match, and they
 * can serve as keys in hash-based collections. The canEqual hook lets equality stay symmetric when
 * a subclass narrows what it will match. toString prints every field for logging. Nothing is
 * checked or derived: every value is exactly what the caller last set.
 */
package cn.com.mirozo.common.entity.database;

public class KingbaseSysStatXactSysTablesTotalEntity {
    /**
     * The two identifiers are compared with String.equals in equals, so differences in case or
     * trailing spaces make two rows unequal.
     */
    private String schemaname;
    private String relname;
    /**
     * The counters are boxed so an absent value can stay null instead of becoming 0. equals and
     * hashCode keep null and 0 apart: null hashes as 43, while 0 hashes as 0.
     */
    private Integer seqScan;
    private Integer seqTupRead;
    private Integer idxScan;
    private Integer idxTupFetch;
    private Integer nTupIns;
    private Integer nTupUpd;
    private Integer nTupDel;
    private Integer nTupHotUpd;

    public String getSchemaname()
    {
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
     * The setters store the argument as given, with no null, sign or range check. A negative or
     * null counter is kept and takes part in later equals and hashCode calls.
     */
    public void setSchemaname(final String schemaname)
    {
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
     * Fields are checked in a fixed order: seqScan, seqTupRead, idxScan, idxTupFetch, nTupIns,
     * nTupUpd, nTupDel, nTupHotUpd, schemaname, relname. The method returns false at the first
     * field that differs, so later getters are not called.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof KingbaseSysStatXactSysTablesTotalEntity)) {
            return false;
        }
        final KingbaseSysStatXactSysTablesTotalEntity other = (KingbaseSysStatXactSysTablesTotalEntity)o;
        // canEqual is called on the other object with this as the argument, so a subclass that
        // overrides canEqual can refuse a match from either side and equality stays symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        // This labeled block wraps the first five counters. Breaking out of it after nTupIns
        // matches continues at nTupUpd, while any mismatch inside returns false at once.
        scanAndInsertChecked: {
            final Object this$seqScan = this.getSeqScan();
            final Object other$seqScan = other.getSeqScan();
            seqScanChecked:
            {
                // Null-safe check used for every field: both null counts as equal, only one null
                // falls through to return false, and non-null values use Integer.equals. That
                // compares values, not references, so two separate Integer objects holding 1000
                // are equal.
                if (this$seqScan == null) {
                    if (other$seqScan == null) {
                        break seqScanChecked;
                    }
                }
                else if (this$seqScan.equals(other$seqScan)) {
                    break seqScanChecked;
                }
                return false;
            }
            final Object this$seqTupRead = this.getSeqTupRead();
            final Object other$seqTupRead = other.getSeqTupRead();
            seqTupReadChecked:
            {
                if (this$seqTupRead == null) {
                    if (other$seqTupRead == null) {
                        break seqTupReadChecked;
                    }
                }
                else if (this$seqTupRead.equals(other$seqTupRead)) {
                    break seqTupReadChecked;
                }
                return false;
            }
            final Object this$idxScan = this.getIdxScan();
            final Object other$idxScan = other.getIdxScan();
            idxScanChecked:
            {
                if (this$idxScan == null) {
                    if (other$idxScan == null) {
                        break idxScanChecked;
                    }
                }
                else if (this$idxScan.equals(other$idxScan)) {
                    break idxScanChecked;
                }
                return false;
            }
            final Object this$idxTupFetch = this.getIdxTupFetch();
            final Object other$idxTupFetch = other.getIdxTupFetch();
            idxTupFetchChecked:
            {
                if (this$idxTupFetch == null) {
                    if (other$idxTupFetch == null) {
                        break idxTupFetchChecked;
                    }
                }
                else if (this$idxTupFetch.equals(other$idxTupFetch)) {
                    break idxTupFetchChecked;
                }
                return false;
            }
            // nTupIns is the last field inside the outer block, so its matching branches break the
            // outer label rather than an inner one.
            final Object this$nTupIns = this.getNTupIns();
            final Object other$nTupIns = other.getNTupIns();
            if (this$nTupIns == null) {
                if (other$nTupIns == null) {
                    break scanAndInsertChecked;
                }
            }
            else if (this$nTupIns.equals(other$nTupIns)) {
                break scanAndInsertChecked;
            }
            return false;
        }
        final Object this$nTupUpd = this.getNTupUpd();
        final Object other$nTupUpd = other.getNTupUpd();
        nTupUpdChecked: {
            if (this$nTupUpd == null) {
                if (other$nTupUpd == null) {
                    break nTupUpdChecked;
                }
            }
            else if (this$nTupUpd.equals(other$nTupUpd)) {
                break nTupUpdChecked;
            }
            return false;
        }
        final Object this$nTupDel = this.getNTupDel();
        final Object other$nTupDel = other.getNTupDel();
        nTupDelChecked: {
            if (this$nTupDel == null) {
                if (other$nTupDel == null) {
                    break nTupDelChecked;
                }
            }
            else if (this$nTupDel.equals(other$nTupDel)) {
                break nTupDelChecked;
            }
            return false;
        }
        final Object this$nTupHotUpd = this.getNTupHotUpd();
        final Object other$nTupHotUpd = other.getNTupHotUpd();
        nTupHotUpdChecked: {
            if (this$nTupHotUpd == null) {
                if (other$nTupHotUpd == null) {
                    break nTupHotUpdChecked;
                }
            }
            else if (this$nTupHotUpd.equals(other$nTupHotUpd)) {
                break nTupHotUpdChecked;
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
        // The last field uses the inverted form: each mismatch returns false directly, and falling
        // through means all ten fields matched.
        if (this$relname == null) {
            if (other$relname != null) {
                return false;
            }
        }
        else if (!this$relname.equals(other$relname)) {
            return false;
        }
        return true;
    }

    /**
     * Only instances of this class or its subclasses pass. An instance of the user-tables class,
     * which has the same fields but does not extend this class, is never equal to one of these.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof KingbaseSysStatXactSysTablesTotalEntity;
    }

    /**
     * Each field's hash is added in the same order equals checks them, after multiplying the
     * running result by 59, with 43 for null. Equal objects therefore always hash alike. Example:
     * with seqScan = 2, the first step gives 1*59+2 = 61; a null seqTupRead then gives 61*59+43 =
     * 3642. Over ten fields the int arithmetic overflows and wraps silently, which is harmless for
     * hashing.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $seqScan = this.getSeqScan();
        result = result * PRIME + (($seqScan == null) ? 43 : $seqScan.hashCode());
        final Object $seqTupRead = this.getSeqTupRead();
        result = result * PRIME + (($seqTupRead == null) ? 43 : $seqTupRead.hashCode());
        final Object $idxScan = this.getIdxScan();
        result = result * PRIME + (($idxScan == null) ? 43 : $idxScan.hashCode());
        final Object $idxTupFetch = this.getIdxTupFetch();
        result = result * PRIME + (($idxTupFetch == null) ? 43 : $idxTupFetch.hashCode());
        final Object $nTupIns = this.getNTupIns();
        result = result * PRIME + (($nTupIns == null) ? 43 : $nTupIns.hashCode());
        final Object $nTupUpd = this.getNTupUpd();
        result = result * PRIME + (($nTupUpd == null) ? 43 : $nTupUpd.hashCode());
        final Object $nTupDel = this.getNTupDel();
        result = result * PRIME + (($nTupDel == null) ? 43 : $nTupDel.hashCode());
        final Object $nTupHotUpd = this.getNTupHotUpd();
        result = result * PRIME + (($nTupHotUpd == null) ? 43 : $nTupHotUpd.hashCode());
        final Object $schemaname = this.getSchemaname();
        result = result * PRIME + (($schemaname == null) ? 43 : $schemaname.hashCode());
        final Object $relname = this.getRelname();
        result = result * PRIME + (($relname == null) ? 43 : $relname.hashCode());
        return result;
    }

    public String toString() {
        // The output starts with the identifiers, unlike the counter-first order in equals and
        // hashCode. Null fields print as the text "null".
        return "KingbaseSysStatXactSysTablesTotalEntity(schemaname=" + this.getSchemaname() + ", relname=" + this.getRelname() + ", seqScan=" + this.getSeqScan() + ", seqTupRead=" + this.getSeqTupRead() + ", idxScan=" + this.getIdxScan() + ", idxTupFetch=" + this.getIdxTupFetch() + ", nTupIns=" + this.getNTupIns() + ", nTupUpd=" + this.getNTupUpd() + ", nTupDel=" + this.getNTupDel() + ", nTupHotUpd=" + this.getNTupHotUpd() + ")";
    }
}
