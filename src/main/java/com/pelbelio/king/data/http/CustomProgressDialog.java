/*
 * Builds a download progress dialog on the BaseDialog base class. onCreateView inflates the
 * layout, sizes the dialog to 60% of the screen width, and gives it a fade-in and a white
 * background with 5dp rounded corners. It also wires the clicks to optional listeners. The setters
 * for text, progress and button visibility use views that are assigned only in onCreateView, so
 * they must run after the dialog has been created.
 */
package com.pelbelio.king.data.http;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.pelbelio.king.data.R;
import com.pelbelio.king.data.widget.FlikerProgressBar;

public class CustomProgressDialog extends BaseDialog<CustomProgressDialog> {
    private TextView progressText, tvInstall, tvCancel;
    private InstallOnClickListener clickListener;
    private ProgressBarOnClickListener progressBarOnClickListener;

    private FlikerProgressBar fp_progress_bar;

    public CustomProgressDialog(Context context) {
        super(context);
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        widthScale(0.6f);
        showAnim(new FadeEnter());
        View inflate = View.inflate(mContext, R.layout.dialog_progress, null);
        progressText = inflate.findViewById(R.id.text_progress);
        tvInstall = inflate.findViewById(R.id.tvInstall);
        tvCancel = inflate.findViewById(R.id.tvCancel);

        fp_progress_bar = inflate.findViewById(R.id.fp_progress_bar);

        // Reports the bar's error flag with the click; without a listener the click does nothing.
        fp_progress_bar.setOnClickListener(view -> {
            if (progressBarOnClickListener != null) {
                progressBarOnClickListener.onInstall(fp_progress_bar.isError());
            }
        });

        tvInstall.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onInstall();
            }
        });

        // Cancel only closes the dialog; no listener is told.
        tvCancel.setOnClickListener(v -> dismiss());
        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    public interface InstallOnClickListener {
        void onInstall();
    }

    public interface ProgressBarOnClickListener {
        void onInstall(boolean error);
    }

    public void setClickListener(InstallOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setProgressBarOnClickListener(ProgressBarOnClickListener clickListener) {
        this.progressBarOnClickListener = clickListener;
    }

    public void showInstall() {
        tvInstall.setVisibility(View.VISIBLE);
    }

    public void showCancel() {
        tvCancel.setVisibility(View.VISIBLE);
    }

    /**
     * The value must be a plain integer string such as "42", because anything else, like "42%",
     * makes Integer.valueOf throw NumberFormatException. The same number drives the bar, while the
     * text gets the prefix.
     */
    public void setProgressText(String progressValue) {
        if (progressValue != null) {
            progressText.setText("下载进度：" + progressValue);
            fp_progress_bar.setProgress(Integer.valueOf(progressValue));
        }
    }

    /**
     * Updates only the text; the bar keeps its last value.
     */
    public void setLoadingProgressText(String progressValue) {
        if (progressValue != null) {
            progressText.setText("加载进度：" + progressValue);
        }
    }

    /**
     * Puts the bar into its error state, which the bar's click handler later reports.
     */
    public void setLoadingError() {
        fp_progress_bar.onError();
    }
}
