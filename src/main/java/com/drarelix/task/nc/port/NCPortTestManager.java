/*
 * Shared entry point that builds the pieces of a port test run and shows warning balloons. The
 * expected call order is createTestMapping, then initMapping on the returned mapping, then
 * createSessionMap, which reads the mapping's results at once, and finally createTest with both
 * objects plus the results table and model. isDataTableEmpty and showErrorBalloon attach a balloon
 * from BalloonLooksManager to a given component and keep only the latest one in balloonTip.
 */
package com.drarelix.task.nc.port;

import com.drarelix.task.gui.dialogs.BalloonLooksManager;
import com.drarelix.task.gui.models.ResultsFireWallTableModel;
import com.drarelix.task.ssh.pojo.IPFireWallConnectionInfo;
import com.drarelix.task.ssh.pojo.PortFireWallConnectionInfo;
import com.drarelix.task.ssh.pojo.TestFireWallConnectionInfo;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;

import net.java.balloontip.BalloonTip;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

public class NCPortTestManager {

	private static transient Logger logger = Logger.getLogger(NCPortTestManager.class);
	/**
	 * String.replace swaps in the text for $1 literally, not as a regex group.
	 */
	private static String EMTY_HTML = "<html><u>Missing Data</u>!<p><b>invalid or missing configurations</b><br><p>$1</html>";

	private final static NCPortTestManager INSTANCE = new NCPortTestManager();
	private BalloonTip balloonTip;

	private NCPortTestManager() {

	}

	public static NCPortTestManager getInstance() {
		return INSTANCE == null ? new NCPortTestManager() : INSTANCE;
	}

	/**
	 * @param jxTable
	 * @param com1
	 * @return is a data table empty
	 */
	public boolean isDataTableEmpty(JXTable jxTable, JComponent com1) {

		StringBuilder strBuilder = new StringBuilder();

		boolean empty = false;
		int rowCount = jxTable.getRowCount();
		if (rowCount < 1) {
			empty = true;

			// For a table named hosts with no rows, the inserted text is " table :hosts is
			// empty<p>".
			strBuilder.append(new StringBuilder(" table :").append(jxTable.getName()).append(" is empty").append("<p>")
					.toString());

			String contents = EMTY_HTML.replace("$1", strBuilder.toString());

			// create ballon info
			balloonTip = BalloonLooksManager.getInstance().createEmptyTableBallonInfo(com1, contents);

			balloonTip.setContents(new JLabel(contents));
			balloonTip.setVisible(true);
		}

		logger.debug(empty);

		return empty;

	}

	public void showErrorBalloon(String contents, JComponent btn) {

		balloonTip = BalloonLooksManager.getInstance().createEmptyTableBallonInfo(btn, contents);
		balloonTip.setContents(new JLabel(contents));
		balloonTip.setVisible(true);
	}

	public NCSessionStore createSessionMap(NCTestCaseMapping testMapping) {

		NCSessionStore store = new NCSessionStore(testMapping);

		// create all possible connections
		store.createSessionMapStep1();

		return store;

	}

	public NCTestCaseMapping createTestMapping(Vector<IPFireWallConnectionInfo> source,
			Vector<PortFireWallConnectionInfo> ports, Vector<TestFireWallConnectionInfo> tests) {

		logger.debug("create all mapping");

		// Only stores the three vectors; results stay empty until initMapping is called on the
		// returned object.
		NCTestCaseMapping testMapping = new NCTestCaseMapping(source, ports, tests);

		return testMapping;
	}

	public NCTester createTest(NCTestCaseMapping nCTestCaseMapping, NCSessionStore nCSessionStore,
			ResultsFireWallTableModel model, JXTable table) {

		NCTester nCTester = new NCTester(nCTestCaseMapping, nCSessionStore, model, table);

		return nCTester;

	}

}
