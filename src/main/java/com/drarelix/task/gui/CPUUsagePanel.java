package com.drarelix.task.gui;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.Session;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.enums.REGXEnum;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.util.JschConnectionManager;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleInsets;

/**
 * <p> 
 * {@link TimeSeries} implementation representing  sample 
 * observation of CPU usage in UNIX environment.
 * 
 */
public class CPUUsagePanel
    extends JPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The platform line separator ends the captured output line before regex matching.
	 */
	private static final String newline = System.getProperty("line.separator");

	/**
	 * The remote command is read from GUI configuration once, when the class loads.
	 */
	private static final String cpuCommandRun = GuiConfigurationManager.getINSTANCE().getGuiConfig().getString(GuiConfigurationManager.propKey.cpucmd.getKey());
	
	/**
	 * Each key is used as a series name, which also appears in the chart legend.
	 */
	public enum propKey {	   
	      user(){
	    	  public String getKey(){
	        	return "%user";

	    	  }
	      },
	      nice(){
	    	  public String getKey(){
	        	return "%nice";

	    	  }
	      },
		  sys(){
	    	  public String getKey(){
	        	return "%sys";

	    	  }
	      },
		  iowait(){
	    	  public String getKey(){
	        	return "%iowait";

	    	  }
	      },
		  irq(){
	    	  public String getKey(){
	        	return "%irq";

	    	  }
	      },
		  soft(){
	    	  public String getKey(){
	        	return "%soft";

	    	  }
	      },
		  steal(){
	    	  public String getKey(){
	        	return "%steal";

	    	  }
	      },
		  idle(){
	    	  public String getKey(){
	        	return "%idle";

	    	  }
	      },
		  intr(){
	    	  public String getKey(){
	        	return "intr/s";

	    	  }
	      };		  
	      public abstract String  getKey();	     
	}
	
    /**
     * Compiled per DataGenerator as case-insensitive and multiline.
     */
    private static final String REGEX = REGXEnum.CPU_PATTERN.getPattern();
    
    /** The time series (data) for user datapoints. */
    private TimeSeries user;
    
    /** The time series (data) for nice datapoints. */
    private TimeSeries nice;
    
    /** The time series (data) for sys datapoints. */
    private TimeSeries sys;
    
    /** The time series (data) for iowait datapoints. */
    private TimeSeries iowait;
    
    /** The time series (data) for irq datapoints. */
    private TimeSeries irq;
    
    /** The time series (data) for soft datapoints. */
    private TimeSeries soft;
    
    /** The time series (data) for steal datapoints. */
    private TimeSeries steal;
    
    /** The time series (data) for idle datapoints. */
    private TimeSeries idle;
    
    private JFreeChart chart;
    
    private Session session = null;
    
    /**
     * connection to retrieve CPU 
     */
    private ConnectionInfo connection ;    
    /**
     * Creates a new chart.
     *
     * @param historyCount  maximum age of the kept observations.
     * @param connection  connection to retrieve CPU from.
     */
    public CPUUsagePanel(int historyCount,ConnectionInfo connection) {   	
        super(new BorderLayout());
        
        // Each panel opens its own session; disconnect() closes it.
        session = JschConnectionManager.getInstance().createSession(connection);
        this.connection=connection;
        
        TimeSeriesCollection dataset = new TimeSeriesCollection();
        
        //Then, create the series (d) and add them to the series collection (dataset):
        user =  new TimeSeries(propKey.user.getKey());
        user.setMaximumItemAge(historyCount);
	    nice =  new TimeSeries(propKey.nice.getKey());
	    nice.setMaximumItemAge(historyCount);
		sys =  new TimeSeries(propKey.sys.getKey());
        sys.setMaximumItemAge(historyCount);
        iowait =  new TimeSeries(propKey.iowait.getKey());
        iowait.setMaximumItemAge(historyCount);
   		irq =  new TimeSeries(propKey.irq.getKey());
   	    irq.setMaximumItemAge(historyCount);
   	    soft =  new TimeSeries(propKey.soft.getKey());
   	    soft.setMaximumItemAge(historyCount);
        steal =  new TimeSeries(propKey.steal.getKey());
        steal.setMaximumItemAge(historyCount);
   	    idle =  new TimeSeries(propKey.idle.getKey());
   		idle.setMaximumItemAge(historyCount);
   
   	    // Insertion order fixes the renderer indexes: 0 user, 1 nice, 2 sys, 3 iowait, 4 irq, 5
   	    // soft, 6 steal, 7 idle.
   	    dataset.addSeries(user);
		dataset.addSeries(nice);
		dataset.addSeries(sys);
   	    dataset.addSeries(iowait);
   		dataset.addSeries(irq);
   	    dataset.addSeries(soft);
        dataset.addSeries(steal);
   		dataset.addSeries(idle);
		
   		// Create Axis and map time series to axis 			
		DateAxis domain = new DateAxis("Time");
        NumberAxis range = new NumberAxis("CPU(%)");

        domain.setTickLabelFont(new Font("SansSerif", Font.PLAIN, 12));
        range.setTickLabelFont(new Font("SansSerif", Font.PLAIN, 12));

        domain.setLabelFont(new Font("SansSerif", Font.PLAIN, 14));
        range.setLabelFont(new Font("SansSerif", Font.PLAIN, 14));
       
        XYItemRenderer renderer =  new XYLineAndShapeRenderer();
		// Only index 0 (user, red) and 1 (nice, green) get explicit paint. The rest use the
		// renderer's default colours.
		renderer.setSeriesPaint(0, Color.red);
		renderer.setSeriesPaint(1, Color.green); //green,
		
		// The user series is dashed, 10 units on and 6 off.
		renderer.setSeriesStroke(0, new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.CAP_ROUND, 1.0f, new float[] {10.0f, 6.0f}, 0.0f));	

		
		XYPlot plot = new XYPlot(dataset, domain, range, renderer);
		plot.setBackgroundPaint(Color.BLACK);
        plot.setDomainGridlinePaint(Color.CYAN);
        plot.setRangeGridlinePaint(Color.BLUE);
        plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));		
		
        // Zero margins make the time axis span exactly the retained samples.
        domain.setAutoRange(true);
		domain.setLowerMargin(0.0);
		domain.setUpperMargin(0.0);
        domain.setTickLabelsVisible(true);
 
        range.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        chart = new JFreeChart("CPU Usage", new Font("SansSerif", Font.PLAIN, 12),plot, true);
        chart.setBackgroundPaint(Color.white);

        final ChartPanel chartPanel = new ChartPanel(chart);
        chartPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(4, 4, 4, 4),
                BorderFactory.createLineBorder(Color.black)
            ));
        add(chartPanel);
        setDoubleBuffered(true);
    } 

    /**
     * Adds an observation to the series at the current time.
     *
     * @param y  observed value.
     */
    
    public void addUserObservation(double y) {       
        // addOrUpdate replaces a value already stored for the same millisecond rather than failing
        // on a duplicate period.
        this.user.addOrUpdate(new Millisecond(), y);
    }
    
    public void addNiceObservation(double y) {       
        this.nice.addOrUpdate(new Millisecond(), y);
    }    
    
    public void addSysObservation(double y) {       
        this.sys.addOrUpdate(new Millisecond(), y);
    }    
    
    public void addIowaitObservation(double y) {       
        this.iowait.addOrUpdate(new Millisecond(), y);
    }    
    
    public void addIrqObservation(double y) {       
        this.irq.addOrUpdate(new Millisecond(), y);
    }    
    
    public void addSoftObservation(double y) {       
        this.soft.addOrUpdate(new Millisecond(), y);
    }    
    
    public void addStealObservation(double y) {       
        this.steal.addOrUpdate(new Millisecond(), y);
    }    
    
    public void addIdleObservation(double y) {       
        this.idle.addOrUpdate(new Millisecond(), y);
    }    
    
    public void reinitializeTimeSeries(){
    	
    	this.user.clear();
    	this.nice.clear();
    	this.sys.clear();
    	this.iowait.clear();
    	this.irq.clear();
    	this.soft.clear();
    	this.steal.clear();
    	this.idle.clear();
    
    	
		Runnable task2 = new Runnable() {
			public void run() {
		            chart.fireChartChanged();
			}
		};
		// The chart refresh is posted to the dispatch thread after every series is cleared.
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task2);
    	
    }

    public void disconnect(){
    	// A failure while disconnecting is ignored, so frame closing always continues.
    	try {
			this.session.disconnect();
		} catch (Exception ex) {
		} 
    }
    
	/**
	 * Wide Order foreman controlling {@link Timer} fires {@link
	 * ActionEvent}s to control {@link SwingWorker} execution. The coordination
	 * and monitoring of this job reduces the overhead of implementing this
	 * solely inside a {@link SwingWorker}.
	 * 
	 */
	class DataGenerator extends javax.swing.Timer implements ActionListener {
		
		private static final long serialVersionUID = -2518862873211837621L;

		/**
		 * {@link SwingWorker} fetching one CPU sample from the remote host.
		 * 
		 */
		public class CPUJob extends SwingWorker<ArrayList<String>, Void> {
			
		   @Override
		   protected ArrayList<String> doInBackground() throws Exception {
			   
		   // Any failure comes back as a null result.
		   ArrayList<String> intList = null ;   
		          try {    	  
				intList = getUnixCPU(connection);					
	        } catch (Exception e) {            	
                // swallow this exception
  	      }
          return intList;
    }
		   
			/**
			 * Runs the configured CPU command over the session and returns
			 * the values matched in its output.
			 * 
			 * @return matched CPU values, or null when there is no session
			 */
		   protected ArrayList<String> getUnixCPU(ConnectionInfo connection) {     
			ArrayList<String> intList = new ArrayList<String>();
		    Channel channel = null;
			  // Without a session no command is run.
			  if (session == null )
			     return null;
			  try {
		        // The input stream is taken before connect() so output produced as the command
		        // starts is captured.
		        channel = session.openChannel("exec");		        		       		    
		        ((ChannelExec) channel).setCommand(cpuCommandRun);				        
		       // get output stream of the remote command
		       InputStream in = channel.getInputStream();
		        channel.connect();
			    intList =  extractCPU(in);			    
			    } catch (Exception ex) {
			    	// swallow this exception
	        } finally {
	        	if (channel != null) {
	        		channel.disconnect();
	        	}
	        }
	      return intList;
		}
			   
			/**
			 * Retrieves CPU values from {@link InputStream} using regex.
			 * 
			 * @param in
			 *            {@link InputStream} from {@link Channel}
			 * @return matched CPU values
			 * @throws IOException
			 */
		    protected ArrayList<String> extractCPU(InputStream in) throws IOException {
		    	
	    	final StringBuffer sb = new StringBuffer();
	    	ArrayList<String> intList = new ArrayList<String>();
		                  // Parse the output looking for line 4
		                   BufferedReader inReader = new BufferedReader(new InputStreamReader(in));
		                   String s = "";
		                   
		                   int counter=0;
		       			   // Only the fourth output line is kept and reading stops there. With
		       			   // fewer than 4 lines nothing is matched and the list is empty.
		       			   while ((s = inReader.readLine()) != null) {                          
		       			     ++counter;				         
		                   if (counter == 4) {
		                	  String txt=s;
		                	  sb.append(txt.trim()).append(newline);      
		                      // The raw line becomes the right-aligned chart title, set on the
		                      // dispatch thread.
		                      Runnable task  =  new Runnable() {
	                       	   public void run() {
	                       		    title.setText(txt);
	                       		    title.setTextAlignment(HorizontalAlignment.RIGHT);
	                       		    chart.setTitle(title);
	                       	    }
	                        };            
	                       SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);                         
	                       break;
		                    }
		                }   	
		             // The matches come from that single line, in order of appearance.
		             Matcher matcher = pattern.matcher(sb.toString());
		             while (matcher.find()) {
		                intList.add(matcher.group());
		             }			                 
	            return intList;
	     }
		}
	
		/**
		 * Creates default {@link javax.swing.Timer} with delay specified by
		 * user. Injects user {@link ActionListener} to this {@link
		 * javax.swing.Timer}.
		 * 
		 * @param interval
		 *            delay in milli second
		 */
		DataGenerator(int interval) {
			// The listener cannot reference this in the super call, so it starts null and the
			// timer registers itself afterwards.
			super(interval, null);
			this.addActionListener(this);		
			
		}
	
		/**
		 * Currently running fetch job
		 */
		private CPUJob job = null;
						
 		/**
		 * {@inheritDoc}
		 */
		@Override
		public void actionPerformed(ActionEvent event) {							
			
			try {
				   if (job == null) {
			        	  job = new CPUJob();
			        	  job.execute();
			           }			            
				   if (job.isDone()) { 					   
				   // The job is done, so get() returns at once on the dispatch thread where the
				   // Swing timer fires.
				   ArrayList<String> intList = job.get();
				   // Match positions 0 to 6 map to user, nice, sys, iowait, irq, soft and steal.
				   addUserObservation(Double.valueOf(intList.get(0).trim()));		            				          
				   addNiceObservation(Double.valueOf(intList.get(1).trim()));		            				         
		           addSysObservation(Double.valueOf(intList.get(2).trim()));
		           addIowaitObservation(Double.valueOf(intList.get(3).trim()));		            				         
		           addIrqObservation(Double.valueOf(intList.get(4).trim()));		            				         
		           addSoftObservation(Double.valueOf(intList.get(5).trim()));		            				         
		           addStealObservation(Double.valueOf(intList.get(6).trim()));
		           // Idle is the last match unless it exceeds 100, in which case the one before is
		           // used. For example, "... 97.50 1023.00" gives idle 97.50.
		           double results = Double.valueOf(intList.get(intList.size()-1).trim());
		           if (results > 100) {
		        	   results = Double.valueOf(intList.get(intList.size()-2).trim());
		           }		            		         
		           addIdleObservation(results);		             		           		           
		           chart.fireChartChanged();
			    	 // Generate new Job		    			         	  		    
			    	   job = new CPUJob();
		        	     job.execute();
		     }			     
		    } catch (Exception e){
		    	// a failed sample must not stop the chart: the next tick starts a fresh job
		    	job = null;
			} 	
		}  
		
		// Store our string formatting utilities
		private TextTitle title = new TextTitle();
	   	/**
	   	 * The pattern is built per generator from REGEX, with multiline and case-insensitive
	   	 * matching.
	   	 */
	   	private Pattern pattern = Pattern.compile(REGEX,Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
	}

}
