/*
 * Holds typed references to the eight views of R.layout.activity_login_by_phone: the phone and
 * password inputs, a password checkbox, the title bar and several text views, each a public final
 * field assigned once. The static inflate methods build a new tree from that layout, and bind
 * wraps an existing one. Overloads without a component argument use DataBindingUtil's default
 * component.
 */
package com.pelbelio.king.data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.zenletor.core.widget.TitleBar;

public abstract class ActivityLoginByPhoneBinding extends ViewDataBinding {

  @NonNull
  public final CheckBox cbPassword;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ClearEditText etPhone;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final SuperTextView tvLogin;

  @NonNull
  public final KDTextView tvPhoneCode;

  @NonNull
  public final KDTextView tvRegister;

  @NonNull
  public final KDTextView tvResetPassword;

  /**
   * The subclass must pass views in this order. The three KDTextView parameters share a type, so
   * swapping two of them would still type-check and attach the wrong view.
   */
  protected ActivityLoginByPhoneBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CheckBox cbPassword, EditText etPassword, ClearEditText etPhone,
      TitleBar titleBar, SuperTextView tvLogin, KDTextView tvPhoneCode, KDTextView tvRegister,
      KDTextView tvResetPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbPassword = cbPassword;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.titleBar = titleBar;
    this.tvLogin = tvLogin;
    this.tvPhoneCode = tvPhoneCode;
    this.tvRegister = tvRegister;
    this.tvResetPassword = tvResetPassword;
  }

  @NonNull
  public static ActivityLoginByPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the tree to root; false lets a non-null root supply only layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLoginByPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // The layout id is what makes DataBindingUtil return the phone-login binding class.
    return (ActivityLoginByPhoneBinding)DataBindingUtil.<ActivityLoginByPhoneBinding>inflate(inflater, R.layout.activity_login_by_phone, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginByPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLoginByPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, leaving the root detached.
    return (ActivityLoginByPhoneBinding)DataBindingUtil.<ActivityLoginByPhoneBinding>inflate(inflater, R.layout.activity_login_by_phone, null, false, component);
  }

  public static ActivityLoginByPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityLoginByPhoneBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view should be the root of an activity_login_by_phone tree, since the base class chooses
    // the binding by that id.
    return (ActivityLoginByPhoneBinding)bind(component, view, R.layout.activity_login_by_phone);
  }
}
