/*
 * Empty panel with a black background and BorderLayout, ready for other components to be added.
 */
package com.drarelix.task.gui.component.monitoring;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

public class ColorPanel extends JPanel{

    private static final long serialVersionUID = -5353022812696640666L;

    public ColorPanel() {
        super();
        initComponents();
    }

    private void initComponents() {        
        this.setBackground(new Color(0,0,0));
        this.setLayout(new BorderLayout());
    }    
}
