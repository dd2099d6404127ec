/*
 * Expands test cases into one result per port, source server and destination server, and stores
 * them in results for the session and test stages. initMapping uses JXPath to filter the source
 * and port vectors by each test's groups. buildResultsMapping turns the matches into lists and
 * forms every combination of them. createPortTestListFromRegex and processDashValues expand port
 * specs such as comma lists and dash ranges into single ports. A missing source or destination
 * group shows an error dialog and skips only that test.
 */
package com.drarelix.task.nc.port;

import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.drarelix.task.ssh.pojo.IPFireWallConnectionInfo;
import com.drarelix.task.ssh.pojo.PortFireWallConnectionInfo;
import com.drarelix.task.ssh.pojo.ResultsFireWallConnectionInfo;
import com.drarelix.task.ssh.pojo.TestFireWallConnectionInfo;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.lang.math.IntRange;
import org.apache.log4j.Logger;

/**
 * builds the test scenarios from the source ips, ports and test cases
 */
public class NCTestCaseMapping {

	/**
	 * Holds the servers for both ends, since destination groups are also looked up here by
	 * srcServerGroup.
	 */
	private Vector<IPFireWallConnectionInfo> source;
	private Vector<PortFireWallConnectionInfo> ports;

	private Vector<TestFireWallConnectionInfo> tests;

	// scenarios

	private Vector<ResultsFireWallConnectionInfo> results;

	/**
	 * Checked only before each test in initMapping, so a test that has already started is
	 * finished.
	 */
	private boolean isCanceled=false;

	private static transient Logger logger = Logger.getLogger(NCTestCaseMapping.class);

	public NCTestCaseMapping(Vector<IPFireWallConnectionInfo> source, Vector<PortFireWallConnectionInfo> ports,
			Vector<TestFireWallConnectionInfo> tests) {
		super();
		this.source = source;
		this.ports = ports;
		this.tests = tests;

		results = new Vector<ResultsFireWallConnectionInfo>();

	}

	
	public boolean isCanceled() {
		return isCanceled;
	}


	public void setCanceled(boolean isCanceled) {
		this.isCanceled = isCanceled;
	}


	public Vector<ResultsFireWallConnectionInfo> getResults() {
		return results;
	}

	public void setResults(Vector<ResultsFireWallConnectionInfo> results) {
		this.results = results;
	}

	public void initMapping() {

		logger.debug("init mapping src ip");

		JXPathContext srcIpContext = JXPathContext.newContext(source);

		// init port mapping
		logger.debug("init mapping src port");

		JXPathContext portContext = JXPathContext.newContext(this.ports);

		// results is only appended to, so a second call adds every combination again.
		for (Iterator<TestFireWallConnectionInfo> iterator = tests.iterator(); iterator.hasNext() && !isCanceled;) {

			TestFireWallConnectionInfo test = iterator.next();

			logger.debug(test.getExcelFormat());

			logger.debug(test.getSrcIpGroup());

			// On a collection context this selects every element whose srcServerGroup equals the
			// group. The group is passed as a variable, so any characters in its name are matched
			// literally.
			srcIpContext.getVariables().declareVariable("srcGroup", String.valueOf(test.getSrcIpGroup()));
			Iterator srcIps = srcIpContext.iterate(".[@srcServerGroup=$srcGroup]");

			// des ip
			srcIpContext.getVariables().declareVariable("desGroup", String.valueOf(test.getDesIpGroup()));
			// Destinations come from the same source vector, matched on srcServerGroup against the
			// test's destination group.
			Iterator desIps = srcIpContext.iterate(".[@srcServerGroup=$desGroup]");

			portContext.getVariables().declareVariable("portGroup", String.valueOf(test.getPortGroup()));
			Iterator ports = portContext.iterate(".[@srcPortGroup=$portGroup]");

			buildResultsMapping(srcIps, ports, desIps, test);

		}

		logger.debug("mapping completed");
	}

	private void buildResultsMapping(Iterator srcIps, Iterator ports, Iterator desIps, TestFireWallConnectionInfo test) {
		logger.debug("create port objects");

		// Ports are expanded before the group check, so an invalid port spec throws even when a
		// group is missing.
		List<PortFireWallConnectionInfo> testPorts = createPortTestListFromRegex(ports);

		logger.debug("create test objects");

		if (srcIps == null || !srcIps.hasNext() || desIps == null || !desIps.hasNext()) {

			StringBuilder strBuilder = new StringBuilder();

			boolean srcIpExist = srcIps == null ? false : srcIps.hasNext();
			boolean desIpExist = desIps == null ? false : desIps.hasNext();

			if (!srcIpExist) {
				strBuilder.append(new StringBuilder("missing source group - ").append(test.getSrcIpGroup()).toString());
				strBuilder.append("\n");
			}

			if (!desIpExist) {
				strBuilder.append(new StringBuilder("missing destination group - ").append(test.getDesIpGroup()).toString());
				strBuilder.append("\n");
			}

			strBuilder.append("please update test case!");

			// With a missing source group A the text reads "missing source group - A", a newline,
			// then "please update test case!". The dialog is parented to the first frame, so at
			// least one frame must exist.
			TaskDialogs.error(Frame.getFrames()[0], "missing groups", strBuilder.toString());

			return;
		}

		// Copied to lists because the destinations are walked again for every source and port,
		// which a single-use iterator cannot do.
		List srcIpList = IteratorUtils.toList(srcIps);
		List desIpList = IteratorUtils.toList(desIps);

		buildResultsMapping(testPorts, srcIpList, desIpList, test);

	}

