// Stand-in for the GeTui push SDK (com.igexin.sdk): there is no push connection; messages reach the app's GTIntentService through GTIntentService.transmitIntent.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called by every base activity. The stand-in has no push connection to open, so no client id
     * is ever assigned.
     */
    public void initialize(Context context) {
    }
}
