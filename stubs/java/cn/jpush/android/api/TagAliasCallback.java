// Stand-in for JPush's alias/tags result callback (service not available here).
package cn.jpush.android.api;

/**
 * S is the type the caller names for the tags set (Set or Set<String>).
 */
public interface TagAliasCallback<S> {

    void gotResult(int responseCode, String alias, S tags);
}
