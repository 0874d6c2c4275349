/*
 * Lets the user fill in and send a red packet or, when the bond feature flag is on, a bond, in a
 * one-to-one or group chat through RedViewModel after a payment-password dialog. initView reads
 * the chat id and type from the intent, builds the sub-type tabs and wires the clicks. Text
 * watchers keep allMoney and the shown amount current. mainTypeSet (red or bond) and typeSet
 * (normal, lucky, exclusive) are shared state: selectRedTypeTab and applyMainTypeUi set field
 * visibility and labels from them, and checkBeforeSend reads them to validate input and choose the
 * item type. The chosen receiver comes back as a FlowEvent, and a send success closes the page.
 */
package io.openim.android.ouiconversation.ui.red

import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.drake.brv.utils.setup
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.model.MemberInfo
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visible
import com.telrotro.shybase.utils.visibleOrGone
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.databinding.ActivitySendRedPacketBinding
import io.openim.android.ouiconversation.databinding.ItemRedTabBinding
import io.openim.android.ouiconversation.vm.RedViewModel
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.utils.Constants
import java.math.BigDecimal
import java.math.RoundingMode

class SendRedPacketActivity : ShyBaseActivity<RedViewModel, ActivitySendRedPacketBinding>() {
    private var channelId: String? = null//群聊或会话id

    private var channelType: Int = 1 //会话类型，单聊或者群聊 1：单聊 2：群聊
    private var typeSet: Int = -1 //红包类型 0：普通红包，1：拼手气红包，2：专属红包
    /**
     * Changed only by the two header clicks; bond mode makes the normal type use the total field
     * instead of count times per-unit, and sends 2 instead of 1 as the main-type argument.
     */
    private var mainTypeSet: Int = MAIN_TYPE_RED

    /**
     * Set in initObserve from the member-selection event. to_uid is sent as receiver only for item
     * type 4, and to_name only when typeSet is 2.
     */
    private var to_uid = ""
    private var to_name = ""
    /**
     * Two-decimal plain string rebuilt by updateMoneyView and parsed back by checkBeforeSend as
     * the send amount, so it must be refreshed after every input or mode change.
     */
    private var allMoney = ""
    /**
     * When false, the header holding the red/bond switch is hidden and applyMainTypeUi only sets
     * the red-packet labels.
     */
    private val bondEnabled by lazy { resources.getBoolean(R.bool.feature_bond_red_packet) }

    /**
     * List order must match typeSet values (0 normal, 1 lucky, 2 exclusive), because the adapter
     * compares typeSet with layoutPosition.
     */
    private lateinit var redPacketTypeTabModels: List<RedTabItem>

    private fun isBondMode(): Boolean = mainTypeSet == MAIN_TYPE_BOND

    companion object {
        private const val MAIN_TYPE_RED = 0
        private const val MAIN_TYPE_BOND = 1
    }

