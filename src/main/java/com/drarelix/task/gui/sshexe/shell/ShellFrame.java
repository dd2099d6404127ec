/*
 * Opens a ShellPanel for one connection in its own window, titled user@ip and centred on screen.
 * The panel's session opens only after the frame has been packed and shown. Closing the window or
 * calling closeSession closes the panel's session, and the frame is disposed on close.
 */
package com.drarelix.task.gui.sshexe.shell;

import com.task.support.GUISupport.GUIUtils;
import com.drarelix.task.ssh.pojo.ConnectionInfo;

import java.awt.BorderLayout;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.util.WindowUtils;

/**
 * open ssh shell emulation in a new frame
 * <br>
 */
public class ShellFrame extends javax.swing.JFrame{
 
	private static final long serialVersionUID = 1L; 
	private ConnectionInfo connectionInfo;
	private ShellPanel shell;
	
	private static transient Logger logger = Logger.getLogger(ShellFrame.class);
	
	 /**
	  * open ssh shell emulation in a new frame
	  * <br>
	  */
	public ShellFrame(ConnectionInfo connectionInfo){
		initComponents();
		// This must be set before initShell, which reads it for the title and the panel.
		this.connectionInfo = connectionInfo; 
		initShell();
	}

	private void initShell() { 
		GUIUtils.setAppIcon(this, "HELPER-MONKEY-LOGO-LINK_MAIN.png");
		// String.valueOf turns a null user into the text "null" rather than throwing.
		setTitle(new StringBuilder(String.valueOf(connectionInfo.getServerUser())).append("@").append(connectionInfo.getServerIp()).toString());
		shell = new ShellPanel(connectionInfo); 
		getContentPane().add(shell, BorderLayout.CENTER); 
		pack();	
		setLocation(WindowUtils.getPointForCentering(this));
		setVisible(true); 
		shell.openSession();
	} 

	private void initComponents() {
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setMinimumSize(new java.awt.Dimension(80, 24));
		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeAll(evt);
			}
		});
		pack();
	}

	private void closeAll(java.awt.event.WindowEvent evt){ 
		shell.closeSession(); 
	} 
	
	public void closeSession() { 
		shell.closeSession(); 
	}
 
}
