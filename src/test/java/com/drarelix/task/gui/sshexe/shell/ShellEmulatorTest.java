package com.drarelix.task.gui.sshexe.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The rules the terminal draws the remote output by (EmulatorVT100 on its Emulator base) and the
 * keys and sizes JCTermSwing passes to the connection.
 */
public class ShellEmulatorTest {

	/** A screen of characters: what the emulator drew, where, and the attribute calls. */
	static class Screen implements Term {
		static final int CW = 8, CH = 16;
		final char[][] cells;
		final List<String> calls = new ArrayList<String>();

		Screen(int rows, int cols) {
			cells = new char[rows][cols];
			clear();
		}

		String line(int row) {
			return new String(cells[row]).replaceAll(" +$", "");
		}

		public void start(com.jcraft.jcterm.Connection connection) {
		}

		public int getRowCount() {
			return cells.length;
		}

		public int getColumnCount() {
			return cells[0].length;
		}

		public int getCharWidth() {
			return CW;
		}

		public int getCharHeight() {
			return CH;
		}

		public void setCursor(int x, int y) {
		}

		public void clear() {
			for (char[] row : cells) {
				Arrays.fill(row, ' ');
			}
		}

		public void draw_cursor() {
		}

		public void redraw(int x, int y, int w, int h) {
		}

		public void clear_area(int x1, int y1, int x2, int y2) {
			for (int r = y1 / CH; r < y2 / CH; r++) {
				for (int c = x1 / CW; c < x2 / CW; c++) {
					cells[r][c] = ' ';
				}
			}
		}

		public void scroll_area(int x, int y, int w, int h, int dx, int dy) {
			char[][] copy = new char[cells.length][];
			for (int r = 0; r < cells.length; r++) {
				copy[r] = cells[r].clone();
			}
			for (int r = y / CH; r < (y + h) / CH; r++) {
				cells[r + dy / CH] = copy[r].clone();
			}
		}

		public void drawBytes(byte[] buf, int s, int len, int x, int y) {
			drawString(new String(buf, s, len, StandardCharsets.ISO_8859_1), x, y);
		}

		public void drawString(String str, int x, int y) {
			for (int i = 0; i < str.length(); i++) {
				cells[y / CH - 1][x / CW + i] = str.charAt(i);
			}
		}

		public void beep() {
			calls.add("beep");
		}

		public void setDefaultForeGround(Object foreground) {
		}

		public void setDefaultBackGround(Object background) {
		}

		public void setForeGround(Object foreground) {
			calls.add("fg " + foreground);
		}

		public void setBackGround(Object background) {
			calls.add("bg " + background);
		}

		public void setBold() {
			calls.add("bold");
		}

		public void setUnderline() {
			calls.add("underline");
		}

		public void setReverse() {
			calls.add("reverse");
		}

		public void resetAllAttributes() {
			calls.add("reset");
		}

		public int getTermWidth() {
			return CW * getColumnCount();
		}

		public int getTermHeight() {
			return CH * getRowCount();
		}

		public Object getColor(int index) {
			return index == 1 ? Color.RED : index == 4 ? Color.BLUE : null;
		}
	}

	/** Runs the emulator over the remote output until it ends, as the terminal does. */
	private static Screen run(int rows, int cols, String output) {
		Screen screen = new Screen(rows, cols);
		new EmulatorVT100(screen, new ByteArrayInputStream(output.getBytes(StandardCharsets.UTF_8))).start();
		return screen;
	}

	@Test(timeout = 10000)
	public void textLineFeedsWrapAndScrollAtTheBottom() {
		// The 11th character of a line wraps; each line feed on the last line scrolls, so "ab" and
		// the tab line are gone. Backspace steps back one column.
		Screen s = run(3, 10, "ab\r\ncd\r\n0123456789WRAP\r\nlast\bT");
		assertEquals("0123456789", s.line(0));
		assertEquals("WRAP", s.line(1));
		assertEquals("lasT", s.line(2));
		assertEquals("cd      x", run(1, 10, "cd\tx").line(0));
		assertEquals("\u00e9t\u00e9 \u2192", run(1, 10, "\u00e9t\u00e9 \u2192").line(0));
	}

	@Test(timeout = 10000)
	public void cursorAddressingAndClearing() {
		Screen s = run(4, 10, "aaaaaaaaaa\r\nbbbbbbbbbb\r\ncccccccccc\r\ndddddddddd"
				+ "\u001b[2;4HX\u001b[K" // row 2, column 4, then clear to the end of the line
				+ "\u001b[3;5H\u001b[1KY" // clear to the start of the line, cursor cell included
				+ "\u001b[1;8H\u001b[2DZ" // two left
				+ "\u001b[4;1H\u001b[2CW\u001b[AV\u001b[BU"); // two right, one up, one down
		assertEquals("aaaaaZaaaa", s.line(0));
		assertEquals("bbbX", s.line(1));
		assertEquals("   VYccccc", s.line(2));
		assertEquals("ddWdUddddd", s.line(3));
		Screen j = run(3, 6, "111111\r\n222222\r\n333333\u001b[2;3H\u001b[J");
		assertEquals("111111", j.line(0));
		assertEquals("22", j.line(1));
		assertEquals("", j.line(2));
		assertEquals("Axxxxx", run(2, 6, "xxxxxx\r\nyy\u001b[HA").line(0));
	}

