/*
 * Shows the main application window and checks the installed license. The LicenseController
 * created with this object reads keys and passwords through the getters below. productIsLicensed
 * and createVerifyLicenseDialog both go on to verifyLicenseAppVesion, which compares the license's
 * extra field with the version string. A failed version check calls
 * handleVerifyLicenseFailedEvent, which shows a message and then a choice dialog. The dialog's
 * only option opens the home page and reopens the license dialog, and any other answer exits the
 * process. The keystore names, aliases and passwords are static values built when the class loads.
 */
package com.drarelix.main.monkey;

import org.oxbow.swingbits.dialog.task.CommandLink;
import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.drarelix.main.Main;
import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.links.util.LinkHomeAction;

import de.schlichtherle.util.ObfuscatedString;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.util.WindowUtils;
import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Implements LicenseableClass so the license controller can ask this object for its keystores,
 * aliases, passwords and the class being licensed.
 */
public class SSH implements LicenseableClass {

	/**
	 * Title and description of the expired-license choice dialog and the label and description of
	 * its one command link, each built once at class load from constant long arrays.
	 */
	private static final String LicenceExpiredStr = new ObfuscatedString(
			new long[] { 905186594494582105L, 8536859958692168132L,
					-3333222576667987234L }).toString();

	private static final String LicenceExpiredDesStr = new ObfuscatedString(
			new long[] { 8049803176427715178L, -3916602873714739207L,
					-2901432090353986910L, -1401846087678495065L,
					-3394910259541125938L, 4502261836014261199L }).toString();

	private static final String RenewLicenceStr = new ObfuscatedString(
			new long[] { -6056801140025972001L, 7161990639548599484L,
					2570907524761687261L }).toString();

	private static final String RenewLicenceDesStr = new ObfuscatedString(
			new long[] { 2455940516979256926L, 3975015974244952440L,
					8582971111132622584L, -4060426756169407370L,
					-5590380049151275210L, 2702487024694611217L }).toString();

	private static final String APP_NAME = new ObfuscatedString(new long[] {
			-8336211229371734622L, -1825761161401981059L,
			8388112157557500013L }).toString();

	/**
	 * Built with this instance as its LicenseableClass. Field initializers run before the
	 * constructor body, so the controller exists before the window is shown.
	 */
	private LicenseController licenseController = new LicenseController(this);
	/**
	 * Compared with the license's extra field in verifyLicenseAppVesion. It is public and not
	 * final, so other code can replace it before a check runs.
	 */
	public static String version = new ObfuscatedString(new long[] {
			7401662388745957606L, 5876429274876275242L }).toString();
	/**
	 * Alias and passwords returned unchanged by getAlias, getPublicKeystorePassword,
	 * getCipherParamPassword, getPublicFtpKeystorePassword, getFtpAlias and getFtpKeyPwd.
	 */
	private static String alias = new ObfuscatedString(new long[] {
			-8419938085138803395L, 238808782322307213L }).toString();
	private static String publicCertStorePassword = new ObfuscatedString(
			new long[] { -7436322303269030083L, -6643921109499780043L,
					-836685787291960169L }).toString();
	private static String cipherParamPassword = new ObfuscatedString(new long[] {
			5263682033421998382L, 6407396819617173397L, 6216666861194824090L })
			.toString();
	private static String publicFtpCertStorePassword = new ObfuscatedString(
			new long[] { 5202138163484363996L, -2083341573909000614L,
					-580853671858058919L }).toString();
	private static String ftpAlias = new ObfuscatedString(new long[] {
			-8010867239404471382L, -3077015557881748671L }).toString();
	private static String ftpKeyPwd = new ObfuscatedString(new long[] {
			8960650448769913728L, 6983454679104971037L, 3126713665828806935L })
			.toString();

	private JFrame mainFrame;
	public static transient Logger logger = Logger.getLogger(SSH.class);

	public SSH() {
		mainFrame = MainScreen.getInstance();
		mainFrame.setLocation(WindowUtils.getPointForCentering(mainFrame));
		logger.info("displaying");
		mainFrame.setVisible(true);
		ApplicationMessageService.getInstance().createCopywriteMessage();
		Main.show(mainFrame);
	}

	/**
	 * Returns the share of the license period still left, as a whole percentage from integer
	 * division of days remaining by total days. Example: a license running from day 0 to day 200,
	 * checked on day 150, gives 50 * 100 / 200 = 25. A check after the end date gives a negative
	 * value. Any exception, such as a zero-day period dividing by zero, is swallowed and leaves 0.
	 */
	public int getValidIssueDate() {
		int results = 0;
		try {
			DateTime FirstDateUse = new DateTime(getFirstDateUse());
			DateTime LastDateUse = new DateTime(getLastDateUse());
			int totalNumDays = Days.daysBetween(FirstDateUse, LastDateUse)
					.getDays();
			int daysDifference = Days.daysBetween(new DateTime(new Date()),
					LastDateUse).getDays();
			results = daysDifference * 100 / totalNumDays;
		} catch (Exception e) {

		}
		return results;
	}

	public void createVerifyLicenseDialog() {
		logger.info("createVerifyLicenseDialog");
		// The version check runs only when the controller's license dialog reports success; on
		// failure nothing more happens here.
		if (licenseController.verifyLicenseDialog())
			verifyLicenseAppVesion();

	}

