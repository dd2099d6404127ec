/*
 * Shows live CPU and memory figures for a remote host by running two configured shell commands
 * over one SSH session. Opening the window creates a five-second session check timer, opens the
 * session and starts a polling timer whose period comes from the monitor settings. Closing the
 * window stops both timers and the session. On each polling tick, at most one CPU job and one
 * memory job run in the background. When a job finishes, the tick parses its output into numbers
 * and hands them to the add...Observation methods, which drive the gauges, number displays and two
 * spark lines. The session check colours the LED and, when the session is gone, asks whether to
 * reconnect, stop checking or wait a minute.
 */
package com.drarelix.task.gui.component.monitoring;

import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.Session;
import com.task.support.GUISupport.GUIUtils;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.enums.ButtonTextEnum;
import com.drarelix.task.gui.enums.CPUEnum;
import com.drarelix.task.gui.enums.MEMEnum;
import com.drarelix.task.gui.enums.REGXEnum;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.links.util.HyperLinksFactory;
import com.drarelix.task.gui.swing.worker.OpenPuttyWork;
import com.drarelix.task.gui.ui.SwingXPainterManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.pojo.MonitorConfigPojo;
import com.drarelix.task.ssh.util.JschConnectionManager;

import eu.hansolo.steelseries.extras.Led;
import eu.hansolo.steelseries.gauges.DisplayRectangular;
import eu.hansolo.steelseries.gauges.Radial1Square;
import eu.hansolo.steelseries.gauges.SparkLine;
import eu.hansolo.steelseries.tools.BackgroundColor;
import eu.hansolo.steelseries.tools.ColorDef;
import eu.hansolo.steelseries.tools.FrameDesign;
import eu.hansolo.steelseries.tools.KnobType;
import eu.hansolo.steelseries.tools.LcdColor;
import eu.hansolo.steelseries.tools.LedColor;
import eu.hansolo.steelseries.tools.LedType;
import eu.hansolo.steelseries.tools.PointerType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXPanel;

/**
 * The frame owns the SSH session, both timers and every gauge. The inner jobs and timers reach
 * into these fields directly, so they all share one session and one set of displays.
 */
@SuppressWarnings("serial")
public class ExtendedMonitorPanel extends javax.swing.JFrame {

	private static final long serialVersionUID = -4558672005352607207L;

	private static transient Logger logger = Logger
			.getLogger(ExtendedMonitorPanel.class);

	private ConnectionInfo connection;
	/**
	 * Created only in windowOpened, so it is null until the window is first shown. connect() and
	 * disconnect() depend on that having happened.
	 */
	private Timer sessionTimer;
	/**
	 * Replaced by connect() and read by both job types through isConnected() and openChannel.
	 * After a reconnect, every later job uses the new session.
	 */
	private Session session;
	private WindowAdapter wad;
	/**
	 * Read once when the class loads, so a changed configuration value takes effect only in a new
	 * run of the program. The same holds for memCommandRun.
	 */
	private static final String cpuCommandRun = GuiConfigurationManager
			.getINSTANCE()
			.getGuiConfig()
			.getString(GuiConfigurationManager.propKey.cpucmd.getKey());

	/**
	 * Appended after the captured CPU line, before the regex runs over it.
	 */
	private static final String newline = System.getProperty("line.separator");
	private static final String memCommandRun = GuiConfigurationManager
			.getINSTANCE()
			.getGuiConfig()
			.getString(GuiConfigurationManager.propKey.memcmd.getKey());

	/**
	 * Supplies the polling period passed to DataGenerator and the starting history spans, in
	 * milliseconds, of the two spark lines.
	 */
	private MonitorConfigPojo pojo;
	private DataGenerator dataGenerator;

	/**
	 * Creates new form ExtendedMonitorPanel
	 * 
	 */
	public ExtendedMonitorPanel(ConnectionInfo connection,
			MonitorConfigPojo pojo) {
		// The adapter does the session and timer setup when the window first opens, not here, so
		// constructing the frame does no network work.
		addWindowListener(createWindowAdapter());
		this.connection = connection;
		this.pojo = pojo;
		// The painted background panel must become the content pane before initComponents adds the
		// header and center panels to getContentPane().
		initcustomMonitorComponents();
		initComponents();
		// Runs after initComponents because it writes to connectionLbl, which is created there.
		createHeader(this.connection);
	}

	/**
	 * Called from windowOpened after connect(). setSliderPosition can fire the slider's change
	 * listener, which gives both spark lines the slider's span. The two setTimeFrame calls that
	 * follow then give each line its own configured span. For example, a CPU history of 300000
	 * moves the slider to 5, while a RAM history of 600000 still gives sparkLine2 ten minutes.
	 */
	private void initDataGenerator() {
		dataGenerator = new DataGenerator(pojo.getCpu());
		setSliderPosition(pojo.getCpuHistory());
		sparkLine1.setTimeFrame(pojo.getCpuHistory());
		sparkLine2.setTimeFrame(pojo.getRamHistory());
		dataGenerator.start();

	}

	/**
	 * A Swing timer that is its own listener. Each tick therefore runs on the event dispatch
	 * thread and may touch the gauges directly, while the slow SSH work stays in the SwingWorker
	 * jobs it launches.
	 */
	public class DataGenerator extends Timer implements ActionListener {

		private static final long serialVersionUID = -2518862873211837621L;

		public DataGenerator(int interval) {
			super(interval, null);
			addActionListener(this);
		}

