/*
 * Maps connection kinds to protocol key strings. Most keys equal the constant name, but unix gives
 * "ssh" and windows gives "rdp", so name() and getKey() differ for those two.
 */
package com.drarelix.task.gui.enums;

public enum SCPEnum {

    other {

        @Override
        public String getKey() {
            return "other";
        }
    },
    scp {

        @Override
        public String getKey() {
            return "scp";
        }
    },
    unix {

        @Override
        public String getKey() {
            return "ssh";
        }
    },
    ftp {

        @Override
        public String getKey() {
            return "ftp";
        }
    },
    sftp {

        @Override
        public String getKey() {
            return "sftp";
        }
    },
    windows {

        @Override
        public String getKey() {
            return "rdp";
        }
    };

    public abstract String getKey();
}
