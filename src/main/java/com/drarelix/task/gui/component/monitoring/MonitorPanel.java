package com.drarelix.task.gui.component.monitoring;

import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.drarelix.task.gui.CPUFrame;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.enums.ButtonTextEnum;
import com.drarelix.task.gui.swing.worker.OpenPuttyWork;
import com.drarelix.task.service.RuntimeManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.pojo.MonitorConfigPojo;

import eu.hansolo.steelseries.extras.Led;
import eu.hansolo.steelseries.tools.LedColor;
import eu.hansolo.steelseries.tools.LedType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * One host of the extended monitor grid: a tool bar with the extended view, SSH session and ping
 * buttons and the LED that the host's CPU, RAM and uptime session validators share. The monitors
 * themselves are added to the centre by {@link CPUFrame}.
 */
public class MonitorPanel extends JPanel {

    private static final long serialVersionUID = 2829349614381265702L;

    /** The monitored host. */
    public ConnectionInfo connection;
    private MonitorConfigPojo pojo;
    private Led led1 = new Led();
    /** The running ping of this host, null while ping is off. */
    private Process ping;

    public MonitorPanel(ConnectionInfo connection, MonitorConfigPojo pojo) {
        super(new BorderLayout());
        this.connection = connection;
        this.pojo = pojo;
        setToolTipText(formatToolTip(connection));

        JToolBar monitorToolBar = new JToolBar();
        monitorToolBar.setFloatable(false);
        monitorToolBar.setOpaque(false);

        JButton extendBtn = createButton(new JButton(), ButtonTextEnum.Monitor_Extend_View.description());
        extendBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ExtendedMonitorPanel frame = new ExtendedMonitorPanel(MonitorPanel.this.connection,
                        MonitorPanel.this.pojo);
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
            }
        });
        monitorToolBar.add(extendBtn);

        JButton puttyBtn = createButton(new JButton(), ButtonTextEnum.Monitor_Putty.description());
        puttyBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new OpenPuttyWork(MonitorPanel.this.connection).execute();
            }
        });
        monitorToolBar.add(puttyBtn);

        final JToggleButton pingBtn = createButton(new JToggleButton(),
                ButtonTextEnum.Monitor_Ping_Off.description());
        pingBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                togglePing(pingBtn);
            }
        });
        monitorToolBar.add(pingBtn);

        led1.setLedColor(LedColor.BLUE);
        led1.setLedType(LedType.RECT_VERTICAL);
        led1.setPreferredSize(new Dimension(16, 16));
        led1.setMaximumSize(new Dimension(16, 16));
        monitorToolBar.add(led1);

        add(monitorToolBar, BorderLayout.NORTH);
    }

    /**
     * Selected starts the configured repeating ping (cmd_ping_t, $1 the host IP), deselected ends
     * it. The button text shows the state.
     */
    private void togglePing(JToggleButton pingBtn) {
        try {
            if (pingBtn.isSelected()) {
                ping = Runtime.getRuntime().exec(GuiConfigurationManager.getINSTANCE().getGuiConfig()
                        .getString(GuiConfigurationManager.propKey.pingt.getKey())
                        .replace("$1", connection.getServerIp()));
                RuntimeManager.getInstance().addProcess(ping);
            } else if (ping != null) {
                ping.destroy();
                ping = null;
            }
        } catch (Exception e) {
            pingBtn.setSelected(false);
            TaskDialogs.showException(e);
        }
        pingBtn.setText((pingBtn.isSelected() ? ButtonTextEnum.Monitor_Ping_On
                : ButtonTextEnum.Monitor_Ping_Off).description());
    }

    private static <B extends AbstractButton> B createButton(B button, String text) {
        button.setText(text);
        button.setFont(new Font("Segoe UI", 1, 12));
        button.setForeground(Color.WHITE);
        button.setFocusable(false);
        button.setOpaque(false);
        return button;
    }

    /** The same host details as the {@link CPUFrame} header. */
    public String formatToolTip(ConnectionInfo pojo) {
        return CPUFrame.formatToolTip(pojo);
    }

    /** The LED the host's session validators light. */
    public Led getLed1() {
        return led1;
    }
}
