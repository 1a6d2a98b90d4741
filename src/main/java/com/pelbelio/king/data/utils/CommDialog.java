/*
 * A centered, full-width dialog with a title, a message and up to two buttons, which can only be
 * built through its nested Builder because the constructor is private. Builder setters fill a
 * DialogParams holder. create constructs the dialog, whose init inflates the layout, and then
 * DialogParams.apply copies the texts into the views, shows only the buttons that have text, and
 * wraps each button's listener in OnButtonClickListener. That wrapper runs the caller's listener
 * and then dismisses the dialog unless canDismiss is false. show runs create and displays the
 * result in one step.
 */
package com.pelbelio.king.data.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.pelbelio.king.data.R;

public class CommDialog extends Dialog {

  /**
   * Inflating in the constructor ensures every view field is set before DialogParams.apply reads
   * it.
   */
  private CommDialog(Context context) {
    super(context);
    init(context);
  }

  /**
   * OnButtonClickListener reads this after each button click. false keeps the dialog open after a
   * button handler has run.
   */
  private boolean canDismiss = true;

  public void setCanDismiss(boolean canDismiss) {
    this.canDismiss = canDismiss;
  }

  private TextView tvTitle, tvDescription;
  private Button btnCancel, btnConfirm;
  private View vSplitLine;

