package com.drarelix.task.gui.tooltip;

/**
 *   Design by hand custom tooltip 
 * for the application 
 * Note it can be done by help extending the 
 * {@link TooltipManager}
 * 
 *
 */
public class AppCustomTooTip {
}
