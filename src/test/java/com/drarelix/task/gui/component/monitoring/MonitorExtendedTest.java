/*
 * Drives the extended monitor end to end. openGrid starts the monitor worker on a hosts CSV, fills
 * the settings dialog's spinners and picks a view. It then waits for a CPUFrame with one
 * MonitorPanel per CSV line and records it in opened so that @After closes it. The tests read
 * private state through field and monitor to check the dialog values, the live samples, the shared
 * LED and the lost-session dialog's reconnect and wait choices. The last test feeds a fixed
 * meminfo text straight to both MEMJob parsers, without a connection.
 */
package com.drarelix.task.gui.component.monitoring;

import static com.drarelix.task.gui.GuiTestSupport.*;
import static com.drarelix.task.gui.component.monitoring.MonitorTestSupport.*;
import static org.junit.Assert.*;

import com.drarelix.task.gui.CPUFrame;
import com.drarelix.task.gui.swing.worker.SystemMonitorWorker;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.pojo.MonitorConfigPojo;
import com.jcraft.jsch.Session;

import eu.hansolo.steelseries.extras.Led;
import eu.hansolo.steelseries.gauges.DisplaySingle;
import eu.hansolo.steelseries.gauges.Radial1Vertical;
import eu.hansolo.steelseries.gauges.SparkLine;
import eu.hansolo.steelseries.tools.LedColor;

import java.awt.Window;
import java.awt.event.WindowListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** The extended monitor: settings dialog, then one grid of mini monitors for all hosts. */
public class MonitorExtendedTest {

    /**
     * Both strings are matched against the view dialog's button text, and the first is also the
     * text waitDialogWith looks for.
     */
    private static final String EXTENDED_VIEW = "Extended mini view";
    private static final String LCD_VIEW = "Lcd mini view";

    @Rule
    public Timeout timeout = new Timeout(300, TimeUnit.SECONDS);

    private final List<Window> opened = new ArrayList<Window>();

    @After
    public void closeFrames() throws Exception {
        close(opened);
    }

    /** Runs the extended monitor on the CSV's hosts, sets the dialog's spinners, picks a view. */
    private CPUFrame openGrid(File csv, String view, int... settings) throws Exception {
        // The true argument asks startMonitor for the extended view, which is what makes
        // MonitorInputDialog appear.
        startMonitor(csv, true);
        final MonitorInputDialog dialog = waitShowing(MonitorInputDialog.class, 60000);
        onEdt(() -> {
            List<JSpinner> spinners = all(JSpinner.class, dialog);
            for (int i = 0; i < settings.length; i++) {
                // The values go to the spinners in the dialog's component order: the first test
                // passes 500, 1000, 2, 4, 1, which come back as cpu, ram, cpu history, ram history
                // and display column. With no settings the spinners keep their defaults.
                spinners.get(i).setValue(settings[i]);
            }
            return null;
        });
        click(dialog, JButton.class, "OK");
        // After OK a second dialog offers the views, and the button whose text is the view name is
        // clicked.
        click(waitDialogWith(view, 30000), javax.swing.AbstractButton.class, view);
        int hosts = csvRows(csv);
        waitFor("the monitor grid", 60000, () -> {
            for (CPUFrame f : showing(CPUFrame.class)) {
                // Frames already in opened are skipped, so a grid left from an earlier call in the
                // same test is not returned again. A frame counts only once all of its panels
                // exist.
                if (!opened.contains(f) && all(MonitorPanel.class, f).size() == hosts) {
                    opened.add(f);
                    return true;
                }
            }
            return false;
        });
        // The frame just added by the wait is always the last element.
        return (CPUFrame) opened.get(opened.size() - 1);
    }

    private static int csvRows(File csv) throws Exception {
        // Every line of the file counts, so the grid is expected to hold one panel per line.
        return java.nio.file.Files.readAllLines(csv.toPath()).size();
    }

    /** The host's three monitors, reached through the window adapters they put on the frame. */
    private static <T> T monitor(CPUFrame frame, Class<T> type, int host) throws Exception {
        List<T> found = new ArrayList<T>();
        for (WindowListener listener : frame.getWindowListeners()) {
            // Only anonymous listeners are asked for an owner; for the others owner stays null and
            // isInstance(null) is false, so they are skipped.
            Object owner = listener.getClass().isAnonymousClass() ? outer(listener) : null;
            if (type.isInstance(owner)) {
                found.add(type.cast(owner));
            }
        }
        // Owners of the wanted type are counted in the order getWindowListeners returns them, so
        // host 0 is the first match. An index past the matches throws IndexOutOfBoundsException.
        return found.get(host);
    }

