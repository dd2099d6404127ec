/*
 * Installs and verifies a licence through the de.schlichtherle licence library, and decides
 * whether a free trial may be granted. Each public install or verify call first runs doInitWork,
 * which builds the key store, cipher and licence parameters from the LicenseableClass callbacks.
 * It then creates a fresh LicenseManager from the licence parameters. Those parameters also carry
 * the trial hooks. A trial is refused when marker folders or files exist under the user's home
 * directory, or when a given text appears in a log file. Granting a trial writes those markers.
 * The last installed or verified content and the last error message stay in fields for callers to
 * read.
 */
package com.drarelix.main.monkey;

import com.drarelix.task.gui.MainScreen;

import de.schlichtherle.license.CipherParam;
import de.schlichtherle.license.KeyStoreParam;
import de.schlichtherle.license.LicenseContent;
import de.schlichtherle.license.ftp.LicenseManager;
import de.schlichtherle.license.ftp.LicenseParam;
import de.schlichtherle.license.wizard.LicenseWizard;
import de.schlichtherle.util.ObfuscatedString;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

import org.jdesktop.swingx.util.WindowUtils;

public class LicenseController {

	/**
	 * Path of the log file that isFTPEligible scans; a missing or unreadable file counts as no
	 * match.
	 */
	private static final String VAR_SYSTEM_LOG_FILENAME = new ObfuscatedString(
			new long[] { 4151134987868090103L, -9092617177916469600L,
					7953005392547633855L, -7860649416398096145L }).toString();
	/**
	 * File name looked up under user.home/CURTAIN_DIR_NAME; if that file exists, the log scan is
	 * skipped and reports no match.
	 */
	private static final String SKIP_VAR_SYSTEM_LOG_CHECK_FILENAME = new ObfuscatedString(
			new long[] { 420939654651250631L, 4472623518582509543L,
					-5299626184488880653L, 2623080436101819743L }).toString();
	/**
	 * Text whose presence on any line of the log file makes the user ineligible for a trial.
	 */
	private static final String VAR_SYSTEM_LOG_FTP_INSTALLED_STRING = new ObfuscatedString(
			new long[] { -5950750065460054304L, -1698223424432592204L,
					3949511494839520792L, -4608210631928704517L,
					-1938331611548410364L }).toString();
	/*
	 * Names of the serialized marker files that are written when a free trial
	 * period is granted. If any of them exists, the user is no longer eligible
	 * for a new free trial period.
	 */
	private String tmpFullFilename1 = new ObfuscatedString(new long[] {
			-3234580642724370599L, 4570119334847522699L, -6642878182622029399L,
			-755803830784476931L }).toString();
	/**
	 * writeSerializedFiles and getInstallationDateFromSerializedFiles use both names as given,
	 * whereas appFilesOrFoldersExist prefixes them with user.home.
	 */
	private String tmpFullFilename2 = new ObfuscatedString(new long[] {
			9117580175285892002L, 5070244769638491317L, 7260939601796898558L,
			-2239294448002692676L, -4613063593439751031L }).toString();

	/**
	 * The three directory and file pairs are created under user.home when a trial is granted, and
	 * the existence of any one of the directories alone makes isFTPEligible return false.
	 */
	private static final String homeLibraryDirname = new ObfuscatedString(
			new long[] { 8866086028188226651L, 4103336747097945904L,
					8455620577249324212L, -5109604775733435987L }).toString();
	private static final String homeLibraryFilename = new ObfuscatedString(
			new long[] { -3042975660482474241L, 1378771029210792900L,
					104424531980427764L }).toString();
	private static final String homeLibraryLogsDirname = new ObfuscatedString(
			new long[] { -3154561834807329568L, -2624578171135368345L,
					-4305277265916469823L, -3033076121211207438L,
					8189993283719286121L }).toString();
	private static final String homeLibraryLogsFilename = new ObfuscatedString(
			new long[] { 4234460245021370960L, -7706639143697328085L,
					-6372892979133349930L }).toString();
	private static final String homeLibraryCachesDirname = new ObfuscatedString(
			new long[] { 7696867755510437671L, -4752436175141404460L,
					-4751173615679386378L, 6763218190270326963L,
					8591336029673286947L }).toString();
	private static final String homeLibraryCachesFilename = new ObfuscatedString(
			new long[] { -1717998499008565498L, 6454936933975444622L,
					8502613414535663718L }).toString();
	/**
	 * Folder under user.home that holds the skip-check marker file.
	 */
	private static final String CURTAIN_DIR_NAME = new ObfuscatedString(
			new long[] { -9122177385709720496L, 4493468890643808834L })
			.toString();

