package com.cyvotia.app367194;

/**
 * Implementers are notified of a change, either as a whole or at one position.
 */
public interface Callback {

    /**
     * Signals that the whole data set changed.
     */
    public abstract void notifyChanged();

    public abstract void notifyChangedAt(int position);
}
