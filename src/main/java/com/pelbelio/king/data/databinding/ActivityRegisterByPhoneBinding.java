/*
 * Base binding for the phone registration screen, holding its eleven views with ids as final
 * fields with their exact widget types. The text inputs are plain EditText, except the phone
 * field, which is a ClearEditText. The captcha button is a CountdownTextView, and the register
 * button is a SuperTextView. Each inflate overload without a component fills in
 * DataBindingUtil.getDefaultComponent() and ends in DataBindingUtil.inflate. That call asks the
 * app's data binder mapper for the binding that matches this layout id, and bind wraps a tree
 * already inflated.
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
import com.zenletor.core.widget.CountdownTextView;
import com.zenletor.core.widget.TitleBar;

/**
 * Typed handle on the views with ids in R.layout.activity_register_by_phone: area code, phone, captcha, password,
 * invitation code, the register button and the two agreement links.
 */
public abstract class ActivityRegisterByPhoneBinding extends ViewDataBinding {

  @NonNull
  public final CheckBox cbPassword;

  @NonNull
  public final EditText etCaptcha;

  @NonNull
  public final EditText etInvitationCode;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ClearEditText etPhone;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final CountdownTextView tvGetCaptcha;

  @NonNull
  public final KDTextView tvPhoneCode;

  @NonNull
  public final KDTextView tvPrivacyPolicy;

  @NonNull
  public final SuperTextView tvRegister;

  @NonNull
  public final KDTextView tvUserAgreement;

  /**
   * Parameters come in field-name order, cbPassword first and tvUserAgreement last, not in layout
   * order, so the subclass must pass its slots to match; 0 observed fields is passed.
   */
  protected ActivityRegisterByPhoneBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CheckBox cbPassword, EditText etCaptcha, EditText etInvitationCode, EditText etPassword, ClearEditText etPhone, TitleBar titleBar, CountdownTextView tvGetCaptcha, KDTextView tvPhoneCode, KDTextView tvPrivacyPolicy, SuperTextView tvRegister, KDTextView tvUserAgreement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbPassword = cbPassword;
    this.etCaptcha = etCaptcha;
    this.etInvitationCode = etInvitationCode;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.titleBar = titleBar;
    this.tvGetCaptcha = tvGetCaptcha;
    this.tvPhoneCode = tvPhoneCode;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRegister = tvRegister;
    this.tvUserAgreement = tvUserAgreement;
  }

  @NonNull
  public static ActivityRegisterByPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRegisterByPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With attachToRoot true the tree is added to root; the cast holds because this layout id maps
    // to this binding type.
    return (ActivityRegisterByPhoneBinding)DataBindingUtil.<ActivityRegisterByPhoneBinding>inflate(inflater, R.layout.activity_register_by_phone, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRegisterByPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRegisterByPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and no attach, so the caller adds getRoot() to the hierarchy, for example through
    // setContentView.
    return (ActivityRegisterByPhoneBinding)DataBindingUtil.<ActivityRegisterByPhoneBinding>inflate(inflater, R.layout.activity_register_by_phone, null, false, component);
  }

  public static ActivityRegisterByPhoneBinding bind(@NonNull View view) {
    // Wraps an existing tree, such as one set by setContentView, instead of inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityRegisterByPhoneBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated activity_register_by_phone layout.
    return (ActivityRegisterByPhoneBinding)bind(component, view, R.layout.activity_register_by_phone);
  }
}
