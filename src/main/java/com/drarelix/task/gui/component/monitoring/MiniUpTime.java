/*
 * Shows a remote host's load averages and uptime text on four steelseries LCDs by polling over one
 * SSH session. The window adapter drives the lifecycle. On open it creates a SessionValidator
 * timer, opens the session, then starts a DataGenerator timer; on close, disconnect stops both and
 * drops the session. Each DataGenerator tick runs the configured uptime command in a SwingWorker,
 * parses numbers from its output into three slots, and hands them and the raw text to the LCDs
 * through SwingEDTManager. A one-off CPU-count command sets the coloured sections of the load
 * LCDs, and every job checks isConnected before opening an exec channel on the shared session.
 */
package com.drarelix.task.gui.component.monitoring;

import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.Session;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.enums.REGXEnum;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.pojo.MonitorConfigPojo;
import com.drarelix.task.ssh.util.JschConnectionManager;

import eu.hansolo.steelseries.extras.Led;
import eu.hansolo.steelseries.gauges.DisplaySingle;
import eu.hansolo.steelseries.tools.LcdColor;
import eu.hansolo.steelseries.tools.LedColor;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.apache.log4j.Logger;

public class MiniUpTime {

	/**
	 * Swing timer that is its own listener; the delay it receives, pojo.getCpu(), is the polling
	 * period in milliseconds. At most one UPTIMEJob is held at a time.
	 */
	public class DataGenerator extends Timer implements ActionListener {
		private static final long serialVersionUID = -2518862873211837621L;
		/**
		 * Raw text of the last uptime output, written by the worker thread in extract and read by
		 * actionPerformed only after that job reports done.
		 */
		private String UPTIME;

		public DataGenerator(int cpu) {
			super(cpu, null);
			this.addActionListener(this);
			// Starts the CPU-count command in the background, so the session must already be
			// connected. A null, non-numeric or non-positive result is logged or
			// ignored, and the gauges keep their default ranges.
			initCpuNumberValue();
		}

		private ExtractCpuNumberJob jobCpuNum = null;

		/**
		 * Runs ExtractCpuNumberJob and handles its result in done(), which SwingWorker calls on
		 * the event dispatch thread. Only a positive integer updates cpuCount and the gauge
		 * sections.
		 */
		private void initCpuNumberValue() {
			try {
				jobCpuNum = new ExtractCpuNumberJob() {
					@Override
					protected void done() {
						try {
							String sshCpuCount = get();
							// trim removes the line separator that extractCpuNumber appends, so a
							// one-line answer such as 8 followed by a separator parses to 8;
							// output of two or more lines fails here and is logged.
							int count = Integer.parseInt(sshCpuCount.trim());
							if (count > 0) {
								cpuCount = new Double(count);
								initThreshold();
							}
						} catch (final Exception e) {
							logger.error(e);
						}
					}
				};
				jobCpuNum.execute();

			} catch (final Exception e) {
				logger.error(e);

			}

		}

		/**
		 * Background work for one poll: returns the load values, or null when the session is down
		 * or the command fails, because exceptions are logged rather than rethrown.
		 */
		public class UPTIMEJob extends SwingWorker<double[], Void> {
			private Channel channel;

			@Override
			protected double[] doInBackground() throws Exception {
				double[] results = null;
				try {
					results = getUnixLoad(connection);
				} catch (Exception e) {
					logger.error(e);
				}
				return results;
			}

			/**
			 * Opens a fresh exec channel on the shared session for each call and runs the
			 * configured uptime command without a pseudo-terminal. It reads the whole output
			 * before returning, and the finally block disconnects the channel if it is still
			 * connected.
			 */
			public double[] getUnixLoad(ConnectionInfo connection) {
				double[] uptime_double = null;
				try {
					if (isConnected()) {
						channel = session.openChannel("exec");
						((ChannelExec) channel).setCommand(uptimeCommandRun);
						((ChannelExec) channel).setPty(false);
						in = channel.getInputStream();
						channel.connect();
						// extract reads until the remote command closes its output, so this call
						// blocks for as long as the command runs.
						uptime_double = extract(in);
					} else {
						return null;
					}
				} catch (Exception e) {
					return null;
				} finally {
					try {
						if (channel.isConnected()) {
							channel.disconnect();
						}
					} catch (Exception e) {
						logger.error(e);

					}
				}
				return uptime_double;
			}

