/* Stand-in for the ShareSDK Platform: a share target; nothing is shared. */
package cn.sharesdk.framework;

public abstract class Platform {

    /** What to share; nothing reads it. */
    public static class ShareParams {
    }
}
