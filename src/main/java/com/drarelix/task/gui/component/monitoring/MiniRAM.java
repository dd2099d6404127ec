/*
 * Shows memory and swap usage of a remote host over SSH as Steelseries gauges. The constructor
 * only builds the widgets: either a percentage LCD or a radial gauge for memory, chosen by
 * isLcdDisplay, plus a swap LCD. Work starts from the window adapter. On open, a SessionValidator
 * timer is created, connect() opens the JSch session and a DataGenerator timer begins polling; on
 * close, disconnect() stops both timers and drops the session. Each poll runs an MEMJob off the
 * event thread, which runs the configured command on the shared session and parses matching lines
 * into a map; a later tick turns that map into a used-memory percentage and a swap figure.
 */
package com.drarelix.task.gui.component.monitoring;

import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.Session;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.enums.MEMEnum;
import com.drarelix.task.gui.enums.REGXEnum;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.pojo.MonitorConfigPojo;
import com.drarelix.task.ssh.util.JschConnectionManager;

import eu.hansolo.steelseries.extras.Led;
import eu.hansolo.steelseries.gauges.DisplaySingle;
import eu.hansolo.steelseries.gauges.Radial1Vertical;
import eu.hansolo.steelseries.tools.BackgroundColor;
import eu.hansolo.steelseries.tools.ColorDef;
import eu.hansolo.steelseries.tools.FrameDesign;
import eu.hansolo.steelseries.tools.KnobType;
import eu.hansolo.steelseries.tools.LcdColor;
import eu.hansolo.steelseries.tools.LedColor;
import eu.hansolo.steelseries.tools.PointerType;
import eu.hansolo.steelseries.tools.Section;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * The Class MiniRAM.
 */
public class MiniRAM implements MiniMonitorInt {

    private static transient Logger logger = Logger.getLogger(MiniRAM.class);

    /** The mem display. */
    private Radial1Vertical MEMdigitalRadialLcd;

    /** The connection. */
    private ConnectionInfo connection;

    /** The sections. */
    private final Section[] sections = {

    	new Section(0, 50, new Color(0, 255, 0, 51)),
	    new Section(50, 75, new Color(0, 220, 0, 51)),
	    new Section(75, 100, new Color(220, 0, 0, 51)) };

    /** The session timer. */
    private Timer sessionTimer;

    /** The session. */
    private Session session;

    /**
     * The memory component returned by getDigitalRadialLcd; init sets it to either the LCD or the
     * radial gauge, depending on isLcdDisplay.
     */
    private Component ramDisplay;

    private WindowAdapter wad;

    /**
     * Supplies the polling interval through getRam(), which is passed to the DataGenerator in
     * milliseconds.
     */
    private MonitorConfigPojo pojo;

    private DataGenerator dataGenerator;

    private DisplaySingle SwapUsedcd;

    /**
     * Built only when isLcdDisplay is true; otherwise MEMdigitalRadialLcd is built instead and
     * this stays null, and addMemUsedPersentObservation chooses between them by the same flag.
     */
    private DisplaySingle MemUsedcd;

    private boolean isLcdDisplay;

    /**
     * Status LED written by SessionValidator on every tick, so it must be set through setAlartLed
     * before the validator first fires.
     */
    private Led alartLed;

    /**
     * Instantiates a new MiniRAM.
     */
    public MiniRAM(ConnectionInfo connection, MonitorConfigPojo pojo, boolean isLcdDisplay) {
	this.isLcdDisplay = isLcdDisplay;
	this.pojo = pojo;
	this.connection = connection;

	// Only the widgets are built here; no session, timer or command runs until windowOpened fires
	// on the adapter from createWindowAdapter.
	init(isLcdDisplay);
    }

    /**
     * A Swing timer that is its own listener, so each tick runs actionPerformed on the event
     * dispatch thread while the remote command is handed to an MEMJob.
     */
    public class DataGenerator extends Timer implements ActionListener {

