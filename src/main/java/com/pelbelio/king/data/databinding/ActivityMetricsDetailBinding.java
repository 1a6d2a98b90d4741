/*
 * Declares the views of the metrics-detail screen as public final fields and supplies static
 * factories that produce a binding for it. inflate builds the view tree from
 * R.layout.activity_metrics_detail, while bind wraps a view tree that already exists. Both go
 * through DataBindingUtil or ViewDataBinding, which create the concrete subclass that passes the
 * located views to the protected constructor. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(), so every path ends in one of three calls.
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

public abstract class ActivityMetricsDetailBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout alMetricsDetail;

  /**
   * bcMetrics, lcKlineMetrics, lcMetrics and lcVirtualMetrics are four separate chart views of
   * different types, held side by side; each has to be configured on its own.
   */
  @NonNull
  public final com.github.mikephil.charting.charts.BarChart bcMetrics;

  /**
   * cbBarChart and cbLineChart are independent CheckBoxes, each with its own checked state;
   * nothing in this class keeps them exclusive of each other.
   */
  @NonNull
  public final android.widget.CheckBox cbBarChart;

  @NonNull
  public final android.widget.CheckBox cbLineChart;

  @NonNull
  public final androidx.coordinatorlayout.widget.CoordinatorLayout cdlMetricsDetail;

  @NonNull
  public final android.widget.FrameLayout flMetricsDetail;

  @NonNull
  public final android.widget.FrameLayout flPosts;

  /**
   * Typed as plain View, so code that needs more than View methods has to cast it or look up its
   * children.
   */
  @NonNull
  public final android.view.View icDoubleChart;

  @NonNull
  public final android.widget.ImageView ivFollowAvatar;

  @NonNull
  public final android.widget.LinearLayout layoutListContent;

  @NonNull
  public final com.github.mikephil.charting.charts.CombinedChart lcKlineMetrics;

  @NonNull
  public final com.github.mikephil.charting.charts.NegativeLineChart lcMetrics;

  @NonNull
  public final com.github.mikephil.charting.charts.LineChart lcVirtualMetrics;

  @NonNull
  public final android.widget.LinearLayout llBarChart;

  @NonNull
  public final android.widget.LinearLayout llChartOperation;

  @NonNull
  public final android.widget.LinearLayout llLineChart;

  @NonNull
  public final android.widget.LinearLayout llMetricsDetailFollow;

  @NonNull
  public final android.widget.LinearLayout llMetricsDetailShareChartBottom;

  @NonNull
  public final android.widget.LinearLayout llMetricsDetailShareChartCenter;

  @NonNull
  public final android.widget.LinearLayout llMetricsDetailShareChartTop;

  /**
   * rgInterval groups choices. The fields tvAddInterval and tvInterval are RadioButtons, so their
   * checked state is read like any compound button's.
   */
  @NonNull
  public final android.widget.RadioGroup rgInterval;

  @NonNull
  public final com.zenletor.core.widget.TitleBar titleBar;

  @NonNull
  public final android.widget.RadioButton tvAddInterval;

  @NonNull
  public final com.pelbelio.king.data.widget.textview.KDTextView tvChange;

  @NonNull
  public final com.pelbelio.king.data.widget.expandabletextview.ExpandableTextView tvDesc;

  @NonNull
  public final com.coorchice.library.SuperTextView tvFollow;

  @NonNull
  public final android.widget.TextView tvFollowCount;

  @NonNull
  public final com.coorchice.library.SuperTextView tvFollowTop;

  @NonNull
  public final android.widget.RadioButton tvInterval;

  @NonNull
  public final com.pelbelio.king.data.widget.textview.KDTextView tvLast;

  @NonNull
  public final android.widget.TextView tvLastUpdateTime;

  @NonNull
  public final com.pelbelio.king.data.widget.textview.KDTextView tvName;

  @NonNull
  public final com.coorchice.library.SuperTextView tvSaveChart;

  @NonNull
  public final android.widget.TextView tvViewsCount;

  /**
   * vMetricsDetailFollow and viewLin are also plain View fields, usable only through View methods
   * unless cast.
   */
  @NonNull
  public final android.view.View vMetricsDetailFollow;

  @NonNull
  public final android.view.View viewLin;

  /**
   * Each argument is stored unchanged in the field of the same name. The subclass decides which
   * located view fills each parameter, so its super call must follow this exact order.
   * _localFieldCount goes to ViewDataBinding to size its observed-field tracking.
   */
  protected ActivityMetricsDetailBinding(DataBindingComponent _bindingComponent, android.view.View _root,
      int _localFieldCount, com.google.android.material.appbar.AppBarLayout alMetricsDetail,
      com.github.mikephil.charting.charts.BarChart bcMetrics, android.widget.CheckBox cbBarChart,
      android.widget.CheckBox cbLineChart,
      androidx.coordinatorlayout.widget.CoordinatorLayout cdlMetricsDetail,
      android.widget.FrameLayout flMetricsDetail, android.widget.FrameLayout flPosts,
      android.view.View icDoubleChart, android.widget.ImageView ivFollowAvatar,
      android.widget.LinearLayout layoutListContent,
      com.github.mikephil.charting.charts.CombinedChart lcKlineMetrics,
      com.github.mikephil.charting.charts.NegativeLineChart lcMetrics,
      com.github.mikephil.charting.charts.LineChart lcVirtualMetrics,
      android.widget.LinearLayout llBarChart, android.widget.LinearLayout llChartOperation,
      android.widget.LinearLayout llLineChart, android.widget.LinearLayout llMetricsDetailFollow,
      android.widget.LinearLayout llMetricsDetailShareChartBottom,
      android.widget.LinearLayout llMetricsDetailShareChartCenter,
      android.widget.LinearLayout llMetricsDetailShareChartTop, android.widget.RadioGroup rgInterval,
      com.zenletor.core.widget.TitleBar titleBar, android.widget.RadioButton tvAddInterval,
      com.pelbelio.king.data.widget.textview.KDTextView tvChange,
      com.pelbelio.king.data.widget.expandabletextview.ExpandableTextView tvDesc,
      com.coorchice.library.SuperTextView tvFollow, android.widget.TextView tvFollowCount,
      com.coorchice.library.SuperTextView tvFollowTop, android.widget.RadioButton tvInterval,
      com.pelbelio.king.data.widget.textview.KDTextView tvLast, android.widget.TextView tvLastUpdateTime,
      com.pelbelio.king.data.widget.textview.KDTextView tvName,
      com.coorchice.library.SuperTextView tvSaveChart, android.widget.TextView tvViewsCount,
      android.view.View vMetricsDetailFollow, android.view.View viewLin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alMetricsDetail = alMetricsDetail;
    this.bcMetrics = bcMetrics;
    this.cbBarChart = cbBarChart;
    this.cbLineChart = cbLineChart;
    this.cdlMetricsDetail = cdlMetricsDetail;
    this.flMetricsDetail = flMetricsDetail;
    this.flPosts = flPosts;
    this.icDoubleChart = icDoubleChart;
    this.ivFollowAvatar = ivFollowAvatar;
    this.layoutListContent = layoutListContent;
    this.lcKlineMetrics = lcKlineMetrics;
    this.lcMetrics = lcMetrics;
    this.lcVirtualMetrics = lcVirtualMetrics;
    this.llBarChart = llBarChart;
    this.llChartOperation = llChartOperation;
    this.llLineChart = llLineChart;
    this.llMetricsDetailFollow = llMetricsDetailFollow;
    this.llMetricsDetailShareChartBottom = llMetricsDetailShareChartBottom;
    this.llMetricsDetailShareChartCenter = llMetricsDetailShareChartCenter;
    this.llMetricsDetailShareChartTop = llMetricsDetailShareChartTop;
    this.rgInterval = rgInterval;
    this.titleBar = titleBar;
    this.tvAddInterval = tvAddInterval;
    this.tvChange = tvChange;
    this.tvDesc = tvDesc;
    this.tvFollow = tvFollow;
    this.tvFollowCount = tvFollowCount;
    this.tvFollowTop = tvFollowTop;
    this.tvInterval = tvInterval;
    this.tvLast = tvLast;
    this.tvLastUpdateTime = tvLastUpdateTime;
    this.tvName = tvName;
    this.tvSaveChart = tvSaveChart;
    this.tvViewsCount = tvViewsCount;
    this.vMetricsDetailFollow = vMetricsDetailFollow;
    this.viewLin = viewLin;
  }

  @NonNull
  public static ActivityMetricsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component registered on DataBindingUtil, which may be null when
    // none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMetricsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true, the new view tree is added to root; with false, root only supplies
    // layout params.
    return (ActivityMetricsDetailBinding)DataBindingUtil.inflate(inflater, R.layout.activity_metrics_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMetricsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the same layout with no parent and without attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMetricsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Passing null and false means the returned root view has no parent and gets no layout params
    // from a container.
    return (ActivityMetricsDetailBinding)DataBindingUtil.inflate(inflater, R.layout.activity_metrics_detail, null, false, component);
  }

  public static ActivityMetricsDetailBinding bind(@NonNull View view) {
    // Wraps an existing view tree, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityMetricsDetailBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The layout id selects which concrete binding class is created for view. The cast relies on
    // that class extending this one.
    return (ActivityMetricsDetailBinding)bind(component, view, R.layout.activity_metrics_detail);
  }
}
