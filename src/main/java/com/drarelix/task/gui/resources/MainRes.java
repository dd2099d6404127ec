/*
 * Holds image file names as string constants for the main view buttons, view headers, host, URL
 * and firewall toolbars, the menu bar and the combo box, and getImageIcon turns any of them into
 * an ImageIcon through UIHelper.readImageIcon. Most buttons have three names, a base, an _over and
 * a _click variant, each naming its own file. Several constants reuse the same file names, either
 * by referring to another constant or by repeating the literal, so one image can serve more than
 * one button.
 */
package com.drarelix.task.gui.resources;

import javax.swing.ImageIcon;

public class MainRes {


    /**
     * getImageIcon passes the name unchanged to UIHelper.readImageIcon, so the full name,
     * including its .png or .gif extension, must be given.
     */
    public static final String logo_monkey_header = "HELPER-MONKEY-HEADER.png";
    public static final String logo_monkey_link = "HELPER-MONKEY-LOGO-LINK_MAIN.png";
    public static final String logo_monkey_hyperlink = "WEB_LINK.png";
    public static final String logo_monkey_splash = "BACK_HELPER-MONKEY-LOGO-SPLASH.png";
    /**
     * The text editor button reuses the ping image triple, the same three names as
     * host_toolbar_ping below, so changing those files changes both buttons.
     */
    public static final String main_view_text_editor = "PING_BTN.png";
    public static final String main_view_text_editor_over = "PING_OVER_BTN.png";
    public static final String main_view_text_editor_click = "PING_CLICK_BTN.png";
    /**
     * The cmd button shows the RDP images, the same names as host_toolbar_rdp.
     */
    public static final String main_view_cmd = "RDP_BTN.png";
    public static final String main_view_cmd_over = "RDP_OVER_BTN.png";
    public static final String main_view_cmd_click = "RDP_CLICK_BTN.png";
    public static final String main_view_new_entry_file = "NEW_FILE.png";
    public static final String main_view_new_entry_file_over = "NEW_FILE_OVER.png";
    public static final String main_view_new_entry_file_click = "NEW_FILE_CLICK.png";
    public static final String main_view_update_entry_file = "UPDATE_FILE.png";
    public static final String main_view_update_entry_file_over = "UPDATE_FILE_OVER.png";
    public static final String main_view_update_entry_file_click = "UPDATE_FILE_CLICK.png";
    public static final String main_view_delete_entry_file = "DELETE_FILE.png";
    public static final String main_view_delete_entry_file_over = "DELETE_FILE_OVER.png";
    public static final String main_view_delete_entry_file_click = "DELETE_FILE_CLICK.png";
    /**
     * Tab buttons for the host, URL, test and chat views follow the base, _over and _click pattern
     * with their own files; the test tab uses the NC_ prefixed images, like test_view_header_lbl.
     */
    public static final String main_view_host_table = "HOST_TAB_BTN.png";
    public static final String main_view_host_table_over = "HOST_TAB_OVER_BTN.png";
    public static final String main_view_host_table_click = "HOST_TAB_CLICK_BTN.png";
    public static final String main_view_url_table = "URL_TAB_BTN.png";
    public static final String main_view_url_table_over = "URL_TAB_OVER_BTN.png";
    public static final String main_view_url_table_click = "URL_TAB_CLICK_BTN.png";
    public static final String main_view_test_table = "NC_TAB_BTN.png";
    public static final String main_view_test_table_over = "NC_TAB_OVER_BTN.png";
    public static final String main_view_test_table_click = "NC_TAB_CLICK_BTN.png";
    public static final String main_view_chat_table = "CHAT_TAB_BTN.png";
    public static final String main_view_chat_table_over = "CHAT_TAB_OVER_BTN.png";
    public static final String main_view_chat_table_click = "CHAT_TAB_CLICK_BTN.png";
    /**
     * Refresh, save and kill_cmd point at the new, update and delete entry file constants instead
     * of repeating literals, so they always carry the same names, and renaming the originals
     * renames these too.
     */
    public static final String main_view_refresh = main_view_new_entry_file;
    public static final String main_view_refresh_over = main_view_new_entry_file_over;
    public static final String main_view_refresh_click = main_view_new_entry_file_click;
    public static final String main_view_save = main_view_update_entry_file;
    public static final String main_view_save_over = main_view_update_entry_file_over;
    public static final String main_view_save_click = main_view_update_entry_file_click;
    public static final String main_view_kill_cmd = main_view_delete_entry_file;
    public static final String main_view_kill_cmd_over = main_view_delete_entry_file_over;
    public static final String main_view_kill_cmd_click = main_view_delete_entry_file_click;
    /**
     * The insert and delete row buttons have their own triples, which no other constant in this
     * class shares.
     */
    public static final String main_view_insert_row = "INSERT_ROW_BTN.png";
    public static final String main_view_insert_row_over = "INSERT_ROW_OVER_BTN.png";
    public static final String main_view_insert_row_click = "INSERT_ROW_CLICK_BTN.png";
    public static final String main_view_delete_row = "DELETE_ROW_BTN.png";
    public static final String main_view_delete_row_over = "DELETE_ROW_OVER_BTN.png";
    public static final String main_view_delete_row_click = "DELETE_ROW_CLICK_BTN.png";

