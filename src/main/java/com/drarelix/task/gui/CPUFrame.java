/*
 * Shows server metrics in a Swing window: two stacked charts for one connection, or a grid of mini
 * monitor panels for several connections. Each constructor first runs initComponents to create the
 * header label and split pane. It then hands a SwingWorker to a single-thread executor, which
 * builds the heavy components off the event thread; the worker's done() sizes and shows the frame.
 * The single-connection path starts and stops its chart timers on window open and close. The
 * multi-connection path first asks the user for an extended or LCD-only view.
 */
package com.drarelix.task.gui;

import org.oxbow.swingbits.dialog.task.CommandLink;
import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.task.support.GUISupport.GUIUtils;
import com.drarelix.task.gui.component.monitoring.ColorPanel;
import com.drarelix.task.gui.component.monitoring.MiniCPU;
import com.drarelix.task.gui.component.monitoring.MiniMonitorInt;
import com.drarelix.task.gui.component.monitoring.MiniRAM;
import com.drarelix.task.gui.component.monitoring.MiniUpTime;
import com.drarelix.task.gui.component.monitoring.MonitorPanel;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.pojo.MonitorConfigPojo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.util.WindowUtils;

/**
 * <p>
 * A {@link JFrame} extension that served as Server Metric viewer for one or
 * more servers.
 * 
 * <p>
 * Each Server/Connection with process screen contain 3 elements
 * <ol>
 * <li>Cpu Buble showing average CPU usage</li>
 * <li>RAM Buble showing Free available Ram </li>
 * <li>Uptime Buble showing length of the progress running time or uptime</li>
 * </ol>
 * 
 */
public class CPUFrame extends JFrame {
	private static final long serialVersionUID = -2929610994490058479L;
	
	private static transient Logger logger = Logger.getLogger(CPUFrame.class);
	/**
	 * Connection for this CPU Frame
	 */
	public ConnectionInfo connection = null;
	/**
	 * Grid holding one MonitorPanel per connection; CPUMJob's constructor creates it and
	 * doInBackground fills it, so it stays null on the single-connection path.
	 */
	private JXPanel viewPanel = null;
	
	/**
	 *  {@link MonitorConfigPojo} code
	 */
	private MonitorConfigPojo pojo ;
	
	
	private JLabel jLabel1;
	private JSplitPane jSplitPane1;
	


	
	/**
	 * Fills the html_connection_details template: $1 becomes name, domain and environment joined
	 * by ", ", e.g. web1, prod, EU gives "web1, prod, EU", and $2 becomes the server IP.
	 * String.valueOf turns a null name into "null".
	 */
	public static  String formatToolTip(ConnectionInfo pojo)
	{   
		 String replacment = TEXTEnum.html_connection_details.getKey().replace("$1",String.valueOf(pojo.getServerName()) + ", "+ pojo.getDomain()+", "+pojo.getEnvironment());
		 replacment=replacment.replace("$2", pojo.getServerIp());
		return replacment ;  
	}
	
	/**
	 * Creates new {@link CPUFrame} for a {@link ConnectionInfo}
	 * that will display CPU usage via line graph periodically
	 * The line graph automatically update Connection metrics 
	 * 
	 * 
	 */
	 public CPUFrame(ConnectionInfo connection) {
	     // The order matters: initComponents creates jSplitPane1 and jLabel1, and connection must
	     // be set before initcustomComponents reads it for the header and the chart panels.
	     this.connection=connection;  
		 initComponents();
		 initcustomComponents();
	 }
	 
	  /**
		 * Creates new {@link CPUFrame} for {@link List} of
		 * {@link ConnectionInfo} that will display mini monitors for
		 * each connection.
		 * 
		 * @param connections
		 *            - connections to monitor.
		 * @param pojo
		 *            - monitor configuration.
		 */
	 public CPUFrame(List<ConnectionInfo> connections, MonitorConfigPojo pojo) {
		 // pojo is set first because CPUMJob's constructor reads its display column count and
		 // every mini monitor receives it.
		 this.pojo = pojo ;
		 initComponents();
		 initcustomMonitorComponents( connections);
		 stopBubblePanelWindowListener();

	 }
	 