			private double[] extract(InputStream in) throws IOException {
				StringBuffer sb = new StringBuffer();
				BufferedReader inReader = new BufferedReader(
						new InputStreamReader(in));
				String s = "";
				while ((s = inReader.readLine()) != null) {
					sb.append(s.trim()).append(newline);
				}
				// Stored before parsing, so the LCD text shows the full output even when nothing
				// matches.
				UPTIME = sb.toString();
				Pattern pattern_Double_Extractor = Pattern
						.compile(REGXEnum.DOUBLE_PATTERN.getPattern());
				Matcher m = pattern_Double_Extractor.matcher(sb.toString());
				// Matches fill slots 0, 1 and 2 in the order they appear, and slots without a
				// match stay 0.0, so empty output yields three zeros.
				double[] results = { 0.0, 0.0, 0.0 };
				int index = 0;
				while (m.find()) {
					double d = Double.parseDouble(m.group());
					results[index] = d;
					index++;
				}
				return results;
			}

		}

		private UPTIMEJob job = null;

		private InputStream in;

		/**
		 * The first tick only starts a job. Later ticks do nothing while that job runs, so a slow
		 * command skips ticks instead of piling up workers. Once it is done, its result and UPTIME
		 * go to the LCDs and the next job starts. Any exception clears job so the following tick
		 * starts over.
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			try {
				if (job == null) {
					job = new UPTIMEJob();
					job.execute();
				}
				// job of the last one is done
				if (job.isDone()) {
					// get() returns at once here because isDone is true; it yields null when the
					// poll failed.
					addIdleObservation(job.get());
					addUpTimeLcdIdleObservation(UPTIME);
					job = new UPTIMEJob();
					job.execute();
				}
			} catch (Exception e) {
				logger.error(e);
				job = null;
			}
		}

	}

	/**
	 * One-off background job that returns the CPU-count command's output as text, or null when the
	 * session is down or the command fails.
	 */
	public class ExtractCpuNumberJob extends SwingWorker<String, Void> {
		private Channel channel;
		private InputStream in;

		@Override
		protected String doInBackground() throws Exception {
			String results = "";
			try {
				results = getCpuNumber(connection);
				logger.info(results);
			} catch (Exception e) {
				logger.error(e);
			}
			return results;
		}

		/**
		 * Same channel handling as UPTIMEJob.getUnixLoad, but the output is kept as text so the
		 * caller decides how to parse it.
		 */
		public String getCpuNumber(ConnectionInfo connection) {
			String uptime_str = "";
			try {
				if (isConnected()) {
					channel = session.openChannel("exec");
					((ChannelExec) channel).setCommand(cpunumCommandRun);
					((ChannelExec) channel).setPty(false);
					in = channel.getInputStream();
					channel.connect();
					uptime_str = extractCpuNumber(in);
				} else {
					return null;
				}
			} catch (Exception e) {
				return null;
			} finally {
				try {
					if (channel.isConnected()) {
						channel.disconnect();
					}
				} catch (Exception e) {
					logger.error(e);

				}
			}
			return uptime_str;
		}

		/**
		 * Returns every line trimmed and followed by the platform line separator.
		 */
		private String extractCpuNumber(InputStream in) throws IOException {
			StringBuffer sb = new StringBuffer();
			BufferedReader inReader = new BufferedReader(new InputStreamReader(
					in));
			String s = "";
			while ((s = inReader.readLine()) != null) {
				sb.append(s.trim()).append(newline);
			}
			return sb.toString();
		}
	}

	private static transient Logger logger = Logger.getLogger(MiniUpTime.class);
	private Timer sessionTimer;
	/**
	 * Shared by every job and timer; connect replaces it and disconnect clears it.
	 */
	private Session session;
	private WindowAdapter wad;
	/**
	 * Both commands are read from the GUI configuration once, when the class loads, and are shared
	 * by every instance.
	 */
	private static final String uptimeCommandRun = GuiConfigurationManager
			.getINSTANCE().getGuiConfig()
			.getString(GuiConfigurationManager.propKey.uptime.getKey());

	private static final String cpunumCommandRun = GuiConfigurationManager
			.getINSTANCE().getGuiConfig()
			.getString(GuiConfigurationManager.propKey.cpunum.getKey());
	private static final String newline = System.getProperty("line.separator");
	private MonitorConfigPojo pojo;
	private DataGenerator dataGenerator;
	private Led alartLed;
	private ConnectionInfo connection;

