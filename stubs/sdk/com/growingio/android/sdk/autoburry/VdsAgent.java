// Stand-in for the GrowingIO SDK (com.growingio.android.sdk): analytics hooks; each only reports a call already made beside it, so they do nothing.
package com.growingio.android.sdk.autoburry;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Every hook has an empty body, so instrumented clicks, toasts, dialogs, fragment transactions and
 * web view calls report nothing, whereas the GrowingIO SDK records such calls for its automatic
 * event tracking.
 */
public final class VdsAgent {

    private VdsAgent() {
    }

    public static void onClick(Object listener, View view) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean isChecked) {
    }

    public static void onCheckedChanged(Object listener, RadioGroup group, int checkedId) {
    }

    public static void onFocusChange(Object listener, View view, boolean hasFocus) {
    }

    public static void showToast(Toast toast) {
    }

    public static void showDialog(Dialog dialog) {
    }

    public static void showDialogFragment(DialogFragment fragment, FragmentManager manager, String tag) {
    }

    public static void onSetViewVisibility(View view, int visibility) {
    }

    public static void onFragmentTransactionAdd(FragmentTransaction transaction, int containerViewId,
                                                Fragment fragment, FragmentTransaction result) {
    }

    public static void onProgressChangedStart(Object webView, int progress) {
    }

    public static void onProgressChangedEnd(Object webView, int progress) {
    }

    public static void setWebChromeClient(Object webView, Object webChromeClient) {
    }

    public static void loadUrl(Object webView, String url) {
    }

    public static void loadData(Object webView, String data, String mimeType, String encoding) {
    }
}
