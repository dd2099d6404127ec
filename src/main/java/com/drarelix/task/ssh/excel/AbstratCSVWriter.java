/*
 * Base for rows that CsvWriter writes out through getCsvFormat.
 */
package com.drarelix.task.ssh.excel;

public abstract class AbstratCSVWriter implements CopyPasteInt {
    
    public abstract String getCsvFormat();
    
}
