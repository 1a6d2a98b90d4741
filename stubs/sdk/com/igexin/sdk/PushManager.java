// Stand-in for the GeTui push SDK (com.igexin.sdk): there is no push connection; initialize gives the install a kept client id, and messages reach the app's GTIntentService through GTIntentService.transmitIntent.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private static final String SP_NAME = "com.igexin.sdk";
    private static final String KEY_CLIENT_ID = "client_id";

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called by every base activity. The install's client id is made on the first call and kept;
     * each call hands it to the GTIntentService the app's manifest declares (its onReceiveClientId).
     */
    public void initialize(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String cid = sp.getString(KEY_CLIENT_ID, null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_CLIENT_ID, cid).commit();
        }
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            if (services == null) return;
            for (ServiceInfo service : services) {
                if (GTIntentService.class.isAssignableFrom(Class.forName(service.name, false, context.getClassLoader()))) {
                    context.startService(new Intent().setClassName(context, service.name)
                            .putExtra(GTIntentService.EXTRA_CLIENT_ID, cid));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // no service to tell
        }
    }
}
