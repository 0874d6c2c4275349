/*
 * Lets the user pick one of three join verification modes for a group, shown as three option rows
 * that each carry a switch, and writes the choice to the server. A row click or a switch turned on
 * goes through selectVerificationMode, which records the requested mode, locks the controls and
 * sends setGroupInfo. The callback reloads group info through the view model, and the groupsInfo
 * observer unlocks the controls once the loaded value matches the pending mode or the request has
 * failed. The loading flag, pendingMode and applyRequestSeq tie these steps together.
 * bindOptionViews must run before initListeners, because initListeners reads the switch fields.
 */
package io.openim.android.ouigroup.ui

import android.os.Bundle
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouicore.widget.SlideButton
import io.openim.android.ouigroup.R
import io.openim.android.ouigroup.databinding.ActivityGroupJoinReviewBinding
import io.openim.android.ouigroup.databinding.ItemGroupJoinReviewOptionBinding
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.GroupInfo

// Verification modes: 0 = invite joins directly, 1 = all need verification, 2 = join directly.
class GroupJoinReviewActivity : ShyBaseActivity<GroupVM, ActivityGroupJoinReviewBinding>() {

    /**
     * True while a load or an apply is in flight. While it is set, row clicks are refused and any
     * switch toggle snaps back to the server value.
     */
    private var loading = false
    // Incremented per request so callbacks of superseded requests are ignored.
    private var applyRequestSeq = 0
    /**
     * Mode sent to the server but not yet seen in loaded group info. It is null when nothing is
     * pending or after a request has failed.
     */
    private var pendingMode: Int? = null

