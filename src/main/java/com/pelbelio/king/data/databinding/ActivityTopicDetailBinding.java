/*
 * Exposes the twelve id-bearing views of activity_topic_detail as final fields, and creates or
 * attaches the matching binding. The inflate overloads without a component argument add
 * DataBindingUtil.getDefaultComponent() and delegate to the full form. The full form passes this
 * layout's id to DataBindingUtil.inflate, and the bind overloads do the same through
 * ViewDataBinding.bind. The subclass discovers the views and must call the constructor with them
 * in its alphabetical parameter order.
 */
package com.pelbelio.king.data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.coorchice.library.SuperTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.pelbelio.king.data.R;
import com.pelbelio.king.data.widget.textview.KDBoldTextView;
import com.zenletor.core.widget.TitleBar;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Typed handle on the views with ids in R.layout.activity_topic_detail: the collapsing topic
 * header with its follow and share buttons, the tab strip with its pager, and the title bar.
 */
public abstract class ActivityTopicDetailBinding extends ViewDataBinding {

  @NonNull
  public final AppBarLayout alTopicDetail;

  @NonNull
  public final ImageView ivFollowAvatar;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivTopicDetailBg;

  @NonNull
  public final MagicIndicator magicTopicDetail;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final SuperTextView tvFollow;

  @NonNull
  public final TextView tvFollowCount;

  @NonNull
  public final KDBoldTextView tvName;

  @NonNull
  public final TextView tvViewsCount;

  @NonNull
  public final ViewPager vpTopicDetail;

  /**
   * Three ImageView parameters come in a row: ivFollowAvatar, ivShare and ivTopicDetailBg. Three
   * more are plain TextView: tvDesc, tvFollowCount and tvViewsCount. A view passed in the wrong
   * position of the same type still compiles and lands in the wrong field.
   */
  protected ActivityTopicDetailBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout alTopicDetail, ImageView ivFollowAvatar, ImageView ivShare,
      ImageView ivTopicDetailBg, MagicIndicator magicTopicDetail, TitleBar titleBar, TextView
      tvDesc, SuperTextView tvFollow, TextView tvFollowCount, KDBoldTextView tvName, TextView
      tvViewsCount, ViewPager vpTopicDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alTopicDetail = alTopicDetail;
    this.ivFollowAvatar = ivFollowAvatar;
    this.ivShare = ivShare;
    this.ivTopicDetailBg = ivTopicDetailBg;
    this.magicTopicDetail = magicTopicDetail;
    this.titleBar = titleBar;
    this.tvDesc = tvDesc;
    this.tvFollow = tvFollow;
    this.tvFollowCount = tvFollowCount;
    this.tvName = tvName;
    this.tvViewsCount = tvViewsCount;
    this.vpTopicDetail = vpTopicDetail;
  }

  @NonNull
  public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Even with attachToRoot true, the value returned is the binding, not root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // The layout id decides which concrete binding the library builds, and the cast narrows the
    // generic result to this type.
    return (ActivityTopicDetailBinding)DataBindingUtil.<ActivityTopicDetailBinding>inflate(inflater, R.layout.activity_topic_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null root and attachToRoot false return an unattached tree whose root has no parent layout
    // parameters.
    return (ActivityTopicDetailBinding)DataBindingUtil.<ActivityTopicDetailBinding>inflate(inflater, R.layout.activity_topic_detail, null, false, component);
  }

  public static ActivityTopicDetailBinding bind(@NonNull View view) {
    // Delegates with the default component, which is null unless the app has installed one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityTopicDetailBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Builds the binding from a view already inflated from activity_topic_detail; the layout id
    // picks the concrete class.
    return (ActivityTopicDetailBinding)bind(component, view, R.layout.activity_topic_detail);
  }
}
