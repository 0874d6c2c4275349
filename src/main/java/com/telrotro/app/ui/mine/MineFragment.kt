/*
 * Builds the Mine tab: a header with avatar, name and level, a list of function rows, and entries
 * for profile, settings, daily sign-in, team and logout. The rows are first shown from
 * functions(null) with empty dynamic content. They are rebuilt from the user info each time
 * mineHomeUiState emits a user. onResume refetches that info, so values changed on other pages
 * appear when the user comes back. Tapping the real-name row asks the view model for verification
 * data, and verificationNav then picks which page to open.
 */
package com.telrotro.app.ui.mine

import android.view.View
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.bean.MineDynamicField
import com.telrotro.app.bean.MineFunction
import com.telrotro.app.databinding.FragmentMineBinding
import com.telrotro.app.databinding.ItemMineFunctionBinding
import com.telrotro.app.ui.applyTitleBarBgHeightStatusBarPlusDp
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.app.ui.sign.DailySignActivity
import com.telrotro.app.ui.team.TeamActivity
import com.telrotro.app.vm.MineViewModel
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.avatarDisplayUrl
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.user.SystemUserManager
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.copyTxt
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.view.CommonDialogShowUtils
import io.openim.android.ouicore.im.IMUtil
import java.text.DecimalFormat

/** 我的页：头像、昵称、等级，功能列表，每日签到与团队入口，退出登录。 */
class MineFragment : ShyBaseFragment<MineViewModel, FragmentMineBinding>() {

    companion object {
        fun newInstance(): MineFragment = MineFragment()
    }

