/*
 * Exposes the title bar and the reset-password text of R.layout.activity_login_by_email as public
 * final fields set once in the constructor. The static inflate methods create a fresh tree from
 * that layout, and bind attaches to one already inflated. Overloads without a component argument
 * use DataBindingUtil's default component.
 */
package com.pelbelio.king.data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelbelio.king.data.R;
import com.pelbelio.king.data.widget.textview.KDTextView;
import com.zenletor.core.widget.TitleBar;

public abstract class ActivityLoginByEmailBinding extends ViewDataBinding {

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final KDTextView tvResetPassword;

  /**
   * Views arrive already cast by the subclass, in this parameter order.
   */
  protected ActivityLoginByEmailBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TitleBar titleBar, KDTextView tvResetPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.tvResetPassword = tvResetPassword;
  }

  @NonNull
  public static ActivityLoginByEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, a non-null root only provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLoginByEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // DataBindingUtil selects the concrete binding class from the layout id.
    return (ActivityLoginByEmailBinding)DataBindingUtil.<ActivityLoginByEmailBinding>inflate(inflater, R.layout.activity_login_by_email, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginByEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLoginByEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // The returned root has no parent until the caller adds it somewhere.
    return (ActivityLoginByEmailBinding)DataBindingUtil.<ActivityLoginByEmailBinding>inflate(inflater, R.layout.activity_login_by_email, null, false, component);
  }

  public static ActivityLoginByEmailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityLoginByEmailBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The base class picks the binding by this layout id, so the view should be the root of an
    // activity_login_by_email tree.
    return (ActivityLoginByEmailBinding)bind(component, view, R.layout.activity_login_by_email);
  }
}
