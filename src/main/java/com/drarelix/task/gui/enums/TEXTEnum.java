/*
 * Collects the GUI's user-facing text: action captions, progress and status messages, error
 * notices, HTML label markup and about-box strings. Every constant returns a string literal from
 * getKey() except user, which builds its text from a system property on each call. Swing
 * components such as labels render strings that begin with <html> as HTML, so their tags and <br>
 * breaks show as formatting rather than text. Many captions end with a space so that more text can
 * be appended directly.
 */
package com.drarelix.task.gui.enums;

public enum TEXTEnum {

    /**
     * The first two load constants do not match their keys by name: load5min gives "1min, CPUs- "
     * and load10min gives "5min, CPUs- ". Only load15min lines up, with "15min, CPUs- ". Each key
     * ends in "CPUs- " and a space, ready to be followed by more text.
     */
    load5min {

        @Override
        public String getKey() {
            return "1min, CPUs- ";
        }
    },
    load10min {

        @Override
        public String getKey() {
            return "5min, CPUs- ";
        }
    },
    load15min {

        @Override
        public String getKey() {
            return "15min, CPUs- ";
        }
    },
    open_monitor {

        @Override
        public String getKey() {
            return "Open monitor ssh connections ";
        }
    },
    save_xls {

        @Override
        public String getKey() {
            return "save EXCEL file ";
        }
    },
    save_csv {

        @Override
        public String getKey() {
            return "save CSV file ";
        }
    },
    open_rdp {

        @Override
        public String getKey() {
            return "Open RDP ";
        }
    },
    print_file {

        @Override
        public String getKey() {
            return "print file ";
        }
    },
    open_browser {

        @Override
        public String getKey() {
            return "Open browser ";
        }
    },
    open_file {

        @Override
        public String getKey() {
            return "Open Desktop File View ";
        }
    },
    open_file_editor {

        @Override
        public String getKey() {
            return "Open Java File Editor ";
        }
    },
    test_connection_ssh {

        @Override
        public String getKey() {
            return "test scp connection ";
        }
    },
    create_disk_space {

        @Override
        public String getKey() {
            return "create disk space report ";
        }
    },
    create_html_report {

        @Override
        public String getKey() {
            return "create html report ";
        }
    },
    open_scp {

        @Override
        public String getKey() {
            return "open winscp sessions ";
        }
    },
    close_sessions {

        @Override
        public String getKey() {
            return "close all open putty/winscp sessions";
        }
    },
    test_connection {

        @Override
        public String getKey() {
            return "test connection ";
        }
    },
    open_putty {

        @Override
        public String getKey() {
            return "open putty session ";
        }
    },
    setting_dialog {

        @Override
        public String getKey() {
            return "Settings Dialog";
        }
    },
    /**
     * The <br> splits the message over two lines, which works only because the whole string is
     * wrapped in <html>.
     */
    internat_not_active {

        @Override
        public String getKey() {
            return "<html>host is not reachable<br>verify internet connection or host details</html>";
        }
    },
    internat_active_service_not {

        @Override
        public String getKey() {
            return "service is unavilable or wrong user settings";
        }
    },
    not_authenticated_error {

        @Override
        public String getKey() {
            return "connection to host is not Authenticated";
        }
    },
    create_diplay_frame {

        @Override
        public String getKey() {
            return "initializing view";
        }
    },
    create_tooltip_frame {

        @Override
        public String getKey() {
            return "initializing tools";
        }
    },
    create_main_frame {

        @Override
        public String getKey() {
            return "initializing main view properties";
        }
    },
    disk_space_data_error {

        @Override
        public String getKey() {
            return "No data available";
        }
    },
    disk_space_error {

        @Override
        public String getKey() {
            return "error fetching disk space date";
        }
    },
    /**
     * Starts with a space and has no subject, so it reads as a sentence only when appended to a
     * file name. For example, "report.doc" plus this gives "report.doc is not a valid file type".
     */
    not_valid_file {

        @Override
        public String getKey() {
            return " is not a valid file type";
        }
    },
    not_valid_row {

        @Override
        public String getKey() {
            return "please select rows to send";
        }
    },
    getting_lic {

        @Override
        public String getKey() {
            return "generate and view your license";
        }
    },
    www {

        @Override
        public String getKey() {
            return "www.consoletool.example";
        }
    },
    /**
     * The template holds a literal $1 in the Host cell and $2 in the IP cell. Nothing in this enum
     * replaces them, so a caller must substitute both before display or the markers show as text.
     */
    html_connection_details {

        @Override
        public String getKey() {
            return "<html><body><table border=\"0\" align=\"left\" height=\"82\" ><tbody><tr><td><font color=\"#FFFFFF\">Host:</font><br></td><td><font color=\"#FFFF00\">$1</font><br></td></tr><tr><td><font color=\"#FFFFFF\">IP:</font></td><td><font color=\"#FFFF00\">$2</font><br></td></tr></tbody></table></body></html>";
        }
    },
    extend_monitor_header {

        @Override
        public String getKey() {
            return "Active Monitor Dashboard";
        }
    },
    /**
     * This and the following cmd_, session_ and stop_ messages use <u><i> tags inside <html> to
     * underline and italicise their lead words. They appear as styled text only in components that
     * interpret HTML.
     */
    cmd_lock {

        @Override
        public String getKey() {
            return "<html><u><i>unlock to edit</i></u></html>";
        }
    },
    cmd_inject {

        @Override
        public String getKey() {
            return "<html><u><i>inject ssh command</i></u></html>";
        }
    },
    cmd_run {

        @Override
        public String getKey() {
            return "<html><u><i>run ssh command</i></u></html>";
        }
    },
    cmd_clean {

        @Override
        public String getKey() {
            return "<html><u><i>empty all sysout views</i></u></html>";
        }
    },
    session_not_con {

        @Override
        public String getKey() {
            return "<html><u><i>Failed</i></u> session is not connected</html>";
        }
    },
    session_con {

        @Override
        public String getKey() {
            return "<html><u><i>Session</i></u> is connected</html>";
        }
    },
    stop_open_snoop_file {

        @Override
        public String getKey() {
            return "<html><u><i>Cancel Wireshark</i></u> Job cancelled by user</html>";
        }
    },
    stop_sftp {

        @Override
        public String getKey() {
            return "<html><u><i>Cancel Sftp</i></u> Job cancelled by user</html>";
        }
    },
    cmd_empty {

        @Override
        public String getKey() {
            return "<html><u><i>Failed</i></u> on empty value</html>";
        }
    },
    mapping {

        @Override
        public String getKey() {
            return "<html><u>mapping all test cases</u></html>";
        }
    },
    stop_disk_test {

        @Override
        public String getKey() {
            return "<html><u><i>disk space testing stopped</i></u></html>";
        }
    },
    stop_con_test {

        @Override
        public String getKey() {
            return "<html><u><i>connection testing stopped</i></u></html>";
        }
    },
    user_rows {

        @Override
        public String getKey() {
            return "<html><u><i>testing user selected rows</i></u><br>creating new ssh sessions and mapping</html>";
        }
    },
    mapping_session {

        @Override
        public String getKey() {
            return "<html>mapping and validating ssh sessions</html>";
        }
    },
    /**
     * test_start and test_completed are a matching pair of port-check status messages that differ
     * only in their last word.
     */
    test_start {

        @Override
        public String getKey() {
            return "<html><u>port check is now starting</u></html>";
        }
    },
    lic_valid {

        @Override
        public String getKey() {
            // Has no trailing colon or space, so a caller appending an expiry value must add its
            // own separator.
            return "license expiry date";
        }
    },
    test_completed {

        @Override
        public String getKey() {
            return "<html><u>port check is now completed</u></html>";
        }
    },
    /**
     * Unlike every other constant, this value is computed on each call by reading the user.name
     * system property and appending a fixed suffix. If the property is unset, string concatenation
     * yields "null" followed by the suffix. If a security manager denies the read, the call throws
     * SecurityException.
     */
    user {

        @Override
        public String getKey() {
            return System.getProperty("user.name") + " - The Helper Monkey";
        }
    },
    chat_title {

        @Override
        public String getKey() {
            return "© Monkey Chat";
        }
    },
    /**
     * The leading space lets this string be appended directly after other text without a
     * separator.
     */
    copyright {

        @Override
        public String getKey() {
            return " © Copyright 2011 by www.consoletool.example. All rights reserved";
        }
    };

    /**
     * Abstract, so every constant must supply its text; a new message needs its own overriding
     * body or the enum will not compile.
     */
    public abstract String getKey();
}
