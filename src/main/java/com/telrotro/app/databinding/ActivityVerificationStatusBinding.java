/*
 * Exposes the views of the verification status screen as typed fields: a title bar, a status icon
 * and three text views. Both inflate overloads pass the inflated tree to bind. bind looks up each
 * child by id in a fixed order, reuses the root as main, and constructs the binding only once
 * every lookup succeeds. The first absent view ends binding with a NullPointerException naming its
 * id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityVerificationStatusBinding implements ViewBinding {
    /**
     * Root of the layout, returned by getRoot. bind casts the passed view to LinearLayout, so any
     * other root type fails with ClassCastException.
     */
    private final LinearLayout rootView;

    public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

    public final AppCompatImageView ivStatus;

    public final LinearLayout main;

    public final TextView tvStatus;

    public final TextView tvTips;

    public final TextView tvVer;

    private ActivityVerificationStatusBinding(LinearLayout rootView,
            ViewCommonImmersiveTitleBarBinding immersiveTitle, AppCompatImageView ivStatus,
            LinearLayout main, TextView tvStatus, TextView tvTips, TextView tvVer) {
        this.rootView = rootView;
        this.immersiveTitle = immersiveTitle;
        this.ivStatus = ivStatus;
        this.main = main;
        this.tvStatus = tvStatus;
        this.tvTips = tvTips;
        this.tvVer = tvVer;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityVerificationStatusBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityVerificationStatusBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false at inflation. Attaching is done separately below so the
        // flag alone decides it, and a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_verification_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityVerificationStatusBinding bind(View rootView) {
        // A missing child leaves the block with its id, which is reported below.
        int id;
        // Each step sets id before its search, so a break leaves id naming the view that was not
        // found. For example, with ivStatus present but tvTips and tvVer absent, the exception
        // reports tvTips.
        missingId: {
            id = R.id.immersiveTitle;
            View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
            // A missing title bar is handled by skipping this block rather than by a break, with
            // the same result: the throw runs with id set to R.id.immersiveTitle.
            if (immersiveTitle != null) {
                ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

                id = R.id.ivStatus;
                AppCompatImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
                if (ivStatus == null) {
                    break missingId;
                }

                // main is not looked up. It is the root view itself, so main and getRoot refer to
                // one object.
                LinearLayout main = (LinearLayout) rootView;

                id = R.id.tvStatus;
                TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
                if (tvStatus == null) {
                    break missingId;
                }

                id = R.id.tvTips;
                TextView tvTips = ViewBindings.findChildViewById(rootView, id);
                if (tvTips == null) {
                    break missingId;
                }

                id = R.id.tvVer;
                TextView tvVer = ViewBindings.findChildViewById(rootView, id);
                if (tvVer == null) {
                    break missingId;
                }

                // rootView is passed twice, once as the root and once through main, because both
                // fields hold the same view.
                return new ActivityVerificationStatusBinding((LinearLayout) rootView,
                        binding_immersiveTitle, ivStatus, main, tvStatus, tvTips, tvVer);
            }
        }
        // Turns the numeric id into its resource name so the exception message says which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
