/*
 * Holds one host's connection settings. It renders them as tab-separated clipboard text and as a
 * comma-separated CSV line, both in the same eight-field order. Each instance reads the ssh, ftp,
 * sftp and rdp default ports from the GUI configuration when built, and getPort and setType choose
 * among them by connection type. conf and diskSpaceList are transient, so standard Java
 * deserialisation leaves them null.
 */
package com.drarelix.task.ssh.pojo;

import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.enums.SCPEnum;
import com.drarelix.task.gui.models.HostsTableModel;
import com.drarelix.task.ssh.excel.AbstratCSVWriter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.Configuration;

public class ConnectionInfo extends AbstratCSVWriter implements Serializable {

    private static final long serialVersionUID = 1L;
    public String serverName;
    public String serverIp;
    public String serverUser;
    public String serverPassword;
    public boolean active;
    public boolean tested;
    /**
     * Stays -1 until a caller assigns a position; the copy constructor does not carry it over.
     */
    public int index = -1;
    public String type;
    public String domain;
    public String environment;
    /**
     * getPort may overwrite this stored port on read. getCopyFormat and getCsvFormat emit the
     * field directly rather than calling getPort.
     */
    private String port;
    private transient Configuration conf;
    public String portDef;
    public String ftpDef;
    public String sftpDef;
    public String rdpDef;
    /**
     * DiskSpacePojo's connection constructor adds its row here.
     */
    public transient List<DiskSpacePojo> diskSpaceList;

    public ConnectionInfo() {
        this.serverName = "";
        this.serverIp = "";
        this.serverUser = "";
        this.serverPassword = "";
        this.active = true;
        this.tested = false;
        // Starts as scp with an empty port, so the first getPort returns portDef.
        this.type = SCPEnum.scp.getKey();
        this.domain = "";
        this.environment = "";
        this.port = "";
        conf = GuiConfigurationManager.getINSTANCE().getGuiConfig();
        // default ports per connection type from the GUI configuration
        portDef = conf.getString(GuiConfigurationManager.propKey.sshPort.getKey());
        ftpDef = conf.getString(GuiConfigurationManager.propKey.ftpPort.getKey());
        sftpDef = conf.getString(GuiConfigurationManager.propKey.sftpPort.getKey());
        rdpDef = conf.getString(GuiConfigurationManager.propKey.rdpPort.getKey());
        diskSpaceList = new ArrayList<DiskSpacePojo>();
    }

    /**
     * Copies the visible settings but rereads the port defaults from the current configuration. It
     * starts with an empty disk list and the default index.
     */
    public ConnectionInfo(ConnectionInfo connectionInfo) {
        this.serverName = connectionInfo.getServerName();
        this.serverIp = connectionInfo.getServerIp();
        this.serverUser = connectionInfo.getServerUser();
        this.serverPassword = connectionInfo.getServerPassword();
        this.active = connectionInfo.isActive();
        this.tested = connectionInfo.isTested();
        this.type = connectionInfo.getType();
        this.domain = connectionInfo.getDomain();
        this.environment = connectionInfo.getEnvironment();
        this.port = connectionInfo.getPort();
        conf = GuiConfigurationManager.getINSTANCE().getGuiConfig();
        portDef = conf.getString(GuiConfigurationManager.propKey.sshPort.getKey());
        ftpDef = conf.getString(GuiConfigurationManager.propKey.ftpPort.getKey());
        sftpDef = conf.getString(GuiConfigurationManager.propKey.sftpPort.getKey());
        rdpDef = conf.getString(GuiConfigurationManager.propKey.rdpPort.getKey());
        diskSpaceList = new ArrayList<DiskSpacePojo>();
    }

    /**
     * For known types the stored port is first replaced by the type default: ftp gives ftpDef,
     * windows gives rdpDef, and scp, sftp and unix give portDef. Other types keep the stored
     * value. Example: type ftp with ftpDef "2121" returns "2121" even after setPort("2200"). Type
     * other with an empty port returns portDef. type must be non-null.
     */
    public String getPort() {
        if (type.equalsIgnoreCase(SCPEnum.ftp.getKey())) {
            port = ftpDef;
        } else if (type.equalsIgnoreCase(SCPEnum.scp.getKey())) {
            port = portDef;
        } else if (type.equalsIgnoreCase(SCPEnum.sftp.getKey())) {
            port = portDef;
        } else if (type.equalsIgnoreCase(SCPEnum.windows.getKey())) {
            port = rdpDef;
        } else if (type.equalsIgnoreCase(SCPEnum.unix.getKey())) {
            port = portDef;
        }
        return port.isEmpty() ? portDef : port;
    }

