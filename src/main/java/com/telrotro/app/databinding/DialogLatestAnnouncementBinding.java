/*
 * Binds the dialog_latest_announcement layout, whose LinearLayout root holds two image views, a
 * ScrollView and a text view. inflate builds the views and delegates to bind. bind resolves the
 * four children in a fixed order and either returns a fully populated binding or throws, naming
 * the first absent ID. Callers reach the root through getRoot and the children through the public
 * final fields.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

public final class DialogLatestAnnouncementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAnnouncementClose;

  @NonNull
  public final ImageView ivAnnouncementHeader;

  @NonNull
  public final ScrollView scrollAnnouncement;

  @NonNull
  public final TextView tvAnnouncementContent;

  /**
   * Only bind calls this, after all four lookups have succeeded.
   */
  private DialogLatestAnnouncementBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAnnouncementClose, @NonNull ImageView ivAnnouncementHeader,
      @NonNull ScrollView scrollAnnouncement, @NonNull TextView tvAnnouncementContent) {
    this.rootView = rootView;
    this.ivAnnouncementClose = ivAnnouncementClose;
    this.ivAnnouncementHeader = ivAnnouncementHeader;
    this.scrollAnnouncement = scrollAnnouncement;
    this.tvAnnouncementContent = tvAnnouncementContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLatestAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLatestAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive the root's layout params from it, while attachment
    // waits for the addView call below.
    View root = inflater.inflate(R.layout.dialog_latest_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLatestAnnouncementBinding bind(@NonNull View rootView) {
    int id;
    // ivAnnouncementClose, ivAnnouncementHeader, scrollAnnouncement and tvAnnouncementContent are
    // checked in that order. Each step first records its ID in id, so the error path knows which
    // one was missing.
    missingId: {
      id = R.id.ivAnnouncementClose;
      ImageView ivAnnouncementClose = ViewBindings.findChildViewById(rootView, id);
      if (ivAnnouncementClose == null) {
        break missingId;
      }

      id = R.id.ivAnnouncementHeader;
      ImageView ivAnnouncementHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivAnnouncementHeader == null) {
        break missingId;
      }

      id = R.id.scrollAnnouncement;
      ScrollView scrollAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (scrollAnnouncement == null) {
        break missingId;
      }

      id = R.id.tvAnnouncementContent;
      TextView tvAnnouncementContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAnnouncementContent == null) {
        break missingId;
      }

      // Casting to LinearLayout ties bind to layouts whose root is a LinearLayout; any other root
      // type fails here with a ClassCastException.
      return new DialogLatestAnnouncementBinding((LinearLayout) rootView, ivAnnouncementClose,
          ivAnnouncementHeader, scrollAnnouncement, tvAnnouncementContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