	private void buildResultsMapping(List<PortFireWallConnectionInfo> testPorts, List srcIps, List desIps,
			TestFireWallConnectionInfo test) {
		logger.debug("map test objects");

		logger.debug(new StringBuilder("map port ").append(testPorts.toString()).toString());

		// Nested loops form the full product in port, source, destination order; for example, 3
		// ports, 2 sources and 2 destinations give 12 results.
		for (PortFireWallConnectionInfo portFireWallConnectionInfo : testPorts) {

			for (Object ipFireWallConnectionInfo : srcIps) {

				IPFireWallConnectionInfo srcIp = (IPFireWallConnectionInfo) ipFireWallConnectionInfo;

				for (Object desIpFireWallConnectionInfo : desIps) {

					IPFireWallConnectionInfo desIp = (IPFireWallConnectionInfo) desIpFireWallConnectionInfo;

					ResultsFireWallConnectionInfo result = new ResultsFireWallConnectionInfo(portFireWallConnectionInfo,
							srcIp, desIp, "", test.isUseNcServer(), false);

					result.setTest(test);

					results.add(result);

					logger.debug(new StringBuilder(String.valueOf(srcIp.getSrcServerGroup())).append("-- Src IP ").append(srcIp.getServerIp())
							.append(",Port ").append(portFireWallConnectionInfo.getExcelFormat()).append(", Des IP ")
							.append(desIp.getSourceServerIp()).append(",Group ").append(desIp.getSrcServerGroup()).toString());
				}

			}

		}

	}

	private List<PortFireWallConnectionInfo> createPortTestListFromRegex(Iterator iterator) {

		List<PortFireWallConnectionInfo> portList = new ArrayList<PortFireWallConnectionInfo>();

		for (Iterator<PortFireWallConnectionInfo> srcIterator = iterator; srcIterator.hasNext();) {

			PortFireWallConnectionInfo portObj = srcIterator.next();
			logger.debug(new StringBuilder("main ->").append(portObj.toString()).toString());

			// comma found
			if (portObj.getSrcPort().indexOf(",") != -1) {
				// Each comma piece is handled on its own: "80, 100-102" yields 80 and then 100,
				// 101 and 102, and every new port keeps the original port group.
				String[] groupComma = portObj.getSrcPort().split("[,]");

				for (String strCom : groupComma) {
					logger.debug(new StringBuilder("regex :").append(strCom).toString());

					if (strCom.indexOf("-") != -1) {
						portList.addAll(processDashValues(strCom, portObj));
					} else {
						PortFireWallConnectionInfo portPojo = new PortFireWallConnectionInfo(portObj.getSrcPortGroup(),
								strCom.trim());
						portList.add(portPojo);
					}
				}

			} else if (portObj.getSrcPort().indexOf("-") != -1) {

				// A spec that has a dash but no comma is a single range.
				portList.addAll(processDashValues(portObj.getSrcPort(), portObj));

			} else {

				// Otherwise the spec is one port, trimmed.
				PortFireWallConnectionInfo portPojo = new PortFireWallConnectionInfo(portObj.getSrcPortGroup(),
						portObj.getSrcPort().trim());
				portList.add(portPojo);
			}

		}

		return portList;
	}

	private List<PortFireWallConnectionInfo> processDashValues(String strCom, PortFireWallConnectionInfo portObj) {

		List<PortFireWallConnectionInfo> portList = new ArrayList<PortFireWallConnectionInfo>();

		// Splitting on the dash and sorting makes "102-100" and "100-102" give the same range.
		// With more than two numbers, such as "1-5-3", only the smallest and largest count, giving
		// 1 to 5.
		String[] dStr = strCom.split("-");
		List<Integer> intSortList = new ArrayList<Integer>();

		for (String string : dStr) {

			logger.debug("add to list");
			// A piece that is not an integer after trimming throws NumberFormatException, which
			// propagates out of initMapping.
			intSortList.add(Integer.valueOf(string.trim()));
		}

		Collections.sort(intSortList);
		logger.debug(intSortList);

		// IntRange includes both ends, so 100-102 produces three ports.
		IntRange range = new IntRange(intSortList.get(0), intSortList.get(intSortList.size() - 1));

		for (int intVal : range.toArray()) {
			PortFireWallConnectionInfo portPojo = new PortFireWallConnectionInfo(portObj.getSrcPortGroup(),
					String.valueOf(intVal));

			portList.add(portPojo);

		}

		return portList;

	}

}
