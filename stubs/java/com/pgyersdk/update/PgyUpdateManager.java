// Stand-in for Pgyer's update check (service not available here): the newest build is the one named by the system properties pgyer.version (version code) and pgyer.url (download URL); with no pgyer.version there is none.
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PgyUpdateManager {

    /**
     * Reports on the main thread, later, as the network check would: onUpdateAvailable with the
     * newest build when pgyer.version is set, onNoUpdateAvailable otherwise.
     */
    public static void register(Activity activity, String authority, UpdateManagerListener listener) {
        String version = System.getProperty("pgyer.version", "");
        String url = System.getProperty("pgyer.url", "");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (version.isEmpty()) {
                listener.onNoUpdateAvailable();
                return;
            }
            try {
                JSONObject json = new JSONObject();
                json.put("versionCode", version);
                json.put("downloadURL", url);
                listener.onUpdateAvailable(json.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
