package com.telrotro.app.ui

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.navigation.NavigationBarView
import com.telrotro.app.ShyApplication
import com.telrotro.app.databinding.ActivityMainBinding
import com.telrotro.app.exs.testCrash
import com.telrotro.app.ui.chat.ChatFragment
import com.telrotro.app.ui.contact.ContactsFragment
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.app.ui.mine.MineFragment
import com.telrotro.app.ui.team.TeamFragment
import com.telrotro.app.utils.AppUpgradeChecker
import com.telrotro.app.vm.MainVM
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.model.LatestNotificationItem
import com.telrotro.shybase.repository.HomeRepository
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.utils.setHtmlOrPlainText
import androidx.viewpager2.adapter.FragmentStateAdapter
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.appViewModelProvider
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.im.IMUtil
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.services.CallingService
import io.openim.android.ouicore.startup.StartupTrace
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.vm.NotificationVM
import io.openim.android.ouicore.vm.UserLogic
import io.openim.android.ouicore.widget.ProgressDialog
import io.openim.android.ouicore.widget.UILocker
import io.openim.android.ouicore.widget.WaitDialog
import io.openim.android.sdk.listener.OnAdvanceMsgListener
import io.openim.android.sdk.models.SignalingInfo
import io.openim.android.sdk.models.SignalingInvitationInfo
import io.openim.android.ouicore.net.bage.GsonHel
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.telrotro.app.R

class MainActivity : ShyBaseActivity<MainVM, ActivityMainBinding>(), NavigationBarView.OnItemSelectedListener {

    val fragList = mutableListOf<Fragment>()
    private var contactTabDotBound = false
    private var loginWaitDialog: WaitDialog? = null
    private var mainContentReady = false
    private var latestAnnouncementRequested = false

    private var syncProgressDialog: ProgressDialog? = null
    private var uiLocker: UILocker? = null
    private var callingMsgListener: OnAdvanceMsgListener? = null

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        val shyApp = application as ShyApplication
        shyApp.ensureARouterInitialized()
        StartupTrace.phase("MainActivity.onCreate begin")
        viewModel.attachMain(intent.getBooleanExtra("form_login", false))
        binding.mainVM = viewModel
        AppUpgradeChecker.check(this, false)
        StartupTrace.phase("MainActivity.onCreate after super (before loginCacheUser)")

        lifecycleScope.launch {
            shyApp.ensureNetAndImSdkInitializedAsync()
            val logic = shyApp.appViewModelProvider().get(UserLogic::class.java)
            logic.loginCacheUser {
                StartupTrace.phase("MainActivity.loginCacheUser callback", "isLogin=${LoginManager.getInstance()?.isLogin()}")
                runOnUiThread {
                    if (LoginManager.getInstance()?.isLogin() == true) {
                        ensureMainContentReady()
                        fetchLatestAnnouncementIfNeeded()
                        showPendingIncomingCallIfNeeded()
                        StartupTrace.phase("MainActivity.postLogin ready")
                    }
                }
            }
        }

