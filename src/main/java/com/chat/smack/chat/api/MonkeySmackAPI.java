/*
 * Central controller of the chat tool, created lazily as a singleton, that sends tagged chat
 * messages, sets up file transfer and packet collectors, and tracks open chat windows as
 * subscribers. Outgoing messages carry a fixed subject and a WHOAREYOU property, so
 * isMonkeyTooltoMonkeyToolChat can recognise them when they arrive. The send methods return the
 * Message they built and turn it into an error-typed message when the participant is offline or
 * sending throws. Chat windows built by buildChatUserDialog attach themselves, are found again by
 * comparing their toString with an address, and receive broadcasts through updateAll.
 * registerListModelGuiRosterListner and createMessageCollector must run before the methods that
 * use mainViewModel and messageCollector.
 */
package com.chat.smack.chat.api;

import com.chat.smack.account.pojo.MyGmailAccount;
import com.chat.smack.chat.api.file.transfer.OutgoingFileTransferThread;
import com.chat.smack.connection.manager.PresenceManager;
import com.chat.smack.connection.manager.SessionManager;
import com.chat.smack.ui.ChatFrameUi;
import com.chat.smack.ui.listner.ListModelGuiRosterListner;
import com.chat.smack.ui.resources.ChatUiEnum;
import com.task.support.GUISupport.GUIUtils;
import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.ssh.subscriber.pattern.Subscribable;
import com.drarelix.ssh.subscriber.pattern.Subscriber;
import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.pojo.PortFireWallConnectionInfo;
import com.drarelix.task.ssh.pojo.ResultsFireWallConnectionInfo;
import com.drarelix.task.ssh.pojo.TestFireWallConnectionInfo;
import com.drarelix.task.url.pojo.UrlPojo;

import java.awt.TrayIcon;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.util.WindowUtils;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.FileTransferNegotiator;

public class MonkeySmackAPI implements Subscribable { // observable for ui and message model 


    /**
     * Guards only the creation of INSTANCE.
     */
    private final static Object LOCK = new Object();
    /**
     * Open chat windows, kept until detach removes one or closingChatTool clears them all.
     */
    private Vector<Subscriber> subscribers = new Vector<>();
    private static MonkeySmackAPI INSTANCE;
    private MessageCollector messageCollector;
    private ListModelGuiRosterListner mainViewModel;
    /**
     * Read when the object is created, before the constructor body runs. Used as the sender on
     * error messages built locally.
     */
    private MyGmailAccount userAccount = SessionManager.getInstance().getConnectionManager().getPojo();
    private FileTransferManager manager; // file transfer manager
    private static transient Logger logger = Logger.getLogger(MonkeySmackAPI.class);

    /**
     * Enables file-transfer negotiation on the connection. getInstanceFor is called only so that a
     * discovery manager exists for the connection; its result is discarded.
     */
    public MonkeySmackAPI() {
        manager = new FileTransferManager(SessionManager.getInstance().getConnectionManager().getConnection());
        FileTransferNegotiator.setServiceEnabled(SessionManager.getInstance().getConnectionManager().getConnection(), true);
        ServiceDiscoveryManager.getInstanceFor(SessionManager.getInstance().getConnectionManager().getConnection());
    }

    public static MonkeySmackAPI getInstance() {
        // Every call takes the lock; only the first call constructs the instance.
        synchronized(LOCK) {
            if (INSTANCE == null) {
                MonkeySmackAPI controller = new MonkeySmackAPI();
                INSTANCE = controller;
            }
        }
        return INSTANCE;
    }

    public boolean isMonkeyTooltoMonkeyToolChat(Message message) {
        boolean monkeyChat = false;
        // The subject must be the one this class sets on outgoing messages and the WHOAREYOU
        // property present. The result is true only when that property equals the marker value.
        if (ChatUiEnum.SUBJECT.getKey().equals(message.getSubject()) &&
                message.getPropertyNames().contains(ChatUiEnum.WHOAREYOU.getKey())) {
            // The property is known to exist from the check above. The method returns true only
            // when its value equals WHOAREYOUPROPVAL.
            String whoAreYou = message.getProperty(ChatUiEnum.WHOAREYOU.getKey()).toString();
            monkeyChat = ChatUiEnum.WHOAREYOUPROPVAL.getKey().equals(whoAreYou);
        }

        return monkeyChat;
    }

