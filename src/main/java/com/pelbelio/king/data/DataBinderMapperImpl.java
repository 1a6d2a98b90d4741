/*
 * Maps twenty layout resource ids and view tags to their binding classes, and lists the other
 * mappers to consult for layouts it does not know. A layout id is first turned into a small
 * positive code through INTERNAL_LAYOUT_ID_LOOKUP. A switch on that code then checks the root
 * view's tag against one exact string before building the binding. getLayoutId goes the other way,
 * from tag string back to resource id, so both tables must list the same twenty layouts. Every
 * lookup table is static, filled once during class initialization and only read afterwards.
 */
package com.pelbelio.king.data;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelbelio.king.data.databinding.ActivityAboutUsBindingImpl;
import com.pelbelio.king.data.databinding.ActivityIndexTopicListBindingImpl;
import com.pelbelio.king.data.databinding.ActivityLoginByEmailBindingImpl;
import com.pelbelio.king.data.databinding.ActivityLoginByPhoneBindingImpl;
import com.pelbelio.king.data.databinding.ActivityMetricsDetailBindingImpl;
import com.pelbelio.king.data.databinding.ActivityPersonalInfoBindingImpl;
import com.pelbelio.king.data.databinding.ActivityPushSettingsBindingImpl;
import com.pelbelio.king.data.databinding.ActivityRegisterByEmailBindingImpl;
import com.pelbelio.king.data.databinding.ActivityRegisterByPhoneBindingImpl;
import com.pelbelio.king.data.databinding.ActivityResetPasswordBindingImpl;
import com.pelbelio.king.data.databinding.ActivityResetPasswordByEmailBindingImpl;
import com.pelbelio.king.data.databinding.ActivityResetPasswordByPhoneBindingImpl;
import com.pelbelio.king.data.databinding.ActivityTopicDetailBindingImpl;
import com.pelbelio.king.data.databinding.FragmentMetricsBindingImpl;
import com.pelbelio.king.data.databinding.FragmentMetricsSecondLevelBindingImpl;
import com.pelbelio.king.data.databinding.FragmentMineBindingImpl;
import com.pelbelio.king.data.databinding.FragmentPostBindingImpl;
import com.pelbelio.king.data.databinding.FragmentTopicBindingImpl;
import com.pelbelio.king.data.databinding.FragmentTopicV2BindingImpl;
import com.pelbelio.king.data.databinding.LayoutMetricsDetailHeaderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields, so any instance of this mapper answers every lookup the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 to 20, one per layout. They must stay unique and above zero, because
   * SparseIntArray.get returns 0 for an absent key and getDataBinder treats 0 as an unknown
   * layout.
   */
  private static final int LAYOUT_ACTIVITYABOUTUS = 1;

  private static final int LAYOUT_ACTIVITYINDEXTOPICLIST = 2;

  private static final int LAYOUT_ACTIVITYLOGINBYEMAIL = 3;

  private static final int LAYOUT_ACTIVITYLOGINBYPHONE = 4;

  private static final int LAYOUT_ACTIVITYMETRICSDETAIL = 5;

  private static final int LAYOUT_ACTIVITYPERSONALINFO = 6;

  private static final int LAYOUT_ACTIVITYPUSHSETTINGS = 7;

  private static final int LAYOUT_ACTIVITYREGISTERBYEMAIL = 8;

  private static final int LAYOUT_ACTIVITYREGISTERBYPHONE = 9;

  private static final int LAYOUT_ACTIVITYRESETPASSWORD = 10;

  private static final int LAYOUT_ACTIVITYRESETPASSWORDBYEMAIL = 11;

  private static final int LAYOUT_ACTIVITYRESETPASSWORDBYPHONE = 12;

  private static final int LAYOUT_ACTIVITYTOPICDETAIL = 13;

  private static final int LAYOUT_FRAGMENTMETRICS = 14;

  private static final int LAYOUT_FRAGMENTMETRICSSECONDLEVEL = 15;

  private static final int LAYOUT_FRAGMENTMINE = 16;

  private static final int LAYOUT_FRAGMENTPOST = 17;

  private static final int LAYOUT_FRAGMENTTOPIC = 18;

  private static final int LAYOUT_FRAGMENTTOPICV2 = 19;

  private static final int LAYOUT_LAYOUTMETRICSDETAILHEADER = 20;

  /**
   * Keys are R.layout resource ids and values are the local codes above; the initial capacity of
   * 20 equals the number of entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

  static {
    // A layout added to this table also needs a switch case in getDataBinder and a tag entry in
    // InnerLayoutIdLookup. Without the case it is found here but falls out of the switch and
    // yields null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelio.king.data.R.layout.activity_about_us, LAYOUT_ACTIVITYABOUTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelio.king.data.R.layout.activity_index_topic_list, LAYOUT_ACTIVITYINDEXTOPICLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelio.king.data.R.layout.activity_login_by_email, LAYOUT_ACTIVITYLOGINBYEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelio.king.data.R.layout.activity_login_by_phone, LAYOUT_ACTIVITYLOGINBYPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelio.king.data.R.layout.activity_metrics_detail, LAYOUT_ACTIVITYMETRICSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelio.king.data.R.layout.activity_personal_info, LAYOUT_ACTIVITYPERSONALINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelio.king.data.R.layout.activity_push_settings, LAYOUT_ACTIVITYPUSHSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelio.king.data.R.layout.activity_register_by_email, LAYOUT_ACTIVITYREGISTERBYEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelio.king.data.R.layout.activity_register_by_phone, LAYOUT_ACTIVITYREGISTERBYPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelio.king.data.R.layout.activity_reset_password, LAYOUT_ACTIVITYRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelio.king.data.R.layout.activity_reset_password_by_email, LAYOUT_ACTIVITYRESETPASSWORDBYEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelio.king.data.R.layout.activity_reset_password_by_phone, LAYOUT_ACTIVITYRESETPASSWORDBYPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelio.king.data.R.layout.activity_topic_detail, LAYOUT_ACTIVITYTOPICDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelio.king.data.R.layout.fragment_metrics, LAYOUT_FRAGMENTMETRICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelio.king.data.R.layout.fragment_metrics_second_level, LAYOUT_FRAGMENTMETRICSSECONDLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelio.king.data.R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelio.king.data.R.layout.fragment_post, LAYOUT_FRAGMENTPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelio.king.data.R.layout.fragment_topic, LAYOUT_FRAGMENTTOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelio.king.data.R.layout.fragment_topic_v2, LAYOUT_FRAGMENTTOPICV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbelio.king.data.R.layout.layout_metrics_detail_header, LAYOUT_LAYOUTMETRICSDETAILHEADER);
  }

  /**
   * Builds the binding for a single root view. Example: R.layout.fragment_mine maps to 16, the tag
   * must be exactly "layout/fragment_mine_0", and a FragmentMineBindingImpl is returned; an id
   * missing from the table gives 0 and so null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only layouts known to this mapper get a tag check; for any other id the view is never
    // touched.
    if(localizedLayoutId > 0) {
      // For a known layout, a root view with no tag is a hard error rather than a miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case calls equals on the literal, so only a String with exactly that text matches;
      // any other tag throws IllegalArgumentException naming the layout and the tag received.
      switch(localizedLayoutId) {
        // Every case body either returns or throws, so no case falls through into the next.
        case  LAYOUT_ACTIVITYABOUTUS: {
          if ("layout/activity_about_us_0".equals(tag)) {
            return new ActivityAboutUsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINDEXTOPICLIST: {
          if ("layout/activity_index_topic_list_0".equals(tag)) {
            return new ActivityIndexTopicListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_index_topic_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINBYEMAIL: {
          if ("layout/activity_login_by_email_0".equals(tag)) {
            return new ActivityLoginByEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_by_email is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINBYPHONE: {
          if ("layout/activity_login_by_phone_0".equals(tag)) {
            return new ActivityLoginByPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_by_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMETRICSDETAIL: {
          if ("layout/activity_metrics_detail_0".equals(tag)) {
            return new ActivityMetricsDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_metrics_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERSONALINFO: {
          if ("layout/activity_personal_info_0".equals(tag)) {
            return new ActivityPersonalInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_personal_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPUSHSETTINGS: {
          if ("layout/activity_push_settings_0".equals(tag)) {
            return new ActivityPushSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_push_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTERBYEMAIL: {
          if ("layout/activity_register_by_email_0".equals(tag)) {
            return new ActivityRegisterByEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register_by_email is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTERBYPHONE: {
          if ("layout/activity_register_by_phone_0".equals(tag)) {
            return new ActivityRegisterByPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register_by_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESETPASSWORD: {
          if ("layout/activity_reset_password_0".equals(tag)) {
            return new ActivityResetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESETPASSWORDBYEMAIL: {
          if ("layout/activity_reset_password_by_email_0".equals(tag)) {
            return new ActivityResetPasswordByEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reset_password_by_email is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESETPASSWORDBYPHONE: {
          if ("layout/activity_reset_password_by_phone_0".equals(tag)) {
            return new ActivityResetPasswordByPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reset_password_by_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTOPICDETAIL: {
          if ("layout/activity_topic_detail_0".equals(tag)) {
            return new ActivityTopicDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_topic_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMETRICS: {
          if ("layout/fragment_metrics_0".equals(tag)) {
            return new FragmentMetricsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_metrics is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMETRICSSECONDLEVEL: {
          if ("layout/fragment_metrics_second_level_0".equals(tag)) {
            return new FragmentMetricsSecondLevelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_metrics_second_level is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPOST: {
          if ("layout/fragment_post_0".equals(tag)) {
            return new FragmentPostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_post is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOPIC: {
          if ("layout/fragment_topic_0".equals(tag)) {
            return new FragmentTopicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_topic is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOPICV2: {
          if ("layout/fragment_topic_v2_0".equals(tag)) {
            return new FragmentTopicV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_topic_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMETRICSDETAILHEADER: {
          if ("layout/layout_metrics_detail_header_0".equals(tag)) {
            return new LayoutMetricsDetailHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_metrics_detail_header is invalid. Received: " + tag);
        }
      }
    }
    // Reached for any layout id not in INTERNAL_LAYOUT_ID_LOOKUP, including 0.
    return null;
  }

  /**
   * Multi-view variant: a null or empty array returns null before any lookup. For a known layout,
   * only a missing tag on the first view throws. Every other call returns null, because no case
   * here builds a binding from several views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the other elements of the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check: maps a full tag string to its R.layout id, for example
   * "layout/activity_about_us_0" to R.layout.activity_about_us. A null or unrecognised tag returns
   * 0, the same miss value the forward table uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get gives null for an unknown tag; the next line turns that into 0 instead of
    // unboxing null, which would throw.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for a binding variable id. SparseArray.get gives null for any id other than
   * 0, whose name "_all" matches BR._all.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of other modules to consult as well. Each call builds a new list holding new
   * mapper instances, and the capacity of 3 equals the number of entries added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.zenletor.core.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: its table is built on the first access to sKeys, not when the outer class loads.
   * Only id 0 is mapped, although capacity for two entries is reserved.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-layout table used by getLayoutId, also built on the first access to
   * sKeys. Its twenty keys must match the tag literals in getDataBinder exactly. Otherwise a tag
   * resolved here maps to a layout whose check in getDataBinder then throws.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

    static {
      // Each key has the same layout/<layout name>_0 form that getDataBinder compares against, and
      // each value is the matching resource id.
      sKeys.put("layout/activity_about_us_0", com.pelbelio.king.data.R.layout.activity_about_us);
      sKeys.put("layout/activity_index_topic_list_0", com.pelbelio.king.data.R.layout.activity_index_topic_list);
      sKeys.put("layout/activity_login_by_email_0", com.pelbelio.king.data.R.layout.activity_login_by_email);
      sKeys.put("layout/activity_login_by_phone_0", com.pelbelio.king.data.R.layout.activity_login_by_phone);
      sKeys.put("layout/activity_metrics_detail_0", com.pelbelio.king.data.R.layout.activity_metrics_detail);
      sKeys.put("layout/activity_personal_info_0", com.pelbelio.king.data.R.layout.activity_personal_info);
      sKeys.put("layout/activity_push_settings_0", com.pelbelio.king.data.R.layout.activity_push_settings);
      sKeys.put("layout/activity_register_by_email_0", com.pelbelio.king.data.R.layout.activity_register_by_email);
      sKeys.put("layout/activity_register_by_phone_0", com.pelbelio.king.data.R.layout.activity_register_by_phone);
      sKeys.put("layout/activity_reset_password_0", com.pelbelio.king.data.R.layout.activity_reset_password);
      sKeys.put("layout/activity_reset_password_by_email_0", com.pelbelio.king.data.R.layout.activity_reset_password_by_email);
      sKeys.put("layout/activity_reset_password_by_phone_0", com.pelbelio.king.data.R.layout.activity_reset_password_by_phone);
      sKeys.put("layout/activity_topic_detail_0", com.pelbelio.king.data.R.layout.activity_topic_detail);
      sKeys.put("layout/fragment_metrics_0", com.pelbelio.king.data.R.layout.fragment_metrics);
      sKeys.put("layout/fragment_metrics_second_level_0", com.pelbelio.king.data.R.layout.fragment_metrics_second_level);
      sKeys.put("layout/fragment_mine_0", com.pelbelio.king.data.R.layout.fragment_mine);
      sKeys.put("layout/fragment_post_0", com.pelbelio.king.data.R.layout.fragment_post);
      sKeys.put("layout/fragment_topic_0", com.pelbelio.king.data.R.layout.fragment_topic);
      sKeys.put("layout/fragment_topic_v2_0", com.pelbelio.king.data.R.layout.fragment_topic_v2);
      sKeys.put("layout/layout_metrics_detail_header_0", com.pelbelio.king.data.R.layout.layout_metrics_detail_header);
    }
  }
}
