// Stand-in for the hjq Toast SDK (com.hjq.toast): one shared Toast whose view is a TextView with id android.R.id.message.
package com.hjq.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {

    private static Application sApplication;
    private static Toast sToast;
    private static TextView sMessageView;

    private ToastUtils() {
    }

    /**
     * Must run (in Application.onCreate) before getView or show.
     */
    public static void init(Application application) {
        sApplication = application;
        float density = application.getResources().getDisplayMetrics().density;
        sMessageView = new TextView(application);
        sMessageView.setId(android.R.id.message);
        sMessageView.setGravity(Gravity.CENTER);
        sMessageView.setTextColor(0xFF333333);
        sMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        sMessageView.setCompoundDrawablePadding((int) (6 * density));
        sMessageView.setPadding((int) (24 * density), (int) (12 * density), (int) (24 * density), (int) (12 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setStroke((int) density, 0xFFDDDDDD);
        background.setCornerRadius(8 * density);
        sMessageView.setBackground(background);
        sToast = new Toast(application);
        sToast.setView(sMessageView);
        sToast.setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * The shared view; styling it changes every later toast.
     */
    public static View getView() {
        return sToast.getView();
    }

    public static void show(int id) {
        show(sApplication.getText(id));
    }

    /**
     * Replaces the toast on screen; long texts stay longer. Safe to call off the main thread.
     */
    public static void show(final CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        Runnable showing = () -> {
            sToast.cancel();
            sMessageView.setText(text);
            sToast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            sToast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showing.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showing);
        }
    }
}
