/*
 * Tests how NCTestCaseMapping turns groups of hosts, named port lists and tests into result rows,
 * and how Route.getInterfaceData picks an interface from routing table rows. Each mapping test
 * builds the three Vectors, runs initMapping and only then reads getResults.
 */
package com.drarelix.task.nc.port;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import com.drarelix.task.ssh.pojo.IPFireWallConnectionInfo;
import com.drarelix.task.ssh.pojo.PortFireWallConnectionInfo;
import com.drarelix.task.ssh.pojo.ResultsFireWallConnectionInfo;
import com.drarelix.task.ssh.pojo.TestFireWallConnectionInfo;

/**
 * The rules the port test rests on: how tests expand into result rows, and how a row's interface
 * is found in the source host's routing table.
 */
public class FireWallMappingRulesTest {

	@Test
	public void testsExpandIntoOneResultPerPortSourceAndDestination() {
		// WEB holds two sources and DB one destination, so the expected six rows are three ports
		// times two sources.
		Vector<IPFireWallConnectionInfo> groups = new Vector<IPFireWallConnectionInfo>(Arrays.asList(
				new IPFireWallConnectionInfo("WEB", "10.0.0.1", "10.0.0.1", "u", "p", false),
				new IPFireWallConnectionInfo("WEB", "10.0.0.2", "10.0.0.2", "u", "p", false),
				new IPFireWallConnectionInfo("DB", "10.0.1.1", "10.0.1.1", "u", "p", false)));
		// "1521, 5433-5432" has a space after the comma and a range written high to low; the
		// expected rows read it as 1521, 5432 and 5433. OTHER is named by no test, so port 22 must
		// not appear.
		Vector<PortFireWallConnectionInfo> ports = new Vector<PortFireWallConnectionInfo>(Arrays.asList(
				new PortFireWallConnectionInfo("SQL", "1521, 5433-5432"),
				new PortFireWallConnectionInfo("OTHER", "22")));
		Vector<TestFireWallConnectionInfo> tests = new Vector<TestFireWallConnectionInfo>(Arrays.asList(
				new TestFireWallConnectionInfo("SQL", "WEB", "DB", true)));

		NCTestCaseMapping mapping = new NCTestCaseMapping(groups, ports, tests);
		mapping.initMapping();

		List<String> rows = new ArrayList<String>();
		for (ResultsFireWallConnectionInfo r : mapping.getResults()) {
			// Every row must report NC use, matching the true passed to the one test.
			assertTrue(r.isUsingNC());
			// assertSame requires the very DB object from groups, not an equal copy.
			assertSame(groups.get(2), r.getDesIp());
			// Each row is reduced to "port@source" so the whole order is checked by one list
			// comparison.
			rows.add(r.getPort().getSrcPort() + "@" + r.getSrcIp().getSourceServerIp());
		}
		// ports outermost; a reversed range counts up; only the test's port group
		assertEquals(Arrays.asList("1521@10.0.0.1", "1521@10.0.0.2", "5432@10.0.0.1", "5432@10.0.0.2",
				"5433@10.0.0.1", "5433@10.0.0.2"), rows);
	}

	@Test
	public void groupNamesWithAQuoteAreMatchedAsTheyStand() {
		Vector<IPFireWallConnectionInfo> groups = new Vector<IPFireWallConnectionInfo>(Arrays.asList(
				new IPFireWallConnectionInfo("Ann's WEB", "10.0.0.1", "10.0.0.1", "u", "p", false),
				new IPFireWallConnectionInfo("DB", "10.0.1.1", "10.0.1.1", "u", "p", false)));
		Vector<PortFireWallConnectionInfo> ports = new Vector<PortFireWallConnectionInfo>(Arrays.asList(
				new PortFireWallConnectionInfo("Bob's SQL", "1521")));
		Vector<TestFireWallConnectionInfo> tests = new Vector<TestFireWallConnectionInfo>(Arrays.asList(
				new TestFireWallConnectionInfo("Bob's SQL", "Ann's WEB", "DB", true)));

		NCTestCaseMapping mapping = new NCTestCaseMapping(groups, ports, tests);
		mapping.initMapping();

		assertEquals(1, mapping.getResults().size());
		ResultsFireWallConnectionInfo r = mapping.getResults().get(0);
		assertEquals("1521@10.0.0.1>10.0.1.1",
				r.getPort().getSrcPort() + "@" + r.getSrcIp().getSourceServerIp() + ">" + r.getDesIp().getSourceServerIp());
	}

	@Test
	public void theFirstMatchingRouteNamesTheInterface() {
		// Each row lists destination, gateway, mask, flags, three counters and the interface last;
		// the default route comes after the narrower one.
		String[][] routes = {
				{ "192.168.5.0", "0.0.0.0", "255.255.255.0", "U", "0", "0", "0", "eth1" },
				{ "0.0.0.0", "192.168.1.1", "0.0.0.0", "UG", "0", "0", "0", "eth0" } };
		assertEquals("eth1", Route.getInterfaceData("192.168.5.77", routes).getIface());
		assertEquals("eth0", Route.getInterfaceData("8.8.8.8", routes).getIface());
		// an address that is no IPv4 address is reported, not thrown
		assertEquals("error", Route.getInterfaceData("not-an-ip", routes).getIface());
	}
}
