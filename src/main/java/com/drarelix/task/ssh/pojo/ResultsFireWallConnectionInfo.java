/*
 * Holds the outcome of one firewall connection test: the port tried, the source and destination IP
 * entries, the netcat output, whether netcat was used, whether the test passed and the route whose
 * interface was used. The same ten columns are exported in one order, tab-separated by
 * getCopyFormat for copying and comma-separated by getExcelFormat for a sheet. Pasting rows back
 * in is not supported.
 */
package com.drarelix.task.ssh.pojo;

import com.drarelix.task.ssh.excel.AbstratExcelWriter;

public class ResultsFireWallConnectionInfo implements AbstratExcelWriter {
	public PortFireWallConnectionInfo port;
	public IPFireWallConnectionInfo srcIp;
	public IPFireWallConnectionInfo desIp;
	public TestFireWallConnectionInfo test;
	public String NCOutput;
	public boolean usingNC;
	public boolean isPass;
	/**
	 * Both non-copy constructors set this to a route whose interface is "unknown", so the export
	 * methods can read getIface() before a real route is set.
	 */
	public RoutePojo routePojo;

	/**
	 * The test field is left null here and in the no-argument constructor; only setTest or the
	 * copy constructor fills it.
	 */
	public ResultsFireWallConnectionInfo(PortFireWallConnectionInfo port, IPFireWallConnectionInfo srcIp,
			IPFireWallConnectionInfo desIp, String NCOutput, boolean usingNC, boolean isPass) {
		super();
		this.port = port;
		this.srcIp = srcIp;
		this.desIp = desIp;
		this.NCOutput = NCOutput;
		this.usingNC = usingNC;
		this.isPass = isPass;
		routePojo = new RoutePojo("unknown");
	}

	/**
	 * Starts with empty port and IP entries, no output, usingNC true and isPass false.
	 */
	public ResultsFireWallConnectionInfo() {
		this.port = new PortFireWallConnectionInfo();
		this.srcIp = new IPFireWallConnectionInfo();
		this.desIp = new IPFireWallConnectionInfo();
		this.NCOutput = "";
		this.usingNC = true;
		this.isPass = false;
		routePojo = new RoutePojo("unknown");
	}

	/**
	 * Copies references, not contents: the port, IP, route and test objects are shared with the
	 * source, so changing one of them changes both results.
	 */
	public ResultsFireWallConnectionInfo(ResultsFireWallConnectionInfo resultsFireWallConnectionInfo) {
		this.port = resultsFireWallConnectionInfo.getPort();
		this.srcIp = resultsFireWallConnectionInfo.getSrcIp();
		this.desIp = resultsFireWallConnectionInfo.getDesIp();
		this.NCOutput = resultsFireWallConnectionInfo.getNCOutput();
		this.usingNC = resultsFireWallConnectionInfo.isUsingNC();
		this.isPass = resultsFireWallConnectionInfo.isPass();
		this.routePojo = resultsFireWallConnectionInfo.getRoutePojo();
		this.test = resultsFireWallConnectionInfo.getTest();
	}

	public RoutePojo getRoutePojo() {
		return routePojo;
	}

	public void setRoutePojo(RoutePojo routePojo) {
		this.routePojo = routePojo;
	}

	public boolean isPass() {
		return isPass;
	}

	public void setPass(boolean isPass) {
		this.isPass = isPass;
	}

	public TestFireWallConnectionInfo getTest() {
		return test;
	}

	public void setTest(TestFireWallConnectionInfo test) {
		this.test = test;
	}

	public PortFireWallConnectionInfo getPort() {
		return port;
	}

	public void setPort(PortFireWallConnectionInfo port) {
		this.port = port;
	}

	public IPFireWallConnectionInfo getSrcIp() {
		return srcIp;
	}

	public void setSrcIp(IPFireWallConnectionInfo srcIp) {
		this.srcIp = srcIp;
	}

	public IPFireWallConnectionInfo getDesIp() {
		return desIp;
	}

	public void setDesIp(IPFireWallConnectionInfo desIp) {
		this.desIp = desIp;
	}

	public String getNCOutput() {
		return NCOutput;
	}

	public void setNCOutput(String nCOutput) {
		NCOutput = nCOutput;
	}

	public boolean isUsingNC() {
		return usingNC;
	}

	public void setUsingNC(boolean usingNC) {
		this.usingNC = usingNC;
	}

	/**
	 * Returns true only for a non-null, non-empty string whose every character is a digit; for
	 * example "8080" gives true, while "" and "80a" give false.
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

	@Override
	public Object getCopyFormat() {
		StringBuilder strBuild = new StringBuilder();
		// Column order: source group, source IP, interface, port group, port, destination group,
		// destination IP, netcat output, usingNC, isPass; the booleans are written as "true" or
		// "false".
		strBuild.append(srcIp.getSrcServerGroup()).append("\t").append(srcIp.getSourceServerIp()).append("\t")
				.append(getRoutePojo().getIface()).append("\t").append(port.getSrcPortGroup()).append("\t")
				.append(port.getSrcPort()).append("\t").append(desIp.getSrcServerGroup()).append("\t")
				.append(desIp.getSourceServerIp()).append("\t").append(getNCOutput()).append("\t")
				.append(isUsingNC()).append("\t").append(isPass());
		return strBuild.toString();
	}

	@Override
	public Object getObjectsCopyFormat() {
		// Returns this result itself, whereas the port and test classes return null here.
		return this;
	}

	@Override
	public void setPasteFormat(Object[] colums) {
		// cannot paste it into a test window
	}

	@Override
	public String toString() {
		// The display text is taken from the source IP entry.
		return srcIp.toString();
	}

	@Override
	public String getExcelFormat() {
		StringBuilder strBuild = new StringBuilder();
		// Keeps the same column order as getCopyFormat, with commas in place of tabs.
		strBuild.append(srcIp.getSrcServerGroup()).append(",").append(srcIp.getSourceServerIp()).append(",")
				.append(getRoutePojo().getIface()).append(",").append(port.getSrcPortGroup()).append(",")
				.append(port.getSrcPort()).append(",").append(desIp.getSrcServerGroup()).append(",")
				.append(desIp.getSourceServerIp()).append(",").append(getNCOutput()).append(",").append(isUsingNC())
				.append(",").append(isPass());
		return strBuild.toString();
	}

	@Override
	public Object getPojo() {
		return this;
	}
}
