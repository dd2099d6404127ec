package com.drarelix.task.gui.snoop.worker;

import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.dialogs.DialogManager;
import com.drarelix.task.gui.sshexe.SSHActionPanel;

import java.awt.Desktop;
import java.awt.Frame;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingWorker;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Merge utility for the dump files,
 * open capture in wireshark single capture file or merged capture file 
 * <br>
 */
public class OpenSnoopMergeTaskWorker extends SwingWorker<List<File>, Void> {

	/**
	 * Dump directory: the default folder of the chooser and the folder the merged file is written
	 * to.
	 */
	private File SCPDir;
	private Configuration conf;
	private String meregeStr;
	private List<SSHActionPanel> taskList;
	private JFrame frame;
	private static transient Logger logger = Logger.getLogger(OpenSnoopMergeTaskWorker.class);

	/**
	 * Merge utility for the dump files,
	 * open capture in wireshark single capture file or merged capture file 
	 * <br> 
	 */	
	public OpenSnoopMergeTaskWorker(List<SSHActionPanel> taskList, JFrame frame) {
		this.taskList = taskList;
		this.frame = frame;
		SCPDir = FileUtilService.getInstance().getDumpDir();
		conf = GuiConfigurationManager.getINSTANCE().getSnoopConfig();
		// Merge command template. In done() its words become the command's arguments: "$1" is
		// replaced by the output path and a "$2" word by the input paths.
		meregeStr = conf.getString(GuiConfigurationManager.propKey.merege.getKey());
	}

	@Override
	protected List<File> doInBackground() throws Exception {
		List<File> files = null;
		try {
			// A false answer skips the chooser and merges the files already imported by each task.
			// Panels without a file are skipped, so the list may be empty.
			if (!DialogManager.getInstance().createMergeFileUserSelection(frame)) {
				files = new ArrayList<>();
				for (SSHActionPanel task : taskList) {
					File file = task.getImportedLocalFile();
					if (file != null) {
						files.add(file);
					}
				}
				return files;
			}

			JFileChooser _fileChooser = new JFileChooser();
			_fileChooser.setMultiSelectionEnabled(true);
			_fileChooser.setCurrentDirectory(SCPDir);
			int retval = _fileChooser.showOpenDialog(frame);
			// A cancelled chooser leaves files null, and done() then returns without merging.
			if (retval == JFileChooser.APPROVE_OPTION) {
				File[] fileArray = _fileChooser.getSelectedFiles();
				files = Arrays.asList(fileArray);
			}
		} catch (Exception e) {
			logger.error(e);
		}
		return files;
	}

	@Override
	protected void done() {

		List<File> files = null;
		StringBuilder sbSaveFileName = new StringBuilder();
		File megreFile = null;
		List<String> command = new ArrayList<>();
		try {
			files = get();
			if (files == null) {
				return;
			}
			for (File file : files) {
				// Default name: each input base name followed by a dot, then a timestamp. For
				// example, a.pcap and b.pcap give "a.b.1700000000000".
				sbSaveFileName.append(FilenameUtils.getBaseName(file.getName())).append(".");
			}
			String mergeOutputFile = sbSaveFileName.toString() + System.currentTimeMillis();
			String input = TaskDialogs.input(Frame.getFrames()[0], "pcap file name", "insert new merge file name",
					mergeOutputFile);
			// Null means the name dialog was cancelled. An empty answer falls back to the default
			// name.
			if (input == null) {
				return;
			}
			input = StringUtils.isEmpty(input) ? mergeOutputFile : input;
			megreFile = new File(SCPDir.getPath() + File.separator + input + ".pcap");
			for (String word : meregeStr.trim().split("\\s+")) {
				if (word.equals("$2")) {
					for (File file : files) {
						command.add(file.getPath());
					}
				} else {
					command.add(word.replace("$1", megreFile.getPath()));
				}
			}

			Process proc = new ProcessBuilder(command).inheritIO().start();
			// Waits for the merge to finish so the output file exists before it is opened; the
			// secondary loop keeps the event thread dispatching meanwhile.
			SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
			proc.onExit().thenRun(loop::exit);
			loop.enter();

			if (Desktop.isDesktopSupported()) {
				Desktop.getDesktop().open(megreFile);
			} else {
				TaskDialogs.inform(frame, "Desktop not Supported", "please install Wireshark\nhttp://www.wireshark.org");
			}
		} catch (Exception e) {
			TaskDialogs.inform(frame, "Desktop not Supported", "please install Wireshark\nhttp://www.wireshark.org");
			logger.error(e);
		}
	}

}
