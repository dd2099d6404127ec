/*
 * Shows the CPU usage of a remote host, read over an SSH session, as an LCD or a radial gauge next
 * to a spark line of recent values. The adapter from createWindowAdapter drives the lifecycle:
 * window open creates a SessionValidator, opens the session and starts a DataGenerator, and window
 * close stops both and disconnects. Each DataGenerator tick runs a CPUUPJob worker that executes
 * the configured command, keeps the numbers matched in the fourth output line and returns one as
 * an idle percentage. addIdleObservation then pushes 100 minus that value to the widgets on the
 * event dispatch thread. The session field is shared by connect, isConnected, the workers and the
 * validator, which colours the LED and offers to reconnect.
 */
package com.drarelix.task.gui.component.monitoring;

import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.Session;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.enums.REGXEnum;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.pojo.MonitorConfigPojo;
import com.drarelix.task.ssh.util.JschConnectionManager;

import eu.hansolo.steelseries.extras.Led;
import eu.hansolo.steelseries.gauges.DisplaySingle;
import eu.hansolo.steelseries.gauges.Radial;
import eu.hansolo.steelseries.gauges.SparkLine;
import eu.hansolo.steelseries.tools.BackgroundColor;
import eu.hansolo.steelseries.tools.ColorDef;
import eu.hansolo.steelseries.tools.FrameDesign;
import eu.hansolo.steelseries.tools.FrameType;
import eu.hansolo.steelseries.tools.GaugeType;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.apache.log4j.Logger;

public class MiniCPU implements MiniMonitorInt{
    private static transient Logger logger = Logger.getLogger(MiniCPU.class);
    private Radial CPUdigitalRadialLcd;
    private ConnectionInfo connection;
    /**
     * Translucent bands 0–50, 50–75 and 75–100, used only by the radial gauge; the LCD builds its
     * own opaque bands, which end at 70 instead of 75.
     */
    private final Section[] sections = {
        new Section(0, 50, new Color(0, 255, 0, 51)),
        new Section(50, 75, new Color(0, 220, 0, 51)),
        new Section(75, 100, new Color(220, 0, 0, 51))};
    private Timer sessionTimer;
    private Session session;
    private WindowAdapter wad;
    private Component cpuDisplay;
    private boolean isLcdDisplay;
    /**
     * Read once at class load from the GUI configuration, so every CPUUPJob runs this same
     * command.
     */
    private static final String cpuCommandRun = GuiConfigurationManager.getINSTANCE().getGuiConfig().getString(GuiConfigurationManager.propKey.cpucmd.getKey());
    /**
     * Appended after the captured line so the MULTILINE pattern sees it as a terminated line.
     */
    private static final String newline = System.getProperty("line.separator");
    private MonitorConfigPojo pojo;
    private DataGenerator dataGenerator;
    private DisplaySingle CpuUsedcd;
    private SparkLine cpuAvarg;
    private Led alartLed;

    /**
     * Builds the widgets right away but opens nothing; the session, the timers and polling start
     * only when the adapter from createWindowAdapter receives windowOpened.
     */
    public MiniCPU(final ConnectionInfo connection, MonitorConfigPojo pojo, boolean isLcdDisplay) {
        this.isLcdDisplay = isLcdDisplay;
        this.pojo = pojo;
        this.connection = connection;
        init(isLcdDisplay);
    }

    /**
     * The Timer interval in milliseconds comes from pojo.getCpu(). windowOpened calls this after
     * connect(), so the first tick can already use the session.
     */
    private void initDataGenerator() {
        this.dataGenerator = new DataGenerator(pojo.getCpu());
        dataGenerator.start();
    }

    /**
     * Only one of CpuUsedcd and CPUdigitalRadialLcd is created and the other stays null;
     * addIdleObservation checks the same isLcdDisplay flag, so it only updates the widget that
     * exists. The spark line is built in both cases.
     */
    private void init(boolean isLcdDisplay) {
        if (isLcdDisplay) {
            this.cpuDisplay = getCpuLcd();
        } else {
            this.cpuDisplay = getCPUdigitalRadialLcd();
        }
        getCpuSparkLine();
    }

