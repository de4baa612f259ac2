/* Stand-in for the JPush SDK's TagAliasCallback: told the result of setAlias (the stand-in always gives 0). */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
