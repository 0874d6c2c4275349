/*
 * Turns this module's layout resource ids into their binding classes for Android data binding. A
 * layout id is first mapped to a local constant. getDataBinder then checks the root view's tag,
 * the layout name with a _0 suffix, before building the binding. getLayoutId maps a tag back to
 * its layout id. collectDependencies lists the mappers of the libraries whose bindings this module
 * uses, so their layouts resolve as well.
 */
package io.openim.android.ouiconversation;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouiconversation.databinding.ActivitySearchBindingImpl;
import io.openim.android.ouiconversation.databinding.LayoutInputCoteBindingImpl;
import io.openim.android.ouiconversation.databinding.ViewChatImmersiveTitleBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key. So 0 means
   * the layout is not one of this module's.
   */
  private static final int LAYOUT_ACTIVITYSEARCH = 1;

  private static final int LAYOUT_LAYOUTINPUTCOTE = 2;

  private static final int LAYOUT_VIEWCHATIMMERSIVETITLEBAR = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_input_cote, LAYOUT_LAYOUTINPUTCOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_chat_immersive_title_bar, LAYOUT_VIEWCHATIMMERSIVETITLEBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout from another module gives 0 here, and the method returns null.
    if(localizedLayoutId > 0) {
      // The tag names the layout variant. A view without one was not inflated through data binding
      // and cannot be mapped.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSEARCH: {
          // Only the _0 tag is accepted. Any other tag on a known layout throws instead of
          // building a binding for the wrong view.
          if ("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINPUTCOTE: {
          if ("layout/layout_input_cote_0".equals(tag)) {
            return new LayoutInputCoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_input_cote is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCHATIMMERSIVETITLEBAR: {
          if ("layout/view_chat_immersive_title_bar_0".equals(tag)) {
            return new ViewChatImmersiveTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_chat_immersive_title_bar is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // With several root views, only the first one's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 is the not-found result, the same as for a tag missing from the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An id with no entry gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.drake.brv.DataBinderMapperImpl());
    result.add(new io.openim.android.ouicore.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "ChatVM");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_search_0", R.layout.activity_search);
      sKeys.put("layout/layout_input_cote_0", R.layout.layout_input_cote);
      sKeys.put("layout/view_chat_immersive_title_bar_0", R.layout.view_chat_immersive_title_bar);
    }
  }
}
