/*
 * Base binding for the reset password screen, holding the title bar, the two password inputs and
 * the confirm button as final fields. Each inflate overload without a component fills in
 * DataBindingUtil.getDefaultComponent(). They end in DataBindingUtil.inflate, which asks the app's
 * data binder mapper for the binding that matches this layout id. bind wraps an already inflated
 * tree.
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
import com.zenletor.core.widget.TitleBar;

/**
 * Typed handle on the views with ids in R.layout.activity_reset_password: the two new-password inputs and the confirm button.
 */
public abstract class ActivityResetPasswordBinding extends ViewDataBinding {

  @NonNull
  public final EditText etNewPassword;

  @NonNull
  public final EditText etReNewPassword;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final SuperTextView tvConfirm;

  /**
   * The views arrive in field-name order, etNewPassword first and tvConfirm last, and the subclass
   * must pass them to match; the observed field count is 0.
   */
  protected ActivityResetPasswordBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, EditText etNewPassword, EditText etReNewPassword, TitleBar titleBar, SuperTextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etNewPassword = etNewPassword;
    this.etReNewPassword = etReNewPassword;
    this.titleBar = titleBar;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // When attachToRoot is true the tree is added to root; the cast holds because this layout id
    // maps to this binding type.
    return (ActivityResetPasswordBinding)DataBindingUtil.<ActivityResetPasswordBinding>inflate(inflater, R.layout.activity_reset_password, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without a parent, so the caller must put getRoot() into the hierarchy, for example
    // through setContentView.
    return (ActivityResetPasswordBinding)DataBindingUtil.<ActivityResetPasswordBinding>inflate(inflater, R.layout.activity_reset_password, null, false, component);
  }

  public static ActivityResetPasswordBinding bind(@NonNull View view) {
    // Reuses existing views instead of inflating a new copy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityResetPasswordBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated activity_reset_password layout.
    return (ActivityResetPasswordBinding)bind(component, view, R.layout.activity_reset_password);
  }
}
