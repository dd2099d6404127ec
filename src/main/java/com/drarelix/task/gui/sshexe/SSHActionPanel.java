/*
 * Keeps one SSH session for one connection and runs two kinds of remote jobs on it, a command and
 * a packet capture, each in its own exec channel. Requests arrive through update, which is
 * synchronized, so the panel's own buttons and the frame's broadcasts are handled one at a time.
 * Each started channel gets a background reader that copies its output to the text area through
 * the EDT, and stop interrupts a channel with Ctrl-C before closing it. After a capture, IMPORT
 * fetches its file over SFTP, and getImportedLocalFile returns the local copy.
 */
package com.drarelix.task.gui.sshexe;

import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.ssh.subscriber.pattern.Subscriber;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.configuration.SnoopConfigurationManager;
import com.drarelix.task.gui.enums.CMDEnum;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.resources.SSHRes;
import com.drarelix.task.gui.resources.SwingWorkerExecutor;
import com.drarelix.task.gui.swing.worker.ConnectionScpWork;
import com.drarelix.task.gui.swing.worker.OpenPuttyWork;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.pojo.RoutePojo;
import com.drarelix.task.ssh.util.JschConnectionManager;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.Session;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * One connection's pane in SSHCommandsFrame: its own SSH session, a tool bar and the output of
 * the commands and captures run on it. SSHCommandsFrame sends every panel, from a worker thread,
 * a CMDEnum or a RoutePojo through update; the output reaches the text area on the EDT.
 */
public class SSHActionPanel extends JPanel implements Subscriber, ActionListener {

    private static final long serialVersionUID = -3530390271361851277L;
    private static transient Logger logger = Logger.getLogger(SSHActionPanel.class);
    /**
     * Ctrl-C, written to a channel's terminal to interrupt what runs there.
     */
    private static final int INTERRUPT = 3;

    /**
     * Used to open the session and passed to the console and file-transfer workers.
     */
    private ConnectionInfo connection;
    /**
     * Replaced on each connect; isConnected also copes with it being null.
     */
    private Session session;
    /**
     * The channel of the current command; set to null when a start fails or there is no
     * connection.
     */
    private ChannelExec runChannel;
    /**
     * The channel of the current capture, handled like runChannel.
     */
    private ChannelExec snoopChannel;
    /**
     * Remote path of the last capture, and the local copy IMPORT made of it.
     */
    private String remoteSnoopFile;
    /**
     * Set only after a successful import, so it keeps the previous file when a later import fails.
     */
    private File importedLocalFile;

    private JTextArea outputArea;
    private JLabel statusLbl;
    private JButton runBtn, stopBtn, consoleBtn, winscpBtn, reconnectBtn, trashBtn, importBtn;

    /**
     * The session is opened from the constructor, on whichever thread builds the panel.
     */
    public SSHActionPanel(ConnectionInfo connection) {
        super(new BorderLayout());
        this.connection = connection;
        initComponents();
        connect();
    }

