/*
 * Returns regular expression source strings for parsing text output. Callers must compile them,
 * for example with Pattern.compile.
 */
package com.drarelix.task.gui.enums;

public enum REGXEnum {

    DOUBLE_PATTERN {

        @Override
        public String getPattern() {
            return "(\\d+\\.\\d+)";
        }
    },
    DF_PATTERN {

        @Override
        public String getPattern() {
            return "([/]*+\\S*+)\\s*([0-9]+\\.*+[0-9]*+\\w?)\\s*([0-9]+\\.*+[0-9]*+\\w?)\\s*([0-9]+\\.*+[0-9]*+\\w?)\\s*([0-9]+%)\\s*([/]*+\\S*+)";
        }
    },
    PORT_PATTERN {

        @Override
        public String getPattern() {
            return "[0-9]+([-|\\,]?[0-9])*";
        }
    },
    IPADDRESS_PATTERN {

        @Override
        public String getPattern() {
            return "^*.(\\d?|[01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.(\\d?|[01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.(\\d?|[01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.(\\d?|[01]?\\d\\d?|2[0-4]\\d|25[0-5]).*$";
        }
    },
    CPU_PATTERN {

        @Override
        public String getPattern() {
            // Needs whitespace, 1 to 10 digits, a dot and exactly two digits, so " 3.25" matches
            // and " 3.5" does not.
            return "\\s[0-9]{1,10}[.]{1}+[0-9]{2}+";
        }
    },
    RAM_PATTERN {

        @Override
        public String getPattern() {
            // The greedy .* pushes group 2 to the last number on the line. For example, "MemTotal:
            // 16384 kB" gives group 1 "MemTotal" and group 2 "16384".
            return "(\\b[a-zA-Z]{1,20}\\b).*(\\b[0-9]{1,10}\\b)";
        }
    };

    public abstract String getPattern();
}
