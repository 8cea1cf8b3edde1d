/*
 * Holds the settings that MillennialAdProvider hands to an MMAdView constructor: placement id, ad
 * type, refresh interval, extra parameters and test mode.
 */
package com.cyvotia.app367194.ads.millennial;

import java.util.Hashtable;

public final class MillennialAdParams {
    private String apid;
    private String adType;
    private int refreshInterval;
    private Hashtable parameters;
    private boolean testMode;

    public MillennialAdParams() {
        // No setter exists, so the interval stays -1 for every instance, and test mode can only be
        // switched on, never back off.
        refreshInterval = -1;
        testMode = false;
    }

    public String getApid() {
        return apid;
    }

    public void setApid(final String apid) {
        this.apid = apid;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(final String adType) {
        this.adType = adType;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public Hashtable getParameters() {
		return parameters;
	}

	public void setParameters(Hashtable parameters) {
		this.parameters = parameters;
	}

	public boolean isTestMode() {
        return testMode;
    }

    public void enableTestMode() {
        testMode = true;
    }
}
