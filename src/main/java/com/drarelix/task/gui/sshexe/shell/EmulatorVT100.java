/*
 * Parses a VT100 byte stream into drawing, cursor, scroll and attribute calls on the inherited
 * emulator, and supplies the byte sequences sent for Enter, arrows, function keys, tab and insert.
 * start() runs an endless loop. An ESC begins a sequence that is read ahead byte by byte, and
 * pushChar returns a byte so that a later check or the next read sees it again. Single control
 * bytes map to one call each. Any other byte is pushed back and handed to draw_text.
 */
package com.drarelix.task.gui.sshexe.shell;

import java.io.InputStream;

import org.apache.log4j.Logger;

public class EmulatorVT100  extends Emulator {
 
	private static transient Logger logger = Logger.getLogger(EmulatorVT100.class);
	
	public EmulatorVT100(Term term, InputStream in){
		super(term, in); 
	}
	
	/**
	 * Reset the input stream
	 * */
	public void setInputStream(InputStream in){
		this.in = in;
	}
	
	/**
	 *  Reset Shell Term
	 **/
	public void setTerm(Term term){
		this.term = term;
	}
 
	/**
	 *  this method emulates a VT100 
	 * */ 
	@Override
	public void start() {
		// Each call starts from reset() with x at 0 and y at char_height. intarg holds up to ten
		// numeric parameters, and intargi indexes the last one filled.
		reset();
		int[] intarg = new int[10];
		int intargi = 0; 
		x = 0;
		y = char_height;

		byte b;

		try {
			while (true) {
				b = getChar();
				// Zero bytes are dropped without drawing anything.
				if (b == 0) continue;
				if (b == 0x1b) {
					b = getChar();
					if (b == 'M') { // RI;
					      // Reverse index: move cursor up, scrolling if needed
						scroll_reverse();
						continue;
					} else if (b == 'D') { // IND;
					      // Move/scroll window down one line
						scroll_forward(); 
						continue;
					} else if (b == '7') { // SC
					      // Save cursor position and attributes
						save_cursor();
						continue;
					} else if (b == '('){
						b = getChar();
						if(b == 'B'){
							b = getChar();
							if(b == 0x1b){
								b = getChar();
								if(b == ')'){
									b = getChar();
									if(b == '0'){ 
										ena_acs();
										continue;
									}else{
										pushChar((byte)'0');
									}
								}else{
									pushChar((byte)')');
								}
							}else{
								pushChar((byte)0x1b);
							}
						}else{
							pushChar((byte)'B');
						}
					} 
					// ESC > reads and discards 25 more bytes, whatever their values, before
					// calling reset_2string.
					if (b == '>') {
						b = getChar(); b = getChar(); b = getChar(); b = getChar();
						b = getChar(); b = getChar(); b = getChar(); b = getChar();
						b = getChar(); b = getChar(); b = getChar(); b = getChar();
						b = getChar(); b = getChar(); b = getChar(); b = getChar();
						b = getChar(); b = getChar(); b = getChar(); b = getChar();
						b = getChar(); b = getChar(); b = getChar(); b = getChar();
						b = getChar();
						reset_2string();
						continue;
					}
					// Any other byte after ESC, apart from '[', ends the sequence and is dropped.
					if (b != '[') {
						continue;
					}
					// A ';' moves to the next slot only after digits, so ";;" collapses, and past
					// ten parameters the last slot is reused. For example, ESC[1;31m gives intarg
					// {1,31}, intargi 1 and digit 2.
					intargi = 0;
					intarg[intargi] = 0;
					int digit = 0;
					while (true) {
						b = getChar();
						if (b == ';'){
							if (digit > 0) {
								if (intargi < intarg.length - 1) intargi++;
								intarg[intargi] = 0;
								digit = 0;
							}
							continue;
						}
						if ('0' <= b && b <= '9') {
							intarg[intargi] = intarg[intargi] * 10 + (b - '0');
							digit++;
							continue;
						}
						break;
					}
					// The byte that ended the number scan is pushed back and read again as the
					// command letter.
					pushChar(b);
					b = getChar();
					if(b == 'm'){
						// A bare ESC[m reads one more byte. If it is 0x0f, exit_attribute_mode is
						// called. Otherwise underline and standout are exited and the byte is
						// pushed back.
						if (digit == 0 && intargi == 0) {
							b = getChar();
							if(b == 0x0f){
								exit_attribute_mode();
							}else{
								exit_underline_mode();
								exit_standout_mode();
								pushChar(b);
							}
						} else {
							// Parameters are applied in order. 30 to 37 and 40 to 47 index
							// term.getColor with 0 to 7, so 31 calls getColor(1), and a null
							// colour leaves the current one unchanged.
							for (int i = 0; i <= intargi; i++) {
								Object fg=null,bg=null, tmp=null;
								switch (intarg[i]) {
								case 0: 
									exit_standout_mode(); 
									break;
								case 1: 
									enter_bold_mode();    
									break;
								case 4: 
									enter_underline_mode(); 
									break;
								case 7: 
									enter_reverse_mode();  
									break;
								case 30: case 31: case 32: case 33:
								case 34: case 35: case 36: case 37: // Foreground color +
									if((tmp = term.getColor(intarg[i]-30)) != null) fg = tmp;
									break;
								case 40: case 41: case 42: case 43:
								case 44: case 45: case 46: case 47: // Background color +
									if((tmp = term.getColor(intarg[i]-40)) != null) bg = tmp;
									break;
								default:
									// Ignore other modes for now
									break;
								}
								if (fg != null) {
									term.setForeGround(fg);
								}
								if (bg != null) {
									term.setBackGround(bg);
								}
							}
						}
						continue;
					} else {
						if(b == 'r'){
							// The first two parameters go straight to change_scroll_region.
							change_scroll_region(intarg[0], intarg[1]);
							continue;
						}else{
							if(b == 'H'){
								// A bare ESC[H addresses 1,1. Otherwise the first and second
								// parameters are passed as given.
								if (digit == 0 && intargi == 0) {
									intarg[1] = 1;
									intarg[0] = 1;
								}
								cursor_address(intarg[0], intarg[1]);
								continue;
							}else{
								// B and D pass intarg[0] as it is, so with no parameter the count
								// is 0. C and A default to 1 instead.
								if(b == 'B'){
									parm_down_cursor(intarg[0]); 
									continue;
								}else{
									if(b == 'D'){
										parm_left_cursor(intarg[0]);
										continue;
									}else{
										if(b == 'C'){
											if (digit == 0 && intargi == 0) {
												intarg[0] = 1;
											}
											parm_right_cursor(intarg[0]);
											continue;
										}else{
											// ESC[K with no parameter clears to the end of the
											// line. Any parameter, even 0 as in ESC[0K, calls
											// clr_bol instead.
											if(b == 'K'){
												if (digit == 0 && intargi == 0) {
													clr_eol(); 
												} else {
													clr_bol(); 
												}
												continue;
											}else{
												// J calls clr_eos whatever its parameters are.
												if(b == 'J'){
													clr_eos();
													continue;
												}
											}
										}
									}
								}
							}
						}
					}

					// This is reached only by letters not handled above.
					if(b == 'A'){
						if (digit == 0 && intargi == 0) {
							intarg[0] = 1;
						}
						parm_up_cursor(intarg[0]);
						continue;
					}else{
						// ESC[?1 followed by h or l consumes one more byte, and if that byte is
						// ESC, the byte after it as well, without changing any state. ESC[?7h and
						// ESC[?7l are ignored. After ?7, any other byte is pushed back and read as
						// ordinary input.
						if(b=='?'){
							b = getChar();
							if(b == '1'){
								b = getChar();
								if(b == 'l' || b == 'h') { // Reset cursor keys
									b = getChar();
									if(b == 0x1b){
										b = getChar();
									}
									continue;
								} else if (b == 'h'){
									b = getChar();
									if(b == 0x1b){
										b = getChar();
									}
									continue;
								}
							}else{
								if(b == '7'){
									b = getChar();
									if(b == 'h' || b == 'l'){
										continue;
									} else {
										pushChar(b);
										b = '7';
									}
								}
							}
						}
					}

					// Sequences not matched above end here, and the bytes they read are consumed.
					continue;
				}
				if (b == 7) {
					bell();
					continue;
				}
				if (b == 9) {
					tab(); 
					continue;
				}
				if (b == 0x0f) {
					exit_alt_charset_mode();
					continue;
				}
				if (b == 0x0e) {
					enter_alt_charset_mode();
					continue;
				}
				if (b == '\r') {
					carriage_return();
					continue;
				}
				if (b == '\b') {
					cursor_left();
					continue;
				}
				if ((b == '\n')) {
					cursor_down();
					continue;
				}
				if (b == '\n') {
					continue;
				}
				// Every remaining byte, printable or not, is pushed back before draw_text.
				pushChar(b);
				draw_text();
				continue;
			}
		} catch (Exception e) {
			// The loop has no normal exit. Any exception, including one from getChar, ends
			// emulation and is only logged.
			logger.error(e);
		}  
	}
 
