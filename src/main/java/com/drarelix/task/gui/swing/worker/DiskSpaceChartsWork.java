/*
 * Builds a disk-usage chart for one server in the background and shows it in a scroll pane once
 * the worker finishes. doInBackground posts a start message and calls
 * JschConnectionManager.createDiskSpaceMapping for the connection. It then builds a dataset from
 * connectionInfo.diskSpaceList with generateDataSet and styles a multiple-pie chart with
 * createChart. done runs on the event thread and replaces the viewport content with the chart, or
 * with a black panel holding a red message when no chart was built or the list is empty. It then
 * posts the message from createCopywriteMessage whatever happened.
 */
package com.drarelix.task.gui.swing.worker;

import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.ui.effects.ReflectionPanel;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.pojo.DiskSpacePojo;
import com.drarelix.task.ssh.util.JschConnectionManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.MultiplePiePlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.util.TableOrder;

public class DiskSpaceChartsWork  extends SwingWorker<ChartPanel, Void>{
	private ConnectionInfo connectionInfo;
	private JScrollPane pnl;

	private static transient Logger logger = Logger.getLogger(DiskSpaceChartsWork.class);
	
	public DiskSpaceChartsWork (ConnectionInfo connectionInfo, JScrollPane pnl){
		this.connectionInfo = connectionInfo;
		this.pnl = pnl;
	}

	@Override
	protected ChartPanel doInBackground() throws Exception {
		// Stays null if any step below throws, and done treats null as the no-data case.
		ChartPanel	chartPanel=null;
		try{
			ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage(TEXTEnum.create_disk_space.getKey()+connectionInfo.getServerIp());
			// This runs before generateDataSet, which builds the dataset from
			// connectionInfo.diskSpaceList.
			JschConnectionManager.getInstance().createDiskSpaceMapping(connectionInfo);
			// By ChartPanel's constructor order the flags enable the properties, save and print
			// menu items and tooltips, and turn zoom off.
			chartPanel = new ChartPanel(createChart(generateDataSet()),true, true, true, false, true);
		}catch(Exception e){
			logger.error(e);
		}
		return chartPanel;
	}

	@Override
	protected void done() {
		try{
			// get returns the panel from doInBackground; because that method catches its own
			// exceptions, a failed build arrives here as null rather than as an exception.
			ChartPanel chart = get();
			// The old content is cleared first so the viewport holds only the new view.
			pnl.getViewport().removeAll();
			// The no-data view is shown when the list is empty or when no chart was built.
			if (chart == null || connectionInfo.diskSpaceList.size() < 1){
				logger.error("no data found");
				ReflectionPanel reflectionPanel = new ReflectionPanel();
				reflectionPanel.setBackground(Color.BLACK);

				JLabel sorry = new JLabel(TEXTEnum.disk_space_data_error.getKey());
				sorry.setFont(new Font("Lucida Handwriting", Font.PLAIN, 48));
				sorry.setForeground(Color.RED);
				sorry.setHorizontalAlignment(SwingConstants.CENTER);
				sorry.setDoubleBuffered(true);
				sorry.setHorizontalTextPosition(SwingConstants.CENTER);
				sorry.setOpaque(false);
				reflectionPanel.add(sorry,BorderLayout.CENTER);
				
				JPanel backgoundPnl = new JPanel(new BorderLayout());
				backgoundPnl.setBackground(Color.BLACK);
				backgoundPnl.add(reflectionPanel,BorderLayout.CENTER);
				
				pnl.getViewport().add(backgoundPnl);
			}else{
				pnl.getViewport().add(chart);
			}
			// The viewport's children changed, so layout and painting must be redone for the new
			// view to appear.
			pnl.revalidate();
			pnl.repaint();
		}catch(Exception e){
			logger.error(e);
		}finally{
			// In finally so the status message is reset even when building the view throws.
			ApplicationMessageService.getInstance().createCopywriteMessage();
		}
	}
	private CategoryDataset generateDataSet(){

		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		List<DiskSpacePojo> diskSpaceList = connectionInfo.diskSpaceList;
		for (DiskSpacePojo pojo : diskSpaceList) {
			String fileSystem = pojo.getFilesystem();
			ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage(TEXTEnum.create_disk_space.getKey()+
					connectionInfo.getServerIp()+fileSystem);
			String mountedOn = pojo.getMountedOn();
			// Strips everything but digits, so "45%" gives 45 used and 100 - 45 = 55 available; a
			// value with no digits makes Integer.valueOf throw, which doInBackground logs, leaving
			// no chart.
			int use = Integer.valueOf(pojo.getUse().trim().replaceAll("\\D", ""));
			// The key becomes each pie's title, one line per field; two entries with the same key
			// write to the same cells, so the later values replace the earlier ones.
			String key = "fileSystem - "+fileSystem+"\nmountedOn - "+mountedOn+"\nsize - "+pojo.getSize();
			dataset.addValue(use,"Used"  ,key);			
			dataset.addValue((100 - use) ,"Avail"  ,key);
		}
		return dataset;
	}

	private JFreeChart createChart(CategoryDataset dataset) {
		String host =  connectionInfo.getServerName();
		// BY_COLUMN makes each column key, one per filesystem, its own pie with a Used and an
		// Avail slice.
		JFreeChart chart = ChartFactory.createMultiplePieChart(host, dataset, TableOrder.BY_COLUMN, true, false, false);
		chart.setBackgroundPaint(Color.BLACK);
		chart.setAntiAlias(true);
		TextTitle title = new TextTitle(host, new Font("SansSerif", Font.PLAIN, 18));
		title.setPaint(Color.WHITE);
		// Replaces the default title with a white 18-point one so it shows on the black
		// background.
		chart.setTitle(title);

		// get a reference to the plot for further customisation...
		MultiplePiePlot plot = (MultiplePiePlot) chart.getPlot();

		plot.setLimit(0.1);
		plot.setBackgroundPaint(Color.BLACK);

		// The plot draws every sub-pie from this one template chart, so the styling below applies
		// to all of them.
		JFreeChart subchart = plot.getPieChart();
		subchart.setBackgroundPaint(Color.BLACK);
		subchart.getTitle().setPaint(Color.WHITE.brighter());
		subchart.getTitle().setFont(new Font("SansSerif", Font.PLAIN, 10));
		subchart.getTitle().setHorizontalAlignment(HorizontalAlignment.CENTER);
		subchart.getTitle().setExpandToFitSpace(true);


		PiePlot p = (PiePlot) subchart.getPlot();
		// Each label shows the section key and its share, e.g. "Used (45%)" for the 45/55 split
		// above.
		p.setLabelGenerator(new StandardPieSectionLabelGenerator("{0} ({2})", NumberFormat.getNumberInstance(), NumberFormat.getPercentInstance()));
		p.setLabelLinkPaint(Color.YELLOW);
		p.setForegroundAlpha(0.5f);
		p.setBackgroundAlpha(0.2f);
		p.setLabelFont(new Font("SansSerif", Font.PLAIN, 8));
		p.setOutlineStroke(null);
		p.setInteriorGap(0.1);
		p.setNoDataMessage("No data available");
		p.setBackgroundPaint(Color.BLACK);

		return chart;
	}
	@Override
	public String toString() {
			return TEXTEnum.create_disk_space.getKey()+connectionInfo.getServerName();
	}

}
