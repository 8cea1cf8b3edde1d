package com.cyvotia.app367194.store;

/**
 * Represents a class that can be injected into any
 * CollectionSyncer class
 */
public interface Identifiable {
    /**
     * Identifiers are compared with equals() and hashCode() in CollectionSyncer.
     */
    public Object getIdentifier();
}
