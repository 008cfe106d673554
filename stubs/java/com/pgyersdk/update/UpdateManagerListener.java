// Stand-in for Pgyer's update-check listener (service not available here).
package com.pgyersdk.update;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {

    public abstract void onNoUpdateAvailable();

    /**
     * result is the newest build as JSON; getAppBeanFromString reads it.
     */
    public abstract void onUpdateAvailable(String result);

    public static AppBean getAppBeanFromString(String result) {
        AppBean appBean = new AppBean();
        try {
            JSONObject json = new JSONObject(result);
            appBean.setVersionCode(json.optString("versionCode"));
            appBean.setDownloadURL(json.optString("downloadURL"));
        } catch (JSONException e) {
            throw new IllegalArgumentException("not an update result: " + result, e);
        }
        return appBean;
    }
}
