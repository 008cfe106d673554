// Stand-in for the JPush service client: no push service here; it logs the calls and reports alias registration as done (code 0).
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }

    /**
     * Reports code 0 on the main thread, later, as the service reports asynchronously.
     */
    @SuppressWarnings("unchecked")
    public static <S> void setAliasAndTags(Context context, String alias, Set<String> tags,
                                           TagAliasCallback<S> callback) {
        Log.d(TAG, "alias " + alias + ", tags " + tags);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, (S) tags));
        }
    }
}
