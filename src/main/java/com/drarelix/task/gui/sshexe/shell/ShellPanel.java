/*
 * A Swing panel that runs a terminal component over an SSH session as either an interactive shell
 * or an SFTP client, with a toolbar, a size control and a status bulb. Every popup menu item
 * routes through actionPerformed, which stores the mode, proxy, X11, compression and port
 * forwarding choices in fields. openSession then reads these fields: it gets a session from
 * JschConnectionManager using the current proxy and hands channel setup to a worker. On the
 * worker, createChannel applies compression, opens the channel, wraps its streams in a Connection
 * and starts the terminal on it. The thread field marks a setup in progress, and the column and
 * row spinners drive the terminal size through sizeBtnActionPerformed on the event thread.
 */
package com.drarelix.task.gui.sshexe.shell;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Proxy;
import com.jcraft.jsch.ProxyHTTP;
import com.jcraft.jsch.ProxySOCKS5;
import com.jcraft.jsch.Session;
import com.drarelix.task.gui.dialogs.BalloonLooksManager;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.links.util.HyperLinksFactory;
import com.drarelix.task.gui.resources.MainRes;
import com.drarelix.task.gui.resources.SwingWorkerExecutor;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.util.JschConnectionManager;

import eu.hansolo.steelseries.extras.LightBulb;

import java.awt.AWTEvent;
import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXHyperlink;

