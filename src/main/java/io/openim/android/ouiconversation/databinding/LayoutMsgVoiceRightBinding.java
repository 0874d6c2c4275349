/*
 * Holds the views of the right-side voice message layout. Besides the voice views, it carries
 * sendState2. inflate creates the tree, and bind checks eight required ids in a fixed order. bind
 * either passes the views to the private constructor or throws a NullPointerException naming the
 * first id it could not find.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;

import io.openim.android.ouiconversation.R;
import io.openim.android.ouiconversation.voice.CircleProgress;
import io.openim.android.ouiconversation.voice.WaveformView;
import io.openim.android.ouiconversation.widget.SendStateView;
import io.openim.android.ouicore.widget.AvatarImage;

public final class LayoutMsgVoiceRightBinding implements ViewBinding {
  /**
   * Outer FrameLayout, returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AvatarImage avatar2;

  @NonNull
  public final CardView cv2;

  @NonNull
  public final TextView nickName2;

  /**
   * Uses the same R.id.playBtn constant as the left voice layout. Lookups are scoped to this root,
   * so the shared id does not mix the two layouts.
   */
  @NonNull
  public final CircleProgress playBtn;

  @NonNull
  public final SendStateView sendState2;

  @NonNull
  public final ShapeConstraintLayout voiceLayout;

  @NonNull
  public final TextView voiceTimeTv;

  @NonNull
  public final WaveformView voiceWaveform;

  /**
   * Private. bind calls it only once every view is resolved.
   */
  private LayoutMsgVoiceRightBinding(@NonNull FrameLayout rootView, @NonNull AvatarImage avatar2,
      @NonNull CardView cv2, @NonNull TextView nickName2, @NonNull CircleProgress playBtn,
      @NonNull SendStateView sendState2, @NonNull ShapeConstraintLayout voiceLayout,
      @NonNull TextView voiceTimeTv, @NonNull WaveformView voiceWaveform) {
    this.rootView = rootView;
    this.avatar2 = avatar2;
    this.cv2 = cv2;
    this.nickName2 = nickName2;
    this.playBtn = playBtn;
    this.sendState2 = sendState2;
    this.voiceLayout = voiceLayout;
    this.voiceTimeTv = voiceTimeTv;
    this.voiceWaveform = voiceWaveform;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMsgVoiceRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMsgVoiceRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching is a separate step.
    View root = inflater.inflate(R.layout.layout_msg_voice_right, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMsgVoiceRightBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // Fixed check order: with nickName2 and voiceLayout both absent, nickName2 is reported.
    missingId: {
      id = R.id.avatar2;
      // Searches beneath rootView only.
      AvatarImage avatar2 = ViewBindings.findChildViewById(rootView, id);
      if (avatar2 == null) {
        break missingId;
      }

      id = R.id.cv2;
      CardView cv2 = ViewBindings.findChildViewById(rootView, id);
      if (cv2 == null) {
        break missingId;
      }

      id = R.id.nickName2;
      TextView nickName2 = ViewBindings.findChildViewById(rootView, id);
      if (nickName2 == null) {
        break missingId;
      }

      id = R.id.playBtn;
      CircleProgress playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      // This check comes before the shared voice ids, so a missing sendState2 is reported ahead of
      // them.
      id = R.id.sendState2;
      SendStateView sendState2 = ViewBindings.findChildViewById(rootView, id);
      if (sendState2 == null) {
        break missingId;
      }

      id = R.id.voiceLayout;
      ShapeConstraintLayout voiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceLayout == null) {
        break missingId;
      }

      id = R.id.voiceTimeTv;
      TextView voiceTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (voiceTimeTv == null) {
        break missingId;
      }

      id = R.id.voiceWaveform;
      WaveformView voiceWaveform = ViewBindings.findChildViewById(rootView, id);
      if (voiceWaveform == null) {
        break missingId;
      }

      // Reached after all eight lookups pass. The root cast throws ClassCastException if the root
      // is not a FrameLayout.
      return new LayoutMsgVoiceRightBinding((FrameLayout) rootView, avatar2, cv2, nickName2, playBtn,
          sendState2, voiceLayout, voiceTimeTv, voiceWaveform);
    }
    // id holds the constant of the failed check.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure appears at bind time with the resource name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