		/**
		 * Polls instead of waiting: a job that is still running is left alone, so a slow remote
		 * command just skips ticks. A finished job is read with get(), which then returns at once,
		 * and is replaced by a new one. CPU and memory have separate try blocks, so a failure in
		 * one still lets the other update on the same tick.
		 */
		@Override
		public void actionPerformed(ActionEvent event) {

			try {
				// Null on the first tick and after any failure; this is how the polling loop
				// restarts itself.
				if (cpujob == null) {
					cpujob = new CPUUPJob();
					cpujob.execute();
				}
				// isDone() is also true when the job threw or was cancelled. get() then rethrows
				// as an ExecutionException, which the catch below logs before clearing the job.
				if (cpujob.isDone()) {
					ArrayList<String> intList = cpujob.get();
					// The last number matched on the line is taken as idle. If it is above 100, it
					// is taken to be some other field and the one before it is used. An empty or
					// null list throws here. The throw is logged and the job is cleared, so the
					// next tick starts a fresh one.
					double results = Double.valueOf(intList.get(
							intList.size() - 1).trim());
					// For example, if the last two matches are 97.5 and 1200, the 1200 is skipped
					// and 97.5 becomes idle.
					if (results > 100) {
						results = Double.valueOf(intList.get(intList.size() - 2)
								.trim());
					}
					addIdleObservation(results);
					// The other figures come from fixed positions, and index 1 feeds no display. A
					// list with fewer than seven entries throws partway through. The displays
					// before the missing index have already been updated by then.
					addUserObservation(Double.valueOf(intList.get(0).trim()));
					addSysObservation(Double.valueOf(intList.get(2).trim()));
					addIowaitObservation(Double.valueOf(intList.get(3).trim()));
					addIrqObservation(Double.valueOf(intList.get(4).trim()));
					addSoftObservation(Double.valueOf(intList.get(5).trim()));
					addStealObservation(Double.valueOf(intList.get(6).trim()));
					// A new worker is needed because a SwingWorker runs only once.
					cpujob = new CPUUPJob();
					cpujob.execute();
				}
			} catch (Exception e) {
				logger.error(e);
				cpujob = null;
			}

			try {
				if (memjob == null) {
					memjob = new MEMJob();
					memjob.execute();
				}
				if (memjob.isDone()) {
					HashMap<String, String> intList = memjob.get();
					// Used is total minus free, in the units the remote command prints. For
					// example, a total of 8000000 and free of 2000000 gives 6000000 used. A key
					// missing from the map gives null here, and trim() then throws; that is logged,
					// skips the update and clears the job.
					double SwapUsed = Double.valueOf(intList.get(
							MEMEnum.SwapTotal.getKey()).trim())
							- Double.valueOf(intList.get(
									MEMEnum.SwapFree.getKey()).trim());
					double MemUsed = Double.valueOf(intList.get(
							MEMEnum.MemTotal.getKey()).trim())
							- Double.valueOf(intList.get(
									MEMEnum.MemFree.getKey()).trim());
					// The first argument is used memory, not free memory, so the gauge shows
					// percent used.
					addMemUsedPersentObservation(
							MemUsed,
							Double.valueOf(intList.get(MEMEnum.MemTotal
									.getKey()).trim()));
					addSwapUsedObservation(SwapUsed);
					addMemFreeObservation(Double.valueOf(intList
							.get(MEMEnum.MemFree.getKey()).trim()));
					addMemTotalObservation(Double.valueOf(intList.get(
							MEMEnum.MemTotal.getKey()).trim()));
					addMemUsedObservation(MemUsed);
					addMemCachObservation(Double.valueOf(intList.get(
							MEMEnum.MemCached.getKey()).trim()));
					addMemBuffersObservation(Double.valueOf(intList.get(
							MEMEnum.Buffers.getKey()).trim()));
					memjob = new MEMJob();
					memjob.execute();
				}
			} catch (Exception e) {
				logger.error(e);
				memjob = null;
			}

		}

		/**
		 * At most one of each is live, since each is replaced only after the previous one is done
		 * or has failed. This also means the in stream each job type writes is never used by two
		 * jobs of that type at once.
		 */
		private CPUUPJob cpujob = null;
		private MEMJob memjob = null;

		/**
		 * Runs the configured CPU command once on a worker thread and returns the numeric tokens
		 * found in one line of its output.
		 */
		public class CPUUPJob extends SwingWorker<ArrayList<String>, Void> {
			private Channel channel;

			@Override
			protected ArrayList<String> doInBackground() throws Exception {
				ArrayList<String> intList = null;
				try {
					intList = getUnixCPU(connection);
					if (intList == null || intList.isEmpty()) {
						return intList;
					}
				} catch (Exception e) {
					logger.error(e);
				}
				return intList;
			}

			public ArrayList<String> getUnixCPU(ConnectionInfo connection) {

				ArrayList<String> intList = new ArrayList<String>();
				try {
					// When the session is down, no channel is opened and the empty list is
					// returned.
					if (isConnected()) {
						channel = session.openChannel("exec");
						((ChannelExec) channel).setCommand(cpuCommandRun);
						((ChannelExec) channel).setPty(false);
						in = channel.getInputStream();
						channel.connect();
						intList = extractCPU(in);
					}
				} catch (Exception e) {
					// Any failure yields null rather than a partial list.
					return null;
				} finally {
					// When no channel was opened, channel is still null here. The resulting
					// exception is absorbed by the empty catch, as is any failure to disconnect.
					try {
						if (channel.isConnected())
							channel.disconnect();
					} catch (Exception e) {
					}
				}
				return intList;
			}

			/**
			 * Keeps only the fourth line of output and stops reading there; earlier lines are only
			 * logged. With fewer than four lines the buffer stays empty, and so does the list.
			 * Every regex match in the kept line is added in order, so list positions follow the
			 * column order of that line.
			 */
			private ArrayList<String> extractCPU(InputStream in)
					throws IOException {

				StringBuffer sb = new StringBuffer();
				ArrayList<String> intList = new ArrayList<String>();
				@SuppressWarnings("resource")
				BufferedReader inReader = new BufferedReader(
						new InputStreamReader(in));
				String s = "";
				// counter is the index of the line just read. At index 3 the line is kept and the
				// loop breaks, leaving the rest of the output unread before the channel is closed.
				for (int counter = 0; (s = inReader.readLine()) != null; counter++) {
					logger.debug(s);
					if (counter == 3) {
						sb.append(s.trim()).append(newline);
						break;
					}

				}
				// Inside DataGenerator, pattern resolves to its own CPU pattern field, not the
				// outer RAM pattern of the same name.
				Matcher matcher = pattern.matcher(sb.toString());
				while (matcher.find())
					intList.add(matcher.group());
				return intList;
			}
		}

		/**
		 * Shadows the outer RAM pattern within DataGenerator and its CPU job.
		 */
		private Pattern pattern = Pattern.compile(
				REGXEnum.CPU_PATTERN.getPattern(), Pattern.MULTILINE
						| Pattern.CASE_INSENSITIVE);

		/**
		 * Written by CPUUPJob each run. The memory job uses the outer field of the same name
		 * instead.
		 */
		private InputStream in;

	}

	/**
	 * Fills the template's $1 with "server, domain, environment" and $2 with the IP. A null server
	 * name or domain shows as the text null. A null IP makes replace throw a NullPointerException
	 * out of the constructor.
	 */
	public void createHeader(ConnectionInfo pojo) {
		String replacment = TEXTEnum.html_connection_details.getKey().replace(
				"$1",
				new StringBuilder(String.valueOf(pojo.getServerName())).append(", ")
						.append(pojo.getDomain()).append(", ")
						.append(pojo.getEnvironment()).toString());
		replacment = replacment.replace("$2", pojo.getServerIp());
		connectionLbl.setText(replacment);
	}

