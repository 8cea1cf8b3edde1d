package com.cyvotia.app367194.util;

/**
 * Structure to store a pair of integers
 */
public final class IntPair {

    /**
     * First int value in the pair
     */
    public int first;

    /**
     * Second int value in the pair
     */
    public int second;

}