	public boolean productIsLicensed() {
		logger.info("productIsLicensed");
		// Both the license and its version must pass. A failing version also opens the
		// expired-license dialogs through verifyLicenseAppVesion before false comes back.
		if (licenseController.verifyLicense())
			return verifyLicenseAppVesion();
		else
			return false;
	}

	/**
	 * The notBefore and notAfter dates of the current license give the period that
	 * getValidIssueDate measures against.
	 */
	public Date getLastDateUse() {
		return licenseController.getLicenseContent().getNotAfter();
	}

	public Date getFirstDateUse() {
		return licenseController.getLicenseContent().getNotBefore();
	}

	/**
	 * Passes only when the license's extra field, as a string, equals version exactly. A mismatch,
	 * or any exception while reading the field, shows an error naming the license version, which
	 * is still null if reading failed. The finally block then runs the failure handler in both
	 * cases, so the expiry dialogs open first and may end the process before false is returned.
	 */
	public boolean verifyLicenseAppVesion() {
		String licVersion = null;
		boolean isVersion = false;
		try {
			licVersion = licenseController.getLicenseContent().getExtra()
					.toString();
			if (version.equals(licVersion))
				isVersion = true;
			else {
				JOptionPane
						.showMessageDialog(
								mainFrame,
								"Sorry, application version is not supported by license "
										+ licVersion,
								"License Version Error",
								JOptionPane.INFORMATION_MESSAGE);
				isVersion = false;
			}
		} catch (Exception e) {
			JOptionPane
					.showMessageDialog(
							mainFrame,
							"Sorry, application version is not supported by license "
									+ licVersion, "License Version Error",
							JOptionPane.INFORMATION_MESSAGE);
			isVersion = false;
		} finally {
			if (false == isVersion)
				handleVerifyLicenseFailedEvent();
		}
		return isVersion;
	}

	@Override
	public String getApplicationName() {
		return APP_NAME;
	}

	@Override
	public InputStream getPublicKeystoreAsInputStream()
			throws FileNotFoundException {
		String resourceName = new ObfuscatedString(new long[] {
				-7261901177467975021L, 5765934482408416725L,
				-6953450128491883570L }).toString();
		// Class.getResourceAsStream resolves the name relative to this class's package unless it
		// starts with a slash, and returns null when nothing is found. That null is turned into a
		// checked FileNotFoundException. The caller owns the returned stream and must close it.
		InputStream in = getClass().getResourceAsStream(resourceName);
		if (in == null)
			throw new FileNotFoundException(resourceName);
		return in;
	}

	@Override
	public InputStream getfTPPublicKeystoreAsInputStream()
			throws FileNotFoundException {
		String resourceName = new ObfuscatedString(new long[] {
				663785524709037301L, -225733444727490587L,
				-2831302058128748473L, 6039273807080453002L }).toString();
		// Same lookup as the method above, for the second keystore.
		InputStream in = getClass().getResourceAsStream(resourceName);
		if (in == null)
			throw new FileNotFoundException(resourceName);
		return in;
	}

	@Override
	public String getAlias() {
		return alias;
	}

	@Override
	public String getPublicFtpKeystorePassword() {
		return publicFtpCertStorePassword;
	}

	@Override
	public String getPublicKeystorePassword() {
		return publicCertStorePassword;
	}

	@Override
	public String getCipherParamPassword() {
		return cipherParamPassword;
	}

	@Override
	public Class getClassToLicense() {
		// getClass gives the runtime class, so a subclass would be licensed under its own class
		// rather than SSH.
		return getClass();
	}

	@Override
	public String getFtpAlias() {
		return ftpAlias;
	}

	@Override
	public String getFtpKeyPwd() {
		return ftpKeyPwd;
	}

	@Override
	public void handleVerifyLicenseFailedEvent() {
		// Always shows the expiry message first, then the choice dialog, which either restarts
		// license entry or exits.
		logger.info("handleVerifyLicenseFailedEvent");
		JOptionPane
				.showMessageDialog(
						mainFrame,
						"The License period has ended. Please install a license to continue.",
						"License Expired", JOptionPane.INFORMATION_MESSAGE);

		LicenceExpiredDialog();

	}

	/**
	 * TaskDialogs.choice returns the index of the chosen link, so 0 means the one renew link was
	 * picked. That path opens the home page and then reruns the license dialog, whose version
	 * check can fail and lead back here. Any other result, or any exception, ends the JVM with
	 * status 0.
	 */
	private void LicenceExpiredDialog() {
		try {
			List<CommandLink> comlink = new ArrayList<CommandLink>();
			CommandLink renew = new CommandLink(RenewLicenceStr,
					RenewLicenceDesStr);
			comlink.add(renew);
			int results = TaskDialogs.choice(MainScreen.getInstance(),
					LicenceExpiredStr, LicenceExpiredDesStr, 0, comlink);
			switch (results) {
			case 0:
				sendToHomePage();
				createVerifyLicenseDialog();
				break;
			default:
				System.exit(0);
			}
		} catch (Exception e) {
			System.exit(0);
		}
	}

	private void sendToHomePage() {
		try {
			// Failures while opening the home page are swallowed so the license dialog that
			// follows still appears. The action receives a null event.
			LinkHomeAction link = new LinkHomeAction();
			link.actionPerformed(null);
		} catch (Exception e) {
		}
	}

}
