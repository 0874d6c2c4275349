/*
 * Binds the wallet main layout to typed fields: a withdraw button, several LinearLayout
 * containers, balance and title text views, a header and the transparent title bar. Callers get an
 * instance from inflate, which builds the tree from R.layout.activity_xgfc_wallet, or from bind
 * when the tree already exists; both paths end in bind. bind resolves every view field's id below
 * the ConstraintLayout root in declaration order. It throws a NullPointerException naming the
 * first id it cannot find, so every view field of a returned binding was checked non-null. All
 * references are final and set once in the constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

/**
 * 钱包主页面 - Binding接口
 */
public final class ActivityXgfcWalletBinding implements ViewBinding {
    /**
     * Returned by getRoot(); it is the view bind received, cast to ConstraintLayout, not a child
     * found by id.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as TextView, so the layout's btnWithdraw view must be a TextView or a subclass;
     * anything else fails with ClassCastException inside bind.
     */
    @NonNull
    public final TextView btnWithdraw;
    /**
     * Each LinearLayout field is found by the id of the same name. Changing that view's class in
     * the layout means changing the type here, in the constructor and in bind together.
     */
    @NonNull
    public final LinearLayout clBondCard;
    @NonNull
    public final LinearLayout clBondDetail;
    @NonNull
    public final LinearLayout clPensionCard;
    @NonNull
    public final LinearLayout clRedDetail;
    @NonNull
    public final LinearLayout clSalaryCard;
    @NonNull
    public final LinearLayout clScoreCard;
    @NonNull
    public final LinearLayout clWalletDetail;
    /**
     * Holds a binding wrapping the included view rather than the raw view, so that layout's inner
     * views are reached through this field.
     */
    @NonNull
    public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;
    @NonNull
    public final LinearLayout layoutWalletDetails;
    @NonNull
    public final TextView tvBondBalance;
    @NonNull
    public final TextView tvBondTitle;
    @NonNull
    public final TextView tvPensionBalance;
    @NonNull
    public final TextView tvPensionTitle;
    @NonNull
    public final TextView tvSalaryBalance;
    @NonNull
    public final TextView tvSalaryTitle;
    @NonNull
    public final TextView tvScore;
    @NonNull
    public final TextView tvScoreTitle;
    @NonNull
    public final LinearLayout walletHeader;

