package com.drarelix.task.gui.component.monitoring;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.drarelix.task.ssh.pojo.MonitorConfigPojo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

/**
 * Asks for the extended monitor settings: CPU and RAM polling intervals (ms), their history spans
 * (minutes, as the dashboard's time slider) and the number of grid columns. The defaults are those
 * of {@link MonitorConfigPojo}. Only OK clears {@link #cancel}; closing the window counts as cancel.
 */
public class MonitorInputDialog extends JDialog {

    private static final long serialVersionUID = 6310958367218725349L;

    /** True unless the user pressed OK. */
    public boolean cancel = true;

    private final JSpinner cpuSpn = new JSpinner(new SpinnerNumberModel(1000, 500, 60000, 500));
    private final JSpinner ramSpn = new JSpinner(new SpinnerNumberModel(1500, 500, 60000, 500));
    private final JSpinner cpuHistorySpn = new JSpinner(new SpinnerNumberModel(3, 1, 60, 1));
    private final JSpinner ramHistorySpn = new JSpinner(new SpinnerNumberModel(3, 1, 60, 1));
    private final JSpinner columnSpn = new JSpinner(new SpinnerNumberModel(3, 1, 10, 1));

    public MonitorInputDialog(boolean modal) {
        super((java.awt.Frame) null, "Monitor settings", modal);
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setResizable(false);

        PanelBuilder builder = new PanelBuilder(new FormLayout("right:pref, 4dlu, 60dlu",
                "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 9dlu, p"));
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();
        builder.addLabel("CPU interval (ms)", cc.xy(1, 1));
        builder.add(cpuSpn, cc.xy(3, 1));
        builder.addLabel("RAM interval (ms)", cc.xy(1, 3));
        builder.add(ramSpn, cc.xy(3, 3));
        builder.addLabel("CPU history (min)", cc.xy(1, 5));
        builder.add(cpuHistorySpn, cc.xy(3, 5));
        builder.addLabel("RAM history (min)", cc.xy(1, 7));
        builder.add(ramHistorySpn, cc.xy(3, 7));
        builder.addLabel("Display columns", cc.xy(1, 9));
        builder.add(columnSpn, cc.xy(3, 9));
        builder.add(ButtonBarFactory.buildOKCancelBar(new JButton(new CloseAction("OK", false)),
                new JButton(new CloseAction("Cancel", true))), cc.xyw(1, 11, 3));
        getContentPane().add(builder.getPanel());
        pack();
    }

    /**
     * The values shown, histories in milliseconds.
     */
    public MonitorConfigPojo getMonitorConfigPojo() {
        return new MonitorConfigPojo(value(cpuSpn), value(ramSpn), value(ramHistorySpn) * 60000,
                value(cpuHistorySpn) * 60000, value(columnSpn));
    }

    private static int value(JSpinner spinner) {
        return ((Number) spinner.getValue()).intValue();
    }

    /** Hides the dialog, which ends the modal wait of its caller, who reads and disposes it. */
    private final class CloseAction extends AbstractAction {

        private static final long serialVersionUID = -3390784052265541785L;
        private final boolean cancelled;

        private CloseAction(String name, boolean cancelled) {
            super(name);
            this.cancelled = cancelled;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            cancel = cancelled;
            setVisible(false);
        }
    }
}
