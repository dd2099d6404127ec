/*
 * Checks the terminal tool bar's settings by choosing each menu command, answering its input
 * dialog, and watching the effect on the current or next session. setUp opens one window per test
 * and tearDown closes it and deletes the shared folder. The proxy test runs two small local relays
 * that count the tunnels they open, so the test can tell which route a session took. Results come
 * back through files the remote shell writes here, through sockets, or through the terminal's own
 * counts and fields.
 */
package com.drarelix.task.gui.sshexe.shell;

import static com.drarelix.task.gui.GuiTestSupport.*;
import static com.drarelix.task.gui.sshexe.shell.ShellTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JSpinner;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The terminal tool bar's settings against the test sshd. */
public class ShellSettingsTest {

	/**
	 * Numeric loopback address, used for the relays and in the host:port answers given to the
	 * forwarding dialogs.
	 */
	private static final String LOOPBACK = InetAddress.getLoopbackAddress().getHostAddress();

	private File dir;
	private ShellFrame frame;
	private ShellPanel panel;

	@Before
	public void setUp() throws Exception {
		dir = sharedDir();
		frame = openFrame(connection());
		panel = panel(frame);
	}

	@After
	public void tearDown() throws Exception {
		onEdt(() -> {
			frame.closeSession();
			frame.dispose();
			return null;
		});
		FileUtils.deleteQuietly(dir);
	}

	/** Runs a command in the shell that writes one line to a file here, and returns that line. */
	private String run(String command) throws Exception {
		// nanoTime gives each command a new file, so waitForLine never returns an earlier
		// command's line.
		File out = new File(dir, "out" + System.nanoTime());
		type(panel.term, command + " > " + out + "\r");
		return waitForLine(out);
	}

	@Test(timeout = 120000)
	public void httpAndSocks5ProxiesCarryTheNextSession() throws Exception {
		// Both relays close at the end, which stops their accept loops.
		try (Relay http = new Relay(false); Relay socks = new Relay(true)) {
			menu(panel, "HTTP", LOOPBACK + ":" + http.server.getLocalPort());
			reopen(panel, "Open SHELL Session");
			// The proxy applies to the session opened after it is chosen, hence the reopen before
			// each count.
			assertEquals(1, http.tunnels.get());
			menu(panel, "SOCKS5", LOOPBACK + ":" + socks.server.getLocalPort());
			reopen(panel, "Open SHELL Session");
			// The echo through the new session shows the SOCKS5 tunnel carries traffic both ways.
			assertEquals(1, socks.tunnels.get());
			assertEquals("ok", run("echo ok"));
			// an empty answer drops the proxy: the next session goes straight to the host
			menu(panel, "SOCKS5", "");
			reopen(panel, "Open SHELL Session");
			assertEquals(1, socks.tunnels.get());
			// Both counts unchanged: choosing SOCKS5 replaced the HTTP proxy, and the empty answer
			// left no proxy at all.
			assertEquals(1, http.tunnels.get());
		}
	}

	@Test(timeout = 120000)
	public void portAndX11Forwarding() throws Exception {
		// local: a port here leads through the session to the sshd itself
		int local = freePort();
		// The answer reads listenPort:host:hostPort; a banner starting with SSH-2.0 shows the
		// bytes reached the sshd.
		menu(panel, "Local Port", local + ":" + SSH_HOST + ":" + SSH_PORT);
		try (Socket s = new Socket(LOOPBACK, local)) {
			assertTrue(new BufferedReader(new InputStreamReader(s.getInputStream())).readLine().startsWith("SSH-2.0"));
		}
		// remote: a port on the host leads back to a server here
		try (ServerSocket here = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// A port free on this machine, used as the listen port on the host side of the
			// session.
			int remote = freePort();
			menu(panel, "Remote Port", remote + ":" + LOOPBACK + ":" + here.getLocalPort());
			try (Socket s = new Socket(SSH_HOST, remote); Socket accepted = here.accept()) {
				s.getOutputStream().write("hello\n".getBytes());
				assertEquals("hello", new BufferedReader(new InputStreamReader(accepted.getInputStream())).readLine());
			}
		}
		// X11: the next shell gets a DISPLAY; an answer without a display number turns it off
		menu(panel, "X11 Forwarding", LOOPBACK + ":0");
		reopen(panel, "Open SHELL Session");
		// With forwarding on, DISPLAY is not empty, so the echo prints more than x.
		assertNotEquals("x", run("echo x$DISPLAY"));
		menu(panel, "X11 Forwarding", "none");
		reopen(panel, "Open SHELL Session");
		assertEquals("x", run("echo x$DISPLAY"));
	}

