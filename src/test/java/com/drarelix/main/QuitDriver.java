package com.drarelix.main;

import static com.drarelix.task.gui.GuiTestSupport.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTipOfTheDay;
import org.oxbow.swingbits.dialog.task.design.CommandLinkButton;

import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.models.interfaces.CustomTableDataModelInt;

/**
 * The program side of QuitTest, in its own JVM since quitting ends the JVM: opens the main
 * window on the hosts file args[0], with "save" in args[1] renames its first host to args[2], then
 * quits through File › Exit › quit and answers the dialogs as a user does. With "licence" in
 * args[0] it starts as Main does and closes the licence check's renew choice.
 */
public class QuitDriver {

	public static void main(String[] args) throws Exception {
		if ("licence".equals(args[0])) {
			JXTipOfTheDay.forceShowOnStartup(Preferences.userRoot().node(MainScreen.class.getName()));
			Main.main(args);
			clickLater(find(waitDialogHolding(JXTipOfTheDay.class, LONG_WAIT_MS), AbstractButton.class, "Close"));
			press("OK", LONG_WAIT_MS);
			close(waitDialogHolding(CommandLinkButton.class, LONG_WAIT_MS));
			Thread.sleep(LONG_WAIT_MS);
			System.exit(3);
		}
		final MainScreen screen = screen();
		final JComboBox hosts = field(screen, "comboBoxCon");
		final JXTable table = field(screen, "hostTable");
		final File file = new File(FileUtilService.getInstance().getTempHostsFile(), args[0]);
		rescan(hosts);
		onEdt(new Callable<Void>() {
			public Void call() {
				hosts.setSelectedItem(file);
				return null;
			}
		});
		waitOffEdt("the rows of " + file, LONG_WAIT_MS, new Condition() {
			public boolean holds() {
				return file.equals(((CustomTableDataModelInt) table.getModel()).getFile()) && table.getRowCount() > 0;
			}
		});
		final boolean save = args.length > 2 && "save".equals(args[1]);
		if (save) {
			editCell(table, 0, 0, args[2]);
		}
		clickLater(field(screen, "quitMenuItem"));
		if (save) {
			press("Exit and save", LONG_WAIT_MS);
			// a user reads the second question while the save runs
			waitOffEdt("the saved name in " + file, LONG_WAIT_MS, new Condition() {
				public boolean holds() throws Exception {
					return new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith(args[2]);
				}
			});
		}
		press("Yes", LONG_WAIT_MS);
		Thread.sleep(LONG_WAIT_MS);
		System.exit(3);
	}
}
