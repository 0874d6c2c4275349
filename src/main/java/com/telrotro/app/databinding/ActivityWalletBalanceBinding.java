/*
 * Binds the wallet balance screen: the shared title bar plus two text views for the balance and a
 * tip. The inflate overloads produce the view tree and delegate to bind. bind resolves the title
 * bar, then each text view by id, and returns a binding only when all three exist; otherwise it
 * throws a NullPointerException naming the first one missing.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityWalletBalanceBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

    public final TextView tvBalance;

    public final TextView tvBalanceTip;

    private ActivityWalletBalanceBinding(ConstraintLayout rootView,
            ViewCommonImmersiveTitleBarBinding immersiveTitle, TextView tvBalance,
            TextView tvBalanceTip) {
        this.rootView = rootView;
        this.immersiveTitle = immersiveTitle;
        this.tvBalance = tvBalance;
        this.tvBalanceTip = tvBalanceTip;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityWalletBalanceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityWalletBalanceBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent only provides layout params during inflation. The add below happens only when
        // attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_wallet_balance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityWalletBalanceBinding bind(View rootView) {
        // A missing child leaves the block with its id, which is reported below.
        int id;
        // id always holds the id of the view being searched, so leaving this block early leaves
        // the failing id for the message below.
        missingId: {
            id = R.id.immersiveTitle;
            View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
            // If the title bar is missing, this whole block is skipped and the throw reports
            // R.id.immersiveTitle, even when the text views are present.
            if (immersiveTitle != null) {
                ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

                id = R.id.tvBalance;
                TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
                if (tvBalance == null) {
                    break missingId;
                }

                id = R.id.tvBalanceTip;
                TextView tvBalanceTip = ViewBindings.findChildViewById(rootView, id);
                if (tvBalanceTip == null) {
                    break missingId;
                }

                // All lookups succeeded at this point. The root cast throws ClassCastException if
                // the layout root is not a ConstraintLayout.
                return new ActivityWalletBalanceBinding((ConstraintLayout) rootView,
                        binding_immersiveTitle, tvBalance, tvBalanceTip);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