	private static final long serialVersionUID = -2518862873211837621l;

	public class MEMJob extends SwingWorker<HashMap<String, String>, Void> {

	    /**
	     * Opened on the outer session for a single command run and disconnected in getUnixMem's
	     * finally block.
	     */
	    private Channel channel;

	    @Override
	    protected HashMap<String, String> doInBackground() throws Exception {

		HashMap<String, String> intList = null;
		try {
		    intList = getUnixMem(connection);
		    if (intList == null || intList.isEmpty()) {
			return intList;
		    }
		} catch (Exception e) {
		    logger.error(e);
		}
		return intList;
	    }

	    /**
	     * Returns an empty map when no session is connected, null when opening or reading the
	     * channel throws, and otherwise whatever extractCPU recognised; the caller's lookups fail
	     * on the first two cases, which discards the job.
	     */
	    public HashMap<String, String> getUnixMem(ConnectionInfo connection) {
		HashMap<String, String> intList = new HashMap<String, String>();
		try {
		    if (!isConnected()) {
			return intList;
		    }
		    // The command string is the static value read from the GUI configuration when the
		    // class loads.
		    channel = session.openChannel("exec");
		    ((ChannelExec) channel).setCommand(memCommandRun);
		    ((ChannelExec) channel).setPty(false);
		    in = channel.getInputStream();
		    channel.connect();
		    // extractCPU reads until the stream ends, so the worker thread waits here until the
		    // remote command closes its output.
		    intList = extractCPU(in);
		} catch (Exception e) {
		    return null;

		} finally {
		    // Runs on both success and failure, so the channel is closed after each poll while the
		    // session stays open for the next job.
		    try {
			if (channel.isConnected()) {
			    channel.disconnect();
			}
		    } catch (Exception e) {
			logger.error(e);
		    }
		}

		return intList;
	    }

	    /**
	     * Reads the output line by line and keeps the second regex group of each recognised line
	     * under its MEMEnum key; unrecognised lines are ignored, and a key seen twice keeps its
	     * last value.
	     */
	    protected HashMap<String, String> extractCPU(InputStream in) throws IOException {
		StringBuffer sb = new StringBuffer();
		HashMap<String, String> intList = new HashMap<String, String>();
		BufferedReader inReader = new BufferedReader(new InputStreamReader(in));
		String s = "";
		while ((s = inReader.readLine()) != null) {

		    // The branches are tried in order and stop at the first hit, so a line is stored under
		    // at most one key.
		    if (s.contains(MEMEnum.MemFree.getKey())) {
			Matcher matcher = pattern.matcher(s);
			if (matcher.find()) {
			    sb.append(matcher.group(1)).append(": ").append(matcher.group(2)).append(" ,");
			    intList.put(MEMEnum.MemFree.getKey(), matcher.group(2));
			}
		    } else if (s.contains(MEMEnum.MemTotal.getKey())) {
			Matcher matcher = pattern.matcher(s);
			if (matcher.find()) {
			    sb.append(matcher.group(1)).append(": ").append(matcher.group(2)).append(" ,");
			    intList.put(MEMEnum.MemTotal.getKey(), matcher.group(2));
			}
		    } else if (s.contains(MEMEnum.SwapFree.getKey())) {
			Matcher matcher = pattern.matcher(s);
			if (matcher.find()) {
			    sb.append(matcher.group(1)).append(": ").append(matcher.group(2)).append(" ,");
			    intList.put(MEMEnum.SwapFree.getKey(), matcher.group(2));
			}
		    } else if (s.contains(MEMEnum.SwapTotal.getKey())) {
			Matcher matcher = pattern.matcher(s);
			if (matcher.find()) {
			    sb.append(matcher.group(1)).append(": ").append(matcher.group(2)).append(" ,");
			    intList.put(MEMEnum.SwapTotal.getKey(), matcher.group(2));
			}
		    } else if (s.startsWith(MEMEnum.MemCached.getKey())) { // not SwapCached
			Matcher matcher = pattern.matcher(s);
			if (matcher.find()) {
			    sb.append(matcher.group(1)).append(": ").append(matcher.group(2)).append(" ,");
			    intList.put(MEMEnum.MemCached.getKey(), matcher.group(2));
			}

		    } else if (s.contains(MEMEnum.Buffers.getKey())) {
			Matcher matcher = pattern.matcher(s);
			if (matcher.find()) {
			    sb.append(matcher.group(1)).append(": ").append(matcher.group(2)).append(" ,");
			    intList.put(MEMEnum.Buffers.getKey(), matcher.group(2));
			}

		    }
		}
		return intList;
	    }
	}