	@Test(timeout = 120000)
	public void antiAliasingCompressionAndRowsColumns() throws Exception {
		// AntiAliasing opens no dialog; choosing it flips the flag whatever it was before.
		boolean antiAliasing = panel.term.getAntiAliasing();
		menu(panel, "AntiAliasing");
		assertEquals(!antiAliasing, panel.term.getAntiAliasing());

		menu(panel, "Compression", "9");
		onEdt(() -> {
			List<JSpinner> spinners = all(JSpinner.class, panel);
			// The first spinner is taken as columns and the second as rows, as the wait below
			// expects.
			spinners.get(0).setValue(100);
			spinners.get(1).setValue(30);
			return null;
		});
		onEdt(() -> {
			all(AbstractButton.class, panel).stream().filter(c -> "Set Col/Row".equals(c.getText())).forEach(c -> c.doClick());
			return null;
		});
		waitOffEdt("100 columns and 30 rows", 20000, () -> panel.term.getColumnCount() == 100 && panel.term.getRowCount() == 30);
		// stty prints rows before columns.
		assertEquals("30 100", run("stty size"));
		// a new, compressed session keeps the size; OpenSSH offers only zlib@openssh.com
		reopen(panel, "Open SHELL Session");
		assertEquals("30 100", run("stty size"));
		waitOffEdt("zlib@openssh.com negotiated", 20000,
				() -> java.util.Arrays.asList((String[]) field(field(panel, "session"), "guess")).contains("zlib@openssh.com"));
	}

	private static int freePort() throws Exception {
		// Port 0 lets the system pick an unused port; the socket closes on return so the
		// forwarding can bind that number.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return s.getLocalPort();
		}
	}

	/** An HTTP CONNECT or SOCKS5 proxy here that counts the tunnels it made. */
	static class Relay implements Closeable {
		final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		final AtomicInteger tunnels = new AtomicInteger();

		Relay(boolean socks) throws Exception {
			// The accept loop ends when accept throws, as it does once close shuts the server
			// socket; each client gets its own tunnel thread.
			new Thread(() -> {
				while (!server.isClosed()) {
					try {
						Socket s = server.accept();
						new Thread(() -> tunnel(s, socks)).start();
					} catch (Exception e) {
						return;
					}
				}
			}).start();
		}

		private void tunnel(Socket client, boolean socks) {
			try (Socket c = client) {
				DataInputStream in = new DataInputStream(c.getInputStream());
				OutputStream out = c.getOutputStream();
				String host;
				int port;
				if (socks) {
					// SOCKS5 greeting: version byte, method count, then the methods, all skipped;
					// the reply {5, 0} selects no authentication.
					in.readByte();
					in.readFully(new byte[in.readUnsignedByte()]);
					out.write(new byte[] { 5, 0 });
					// Request header: version, command and reserved byte are skipped; the address
					// type that follows decides how long the address is.
					in.readFully(new byte[3]);
					byte[] address = new byte[in.readUnsignedByte() == 1 ? 4 : in.readUnsignedByte()];
					in.readFully(address);
					host = address.length == 4 ? InetAddress.getByAddress(address).getHostAddress() : new String(address);
					// Two-byte big-endian port.
					port = in.readUnsignedShort();
				} else {
					String request = line(in);
					while (!line(in).isEmpty()) {
					}
					String target = request.split(" ")[1];
					host = target.substring(0, target.lastIndexOf(':'));
					port = Integer.parseInt(target.substring(target.lastIndexOf(':') + 1));
				}
				// The success reply is written only after the target connects, so tunnels counts
				// only reached targets; a failed connect falls to the catch with no reply.
				try (Socket t = new Socket(host, port)) {
					// SOCKS5 success: version 5, status 0, reserved byte, address type IPv4, then
					// a zero bound address and port.
					out.write(socks ? new byte[] { 5, 0, 0, 1, 0, 0, 0, 0, 0, 0 }
							: "HTTP/1.0 200 Connection established\r\n\r\n".getBytes());
					tunnels.incrementAndGet();
					// Client to target runs on its own thread while this one copies target to
					// client; when this copy ends, both sockets are closed.
					new Thread(() -> copy(in, t)).start();
					copy(t.getInputStream(), c);
				}
			} catch (Exception e) {
				// the session ended
			}
		}

		private static String line(InputStream in) throws Exception {
			StringBuilder sb = new StringBuilder();
			// Reads bytes until a newline or end of stream, dropping carriage returns, so CRLF and
			// LF lines read alike.
			for (int b = in.read(); b != '\n' && b >= 0; b = in.read()) {
				if (b != '\r') {
					sb.append((char) b);
				}
			}
			return sb.toString();
		}

		private static void copy(InputStream in, Socket to) {
			try {
				in.transferTo(to.getOutputStream());
				// Half-closes the destination once the source ends, so the far side sees end of
				// stream while the other direction keeps going.
				to.shutdownOutput();
			} catch (Exception e) {
				// the other side closed
			}
		}

		public void close() throws java.io.IOException {
			// Stops new tunnels; those already open run until their streams end.
			server.close();
		}
	}
}
