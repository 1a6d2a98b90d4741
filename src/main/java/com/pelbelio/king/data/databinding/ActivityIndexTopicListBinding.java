/*
 * Holds typed references to the nine views of R.layout.activity_index_topic_list, each kept in a
 * public final field assigned once by the constructor. The static inflate methods build a new tree
 * from that layout, and bind wraps a tree already built from it. Overloads without a component
 * argument fall through to DataBindingUtil's default component, so all creation goes through the
 * same layout id.
 */
package com.pelbelio.king.data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.pelbelio.king.data.R;
import com.zenletor.core.widget.TitleBar;

public abstract class ActivityIndexTopicListBinding extends ViewDataBinding {

  @NonNull
  public final AppBarLayout alTopicList;

  @NonNull
  public final ImageView ivTopicListBg;

  @NonNull
  public final ImageView ivTopicListRightImage;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout llTitleBar;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvTopicsProjects;

  @NonNull
  public final View vPlaceholder;

  @NonNull
  public final ViewPager vpIndexTopicList;

  /**
   * Parameter order must match what the subclass passes. The two ImageView and the two
   * LinearLayout parameters could be swapped with no type error, wiring the wrong view.
   */
  protected ActivityIndexTopicListBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout alTopicList, ImageView ivTopicListBg,
      ImageView ivTopicListRightImage, LinearLayout llTitle, LinearLayout llTitleBar,
      TitleBar titleBar, TextView tvTopicsProjects, View vPlaceholder, ViewPager vpIndexTopicList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alTopicList = alTopicList;
    this.ivTopicListBg = ivTopicListBg;
    this.ivTopicListRightImage = ivTopicListRightImage;
    this.llTitle = llTitle;
    this.llTitleBar = llTitleBar;
    this.titleBar = titleBar;
    this.tvTopicsProjects = tvTopicsProjects;
    this.vPlaceholder = vPlaceholder;
    this.vpIndexTopicList = vpIndexTopicList;
  }

  @NonNull
  public static ActivityIndexTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. root may be null, and with attachToRoot false it only lends
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityIndexTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // The layout id decides which binding class DataBindingUtil creates, here the concrete
    // topic-list binding.
    return (ActivityIndexTopicListBinding)DataBindingUtil.<ActivityIndexTopicListBinding>inflate(inflater, R.layout.activity_index_topic_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityIndexTopicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityIndexTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without a parent, so the root comes back detached and without parent layout
    // parameters.
    return (ActivityIndexTopicListBinding)DataBindingUtil.<ActivityIndexTopicListBinding>inflate(inflater, R.layout.activity_index_topic_list, null, false, component);
  }

  public static ActivityIndexTopicListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityIndexTopicListBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view should be the root of an activity_index_topic_list tree, because the base class
    // chooses the binding by that id.
    return (ActivityIndexTopicListBinding)bind(component, view, R.layout.activity_index_topic_list);
  }
}
