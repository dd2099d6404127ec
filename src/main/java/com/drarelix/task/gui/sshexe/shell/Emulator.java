package com.drarelix.task.gui.sshexe.shell;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Base of the terminal emulators. It reads the remote output from in (getChar, and pushChar to
 * give the byte just read back) and carries out on term what a subclass decodes: cursor moves,
 * the scroll region, clearing, attributes, the line drawing charset and the text.
 * Positions are in pixels: x is the left edge of the cursor cell and y the bottom of its row, so
 * row r (counted from 1) has y = r * char_height. Text written into the last column leaves x past
 * the edge, and the next text wraps to the following line.
 */
public abstract class Emulator {

	/** DEC special graphics for the bytes 0x60 to 0x7e, drawn while the line drawing set is on. */
	private static final String ACS = "\u25c6\u2592\u2409\u240c\u240d\u240a\u00b0\u00b1\u2424\u240b"
			+ "\u2518\u2510\u250c\u2514\u253c\u23ba\u23bb\u2500\u23bc\u23bd\u251c\u2524\u2534\u252c"
			+ "\u2502\u2264\u2265\u03c0\u2260\u00a3\u00b7";

	Term term;
	InputStream in;

	private final byte[] buf = new byte[1024];
	private int bufs;
	private int buflen;

	protected int term_width = 80;
	protected int term_height = 24;
	protected int char_width;
	protected int char_height;
	protected int x;
	protected int y;
	protected int tab = 8;

	private int region_y1 = 1;
	private int region_y2 = 24;
	/** ena_acs loads the line drawing set as G1; shift out selects G1 and shift in leaves it. */
	private boolean acs;
	private boolean altCharset;

	public Emulator(Term term, InputStream in) {
		this.term = term;
		this.in = in;
	}

	/** Reads and carries out the remote output until the stream ends. */
	public abstract void start();

	public abstract byte[] getCodeENTER();

	public abstract byte[] getCodeUP();

	public abstract byte[] getCodeDOWN();

	public abstract byte[] getCodeRIGHT();

	public abstract byte[] getCodeLEFT();

	public abstract byte[] getCodeF1();

	public abstract byte[] getCodeF2();

	public abstract byte[] getCodeF3();

	public abstract byte[] getCodeF4();

	public abstract byte[] getCodeF5();

	public abstract byte[] getCodeF6();

	public abstract byte[] getCodeF7();

	public abstract byte[] getCodeF8();

	public abstract byte[] getCodeF9();

	public abstract byte[] getCodeF10();

	public abstract byte[] getCodeTAB();

	public abstract byte[] getCodeINSERT();

	/**
	 * Takes the size of the term; the scroll region becomes the whole screen and a cursor below the
	 * last line moves up onto it.
	 */
	public void reset() {
		term_width = term.getColumnCount();
		term_height = term.getRowCount();
		char_width = term.getCharWidth();
		char_height = term.getCharHeight();
		region_y1 = 1;
		region_y2 = term_height;
		y = Math.min(y, term_height * char_height);
	}

	/** The next byte of the remote output, waiting for it; IOException once the stream has ended. */
	byte getChar() throws IOException {
		if (buflen == 0) {
			bufs = 0;
			buflen = Math.max(0, in.read(buf, 0, buf.length));
			if (buflen == 0) {
				throw new IOException("end of stream");
			}
		}
		buflen--;
		return buf[bufs++];
	}

	/** Puts b back as the next byte to read, in the place of the byte getChar just returned. */
	void pushChar(byte b) {
		buf[--bufs] = b;
		buflen++;
	}

	/** Hides the cursor, moves it to (nx, ny) and shows it there. */
	private void moveTo(int nx, int ny) {
		synchronized (term) {
			term.draw_cursor();
			x = nx;
			y = ny;
			term.setCursor(x, y);
			term.draw_cursor();
		}
	}

	private void clear(int x1, int y1, int x2, int y2) {
		synchronized (term) {
			term.draw_cursor();
			term.clear_area(x1, y1, x2, y2);
			term.redraw(x1, y1, x2 - x1, y2 - y1);
			term.draw_cursor();
		}
	}

	/** Moves the lines of the scroll region up one (up) or down one, clearing the line set free. */
	private void scroll(boolean up) {
		synchronized (term) {
			int top = (region_y1 - 1) * char_height;
			int bottom = region_y2 * char_height;
			int w = term_width * char_width;
			term.draw_cursor();
			if (up) {
				term.scroll_area(0, top + char_height, w, bottom - top - char_height, 0, -char_height);
				term.clear_area(0, bottom - char_height, w, bottom);
			} else {
				term.scroll_area(0, top, w, bottom - top - char_height, 0, char_height);
				term.clear_area(0, top, w, top + char_height);
			}
			term.redraw(0, top, w, bottom - top);
			term.draw_cursor();
		}
	}

	/** Cursor up one line; on the top line of the scroll region the region scrolls down instead. */
	protected void scroll_reverse() {
		if (y == region_y1 * char_height) {
			scroll(false);
		} else if (y > char_height) {
			moveTo(x, y - char_height);
		}
	}

	/** Cursor down one line; on the bottom line of the scroll region the region scrolls up instead. */
	protected void scroll_forward() {
		if (y == region_y2 * char_height) {
			scroll(true);
		} else if (y < term_height * char_height) {
			moveTo(x, y + char_height);
		}
	}

