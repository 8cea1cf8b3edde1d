/*
 * Holds the settings that ConfigLoader reads from a JSON config: host, ids, header style, ad and
 * login options, a splash URL and an ordered map of modules keyed by URL. The setters are
 * protected and the class is final, so only code in this package, such as ConfigLoader.loadConfig,
 * can fill it. The rest of the app reads it through the public getters. Fields the JSON does not
 * supply stay null, false or zero, except buildId, which starts as an empty string rather than
 * null.
 */
package com.cyvotia.app367194.d;

import java.util.Map;

/** Object representation of application configuration information.
 */
public final class AppConfig {
    private HeaderStyle headerStyle;
    /**
     * The first value of modules in insertion order. It is set only when modules is non-empty, so
     * getDefaultModule returns null for an empty module list.
     */
    private ModuleInfo firstModule;
    private String displayName;
    /**
     * Parsed from the trimmed application pk string, so a non-numeric pk fails the whole load
     * rather than leaving zero here.
     */
    private int appId;
    private String buildId = "";
    private String deviceId;
    private String host;
    private String adType;
    private String adTag;
    /**
     * A primitive, so it is false when the config has no login key.
     */
    private boolean login;
    private String loginUrl;
    private boolean allowUntrustedSsl;
    /**
     * A raw map from module URL to ModuleInfo. The loader builds a LinkedHashMap, so iteration
     * follows the order of the JSON modules array.
     */
    private Map modules;
    private String splashUrl;

    /** Header style. May be null. */
    public final HeaderStyle getHeaderStyle() {
        return headerStyle;
    }

    /** Header style. May be null. */
    protected final void setHeaderStyle(HeaderStyle headerStyle) {
        this.headerStyle = headerStyle;
    }

    /** First configured module. May be null. */
    public final ModuleInfo getDefaultModule() {
        return firstModule;
    }

    /** First configured module. May be null. */
    protected final void setFirstModule(ModuleInfo firstModule) {
        this.firstModule = firstModule;
    }

    /** Application Display Name */
    public final String getDisplayName() {
        return displayName;
    }

    /** Application Display Name */
    protected final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** Application ID */
    public final int getAppId() {
        return appId;
    }
    /** Application ID */
    protected final void setAppId(int appId) {
        this.appId = appId;
    }

    /** Application Build ID */
    public final String getBuildId() {
        return buildId;
    }

    /** Application Build ID */
    protected final void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    /** Unique device identifier from the telephony service. May be null.
     */
    public final String getDeviceId() {
        return deviceId;
    }

    /** Unique device identifier from the telephony service. May be null.
     */
    protected final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** Application base host name. */
    public final String getHost() {
        return host;
    }

    /** Application base host name. */
    protected final void setHost(String host) {
        this.host = host;
    }

    /** Advertising type. May be null. */
    public final String getAdType() {
        return adType;
    }

    /** Advertising type. May be null. */
    protected final void setAdType(String adType) {
        this.adType = adType;
    }

    /** Advertising tag. May be null. */
    public final String getApid() {
        // Returns the ad tag field under this getter name.
        return adTag;
    }

    /** Advertising tag. May be null. */
    protected final void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    /** True if this application uses auth. */
    public final Boolean getLogin() {
        // Autoboxes the primitive field, so the result is never null: false if never set.
        return login;
    }

    /** True if this application uses auth. */
    protected final void setLogin(boolean login) {
        this.login = login;
    }

    /** Login url. May be null. */
    public final String getLoginUrl() {
        return loginUrl;
    }

    /** Login url. May be null. */
    protected final void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    /** True if untrusted SSL certificates are allowed. */
    public final Boolean getAllowUntrustedSsl() {
        // Also boxed from a primitive, so it is false unless the application object carried the
        // key.
        return allowUntrustedSsl;
    }

    /** True if untrusted SSL certificates are allowed. */
    protected final void setAllowUntrustedSsl(boolean allowUntrustedSsl) {
        this.allowUntrustedSsl = allowUntrustedSsl;
    }

    /** The modules configured for this application. May be null. */
    public final Map getModules() {
        return modules;
    }

    /** The modules configured for this application. May be null. */
    protected final void setModules(Map modules) {
        this.modules = modules;
    }

	/**
	 * Null when the application object has no splash_url, because the loader ignores that lookup's
	 * failure.
	 */
	public final String getSplashUrl() {
		return splashUrl;
	}

	protected final void setSplashUrl(String splashUrl) {
		this.splashUrl = splashUrl;
	}
}
