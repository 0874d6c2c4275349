/*
 * Connects this module's layout resource ids to the binding classes that wrap them, and maps a
 * root view's tag string back to a layout id. getDataBinder first turns a layout id into a small
 * local index through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the view's tag against the one tag
 * expected for that layout before building the binding. Two nested classes hold the tag-to-layout
 * table and the bindable-id-to-name table, and each is filled by its static block on first use.
 * collectDependencies names two further mappers that this module's bindings rely on.
 */
package com.telrotro.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telrotro.app.databinding.ActivityEditTextBindingImpl;
import com.telrotro.app.databinding.ActivityForgetPasswordBindingImpl;
import com.telrotro.app.databinding.ActivityForgetPasswordGxtBindingImpl;
import com.telrotro.app.databinding.ActivityMainBindingImpl;
import com.telrotro.app.databinding.ActivityPersonDetailBindingImpl;
import com.telrotro.app.databinding.ActivitySearchPersonBindingImpl;
import com.telrotro.app.databinding.ActivitySendVerifyBindingImpl;
import com.telrotro.app.databinding.DialogCustomBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYEDITTEXT = 1;

  private static final int LAYOUT_ACTIVITYFORGETPASSWORD = 2;

  private static final int LAYOUT_ACTIVITYFORGETPASSWORDGXT = 3;

  private static final int LAYOUT_ACTIVITYMAIN = 4;

  private static final int LAYOUT_ACTIVITYPERSONDETAIL = 5;

  private static final int LAYOUT_ACTIVITYSEARCHPERSON = 6;

  private static final int LAYOUT_ACTIVITYSENDVERIFY = 7;

  private static final int LAYOUT_DIALOGCUSTOM = 8;

  /**
   * Sized for the eight layouts below. SparseIntArray.get returns 0 for an unknown key and no
   * entry uses 0, so 0 means the layout is not from this module.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.telrotro.app.R.layout.activity_edit_text, LAYOUT_ACTIVITYEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.telrotro.app.R.layout.activity_forget_password, LAYOUT_ACTIVITYFORGETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.telrotro.app.R.layout.activity_forget_password_gxt, LAYOUT_ACTIVITYFORGETPASSWORDGXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.telrotro.app.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.telrotro.app.R.layout.activity_person_detail, LAYOUT_ACTIVITYPERSONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.telrotro.app.R.layout.activity_search_person, LAYOUT_ACTIVITYSEARCHPERSON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.telrotro.app.R.layout.activity_send_verify, LAYOUT_ACTIVITYSENDVERIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.telrotro.app.R.layout.dialog_custom, LAYOUT_DIALOGCUSTOM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.activity_main gives 4 and goes to the LAYOUT_ACTIVITYMAIN case. A layout
    // id from another module gives 0, skips the whole block and ends in null, so no binding comes
    // from this mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is the only way to check which layout variant the view came from. A missing tag
      // for a known layout is treated as an error, not as a miss.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYEDITTEXT: {
          // Each layout accepts exactly one tag string. A known layout with any other tag throws
          // below instead of returning null.
          if ("layout/activity_edit_text_0".equals(tag)) {
            return new ActivityEditTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGETPASSWORD: {
          if ("layout/activity_forget_password_0".equals(tag)) {
            return new ActivityForgetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGETPASSWORDGXT: {
          if ("layout/activity_forget_password_gxt_0".equals(tag)) {
            return new ActivityForgetPasswordGxtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_password_gxt is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERSONDETAIL: {
          if ("layout/activity_person_detail_0".equals(tag)) {
            return new ActivityPersonDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_person_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHPERSON: {
          if ("layout/activity_search_person_0".equals(tag)) {
            return new ActivitySearchPersonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_person is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSENDVERIFY: {
          if ("layout/activity_send_verify_0".equals(tag)) {
            return new ActivitySendVerifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_send_verify is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCUSTOM: {
          if ("layout/dialog_custom_0".equals(tag)) {
            return new DialogCustomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_custom is invalid. Received: " + tag);
        }
      }
    }
    // Null here means this mapper has no binding for the layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout of this module has a case here, so a tagged view array for any of them falls
      // through to null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/activity_main_0" gives R.layout.activity_main. An unknown tag finds no
    // entry and becomes 0, the same result as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 7 have no entry, so SparseArray.get returns null for them.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new io.openim.android.ouicore.DataBinderMapperImpl());
    return result;
  }

  /**
   * The class is loaded only when convertBrIdToString first reads it. Each key and name mirrors a
   * constant in BR with the same number.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "ChatVM");
      sKeys.put(2, "ContactVM");
      sKeys.put(3, "GroupVM");
      sKeys.put(4, "MainVM");
      sKeys.put(5, "SearchVM");
      sKeys.put(6, "cLv");
      sKeys.put(7, "user");
    }
  }

  /**
   * Keyed by tag. Each key is the same string that getDataBinder requires for that layout, so a
   * view's tag round-trips to its layout id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_edit_text_0", com.telrotro.app.R.layout.activity_edit_text);
      sKeys.put("layout/activity_forget_password_0", com.telrotro.app.R.layout.activity_forget_password);
      sKeys.put("layout/activity_forget_password_gxt_0", com.telrotro.app.R.layout.activity_forget_password_gxt);
      sKeys.put("layout/activity_main_0", com.telrotro.app.R.layout.activity_main);
      sKeys.put("layout/activity_person_detail_0", com.telrotro.app.R.layout.activity_person_detail);
      sKeys.put("layout/activity_search_person_0", com.telrotro.app.R.layout.activity_search_person);
      sKeys.put("layout/activity_send_verify_0", com.telrotro.app.R.layout.activity_send_verify);
      sKeys.put("layout/dialog_custom_0", com.telrotro.app.R.layout.dialog_custom);
    }
  }
}
