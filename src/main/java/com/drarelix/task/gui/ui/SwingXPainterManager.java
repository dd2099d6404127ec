package com.drarelix.task.gui.ui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.LinearGradientPaint;
import java.awt.geom.Point2D;

import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.painter.Painter;
import org.jdesktop.swingx.painter.PinstripePainter;
import org.jdesktop.swingx.painter.RectanglePainter;

/**
 * Painters are lightweight objects which are used to paint the background of a
 * component or other objects on screen. This class creates the painters used
 * by the application.
 *
 */
public class SwingXPainterManager {
	
	/**
	 * These are three colour stops at the start, middle and end. Each colour array must have the
	 * same length as FRACTIONS, and the fractions must increase.
	 */
	final float[] FRACTIONS = { 0.0f, 0.5f, 1.0f };
    final Color[] DARK_COLORS = { Color.BLACK.darker(), Color.GRAY.darker(), Color.BLACK.darker() };
    final Color[] YELLOW_COLORS = { Color.BLACK.brighter(), Color.ORANGE.brighter(), Color.BLACK.brighter() };
    
	/**
	 * The instance is created when the class loads.
	 */
	private static final SwingXPainterManager INSTANCE = new SwingXPainterManager();

	/**
	 * @return the instance
	 */
	public static SwingXPainterManager getInstance() {
		return INSTANCE == null ? new SwingXPainterManager() : INSTANCE;
	}
	
	/**
	 * Creates the painter which paint the background for background with black 
	 * and 
	 * contains the status bar and menu tool bar
	 * @return
	 */
	public CompoundPainter<Object> createBlackBackgroundPainterCompoundPainter(){
		
		// With the stretch flag set, the gradient defined from y=0 to y=1 is scaled to the
		// component's height. This gives a top-to-bottom fade from 0x7D838F to black.
		final MattePainter matte = new MattePainter(new GradientPaint(0, 0, new Color(0x7D838F), 0, 1, Color.BLACK), true);
		//change the back ground of the JXStatusBar
		return new CompoundPainter<Object>(new Painter[] { matte });

	}
	
	 /**
	  * add background for the down tools bar 
	 * @param Point
	 * @return
	 */
	public CompoundPainter<Object> createToolsBackgroundPainterCompoundPainter(final Point2D Point){
		 
		// The gradient runs diagonally from (0,0) to (200,200). Past that point the last colour is
		// repeated.
		final LinearGradientPaint DARK_GRADIENT =
	                new LinearGradientPaint(new Point2D.Double(0, 0), new Point2D.Double(200, 200), FRACTIONS, DARK_COLORS);
		//add round rectangle and background to work around the ugly JXFind bar
	     final RectanglePainter roundRect = new RectanglePainter(0, 0, 0, 0, 15, 15, true, DARK_GRADIENT, 1.0f, Color.ORANGE.brighter());
	     roundRect.setAntialiasing(true);
	     return  new CompoundPainter<Object>(new Painter[] { roundRect });
	 }
	 
	public CompoundPainter<Object> createTableBackgroundPainterCompoundPainter(){
		 
	final MattePainter matte = new MattePainter(Color.BLACK);
	final RectanglePainter roundRect = new RectanglePainter(1,1, 1, 1, 30, 30, true, Color.WHITE, 2.0f, Color.BLACK);
	roundRect.setAntialiasing(true);
	// Painters run in array order, so the black matte fills first and the rounded rectangle is
	// drawn over it. The black shows in the corners outside the 30x30 arcs.
	return  new CompoundPainter<Object>(new Painter[] { matte,roundRect });
		 
	}
	 
	/**
	 * Create Nice green tab 
	 * 
	 * @return
	 */
	 public CompoundPainter<Object> createGreenRoundWithBackgroundPainterCompoundPainter(){

			final PinstripePainter stripes = new PinstripePainter();
			stripes.setPaint(new Color(1f, 1f, 1f, 0.17f));
			stripes.setSpacing(5D);

			final MattePainter matte = new MattePainter(new Color(51, 51, 51));
			// The rectangle has a 1-pixel inset on each side, 30x30 corner arcs, a near-black fill
			// and a 2-pixel green border.
			final RectanglePainter roundRect = new RectanglePainter(1,1, 1, 1, 30, 30, true, Color.BLACK.brighter(), 2.0f, Color.GREEN);
			roundRect.setAntialiasing(true);
			return new CompoundPainter<Object>(new Painter[] { matte,roundRect,stripes });
	 }
}