	/**
	 * Stays 0 until the CPU-count job returns a positive number; the gauge sections are set only
	 * after that.
	 */
	private double cpuCount = 0;
	private DisplaySingle fiveCpuUsedcd;
	private DisplaySingle tenCpuUsedcd;
	private DisplaySingle fifteenCpuUsedcd;
	private DisplaySingle upTimeLcd;

	/**
	 * Only builds the LCDs; nothing connects until the window adapter's windowOpened runs.
	 */
	public MiniUpTime(ConnectionInfo connection, MonitorConfigPojo pojo) {
		this.pojo = pojo;
		this.connection = connection;
		init();
	}

	private void init() {
		fiveCpuUsedcd = getFiveMinCpuUsedcd();
		tenCpuUsedcd = getTenMinCpuUsedcd();
		fifteenCpuUsedcd = getFifTeenMinCpuUsedcd();
		upTimeLcd = getUpTimeLcd();
	}

	/**
	 * The LCD shows the configured command text until the first finished poll replaces it with the
	 * command's output. Scrolling lets long output fit the 300 by 20 size.
	 */
	private DisplaySingle getUpTimeLcd() {
		upTimeLcd = new DisplaySingle();
		upTimeLcd.setLcdColor(LcdColor.BLACK_LCD);
		upTimeLcd.setDigitalFont(true);
		upTimeLcd.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		upTimeLcd.setAlignmentX(Component.CENTER_ALIGNMENT);
		upTimeLcd.setLcdNumericValues(false);
		upTimeLcd.setLcdText(uptimeCommandRun);
		upTimeLcd.setLcdTextScrolling(true);
		upTimeLcd.setMaximumSize(new Dimension(300, 20));
		upTimeLcd.setMinimumSize(new Dimension(10, 10));
		upTimeLcd.setPreferredSize(new Dimension(300, 20));

		return upTimeLcd;
	}

	/**
	 * Scales the load LCDs to the core count. With cpuCount 4, WARN is 3.5 and ERROR is 4, giving
	 * green from 0 to 3.5, orange from 3.5 to 4 and red from 4 to 100, and each info string gains
	 * the suffix 4. All three LCDs share one Section array.
	 */
	private void initThreshold() {
		final double WARN = cpuCount - 0.5;
		final double ERROR = cpuCount;
		final Section[] SFRACTIONS = { new Section(0, WARN, Color.GREEN),
				new Section(WARN, cpuCount, Color.ORANGE),
				new Section(ERROR, 100, Color.RED) };

		// intValue drops the fraction, but cpuCount holds a whole number here because it comes
		// from parseInt.
		final int cpuNumber = Double.valueOf(cpuCount).intValue();
		fiveCpuUsedcd.setSections(SFRACTIONS);
		fiveCpuUsedcd.setSectionsVisible(true);
		fiveCpuUsedcd.setLcdThreshold(WARN);
		fiveCpuUsedcd.setLcdThresholdVisible(true);
		fiveCpuUsedcd.setLcdInfoString(TEXTEnum.load5min.getKey() + cpuNumber);

		tenCpuUsedcd.setSections(SFRACTIONS);
		tenCpuUsedcd.setSectionsVisible(true);
		tenCpuUsedcd.setLcdThreshold(WARN);
		tenCpuUsedcd.setLcdThresholdVisible(true);
		tenCpuUsedcd.setLcdInfoString(TEXTEnum.load10min.getKey() + cpuNumber);

		fifteenCpuUsedcd.setSections(SFRACTIONS);
		fifteenCpuUsedcd.setSectionsVisible(true);
		fifteenCpuUsedcd.setLcdThreshold(WARN);
		fifteenCpuUsedcd.setLcdThresholdVisible(true);
		fifteenCpuUsedcd
				.setLcdInfoString(TEXTEnum.load15min.getKey() + cpuNumber);

	}

	/**
	 * The load LCDs start with a 0 to 100 range and no sections; initThreshold adds the sections
	 * once the CPU count is known.
	 */
	private DisplaySingle getFiveMinCpuUsedcd() {
		fiveCpuUsedcd = new DisplaySingle();
		fiveCpuUsedcd.setLcdMinValue(0);
		fiveCpuUsedcd.setLcdMaxValue(100);
		fiveCpuUsedcd.setLcdInfoString(TEXTEnum.load5min.getKey());
		fiveCpuUsedcd.setLcdUnitStringVisible(false);
		fiveCpuUsedcd.setLcdColor(LcdColor.DARKBLUE_LCD);
		fiveCpuUsedcd.setDigitalFont(true);
		fiveCpuUsedcd.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		fiveCpuUsedcd.setAlignmentX(Component.CENTER_ALIGNMENT);
		fiveCpuUsedcd.setMaximumSize(new Dimension(100, 50));
		fiveCpuUsedcd.setMinimumSize(new Dimension(10, 10));
		fiveCpuUsedcd.setPreferredSize(new Dimension(100, 50));

		return fiveCpuUsedcd;
	}

