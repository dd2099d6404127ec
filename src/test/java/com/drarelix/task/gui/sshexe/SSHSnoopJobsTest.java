package com.drarelix.task.gui.sshexe;

import static com.drarelix.task.gui.GuiTestSupport.*;
import static com.drarelix.task.gui.sshexe.SSHConsoleJobsTest.*;
import static org.junit.Assert.*;

import com.drarelix.task.editor.Editor;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import eu.hansolo.score.Score;
import eu.hansolo.steelseries.gauges.DisplaySingle;

/**
 * Snoop in the SSH console: capture on every host with the countdown, import the captures, merge
 * them with mergecap, and the snoop settings.
 */
public class SSHSnoopJobsTest {

    @Rule
    public Timeout timeout = new Timeout(180, TimeUnit.SECONDS);

    private SSHCommandsFrame frame;

    @After
    public void closeFrame() throws Exception {
        close(showing(Window.class));
    }

    /** A pcap or pcapng file starts with one of these magic numbers. */
    private static boolean isCapture(File file) throws Exception {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(head) != 4) {
                return false;
            }
        }
        int magic = ((head[0] & 0xff) << 24) | ((head[1] & 0xff) << 16) | ((head[2] & 0xff) << 8) | (head[3] & 0xff);
        return magic == 0xd4c3b2a1 || magic == 0xa1b2c3d4 || magic == 0x0a0d0d0a;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void recordImportAndMergeOnTwoHosts() throws Exception {
        frame = openConsole(true, "snoop-a", "snoop-b");
        List<SSHActionPanel> panels = (List<SSHActionPanel>) field(frame, "taskList");
        JComboBox<Object> interfaces = (JComboBox<Object>) field(frame, "interfaceCombo");
        waitFor("the interfaces", 20000, () -> interfaces.getItemCount() > 0);
        // the interfaces come from the host's routing table (mapping_interfaces_command)
        for (int i = 0; i < interfaces.getItemCount(); i++) {
            String name = interfaces.getItemAt(i).toString();
            assertTrue(name, new File("/sys/class/net", name).exists());
        }

        DisplaySingle timer = (DisplaySingle) field(frame, "snoopDisplaySingle");
        Score score = (Score) field(frame, "prog");
        onEdt(() -> {
            timer.setLcdValue(4);
            return null;
        });
        clickNow(field(frame, "snoopBtn"));
        waitForOutput(panels, "tcpdump");
        waitFor("the countdown on the score bar", 10000, () -> score.getScore() > 0);
        // at zero the capture stops by itself and the captures can be imported
        waitFor("the capture stopped", 15000, () -> ((AbstractButton) field(frame, "importBtn")).isEnabled());
        assertEquals(0, (int) onEdt(() -> score.getScore()));
        assertTrue(onEdt(() -> ((AbstractButton) field(frame, "snoopBtn")).isEnabled()));

        clickNow(field(frame, "importBtn"));
        for (SSHActionPanel panel : panels) {
            waitFor("the imported capture", 20000, () -> panel.getImportedLocalFile() != null);
            File capture = panel.getImportedLocalFile();
            assertEquals(new File("dump").getCanonicalFile(), capture.getParentFile().getCanonicalFile());
            assertTrue(capture.getName(), isCapture(capture));
        }

        // merge all imported captures into dump/, named in the dialog (a name with a space)
        clickLater(field(frame, "mergeBtn"));
        click(waitDialogWith("Merge Snoop Files", 10000), JToggleButton.class, "Select All");
        Window name = waitDialogWith("insert new merge file name", 10000);
        onEdt(() -> {
            all(JFormattedTextField.class, name).get(0).setValue("merged test");
            return null;
        });
        click(name, JButton.class, "OK");
        File merged = new File("dump", "merged test.pcap");
        waitFor("the merged capture", 20000, () -> merged.length() > 0);
        assertTrue(isCapture(merged));

        // History opens the dump folder: through the desktop, or (no handler here) the editor on it
        clickNow(field(frame, "historyBtn"));
        Editor dumpFolder = waitShowing(Editor.class, 20000);
        assertEquals(new File("dump").getCanonicalFile(), ((File) field(dumpFolder, "dir")).getCanonicalFile());
    }

    /**
     * The settings pane: Save writes the edited values to snoop.properties (a comma included),
     * Default shows the defaults and Refresh the saved values again.
     */
    @Test
    public void snoopSettingsSaveDefaultAndRefresh() throws Exception {
        frame = openConsole(true, "settings");
        JTextPane command = (JTextPane) field(frame, "commandTextPane");
        JTextPane merge = (JTextPane) field(frame, "mergeTextPane");
        String edited = "sudo tcpdump -i $1 -U -w $2 -T snmp,udp";
        onEdt(() -> {
            command.setText(edited);
            merge.setText("mergecap -a -w $1 $2");
            return null;
        });
        clickNow(field(frame, "saveSnoopConfigBtn"));
        List<String> lines = Files.readAllLines(new File("gui", "snoop.properties").toPath(), StandardCharsets.UTF_8);
        assertTrue(lines.toString(), lines.contains("snoop = " + edited) || lines.contains("snoop=" + edited));
        assertTrue(lines.toString(), lines.contains("merge = mergecap -a -w $1 $2") || lines.contains("merge=mergecap -a -w $1 $2"));

        clickNow(field(frame, "defValuesSnoopBtn"));
        assertEquals("sudo tcpdump -i $1 -U -w $2", onEdt(() -> command.getText()));
        assertEquals("mergecap -w $1 $2", onEdt(() -> merge.getText()));
        clickNow(field(frame, "refValuesSnoopBtn"));
        assertEquals(edited, onEdt(() -> command.getText()));
    }
}
