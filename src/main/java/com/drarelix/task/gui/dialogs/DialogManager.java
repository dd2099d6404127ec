/*
 * Builds and shows the application's modal dialogs through the swingbits TaskDialogs helpers, and
 * turns each answer into a value the caller can act on. Yes/no questions and command-link choices
 * give a boolean, input prompts give a String or Object, and notices return nothing. Most dialogs
 * are owned by the MainScreen singleton, while the command-related ones use the frame the caller
 * passes in. Besides showing dialogs, the only side effect is the save run from the exit prompt.
 * askForNewCMDName instead returns a configured TaskDialog that the caller must show and read
 * itself.
 */
package com.drarelix.task.gui.dialogs;

import org.oxbow.swingbits.dialog.task.CommandLink;
import org.oxbow.swingbits.dialog.task.TaskDialog;
import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.models.save.listener.SaveManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;

public class DialogManager {
    /**
     * Single instance created when the class loads; the private constructor keeps callers on
     * getInstance.
     */
    private static final DialogManager INSTANCE = new DialogManager();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE == null ? new DialogManager() : INSTANCE;
    }

    /**
     * Shows an information notice naming the directory by its last path element only; dir must not
     * be null because getName is called on it.
     */
    public void createImportDirisNullDialog(File dir) {
        TaskDialogs.inform(
                MainScreen.getInstance(),
                "File Import",
                (new StringBuilder("The root directory is empty" + " \n" + dir.getName()).toString()));
    }

    /**
     * Returns true when the user approves the subscription request from the given sender, and
     * false when they refuse.
     */
    public boolean createNewChatUserDialog(String from) {
        return TaskDialogs.ask(MainScreen.getInstance(),
                "Subscription Approval",
                (new StringBuilder("Approve the subscrption of\n" + from).toString()));

    }

    /**
     * The input is prefilled with the sessionTimeOut value, read as an int from the GUI
     * configuration, so accepting it unchanged keeps the configured timeout. The answer comes back
     * as the untyped Object from TaskDialogs.input, and the caller converts it.
     */
    public Object createSessionTimeOutDialog() {
        int TIME_OUT = GuiConfigurationManager.getINSTANCE()
                .getGuiConfig().getInt(GuiConfigurationManager.propKey.sessionTimeOut.getKey());

        return TaskDialogs.input(MainScreen.getInstance(),
                "SSH Session",
                "open the ssh connection, using the specified timeout.\n[milliseconds]", TIME_OUT);
    }

    /**
     * Returns true when the application may go on to exit, and false when it must stay open.
     */
    public boolean createUserSaveToFileDialog() {
        List<CommandLink> commands = new ArrayList<CommandLink>();

        final CommandLink USER_SAVE = new CommandLink(
                "Exit and save",
                "All files will be saved");
        commands.add(USER_SAVE);

        final CommandLink USER_NO_SAVE = new CommandLink(
                "Exit and don't save",
                "Non of the current files will be saved");
        commands.add(USER_NO_SAVE);

        final CommandLink USER_NO_EXIT = new CommandLink(
                "Don't exit",
                "Return to MonkeyTool");
        commands.add(USER_NO_EXIT);

        // The returned index follows the order the links were added, and index 0 is preselected.
        // Index 0 saves everything through SaveManager and then allows the exit, 1 allows the exit
        // without saving, and 2 cancels it.
        int choice = TaskDialogs.choice(MainScreen.getInstance(),
                "Save Before Exit",
                "Please, save your work before you exit",
                0,
                commands);

        switch (choice) {
            case 0:
                SaveManager.getInstance().save();
                return true;

            case 1:
                return true;

            case 2:
                return false;

            // Any index outside 0 to 2 keeps the application open, the same as choosing Don't
            // exit.
            default:
                return false;

        }

    }

    /**
     * True means the user confirmed quitting.
     */
    public boolean createQuitDialog() {
        return TaskDialogs.ask(MainScreen.getInstance(),
                "Are you sure you want to quit?@@2",
                "Please do not quit yet!");
    }

    public boolean createDeleteTableRowDialog() {
        return TaskDialogs.ask(MainScreen.getInstance(),
                "Delete Row",
                "Are you sure you want to delete");
    }

    /**
     * Asks for confirmation before saving a file the caller treats as large; only the file name is
     * shown, not its path.
     */
    public boolean createNCSaveFileDialog(File file) {
        return TaskDialogs.ask(MainScreen.getInstance(),
                "saving a big file",
                (new StringBuilder("Are you sure you want to save " + file.getName()).toString()));
    }

    /**
     * Owned by the given frame rather than MainScreen, so the prompt opens over the caller's
     * window. True confirms deleting the command named by key.
     */
    public boolean createDeleteCMDDialog(String key, JFrame frame) {
        return TaskDialogs.ask(frame,
                "Delete Command",
                (new StringBuilder("Are you sure you want to delete " + key).toString()));
    }

    /**
     * Asks whether an existing command with the same key may be overwritten; true means replace
     * it.
     */
    public boolean createDeleteKeyExistCMDDialog(String key, JFrame frame) {
        return TaskDialogs.ask(frame,
                "Key Exist",
                (new StringBuilder("Are you sure you want to replace " + key).toString()));
    }

    /**
     * Only builds the dialog. The caller shows it, reads the name from the JTextField set as the
     * fixed component, and reads the update choice from the footer checkbox. With update true the
     * checkbox starts selected and the text says uncheck; with update false it starts clear and
     * the text says check.
     */
    public TaskDialog askForNewCMDName(String defaultValue, boolean update, JFrame frame) {
        String content = update ? String.valueOf("uncheck") : String.valueOf("check");
        TaskDialog taskDialogs = new TaskDialog(frame, "Save As");
        taskDialogs.setInstruction("Save Command");
        taskDialogs.setText(new StringBuilder("<html>In order to <u><b>Save</b></u> as a new command button enter a new name in the input box<br>and <u><b>" + content + "</b></u> update option below!</html>").toString());
        taskDialogs.setFixedComponent(new JTextField(defaultValue));
        taskDialogs.getFooter().setText("choose a Descriptive button Name");
        taskDialogs.getFooter().setIcon(TaskDialog.StandardIcon.INFO);
        taskDialogs.getFooter().setCheckBoxText("Update or rename selected button " + defaultValue);
        taskDialogs.getFooter().setCheckBoxSelected(update);
        return taskDialogs;
    }

    /**
     * True confirms closing every open external process session.
     */
    public boolean createCloseAllCMDSessions() {
        boolean option = TaskDialogs.ask(MainScreen.getInstance(),
                "Close Process Sessions",
                "You are about to close all open putty/winscp sessions");
        return option;
    }

    /**
     * Prefills the field with a mail domain suffix and returns the raw text, which may hold
     * several comma-separated addresses for the caller to split. The String cast relies on
     * TaskDialogs.input returning the text for a String default.
     */
    public String createAddUserDialog() {
        String txt = (String) TaskDialogs.input(MainScreen.getInstance(),
                "Add User",
                "Send an invitaion.\nTo add more then on person, separate the addresses with a comma.",
                "@gmail.com");
        return txt;
    }

    /**
     * Shows the full path so the user can tell which file is meant; true confirms the deletion.
     */
    public boolean createDeleteFileDialog(File file) {
        boolean option = TaskDialogs.ask(MainScreen.getInstance(),
                "Delete File",
                new StringBuilder("Are you sure you want delete this file" + "\n" + file.getPath()).toString());
        return option;
    }

    public void createDeletedFileDialog(File file) {
        TaskDialogs.inform(MainScreen.getInstance(),
                "File Deleted",
                new StringBuilder("file was deleted" + "\n" + file.getPath()).toString());
    }

    /**
     * The error message is the connection's CSV form, with Not active on the next line.
     */
    public void createCoonectionNotActiveDialog(ConnectionInfo connection) {
        TaskDialogs.error(MainScreen.getInstance(),
                "SSH Connection not active",
                new StringBuilder(connection.getCsvFormat() + "\n" + "Not active").toString());
    }

    /**
     * The initial true is always replaced by the answer. True means the caller should restore the
     * session to the connection's server address.
     */
    public boolean createAskForaNewSSHSession(ConnectionInfo connection) {
        boolean yesNo = true;
        yesNo = TaskDialogs.ask(MainScreen.getInstance(),
                new StringBuilder("Lost sftp session" + "\n" + connection.getServerIp() + "@@20").toString(),
                "Would you like to restore the shh session now");
        return yesNo;
    }

    public void createFailedCreatingSession() {
        TaskDialogs.error(MainScreen.getInstance(),
                "SSH Session", "create ssh session failed");
    }

    /**
     * Returns tooltip markup without showing a dialog. The leading html tag makes Swing render it
     * as HTML, and each p starts a new paragraph.
     */
    public String createHTMLforScanPortTip() {
        String markup = "<html><b>port scan verification</b>"
                + "<p>probe a server or host for specific open port"
                + "<p>if server is not listening on specific open port"
                + "<p>NC server will be created for the test duration</html>";
        return markup;
    }

    /**
     * True means the user will pick snoop files one by one. False means all current files are
     * selected, and any index other than 0 also gives false.
     */
    public boolean createMergeFileUserSelection(JFrame frame) {

        List<CommandLink> commands = new ArrayList<CommandLink>();
        final CommandLink SYS_START = new CommandLink(
                "I will Select",
                "Select files from snoop directory");
        final CommandLink USER_START = new CommandLink(
                "Select All",
                "All current files will be selected");
        commands.add(SYS_START);
        commands.add(USER_START);

        int choice = TaskDialogs.choice(frame,
                "Merge Snoop Files",
                "Click the option you want to perform",
                0,
                commands);
        switch (choice) {
            case 0:
                return true;
            case 1:
                return false;
            default:
                return false;
        }
    }

    /**
     * True starts the port check for every test case at once. False, also returned for any index
     * other than 0, leaves the user to choose rows to test.
     */
    public boolean createTestPortCheckUserSelection() {

        List<CommandLink> commands = new ArrayList<CommandLink>();
        final CommandLink SYS_START = new CommandLink(
                "Start Test Now",
                "Start port checker for all test cases");
        final CommandLink USER_START = new CommandLink(
                "Don't Start",
                "Leave me the choice of selecting rows to test");
        commands.add(SYS_START);
        commands.add(USER_START);

        int choice = TaskDialogs.choice(MainScreen.getInstance(),
                "Start SSH Port Check?",
                "Click the option you want to perform",
                0,
                commands);
        switch (choice) {
            case 0:
                return true;
            case 1:
                return false;
            default:
                return false;
        }

    }
}
