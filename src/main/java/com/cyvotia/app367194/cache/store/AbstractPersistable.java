package com.cyvotia.app367194.cache.store;

/**
 * Base class for persistable cache objects.
 *
 */
public abstract class AbstractPersistable implements MapSerializable {
}
