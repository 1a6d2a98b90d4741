/*
 * Gives a typed binding for layout_metrics_detail_header, which has no views with ids and so
 * exposes only its root. The static inflate overloads inflate the layout through DataBindingUtil.
 * The bind overloads wrap a view that is already inflated. Each overload without a component
 * forwards with DataBindingUtil.getDefaultComponent(), and the protected constructor only passes
 * its arguments to ViewDataBinding.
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

/**
 * Typed handle on R.layout.layout_metrics_detail_header, which has no views with ids: only the root.
 */
public abstract class LayoutMetricsDetailHeaderBinding extends ViewDataBinding {

  /**
   * Takes no view arguments, because no view in the layout has an id.
   */
  protected LayoutMetricsDetailHeaderBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutMetricsDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, null unless one was set app-wide.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutMetricsDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With attachToRoot true the header is added to root. With false, root only supplies the
    // layout params.
    return (LayoutMetricsDetailHeaderBinding)DataBindingUtil.<LayoutMetricsDetailHeaderBinding>inflate(inflater, R.layout.layout_metrics_detail_header, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMetricsDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutMetricsDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null parent and false leave the header root detached and without parent layout params.
    return (LayoutMetricsDetailHeaderBinding)DataBindingUtil.<LayoutMetricsDetailHeaderBinding>inflate(inflater, R.layout.layout_metrics_detail_header, null, false, component);
  }

  public static LayoutMetricsDetailHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id selects which binding the mapper builds for the view.
   */
  public static LayoutMetricsDetailHeaderBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated layout_metrics_detail_header layout.
    return (LayoutMetricsDetailHeaderBinding)bind(component, view, R.layout.layout_metrics_detail_header);
  }
}