	@Test(timeout = 10000)
	public void scrollRegionAndReverseIndex() {
		Screen s = run(4, 4, "1\r\n2\r\n3\r\n4\u001b[2;3r\u001b[3;1H\nX\u001b[2;1H\u001bMY");
		// Only lines 2 and 3 move: the line feed on line 3 scrolls 3 up over 2, then the reverse
		// index on line 2 scrolls the region down again.
		assertEquals("1", s.line(0));
		assertEquals("Y", s.line(1));
		assertEquals("3", s.line(2));
		assertEquals("4", s.line(3));
	}

	@Test(timeout = 10000)
	public void attributesColoursAndLineDrawing() {
		Screen s = run(1, 10, "\u001b[1;4;7;31;44mA\u001b[0mB\u0007\u001b(B\u001b)0\u000eqx\u000fq");
		assertEquals(Arrays.asList("bold", "underline", "reverse", "fg " + Color.RED, "bg " + Color.BLUE,
				"reset", "beep"), s.calls);
		assertEquals("AB\u2500\u2502q", s.line(0));
		// A bare ESC[m followed by shift in leaves every attribute.
		assertTrue(run(1, 4, "\u001b[m\u000fz").calls.contains("reset"));
	}

	/** A connection over pipes that records the resize requests. */
	static class Pipes implements Connection {
		final PipedOutputStream remote = new PipedOutputStream();
		final PipedInputStream in;
		final ByteArrayOutputStream typed = new ByteArrayOutputStream();
		final List<String> sizes = new ArrayList<String>();

		Pipes() throws Exception {
			in = new PipedInputStream(remote);
		}

		public InputStream getInputStream() {
			return in;
		}

		public OutputStream getOutputStream() {
			return typed;
		}

		public void requestResize(Term term) {
			sizes.add(term.getColumnCount() + "x" + term.getRowCount());
		}

		public void close() {
		}
	}

	@Test(timeout = 20000)
	public void terminalSendsKeysResizesAndEndsWithTheStream() throws Exception {
		final JCTermSwing term = new JCTermSwing();
		final JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.add(term);
				frame.pack();
				frame.setVisible(true);
			}
		});
		final Pipes pipes = new Pipes();
		Thread session = new Thread(new Runnable() {
			public void run() {
				term.start(pipes);
			}
		});
		try {
			session.start();
			pipes.remote.write("$ ".getBytes());
			pipes.remote.flush();
			while (pipes.sizes.isEmpty()) {
				Thread.sleep(20);
			}
			final int[] keys = { KeyEvent.VK_A, KeyEvent.VK_ENTER, KeyEvent.VK_UP, KeyEvent.VK_SHIFT,
					KeyEvent.VK_TAB, KeyEvent.VK_INSERT, KeyEvent.VK_F1, KeyEvent.VK_BACK_SPACE };
			final char[] chars = { 'a', '\n', KeyEvent.CHAR_UNDEFINED, KeyEvent.CHAR_UNDEFINED, '\t',
					KeyEvent.CHAR_UNDEFINED, KeyEvent.CHAR_UNDEFINED, '\b' };
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					for (int i = 0; i < keys.length; i++) {
						term.dispatchEvent(new KeyEvent(term, KeyEvent.KEY_PRESSED, 0, 0, keys[i], chars[i]));
					}
					term.dispatchEvent(new KeyEvent(term, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\u00e9'));
				}
			});
			assertArrayEquals(new byte[] { 'a', '\r', 27, 'O', 'A', 9, -101, 27, 'O', 'P', 8, (byte) 0xc3,
					(byte) 0xa9 }, pipes.typed.toByteArray());

			assertEquals(term.getColumnCount() + "x" + term.getRowCount(), pipes.sizes.get(0));
			term.setSizeByRowCol(30, 100);
			assertEquals("100x30", pipes.sizes.get(pipes.sizes.size() - 1));
			assertArrayEquals(new int[] { 50, 10 },
					term.setSizeReturnVal(50 * term.getCharWidth() + 3, 10 * term.getCharHeight() + 3));
			assertEquals("50x10", pipes.sizes.get(pipes.sizes.size() - 1));

			pipes.remote.close();
			session.join(5000);
			assertFalse("the terminal runs until the remote output ends", session.isAlive());
		} finally {
			frame.dispose();
		}
	}
}
