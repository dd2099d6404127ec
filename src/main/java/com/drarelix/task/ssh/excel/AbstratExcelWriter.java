/*
 * Adds access to the row object and a spreadsheet text line.
 */
package com.drarelix.task.ssh.excel;

public interface AbstratExcelWriter extends CopyPasteInt {
    
    public Object getPojo();
    
    public String getExcelFormat();
    
}
