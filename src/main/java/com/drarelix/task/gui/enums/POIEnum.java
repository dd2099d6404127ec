/*
 * Gives the lowercase file extension for each export format, without a leading dot; for example,
 * XLSX gives "xlsx".
 */
package com.drarelix.task.gui.enums;

public enum POIEnum {

    CSV {

        @Override
        public String extension() {
            return "csv";
        }
    },
    XLS {

        @Override
        public String extension() {
            return "xls";
        }
    },
    XLSX {

        @Override
        public String extension() {
            return "xlsx";
        }
    };

    public abstract String extension();
}