    /**
     * Filled from the row bindings in bindOptionViews and null before that, so listeners set
     * earlier would attach to nothing.
     */
    private var sbInviteDirect: SlideButton? = null
    private var sbAllNeedVerify: SlideButton? = null
    private var sbDirectJoin: SlideButton? = null

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // A group id already on the view model is kept, and the intent extra is used only when
        // none is set.
        if (viewModel.groupId == null) {
            viewModel.groupId = intent.getStringExtra("group_id")
        }
    }

    override fun onInitView(binding: ActivityGroupJoinReviewBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.group_join_review)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        bindOptionViews(binding)
        initListeners(binding)
    }

    override fun initObserve() {
        viewModel.groupsInfo.observe(this) { info ->
            syncFromGroupInfo(info)
        }
    }

    override fun initData() {
        loadGroupInfo()
    }

    private fun loadGroupInfo() {
        beginLoading()
        viewModel.loadGroupsInfo()
    }

    private fun syncFromGroupInfo(info: GroupInfo?) {
        // Null info and info for another group are skipped, so the switches only ever reflect this
        // group's setting.
        if (info == null || info.groupID != viewModel.groupId) {
            return
        }
        val pending = pendingMode
        if (pending != null) {
            // Wait until the server reflects the requested mode.
            if (info.needVerification != pending) {
                return
            }
            // Example: with pending 1, a reload that reports 2 returns early and loading stays on.
            // A later reload that reports 1 clears pendingMode and falls through to unlock.
            pendingMode = null
        }
        syncToggleState(info.needVerification)
        endLoading()
    }

    private fun initListeners(binding: ActivityGroupJoinReviewBinding) {
        binding.optionInviteDirect.root.setOnClickListener {
            selectVerificationMode(0)
        }
        binding.optionAllNeedVerify.root.setOnClickListener {
            selectVerificationMode(1)
        }
        binding.optionDirectJoin.root.setOnClickListener {
            selectVerificationMode(2)
        }

        sbInviteDirect?.setOnSlideButtonClickListener { checked ->
            onSwitchToggled(0, checked)
        }
        sbAllNeedVerify?.setOnSlideButtonClickListener { checked ->
            onSwitchToggled(1, checked)
        }
        sbDirectJoin?.setOnSlideButtonClickListener { checked ->
            onSwitchToggled(2, checked)
        }
    }

    private fun onSwitchToggled(mode: Int, checked: Boolean) {
        // A toggle made during loading is undone rather than queued.
        if (loading) {
            restoreToggleFromServer()
            return
        }
        // Turning a switch off is not a valid choice. Exactly one switch mirrors the server value,
        // so an off toggle just restores it.
        if (!checked) {
            restoreToggleFromServer()
            return
        }
        selectVerificationMode(mode)
    }

    private fun selectVerificationMode(mode: Int) {
        if (loading) return
        // With no group info loaded yet, the current mode counts as 2, so picking 2 only resyncs
        // the switches.
        val current = getServerVerification()
        if (mode == current) {
            syncToggleState(current)
            return
        }

        pendingMode = mode
        // The switches keep showing the server value, not the requested one, until a reload
        // confirms the change.
        restoreToggleFromServer()
        beginLoading()
        val requestSeq = ++applyRequestSeq
        // The callbacks receive the activity as owner and are bound to the CREATED state. onError
        // clears pendingMode after the toast, so the following reload ends loading with whatever
        // the server holds.
        OpenIMClient.getInstance().groupManager.setGroupInfo(
            GroupInfo().apply {
                groupID = viewModel.groupId
                needVerification = mode
            },
            SafeOnBase.bindLifecycle<String>(
                this, androidx.lifecycle.Lifecycle.State.CREATED,
                onSuccess = { owner, _ -> val activity = owner as GroupJoinReviewActivity
                    if (requestSeq != activity.applyRequestSeq) return@bindLifecycle
                    activity.refreshGroupInfoAfterApply()
                },
                onError = { owner, errCode, errMsg -> val activity = owner as GroupJoinReviewActivity
                    if (requestSeq != activity.applyRequestSeq) return@bindLifecycle
                    activity.pendingMode = null
                    ImErrorToast.toast(activity, errCode, errMsg)
                    activity.refreshGroupInfoAfterApply()
                },
            ),
        )
    }

    private fun refreshGroupInfoAfterApply() {
        viewModel.loadGroupsInfo()
        // The second reload after 400 ms fires only if the first reload did not yet report the
        // requested mode. If that one lags too, loading stays on until a later groupsInfo update
        // matches.
        binding.root.postDelayed({
            if (pendingMode != null) {
                viewModel.loadGroupsInfo()
            }
        }, 400)
    }

    /**
     * Falls back to 2 while no group info is loaded.
     */
    private fun getServerVerification(): Int =
        viewModel.groupsInfo.value?.needVerification ?: 2

    private fun restoreToggleFromServer() {
        syncToggleState(getServerVerification())
    }

    /**
     * Checks the switch of the given mode only. Any value outside 0 to 2 leaves all three switches
     * off.
     */
    private fun syncToggleState(needVerification: Int) {
        sbInviteDirect?.isChecked = needVerification == 0
        sbAllNeedVerify?.isChecked = needVerification == 1
        sbDirectJoin?.isChecked = needVerification == 2
    }

    private fun beginLoading() {
        // The guard shows the waiting indicator once across repeated calls, but the controls are
        // disabled on every call.
        if (!loading) {
            loading = true
            showWaiting()
        }
        setInteractionEnabled(false)
    }

    private fun endLoading() {
        if (loading) {
            loading = false
            cancelWaiting()
        }
        setInteractionEnabled(true)
    }

    private fun setInteractionEnabled(enabled: Boolean) {
        val b = binding
        b.optionInviteDirect.root.isEnabled = enabled
        b.optionAllNeedVerify.root.isEnabled = enabled
        b.optionDirectJoin.root.isEnabled = enabled
        sbInviteDirect?.isEnabled = enabled
        sbAllNeedVerify?.isEnabled = enabled
        sbDirectJoin?.isEnabled = enabled
    }

    /**
     * The first two rows share a title and differ only in hint. The direct-join row passes no
     * hint, so its hint view is hidden.
     */
    private fun bindOptionViews(binding: ActivityGroupJoinReviewBinding) {
        bindOptionRow(
            binding.optionInviteDirect,
            getString(R.string.group_join_review_apply_need_admin),
            getString(R.string.group_join_review_member_invite_direct_hint),
        )
        bindOptionRow(
            binding.optionAllNeedVerify,
            getString(R.string.group_join_review_apply_need_admin),
            getString(R.string.group_join_review_all_need_admin_hint),
        )
        bindOptionRow(
            binding.optionDirectJoin,
            getString(R.string.group_join_review_direct_join),
            null,
        )
        sbInviteDirect = binding.optionInviteDirect.sbSwitch
        sbAllNeedVerify = binding.optionAllNeedVerify.sbSwitch
        sbDirectJoin = binding.optionDirectJoin.sbSwitch
    }

    companion object {
        /**
         * A null or empty hint makes the hint view gone rather than invisible, so it takes no
         * space in the row.
         */
        private fun bindOptionRow(
            row: ItemGroupJoinReviewOptionBinding,
            title: String,
            hint: String?,
        ) {
            row.tvTitle.text = title
            if (!hint.isNullOrEmpty()) {
                row.tvHint.visible()
                row.tvHint.text = hint
            } else {
                row.tvHint.gone()
            }
        }
    }
}