public class ShellPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Source of the host and login details, passed unchanged to JschConnectionManager on every
	 * openSession call.
	 */
	private ConnectionInfo connectionInfo ;

	/**
	 * Values for the mode field; createChannel opens a "shell" channel for SHELL and an "sftp"
	 * channel for SFTP.
	 */
	private static final int SHELL = 0;
	private static final int SFTP = 1;
	
	/**
	 * X11 settings, read by createChannel only in SHELL mode and only when xforwarding is true;
	 * xport holds the display number, not the TCP port.
	 */
	private String xhost = "127.0.0.1";
	private int xport = 0;
	private boolean xforwarding = false;
	/**
	 * Both proxy pairs feed the single proxy field below, so whichever of setProxyHttp or
	 * setProxySOCKS5 ran last decides it, and a call with a null host or zero port leaves no
	 * proxy, whatever the other pair holds.
	 */
	private String proxy_http_host = null;
	private int proxy_http_port = 0;
	private String proxy_socks5_host = null;
	private int proxy_socks5_port = 0;

	/**
	 * Null until openSession runs, and replaced on each later open; the port forwarding setters do
	 * nothing while it is null.
	 */
	private Session session = null;
	/**
	 * Passed to createSession as is; null means a direct connection.
	 */
	private Proxy proxy = null;
	/**
	 * Written only by actionPerformed just before openSession, then read by createChannel and
	 * closeSession.
	 */
	private int mode = 0;

	private int compression = 0;

	public JCTermSwing term = null;
	private Connection connection = null;
	private Sftp sftp;
	/**
	 * Stays null when the Robot cannot be created; the SFTP path then fails at its first key
	 * press, and the worker in openSession logs the exception.
	 */
	private Robot robot;
	
	private static transient Logger logger = Logger.getLogger(ShellPanel.class);
	
	/**
	 * initComponents must run first, because it creates term, the spinners and the buttons that
	 * every later step uses. The spinner text fields are made unfocusable, so their values change
	 * only through the spinner arrows or setSizeExternal.
	 */
	public ShellPanel(ConnectionInfo connectionInfo) {
		this.connectionInfo = connectionInfo;
	    initComponents();
	    JTextField t = ((JSpinner.DefaultEditor) colSpinner.getEditor()).getTextField();
	    t.setFocusable(false);
	    t = ((JSpinner.DefaultEditor) rowSpinner.getEditor()).getTextField();
	    t.setFocusable(false);  
	    term.setVisible(true);
	    // Lets this panel receive key events through processKeyEvent even though no key listener
	    // is registered.
	    enableEvents(AWTEvent.KEY_EVENT_MASK);
	    createDropDownMenus();
	    createComponentListener();
	    createRobot();
	}
	
	/**
	 * The Robot exists only to inject Enter key presses in the SFTP paths of createChannel and
	 * closeSession; AWTException is logged and robot stays null.
	 */
	private void createRobot(){
		try {
			robot = new Robot();
		} catch (AWTException e) {
			logger.error(e);
		}
	}


	
	/**
	 * Can be called from the worker thread, so the balloon anchored on fileBtn is posted to the
	 * event thread through SwingEDTManager.
	 */
	private void errorBalloonSession() {
		Runnable task =new Runnable() {
            public void run() {
               BalloonLooksManager.getInstance().createEmptyErrorTableBallonInfo(fileBtn, TEXTEnum.session_not_con.getKey());
            }
        };
        
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}
    
	/**
	 * If the session is null or not connected, the user only sees the error balloon and thread is
	 * left unchanged. Otherwise channel setup runs through SwingWorkerExecutor, and the Thread
	 * object handed to it doubles as the busy marker that actionPerformed checks.
	 */
	public void openSession() {
		session = JschConnectionManager.getInstance().createSession(connectionInfo,proxy);
		if (session != null && session.isConnected()) {
			Runnable target = new Runnable() {

				public void run() {
					try {
						// The bulb glows green while createChannel runs and switches to red when
						// it returns.
						onOffBlub(true);
						createChannel();
						onOffBlub(false);
						errorBalloonSession();
					} catch (Exception e) {
						// Clearing the marker on failure lets a later menu command open a session
						// again.
						thread = null;
						logger.error(e);	
						errorBalloonSession();
					}
				}

			};
			thread = new Thread(target);
			SwingWorkerExecutor.getInstance().execute(thread);
		}else{
			errorBalloonSession();
		}
	}
	
	/**
	 * Only the glow color changes; the update is posted to the event thread because this runs on
	 * the worker.
	 */
	private void onOffBlub(final boolean isOn){
		Runnable run =new Runnable() {
			
			@Override
			public void run() {
				connectedlightBulb.setGlowColor(isOn? Color.GREEN.brighter():Color.RED.brighter());
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(run);
	}

	/**
	 * Runs on the worker thread after openSession has confirmed a connected session. It sets
	 * thread back to null only after term.start returns; any exception from opening the channel or
	 * from the Robot reaches openSession's handler.
	 */
	private void createChannel() throws Exception {
		try {
			Properties config = new Properties();
			// Only zero versus nonzero matters here. Any level from 1 to 9 gives the same
			// "zlib@openssh.com,zlib,none" offer, and the level itself is not passed on.
			if (compression == 0) {
				config.put("compression.s2c", "none");
				config.put("compression.c2s", "none");
			} else {
				config.put("compression.s2c", "zlib@openssh.com,zlib,none");
				config.put("compression.c2s", "zlib@openssh.com,zlib,none");
			}
			session.setConfig(config);
			// Compression is negotiated during key exchange, so a rekey is needed for the new
			// settings to apply to the live session; any failure here is ignored and channel setup
			// continues.
			session.rekey();
		} catch (Exception e) {
		}

		Channel channel = null;
		OutputStream out = null;
		InputStream in = null;

		if (mode == SHELL) {
			logger.info("SHELL");
			channel = session.openChannel("shell");
			if (xforwarding) {
				session.setX11Host(xhost);
				// X11 display N listens on TCP port 6000 + N
				session.setX11Port(xport + 6000);
				channel.setXForwarding(true);
			}

			out = channel.getOutputStream();
			in = channel.getInputStream();
			channel.connect();
		} else if (mode == SFTP) {
			logger.info("SFTP");

			out = new PipedOutputStream();
			in = new PipedInputStream();
			channel = session.openChannel("sftp");
			channel.connect();
			sftp = new Sftp((ChannelSftp) channel, new PipedInputStream((PipedOutputStream) out),
					new PipedOutputStream((PipedInputStream) in));
			sftp.kick();
			// simulated Enter presses to bring up the sftp prompt
			robot.keyPress( KeyEvent.VK_ENTER );
			robot.keyRelease( KeyEvent.VK_ENTER );
			robot.keyPress( KeyEvent.VK_ENTER );
			robot.keyRelease( KeyEvent.VK_ENTER );

		}

		// Copies into final locals so the anonymous Connection below can capture them.
		final OutputStream fout = out;
		final InputStream fin = in;
		final Channel fchannel = channel;

		connection = new Connection() {

			@Override
			public InputStream getInputStream() {
				return fin;
			}

			@Override
			public OutputStream getOutputStream() {
				return fout;
			}

			// Only shell channels have a pty to resize, so SFTP ignores resizes. Pixel size is
			// count times cell size: for example, 80 columns with 7-pixel characters gives a width
			// of 560.
			@Override
			public void requestResize(Term term) {
				if (fchannel instanceof ChannelShell) {
					int c = term.getColumnCount();
					int r = term.getRowCount();
					((ChannelShell) fchannel).setPtySize(c, r,
							c * term.getCharWidth(), r * term.getCharHeight());
				}
			}

			// Disconnects only this channel; the session stays open until closeSession.
			@Override
			public void close() {
				fchannel.disconnect();
			}
		};
		// Pushes the spinner size to the terminal, posted to the event thread when needed, before
		// the connection starts.
		sizeBtnActionPerformed(null);
		term.requestFocus();
		term.start(connection);
		thread = null;
	}

	/**
	 * cw is the column count and ch the row count, as setSizeByRowCol later reads them from the
	 * spinners; they are not pixel sizes.
	 */
	public void setSizeExternal(int cw, int ch) {
		colSpinner.setValue(cw);
		rowSpinner.setValue(ch);
		this.sizeBtnActionPerformed(null);
	}

	private void createComponentListener(){
		    ComponentListener l =new ComponentListener() {
				
				@Override
				public void componentResized(ComponentEvent e) {
			       	Component c = e.getComponent();
		    		int cw = c.getWidth();
		    		int ch = c.getHeight();
		    		int cwm = cw - viewScrollPane.getWidth();
		    		int chm = ch - viewScrollPane.getHeight();
		    		cw -= cwm;
		    		ch -= chm;
		    		int[] cr = term.setSizeReturnVal(cw, ch);	
		    		setSizeExternal(cr[0], cr[1]);
				}
				
				@Override
				public void componentMoved(ComponentEvent e) {
				}
				
				@Override
				public void componentHidden(ComponentEvent e) {
				}
				
				@Override
				public void componentShown(ComponentEvent e) {
				}
			};
			addComponentListener(l);
	}


	/**
	 * Each item's action command, not its label, is what actionPerformed matches, and the two must
	 * stay equal: for example, the label "Open Shell Session" carries the command "Open SHELL
	 * Session".
	 */
	private void createDropDownMenus() {
		JPopupMenu popupFile = new JPopupMenu();

		JMenuItem mi=null;
		mi = new JMenuItem("Open Shell Session");
		mi.addActionListener(this);
		mi.setActionCommand("Open SHELL Session");
		popupFile.add(mi);

		mi = new JMenuItem("Open SFTP Session");
		mi.addActionListener(this);
		mi.setActionCommand("Open SFTP Session");
		popupFile.add(mi);

		mi = new JMenuItem("Close Session");
		mi.addActionListener(this);
		mi.setActionCommand("Close Session");
		popupFile.add(mi);

		createDropDownMenuButton(fileBtn,popupFile);
		
		JPopupMenu popupProxy = new JPopupMenu();
		mi = new JMenuItem("HTTP");
		mi.addActionListener(this);
		mi.setActionCommand("HTTP");
		popupProxy.add(mi);

		mi = new JMenuItem("SOCKS5");
		mi.addActionListener(this);
		mi.setActionCommand("SOCKS5");
		popupProxy.add(mi);
		
		createDropDownMenuButton(ProxyBtn,popupProxy);
		
		JPopupMenu popupPortForwarding = new JPopupMenu();
		mi = new JMenuItem("Local Port");
		mi.addActionListener(this);
		mi.setActionCommand("Local Port");
		popupPortForwarding.add(mi);
		
		mi = new JMenuItem("Remote Port");
		mi.addActionListener(this);
		mi.setActionCommand("Remote Port");
		popupPortForwarding.add(mi);
		
		mi = new JMenuItem("X11 Forwarding");
		mi.addActionListener(this);
		mi.setActionCommand("X11 Forwarding");
		popupPortForwarding.add(mi);
		
		createDropDownMenuButton(PortForwardingBtn,popupPortForwarding);
		
		JPopupMenu popupView = new JPopupMenu();
		mi = new JMenuItem("AntiAliasing");
		mi.addActionListener(this);
		mi.setActionCommand("AntiAliasing");
		popupView.add(mi);
		mi = new JMenuItem("Compression");
		mi.addActionListener(this);
		mi.setActionCommand("Compression");
		popupView.add(mi);
		
		createDropDownMenuButton(viewBtn,popupView);
		
		
	}
	
	/**
	 * The popup opens at the press point on mousePressed, so these buttons need no action
	 * listener.
	 */
	private void createDropDownMenuButton(JButton btn,final JPopupMenu pop){
		btn.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				pop.show(e.getComponent(), e.getX(), e.getY());
			}
		});
	}

	
    private void initComponents() {
        shellToolBar = new javax.swing.JToolBar();
        fileBtn = new javax.swing.JButton();
        ProxyBtn = new javax.swing.JButton();
        PortForwardingBtn = new javax.swing.JButton();
        viewBtn = new javax.swing.JButton();
        colSpinner = new javax.swing.JSpinner();
        rowSpinner = new javax.swing.JSpinner();
        sizeBtn = new javax.swing.JButton();
        // term is created inline here, so it is null until initComponents runs.
        viewScrollPane = new JScrollPane(term = new JCTermSwing());
        footerPnl = new javax.swing.JPanel();
        homeHyperlink = HyperLinksFactory.getFactory().createHomeWebHyperLink();
        connectedlightBulb = new LightBulb();

        setBackground(new java.awt.Color(0, 0, 0));
        setFocusTraversalPolicyProvider(true);
        setPreferredSize(new java.awt.Dimension(500, 400));
        setLayout(new java.awt.BorderLayout());

        shellToolBar.setFloatable(false);
        shellToolBar.setRollover(true);
        shellToolBar.setOpaque(false);

        fileBtn.setFont(new java.awt.Font("SansSerif", 0, 10)); // NOI18N
        fileBtn.setForeground(new java.awt.Color(255, 255, 204));
        fileBtn.setIcon(MainRes.getImageIcon("NEW_FILE.png")); // NOI18N
        fileBtn.setText("Connect");
        fileBtn.setBorder(null);
        fileBtn.setBorderPainted(false);
        fileBtn.setFocusable(false);
        fileBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        fileBtn.setOpaque(false);
        fileBtn.setPressedIcon(MainRes.getImageIcon("NEW_FILE_CLICK.png")); // NOI18N
        fileBtn.setRolloverIcon(MainRes.getImageIcon("NEW_FILE_OVER.png")); // NOI18N
        shellToolBar.add(fileBtn);

        ProxyBtn.setFont(new java.awt.Font("SansSerif", 0, 10)); // NOI18N
        ProxyBtn.setForeground(new java.awt.Color(255, 255, 204));
        ProxyBtn.setIcon(MainRes.getImageIcon("UPDATE_FILE.png")); // NOI18N
        ProxyBtn.setText("Proxy");
        ProxyBtn.setBorder(null);
        ProxyBtn.setBorderPainted(false);
        ProxyBtn.setFocusable(false);
        ProxyBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        ProxyBtn.setOpaque(false);
        ProxyBtn.setPressedIcon(MainRes.getImageIcon("UPDATE_FILE_CLICK.png")); // NOI18N
        ProxyBtn.setRolloverIcon(MainRes.getImageIcon("UPDATE_FILE_OVER.png")); // NOI18N
        shellToolBar.add(ProxyBtn);

        PortForwardingBtn.setFont(new java.awt.Font("SansSerif", 0, 10)); // NOI18N
        PortForwardingBtn.setForeground(new java.awt.Color(255, 255, 204));
        PortForwardingBtn.setIcon(MainRes.getImageIcon("UPDATE_FILE.png")); // NOI18N
        PortForwardingBtn.setText("Port Forward");
        PortForwardingBtn.setBorder(null);
        PortForwardingBtn.setBorderPainted(false);
        PortForwardingBtn.setFocusable(false);
        PortForwardingBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        PortForwardingBtn.setOpaque(false);
        PortForwardingBtn.setPressedIcon(MainRes.getImageIcon("UPDATE_FILE_CLICK.png")); // NOI18N
        PortForwardingBtn.setRolloverIcon(MainRes.getImageIcon("UPDATE_FILE_OVER.png")); // NOI18N
        shellToolBar.add(PortForwardingBtn);
        

        viewBtn.setFont(new java.awt.Font("SansSerif", 0, 10)); // NOI18N
        viewBtn.setForeground(new java.awt.Color(255, 255, 204));
        viewBtn.setIcon(MainRes.getImageIcon("UPDATE_FILE.png")); // NOI18N
        viewBtn.setText("View");
        viewBtn.setBorder(null);
        viewBtn.setBorderPainted(false);
        viewBtn.setFocusable(false);
        viewBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        viewBtn.setOpaque(false);
        viewBtn.setPressedIcon(MainRes.getImageIcon("UPDATE_FILE_CLICK.png")); // NOI18N
        viewBtn.setRolloverIcon(MainRes.getImageIcon("UPDATE_FILE_OVER.png")); // NOI18N
        shellToolBar.add(viewBtn);

        // Columns start at 80 within 15 to 600, and rows at 24 within 5 to 600; the Integer models
        // are what make the casts in sizeBtnActionPerformed valid.
        colSpinner.setModel(new javax.swing.SpinnerNumberModel(80, 15, 600, 1));
        colSpinner.setBorder(javax.swing.BorderFactory.createCompoundBorder());
        colSpinner.setEditor(new javax.swing.JSpinner.NumberEditor(colSpinner,""));
        colSpinner.setMaximumSize(new java.awt.Dimension(60, 60));
        shellToolBar.add(colSpinner);

        rowSpinner.setModel(new javax.swing.SpinnerNumberModel(24, 5, 600, 1));
        rowSpinner.setBorder(javax.swing.BorderFactory.createCompoundBorder());
        rowSpinner.setEditor(new javax.swing.JSpinner.NumberEditor(rowSpinner,""));
        rowSpinner.setMaximumSize(new java.awt.Dimension(60, 60));
        shellToolBar.add(rowSpinner);

        sizeBtn.setFont(new java.awt.Font("SansSerif", 0, 10)); // NOI18N
        sizeBtn.setForeground(new java.awt.Color(204, 255, 204));
        sizeBtn.setIcon(MainRes.getImageIcon("DELETE_FILE.png")); // NOI18N
        sizeBtn.setText("Set Col/Row");
        sizeBtn.setBorder(null);
        sizeBtn.setBorderPainted(false);
        sizeBtn.setFocusable(false);
        sizeBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        sizeBtn.setOpaque(false);
        sizeBtn.setPressedIcon(MainRes.getImageIcon("DELETE_FILE_CLICK.png")); // NOI18N
        sizeBtn.setRolloverIcon(MainRes.getImageIcon("DELETE_FILE_OVER.png")); // NOI18N
        sizeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sizeBtnActionPerformed(evt);
            }
        });
        shellToolBar.add(sizeBtn);

        add(shellToolBar, java.awt.BorderLayout.PAGE_START);

        viewScrollPane.setBackground(new java.awt.Color(0, 0, 0));
        viewScrollPane.setBorder(null);
        // No horizontal scroll bar, so resizing follows the pane's width in componentResized
        // rather than scrolling sideways.
        viewScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        viewScrollPane.setPreferredSize(new java.awt.Dimension(350, 250));
        add(viewScrollPane, java.awt.BorderLayout.CENTER);

        footerPnl.setOpaque(false);
        footerPnl.setLayout(new java.awt.BorderLayout());

        homeHyperlink.setFocusable(false);
        homeHyperlink.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        homeHyperlink.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        footerPnl.add(homeHyperlink, java.awt.BorderLayout.CENTER);
        
        // Starts pale green until onOffBlub first changes the glow.
        connectedlightBulb.setGlowColor(new java.awt.Color(153, 255, 153));
        connectedlightBulb.setOn(true);
        footerPnl.add(connectedlightBulb, java.awt.BorderLayout.WEST);

        add(footerPnl, java.awt.BorderLayout.SOUTH);
    }

    /**
     * evt is never read, and several callers pass null. Columns and rows come from the spinners,
     * and the viewport is then given the terminal's new pixel size; all of this is posted to the
     * event thread.
     */
    private void sizeBtnActionPerformed(java.awt.event.ActionEvent evt) {
        Runnable runnable =new Runnable() {
			
			@Override
			public void run() {
	            JTextField t = ((JSpinner.DefaultEditor) colSpinner.getEditor()).getTextField();
	            t.setFocusable(false);
	           
	            int col = (Integer) colSpinner.getValue();
	            t = ((JSpinner.DefaultEditor) rowSpinner.getEditor()).getTextField();
	            t.setFocusable(false);
	         
	            int row = (Integer) rowSpinner.getValue();
	            term.setSizeByRowCol(row, col);
	            viewScrollPane.getViewport().setViewSize(
						new Dimension(term.getWidth(), term.getHeight() - 2));
	    		viewScrollPane.revalidate();
	    		viewScrollPane.repaint();
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runnable);

      
    }

	/**
	 * Non-null while a channel setup is pending; actionPerformed ignores open commands until it is
	 * cleared.
	 */
	private Thread thread = null;

	/**
	 * Dispatches on the action command string set in createDropDownMenus. Open commands are
	 * ignored while thread is non-null. Dialog results follow one rule throughout: cancel (null)
	 * keeps the old setting, and input that fails to parse is dropped silently by the empty catch
	 * blocks.
	 */
	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
		if (action.equals("Open SHELL Session")
				|| action.equals("Open SFTP Session")) {
			if (thread == null) {
				if (action.equals("Open SHELL Session")) {
					mode = SHELL;
				} else if (action.equals("Open SFTP Session")) {
					mode = SFTP;
				}
				openSession();
			}
			return;
		} else if (action.equals("Close Session")) {
			closeSession();
		} else if (action.equals("HTTP")) {
			String host = getProxyHttpHost();
			int port = getProxyHttpPort();
			String proxy = JOptionPane.showInputDialog(this,
					"HTTP proxy server (hostname:port)", (host != null && port != 0)
							? (host + ":" + port)
							: "");
			// Input is split at its first colon: "h:3128" gives host h and port 3128. Input with
			// no colon makes indexOf return -1, so substring throws and the old proxy stays.
			if (proxy == null)
				return;
			// An empty entry clears the HTTP pair, and through setProxyHttp the shared proxy as
			// well.
			if (proxy.length() == 0) {
				setProxyHttp(null, 0);
				return;
			}
			try {
				host = proxy.substring(0, proxy.indexOf(':'));
				port = Integer.parseInt(proxy.substring(proxy.indexOf(':') + 1));

				if (host != null) {
					setProxyHttp(host, port);
				}
			} catch (Exception ee) {
			}
		} else if (action.equals("SOCKS5")) {
			String host = getProxySOCKS5Host();
			int port = getProxySOCKS5Port();
			String proxy = JOptionPane.showInputDialog(this,
					"SOCKS5 server (hostname:1080)", (host != null && port != 0)
							? (host + ":" + port)
							: "");
			if (proxy == null)
				return;
			// An empty entry clears the SOCKS5 pair, and through setProxySOCKS5 the shared proxy
			// as well.
			if (proxy.length() == 0) {
				setProxySOCKS5(null, 0);
				return;
			}
			try {
				host = proxy.substring(0, proxy.indexOf(':'));
				port = Integer.parseInt(proxy.substring(proxy.indexOf(':') + 1));
				if (host != null) {
					setProxySOCKS5(host, port);
				}
			} catch (Exception ee) {
			}
		} else if (action.equals("X11 Forwarding")) {
			// The default shown is xhost:xport, or empty once a malformed entry has set xhost to
			// null.
			String display = JOptionPane.showInputDialog(this,
					"XDisplay name (hostname:0)", (xhost == null
							? ""
							: (xhost + ":" + xport)));
			try {
				if (display != null) {
					// "h:0" sets xhost to h, xport to 0 and turns forwarding on; createChannel
					// later maps display 0 to port 6000.
					xhost = display.substring(0, display.indexOf(':'));
					xport = Integer.parseInt(display
							.substring(display.indexOf(':') + 1));
					xforwarding = true;
				}
			} catch (Exception ee) {
				// Bad input turns forwarding off and clears the host.
				xforwarding = false;
				xhost = null;
			}
		} else if (action.equals("AntiAliasing")) {
			setAntiAliasing(!getAntiAliasing());
		} else if (action.equals("Compression")) {
			String level = JOptionPane.showInputDialog(this,
					"Compression level(0-9)\n"
							+ "0 means no compression.\n"
							+ "1 means fast.\n"
							+ "9 means slow, but best.", (new Integer(
							compression)).toString());
			try {
				if (level != null) {
					// Stored without the 0 to 9 check that setCompression applies.
					compression = Integer.parseInt(level);
				}
			} catch (Exception ee) {
			}
		} else if (action.equals("Local Port") || action.equals("Remote Port")) {
			// Forwarding is set on the live session, so it needs openSession to have run first.
			if (session == null) {
				JOptionPane.showMessageDialog(this,
						"Establish the connection before this setting.");
				return;
			}
			try {
				String title = "";
				if (action.equals("Local Port")) {
					title += "Local port forwarding";
				} else {
					title += "remote port forwarding";
				}
				title += "(port:host:hostport)";
				String foo = JOptionPane.showInputDialog(this, title, "");
				if (foo != null) {
					// Format is port:host:hostport, read by splitting at two colons in turn:
					// "8080:h:80" gives port1 8080, host h and port2 80. For "Local Port", port1
					// is the local port; for "Remote Port", it is the remote one.
					int port1 = Integer.parseInt(foo.substring(0, foo
							.indexOf(':')));
					foo = foo.substring(foo.indexOf(':') + 1);
					String host = foo.substring(0, foo.indexOf(':'));
					int port2 = Integer.parseInt(foo.substring(foo
							.indexOf(':') + 1));
					if (action.equals("Local Port")) {
						setPortForwardingL(port1, host, port2);
					} else {
						setPortForwardingR(port1, host, port2);
					}
				}
			} catch (Exception ee) {
			}
		} else if (action.equals("Size")) {
			logger.info("big size");
			term.setSize(400, 3000);
			term.revalidate();
		}
	}

	/**
	 * No-op without a session; a JSchException, such as a port already in use, is swallowed.
	 */
	public void setPortForwardingL(int lport, String host, int rport) {
		if (session == null) return;
		try {
			session.setPortForwardingL(lport, host, rport);
		} catch (JSchException e) {
		}
	}

	/**
	 * Same rules as setPortForwardingL, with rport listening on the remote side.
	 */
	public void setPortForwardingR(int rport, String host, int lport) {
		if (session == null) return;
		try {
			session.setPortForwardingR(rport, host, lport);
		} catch (JSchException e) {
		}
	}

	
	/**
	 * @param host The HTTP proxy host to set.
	 * @param port The HTTP proxy port to set.
	 */
	public void setProxyHttp(String host, int port) {
		proxy_http_host = host;
		proxy_http_port = port;
		// Both a host and a nonzero port are needed to build a proxy; otherwise the shared proxy
		// is cleared, including one set through setProxySOCKS5.
		if (proxy_http_host != null && proxy_http_port != 0) {
			proxy = new ProxyHTTP(proxy_http_host, proxy_http_port);
		} else {
			proxy = null;
		}
 
	}

	/**
	 * @return Returns the proxy_http_host.
	 */
	public String getProxyHttpHost() {
		return proxy_http_host;
	}

	/**
	 * @return Returns the proxy_http_port.
	 */
	public int getProxyHttpPort() {
		return proxy_http_port;
	}

	/**
	 * @param host The SOCKS5 proxy host to set.
	 * @param port The SOCKS5 proxy port to set.
	 */
	public void setProxySOCKS5(String host, int port) {
		proxy_socks5_host = host;
		proxy_socks5_port = port;
		// Both a host and a nonzero port are needed to build a proxy; otherwise the shared proxy
		// is cleared, including one set through setProxyHttp.
		if (proxy_socks5_host != null && proxy_socks5_port != 0) {
			proxy = new ProxySOCKS5(proxy_socks5_host, proxy_socks5_port);
		} else {
			proxy = null;
		}
	}

	/**
	 * @return Returns the proxy_socks5_host.
	 */
	public String getProxySOCKS5Host() {
		return proxy_socks5_host;
	}

	/**
	 * @return Returns the proxy_socks5_port.
	 */
	public int getProxySOCKS5Port() {
		return proxy_socks5_port;
	}

	/**
	 * @param xhost The xhost to set.
	 */
	public void setXHost(String xhost) {
		this.xhost = xhost;
	}

	/**
	 * @param xport The xport to set.
	 */
	public void setXPort(int xport) {
		this.xport = xport;
	}

	/**
	 * @param xforwarding The xforwarding to set.
	 */
	public void setXForwarding(boolean xforwarding) {
		this.xforwarding = xforwarding;
	}

	/**
	 * Values outside 0 to 9 are ignored and the current level is kept.
	 */
	public void setCompression(int compression) {
		if (0 <= compression && compression <= 9) {
			this.compression = compression;
		}
	}

	public int getCompression() {
		return compression;
	}

	/**
	 * Passed straight to the terminal; no range is checked here.
	 */
	public void setLineSpace(int lineSpace) {
		term.setLineSpace(lineSpace);
	}

	public boolean getAntiAliasing() {
		return term.getAntiAliasing();
	}

	public void setAntiAliasing(boolean foo) {
		term.setAntiAliasing(foo);
	}

	

	/**
	 * Any exception is swallowed, including the one raised when no session was ever opened. In
	 * SFTP mode the Sftp side is also told to exit: the word "exit" is shown on the terminal, the
	 * pipe of typed keys into Sftp is closed, which ends Sftp and then the terminal, and a
	 * simulated Enter follows.
	 */
	public void closeSession() {
		try {
			// Throws at once when no session was ever opened, so the SFTP teardown below never
			// runs in that case.
			logger.info("session.disconnect " + session.getHost());
			session.disconnect();
			// The session is disconnected before the SFTP side is told to exit.
			if (mode == SFTP) {
				sftp.c.exit();
			    sftp.out.write("exit".getBytes()); 
			    sftp.out.flush();
			    connection.getOutputStream().close();
			    robot.keyPress( KeyEvent.VK_ENTER );
			    robot.keyRelease( KeyEvent.VK_ENTER );
			} 
		} catch (Exception ee) {
			
		}
	}

	/**
	 * All created in initComponents; fileBtn also serves as the anchor for the error balloon.
	 */
	private JButton PortForwardingBtn;
	private JButton ProxyBtn;
	private JSpinner colSpinner;
	private LightBulb connectedlightBulb;
	private JButton fileBtn;
	private JPanel footerPnl;
	private JXHyperlink homeHyperlink;
	private JSpinner rowSpinner;
	private JToolBar shellToolBar;
	private JButton sizeBtn;

	private JButton viewBtn;

	private JScrollPane viewScrollPane;


}
