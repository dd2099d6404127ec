/*
 * Holds one disk usage row as six strings, with an optional link to the ConnectionInfo it was read
 * for. toString prints the values one per line with labels.
 */
package com.drarelix.task.ssh.pojo;

public class DiskSpacePojo {

    String Filesystem;
    String Size;
    String Used;
    String Avail;
    String Use;
    String MountedOn;
    ConnectionInfo connection;

    /**
     * Adds itself to the connection's diskSpaceList, so the connection and its list must be
     * non-null. The six value fields stay null until set.
     */
    public DiskSpacePojo(ConnectionInfo connection) {
        this.connection = connection;
        this.connection.diskSpaceList.add(this);
    }

    /**
     * Leaves connection null, so this row belongs to no connection's list.
     */
    public DiskSpacePojo(String Filesystem, String Size, String Used, String Avail, String Use, String MountedOn) {
        this.Filesystem = Filesystem;
        this.Size = Size;
        this.Used = Used;
        this.Avail = Avail;
        this.Use = Use;
        this.MountedOn = MountedOn;
    }

    public ConnectionInfo getConnection() {
        return connection;
    }

    public void setConnection(ConnectionInfo connection) {
        this.connection = connection;
    }

    public String getFilesystem() {
        return Filesystem;
    }

    public void setFilesystem(String Filesystem) {
        this.Filesystem = Filesystem;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String Size) {
        this.Size = Size;
    }

    public String getUsed() {
        return Used;
    }

    public void setUsed(String Used) {
        this.Used = Used;
    }

    public String getAvail() {
        return Avail;
    }

    public void setAvail(String Avail) {
        this.Avail = Avail;
    }

    public String getUse() {
        return Use;
    }

    public void setUse(String Use) {
        this.Use = Use;
    }

    public String getMountedOn() {
        return MountedOn;
    }

    public void setMountedOn(String MountedOn) {
        this.MountedOn = MountedOn;
    }

    @Override
    public String toString() {
        // Gives six labelled lines with no trailing newline; a null field prints as the text null.
        StringBuilder strbuild = new StringBuilder();
        strbuild.append("File system ").append(this.Filesystem).append("\n");
        strbuild.append("Size ").append(this.Size).append("\n");
        strbuild.append("Used ").append(this.Used).append("\n");
        strbuild.append("Avail ").append(this.Avail).append("\n");
        strbuild.append("Use% ").append(this.Use).append("\n");
        strbuild.append("Mounted on ").append(this.MountedOn);
        return strbuild.toString();
    }
}
