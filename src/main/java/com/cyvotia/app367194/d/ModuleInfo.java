/*
 * Plain holder for one entry parsed by ConfigLoader.parseModules: display name, icon file name,
 * URL, type and CSS and JS snippets. Each is set separately and any of them may be null.
 */
package com.cyvotia.app367194.d;

/** Value object for configuration-related module information. Fields hold
 * strings but may be null or the literal "null".
 */
public final class ModuleInfo {

    private String name;
    /**
     * Only the last path segment of the configured icon, or null when the module has none.
     */
    private String iconName;
    /**
     * Also serves as this module's key in AppConfig's modules map.
     */
    private String url;
    private String type;
    private String cssSnippet;
    private String jsSnippet;

    public final String getName() {

        return name;

    }

    public final String getIconName() {

        return iconName;
    }

    public final void setName(String string) {
        name = string;

    }

    public final void setIconName(String string) {
        iconName = string;

    }

    public final String getUrl() {

        return url;


    }

    public final void setUrl(String url) {
        this.url = url;

    }

    public final String getType() {

        return type;


    }

    public final void setType(String type) {
        this.type = type;

    }

    public final String getCssSnippet() {

        return cssSnippet;


    }

    public final void setCssSnippet(String cssSnippet) {
        this.cssSnippet = cssSnippet;

    }

    public final String getJsSnippet() {

        return jsSnippet;


    }

    public final void setJsSnippet(String jsSnippet) {
        this.jsSnippet = jsSnippet;

    }

}