    override fun FragmentMineBinding.initView() {
        mainTabTitleBar.applyTitleBarBgHeightStatusBarPlusDp()
        mainTabTitleBar.tvTitleBarTitle.text = getString(R.string.nav_tab_mine)
        mainTabTitleBar.ivTitleBarLeft.visibility = View.GONE
        // Each row binds its icon, texts, arrow and copy button from its MineFunction. The click
        // handlers are set again on every bind, so they always use the item currently bound.
        rvFunction.linear().setup {
            addType<MineFunction>(R.layout.item_mine_function)
            onBind {
                val item = getModel<MineFunction>()
                val b = getBinding<ItemMineFunctionBinding>()
                // An icon of 0 means no icon, so the view is hidden instead of being given a
                // resource.
                b.ivIcon.visibility = if (item.icon != 0) View.VISIBLE else View.GONE
                if (item.icon != 0) b.ivIcon.setImageResource(item.icon)
                b.tvFun.text = item.name
                b.tvContent.text = item.content
                b.ivMore.visibility = if (item.showArrow) View.VISIBLE else View.GONE
                // The copy button appears only on the invite code row, and only once a non-blank
                // code has loaded.
                b.tvCopy.visibility =
                    if (item.dynamicField == MineDynamicField.INVITE_CODE && item.content.isNotBlank()) View.VISIBLE else View.GONE
                b.tvCopy.click {
                    item.content.copyTxt(requireContext())
                    getString(R.string.mine_invite_copy).showToast()
                }
                b.clItem.click { openFunction(item) }
            }
        }
        // Rows are shown before any user info arrives, with empty dynamic content; bindUser
        // replaces them later.
        rvFunction.bindingAdapter.models = functions(null)
        slInfo.click { startPage(PersonalProfileActivity::class.java) }
        more.click { startPage(SettingsActivity::class.java) }
        llDailySignEntry.click { startPage(DailySignActivity::class.java) }
        llMineTeamEntry.click { startPage(TeamActivity::class.java) }
        tvLogout.click {
            CommonDialogShowUtils.showConfirmDialog(
                requireActivity(),
                getString(R.string.mine_logout_title),
                getString(R.string.mine_logout_message),
                {
                    // The local user is cleared before the IM logout, which is given LoginActivity
                    // as its target.
                    SystemUserManager.clear()
                    IMUtil.logout(requireActivity(), LoginActivity::class.java)
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetched on every resume without a loading indicator, so changes made on pushed pages
        // show on return.
        viewModel.fetchUserInfo(showLoading = false)
    }

    override fun initObserve() {
        collectUiState(viewModel.mineHomeUiState) { state ->
            state.userInfo?.let { bindUser(it) }
        }
        viewModel.verificationNav.observe(viewLifecycleOwner) { data ->
            val status = data.verification?.status
            // Status 1 opens nothing. Null or 2 opens the real-name page, and any other value
            // opens the status page.
            if (status == 1) return@observe
            startPage(if (status == null || status == 2) RealNameVerificationActivity::class.java else VerificationStatusActivity::class.java)
        }
    }

    private fun bindUser(user: MineUseInfo) {
        binding.ivAvatar.loadImg(user.avatarDisplayUrl(), errResId = R.drawable.ic_default_avatar, isCircle = true)
        // Falls back to the username when the display name is blank.
        binding.tvName.text = user.name.ifBlank { user.username }
        val levelName = user.userLevelInfo?.levelName.orEmpty()
        // Uses the level name, or the numeric user_level when the name is blank; for example,
        // level 3 without a name shows 3.
        binding.tvActing.text = getString(R.string.mine_agent_level, levelName.ifBlank { user.user_level.toString() })
        val badge = user.userLevelInfo?.detailPic.orEmpty()
        // The badge is hidden when no picture URL is given.
        binding.ivLevelBadge.visibility = if (badge.isBlank()) View.GONE else View.VISIBLE
        if (badge.isNotBlank()) binding.ivLevelBadge.loadImg(badge)
        binding.rvFunction.bindingAdapter.models = functions(user)
    }

    /**
     * The list order is the display order. With a null user each dynamic row has empty content,
     * while the version row reads the installed version in both cases. The balance shows two
     * decimals, so 12.5 becomes 12.50.
     */
    private fun functions(user: MineUseInfo?): List<MineFunction> = listOf(
        MineFunction(name = getString(R.string.mine_func_balance), targetActivity = XgfcWalletActivity::class.java,
            content = user?.let { DecimalFormat("0.00").format(it.balance) }.orEmpty(), dynamicField = MineDynamicField.BALANCE),
        MineFunction(name = getString(R.string.real_name_verification_title), content = if (user?.is_verify == 1) getString(R.string.mine_real_name_done) else ""),
        MineFunction(name = getString(R.string.payment_password_set_label), targetActivity = PaymentPasswordActivity::class.java,
            content = user?.let { getString(if (it.isSetPayPassword) R.string.payment_password_modify_action else R.string.payment_password_create_action) }.orEmpty(),
            dynamicField = MineDynamicField.PAYMENT_PASSWORD),
        MineFunction(name = getString(R.string.mine_func_invite_code), targetActivity = InviteFriendsActivity::class.java,
            content = user?.short_no.orEmpty(), dynamicField = MineDynamicField.INVITE_CODE),
        MineFunction(name = getString(R.string.mine_func_phone), content = user?.phone.orEmpty(), showArrow = false, dynamicField = MineDynamicField.PHONE),
        MineFunction(name = getString(R.string.mine_func_shipping_address), targetActivity = ShippingAddressActivity::class.java),
        MineFunction(name = getString(R.string.permission_manage_title), targetActivity = AppPermissionManageActivity::class.java),
        MineFunction(name = getString(R.string.app_settings_title), targetActivity = SettingsActivity::class.java),
        MineFunction(name = getString(R.string.mine_func_version), content = appVersion(), showArrow = false, dynamicField = MineDynamicField.VERSION),
    )

    private fun openFunction(item: MineFunction) {
        when {
            // The payment password row is matched before the target check even though it has a
            // target. This way it opens with an argument telling whether a password already
            // exists.
            item.dynamicField == MineDynamicField.PAYMENT_PASSWORD ->
                startPage(PaymentPasswordActivity::class.java, PaymentPasswordActivity.args(viewModel.mineHomeUiState.value.userInfo?.isSetPayPassword == true))
            item.targetActivity != null -> startPage(item.targetActivity)
            // The real-name row has no target and is matched by its name. Rows with neither a
            // target nor a match, such as phone and version, do nothing.
            item.name == getString(R.string.real_name_verification_title) -> viewModel.verificationGet()
        }
    }

    /**
     * Any failure reading the package info gives an empty version instead of an exception.
     */
    private fun appVersion(): String = runCatching {
        requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName
    }.getOrNull().orEmpty()
}