	/**
	 * Trial length in days, handed to the licence manager through getFTPDays; it is parsed once at
	 * class load, so a non-numeric value makes class initialisation fail with a
	 * NumberFormatException.
	 */
	private static final int NUM_FTP_DAYS = Integer
			.parseInt(new ObfuscatedString(new long[] { -7618292426521714667L,
					-8790945208265849051L }).toString());

	private KeyStoreParam publicKeyStoreParam;
	private CipherParam cipherParam;
	private LicenseParam licenseParam;
	/**
	 * Set only by a successful install or verify; after a failure it keeps its previous value,
	 * which starts as null.
	 */
	private LicenseContent licenseContent;
	private KeyStoreParam ftpKeyStoreParam;

	private LicenseableClass licenseableClass;

	/**
	 * Cleared to empty by every install or verify attempt and set to the caught exception's
	 * message on failure, which may itself be null.
	 */
	private String errorMessage;

	/**
	 * Stores the callbacks only; no parameters are built and no licence is checked until an
	 * install or verify method runs.
	 */
	public LicenseController(LicenseableClass licenseableClass) {
		this.licenseableClass = licenseableClass;
		
	}
	


	public LicenseContent getLicenseContent() {
		return licenseContent;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Each getter asks the licensable class again on every call, so the stream and password are
	 * fetched whenever the licence manager needs them.
	 */
	private void initKeyStoreParam() {

		this.publicKeyStoreParam = new KeyStoreParam() {

			public InputStream getStream() throws IOException {
				return licenseableClass.getPublicKeystoreAsInputStream();
			}

			public String getAlias() {
				return licenseableClass.getAlias();
			}

			public String getStorePwd() {
				return licenseableClass.getPublicKeystorePassword();
			}

			public String getKeyPwd() {
				// No separate private key password for the public key store
				return null;
			}

		};

	}

	/**
	 * Rebuilt by every doInitWork call, unlike the other parameters; describes the key store used
	 * for trial licences.
	 */
	private void initFtpKeyStoreParam() {

		this.ftpKeyStoreParam = new KeyStoreParam() {

			public InputStream getStream() throws IOException {
				return licenseableClass.getfTPPublicKeystoreAsInputStream();
			}

			public String getAlias() {
				return licenseableClass.getFtpAlias();
			}

			public String getStorePwd() {
				return licenseableClass.getPublicFtpKeystorePassword();
			}

			public String getKeyPwd() {
				// Password of the private key, which may differ from the
				// password of the key store.
				return licenseableClass.getFtpKeyPwd();
			}

		};

	}

	private void initCipherParam() {

		this.cipherParam = new CipherParam() {

			public String getKeyPwd() {
				// Password for the encrypted license content, distinct from
				// the password of the key store.
				return licenseableClass.getCipherParamPassword();
			}
		};

	}

	/**
	 * The key store and cipher getters read the outer fields when called, so they return whatever
	 * initKeyStoreParam and initCipherParam last stored.
	 */
	private void initLicenseParam() {
		this.licenseParam = new LicenseParam() {

			public String getSubject() {
				return licenseableClass.getApplicationName();
			}

			// Preferences node derived from the package of the licensed class, supplied to the
			// licence manager.
			public Preferences getPreferences() {
				return Preferences.userNodeForPackage(licenseableClass
						.getClassToLicense());
			}

			public KeyStoreParam getKeyStoreParam() {
				return LicenseController.this.publicKeyStoreParam;
			}

			public CipherParam getCipherParam() {
				return LicenseController.this.cipherParam;
			}

			// **********
			// This section handles FTP and free trial periods
			// **********
			public int getFTPDays() {
				return NUM_FTP_DAYS;
			}

			public KeyStoreParam getFTPKeyStoreParam() {
				return ftpKeyStoreParam;
			}

			// Builds fresh content for each trial grant, with a fixed info string and SSH.version
			// as the extra data.
			public LicenseContent createFTPLicenseContent() {
				String LICENSE_CONTENT_INFO = new ObfuscatedString(new long[] {
						1055742296280610339L, -5048264260161115417L,
						2598867071126714109L, -3844218345485935742L,
						1939398070730893992L, -4781656626212621173L,
						-6152720016845289366L, 6668099781152409291L,
						-8061070513035377326L }).toString();
				LicenseContent content = new LicenseContent();
				content.setInfo(LICENSE_CONTENT_INFO);
				content.setExtra(SSH.version);
				return content;
			}

			// Shows a modal information dialog over the main screen; the trial length named in its
			// text is fixed and does not read NUM_FTP_DAYS.
			public void ftpGranted(LicenseContent licenseContent) {
				JOptionPane
						.showMessageDialog(
								MainScreen.getInstance(),
								"A 90-day Free Trial Period license has been installed. Enjoy!",
								"SSH Admin Control Trial License",
								JOptionPane.INFORMATION_MESSAGE);
			}

			// This should be called before proceeding with free FTP period;
			// it checks for markers and for the system log entry below.
			public boolean isFTPEligible() {

				// Check for existence of any artifacts from prior trial
				// period(s)
				if (appFilesOrFoldersExist()) {
					return false;
				}
				// Reached only when no marker exists; the user counts as eligible only if the log
				// text is also absent.
				if (nameExistsInSystemLogFile(VAR_SYSTEM_LOG_FILENAME,
						VAR_SYSTEM_LOG_FTP_INSTALLED_STRING)) {
					return false;
				}
				return true;
			}

			// This is called to put files and folders in place indicating that
			// the user has
			// had use of a free trial period via FTP.
			public void removeFTPEligibility() {
				// After this runs, isFTPEligible returns false as long as any of the marker
				// folders created here remains.
				createAllCookieFilesDirsAndStrings();
			}
		};
	}

	/**
	 * Joins user.home, CURTAIN_DIR_NAME and SKIP_VAR_SYSTEM_LOG_CHECK_FILENAME with the platform
	 * separator; a true result tells nameExistsInSystemLogFile not to scan.
	 */
	private boolean varSystemLogMagicCookieExists() {
		String homeDir = System.getProperty("user.home");
		String canonSkipFileCheckFilename = new StringBuilder(String.valueOf(homeDir)).append(
				File.separator).append(CURTAIN_DIR_NAME).append(File.separator)
				.append(SKIP_VAR_SYSTEM_LOG_CHECK_FILENAME).toString();
		File skipCheckFile = new File(canonSkipFileCheckFilename);
		// A marker file in the user's home directory disables the
		// system log check
		if (skipCheckFile.exists()) {
			// Skip check and return false immediately
			return true;
		}
		return false;
	}

	/**
	 * Returns true on the first line that contains the text; a missing file, a read error or the
	 * skip marker all give false, which favours eligibility.
	 */
	private boolean nameExistsInSystemLogFile(String logFilename,
			String stringToLookFor) {
		if (varSystemLogMagicCookieExists()) {
			return false;
		}
		try {
			BufferedReader bufferedReader = new BufferedReader(new FileReader(
					logFilename));
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				if (line.indexOf(stringToLookFor) >= 0) {
					bufferedReader.close();
					return true;
				}
			}
			bufferedReader.close();
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Resets errorMessage and builds any missing parameters; all of them must exist before a
	 * LicenseManager is created from licenseParam, because its getters hand them out.
	 */
	private void doInitWork() {
		errorMessage = "";
		if (this.publicKeyStoreParam == null) {
			initKeyStoreParam();
		}
		if (this.cipherParam == null) {
			initCipherParam();
		}
		if (this.licenseParam == null) {
			initLicenseParam();
		}
		initFtpKeyStoreParam();
	}

	/**
	 * On any exception the message is kept and false is returned; unlike the verify methods, this
	 * does not call handleVerifyLicenseFailedEvent.
	 */
	public boolean installLicense(String licenseFilename) {

		doInitWork();
		LicenseManager lm = new LicenseManager(licenseParam);
		File licenseFile = new File(licenseFilename);
		try {
			this.licenseContent = lm.install(licenseFile);
		} catch (Exception e) {
			this.errorMessage = e.getMessage();
			return false;
		}
		return true;
	}

	/**
	 * Catching AssertionError as well as exceptions makes an assertion failure inside the licence
	 * library also yield false; every failure calls handleVerifyLicenseFailedEvent before
	 * returning.
	 */
	public boolean verifyLicense() {

		doInitWork();
		LicenseManager lm = new LicenseManager(licenseParam);
		try {
			this.licenseContent = lm.verify();
		} catch (Exception | AssertionError e) {
			this.errorMessage = e.getMessage();
			licenseableClass.handleVerifyLicenseFailedEvent();
			return false;
		}
		return true;
	}

	/**
	 * Shows the licence wizard modally, centred on screen with the main screen as owner, then
	 * verifies once it closes; failures are handled as in verifyLicense.
	 */
	public boolean verifyLicenseDialog() {

		doInitWork();
		LicenseManager lm = new LicenseManager(licenseParam);
		LicenseWizard lw = null;
		try {
			lw = new LicenseWizard(lm, MainScreen.getInstance());
			lw.getDialog().setLocation(
					WindowUtils.getPointForCentering(lw.getDialog()));
			lw.showModalDialog();
			// Runs after the wizard closes however the user left it, so a cancelled wizard still
			// verifies any licence installed earlier.
			this.licenseContent = lm.verify();
		} catch (Exception | AssertionError e) {
			this.errorMessage = e.getMessage();
			licenseableClass.handleVerifyLicenseFailedEvent();
			return false;
		}
		return true;
	}

	/**
	 * Writes the current date to both files, then moves each file's modification time into the
	 * past; the time must be set after writing, since writing would reset it.
	 */
	private void writeSerializedFiles() {
		DCRuntime di1 = new DCRuntime(new Date());
		serializeObjectToFile(di1, tmpFullFilename1);
		File f1 = new File(tmpFullFilename1);
		// Both files can get the same day offset, because getRandomTimestampForFile seeds its
		// generator with the current time in milliseconds.
		f1.setLastModified(getRandomTimestampForFile());
		DCRuntime di2 = new DCRuntime(new Date());
		serializeObjectToFile(di2, tmpFullFilename2);
		File f2 = new File(tmpFullFilename2);
		f2.setLastModified(getRandomTimestampForFile());
	}

	/**
	 * Returns the date from the first file if it is readable and non-null, otherwise from the
	 * second, otherwise null.
	 */
	public Date getInstallationDateFromSerializedFiles() {
		try {
			// A file holding another type raises ClassCastException, which the RuntimeException
			// handler turns into null.
			DCRuntime d1 = (DCRuntime) getObjectBackFromSerializedFile(tmpFullFilename1);
			if (d1 != null && d1.getIdal() != null) {
				return d1.getIdal();
			} else {
				DCRuntime d2 = (DCRuntime) getObjectBackFromSerializedFile(tmpFullFilename2);
				if (d2 != null && d2.getIdal() != null) {
					return d2.getIdal();
				} else {
					return null;
				}
			}
		} catch (RuntimeException e) {
			return null;
		}
	}

	private void createAllCookieFilesDirsAndStrings() {
		writeSerializedFiles();
		createDirectoryAndInitFile(homeLibraryDirname, homeLibraryFilename);
		createDirectoryAndInitFile(homeLibraryLogsDirname,
				homeLibraryLogsFilename);
		createDirectoryAndInitFile(homeLibraryCachesDirname,
				homeLibraryCachesFilename);
	}

	/**
	 * Returns true as soon as any of five paths under user.home exists: the three folders first,
	 * then the two date-file names.
	 */
	private boolean appFilesOrFoldersExist() {
		// Check for the marker directories under the user's home directory
		String absPath = getAbsoluteUserHomeDir(homeLibraryDirname);
		File file = new File(absPath);
		if (file.exists()) {
			return true;
		}

		absPath = getAbsoluteUserHomeDir(homeLibraryLogsDirname);
		file = new File(absPath);
		if (file.exists()) {
			return true;
		}

		absPath = getAbsoluteUserHomeDir(homeLibraryCachesDirname);
		file = new File(absPath);
		if (file.exists()) {
			return true;
		}

		// Serialized marker files
		absPath = getAbsoluteUserHomeDir(tmpFullFilename1);
		file = new File(absPath);
		if (file.exists()) {
			return true;
		}
		absPath = getAbsoluteUserHomeDir(tmpFullFilename2);
		file = new File(absPath);
		if (file.exists()) {
			return true;
		}

		return false;
	}

	/**
	 * Plain string join with no normalisation; for example, home /home/u and name x give /home/u/x
	 * on Unix.
	 */
	private String getAbsoluteUserHomeDir(String relativeDir) {
		String homeDir = System.getProperty("user.home");
		return new StringBuilder(String.valueOf(homeDir)).append(File.separator).append(
				relativeDir).toString();
	}

	/**
	 * mkdirs returns false when the folder already exists, so the result only reports whether new
	 * folders were made; the empty file is written either way, truncating any existing one.
	 */
	private boolean createDirectoryAndInitFile(String relativeDir,
			String relativeFilename) {
		String homeDir = System.getProperty("user.home");
		String canonDirname = new StringBuilder(String.valueOf(homeDir)).append(File.separator)
				.append(relativeDir).toString();
		File folderToCreate = new File(canonDirname);
		boolean succeeded = folderToCreate.mkdirs();
		String canonFilename = new StringBuilder(canonDirname).append(
				File.separator).append(relativeFilename).toString();
		File f = new File(canonFilename);
		writeToFile(f, "");
		return succeeded;
	}

	private Date getCurrentDate() {
		Calendar calendar = Calendar.getInstance();

		return calendar.getTime();
	}

	/**
	 * IOExceptions are swallowed, so callers cannot tell whether the file was written.
	 */
	private void writeToFile(File file, String content) {
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(file));
			out.write(content);
			out.close();
		} catch (IOException e) {
		}
	}

