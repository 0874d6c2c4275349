/*
 * Declares the data-binding contract for the chat title bar: eleven typed view references plus a
 * bindable ChatVM variable whose setter a subclass supplies. The static inflate and bind methods
 * pass the title bar layout id to ViewDataBinding's inflateInternal or bind. The data-binding
 * mapper then creates the concrete instance that fills these fields. Overloads without a component
 * argument substitute DataBindingUtil.getDefaultComponent().
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouiconversation.R;
import io.openim.android.ouiconversation.vm.ChatVM;

public abstract class ViewChatImmersiveTitleBarBinding extends ViewDataBinding {
  public final ImageView call;

  public final LinearLayout chatTitleCenter;

  public final LinearLayout endTitleActions;

  public final TextView groupMenberNum;

  public final AppCompatImageView ivTitleBarLeft;

  public final AppCompatImageView ivTitleBarRight;

  public final TextView nickName;

  public final AppCompatImageView titleBarBg;

  public final ConstraintLayout titleLayout;

  public final TextView tvOnlineStatus;

  public final TextView tvTitleBarCancel;

  @Bindable
  protected ChatVM mChatVM;

  /**
   * The view fields are assigned once here and never change. _localFieldCount tells the base class
   * how many observable fields it must track.
   */
  protected ViewChatImmersiveTitleBarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView call, LinearLayout chatTitleCenter,
      LinearLayout endTitleActions, TextView groupMenberNum, AppCompatImageView ivTitleBarLeft,
      AppCompatImageView ivTitleBarRight, TextView nickName, AppCompatImageView titleBarBg,
      ConstraintLayout titleLayout, TextView tvOnlineStatus, TextView tvTitleBarCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.call = call;
    this.chatTitleCenter = chatTitleCenter;
    this.endTitleActions = endTitleActions;
    this.groupMenberNum = groupMenberNum;
    this.ivTitleBarLeft = ivTitleBarLeft;
    this.ivTitleBarRight = ivTitleBarRight;
    this.nickName = nickName;
    this.titleBarBg = titleBarBg;
    this.titleLayout = titleLayout;
    this.tvOnlineStatus = tvOnlineStatus;
    this.tvTitleBarCancel = tvTitleBarCancel;
  }

  /**
   * The implementing class stores chatVM, marks it dirty and requests a rebind so the views pick
   * up the new value.
   */
  public abstract void setChatVM(@Nullable ChatVM chatVM);

  @Nullable
  public ChatVM getChatVM() {
    return mChatVM;
  }

  @NonNull
  public static ViewChatImmersiveTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewChatImmersiveTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding registered for it; root and
    // attachToRoot behave as in LayoutInflater.inflate.
    return ViewDataBinding.<ViewChatImmersiveTitleBarBinding>inflateInternal(inflater, R.layout.view_chat_immersive_title_bar, root, attachToRoot, component);
  }

  @NonNull
  public static ViewChatImmersiveTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewChatImmersiveTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewChatImmersiveTitleBarBinding>inflateInternal(inflater, R.layout.view_chat_immersive_title_bar, null, false, component);
  }

  @NonNull
  public static ViewChatImmersiveTitleBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewChatImmersiveTitleBarBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if view is the root of this layout, since the base bind picks the
    // binding class by the layout id.
    return (ViewChatImmersiveTitleBarBinding)bind(component, view, R.layout.view_chat_immersive_title_bar);
  }
}
