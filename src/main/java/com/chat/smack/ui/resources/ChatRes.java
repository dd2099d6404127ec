package com.chat.smack.ui.resources;

import com.drarelix.task.gui.resources.UIHelper;

import javax.swing.ImageIcon;

/**
 * Images of the chat windows, loaded by file name like MainRes.
 */
public class ChatRes {

    /**
     * Returns null when the image cannot be loaded, because UIHelper discards the error.
     */
    public static ImageIcon getImageIcon(String fileName) {
        return UIHelper.readImageIcon(fileName);
    }
}
