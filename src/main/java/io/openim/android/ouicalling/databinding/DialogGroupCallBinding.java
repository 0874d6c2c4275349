/*
 * Abstract data-binding holder for the dialog_group_call layout, keeping each view that has an id
 * as a public final field set once by the protected constructor. Callers get it through the static
 * inflate or bind methods. These go through ViewDataBinding and DataBindingUtil to the module
 * mapper, which checks the root tag and returns DialogGroupCallBindingImpl. Besides controls like
 * those in the one-to-one dialog, it holds two RecyclerViews, memberRecyclerView and
 * viewRenderers, and one LiveKit TextureViewRenderer.
 */
package io.openim.android.ouicalling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.livekit.android.renderer.TextureViewRenderer;
import io.openim.android.ouicalling.R;
import io.openim.android.ouicore.widget.AvatarImage;

public abstract class DialogGroupCallBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout answer;

  @NonNull
  public final LinearLayout ask;

  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final LinearLayout callingMenu;

  @NonNull
  public final LinearLayout cameraControl;

  @NonNull
  public final CheckBox closeCamera;

  @NonNull
  public final LinearLayout hangUp;

  @NonNull
  public final LinearLayout headTips;

  @NonNull
  public final RelativeLayout home;

  @NonNull
  public final TextureViewRenderer localSpeakerVideoView;

  /**
   * Neither RecyclerView gets an adapter in this class, so whoever holds the binding must supply
   * one.
   */
  @NonNull
  public final RecyclerView memberRecyclerView;

  @NonNull
  public final AppCompatCheckBox micIsOn;

  @NonNull
  public final LinearLayout reject;

  @NonNull
  public final AvatarImage sAvatar;

  @NonNull
  public final TextView sTips;

  @NonNull
  public final RelativeLayout shrink;

  @NonNull
  public final AppCompatCheckBox speakerIsOn;

  @NonNull
  public final CheckBox switchCamera;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView tips1;

  @NonNull
  public final TextView tips2;

  @NonNull
  public final RecyclerView viewRenderers;

  @NonNull
  public final LinearLayout waiting;

  @NonNull
  public final ImageView zoomOut;

  /**
   * The view arguments are stored as passed. Their order must match the casts in
   * DialogGroupCallBindingImpl, where for example memberRecyclerView comes from slot 12 and
   * viewRenderers from slot 7.
   */
  protected DialogGroupCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout answer, LinearLayout ask, AvatarImage avatar, LinearLayout callingMenu,
      LinearLayout cameraControl, CheckBox closeCamera, LinearLayout hangUp, LinearLayout headTips,
      RelativeLayout home, TextureViewRenderer localSpeakerVideoView,
      RecyclerView memberRecyclerView, AppCompatCheckBox micIsOn, LinearLayout reject,
      AvatarImage sAvatar, TextView sTips, RelativeLayout shrink, AppCompatCheckBox speakerIsOn,
      CheckBox switchCamera, TextView timeTv, TextView tips1, TextView tips2,
      RecyclerView viewRenderers, LinearLayout waiting, ImageView zoomOut) {
    // DialogGroupCallBindingImpl passes a local field count of 0, so the parent allocates no
    // observer slots.
    super(_bindingComponent, _root, _localFieldCount);
    this.answer = answer;
    this.ask = ask;
    this.avatar = avatar;
    this.callingMenu = callingMenu;
    this.cameraControl = cameraControl;
    this.closeCamera = closeCamera;
    this.hangUp = hangUp;
    this.headTips = headTips;
    this.home = home;
    this.localSpeakerVideoView = localSpeakerVideoView;
    this.memberRecyclerView = memberRecyclerView;
    this.micIsOn = micIsOn;
    this.reject = reject;
    this.sAvatar = sAvatar;
    this.sTips = sTips;
    this.shrink = shrink;
    this.speakerIsOn = speakerIsOn;
    this.switchCamera = switchCamera;
    this.timeTv = timeTv;
    this.tips1 = tips1;
    this.tips2 = tips2;
    this.viewRenderers = viewRenderers;
    this.waiting = waiting;
    this.zoomOut = zoomOut;
  }

  @NonNull
  public static DialogGroupCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil.setDefaultComponent last stored, or null
    // if it was never set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogGroupCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.dialog_group_call, optionally into root, and returns the binding that the
    // module mapper builds for it.
    return ViewDataBinding.<DialogGroupCallBinding>inflateInternal(inflater, R.layout.dialog_group_call, root, attachToRoot, component);
  }

  @NonNull
  public static DialogGroupCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so layout parameters that would come from one are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogGroupCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogGroupCallBinding>inflateInternal(inflater, R.layout.dialog_group_call, null, false, component);
  }

  public static DialogGroupCallBinding bind(@NonNull View view) {
    // For a view already inflated from dialog_group_call, such as an activity's content view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogGroupCallBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the mapper returns DialogGroupCallBindingImpl for this layout. A
    // wrong tag makes the mapper throw IllegalArgumentException, and a missing tag a
    // RuntimeException.
    return (DialogGroupCallBinding)bind(component, view, R.layout.dialog_group_call);
  }
}
