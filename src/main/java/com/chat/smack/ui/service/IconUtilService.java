/*
 * Builds a map from each Smack presence mode to a status icon loaded through ChatRes when the
 * single shared instance is created. Every caller of getIconsMCB gets that same live map, so a
 * change made by one caller is seen by all.
 */
package com.chat.smack.ui.service;

import com.chat.smack.ui.resources.ChatRes;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import org.jivesoftware.smack.packet.Presence;

public class IconUtilService {
    private Map<Object, Icon> iconsMCB = null;
    private static final IconUtilService INSTANCE = new IconUtilService();

    private IconUtilService() {
        buildMCBIconsMap();
    }

    public static IconUtilService getInstance() {
        return INSTANCE == null ? new IconUtilService() : INSTANCE;
    }

    public Map<Object, Icon> getIconsMCB() {
        return iconsMCB;
    }

    private void buildMCBIconsMap() {
        iconsMCB = new HashMap<Object, Icon>();
        iconsMCB.put(Presence.Mode.available, ChatRes.getImageIcon("GREEN_BALL.png"));
        iconsMCB.put(Presence.Mode.chat, ChatRes.getImageIcon("FREE_TO_CHAT_IMAGE.png"));
        iconsMCB.put(Presence.Mode.away, ChatRes.getImageIcon("IM_AWAY.png"));
        iconsMCB.put(Presence.Mode.dnd, ChatRes.getImageIcon("CLEAR_BALL_ICON.png"));
        // The away and xa modes share one image file; a lookup with any key not put here returns
        // null.
        iconsMCB.put(Presence.Mode.xa, ChatRes.getImageIcon("IM_AWAY.png"));
    }
}
