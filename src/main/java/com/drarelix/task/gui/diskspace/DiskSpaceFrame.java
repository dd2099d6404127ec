/*
 * Shows a window that charts disk usage for one host, picked from a combo box built from the given
 * connection list. The constructor lays out the components, wraps the header label and toolbar in
 * a reflection panel, and puts a stacked black panel in the south area. It then fires a synthetic
 * combo action so the first host loads at once. Choosing a host or pressing reload passes the
 * selected connection through SwingEDTManager to initChartingPanel, which runs a
 * DiskSpaceChartsWork on its own thread and gives it the central scroll pane. The frame listens to
 * that worker's state changes to disable the reload button while it runs and enable it again when
 * it is done.
 */
package com.drarelix.task.gui.diskspace;

import com.task.support.GUISupport.GUIUtils;
import com.drarelix.task.gui.enums.ButtonTextEnum;
import com.drarelix.task.gui.swing.worker.DiskSpaceChartsWork;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.gui.ui.effects.PulsePnl;
import com.drarelix.task.gui.ui.effects.ReflectionPanel;
import com.drarelix.task.ssh.pojo.ConnectionInfo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JComboBox;
import javax.swing.SwingWorker;

import org.jdesktop.swingx.StackLayout;

public class DiskSpaceFrame extends javax.swing.JFrame implements PropertyChangeListener {

    private static final long serialVersionUID = 459670391978656992L;
    /**
     * Connection list handed to the combo box model; it must be set before initComponents runs.
     */
    private List<ConnectionInfo> connections;
    /**
     * Layout that initDiskSpaceCenterPnl installs on the south panel, replacing the panel's
     * BorderLayout.
     */
    private StackLayout stackLayout;
    /**
     * Most recent chart worker, null until the first load. It is used to refuse a second load
     * while one runs and to filter state events in propertyChange.
     */
    private DiskSpaceChartsWork work;

    /**
     * Creates new form DiskSpace
     */
    public DiskSpaceFrame(List<ConnectionInfo> connections) {
        // Assigned first because initComponents builds the combo model from this field; moving it
        // later would hand the model null.
        this.connections = connections;
        GUIUtils.setAppIcon(this, "HELPER-MONKEY-LOGO-LINK_MAIN.png");
        initComponents();
        // Must follow initComponents, since it moves the header label and toolbar that
        // initComponents created into a new reflection panel.
        createFrameHeader();
        // Must also follow initComponents, or the BorderLayout that initComponents sets on the
        // south panel would replace the StackLayout.
        initDiskSpaceCenterPnl();
        // The combo's first selection is made before its listener is attached, so no event fires
        // for it. This synthetic event, with the combo as its source, loads charts for the first
        // host.
        hostComboBoxActionPerformed(new ActionEvent(hostComboBox, 0, "run"));
    }

    private void createFrameHeader() {
        // Header layout: the pulse logo sits west, the title in the centre, and the host selector
        // with the reload button east; the whole header fills the centre of the north panel.
        ReflectionPanel logoReflectionPanel = new com.drarelix.task.gui.ui.effects.ReflectionPanel();
        logoReflectionPanel.add(new PulsePnl("HELPER-MONKEY-HEADER.png"), BorderLayout.WEST);
        logoReflectionPanel.add(headerLbl, BorderLayout.CENTER);
        logoReflectionPanel.add(toolBar, BorderLayout.EAST);
        DiskSpaceNorthPnl.add(logoReflectionPanel, BorderLayout.CENTER);
    }

    private void initDiskSpaceCenterPnl() {
        stackLayout = new StackLayout();
        diskSpaceSouthPnl.setLayout(stackLayout);

        // The black panel is the only layer placed on the stack, at its top.
        diskSpaceSouthPnl.add(blackPnl, StackLayout.TOP);
    }

    private void initChartingPanel(ConnectionInfo connection) {

        // If a worker exists and is not done, the call returns and does nothing, so selections or
        // reloads made during a load are dropped, not queued. A finished worker is simply
        // replaced.
        if (work != null) {
            if (!work.isDone()) {

                return;
            }
        }
        work = new DiskSpaceChartsWork(connection, jScrollPane1);
        // The listener is added before the worker runs, so the STARTED change that disables the
        // reload button is not missed.
        work.addPropertyChangeListener(this);
        // Each load gets a fresh single-thread executor. Calling shutdown right after execute
        // still lets the submitted task run to completion, then the thread ends, so no pool is
        // kept between loads.
        ExecutorService pool = Executors.newSingleThreadExecutor();
        pool.execute(work);
        pool.shutdown();

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        headerLbl = new javax.swing.JLabel();
        toolBar = new javax.swing.JToolBar();
        hostComboBox = new javax.swing.JComboBox();
        refBtn = new javax.swing.JButton();
        blackPnl = new javax.swing.JPanel();
        DiskSpaceNorthPnl = new org.jdesktop.swingx.JXPanel();
        diskSpaceSouthPnl = new org.jdesktop.swingx.JXPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        diskSpaceMenuPnl = new org.jdesktop.swingx.JXPanel();

        headerLbl.setFont(new java.awt.Font("SansSerif", 0, 36)); // NOI18N
        headerLbl.setForeground(new java.awt.Color(255, 255, 255));
        headerLbl.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        headerLbl.setText("Disk Space Dashboard");
        headerLbl.setDoubleBuffered(true);
        headerLbl.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);

        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setOpaque(false);

