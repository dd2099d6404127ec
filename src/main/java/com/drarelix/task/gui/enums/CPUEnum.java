/*
 * Maps each CPU statistic to a column header string; for example, user gives "%user". Every key
 * except intr is "%" followed by the constant name. intr gives the rate header "intr/s" instead.
 */
package com.drarelix.task.gui.enums;

public enum CPUEnum {

    user {

        @Override
        public String getKey() {
            return "%user";
        }
    },
    nice {

        @Override
        public String getKey() {
            return "%nice";
        }
    },
    sys {

        @Override
        public String getKey() {
            return "%sys";
        }
    },
    iowait {

        @Override
        public String getKey() {
            return "%iowait";
        }
    },
    irq {

        @Override
        public String getKey() {
            return "%irq";
        }
    },
    soft {

        @Override
        public String getKey() {
            return "%soft";
        }
    },
    steal {

        @Override
        public String getKey() {
            return "%steal";
        }
    },
    idle {

        @Override
        public String getKey() {
            return "%idle";
        }
    },
    intr {

        @Override
        public String getKey() {
            return "intr/s";
        }
    };

    public abstract String getKey();
}
