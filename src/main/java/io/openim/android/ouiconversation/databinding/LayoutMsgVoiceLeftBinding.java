/*
 * Holds the views of the left-side voice message layout. inflate creates the tree and passes it to
 * bind. bind looks up seven required children by id and either builds the holder or throws a
 * NullPointerException naming the first missing id. It has no send-state view, unlike the
 * right-side voice layout.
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
import io.openim.android.ouicore.widget.AvatarImage;

public final class LayoutMsgVoiceLeftBinding implements ViewBinding {
  /**
   * Outer FrameLayout, returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final CardView cv;

  @NonNull
  public final TextView nickName;

  /**
   * Typed as CircleProgress, so the view under playBtn in this layout must be that class for the
   * lookup to fit.
   */
  @NonNull
  public final CircleProgress playBtn;

  @NonNull
  public final ShapeConstraintLayout voiceLayout;

  @NonNull
  public final TextView voiceTimeTv;

  @NonNull
  public final WaveformView voiceWaveform;

  /**
   * Private, so only a fully resolved bind creates instances.
   */
  private LayoutMsgVoiceLeftBinding(@NonNull FrameLayout rootView, @NonNull AvatarImage avatar,
      @NonNull CardView cv, @NonNull TextView nickName, @NonNull CircleProgress playBtn,
      @NonNull ShapeConstraintLayout voiceLayout, @NonNull TextView voiceTimeTv,
      @NonNull WaveformView voiceWaveform) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.cv = cv;
    this.nickName = nickName;
    this.playBtn = playBtn;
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
  public static LayoutMsgVoiceLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMsgVoiceLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root. The parent, if any, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.layout_msg_voice_left, parent, false);
    // The parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMsgVoiceLeftBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // The seven ids are checked in order. If cv and voiceWaveform are both missing, cv is
    // reported.
    missingId: {
      id = R.id.avatar;
      // The search covers only the descendants of rootView.
      AvatarImage avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.playBtn;
      CircleProgress playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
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

      // Runs only after all seven lookups succeed. The root cast then throws ClassCastException if
      // it is not a FrameLayout.
      return new LayoutMsgVoiceLeftBinding((FrameLayout) rootView, avatar, cv, nickName, playBtn,
          voiceLayout, voiceTimeTv, voiceWaveform);
    }
    // id still names the check that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view immediately rather than leaving a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
