/*
 * Puts one host's MonitorPanel in a plain JFrame before each test and checks what its buttons
 * open. Extend must show that host's dashboard, which fills with samples, recovers a cut session
 * on Select and holds back its check after "Wait for 1 min". Session must open a terminal titled
 * user@ip, and the Ping toggle must add one live process to RuntimeManager and end it again.
 * @After closes every showing window, so the dashboards and terminals the tests open are closed as
 * well.
 */
package com.drarelix.task.gui.component.monitoring;

import static com.drarelix.task.gui.GuiTestSupport.*;
import static com.drarelix.task.gui.component.monitoring.MonitorTestSupport.*;
import static org.junit.Assert.*;

import com.drarelix.task.gui.models.HostsTableModel;
import com.drarelix.task.gui.sshexe.shell.ShellFrame;
import com.drarelix.task.service.RuntimeManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.pojo.MonitorConfigPojo;
import com.jcraft.jsch.Session;

import eu.hansolo.steelseries.extras.Led;
import eu.hansolo.steelseries.gauges.DisplayRectangular;
import eu.hansolo.steelseries.gauges.SparkLine;
import eu.hansolo.steelseries.tools.LedColor;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** The buttons of one host's panel in the extended monitor grid. */
public class MonitorPanelTest {

    @Rule
    public Timeout timeout = new Timeout(180, TimeUnit.SECONDS);

    private ConnectionInfo host;
    private JFrame frame;

    @Before
    public void showPanel() throws Exception {
        // The host is row 0 of a one-line CSV, read through the same table model the main window
        // uses.
        host = new HostsTableModel(hostsCsv("local-a")).getObjectValueAt(0);
        final MonitorConfigPojo pojo = new MonitorConfigPojo(500, 500, 180000, 180000, 1);
        frame = onEdt(() -> {
            JFrame f = new JFrame();
            f.add(new MonitorPanel(host, pojo));
            f.pack();
            f.setVisible(true);
            return f;
        });
    }

    @After
    public void closeWindows() throws Exception {
        // Closing every showing window also removes dashboards and terminals the buttons opened.
        close(showing(Window.class));
    }

    private static long lastSample(SparkLine spark) {
        List<eu.hansolo.steelseries.tools.DataPoint> points = spark.getDataList();
        // A sparkline with no points gives 0, which never passes the later timestamp comparison.
        return points.isEmpty() ? 0 : points.get(points.size() - 1).getTimeStamp();
    }

    /** Extend View: the host's dashboard fills, after a lost session Yes brings it back, and waiting waits. */
    @Test
    public void extendViewOpensTheDashboardOfItsHost() throws Exception {
        click(frame, AbstractButton.class, "Extend");
        final ExtendedMonitorPanel dash = waitShowing(ExtendedMonitorPanel.class, 30000);
        assertTrue(all(JLabel.class, dash).stream()
                .anyMatch(l -> String.valueOf(l.getText()).contains(host.getServerIp())));
        final List<SparkLine> sparks = all(SparkLine.class, dash);
        // The page-cache display is the DisplayRectangular holding a label that starts with
        // "MemCached"; get() throws NoSuchElementException if there is none.
        final DisplayRectangular cached = all(DisplayRectangular.class, dash).stream()
                .filter(d -> all(JLabel.class, d).stream().anyMatch(l -> l.getText().startsWith("MemCached")))
                .findFirst().get();
        waitFor("CPU and RAM samples and the page cache", 30000, () -> sparks.get(0).getDataList().size() >= 2
                && sparks.get(1).getDataList().size() >= 2 && cached.getLcdValue() > 0);

        final Led led = all(Led.class, dash).get(0);
        ((Session) field(dash, "session")).disconnect();
        Window lost = waitDialogWith("SSH Session lost", 20000);
        assertEquals(LedColor.RED_LED, led.getLedColor());
        // The time is taken before Select, so a last sample stamped later than it must come from
        // after the reconnect.
        final long reconnected = System.currentTimeMillis();
        click(lost, JButton.class, "Select");
        waitFor("a green LED and new samples", 30000, () -> led.getLedColor() == LedColor.GREEN_LED
                && lastSample(sparks.get(0)) > reconnected && lastSample(sparks.get(1)) > reconnected);

        // "Wait for 1 min": the lost session is not checked again before the minute is over
        ((Session) field(dash, "session")).disconnect();
        lost = waitDialogWith("SSH Session lost", 20000);
        click(lost, JRadioButton.class, "Wait for 1 min");
        click(lost, JButton.class, "Select");
        waitFor("the dialog to close", 10000, () -> dialogWith("SSH Session lost") == null);
        // Eight seconds is well inside the chosen minute, so a lost dialog now would mean the wait
        // was not kept.
        Thread.sleep(8000);
        assertNull(dialogWith("SSH Session lost"));
    }

    @Test
    public void sshSessionOpensATerminalOnItsHost() throws Exception {
        click(frame, AbstractButton.class, "Session");
        final String title = host.getServerUser() + "@" + host.getServerIp();
        waitFor("the terminal", 30000,
                () -> showing(ShellFrame.class).stream().anyMatch(f -> f.getTitle().equals(title)));
    }

    @Test
    public void pingButtonRunsAndEndsThePingOfItsHost() throws Exception {
        final JToggleButton ping = button(frame, JToggleButton.class, "Ping");
        assertTrue(ping.getText().contains("OFF"));
        // The count before the click is compared after it: switching ping on must add exactly one
        // process.
        int before = RuntimeManager.getInstance().getProcessList().size();
        click(frame, JToggleButton.class, "Ping");
        waitFor("ping on", 10000, () -> ping.getText().contains("ON"));
        assertEquals(before + 1, RuntimeManager.getInstance().getProcessList().size());
        final Process process = RuntimeManager.getInstance().getProcessList().lastElement();
        assertTrue(process.isAlive());
        // When the platform does not report a command line, orElse makes this check pass on the
        // address.
        assertTrue(process.info().commandLine().orElse(host.getServerIp()).contains(host.getServerIp()));
        click(frame, JToggleButton.class, "Ping");
        // Switching off must both reset the text and end the process that was started.
        waitFor("ping off", 10000, () -> ping.getText().contains("OFF") && !process.isAlive());
    }
}
