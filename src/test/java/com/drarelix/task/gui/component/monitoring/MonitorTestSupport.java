package com.drarelix.task.gui.component.monitoring;

import static org.junit.Assert.fail;

import com.drarelix.task.gui.models.HostsTableModel;
import com.drarelix.task.gui.resources.SwingWorkerExecutor;
import com.drarelix.task.gui.swing.worker.SystemMonitorWorker;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;

/**
 * Shared by the monitor tests: hosts of the local sshd (.ci/hosts.env), waiting on the event
 * thread, finding windows and buttons, and reaching a monitor's private SSH session.
 */
public final class MonitorTestSupport {

    private MonitorTestSupport() {
    }

    /** A temp hosts CSV with one ssh row per name, all on the local sshd. */
    public static File hostsCsv(String... names) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            sb.append(name).append(',').append(System.getenv("TEST_SSH_HOST")).append(',')
                    .append(System.getenv("TEST_SSH_USER")).append(',').append(System.getenv("TEST_SSH_PASSWORD"))
                    .append(",ssh,localdomain,TEST,").append(System.getenv("TEST_SSH_PORT")).append('\n');
        }
        File csv = File.createTempFile("monitor-hosts", ".csv");
        csv.deleteOnExit();
        Files.write(csv.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        return csv;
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

    public static <T> T onEdt(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<T>(task);
        SwingUtilities.invokeLater(future);
        return future.get(30, TimeUnit.SECONDS);
    }

    public static void waitFor(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!Boolean.TRUE.equals(onEdt(condition))) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(200);
        }
    }

    public static <T extends Component> List<T> find(Class<T> type, Component root) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(find(type, child));
            }
        }
        return found;
    }

    /** The showing windows of a type. */
    public static <T extends Window> List<T> showing(Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Window window : Window.getWindows()) {
            if (type.isInstance(window) && window.isShowing()) {
                found.add(type.cast(window));
            }
        }
        return found;
    }

    /** Waits for a showing window with a label or button whose text contains the given text. */
    public static Window waitForWindowWith(final String text, long timeoutMs) throws Exception {
        final Window[] window = new Window[1];
        waitFor("a window showing \"" + text + "\"", timeoutMs, () -> {
            for (Window w : showing(Window.class)) {
                for (JLabel label : find(JLabel.class, w)) {
                    if (label.getText() != null && label.getText().contains(text)) {
                        window[0] = w;
                        return true;
                    }
                }
                if (button(w, AbstractButton.class, text) != null) {
                    window[0] = w;
                    return true;
                }
            }
            return false;
        });
        return window[0];
    }

    public static <T extends AbstractButton> T button(Component root, Class<T> type, String text) {
        for (T button : find(type, root)) {
            if (button.isShowing() && button.getText() != null && button.getText().contains(text)) {
                return button;
            }
        }
        return null;
    }

    /** Clicks a button of the window later on the event thread, as a modal action may block. */
    public static void click(final Window window, final Class<? extends AbstractButton> type, final String text)
            throws Exception {
        List<String> texts = new ArrayList<String>();
        for (AbstractButton b : find(AbstractButton.class, window)) {
            texts.add(b.getClass().getSimpleName() + ":" + b.getText());
        }
        waitFor("button " + text + " among " + texts, 10000, () -> button(window, type, text) != null);
        SwingUtilities.invokeLater(() -> button(window, type, text).doClick());
    }

    public static void close(final Window window) throws Exception {
        onEdt(() -> {
            window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
            return null;
        });
    }

    public static Object field(Object owner, String name) throws Exception {
        return declared(owner, name).get(owner);
    }

    public static void setField(Object owner, String name, Object value) throws Exception {
        declared(owner, name).set(owner, value);
    }

    /** The object an inner (e.g. anonymous listener) instance belongs to. */
    public static Object outer(Object inner) throws Exception {
        return field(inner, "this$0");
    }

    private static Field declared(Object owner, String name) throws NoSuchFieldException {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        throw new NoSuchFieldException(name);
    }
}
