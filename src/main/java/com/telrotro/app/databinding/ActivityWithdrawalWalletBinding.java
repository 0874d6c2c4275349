/*
 * Inflates or wraps the withdrawal wallet layout and holds typed references to its title bar, its
 * paging container and three lists, so callers never look views up by id themselves. Both inflate
 * overloads end in bind. bind resolves each required id under the given root and fails fast with a
 * NullPointerException naming the first absent id. The root LinearLayout is exposed twice, through
 * getRoot() and as main, because bind takes main from the root itself rather than searching for
 * it.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drake.brv.PageRefreshLayout;
import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

/**
 * 提现钱包 - Binding接口
 */
public final class ActivityWithdrawalWalletBinding implements ViewBinding {
    /**
     * Returned by getRoot(); bind stores the same LinearLayout object here and in main.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Wraps the included title bar layout in its own binding instead of exposing the raw view.
     */
    @NonNull
    public final ViewCommonImmersiveTitleBarBinding immersiveTitle;
    @NonNull
    public final LinearLayout main;
    @NonNull
    public final PageRefreshLayout page;
    @NonNull
    public final RecyclerView rvDate;
    @NonNull
    public final RecyclerView rvRecord;
    @NonNull
    public final RecyclerView rvType;

    private ActivityWithdrawalWalletBinding(@NonNull LinearLayout rootView,
                                           @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
                                           @NonNull LinearLayout main,
                                           @NonNull PageRefreshLayout page,
                                           @NonNull RecyclerView rvDate,
                                           @NonNull RecyclerView rvRecord,
                                           @NonNull RecyclerView rvType) {
        this.rootView = rootView;
        this.immersiveTitle = immersiveTitle;
        this.main = main;
        this.page = page;
        this.rvDate = rvDate;
        this.rvRecord = rvRecord;
        this.rvType = rvType;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflate(inflater, null, false): with no parent, layout params declared on the
     * XML root are not applied, and the view comes back unattached.
     */
    @NonNull
    public static ActivityWithdrawalWalletBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWithdrawalWalletBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // The view is always inflated with attach false, even when attachToParent is true. The
        // parent still supplies layout params, and the explicit addView below does the attaching.
        // parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_withdrawal_wallet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWithdrawalWalletBinding bind(@NonNull View rootView) {
        // id is reused for each lookup, so the exception message names exactly the id that failed.
        // Lookups stop at the first miss: if rvDate is absent, rvRecord and rvType are never
        // searched.
        int id = R.id.immersiveTitle;
        View viewImmersive = ViewBindings.findChildViewById(rootView, id);
        if (viewImmersive == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        ViewCommonImmersiveTitleBarBinding immersiveTitleBinding =
                ViewCommonImmersiveTitleBarBinding.bind(viewImmersive);

        // findChildViewById searches only below the root, so main is taken from the root itself. A
        // root that is not a LinearLayout throws ClassCastException here, and only after the title
        // check has passed.
        LinearLayout mainLayout = (LinearLayout) rootView;

        id = R.id.page;
        PageRefreshLayout pageView = ViewBindings.findChildViewById(rootView, id);
        if (pageView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.rvDate;
        RecyclerView rvDate = ViewBindings.findChildViewById(rootView, id);
        if (rvDate == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.rvRecord;
        RecyclerView rvRecord = ViewBindings.findChildViewById(rootView, id);
        if (rvRecord == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.rvType;
        RecyclerView rvType = ViewBindings.findChildViewById(rootView, id);
        if (rvType == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        return new ActivityWithdrawalWalletBinding(
                mainLayout,
                immersiveTitleBinding,
                mainLayout,
                (PageRefreshLayout) pageView,
                (RecyclerView) rvDate,
                (RecyclerView) rvRecord,
                (RecyclerView) rvType
        );
    }
}
