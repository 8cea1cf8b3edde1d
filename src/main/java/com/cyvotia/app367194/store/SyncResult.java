package com.cyvotia.app367194.store;

/**
 * Stores an update sync result
 */
public final class SyncResult {
    public int inserted;
    public int deleted;
    /**
     * processed ends at totalItems; inserted and deleted come from the store methods.
     */
    public int processed;
}
