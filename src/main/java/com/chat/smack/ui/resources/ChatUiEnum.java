package com.chat.smack.ui.resources;

/**
 * Chat texts. SUBJECT is the subject of every message this program sends, WHOAREYOU and OBJ_LIST
 * name message properties, WHOAREYOUPROPVAL is the WHOAREYOU value; EXIT and TOFRONT are sent to
 * the chat windows; the others are shown to the user.
 */
public enum ChatUiEnum {

    SUBJECT("remote session chat"),
    WHOAREYOU("whoAreYou"),
    WHOAREYOUPROPVAL("remote session tool"),
    OBJ_LIST("objList"),
    ENTER_REMOTE("opened a chat window with you"),
    NOTONLINE(" is not online"),
    AUTOREPLAY(" is away at the moment (automatic reply)"),
    INMESSAGE("incoming message"),
    RECIVE_DATE("$1 sent you these rows"),
    SENDING_HOST_DETAILS("I am sending you these rows:"),
    YOU_HAVE_MAIL_MESSAGE("I sent you files by mail, please look in your inbox"),
    YOU_HAVE_NEW_INFO("sent you new rows"),
    EXIT("exit"),
    TOFRONT("to front");

    private final String key;

    ChatUiEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
