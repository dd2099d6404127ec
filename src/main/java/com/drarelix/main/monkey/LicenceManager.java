package com.drarelix.main.monkey;

import org.oxbow.swingbits.dialog.task.CommandLink;
import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.links.util.LinkHomeAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * This class is responsible for checking the validity of the license.
 * Whenever a license is about to expire it alerts the user either to renew
 * the license or ignore it for the moment
 * 
 */
public class LicenceManager {

	private static final String RenewLicenceStr = "Renew Licence";

	private static final String RenewLicenceDesStr = "Renew your Monkey Tool License Key";

	private static final String RenewLicenceLaterStr = "Renew Licence Later";
	
	private static final String RenewLicenceRemainderStr = "Renew Licence Remainder";

	private static final String RenewLicenceLaterDesStr = "Renew your Monkey Tool License Key later";

	private static final String InvalidLicenceStr = "Invalid Licence";

	private static final String InvalidLicenceDesStr = "Licensing for this product is invalid";
	/**
	 * Created eagerly when the class loads, so the constructor's validate() call, and any dialog
	 * it raises, runs the first time this class is touched.
	 */
	private static final LicenceManager INSTANCE = new LicenceManager();
	private SSH ssh = new SSH();

	private LicenceManager() {
		validate();
	}

	/**
	 * This method returns the instance of this singleton class
	 */
	public static LicenceManager getInstance() {
		return INSTANCE == null ? new LicenceManager() : INSTANCE;

	}
	
	/**
	 * Opens the verify dialog, then reinitialises the licence tracking bean so it reflects what
	 * was entered. Any failure in either step is ignored.
	 */
	public void getLicenceInformationDialog() {
		try {
			ssh.createVerifyLicenseDialog();
			
			MainScreen.getInstance().getLicTrack().initBean();
		} catch (Exception e) {

		}
	}

	public int getValidIssueDate() {
		return ssh.getValidIssueDate();
	}

	public Date getLastDueDate() {
		return ssh.getLastDateUse();
	}

	/**
	 * This method checks for the validation of the license file
	 */
	public boolean validate() {
		// Returns true only when the product is licensed. The expiry reminder is a side effect and
		// never changes the result. Any exception shows the invalid-licence dialog and yields
		// false.
		boolean isValid = false;
		try {
			isValid = ssh.productIsLicensed();
			if (isValid) {
				isValidIssueDate(ssh.getLastDateUse());
			}

		} catch (Exception e) {
			LicenceInvalidDialog();
			isValid = false;

		}
		return isValid;
	}

	/**
	 * This method checks the last date of use and if the license expires in
	 * between 2 and 20 days then a dialog box is displayed.
	 */

	private int isValidIssueDate(Date licenseIsssueDate) {
		int diffDays = 0;
		try {
			DateTime Today = new DateTime(new Date());
			DateTime LastDateUse = new DateTime(ssh.getLastDateUse());
			// Days from today to the last date of use. For example, a date ten days ahead gives
			// 10, and a past date gives a negative value. Only 2 to 20 triggers the reminder.
			diffDays = Days.daysBetween(Today, LastDateUse).getDays();
			if (diffDays < 21 && diffDays > 1)
				LicenceRemainderDialog(diffDays);
			

		} catch (Exception e) {
			diffDays = 0;

		}

		return diffDays;
	}

	@SuppressWarnings("unchecked")
	private void LicenceRemainderDialog(long diffDays) {
		// On the renew path the window stays blocked here; only the "later" choice unblocks it.
		MainScreen.getInstance().getBlockingWindow().block();
		List<CommandLink> comlink = new ArrayList<CommandLink>();
		CommandLink renew = new CommandLink(RenewLicenceStr,
				RenewLicenceDesStr);
		CommandLink exit = new CommandLink(RenewLicenceLaterStr,
				RenewLicenceLaterDesStr);

		comlink.add(renew);
		comlink.add(exit);
		int results = TaskDialogs.choice(MainScreen.getInstance(),
				RenewLicenceRemainderStr,
				"Monkey Tool License Key is about to expire in " + diffDays + " days",
				0, comlink);
		// Choice 0 is the first link, Renew. Picking the other link or closing the dialog falls to
		// default.
		switch (results) {
		case 0:
			getLicenceInformationDialog();
			sendToHomePage();
			break;
		default:
			MainScreen.getInstance().getBlockingWindow().unBlock();
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private void LicenceInvalidDialog() {
		MainScreen.getInstance().getBlockingWindow().block();

		List<CommandLink> comlink = new ArrayList<CommandLink>();
		CommandLink renew = new CommandLink(RenewLicenceStr,
				RenewLicenceDesStr);

		comlink.add(renew);
		// No parent window, so the dialog can show before the main screen is usable. Any answer
		// other than Renew exits the application.
		int results = TaskDialogs.choice(null,
				InvalidLicenceStr,
				InvalidLicenceDesStr,
				0, comlink);
		switch (results) {
		case 0:
			sendToHomePage();
			break;
		default:
			System.exit(0);
			break;
		}
	}

	private void sendToHomePage() {
		LinkHomeAction link = new LinkHomeAction();
		link.actionPerformed(null);
	}

}