	 /**
	  * This listener only logs; the per-monitor adapters added in CPUMJob.doInBackground are
	  * separate listeners on the same frame.
	  */
	 private void stopBubblePanelWindowListener()
		{
			WindowAdapter wad =  new WindowAdapter() {
				public void windowClosing(WindowEvent e) 
				{
					logger.debug("stopping BubblePanel");
					
					logger.debug("stopping timers BubblePanel");
				}

			};
		this.addWindowListener(wad);
	 }

     
     
  private void initcustomMonitorComponents(List<ConnectionInfo> connections) {
		
	GUIUtils.setAppIcon(this,"HELPER-MONKEY-LOGO-LINK_MAIN.png");
		
	 this.setTitle("Power Monitor");

     // Replaces the content pane that initComponents filled, so the header label and split pane do
     // not appear on this path.
     JPanel backgroundPanel = new JPanel();
	 backgroundPanel.setLayout(new BorderLayout(5, 5));
	 setContentPane(backgroundPanel);
	 
	 // SwingWorker is a Runnable, so the pool thread runs it directly, and done() is still
	 // delivered on the event thread; shutdown lets that thread end once the job finishes.
	 ExecutorService pool = Executors.newSingleThreadExecutor();
	   pool.execute(new CPUMJob(connections));
		pool.shutdown();	
	}
	 
  
  
  /**
   * Its constructor sizes the grid, doInBackground fills it, and done() wraps it in a scroll pane
   * and shows the frame.
   */
  public class CPUMJob extends SwingWorker<Void,Void>
   { 

	private List<ConnectionInfo> connections;
	 
	public CPUMJob(List<ConnectionInfo> connections) {
		this.connections = connections;
		CPUFrame.this.viewPanel = new JXPanel(); 
		CPUFrame.this.viewPanel.setBackground(Color.BLACK);
		// One column per connection up to three, otherwise the configured count: 2 connections
		// give 2 columns, 5 give pojo.getDisplayColumn(), an empty list gives 1. Rows set to 0 let
		// the grid grow downward.
		int layoutGroup =  (connections.size() > 1) ? connections.size():1;
		     layoutGroup =  (layoutGroup>3)? pojo.getDisplayColumn():layoutGroup;
		CPUFrame.this.viewPanel.setLayout(new GridLayout(0,layoutGroup));		
	}
	   	
