/*
 * Prints one AWT component as a single page. print() shows the system print dialog and runs the
 * job with this object as the Printable. A PrinterException is reported in an error dialog. The
 * page callback moves the origin to the page's printable area and paints the component there.
 */
package com.drarelix.task.editor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;
import javax.swing.RepaintManager;

public class PrintClass implements Printable {

	private Component compPrint;

	public Editor editor;

	public PrintClass(Component compPrint, Editor editor) {
		this.compPrint = compPrint;
		this.editor = editor;
	}

	public void print() {
		PrinterJob printer = PrinterJob.getPrinterJob();
		printer.setPrintable(this);
		if (printer.printDialog())
			try {
				printer.print();
			} catch (PrinterException e) {
				JOptionPane.showMessageDialog(compPrint, "Printing failed: " + e.getMessage(),
						"Print", JOptionPane.ERROR_MESSAGE);
			}
		// The editor is shown again whether printing succeeded, failed or was cancelled in the
		// dialog.
		if (editor != null)
			editor.setVisible(true);
	}

	public int print(Graphics g, PageFormat format, int index) {
		// Only page index 0 exists, so any later index ends the job after one page.
		if (index > 0)
			return (NO_SUCH_PAGE);

		else {
			Graphics2D g2d = (Graphics2D) g;
			g2d.translate(format.getImageableX(), format.getImageableY());
			// Double buffering is switched off while painting to the printer
			RepaintManager bufferingManager = RepaintManager
					.currentManager(compPrint);
			bufferingManager.setDoubleBufferingEnabled(false);
			compPrint.paint(g2d);
			RepaintManager restoredManager = RepaintManager
					.currentManager(compPrint);
			restoredManager.setDoubleBufferingEnabled(true);
		}
		return (PAGE_EXISTS);
	}

}
