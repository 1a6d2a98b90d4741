/*
 * Exposes five id-bearing views of fragment_metrics as final fields, and creates or attaches the
 * matching binding. Overloads without a component add DataBindingUtil.getDefaultComponent() and
 * call the full forms. The full forms pass this layout's id to DataBindingUtil.inflate or
 * ViewDataBinding.bind and cast the result.
 */
package com.pelbelio.king.data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.pelbelio.king.data.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Typed handle on the views with ids in R.layout.fragment_metrics. The two includes are plain
 * Views.
 */
public abstract class FragmentMetricsBinding extends ViewDataBinding {

  @NonNull
  public final ImageButton btnMetricsCategory;

  /**
   * Because it is typed as View, reaching anything inside it needs findViewById or a cast by the
   * caller.
   */
  @NonNull
  public final View icFailed;

  @NonNull
  public final View icHeader;

  @NonNull
  public final MagicIndicator magicMetrics;

  @NonNull
  public final ViewPager vpMetrics;

  /**
   * icFailed and icHeader are adjacent View parameters. Passing them in swapped positions compiles
   * and binds each one to the other's field.
   */
  protected FragmentMetricsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnMetricsCategory, View icFailed, View icHeader,
      MagicIndicator magicMetrics, ViewPager vpMetrics) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMetricsCategory = btnMetricsCategory;
    this.icFailed = icFailed;
    this.icHeader = icHeader;
    this.magicMetrics = magicMetrics;
    this.vpMetrics = vpMetrics;
  }

  @NonNull
  public static FragmentMetricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the new tree is added to root or only given root's layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMetricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    return (FragmentMetricsBinding)DataBindingUtil.<FragmentMetricsBinding>inflate(inflater, R.layout.fragment_metrics, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMetricsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMetricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Without a root, the tree is returned detached.
    return (FragmentMetricsBinding)DataBindingUtil.<FragmentMetricsBinding>inflate(inflater, R.layout.fragment_metrics, null, false, component);
  }

  public static FragmentMetricsBinding bind(@NonNull View view) {
    // The default component is null unless the app installs one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMetricsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Builds a binding from a view already inflated from fragment_metrics; the layout id selects
    // the concrete class.
    return (FragmentMetricsBinding)bind(component, view, R.layout.fragment_metrics);
  }
}
