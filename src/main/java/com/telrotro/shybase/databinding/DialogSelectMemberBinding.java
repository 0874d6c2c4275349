/*
 * Holds typed references to the eight child views of the member-selection dialog layout, whose
 * root is a shape constraint layout. Both inflate overloads end in bind, which finds each child by
 * ID in a fixed order and builds the binding only once all of them are found. The fields are
 * final, so a binding stays tied to the view tree it was created from, and a new tree needs a new
 * inflate or bind.
 */
package com.telrotro.shybase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.telrotro.shybase.R;
import com.telrotro.shybase.view.IndexView;

public final class DialogSelectMemberBinding implements ViewBinding {
    /**
     * Returned by getRoot; the cast in bind requires the layout's root element to be a
     * ShapeConstraintLayout, or bind fails with a ClassCastException.
     */
    @NonNull
    private final ShapeConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clAll;

    @NonNull
    public final AppCompatEditText etSearch;

    @NonNull
    public final IndexView indexView;

    @NonNull
    public final AppCompatImageView ivAvatar;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final ShapeLinearLayout llEdit;

    @NonNull
    public final RecyclerView rvGroup;

    @NonNull
    public final ConstraintLayout titleLayout;

    private DialogSelectMemberBinding(
            @NonNull ShapeConstraintLayout rootView,
            @NonNull ConstraintLayout clAll,
            @NonNull AppCompatEditText etSearch,
            @NonNull IndexView indexView,
            @NonNull AppCompatImageView ivAvatar,
            @NonNull AppCompatImageView ivBack,
            @NonNull ShapeLinearLayout llEdit,
            @NonNull RecyclerView rvGroup,
            @NonNull ConstraintLayout titleLayout
    ) {
        this.rootView = rootView;
        this.clAll = clAll;
        this.etSearch = etSearch;
        this.indexView = indexView;
        this.ivAvatar = ivAvatar;
        this.ivBack = ivBack;
        this.llEdit = llEdit;
        this.rvGroup = rvGroup;
        this.titleLayout = titleLayout;
    }

    @Override
    @NonNull
    public ShapeConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectMemberBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root's layout_ attributes get no
        // parent to build layout parameters from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectMemberBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToParent is always passed as false here; when the caller asks to attach, the view
        // is added by hand below, which throws if parent is null.
        View root = inflater.inflate(R.layout.dialog_select_member, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectMemberBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, and the first null result breaks out
        // with that ID still set. Example: if clAll, etSearch and indexView exist but ivAvatar
        // does not, the break happens with id equal to R.id.ivAvatar, and ivBack through
        // titleLayout are never searched.
        missingId:
        {
            id = R.id.clAll;
            ConstraintLayout clAll = ViewBindings.findChildViewById(rootView, id);
            if (clAll == null) {
                break missingId;
            }

            id = R.id.etSearch;
            AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.indexView;
            IndexView indexView = ViewBindings.findChildViewById(rootView, id);
            if (indexView == null) {
                break missingId;
            }

            id = R.id.ivAvatar;
            AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.ivBack;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.llEdit;
            ShapeLinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
            if (llEdit == null) {
                break missingId;
            }

            id = R.id.rvGroup;
            RecyclerView rvGroup = ViewBindings.findChildViewById(rootView, id);
            if (rvGroup == null) {
                break missingId;
            }

            id = R.id.titleLayout;
            ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned non-null views, matching the @NonNull
            // fields.
            return new DialogSelectMemberBinding((ShapeConstraintLayout) rootView, clAll, etSearch,
                    indexView, ivAvatar, ivBack, llEdit, rvGroup, titleLayout);
        }
        // Turns the integer ID into its resource name so the exception message names the view
        // instead of showing a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
