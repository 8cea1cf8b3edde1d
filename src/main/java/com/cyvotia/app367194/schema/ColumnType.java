package com.cyvotia.app367194.schema;

/**
 * Represents a column type
 */
public enum ColumnType {
    /**
     * Lowercase names are what name() returns and valueOf() expects.
     */
    string, integer, bool
}
