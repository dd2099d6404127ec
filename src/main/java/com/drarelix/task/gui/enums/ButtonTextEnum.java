/*
 * Supplies caption text for buttons and tabs across the GUI, one enum constant per control, each
 * answering description() with a fixed string. Every constant gives its own body for the abstract
 * description method. Callers ask for a label by constant, as in
 * ButtonTextEnum.refresh_disk_space.description() in the disk space frame, and get back markup
 * rather than plain text. Every string except autoReplay starts with <html>, which makes Swing
 * labels and buttons render it as HTML. Most captions are two stacked lines: a white first word,
 * then a coloured second line.
 */
package com.drarelix.task.gui.enums;

/**
 * The formatter markers here and after the last constant keep an automatic formatter from
 * rewrapping the long one-line strings.
 */
public enum ButtonTextEnum {//@formatter:off

    /**
     * The only plain-text caption, so it shows in the component's own font and colour, not the
     * HTML styling the other constants use.
     */
    autoReplay {
        public String description() {
            return "Auto Replay";
        }
    },
    /**
     * Layout shared by most constants: a centred first paragraph in white at font size 2 ending in
     * a line break, then a second paragraph in #DAA520 at size 2 (size 1 for some). No markup is
     * shared between constants, so changing the accent colour or size means editing every string
     * separately.
     */
    chat_send_rows {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">SEND<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">Rows</p></center></html>";
        }
    },
    chat_send_file {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">EMAIL<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">File</p></center></html>";
        }
    },
    chat_exit {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">EXIT<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">Chat</p></center></html>";
        }
    },
    /**
     * Unlike its neighbours, this caption has no center tag, so it is left-aligned. Both lines
     * stay in one white paragraph, with the second line underlined.
     */
    chat {
        public String description() {
            return "<html><p><font size=\"2\" face=\"arial\" color=\"white\">Monkey IM<br><u>remote ssh</u></p></html>";
        }
    },
    /**
     * This constant and the next five use font size 1 for the second line, making it smaller than
     * the first.
     */
    sshexe {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">SSH<br></p><p><font size=\"1\" face=\"arial\" color=\"#DAA520\">Multitask</p></center></html>";
        }
    },
    snoop {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">SNOOP<br></p><p><font size=\"1\" face=\"arial\" color=\"#DAA520\">Wireshark</p></center></html>";
        }
    },
    monitor_adv {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">ADV<br></p><p><font size=\"1\" face=\"arial\" color=\"#DAA520\">Monitor</p></center></html>";
        }
    },
    monitor_bas {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">BASIC<br></p><p><font size=\"1\" face=\"arial\" color=\"#DAA520\">Monitor</p></center></html>";
        }
    },
    diskspace_test {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">DISK<br></p><p><font size=\"1\" face=\"arial\" color=\"#DAA520\">Monitor</p></center></html>";
        }
    },
    connection_test {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">TEST<br></p><p><font size=\"1\" face=\"arial\" color=\"#DAA520\">SSH Connection</p></center></html>";
        }
    },
    port_test_dir {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">NC<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">Directory</p></center></html>";
        }
    },
    url_dir {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">URL<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">Directory</p></center></html>";
        }
    },
    host_dir {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">HOST<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">Directory</p></center></html>";
        }
    },
    snoop_dir {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">SNOOP<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">Directory</p></center></html>";
        }
    },
    txt_editor {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">TEXT<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">Editor</p></center></html>";
        }
    },
    /**
     * The doubled backslash is a Java string escape, so the caption shows a single backslash
     * followed by a dot.
     */
    cmd {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">CDM<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">C:\\.</p></center></html>";
        }
    },
    /**
     * Returns exactly the same markup as chat_exit, so the two constants give identical captions.
     */
    exit_chat {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">EXIT<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">Chat</p></center></html>";
        }
    },
    remove_user {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">REMOVE<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">User</p></center></html>";
        }
    },
    add_user {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">ADD<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">User</p></center></html>";
        }
    },
    file_delete {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">FILE<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">Delete</p></center></html>";
        }
    },
    file_update {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">FILE<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">Update</p></center></html>";
        }
    },
    file_new {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">FILE<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">New</p></center></html>";
        }
    },
    /**
     * The second line reads "This file" literally, shown under the word Reload.
     */
    refresh_table {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">Reload<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">This file</p></center></html>";
        }
    },
    save_table_to_file {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">SAVE<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">To file</p></center></html>";
        }
    },
    /**
     * Variant of save_table_to_file with a bold red first word instead of white, so a caller can
     * swap the two constants to show an active state. The second line is the same in both.
     */
    save_table_to_file_on {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"red\"><b>SAVE</b><br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">To file</p></center></html>";
        }
    },
    /**
     * Two-line caption whose second line joins two words with a slash, kept at the usual size 2.
     */
    kill_cmd {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">KILL ALL<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">Putty/Winscp</p></center></html>";
        }
    },
    /**
     * Ping and Ping -t share the smaller size 1 second line reading cmd, so they differ only in
     * their first line.
     */
    ping {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">Ping<br></p><p><font size=\"1\" face=\"arial\" color=\"#DAA520\">cmd</p></center></html>";
        }
    },
    pingt {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">Ping -t<br></p><p><font size=\"1\" face=\"arial\" color=\"#DAA520\">cmd</p></center></html>";
        }
    },
    rdp {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">RDP<br></p><p><font size=\"1\" face=\"arial\" color=\"#DAA520\">Desktop</p></center></html>";
        }
    },
    winscp {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">SCP<br></p><p><font size=\"1\" face=\"arial\" color=\"#DAA520\">Winscp</p></center></html>";
        }
    },
    /**
     * The four tab captions bold their first word. chat_tab also colours its second line #33FF00
     * instead of #DAA520.
     */
    ssh_tab {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\"><b>SSH</b><br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">Host List</p></center></html>";
        }
    },
    link_tab {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\"><b>WEB</b><br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">URL List</p></center></html>";
        }
    },
    fire_tab {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\"><b>NC</b><br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">Port Check</p></center></html>";
        }
    },
    chat_tab {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\"><b>CHAT</b><br></p><p><font size=\"2\" face=\"arial\" color=\"#33FF00\">XMPP</p></center></html>";
        }
    },
    /**
     * Three single-line captions at the larger size 3, each underlining its first letter. The
     * underline is only visual and sets no keyboard mnemonic on any button.
     */
    putty {
        public String description() {
            return "<html><center><p><font size=\"3\" face=\"arial\" color=\"white\"><u>P</u>utty</p></center></html>";
        }
    },
    telnet {
        public String description() {
            return "<html><center><p><font size=\"3\" face=\"arial\" color=\"white\"><u>T</u>elnet</p></center></html>";
        }
    },
    rlogin {
        public String description() {
            return "<html><center><p><font size=\"3\" face=\"arial\" color=\"white\"><u>R</u>login</p></center></html>";
        }
    },
    /**
     * These two underline the whole second line instead of a first letter.
     */
    browser {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">OPEN<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\"><u>Browser</u></p></center></html>";
        }
    },
    html_report {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">HTML<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\"><u>Report</u></p></center></html>";
        }
    },
    /**
     * Caption of the reload button in the disk space frame, showing RELOAD above From Host.
     */
    refresh_disk_space {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">RELOAD<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">From Host</p></center></html>";
        }
    },
    /**
     * These four Monitor_ constants start with a capital letter, unlike the rest; name() and
     * valueOf use that exact spelling.
     */
    Monitor_Putty {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">SSH<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">Session</p></center></html>";
        }
    },
    Monitor_Extend_View {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">Extend<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">View</p></center></html>";
        }
    },
    /**
     * Ping ON and Ping OFF share the first line and differ only in the second, so a caller can
     * switch between them to show the current state.
     */
    Monitor_Ping_On {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">Ping<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">ON</p></center></html>";
        }
    },
    Monitor_Ping_Off {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">Ping<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">OFF</p></center></html>";
        }
    },
    /**
     * SAVE All, SAVE Selected and Exit Dialog use the same two-line size 2 layout as the other
     * action captions.
     */
    chat_dilaog_save {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">SAVE<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">All</p></center></html>";
        }
    },
    chat_dilaog_save_selected {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">SAVE<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">Selected</p></center></html>";
        }
    },
    chat_dilaog_cancel {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">Exit<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">Dialog</p></center></html>";
        }
    },
    /**
     * The ssh_ captions pair an action word on the first line with its target on the second, all
     * at size 2.
     */
    ssh_exe {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">EXE<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">Command</p></center></html>";
        }
    },
    ssh_cancel {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">Cancel<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">Command</p></center></html>";
        }
    },
    ssh_inject {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">COPY<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">To All</p></center></html>";
        }
    },
    ssh_clear_cmd {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">Clear<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">CMD</p></center></html>";
        }
    },
    ssh_clear_sys {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">Clear<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">Sysout</p></center></html>";
        }
    },
    ssh_extend_all {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">EXTEND<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">All Tabs</p></center></html>";
        }
    },
    ssh_save {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">SAVE<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">Command</p></center></html>";
        }
    },
    /**
     * Last constant; the semicolon after its body ends the constant list, and any member such as
     * the abstract method must come after it.
     */
    ssh_delete {
        public String description() {
            return "<html><center><p><font size=\"2\" face=\"arial\" color=\"white\">DELETE<br></p><p><font size=\"2\" face=\"arial\" color=\"#DAA520\">Command</p></center></html>";
        }
    };//@formatter:on

    /**
     * Each constant must implement this method; a constant added without a body fails to compile,
     * because the enum has no default description.
     */
    abstract public String description();
}
