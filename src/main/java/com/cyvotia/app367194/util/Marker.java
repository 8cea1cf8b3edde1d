/*
 * Declares an empty interface with no methods.
 */
package com.cyvotia.app367194.util;

public interface Marker {


}