    /**
     * Accepts only all-digit text, with no range check. "8022" is kept; "" or "80a" become
     * portDef.
     */
    public void setPort(String port) {
        if (containsOnlyNumbers(port)) {
            this.port = port;
        } else {
            this.port = portDef;
        }

    }

    public String getType() {
        return type;
    }

    /**
     * Sets the port before the new type is stored. For other, getPort still sees the previous
     * type, so switching from ftp to other keeps ftpDef, and other to other keeps the current
     * port. Any type not listed, unix included, gets portDef.
     */
    public void setType(String type) {

        if (type.equalsIgnoreCase(SCPEnum.ftp.getKey())) {
            setPort(ftpDef);
        } else if (type.equalsIgnoreCase(SCPEnum.scp.getKey())) {
            setPort(portDef);
        } else if (type.equalsIgnoreCase(SCPEnum.sftp.getKey())) {
            setPort(portDef);
        } else if (type.equalsIgnoreCase(SCPEnum.windows.getKey())) {
            setPort(rdpDef);
        } else if (type.equalsIgnoreCase(SCPEnum.other.getKey())) {
            setPort(getPort());
        } else {
            setPort(portDef);
        }

        this.type = type;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {

        this.serverIp = serverIp;
    }

    public String getServerUser() {
        return serverUser;
    }

    public void setServerUser(String serverUser) {
        this.serverUser = serverUser;
    }

    public String getServerPassword() {
        return serverPassword;
    }

    public void setServerPassword(String serverPassword) {
        this.serverPassword = serverPassword;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getDomain() {
        return domain;
    }

    public boolean isTested() {
        return tested;
    }

    public void setTested(boolean tested) {
        this.tested = tested;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    @Override
    public Object getObjectsCopyFormat() {
        return null;
    }

    @Override
    public String getCopyFormat() {

        StringBuilder strBuild = new StringBuilder();
        strBuild.append(serverName).append("\t");
        strBuild.append(serverIp).append("\t");
        strBuild.append(serverUser).append("\t");
        strBuild.append(serverPassword).append("\t");
        strBuild.append(type).append("\t");
        strBuild.append(domain).append("\t");
        strBuild.append(environment).append("\t");
        strBuild.append(port);
        return strBuild.toString();
    }

    @Override
    public void setPasteFormat(Object[] colums) {

        if (colums.length > 0) {
            setServerName((String) colums[0]);
        } else {
            setServerName(HostsTableModel.columnNames[0]);
        }
        if (colums.length > 1) {
            setServerIp((String) colums[1]);
        } else {
            setServerIp(HostsTableModel.columnNames[1]);
        }

        if (colums.length > 2) {
            setServerUser((String) colums[2]);
        } else {
            setServerUser(HostsTableModel.columnNames[2]);
        }
        if (colums.length > 3) {
            setServerPassword((String) colums[3]);
        } else {
            setServerPassword(HostsTableModel.columnNames[3]);
        }
        if (colums.length > 4) {
            setType((String) colums[4]);
        } else {
            setType(HostsTableModel.columnNames[4]);
        }
        if (colums.length > 5) {
            setDomain((String) colums[5]);
        } else {
            setDomain(HostsTableModel.columnNames[5]);
        }
        if (colums.length > 6) {
            setEnvironment((String) colums[6]);
        } else {
            setEnvironment(HostsTableModel.columnNames[6]);
        }
        if (colums.length > 7) {
            setPort((String) colums[7]);
        } else {
            setPort(HostsTableModel.columnNames[7]);
        }
    }

    @Override
    public String getCsvFormat() {
        StringBuilder strBuild = new StringBuilder();
        strBuild.append(serverName).append(",");
        strBuild.append(serverIp).append(",");
        strBuild.append(serverUser).append(",");
        strBuild.append(serverPassword).append(",");
        strBuild.append(type).append(",");
        strBuild.append(domain).append(",");
        strBuild.append(environment).append(",");
        strBuild.append(port);
        return strBuild.toString();
    }

    @Override
    public String toString() {
        return getServerName();
    }

    /**
     * True only for non-empty text whose every char passes Character.isDigit, which also accepts
     * digits from other scripts.
     */
    public boolean containsOnlyNumbers(String value) {
        if (value == null || value.length() == 0) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
