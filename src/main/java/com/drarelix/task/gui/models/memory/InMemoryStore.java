/*
 * Keeps row lists in memory keyed by File, with one HashMap per store. A static list registers
 * every store ever created, so the static search and SaveManager can scan all of them.
 */
package com.drarelix.task.gui.models.memory;

import com.drarelix.task.gui.models.interfaces.InMemoryListCachInt;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InMemoryStore implements InMemoryListCachInt {
    private HashMap<File, List<?>> memoryMap = new HashMap<>();
    private static ArrayList<InMemoryStore> InMemoryStoreList = new ArrayList<>();

    // Force the use of the instance method
    private InMemoryStore() {

    }

    /**
     * creates a new InMemoryStore and registers it in the list of stores
     * 
     * @return
     */
    public static InMemoryListCachInt getInstance() {
        // Every call builds a new store and appends it to the static list; nothing here removes
        // stores, so each one stays reachable for search and saving.
        InMemoryStore store = new InMemoryStore();
        InMemoryStoreList.add(store);
        return store;
    }

    /**
     * search in memory stors for data list from specified file
     * @param file
     * @return
     */
    public static List<?> searchCachForDataListByFile(File file) {
        List<?> list = null;

        // Stores are checked in creation order and the first one holding the file wins; the result
        // is null when no store holds it.
        for (InMemoryStore store : getInMemoryStoreList()) {
            if (store.verifyFileInMemory(file)) {
                list = store.getFileObjectListFromMemory(file);
                break;
            }
        }

        return list;
    }

    public static ArrayList<InMemoryStore> getInMemoryStoreList() {
        return InMemoryStoreList;
    }

    @Override
    public void sycAll() {
        // nothing
    }

    @Override
    public List<?> getFileObjectListFromMemory(File file) {
        return memoryMap.get(file);
    }

    @Override
    public void insertIntoMemory(File file, List<?> list) {
        memoryMap.put(file, list);

    }

    @Override
    public void insertVerifyIntoMemory(File file, List<?> list) {

        // Only replaces an existing entry; a file that is not yet cached is left out.
        if (verifyFileInMemory(file)) {
            insertIntoMemory(file, list);
        }

    }

    @Override
    public boolean verifyFileInMemory(File file) {
        // File keys match by File.equals, which compares path names, so two different paths to one
        // file count as distinct keys.
        return memoryMap.containsKey(file);
    }

    @Override
    public void deleteFromMemory(File file) {
        this.memoryMap.remove(file);
    }

}
