/*
 * Exposes the views of the group material screen as final typed fields, plus a bindable GroupVM,
 * and provides static factories that either inflate R.layout.activity_group_material or wrap a
 * view already inflated from it. Each overload without a component fills in
 * DataBindingUtil.getDefaultComponent() and forwards to a deprecated overload taking the component
 * as Object. That overload calls ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * layout id. ActivityGroupMaterialBindingImpl passes the resolved views to the constructor and
 * implements setGroupVM, which stores into mGroupVM; getGroupVM only reads it back.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouicore.vm.GroupVM;
import io.openim.android.ouicore.widget.AvatarImage;
import io.openim.android.ouicore.widget.SlideButton;
import io.openim.android.ouigroup.R;

public abstract class ActivityGroupMaterialBinding extends ViewDataBinding {
  @NonNull
  public final TextView all;

  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final RelativeLayout avatarEdit;

  @NonNull
  public final LinearLayout dissolveGroup;

  @NonNull
  public final TextView groupId;

  @NonNull
  public final LinearLayout groupManage;

  @NonNull
  public final LinearLayout groupMember;

  @NonNull
  public final LinearLayout groupName;

  @NonNull
  public final LinearLayout groupQrCode;

  /**
   * Not a View but the binding of the included title bar layout, so its own views are reached
   * through this object's fields.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final LinearLayout layBanAddFriends;

  @NonNull
  public final LinearLayout layBanViewMemberProfiles;

  @NonNull
  public final LinearLayout layGroupBanChat;

  @NonNull
  public final LinearLayout layGroupJoinReview;

  @NonNull
  public final LinearLayout layGroupNotice;

  @NonNull
  public final LinearLayout layMsgTipsSetting;

  @NonNull
  public final LinearLayout layMsgTop;

  @NonNull
  public final LinearLayout layRoot;

  @NonNull
  public final LinearLayout quitGroup;

  @NonNull
  public final TextView quitGroupText;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SlideButton sbBanAddFriends;

  @NonNull
  public final SlideButton sbBanViewMemberProfiles;

  @NonNull
  public final SlideButton sbGroupBanChat;

  @NonNull
  public final SlideButton sbMsgTipsSetting;

  @NonNull
  public final SlideButton sbMsgTop;

  @NonNull
  public final LinearLayout searchContent;

  @NonNull
  public final ShapeTextView tvDelChatRecord;

  /**
   * Written only through the subclass's setGroupVM; it stays null until then, and each binding
   * pass reads it once at its start.
   */
  @Bindable
  protected GroupVM mGroupVM;

  /**
   * Receives every view already resolved and cast by the subclass; _localFieldCount is how many
   * observable values the subclass tracks, and ActivityGroupMaterialBindingImpl passes 3, one per
   * observed State.
   */
  protected ActivityGroupMaterialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView all, AvatarImage avatar, RelativeLayout avatarEdit, LinearLayout dissolveGroup,
      TextView groupId, LinearLayout groupManage, LinearLayout groupMember, LinearLayout groupName,
      LinearLayout groupQrCode, ViewCommonImmersiveTitleBarBinding immersiveTitle,
      LinearLayout layBanAddFriends, LinearLayout layBanViewMemberProfiles,
      LinearLayout layGroupBanChat, LinearLayout layGroupJoinReview, LinearLayout layGroupNotice,
      LinearLayout layMsgTipsSetting, LinearLayout layMsgTop, LinearLayout layRoot,
      LinearLayout quitGroup, TextView quitGroupText, RecyclerView recyclerview,
      SlideButton sbBanAddFriends, SlideButton sbBanViewMemberProfiles, SlideButton sbGroupBanChat,
      SlideButton sbMsgTipsSetting, SlideButton sbMsgTop, LinearLayout searchContent,
      ShapeTextView tvDelChatRecord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.all = all;
    this.avatar = avatar;
    this.avatarEdit = avatarEdit;
    this.dissolveGroup = dissolveGroup;
    this.groupId = groupId;
    this.groupManage = groupManage;
    this.groupMember = groupMember;
    this.groupName = groupName;
    this.groupQrCode = groupQrCode;
    this.immersiveTitle = immersiveTitle;
    this.layBanAddFriends = layBanAddFriends;
    this.layBanViewMemberProfiles = layBanViewMemberProfiles;
    this.layGroupBanChat = layGroupBanChat;
    this.layGroupJoinReview = layGroupJoinReview;
    this.layGroupNotice = layGroupNotice;
    this.layMsgTipsSetting = layMsgTipsSetting;
    this.layMsgTop = layMsgTop;
    this.layRoot = layRoot;
    this.quitGroup = quitGroup;
    this.quitGroupText = quitGroupText;
    this.recyclerview = recyclerview;
    this.sbBanAddFriends = sbBanAddFriends;
    this.sbBanViewMemberProfiles = sbBanViewMemberProfiles;
    this.sbGroupBanChat = sbGroupBanChat;
    this.sbMsgTipsSetting = sbMsgTipsSetting;
    this.sbMsgTop = sbMsgTop;
    this.searchContent = searchContent;
    this.tvDelChatRecord = tvDelChatRecord;
  }

  /**
   * Implemented by the subclass, which stores the model, marks the binding dirty and schedules a
   * rebind; null is accepted and makes the next pass treat every model value as absent.
   */
  public abstract void setGroupVM(@Nullable GroupVM GroupVM);

  /**
   * Returns whatever setGroupVM last stored, or null before the first call.
   */
  @Nullable
  public GroupVM getGroupVM() {
    return mGroupVM;
  }

  /**
   * Inflates a fresh view tree with the process-wide default binding component; with attachToRoot
   * false, root only supplies layout parameters.
   */
  @NonNull
  public static ActivityGroupMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_group_material, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityGroupMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Hands the layout id to the shared inflate path, which builds the views and returns the
    // binding typed for this layout.
    return ViewDataBinding.<ActivityGroupMaterialBinding>inflateInternal(inflater, R.layout.activity_group_material, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent; the result is not attached anywhere, so the caller must add its
   * root view itself.
   */
  @NonNull
  public static ActivityGroupMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_group_material, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityGroupMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach mean the inflated root gets no layout parameters from a parent
    // until it is added to one.
    return ViewDataBinding.<ActivityGroupMaterialBinding>inflateInternal(inflater, R.layout.activity_group_material, null, false, component);
  }

  /**
   * Wraps a view that is already inflated from this layout instead of creating new views.
   */
  public static ActivityGroupMaterialBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityGroupMaterialBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by the layout id, and the cast narrows the general binding it returns to
    // this type.
    return (ActivityGroupMaterialBinding)bind(component, view, R.layout.activity_group_material);
  }
}
