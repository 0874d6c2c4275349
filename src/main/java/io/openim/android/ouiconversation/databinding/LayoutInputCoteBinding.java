/*
 * Abstract data-binding base for layout_input_cote, with typed references to its views (among them
 * the TailInputEditText chatInput and a ViewStubProxy for the emoji picker stub) and a bindable
 * ChatVM variable. The concrete subclass supplies setChatVM and the binding logic. The static
 * inflate and bind methods do not construct the subclass directly: they pass
 * R.layout.layout_input_cote to ViewDataBinding.inflateInternal or ViewDataBinding.bind, which
 * create the concrete instance. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import io.openim.android.ouiconversation.R;
import io.openim.android.ouiconversation.vm.ChatVM;
import io.openim.android.ouiconversation.widget.TailInputEditText;
import io.openim.android.ouicore.widget.InterceptLinearLayout;

public abstract class LayoutInputCoteBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cancelPasteImage;

  @NonNull
  public final ImageView cancelReply;

  @NonNull
  public final ImageView chatEmoji;

  @NonNull
  public final TailInputEditText chatInput;

  @NonNull
  public final ImageView chatMoreOrSend;

  /**
   * A ViewStubProxy rather than a ViewStub, because the stub removes itself from the hierarchy
   * when inflated. The proxy keeps access to the inflated view and its binding afterwards.
   */
  @NonNull
  public final ViewStubProxy emojiPickerStub;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RelativeLayout highTips;

  @NonNull
  public final LinearLayout inputLy;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView notice;

  @NonNull
  public final TextView pasteImageHint;

  @NonNull
  public final LinearLayout pasteImageLy;

  @NonNull
  public final ImageView pasteImageThumb;

  @NonNull
  public final TextView replyContent;

  @NonNull
  public final LinearLayout replyLy;

  /**
   * root is a separate field from getRoot(). In LayoutInputCoteBindingImpl it is filled from slot
   * 0 of the mapped bindings and given the layout tag.
   */
  @NonNull
  public final InterceptLinearLayout root;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView tvVoiceRecord;

  @NonNull
  public final AppCompatImageView voice;

  @Bindable
  protected ChatVM mChatVM;

  /**
   * _localFieldCount is the number of observable values the subclass tracks.
   * LayoutInputCoteBindingImpl passes 1, for ChatVM.inputMsg.
   */
  protected LayoutInputCoteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cancelPasteImage, ImageView cancelReply, ImageView chatEmoji,
      TailInputEditText chatInput, ImageView chatMoreOrSend, ViewStubProxy emojiPickerStub,
      FrameLayout fragmentContainer, RelativeLayout highTips, LinearLayout inputLy,
      LinearLayout main, TextView notice, TextView pasteImageHint, LinearLayout pasteImageLy,
      ImageView pasteImageThumb, TextView replyContent, LinearLayout replyLy,
      InterceptLinearLayout root, TextView tips, TextView tvVoiceRecord, AppCompatImageView voice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelPasteImage = cancelPasteImage;
    this.cancelReply = cancelReply;
    this.chatEmoji = chatEmoji;
    this.chatInput = chatInput;
    this.chatMoreOrSend = chatMoreOrSend;
    this.emojiPickerStub = emojiPickerStub;
    this.fragmentContainer = fragmentContainer;
    this.highTips = highTips;
    this.inputLy = inputLy;
    this.main = main;
    this.notice = notice;
    this.pasteImageHint = pasteImageHint;
    this.pasteImageLy = pasteImageLy;
    this.pasteImageThumb = pasteImageThumb;
    this.replyContent = replyContent;
    this.replyLy = replyLy;
    this.root = root;
    this.tips = tips;
    this.tvVoiceRecord = tvVoiceRecord;
    this.voice = voice;
  }

  /**
   * In LayoutInputCoteBindingImpl this stores the value in mChatVM, marks it dirty and requests a
   * rebind, so the views update on the next binding pass, not at once.
   */
  public abstract void setChatVM(@Nullable ChatVM chatVM);

  @Nullable
  public ChatVM getChatVM() {
    // May return null before setChatVM is called or after it is called with null.
    return mChatVM;
  }

  @NonNull
  public static LayoutInputCoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so this and the four-argument form differ only in
    // where the component comes from.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutInputCoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and creates the concrete binding, honouring root and
    // attachToRoot as LayoutInflater does.
    return ViewDataBinding.<LayoutInputCoteBinding>inflateInternal(inflater, R.layout.layout_input_cote, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutInputCoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutInputCoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the parented form, but with a null root and no attachment, so the top view gets no
    // parent layout params.
    return ViewDataBinding.<LayoutInputCoteBinding>inflateInternal(inflater, R.layout.layout_input_cote, null, false, component);
  }

  @NonNull
  public static LayoutInputCoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutInputCoteBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from layout_input_cote. The layout id is passed
    // so the library can select the matching concrete class.
    return (LayoutInputCoteBinding)bind(component, view, R.layout.layout_input_cote);
  }
}
