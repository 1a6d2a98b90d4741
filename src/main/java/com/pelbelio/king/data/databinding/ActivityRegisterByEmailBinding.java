/*
 * Base binding for the email registration screen, exposing its one view with an id as a final
 * field. The inflate overloads without a component fill in DataBindingUtil.getDefaultComponent().
 * They end in DataBindingUtil.inflate, which looks up the binding for this layout id through the
 * app's data binder mapper. bind wraps a tree that has already been inflated.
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
import com.zenletor.core.widget.TitleBar;

/**
 * Typed handle on the views with ids in R.layout.activity_register_by_email: only the title bar.
 */
public abstract class ActivityRegisterByEmailBinding extends ViewDataBinding {

  @NonNull
  public final TitleBar titleBar;

  /**
   * The subclass passes the title bar it found, and 0 as the observed field count.
   */
  protected ActivityRegisterByEmailBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityRegisterByEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRegisterByEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With attachToRoot true the new tree joins root; the cast holds because this layout id maps
    // to this binding type.
    return (ActivityRegisterByEmailBinding)DataBindingUtil.<ActivityRegisterByEmailBinding>inflate(inflater, R.layout.activity_register_by_email, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRegisterByEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRegisterByEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the caller must place getRoot() into the view hierarchy.
    return (ActivityRegisterByEmailBinding)DataBindingUtil.<ActivityRegisterByEmailBinding>inflate(inflater, R.layout.activity_register_by_email, null, false, component);
  }

  public static ActivityRegisterByEmailBinding bind(@NonNull View view) {
    // Uses views that already exist instead of inflating a new copy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityRegisterByEmailBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated activity_register_by_email layout.
    return (ActivityRegisterByEmailBinding)bind(component, view, R.layout.activity_register_by_email);
  }
}
