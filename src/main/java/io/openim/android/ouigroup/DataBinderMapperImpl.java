/*
 * Connects this module's layout resources to their binding classes for Android data binding. A
 * static table turns each R.layout id into a local index from 1 to 15, and getDataBinder switches
 * on that index, checks the root view's tag against the expected "layout/<name>_0" string and
 * constructs the matching binding. getLayoutId runs the other way, from tag string to layout id,
 * and convertBrIdToString turns a property id into its name. A null result means the layout is not
 * one of this module's, and collectDependencies supplies three other mappers to try instead. Both
 * lookup tables are filled in static initializers, so they are complete before any method reads
 * them.
 */
package io.openim.android.ouigroup;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouigroup.databinding.ActGroupQrLayoutBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityCreateGroupBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityCreateGroupV3BindingImpl;
import io.openim.android.ouigroup.databinding.ActivityGroupDetailBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityGroupJoinReviewBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityGroupManageBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityGroupManagerListBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityGroupMaterialBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityGroupMemberBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityGroupNoticeBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityInitiateGroupBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityNoticeDetailBindingImpl;
import io.openim.android.ouigroup.databinding.ActivitySelectedMemberBindingImpl;
import io.openim.android.ouigroup.databinding.ActivitySetMuteBindingImpl;
import io.openim.android.ouigroup.databinding.ActivitySuperGroupMemberBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean "layout not handled here".
   */
  private static final int LAYOUT_ACTGROUPQRLAYOUT = 1;

  private static final int LAYOUT_ACTIVITYCREATEGROUP = 2;

  private static final int LAYOUT_ACTIVITYCREATEGROUPV3 = 3;

  private static final int LAYOUT_ACTIVITYGROUPDETAIL = 4;

  private static final int LAYOUT_ACTIVITYGROUPJOINREVIEW = 5;

  private static final int LAYOUT_ACTIVITYGROUPMANAGE = 6;

  private static final int LAYOUT_ACTIVITYGROUPMANAGERLIST = 7;

  private static final int LAYOUT_ACTIVITYGROUPMATERIAL = 8;

  private static final int LAYOUT_ACTIVITYGROUPMEMBER = 9;

  private static final int LAYOUT_ACTIVITYGROUPNOTICE = 10;

  private static final int LAYOUT_ACTIVITYINITIATEGROUP = 11;

  private static final int LAYOUT_ACTIVITYNOTICEDETAIL = 12;

  private static final int LAYOUT_ACTIVITYSELECTEDMEMBER = 13;

  private static final int LAYOUT_ACTIVITYSETMUTE = 14;

  private static final int LAYOUT_ACTIVITYSUPERGROUPMEMBER = 15;

  /**
   * Maps R.layout ids to the local indices above; the initial capacity of 15 equals the number of
   * entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // Runs once at class initialization; adding a layout needs a new index constant, an entry
    // here, a switch case below and a tag entry in InnerLayoutIdLookup, or the layout silently
    // falls through to null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.openim.android.ouigroup.R.layout.act_group_qr_layout, LAYOUT_ACTGROUPQRLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.openim.android.ouigroup.R.layout.activity_create_group, LAYOUT_ACTIVITYCREATEGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.openim.android.ouigroup.R.layout.activity_create_group_v3, LAYOUT_ACTIVITYCREATEGROUPV3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.openim.android.ouigroup.R.layout.activity_group_detail, LAYOUT_ACTIVITYGROUPDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.openim.android.ouigroup.R.layout.activity_group_join_review, LAYOUT_ACTIVITYGROUPJOINREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.openim.android.ouigroup.R.layout.activity_group_manage, LAYOUT_ACTIVITYGROUPMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.openim.android.ouigroup.R.layout.activity_group_manager_list, LAYOUT_ACTIVITYGROUPMANAGERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.openim.android.ouigroup.R.layout.activity_group_material, LAYOUT_ACTIVITYGROUPMATERIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.openim.android.ouigroup.R.layout.activity_group_member, LAYOUT_ACTIVITYGROUPMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.openim.android.ouigroup.R.layout.activity_group_notice, LAYOUT_ACTIVITYGROUPNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.openim.android.ouigroup.R.layout.activity_initiate_group, LAYOUT_ACTIVITYINITIATEGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.openim.android.ouigroup.R.layout.activity_notice_detail, LAYOUT_ACTIVITYNOTICEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.openim.android.ouigroup.R.layout.activity_selected_member, LAYOUT_ACTIVITYSELECTEDMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.openim.android.ouigroup.R.layout.activity_set_mute, LAYOUT_ACTIVITYSETMUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.openim.android.ouigroup.R.layout.activity_super_group_member, LAYOUT_ACTIVITYSUPERGROUPMEMBER);
  }

  /**
   * Returns the binding for a layout with one root view, or null when the layout id is not in the
   * table, letting the caller fall back to the dependency mappers.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown id yields 0, which fails the check below and skips straight to the null return.
    // For example, R.layout.activity_set_mute yields 14.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag records which layout file and variant produced it; a view with no tag
      // cannot be matched, so this fails loudly instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTGROUPQRLAYOUT: {
          // Only the "_0" variant tag is accepted for each layout; any other tag on a known layout
          // throws IllegalArgumentException that includes the received value.
          if("layout/act_group_qr_layout_0".equals(tag)) {
            return new ActGroupQrLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_group_qr_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATEGROUP: {
          if("layout/activity_create_group_0".equals(tag)) {
            return new ActivityCreateGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATEGROUPV3: {
          if("layout/activity_create_group_v3_0".equals(tag)) {
            return new ActivityCreateGroupV3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_group_v3 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPDETAIL: {
          if("layout/activity_group_detail_0".equals(tag)) {
            return new ActivityGroupDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPJOINREVIEW: {
          if("layout/activity_group_join_review_0".equals(tag)) {
            return new ActivityGroupJoinReviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_join_review is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPMANAGE: {
          if("layout/activity_group_manage_0".equals(tag)) {
            return new ActivityGroupManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_manage is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPMANAGERLIST: {
          if("layout/activity_group_manager_list_0".equals(tag)) {
            return new ActivityGroupManagerListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_manager_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPMATERIAL: {
          if("layout/activity_group_material_0".equals(tag)) {
            return new ActivityGroupMaterialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_material is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPMEMBER: {
          if("layout/activity_group_member_0".equals(tag)) {
            return new ActivityGroupMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_member is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPNOTICE: {
          if("layout/activity_group_notice_0".equals(tag)) {
            return new ActivityGroupNoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINITIATEGROUP: {
          if("layout/activity_initiate_group_0".equals(tag)) {
            return new ActivityInitiateGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_initiate_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOTICEDETAIL: {
          if("layout/activity_notice_detail_0".equals(tag)) {
            return new ActivityNoticeDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_notice_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTEDMEMBER: {
          if("layout/activity_selected_member_0".equals(tag)) {
            return new ActivitySelectedMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_selected_member is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETMUTE: {
          if("layout/activity_set_mute_0".equals(tag)) {
            return new ActivitySetMuteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_mute is invalid. Received: " + tag);
        }
        // Index 15, the last one; with the tag "layout/activity_super_group_member_0" it builds
        // ActivitySuperGroupMemberBindingImpl, and any other tag throws.
        case  LAYOUT_ACTIVITYSUPERGROUPMEMBER: {
          if("layout/activity_super_group_member_0".equals(tag)) {
            return new ActivitySuperGroupMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_super_group_member is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id has no entry in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Variant for layouts inflated as several root views; a null or empty array returns null before
   * any lookup is attempted.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read from the first root view only, and a missing tag throws just as in the
      // single-view overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Turns a tag string into its R.layout id, the inverse of the tag check in getDataBinder. For
   * example, "layout/activity_group_detail_0" gives R.layout.activity_group_detail.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null tag returns 0 above, before the map is touched; a tag that is not a key also gives 0,
    // since get returns null and the ternary maps it to 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks the id up in InnerBrLookup; an id without an entry returns null, because SparseArray.get
   * returns null for absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call holding three mappers, one per library whose layouts or
   * bindable ids this module relies on; the capacity of 3 equals the number added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.drake.brv.DataBinderMapperImpl());
    result.add(new io.openim.android.ouicore.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose table is built on first access to sKeys, under the language's
   * class-initialization rules, rather than when the outer mapper loads.
   */
  private static class InnerBrLookup {
    /**
     * Keyed by integer property id; capacity 2 equals the two entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "GroupVM");
    }
  }

  /**
   * Holder class for the tag-to-layout table, built on the first getLayoutId call that gets past
   * the null check.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Its keys are the same strings that getDataBinder compares against, so renaming a tag means
     * changing it in both places.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      // Each key ends in "_0", the only variant that getDataBinder accepts, so every tag this map
      // resolves also passes the tag check there.
      sKeys.put("layout/act_group_qr_layout_0", io.openim.android.ouigroup.R.layout.act_group_qr_layout);
      sKeys.put("layout/activity_create_group_0", io.openim.android.ouigroup.R.layout.activity_create_group);
      sKeys.put("layout/activity_create_group_v3_0", io.openim.android.ouigroup.R.layout.activity_create_group_v3);
      sKeys.put("layout/activity_group_detail_0", io.openim.android.ouigroup.R.layout.activity_group_detail);
      sKeys.put("layout/activity_group_join_review_0", io.openim.android.ouigroup.R.layout.activity_group_join_review);
      sKeys.put("layout/activity_group_manage_0", io.openim.android.ouigroup.R.layout.activity_group_manage);
      sKeys.put("layout/activity_group_manager_list_0", io.openim.android.ouigroup.R.layout.activity_group_manager_list);
      sKeys.put("layout/activity_group_material_0", io.openim.android.ouigroup.R.layout.activity_group_material);
      sKeys.put("layout/activity_group_member_0", io.openim.android.ouigroup.R.layout.activity_group_member);
      sKeys.put("layout/activity_group_notice_0", io.openim.android.ouigroup.R.layout.activity_group_notice);
      sKeys.put("layout/activity_initiate_group_0", io.openim.android.ouigroup.R.layout.activity_initiate_group);
      sKeys.put("layout/activity_notice_detail_0", io.openim.android.ouigroup.R.layout.activity_notice_detail);
      sKeys.put("layout/activity_selected_member_0", io.openim.android.ouigroup.R.layout.activity_selected_member);
      sKeys.put("layout/activity_set_mute_0", io.openim.android.ouigroup.R.layout.activity_set_mute);
      sKeys.put("layout/activity_super_group_member_0", io.openim.android.ouigroup.R.layout.activity_super_group_member);
    }
  }
}
