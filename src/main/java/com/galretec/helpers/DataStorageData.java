package com.galretec.helpers;

/**
 * Another name of the shared app state: it is the DataStorage singleton.
 */
public class DataStorageData {

    private DataStorageData() {
    }

    /**
     * Returns the same object as DataStorage.getInstance(); this class holds no state of its own.
     */
    public static DataStorage getInstance() {
        return DataStorage.getInstance();
    }
}
