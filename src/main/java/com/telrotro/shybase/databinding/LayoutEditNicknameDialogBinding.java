/*
 * Binds the nickname-editing dialog layout, exposing its text input, close icon, cancel and
 * confirm buttons, and title. Both inflate overloads inflate detached and, if asked, add the view
 * to the parent themselves before calling bind; bind can also be called on a root inflated
 * elsewhere. bind resolves the five children in a fixed order and either returns a binding holding
 * all of them or throws, naming the first one missing.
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
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.telrotro.shybase.R;

public final class LayoutEditNicknameDialogBinding implements ViewBinding {
    @NonNull
    private final ShapeConstraintLayout rootView;

    @NonNull
    public final ShapeEditText etNickname;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final ShapeTextView tvCancel;

    @NonNull
    public final ShapeTextView tvConfirm;

    @NonNull
    public final TextView tvTitle;

    private LayoutEditNicknameDialogBinding(
            @NonNull ShapeConstraintLayout rootView,
            @NonNull ShapeEditText etNickname,
            @NonNull AppCompatImageView ivClose,
            @NonNull ShapeTextView tvCancel,
            @NonNull ShapeTextView tvConfirm,
            @NonNull TextView tvTitle
    ) {
        this.rootView = rootView;
        this.etNickname = etNickname;
        this.ivClose = ivClose;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ShapeConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEditNicknameDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEditNicknameDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attach set to false keeps attachment under this method's control, so
        // attachToParent changes nothing except whether the addView call below runs.
        View root = inflater.inflate(R.layout.layout_edit_nickname_dialog, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEditNicknameDialogBinding bind(@NonNull View rootView) {
        int id;
        // Example: with etNickname, ivClose and tvCancel present but no tvConfirm, the break
        // happens with id set to R.id.tvConfirm; tvTitle is never searched, and the exception
        // reports tvConfirm.
        missingId:
        {
            id = R.id.etNickname;
            ShapeEditText etNickname = ViewBindings.findChildViewById(rootView, id);
            if (etNickname == null) {
                break missingId;
            }

            id = R.id.ivClose;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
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

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast assumes the layout's outermost element is a ShapeConstraintLayout; any
            // other root raises ClassCastException here.
            return new LayoutEditNicknameDialogBinding((ShapeConstraintLayout) rootView, etNickname,
                    ivClose, tvCancel, tvConfirm, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
