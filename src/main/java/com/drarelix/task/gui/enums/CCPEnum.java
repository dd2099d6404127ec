/*
 * Gives each editing, connection, monitoring and table action a fixed display label, one constant
 * per action. Every constant overrides the single abstract description() with a body that returns
 * a string literal, so labels never change at runtime and need no setup or call order. Labels are
 * not derived from the constant names, so name() and description() cannot be swapped for one
 * another.
 */
package com.drarelix.task.gui.enums;

/**
 * Each constant carries a fixed label returned by description(). Labels are not guaranteed to be
 * unique. A label therefore cannot be relied on to map back to a single
 * constant, so compare constants, not strings.
 */
public enum CCPEnum {

    SAVEALL {

        @Override
        public String description() {
            return "SaveAll";
        }
    },
    CUT {
        @Override
        public String description() {
            return "Cut";
        }
    },
    /**
     * The label is lowercase "find", as is "new" below, while the other labels start with a
     * capital letter, so exact string matching must use this spelling.
     */
    FIND {
        @Override
        public String description() {
            return "find";
        }
    },
    COPY {
        @Override
        public String description() {
            return "Copy";
        }
    },
    PASTE {
        @Override
        public String description() {
            return "Paste";
        }
    },
    SAVE {
        @Override
        public String description() {
            return "Save";
        }
    },
    NEW {
        @Override
        public String description() {
            return "new";
        }
    },
    DELETE {
        @Override
        public String description() {
            return "Delete";
        }
    },
    REFRESH {
        @Override
        public String description() {
            return "Refresh";
        }
    },
    PUTTY {
        @Override
        public String description() {
            return "Putty";
        }
        
    },
    /**
     * RPUTTY is labelled "Rlogin", not after its constant name.
     */
    RPUTTY {
        @Override
        public String description() {
            return "Rlogin";
        }
    },
    TELNET {
        @Override
        public String description() {
            return "Telnet";
        }
    },
    TEST {
        @Override
        public String description() {
            return "Test SSH";
        }
    },
    /**
     * The trailing letter picks the variant: MONITORE gives "Monitor Extend" and MONITORB gives
     * "Monitor Basic".
     */
    MONITORE {
        @Override
        public String description() {
            return "Monitor Extend";
        }
    },
    MONITORB {
        @Override
        public String description() {
            return "Monitor Basic";
        }
    },
    EXESSH {
        @Override
        public String description() {
            return "Run Command";
        }
    },
    SNOOP {
        @Override
        public String description() {
            return "Snoop";
        }
    },
    RESETSORT {
        @Override
        public String description() {
            return "Reset Sort";
        }
    },
    BROWSE {
        @Override
        public String description() {
            return "Browse";
        }
    },
    SSH {
        @Override
        public String description() {
            return "SSH";
        }
    },
    FIREWALL {
        @Override
        public String description() {
            return "FireWall Test";
        }
    };

    /**
     * Because this is abstract, every constant must have a body that overrides it, so a new
     * constant added without one will not compile.
     */
    public abstract String description();
}