        StartupTrace.phase("MainActivity.onCreate end (sync part)")
        testCrash()
    }

    override fun onInitView(binding: ActivityMainBinding) {
        setLightStatus()
        prepareMainContentForCachedUser()
    }

    private fun prepareMainContentForCachedUser() {
        val shyApp = application as ShyApplication
        val cacheUser = shyApp.appViewModelProvider().get(UserLogic::class.java).isCacheUser()
        if (!cacheUser) return

        LoginCertificate.resolve(this)
        ensureMainContentReady()
    }

    fun ensureMainContentReady() {
        if (mainContentReady) return
        mainContentReady = true
        listener()
        initViewPager()
        StartupTrace.phase("MainActivity.ensureMainContentReady")
    }

    override fun initObserve() {
        observeNavigation()
        viewModel.mainInitReady.observe(this) {
            ensureMainContentReady()
        }
        viewModel.sessionExpired.observe(this) {
            IMUtil.logout(this, LoginActivity::class.java)
        }
        if (!viewModel.fromLogin) {
            observeCachedLoginStatus()
        }
        observeMainSyncUi()
    }

    /** Shows the sync progress dialog and locks the UI while the view model asks for it. */
    private fun observeMainSyncUi() {
        viewModel.syncProgress.observe(this) { ui ->
            if (ui == null) return@observe
            if (!ui.visible) {
                syncProgressDialog?.dismiss()
                syncProgressDialog = null
                return@observe
            }
            if (syncProgressDialog == null) {
                syncProgressDialog = ProgressDialog(this).apply {
                    setNotDismiss()
                    setInfo(getString(io.openim.android.ouicore.R.string.syncing))
                }
            }
            val prefix = getString(io.openim.android.ouicore.R.string.syncing)
            syncProgressDialog?.setInfo(
                if (ui.percent >= 0L) "$prefix ${ui.percent}%" else prefix
            )
            if (syncProgressDialog?.isShowing() != true) {
                syncProgressDialog?.show()
            }
        }

        viewModel.uiLocked.observe(this) { locked ->
            if (locked == true) {
                if (uiLocker == null) uiLocker = UILocker()

                uiLocker?.showTransparentDialog(this)
            } else {
                uiLocker?.dismissTransparentDialog()
            }
        }
    }

    private fun observeCachedLoginStatus() {
        val shyApp = application as ShyApplication
        shyApp.appViewModelProvider().get(UserLogic::class.java).loginStatus.observe(this) {
            when (it) {
                UserLogic.LoginStatus.LOGGING -> {
                    if (loginWaitDialog == null) {
                        loginWaitDialog = WaitDialog(this).also {
                            it.setNotDismiss()
                        }
                    }
                    loginWaitDialog?.show()
                }
                UserLogic.LoginStatus.SUCCESS -> {
                    loginWaitDialog?.dismiss()
                    viewModel.onCachedLoginSuccess()
                }
                UserLogic.LoginStatus.FAIL -> {
                    loginWaitDialog?.dismiss()
                    viewModel.onLoginFailed(it.value)
                }
                else -> {}
            }
        }
    }

    override fun onStart() {
        super.onStart()
        bindDot()
    }

    override fun onResume() {
        super.onResume()
        showPendingIncomingCallIfNeeded()
    }

    /**
     * Shows pending incoming call UI if login still active.
     */
    fun showPendingIncomingCallIfNeeded() {
        if (LoginManager.getInstance()?.isLogin() != true) {
            return
        }
        val service = ARouter.getInstance().build("/CallingService/CallingServiceImp")
            .navigation() as? CallingService ?: return
        service.showPendingIncomingCallDialog(this)
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }

    private fun listener() {
        viewModel.totalUnreadMsgCount.observe(this) {
            setTabCount(R.id.iChat, it ?: 0)
        }
        bindDot()
        handleCallingMsg()
    }

    private fun observeNavigation() {
        FlowEvent.observe(this, FlowBean::class.java) {
            if (it.event == FlowType.MainTab) {
                binding.bottomNavigation?.let { bn ->
                    bn.selectedItemId = bn.menu.getItem(it.data as Int).itemId
                }

            }
            // Settings' logout and a cancelled account post Logout and close their page: this screen stays.
            if (it.event == FlowType.Logout) IMUtil.logout(this, LoginActivity::class.java)
            if (it.event == FlowType.UserInfoUpdate) UserCurrentFetcher.refresh()
        }
        // Login posts UserInfoUpdate sticky, before this screen puts its certificate in LoginManager: the user is fetched once signed in.
        FlowEvent.observe(this, FlowBean::class.java, true) {
            if (it.event == FlowType.UserInfoUpdate && LoginManager.getInstance().isLogin()) UserCurrentFetcher.refresh()
        }
    }

    private fun handleCallingMsg() {
        val service = ARouter.getInstance().build("/CallingService/CallingServiceImp")
            .navigation() as CallingService?
        if (service == null) {
            CallSessionLog.e("[02-MainActivity] handleCallingMsg: CallingService not found (ARouter)", null)
            XLog.e(
                "IMCallFlow",
                "[02-MainActivity] handleCallingMsg skip: CallingService not found (ARouter)"
            )
            return
        }
        CallSessionLog.w("[02-MainActivity] register OnAdvanceMsgListener (online-only signaling)")
        XLog.d(
            "IMCallFlow",
            "[02-MainActivity] handleCallingMsg register OnAdvanceMsgListener for online-only signaling"
        )
        IMEvent.getInstance().addAdvanceMsgListener(object : OnAdvanceMsgListener {
            override fun onRecvOnlineOnlyMessage(msg: String?) {
                val bgHint = BaseApp.inst().isAppBackground.value
                CallSessionLog.d("[03-MainActivity] onRecvOnlineOnlyMessage rawLen=${msg?.length ?: -1} bg=$bgHint")
                XLog.d(
                    "IMCallFlow",
                    "[03-MainActivity] onRecvOnlineOnlyMessage entry rawLen=${msg?.length ?: -1} isAppBackground=$bgHint"
                )
                if (msg.isNullOrBlank()) return
                val root = try {
                    JSONObject(msg)
                } catch (e: Exception) {
                    XLog.e("MainActivity", "invalid online-only message json", e)
                    CallSessionLog.d("[03-MainActivity] drop: invalid online-only message json")
                    return
                }
                val customElem = root.optJSONObject("customElem")
                if (customElem == null) {
                    CallSessionLog.d("[03-MainActivity] drop: no customElem key")
                    XLog.d("IMCallFlow", "[03-MainActivity] drop: no customElem key")
                    return
                }
                val rawData = customElem.optString("data")
                if (TextUtils.isEmpty(rawData)) {
                    CallSessionLog.d("[03-MainActivity] drop: customElem.data empty")
                    XLog.d("IMCallFlow", "[03-MainActivity] drop: customElem.data empty")
                    return
                }
                val custom = try {
                    JSONObject(rawData)
                } catch (e: Exception) {
                    XLog.e("MainActivity", "invalid customElem.data json", e)
                    CallSessionLog.d("[03-MainActivity] drop: invalid customElem.data json")
                    return
                }
                if (!custom.has("customType")) {
                    CallSessionLog.d("[03-MainActivity] drop: no customType in custom data")
                    XLog.d("IMCallFlow", "[03-MainActivity] drop: no customType in custom data")
                    return
                }
                val customType = custom.optInt("customType", -1)
                val dataNode: Any? = custom.opt("data")
                val resultStr = dataNode?.toString() ?: "null"
                if (resultStr == "null" || customType !in 200..204) {
                    CallSessionLog.d("[03-MainActivity] drop: not calling signaling customType=$customType")
                    XLog.d(
                        "IMCallFlow",
                        "[03-MainActivity] drop: not calling signaling (customType=$customType resultIsNullStr=${resultStr == "null"})"
                    )
                    return
                }
                val info = GsonHel.fromJson(resultStr, SignalingInvitationInfo::class.java) ?: return
                val data = SignalingInfo().apply { invitation = info }
                val roomID = info.roomID ?: ""
                val inviter = info.inviterUserID ?: ""
                CallSessionLog.w("[04-MainActivity] dispatch customType=$customType roomID=$roomID inviter=$inviter bg=$bgHint")
                XLog.d(
                    "IMCallFlow",
                    "[04-MainActivity] dispatch signaling customType=$customType roomID=$roomID inviterUserID=$inviter isAppBackground=$bgHint"
                )
                when (customType) {
                    200 -> service.onReceiveNewInvitation(data)
                    201 -> service.onInviteeAccepted(data)
                    202 -> service.onInviteeRejected(data)
                    203 -> service.onInvitationCancelled(data)
                    204 -> service.onHangup(data)
                }
                CallSessionLog.d("[04-MainActivity] dispatched customType=$customType → CallingService")
                XLog.d("IMCallFlow", "[04-MainActivity] dispatched customType=$customType → CallingService")
            }
        }.also { callingMsgListener = it })
    }

    override fun onDestroy() {
        callingMsgListener?.let { IMEvent.getInstance().removeAdvanceMsgListener(it) }
        super.onDestroy()
    }


    fun fetchLatestAnnouncementIfNeeded() {
        if (!resources.getBoolean(R.bool.feature_latest_announcement_dialog)) return
        if (latestAnnouncementRequested || isFinishing || isDestroyed) return
        latestAnnouncementRequested = true
        lifecycleScope.launch {
            val item = runCatching { HomeRepository.getLatestNotification() }.getOrNull() ?: return@launch
            showLatestAnnouncementDialog(item)
        }
    }

    private fun showLatestAnnouncementDialog(item: LatestNotificationItem) {
        if (isFinishing || isDestroyed) return

        val content = item.content.ifBlank { item.title }.trim()
        if (content.isBlank()) return

        val dialog = Dialog(this, io.openim.android.ouicore.R.style.common_dialog)
        dialog.setContentView(R.layout.dialog_latest_announcement)
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))

        val tvContent = dialog.findViewById<TextView>(R.id.tvAnnouncementContent)
        val ivClose = dialog.findViewById<ImageView>(R.id.ivAnnouncementClose)
        ivClose?.setOnClickListener { dialog.dismiss() }

        dialog.show()
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        tvContent?.post { tvContent.setHtmlOrPlainText(content) }
    }

    private fun bindDot() {
        if (contactTabDotBound) return
        try {
            BaseApp.inst().loginCertificate ?: return
            val notificationVm = (application as ShyApplication)
                .appViewModelProvider()
                .get(NotificationVM::class.java)

            notificationVm.friendDot.observe(this) {
                setTabCount(R.id.iContacts, 0, notificationVm.hasDot())
            }
            notificationVm.groupDot.observe(this) {
                setTabCount(R.id.iContacts, 0, notificationVm.hasDot())
            }
            contactTabDotBound = true
            setTabCount(R.id.iContacts, 0, notificationVm.hasDot())
        } catch (_: Exception) {
        }
    }



    private fun hasLiveTab(): Boolean =
        binding.bottomNavigation?.menu?.findItem(R.id.iLive) != null

    private fun hasTeamTab(): Boolean =
        binding.bottomNavigation?.menu?.findItem(R.id.iTeam) != null

    private fun hasPolicyTab(): Boolean =
        binding.bottomNavigation?.menu?.findItem(R.id.iPolicy) != null

    private fun hasExchangeMallTab(): Boolean =
        binding.bottomNavigation?.menu?.findItem(R.id.iExchangeMall) != null

    private fun initViewPager() {
        fragList.clear()
        fragList.add(ChatFragment.newInstance())
        fragList.add(ContactsFragment.newInstance())
        if (hasTeamTab()) {
            fragList.add(TeamFragment.newInstance())
        }
        if (hasPolicyTab()) {
            fragList.add(PolicyFragment.newInstance())
        }
        if (hasLiveTab()) {
            fragList.add(LiveFragment())
        }
        if (hasExchangeMallTab()) {
            fragList.add(
                if (resources.getBoolean(R.bool.feature_exchange_mall_gxt_native)) {
                    GxtExchangeMallFragment.newInstance()
                } else {
                    ExchangeMallFragment.newInstance()
                }
            )
        }
        fragList.add(MineFragment.newInstance())
        binding.bottomNavigation.setOnItemSelectedListener(this)
        applyLiveTabNavTitle(binding)
        binding.bottomNavigation.invalidate()
        removeLongTouchToast()
        binding.vp.isUserInputEnabled = false
        binding.vp.offscreenPageLimit = minOf(2, fragList.size)
        binding.vp.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return fragList.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragList[position]
            }
        }
    }

    private fun getMenuPosition(itemId: Int): Int {
        val menu = binding.bottomNavigation.menu
        for (i in 0 until menu.size()) {
            if (itemId == menu.getItem(i).itemId) {
                return i
            }
        }
        return 0
    }

    private fun applyLiveTabNavTitle(binding: ActivityMainBinding) {
        val liveItem = binding.bottomNavigation.menu.findItem(R.id.iLive) ?: return
        liveItem.title = Constants.h5_url_button.trim().ifEmpty {
            getString(R.string.nav_tab_live)
        }
    }

    fun syncLiveTabNavTitle() {
        applyLiveTabNavTitle(binding)
    }


    private fun setLightStatus() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_00000000)
    }

    private fun removeLongTouchToast() {
        val bottomNavigationView = binding.bottomNavigation.getChildAt(0)
        bottomNavigationView.findViewById<View>(R.id.iChat)?.setOnLongClickListener {
            true
        }
        bottomNavigationView.findViewById<View>(R.id.iContacts)?.setOnLongClickListener {
            true
        }
        bottomNavigationView.findViewById<View>(R.id.iTeam)?.setOnLongClickListener {
            true
        }
        bottomNavigationView.findViewById<View>(R.id.iPolicy)?.setOnLongClickListener {
            true
        }
        bottomNavigationView.findViewById<View>(R.id.iExchangeMall)?.setOnLongClickListener {
            true
        }
        bottomNavigationView.findViewById<View>(R.id.iLive)?.setOnLongClickListener {
            true
        }
        bottomNavigationView.findViewById<View>(R.id.iMine)?.setOnLongClickListener {
            true
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val position = getMenuPosition(item.itemId)
        binding.vp.setCurrentItem(position, false)
        return true
    }

    private fun setTabCount(
        menuItemId: Int,
        badgeNumber: Int,
        showDot: Boolean = false
    ) {
        if (showDot) {
            val badge = binding.bottomNavigation.getOrCreateBadge(menuItemId)
            badge.backgroundColor =
                ContextCompat.getColor(this, io.openim.android.ouicore.R.color.brand_primary)
            badge.clearNumber()
            return
        }
        if (badgeNumber > 0) {
            val badge = binding.bottomNavigation.getOrCreateBadge(menuItemId)
            badge.number = badgeNumber
            badge.maxCharacterCount = 3
            badge.backgroundColor =
                ContextCompat.getColor(this, io.openim.android.ouicore.R.color.brand_primary)
            badge.badgeTextColor =
                ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FFFFFF)
        } else {
            binding.bottomNavigation.removeBadge(menuItemId)
        }
    }
}