    public void sendFileViaTransferManager(File file, String address) {
        OutgoingFileTransferThread out = new OutgoingFileTransferThread(manager, file, address);
        out.execute();
    }

    public void registerListModelGuiRosterListner(ListModelGuiRosterListner model) {
        mainViewModel = model;
    }

    /**
     * Each call replaces the previous collector, and the collectors of the earlier one are not
     * cancelled here.
     */
    public void createMessageCollector() {
        logger.debug("new MessageCollector");
        messageCollector = new MessageCollector();
    }

    public PacketCollector getPacketCollector(String xMPPAddress) {
        logger.debug("PacketCollector");
        // Needs createMessageCollector to have run first. Returns null for addresses missing from
        // that collector's map.
        return messageCollector.getPacketCollectorByXMPPAddress(xMPPAddress);
    }

    public PacketCollector createRemotePacketCollector(String xMPPAddress) {
        logger.debug("PacketCollector");
        return messageCollector.createRemotheUsersMessageFilter(xMPPAddress);
    }

    public boolean isValidMessageChatType(Chat chat, Message message) {
        boolean result = false;
        // Example: a message of type normal with a body gives false, and a chat message with a
        // null body also gives false.
        result = ((message.getBody() != null) && message.getType().equals(Message.Type.chat));
        return result;
    }

    public void processConnectionListToString(Message msg, String message, List<Object> RowsObj) {
        // The flag turns false once any firewall or unrecognised row is seen, whatever the
        // order. Unrecognised rows add no text.
        boolean isObjectSupported = true; // If object is not support must send as string.
        // Example: message "Hosts" with rows [ConnectionInfo a, UrlPojo b] gives the body "Hosts",
        // a's CSV and b's CSV, one per line, and sets OBJ_LIST. Adding a
        // PortFireWallConnectionInfo row appends its Excel line but drops the OBJ_LIST property.
        StringBuilder bulider = new StringBuilder();
        // %n inserts the platform line separator.
        bulider.append(message).append(String.format("%n"));
        for (Object obj : RowsObj) {
            if (obj instanceof ConnectionInfo) {
                bulider.append(((ConnectionInfo)obj).getCsvFormat()).append(String.format("%n"));
            } else if (obj instanceof UrlPojo) {
                bulider.append(((UrlPojo)obj).getCsvFormat()).append(String.format("%n"));
            } else if (obj instanceof PortFireWallConnectionInfo) {
                isObjectSupported = false;
                bulider.append(((PortFireWallConnectionInfo)obj).getExcelFormat()).append(String.format("%n"));
            } else if (obj instanceof ResultsFireWallConnectionInfo) {
                isObjectSupported = false;
                bulider.append(((ResultsFireWallConnectionInfo)obj).getExcelFormat()).append(String.format("%n"));
            } else if (obj instanceof TestFireWallConnectionInfo) {
                isObjectSupported = false;
                bulider.append(((TestFireWallConnectionInfo)obj).getExcelFormat()).append(String.format("%n"));
            } else {
                isObjectSupported = false;
            }
        }
        if (isObjectSupported) {
            msg.setProperty(ChatUiEnum.OBJ_LIST.getKey(), RowsObj); // supported objects are also sent as a property
        }
        msg.setBody(bulider.toString());
        bulider = null;
    }

