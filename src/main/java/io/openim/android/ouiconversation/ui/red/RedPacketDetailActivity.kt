/*
 * Shows who claimed a red packet or bond and pages through the claim records. initView reads the
 * intent extras into fields, draws a provisional header from them and starts the first load
 * through the page layout's refresh callback. initObserve then takes each uiState from the view
 * model. It skips a page already applied, using lastAppliedDetailPage. Only the first page
 * rewrites the header; every accepted page appends its records. bizType picks the text and unit
 * strings throughout. avatarCancelToken is shared by the uid-based avatar loads and cancelled in
 * onDestroy.
 */
package io.openim.android.ouiconversation.ui.red

import android.content.Intent
import android.view.View
import com.drake.brv.utils.setup
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.RedPacket
import com.telrotro.shybase.model.RedRecord
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.uistate.evaluatePageApply
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.visibleOrGone
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.databinding.ActivityRedpacketDetailBinding
import io.openim.android.ouiconversation.databinding.ItemMemberRedInfoBinding
import io.openim.android.ouiconversation.vm.RedViewModel
import io.openim.android.ouicore.im.SafeOnBase

/**
 * 红包领取详情页。
 */
class RedPacketDetailActivity :
    ShyBaseActivity<RedViewModel, ActivityRedpacketDetailBinding>() {

    /** 已应用的 detail 页码，用于丢弃重复回流。 */
    private var lastAppliedDetailPage = 0

    /** 从 Intent extras 读取的快照字段；detail 接口未填名称/头像时兜底。 */
    private var redId: String? = null
    /**
     * Stays 0 when the extra is absent, which sends bindSenderTitle to its generic else branch.
     */
    private var redType: Int = 0
    private var senderName: String? = null
    private var senderUid: String? = null
    private var senderFaceUrl: String? = null
    /**
     * 业务类型：red（普通红包）或 bond（保证金），由 extras[[EXTRA_RED_BIZ]] 传入，
     * 决定头部文案与单条金额的后缀。
     */
    private var bizType: String = "red"

    /** 头像异步加载的取消令牌，onDestroy 时取消。 */
    private val avatarCancelToken = SafeOnBase.CancelToken()

    /**
     * Extras must be read first, because bindSenderTitle and bindSenderAvatar work only from the
     * fields they fill.
     */
    override fun ActivityRedpacketDetailBinding.initView() {
        intent?.let { extractExtrasFromIntent(it) }

        bindSenderTitle()
        bindSenderAvatar()

        backIv.click { finish() }

        // Each row reads bizType when it is bound, not when the adapter is set up.
        binding.rvMembers.setup {
            addType<RedRecord>(R.layout.item_member_red_info)
            onBind {
                val r = getModel<RedRecord>()
                val item = getBinding<ItemMemberRedInfoBinding>()
                item.tvName.text = r.name
                item.tvTime.text = r.receive_time
                // 金额后缀按业务类型区分。
                item.tvAmount.text = if (bizType == "bond") {
                    "${r.amount}${getString(R.string.bond_unit)}"
                } else {
                    "${r.amount}${getString(R.string.string_money)}"
                }
                // 手气最佳标记。
                item.tvBestLuck.visibility = if (r.isBestLuck) View.VISIBLE else View.GONE
            }
        }


        // The layout supplies index, and refresh() at the end of the chain issues the first
        // request with it.
        binding.page.onRefresh {
            // 刷新（index <= 1）才重置页码校验基准；加载更多（index > 1）不清零。
            if (index <= 1) lastAppliedDetailPage = 0
            // The page size must match the one in the has-more check of addData in
            // initObserve; otherwise paging stops early or asks for one page too many. A missing
            // id is sent as an empty string.
            viewModel.loadDetail(redId ?: "", index, RedViewModel.RED_PACKET_DETAIL_PAGE_SIZE)
        }.refresh()
    }

    /**
     * The name, uid and face URL become empty strings rather than null when missing, while redId
     * can stay null; later code checks for blank values, so both cases behave the same.
     */
    private fun extractExtrasFromIntent(intent: Intent) {
        redId = intent.getStringExtra(EXTRA_RED_ID)
        redType = intent.getIntExtra(EXTRA_RED_TYPE, 0)
        senderName = intent.getStringExtra(EXTRA_RED_NAME).orEmpty()
        senderUid = intent.getStringExtra(EXTRA_FROM_UID).orEmpty()
        senderFaceUrl = intent.getStringExtra(EXTRA_FROM_FACE_URL).orEmpty()
        bizType = intent.getStringExtra(EXTRA_RED_BIZ) ?: "red"
    }

    /**
     * 按 redType 设置 senderInfoText 文案。
     * 保证金会话（bizType == "bond"）使用保证金系列文案。
     */
    private fun bindSenderTitle() {
        // For example, redType 3 outside a bond gives the lucky format filled with the name, and
        // an empty name is passed through as is.
        val name = senderName.orEmpty()
        val isBond = bizType == "bond"
        // redType：2 普通，3 拼手气，4 专属。
        binding.senderInfoText.text = when (redType) {
            2 ->
                getString(if (isBond) R.string.bond_packet_from_normal_fmt else R.string.red_packet_from_normal_fmt, name)
            3 ->
                getString(if (isBond) R.string.bond_packet_from_lucky_fmt else R.string.red_packet_from_lucky_fmt, name)
            4 ->
                getString(if (isBond) R.string.bond_packet_from_exclusive_fmt else R.string.red_packet_from_exclusive_fmt, name)
            else ->
                getString(if (isBond) R.string.string_send_bond else R.string.string_red_packet)
        }
    }

    /** 优先按头像 URL 加载，其次按 uid 加载，否则仅按昵称加载。 */
    private fun bindSenderAvatar() {
        // Blank strings turn into null here, so a whitespace-only face URL with a uid present
        // falls through to the uid branch. Only that uid branch is given the cancel token.
        val targetId = senderUid?.takeIf { it.isNotBlank() }
        val initialFaceUrl = senderFaceUrl?.takeIf { it.isNotBlank() }
        val initialNickname = senderName?.takeIf { it.isNotBlank() }
        when {
            !initialFaceUrl.isNullOrEmpty() ->
                RedPacketAvatarUtil.loadAvatar(binding.senderAvatar, initialFaceUrl, initialNickname, targetId)
            !targetId.isNullOrEmpty() ->
                RedPacketAvatarUtil.loadAvatarByUid(binding.senderAvatar, targetId, initialNickname, cancelToken = avatarCancelToken)
            else ->
                RedPacketAvatarUtil.loadAvatar(binding.senderAvatar, null, initialNickname, null)
        }
    }

    /**
     * 用 detail 返回的发送者名称/uid 覆盖快照，仅非空覆盖；
     * 头像 URL 为空时按 uid 重新加载头像。
     */
    private fun bindSenderFromDetail(detail: RedPacket) {
        // A blank from_name keeps the snapshot name, and if both are blank the title is not
        // redrawn.
        val resolvedName = detail.from_name.takeIf { it.isNotBlank() } ?: senderName
        if (!resolvedName.isNullOrBlank()) {
            senderName = resolvedName
            bindSenderTitle()
        }
        val resolvedUid = detail.from_uid.takeIf { it.isNotBlank() } ?: senderUid
        if (!resolvedUid.isNullOrBlank()) senderUid = resolvedUid
        // 仅当头像 URL 为空时才按 uid 加载，避免覆盖已有 URL 头像。
        if (senderFaceUrl.isNullOrBlank() && !senderUid.isNullOrBlank()) {
            // This can run after bindSenderAvatar has already loaded by uid, so the same avatar
            // may be requested twice.
            RedPacketAvatarUtil.loadAvatarByUid(
                binding.senderAvatar,
                senderUid,
                senderName,
                cancelToken = avatarCancelToken,
            )
        }
    }

    override fun initObserve() {
        super.initObserve()
        collectUiState(viewModel.uiState) { state ->
            val detail = state.detail
            // With no detail there is nothing to add, but both refresh and load-more animations
            // still have to be ended.
            if (detail == null) {
                binding.page.finishRefresh()
                binding.page.finishLoadMore(false)
                return@collectUiState
            }
            val detailPage = state.detailPage
            val validation = evaluatePageApply(lastAppliedDetailPage, detailPage)
            if (!validation.shouldApply) {
                // 本页已处理过，丢弃回流，但仍需结束刷新/加载动画。
                binding.page.finishRefresh()
                binding.page.finishLoadMore(false)
                return@collectUiState
            }
            // The applied page is stored before the UI changes, so a repeated emission of this
            // page is rejected by the check above.
            lastAppliedDetailPage = validation.nextAppliedPage

            // 详情头部信息只在首页（page<=1）设置，加载更多时不覆盖。
            if (detailPage <= 1) {
                bindSenderFromDetail(detail)
                val isBond = bizType == "bond"
                // For example, 5 of 5 claimed uses the all-done format with the count and total
                // amount; 3 of 5 uses the partial format with the claimed and total counts and
                // amounts.
                if (detail.received_count == detail.all_count) {
                    binding.infoText.text = getString(
                        if (isBond) R.string.bond_detail_info_all_done_fmt else R.string.red_detail_info_all_done_fmt,
                        detail.all_count, detail.all_amount.toString()
                    )
                } else {
                    binding.infoText.text = getString(
                        if (isBond) R.string.bond_detail_info_partial_fmt else R.string.red_detail_info_partial_fmt,
                        detail.received_count, detail.all_count,
                        detail.received_amount.toString(), detail.all_amount.toString()
                    )
                }
                // The tip shows only when nobody has claimed yet.
                binding.tvTip.visibleOrGone(detail.received_count == 0)
            }
            // Null records become an empty list, and addData's has-more check then reports no
            // further pages.
            val records = detail.records.orEmpty()
            // 满一页（20 条）时认为还有更多。
            binding.page.addData(records) { records.size == RedViewModel.RED_PACKET_DETAIL_PAGE_SIZE }
        }
    }

    /**
     * Callers must put the extras under these keys, or extractExtrasFromIntent falls back to
     * empty, zero or "red".
     */
    companion object {
        const val EXTRA_RED_ID = "RED_ID"
        const val EXTRA_RED_TYPE = "RED_TYPE"
        const val EXTRA_RED_NAME = "RED_NAME"
        const val EXTRA_FROM_UID = "RED_FROM_UID"
        const val EXTRA_FROM_FACE_URL = "RED_FROM_FACE_URL"
        /** "red" / "bond"；决定详情页头部与金额后缀的文案。 */
        const val EXTRA_RED_BIZ = "RED_BIZ"
    }

    /**
     * Cancelling before super keeps pending uid avatar callbacks from reaching the views of a
     * destroyed activity.
     */
    override fun onDestroy() {
        // 取消未完成的头像异步回调。
        avatarCancelToken.cancel()
        super.onDestroy()
    }
}
