package com.chat.smack.ui.resources;

/**
 * Texts of the remote help: FILE_WELCOME_SSH is the smack.properties key naming the welcome page
 * file in chat/, the others are mail and file offer texts.
 */
public enum RemoteChatUiEnum {

    FILE_WELCOME_SSH("welcomeFile"),
    SELECT_SEND_FILE("file sent from the chat"),
    SELECT_SEND_FILES_SUBJ("Files sent from the chat"),
    MAIL_FILES_ATTACH_BODY("The files are attached to this mail."),
    MAIL_FILE_SENT_ERROR("I could not send you the files by mail");

    private final String key;

    RemoteChatUiEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
