/*
 * Holds a one-element array of Android attribute ids, R.attr.backgroundAlpha.
 */
package com.cyvotia.app367194;

public final class StyleIds {

    public static final int[] STYLE_IDS = { R.attr.backgroundAlpha };

    public StyleIds() {
    }

}