    public Component getCpuSparkLine() {
        cpuAvarg = new SparkLine();
        cpuAvarg.setMaximumSize(new Dimension(300, 70));
        cpuAvarg.setMinimumSize(new Dimension(10, 10));
        cpuAvarg.setPreferredSize(new Dimension(300, 70));
        cpuAvarg.setTimeFrame(pojo.getCpuHistory());
        cpuAvarg.setAreaFill(ColorDef.WHITE);
        cpuAvarg.setAverageVisible(true);
        cpuAvarg.setBaseLineVisible(true);
        cpuAvarg.setDoubleBuffered(true);
        cpuAvarg.setFilled(true);
        cpuAvarg.setHiLoIndicatorVisible(true);
        cpuAvarg.setInfoLabelsVisible(true);
        cpuAvarg.setLineShadow(true);
        cpuAvarg.setNormalAreaVisible(true);
        cpuAvarg.setSparkLineColor(LcdColor.BLUE2_LCD);
        cpuAvarg.setToolTipText("%Cpu Average");
        return cpuAvarg;
    }

    private Component getCpuLcd() {
        CpuUsedcd = new DisplaySingle();
        CpuUsedcd.setLcdMinValue(0);
        CpuUsedcd.setLcdMaxValue(100);
        Section[] SFRACTIONS = {new Section(0, 50, Color.GREEN),
            new Section(50, 70, Color.ORANGE),
            new Section(70, 100, Color.RED)};
        CpuUsedcd.setSections(SFRACTIONS);
        CpuUsedcd.setSectionsVisible(true);
        CpuUsedcd.setGlowing(true);
        CpuUsedcd.setGlowVisible(true);
        CpuUsedcd.setLcdInfoString("%Cpu");
        CpuUsedcd.setLcdUnitStringVisible(false);
        CpuUsedcd.setLcdColor(LcdColor.DARKBLUE_LCD);
        CpuUsedcd.setDigitalFont(true);
        // 70 is also where the red band of SFRACTIONS begins, so the threshold marker sits on that
        // band's edge.
        CpuUsedcd.setLcdThreshold(70);
        CpuUsedcd.setLcdThresholdVisible(true);
        CpuUsedcd.setAlignmentX(Component.CENTER_ALIGNMENT);
        CpuUsedcd.setMaximumSize(new Dimension(300, 60));
        CpuUsedcd.setMinimumSize(new Dimension(10, 10));
        CpuUsedcd.setPreferredSize(new Dimension(300, 60));
        CpuUsedcd.setBargraphVisible(true);
        CpuUsedcd.setPlainBargraphSegments(true);
        return CpuUsedcd;
    }

    private Component getCPUdigitalRadialLcd() {
        CPUdigitalRadialLcd = new Radial();
        CPUdigitalRadialLcd.setMinValue(0);
        CPUdigitalRadialLcd.setMaxValue(100);
        CPUdigitalRadialLcd.setKnobType(KnobType.SMALL_STD_KNOB);
        CPUdigitalRadialLcd.setFrameDesign(FrameDesign.CHROME);
        CPUdigitalRadialLcd.setFrameType(FrameType.SQUARE);
        CPUdigitalRadialLcd.setTitle("CPU");
        CPUdigitalRadialLcd.setUnitString("%");
        CPUdigitalRadialLcd.setBackgroundColor(BackgroundColor.BEIGE);
        CPUdigitalRadialLcd.setAlignmentX(Component.CENTER_ALIGNMENT);
        CPUdigitalRadialLcd.setLcdColor(LcdColor.GREEN_LCD);
        CPUdigitalRadialLcd.setDigitalFont(true);
        // Unlike the LCD, this threshold of 70 falls inside the 50–75 band of sections, not on a
        // band edge.
        CPUdigitalRadialLcd.setThreshold(70);
        CPUdigitalRadialLcd.setThresholdVisible(true);
        CPUdigitalRadialLcd.setSections(sections);
        CPUdigitalRadialLcd.setPointerType(PointerType.TYPE2);
        CPUdigitalRadialLcd.setPointerColor(ColorDef.YELLOW);
        CPUdigitalRadialLcd.setGaugeType(GaugeType.TYPE3);
        CPUdigitalRadialLcd.setMinimumSize(new Dimension(10, 10));
        CPUdigitalRadialLcd.setPreferredSize(new Dimension(300, 200));
        CPUdigitalRadialLcd.setMaximumSize(new Dimension(300, 200));
        return CPUdigitalRadialLcd;
    }

    /**
     * Being a Swing Timer, each tick runs on the event dispatch thread. At most one CPUUPJob is in
     * flight, and a tick that finds the job still running does nothing, so a slow command skips
     * ticks rather than piling them up.
     */
    public class DataGenerator extends Timer implements ActionListener {

        private static final long serialVersionUID = -2518862873211837621L;

