/*
 * Checks the multi-host SSH console opened through EXEsshConnectionWork. openConsole builds the
 * table from a generated CSV and gives rows named "bad-..." a wrong password. The first test runs
 * commands through commandMainTextArea and exeBtn on every pane, then checks inject, cancel, clean
 * and that closing the frame ends each session. The second test saves, reorders and deletes a
 * command button, and compares cmd.properties after each step using keys. output, waitForOutput
 * and keys are package-visible so that SSHSnoopJobsTest can reuse them.
 */
package com.drarelix.task.gui.sshexe;

import static com.drarelix.task.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.models.HostsTableModel;
import com.drarelix.task.gui.resources.SwingWorkerExecutor;
import com.drarelix.task.gui.swing.worker.EXEsshConnectionWork;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXTable;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The multi-host SSH console (Run Command): commands on every host's pane, and the saved command
 * buttons of cmd.properties.
 */
public class SSHConsoleJobsTest {

    @Rule
    public Timeout timeout = new Timeout(180, TimeUnit.SECONDS);

    private SSHCommandsFrame frame;

    @After
    public void closeFrame() throws Exception {
        // The frame is null if openConsole failed, and the first test closes it itself.
        if (frame != null && frame.isShowing()) {
            close(frame);
        }
    }

    /**
     * Opens the console as the main window's buttons do: EXEsshConnectionWork over the rows. A
     * row named "bad-..." gets a wrong password.
     */
    static SSHCommandsFrame openConsole(boolean snoop, String... names) throws Exception {
        HostsTableModel model = new HostsTableModel(hostsCsv(names));
        int[] rows = new int[names.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = i;
            // A wrong password keeps that host from logging in, so it gets no pane.
            if (names[i].startsWith("bad-")) {
                model.getObjectValueAt(i).setServerPassword("not-" + SSH_PASSWORD);
            }
        }
        JXTable table = onEdt(() -> new JXTable(model));
        SwingWorkerExecutor.getInstance().execute(new EXEsshConnectionWork(table, rows, snoop));
        // The frame appears after the worker has tried every row.
        return waitShowing(SSHCommandsFrame.class, 60000);
    }

    /** The pane's output; call on the event thread. */
    static String output(SSHActionPanel panel) {
        // The first text area inside the pane holds its output.
        return all(JTextArea.class, panel).get(0).getText();
    }

    static void waitForOutput(List<SSHActionPanel> panels, String text) throws Exception {
        for (SSHActionPanel panel : panels) {
            // Panes are awaited one after another, each for up to 20 s.
            waitFor("\"" + text + "\" in a pane", 20000, () -> output(panel).contains(text));
        }
    }

    private void type(String text) throws Exception {
        JTextArea area = (JTextArea) field(frame, "commandMainTextArea");
        onEdt(() -> {
            area.setText(text);
            return null;
        });
    }

