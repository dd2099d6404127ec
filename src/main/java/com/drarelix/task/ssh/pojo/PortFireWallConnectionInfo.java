package com.drarelix.task.ssh.pojo;

import com.drarelix.task.ssh.excel.AbstratExcelWriter;

/**
 * Holds information about test connections port information
 *
 */
public class PortFireWallConnectionInfo implements AbstratExcelWriter {
	public String srcPortGroup;
	public String srcPort;

	/**
	 * Constructor, takes in port group name and port number
	 * 
	 * @param srcPortGroup
	 * @param srcPort
	 */
	public PortFireWallConnectionInfo(String srcPortGroup, String srcPort) {
		this.srcPortGroup = srcPortGroup;
		this.srcPort = srcPort;
	}

	/**
	 * Constructor to copy PortFireWallConnectionInfo
	 * @param portFireWallConnectionInfo - PortFireWallConnectionInfo to copy
	 */
	public PortFireWallConnectionInfo(PortFireWallConnectionInfo portFireWallConnectionInfo) {
		this.srcPortGroup = portFireWallConnectionInfo.getSrcPortGroup();
		this.srcPort = portFireWallConnectionInfo.getSrcPort();
	}

	/**
	 * Default constructor, makes srcPort and srcPortGroup empty
	 */
	public PortFireWallConnectionInfo() {
		this.srcPortGroup = "";
		this.srcPort = "";
	}

	/**
	 * Gets srcPortGroup
	 * @return srcPortGroup
	 */
	public String getSrcPortGroup() {
		return srcPortGroup;
	}

	/**
	 * Sets srcPortGroup
	 * @param srcPortGroup- port group to set
	 */
	public void setSrcPortGroup(String srcPortGroup) {
		this.srcPortGroup = srcPortGroup;
	}

	/**
	 * Gets source port
	 * @return srcPort
	 */
	public String getSrcPort() {
		return srcPort;
	}

	/**
	 * Sets the source port
	 * @param srcPort - port to set
	 */
	public void setSrcPort(String srcPort) {
		this.srcPort = srcPort;
	}

	/**
	 * Any Unicode decimal digit passes, not only 0-9. Null, empty text, signs and spaces give
	 * false. Length is not checked, so "99999" passes too.
	 */
	public static boolean containsOnlyNumbers(String str) {
		if (str == null || str.length() == 0)
			return false;
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i)))
				return false;
		}
		return true;
	}

	@Override
	public String getCopyFormat() {
		StringBuilder strBuild = new StringBuilder();
		strBuild.append(srcPortGroup).append("\t").append(srcPort);
		return strBuild.toString();
	}

	/**
	 * Reads the two tab columns written by getCopyFormat, group first. A missing column leaves its
	 * field unchanged, and a non-String element throws ClassCastException.
	 */
	@Override
	public void setPasteFormat(Object[] colums) {
		if (colums.length > 0)
			setSrcPortGroup((String) colums[0]);
		if (colums.length > 1)
			setSrcPort((String) colums[1]);
	}

	@Override
	public String getExcelFormat() {
		StringBuilder strBuild = new StringBuilder();
		strBuild.append(srcPortGroup).append(",").append(srcPort);
		return strBuild.toString();
	}

	/**
	 * The display text is the port alone, so the same port in two groups shows the same.
	 */
	@Override
	public String toString() {
		return srcPort;
	}

	@Override
	public Object getPojo() {
		return this;
	}

	@Override
	public Object getObjectsCopyFormat() {
		return null;
	}
}
