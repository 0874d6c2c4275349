/*
 * Binds the wallet detail layout to typed fields: a transparent title bar binding, a paging
 * container, a record list and its container, a tab row of three text views, a header with balance
 * and title texts, a record title, and a plain View found under R.id.topGradient. inflate builds
 * the tree from R.layout.activity_xgfc_wallet_detail and always finishes in bind. bind resolves
 * each id below the ConstraintLayout root and throws a NullPointerException naming the first
 * missing id. The resulting object only holds references; it neither listens to nor changes the
 * views.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drake.brv.PageRefreshLayout;
import com.telrotro.app.R;

/**
 * 钱包详情 - Binding接口
 */
public final class ActivityXgfcWalletDetailBinding implements ViewBinding {
    /**
     * The ConstraintLayout that bind received; getRoot() returns it, and no lookup produces it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;
    @NonNull
    public final PageRefreshLayout page;
    @NonNull
    public final LinearLayout recordContainer;
    @NonNull
    public final RecyclerView rvRecord;
    @NonNull
    public final LinearLayout tabContainer;
    /**
     * Typed as plain View, so the lookup accepts any view class under this id; only its presence
     * is checked.
     */
    @NonNull
    public final View topGradient;
    /**
     * The three tab text views are independent fields; nothing in this binding links them or
     * tracks a selected tab.
     */
    @NonNull
    public final TextView tvTabPension;
    @NonNull
    public final TextView tvTabSalary;
    @NonNull
    public final TextView tvTabScore;
    @NonNull
    public final TextView tvYrwbWalletHeaderBalance;
    @NonNull
    public final TextView tvYrwbWalletHeaderTitle;
    @NonNull
    public final TextView tvYrwbWalletRecordTitle;
    @NonNull
    public final LinearLayout yrwbWalletHeader;

    /**
     * Positional parameters, several of the same type, so bind's call must keep this exact order;
     * a swap still compiles but wires views to the wrong fields.
     */
    private ActivityXgfcWalletDetailBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle,
                                           @NonNull PageRefreshLayout page,
                                           @NonNull LinearLayout recordContainer,
                                           @NonNull RecyclerView rvRecord,
                                           @NonNull LinearLayout tabContainer,
                                           @NonNull View topGradient,
                                           @NonNull TextView tvTabPension,
                                           @NonNull TextView tvTabSalary,
                                           @NonNull TextView tvTabScore,
                                           @NonNull TextView tvYrwbWalletHeaderBalance,
                                           @NonNull TextView tvYrwbWalletHeaderTitle,
                                           @NonNull TextView tvYrwbWalletRecordTitle,
                                           @NonNull LinearLayout yrwbWalletHeader) {
        // Assignments only; every non-null guarantee comes from bind.
        this.rootView = rootView;
        this.immersiveTitle = immersiveTitle;
        this.page = page;
        this.recordContainer = recordContainer;
        this.rvRecord = rvRecord;
        this.tabContainer = tabContainer;
        this.topGradient = topGradient;
        this.tvTabPension = tvTabPension;
        this.tvTabSalary = tvTabSalary;
        this.tvTabScore = tvTabScore;
        this.tvYrwbWalletHeaderBalance = tvYrwbWalletHeaderBalance;
        this.tvYrwbWalletHeaderTitle = tvYrwbWalletHeaderTitle;
        this.tvYrwbWalletRecordTitle = tvYrwbWalletRecordTitle;
        this.yrwbWalletHeader = yrwbWalletHeader;
    }

    /**
     * The covariant return lets callers use the ConstraintLayout without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attach, so the root lacks parent-generated layout
     * params.
     */
    @NonNull
    public static ActivityXgfcWalletDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityXgfcWalletDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // The view is inflated unattached in every case. Attachment, if requested, happens in the
        // addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_xgfc_wallet_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Usable on any tree that holds every required id below the root, not just one produced by
     * inflate.
     */
    @NonNull
    public static ActivityXgfcWalletDetailBinding bind(@NonNull View rootView) {
        // id is reused across lookups, so each exception names the failing resource. The first
        // miss ends bind: a missing recordContainer means rvRecord and every later id is never
        // searched.
        int id = R.id.immersiveTitle;
        View viewImmersive = ViewBindings.findChildViewById(rootView, id);
        if (viewImmersive == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The included title view is wrapped by its own binding's bind, exposing its inner views
        // through immersiveTitle.
        ViewCommonImmersiveTitleBarTransparentBinding immersiveTitleBinding =
                ViewCommonImmersiveTitleBarTransparentBinding.bind(viewImmersive);

        id = R.id.page;
        // The generic lookup casts on assignment, so a view of another class under R.id.page
        // throws ClassCastException here instead of the NullPointerException below.
        PageRefreshLayout pageView = ViewBindings.findChildViewById(rootView, id);
        if (pageView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.recordContainer;
        LinearLayout recordContainer = ViewBindings.findChildViewById(rootView, id);
        if (recordContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.rvRecord;
        RecyclerView rvRecord = ViewBindings.findChildViewById(rootView, id);
        if (rvRecord == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tabContainer;
        LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
        if (tabContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.topGradient;
        View topGradient = ViewBindings.findChildViewById(rootView, id);
        if (topGradient == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvTabPension;
        TextView tvTabPension = ViewBindings.findChildViewById(rootView, id);
        if (tvTabPension == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvTabSalary;
        TextView tvTabSalary = ViewBindings.findChildViewById(rootView, id);
        if (tvTabSalary == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvTabScore;
        TextView tvTabScore = ViewBindings.findChildViewById(rootView, id);
        if (tvTabScore == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Header balance and title are separate lookups; both must exist even if a caller only
        // uses one.
        id = R.id.tvYrwbWalletHeaderBalance;
        TextView tvYrwbWalletHeaderBalance = ViewBindings.findChildViewById(rootView, id);
        if (tvYrwbWalletHeaderBalance == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvYrwbWalletHeaderTitle;
        TextView tvYrwbWalletHeaderTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvYrwbWalletHeaderTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvYrwbWalletRecordTitle;
        TextView tvYrwbWalletRecordTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvYrwbWalletRecordTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.yrwbWalletHeader;
        LinearLayout yrwbWalletHeader = ViewBindings.findChildViewById(rootView, id);
        if (yrwbWalletHeader == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The root cast runs only after every child lookup has succeeded, so a root that is not a
        // ConstraintLayout is reported last.
        return new ActivityXgfcWalletDetailBinding((ConstraintLayout) rootView,
                immersiveTitleBinding,
                (PageRefreshLayout) pageView,
                recordContainer,
                (RecyclerView) rvRecord,
                tabContainer,
                topGradient,
                tvTabPension,
                tvTabSalary,
                tvTabScore,
                tvYrwbWalletHeaderBalance,
                tvYrwbWalletHeaderTitle,
                tvYrwbWalletRecordTitle,
                yrwbWalletHeader);
    }
}
