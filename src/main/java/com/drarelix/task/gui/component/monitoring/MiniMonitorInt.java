/*
 * Contract for a small monitor panel: SSH connect, disconnect and state, the window adapter
 * driving that lifecycle, its display components, and its status LED.
 */
package com.drarelix.task.gui.component.monitoring;

import eu.hansolo.steelseries.extras.Led;

import java.awt.Component;
import java.awt.event.WindowAdapter;

public interface MiniMonitorInt {

    public void connect();

    public boolean isConnected();

    public void disconnect();

    public java.awt.event.WindowAdapter createWindowAdapter();

    public Component getDigitalRadialLcd();

    public Component getDigitalLcd();

    public Component getSparkLcd();
    
    public void setAlartLed(Led led);
}