	/***************************************************************
	 *                        CONSTANTS   													      *	
	 ****************************************************************/
	
	private static byte[] ENTER = { '\r' };

	/**
	 * Arrow and function keys send ESC O followed by one letter.
	 */
	private static byte[] UP = { 27, 'O', 'A' };

	private static byte[] DOWN = { 27, 'O', 'B' };

	private static byte[] RIGHT = { 27, 'O', 'C' };

	private static byte[] LEFT = { 27, 'O', 'D' };

	private static byte[] F1 = { 27, 'O', 'P' };    
	private static byte[] F2 = { 27, 'O', 'Q' };    
	private static byte[] F3 = { 27, 'O', 'R' };    
	private static byte[] F4 = { 27, 'O', 'S' };    
	private static byte[] F5 = { 27, 'O', 't' };    
	private static byte[] F6 = { 27, 'O', 'u' };    
	private static byte[] F7 = { 27, 'O', 'v' };    
	private static byte[] F8 = { 27, 'O', 'I' };   

	private static byte[] F9 = { 27, 'O', 'w' }; 
	private static byte[] F10 = { 27, 'O', 'x' };
	
	private static byte[] tab = { 9 };

	private static byte[] insert = { -101 };
 
	/**
	 * Each getter returns the shared static array itself. A caller that modifies it changes that
	 * key code for every instance.
	 */
	@Override
	public byte[] getCodeENTER() {
		return ENTER;
	}

	@Override
	public byte[] getCodeUP() { 
		return UP;
	}

	@Override
	public byte[] getCodeDOWN() { 
		return DOWN;
	}

	@Override
	public byte[] getCodeRIGHT() { 
		return RIGHT;
	}

	@Override
	public byte[] getCodeLEFT() { 
		return LEFT;
	}

	@Override
	public byte[] getCodeF1() { 
		return F1;
	}

	@Override
	public byte[] getCodeF2() { 
		return F2;
	}

	@Override
	public byte[] getCodeF3() { 
		return F3;
	}

	@Override
	public byte[] getCodeF4() { 
		return F4;
	}

	@Override
	public byte[] getCodeF5() { 
		return F5;
	}

	@Override
	public byte[] getCodeF6() { 
		return F6;
	}

	@Override
	public byte[] getCodeF7() { 
		return F7;
	}

	@Override
	public byte[] getCodeF8() { 
		return F8;
	}

	@Override
	public byte[] getCodeF9() { 
		return F9;
	}

	@Override
	public byte[] getCodeF10() { 
		return F10;
	} 

	@Override
	public byte[] getCodeTAB() { 
		return tab;
	}

	@Override
	public byte[] getCodeINSERT() { 
		return insert;
	}
}