    	@Override
		protected Void doInBackground() {
		
    	try {
			// Blocks this worker until the user answers on the event thread; true selects the
			// LCD-only view.
			boolean isLcdDisplay = userDisplayChoice(); 
    		for (ConnectionInfo connection : connections) {
				    MonitorPanel mainPanel =  new MonitorPanel(connection,pojo);
					mainPanel.setOpaque(false);
				MiniMonitorInt cpu = new MiniCPU(connection, pojo, isLcdDisplay);
					 // All three monitors of a connection report alerts through the same first LED
					 // of its panel.
					 cpu.setAlartLed(mainPanel.getLed1());
				MiniMonitorInt ram = new MiniRAM(connection, pojo, isLcdDisplay);
					 ram.setAlartLed(mainPanel.getLed1());	 
				MiniUpTime uptime = new MiniUpTime(connection, pojo);
					 uptime.setAlartLed(mainPanel.getLed1());
				
				// Now build mini monitor view...
				ColorPanel miniView = new ColorPanel();
				miniView.setOpaque(false);
				// Gauges stack vertically, with rigid spacers 3 to 8 pixels high between them.
				miniView.setLayout(new BoxLayout(miniView,BoxLayout.Y_AXIS));	
				 
				miniView.add(Box.createRigidArea(new Dimension(0,3)));	
				miniView.add(cpu.getDigitalRadialLcd());
				miniView.add(Box.createRigidArea(new Dimension(0,3)));	
				miniView.add(cpu.getSparkLcd());
				miniView.add(Box.createRigidArea(new Dimension(0,6)));	
				miniView.add(uptime.getDigitalRadialLcd());
				miniView.add(Box.createRigidArea(new Dimension(0,6)));	
				
				// In the LCD view, the RAM radial gauge and LCD sit side by side in one horizontal
				// row; otherwise they continue the vertical stack.
				if(isLcdDisplay){
				  ColorPanel ramView = new ColorPanel();
					         ramView.setOpaque(false);
					         ramView.setLayout(new BoxLayout(ramView, BoxLayout.X_AXIS));	
					         ramView.add(Box.createRigidArea(new Dimension(0,3)));	
						     ramView.add(ram.getDigitalRadialLcd());
						     ramView.add(Box.createRigidArea(new Dimension(0,3)));	
						     ramView.add(ram.getDigitalLcd());			         
				 miniView.add(ramView);			  
				} else {			 
					miniView.add(ram.getDigitalRadialLcd());
					miniView.add(Box.createRigidArea(new Dimension(0,3)));	
				    miniView.add(ram.getDigitalLcd());
				}
				miniView.add(Box.createRigidArea(new Dimension(0,8)));	
				  
				JLabel conlbl = new JLabel();
				        // The caption is centered both within the box layout (alignment 0.5) and
				        // inside the label itself.
				        conlbl.setText(mainPanel.formatToolTip(mainPanel.connection));
						conlbl.setAlignmentX(0.5f);
						conlbl.setHorizontalAlignment(SwingConstants.CENTER);	
						miniView.add(conlbl);
				
				mainPanel.add(miniView, BorderLayout.CENTER);
							
				viewPanel.add(mainPanel);     	
				
				// Each monitor supplies its own adapter, so every monitor of every connection
				// receives this frame's window events.
				addWindowListener(cpu.createWindowAdapter());	
				addWindowListener(ram.createWindowAdapter());	
				addWindowListener(uptime.createWindowAdapter());
			}				
		return null;
		} catch (Exception e) {
			// The failure is shown in a dialog and the worker then returns normally, so done()
			// still shows whatever panels were added before it.
			TaskDialogs.showException(e);
		} 	
	return null;
    	}				    	
		@Override
		protected void done() {
			// Only cancellation hides and disposes the frame; a normal or failed run shows it with
			// a 300x400 minimum size.
			if (!isCancelled()) {
				
				setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				setMinimumSize(new Dimension(300, 400));

				JScrollPane sp = new JScrollPane();
				sp.getViewport().setOpaque(true);
				
				JPanel view = new ColorPanel();
				       view.add(viewPanel);
				sp.getViewport().add(view,BorderLayout.CENTER);
				
				getContentPane().add(sp, BorderLayout.CENTER);
				
			    pack();
				setVisible(true);
				
			} else {
				setVisible(false);
				dispose();
				
			}
		}
    }
  
  /**
   * Re-adds the split pane and label from initComponents on a black background, with the
   * connection details as the header text.
   */
  private void initcustomComponents() {							
		getContentPane().add(jSplitPane1,BorderLayout.CENTER);	
		     	
		GUIUtils.setAppIcon(this, "HELPER-MONKEY-LOGO-LINK_MAIN.png");
	     
	  	 this.setTitle("Power Monitor");
		
		this.getContentPane().setBackground(Color.BLACK);		
		this.getContentPane().add(jLabel1,BorderLayout.PAGE_START);
		jLabel1.setText(formatToolTip(connection));
		
		ExecutorService pool = Executors.newSingleThreadExecutor();
		   	pool.execute(new CPUJob());
			pool.shutdown();	
	    }
    
