package com.drarelix.task.gui.component.monitoring;

import static com.drarelix.task.gui.GuiTestSupport.onEdt;

import com.drarelix.task.gui.models.HostsTableModel;
import com.drarelix.task.gui.resources.SwingWorkerExecutor;
import com.drarelix.task.gui.swing.worker.SystemMonitorWorker;

import java.io.File;

import org.jdesktop.swingx.JXTable;

/** Starts a monitor as the main window does; the rest of the monitor tests' steps are GuiTestSupport's. */
public final class MonitorTestSupport {

    private MonitorTestSupport() {
    }

    /** Starts the monitor worker on every row of the CSV, as the main window's buttons do. */
    public static SystemMonitorWorker startMonitor(File csv, boolean extendView) throws Exception {
        JXTable table = onEdt(() -> new JXTable(new HostsTableModel(csv)));
        int[] rows = new int[table.getModel().getRowCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = i;
        }
        SystemMonitorWorker worker = new SystemMonitorWorker(table, rows, extendView);
        SwingWorkerExecutor.getInstance().execute(worker);
        return worker;
    }
}
