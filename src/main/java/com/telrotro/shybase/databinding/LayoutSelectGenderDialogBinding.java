/*
 * Binds the gender-selection dialog layout, exposing the male and female option rows, their check
 * icons and labels, and the close, cancel, confirm and title views. Creation always ends in bind,
 * whether through the no-parent inflate, the parent-aware inflate, or a direct call with an
 * existing root. bind resolves ten child views one by one and constructs the binding only after
 * every lookup succeeds. The binding keeps no state beyond these final references.
 */
package com.telrotro.shybase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.telrotro.shybase.R;

public final class LayoutSelectGenderDialogBinding implements ViewBinding {
    @NonNull
    private final ShapeConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatImageView ivFemaleCheck;

    @NonNull
    public final AppCompatImageView ivMaleCheck;

    /**
     * The option rows are ShapeLinearLayout containers found by their own IDs; the check icons and
     * labels are looked up separately from rootView, not from inside these rows.
     */
    @NonNull
    public final ShapeLinearLayout layoutFemale;

    @NonNull
    public final ShapeLinearLayout layoutMale;

    @NonNull
    public final ShapeTextView tvCancel;

    @NonNull
    public final ShapeTextView tvConfirm;

    @NonNull
    public final TextView tvFemale;

    @NonNull
    public final TextView tvMale;

    @NonNull
    public final TextView tvTitle;

    private LayoutSelectGenderDialogBinding(
            @NonNull ShapeConstraintLayout rootView,
            @NonNull AppCompatImageView ivClose,
            @NonNull AppCompatImageView ivFemaleCheck,
            @NonNull AppCompatImageView ivMaleCheck,
            @NonNull ShapeLinearLayout layoutFemale,
            @NonNull ShapeLinearLayout layoutMale,
            @NonNull ShapeTextView tvCancel,
            @NonNull ShapeTextView tvConfirm,
            @NonNull TextView tvFemale,
            @NonNull TextView tvMale,
            @NonNull TextView tvTitle
    ) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivFemaleCheck = ivFemaleCheck;
        this.ivMaleCheck = ivMaleCheck;
        this.layoutFemale = layoutFemale;
        this.layoutMale = layoutMale;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvFemale = tvFemale;
        this.tvMale = tvMale;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ShapeConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSelectGenderDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSelectGenderDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The third argument is fixed at false, so the inflater never attaches; the caller's
        // attachToParent only decides whether addView runs below.
        View root = inflater.inflate(R.layout.layout_select_gender_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSelectGenderDialogBinding bind(@NonNull View rootView) {
        int id;
        // The ten lookups run in declaration order, and id is overwritten before each one, so on a
        // break it holds the first missing ID. Example: if only tvMale is absent, the first eight
        // lookups succeed, the ninth breaks with id equal to R.id.tvMale, and tvTitle is never
        // checked.
        missingId:
        {
            id = R.id.ivClose;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.ivFemaleCheck;
            AppCompatImageView ivFemaleCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivFemaleCheck == null) {
                break missingId;
            }

            id = R.id.ivMaleCheck;
            AppCompatImageView ivMaleCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivMaleCheck == null) {
                break missingId;
            }

            id = R.id.layoutFemale;
            ShapeLinearLayout layoutFemale = ViewBindings.findChildViewById(rootView, id);
            if (layoutFemale == null) {
                break missingId;
            }

            id = R.id.layoutMale;
            ShapeLinearLayout layoutMale = ViewBindings.findChildViewById(rootView, id);
            if (layoutMale == null) {
                break missingId;
            }

            id = R.id.tvCancel;
            ShapeTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tvConfirm;
            ShapeTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tvFemale;
            TextView tvFemale = ViewBindings.findChildViewById(rootView, id);
            if (tvFemale == null) {
                break missingId;
            }

            id = R.id.tvMale;
            TextView tvMale = ViewBindings.findChildViewById(rootView, id);
            if (tvMale == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // All ten references are non-null at this point, matching the @NonNull fields.
            return new LayoutSelectGenderDialogBinding((ShapeConstraintLayout) rootView, ivClose,
                    ivFemaleCheck, ivMaleCheck, layoutFemale, layoutMale, tvCancel, tvConfirm,
                    tvFemale, tvMale, tvTitle);
        }
        // getResourceName turns the integer ID into its resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
