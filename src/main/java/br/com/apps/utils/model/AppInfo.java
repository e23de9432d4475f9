/*
 * A bean that holds the app's name, package, publisher and store details, filled through setters.
 * Only the app name can be read back; ShareUtils uses it as the share subject.
 */
package br.com.apps.utils.model;

/**
 * What the app tells about itself when it shares a text.
 */
public class AppInfo {
    /**
     * Every field starts as null until its setter is called. getAppName therefore returns null if
     * setAppName was never called.
     */
    private String packageName;
    private String appName;
    private String platformDescription;
    private String by;
    private String publisherName;
    private String publisherStoreUrl;
    private String rateUrl;

    /**
     * ShareUtils passes this value as EXTRA_SUBJECT.
     */
    public String getAppName() {
        return appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPlatformDescription(String platformDescription) {
        this.platformDescription = platformDescription;
    }

    public void setBy(String by) {
        this.by = by;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public void setPublisherStoreUrl(String publisherStoreUrl) {
        this.publisherStoreUrl = publisherStoreUrl;
    }

    public void setRateUrl(String rateUrl) {
        this.rateUrl = rateUrl;
    }
}
