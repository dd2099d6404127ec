/*
 * Callback contract that LicenseController reads when building its main and trial key stores,
 * cipher and licence parameters; the controller also calls it when verification fails.
 */
package com.drarelix.main.monkey;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface LicenseableClass {

	public abstract String getApplicationName();

	public abstract InputStream getPublicKeystoreAsInputStream()
			throws FileNotFoundException;

	public abstract InputStream getfTPPublicKeystoreAsInputStream()
			throws FileNotFoundException;

	public abstract String getAlias();

	public abstract String getPublicKeystorePassword();

	public abstract String getPublicFtpKeystorePassword();

	public abstract String getCipherParamPassword();

	public abstract Class getClassToLicense();

	public abstract void handleVerifyLicenseFailedEvent();

	public abstract String getFtpAlias();

	/**
	 * Returned as the key password of the trial key store; the main key store uses none.
	 */
	public abstract String getFtpKeyPwd();
}