        hostComboBox.setBackground(new java.awt.Color(0, 0, 0));
        hostComboBox.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        // setSelectedIndex(0) below needs the model to report at least one host; otherwise
        // JComboBox throws IllegalArgumentException and the frame cannot be built.
        hostComboBox.setModel(new com.drarelix.task.gui.models.DiskHostComboBoxModel(this.connections));
        hostComboBox.setSelectedIndex(0);
        hostComboBox.setBorder(null);
        hostComboBox.setDoubleBuffered(true);
        // Caps the combo at 25 pixels high while leaving its width free inside the toolbar.
        hostComboBox.setMaximumSize(new java.awt.Dimension(32767, 25));
        hostComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                hostComboBoxActionPerformed(evt);
            }
        });
        toolBar.add(hostComboBox);

        refBtn.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        refBtn.setText(ButtonTextEnum.refresh_disk_space.description());
        refBtn.setToolTipText("reload");
        refBtn.setFocusable(false);
        refBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        refBtn.setOpaque(false);
        refBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        refBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refBtnActionPerformed(evt);
            }
        });
        toolBar.add(refBtn);

        blackPnl.setBackground(new java.awt.Color(0, 0, 0));

        // Closing disposes only this window.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Disk Space Monitor");
        setBackground(new java.awt.Color(0, 0, 0));

        DiskSpaceNorthPnl.setBackground(new java.awt.Color(0, 0, 0));
        DiskSpaceNorthPnl.setLayout(new java.awt.BorderLayout());
        getContentPane().add(DiskSpaceNorthPnl, java.awt.BorderLayout.NORTH);

        diskSpaceSouthPnl.setBackground(new java.awt.Color(0, 0, 0));
        diskSpaceSouthPnl.setLayout(new java.awt.BorderLayout());
        getContentPane().add(diskSpaceSouthPnl, java.awt.BorderLayout.SOUTH);

        jScrollPane1.setBackground(new java.awt.Color(0, 0, 0));
        jScrollPane1.setBorder(null);

        diskSpaceMenuPnl.setBackground(new java.awt.Color(0, 0, 0));
        // This 800 by 600 preferred size, seen through the scroll pane, is what pack uses to size
        // the centre of the frame.
        diskSpaceMenuPnl.setPreferredSize(new java.awt.Dimension(800, 600));
        diskSpaceMenuPnl.setLayout(new java.awt.BorderLayout());
        jScrollPane1.setViewportView(diskSpaceMenuPnl);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void refBtnActionPerformed(java.awt.event.ActionEvent evt) {
        Runnable run = new Runnable() {
            public void run() {
                // Unlike the combo handler, this reads the host from the combo itself, so reload
                // always targets the current selection.
                ConnectionInfo connectionInfo = (ConnectionInfo) hostComboBox.getSelectedItem();
                initChartingPanel(connectionInfo);
            }
        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(run);
    }

    private void hostComboBoxActionPerformed(final java.awt.event.ActionEvent evt) {
        Runnable run = new Runnable() {
            public void run() {
                // The source is cast to JComboBox, so this handler only works for events whose
                // source is a combo box, as the constructor's synthetic event is.
                final JComboBox cb = (JComboBox) evt.getSource();
                ConnectionInfo connectionInfo = (ConnectionInfo) cb.getSelectedItem();
                initChartingPanel(connectionInfo);
            }
        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(run);
    }
    // Variables declaration
    private org.jdesktop.swingx.JXPanel DiskSpaceNorthPnl;
    private javax.swing.JPanel blackPnl;
    private org.jdesktop.swingx.JXPanel diskSpaceMenuPnl;
    private org.jdesktop.swingx.JXPanel diskSpaceSouthPnl;
    private javax.swing.JLabel headerLbl;
    private javax.swing.JComboBox hostComboBox;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton refBtn;
    private javax.swing.JToolBar toolBar;
    // End of variables declaration

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String property = evt.getPropertyName();
        // Only SwingWorker state changes matter here; other property events, such as progress, are
        // ignored.
        if ("state".equals(property)) {
            if (SwingWorker.StateValue.DONE.equals(evt.getNewValue())) {
                // The source check stops events from any worker other than the current one from
                // toggling the button.
                if (evt.getSource().equals(work)) {
                    refBtn.setEnabled(true);
                }
            } else if (SwingWorker.StateValue.STARTED.equals(evt.getNewValue())) {
                if (evt.getSource().equals(work)) {
                    refBtn.setEnabled(false);
                }
            }
        }
    }
}
