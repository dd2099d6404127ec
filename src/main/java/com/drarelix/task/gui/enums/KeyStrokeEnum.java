/*
 * Holds the keyboard shortcut for each GUI action as a Swing KeyStroke. Each getKeyStroke() call
 * builds its stroke from a virtual key code and java.awt.Event modifier masks, which
 * KeyStroke.getKeyStroke accepts alongside the newer modifier constants. No state is held, so the
 * constants can be read in any order.
 */
package com.drarelix.task.gui.enums;

import java.awt.Event;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public enum KeyStrokeEnum {

    SAVEALL {

        @Override
        public KeyStroke getKeyStroke() {
            // The two-argument form is the same as passing false for onKeyRelease, so this stroke
            // fires on key press like the others. Ctrl and Shift are combined with a bitwise OR,
            // giving Ctrl+Shift+S.
            return KeyStroke.getKeyStroke(KeyEvent.VK_S, Event.CTRL_MASK | Event.SHIFT_MASK);
        }
    },
    RLOGIN {

        @Override
        public KeyStroke getKeyStroke() {
            // Passing false as the third argument makes the stroke match the key press rather than
            // its release. Each later constant passes it the same way.
            return KeyStroke.getKeyStroke(KeyEvent.VK_R, Event.CTRL_MASK, false);
        }
    },
    TEST {

        @Override
        public KeyStroke getKeyStroke() {
            // T is shared with TELNET, M with the monitor pair, and S with SAVEALL and SNOOP. Only
            // the modifier tells each pair apart, so changing one modifier can make two actions
            // collide.
            return KeyStroke.getKeyStroke(KeyEvent.VK_T, Event.ALT_MASK, false);
        }
    },
    MONITORE {

        @Override
        public KeyStroke getKeyStroke() {
            return KeyStroke.getKeyStroke(KeyEvent.VK_M, Event.CTRL_MASK, false);
        }
    },
    MONITORB {

        @Override
        public KeyStroke getKeyStroke() {
            return KeyStroke.getKeyStroke(KeyEvent.VK_M, Event.ALT_MASK, false);
        }
    },
    SNOOP {

        @Override
        public KeyStroke getKeyStroke() {
            return KeyStroke.getKeyStroke(KeyEvent.VK_S, Event.ALT_MASK, false);
        }
    },
    EXE {

        @Override
        public KeyStroke getKeyStroke() {
            return KeyStroke.getKeyStroke(KeyEvent.VK_E, Event.CTRL_MASK, false);
        }
    },
    NEW_ROW {

        @Override
        public KeyStroke getKeyStroke() {
            return KeyStroke.getKeyStroke(KeyEvent.VK_N, Event.CTRL_MASK, false);
        }
    },
    REF {

        @Override
        public KeyStroke getKeyStroke() {
            // A modifier mask of 0 means F5 alone triggers this stroke, with no Ctrl, Alt or Shift
            // held.
            return KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);
        }
    },
    BROWSE {

        @Override
        public KeyStroke getKeyStroke() {
            return KeyStroke.getKeyStroke(KeyEvent.VK_B, Event.CTRL_MASK, false);
        }
    },
    TELNET {

        @Override
        public KeyStroke getKeyStroke() {
            return KeyStroke.getKeyStroke(KeyEvent.VK_T, Event.CTRL_MASK, false);
        }
    },
    DELETE {

        @Override
        public KeyStroke getKeyStroke() {
            return KeyStroke.getKeyStroke(KeyEvent.VK_D, Event.CTRL_MASK, false);
        }
    },
    CUT {

        @Override
        public KeyStroke getKeyStroke() {
            return KeyStroke.getKeyStroke(KeyEvent.VK_X, Event.CTRL_MASK, false);
        }
    },
    PUTTY {

        @Override
        public KeyStroke getKeyStroke() {
            return KeyStroke.getKeyStroke(KeyEvent.VK_P, Event.CTRL_MASK, false);
        }
    },
    COPY {

        @Override
        public KeyStroke getKeyStroke() {
            return KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK, false);
        }
    },
    PASTE {

        @Override
        public KeyStroke getKeyStroke() {
            return KeyStroke.getKeyStroke(KeyEvent.VK_V, Event.CTRL_MASK, false);
        }
    };

    public abstract KeyStroke getKeyStroke();
}