    private void initComponents() {
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        runBtn = addButton(toolBar, SSHRes.snoop_pnl_run, TEXTEnum.cmd_run.getKey());
        stopBtn = addButton(toolBar, SSHRes.snoop_pnl_stop, "stop ssh command");
        consoleBtn = addButton(toolBar, SSHRes.snoop_pnl_console, TEXTEnum.open_putty.getKey());
        winscpBtn = addButton(toolBar, SSHRes.snoop_pnl_winscp, TEXTEnum.open_scp.getKey());
        reconnectBtn = addButton(toolBar, SSHRes.snoop_pnl_reconnect, "reconnect session");
        trashBtn = addButton(toolBar, SSHRes.snoop_pnl_trash, "empty sysout view");
        importBtn = addButton(toolBar, SSHRes.snoop_pnl_import, "import snoop file");
        toolBar.addSeparator();
        statusLbl = new JLabel();
        toolBar.add(statusLbl);
        add(toolBar, BorderLayout.NORTH);

        outputArea = new JTextArea();
        outputArea.setEditable(false);
        outputArea.setBackground(Color.BLACK);
        outputArea.setForeground(Color.GREEN);
        outputArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        JScrollPane scrollPane = new JScrollPane(outputArea);
        scrollPane.setPreferredSize(new Dimension(800, 250));
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Every button reports to this panel's actionPerformed; it is not focusable, so a click leaves
     * keyboard focus where it was.
     */
    private JButton addButton(JToolBar toolBar, String icon, String tip) {
        JButton button = new JButton(SSHRes.getImageIcon(icon));
        button.setToolTipText(tip);
        button.setFocusable(false);
        button.addActionListener(this);
        toolBar.add(button);
        return button;
    }

    /**
     * The panel's own buttons act on this connection only, off the EDT like the frame's
     * broadcasts. Run repeats the frame's last command here.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        // Made final so the Runnable below can compare it with the buttons.
        final Object source = evt.getSource();
        if (source == consoleBtn) {
            // Console and file transfer get their own workers and do not go through update.
            SwingWorkerExecutor.getInstance().execute(new OpenPuttyWork(connection));
        } else if (source == winscpBtn) {
            SwingWorkerExecutor.getInstance().execute(new ConnectionScpWork(connection));
        } else {
            SwingWorkerExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Reconnect first stops both channels and drops the old session, then opens a
                    // new one.
                    if (source == reconnectBtn) {
                        close();
                        connect();
                    } else {
                        // Stop maps to STOP_RUN, trash to DELETE, and any other button, which
                        // leaves import, to IMPORT.
                        update(source == runBtn ? CMDEnum.RUN : source == stopBtn ? CMDEnum.STOP_RUN
                                : source == trashBtn ? CMDEnum.DELETE : CMDEnum.IMPORT);
                    }
                }
            });
        }
    }

    @Override
    public synchronized void update(Object object) {
        if (object instanceof RoutePojo) {
            startSnoop((RoutePojo) object);
        } else if (object instanceof Map.Entry) {
            // RUN or INJECT from the console, with the text it held when it was sent
            Map.Entry<?, ?> sent = (Map.Entry<?, ?>) object;
            // The entry's value must be a String, otherwise the cast throws ClassCastException.
            if (sent.getKey() == CMDEnum.RUN) {
                runChannel = execute((String) sent.getValue(), runChannel);
            } else {
                inject((String) sent.getValue());
            }
        } else if (object instanceof CMDEnum) {
            switch ((CMDEnum) object) {
            case RUN:
                // A bare RUN uses the command text held by CMDEnum.RUN itself.
                runChannel = execute(CMDEnum.RUN.description(), runChannel);
                break;
            case STOP_RUN:
                stop(runChannel);
                break;
            case INJECT:
                inject(CMDEnum.INJECT.description());
                break;
            case DELETE:
                // setText(null) empties the text area.
                setOutput(null);
                break;
            // After CLOSE the session stays down until the reconnect button is pressed.
            case CLOSE:
                close();
                break;
            case STOP_SNOOP:
                stop(snoopChannel);
                break;
            case IMPORT:
                importSnoopFile();
                break;
            default:
                break;
            }
        }
    }

    /**
     * The local copy of the last capture, or null before an import.
     */
    public File getImportedLocalFile() {
        return importedLocalFile;
    }

    private void connect() {
        session = JschConnectionManager.getInstance().createSession(connection);
        showStatus();
    }

    private void showStatus() {
        // The state is read on the calling thread before posting, so the label shows it as it was
        // at the time of this call.
        final boolean connected = isConnected();
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                statusLbl.setText(connected ? TEXTEnum.session_con.getKey() : TEXTEnum.session_not_con.getKey());
            }
        });
    }

    private boolean isConnected() {
        return session != null && session.isConnected();
    }

    private void close() {
        // Channels are stopped before the session is dropped, so a capture gets its Ctrl-C and the
        // time to write its file.
        stop(runChannel);
        stop(snoopChannel);
        if (session != null) {
            session.disconnect();
        }
        showStatus();
    }

    /**
     * Starts the command on a terminal channel of this session, after stopping the previous one,
     * and copies its output to the text area until it ends.
     */
    private ChannelExec execute(String command, ChannelExec previous) {
        // A blank command changes nothing: the previous channel is returned and keeps running.
        if (StringUtils.isBlank(command)) {
            return previous;
        }
        // The previous channel is stopped even when the session turns out to be down, and null is
        // then stored in its place.
        stop(previous);
        if (!isConnected()) {
            return null;
        }
        try {
            final ChannelExec channel = (ChannelExec) session.openChannel("exec");
            channel.setCommand(command);
            // The pseudo-terminal makes the remote side treat the INTERRUPT byte as Ctrl-C, and it
            // makes output lines end in "\r\n".
            channel.setPty(true);
            // The stream is taken before connect, so output that comes at once is not lost.
            final InputStream in = channel.getInputStream();
            channel.connect();
            append("$ " + command + "\n");
            // Reading runs on a worker, so update returns while the command keeps running.
            SwingWorkerExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    readOutput(channel, in);
                }
            });
            return channel;
        } catch (Exception e) {
            logger.error(e);
            append(e.getMessage() + "\n");
            return null;
        }
    }

    private void readOutput(ChannelExec channel, InputStream in) {
        char[] buffer = new char[1024];
        // InputStreamReader keeps a UTF-8 character that is split between two reads whole.
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            int count;
            while ((count = reader.read(buffer)) != -1) {
                // Carriage returns from the pseudo-terminal are removed, so "a\r\nb" is shown as
                // "a\nb".
                append(new String(buffer, 0, count).replace("\r", ""));
            }
        } catch (Exception e) {
            // Read errors are only logged at debug level; either way the channel is disconnected
            // in finally.
            logger.debug(e);
        } finally {
            channel.disconnect();
        }
    }

    /**
     * Interrupts the channel's command as Ctrl-C would, gives it a moment to finish (a capture
     * writes out its file then); one still open is closed. The reader closes one that ended.
     */
    private void stop(ChannelExec channel) {
        // Nothing to do for a channel that was never started or that has already closed.
        if (channel == null || channel.isClosed()) {
            return;
        }
        try {
            OutputStream out = channel.getOutputStream();
            out.write(INTERRUPT);
            out.flush();
            // Polls every 100 ms, 30 times at most, giving the command up to 3 s to exit after the
            // interrupt.
            for (int wait = 0; wait < 30 && !channel.isClosed(); wait++) {
                Thread.sleep(100);
            }
        } catch (Exception e) {
            // A write error is only logged, and the forced disconnect below still runs.
            logger.debug(e);
        }
        // Closed by force only if the command did not end within the wait.
        if (!channel.isClosed()) {
            channel.disconnect();
        }
    }

    /**
     * Writes a line to the running command's input.
     */
    private void inject(String text) {
        // Without a running command, or with null text, nothing is sent.
        if (runChannel == null || runChannel.isClosed() || text == null) {
            return;
        }
        try {
            OutputStream out = runChannel.getOutputStream();
            // A newline is added, so the text arrives as one line of input.
            out.write((text + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (Exception e) {
            logger.error(e);
        }
    }

    /**
     * Records on the route's interface into snoop.properties' tmpdir with its fileEx: "$1" of the
     * snoop command is the interface and "$2" the file. A port other than 0 adds a port filter.
     */
    private void startSnoop(RoutePojo route) {
        SnoopConfigurationManager conf = SnoopConfigurationManager.getInstance();
        String command = conf.getButtonSNOOPValue(GuiConfigurationManager.propKey.snoop.getKey());
        // Built as tmpdir + "/" + server name with non-word characters turned into "_" + "_" +
        // interface + "_" + current milliseconds + fileEx; server "db-1", interface eth0, tmpdir
        // /tmp and fileEx .cap give "/tmp/db_1_eth0_<millis>.cap".
        remoteSnoopFile = conf.getButtonSNOOPValue(GuiConfigurationManager.propKey.tmpdir.getKey()) + "/"
                + connection.getServerName().replaceAll("\\W", "_") + "_" + route.getIface() + "_"
                + System.currentTimeMillis() + conf.getButtonSNOOPValue(GuiConfigurationManager.propKey.fileEx.getKey());
        // $1 is replaced before $2 in the template.
        command = command.replace("$1", route.getIface()).replace("$2", remoteSnoopFile);
        // Only a positive port adds the filter; execute stops any capture still running first.
        snoopChannel = execute(route.getPort() > 0 ? command + " port " + route.getPort() : command, snoopChannel);
    }

    /**
     * Copies the last capture over SFTP into the dump folder.
     */
    private void importSnoopFile() {
        // Nothing to import before the first capture or without a session.
        if (remoteSnoopFile == null || !isConnected()) {
            return;
        }
        ChannelSftp sftp = null;
        try {
            sftp = (ChannelSftp) session.openChannel("sftp");
            sftp.connect();
            // The local name is the part of the remote path after the last '/'.
            File local = new File(FileUtilService.getInstance().getDumpDir(),
                    remoteSnoopFile.substring(remoteSnoopFile.lastIndexOf('/') + 1));
            sftp.get(remoteSnoopFile, local.getPath());
            importedLocalFile = local;
            append("imported " + local.getPath() + "\n");
        } catch (Exception e) {
            logger.error(e);
            append(remoteSnoopFile + ": " + e.getMessage() + "\n");
        } finally {
            // The SFTP channel is closed whether the copy worked or not.
            if (sftp != null) {
                sftp.disconnect();
            }
        }
    }

    private void append(final String text) {
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                outputArea.append(text);
                // Moving the caret to the end makes the scroll pane follow the newest output.
                outputArea.setCaretPosition(outputArea.getDocument().getLength());
            }
        });
    }

    private void setOutput(final String text) {
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                outputArea.setText(text);
            }
        });
    }
}
