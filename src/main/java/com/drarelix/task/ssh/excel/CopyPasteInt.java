/*
 * Clipboard contract: a row gives copy text and takes pasted column values.
 */
package com.drarelix.task.ssh.excel;

public interface CopyPasteInt {
    
    public Object getObjectsCopyFormat();
    
    public Object getCopyFormat();
    
    public void setPasteFormat(Object[] colums);
    
}
