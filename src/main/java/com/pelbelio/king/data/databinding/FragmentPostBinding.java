/*
 * Exposes the six views of the fragment_post layout as public final fields and offers static ways
 * to get the binding. The inflate overloads inflate R.layout.fragment_post through
 * DataBindingUtil. The bind overloads wrap a view that was already inflated from that layout. Each
 * form without a component argument passes DataBindingUtil.getDefaultComponent(), and a concrete
 * subclass fills the fields through the protected constructor.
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

import com.coorchice.library.SuperTextView;
import com.pelbelio.king.data.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Typed handle on the views with ids in R.layout.fragment_post: the included header and
 * load-failed views, the tab strip with its sort button, the post pager and the request button.
 */
public abstract class FragmentPostBinding extends ViewDataBinding {

  @NonNull
  public final ImageButton btnNavTop;

  /**
   * Typed as a plain View: the included load-failed layout is reached as its root view, not as a
   * nested binding.
   */
  @NonNull
  public final View icFailed;

  /**
   * Also a plain View, for the same reason as icFailed.
   */
  @NonNull
  public final View icHeader;

  @NonNull
  public final MagicIndicator magicPost;

  @NonNull
  public final SuperTextView tvSubmitDemand;

  @NonNull
  public final ViewPager vpPost;

  /**
   * Each field is assigned once here from views the subclass found by id. _localFieldCount is the
   * number of observable fields that subclass tracks.
   */
  protected FragmentPostBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnNavTop, View icFailed, View icHeader, MagicIndicator
      magicPost, SuperTextView tvSubmitDemand, ViewPager vpPost) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNavTop = btnNavTop;
    this.icFailed = icFailed;
    this.icHeader = icHeader;
    this.magicPost = magicPost;
    this.tvSubmitDemand = tvSubmitDemand;
    this.vpPost = vpPost;
  }

  @NonNull
  public static FragmentPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which stays null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With attachToRoot true the inflated layout is added to root. With false, root only supplies
    // the layout params.
    return (FragmentPostBinding)DataBindingUtil.<FragmentPostBinding>inflate(inflater, R.layout.fragment_post, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null parent with false means the root view gets no layout params from a parent and is not
    // attached anywhere.
    return (FragmentPostBinding)DataBindingUtil.<FragmentPostBinding>inflate(inflater, R.layout.fragment_post, null, false, component);
  }

  public static FragmentPostBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPostBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Passes the layout id so that the view is bound as fragment_post. The view should be the root
    // of that inflated layout.
    return (FragmentPostBinding)bind(component, view, R.layout.fragment_post);
  }
}
