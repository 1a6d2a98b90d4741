// Stand-in for the GeTui push SDK (com.igexin.sdk): the service base class whose callbacks receive push events.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * onStartCommand passes subclasses only a client id extra and a GTTransmitMessage extra, then
 * stops itself; the pid, online-state, command-result and notification callbacks are never called
 * in this stub, whereas the GeTui SDK's push service delivers them.
 */
public abstract class GTIntentService extends Service {

    private static final String EXTRA_TRANSMIT_MESSAGE = "com.igexin.sdk.extra.TRANSMIT_MESSAGE";
    /** Set by PushManager.initialize: the client id this install was given. */
    static final String EXTRA_CLIENT_ID = "com.igexin.sdk.extra.CLIENT_ID";

    /**
     * The intent that starts {@code service} and hands it {@code message}: its onStartCommand
     * calls onReceiveMessageData(this, message).
     */
    public static Intent transmitIntent(Context context, Class<? extends GTIntentService> service,
                                        GTTransmitMessage message) {
        return new Intent(context, service).putExtra(EXTRA_TRANSMIT_MESSAGE, message);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra(EXTRA_CLIENT_ID) != null) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
        }
        if (intent != null && intent.getSerializableExtra(EXTRA_TRANSMIT_MESSAGE) instanceof GTTransmitMessage) {
            onReceiveMessageData(this, (GTTransmitMessage) intent.getSerializableExtra(EXTRA_TRANSMIT_MESSAGE));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);
}