        public DataGenerator(final int interval) {

            super(interval, null);
            addActionListener(this);
        }
        private CPUUPJob job = null;
        @Override
        public void actionPerformed(final ActionEvent event) {
            try {
                // On the first tick a job is started; the isDone check on the same tick is then
                // normally false, and the result is collected on a later tick.
                if (job == null) {
                    job = new CPUUPJob();
                    job.execute();
                }
                if (job.isDone()) {
                    // get() returns without blocking because the job is done. Its value is an idle
                    // percentage, which a new job replaces on this same tick.
                    addIdleObservation(job.get());
                    job = new CPUUPJob();
                    job.execute();
                }
            } catch (Exception ex) {
            }
        }

        public class CPUUPJob extends SwingWorker<Double, Void> {

            private Channel channel;

            @Override
            protected Double doInBackground() throws Exception {
                double results = 0;
                try {
                    ArrayList<String> intList = getUnixCPU(connection);
                    if (intList == null || intList.isEmpty()) {
                        return results;
                    }
                    // The last match is the idle value. When it is above 100, the one before it is
                    // used instead: matches [..., "97.5", "104"] give 97.5. With only one match
                    // above 100, get(-1) throws, the catch logs it and the value above 100 is
                    // returned.
                    results = Double.valueOf(intList.get(intList.size() - 1).trim());
                    if (results > 100) {
                        results = Double.valueOf(intList.get(intList.size() - 2).trim());
                    }
                } catch (Exception e) {
                    logger.error(e);
                }
                return results;
            }

            /**
             * Runs the configured CPU command over an SSH exec channel and
             * returns the numbers matched in the fourth output line.
             *
             * @return matched values, an empty list when not connected,
             *         or null when the command fails
             */
            public ArrayList<String> getUnixCPU(ConnectionInfo connection) {
                // Starts empty, so a session that is not connected yields an empty list and
                // doInBackground returns 0.
                ArrayList<String> intList = new ArrayList<String>();
                try {
                    if (isConnected()) {
                        // Runs on the worker thread but reads the session field that connect()
                        // replaces on the event dispatch thread. A fresh exec channel is opened
                        // for each poll.
                        this.channel = session.openChannel("exec");
                        ((ChannelExec) channel).setCommand(cpuCommandRun);
                        ((ChannelExec) channel).setPty(false);
                        // Taken before channel.connect() so the stream is in place when the
                        // command begins to write output.
                        DataGenerator.this.in = channel.getInputStream();

                        channel.connect();

                        intList = this.extractCPU(DataGenerator.this.in);
                    }
                } catch (Exception e) {
                    return null;
                } finally {
                    try {
                        if (channel.isConnected()) {
                            channel.disconnect();
                        }
                    } catch (Exception ex) {
                        logger.error(ex);
                    }
                }
                return intList;
            }

            private ArrayList<String> extractCPU(InputStream in) throws IOException {
                final StringBuffer sb = new StringBuffer();
                final ArrayList<String> intList = new ArrayList<String>();
                final BufferedReader inReader = new BufferedReader(new InputStreamReader(in));
                String s = "";
                int counter = 0;
                while ((s = inReader.readLine()) != null) {
                    if (++counter == 4) {
                        sb.append(s.trim()).append(newline);
                        break;
                    }
                }
                // Each find() adds the next matched substring, so the list keeps the left-to-right
                // order of the line.
                final Matcher matcher = pattern.matcher(sb.toString());
                while (matcher.find()) {
                    intList.add(matcher.group());
                }
                return intList;
            }
        }
        /**
         * Compiled once per generator and shared by all of its jobs, each of which creates its own
         * Matcher.
         */
        private Pattern pattern = Pattern.compile(REGXEnum.CPU_PATTERN.getPattern(), Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
        private InputStream in; // output of the remote command
    }

    /**
     * Adds the CPU usage (100 minus the given idle percentage) to the
     * spark line and the gauge.
     * @param y idle CPU percentage
     */
    public void addIdleObservation(final double y) {
        // An idle value of 12.5 becomes 87.5 percent usage.
        final double number = 100 - y;
        final Runnable task = new Runnable() {

            @Override
            public void run() {
                cpuAvarg.addDataPoint(number);
                // Going through Double.toString keeps the printed decimal form, so an average of
                // 43.456 rounds half-up to 43.46 in the LCD info text.
                BigDecimal bd = new BigDecimal(Double.toString(cpuAvarg.getAverage()));
                bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                if (isLcdDisplay) {
                    CpuUsedcd.setLcdValue(number);
                    CpuUsedcd.setLcdInfoString(new StringBuilder("%Cpu Average ").append(bd).toString());
                } else {
                    CPUdigitalRadialLcd.setValueAnimated(number);
                }
                bd = null;
            }
        };
        // The widget updates are handed to SwingEDTManager so they run on the event dispatch
        // thread.
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);

    }

