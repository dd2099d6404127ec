package com.drarelix.task.gui.sshexe.shell;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.log4j.Logger;

/**
 * The terminal component. jcterm's JCTermSwing draws the screen into an image; here it runs the
 * project's EmulatorVT100 on a Connection, sends the typed keys to the connection's output and
 * tells the connection when its size in rows and columns changes.
 */
public class JCTermSwing extends com.jcraft.jcterm.JCTermSwing implements Term {

	private static final long serialVersionUID = 1L;

	private static transient Logger logger = Logger.getLogger(JCTermSwing.class);

	private Connection connection;
	private OutputStream out;
	private Emulator emulator;

	/**
	 * Runs the emulator on the connection's output until the session ends, on the calling thread.
	 * The remote terminal is first given the current size; when the session has ended the screen is
	 * cleared.
	 */
	public void start(Connection connection) {
		this.connection = connection;
		out = connection.getOutputStream();
		emulator = new EmulatorVT100(this, connection.getInputStream());
		clear();
		setCursor(0, 0);
		redraw(0, 0, getTermWidth(), getTermHeight());
		connection.requestResize(this);
		emulator.start();
		this.connection = null;
		clear();
		redraw(0, 0, getTermWidth(), getTermHeight());
	}

	/**
	 * Resizes the screen to whole cells of at most w by h pixels (at least one cell) and passes the
	 * new rows and columns to the emulator and the connection. The screen image is replaced under
	 * this term's lock, which the emulator holds while it draws.
	 */
	@Override
	public void setSize(int w, int h) {
		synchronized (this) {
			super.setSize(Math.max(w, getCharWidth()), Math.max(h, getCharHeight()));
			if (emulator != null) {
				emulator.reset();
			}
		}
		if (connection != null) {
			connection.requestResize(this);
		}
	}

	/** Resizes to w by h pixels; returns the columns and rows that fit. */
	public int[] setSizeReturnVal(int w, int h) {
		setSize(w, h);
		return new int[] { getColumnCount(), getRowCount() };
	}

	/** Resizes to row rows and col columns, and asks the enclosing layout for that size. */
	public void setSizeByRowCol(int row, int col) {
		Dimension d = new Dimension(col * getCharWidth(), row * getCharHeight());
		setPreferredSize(d);
		setSize(d.width, d.height);
		revalidate();
	}

	/**
	 * Enter, the arrows, F1 to F10, Tab and Insert send the emulator's codes, other keys their
	 * ASCII character; modifier keys alone send nothing.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		if (emulator == null) {
			return;
		}
		byte[] code;
		switch (e.getKeyCode()) {
		case KeyEvent.VK_SHIFT:
		case KeyEvent.VK_CONTROL:
		case KeyEvent.VK_ALT:
		case KeyEvent.VK_CAPS_LOCK:
			return;
		case KeyEvent.VK_ENTER:
			code = emulator.getCodeENTER();
			break;
		case KeyEvent.VK_UP:
			code = emulator.getCodeUP();
			break;
		case KeyEvent.VK_DOWN:
			code = emulator.getCodeDOWN();
			break;
		case KeyEvent.VK_RIGHT:
			code = emulator.getCodeRIGHT();
			break;
		case KeyEvent.VK_LEFT:
			code = emulator.getCodeLEFT();
			break;
		case KeyEvent.VK_F1:
			code = emulator.getCodeF1();
			break;
		case KeyEvent.VK_F2:
			code = emulator.getCodeF2();
			break;
		case KeyEvent.VK_F3:
			code = emulator.getCodeF3();
			break;
		case KeyEvent.VK_F4:
			code = emulator.getCodeF4();
			break;
		case KeyEvent.VK_F5:
			code = emulator.getCodeF5();
			break;
		case KeyEvent.VK_F6:
			code = emulator.getCodeF6();
			break;
		case KeyEvent.VK_F7:
			code = emulator.getCodeF7();
			break;
		case KeyEvent.VK_F8:
			code = emulator.getCodeF8();
			break;
		case KeyEvent.VK_F9:
			code = emulator.getCodeF9();
			break;
		case KeyEvent.VK_F10:
			code = emulator.getCodeF10();
			break;
		case KeyEvent.VK_TAB:
			code = emulator.getCodeTAB();
			break;
		case KeyEvent.VK_INSERT:
			code = emulator.getCodeINSERT();
			break;
		default:
			char c = e.getKeyChar();
			if (c >= 0x80) {
				return;
			}
			code = new byte[] { (byte) c };
		}
		send(code);
	}

	/** Characters beyond ASCII are sent as UTF-8 when typed. */
	@Override
	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		if (emulator != null && c >= 0x80 && c != KeyEvent.CHAR_UNDEFINED) {
			send(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void send(byte[] code) {
		try {
			out.write(code, 0, code.length);
			out.flush();
		} catch (IOException e) {
			logger.debug(e);
		}
	}
}
