/*
 * Exposes the six id-bearing views of activity_reset_password_by_phone as final fields, and
 * creates or attaches the matching binding. Overloads without a component argument add
 * DataBindingUtil.getDefaultComponent() and call the full form. The full form hands this layout's
 * id to DataBindingUtil.inflate or ViewDataBinding.bind and casts the result. Fields and
 * constructor parameters are in alphabetical order, not the order the subclass finds the views in.
 * So the subclass maps each found slot to its parameter.
 */
package com.pelbelio.king.data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;
import com.pelbelio.king.data.R;
import com.pelbelio.king.data.widget.textview.KDTextView;
import com.zenletor.core.widget.ClearEditText;
import com.zenletor.core.widget.CountdownTextView;
import com.zenletor.core.widget.TitleBar;

/**
 * Typed handle on the views with ids in R.layout.activity_reset_password_by_phone: area code, phone, captcha and
 * the next button.
 */
public abstract class ActivityResetPasswordByPhoneBinding extends ViewDataBinding {

  @NonNull
  public final EditText etCaptcha;

  @NonNull
  public final ClearEditText etPhone;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final CountdownTextView tvGetCaptcha;

  @NonNull
  public final SuperTextView tvNext;

  @NonNull
  public final KDTextView tvPhoneCode;

  /**
   * Each view is stored as given. The base class receives only _localFieldCount, which the
   * subclass shown passes as 0.
   */
  protected ActivityResetPasswordByPhoneBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, EditText etCaptcha, ClearEditText etPhone, TitleBar titleBar, CountdownTextView tvGetCaptcha, SuperTextView tvNext, KDTextView tvPhoneCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etCaptcha = etCaptcha;
    this.etPhone = etPhone;
    this.titleBar = titleBar;
    this.tvGetCaptcha = tvGetCaptcha;
    this.tvNext = tvNext;
    this.tvPhoneCode = tvPhoneCode;
  }

  @NonNull
  public static ActivityResetPasswordByPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityResetPasswordByPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With attachToRoot false, root still supplies layout parameters for the new tree's root view.
    return (ActivityResetPasswordByPhoneBinding)DataBindingUtil.<ActivityResetPasswordByPhoneBinding>inflate(inflater, R.layout.activity_reset_password_by_phone, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityResetPasswordByPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityResetPasswordByPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null root and false attachToRoot give a detached tree with no parent layout parameters.
    return (ActivityResetPasswordByPhoneBinding)DataBindingUtil.<ActivityResetPasswordByPhoneBinding>inflate(inflater, R.layout.activity_reset_password_by_phone, null, false, component);
  }

  public static ActivityResetPasswordByPhoneBinding bind(@NonNull View view) {
    // Uses the default component, which is null unless the app has set one with
    // DataBindingUtil.setDefaultComponent.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityResetPasswordByPhoneBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated activity_reset_password_by_phone layout.
    return (ActivityResetPasswordByPhoneBinding)bind(component, view, R.layout.activity_reset_password_by_phone);
  }
}