	/**
	 * Converts milliseconds to whole minutes by integer division, so 300000 gives 5 and 90000
	 * gives 1. The slider keeps the result within its 0 to 60 range.
	 */
	private void setSliderPosition(int timeLine) {
		jSlider1.setValue((timeLine / 60000));

	}

	/**
	 * Inverse of setSliderPosition, in milliseconds. Position 0 is treated as one minute, so the
	 * span is never zero; position 10 gives 600000.
	 */
	private int getSliderPosition() {
		return jSlider1.getValue() < 1 ? 60000 : jSlider1.getValue() * 60000;
	}

	/**
	 * Sets the window icon and installs a painted panel with 5-pixel BorderLayout gaps as the
	 * content pane. initComponents later fills its north and center.
	 */
	private void initcustomMonitorComponents() {
		GUIUtils.setAppIcon(this, "HELPER-MONKEY-LOGO-LINK_MAIN.png");
		JXPanel backgroundPanel = new JXPanel();
		backgroundPanel.setBackgroundPainter(SwingXPainterManager.getInstance()
				.createGreenRoundWithBackgroundPainterCompoundPainter());
		backgroundPanel.setLayout(new BorderLayout(5, 5));
		setContentPane(backgroundPanel);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {
		headPnl = new JXPanel();
		monitorToolBar = new JToolBar();
		jButton1 = new JButton();
		led1 = new Led();
		homeHyperlink = HyperLinksFactory.getFactory()
				.createHomeWebHyperLink();
		headerLbl = new JLabel();
		connectionLbl = new JLabel();
		centerPnl = new JXPanel();
		headLcdPnl = new JPanel();
		UserLcd = new DisplayRectangular();
		IowaitLcd = new DisplayRectangular();
		IrqLcd = new DisplayRectangular();
		SoftLcd = new DisplayRectangular();
		StealLcd = new DisplayRectangular();
		SysLcd = new DisplayRectangular();
		headSparkPnl = new JPanel();
		CpuLcd = new Radial1Square();
		sparkLine1 = new SparkLine();
		jSlider1 = new JSlider();
		southSparkPnl = new JPanel();
		RamLcd = new Radial1Square();
		sparkLine2 = new SparkLine();
		jPanel1 = new JPanel();
		SwapUsedLcd = new DisplayRectangular();
		jLabel1 = new JLabel();
		MemFreeLcd = new DisplayRectangular();
		jLabel2 = new JLabel();
		BuffersLcd = new DisplayRectangular();
		jLabel4 = new JLabel();
		MemTotalLcd = new DisplayRectangular();
		jLabel5 = new JLabel();
		MemUsedLcd = new DisplayRectangular();
		jLabel6 = new JLabel();
		CachedLcd = new DisplayRectangular();
		jLabel3 = new JLabel();

		// Closing disposes the frame, and the windowClosing handler still runs to stop the timers
		// and session.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		headPnl.setBackgroundPainter(SwingXPainterManager.getInstance()
				.createBlackBackgroundPainterCompoundPainter());
		headPnl.setLayout(new BorderLayout());

		monitorToolBar.setFloatable(false);
		monitorToolBar.setRollover(true);
		monitorToolBar.setMaximumSize(new Dimension(168, 60));
		monitorToolBar.setMinimumSize(new Dimension(168, 60));
		monitorToolBar.setOpaque(false);

		jButton1.setFont(new Font("Segoe UI", 1, 12)); // NOI18N
		jButton1.setForeground(new Color(255, 255, 255));
		jButton1.setText(ButtonTextEnum.Monitor_Putty.description());
		jButton1.setToolTipText("putty");
		jButton1.setFocusable(false);
		jButton1.setHorizontalTextPosition(SwingConstants.LEFT);
		jButton1.setMargin(new Insets(2, 16, 2, 14));
		jButton1.setOpaque(false);
		jButton1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		monitorToolBar.add(jButton1);

		// Starts blue and blinking; SessionValidator recolours it on every check.
		led1.setLedBlinking(true);
		led1.setLedColor(LedColor.BLUE);
		led1.setLedType(LedType.RECT_VERTICAL);
		led1.setMaximumSize(new Dimension(16, 16));

		GroupLayout led1Layout = new GroupLayout(led1);
		led1.setLayout(led1Layout);
		led1Layout.setHorizontalGroup(led1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 16, Short.MAX_VALUE));
		led1Layout.setVerticalGroup(led1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 16, Short.MAX_VALUE));

		monitorToolBar.add(led1);

		homeHyperlink.setFocusable(false);
		homeHyperlink.setHorizontalAlignment(SwingConstants.CENTER);
		homeHyperlink.setHorizontalTextPosition(SwingConstants.RIGHT);
		monitorToolBar.add(homeHyperlink);

		headPnl.add(monitorToolBar, BorderLayout.WEST);

		headerLbl.setFont(new Font("Segoe UI", 0, 36));
		headerLbl.setForeground(new Color(255, 255, 255));
		headerLbl.setHorizontalAlignment(SwingConstants.CENTER);
		headerLbl.setText(" Active Monitor Dashboard");
		headPnl.add(headerLbl, BorderLayout.CENTER);

		// Placeholder text, replaced by createHeader right after this method.
		connectionLbl.setText("jLabel1");
		headPnl.add(connectionLbl, BorderLayout.EAST);

		getContentPane().add(headPnl, BorderLayout.NORTH);

		centerPnl.setBackground(new Color(0, 0, 0));
		centerPnl.setBackgroundPainter(SwingXPainterManager.getInstance()
				.createGreenRoundWithBackgroundPainterCompoundPainter());
		centerPnl.setMinimumSize(new Dimension(500, 220));
		centerPnl.setLayout(new BoxLayout(centerPnl, BoxLayout.Y_AXIS));

		headLcdPnl.setOpaque(false);

		UserLcd.setDigitalFont(true);
		UserLcd.setFrameDesign(FrameDesign.GLOSSY_METAL);
		UserLcd.setLcdColor(LcdColor.STANDARD_LCD);
		UserLcd.setLcdThreshold(50.0);
		UserLcd.setLcdThresholdVisible(true);
		UserLcd.setLcdUnitString(CPUEnum.user.getKey());
		UserLcd.setLcdUnitStringVisible(true);
		UserLcd.setMaxMeasuredValueVisible(true);
		UserLcd.setMinMeasuredValueVisible(true);
		UserLcd.setSectionsVisible(true);

		GroupLayout UserLcdLayout = new GroupLayout(UserLcd);
		UserLcd.setLayout(UserLcdLayout);
		UserLcdLayout.setHorizontalGroup(UserLcdLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 178, Short.MAX_VALUE));
		UserLcdLayout.setVerticalGroup(UserLcdLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 65, Short.MAX_VALUE));

		headLcdPnl.add(UserLcd);

		IowaitLcd.setBackgroundVisible(false);
		IowaitLcd.setDigitalFont(true);
		IowaitLcd.setFrameDesign(FrameDesign.GLOSSY_METAL);
		IowaitLcd.setLcdColor(LcdColor.STANDARD_LCD);
		IowaitLcd.setLcdUnitString(CPUEnum.iowait.getKey());
		IowaitLcd.setLcdUnitStringVisible(true);

		GroupLayout IowaitLcdLayout = new GroupLayout(IowaitLcd);
		IowaitLcd.setLayout(IowaitLcdLayout);
		IowaitLcdLayout.setHorizontalGroup(IowaitLcdLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 173, Short.MAX_VALUE));
		IowaitLcdLayout.setVerticalGroup(IowaitLcdLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 65, Short.MAX_VALUE));

		headLcdPnl.add(IowaitLcd);

		IrqLcd.setBackgroundVisible(false);
		IrqLcd.setDigitalFont(true);
		IrqLcd.setFrameDesign(FrameDesign.GLOSSY_METAL);
		IrqLcd.setLcdColor(LcdColor.STANDARD_LCD);
		IrqLcd.setLcdUnitString(CPUEnum.irq.getKey());
		IrqLcd.setLcdUnitStringVisible(true);

		GroupLayout IrqLcdLayout = new GroupLayout(IrqLcd);
		IrqLcd.setLayout(IrqLcdLayout);
		IrqLcdLayout.setHorizontalGroup(IrqLcdLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 173, Short.MAX_VALUE));
		IrqLcdLayout.setVerticalGroup(IrqLcdLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 65, Short.MAX_VALUE));

		headLcdPnl.add(IrqLcd);

		SoftLcd.setBackgroundVisible(false);
		SoftLcd.setDigitalFont(true);
		SoftLcd.setFrameDesign(FrameDesign.GLOSSY_METAL);
		SoftLcd.setLcdColor(LcdColor.STANDARD_LCD);
		SoftLcd.setLcdUnitString(CPUEnum.soft.getKey());
		SoftLcd.setLcdUnitStringVisible(true);

		GroupLayout SoftLcdLayout = new GroupLayout(SoftLcd);
		SoftLcd.setLayout(SoftLcdLayout);
		SoftLcdLayout.setHorizontalGroup(SoftLcdLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 173, Short.MAX_VALUE));
		SoftLcdLayout.setVerticalGroup(SoftLcdLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 65, Short.MAX_VALUE));

		headLcdPnl.add(SoftLcd);

		StealLcd.setBackgroundVisible(false);
		StealLcd.setDigitalFont(true);
		StealLcd.setFrameDesign(FrameDesign.GLOSSY_METAL);
		StealLcd.setLcdColor(LcdColor.STANDARD_LCD);
		StealLcd.setLcdUnitString(CPUEnum.steal.getKey());
		StealLcd.setLcdUnitStringVisible(true);

		GroupLayout StealLcdLayout = new GroupLayout(StealLcd);
		StealLcd.setLayout(StealLcdLayout);
		StealLcdLayout.setHorizontalGroup(StealLcdLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 175, Short.MAX_VALUE));
		StealLcdLayout.setVerticalGroup(StealLcdLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 65, Short.MAX_VALUE));

		headLcdPnl.add(StealLcd);

		SysLcd.setDigitalFont(true);
		SysLcd.setFrameDesign(FrameDesign.GLOSSY_METAL);
		SysLcd.setLcdColor(LcdColor.STANDARD_LCD);
		SysLcd.setLcdUnitString(CPUEnum.sys.getKey());
		SysLcd.setLcdUnitStringVisible(true);
		GroupLayout SysLcdLayout = new GroupLayout(SysLcd);
		SysLcd.setLayout(SysLcdLayout);
		SysLcdLayout.setHorizontalGroup(SysLcdLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 173, Short.MAX_VALUE));
		SysLcdLayout.setVerticalGroup(SysLcdLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 65, Short.MAX_VALUE));

		headLcdPnl.add(SysLcd);

		centerPnl.add(headLcdPnl);

		headSparkPnl.setOpaque(false);
		headSparkPnl.setLayout(new BorderLayout());

		CpuLcd.setBorder(BorderFactory.createEmptyBorder(1, 10, 1, 20));
		CpuLcd.setBackgroundColor(BackgroundColor.BEIGE);
		CpuLcd.setFrameDesign(FrameDesign.GLOSSY_METAL);
		CpuLcd.setHighlightArea(true);
		CpuLcd.setKnobType(KnobType.BIG_CHROME_KNOB);
		CpuLcd.setLcdThreshold(70.0);
		CpuLcd.setLcdVisible(false);
		CpuLcd.setMaxMeasuredValueVisible(true);
		CpuLcd.setMinMeasuredValueVisible(true);
		CpuLcd.setPeakValueVisible(true);
		CpuLcd.setPointerColor(ColorDef.RED);
		CpuLcd.setPointerType(PointerType.TYPE2);
		CpuLcd.setPreferredSize(new Dimension(220, 220));
		CpuLcd.setRangeOfMeasuredValuesVisible(true);
		CpuLcd.setSectionsVisible(true);
		CpuLcd.setThreshold(70.0);
		CpuLcd.setThresholdVisible(true);
		CpuLcd.setTickmarkSectionsVisible(true);
		CpuLcd.setTitle("100x");
		CpuLcd.setTrackVisible(true);
		CpuLcd.setUnitString("%cpu");
		GroupLayout CpuLcdLayout = new GroupLayout(CpuLcd);
		CpuLcd.setLayout(CpuLcdLayout);
		CpuLcdLayout.setHorizontalGroup(CpuLcdLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 170, Short.MAX_VALUE));
		CpuLcdLayout.setVerticalGroup(CpuLcdLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 198, Short.MAX_VALUE));

		headSparkPnl.add(CpuLcd, BorderLayout.WEST);

		sparkLine1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 20));
		sparkLine1.setAreaFill(ColorDef.WHITE);
		sparkLine1.setAverageVisible(true);
		sparkLine1.setBaseLineVisible(true);
		sparkLine1.setDoubleBuffered(true);
		sparkLine1.setFilled(true);
		sparkLine1.setHiLoIndicatorVisible(true);
		sparkLine1.setInfoLabelsVisible(true);
		sparkLine1.setLineShadow(true);
		sparkLine1.setMaximumSize(new Dimension(32767, 200));
		sparkLine1.setNormalAreaVisible(true);
		sparkLine1.setSparkLineColor(LcdColor.BLUE2_LCD);

		GroupLayout sparkLine1Layout = new GroupLayout(sparkLine1);
		sparkLine1.setLayout(sparkLine1Layout);
		sparkLine1Layout.setHorizontalGroup(sparkLine1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 913, Short.MAX_VALUE));
		sparkLine1Layout.setVerticalGroup(sparkLine1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 198, Short.MAX_VALUE));
		
		headSparkPnl.add(sparkLine1, BorderLayout.CENTER);

		centerPnl.add(headSparkPnl);

		// Positions are minutes from 0 to 60. Snapping to ticks with a minor spacing of 1 keeps
		// the value whole.
		jSlider1.setForeground(new Color(255, 255, 255));
		jSlider1.setMajorTickSpacing(10);
		jSlider1.setMaximum(60);
		jSlider1.setMinimum(0);
		jSlider1.setMinorTickSpacing(1);
		jSlider1.setPaintLabels(true);
		jSlider1.setPaintTicks(true);
		jSlider1.setSnapToTicks(true);
		jSlider1.setOpaque(false);
		jSlider1.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				jSlider1NewTimeLineListener(evt);
			}
		});
		centerPnl.add(jSlider1);

		southSparkPnl.setOpaque(false);
		southSparkPnl.setLayout(new BorderLayout());

		RamLcd.setBorder(BorderFactory.createEmptyBorder(1, 10, 1, 20));
		RamLcd.setAreasVisible(true);
		RamLcd.setBackgroundColor(BackgroundColor.BEIGE);
		RamLcd.setFrameDesign(FrameDesign.GLOSSY_METAL);
		RamLcd.setHighlightSection(true);
		RamLcd.setKnobType(KnobType.BIG_CHROME_KNOB);
		RamLcd.setLcdVisible(false);
		RamLcd.setMaxMeasuredValueVisible(true);
		RamLcd.setMinMeasuredValueVisible(true);
		RamLcd.setPeakValueVisible(true);
		RamLcd.setPointerColor(ColorDef.RED);
		RamLcd.setPointerType(PointerType.TYPE2);
		RamLcd.setPreferredSize(new Dimension(220, 220));
		RamLcd.setRangeOfMeasuredValuesVisible(true);
		RamLcd.setSectionsVisible(true);
		RamLcd.setThreshold(70.0);
		RamLcd.setThresholdVisible(true);
		RamLcd.setTitle("100x");
		RamLcd.setTrackVisible(true);
		RamLcd.setUnitString("%ram");

		GroupLayout RamLcdLayout = new GroupLayout(RamLcd);
		RamLcd.setLayout(RamLcdLayout);
		RamLcdLayout.setHorizontalGroup(RamLcdLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 170, Short.MAX_VALUE));
		RamLcdLayout.setVerticalGroup(RamLcdLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 198, Short.MAX_VALUE));

		southSparkPnl.add(RamLcd, BorderLayout.WEST);
		
		
		sparkLine2.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 20));
		sparkLine2.setAreaFill(ColorDef.BLUE);
		sparkLine2.setAverageVisible(true);
		sparkLine2.setBaseLineVisible(true);
		sparkLine2.setDoubleBuffered(true);
		sparkLine2.setFilled(true);
		sparkLine2.setHiLoIndicatorVisible(true);
		sparkLine2.setInfoLabelsVisible(true);
		sparkLine2.setLineShadow(true);
		sparkLine2.setMaximumSize(new Dimension(32767, 200));
		sparkLine2.setNormalAreaVisible(true);
		sparkLine2.setSparkLineColor(LcdColor.BLUE2_LCD);

		GroupLayout sparkLine2Layout = new GroupLayout(sparkLine2);
		sparkLine2.setLayout(sparkLine2Layout);
		sparkLine2Layout
				.setHorizontalGroup(sparkLine2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGap(0, 913, Short.MAX_VALUE));
		sparkLine2Layout.setVerticalGroup(sparkLine2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 198, Short.MAX_VALUE));
		
		
		southSparkPnl.add(sparkLine2, BorderLayout.CENTER);

		centerPnl.add(southSparkPnl);

		jPanel1.setOpaque(false);

		SwapUsedLcd.setBackgroundVisible(false);
		SwapUsedLcd.setDigitalFont(true);
		SwapUsedLcd.setFrameDesign(FrameDesign.GLOSSY_METAL);
		SwapUsedLcd.setLcdColor(LcdColor.RED_LCD);
		SwapUsedLcd.setLcdUnitString(MEMEnum.SwapUsed.getKey());
		SwapUsedLcd.setLcdUnitStringVisible(true);
		SwapUsedLcd.setPreferredSize(new Dimension(160, 70));
		jLabel1.setText("SwapUsed");
		GroupLayout SwapUsedLcdLayout = new GroupLayout(SwapUsedLcd);
		SwapUsedLcd.setLayout(SwapUsedLcdLayout);
		SwapUsedLcdLayout.setHorizontalGroup(SwapUsedLcdLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(SwapUsedLcdLayout.createSequentialGroup()
						.addGap(59, 59, 59).addComponent(jLabel1)
						.addContainerGap(47, Short.MAX_VALUE)));
		SwapUsedLcdLayout.setVerticalGroup(SwapUsedLcdLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING,
						SwapUsedLcdLayout
								.createSequentialGroup()
								.addContainerGap(54, Short.MAX_VALUE)
								.addComponent(jLabel1)));

		jPanel1.add(SwapUsedLcd);

		MemFreeLcd.setBackgroundVisible(false);
		MemFreeLcd.setDigitalFont(true);
		MemFreeLcd.setFrameDesign(FrameDesign.GLOSSY_METAL);
		MemFreeLcd.setGlowVisible(true);
		MemFreeLcd.setGlowing(true);
		MemFreeLcd.setLcdColor(LcdColor.GREEN_LCD);
		MemFreeLcd.setLcdUnitString("kb");
		MemFreeLcd.setLcdUnitStringVisible(true);
		MemFreeLcd.setPreferredSize(new Dimension(160, 70));
		MemFreeLcd.setTrackVisible(true);
		jLabel2.setText("MemFree");
		jLabel2.setPreferredSize(new Dimension(71, 16));
		GroupLayout MemFreeLcdLayout = new GroupLayout(MemFreeLcd);
		MemFreeLcd.setLayout(MemFreeLcdLayout);
		MemFreeLcdLayout.setHorizontalGroup(MemFreeLcdLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						MemFreeLcdLayout
								.createSequentialGroup()
								.addContainerGap(51, Short.MAX_VALUE)
								.addComponent(jLabel2,
										GroupLayout.PREFERRED_SIZE, -1,
										GroupLayout.PREFERRED_SIZE)
								.addGap(38, 38, 38)));
		MemFreeLcdLayout.setVerticalGroup(MemFreeLcdLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				GroupLayout.Alignment.TRAILING,
				MemFreeLcdLayout
						.createSequentialGroup()
						.addContainerGap(54, Short.MAX_VALUE)
						.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, -1,
								GroupLayout.PREFERRED_SIZE)));

		jPanel1.add(MemFreeLcd);

		BuffersLcd.setBackgroundVisible(false);
		BuffersLcd.setDigitalFont(true);
		BuffersLcd.setFrameDesign(FrameDesign.GLOSSY_METAL);
		BuffersLcd.setLcdColor(LcdColor.DARKBLUE_LCD);
		BuffersLcd.setLcdUnitString("kbt");
		BuffersLcd.setLcdUnitStringVisible(true);
		BuffersLcd.setPreferredSize(new Dimension(160, 70));
		jLabel4.setText("Buffers");
		GroupLayout BuffersLcdLayout = new GroupLayout(BuffersLcd);
		BuffersLcd.setLayout(BuffersLcdLayout);
		BuffersLcdLayout.setHorizontalGroup(BuffersLcdLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(BuffersLcdLayout.createSequentialGroup()
						.addGap(57, 57, 57).addComponent(jLabel4)
						.addContainerGap(66, Short.MAX_VALUE)));
		BuffersLcdLayout.setVerticalGroup(BuffersLcdLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						BuffersLcdLayout.createSequentialGroup()
								.addContainerGap(54, Short.MAX_VALUE)
								.addComponent(jLabel4)));

		jPanel1.add(BuffersLcd);

		MemTotalLcd.setBackgroundVisible(false);
		MemTotalLcd.setDigitalFont(true);
		MemTotalLcd.setFrameDesign(FrameDesign.GLOSSY_METAL);
		MemTotalLcd.setLcdColor(LcdColor.DARKBLUE_LCD);
		MemTotalLcd.setLcdUnitString("kb");
		MemTotalLcd.setLcdUnitStringVisible(true);
		MemTotalLcd.setPreferredSize(new Dimension(160, 70));
		jLabel5.setText("MemTotal");
		GroupLayout MemTotalLcdLayout = new GroupLayout(MemTotalLcd);
		MemTotalLcd.setLayout(MemTotalLcdLayout);
		MemTotalLcdLayout.setHorizontalGroup(MemTotalLcdLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(MemTotalLcdLayout.createSequentialGroup()
						.addGap(50, 50, 50).addComponent(jLabel5)
						.addContainerGap(55, Short.MAX_VALUE)));
		MemTotalLcdLayout.setVerticalGroup(MemTotalLcdLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						MemTotalLcdLayout.createSequentialGroup()
								.addContainerGap(54, Short.MAX_VALUE)
								.addComponent(jLabel5)));

		jPanel1.add(MemTotalLcd);

		MemUsedLcd.setBackgroundVisible(false);
		MemUsedLcd.setDigitalFont(true);
		MemUsedLcd.setFrameDesign(FrameDesign.GLOSSY_METAL);
		MemUsedLcd.setLcdColor(LcdColor.DARKBLUE_LCD);
		MemUsedLcd.setLcdUnitString("kb");
		MemUsedLcd.setLcdUnitStringVisible(true);
		MemUsedLcd.setPreferredSize(new Dimension(160, 70));
		jLabel6.setText("MemUsed");
		GroupLayout MemUsedLcdLayout = new GroupLayout(MemUsedLcd);
		MemUsedLcd.setLayout(MemUsedLcdLayout);
		MemUsedLcdLayout.setHorizontalGroup(MemUsedLcdLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						MemUsedLcdLayout.createSequentialGroup()
								.addContainerGap(56, Short.MAX_VALUE)
								.addComponent(jLabel6).addGap(50, 50, 50)));
		MemUsedLcdLayout.setVerticalGroup(MemUsedLcdLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						MemUsedLcdLayout.createSequentialGroup()
								.addContainerGap(54, Short.MAX_VALUE)
								.addComponent(jLabel6)));

		jPanel1.add(MemUsedLcd);

		CachedLcd.setBackgroundVisible(false);
		CachedLcd.setDigitalFont(true);
		CachedLcd.setFrameDesign(FrameDesign.GLOSSY_METAL);
		CachedLcd.setLcdColor(LcdColor.DARKBLUE_LCD);
		CachedLcd.setLcdUnitString("kb");
		CachedLcd.setLcdUnitStringVisible(true);
		CachedLcd.setPreferredSize(new Dimension(160, 70));
		jLabel3.setText("MemCached ");
		GroupLayout CachedLcdLayout = new GroupLayout(CachedLcd);
		CachedLcd.setLayout(CachedLcdLayout);
		CachedLcdLayout.setHorizontalGroup(CachedLcdLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						CachedLcdLayout
								.createSequentialGroup()
								.addContainerGap(46, Short.MAX_VALUE)
								.addComponent(jLabel3).addGap(43, 43, 43)));
		CachedLcdLayout.setVerticalGroup(CachedLcdLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				GroupLayout.Alignment.TRAILING,
				CachedLcdLayout
						.createSequentialGroup()
						.addContainerGap(54, Short.MAX_VALUE)
						.addComponent(jLabel3)));

		jPanel1.add(CachedLcd);

		centerPnl.add(jPanel1);

		getContentPane().add(centerPnl, BorderLayout.CENTER);

		// Sizes the frame from the preferred sizes set above, such as the 220 by 220 gauges and
		// the 160 by 70 displays.
		pack();
	}// </editor-fold>

	/**
	 * Acts only once the thumb is released, not during a drag, and gives both spark lines the same
	 * span. It also runs when setSliderPosition changes the value in code.
	 */
	private void jSlider1NewTimeLineListener(ChangeEvent evt) {
		JSlider source = (JSlider) evt.getSource();
		if (!source.getValueIsAdjusting()) {
			long timeFrame = getSliderPosition();
			logger.debug(new StringBuilder("timeFrame ").append(timeFrame)
					.toString());
			sparkLine1.setTimeFrame(timeFrame);
			sparkLine2.setTimeFrame(timeFrame);
		}

	}

	private void jButton1ActionPerformed(ActionEvent evt) {
		// A fresh single-thread pool per click keeps the task off the event dispatch thread.
		// shutdown() lets the submitted task finish and then lets the thread end.
		ExecutorService pool = Executors.newSingleThreadExecutor();
		final OpenPuttyWork task = new OpenPuttyWork(connection);
		pool.execute(task);
		pool.shutdown();
	}

	/**
	 * Picks the unit from the size. Below 1024 the value is kept and the label becomes KB; from
	 * 1024 up it is divided by 1024 and labelled MB. For example, 512 shows 512 KB and 3145728
	 * shows 3072 MB. The label is rewritten only when it differs ignoring case, so an initial "kb"
	 * stays lowercase until the first MB value, while "kbt" or the SwapUsed key is replaced on the
	 * first reading.
	 */
	private synchronized double processValue(double y,
			DisplayRectangular displayRectangular) {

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

	/**
	 * Turns idle percent into busy percent: idle 92.5 gives 7.5, which feeds both the CPU gauge
	 * and the upper spark line.
	 */
	public void addIdleObservation(double y) {
		double number = (100 - y);
		CpuLcd.setValueAnimated(number);
		sparkLine1.addDataPoint(number);
	}

	public void addUserObservation(double y) {
		UserLcd.setLcdValueAnimated(y);
	}

	public void addSysObservation(double y) {
		SysLcd.setLcdValueAnimated(y);
	}

	public void addIowaitObservation(double y) {
		IowaitLcd.setLcdValueAnimated(y);
	}

	public void addIrqObservation(double y) {
		IrqLcd.setLcdValueAnimated(y);
	}

	public void addSoftObservation(double y) {
		SoftLcd.setLcdValueAnimated(y);
	}

	public void addStealObservation(double y) {
		StealLcd.setLcdValueAnimated(y);
	}

	/**
	 * The caller passes used memory as the first argument, so 6000000 of 8000000 gives 75. A total
	 * of zero does not throw; double division gives Infinity, or NaN when used is also zero.
	 */
	public void addMemUsedPersentObservation(double yfree, double ytotal) {
		double number = (yfree / ytotal) * 100;
		RamLcd.setValueAnimated(number);
		sparkLine2.addDataPoint(number);
	}

	public void addSwapUsedObservation(double y) {
		SwapUsedLcd.setLcdValueAnimated(processValue(y, SwapUsedLcd));
	}

	public void addMemFreeObservation(double y) {
		MemFreeLcd.setLcdValueAnimated(processValue(y, MemFreeLcd));
	}

	public void addMemTotalObservation(double y) {
		MemTotalLcd.setLcdValueAnimated(processValue(y, MemTotalLcd));
	}

	public void addMemUsedObservation(double y) {
		MemUsedLcd.setLcdValueAnimated(processValue(y, MemUsedLcd));
	}

	public void addMemCachObservation(double y) {
		CachedLcd.setLcdValueAnimated(processValue(y, CachedLcd));
	}

	public void addMemBuffersObservation(double y) {
		BuffersLcd.setLcdValueAnimated(processValue(y, BuffersLcd));
	}
	
	/**
	 * Stops the validator while the session is created and restarts it afterwards, so the restart
	 * uses whatever initial delay the timer holds then. On failure an exception dialog is shown,
	 * the validator stays stopped and session keeps its earlier value. Needs sessionTimer, so it
	 * works only after windowOpened has created it.
	 */
	public void connect() {
		try {
			if (sessionTimer.isRunning()) {
				sessionTimer.stop();
			}
			session = JschConnectionManager.getInstance().createSession(
					connection);
			sessionTimer.start();

		} catch (Exception e) {
			TaskDialogs.showException(e);

		}

	}

	/**
	 * A missing session counts as disconnected.
	 */
	public boolean isConnected() {

		return session == null ? false : session.isConnected();
	}

	/**
	 * Checks the session at the interval given to it, 5000 ms as created in windowOpened. The
	 * reconnect dialog below changes its delays.
	 */
	public class SessionValidator extends Timer implements ActionListener {

		private static final long serialVersionUID = -2518862873211837621L;

		SessionValidator(int interval) {
			super(interval, null);
			addActionListener(this);
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			try {
				// Orange marks a check in progress. Every path through this handler, including the
				// catch, then overwrites it with green or red.
				led1.setLedColor(LedColor.ORANGE_LED);
				if (!isConnected()) {
					if (led1.getLedColor() != LedColor.RED_LED) {
						led1.setLedColor(LedColor.RED_LED);
					}
					// Stopped before the modal dialog, so further ticks do not stack more dialogs
					// while the user decides.
					stop();
					// Uses the first frame the application knows of as the dialog's owner.
					int results = TaskDialogs.radioChoice(Frame.getFrames()[0],
							"SSH Session lost", "Connect session",
							JOptionPane.YES_NO_OPTION, new String[] { "Yes",
									"No", "Wait for 1 min" });
					// Yes: the initial delay is set before connect(). connect() restarts
					// sessionTimer, which is this same timer, so the first check after
					// reconnecting waits 2000 ms. Later checks then run every 2000 ms instead of
					// 5000.
					if (results == JOptionPane.YES_OPTION) {
						setInitialDelay(2000);
						connect();
						setDelay(2000);
						start();
					} else if (results == JOptionPane.NO_OPTION) {
						stop();
					} else {
						// Any other answer, including closing the dialog, waits one minute before
						// the next check.
						stop();
						setInitialDelay(60000);
						setDelay(60000);
						start();
					}

				} else {
					if (led1.getLedColor() != LedColor.GREEN_LED) {
						led1.setLedColor(LedColor.GREEN_LED);
					}

				}
			} catch (Exception e) {
				// Any failure, including one from connect() or the dialog, leaves the LED red and
				// the validator stopped, and shows the exception.
				led1.setLedColor(LedColor.RED_LED);
				stop();
				TaskDialogs.showException(e);
			}
		}
	}

	/**
	 * Called when the window closes. Polling stops first, so no later tick starts a job on the
	 * closing session. All steps share one try with an empty catch, so if one throws (for example
	 * dataGenerator still null), the rest are skipped silently.
	 */
	public void disconnect() {
		try {
			dataGenerator.stop();
			sessionTimer.stop();
			session.disconnect();
			logger.debug("disconnected");
		} catch (Exception e) {

		}
	}

	/**
	 * Stores the adapter in wad and returns it. windowOpened must create sessionTimer before
	 * connect() uses it, and connect() runs before initDataGenerator so the first ticks can find a
	 * session.
	 */
	public WindowAdapter createWindowAdapter() {
		wad = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				disconnect();
			}

			public void windowOpened(WindowEvent e) {
				sessionTimer = new SessionValidator(5000);
				connect();
				initDataGenerator();

			}
		};
		return wad;
	}

	/**
	 * RAM pattern used by MEMJob. Its parser reads group 1 as the field label and group 2 as the
	 * value.
	 */
	private Pattern pattern = Pattern.compile(
			REGXEnum.RAM_PATTERN.getPattern(), Pattern.MULTILINE
					| Pattern.CASE_INSENSITIVE);
	/**
	 * Output stream of the current memory command, written by MEMJob on each run.
	 */
	private InputStream in;

	/**
	 * Runs the configured memory command once on a worker thread and maps each recognised field
	 * key to its value text.
	 */
	public class MEMJob extends SwingWorker<HashMap<String, String>, Void> {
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

		public HashMap<String, String> getUnixMem(ConnectionInfo connection) {

			HashMap<String, String> intList = new HashMap<String, String>();
			try {
				if (isConnected()) {
					channel = session.openChannel("exec");
					((ChannelExec) channel).setCommand(memCommandRun);
					((ChannelExec) channel).setPty(false);
					in = channel.getInputStream();
					channel.connect();
					// Calls MEMJob's own key/value parser below, not the CPU one.
					intList = extractCPU(in);
				}
			} catch (Exception e) {
				return null;
			} finally {
				// Unlike the CPU job, failures while disconnecting are logged here rather than
				// dropped.
				try {
					if (channel.isConnected())
						channel.disconnect();
				} catch (Exception e) {
					logger.error(e);
				}
			}
			return intList;
		}

		/**
		 * Reads the whole output. Each line goes to the first branch whose key it holds, so branch
		 * order matters and no line counts for two keys. A repeated key keeps the value from its
		 * last matching line. A line the pattern does not match adds nothing and leaves that key
		 * absent.
		 */
		protected HashMap<String, String> extractCPU(InputStream in)
				throws IOException {

			StringBuffer sb = new StringBuffer();
			HashMap<String, String> intList = new HashMap<String, String>();
			@SuppressWarnings("resource")
			BufferedReader inReader = new BufferedReader(new InputStreamReader(
					in));
			String s = "";
			while ((s = inReader.readLine()) != null) {
				if (s.contains(MEMEnum.MemFree.getKey())) {
					Matcher matcher = pattern.matcher(s);
					if (matcher.find()) {
						sb.append(matcher.group(1)).append(": ")
								.append(matcher.group(2)).append(" ,");
						intList.put(MEMEnum.MemFree.getKey(), matcher.group(2));
					}
				} else if (s.contains(MEMEnum.MemTotal.getKey())) {
					Matcher matcher = pattern.matcher(s);
					if (matcher.find()) {
						sb.append(matcher.group(1)).append(": ")
								.append(matcher.group(2)).append(" ,");
						intList.put(MEMEnum.MemTotal.getKey(), matcher.group(2));
					}

				} else if (s.contains(MEMEnum.SwapFree.getKey())) {
					Matcher matcher = pattern.matcher(s);
					if (matcher.find()) {
						sb.append(matcher.group(1)).append(": ")
								.append(matcher.group(2)).append(" ,");
						intList.put(MEMEnum.SwapFree.getKey(), matcher.group(2));
					}

				} else if (s.contains(MEMEnum.SwapTotal.getKey())) {
					Matcher matcher = pattern.matcher(s);
					if (matcher.find()) {
						sb.append(matcher.group(1)).append(": ")
								.append(matcher.group(2)).append(" ,");
						intList.put(MEMEnum.SwapTotal.getKey(),
								matcher.group(2));
					}

				} else if (s.startsWith(MEMEnum.MemCached.getKey())) { // not SwapCached
					Matcher matcher = pattern.matcher(s);
					if (matcher.find()) {
						sb.append(matcher.group(1)).append(": ")
								.append(matcher.group(2)).append(" ,");
						intList.put(MEMEnum.MemCached.getKey(),
								matcher.group(2));
					}

				} else if (s.contains(MEMEnum.Buffers.getKey())) {
					Matcher matcher = pattern.matcher(s);
					if (matcher.find()) {
						sb.append(matcher.group(1)).append(": ")
								.append(matcher.group(2)).append(" ,");
						intList.put(MEMEnum.Buffers.getKey(), matcher.group(2));
					}
				}

			}

			return intList;
		}
	}

	// Variables declaration
	private Radial1Square CpuLcd;
	private DisplayRectangular BuffersLcd;
	private DisplayRectangular CachedLcd;
	private DisplayRectangular IowaitLcd;
	private DisplayRectangular IrqLcd;
	private DisplayRectangular MemFreeLcd;
	private DisplayRectangular MemTotalLcd;
	private DisplayRectangular MemUsedLcd;
	/**
	 * Gauge for percent of memory used, set by addMemUsedPersentObservation.
	 */
	private Radial1Square RamLcd;
	private DisplayRectangular SoftLcd;
	private DisplayRectangular StealLcd;
	private DisplayRectangular SwapUsedLcd;
	private DisplayRectangular SysLcd;
	private DisplayRectangular UserLcd;
	private JXPanel centerPnl;
	/**
	 * Connection text filled by createHeader.
	 */
	private JLabel connectionLbl;
	private JPanel headLcdPnl;
	private JXPanel headPnl;
	private JPanel headSparkPnl;
	private JLabel headerLbl;
	private JXHyperlink homeHyperlink;
	private javax.swing.JButton jButton1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JPanel jPanel1;
	/**
	 * Minutes of history shown by both spark lines.
	 */
	private JSlider jSlider1;
	/**
	 * Session state light, coloured by SessionValidator.
	 */
	private Led led1;
	private JToolBar monitorToolBar;
	private JPanel southSparkPnl;
	/**
	 * History of CPU busy percent, fed by addIdleObservation.
	 */
	private SparkLine sparkLine1;
	/**
	 * History of memory used percent, fed by addMemUsedPersentObservation.
	 */
	private SparkLine sparkLine2;
	// End of variables declaration
}
