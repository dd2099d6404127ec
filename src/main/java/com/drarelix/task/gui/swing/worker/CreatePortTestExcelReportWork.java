/*
 * Runs port-reachability tests from the firewall tables. It first checks that the source, port and
 * test tables have data. It then builds a test mapping from the static data vectors of those three
 * models and sets its results from either the selected result rows or the whole mapping. Next come
 * a session store and a tester, which then runs. The worker subscribes to the tester, and each
 * notification counts down the remaining tests shown on the main screen. done() cancels the
 * mapping, tester and session store and closes all sessions, whether the run finished, failed or
 * was cancelled.
 */
package com.drarelix.task.gui.swing.worker;

import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.ssh.subscriber.pattern.Subscriber;
import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.dialogs.BalloonLooksManager;
import com.drarelix.task.gui.dialogs.DialogManager;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.models.PortsFireWallTableModel;
import com.drarelix.task.gui.models.ResultsFireWallTableModel;
import com.drarelix.task.gui.models.SrcIPFireWallTableModel;
import com.drarelix.task.gui.models.TestsFireWallTableModel;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.nc.port.NCPortTestManager;
import com.drarelix.task.nc.port.NCSessionStore;
import com.drarelix.task.nc.port.NCTestCaseMapping;
import com.drarelix.task.nc.port.NCTester;
import com.drarelix.task.ssh.pojo.IPFireWallConnectionInfo;
import com.drarelix.task.ssh.pojo.ResultsFireWallConnectionInfo;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

public class CreatePortTestExcelReportWork extends SwingWorker<Void, Integer> implements Subscriber {

	private JTabbedPane fireTabbedPane;
	private JScrollPane groupsTableScrollPane;
	private JScrollPane portsTableScrollPane;
	private JScrollPane testsTableScrollPane;
	private JScrollPane resultsTableScrollPane;
	private JXTable groupsTable;
	private JXTable portsTable;
	private JXTable testsTable;
	private JXTable resultsTable;
	private JComponent runBtn;
	/**
	 * Number of tests still to run, set from the mapping's result count. update() lowers it by one
	 * per notification.
	 */
	private int total = 0;
	private int counter = 0;

	/**
	 * Objects of the current run, kept as fields so that the catch block and done() can cancel
	 * them. done() sets them back to null.
	 */
	NCTestCaseMapping testMapping = null;
	NCSessionStore nCSessionStore = null;
	NCTester nCTester = null;

	private static transient Logger logger = Logger.getLogger(CreatePortTestExcelReportWork.class);

	public CreatePortTestExcelReportWork(JTabbedPane fireTabbedPane, JScrollPane groupsTableScrollPane,
			JScrollPane portsTableScrollPane, JScrollPane testsTableScrollPane, JScrollPane resultsTableScrollPane,
			JXTable groupsTable, JXTable portsTable, JXTable testsTable, JXTable resultsTable, JComponent runBtn) {
		this.fireTabbedPane = fireTabbedPane;
		this.groupsTableScrollPane = groupsTableScrollPane;
		this.portsTableScrollPane = portsTableScrollPane;
		this.testsTableScrollPane = testsTableScrollPane;
		this.resultsTableScrollPane = resultsTableScrollPane;
		this.groupsTable = groupsTable;
		this.portsTable = portsTable;
		this.testsTable = testsTable;
		this.resultsTable = resultsTable;
		this.runBtn = runBtn;
	}

