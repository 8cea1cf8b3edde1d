package com.cyvotia.app367194.schema;

/**
 * Represents a kind of query to run
 */
public enum QueryType {
    /**
     * Lowercase names are what name() returns and valueOf() expects.
     */
    select, update, insert
}