    @Override
    public Component getDigitalRadialLcd() {
        return this.cpuDisplay;
    }

    @Override
    public Component getSparkLcd() {
        return this.cpuAvarg;
    }

    @Override
    public Component getDigitalLcd() {
        // Always returns null; the LCD widget, when chosen, is returned by getDigitalRadialLcd
        // instead.
        return null;
    }

    @Override
    public void connect() {
        // Needs sessionTimer, which windowOpened creates before calling this. The validator is
        // stopped while the session is replaced and restarted afterwards; failures are shown in an
        // exception dialog.
        try {
            if (sessionTimer.isRunning()) {
                sessionTimer.stop();
            }
            session = JschConnectionManager.getInstance().createSession(connection);
            sessionTimer.start();
        } catch (Exception e) {
            TaskDialogs.showException(e);
        }
    }

    @Override
    public boolean isConnected() {
        // False before the first connect() and after disconnect() clears the field.
        return session == null ? false : session.isConnected();
    }

    /**
     * Created with a 5000 ms interval in windowOpened. On each tick it turns the LED orange, then
     * green or red depending on the session state.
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
                alartLed.setLedColor(LedColor.ORANGE_LED);
                if (!isConnected()) {
                    if (alartLed.getLedColor() != LedColor.RED_LED) {
                        alartLed.setLedColor(LedColor.RED_LED);
                    }
                    // Stopped before the modal dialog, so no further checks run while the user
                    // decides.
                    stop();
                    // Choice index 0 reconnects and checks again every 2000 ms; 1 and 2 wait
                    // 120000 and 60000 ms. If the user declines, the timer stays stopped.
                    int results = TaskDialogs.radioChoice(Frame.getFrames()[0], "SSH Session lost", "Connect session", 0, new String[]{"Yes", "No", "Wait for 1 min"});
                    if (results == 0) {
                        setInitialDelay(2000);
                        // connect() itself restarts sessionTimer, which is this timer, using the
                        // 2000 ms initial delay just set.
                        connect();
                        setDelay(2000);
                        start();
                    } else if (results == 1) {
                        boolean connect = TaskDialogs.ask(Frame.getFrames()[0], "Waiting for 2 min@@60", "Create new ssh session");
                        if (connect) {
                            setInitialDelay(120000);
                            setDelay(120000);
                            start();
                        }
                    } else {
                        // Reached for choice 2 and for any return value other than 0 or 1.
                        boolean connect = TaskDialogs.ask(Frame.getFrames()[0], "Waiting for 1 min@@60", "Create new ssh session");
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
                alartLed.setLedColor(LedColor.RED_LED);
                this.stop();
                TaskDialogs.showException(ex);
            }
        }
    }

    @Override
    public void disconnect() {
        try {
            // The timers are stopped before the session closes, so no new tick starts a job on it.
            // A repeated call finds dataGenerator null, and the resulting exception is swallowed
            // without any other change.
            dataGenerator.stop();
            sessionTimer.stop();
            session.disconnect();
            dataGenerator = null;
            sessionTimer = null;
            session = null;
            logger.info("session.disconnect");
        } catch (Exception ee) {
        }
    }

    @Override
    public java.awt.event.WindowAdapter createWindowAdapter() {
        // Each call replaces wad. The returned adapter has to be registered on the monitor's
        // window, or no connection is ever made.
        this.wad = new WindowAdapter() {

            @Override
            public void windowClosing(final WindowEvent e) {
                logger.debug("stopping cpu panel timer");
                disconnect();
                logger.debug("stopping timers completed");
            }

            @Override
            public void windowOpened(final WindowEvent e) {
                // The validator must exist before connect(), which starts it; the data generator
                // is started last, once a session is in place.
                sessionTimer = new SessionValidator(5000);
                connect();
                initDataGenerator();
            }
        };
        return this.wad;
    }

    @Override
    protected void finalize() throws Throwable {
        // After windowClosing has already disconnected, this call finds null fields, and the
        // exception is swallowed inside disconnect().
        disconnect();
    }

    @Override
    public void setAlartLed(Led led) {
        // Used by SessionValidator on every tick, so it has to be set before the first check runs.
        this.alartLed = led;
    }
}