    /**
     * Private, so instances come only from bind. Parameters are positional and many share a type,
     * so swapping two arguments in bind's call still compiles but wires the wrong view to a field.
     */
    private ActivityXgfcWalletBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull TextView btnWithdraw,
                                     @NonNull LinearLayout clBondCard,
                                     @NonNull LinearLayout clBondDetail,
                                     @NonNull LinearLayout clPensionCard,
                                     @NonNull LinearLayout clRedDetail,
                                     @NonNull LinearLayout clSalaryCard,
                                     @NonNull LinearLayout clScoreCard,
                                     @NonNull LinearLayout clWalletDetail,
                                     @NonNull ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle,
                                     @NonNull LinearLayout layoutWalletDetails,
                                     @NonNull TextView tvBondBalance,
                                     @NonNull TextView tvBondTitle,
                                     @NonNull TextView tvPensionBalance,
                                     @NonNull TextView tvPensionTitle,
                                     @NonNull TextView tvSalaryBalance,
                                     @NonNull TextView tvSalaryTitle,
                                     @NonNull TextView tvScore,
                                     @NonNull TextView tvScoreTitle,
                                     @NonNull LinearLayout walletHeader) {
        // Plain assignment with no checks; null safety rests entirely on bind having verified each
        // view.
        this.rootView = rootView;
        this.btnWithdraw = btnWithdraw;
        this.clBondCard = clBondCard;
        this.clBondDetail = clBondDetail;
        this.clPensionCard = clPensionCard;
        this.clRedDetail = clRedDetail;
        this.clSalaryCard = clSalaryCard;
        this.clScoreCard = clScoreCard;
        this.clWalletDetail = clWalletDetail;
        this.immersiveTitle = immersiveTitle;
        this.layoutWalletDetails = layoutWalletDetails;
        this.tvBondBalance = tvBondBalance;
        this.tvBondTitle = tvBondTitle;
        this.tvPensionBalance = tvPensionBalance;
        this.tvPensionTitle = tvPensionTitle;
        this.tvSalaryBalance = tvSalaryBalance;
        this.tvSalaryTitle = tvSalaryTitle;
        this.tvScore = tvScore;
        this.tvScoreTitle = tvScoreTitle;
        this.walletHeader = walletHeader;
    }

    /**
     * Satisfies ViewBinding with the covariant ConstraintLayout type, so callers get
     * layout-specific methods without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false): the returned root is detached and carries no
     * parent-derived layout params.
     */
    @NonNull
    public static ActivityXgfcWalletBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityXgfcWalletBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // attach is forced false so that the addView below, not the inflater, decides attachment.
        // With a non-null parent, the inflater still builds layout params from it.
        View root = inflater.inflate(R.layout.activity_xgfc_wallet, parent, false);
        // parent is @Nullable but is dereferenced here, so callers passing attachToParent true
        // must supply a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already inflated tree, whether from inflate or inflated elsewhere, as long as
     * every required id exists below the root.
     */
    @NonNull
    public static ActivityXgfcWalletBinding bind(@NonNull View rootView) {
        // Lookups follow the field declaration order and stop at the first failure: if
        // clPensionCard is missing, the message names it and nothing after it is searched. id is
        // reassigned before each lookup, so getResourceName reports the id that failed.
        int id = R.id.btnWithdraw;
        TextView btnWithdraw = ViewBindings.findChildViewById(rootView, id);
        if (btnWithdraw == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.clBondCard;
        LinearLayout clBondCard = ViewBindings.findChildViewById(rootView, id);
        if (clBondCard == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.clBondDetail;
        LinearLayout clBondDetail = ViewBindings.findChildViewById(rootView, id);
        if (clBondDetail == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.clPensionCard;
        LinearLayout clPensionCard = ViewBindings.findChildViewById(rootView, id);
        if (clPensionCard == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.clRedDetail;
        LinearLayout clRedDetail = ViewBindings.findChildViewById(rootView, id);
        if (clRedDetail == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.clSalaryCard;
        LinearLayout clSalaryCard = ViewBindings.findChildViewById(rootView, id);
        if (clSalaryCard == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.clScoreCard;
        LinearLayout clScoreCard = ViewBindings.findChildViewById(rootView, id);
        if (clScoreCard == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.clWalletDetail;
        LinearLayout clWalletDetail = ViewBindings.findChildViewById(rootView, id);
        if (clWalletDetail == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The title bar is found as a plain View and then handed to its own binding's bind, so the
        // field holds the included layout's binding rather than this view.
        id = R.id.immersiveTitle;
        View viewImmersive = ViewBindings.findChildViewById(rootView, id);
        if (viewImmersive == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        ViewCommonImmersiveTitleBarTransparentBinding immersiveTitleBinding =
                ViewCommonImmersiveTitleBarTransparentBinding.bind(viewImmersive);

        id = R.id.layoutWalletDetails;
        LinearLayout layoutWalletDetails = ViewBindings.findChildViewById(rootView, id);
        if (layoutWalletDetails == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Balance and title text views are separate lookups, so a layout that has a title but no
        // matching balance view still fails bind.
        id = R.id.tvBondBalance;
        TextView tvBondBalance = ViewBindings.findChildViewById(rootView, id);
        if (tvBondBalance == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvBondTitle;
        TextView tvBondTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvBondTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvPensionBalance;
        TextView tvPensionBalance = ViewBindings.findChildViewById(rootView, id);
        if (tvPensionBalance == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvPensionTitle;
        TextView tvPensionTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvPensionTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvSalaryBalance;
        TextView tvSalaryBalance = ViewBindings.findChildViewById(rootView, id);
        if (tvSalaryBalance == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvSalaryTitle;
        TextView tvSalaryTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvSalaryTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvScore;
        TextView tvScore = ViewBindings.findChildViewById(rootView, id);
        if (tvScore == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvScoreTitle;
        TextView tvScoreTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvScoreTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // walletHeader is checked last; a layout missing only this view still fails, after all
        // earlier lookups have succeeded.
        id = R.id.walletHeader;
        LinearLayout walletHeader = ViewBindings.findChildViewById(rootView, id);
        if (walletHeader == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Argument order must match the constructor's parameter order exactly. The root cast comes
        // here, so a wrong root type surfaces only after all children were found.
        return new ActivityXgfcWalletBinding((ConstraintLayout) rootView,
                btnWithdraw,
                clBondCard,
                clBondDetail,
                clPensionCard,
                clRedDetail,
                clSalaryCard,
                clScoreCard,
                clWalletDetail,
                immersiveTitleBinding,
                layoutWalletDetails,
                tvBondBalance,
                tvBondTitle,
                tvPensionBalance,
                tvPensionTitle,
                tvSalaryBalance,
                tvSalaryTitle,
                tvScore,
                tvScoreTitle,
                walletHeader);
    }
}
