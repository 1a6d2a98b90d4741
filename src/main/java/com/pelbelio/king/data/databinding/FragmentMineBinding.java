/*
 * Exposes the twenty id-bearing views of fragment_mine as final fields, and creates or attaches
 * the matching binding. Twelve of them are LinearLayout rows and six are KDTextView labels; the
 * other two are one ImageView and one SuperTextView. Overloads without a component add
 * DataBindingUtil.getDefaultComponent() and delegate to the full forms. The full forms pass this
 * layout's id to DataBindingUtil.inflate or ViewDataBinding.bind. Whatever builds this binding
 * must pass the views to the constructor in its alphabetical parameter order.
 */
package com.pelbelio.king.data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;
import com.pelbelio.king.data.R;
import com.pelbelio.king.data.widget.textview.KDTextView;

/**
 * Typed handle on the views with ids in R.layout.fragment_mine: the profile header, the three follow counts, the VIP
 * row, the setting rows and the logout button.
 */
public abstract class FragmentMineBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivAvatar;

  /**
   * This is the first of twelve LinearLayout fields. Because they share a type, only the
   * constructor's argument positions tie each row to the right view.
   */
  @NonNull
  public final LinearLayout llAboutUs;

  @NonNull
  public final LinearLayout llCustomerService;

  @NonNull
  public final LinearLayout llFollowedMetrics;

  @NonNull
  public final LinearLayout llFollowedPosts;

  @NonNull
  public final LinearLayout llFollowedTopics;

  @NonNull
  public final LinearLayout llInviteFriends;

  @NonNull
  public final LinearLayout llLanguageSettings;

  @NonNull
  public final LinearLayout llMineUser;

  @NonNull
  public final LinearLayout llPrivacyPolicy;

  @NonNull
  public final LinearLayout llPushSettings;

  @NonNull
  public final LinearLayout llUserAgreement;

  @NonNull
  public final LinearLayout llVip;

  /**
   * The three count fields are KDTextView, like tvMobile, tvNickName and tvVipStatus, so these six
   * can also be mixed up by position.
   */
  @NonNull
  public final KDTextView tvFollowedMetricsCount;

  @NonNull
  public final KDTextView tvFollowedPostsCount;

  @NonNull
  public final KDTextView tvFollowedTopicsCount;

  @NonNull
  public final SuperTextView tvLogout;

  @NonNull
  public final KDTextView tvMobile;

  @NonNull
  public final KDTextView tvNickName;

  @NonNull
  public final KDTextView tvVipStatus;

  /**
   * Twelve LinearLayout parameters run from llAboutUs to llVip, and the six KDTextView ones are
   * split around tvLogout. A caller that shifts one argument by a position still compiles. It then
   * binds, for example, the view meant for llCustomerService to llAboutUs.
   */
  protected FragmentMineBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAvatar, LinearLayout llAboutUs, LinearLayout llCustomerService, LinearLayout llFollowedMetrics, LinearLayout llFollowedPosts, LinearLayout llFollowedTopics, LinearLayout llInviteFriends, LinearLayout llLanguageSettings, LinearLayout llMineUser, LinearLayout llPrivacyPolicy, LinearLayout llPushSettings, LinearLayout llUserAgreement, LinearLayout llVip, KDTextView tvFollowedMetricsCount, KDTextView tvFollowedPostsCount, KDTextView tvFollowedTopicsCount, SuperTextView tvLogout, KDTextView tvMobile, KDTextView tvNickName, KDTextView tvVipStatus) {
    // Only _localFieldCount reaches the base class; the views are kept solely in these fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.llAboutUs = llAboutUs;
    this.llCustomerService = llCustomerService;
    this.llFollowedMetrics = llFollowedMetrics;
    this.llFollowedPosts = llFollowedPosts;
    this.llFollowedTopics = llFollowedTopics;
    this.llInviteFriends = llInviteFriends;
    this.llLanguageSettings = llLanguageSettings;
    this.llMineUser = llMineUser;
    this.llPrivacyPolicy = llPrivacyPolicy;
    this.llPushSettings = llPushSettings;
    this.llUserAgreement = llUserAgreement;
    this.llVip = llVip;
    this.tvFollowedMetricsCount = tvFollowedMetricsCount;
    this.tvFollowedPostsCount = tvFollowedPostsCount;
    this.tvFollowedTopicsCount = tvFollowedTopicsCount;
    this.tvLogout = tvLogout;
    this.tvMobile = tvMobile;
    this.tvNickName = tvNickName;
    this.tvVipStatus = tvVipStatus;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the tree to root, yet the returned value is the binding, not root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // The cast narrows the generic result; the layout id decides which concrete class the library
    // builds.
    return (FragmentMineBinding)DataBindingUtil.<FragmentMineBinding>inflate(inflater, R.layout.fragment_mine, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Detached inflation: the tree has no parent and no parent layout parameters.
    return (FragmentMineBinding)DataBindingUtil.<FragmentMineBinding>inflate(inflater, R.layout.fragment_mine, null, false, component);
  }

  public static FragmentMineBinding bind(@NonNull View view) {
    // Uses the default component, which is null unless one has been installed.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMineBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated fragment_mine layout.
    return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
  }
}
