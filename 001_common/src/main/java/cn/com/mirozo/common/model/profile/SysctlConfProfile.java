/*
 * Holds a fixed set of tuning values as decimal strings and two string lists, computed once per
 * instance from int arithmetic and exposed only through getters and toString.
 */
package cn.com.mirozo.common.model.profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SysctlConfProfile {
    private final List<String> sem = new ArrayList<>(Arrays.asList("250", "32000", "100", "128"));
    /**
     * 2*1024*1024 gives "2097152".
     */
    private final String shmall = (2 * 1024 * 1024) + "";
    /**
     * 512*1024*1024 is 536870912, below Integer.MAX_VALUE, so the int product does not overflow.
     */
    private final String shmmax = (512 * 1024 * 1024) + "";
    private final String shmmni = (2 * 2 * 1024) + "";
    private final String fileMax = "6815744";
    private final String aioMaxNr = (1 * 1024 * 1024) + "";
    private final List<String> ipLocalPortRange = new ArrayList<>(Arrays.asList("9000", "65500"));
    /**
     * 4096*64 gives "262144"; wmemDefault uses the same product.
     */
    private final String rmemDefault = (4096 * 64) + "";
    /**
     * 4096*1024 gives "4194304".
     */
    private final String rmemMax = (4096 * 1024) + "";
    private final String wmemDefault = (4096 * 64) + "";
    private final String wmemMax = (1024 * 1024) + "";

    /**
     * Returns the field's own ArrayList, not a copy, so a caller's add or set changes this
     * instance; final only fixes the reference.
     */
    public List<String> getSem() {
        return sem;
    }

    public String getShmall() {
        return shmall;
    }

    public String getShmmax() {
        return shmmax;
    }

    public String getShmmni() {
        return shmmni;
    }

    public String getFileMax() {
        return fileMax;
    }

    public String getAioMaxNr() {
        return aioMaxNr;
    }

    public List<String> getIpLocalPortRange() {
        return ipLocalPortRange;
    }

    public String getRmemDefault() {
        return rmemDefault;
    }

    public String getRmemMax() {
        return rmemMax;
    }

    public String getWmemDefault() {
        return wmemDefault;
    }

    public String getWmemMax() {
        return wmemMax;
    }

    @Override
    public String toString() {
        return "SysctlConfProfile(sem=" + this.getSem() + ", shmall=" + this.getShmall() + ", shmmax=" + this.getShmmax() + ", shmmni=" + this.getShmmni() + ", fileMax=" + this.getFileMax() + ", aioMaxNr=" + this.getAioMaxNr() + ", ipLocalPortRange=" + this.getIpLocalPortRange() + ", rmemDefault=" + this.getRmemDefault() + ", rmemMax=" + this.getRmemMax() + ", wmemDefault=" + this.getWmemDefault() + ", wmemMax=" + this.getWmemMax() + ")";
    }
}
