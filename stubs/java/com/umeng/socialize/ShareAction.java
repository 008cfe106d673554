// Stand-in for Umeng's ShareAction (service not available here): open() only logs the board; share() sends nothing and reports success to the callback.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.Arrays;

public class ShareAction {

    private static final String TAG = "ShareAction";

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private Object media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * No share board can be shown here: this logs what it would offer.
     */
    public void open() {
        Log.d(TAG, activity.getClass().getSimpleName() + " share board: " + Arrays.toString(displayList)
                + (boardListener != null ? "" : " (no click callback)"));
    }

    /**
     * Logs what would be sent and reports start and success to the callback.
     */
    public void share() {
        Log.d(TAG, "share " + media + " to " + platform);
        if (callback != null) {
            callback.onStart(platform);
            callback.onResult(platform);
        }
    }
}
