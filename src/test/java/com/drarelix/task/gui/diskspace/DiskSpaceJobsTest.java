/*
 * Checks the Disk Space feature on hosts from a generated CSV. DiskSpaceConnectionWork opens a
 * DiskSpaceFrame whose host combo box picks which host's chart the scroll pane shows. For each
 * host the test waits for a chart titled with the host name and checks that every file system's
 * pie adds Used and Avail up to 100, one of them being the root. A second test runs
 * DiskSpaceChartsWork on its own with a wrong password and expects the no-data label instead of a
 * chart.
 */
package com.drarelix.task.gui.diskspace;

import static com.drarelix.task.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.models.HostsTableModel;
import com.drarelix.task.gui.resources.SwingWorkerExecutor;
import com.drarelix.task.gui.swing.worker.DiskSpaceChartsWork;
import com.drarelix.task.gui.swing.worker.DiskSpaceConnectionWork;
import com.drarelix.task.ssh.pojo.ConnectionInfo;

import java.awt.Component;
import java.awt.Window;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTable;
import org.jfree.chart.ChartPanel;
import org.jfree.data.category.CategoryDataset;
import org.jfree.chart.plot.MultiplePiePlot;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** Disk Space: df on each host, one pie per file system. */
public class DiskSpaceJobsTest {

    @Rule
    public Timeout timeout = new Timeout(120, TimeUnit.SECONDS);

    @After
    public void closeFrames() throws Exception {
        close(showing(Window.class));
    }

    /** The chart the frame's scroll pane shows, or null while it shows something else. */
    private static ChartPanel chart(DiskSpaceFrame frame) throws Exception {
        // The viewport is read on every call because the work replaces its view when the host
        // changes.
        Component view = ((JScrollPane) field(frame, "jScrollPane1")).getViewport().getView();
        return view instanceof ChartPanel ? (ChartPanel) view : null;
    }

    @Test
    public void diskSpaceChartsForTwoHosts() throws Exception {
        JXTable table = onEdt(() -> new JXTable(new HostsTableModel(hostsCsv("disk-a", "disk-b"))));
        SwingWorkerExecutor.getInstance().execute(new DiskSpaceConnectionWork(table, new int[] { 0, 1 }));
        DiskSpaceFrame frame = waitShowing(DiskSpaceFrame.class, 60000);
        JComboBox<?> hosts = (JComboBox<?>) field(frame, "hostComboBox");
        // One entry per selected row: rows 0 and 1 of the two-line CSV.
        assertEquals(2, hosts.getItemCount());

        for (int i = 0; i < 2; i++) {
            final String host = ((ConnectionInfo) hosts.getItemAt(i)).getServerName();
            final int index = i;
            onEdt(() -> {
                hosts.setSelectedIndex(index);
                return null;
            });
            waitFor("the chart of " + host, 30000,
                    () -> chart(frame) != null && host.equals(chart(frame).getChart().getTitle().getText()));
            // The dataset is read on the event thread; each column is one file system and its rows
            // include "Used" and "Avail".
            CategoryDataset data = onEdt(() -> ((MultiplePiePlot) chart(frame).getChart().getPlot()).getDataset());
            assertTrue(data.getColumnCount() > 0);
            boolean root = false;
            for (int c = 0; c < data.getColumnCount(); c++) {
                String fileSystem = (String) data.getColumnKey(c);
                // The root pie is the file system whose key contains "mountedOn - /" followed by a
                // line break.
                root |= fileSystem.contains("mountedOn - /\n");
                // Used and Avail of each file system must add up to 100, for example 37 and 63.
                assertEquals(fileSystem, 100, data.getValue("Used", fileSystem).intValue() + data.getValue("Avail", fileSystem).intValue());
            }
            assertTrue("a pie for the root file system", root);
        }
    }

    /** A host whose df gives nothing (here: no login) shows the no-data message, not a chart. */
    @Test
    public void hostWithoutDataShowsTheMessage() throws Exception {
        ConnectionInfo host = new HostsTableModel(hostsCsv("disk-none")).getObjectValueAt(0);
        // The wrong password makes the login fail, so df returns nothing.
        host.setServerPassword("not-" + SSH_PASSWORD);
        JScrollPane pane = onEdt(() -> new JScrollPane());
        DiskSpaceChartsWork work = new DiskSpaceChartsWork(host, pane);
        work.execute();
        // get rethrows any failure of the work and throws TimeoutException after 60 s.
        work.get(60, TimeUnit.SECONDS);
        waitFor("the no-data message", 10000, () -> {
            for (JLabel label : all(JLabel.class, pane)) {
                // The label text is compared with the message's key itself.
                if (TEXTEnum.disk_space_data_error.getKey().equals(label.getText())) {
                    return true;
                }
            }
            return false;
        });
    }
}
