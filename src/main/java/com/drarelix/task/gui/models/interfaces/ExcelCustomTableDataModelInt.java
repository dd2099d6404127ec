/*
 * Exposes a table model's rows as a vector of AbstratExcelWriter subtypes.
 */
package com.drarelix.task.gui.models.interfaces;

import com.drarelix.task.ssh.excel.AbstratExcelWriter;

import java.util.Vector;

public interface ExcelCustomTableDataModelInt {
    public Vector<? extends AbstratExcelWriter> getDataList();
}
