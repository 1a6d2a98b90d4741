/*
 * Holds typed references to the views of the about-us layout, one public final field per view,
 * each assigned once by the constructor. Instances come from the static inflate methods, which
 * build a new view tree from R.layout.activity_about_us, or from bind, which wraps a tree already
 * built from that layout. The overloads without a component argument pass DataBindingUtil's
 * default component. Every path therefore ends in a DataBindingUtil or ViewDataBinding call keyed
 * by the same layout id.
 */
package com.pelbelio.king.data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelbelio.king.data.R;
import com.pelbelio.king.data.widget.textview.KDTextView;
import com.zenletor.core.widget.TitleBar;

public abstract class ActivityAboutUsBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout llAppVersion;

  @NonNull
  public final LinearLayout llGoOfficialWebsite;

  @NonNull
  public final LinearLayout llOfficialWebsite;

  @NonNull
  public final LinearLayout llTwitter;

  @NonNull
  public final LinearLayout llWeChatQrCode;

  @NonNull
  public final LinearLayout llWeiBo;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final KDTextView tvEmail;

  @NonNull
  public final KDTextView tvGoOfficialWebsite;

  @NonNull
  public final KDTextView tvOfficialWebsite;

  @NonNull
  public final KDTextView tvTwitter;

  @NonNull
  public final KDTextView tvVersion;

  @NonNull
  public final KDTextView tvWeChat;

  @NonNull
  public final KDTextView tvWeiBo;

  /**
   * The subclass passes views in this parameter order. Six parameters share the LinearLayout type
   * and six share KDTextView, so a swapped argument still type-checks and silently wires the wrong
   * view to a field.
   */
  protected ActivityAboutUsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llAppVersion, LinearLayout llGoOfficialWebsite,
      LinearLayout llOfficialWebsite, LinearLayout llTwitter, LinearLayout llWeChatQrCode,
      LinearLayout llWeiBo, TitleBar titleBar, KDTextView tvEmail, KDTextView tvGoOfficialWebsite,
      KDTextView tvOfficialWebsite, KDTextView tvTwitter, KDTextView tvVersion, KDTextView tvWeChat,
      KDTextView tvWeiBo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llAppVersion = llAppVersion;
    this.llGoOfficialWebsite = llGoOfficialWebsite;
    this.llOfficialWebsite = llOfficialWebsite;
    this.llTwitter = llTwitter;
    this.llWeChatQrCode = llWeChatQrCode;
    this.llWeiBo = llWeiBo;
    this.titleBar = titleBar;
    this.tvEmail = tvEmail;
    this.tvGoOfficialWebsite = tvGoOfficialWebsite;
    this.tvOfficialWebsite = tvOfficialWebsite;
    this.tvTwitter = tvTwitter;
    this.tvVersion = tvVersion;
    this.tvWeChat = tvWeChat;
    this.tvWeiBo = tvWeiBo;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root. With false, root only supplies layout
    // parameters, and root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // DataBindingUtil picks the binding class from the layout id, so the result is the concrete
    // binding for activity_about_us.
    return (ActivityAboutUsBinding)DataBindingUtil.<ActivityAboutUsBinding>inflate(inflater, R.layout.activity_about_us, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent is given, so the returned root is detached and carries no parent layout
    // parameters.
    return (ActivityAboutUsBinding)DataBindingUtil.<ActivityAboutUsBinding>inflate(inflater, R.layout.activity_about_us, null, false, component);
  }

  public static ActivityAboutUsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAboutUsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The layout id tells the base class which binding to build for the view, so the view should
    // be the root of an activity_about_us tree.
    return (ActivityAboutUsBinding)bind(component, view, R.layout.activity_about_us);
  }
}