    /**
     * Header label images for the test, URL and host views; each is a single name with no _over or
     * _click variant.
     */
    public static final String test_view_header_lbl = "NC_HEAD_LBL.png";
    public static final String url_view_header_lbl = "URL_HEAD_LBL.png";
    public static final String host_view_header_lbl = "HOST_HEAD_LBL.png";
    
   

    /**
     * Many host toolbar triples reuse the same few files, so several buttons look identical: the
     * PUTTY images back putty, snoop, monitor_basic and test_connection, and the SSH images back
     * ssh, monitor and diskspace.
     */
    public static final String host_toolbar_putty = "PUTTY_BTN.png";
    public static final String host_toolbar_putty_over = "PUTTY_OVER_BTN.png";
    public static final String host_toolbar_putty_click = "PUTTY_CLICK_BTN.png";
    public static final String host_toolbar_telnet = "TELNET_BTN.png";
    public static final String host_toolbar_telnet_over = "TELNET_OVER_BTN.png";
    public static final String host_toolbar_telnet_click = "TELNET_CLICK_BTN.png";
    /**
     * relogin repeats the telnet literals, so it shows the same images as host_toolbar_telnet.
     */
    public static final String host_toolbar_relogin = "TELNET_BTN.png";
    public static final String host_toolbar_relogin_over = "TELNET_OVER_BTN.png";
    public static final String host_toolbar_relogin_click = "TELNET_CLICK_BTN.png";
    public static final String host_toolbar_winscp = "WINSCP_BTN.png";
    public static final String host_toolbar_winscp_over = "WINSCP_OVER_BTN.png";
    public static final String host_toolbar_winscp_click = "WINSCP_CLICK_BTN.png";
    /**
     * ping and ping_t name different files (PING_ and PINGT_); ping matches main_view_text_editor.
     */
    public static final String host_toolbar_ping = "PING_BTN.png";
    public static final String host_toolbar_ping_over = "PING_OVER_BTN.png";
    public static final String host_toolbar_ping_click = "PING_CLICK_BTN.png";
    public static final String host_toolbar_ping_t = "PINGT_BTN.png";
    public static final String host_toolbar_ping_t_over = "PINGT_OVER_BTN.png";
    public static final String host_toolbar_ping_t_click = "PINGT_CLICK_BTN.png";
    public static final String host_toolbar_rdp = "RDP_BTN.png";
    public static final String host_toolbar_rdp_over = "RDP_OVER_BTN.png";
    public static final String host_toolbar_rdp_click = "RDP_CLICK_BTN.png";
    public static final String host_toolbar_snoop = "PUTTY_BTN.png";
    public static final String host_toolbar_snoop_over = "PUTTY_OVER_BTN.png";
    public static final String host_toolbar_snoop_click = "PUTTY_CLICK_BTN.png";
    public static final String host_toolbar_ssh = "SSH_BTN.png";
    public static final String host_toolbar_ssh_over = "SSH_OVER_BTN.png";
    public static final String host_toolbar_ssh_click = "SSH_CLICK_BTN.png";
    public static final String host_toolbar_monitor_basic = "PUTTY_BTN.png";
    public static final String host_toolbar_monitor_basic_over = "PUTTY_OVER_BTN.png";
    public static final String host_toolbar_monitor_basic_click = "PUTTY_CLICK_BTN.png";
    public static final String host_toolbar_monitor = "SSH_BTN.png";
    public static final String host_toolbar_monitor_over = "SSH_OVER_BTN.png";
    public static final String host_toolbar_monitor_click = "SSH_CLICK_BTN.png";
    