	/*
	 * Generate a semi-random time value that is 30-74 days in the past for
	 * assignment to a file being created
	 */
	private long getRandomTimestampForFile() {
		// nextInt(45) yields 0 to 44; for example, 10 gives daysAgo -40 and a result of the
		// current time minus 40 days, in milliseconds since the epoch.
		Random r = new Random(this.getCurrentDate().getTime());
		int randomInt = r.nextInt(45);
		int daysAgo = randomInt + 30;
		daysAgo = 0 - daysAgo;

		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, daysAgo);
		Date semiRandomDate = calendar.getTime();

		return semiRandomDate.getTime();
	}

	/**
	 * Replaces any existing file; failures are ignored, and a missing or partial file later reads
	 * back as null.
	 */
	private void serializeObjectToFile(Serializable s, String filename) {
		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		try {
			fos = new FileOutputStream(filename);
			out = new ObjectOutputStream(fos);
			out.writeObject(s);

			out.close();
		} catch (IOException ex) {
		}
	}

	/**
	 * Any IO or class-loading failure, including a missing file, returns null; the caller must
	 * cast the returned Object.
	 */
	private Object getObjectBackFromSerializedFile(String filename) {
		Object object = null;
		FileInputStream fis = null;
		ObjectInputStream in = null;
		try {
			fis = new FileInputStream(filename);
			in = new ObjectInputStream(fis);
			object = in.readObject();
			in.close();
		} catch (IOException ex) {
			return null;
		} catch (ClassNotFoundException ex) {
			return null;
		}

		return object;
	}

}