	/** EmulatorVT100 has no restore (ESC 8), so a saved position would never be read. */
	protected void save_cursor() {
	}

	protected void ena_acs() {
		acs = true;
	}

	protected void exit_alt_charset_mode() {
		altCharset = false;
	}

	protected void enter_alt_charset_mode() {
		altCharset = true;
	}

	/** The terminal reset: plain attributes, whole screen scroll region, normal charset. */
	protected void reset_2string() {
		exit_attribute_mode();
		region_y1 = 1;
		region_y2 = term_height;
	}

	protected void exit_attribute_mode() {
		term.resetAllAttributes();
		altCharset = false;
	}

	/** Term can only reset all attributes at once, which is what SGR 0 asks for. */
	protected void exit_standout_mode() {
		term.resetAllAttributes();
	}

	/** Term cannot drop underline alone; the callers reset all attributes right after. */
	protected void exit_underline_mode() {
	}

	protected void enter_bold_mode() {
		term.setBold();
	}

	protected void enter_underline_mode() {
		term.setUnderline();
	}

	protected void enter_reverse_mode() {
		term.setReverse();
	}

	/** Lines top to bottom (from 1) scroll; a missing or out of range bottom means the last line. */
	protected void change_scroll_region(int top, int bottom) {
		region_y1 = Math.min(Math.max(1, top), term_height);
		region_y2 = (bottom <= region_y1 || bottom > term_height) ? term_height : bottom;
	}

	/** Row and column count from 1 and are kept on the screen. */
	protected void cursor_address(int row, int column) {
		column = Math.min(Math.max(1, column), term_width);
		row = Math.min(Math.max(1, row), term_height);
		moveTo((column - 1) * char_width, row * char_height);
	}

	protected void parm_down_cursor(int lines) {
		moveTo(x, Math.min(y + Math.max(1, lines) * char_height, term_height * char_height));
	}

	protected void parm_up_cursor(int lines) {
		moveTo(x, Math.max(y - Math.max(1, lines) * char_height, char_height));
	}

	protected void parm_left_cursor(int columns) {
		moveTo(Math.max(x - Math.max(1, columns) * char_width, 0), y);
	}

	protected void parm_right_cursor(int columns) {
		moveTo(Math.min(x + Math.max(1, columns) * char_width, (term_width - 1) * char_width), y);
	}

	/** Clears from the cursor to the end of its line. */
	protected void clr_eol() {
		clear(x, y - char_height, term_width * char_width, y);
	}

	/** Clears from the start of the line to the cursor, its cell included. */
	protected void clr_bol() {
		clear(0, y - char_height, Math.min(x + char_width, term_width * char_width), y);
	}

	/** Clears from the cursor to the end of the screen. */
	protected void clr_eos() {
		clr_eol();
		clear(0, y, term_width * char_width, term_height * char_height);
	}

	protected void bell() {
		term.beep();
	}

	/** To the next tab stop, every tab columns, at most to the last column. */
	protected void tab() {
		int column = (x / char_width / tab + 1) * tab;
		moveTo(Math.min(column, term_width - 1) * char_width, y);
	}

	protected void carriage_return() {
		moveTo(0, y);
	}

	/** One column left; at the start of the line it stays. */
	protected void cursor_left() {
		if (x > 0) {
			moveTo(x - char_width, y);
		}
	}

	/** Line feed: down one line, scrolling at the bottom of the scroll region. */
	protected void cursor_down() {
		scroll_forward();
	}

	/**
	 * Draws the text that comes next at the cursor and moves the cursor past it: a run of
	 * printable ASCII bytes up to the end of the line, or one UTF-8 character. Any other control
	 * byte is dropped. The drawing holds the term's lock, as its resizing does.
	 */
	protected void draw_text() throws IOException {
		byte b = getChar();
		byte[] u = null;
		if ((b & 0x80) != 0) {
			int more = (b & 0xe0) == 0xc0 ? 1 : (b & 0xf0) == 0xe0 ? 2 : (b & 0xf8) == 0xf0 ? 3 : 0;
			u = new byte[more + 1];
			u[0] = b;
			for (int i = 1; i <= more; i++) {
				u[i] = getChar();
			}
		} else if (b < 0x20 || b == 0x7f) {
			return;
		} else {
			pushChar(b);
		}
		synchronized (term) {
			if (x >= term_width * char_width) {
				carriage_return();
				cursor_down();
			}
			String text;
			int n = 1;
			if (u != null) {
				text = new String(u, StandardCharsets.UTF_8);
			} else {
				int room = term_width - x / char_width;
				while (n < buflen && n < room && buf[bufs + n] >= 0x20 && buf[bufs + n] < 0x7f) {
					n++;
				}
				text = new String(buf, bufs, n, StandardCharsets.ISO_8859_1);
				bufs += n;
				buflen -= n;
				if (acs && altCharset) {
					StringBuilder sb = new StringBuilder(text);
					for (int i = 0; i < n; i++) {
						char c = sb.charAt(i);
						if (c >= 0x60) {
							sb.setCharAt(i, ACS.charAt(c - 0x60));
						}
					}
					text = sb.toString();
				}
			}
			term.draw_cursor();
			term.clear_area(x, y - char_height, x + n * char_width, y);
			term.drawString(text, x, y);
			term.redraw(x, y - char_height, n * char_width, char_height);
			x += n * char_width;
			term.setCursor(x, y);
			term.draw_cursor();
		}
	}
}
