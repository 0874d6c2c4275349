/*
 * Gives typed references to the views of the activity_daily_sign layout, so callers can reach them
 * without looking up ids again. A caller either uses an inflate method, and both end in bind, or
 * passes an already inflated root straight to bind. bind looks up each required child by id in a
 * fixed order and wraps the included title bar in its own binding. Only after every lookup
 * succeeds does it build the instance through the private constructor, so each public field is
 * assigned exactly once. If any lookup fails, no instance is created and a NullPointerException
 * names the missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.telrotro.app.R;

public final class ActivityDailySignBinding implements ViewBinding {
  /**
   * The layout's top-level view, which getRoot returns; bind gets it by casting the view it was
   * given, so it is that same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView dailySignScrollView;

  /**
   * Holds a binding, not a view: bind builds it by passing the included title bar's root view,
   * found under R.id.immersiveTitle, to that binding's own bind method.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;

  @NonNull
  public final ImageView ivCalendarNext;

  @NonNull
  public final ImageView ivCalendarPrev;

  @NonNull
  public final ImageView ivLevelBadge;

  @NonNull
  public final ShapeLinearLayout layoutLevelCard;

  @NonNull
  public final LinearLayout llSignTrack;

  @NonNull
  public final RecyclerView rvSignRecords;

  @NonNull
  public final TextView tvBondBalance;

  @NonNull
  public final TextView tvCalendarMonth;

  @NonNull
  public final TextView tvContinueDays;

  @NonNull
  public final TextView tvLevelRule;

  @NonNull
  public final TextView tvRecordEmpty;

  @NonNull
  public final TextView tvScoreBalance;

  @NonNull
  public final TextView tvSignNow;

  @NonNull
  public final TextView tvTopAmountLabel;

  @NonNull
  public final TextView tvTopScore;

  @NonNull
  public final TextView tvTotalDays;

  /**
   * The constructor is private, so instances come only from bind, which checks every argument
   * against the hierarchy before any field is set.
   */
  private ActivityDailySignBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView dailySignScrollView,
      @NonNull ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle,
      @NonNull ImageView ivCalendarNext, @NonNull ImageView ivCalendarPrev,
      @NonNull ImageView ivLevelBadge, @NonNull ShapeLinearLayout layoutLevelCard,
      @NonNull LinearLayout llSignTrack, @NonNull RecyclerView rvSignRecords,
      @NonNull TextView tvBondBalance, @NonNull TextView tvCalendarMonth,
      @NonNull TextView tvContinueDays, @NonNull TextView tvLevelRule,
      @NonNull TextView tvRecordEmpty, @NonNull TextView tvScoreBalance,
      @NonNull TextView tvSignNow, @NonNull TextView tvTopAmountLabel,
      @NonNull TextView tvTopScore, @NonNull TextView tvTotalDays) {
    this.rootView = rootView;
    this.dailySignScrollView = dailySignScrollView;
    this.immersiveTitle = immersiveTitle;
    this.ivCalendarNext = ivCalendarNext;
    this.ivCalendarPrev = ivCalendarPrev;
    this.ivLevelBadge = ivLevelBadge;
    this.layoutLevelCard = layoutLevelCard;
    this.llSignTrack = llSignTrack;
    this.rvSignRecords = rvSignRecords;
    this.tvBondBalance = tvBondBalance;
    this.tvCalendarMonth = tvCalendarMonth;
    this.tvContinueDays = tvContinueDays;
    this.tvLevelRule = tvLevelRule;
    this.tvRecordEmpty = tvRecordEmpty;
    this.tvScoreBalance = tvScoreBalance;
    this.tvSignNow = tvSignNow;
    this.tvTopAmountLabel = tvTopAmountLabel;
    this.tvTopScore = tvTopScore;
    this.tvTotalDays = tvTotalDays;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDailySignBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no parent container supplies layout
    // parameters for the root; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDailySignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true, so the inflater returns
    // the layout's own root rather than the parent. The parent is still passed so the root gets
    // layout parameters that suit it.
    View root = inflater.inflate(R.layout.activity_daily_sign, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view still throws even though the root has already
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDailySignBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Worked case: if tvCalendarMonth is absent, the lookups up to tvBondBalance succeed, then id
    // becomes R.id.tvCalendarMonth, the null check breaks out, and the exception below names that
    // resource.
    missingId: {
      id = R.id.dailySignScrollView;
      ScrollView dailySignScrollView = ViewBindings.findChildViewById(rootView, id);
      if (dailySignScrollView == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // The include is wrapped as soon as its root is found, before the remaining lookups run.
      ViewCommonImmersiveTitleBarTransparentBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarTransparentBinding.bind(immersiveTitle);

      id = R.id.ivCalendarNext;
      ImageView ivCalendarNext = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendarNext == null) {
        break missingId;
      }

      id = R.id.ivCalendarPrev;
      ImageView ivCalendarPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendarPrev == null) {
        break missingId;
      }

      id = R.id.ivLevelBadge;
      ImageView ivLevelBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivLevelBadge == null) {
        break missingId;
      }

      id = R.id.layoutLevelCard;
      ShapeLinearLayout layoutLevelCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutLevelCard == null) {
        break missingId;
      }

      id = R.id.llSignTrack;
      LinearLayout llSignTrack = ViewBindings.findChildViewById(rootView, id);
      if (llSignTrack == null) {
        break missingId;
      }

      id = R.id.rvSignRecords;
      RecyclerView rvSignRecords = ViewBindings.findChildViewById(rootView, id);
      if (rvSignRecords == null) {
        break missingId;
      }

      id = R.id.tvBondBalance;
      TextView tvBondBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBondBalance == null) {
        break missingId;
      }

      id = R.id.tvCalendarMonth;
      TextView tvCalendarMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarMonth == null) {
        break missingId;
      }

      id = R.id.tvContinueDays;
      TextView tvContinueDays = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueDays == null) {
        break missingId;
      }

      id = R.id.tvLevelRule;
      TextView tvLevelRule = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelRule == null) {
        break missingId;
      }

      id = R.id.tvRecordEmpty;
      TextView tvRecordEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordEmpty == null) {
        break missingId;
      }

      id = R.id.tvScoreBalance;
      TextView tvScoreBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreBalance == null) {
        break missingId;
      }

      id = R.id.tvSignNow;
      TextView tvSignNow = ViewBindings.findChildViewById(rootView, id);
      if (tvSignNow == null) {
        break missingId;
      }

      id = R.id.tvTopAmountLabel;
      TextView tvTopAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTopAmountLabel == null) {
        break missingId;
      }

      id = R.id.tvTopScore;
      TextView tvTopScore = ViewBindings.findChildViewById(rootView, id);
      if (tvTopScore == null) {
        break missingId;
      }

      id = R.id.tvTotalDays;
      TextView tvTotalDays = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDays == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed. The cast requires the passed root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityDailySignBinding((ConstraintLayout) rootView, dailySignScrollView,
          binding_immersiveTitle, ivCalendarNext, ivCalendarPrev, ivLevelBadge, layoutLevelCard,
          llSignTrack, rvSignRecords, tvBondBalance, tvCalendarMonth, tvContinueDays, tvLevelRule,
          tvRecordEmpty, tvScoreBalance, tvSignNow, tvTopAmountLabel, tvTopScore, tvTotalDays);
    }
    // Turns the numeric id into its package:type/entry resource name, so the message identifies
    // the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
