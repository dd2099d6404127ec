/*
 * Tests the basic monitor, which opens one CPUFrame per host with CPU and RAM chart panels. The
 * first test starts the monitor on two hosts and waits until both charts in each frame hold
 * samples. The second runs SystemMonitorWorker directly on a wrong-password host and a
 * Windows-type host and checks that no frame opens. The third drives the panels' DataGenerator
 * ticks while their session field is null and then restores the session. Frames the tests open are
 * recorded and closed after each test.
 */
package com.drarelix.task.gui;

import static com.drarelix.task.gui.GuiTestSupport.*;
import static com.drarelix.task.gui.component.monitoring.MonitorTestSupport.*;
import static org.junit.Assert.*;

import com.drarelix.task.gui.enums.SCPEnum;
import com.drarelix.task.gui.models.HostsTableModel;
import com.drarelix.task.gui.swing.worker.SystemMonitorWorker;
import com.drarelix.task.ssh.pojo.ConnectionInfo;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.jdesktop.swingx.JXTable;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** The basic monitor: one CPUFrame of CPU and RAM charts per host. */
public class MonitorBasicTest {

    @Rule
    public Timeout timeout = new Timeout(180, TimeUnit.SECONDS);

    private final List<Window> opened = new ArrayList<Window>();

    @After
    public void closeFrames() throws Exception {
        close(opened);
    }

    /** Samples in the last series of the panel's chart (call on the event thread). */
    private static int samples(JPanel chartOwner) {
        // Reads only the first ChartPanel found under the panel and counts the items in its last
        // series.
        XYDataset data = all(ChartPanel.class, chartOwner).get(0).getChart().getXYPlot().getDataset();
        return data.getItemCount(data.getSeriesCount() - 1);
    }

    @Test
    public void basicMonitorFillsTheChartsOfEachHost() throws Exception {
        startMonitor(hostsCsv("local-a", "local-b"), false);
        waitFor("two monitor frames", 60000, () -> showing(CPUFrame.class).size() == 2);
        opened.addAll(showing(CPUFrame.class));
        List<String> hosts = new ArrayList<String>();
        for (Window frame : opened) {
            hosts.add(((CPUFrame) frame).connection.getServerName());
            final CPUUsagePanel cpu = all(CPUUsagePanel.class, frame).get(0);
            final RAMUsagePanel ram = all(RAMUsagePanel.class, frame).get(0);
            // Each frame must reach at least two samples in both charts, which shows that sampling
            // repeats and does not stop after the first reading.
            waitFor("CPU and RAM samples", 30000, () -> samples(cpu) >= 2 && samples(ram) >= 2);
        }
        // The order of the frames is not fixed, so the names are sorted before they are compared.
        hosts.sort(null);
        assertEquals("[local-a, local-b]", hosts.toString());
    }

    /** Windows hosts are skipped untested; a host that fails its test opens no monitor. */
    @Test
    public void onlyReachableNonWindowsHostsAreMonitored() throws Exception {
        ConnectionInfo refused = new ConnectionInfo();
        refused.setServerIp(SSH_HOST);
        refused.setServerUser(SSH_USER);
        refused.setServerPassword("not-" + SSH_PASSWORD);
        refused.setType(SCPEnum.unix.getKey());
        // Built from the refused host, with only the type changed to Windows and the tested flag
        // cleared.
        ConnectionInfo windows = new ConnectionInfo(refused);
        windows.setType(SCPEnum.windows.getKey());
        windows.setTested(false);
        Vector<ConnectionInfo> rows = new Vector<ConnectionInfo>();
        rows.add(refused);
        rows.add(windows);
        JXTable table = onEdt(() -> new JXTable(new HostsTableModel(rows)));

        // Model rows 0 and 1 are passed as the selection to monitor.
        SystemMonitorWorker worker = new SystemMonitorWorker(table, new int[] { 0, 1 }, false);
        worker.execute();
        // get waits up to 60 s for the worker to finish; its result is expected to be empty.
        assertTrue(worker.get(60, TimeUnit.SECONDS).isEmpty());
        assertTrue(refused.isTested());
        assertFalse(refused.isActive());
        assertFalse(windows.isTested());
        // Leaves a second for any frame to appear before the test checks that none is showing.
        Thread.sleep(1000);
        assertTrue(showing(CPUFrame.class).isEmpty());
    }

    /** A failed sample (here: no session for a moment) must not stop the charts for good. */
    @Test
    public void chartsResumeAfterAFailedSample() throws Exception {
        ConnectionInfo host = new HostsTableModel(hostsCsv("local-gap")).getObjectValueAt(0);
        final CPUUsagePanel cpu = new CPUUsagePanel(20000, host);
        final RAMUsagePanel ram = new RAMUsagePanel(20000, host);
        Object cpuSession = field(cpu, "session");
        Object ramSession = field(ram, "session");
        // The sessions are saved and then set to null, so every tick fails until they are
        // restored.
        setField(cpu, "session", null);
        setField(ram, "session", null);
        CPUUsagePanel.DataGenerator cpuTicks = cpu.new DataGenerator(200);
        RAMUsagePanel.DataGenerator ramTicks = ram.new DataGenerator(200);
        cpuTicks.start();
        ramTicks.start();
        try {
            Thread.sleep(1500);
            // After 1.5 s of failing ticks, neither chart holds a sample.
            assertEquals(0, (int) onEdt(() -> samples(cpu) + samples(ram)));
            setField(cpu, "session", cpuSession);
            setField(ram, "session", ramSession);
            // With the sessions back, the same running generators must add samples again.
            waitFor("samples after the failure", 20000, () -> samples(cpu) > 0 && samples(ram) > 0);
        } finally {
            // Stops both generators and disconnects both panels even when an assertion fails.
            cpuTicks.stop();
            ramTicks.stop();
            cpu.disconnect();
            ram.disconnect();
        }
    }
}
