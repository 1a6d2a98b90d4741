/*
 * Exposes the six views with ids in fragment_topic_v2 as public final fields: the header and
 * failed views, the refresh layout, the banner, and the tabs with their pager. The static inflate
 * overloads create the layout through DataBindingUtil. The bind overloads wrap a view that is
 * already inflated. The overloads without a component forward with
 * DataBindingUtil.getDefaultComponent(), and a concrete subclass fills the fields through the
 * protected constructor.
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
import androidx.viewpager.widget.ViewPager;

import com.pelbelio.king.data.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Typed handle on the views with ids in R.layout.fragment_topic_v2: the included header and
 * load-failed views, the refresh layout with the topic banner, and the topic list tabs with their
 * pager.
 */
public abstract class FragmentTopicV2Binding extends ViewDataBinding {

  @NonNull
  public final Banner bannerTopic;

  /**
   * Plain View: the included failed layout is reached only as its root view.
   */
  @NonNull
  public final View icFailed;

  /**
   * Plain View for the included header, like icFailed.
   */
  @NonNull
  public final View icHeader;

  @NonNull
  public final MagicIndicator magicIndexTopic;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final ViewPager vpIndexTopic;

  /**
   * The subclass passes each view once, in this parameter order. Because the fields are final, a
   * binding always points at the views of one inflated tree.
   */
  protected FragmentTopicV2Binding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Banner bannerTopic, View icFailed, View icHeader, MagicIndicator
      magicIndexTopic, SmartRefreshLayout smartRefreshLayout, ViewPager vpIndexTopic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerTopic = bannerTopic;
    this.icFailed = icFailed;
    this.icHeader = icHeader;
    this.magicIndexTopic = magicIndexTopic;
    this.smartRefreshLayout = smartRefreshLayout;
    this.vpIndexTopic = vpIndexTopic;
  }

  @NonNull
  public static FragmentTopicV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component, which is null unless set app-wide.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTopicV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With attachToRoot true the layout is added to root. With false, root only provides the
    // layout params for the new root view.
    return (FragmentTopicV2Binding)DataBindingUtil.<FragmentTopicV2Binding>inflate(inflater, R.layout.fragment_topic_v2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTopicV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTopicV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Without a parent, the root view gets no layout params from a parent and is left detached.
    return (FragmentTopicV2Binding)DataBindingUtil.<FragmentTopicV2Binding>inflate(inflater, R.layout.fragment_topic_v2, null, false, component);
  }

  public static FragmentTopicV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentTopicV2Binding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Passes the layout id so that the view is bound as fragment_topic_v2. The view must be the
    // root of that inflated layout.
    return (FragmentTopicV2Binding)bind(component, view, R.layout.fragment_topic_v2);
  }
}
