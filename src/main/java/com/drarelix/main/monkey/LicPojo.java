/*
 * Mutable holder of three strings: a licence key, a licensee and an activation key, each with a
 * getter and a setter.
 */
package com.drarelix.main.monkey;

public class LicPojo {
	
	private String LICENSE_KEY;
	private String LICENSEE;
	private String ACTIVATION_KEY;
	public LicPojo(String lICENSE_KEY, String lICENSEE, String aCTIVATION_KEY) {
		super();
		LICENSE_KEY = lICENSE_KEY;
		LICENSEE = lICENSEE;
		ACTIVATION_KEY = aCTIVATION_KEY;
	}
	
	
	/**
	 * Starts every field as an empty string rather than null, so the getters return non-null
	 * values until a setter passes null.
	 */
	public LicPojo() {
		super();
		LICENSE_KEY = "";
		LICENSEE = "";
		ACTIVATION_KEY = "";
	}


	public String getLICENSE_KEY() {
		return LICENSE_KEY;
	}
	public void setLICENSE_KEY(String lICENSE_KEY) {
		LICENSE_KEY = lICENSE_KEY;
	}
	public String getLICENSEE() {
		return LICENSEE;
	}
	public void setLICENSEE(String lICENSEE) {
		LICENSEE = lICENSEE;
	}
	public String getACTIVATION_KEY() {
		return ACTIVATION_KEY;
	}
	public void setACTIVATION_KEY(String aCTIVATION_KEY) {
		ACTIVATION_KEY = aCTIVATION_KEY;
	}

}