    public static final String host_toolbar_test_connection = "PUTTY_BTN.png";
    public static final String host_toolbar_test_connection_over = "PUTTY_OVER_BTN.png";
    public static final String host_toolbar_test_connection_click = "PUTTY_CLICK_BTN.png";
    
    public static final String host_toolbar_diskspace = "SSH_BTN.png";
    public static final String host_toolbar_diskspace_over = "SSH_OVER_BTN.png";
    public static final String host_toolbar_diskspace_click = "SSH_CLICK_BTN.png";
    
    
    /**
     * The URL toolbar reuses host toolbar files: open_browser shows the PUTTY images and report
     * shows the SSH images.
     */
    public static final String url_toolbar_open_browser = "PUTTY_BTN.png";
    public static final String url_toolbar_open_browser_over = "PUTTY_OVER_BTN.png";
    public static final String url_toolbar_open_browser_click = "PUTTY_CLICK_BTN.png";
    

    public static final String url_toolbar_report = "SSH_BTN.png";
    public static final String url_toolbar_report_over = "SSH_OVER_BTN.png";
    public static final String url_toolbar_report_click = "SSH_CLICK_BTN.png";
    
    
    
    
    /**
     * Firewall start and stop have one name each, with no hover or click variant;
     * SSHRes.snoop_pnl_run and snoop_pnl_stop hold the same names.
     */
    public static final String fire_toolbar_stop = "STOP_FIREWALL_TEST_BTN.png";
    public static final String fire_toolbar_start = "START_FIREWALL_BTN.png";
    
  
  
    
    /**
     * Menu bar icons mix .png and .gif files; the save icon name is also held by
     * SSHRes.snoop_config_save.
     */
    public static final String main_menu_bar_save = "SAVE_MENU_BAR.png";
    public static final String main_menu_bar_print = "PRINT_MENU_BAR.gif";
    public static final String main_menu_bar_copy = "COPY_MENU_BAR.gif";
    public static final String main_menu_bar_paste = "PASTE_MENU_BAR.gif";
    public static final String main_menu_bar_cut = "CUTE_MENU_BAR.gif";
    public static final String main_menu_bar_delete = "DELETE_MENU_BAR.gif";
    public static final String main_menu_bar_unsort = "UNSORT_MENU_BAR.png";
    public static final String main_menu_bar_help = "HELP_MENU_BAR.gif";
    public static final String main_menu_bar_quit = "QUIT_MENU_BAR.gif";
    
    
    /**
     * Combo box images, given as single names without state variants.
     */
    public static final String combo_box_csv = "COMBO_BOX_CSV.gif";
    public static final String combo_box_back = "COMBO_BOX_BACK.png";
    
    
    /**
     * Directory buttons reuse toolbar images: test_dir uses PUTTY, host_dir and link_dir use
     * TELNET, and snoop_dir uses WINSCP for its base and _over names, while its _click name is a
     * file of its own.
     */
    public static final String main_view_test_dir = "PUTTY_BTN.png";
    public static final String main_view_test_dir_over = "PUTTY_OVER_BTN.png";
    public static final String main_view_test_dir_click = "PUTTY_CLICK_BTN.png";
    
    public static final String main_view_host_dir = "TELNET_BTN.png";
    public static final String main_view_host_dir_over = "TELNET_OVER_BTN.png";
    public static final String main_view_host_dir_click = "TELNET_CLICK_BTN.png";
    
    public static final String main_view_snoop_dir = "WINSCP_BTN.png";
    public static final String main_view_snoop_dir_over = "WINSCP_OVER_BTN.png";
    public static final String main_view_snoop_dir_click = "SNOOP_DIR_CLICK_BTN.png";
    
    public static final String main_view_link_dir = "TELNET_BTN.png";
    public static final String main_view_link_dir_over = "TELNET_OVER_BTN.png";
    public static final String main_view_link_dir_click = "TELNET_CLICK_BTN.png";
    /**
     * A single name equal to main_view_link_dir and host_toolbar_telnet.
     */
    public static final String command_link_choose = "TELNET_BTN.png";
    public static final String update_ssh_time_out = "correction_delete_import.gif";
    
    
  
    
    /**
     * Returns null instead of throwing when loading fails, because UIHelper.readImageIcon catches
     * every Exception and returns its initial null, so callers must allow for a missing image.
     * Each call loads the file again and builds a new ImageIcon, and nothing here caches it.
     */
    public static ImageIcon getImageIcon(String fileName){
        return UIHelper.readImageIcon(fileName);
    }

}
