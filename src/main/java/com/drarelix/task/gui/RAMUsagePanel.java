/*
 * Plots four memory figures over time in a line chart: total RAM, free RAM, total swap and free
 * swap. The figures are sampled over an SSH session that is opened when the panel is built. Once a
 * DataGenerator timer is constructed and started, it runs a RAMJob worker off the event thread on
 * its ticks. The worker executes the configured command, picks the four values out of its output
 * with the configured pattern and posts a summary as the chart title. A later tick reads the
 * finished result and adds one point to each series, and the session serves every job until
 * disconnect() closes it.
 */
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
import java.util.HashMap;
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
 * This panel is used to give RAM usage. The data is loaded asynchronously
 * from background jobs over SSH and fed into the chart.
 */
public class RAMUsagePanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	/**
	 * Each key text is used three ways: as the series name shown in the legend, as the substring a
	 * command output line must contain, and as the key of the parsed value map.
	 */
	public enum propKey {
		MemTotal {
			@Override
			public String getKey() {
				return "MemTotal";
			}
		},
		MemFree {
			@Override
			public String getKey() {
				return "MemFree";
			}
		}, SwapTotal {
			@Override
			public String getKey() {
				return "SwapTotal";
			}
		},
		SwapFree {
			@Override
			public String getKey() {
				return "SwapFree";
			}
		};
		public abstract String getKey();
	}
	/**
	 * Read once at class load from the GUI configuration and shared by every panel instance.
	 */
	private static final String memCommandRun = GuiConfigurationManager.getINSTANCE().getGuiConfig().getString(GuiConfigurationManager.propKey.memcmd.getKey());	
	/**
	 * Group 1 of a match is echoed in the title and group 2 is taken as the value, as extractCPU
	 * uses them.
	 */
	private static final String REGEX = REGXEnum.RAM_PATTERN.getPattern();
	private TimeSeries MemTotal;
	private TimeSeries MemFree;
	private TimeSeries SwapTotal;
	private TimeSeries SwapFree;
	private JFreeChart chart;
	private Session session = null;
	private ConnectionInfo connection;

	public RAMUsagePanel(int historyCount, ConnectionInfo connection)
	{
		super(new BorderLayout());
		// The session is opened here and reused by every RAMJob; each job opens only its own exec
		// channel on it.
		session = JschConnectionManager.getInstance().createSession(connection);
		this.connection = connection;
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		MemTotal = new TimeSeries(propKey.MemTotal.getKey());
		// Items older than historyCount time periods are dropped as new ones arrive, which keeps
		// each series bounded.
		MemTotal.setMaximumItemAge(historyCount);
		MemFree = new TimeSeries(propKey.MemFree.getKey());
		MemFree.setMaximumItemAge(historyCount);
		SwapTotal = new TimeSeries(propKey.SwapTotal.getKey());
		SwapTotal.setMaximumItemAge(historyCount);
		SwapFree = new TimeSeries(propKey.SwapFree.getKey());
		SwapFree.setMaximumItemAge(historyCount);
		// The add order fixes the renderer indexes: 0 MemTotal, 1 MemFree, 2 SwapTotal, 3
		// SwapFree.
		dataset.addSeries(MemTotal);
		dataset.addSeries(MemFree);
		dataset.addSeries(SwapTotal);
		dataset.addSeries(SwapFree);		
		DateAxis domain = new DateAxis("Time");
		NumberAxis range = new NumberAxis("Memory(kb)");
		domain.setTickLabelFont(new Font("SansSerif", Font.PLAIN, 12));
		range.setTickLabelFont(new Font("SansSerif", Font.PLAIN, 12));
		domain.setLabelFont(new Font("SansSerif", Font.PLAIN, 14));
		range.setLabelFont(new Font("SansSerif", Font.PLAIN, 14));
		XYItemRenderer renderer = new XYLineAndShapeRenderer();
		renderer.setSeriesPaint(0, Color.red);
		renderer.setSeriesPaint(1, Color.green);
		// MemTotal gets a 2-wide dashed line, 10 units drawn then 6 skipped, so it stands apart
		// from the solid green MemFree; the swap series keep the renderer's default paints.
		renderer.setSeriesStroke(0, new BasicStroke(2f,
				BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f,
				new float[] { 10f, 6f }, 0.0f));
		XYPlot plot = new XYPlot(dataset, domain, range, renderer);
		plot.setBackgroundPaint(Color.WHITE);
		plot.setDomainGridlinePaint(Color.CYAN);
		plot.setRangeGridlinePaint(Color.BLUE);
		plot.setAxisOffset(new RectangleInsets(5, 5, 5, 5));
		domain.setAutoRange(true);
		// Zero margins make the time axis end exactly at the oldest and newest points.
		domain.setLowerMargin(0.0);
		domain.setUpperMargin(0.0);
		domain.setTickLabelsVisible(true);
		range.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		chart = new JFreeChart("Memory Usage", new Font(
				"SansSerif", Font.PLAIN, 12), plot, true);
		chart.setBackgroundPaint(Color.white);
		ChartPanel chartPanel = new ChartPanel(chart);
		chartPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(4, 4, 4, 4),
				BorderFactory.createLineBorder(Color.black)));
		add(chartPanel);
		setDoubleBuffered(true);
	}

	//Various data feeding functions
	public void addMemTotalObservation(double y){
		// A fresh Millisecond stamps the value with the current time; two calls within the same
		// millisecond update that one item rather than adding a second.
		MemTotal.addOrUpdate(new Millisecond(), y);
	}
	public void addMemFreeObservation(double y){
		MemFree.addOrUpdate(new Millisecond(), y);
	}
	public void addSwapTotalObservation(double y){
		SwapTotal.addOrUpdate(new Millisecond(), y);
	}
	public void addSwapFreeObservation(double y){
		SwapFree.addOrUpdate(new Millisecond(), y);
	}

	public void reinitializeTimeSeries(){
		MemTotal.clear();
		MemFree.clear();
		SwapTotal.clear();
		SwapFree.clear();
		//method doesnot work if thread cannot find the correct dispatch thread
		//to solve it run outside a thread and run the desired code in EDT thread
		Runnable task2 = new Runnable() {
			public void run() {
				chart.fireChartChanged();			
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task2);
	}

	/**
	 * Data generator returns required data and make graphs
	 */
	public class DataGenerator extends Timer implements ActionListener
	{
		private static final long serialVersionUID = -2518862873211837621L;
		// loads the memory data in the background and feeds it to the chart

		public class RAMJob extends SwingWorker<HashMap<String,String>, Void>
		{
			@Override
			protected HashMap<String,String> doInBackground() throws Exception
			{
				// Any failure yields null, which actionPerformed turns into an exception and a job
				// reset.
				HashMap<String, String> intList = null;
				try{
					intList = getUnixMem(connection);	
				}catch(Exception ignore){}
				return intList;
			}
			protected HashMap<String, String> getUnixMem(ConnectionInfo connection) {
				HashMap<String, String> intList = null;
				Channel channel = null;
				// Without a session no command can run, so null is returned as for any other
				// failure.
				if (session == null)
					return null;
				try {
					channel = session.openChannel("exec");
					((ChannelExec) channel).setCommand(memCommandRun);					
					// The stream is fetched before connect so output the command writes at once is
					// not missed.
					InputStream in = channel.getInputStream();
					channel.connect();
					intList = extractCPU(in);
					return intList;
				} catch (Exception ignore) {
				} finally {
					// The channel is closed on every path, while the session stays open for the
					// next job.
					if (channel != null)
						channel.disconnect();
				}
				return null;
			}
			protected HashMap<String, String> extractCPU(InputStream in)
					throws IOException {
				StringBuffer sb = new StringBuffer();
				HashMap<String, String> intList = new HashMap<>();
				BufferedReader inReader = new BufferedReader(
						new InputStreamReader(in));
				String s = "";
				// Reads until the command's output ends; each line is matched against at most one
				// key, checked in the order MemFree, MemTotal, SwapFree, SwapTotal, and a line
				// whose key is found but whose pattern match fails adds nothing.
				while (true) {
					if ((s = inReader.readLine()) == null)
						break;
					else if (s.contains(propKey.MemFree.getKey())) {
						Matcher matcher = pattern.matcher(s);
						if (matcher.find()) {
							// Each match appends "group1: group2 ," to the title text, so four
							// matches give four such pairs in output order; only group 2 goes into
							// the map, untrimmed.
							sb.append(matcher.group(1)).append(": ")
									.append(matcher.group(2)).append(" ,");
							intList.put(propKey.MemFree.getKey(),
									matcher.group(2));
						}
					} else if (s.contains(propKey.MemTotal.getKey())) {
						Matcher matcher = pattern.matcher(s);
						if (matcher.find()) {
							sb.append(matcher.group(1)).append(": ")
									.append(matcher.group(2)).append(" ,");
							intList.put(propKey.MemTotal.getKey(),
									matcher.group(2));
						}
					} else if (s.contains(propKey.SwapFree.getKey())) {
						Matcher matcher = pattern.matcher(s);
						if (matcher.find()) {
							sb.append(matcher.group(1)).append(": ")
									.append(matcher.group(2)).append(" ,");
							intList.put(propKey.SwapFree.getKey(),
									matcher.group(2));
						}
					} else if (s.contains(propKey.SwapTotal.getKey())) {
						Matcher matcher = pattern.matcher(s);
						if (matcher.find()) {
							sb.append(matcher.group(1)).append(": ")
									.append(matcher.group(2)).append(" ,");
							intList.put(propKey.SwapTotal.getKey(),
									matcher.group(2));
						}
					}
				}
				// The title is changed on the event thread because this method runs in the
				// worker's background thread.
				final String txt = sb.toString();
				Runnable task = new Runnable() {
					public void run() {
						title.setText(txt);
						title.setTextAlignment(HorizontalAlignment.RIGHT);
						chart.setTitle(title);
					}
				};
				//method works in singleton pattern.Need not need to check about thread.
				SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
				return intList;
			}
		}

		/**
		 * Passing a null listener and then registering this object makes each tick, every interval
		 * milliseconds, call actionPerformed on the event dispatch thread.
		 */
		DataGenerator(int interval){	
			super(interval, null);//timer class with action listener
			addActionListener(this);
		}
		private Pattern pattern = Pattern.compile(REGEX, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
		/**
		 * One TextTitle is reused for every sample and set again as the chart title each time.
		 */
		private TextTitle title = new TextTitle();
		private RAMJob job = null;
		@Override
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// The first tick, or the first after a failure, only starts a job; its result is
				// read on a later tick.
				if(job==null){
					job = new RAMJob();
					job.execute();
				}
				// Because the job is done, get() returns at once without blocking the event
				// thread.
				if (job.isDone()) {
					HashMap<String,String> intList = job.get();
					// Values are trimmed and parsed, e.g. " 2048" becomes 2048.0; a null map or a
					// missing key throws at that line, so series updated before it keep their new
					// point and the rest do not.
					addSwapFreeObservation(Double.valueOf(intList.get(propKey.SwapFree.getKey()).trim()));
					addSwapTotalObservation(Double.valueOf(intList.get(propKey.SwapTotal.getKey()).trim()));
					addMemTotalObservation(Double.valueOf(intList.get(propKey.MemTotal.getKey()).trim()));
					addMemFreeObservation(Double.valueOf(intList.get(propKey.MemFree.getKey()).trim()));
					chart.fireChartChanged();
					// The next job starts right after plotting, so samples come no faster than the
					// timer interval and no faster than the command completes.
					job=new RAMJob();
					job.execute();
				}
			}
			catch (Exception ignore)
			{
				// a failed sample must not stop the chart: the next tick starts a fresh job
				job = null;
			}

		}
	}

	/**
	 * Closes the shared session and ignores any exception; jobs run afterwards cannot open a
	 * channel and return null.
	 */
	public void disconnect() {
		try {
			session.disconnect();
		} catch (Exception ignore) {
		}
	}

}