    override fun ActivitySendRedPacketBinding.initView() {
        redPacketTypeTabModels = listOf(
            getString(R.string.red_packet_normal),
            getString(R.string.red_packet_lucky),
            getString(R.string.red_packet_only),
        ).map { RedTabItem(it) }
        // A missing extra becomes an empty string, which the group-id fallback chain in
        // checkBeforeSend replaces.
        channelId = intent.getStringExtra("group_id") ?: ""
        // Defaults to 1 (one-to-one); any other value takes the group layout with tabs.
        channelType = intent.getIntExtra("is_person", 1)

        llMainType.visibleOrGone(bondEnabled)
        tvPageTitle.visibleOrGone(!bondEnabled)
        // The early return keeps inputs intact when the active header is tapped again. In groups,
        // reselecting the current tab (0 if none) reapplies visibility for the new mode and clears
        // the fields that tab clears.
        tvMainSendRed.click {
            if (mainTypeSet == MAIN_TYPE_RED) return@click
            mainTypeSet = MAIN_TYPE_RED
            applyMainTypeUi()
            if (channelType != 1) selectRedTypeTab(if (typeSet < 0) 0 else typeSet)
            updateMoneyView()
        }
        tvMainSendBond.click {
            if (mainTypeSet == MAIN_TYPE_BOND) return@click
            mainTypeSet = MAIN_TYPE_BOND
            applyMainTypeUi()
            if (channelType != 1) selectRedTypeTab(if (typeSet < 0) 0 else typeSet)
            updateMoneyView()
        }
        applyMainTypeUi()

        if (channelType == 1) {//单聊，进来直接就是拼手气红包，其他布局隐藏
            llRedNum.gone()
            llRedMoneyAll.visible()
            llRedChose.gone()
            llRedMoneyOne.gone()
            tabLayout.gone()
            // checkBeforeSend picks item type 1 from channelType here, but typeSet 1 makes
            // updateMoneyView read the total field.
            typeSet = 1
        } else {
            typeSet = 0
            // Starts groups on the normal tab, which shows count plus per-unit (or total in bond
            // mode).
            selectRedTypeTab(0)
        }
        // Highlighting depends on the shared typeSet rather than per-item state, so a click
        // updates typeSet and then redraws every tab with notifyDataSetChanged.
        val adapter = tabLayout.setup {
            addType<RedTabItem>(R.layout.item_red_tab)
            onBind {
                val itemBinding = getBinding<ItemRedTabBinding>()
                itemBinding.tv.text = getModel<RedTabItem>().text
                getBinding<ItemRedTabBinding>().tv.isEnabled = typeSet == layoutPosition
                getBinding<ItemRedTabBinding>().view.visibleOrGone(typeSet == layoutPosition)
            }
            onClick(R.id.llRed) {
                selectRedTypeTab(layoutPosition)
                notifyDataSetChanged()
            }
        }
        adapter.models = redPacketTypeTabModels

        //选择专属红包领取人
        llRedChose.click {
            // The chosen member does not come back as an activity result; it arrives as a
            // GroupMember FlowEvent handled in initObserve.
            startPage(
                SelectMemberActivity::class.java,
                bundleOf("channelId" to channelId)
            )
        }
        //发送前校验输入
        btSendRed.click {
            checkBeforeSend()
        }
        // Registered after the initial tab selection, so the setText calls made during setup do
        // not run updateMoneyView.
        setupAmountWatcher()
    }

