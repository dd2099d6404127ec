/*
 * Extends the host record with a source group, a source IP and a success flag. It swaps in a
 * five-field copy, paste and spreadsheet layout: group, server IP, source IP, user, password.
 * getCsvFormat and getObjectsCopyFormat are inherited, so a CSV export still writes the eight
 * parent fields.
 */
package com.drarelix.task.ssh.pojo;

import com.drarelix.task.ssh.excel.AbstratExcelWriter;

public class IPFireWallConnectionInfo extends ConnectionInfo implements AbstratExcelWriter {

    public String srcServerGroup;
    public String sourceServerIp;
    public boolean isSrcSuccess;

    /**
     * The parent no-arg constructor runs first, so the GUI config is read and the other fields
     * keep their defaults. srcServerIp becomes serverIp, while sourceServerIp is kept separately.
     */
    public IPFireWallConnectionInfo(String srcServerGroup, String srcServerIp,
            String sourceServerIp, String srcServerUser, String srcServerPassword, boolean isSrcSuccess) {
        this.srcServerGroup = srcServerGroup;
        this.serverIp = srcServerIp;
        this.serverUser = srcServerUser;
        this.sourceServerIp = sourceServerIp;
        this.serverPassword = srcServerPassword;
        this.isSrcSuccess = isSrcSuccess;
    }
    public IPFireWallConnectionInfo() {
        this.srcServerGroup = "";
        this.sourceServerIp = "";
        this.isSrcSuccess = false;

    }

    /**
     * The parent copy already set serverIp, user and password; they are assigned again from the
     * same source.
     */
    public IPFireWallConnectionInfo(IPFireWallConnectionInfo iPFireWallConnectionInfo) {
        super(iPFireWallConnectionInfo);
        this.srcServerGroup = iPFireWallConnectionInfo.getSrcServerGroup();
        this.serverIp = iPFireWallConnectionInfo.getServerIp();
        this.serverUser = iPFireWallConnectionInfo.getServerUser();
        this.sourceServerIp = iPFireWallConnectionInfo.getSourceServerIp();
        this.serverPassword = iPFireWallConnectionInfo.getServerPassword();
        this.isSrcSuccess = iPFireWallConnectionInfo.isSrcSuccess;
    }

    public String getSourceServerIp() {
        return sourceServerIp;
    }

    public void setSourceServerIp(String sourceServerIp) {
        this.sourceServerIp = sourceServerIp;
    }

    public String getSrcServerGroup() {
        return srcServerGroup;
    }

    public void setSrcServerGroup(String srcServerGroup) {
        this.srcServerGroup = srcServerGroup;
    }

    public boolean isSrcSuccess() {
        return isSrcSuccess;
    }

    public void setSrcSuccess(boolean isSrcSuccess) {
        this.isSrcSuccess = isSrcSuccess;
    }

    @Override
    public boolean isTested() {
        return tested;
    }

    @Override
    public void setTested(boolean tested) {
        this.tested = tested;
    }

    /**
     * Overloads the parent check. An argument typed String at the call site picks the parent's
     * boolean version; one typed Object comes here. Doubles are truncated, Strings parsed, and any
     * other type, null included, gives 0. The result is clamped to 1..32. Examples: 7.9 gives 7,
     * "40" gives 1, and "abc" fails to parse and returns 0 without clamping.
     */
    public int containsOnlyNumbers(Object obj) {
        int number = 0;
        try {
            if (obj instanceof Double) {
                number = ((Double) obj).intValue();
            } else if (obj instanceof Integer) {
                number = (Integer) obj;

            } else if (obj instanceof String) {
                number = Integer.valueOf((String) obj);
            }
            if (number > 32 || number < 1) {
                number = 1;
            }
            return number;
        } catch (Exception e) {
            return number;
        }

    }

    @Override
    public Object getPojo() {
        return this;
    }

    @Override
    public String getCopyFormat() {
        StringBuilder strBuild = new StringBuilder();
        strBuild.append(srcServerGroup).append("\t");
        strBuild.append(serverIp).append("\t");
        strBuild.append(sourceServerIp).append("\t");
        strBuild.append(serverUser).append("\t");
        strBuild.append(serverPassword);
        return strBuild.toString();
    }

    @Override
    public void setPasteFormat(Object[] colums) {
        if (colums.length > 0) {
            setSrcServerGroup((String) colums[0]);
        }
        if (colums.length > 1) {
            setServerIp((String) colums[1]);
        }
        if (colums.length > 2) {
            setSourceServerIp((String) colums[2]);
        }
        if (colums.length > 3) {
            setServerUser((String) colums[3]);
        }
        if (colums.length > 4) {
            setServerPassword((String) colums[4]);
        }
    }

    @Override
    public String getExcelFormat() {
        StringBuilder strBuild = new StringBuilder();
        strBuild.append(srcServerGroup).append(",");
        strBuild.append(serverIp).append(",").append(sourceServerIp).append(",");
        strBuild.append(serverUser).append(",");
        strBuild.append(serverPassword);
        return strBuild.toString();
    }

    @Override
    public String toString() {
        return serverIp;
    }
}
