/*
 * Abstract SQL database contract covering table presence, readiness, upgrade need, version and
 * closing.
 */
package com.cyvotia.app367194.schema;

/**
 * Represents an abstracted SQL database
 */
public abstract class SqlSource {
    public abstract boolean hasTable(String table);

    public abstract boolean isReady();

    public abstract boolean isUpgradeNeeded();

    public abstract long getVersion();

    public abstract void close();
}
