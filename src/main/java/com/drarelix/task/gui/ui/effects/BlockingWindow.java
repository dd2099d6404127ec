/*
 * Provides a translucent overlay panel that shows a logo above a busy spinner and takes mouse
 * input while a long task runs. block and unBlock each wrap their Swing changes in a Runnable
 * handed to SwingEDTManager. block saves the current cursor, registers the panel as its own mouse
 * listener, shows the wait cursor, makes the panel visible and starts the spinner; unBlock undoes
 * each of these steps. paintComponent covers the area being repainted with the background color at
 * partial opacity, so the window underneath stays faintly visible.
 */
package com.drarelix.task.gui.ui.effects;

import com.drarelix.task.gui.resources.MainRes;
import com.drarelix.task.gui.ui.SwingEDTManager;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXBusyLabel;

public class BlockingWindow extends JPanel implements MouseListener {

	private static final long serialVersionUID = -4563136855304432501L;
	/**
	 * Cursor that was in effect before block ran; unBlock puts it back, so it is null until block
	 * has run once.
	 */
	private Cursor old_cursor;
	private JXBusyLabel busylbl = new JXBusyLabel();
	private ImageIcon imageIcon;
	private JLabel lbl;

	public BlockingWindow() {
		setOpaque(false);
		setLayout(new BorderLayout());
		imageIcon = MainRes.getImageIcon("BACK_HELPER-MONKEY-LOGO-SPLASH.png");
		busylbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl = new JLabel(imageIcon);
		add(busylbl, BorderLayout.CENTER);
		add(lbl, BorderLayout.NORTH);
	}

	private void updateBusyProgress(final boolean busy) {
		busylbl.setBusy(busy);
	}

	public void block() {
		
		final Runnable run = new Runnable() {
			public void run() {
				// intercept mouse events
				setHandleMouseEvents(true);
				// save old cursor
				old_cursor = getCursor();
				// show the wait cursor
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// show glasspane
				setVisible(true);
				updateBusyProgress(true);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(run);

		
	}

	public void unBlock() {
		final Runnable run = new Runnable() {
			public void run() {
				setHandleMouseEvents(false);
				setCursor(old_cursor);
				setVisible(false);
				updateBusyProgress(false);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(run);
	}

	@Override
	protected void paintComponent(java.awt.Graphics g) {
		Graphics2D g2 = (Graphics2D) g;

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Rectangle clip = g.getClipBounds();
		// add some transparency to the dark background overlay
		AlphaComposite alpha = AlphaComposite.SrcOver.derive(.65f);
		// SrcOver at 0.65 mixes 65% of the background color with 35% of whatever is already drawn
		// beneath it.
		g2.setComposite(alpha);
		// draw a transparent rectangle over whole window
		g2.setColor(getBackground());
		// Only the clip rectangle is filled, so a partial repaint touches just the damaged area.
		g2.fillRect(clip.x, clip.y, clip.width, clip.height);
	}

	/**
	 * intercept any mouse events
	 */
	public void setHandleMouseEvents(boolean accept) {
		if (accept) {
			// A component with a mouse listener becomes the target of Swing mouse events, so
			// presses on the overlay stop here instead of reaching the components below; for that
			// reason the handlers below are left empty.
			addMouseListener(this);
		} else {
			removeMouseListener(this);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
}