	/**
	 * Same settings as the five-minute LCD, with the ten-minute label.
	 */
	private DisplaySingle getTenMinCpuUsedcd() {
		tenCpuUsedcd = new DisplaySingle();
		tenCpuUsedcd.setLcdMinValue(0);
		tenCpuUsedcd.setLcdMaxValue(100);
		tenCpuUsedcd.setLcdInfoString(TEXTEnum.load10min.getKey());
		tenCpuUsedcd.setLcdUnitStringVisible(false);
		tenCpuUsedcd.setLcdColor(LcdColor.DARKBLUE_LCD);
		tenCpuUsedcd.setDigitalFont(true);
		tenCpuUsedcd.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		tenCpuUsedcd.setAlignmentX(Component.CENTER_ALIGNMENT);
		tenCpuUsedcd.setMaximumSize(new Dimension(100, 50));
		tenCpuUsedcd.setMinimumSize(new Dimension(10, 10));
		tenCpuUsedcd.setPreferredSize(new Dimension(100, 50));

		return tenCpuUsedcd;
	}

	/**
	 * Same settings as the five-minute LCD, with the fifteen-minute label.
	 */
	private DisplaySingle getFifTeenMinCpuUsedcd() {
		fifteenCpuUsedcd = new DisplaySingle();
		fifteenCpuUsedcd.setLcdMinValue(0);
		fifteenCpuUsedcd.setLcdMaxValue(100);
		fifteenCpuUsedcd.setLcdInfoString(TEXTEnum.load15min.getKey());
		fifteenCpuUsedcd.setLcdUnitStringVisible(false);
		fifteenCpuUsedcd.setLcdColor(LcdColor.DARKBLUE_LCD);
		fifteenCpuUsedcd.setDigitalFont(true);
		fifteenCpuUsedcd.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		fifteenCpuUsedcd.setAlignmentX(Component.CENTER_ALIGNMENT);
		fifteenCpuUsedcd.setMaximumSize(new Dimension(100, 50));
		fifteenCpuUsedcd.setMinimumSize(new Dimension(10, 10));
		fifteenCpuUsedcd.setPreferredSize(new Dimension(100, 50));

		return fifteenCpuUsedcd;
	}

	/**
	 * Must run after connect: the DataGenerator constructor starts the CPU-count job, which
	 * returns null if the session is not connected yet.
	 */
	private void initDataGenerator() {
		dataGenerator = new DataGenerator(pojo.getCpu());
		dataGenerator.start();
	}

