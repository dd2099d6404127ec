package com.drarelix.task.gui;

import com.chat.smack.ui.control.GmailChatControl;
import com.ezware.dialog.task.TaskDialogs;
import com.task.support.GUISupport.GUIUtils;
import com.drarelix.main.Main;
import com.drarelix.main.monkey.LicenceManager;
import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.ssh.subscriber.pattern.Subscribable;
import com.drarelix.ssh.subscriber.pattern.Subscriber;
import com.drarelix.task.gui.configuration.BookMarkConfigurationManager;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.dialogs.BalloonLooksManager;
import com.drarelix.task.gui.dialogs.DialogManager;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.links.util.LinkHomeAction;
import com.drarelix.task.gui.models.save.listener.SaveManager;
import com.drarelix.task.gui.resources.SwingWorkerExecutor;
import com.drarelix.task.gui.swing.worker.CloseCMDSessionWork;
import com.drarelix.task.gui.swing.worker.CreatePortTestExcelReportWork;
import com.drarelix.task.gui.swing.worker.CreateUrlReportViewWork;
import com.drarelix.task.gui.swing.worker.DiskSpaceConnectionWork;
import com.drarelix.task.gui.swing.worker.OpenPuttyRloginWork;
import com.drarelix.task.gui.swing.worker.OpenPuttyTelnetWork;
import com.drarelix.task.gui.swing.worker.OpenStringUrlViewWork;
import com.drarelix.task.gui.swing.worker.OpenUrlViewWork;
import com.drarelix.task.gui.swing.worker.PrintFileWork;
import com.drarelix.task.gui.swing.worker.TestConnectionWork;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.nc.port.NCTester;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.TrayIcon;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerModel;
import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTipOfTheDay;

/**
 * Main frame. Each long action runs as a worker through SwingWorkerExecutor and reports back
 * through this listener. The fields below keep the last worker of each kind so
 * isNewSwingWorkJobState can be asked before another one is started.
 */
@SuppressWarnings("serial")
public class MainScreen extends javax.swing.JFrame implements PropertyChangeListener, Subscriber, Subscribable, ActionListener {
	private TestConnectionWork workTest = null;
	private TestConnectionWork workTestFire = null;
	private OpenUrlViewWork workWeb = null;
	private CreateUrlReportViewWork workHtml;
	private OpenPuttyRloginWork workRlogin;
	private OpenPuttyTelnetWork workTelnet;
	private CreatePortTestExcelReportWork testPort;
	private CreateViewWork createViewWork;
	private DiskSpaceConnectionWork diskSpaceWork;

	private final String TUT_URL, ASK_URL;

	private static transient Logger logger = Logger.getLogger(MainScreen.class);

	private JXPanel cardPnl;
	private JComboBox comboBoxCon;
	private JComboBox comboBoxFireWall;
	private JComboBox comboBoxLinks;
	private JButton diskSpaceBtn;
	private JTabbedPane fireTabbedPane;
	private JXTable groupsTable;
	private JScrollPane groupsTableScrollPane;
	private MenuItem hideShowMenuItem;
	private JXTable hostTable;
	private JSpinner ncSpinner;
	private JXTable portsTable;
	private JScrollPane portsTableScrollPane1;
	private JButton reportBtn;
	private JXTable resultsTable;
	private JScrollPane resultsTableScrollPane;
	private JButton testConBtn;
	private JButton testConnectionsBtn;
	private JXTable testsTable;
	private JScrollPane testsTableScrollPane1;
	private JXTable urlTable;

