/*
 * Base binding for the push settings screen: it holds the views with ids as final fields and
 * offers the inflate and bind factories. Each inflate overload without a component fills in
 * DataBindingUtil.getDefaultComponent(). All of them end in DataBindingUtil.inflate, which asks
 * the app's data binder mapper for the binding that matches this layout id. bind instead wraps a
 * tree that is already inflated.
 */
package com.pelbelio.king.data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.Switch;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelbelio.king.data.R;
import com.zenletor.core.widget.TitleBar;

/**
 * Typed handle on the views with ids in R.layout.activity_push_settings: the title bar and the two push switches.
 */
public abstract class ActivityPushSettingsBinding extends ViewDataBinding {

  @NonNull
  public final Switch sbFollow;

  @NonNull
  public final Switch sbRecommend;

  @NonNull
  public final TitleBar titleBar;

  /**
   * A subclass passes the views it found, ordered by field name; _localFieldCount is the number of
   * observed fields, and the subclass passes 0.
   */
  protected ActivityPushSettingsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Switch sbFollow, Switch sbRecommend, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sbFollow = sbFollow;
    this.sbRecommend = sbRecommend;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityPushSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPushSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // When attachToRoot is true the inflated tree is added to root; the cast holds because this
    // layout id maps to this binding type.
    return (ActivityPushSettingsBinding)DataBindingUtil.<ActivityPushSettingsBinding>inflate(inflater, R.layout.activity_push_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPushSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPushSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and no attach: the caller must add getRoot() to the hierarchy, for example through
    // setContentView.
    return (ActivityPushSettingsBinding)DataBindingUtil.<ActivityPushSettingsBinding>inflate(inflater, R.layout.activity_push_settings, null, false, component);
  }

  public static ActivityPushSettingsBinding bind(@NonNull View view) {
    // Wraps views that are already inflated, such as those from setContentView, rather than
    // inflating new ones.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPushSettingsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated activity_push_settings layout.
    return (ActivityPushSettingsBinding)bind(component, view, R.layout.activity_push_settings);
  }
}