    private static DisplaySingle lcd(MonitorPanel panel, String infoStart) {
        for (DisplaySingle d : all(DisplaySingle.class, panel)) {
            // Displays are told apart by the start of their info string, and the first match wins;
            // null means no display of that kind is in the panel yet.
            if (d.getLcdInfoString() != null && d.getLcdInfoString().startsWith(infoStart)) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void extendedMonitorShowsBothViewsWithTheDialogValues() throws Exception {
        File csv = hostsCsv("local-a", "local-b");
        for (final String view : new String[] { EXTENDED_VIEW, LCD_VIEW }) {
            // The history spinners are set to 2 and 4, which come back below as 2 × 60000 = 120000
            // and 4 × 60000 = 240000 milliseconds.
            CPUFrame frame = openGrid(csv, view, 500, 1000, 2, 4, 1);
            MonitorConfigPojo pojo = (MonitorConfigPojo) field(frame, "pojo");
            assertEquals(500, pojo.getCpu());
            assertEquals(1000, pojo.getRam());
            assertEquals(120000, pojo.getCpuHistory());
            assertEquals(240000, pojo.getRamHistory());
            assertEquals(1, pojo.getDisplayColumn());
            for (final MonitorPanel panel : all(MonitorPanel.class, frame)) {
                final SparkLine spark = all(SparkLine.class, panel).get(0);
                // The CPU sparkline's time frame follows the CPU history value, 120000 ms here.
                assertEquals(120000, spark.getTimeFrame());
                waitFor(view + ": CPU, RAM and load samples", 30000, () -> {
                    // In the LCD view RAM is read from the "%Memory" display; in the extended view
                    // it is read from the first vertical radial gauge.
                    boolean ram = view.equals(LCD_VIEW) ? lcd(panel, "%Memory").getLcdValue() > 0
                            : all(Radial1Vertical.class, panel).get(0).getValue() > 0;
                    boolean cpu = !view.equals(LCD_VIEW) || lcd(panel, "%Cpu Average ") != null;
                    DisplaySingle load = lcd(panel, "1min, CPUs- ");
                    // Three sparkline points prove repeated sampling. The load info must end in a
                    // digit, and some display's text must contain "load average".
                    return spark.getDataList().size() >= 3 && ram && cpu
                            && load != null && load.getLcdInfoString().matches(".*\\d")
                            && all(DisplaySingle.class, panel).stream()
                                    .anyMatch(d -> String.valueOf(d.getLcdText()).contains("load average"));
                });
            }
            // The frame is closed before the other view is opened on the same CSV.
            close(frame);
        }
    }

    @Test
    public void cancelledSettingsOpenNoMonitor() throws Exception {
        SystemMonitorWorker worker = startMonitor(hostsCsv("local-a"), true);
        click(waitShowing(MonitorInputDialog.class, 60000), JButton.class, "Cancel");
        waitFor("the dialog to close", 10000, () -> showing(MonitorInputDialog.class).isEmpty());
        // Cancel must let the worker finish; get throws TimeoutException if it is still running
        // after 10 s.
        worker.get(10, TimeUnit.SECONDS);
        // The pause gives a late frame time to appear before the assertion that none is showing.
        Thread.sleep(2000);
        assertTrue(showing(CPUFrame.class).isEmpty());
    }

    /** When a host's sessions are lost the shared LED turns red, and Yes reconnects them and their sampling. */
    @Test
    public void lostSessionLightsTheLedAndReconnects() throws Exception {
        // Without settings the dialog's default values are used.
        CPUFrame frame = openGrid(hostsCsv("local-a"), LCD_VIEW);
        final Led led = all(MonitorPanel.class, frame).get(0).getLed1();
        final MiniCPU cpu = monitor(frame, MiniCPU.class, 0);
        final MiniRAM ram = monitor(frame, MiniRAM.class, 0);
        final MiniUpTime uptime = monitor(frame, MiniUpTime.class, 0);
        waitFor("a green LED", 20000, () -> led.getLedColor() == LedColor.GREEN_LED);

        for (Object m : new Object[] { cpu, ram, uptime }) {
            ((Session) field(m, "session")).disconnect();
        }
        // Three sessions were cut, so three lost dialogs are answered one after another, and the
        // LED must be red while each of them is up.
        for (int answered = 0; answered < 3; answered++) {
            Window lost = waitDialogWith("SSH Session lost", 20000);
            assertEquals(LedColor.RED_LED, led.getLedColor());
            click(lost, JButton.class, "Select");
            waitFor("the dialog to close", 10000, () -> !lost.isShowing());
        }
        waitFor("reconnected sessions and a green LED", 30000, () -> cpu.isConnected() && ram.isConnected()
                && uptime.isConnected() && led.getLedColor() == LedColor.GREEN_LED);
        // the uptime and load display takes new samples again (its text holds the remote clock)
        final DisplaySingle load = field(uptime, "upTimeLcd");
        // The text is read on the event thread so that the comparison starts from what was shown
        // after the reconnect.
        final String shown = onEdt(() -> load.getLcdText());
        waitFor("a new uptime sample", 20000, () -> !shown.equals(load.getLcdText()));
    }

    /**
     * "No" then yes waits 2 minutes before the next check, "Wait for 1 min" then yes 1 minute. The
     * confirmation's yes is enabled after its 60 s count down, so all six are answered together.
     */
    @Test
    public void lostSessionWaitChoicesWaitWhatTheySay() throws Exception {
        CPUFrame frame = openGrid(hostsCsv("local-a", "local-b"), LCD_VIEW);
        final String[] choices = { "No", "Wait for 1 min" };
        // Parallel to choices: index 0, "No", waits 120000 ms, and index 1 waits 60000 ms.
        final int[] waits = { 120000, 60000 };
        final List<Object> monitors = new ArrayList<Object>();
        for (int host = 0; host < 2; host++) {
            for (Class<?> type : new Class<?>[] { MiniCPU.class, MiniRAM.class, MiniUpTime.class }) {
                final Object monitor = monitor(frame, type, host);
                monitors.add(monitor);
                // The monitor may not be connected yet, so its session is awaited before it is
                // cut.
                waitFor("a session", 20000, () -> field(monitor, "session") != null);
                ((Session) field(monitor, "session")).disconnect();
                final Window lost = waitDialogWith("SSH Session lost", 20000);
                final String choice = choices[host];
                click(lost, JRadioButton.class, choice);
                waitFor("the choice", 5000, () -> button(lost, JRadioButton.class, choice).isSelected());
                click(lost, JButton.class, "Select");
                // The confirmations stay open during their count down, so after the k-th monitor
                // exactly k of them must be showing.
                final int asked = monitors.size();
                waitFor("the confirmation", 10000, () -> asks().size() == asked);
            }
        }
        // The 120 s limit covers the 60 s count down before Yes is enabled.
        waitFor("every monitor waiting as chosen", 120000, () -> {
            for (Window ask : asks()) {
                final JButton yes = button(ask, JButton.class, "Yes");
                if (yes != null && yes.isEnabled()) {
                    // Each poll clicks every Yes that is enabled by then, so confirmations whose
                    // count down ends later are caught by later polls.
                    clickLater(yes);
                }
            }
            for (int i = 0; i < monitors.size(); i++) {
                Timer validator = (Timer) field(monitors.get(i), "sessionTimer");
                // Monitors were added three per host, so i / 3 picks the host's wait: i = 4 gives
                // 1, that is 60000 ms.
                if (!validator.isRunning() || validator.getDelay() != waits[i / 3]) {
                    return false;
                }
            }
            return true;
        });
        // the sessions are still lost, and no check comes back before its wait is over
        Thread.sleep(8000);
        assertNull(dialogWith("SSH Session lost"));
    }

    private static List<Window> asks() {
        List<Window> asks = new ArrayList<Window>();
        for (Window w : showing(Window.class)) {
            // A confirmation is any showing window with a label containing "Waiting for".
            if (all(JLabel.class, w).stream().anyMatch(l -> String.valueOf(l.getText()).contains("Waiting for"))) {
                asks.add(w);
            }
        }
        return asks;
    }

    /** Cached: is the page cache; the later SwapCached: line must not replace it. */
    @Test
    public void memoryFiguresTakeCachedNotSwapCached() throws Exception {
        // SwapCached follows Cached and also ends in "Cached:", so a parser keyed on that ending
        // would leave 1234 instead of 3000000.
        String meminfo = "MemTotal:        8000000 kB\nMemFree:         2000000 kB\nBuffers:          100000 kB\n"
                + "Cached:          3000000 kB\nSwapCached:         1234 kB\nSwapTotal:       1000000 kB\n"
                + "SwapFree:         900000 kB\n";
        ConnectionInfo host = new ConnectionInfo();
        MonitorConfigPojo pojo = new MonitorConfigPojo(1000, 1500, 180000, 180000, 3);

        MiniRAM ram = new MiniRAM(host, pojo, true);
        // The RAM monitor's parser is reached through its inner DataGenerator and MEMJob classes;
        // the value is compared as the string "3000000", without units.
        assertEquals("3000000", ram.new DataGenerator(1000).new MEMJob()
                .extractCPU(new ByteArrayInputStream(meminfo.getBytes(StandardCharsets.UTF_8))).get("Cached"));

        // The panel is built on the event thread and disposed in finally, so a failed assertion
        // does not leave it open.
        ExtendedMonitorPanel panel = onEdt(() -> new ExtendedMonitorPanel(host, pojo));
        try {
            assertEquals("3000000", panel.new MEMJob()
                    .extractCPU(new ByteArrayInputStream(meminfo.getBytes(StandardCharsets.UTF_8))).get("Cached"));
        } finally {
            onEdt(() -> {
                panel.dispose();
                return null;
            });
        }
    }
}
