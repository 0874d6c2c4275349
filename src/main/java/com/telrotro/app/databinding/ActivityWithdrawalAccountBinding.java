/*
 * Gives typed access to the withdrawal account screen: the shared title bar and three setting
 * rows. Either inflate overload ends in bind. bind binds the title bar, reuses the root as main,
 * then finds the three rows in order; it returns a binding only when all are present. The first
 * absent view makes it throw a NullPointerException with that view's resource name.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;
import com.telrotro.shybase.view.SettingItemView;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityWithdrawalAccountBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

    public final LinearLayout main;

    public final SettingItemView stAli;

    public final SettingItemView stBank;

    public final SettingItemView stWechat;

    private ActivityWithdrawalAccountBinding(LinearLayout rootView,
            ViewCommonImmersiveTitleBarBinding immersiveTitle, LinearLayout main,
            SettingItemView stAli, SettingItemView stBank, SettingItemView stWechat) {
        this.rootView = rootView;
        this.immersiveTitle = immersiveTitle;
        this.main = main;
        this.stAli = stAli;
        this.stBank = stBank;
        this.stWechat = stWechat;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityWithdrawalAccountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityWithdrawalAccountBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false so the parent supplies only layout params. The explicit
        // add that follows needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_withdrawal_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityWithdrawalAccountBinding bind(View rootView) {
        // A missing child leaves the block with its id, which is reported below.
        int id;
        // Because id is set just before each search, a break leaves it naming the missing view.
        // For example, if stBank and stWechat are both absent, only stBank is reported and
        // stWechat is never searched.
        missingId: {
            id = R.id.immersiveTitle;
            View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
            // A null title bar bypasses this block, so the throw reports R.id.immersiveTitle
            // without checking the setting rows.
            if (immersiveTitle != null) {
                ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

                // main is the root itself, cast to LinearLayout. A different root type fails here
                // with ClassCastException before any row lookup.
                LinearLayout main = (LinearLayout) rootView;

                id = R.id.stAli;
                SettingItemView stAli = ViewBindings.findChildViewById(rootView, id);
                if (stAli == null) {
                    break missingId;
                }

                id = R.id.stBank;
                SettingItemView stBank = ViewBindings.findChildViewById(rootView, id);
                if (stBank == null) {
                    break missingId;
                }

                id = R.id.stWechat;
                SettingItemView stWechat = ViewBindings.findChildViewById(rootView, id);
                if (stWechat == null) {
                    break missingId;
                }

                // rootView fills both the root and, through main, the main field, so the two refer
                // to the same view.
                return new ActivityWithdrawalAccountBinding((LinearLayout) rootView,
                        binding_immersiveTitle, main, stAli, stBank, stWechat);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
