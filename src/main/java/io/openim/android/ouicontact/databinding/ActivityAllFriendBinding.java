/*
 * Holds typed references to the activity_all_friend views: a search box etSearch inside llSearch,
 * a RecyclerView, a SortLetterView, a layRoot container, and two included layouts that are exposed
 * as their own bindings, bottom and immersiveTitle. The fields are final and set once by the
 * subclass constructor. Every static inflate and bind overload resolves
 * R.layout.activity_all_friend through ViewDataBinding. The overloads that take no component
 * supply DataBindingUtil.getDefaultComponent().
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeEditText;
import com.mao.sortletterlib.SortLetterView;

import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.LayoutSelectedFriendsBinding;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public abstract class ActivityAllFriendBinding extends ViewDataBinding {
  /**
   * An included layout reached through its own binding, so its child views are accessed through
   * bottom rather than directly on this class.
   */
  @NonNull
  public final LayoutSelectedFriendsBinding bottom;

  @NonNull
  public final ShapeEditText etSearch;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final LinearLayout layRoot;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SortLetterView sortView;

  /**
   * Parameters follow the alphabetical order of the field names, not the slot order the subclass
   * uses, so arguments must be matched by position here.
   */
  protected ActivityAllFriendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutSelectedFriendsBinding bottom, ShapeEditText etSearch,
      ViewCommonImmersiveTitleBarBinding immersiveTitle, LinearLayout layRoot,
      LinearLayout llSearch, RecyclerView recyclerView, SortLetterView sortView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottom = bottom;
    this.etSearch = etSearch;
    this.immersiveTitle = immersiveTitle;
    this.layRoot = layRoot;
    this.llSearch = llSearch;
    this.recyclerView = recyclerView;
    this.sortView = sortView;
  }

  /**
   * Delegates to the four-argument overload with the default component; attachToRoot true adds the
   * new root to root.
   */
  @NonNull
  public static ActivityAllFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAllFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAllFriendBinding>inflateInternal(inflater, R.layout.activity_all_friend, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned getRoot() is not attached to anything.
   */
  @NonNull
  public static ActivityAllFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAllFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAllFriendBinding>inflateInternal(inflater, R.layout.activity_all_friend, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_all_friend. The two-argument overload casts the
   * mapper's result to this class.
   */
  public static ActivityAllFriendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAllFriendBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAllFriendBinding)bind(component, view, R.layout.activity_all_friend);
  }
}
