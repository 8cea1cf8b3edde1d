package com.cyvotia.app367194.schema;

/**
 * Represents a logical condition
 */
public enum Condition {
    /**
     * column_exists keeps its underscore; valueOf() matches names exactly, case included.
     */
    equal, greaterthan, greaterthanequal, lessthanequal, lessthan, notequal, exists, column_exists
}