	/**
	 * Slots 0, 1 and 2 go to the five, ten and fifteen minute LCDs. The update is handed to
	 * SwingEDTManager, so the LCDs change on the event dispatch thread.
	 */
	public void addIdleObservation(final double[] timeup) {
		final Runnable task = new Runnable() {
			@Override
			public void run() {
				fiveCpuUsedcd.setLcdValue(timeup[0]);
				tenCpuUsedcd.setLcdValue(timeup[1]);
				fifteenCpuUsedcd.setLcdValue(timeup[2]);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}

	/**
	 * Replaces the scrolling text with the raw output of the last poll, also through the dispatch
	 * thread.
	 */
	public void addUpTimeLcdIdleObservation(final String upTimeStr) {
		final Runnable task = new Runnable() {
			@Override
			public void run() {
				upTimeLcd.setLcdText(upTimeStr);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}

	/**
	 * Expects sessionTimer to exist already, because windowOpened creates it first. The validator
	 * is paused while a new session replaces the old one, then restarted. A failed createSession
	 * is shown in a dialog and leaves the timer stopped.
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
	 * False when no session has been made yet or disconnect has cleared it.
	 */
	public boolean isConnected() {
		return session == null ? false : session.isConnected();
	}

	/**
	 * Timer that checks the session on every tick and drives the alert LED: orange while checking,
	 * then green if connected or red if not. When the session is lost it stops itself and asks the
	 * user how to go on.
	 */
	public class SessionValidator extends Timer implements ActionListener {
		private static final long serialVersionUID = -2518862873211837621L;

		SessionValidator(int validate) {
			super(validate, null);
			this.addActionListener(this);
		}

		@Override
		public void actionPerformed(final ActionEvent event) {
			try {
				alartLed.setLedColor(LedColor.ORANGE_LED);
				if (!isConnected()) {
					if (alartLed.getLedColor() != LedColor.RED_LED) {
						alartLed.setLedColor(LedColor.RED_LED);
					}
					this.stop();
					int results = TaskDialogs.radioChoice(Frame.getFrames()[0],
							"SSH Session lost", "Connect session", 0, "Yes",
							"No", "Wait for 1 min");
					// Choice 0 reconnects now and rechecks every 2 s. Choices 1 and 2 only restart
					// the timer after the wait, if the user confirms; they do not reconnect, so
					// the next tick finds the session still down and asks again. Declining leaves
					// the validator stopped, and any result other than 0 or 1 takes the last
					// branch.
					if (results == 0) {
						this.setInitialDelay(2000);
						connect();
						// Delays are in milliseconds: 2000 = 2 s, 120000 = 2 min, 60000 = 1 min.
						this.setDelay(2000);
						this.start();
					} else if (results == 1) {
						boolean connect = TaskDialogs.ask(
								Frame.getFrames()[0],
								"Waiting for 2 min@@60",
								"Create new ssh session");
						if (connect) {
							this.setInitialDelay(120000);
							this.setDelay(120000);
							this.start();
						}
					} else {
						boolean connect = TaskDialogs.ask(
								Frame.getFrames()[0],
								"Waiting for 1 min@@60",
								"Create new ssh session");
						if (connect) {
							this.setInitialDelay(60000);
							this.setDelay(60000);
							this.start();
						}
					}
				} else {
					if (alartLed.getLedColor() != LedColor.GREEN_LED) {
						alartLed.setLedColor(LedColor.GREEN_LED);
					}
				}
			} catch (Exception e) {
				// Any exception marks the LED red and stops the validator until something restarts
				// it.
				alartLed.setLedColor(LedColor.RED_LED);
				this.stop();
				TaskDialogs.showException(e);
			}

		}
	}

	/**
	 * Stops both timers before closing the session, so no further tick starts work on it, then
	 * drops the references. Every exception is swallowed. A second call, for example from finalize
	 * after windowClosing, meets a null dataGenerator at the first step and does nothing.
	 */
	public void disconnect() {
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

	/**
	 * windowOpened needs this order: the validator must exist before connect touches it, and the
	 * session must be up before initDataGenerator starts the CPU-count job. Each open creates new
	 * timers and a new session.
	 */
	public WindowAdapter createWindowAdapter() {
		wad = new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				logger.debug("stopping cpu panel timer");
				disconnect();
				logger.debug("stopping timers completed");

			}

			@Override
			public void windowOpened(WindowEvent e) {
				sessionTimer = new SessionValidator(5000);

				connect();
				initDataGenerator();
			}

		};
		return wad;
	}

	/**
	 * Builds a new panel on each call, with the uptime LCD above a row of the three load LCDs.
	 * Because Swing moves a component to its newest parent, a second call takes the shared LCDs
	 * away from the first panel. The rigid areas are 0 wide, so they add no horizontal gap.
	 */
	public Component getDigitalRadialLcd() {
		ColorPanel miniViewUpTimeLcd = new ColorPanel();
		miniViewUpTimeLcd.setOpaque(false);
		miniViewUpTimeLcd.setLayout(new BoxLayout(miniViewUpTimeLcd,
				BoxLayout.Y_AXIS));

		miniViewUpTimeLcd.add(upTimeLcd);

		ColorPanel miniView = new ColorPanel();
		miniView.setOpaque(false);
		miniView.setLayout(new BoxLayout(miniView, BoxLayout.X_AXIS));

		miniView.add(Box.createRigidArea(new Dimension(0, 3)));

		miniView.add(fiveCpuUsedcd);
		miniView.add(Box.createRigidArea(new Dimension(0, 3)));
		miniView.add(tenCpuUsedcd);
		miniView.add(Box.createRigidArea(new Dimension(0, 3)));
		miniView.add(fifteenCpuUsedcd);
		miniViewUpTimeLcd.add(miniView);

		return miniViewUpTimeLcd;
	}

	@Override
	protected void finalize() throws Throwable {
		disconnect();
	}

	/**
	 * Must be set before the validator's first tick, since every tick writes the LED colour.
	 */
	public void setAlartLed(Led led) {
		alartLed = led;

	}
}
