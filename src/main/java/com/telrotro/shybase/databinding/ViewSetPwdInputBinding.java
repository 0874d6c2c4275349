/*
 * Binds a password input layout that is inflated straight into a caller-supplied parent, so the
 * parent itself becomes the binding's root. The only inflate method takes that parent: it adds the
 * layout's views to the parent and then runs bind on the parent, which finds the edit field, eye
 * icon, input row and two text views below it. The root is held as a plain View with no cast,
 * because it is whatever container the caller passed.
 */
package com.telrotro.shybase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.telrotro.shybase.R;

public final class ViewSetPwdInputBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatEditText etPwd;

    @NonNull
    public final AppCompatImageView ivEye;

    @NonNull
    public final ShapeLinearLayout pwdLayout;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView tvTop;

    private ViewSetPwdInputBinding(
            @NonNull View rootView,
            @NonNull AppCompatEditText etPwd,
            @NonNull AppCompatImageView ivEye,
            @NonNull ShapeLinearLayout pwdLayout,
            @NonNull TextView tvTip,
            @NonNull TextView tvTop
    ) {
        this.rootView = rootView;
        this.etPwd = etPwd;
        this.ivEye = ivEye;
        this.pwdLayout = pwdLayout;
        this.tvTip = tvTip;
        this.tvTop = tvTop;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSetPwdInputBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The explicit check makes a null parent fail here, with the message "parent", instead of
        // inside the inflater.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, the two-argument inflate attaches the inflated content to
        // parent, which is why no addView follows.
        inflater.inflate(R.layout.view_set_pwd_input, parent);
        // bind gets the parent, not the inflated view, so the lookups cover everything under
        // parent, including any views it held before this call.
        return bind(parent);
    }

    @NonNull
    public static ViewSetPwdInputBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.etPwd;
            AppCompatEditText etPwd = ViewBindings.findChildViewById(rootView, id);
            if (etPwd == null) {
                break missingId;
            }

            id = R.id.ivEye;
            AppCompatImageView ivEye = ViewBindings.findChildViewById(rootView, id);
            if (ivEye == null) {
                break missingId;
            }

            id = R.id.pwdLayout;
            ShapeLinearLayout pwdLayout = ViewBindings.findChildViewById(rootView, id);
            if (pwdLayout == null) {
                break missingId;
            }

            id = R.id.tvTip;
            TextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }

            id = R.id.tvTop;
            TextView tvTop = ViewBindings.findChildViewById(rootView, id);
            if (tvTop == null) {
                break missingId;
            }

            // rootView is stored as passed, with no cast, so a root of any View type is accepted.
            return new ViewSetPwdInputBinding(rootView, etPwd, ivEye, pwdLayout, tvTip, tvTop);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
