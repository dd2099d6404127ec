package com.drarelix.task.ssh.pojo;

/**
 * POJO used to keep track of route information
 *
 */
public class RoutePojo implements Comparable<Object>{
	private String Destination;
	private String Gateway;
	private String Genmask;
	private String Flags;
	private String MSS;
	private String Window;
	private String irtt;
	private String Iface;
	private int Port;

	/**
	 * Constructor
	 * @param Destination
	 * @param Gateway
	 * @param Genmask
	 * @param Flags
	 * @param MSS
	 * @param Window
	 * @param irtt
	 * @param Iface
	 */
	public RoutePojo(String Destination, String Gateway, String Genmask, String Flags, String MSS, String Window,
			String irtt, String Iface) {
		super();
		this.Destination = Destination;
		this.Gateway = Gateway;
		this.Genmask = Genmask;
		this.Flags = Flags;
		this.MSS = MSS;
		this.Window = Window;
		this.irtt = irtt;
		this.Iface = Iface;
	}
	
	/**
	 * Constructor - Iface-
	 * @param iface
	 */
	public RoutePojo(String iface) {
		super();
		this.Iface = iface;
		this.Destination = "";
		this.Gateway = "";
		this.Genmask = "";
		this.Flags = "";
		this.MSS = "";
		this.Window = "";
		this.irtt = "";
	}

	/**
	 * Constructor - Iface - port
	 * @param iface
	 * @param port
	 */
	public RoutePojo(String iface, int port) {
		super();
		this.Iface = iface;
		this.Port = port;
		this.Destination = "";
		this.Gateway = "";
		this.Genmask = "";
		this.Flags = "";
		this.MSS = "";
		this.Window = "";
		this.irtt = "";
	}

	/**
	 * Gets port
	 * @return the Port
	 */
	public int getPort() {
		return Port;
	}

	/**
	 * Sets port
	 * @param port
	 */
	public void setPort(int port) {
		this.Port = port;
	}

	/**
	 * Gets MSS value
	 * @return the MSS
	 */
	public String getMSS() {
		return MSS;
	}

	/**
	 * Sets the MSS value
	 * @param MSS
	 */
	public void setMSS(String MSS) {
		this.MSS = MSS;
	}

	/**
	 * Gets the destination
	 * @return the Destination
	 */
	public String getDestination() {
		return Destination;
	}

	/**
	 * Sets the destination
	 * @param Destination the Destination to set
	 */
	public void setDestination(String Destination) {
		this.Destination = Destination;
	}

	/**
	 * Gets the Gateway
	 * @return the Gateway
	 */
	public String getGateway() {
		return Gateway;
	}

	/**
	 * Sets the Gateway
	 * @param Gateway -gateway to set
	 */
	public void setGateway(String Gateway) {
		this.Gateway = Gateway;
	}

	/**
	 * Gets the Genmask
	 * @return the Genmask
	 */
	public String getGenmask() {
		return Genmask;
	}

	/**
	 * Set Genmask
	 * @param Genmask
	 */
	public void setGenmask(String Genmask) {
		this.Genmask = Genmask;
	}

	/**
	 * Gets the Flags
	 * @return the Flags
	 */
	public String getFlags() {
		return Flags;
	}

	/**
	 * Sets the Flags
	 * @param Flags
	 */
	public void setFlags(String Flags) {
		this.Flags = Flags;
	}

	/**
	 * Gets the window
	 * @return the Window
	 */
	public String getWindow() {
		return Window;
	}

	/**
	 * Sets the window
	 * @param Window
	 */
	public void setWindow(String Window) {
		this.Window = Window;
	}

	/**
	 * Gets irtt
	 * @return the irtt
	 */
	public String getIrtt() {
		return irtt;
	}

	/**
	 * sets the irtt
	 * @param irtt
	 */
	public void setIrtt(String irtt) {
		this.irtt = irtt;
	}

	/**
	 * Gets the iface
	 * @return the Iface
	 */
	public String getIface() {
		return Iface;
	}

	/**
	 * Sets iface
	 * @param Iface
	 */
	public void setIface(String Iface) {
		this.Iface = Iface;
	}

	/**
	 * The interface name is both the display text and the sort key.
	 */
	@Override
	public String toString() {
		return Iface;
	}

	/**
	 * Orders by interface name only, through toString, so routes on the same interface compare
	 * equal whatever their other fields. o may be any object and is compared by its toString. A
	 * null interface on either side throws NullPointerException.
	 */
	@Override
	public int compareTo(Object o) {
		return this.toString().compareTo(o.toString());
	}

}
