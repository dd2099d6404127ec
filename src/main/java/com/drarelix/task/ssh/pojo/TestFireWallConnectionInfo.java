package com.drarelix.task.ssh.pojo;

import com.drarelix.task.ssh.excel.AbstratExcelWriter;

/**
 * Holds all test information needed to connect to a site.
 * Contains a group name for the source IP, port and 
 *  destination IP
 *
 */
public class TestFireWallConnectionInfo implements AbstratExcelWriter{
	public String portGroup;
	public String srcIpGroup;
	public String desIpGroup;
	public boolean useNCServer;
	
	/**
	 * Constructor
	 * @param portGroup -port group name
	 * @param srcIpGroup -source IP Group name
	 * @param desIpGroup - destination IP Group name
	 * @param UseNcSerevr- indicator show if you should use a netcat server ot not
	 */
	public TestFireWallConnectionInfo(String portGroup, String srcIpGroup, String desIpGroup, boolean UseNcSerevr) {
		super();
		this.portGroup = portGroup;
		this.srcIpGroup = srcIpGroup;
		this.desIpGroup = desIpGroup;
		useNCServer = UseNcSerevr;
	}
	
	/**
	 * Constructor to set name of groups to default settings
	 */
	public TestFireWallConnectionInfo() {
		this.portGroup = "portGroup";
		this.srcIpGroup = "srcIpGroup";
		this.desIpGroup = "desIpGroup";
		this.useNCServer = true;
	}
	/**
	 * Constructor to copy TestFireWallConnectionInfo
	 * @param connToMove
	 */
	public TestFireWallConnectionInfo(TestFireWallConnectionInfo connToMove) {
		this.portGroup = connToMove.getPortGroup();
		this.srcIpGroup = connToMove.getSrcIpGroup();
		this.desIpGroup = connToMove.getDesIpGroup();
		this.useNCServer = connToMove.isUseNcServer();
	}

	/**
	 * Checks to see if we are using and NC server
	 * @return useNcServer
	 */
	public boolean isUseNcServer() {
		return useNCServer;
	}
	
	/**
	 * Sets the NC server
	 * @param useNCServer
	 */
	public void setUseNCServer(boolean useNCServer) {
		this.useNCServer = useNCServer;
	}

	/**
	 * gets the port group name
	 * @return the portGroup
	 */
	public String getPortGroup() {
		return portGroup;
	}

	/**
	 * Sets the port group name
	 * @param portGroup the portGroup to set
	 */
	public void setPortGroup(String portGroup) {
		this.portGroup = portGroup;
	}

	/**
	 * Gets the source IP group
	 * @return the srcIpGroup
	 */
	public String getSrcIpGroup() {
		return srcIpGroup;
	}

	/**
	 * Sets the source IP group
	 * @param srcIpGroup the srcIpGroup to set
	 */
	public void setSrcIpGroup(String srcIpGroup) {
		this.srcIpGroup = srcIpGroup;
	}

	/**
	 * Gets destination IP group
	 * @return the desIpGroup
	 */
	public String getDesIpGroup() {
		return desIpGroup;
	}

	/**
	 * Sets the destination IP group
	 * @param desIpGroup the desIpGroup to set
	 */
	public void setDesIpGroup(String desIpGroup) {
		this.desIpGroup = desIpGroup;
	}
	
	
	/**
	 * Same check as in the other POJOs: null or empty text is false, and any Unicode digit counts.
	 */
	public boolean containsOnlyNumbers(String str) {

		   if (str == null || str.length() == 0)
		       return false;

		   for (int i = 0; i < str.length(); i++) {
		       if (!Character.isDigit(str.charAt(i)))
		           return false;
		   }
		   return true;
		}

	/**
	 * Tab-separated in the same column order that setPasteFormat reads back.
	 */
	@Override
	public String getCopyFormat() {
		StringBuilder strBuild = new StringBuilder();
		strBuild.append(srcIpGroup).append("\t").append(portGroup).append("\t").append(desIpGroup)
		.append("\t").append(useNCServer);
		return strBuild.toString();
	}

	/**
	 * Columns follow the getCopyFormat order: source IP group, port group, destination IP group,
	 * then the flag. This differs from the constructor's argument order. Boolean.valueOf gives
	 * true only for "true" in any case, and any other text makes it false. A missing column leaves
	 * its field unchanged.
	 */
	@Override
	public void setPasteFormat(Object[] colums) {
		if (colums.length > 0)
			setSrcIpGroup((String)colums[0]);
		if (colums.length > 1) 
			setPortGroup((String) colums[1]);
		if (colums.length > 2) 
			setDesIpGroup((String) colums[2]);
		if (colums.length > 3) 
			setUseNCServer(Boolean.valueOf ((String)colums[3]));
	}

	@Override
	public String getExcelFormat() {
		StringBuilder strBuild = new StringBuilder();
		strBuild.append(srcIpGroup).append(",").append(portGroup).append(",")
				.append(desIpGroup).append(",").append(useNCServer);
		return strBuild.toString();
	}
	
	/**
	 * The display text is the source IP group only.
	 */
	@Override
	public String toString() {
		return srcIpGroup;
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