  private void init(Context context) {
    // requestWindowFeature must come before setContentView, otherwise the platform throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉标题
    View view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_comm, null);
    tvTitle = view.findViewById(R.id.tv_title);
    tvDescription = view.findViewById(R.id.tv_description);
    btnCancel = view.findViewById(R.id.btn_cancel);
    btnConfirm = view.findViewById(R.id.btn_confirm);
    vSplitLine = view.findViewById(R.id.v_split_line);
    setContentView(view);  //设置自定义布局
    Window dialogWindow = getWindow();
    WindowManager.LayoutParams lp;
    dialogWindow.setGravity(Gravity.CENTER);
    dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));  // 解决对话框边角的透明
    lp = dialogWindow.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;  //默认宽度占满全屏
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    dialogWindow.setAttributes(lp);
  }

  /**
   * Each setter returns this so calls can be chained. The int overloads resolve string resources
   * through the context at the moment they are called.
   */
  public static class Builder {
    private Context context;
    private DialogParams params;

    public Builder(Context context) {
      this.context = context;
      params = new DialogParams();
    }

    /**
     * 设置标题(String)
     *
     * @param title 标题名称之 String
     * @return Builder
     */
    public Builder setTitle(String title) {
      params.title = title;
      return this;
    }

    /**
     * 设置标题(resId)
     *
     * @param resId 标题名称所在的资源id
     * @return Builder
     */
    public Builder setTitle(@StringRes int resId) {
      return setTitle(context.getString(resId));
    }

    /**
     * 设置提示信息(String)
     *
     * @param description 提示信息
     * @return Builder
     */
    public Builder setMessage(String description) {
      params.description = description;
      return this;
    }

    /**
     * 设置提示信息(resId)
     *
     * @param resId 提示信息所在的资源id
     * @return Builder
     */
    public Builder setMessage(@StringRes int resId) {
      return setMessage(context.getString(resId));
    }

    /**
     * 设置取消(negative)按钮的信息和点击事件
     *
     * @param text     按钮名称
     * @param listener 点击回调事件
     * @return Builder
     */
    public Builder setCancelButton(String text, OnClickListener listener) {
      params.cancelText = text;
      params.cancelListener = listener;
      return this;
    }

    /**
     * 设置取消(negative)按钮的信息和点击事件
     *
     * @param resId    按钮名称的资源id
     * @param listener 点击回调事件
     * @return Builder
     */
    public Builder setCancelButton(@StringRes int resId, OnClickListener listener) {
      return setCancelButton(context.getString(resId), listener);
    }

    /**
     * 设置确定(positive)按钮的信息和点击事件
     *
     * @param text     按钮名称
     * @param listener 点击回调事件
     * @return Builder
     */
    public Builder setConfirmButton(String text, OnClickListener listener) {
      params.confirmText = text;
      params.confirmListener = listener;
      return this;
    }

    /**
     * 设置确定(positive)按钮的信息和点击事件
     *
     * @param resId    按钮名称的资源id
     * @param listener 点击回调事件
     * @return Builder
     */
    public Builder setConfirmButton(@StringRes int resId, OnClickListener listener) {
      return setConfirmButton(context.getString(resId), listener);
    }

    /**
     * 设置点击返回键时是否可以退出对话框的显示
     *
     * @param cancelable true / false
     * @return Builder
     */
    public Builder setCancelable(boolean cancelable) {
      params.cancelable = cancelable;
      return this;
    }

    public Builder setCanDismiss(boolean canDismiss) {
      params.canDismiss = canDismiss;
      return this;
    }

    /**
     * create is package-private, so code outside this package gets a dialog only through show.
     */
    CommDialog create() {
      final CommDialog dialog = new CommDialog(context);
      params.apply(dialog);
      dialog.setCancelable(params.cancelable);
      dialog.setCanDismiss(params.canDismiss);
      // Only a cancelable dialog is set to close on outside touches. setCancelable(false) already
      // stops both back-key and outside-touch cancelling.
      if (params.cancelable) {
        //如果设置可以取消，可以点击外面取消显示
        dialog.setCanceledOnTouchOutside(true);
      }
      dialog.setOnCancelListener(params.onDialogCancelListener);
      dialog.setOnDismissListener(params.onDismissListener);
      return dialog;
    }

    public CommDialog show() {
      final CommDialog dialog = create();
      dialog.show();
      VdsAgent.showDialog(dialog);
      return dialog;
    }
  }

  /**
   * Holds the Builder's values until create. cancelable and canDismiss default to true, while the
   * strings and listeners default to null.
   */
  private static class DialogParams {
    private String title;
    String description;
    String cancelText;
    String confirmText;
    boolean cancelable = true;    //是否可以通过点击外面取消显示
    boolean canDismiss = true;

    OnClickListener cancelListener;
    OnClickListener confirmListener;
    DialogInterface.OnCancelListener onDialogCancelListener;
    DialogInterface.OnDismissListener onDismissListener;

    void apply(CommDialog dialog) {
      dialog.setCanDismiss(canDismiss);                       //设置可以退出
      // A null or empty title or message leaves the layout's own text in place.
      if (!TextUtils.isEmpty(title)) {   //标题
        dialog.tvTitle.setText(title);
      }
      if (!TextUtils.isEmpty(description)) {    //描述
        dialog.tvDescription.setText(description);
      }
      // A button is made visible only when its text is non-empty; otherwise it keeps the
      // visibility set in the layout.
      if (!TextUtils.isEmpty(cancelText)) {    //取消按钮的文字
        dialog.btnCancel.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(dialog.btnCancel, View.VISIBLE);
        dialog.btnCancel.setText(cancelText);
        dialog.btnCancel.setOnClickListener(new OnButtonClickListener(dialog, cancelListener));
      }
      if (!TextUtils.isEmpty(confirmText)) {    //确定按钮的文字
        dialog.btnConfirm.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(dialog.btnConfirm, View.VISIBLE);
        dialog.btnConfirm.setText(confirmText);
        dialog.btnConfirm.setOnClickListener(new OnButtonClickListener(dialog, confirmListener));
      }
      // The divider between the buttons is shown only when both buttons have text, and is hidden
      // in every other case.
      if (!TextUtils.isEmpty(cancelText) && !TextUtils.isEmpty(confirmText)) {
        dialog.vSplitLine.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(dialog.vSplitLine, View.VISIBLE);
      } else {
        dialog.vSplitLine.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(dialog.vSplitLine, View.GONE);
      }
      // When exactly one button has text, that button gets the bottom background drawable. With
      // two buttons, both keep the layout's backgrounds.
      if (!TextUtils.isEmpty(cancelText) && TextUtils.isEmpty(confirmText)) {
        dialog.btnCancel.setBackgroundResource(R.drawable.sel_btn_dialog_bottom);
      } else if (TextUtils.isEmpty(cancelText) && !TextUtils.isEmpty(confirmText)) {
        dialog.btnConfirm.setBackgroundResource(R.drawable.sel_btn_dialog_bottom);
      }
    }
  }

  private static class OnButtonClickListener implements View.OnClickListener {
    public CommDialog dialog;
    OnClickListener listener;

    OnButtonClickListener(CommDialog dialog, OnClickListener listener) {
      this.dialog = dialog;
      this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
      VdsAgent.onClick(this, v);
      // The caller's listener runs before dismissal, so it can still read the dialog's views. A
      // null listener only dismisses.
      if (listener != null) {
        listener.onClick(dialog);
      }
      // canDismiss is read at click time, so a listener can call setCanDismiss(false) to keep the
      // dialog open for that click.
      if (dialog != null && dialog.canDismiss) {
        dialog.dismiss();
      }
    }
  }

  /**
   * Handlers receive the CommDialog itself, which gives them access to setCanDismiss.
   */
  public interface OnClickListener {
    void onClick(CommDialog dialog);
  }
}