	private void askMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		OpenStringUrlViewWork workWeb = new OpenStringUrlViewWork(ASK_URL);
		workWeb.addPropertyChangeListener(MainScreen.getInstance());
		// A fresh single-thread pool per click; shutdown lets its thread end after the task
		// without blocking the caller. The local workWeb shadows the field, so this job never
		// makes browseBtnActionPerformed report busy.
		ExecutorService pool = Executors.newSingleThreadExecutor();
		pool.execute(workWeb);
		pool.shutdown();
	}

	private void docItemActionPerformed(java.awt.event.ActionEvent evt) {
		OpenStringUrlViewWork workWeb = new OpenStringUrlViewWork(TUT_URL);
		workWeb.addPropertyChangeListener(MainScreen.getInstance());
		ExecutorService pool = Executors.newSingleThreadExecutor();
		pool.execute(workWeb);
		pool.shutdown();
	}

	private void sessionTimeOutMenuItemAction(java.awt.event.ActionEvent evt) {
		Runnable runTask = new Runnable() {
			@Override
			public void run() {
				Object timeOut = DialogManager.getInstance().createSessionTimeOutDialog();
				// Null means the dialog gave no value; the stored timeout and the config file stay
				// unchanged.
				if (timeOut == null)
					return;
				GuiConfigurationManager.getINSTANCE().getGuiConfig()
						.setProperty(GuiConfigurationManager.propKey.sessionTimeOut.getKey(), timeOut);
				// Written straight to disk so the new timeout outlasts a restart.
				GuiConfigurationManager.getINSTANCE().writeGUIConfigToFile();
			}
		};

		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	}

	private void LicenseMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		Runnable runTask = new Runnable() {
			@Override
			public void run() {
				ApplicationMessageService.getInstance()
						.createSwingWorkerJobStartMessage(TEXTEnum.getting_lic.getKey());
				LicenceManager.getInstance().getLicenceInformationDialog();
				ApplicationMessageService.getInstance().createCopywriteMessage();
			}
		};

		// The Thread is never started itself; it only serves as the Runnable for the pool.
		Thread worker = new Thread(runTask);
		SwingWorkerExecutor.getInstance().executeSingleThreadPool(worker);
	}

	private void openHomePage(java.awt.event.ActionEvent evt) {
		new LinkHomeAction().actionPerformed(null);
	}

	private void quitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		// Refusing the save prompt cancels the quit before the confirm dialog appears.
		if (SaveManager.getInstance().isSaveRequired()) {
			boolean exit = DialogManager.getInstance().createUserSaveToFileDialog();
			if (!exit)
				return;
		}
		boolean exit = DialogManager.getInstance().createQuitDialog();
		if (exit) {
			try {
				CloseCMDSessionWork work = new CloseCMDSessionWork(false);
				work.addPropertyChangeListener(this);
				work.execute();
				// Blocks the calling thread until the sessions are closed, so the exit below never
				// runs ahead of the close work.
				work.get();
			} catch (Exception e) {
				return;
			} finally {
				// The finally block runs even after the catch returns, so the process exits
				// whether closing the sessions succeeded, failed or was interrupted.
				System.exit(0);
			}
		}
	}

	private void chatBtnActionPerformed(java.awt.event.ActionEvent evt) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				new GmailChatControl();
			}
		};

		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runnable);

	}

	private void diskSpaceBtnActionPerformed(java.awt.event.ActionEvent evt) {
		// A second disk check is refused while one is running; the balloon appears on the EDT.
		if (!isNewSwingWorkJobState(diskSpaceWork)) {
			Runnable balloon = new Runnable() {
				@Override
				public void run() {
					BalloonLooksManager.getInstance().createEmptyTableBallonInfo(diskSpaceBtn,
							TEXTEnum.stop_disk_test.getKey());
				}
			};

			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(balloon);
			return;
		}

		final JXTable activeTbl = hostTable;
		int[] rows = activeTbl.getSelectedRows();
		// Nothing selected: the user is prompted and diskSpaceWork keeps its previous worker.
		if (rows.length == 0) {
			TaskDialogs.inform(this, "Row Selection", "please select hosts to monitor");
			return;
		}

		// getSelectedRows returns view indexes, which differ from model rows once the table is
		// sorted or filtered, so the worker is given the converted values.
		int[] conRows = convertSelectedIndextoModelValue(activeTbl, rows);

		diskSpaceWork = new DiskSpaceConnectionWork(activeTbl, conRows);
		diskSpaceWork.addPropertyChangeListener(this);
		SwingWorkerExecutor.getInstance().execute(diskSpaceWork);
	}

	private void NcWaitStateChanged(javax.swing.event.ChangeEvent evt) {
		SpinnerModel model = ncSpinner.getModel();

		long value = Long.valueOf(model.getValue().toString());
		// Static value, so the new wait applies to every NCTester run started afterwards, not just
		// the next one.
		NCTester.TIMEOUT = value;
	}

	private void closeCMDSessionBtnActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// Runs in the background without waiting, unlike the quit path, which blocks until the
			// same kind of work finishes.
			CloseCMDSessionWork work = new CloseCMDSessionWork(true);
			work.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(work);
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
	}

	private void testConFireBtnActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// The balloon is anchored on testConBtn while a firewall test is still running.
			if (!isNewSwingWorkJobState(workTestFire)) {
				Runnable balloon = new Runnable() {
					@Override
					public void run() {
						BalloonLooksManager.getInstance().createEmptyTableBallonInfo(testConBtn,
								TEXTEnum.stop_con_test.getKey());
					}
				};

				SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(balloon);
				return;
			}

			fireTabbedPane.setSelectedComponent(groupsTableScrollPane);

			// with no selection, test every group
			final JXTable activeTbl = groupsTable;
			// With no selection every group is selected. On an empty groups table the select-all
			// call throws, and the catch below shows that in a dialog.
			if (activeTbl.getSelectedRowCount() == 0)
				activeTbl.addRowSelectionInterval(0,
					activeTbl.getRowCount() - 1);

			int[] rows = activeTbl.getSelectedRows();

			int[] conRows = convertSelectedIndextoModelValue(activeTbl, rows);

			workTestFire = new TestConnectionWork(activeTbl, conRows);
			workTestFire.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(workTestFire);
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
	}

	private void conboboxLinksEvent(java.awt.event.ActionEvent evt) {
		try {
			SaveManager.getInstance().isFileInSaveList(getSelectedFile());

			createViewWork = new CreateViewWork(true);
			createViewWork.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(createViewWork);
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
	}

	private void comboboxFireTestEvent(java.awt.event.ActionEvent evt) {
		try {
			SaveManager.getInstance().isFileInSaveList(getSelectedFile());

			// While a firewall test is still running the view is not rebuilt.
			if (!isNewSwingWorkJobState(workTestFire)) {
				Runnable balloon = new Runnable() {
					@Override
					public void run() {
						BalloonLooksManager.getInstance().createEmptyTableBallonInfo(testConBtn,
								TEXTEnum.stop_con_test.getKey());
					}
				};

				SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(balloon);
				return;
			}

			createViewWork = new CreateViewWork(true);
			createViewWork.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(createViewWork);
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
	}

	private void comboboxEventUserSelectionChanged(java.awt.event.ActionEvent evt) {

		try {
			SaveManager.getInstance().isFileInSaveList(getSelectedFile());

			if (!isNewSwingWorkJobState(workTest)) {
				Runnable balloon = new Runnable() {
					@Override
					public void run() {
						BalloonLooksManager.getInstance().createEmptyTableBallonInfo(testConnectionsBtn,
								TEXTEnum.stop_con_test.getKey());
					}
				};

				SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(balloon);
			}

			createViewWork = new CreateViewWork(true);
			createViewWork.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(createViewWork);
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
	}

	private void mainPopUpActionListner(java.awt.event.ActionEvent evt) {
		Runnable runTask = new Runnable() {
			@Override
			public void run() {
				// Only relabels the tray item to match the current visibility; the frame itself is
				// not shown or hidden here.
				if (isVisible()) {
					hideShowMenuItem.setLabel("Minimise to tray");
					GUIUtils.displayBalloonSystemTray("minimise view", "minimise tool to desktop",
							TrayIcon.MessageType.INFO);
				} else {
					hideShowMenuItem.setLabel("Maximise to screen");
				}
			}
		};

		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	}

	private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		quitMenuItemActionPerformed(null);
	}

	private void hideShowMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		Runnable runTask = new Runnable() {
			@Override
			public void run() {
				if (isVisible()) {
					setVisible(false);
					hideShowMenuItem.setLabel("Maximise to screen");
					GUIUtils.displayBalloonSystemTray("minimise view", "minimise tool to desktop",
							TrayIcon.MessageType.INFO);
				} else {
					// Restoring the state before showing brings back a frame that was iconified
					// rather than hidden; toFront then raises it above other windows.
					setState(Frame.NORMAL);
					setVisible(true);
					toFront();
					repaint();
					hideShowMenuItem.setLabel("Minimise to tray");
				}
			}
		};

		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	}

	private void stopBtnActionPerformed(java.awt.event.ActionEvent evt) {

		if (!isNewSwingWorkJobState(testPort))
			return;
	}

	private void reportBtnActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			if (!isNewSwingWorkJobState(testPort))
				return;

			// A disabled firewall combo blocks a new report; the balloon tells the user why.
			if (!comboBoxFireWall.isEnabled()) {
				Runnable runTask = new Runnable() {
					@Override
					public void run() {
						BalloonLooksManager.getInstance().createEmptyTableBallonInfo(reportBtn,
								"you cannot start test process in an active workflow");
					}
				};

				SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
				return;
			}

			// The worker gets every firewall tab and table, so it can work across all four views.
			testPort = new CreatePortTestExcelReportWork(fireTabbedPane, groupsTableScrollPane, portsTableScrollPane1,
					testsTableScrollPane1, resultsTableScrollPane, groupsTable, portsTable, testsTable, resultsTable,
					reportBtn);

			testPort.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(testPort);
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
	}

	public void updateBookMarks(java.awt.event.WindowEvent evt) {
		// The current host and link selections become the start-page entries, and both are written
		// together in one file write.
		Object hostItem = comboBoxCon.getSelectedItem();
		BookMarkConfigurationManager.getInstance()
				.setBookMarkFileProperty(hostItem, GuiConfigurationManager.propKey.startPageHost.getKey());

		Object uriItem = comboBoxLinks.getSelectedItem();
		BookMarkConfigurationManager.getInstance().setBookMarkFileProperty(uriItem,
				GuiConfigurationManager.propKey.startPageUri.getKey());

		BookMarkConfigurationManager.getInstance().writeConfigToFile();

		Runnable runTask = new Runnable() {
			@Override
			public void run() {
				// Sets the tray label to the restore action, the same label the hide path uses.
				hideShowMenuItem.setLabel("Maximise to screen");
				GUIUtils.displayBalloonSystemTray("minimise view", "minimise tool to desktop",
						TrayIcon.MessageType.INFO);
			}
		};

		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	}

	private void helpMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// The tip model is loaded on the calling thread and only the display is deferred to
			// the EDT; a loading failure is only logged.
			Main.tipOfTheDay = new JXTipOfTheDay(Main.loadModel());
			Runnable runTask = new Runnable() {
				@Override
				public void run() {
					Main.show(MainScreen.this, true);
				}
			};

			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
		} catch (Exception e) {
			MainScreen.logger.error(e);
		}

	}

	private void fireViewBtnActionPerformed(java.awt.event.ActionEvent evt) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				CardLayout cl = (CardLayout) (cardPnl.getLayout());
				// The action command names the card to show, so a button's command must match a
				// card name in cardPnl.
				cl.show(cardPnl, evt.getActionCommand());
				SaveManager.getInstance().isFileInSaveList(MainScreen.getInstance().getSelectedFile());
			}
		};

		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runnable);
	}

	private void printTableMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		Runnable runTask = new Runnable() {
			@Override
			public void run() {
				try {
					// Prints whichever table getActiveTable returns at run time, not the one
					// active at click time.
					getActiveTable().print();
				} catch (PrinterException e) {
					logger.error(e);
					TaskDialogs.error(MainScreen.this, "Print Table", "print table action error");
				}

			}
		};

		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	}

	private void printFileMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			File file = getSelectedFile();
			// Null means no file is selected, so nothing is printed and no message is shown.
			if (file == null) {
				return;
			}

			PrintFileWork work = new PrintFileWork(getSelectedFile());
			work.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(work);
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
	}

	private void htmlLocalCsvFileBtnActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// No new report starts while the previous one is still running.
			if (!isNewSwingWorkJobState(workHtml))
				return;
			workHtml = new CreateUrlReportViewWork(getSelectedFile());
			workHtml.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(workHtml);
		} catch (Exception e) {
			TaskDialogs.showException(e);
		}

	}

	private void browseBtnActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			if (!isNewSwingWorkJobState(workWeb))
				return;

			JXTable activeTbl = urlTable;

			int[] rows = convertSelectedIndextoModelValue(activeTbl, activeTbl.getSelectedRows());
			// Empty selection prompts the user and leaves workWeb unchanged.
			if (rows.length == 0) {
				TaskDialogs.inform(this, "Row Selection", "please select url from the list");
				return;
			}

			workWeb = new OpenUrlViewWork(rows, activeTbl);
			workWeb.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(workWeb);
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
	}

	private void rloginBtnActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			if (!isNewSwingWorkJobState(workRlogin))
				return;

			JXTable activeTbl = hostTable;

			int[] rows = convertSelectedIndextoModelValue(activeTbl, activeTbl.getSelectedRows());
			// With no host selected the worker is built without rows; otherwise it gets the
			// selected rows and the rlogin property key.
			if (rows.length == 0) {
				workRlogin = new OpenPuttyRloginWork(true);
				workRlogin.addPropertyChangeListener(this);
			} else {
				workRlogin = new OpenPuttyRloginWork(rows, activeTbl, false,
						GuiConfigurationManager.propKey.putty_open_rlog.getKey());
				workRlogin.addPropertyChangeListener(this);
			}

			SwingWorkerExecutor.getInstance().execute(workRlogin);
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
	}

	private void telnetBtnActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			if (!isNewSwingWorkJobState(workTelnet))
				return;

			JXTable activeTbl = hostTable;
			int[] rows = convertSelectedIndextoModelValue(activeTbl, activeTbl.getSelectedRows());
			// Same split as rlogin: no rows gives the no-selection worker, rows give the telnet
			// property key.
			if (rows.length == 0) {
				workTelnet = new OpenPuttyTelnetWork(true);
				workTelnet.addPropertyChangeListener(this);
			} else {
				workTelnet = new OpenPuttyTelnetWork(rows, activeTbl, false,
						GuiConfigurationManager.propKey.putty_open_tel.getKey());
				workTelnet.addPropertyChangeListener(this);
			}

			SwingWorkerExecutor.getInstance().execute(workTelnet);
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
	}
}
