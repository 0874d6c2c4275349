/*
 * Holds typed references to the 22 required child views of the activity_send_red_packet layout,
 * along with its LinearLayout root. Callers get an instance from one of the inflate overloads,
 * which always finish in bind, or by calling bind on an existing root. bind looks up the views by
 * id in a fixed order: the button, the four EditTexts, the back icon, six LinearLayouts, the
 * RecyclerView, the title ConstraintLayout and eight TextViews. It returns a binding only when all
 * of them exist. Otherwise it throws a NullPointerException naming the first missing id.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;

import io.openim.android.ouiconversation.R;

/**
 * Unlike the other bindings here, the root is a LinearLayout, so getRoot returns that type.
 */
public final class ActivitySendRedPacketBinding implements ViewBinding {
  /**
   * Private root reference, exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeTextView btSendRed;

  @NonNull
  public final EditText etRedBlessing;

  @NonNull
  public final EditText etRedMoneyAll;

  @NonNull
  public final EditText etRedMoneyOne;

  @NonNull
  public final EditText etRedNum;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final LinearLayout llMainType;

  @NonNull
  public final LinearLayout llRedBlessing;

  @NonNull
  public final LinearLayout llRedChose;

  @NonNull
  public final LinearLayout llRedMoneyAll;

  @NonNull
  public final LinearLayout llRedMoneyOne;

  @NonNull
  public final LinearLayout llRedNum;

  /**
   * Declared as a RecyclerView, so code using it must treat it as a list, whatever its name
   * suggests.
   */
  @NonNull
  public final RecyclerView tabLayout;

  /**
   * A nested ConstraintLayout found by id, separate from the LinearLayout root.
   */
  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView tvMainSendBond;

  @NonNull
  public final TextView tvMainSendRed;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvRedChose;

  @NonNull
  public final TextView tvRedMoneyAllLabel;

  @NonNull
  public final TextView tvRedMoneyOneLabel;

  @NonNull
  public final TextView tvRedNumLabel;

