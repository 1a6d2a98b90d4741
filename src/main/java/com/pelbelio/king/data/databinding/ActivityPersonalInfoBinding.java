/*
 * Holds the seven views of the personal-info screen as public final fields. It offers static
 * factories that inflate R.layout.activity_personal_info or bind an existing view tree to it.
 * Overloads without a component fill in DataBindingUtil.getDefaultComponent(). The remaining calls
 * go to DataBindingUtil.inflate or ViewDataBinding.bind, which produce the concrete subclass that
 * calls the protected constructor.
 */
package com.pelbelio.king.data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.pelbelio.king.data.R;
import com.pelbelio.king.data.widget.textview.KDTextView;
import com.zenletor.core.widget.TitleBar;

public abstract class ActivityPersonalInfoBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.LinearLayout llChooseAvatar;

  @NonNull
  public final android.widget.LinearLayout llNickName;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final KDTextView tvMobile;

  @NonNull
  public final KDTextView tvNickName;

  @NonNull
  public final KDTextView tvUserName;

  /**
   * Fields are assigned straight from the arguments. This parameter order is the contract the
   * subclass's super call follows.
   */
  protected ActivityPersonalInfoBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, android.widget.ImageView ivAvatar,
      android.widget.LinearLayout llChooseAvatar, android.widget.LinearLayout llNickName,
      TitleBar titleBar, KDTextView tvMobile, KDTextView tvNickName, KDTextView tvUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.llChooseAvatar = llChooseAvatar;
    this.llNickName = llNickName;
    this.titleBar = titleBar;
    this.tvMobile = tvMobile;
    this.tvNickName = tvNickName;
    this.tvUserName = tvUserName;
  }

  @NonNull
  public static ActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot decides whether the new tree is added to root or root only lends layout params.
    return (ActivityPersonalInfoBinding)DataBindingUtil.inflate(inflater, R.layout.activity_personal_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent is given, so the returned root view is detached and has no container layout
    // params.
    return (ActivityPersonalInfoBinding)DataBindingUtil.inflate(inflater, R.layout.activity_personal_info, null, false, component);
  }

  public static ActivityPersonalInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPersonalInfoBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The layout id chooses the binding class to create, and the cast relies on that class
    // extending this one.
    return (ActivityPersonalInfoBinding)bind(component, view, R.layout.activity_personal_info);
  }
}