	/**
	 * Instantiates a new DataGenerator with a delay of milliseconds.
	 * 
	 * @param interval
	 *            the delay in milliseconds
	 */
	public DataGenerator(int interval) {
	    // A Swing Timer constructor cannot receive this as its listener, so null is passed and the
	    // instance registers itself afterwards.
	    super(interval, null);
	    addActionListener(this);
	}

	/**
	 * At most one job exists at a time, and ticks that find it still running do nothing. For
	 * example, with a 1000 ms interval and a 2500 ms command, the ticks at 1 s and 2 s are
	 * skipped, and the tick at 3 s reads the result and starts the next job.
	 */
	private MEMJob job = null;

	@Override
	public void actionPerformed(ActionEvent e) {
	    try {
		if (job == null) {
		    job = new MEMJob();
		    job.execute();
		}
		// get() on a finished worker returns at once, so the event thread does not wait; a null
		// map or a missing key makes a lookup below throw, and the catch discards the job.
		if (job.isDone()) {
		    HashMap<String, String> intList = (HashMap<String, String>) job.get();

		    // Swap used is total minus free, in the command's own units; processValue later picks
		    // KB or MB for display.
		    double SwapUsed = (Double.valueOf(intList.get(MEMEnum.SwapTotal.getKey()).trim()))
			    - (Double.valueOf(intList.get(MEMEnum.SwapFree.getKey()).trim())

			    );
		    double SwapUsedMax = (Double.valueOf(intList.get(MEMEnum.SwapTotal.getKey()).trim()

		    ));
		    // The maximum is scaled the same way as displayed values: a SwapTotal of 2097152
		    // stores 2048, while 800 stays 800.
		    if (SwapUsedcd.getLcdMaxValue() < SwapUsedMax) {
			SwapUsedcd
				.setLcdMaxValue(SwapUsedMax > 1024 ? (SwapUsedMax / 1024)

				: (SwapUsedMax));

		    }

		    // For example, a total of 8000000 and free of 2000000 give 6000000 used, which
		    // addMemUsedPersentObservation turns into 75.0 percent.
		    double MemUsed = (Double.valueOf(intList.get(MEMEnum.MemTotal.getKey()).trim())

		    ) - (Double.valueOf(intList.get(MEMEnum.MemFree.getKey()).trim())

		    );

		    addMemUsedPersentObservation(MemUsed,

		    Double.valueOf(intList.get(MEMEnum.MemTotal.getKey()).trim()));

		    addSwapUsedObservation(
		    SwapUsed
		    );

		    // The next command starts only after this result has been applied, so results are
		    // shown in the order they were taken.
		    job = new MEMJob();
		    job.execute();
		}
	    } catch (Exception e1) {
		// a failed or incomplete result must not stop polling; start a fresh job next tick
		job = null;
	    }

	}

	/** The pattern. */
	private Pattern pattern = Pattern.compile(REGXEnum.RAM_PATTERN.getPattern(),
		Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

	/** The input stream. */
	private InputStream in;
    }

    /** The command that reads the memory figures on the remote host. */
    private static final String memCommandRun = GuiConfigurationManager
	    .getINSTANCE().getGuiConfig().getString(GuiConfigurationManager.propKey.memcmd.getKey());

