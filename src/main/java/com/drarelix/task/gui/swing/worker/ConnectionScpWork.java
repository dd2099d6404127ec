/*
 * Starts an external file-transfer client for one connection. It reads a command template from the
 * GUI configuration and checks the server with JschConnectionManager. It stores the outcome on the
 * ConnectionInfo as active and tested. When the server is reachable, it fills the template's
 * placeholders from the connection and starts the process. The process is registered with
 * RuntimeManager so that CloseCMDSessionWork can destroy it later.
 */
package com.drarelix.task.gui.swing.worker;

import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.enums.SCPEnum;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.service.RuntimeManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.util.JschConnectionManager;

import java.io.File;
import java.util.StringTokenizer;

import javax.swing.SwingWorker;

import org.apache.commons.configuration.Configuration;

public class ConnectionScpWork extends SwingWorker<Void, Void> {

	private File app = FileUtilService.getInstance().getAppFile();
	private String propKey;
	private Configuration conf = GuiConfigurationManager.getINSTANCE().getGuiConfig();
	private ConnectionInfo connection;

	public ConnectionScpWork(ConnectionInfo connection) {
		this.connection = connection;
		propKey = GuiConfigurationManager.propKey.win_scp.getKey();
	}

	@Override
	protected Void doInBackground() throws Exception {
		try {
			String val = null;
			// If the key is missing, val is null and the StringTokenizer below throws. The
			// exception is caught and shown in a dialog.
			val = conf.getString(propKey);
			if (isCancelled()) {
				return null;
			}
			String ip = connection.getServerIp();
			String user = connection.getServerUser();
			String password = connection.getServerPassword();
			String port = connection.getPort();
			String os = connection.getType();
			boolean isFtp = os.equalsIgnoreCase(SCPEnum.ftp.getKey());
			boolean isScp = os.equalsIgnoreCase(SCPEnum.scp.getKey());
			boolean isSftp = os.equalsIgnoreCase(SCPEnum.sftp.getKey());

			// Any type other than ftp, scp or sftp, compared ignoring case, falls back to scp, so
			// the $0 placeholder always gets one of the three.
			if (!isFtp & !isScp & !isSftp) {
				os = SCPEnum.scp.getKey();
			}
			ApplicationMessageService.getInstance()
					.createSwingWorkerJobStartMessage(TEXTEnum.open_scp.getKey() + ip + " " + os);
			boolean active = connection.isActive();
			// The earlier active value is replaced by the result of a fresh socket test.
			active = JschConnectionManager.getInstance().connectUsingSocketConnection(connection);
			connection.setActive(active);
			connection.setTested(true);
			if (active) {
				StringTokenizer tokens = new StringTokenizer(val);
				String[] cmd = new String[tokens.countTokens()];
				for (int i = 0; i < cmd.length; i++) {
					cmd[i] = tokens.nextToken().replace("$0", os).replace("$1", user).replace("$2", password)
							.replace("$3", ip).replace("$4", port);
				}
				// The first token is the program name, resolved inside the application directory.
				cmd[0] = app.getPath() + File.separator + cmd[0];
				Process process = Runtime.getRuntime().exec(cmd);
				RuntimeManager.getInstance().addProcess(process);
				// Keeps the worker busy for three seconds after the launch.
				Thread.sleep(3000);
			}
		} catch (Exception e) {
			TaskDialogs.showException(e);
		}
		return null;
	}

	@Override
	public String toString() {
		return TEXTEnum.open_scp.getKey();
	}
}
