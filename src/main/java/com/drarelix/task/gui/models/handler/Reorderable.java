/*
 * Lets a table model move rows by index and name its file.
 */
package com.drarelix.task.gui.models.handler;

import java.io.File;
import java.util.List;

public interface Reorderable {

  void reorder(List<Integer> fromIndex, int toIndex);
  ; public File getModelFile();
  
}
