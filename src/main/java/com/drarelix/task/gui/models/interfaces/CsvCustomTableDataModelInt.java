/*
 * Exposes a table model's rows as a vector of AbstratCSVWriter subtypes.
 */
package com.drarelix.task.gui.models.interfaces;

import com.drarelix.task.ssh.excel.AbstratCSVWriter;

import java.util.Vector;

public interface CsvCustomTableDataModelInt {
    public  Vector<? extends AbstratCSVWriter>  getDataList();

}
