/*
 * Declares two notification callbacks: one with no argument, one taking an int position.
 */
package com.cyvotia.app367194;

public interface Callback {

    void notifyChanged();

    void notifyChangedAt(int position);
}
