/*
 * Holds image file names for the SSH and snoop panel controls as constants, which getImageIcon
 * loads into icons by delegating to UIHelper.readImageIcon.
 */
package com.drarelix.task.gui.resources;

import javax.swing.ImageIcon;

public class SSHRes {
    /**
     * Most names here are single files with no _over or _click variants, unlike most MainRes
     * buttons.
     */
    public static final String arrow_up = "ARROW-UP.png";
    public static final String arrow_down = "ARROW-DOWN.png";
    public static final String recording = "RECORDING.png";
    public static final String stop_recording = "STOP_RECORDING.png";
    public static final String import_file = "IMPORT.png";
    public static final String merge_file = "MERGE.png";
    public static final String snoop_dir = "SNOOP-DIR.png";
    public static final String snoop_config = "SNOOP-CONFIG.gif";
    /**
     * Holds the same name as MainRes.main_menu_bar_save, so both places show one image.
     */
    public static final String snoop_config_save = "SAVE_MENU_BAR.png";
    public static final String snoop_config_ref = "REF-SNOOP-CONFIG.gif";
    public static final String snoop_config_default = "DEF-SNOOP-CONFIG.gif";
    public static final String snoop_header_run = "SNOOP-RUN.png";
    public static final String snoop_inject = "SNOOP-INJECT.png";
    public static final String snoop_cmd  = "SNOOP-CLEAR-CMD.png";
    public static final String snoop_sys  = "SNOOP-CLEAR-SYS.png";
    public static final String snoop_extend_pnl  = "SNOOP-EXTEND-PNL.png";
    public static final String snoop_save_cmd  = "SNOOP-SAVE-CMD.png";
    public static final String snoop_delete_cmd = "SNOOP-DELETE-CMD.png";
    public static final String snoop_save_location = "SNOOP-SAVE-LOCATION.png";
    public static final String snoop_line_cmd = "SNOOP-LINE-CMD.png";
    public static final String snoop_unloack_cmd = "SNOOP-UNLOCK-CMD.png";
    public static final String snoop_loack_cmd = "SNOOP-LOCK-CMD.png";
    public static final String snoop_console = "SNOOP-CONSOLE.png";
    
    /**
     * The panel constants reuse files: run and stop match MainRes.fire_toolbar_start and
     * fire_toolbar_stop, and snoop_pnl_console equals snoop_console, so swapping one of those
     * files changes both places.
     */
    public static final String snoop_wireshark_pnl = "SNOOP_BTN.gif";
    public static final String snoop_pnl_run = "START_FIREWALL_BTN.png";
    public static final String snoop_pnl_stop = "STOP_FIREWALL_TEST_BTN.png";
    public static final String snoop_pnl_console = "SNOOP-CONSOLE.png";
    public static final String snoop_pnl_winscp = "SNOOP-WINSCP.png";
    public static final String snoop_pnl_reconnect = "SNOOP-RECONNECT.png";
    public static final String snoop_pnl_trash = "SNOOP-TRASH.png";
    public static final String snoop_pnl_import = "SNOOP-IMPORT.png";
    
    
    /**
     * Loads the same way as MainRes.getImageIcon, so a failed load yields null rather than an
     * exception.
     */
    public static ImageIcon getImageIcon(String fileName){
        return UIHelper.readImageIcon(fileName);
    }

}
