/* Stand-in for the Easemob chat SDK's EMChat: start-up calls, and whether a user is logged in. */
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    /**
     * This does nothing here; the real init starts the chat SDK.
     */
    public void init(Context context) {
    }

    public void setDebugMode(boolean debugMode) {
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}
