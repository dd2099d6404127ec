/*
 * Runs a series of connection tests over JSch SSH sessions and records each outcome on the result
 * objects taken from the test-case mapping. For each result, subscribers get a 1-based counter. If
 * usingNC is set, a listener command is started on the destination session, then the source
 * command runs and the table row is refreshed on the Swing thread. Each remote command runs in an
 * NCSSHWork on a single-thread executor, and the caller blocks on get(), so tests run one after
 * another. A test passes when the source output contains "succe" in any case.
 */
package com.drarelix.task.nc.port;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.Session;
import com.drarelix.ssh.subscriber.pattern.Subscribable;
import com.drarelix.ssh.subscriber.pattern.Subscriber;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.models.ResultsFireWallTableModel;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.ssh.pojo.ResultsFireWallConnectionInfo;
import com.drarelix.task.ssh.pojo.RoutePojo;
import com.drarelix.task.ssh.util.JschConnectionManager;

import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingWorker;

import org.apache.commons.lang.math.IntRange;
import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

public class NCTester implements Subscribable {

	/**
	 * Runs one command on an exec channel and collects stdout, and stderr on a nonzero exit, into
	 * the result's NC output. It returns false only when an exception is thrown, not when the
	 * command itself fails.
	 */
	public class NCSSHWork extends
			SwingWorker<Boolean, Void> {

		InputStream in = null;

		InputStream err = null;
		BufferedReader inReader = null;
		BufferedReader errReader = null;
		Channel channel = null;
		boolean status = true;
		StringBuilder strBuild = new StringBuilder();

		Session session;
		String exe;
		ResultsFireWallConnectionInfo pojo;
		long TIMEOUT;

		private NCSSHWork(final Session session, final String exe,
				final ResultsFireWallConnectionInfo pojo, final long TIMEOUT) {
			this.session = session;
			this.exe = exe;
			this.pojo = pojo;
			this.TIMEOUT = TIMEOUT;
		}

		@Override
		protected Boolean doInBackground() throws Exception {
			try {
				// A disconnected session is reconnected with a 3000 ms connect timeout before the
				// channel is opened.
				if (session != null && (!session.isConnected())){
					logger.info("session is not connected");
					session.connect(3000);
				}
				channel = session.openChannel("exec");
				logger.debug(exe);
				((ChannelExec) channel).setCommand(exe);
				channel.setInputStream(null);
				((ChannelExec) channel).setErrStream(null);

				in = channel.getInputStream();
				// Both streams are taken before channel.connect(), so they are ready when the
				// command starts writing.
				err = ((ChannelExec) channel).getErrStream();

				inReader = new BufferedReader(new InputStreamReader(in));
				errReader = new BufferedReader(new InputStreamReader(err));
				channel.connect();
				int exitCode = 0;
				String s = "";

				// With TIMEOUT 2000, the loop sleeps 1 s per pass and gives up after about two
				// passes; if the channel never closes, only the output read so far is kept and no
				// exit status is checked.
				final long endTime = System.currentTimeMillis() + TIMEOUT;
				while (System.currentTimeMillis() < endTime) {
					// ready() keeps readLine from blocking while the command is still running.
					while (inReader.ready() && (s = inReader.readLine()) != null) {
						logger.debug(s);
						strBuild.append(s).append("\n");
					}
					if (channel.isClosed()) {
						// Once the channel is closed, the remaining output is drained until end of
						// stream.
						while ((s = inReader.readLine()) != null) {
							logger.debug(s);
							strBuild.append(s).append("\n");
						}
						exitCode = channel.getExitStatus();
						if (exitCode != 0) {
							while ((s = errReader.readLine()) != null) {
								logger.debug(s);
								strBuild.append(s).append("\n");
							}
						}
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (final Exception e) {
						logger.error(e);
					}
				}
				// An empty result is replaced with a marker text, so the output is never empty
				// after a normal run.
				if (strBuild.length() == 0) {
					strBuild.append("no respond from session");
				}
				pojo.setNCOutput(strBuild.toString());
			} catch (final Exception e) {
				logger.error(e);
				pojo.setNCOutput("error creating nc on host");
				status = false;
			} finally {
				try {
					if (channel != null && channel.isConnected())
						channel.disconnect();
					in.close();
					err.close();

					inReader.close();
					errReader.close();
				} catch (final Exception e) {
					logger.error(e);
				}
			}
			return status;
		}

	}

	public static long TIMEOUT_SERVER = 1000;
	/**
	 * Timeout in milliseconds given to every NCSSHWork; it is static, so changing it affects all
	 * testers.
	 */
	public static long TIMEOUT = 2000;

	/**
	 * Checked once per result, so a cancel skips the remaining rows, but subscribers are still
	 * updated for each of them.
	 */
	private boolean isCanceled = false;
	private NCTestCaseMapping nCTestCaseMapping;
	private NCSessionStore nCSessionStore;
	private final JXTable resultsTable;
	private String ncSrcCom;
	private String ncServerCom;
	private ResultsFireWallTableModel model;
	/**
	 * Inclusive range; a listener on any port from 1 to 1024 gets a "sudo " prefix.
	 */
	private IntRange sudoPortRange;

	private List<Subscriber> subscriberList;

	private transient static Logger logger = Logger.getLogger(NCTester.class);

	public NCTester(final NCTestCaseMapping nCTestCaseMapping,
			final NCSessionStore nCSessionStore,
			final ResultsFireWallTableModel model, final JXTable resultsTable) {
		subscriberList = new ArrayList<Subscriber>();
		this.nCTestCaseMapping = nCTestCaseMapping;
		this.nCSessionStore = nCSessionStore;
		this.resultsTable = resultsTable;
		this.model = model;

		// Command templates are read once, at construction; they contain the $ip and $port
		// placeholders replaced later.
		ncSrcCom = GuiConfigurationManager
				.getINSTANCE()
				.getGuiConfig()
				.getString(
						GuiConfigurationManager.propKey.ncSrc.getKey());
		ncServerCom = GuiConfigurationManager
				.getINSTANCE()
				.getGuiConfig()
				.getString(
						GuiConfigurationManager.propKey.ncServer
								.getKey());
		sudoPortRange = new IntRange(1, 1024);
	}

	public boolean isCanceled() {
		return isCanceled;
	}

	public void setCanceled(boolean isCanceled) {
		this.isCanceled = isCanceled;
	}

	public void initTesting() {
		logger.debug("init testing");
		int index = 1;
		final Vector<ResultsFireWallConnectionInfo> results = nCTestCaseMapping
				.getResults();
		for (final ResultsFireWallConnectionInfo pojo : results) {

			// The counter is sent before the cancel check, so progress reaches the full count even
			// after a cancel.
			updateAll(index);
			index++;

			if (isCanceled) {
				continue;
			}

			logger.debug(new StringBuilder("valid session ").append(
					pojo.toString()).toString());

			// The view row is computed through the model index, so it stays correct when the table
			// is sorted or filtered.
			final int resultsView = resultsTable.convertRowIndexToView(model
					.getObjectIndex(pojo));

			// Without usingNC, no listener is started and the target is treated as available.
			boolean ncServerAvil = (pojo.usingNC) ? createNCTarget(pojo) : true;

			testEndToEnd(ncServerAvil, pojo);

			final Runnable runnable = new Runnable() {
				@Override
				public void run() {
					model.fireTableRowsUpdated(resultsView, resultsView);
					resultsTable.setRowSelectionInterval(resultsView,
							resultsView);
					resultsTable
							.scrollRectToVisible(new Rectangle(resultsTable
									.getCellRect(resultsView, 0, true)));
				}
			};

			// The row is refreshed and scrolled to only while the model's static update flag is
			// false.
			if (!ResultsFireWallTableModel.update)
				SwingEDTManager.getInstance()
						.invokeLaterInDispatchThreadIfNeeded(runnable);

		}

	}

	private void testEndToEnd(final boolean ncServerAvil,
			final ResultsFireWallConnectionInfo pojo) {

		if (!ncServerAvil) {
			pojo.getDesIp().setActive(false);
			logger.debug("target server not avilable");
			return;
		}

		// For example, $ip becomes the destination server IP and $port becomes the port's srcPort.
		final String exe = ncSrcCom.replace("$ip",
				pojo.getDesIp().getSourceServerIp()).replace("$port",
				pojo.getPort().srcPort);
		// The source command runs on the session stored for the source host.
		final Session session = nCSessionStore.getSession(pojo.getSrcIp());

		if (session == null) {
			pojo.setNCOutput("source session is null\nlost connection");
			pojo.setPass(false);
			return;
		}

		logger.info(new StringBuilder("TIMEOUT : ").append(TIMEOUT).toString());
		boolean isAlive = false;
		try {
			final ExecutorService pool = Executors.newSingleThreadExecutor();
			final NCSSHWork work = new NCSSHWork(session, exe, pojo, TIMEOUT);
			pool.execute(work);
			pool.shutdown();
			// get() blocks until the worker ends; any exception leaves isAlive false, which marks
			// the source host inactive.
			isAlive = work.get();
		} catch (final Exception e) {
			logger.error(e);
		}
		if (!isAlive) {
			pojo.setNCOutput("nc on source server return error");
			pojo.setPass(false);
			pojo.getSrcIp().setActive(false);
			return;
		}

		// get routing
		final String[][] routing = JschConnectionManager.getInstance()
				.getUnixMappingInterfaces(session);
		// The source IP is matched against the routing rows read over the same session; a null
		// lookup is stored as "not found".
		final RoutePojo routePojo = Route.getInterfaceData(
				pojo.getSrcIp().getSourceServerIp(), routing);
		pojo.setRoutePojo((routePojo == null) ? new RoutePojo("not found")
				: routePojo);
		extractResultsFromNCOut(pojo);
	}

	private void extractResultsFromNCOut(
			final ResultsFireWallConnectionInfo pojo) {
		final String ncOut = pojo.getNCOutput();
		// For example, output containing "Succeeded" passes, and marker texts such as "no respond
		// from session" fail.
		final boolean results = ncOut.toLowerCase().contains("succe");
		pojo.setPass(results);
	}

	private boolean createNCTarget(final ResultsFireWallConnectionInfo pojo) {
		final boolean useNCServer = pojo.usingNC;
		// A non-numeric port throws NumberFormatException, which this method does not catch.
		final int port = Integer.valueOf(pojo.getPort().getSrcPort());
		String exe = this.ncServerCom.replace("$port", pojo.getPort()
				.getSrcPort());
		// The listener runs on the session mapped to the destination host object.
		final Session session = (Session) nCSessionStore.getSessionMap().get(
				pojo.getDesIp());
		if (sudoPortRange.containsInteger(port)) {
			exe = new StringBuilder("sudo ").append(exe).toString();
		}
		if (useNCServer) {
			if (session == null) {
				pojo.setNCOutput("target session is null");
				pojo.setPass(false);
				return false;
			}
			boolean isAlive = false;
			try {
				final ExecutorService pool = Executors
						.newSingleThreadExecutor();
				final NCSSHWork work = new NCSSHWork(session, exe, pojo,
						TIMEOUT);
				pool.execute(work);
				pool.shutdown();
				isAlive = work.get();
			} catch (final Exception e) {
				logger.error(e);
			}
			if (!isAlive) {
				pojo.setNCOutput("create nc server failed");
				pojo.setPass(false);
				return false;
			}
		}
		return true;
	}

	@Override
	public void attach(final Subscriber sub) {
		subscriberList.add(sub);
	}

	@Override
	public void detach(final Subscriber sub) {
		subscriberList.remove(sub);
	}

	/**
	 * Subscribers are notified in the order they were attached.
	 */
	@Override
	public void updateAll(final Object obj) {
		for (final Subscriber sub : subscriberList) {
			sub.update(obj);
		}
	}

}