  /**
   * Private, so the only instances come from bind, with every argument already checked as
   * non-null.
   */
  private ActivitySendRedPacketBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeTextView btSendRed, @NonNull EditText etRedBlessing,
      @NonNull EditText etRedMoneyAll, @NonNull EditText etRedMoneyOne, @NonNull EditText etRedNum,
      @NonNull AppCompatImageView ivBack, @NonNull LinearLayout llMainType,
      @NonNull LinearLayout llRedBlessing, @NonNull LinearLayout llRedChose,
      @NonNull LinearLayout llRedMoneyAll, @NonNull LinearLayout llRedMoneyOne,
      @NonNull LinearLayout llRedNum, @NonNull RecyclerView tabLayout,
      @NonNull ConstraintLayout titleLayout, @NonNull TextView tvMainSendBond,
      @NonNull TextView tvMainSendRed, @NonNull TextView tvMoney, @NonNull TextView tvPageTitle,
      @NonNull TextView tvRedChose, @NonNull TextView tvRedMoneyAllLabel,
      @NonNull TextView tvRedMoneyOneLabel, @NonNull TextView tvRedNumLabel) {
    // The parameters are assigned in the same order that bind passes them, and that order must
    // match the parameter list if a view is added.
    this.rootView = rootView;
    this.btSendRed = btSendRed;
    this.etRedBlessing = etRedBlessing;
    this.etRedMoneyAll = etRedMoneyAll;
    this.etRedMoneyOne = etRedMoneyOne;
    this.etRedNum = etRedNum;
    this.ivBack = ivBack;
    this.llMainType = llMainType;
    this.llRedBlessing = llRedBlessing;
    this.llRedChose = llRedChose;
    this.llRedMoneyAll = llRedMoneyAll;
    this.llRedMoneyOne = llRedMoneyOne;
    this.llRedNum = llRedNum;
    this.tabLayout = tabLayout;
    this.titleLayout = titleLayout;
    this.tvMainSendBond = tvMainSendBond;
    this.tvMainSendRed = tvMainSendRed;
    this.tvMoney = tvMoney;
    this.tvPageTitle = tvPageTitle;
    this.tvRedChose = tvRedChose;
    this.tvRedMoneyAllLabel = tvRedMoneyAllLabel;
    this.tvRedMoneyOneLabel = tvRedMoneyOneLabel;
    this.tvRedNumLabel = tvRedNumLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendRedPacketBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendRedPacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attachToParent is true, so the layout's own root is returned
    // and added by hand. A null parent with attachToParent true makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_send_red_packet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whichever path created the root, every view lookup happens in bind.
    return bind(root);
  }

  @NonNull
  public static ActivitySendRedPacketBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after an early exit it names the view that was not found.
    int id;
    // Each null lookup breaks out of this block to the throw at its end. Views after the first
    // missing one are never looked up.
    missingId: {
      id = R.id.btSendRed;
      // findChildViewById searches rootView's descendants and returns null when the id is absent.
      ShapeTextView btSendRed = ViewBindings.findChildViewById(rootView, id);
      if (btSendRed == null) {
        break missingId;
      }

      id = R.id.etRedBlessing;
      EditText etRedBlessing = ViewBindings.findChildViewById(rootView, id);
      if (etRedBlessing == null) {
        break missingId;
      }

      id = R.id.etRedMoneyAll;
      EditText etRedMoneyAll = ViewBindings.findChildViewById(rootView, id);
      if (etRedMoneyAll == null) {
        break missingId;
      }

      id = R.id.etRedMoneyOne;
      EditText etRedMoneyOne = ViewBindings.findChildViewById(rootView, id);
      if (etRedMoneyOne == null) {
        break missingId;
      }

      id = R.id.etRedNum;
      EditText etRedNum = ViewBindings.findChildViewById(rootView, id);
      if (etRedNum == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llMainType;
      LinearLayout llMainType = ViewBindings.findChildViewById(rootView, id);
      if (llMainType == null) {
        break missingId;
      }

      id = R.id.llRedBlessing;
      LinearLayout llRedBlessing = ViewBindings.findChildViewById(rootView, id);
      if (llRedBlessing == null) {
        break missingId;
      }

      id = R.id.llRedChose;
      LinearLayout llRedChose = ViewBindings.findChildViewById(rootView, id);
      if (llRedChose == null) {
        break missingId;
      }

      id = R.id.llRedMoneyAll;
      LinearLayout llRedMoneyAll = ViewBindings.findChildViewById(rootView, id);
      if (llRedMoneyAll == null) {
        break missingId;
      }

      id = R.id.llRedMoneyOne;
      LinearLayout llRedMoneyOne = ViewBindings.findChildViewById(rootView, id);
      if (llRedMoneyOne == null) {
        break missingId;
      }

      id = R.id.llRedNum;
      LinearLayout llRedNum = ViewBindings.findChildViewById(rootView, id);
      if (llRedNum == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // The id is looked up as a RecyclerView, so the layout must declare a RecyclerView or a
      // subclass under this id.
      RecyclerView tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tvMainSendBond;
      TextView tvMainSendBond = ViewBindings.findChildViewById(rootView, id);
      if (tvMainSendBond == null) {
        break missingId;
      }

      id = R.id.tvMainSendRed;
      TextView tvMainSendRed = ViewBindings.findChildViewById(rootView, id);
      if (tvMainSendRed == null) {
        break missingId;
      }

      id = R.id.tvMoney;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tvRedChose;
      TextView tvRedChose = ViewBindings.findChildViewById(rootView, id);
      if (tvRedChose == null) {
        break missingId;
      }

      id = R.id.tvRedMoneyAllLabel;
      TextView tvRedMoneyAllLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRedMoneyAllLabel == null) {
        break missingId;
      }

      id = R.id.tvRedMoneyOneLabel;
      TextView tvRedMoneyOneLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRedMoneyOneLabel == null) {
        break missingId;
      }

      id = R.id.tvRedNumLabel;
      TextView tvRedNumLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRedNumLabel == null) {
        break missingId;
      }

      // Runs only when all 22 lookups succeeded. The cast throws ClassCastException if the given
      // root is not a LinearLayout.
      return new ActivitySendRedPacketBinding((LinearLayout) rootView, btSendRed, etRedBlessing,
          etRedMoneyAll, etRedMoneyOne, etRedNum, ivBack, llMainType, llRedBlessing, llRedChose,
          llRedMoneyAll, llRedMoneyOne, llRedNum, tabLayout, titleLayout, tvMainSendBond,
          tvMainSendRed, tvMoney, tvPageTitle, tvRedChose, tvRedMoneyAllLabel, tvRedMoneyOneLabel,
          tvRedNumLabel);
    }
    // For example, if etRedNum is missing while the earlier views exist, the loop stops at
    // R.id.etRedNum, and getResourceName yields that view's full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
