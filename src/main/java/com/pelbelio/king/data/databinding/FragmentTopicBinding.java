/*
 * Exposes the five views with ids in fragment_topic as public final fields and offers static
 * factories for the binding. The inflate overloads inflate R.layout.fragment_topic through
 * DataBindingUtil, with or without attaching it to a parent. The bind overloads wrap a view that
 * is already inflated. The overloads without a component forward to the full ones with
 * DataBindingUtil.getDefaultComponent().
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
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Typed handle on the views with ids in R.layout.fragment_topic: the included header and
 * load-failed views, the topic project grid and the topic list tabs with their pager.
 */
public abstract class FragmentTopicBinding extends ViewDataBinding {

  /**
   * A plain View because the included layout is not bound as a nested binding; its inner views
   * have to be looked up from this root.
   */
  @NonNull
  public final View icFailed;

  /**
   * Plain View for the included header, for the same reason as icFailed.
   */
  @NonNull
  public final View icHeader;

  @NonNull
  public final MagicIndicator magicIndexTopic;

  @NonNull
  public final RecyclerView rvTopicsProjects;

  @NonNull
  public final ViewPager vpIndexTopic;

  /**
   * The concrete subclass calls this once with views it found by slot. The fields are final and
   * are never reassigned after this.
   */
  protected FragmentTopicBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View icFailed, View icHeader, MagicIndicator magicIndexTopic,
      RecyclerView rvTopicsProjects, ViewPager vpIndexTopic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icFailed = icFailed;
    this.icHeader = icHeader;
    this.magicIndexTopic = magicIndexTopic;
    this.rvTopicsProjects = rvTopicsProjects;
    this.vpIndexTopic = vpIndexTopic;
  }

  @NonNull
  public static FragmentTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the default component, which is null unless one was set app-wide.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // When attachToRoot is true the layout is added to root. When it is false, root is only used
    // to build the layout params.
    return (FragmentTopicBinding)DataBindingUtil.<FragmentTopicBinding>inflate(inflater, R.layout.fragment_topic, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without a parent, so the root view has no parent layout params and stays detached.
    return (FragmentTopicBinding)DataBindingUtil.<FragmentTopicBinding>inflate(inflater, R.layout.fragment_topic, null, false, component);
  }

  public static FragmentTopicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentTopicBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The layout id tells the mapper which binding class to build for the view. That view should
    // be the root of an inflated fragment_topic.
    return (FragmentTopicBinding)bind(component, view, R.layout.fragment_topic);
  }
}