  /**
   * Single-connection worker: each chart keeps 20000 ms of millisecond samples and its generator
   * samples every 2000 ms, so about 10 points are visible.
   */
  public class CPUJob extends SwingWorker<Void,Void>
   {    	
    	@Override
		protected Void doInBackground() throws Exception {
		
    	try {
    		
			 // The panel constructors open SSH sessions, which is why they are built here, off the
			 // event thread.
			 CPUUsagePanel panel = new CPUUsagePanel(20000, connection);		
			CPUUsagePanel.DataGenerator cpu = panel.new DataGenerator(1000*2);

			final RAMUsagePanel ramPanel = new RAMUsagePanel(20000, connection); 	
			RAMUsagePanel.DataGenerator ram = ramPanel.new DataGenerator(1000*2);
			   
			// windowOpened fires when done() first shows the frame, which starts both timers. On
			// closing, the timers stop before the two sessions disconnect.
			WindowAdapter wad =  new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
								
					logger.info("stopping timers and disconnect ");
				    ram.stop();
					cpu.stop();
					logger.info("disconnect session");
					ramPanel.disconnect();
					panel.disconnect();
							
					logger.debug("stopping timers completed");
					}
					public void windowOpened(WindowEvent e) {
					logger.debug("start timers");
					ram.start();
					cpu.start();
					logger.debug("start timers completed");
					}
			 	};
				CPUFrame.this.addWindowListener(wad);	
				// Runs the layout on the event thread and blocks the worker until it finishes.
				// Resize weight 1 gives all extra height to the CPU chart, and the divider starts
				// at half of the 500-pixel preferred height, 250.
				SwingEDTManager.getInstance().invokeAndWaitInDispatchThreadifNeeded(() -> {
			//set up jSplitPanel
		     jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);	
			jSplitPane1.setResizeWeight(1);
		    jSplitPane1.setMinimumSize(new Dimension(400, 500));
		    jSplitPane1.setPreferredSize(new Dimension(400, 500));

			// set up cpu panel 			   
			jSplitPane1.setTopComponent(panel);
			jSplitPane1.setBottomComponent(ramPanel);
			  // set dividier location 
			int location1 = (int)jSplitPane1.getPreferredSize().getHeight()/2;	
			jSplitPane1.setDividerLocation(location1);
				getContentPane().add(jSplitPane1, BorderLayout.CENTER);
				});
						
		} catch (Exception e) {
		// Errors are logged and shown to the user; done() still shows the frame.
		logger.error(e);
		SwingEDTManager.getInstance().invokeAndWaitInDispatchThreadifNeeded(() -> TaskDialogs.showException(e));
		} 			
		return null;
    	}
		
		@Override
		protected void done() {

         // Runs whether or not doInBackground failed; the frame gets a 600x600 preferred size and
         // is centered before being shown.
         setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
         setPreferredSize(new Dimension(600, 600));
	     pack();
	     setLocation(WindowUtils.getPointForCentering(CPUFrame.this));
	     setVisible(true);	
		}
    }
    
  /**
   * Creates the split pane and header label of this frame.
   */
  private void initComponents()
	    {
	    jSplitPane1 = new JSplitPane();
        jLabel1 = new JLabel();

  		jSplitPane1.setBackground(new Color(51, 153, 255));
        jSplitPane1.setDividerLocation((int) ((jSplitPane1.getBounds().getWidth() - jSplitPane1.getDividerSize()) / 2.0));
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setResizeWeight(0.5);
        jSplitPane1.setMinimumSize(new Dimension(300, 400));
        jSplitPane1.setPreferredSize(new Dimension(300, 400));
        
 	 	    
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closing(evt);
            }
        });

        // Style 1 is Font.BOLD.
        jLabel1.setFont(new Font("Segoe UI", 1, 12)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("CPU");
        getContentPane().add(jLabel1, BorderLayout.PAGE_START);

        pack();
	    }

    private void closing(WindowEvent evt) {
    }
    
    /**
     * Prompt user with display choice {@link TaskDialogs}
     * @return full or lcd only mini monitor view
     */
	private boolean userDisplayChoice() {
		      // The one-element array lets the anonymous Runnable hand its answer back, since
		      // captured locals must be effectively final.
		      final boolean[] Choice = new boolean[1];
						
	Runnable task = new Runnable() {		
	       @Override
			public void run() {						
	    	   Choice[0]=getUserDisplayChoice();
				}
			  };
	    	   // Shows the dialog on the event thread, and waits for the answer when called from
	    	   // the worker.
	    	   SwingEDTManager.getInstance().invokeAndWaitInDispatchThreadifNeeded(task);
	       return Choice[0];
	}    

	/**
	 * Prompt user with display choice {@link TaskDialogs}
	 * @return full or lcd only mini monitor view
	 */
    private boolean getUserDisplayChoice() {
    	// Index 0 is the extended view and 1 the LCD view, following the CommandLink array order;
    	// any non-zero return yields true, the LCD view.
    	int choice = TaskDialogs.choice(
    			this,
              
	  			"Select display option ?","",
				JOptionPane.YES_NO_OPTION, 
				new CommandLink[] {
        			new CommandLink("Extended mini view", "Display all mini monitors. "),
        			new CommandLink("Lcd mini view", "Display only lcd mini monitors.")
    		});
    	  return choice != 0;
    		
    }

}