    /**
     * Inits the data generator.
     */
    private void initDataGenerator() {
	// The poll interval is set per monitor, while the session check runs on its own 2000 ms timer.
	dataGenerator = new DataGenerator(pojo.getRam());
	dataGenerator.start();
    }

    /**
     * Inits the displays.
     */
    private void init(boolean isLcdDisplay) {
	
	// Later updates rely on isLcdDisplay to know which of MemUsedcd or MEMdigitalRadialLcd was
	// built here.
	if (isLcdDisplay) {
	    ramDisplay = getMemLcd();
	} else {
	    ramDisplay = getMEMdigitalRadialLcd();
	}
	// The swap LCD is built in both modes and returned by getDigitalLcd.
	createSwapLcd();
    }

    private Component getMemLcd() {
	MemUsedcd = new DisplaySingle();
	MemUsedcd.setLcdMinValue(0.0);
	MemUsedcd.setLcdMaxValue(100.0);

	// Green up to 50, orange up to 70 and red above, so the threshold of 70 set below falls where
	// the red band begins.
	Section[] SFRACTIONS = { new Section(0.0, 50.0, Color.GREEN), new Section(50.0, 70.0, Color.ORANGE),
	    new Section(70.0, 100.0, Color.RED) };

	MemUsedcd.setSections(SFRACTIONS);
	MemUsedcd.setSectionsVisible(true);

	MemUsedcd.setGlowing(true);
	MemUsedcd.setGlowVisible(true);
	MemUsedcd.setLcdInfoString("%Memory");
	MemUsedcd.setLcdUnitStringVisible(false);
	MemUsedcd.setLcdColor(LcdColor.DARKBLUE_LCD);
	MemUsedcd.setDigitalFont(true);
	MemUsedcd.setLcdThreshold(70);
	MemUsedcd.setLcdThresholdVisible(true);
	MemUsedcd.setAlignmentX(0.5f);
	MemUsedcd.setMaximumSize(new Dimension(140, 60));
	MemUsedcd.setMinimumSize(new Dimension(10, 10));
	MemUsedcd.setPreferredSize(new Dimension(140, 60));
	MemUsedcd.setBargraphVisible(true);
	MemUsedcd.setPlainBargraphSegments(true);

	return MemUsedcd;

    }

    private void createSwapLcd() {
	SwapUsedcd = new DisplaySingle();
	// Only the minimum is set here; DataGenerator raises the maximum once the swap total is known.
	SwapUsedcd.setLcdMinValue(0.0);
	SwapUsedcd.setLcdUnitString("MB");
	SwapUsedcd.setLcdInfoString("Swap");
	SwapUsedcd.setLcdUnitStringVisible(true);
	SwapUsedcd.setLcdColor(LcdColor.BLACKRED_LCD);
	SwapUsedcd.setLcdThreshold(10);
	SwapUsedcd.setLcdThresholdVisible(true);
	SwapUsedcd.setDigitalFont(true);
	SwapUsedcd.setAlignmentX(0.5f);
	SwapUsedcd.setPreferredSize(new Dimension(160, 60));
	SwapUsedcd.setMaximumSize(new Dimension(160, 60));
	SwapUsedcd.setMinimumSize(new Dimension(10, 10));
	SwapUsedcd.setBargraphVisible(true);
	SwapUsedcd.setPlainBargraphSegments(true);

    }