    /** Runs the command on every host and waits until each pane shows the text. */
    private void execute(String command, List<SSHActionPanel> panels, String shown) throws Exception {
        type(command);
        clickNow(field(frame, "exeBtn"));
        waitForOutput(panels, shown);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void runInjectCancelCleanAndCloseOnTwoHosts() throws Exception {
        frame = openConsole(false, "console-a", "bad-console", "console-b");
        List<SSHActionPanel> panels = (List<SSHActionPanel>) field(frame, "taskList");
        // Three rows with one bad login leave two panes.
        assertEquals("one pane per host that logged in", 2, panels.size());

        // a saved command button fills the command area with its command
        JRadioButton processes = onEdt(() -> button(frame, JRadioButton.class, "processes"));
        clickNow(processes);
        // The saved "processes" button fills the command area with "ps -ef" without running it.
        assertEquals("ps -ef", onEdt(() -> ((JTextArea) field(frame, "commandMainTextArea")).getText()));

        // The remote shell expands $((6*7)) to 42, so "out-42" shows that the command ran rather
        // than that the typed text was echoed.
        execute("echo out-$((6*7))", panels, "out-42");

        // two commands sent at once: every host is sent each of them
        String[] commands = { "echo first", "echo second" };
        // Both clicks run in one event-thread task, so the second command is sent before the first
        // one's output can arrive.
        onEdt(() -> {
            for (String command : commands) {
                ((JTextArea) field(frame, "commandMainTextArea")).setText(command);
                ((JButton) field(frame, "exeBtn")).doClick(0);
            }
            return null;
        });
        for (String command : commands) {
            // Each command must appear in every pane as its own "$ " line.
            waitForOutput(panels, "$ " + command + "\n");
        }

        // read keeps the command waiting on input, which injectBtn then sends as "abc".
        execute("read line; echo got-$line", panels, "$ read line");
        type("abc");
        clickNow(field(frame, "injectBtn"));
        waitForOutput(panels, "got-abc");

        // The trap prints "stopped-2" when the command is interrupted, so that output proves
        // cancel sent an interrupt.
        execute("trap 'echo stopped-$((1+1))' INT; sleep 600", panels, "sleep 600");
        // The short pause lets sleep start after its command line has shown.
        Thread.sleep(500);
        clickNow(field(frame, "cancelBtn"));
        waitForOutput(panels, "stopped-2");

        clickNow(field(frame, "cleanPnlBtn"));
        for (SSHActionPanel panel : panels) {
            waitFor("an empty pane", 10000, () -> output(panel).isEmpty());
        }

        close(frame);
        for (SSHActionPanel panel : panels) {
            // Once the frame is closed, each pane's status label must show the not-connected
            // message key.
            waitFor("the session closed", 10000,
                    () -> TEXTEnum.session_not_con.getKey().equals(((JLabel) field(panel, "statusLbl")).getText()));
        }
    }

    /**
     * Save a command holding a comma under a new button, move it up, save the order and delete it:
     * cmd.properties follows each step and keeps the whole command.
     */
    @Test
    public void saveReorderAndDeleteCommandButtons() throws Exception {
        // The file is read relative to the working directory, under gui.
        File cmdFile = new File("gui", "cmd.properties");
        frame = openConsole(false, "buttons");
        type("ps -eo pid,comm");
        clickLater(field(frame, "saveBtn"));
        Window dialog = waitDialogWith("Save Command", 10000);
        JTextField name = onEdt(() -> all(JTextField.class, dialog).get(0));
        onEdt(() -> {
            name.setText("pid_names");
            return null;
        });
        click(dialog, JButton.class, "OK");
        waitFor("the new button", 10000, () -> button(frame, JRadioButton.class, "pid_names") != null);
        List<String> lines = Files.readAllLines(cmdFile.toPath(), StandardCharsets.UTF_8);
        // Both "key = value" and "key=value" are accepted, and the comma must survive within the
        // value.
        assertTrue(lines.toString(), lines.contains("pid_names = ps -eo pid,comm") || lines.contains("pid_names=ps -eo pid,comm"));

        // the new button is last: up moves it before the one above, and the order is saved
        List<String> before = keys(cmdFile);
        onEdt(() -> {
            button(frame, JRadioButton.class, "pid_names").setSelected(true);
            return null;
        });
        clickNow(field(frame, "upBtn"));
        clickNow(field(frame, "saveOrderBtn"));
        List<String> expected = new ArrayList<String>(before);
        expected.remove("pid_names");
        // Up moves the new last key before the one above it: keys [a, b, pid_names] become [a, b]
        // and then [a, pid_names, b].
        expected.add(expected.size() - 1, "pid_names");
        waitFor("the saved order", 10000, () -> keys(cmdFile).equals(expected));
        lines = Files.readAllLines(cmdFile.toPath(), StandardCharsets.UTF_8);
        assertTrue(lines.toString(), lines.contains("pid_names = ps -eo pid,comm") || lines.contains("pid_names=ps -eo pid,comm"));

        onEdt(() -> {
            button(frame, JRadioButton.class, "pid_names").setSelected(true);
            return null;
        });
        clickLater(field(frame, "deleteBtn"));
        // Delete asks for confirmation in a dialog that names the button.
        click(waitDialogWith("Are you sure you want to delete pid_names", 10000), JButton.class, "Yes");
        waitFor("the button gone", 10000, () -> button(frame, JRadioButton.class, "pid_names") == null);
        expected.remove("pid_names");
        // Deleting must drop only that key and keep the saved order of the rest.
        assertEquals(expected, keys(cmdFile));
    }

    /** The keys of a properties file, in file order. */
    static List<String> keys(File file) throws Exception {
        List<String> keys = new ArrayList<String>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            // Blank lines and lines starting with # are skipped; the key is what comes before the
            // first "=", trimmed, so "pid_names = ps -eo pid,comm" gives "pid_names".
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                keys.add(line.split("\\s*=", 2)[0].trim());
            }
        }
        return keys;
    }
}
