/*
 * Exposes the three id-bearing views of fragment_metrics_second_level as final fields, and creates
 * or attaches the matching binding. Overloads without a component add
 * DataBindingUtil.getDefaultComponent() and delegate to the full forms. The full forms pass this
 * layout's id to DataBindingUtil.inflate or ViewDataBinding.bind and cast the result back.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelbelio.king.data.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Typed handle on the views with ids in R.layout.fragment_metrics_second_level. The root itself
 * has an id, so it is a field too.
 */
public abstract class FragmentMetricsSecondLevelBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView rvSecondLevel;

  /**
   * The subclass passes the root view here, so this is the same object as getRoot().
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final ViewPager vpMetricsSecondLevel;

  /**
   * rvSecondLevel and vpMetricsSecondLevel come from the subclass's id slots and
   * smartRefreshLayout from the root slot. All three are stored unchanged.
   */
  protected FragmentMetricsSecondLevelBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvSecondLevel, SmartRefreshLayout smartRefreshLayout,
      ViewPager vpMetricsSecondLevel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvSecondLevel = rvSecondLevel;
    this.smartRefreshLayout = smartRefreshLayout;
    this.vpMetricsSecondLevel = vpMetricsSecondLevel;
  }

  @NonNull
  public static FragmentMetricsSecondLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree becomes a child of root, and the binding is still what
    // gets returned.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMetricsSecondLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    return (FragmentMetricsSecondLevelBinding)DataBindingUtil.<FragmentMetricsSecondLevelBinding>inflate(inflater, R.layout.fragment_metrics_second_level, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMetricsSecondLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMetricsSecondLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No root means no parent layout parameters for the returned tree.
    return (FragmentMetricsSecondLevelBinding)DataBindingUtil.<FragmentMetricsSecondLevelBinding>inflate(inflater, R.layout.fragment_metrics_second_level, null, false, component);
  }

  public static FragmentMetricsSecondLevelBinding bind(@NonNull View view) {
    // The default component is null unless one has been installed.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMetricsSecondLevelBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The layout id picks the concrete binding for a view already inflated from this layout.
    return (FragmentMetricsSecondLevelBinding)bind(component, view, R.layout.fragment_metrics_second_level);
  }
}