    private Component getMEMdigitalRadialLcd() {
	MEMdigitalRadialLcd = new Radial1Vertical();
	MEMdigitalRadialLcd.setMinValue(0);
	MEMdigitalRadialLcd.setMaxValue(100);
	MEMdigitalRadialLcd.setKnobType(KnobType.BIG_CHROME_KNOB);
	MEMdigitalRadialLcd.setFrameDesign(FrameDesign.CHROME);
	MEMdigitalRadialLcd.setTitle("Mem");
	MEMdigitalRadialLcd.setUnitString("%");
	MEMdigitalRadialLcd.setBackgroundColor(BackgroundColor.BROWN);
	MEMdigitalRadialLcd.setAlignmentX(0.5f);
	MEMdigitalRadialLcd.setLcdColor(LcdColor.BLUEBLUE_LCD);
	MEMdigitalRadialLcd.setDigitalFont(true);
	MEMdigitalRadialLcd.setThreshold(70.00);
	MEMdigitalRadialLcd.setThresholdVisible(true);
	MEMdigitalRadialLcd.setLedVisible(true);
	MEMdigitalRadialLcd.setLedBlinking(true);
	// The translucent bands run 0 to 50, 50 to 75 and 75 to 100, covering the 0 to 100 percent
	// range set above.
	MEMdigitalRadialLcd.setAreas(sections);
	MEMdigitalRadialLcd.setPointerType(PointerType.TYPE2);
	MEMdigitalRadialLcd.setPointerColor(ColorDef.JUG_GREEN);
	MEMdigitalRadialLcd.setPreferredSize(new Dimension(300, 200));
	MEMdigitalRadialLcd.setMinimumSize(new Dimension(10, 10));
	MEMdigitalRadialLcd.setMaximumSize(new Dimension(300, 200));
	return MEMdigitalRadialLcd;
    }

    /**
     * Chooses the unit from the raw value: below 1024 the value is shown unchanged as KB,
     * otherwise it is divided by 1024 and shown as MB. For example, 512 shows 512 KB and 204800
     * shows 200 MB. The unit is read with trim, so the LCD must already carry one, which
     * createSwapLcd provides, and it is rewritten only when it changes.
     */
    private synchronized double processValue(double y,

    DisplaySingle displayRectangular) {
	String display = displayRectangular.getLcdUnitString().trim();
	if (y < 1024) {
	    if (!display.equalsIgnoreCase("KB")) {
		displayRectangular.setLcdUnitString("KB");
	    }
	    return y;
	} else {
	    if (!display.equalsIgnoreCase("MB")) {
		displayRectangular.setLcdUnitString("MB");
	    }
	    return (y / 1024);
	}

    }

    @Override
    public Component getDigitalRadialLcd() {
	return ramDisplay;
    }

    /**
     * Gets the digital lcd.
     * 
     * @return the digital lcd
     */
    @Override
    public Component getDigitalLcd() {
	return SwapUsedcd;
    }

    /**
     * Adds the swap used observation.
     * 
     * @param y
     *            the y
     */
    public void addSwapUsedObservation(double y) {
	// Called from the DataGenerator tick, which already runs on the event thread.
	SwapUsedcd

	.setLcdValue(processValue(y, SwapUsedcd));
    }