	@Override
	protected Void doInBackground() throws Exception {
		try {
			// The selection is read once. It decides both how results are built and whether the
			// user is asked before testing.
			boolean selectedRow = resultsTable.getSelectedRowCount() > 0;
			ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage("validate data");
			// If any input table is empty, the method returns at once with the three run objects
			// still null, so done() only refreshes the display.
			if (isTableDataEmpty()) {
				logger.info("table is empty work completed");
				return null;
			}
			ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage(TEXTEnum.mapping.getKey());
			// map each source, port and test combination to a test case
			testMapping = NCPortTestManager.getInstance().createTestMapping(SrcIPFireWallTableModel.dataVector,
					PortsFireWallTableModel.dataVector, TestsFireWallTableModel.dataVector);
			ApplicationMessageService.getInstance()
					.createSwingWorkerJobStartMessage("init all objects mapping for test cases");
			// The mapping is initialised before its results are set or read below.
			testMapping.initMapping();
			if (selectedRow) {
				ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage(TEXTEnum.user_rows.getKey());
				Runnable runTask = new Runnable() {
					@Override
					public void run() {
						BalloonLooksManager.getInstance().createEmptyTableBallonInfo(runBtn,
								TEXTEnum.user_rows.getKey());
					}
				};
				SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
				// Switches to the results tab only when another tab is showing.
				if (!fireTabbedPane.getSelectedComponent().equals(resultsTableScrollPane)) {
					Runnable runTaskPane = new Runnable() {
						@Override
						public void run() {
							fireTabbedPane.setSelectedComponent(resultsTableScrollPane);
						}
					};
					SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTaskPane);
				}

				// get the model objects of the selected rows
				int[] selectedRows = convertSelectedIndextoModelValue(resultsTable, resultsTable.getSelectedRows());
				// The model objects are collected first, so later changes act on the rows the user
				// selected even if the view is re-sorted.
				Vector<ResultsFireWallConnectionInfo> results = new Vector<ResultsFireWallConnectionInfo>();
				for (int rowIndex : selectedRows) {
					ResultsFireWallConnectionInfo con = ((ResultsFireWallTableModel) resultsTable.getModel())
							.getObjectValueAt(rowIndex);
					results.add(con);
				}
				for (ResultsFireWallConnectionInfo rpojo : results) {
					if (isCancelled()) {
						break;
					}
					// go directly look for srcip
					IPFireWallConnectionInfo srcIp = ((SrcIPFireWallTableModel) groupsTable.getModel())
							.searchObjectInListBySrcIp(rpojo.getSrcIp());
					if (srcIp != null) {
						rpojo.setSrcIp(srcIp);
					}
					IPFireWallConnectionInfo desIp = ((SrcIPFireWallTableModel) groupsTable.getModel())
							.searchObjectInListBySrcIp(rpojo.getDesIp());
					if (desIp != null) {
						rpojo.setDesIp(desIp);
					}
				}
				ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage("setting mapping results");
				// The mapping now tests only the selected rows.
				testMapping.setResults(results);
			} else {
				ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage("setting mapping results");
				// The table model reads this static field, so the new vector is assigned and the
				// table repainted on the EDT, and the worker waits until that is done.
				final Vector<ResultsFireWallConnectionInfo> newResults = testMapping.getResults();
				Runnable task = new Runnable() {
					@Override
					public void run() {
						// The old shared vector is emptied before the field is pointed at the new
						// one, so any holder of the old vector sees it empty.
						ResultsFireWallTableModel.dataVector.removeAllElements();
						ResultsFireWallTableModel.dataVector = newResults;
						((ResultsFireWallTableModel) resultsTable.getModel()).sycAll();
						((ResultsFireWallTableModel) resultsTable.getModel()).fireTableDataChanged();
					}
				};
				SwingEDTManager.getInstance().invokeAndWaitInDispatchThreadifNeeded(task);
			}
			ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage(TEXTEnum.mapping_session.getKey());
			// The session store is built from the mapping after its results are final.
			nCSessionStore = NCPortTestManager.getInstance().createSessionMap(testMapping);
			Runnable task = new Runnable() {
				@Override
				public void run() {
					fireTabbedPane.setSelectedComponent(resultsTableScrollPane);
				}
			};
			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
			ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage("create test case");
			nCTester = NCPortTestManager.getInstance().createTest(testMapping, nCSessionStore,
					(ResultsFireWallTableModel) resultsTable.getModel(), resultsTable);
			// Subscribing before initTesting means that every notification sent while testing
			// reaches update().
			nCTester.attach(this);
			// This is the number of results handed to the mapping, so only the selected rows when
			// some are selected; update() counts down from it.
			total = testMapping.getResults().size();
			Runnable runTask = new Runnable() {
				@Override
				public void run() {
					BalloonLooksManager.getInstance().createEmptyTableBallonInfo(runBtn, TEXTEnum.test_start.getKey());
				}
			};
			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
			// Selected rows are tested straight away. Without a selection, the user must confirm
			// first. A refusal leaves the mapping and sessions built but untested, and done() then
			// cancels them.
			if (selectedRow) {
				ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage("initialise test cases");
				nCTester.initTesting();
				runTask = new Runnable() {
					@Override
					public void run() {
						BalloonLooksManager.getInstance().createEmptyTableBallonInfo(runBtn,
								TEXTEnum.test_completed.getKey());
					}
				};
				SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
			} else {
				if (DialogManager.getInstance().createTestPortCheckUserSelection()) {
					ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage("initialise test cases");
					nCTester.initTesting();
					Runnable task2 = new Runnable() {
						@Override
						public void run() {
							BalloonLooksManager.getInstance().createEmptyTableBallonInfo(runBtn,
									TEXTEnum.test_completed.getKey());
						}
					};
					SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task2);
				}
			}
		} catch (Exception e) {
			// disconnect all sessions
			logger.error(e);
			// Same cleanup as done(), carried out right away on failure. Nested errors are only
			// logged.
			try {
				if (testMapping != null) {
					testMapping.setCanceled(true);
				}
				if (nCTester != null) {
					nCTester.setCanceled(true);
				}
				if (nCSessionStore != null) {
					nCSessionStore.setCanceled(true);
					nCSessionStore.closeAllSessionsLastStep();
				}
			} catch (Exception ex) {
				logger.error(ex);
			}
		}
		return null;
	}

	@Override
	protected void done() {
		try {
			if (testMapping != null) {
				testMapping.setCanceled(true);
			}
			if (nCTester != null) {
				nCTester.setCanceled(true);
			}
			if (nCSessionStore != null) {
				nCSessionStore.setCanceled(true);
				nCSessionStore.closeAllSessionsLastStep();
			}
			// Shows the remaining count. After all three notifications of a three-test run, total
			// is 0.
			MainScreen.getInstance().updateLcdProgress(total);
			testMapping = null;
			nCTester = null;
			nCSessionStore = null;
		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * Checks the groups, ports and tests tables in that order. The first empty one gets its tab
	 * selected and the method returns true. If all have data, the last check leaves false.
	 */
	private boolean isTableDataEmpty() {
		boolean isEmpty = true;
		// check src group
		if (isEmpty = NCPortTestManager.getInstance().isDataTableEmpty(groupsTable,
				MainScreen.getInstance().getHostDisplaySingle())) {
			if (isEmpty) {
				fireTabbedPane.setSelectedComponent(groupsTableScrollPane);
			}
			return isEmpty;
		}
		if (isEmpty = NCPortTestManager.getInstance().isDataTableEmpty(portsTable,
				MainScreen.getInstance().getHostDisplaySingle())) {
			if (isEmpty) {
				fireTabbedPane.setSelectedComponent(portsTableScrollPane);
			}
			return isEmpty;
		}
		if (isEmpty = NCPortTestManager.getInstance().isDataTableEmpty(testsTable,
				MainScreen.getInstance().getHostDisplaySingle())) {
			if (isEmpty) {
				fireTabbedPane.setSelectedComponent(testsTableScrollPane);
			}
			return isEmpty;
		}
		return isEmpty;
	}

	/**
	 * Maps view rows to model rows, because JXTable sorting and filtering change the view order.
	 * For example, view row 0 may be model row 5 after sorting.
	 */
	private int[] convertSelectedIndextoModelValue(JXTable table, int[] selectedRows) {
		int[] convertedInt = new int[selectedRows.length];
		int counter = 0;
		for (int viewRowIndex : selectedRows) {
			convertedInt[counter] = table.convertRowIndexToModel(viewRowIndex);
			counter++;
		}
		return convertedInt;
	}

	@Override
	public String toString() {
		return " create port check report";
	}

	@Override
	public void update(Object obj) {
		try {
			if (!isCancelled()) {
				// Post-decrement shows the count before this test is taken off. With total 3,
				// three notifications show 3, 2 and 1 and leave total at 0.
				counter = total--;
				MainScreen.getInstance().updateLcdProgress(counter);
				ApplicationMessageService.getInstance()
						.createSwingWorkerJobStartMessage("Test cases left: " + counter);
			}
		} catch (Exception e) {
			logger.error(e);
		}
	}
}
