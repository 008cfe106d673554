// Stand-in for Pgyer's published-build description (service not available here).
package com.pgyersdk.javabean;

/**
 * Pgyer's AppBean also carries release notes and a version name.
 */
public class AppBean {

    private String versionCode;
    private String downloadURL;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
}
