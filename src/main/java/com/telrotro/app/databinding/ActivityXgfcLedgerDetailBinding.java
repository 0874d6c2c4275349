/*
 * Binds the ledger detail layout to typed fields: a ConstraintLayout root holding a transparent
 * title bar, a paging container and one record list. inflate creates the view tree and hands it to
 * bind. bind looks up each required id below the root and throws a NullPointerException naming the
 * first one missing; the root itself is cast, not searched.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drake.brv.PageRefreshLayout;
import com.telrotro.app.R;

/**
 * 账本详情 - Binding接口
 */
public final class ActivityXgfcLedgerDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the binding of the included transparent title bar, built from the view found under
     * R.id.immersiveTitle.
     */
    @NonNull
    public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;
    @NonNull
    public final PageRefreshLayout page;
    @NonNull
    public final RecyclerView rvRecord;

    private ActivityXgfcLedgerDetailBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle,
                                            @NonNull PageRefreshLayout page,
                                            @NonNull RecyclerView rvRecord) {
        this.rootView = rootView;
        this.immersiveTitle = immersiveTitle;
        this.page = page;
        this.rvRecord = rvRecord;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attach, so the returned root has no parent-generated
     * layout params.
     */
    @NonNull
    public static ActivityXgfcLedgerDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityXgfcLedgerDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // The view is always inflated unattached and added afterwards only when asked. A null
        // parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.activity_xgfc_ledger_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityXgfcLedgerDetailBinding bind(@NonNull View rootView) {
        int id = R.id.immersiveTitle;
        View viewImmersive = ViewBindings.findChildViewById(rootView, id);
        if (viewImmersive == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        ViewCommonImmersiveTitleBarTransparentBinding immersiveTitleBinding =
                ViewCommonImmersiveTitleBarTransparentBinding.bind(viewImmersive);

        id = R.id.page;
        // findChildViewById is generic, so a view under R.id.page that is not a PageRefreshLayout
        // throws ClassCastException on this assignment rather than returning null.
        PageRefreshLayout pageView = ViewBindings.findChildViewById(rootView, id);
        if (pageView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.rvRecord;
        RecyclerView rvRecord = ViewBindings.findChildViewById(rootView, id);
        if (rvRecord == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The root is cast last, so a missing child is reported before a root that is not a
        // ConstraintLayout.
        return new ActivityXgfcLedgerDetailBinding((ConstraintLayout) rootView, immersiveTitleBinding, (PageRefreshLayout) pageView, (RecyclerView) rvRecord);
    }
}
