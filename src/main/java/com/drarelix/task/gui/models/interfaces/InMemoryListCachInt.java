/*
 * Contract for caching row lists keyed by File; InMemoryStore implements it, and SaveManager reads
 * those lists back to save the changed files.
 */
package com.drarelix.task.gui.models.interfaces;

import java.io.File;
import java.util.List;

public interface InMemoryListCachInt {

    public void sycAll();

    public boolean verifyFileInMemory(File file);

    public List<?> getFileObjectListFromMemory(File file);

    public void insertVerifyIntoMemory(File file, List<?> list);

    public void insertIntoMemory(File file, List<?> list);

    public void deleteFromMemory(File file);

  
}