    private fun setupAmountWatcher() {
        // One watcher serves all three fields, so any edit recomputes the amount from all of them.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateMoneyView()
            }
        }
        binding.etRedNum.addTextChangedListener(watcher)
        binding.etRedMoneyOne.addTextChangedListener(watcher)
        binding.etRedMoneyAll.addTextChangedListener(watcher)
    }

    /**
     * Blank or non-numeric fields count as zero and results round HALF_UP to two places. A normal
     * red packet with count 3 and per-unit 1.005 gives 3.015 → "3.02". Bond-normal, lucky,
     * exclusive and one-to-one use the total field, so "5" → "5.00".
     */
    private fun updateMoneyView() {
        val num = binding.etRedNum.text.toString()
        val oneMoney = binding.etRedMoneyOne.text.toString()
        val totalMoney = binding.etRedMoneyAll.text.toString()
        allMoney =
            if (typeSet == 0) {
                val n = num.toBigDecimalOrNull() ?: BigDecimal.ZERO
                if (isBondMode()) {
                    (totalMoney.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                        .setScale(2, RoundingMode.HALF_UP)
                        .toPlainString()
                } else {
                    (n.multiply(oneMoney.toBigDecimalOrNull() ?: BigDecimal.ZERO))
                        .setScale(2, RoundingMode.HALF_UP)
                        .toPlainString()
                }
            } else {
                (totalMoney.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                    .setScale(2, RoundingMode.HALF_UP)
                    .toPlainString()
            }
        // Shows the amount after the fullwidth yen sign.
        binding.tvMoney.text = "\uFFE5$allMoney"
    }

    /**
     * Checks only that the needed fields are not blank, stopping at the first failure with a
     * toast. It then builds the arguments and opens the password dialog; the actual send happens
     * in the dialog callback.
     */
    private fun checkBeforeSend() {

        //1：单聊 2：普通红包 3：拼手气红包 4：专属红包
        val itemType = if (channelType == 1) {
            // One-to-one needs only the total. Its count field is hidden, so the count sent later
            // falls back to 1.
            if (binding.etRedMoneyAll.text.toString().isBlank()) {
                showToast(getString(R.string.red_err_total_empty))
                return
            }
            1
        } else {
            when (typeSet) {
                0 -> {
                    val num = binding.etRedNum.text.toString()
                    val oneMoney = binding.etRedMoneyOne.text.toString()
                    val totalMoney = binding.etRedMoneyAll.text.toString()
                    // In bond mode the normal type is priced by the total field, matching
                    // updateMoneyView.
                    val unitMissing = if (isBondMode()) {
                        totalMoney.isBlank()
                    } else {
                        oneMoney.isBlank()
                    }
                    if (num.isBlank() || unitMissing) {
                        showToast(getString(R.string.red_err_num_or_unit_empty))
                        return
                    }
                    2
                }
                1 -> {
                    val num = binding.etRedNum.text.toString()
                    val totalMoney = binding.etRedMoneyAll.text.toString()
                    when {
                        num.isBlank() -> {
                            showToast(getString(R.string.red_err_num_empty))
                            return
                        }
                        totalMoney.isBlank() -> {
                            showToast(getString(R.string.red_err_total_empty))
                            return
                        }
                    }
                    3
                }
                2 -> {
                    val name = binding.tvRedChose.text.toString()
                    val totalMoney = binding.etRedMoneyAll.text.toString()
                    when {
                        name.isBlank() -> {
                            showToast(getString(R.string.red_err_select_receiver))
                            return
                        }
                        totalMoney.isBlank() -> {
                            showToast(getString(R.string.red_err_total_empty))
                            return
                        }
                    }
                    4
                }
                else -> {
                    1
                }
            }
        }

        // Exclusive packets go to one receiver, so the count is fixed at "1"; a blank or
        // non-numeric count becomes 1 when converted below.
        val total = if (itemType == 4) "1" else binding.etRedNum.text.toString()
        val amount =
            try {
                // A non-numeric allMoney falls back to zero instead of throwing.
                BigDecimal(allMoney)
            } catch (e: Exception) {
                BigDecimal.ZERO
            }
        // Both branches yield the parsed allMoney, which for a normal red packet already holds
        // count times per-unit.
        val targetAmount =
            if (typeSet != 0 || isBondMode()) {
                amount
            } else {
                try {
                    BigDecimal(allMoney)
                } catch (e: Exception) {
                    BigDecimal.ZERO
                }
            }
        val describe = binding.etRedBlessing.text.toString()
        // Sender id comes from the cached user, else the login user id. If both are blank, a toast
        // is shown and nothing is sent.
        val rawFromUid = UserCache.instance.user?.uid?.trim().orEmpty()
        val fromUid = rawFromUid.ifEmpty { BaseApp.inst().loginUserId()?.trim().orEmpty() }
        if (fromUid.isEmpty()) {
            showToast(getString(R.string.red_err_from_uid))
            return
        }
        // Group id falls back from channelId to the cached user's uid, then to the login user id.
        val rawGroupId = channelId?.trim().orEmpty()
        val cacheGroupId = rawGroupId.ifEmpty {
            UserCache.instance.user?.uid?.trim().orEmpty()
        }
        val fallbackGroupId = cacheGroupId.ifEmpty {
            BaseApp.inst().loginUserId()?.trim().orEmpty()
        }
        // The 6-digit payment password confirms the send and goes with it.
        val passwordDialog = PaymentPasswordDialog()
        // The send runs only when the dialog reports a password; the dialog is dismissed first and
        // the callback's second argument is ignored.
        passwordDialog.setOnPasswordValidationListener { password, _ ->
            passwordDialog.dismiss()
        // The nickname comes from the login certificate, else the assistant name for users that
        // Constants.isGfUser accepts, else a default string. The receiver is channelId for
        // one-to-one, to_uid for exclusive, and empty otherwise.
        viewModel.sendRedPacket(
            fallbackGroupId,
            channelType,
            itemType,
            targetAmount,
            total.toIntOrNull() ?: 1,
            fromUid,
            BaseApp.inst().loginCertificate?.nickname ?: if (Constants.isGfUser(UserCache.instance.user?.uid)) getString(
                R.string.red_sender_nickname_assistant,
                getString(io.openim.android.ouicore.R.string.app_name)
            ) else getString(R.string.red_sender_nickname_default),
            when (itemType) {
                1 -> {
                    channelId ?: ""
                }

                4 -> {
                    to_uid
                }

                else -> {
                    ""
                }
            },
            if (typeSet == 2) to_name else "",
            describe.ifEmpty { getString(R.string.string_red_blessing) },
            if (isBondMode()) 2 else 1,
            password
        )
        }
        passwordDialog.show(supportFragmentManager, "PaymentPasswordDialog")
    }

    override fun initObserve() {
        FlowEvent.observe(this, FlowBean::class.java) {
            if (it.event == FlowType.GroupMember) {
                // The receiver is stored for the send, and tvRedChose's text is what
                // checkBeforeSend checks to confirm an exclusive receiver was chosen.
                val info = it.data as MemberInfo
                to_uid = info.userID
                to_name = info.nickname
                binding.tvRedChose.text = info.nickname
            }
        }
        viewModel.sendSuccess.observe(this) {
            showToast(getString(io.openim.android.ouicore.R.string.send_succ))
            // Finishes the page 500 ms after the toast, posted through the send button's handler.
            binding.btSendRed.postDelayed({ finish() }, 500)
        }
    }

    /**
     * Sets typeSet and shows only the rows that type uses, clearing the inputs it reads. Type 0
     * keeps the per-unit and total text, and type 2 leaves the hidden count, which the send
     * ignores because exclusive uses 1.
     */
    private fun selectRedTypeTab(position: Int) {
        typeSet = position
        when (position) {
            0 -> {
                binding.etRedNum.setText("")
                binding.llRedNum.visible()
                // Bond-mode normal packets take a total instead of a per-unit amount.
                binding.llRedMoneyOne.visibleOrGone(!isBondMode())
                binding.llRedMoneyAll.visibleOrGone(isBondMode())
                binding.llRedChose.gone()
            }

            1 -> {
                binding.etRedMoneyAll.setText("")
                binding.etRedNum.setText("")
                binding.llRedNum.visible()
                binding.llRedMoneyAll.visible()
                binding.llRedChose.gone()
                binding.llRedMoneyOne.gone()
            }

            2 -> {
                binding.etRedMoneyAll.setText("")
                binding.llRedChose.visible()
                binding.llRedMoneyAll.visible()
                binding.llRedMoneyOne.gone()
                binding.llRedNum.gone()
            }
        }
    }

    /**
     * Runs at start and on each header switch; the selected header is drawn in color_E60012 and
     * the other in color_333333.
     */
    private fun applyMainTypeUi() {
        if (!bondEnabled) {
            binding.tvPageTitle.setText(R.string.send_red_packet_title)
            binding.tvRedNumLabel.setText(R.string.string_red_num)
            binding.tvRedMoneyAllLabel.setText(R.string.string_money_all)
            binding.tvRedMoneyOneLabel.setText(R.string.red_money_one)
            binding.btSendRed.setText(R.string.fill_money_into_red_packet)
            return
        }

        val redMode = mainTypeSet == MAIN_TYPE_RED
        binding.tvMainSendRed.setTextColor(
            ContextCompat.getColor(
                this,
                if (redMode) io.openim.android.ouicore.R.color.color_E60012 else io.openim.android.ouicore.R.color.color_333333
            )
        )
        binding.tvMainSendBond.setTextColor(
            ContextCompat.getColor(
                this,
                if (redMode) io.openim.android.ouicore.R.color.color_333333 else io.openim.android.ouicore.R.color.color_E60012
            )
        )
        if (redMode) {
            binding.tvPageTitle.setText(R.string.send_red_packet_title)
            binding.tvRedNumLabel.setText(R.string.string_red_num)
            binding.tvRedMoneyAllLabel.setText(R.string.string_money_all)
            binding.tvRedMoneyOneLabel.setText(R.string.red_money_one)
            binding.btSendRed.setText(R.string.fill_money_into_red_packet)
        } else {
            binding.tvPageTitle.setText(R.string.send_bond_title)
            binding.tvRedNumLabel.setText(R.string.string_bond_num)
            binding.tvRedMoneyAllLabel.setText(R.string.string_bond_money_all)
            // The per-unit label reuses the bond-total string. That row is hidden in every
            // bond-mode layout that selectRedTypeTab or the one-to-one setup produces.
            binding.tvRedMoneyOneLabel.setText(R.string.string_bond_money_all)
            binding.btSendRed.setText(R.string.fill_money_into_bond)
        }
    }
}