    /**
     * Adds the used memory percentage observation.
     * 
     * @param yfree
     *            the used memory
     * @param ytotal
     *            the total memory
     */
    public void addMemUsedPersentObservation(final double yfree, final double ytotal) {

	// The yfree argument receives the used amount. For example, 6000000 of 8000000 gives 75.0,
	// while a ytotal of 0 yields NaN or Infinity rather than an exception, because the division is
	// in double.
	final double results = (yfree / ytotal) * 100.00;
	Runnable task = new Runnable() {
	    @Override
	    public void run() {

		if (isLcdDisplay) {
		    MemUsedcd.setLcdValue(results);

		} else {
		    MEMdigitalRadialLcd.setValueAnimated(results);
		}

	    }
	};
	SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.drarelix.task.gui.component.monitoring.MiniMonitorInt#getSparkLcd()
     */
    @Override
    public Component getSparkLcd() {
	// No sparkline is offered, so callers receive null.
	return null;
    }

    @Override
    public void connect() {
	try {

	    // sessionTimer must already exist, which windowOpened ensures. The timer is stopped before
	    // the new session is created and restarted only if createSession succeeds, so a failed
	    // attempt shows the error dialog and leaves checks stopped.
	    if (sessionTimer.isRunning()) {
		sessionTimer.stop();
	    }
	    session = JschConnectionManager.getInstance().createSession(connection);
	    sessionTimer.start();
	} catch (Exception e) {
	    TaskDialogs.showException(e);
	}
    }

    /**
     * Checks if is connected.
     * 
     * @return true, if is connected
     */
    @Override
    public boolean isConnected() {
	// A null session, before the first connect or after disconnect, counts as not connected.
	return session == null ? false : session.isConnected();
    }

    /**
     * The Class SessionValidator.
     */
    public class SessionValidator extends Timer implements ActionListener {

	private static final long serialVersionUID = -2518862873211837621l;

	/**
	 * Instantiates a new session validator with a delay of
	 * milliseconds.
	 * 
	 * @param interval
	 *            the delay in milliseconds
	 */
	SessionValidator(int interval) {
	    super(interval, null);
	    addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	    try {
		// Orange marks a check in progress; the outcome below replaces it with red or green.
		alartLed.setLedColor(LedColor.ORANGE_LED);
		if (!isConnected()) {
		    if (alartLed.getLedColor() != LedColor.RED_LED) {
			alartLed.setLedColor(LedColor.RED_LED);
		    }
		    // The validator stops itself before the modal dialog, so no further ticks fire while
		    // the user decides.
		    stop();
		    int results = TaskDialogs.radioChoice(Frame.getFrames()[0], "SSH Session lost",
			    "Connect session", 0, new String[] { "Yes", "No", "Wait for 1 min" });
		    // Choice 0 reconnects at once; connect() stops and restarts sessionTimer, which is
		    // this validator when windowOpened created it, and both delays become 2000 ms.
		    if (results == 0) {
			setInitialDelay(2000);
			connect();
			setDelay(2000);
			start();
		    } else if (results == 1) {
			boolean connect = TaskDialogs.ask(Frame.getFrames()[0],
				"Waiting for 2 min@@60", "Create new ssh session");
			if (connect) {
			    setInitialDelay(120000);
			    setDelay(120000);
			    start();
			}
		    } else {
			boolean connect = TaskDialogs.ask(Frame.getFrames()[0],
				"Waiting for 1 min@@60", "Create new ssh session");
			if (connect) {
			    setInitialDelay(60000);
			    setDelay(60000);
			    start();
			}
		    }
		} else {
		    if (alartLed.getLedColor() != LedColor.GREEN_LED) {
			alartLed.setLedColor(LedColor.GREEN_LED);
		    }
		}
	    } catch (Exception ex) {
		// Any failure during the check turns the LED red and stops the validator until connect()
		// restarts it.
		alartLed.setLedColor(LedColor.RED_LED);
		stop();
		TaskDialogs.showException(ex);
	    }
	}
    }

    /**
     * Stops the timers and closes the session.
     */
    @Override
    public void disconnect() {
	// The steps run in order, and the first null field throws into the empty catch. So a second
	// call, such as finalize after windowClosing, does nothing, and a call before windowOpened
	// stops at the first line.
	try {
	    dataGenerator.stop();
	    sessionTimer.stop();
	    session.disconnect();
	    dataGenerator = null;
	    sessionTimer = null;
	    session = null;
	    logger.info("session.disconnect");
	} catch (Exception e) {
	}
    }

    @Override
    public WindowAdapter createWindowAdapter() {
	wad = new WindowAdapter() {

	    @Override
	    public void windowClosing(WindowEvent e) {
		logger.debug("stopping ram panel timer");

		disconnect();
		logger.debug("stopping timers completed");
	    }

	    @Override
	    public void windowOpened(WindowEvent e) {
		// The validator must exist before connect(), which stops and starts it; the data generator
		// starts last, after the session has been opened.
		sessionTimer = new SessionValidator(2000);
		connect();
		initDataGenerator();
	    }
	};
	return wad;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
	disconnect();
    }

    @Override
    public void setAlartLed(Led led) {
	this.alartLed = led;
    }
}