    /************************************************ CHAT TOOL BELOW ***************************************************/
    public Message sendChatDataRowListMessage(Chat chat, String message, List<Object> RowsObj) {
        Message msg = null;
        try {

            msg = new Message();

            // Define that this message is monkey chat tool
            msg.setSubject(ChatUiEnum.SUBJECT.getKey());
            msg.setProperty(ChatUiEnum.WHOAREYOU.getKey(), ChatUiEnum.WHOAREYOUPROPVAL.getKey());

            // set the row object string format in message
            this.processConnectionListToString(msg, message, RowsObj);

            // Checked after the body is built, so an error result still carries the content the
            // user meant to send.
            if (!PresenceManager.isOnline(chat.getParticipant())) {
                msg.setType(Message.Type.error);
                msg.setFrom(userAccount.getAccount());
                msg.setProperty(Message.Type.error.name(), new StringBuilder().append(chat.getParticipant()).append(ChatUiEnum.NOTONLINE.
                        getKey()).toString());
                return msg;
            }
            chat.sendMessage(msg);

        } catch (Exception e) {
            logger.error(e);
            msg.setType(Message.Type.error);
            msg.setProperty(Message.Type.error.name(), e.getMessage());
            msg.setFrom(userAccount.getAccount());
        }
        return msg;
    }

    /**
     * Same tagging, offline handling and error handling as sendChatDataRowListMessage, but the
     * body is the plain text with no row list.
     */
    public Message sendChatMessage(Chat chat, String message) {
        Message msg = null;
        try {
            msg = new Message();

            // Define that this message is monkey chat tool
            msg.setSubject(ChatUiEnum.SUBJECT.getKey());
            msg.setProperty(ChatUiEnum.WHOAREYOU.getKey(), ChatUiEnum.WHOAREYOUPROPVAL.getKey());

            msg.setBody(message);
            if (!PresenceManager.isOnline(chat.getParticipant())) {
                msg.setType(Message.Type.error);
                msg.setFrom(userAccount.getAccount());
                msg.setProperty(Message.Type.error.name(),
                        new StringBuilder().append(chat.getParticipant())
                        .append(ChatUiEnum.NOTONLINE.getKey()).toString());
                return msg;
            }
            chat.sendMessage(msg);
        } catch (Exception e) {
            logger.error(e);
            msg.setType(Message.Type.error);
            msg.setProperty(Message.Type.error.name(), e.getMessage());
            msg.setFrom(userAccount.getAccount());
        }
        return msg;
    }

    /**
     * Get 1 or more rows from table.
     *
     * @return list of object.
     */
    public List<Object> getSelectedRowsFromMainView() {
        List<Object> RowsObj = MainScreen.getInstance().getSelectedRows();

        return RowsObj;
    }

    public void informUserOnIncomingMessage(Message message) {
        logger.debug(ChatUiEnum.INMESSAGE.getKey());
        // Only a frame in NORMAL state gets the in-app message. Any other state shows a tray
        // balloon titled with the sender's local name, for example "bob" for "bob@host/pc".
        if (MainScreen.getInstance().getState() == JFrame.NORMAL) {
            ApplicationMessageService.getInstance().createChatMessage(message);
        } else {
            GUIUtils.displayBalloonSystemTray(StringUtils.parseName(message.getFrom()), message.getBody(), TrayIcon.MessageType.INFO);
        }
    }

    /**
     * The reply body is the local name of the original recipient followed by the AUTOREPLAY text.
     * It is sent on the chat found by the incoming message's thread, and only when the original
     * sender is online. The message is returned whether or not it was sent. On failure it is only
     * logged and, unlike the other send methods, gets no error type.
     */
    public Message sendAutoReplayChatMessage(Message message) {
        Message msg = null;
        try {
            msg = new Message();

            // Define that this message is monkey chat tool
            msg.setSubject(ChatUiEnum.SUBJECT.getKey());
            msg.setProperty(ChatUiEnum.WHOAREYOU.getKey(), ChatUiEnum.WHOAREYOUPROPVAL.getKey());

            // This is auto replay
            msg.setBody(StringUtils.parseName(message.getTo()) + ChatUiEnum.AUTOREPLAY.getKey());

            if (PresenceManager.isOnline(message.getFrom())) {
                Chat chat = SessionManager.getInstance().getConnectionManager().getChatManager().getThreadChat(message.getThread());
                chat.sendMessage(msg);
            }

        } catch (Exception e) {
            logger.error(e);
        }
        return msg;
    }

