/*
 * Callback an ad provider fires to report that its ad view has loaded.
 */
package com.cyvotia.app367194.ads;

public interface AdLoadListener {
    void onAdLoaded();
}