    /**
     * The cast requires the list model element at index to be a RosterEntry. If a window already
     * exists for the contact it is brought to front; otherwise a chat is created with no listener,
     * and no window is opened here.
     */
    public void createNewLocalChat(int index) {
        Object obj = mainViewModel.getElementAt(index);
        RosterEntry selectedRosterEntry = (RosterEntry)obj;
        Presence presence = PresenceManager.getPresence(selectedRosterEntry.getUser());
        // Matches only a window whose toString equals this exact address, resource included.
        if (findSubscriberInList(presence.getFrom())) { // check to make sure only one instance of a chat window is created
            logger.debug("chat is already active");
            Subscriber sub = getSubscriberFromList(presence.getFrom());
            if (sub != null) {
                logger.debug("chat frame to front");
                sub.update(ChatUiEnum.TOFRONT);
            }
        } else {
            // not found or not exist
            try {
                SessionManager.getInstance().getConnectionManager().getChatManager().createChat(presence.getFrom(), null);
            } catch (Exception e) {
                logger.error(e);
            }
        }
    }

    /**
     * Window setup runs on the event dispatch thread. The window is attached before it is shown,
     * so a second request for the same participant finds it.
     */
    public void buildChatUserDialog(final Chat chat, boolean local) {

        Runnable run = new Runnable() {

            @Override
            public void run() {
                ChatFrameUi chatUi = new ChatFrameUi(chat);
                chatUi.setName(chat.getParticipant());
                attach(chatUi);
                SessionManager.getInstance().getConnectionManager().getRoster().addRosterListener(chatUi);
                chatUi.setLocation(WindowUtils.getPointForCentering(chatUi));
                // Turning always-on-top on and then off around setVisible and toFront lifts the
                // window above others without leaving it pinned.
                chatUi.setAlwaysOnTop(true);
                chatUi.setVisible(true);
                chatUi.toFront();
                chatUi.setAlwaysOnTop(false);
            }
        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(run);
    }

    public void closingChatTool() {
        logger.debug("close all chat chatManagerListeners");
        // The finally block sends EXIT to the windows even if removing the listeners throws.
        try {
            Collection<ChatManagerListener> chatManagerListeners = SessionManager.getInstance().getConnectionManager().getChatManager().
                    getChatListeners();
            for (ChatManagerListener listener : chatManagerListeners) {
                SessionManager.getInstance().getConnectionManager().getChatManager().removeChatListener(listener);
            }

        } finally {
            logger.debug("close all chat applications");
            updateAll(ChatUiEnum.EXIT);
            // The windows closed by EXIT do not detach themselves: forget them all here.
            subscribers.clear();
        }

    }

    public void disposeChat(JFrame chatUI) {
        logger.debug("detach");
        // The frame must implement Subscriber, or the cast throws ClassCastException.
        detach((Subscriber)chatUI);
    }

    /***********************************************
                     subscriber list
     ***********************************************/
    public synchronized boolean findSubscriberInList(String address) {
        Iterator iterator = subscribers.iterator();
        while (iterator.hasNext()) {
            Subscriber sub = (Subscriber)iterator.next();
            if (sub.toString().equals(address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as findSubscriberInList, but returns the match, or null when there is none.
     */
    public synchronized Subscriber getSubscriberFromList(String address) {
        Iterator iterator = subscribers.iterator();
        while (iterator.hasNext()) {
            Subscriber sub = (Subscriber)iterator.next();
            if (sub.toString().equals(address)) {
                return sub;
            }
        }
        return null;
    }

    @Override
    public void attach(Subscriber sub) {
        logger.debug(new StringBuilder().append("object name ").append(sub.toString()).toString());
        subscribers.add(sub);
    }

    @Override
    public void detach(Subscriber sub) {
        // Also tells the roster list model about the window's address so the list view can
        // refresh; mainViewModel must be registered first.
        subscribers.remove(sub);
        mainViewModel.entriesUpdated(sub.toString());
    }

    @Override
    public void updateAll(Object obj) {
        // Sends the same object to every attached window in attach order; closingChatTool uses it
        // with EXIT.
        for (Subscriber sub : subscribers) {
            sub.update(obj);
        }
    }

}
