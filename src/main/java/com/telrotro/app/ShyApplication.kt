/*
 * The application class sets up storage, dialogs, emoji, API hosts, request metadata, core facades
 * and debug flags synchronously in onCreate. Crash reporting, routing, networking and the IM SDK
 * start later through the ensure methods, each guarded by a flag so that repeat calls do nothing.
 * Network setup runs under the instance lock and is shared by the SDK path and both config
 * fetches, so whichever caller arrives first performs it. Background work runs in appScope, where
 * a SupervisorJob keeps one failing child from cancelling the rest. Config is fetched either as
 * one shared request through awaitAppConfig or with host fallback through
 * fetchAppConfigWithRemoteHostFallback.
 */
package com.telrotro.app

import io.openim.android.ouicalling.service.CallingServiceImp
import android.content.pm.ApplicationInfo
import com.alibaba.android.arouter.core.InterceptorServiceImpl
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.kongzue.dialogx.DialogX
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.google.GoogleEmojiProvider
import com.telrotro.app.bugly.BuglyUserData
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.ui.contact.AddContactActivity
import com.telrotro.app.ui.contact.FriendBroadcastAssistantActivity
import com.telrotro.app.ui.contact.FriendBroadcastCompleteActivity
import com.telrotro.app.ui.contact.FriendBroadcastMessageActivity
import com.telrotro.app.ui.contact.PersonDetailActivity
import com.telrotro.app.ui.login.LoginDebugHostUi
import com.telrotro.shybase.bugly.BuglyRemoteLogService
import com.telrotro.shybase.bugly.BuglyXLogReporter
import com.telrotro.shybase.facade.OuiCoreFacadeInstaller
import com.telrotro.shybase.model.AppConfig
import com.telrotro.shybase.net.classic.ImHttp
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.utils.MMKVUtil
import io.openim.android.ouicontact.ui.AllFriendActivity
import io.openim.android.ouicontact.ui.fragment.ContactFragment
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouigroup.ui.CreateGroupActivity
import io.openim.android.ouigroup.ui.GroupDetailActivity
import io.openim.android.ouigroup.ui.SelectTargetActivityV3
import io.openim.android.ouiconversation.ui.fragment.ConversationListFragment
import io.openim.android.ouicore.activity.ScanActivity
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.debug.ImDebugFlags
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.im.IM
import io.openim.android.ouicore.im.ImSdkReadiness
import io.openim.android.ouicore.startup.StartupTrace
import io.openim.android.ouicore.utils.ApiGatewayHostSwitcher
import io.openim.android.ouicore.utils.AppEndpointHosts
import io.openim.android.ouicore.utils.AppRequestMeta
import io.openim.android.ouicore.utils.RemoteApiHostListSource
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 应用入口：进程启动时装配主机、请求元信息、ouicore 能力与本地存储；网络栈、IM SDK、ARouter 与
 * Bugly 由闪屏页和登录页按需初始化（均可重复调用）。
 */
class ShyApplication : BaseApp() {
    /**
     * The scope is never cancelled in this class, so its jobs can outlive any screen. The IO
     * dispatcher is the default for launch and async started here.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The flag comes from the installed package's manifest. lazy defers the read to first use in
     * onCreate instead of object construction.
     */
    private val isDebuggable by lazy { applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 }

    /**
     * Written only under the instance lock and set only after setup succeeds. A setup that throws
     * leaves it false, so the next call tries again.
     */
    @Volatile
    private var netInitialized = false
    /**
     * Both this flag and arouterInitialized are set before their setup runs. A setup that throws
     * is therefore not run again by later calls.
     */
    private var buglyInitialized = false
    private var arouterInitialized = false
    /**
     * The in-flight config request shared by callers of awaitAppConfig that arrive together. It is
     * read and written only under the instance lock.
     */
    private var configRequest: Deferred<AppConfig>? = null

    override fun onCreate() {
        super.onCreate()
        StartupTrace.phase("ShyApplication.onCreate")
        MMKVUtil.init(this)
        DialogX.init(this)
        // The chat input and message views draw emoji through the installed emoji set.
        EmojiManager.install(GoogleEmojiProvider())
        // The saved-host restore and the remote host list are installed next, after these default
        // hosts.
        AppEndpointHosts.installFromApp(
            getString(R.string.api_host_debug),
            getString(R.string.api_host_release),
            isDebuggable,
        )
        LoginDebugHostUi.restoreSavedHost()
        RemoteApiHostListSource.installFromApp(getString(R.string.api_host_list_url))
        // Flag 0 asks for no extra package data. versionName may be null, so orEmpty passes an
        // empty string instead.
        val pkg = packageManager.getPackageInfo(packageName, 0)
        // versionCode is deprecated in favour of longVersionCode, and the suppression keeps the
        // int form.
        @Suppress("DEPRECATION")
        AppRequestMeta.installFromApp(getString(R.string.api_app_id), packageName, pkg.versionName.orEmpty(), pkg.versionCode)
        OuiCoreFacadeInstaller.install()
        // IM calls made before the SDK is ready (10004) re-run the SDK setup through this.
        ImSdkReadiness.setSessionBootstrap { appScope.launch { ensureNetAndImSdkInitializedAsync() } }
        ImDebugFlags.loadFromPersistedPrefs(this)
        XLog.isDebug = isDebuggable
    }

    /** 崩溃与日志上报：XLog、网络日志接入 Bugly，并写入当前用户 */
    fun ensureBuglyInitialized() {
        if (buglyInitialized) return
        buglyInitialized = true
        XLog.setRemoteReporter(BuglyXLogReporter)
        XLog.setRemoteReportEnabled(true)
        BuglyRemoteLogService.setEnabled(true)
        // The user id comes from the saved login certificate. With no certificate, null is passed.
        BuglyUserData.updateUserId(this, LoginCertificate.resolve(this)?.userID)
    }

    /** 注册路由后初始化 ARouter；路由表由本方法登记（不依赖 dex 扫描） */
    fun ensureARouterInitialized() {
        if (arouterInitialized) return
        arouterInitialized = true
        // ARouter reads its log and debug switches during init, so they are set first.
        if (isDebuggable) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        // The route table must be filled before ARouter.init runs.
        registerRoutes()
        ARouter.init(this)
    }

    private fun registerRoutes() {
        val routes = listOf(
            route(RouteType.PROVIDER, InterceptorServiceImpl::class.java, "/arouter/service/interceptor"),
            route(RouteType.ACTIVITY, MainActivity::class.java, "/main/MainActivity"),
            route(RouteType.FRAGMENT, ConversationListFragment::class.java, "/conversation/ContactListFragment"),
            route(RouteType.FRAGMENT, ContactFragment::class.java, "/contact/ContactFragment"),
            route(RouteType.ACTIVITY, ChatActivity::class.java, "/conversation/ChatActivity"),
            route(RouteType.ACTIVITY, PersonDetailActivity::class.java, "/main/PersonDetailActivity"),
            route(RouteType.ACTIVITY, AddContactActivity::class.java, "/main/AddConversActivity"),
            route(RouteType.ACTIVITY, FriendBroadcastAssistantActivity::class.java, "/main/FriendBroadcastAssistantActivity"),
            route(RouteType.ACTIVITY, FriendBroadcastMessageActivity::class.java, "/main/FriendBroadcastMessageActivity"),
            route(RouteType.ACTIVITY, FriendBroadcastCompleteActivity::class.java, "/main/FriendBroadcastCompleteActivity"),
            route(RouteType.ACTIVITY, AllFriendActivity::class.java, "/contact/AllFriendActivity"),
            route(RouteType.ACTIVITY, ScanActivity::class.java, "/ouicore/ScanActivity"),
            route(RouteType.PROVIDER, CallingServiceImp::class.java, "/CallingService/CallingServiceImp"),
            route(RouteType.ACTIVITY, CreateGroupActivity::class.java, "/group/CreateGroupActivity"),
            route(RouteType.ACTIVITY, GroupDetailActivity::class.java, "/group/GroupDetailActivity"),
            route(RouteType.ACTIVITY, SelectTargetActivityV3::class.java, "/group/SelectTargetActivityV3"),
            route(RouteType.ACTIVITY, io.openim.android.ouigroup.ui.GroupMaterialActivity::class.java, "/group/GroupMaterialActivity"),
            route(RouteType.ACTIVITY, io.openim.android.ouigroup.ui.InitiateGroupActivity::class.java, "/group/InitiateGroupActivity"),
        )
        // Routes are grouped by their first path segment. Example: /main/MainActivity and
        // /main/PersonDetailActivity both land in group main and are added as one dynamic group,
        // whose loader puts each meta into the atlas under its full path.
        routes.groupBy { it.group }.forEach { (group, metas) ->
            LogisticsCenter.addRouteGroupDynamic(group) { atlas -> metas.forEach { atlas[it.path] = it } }
        }
    }

    /**
     * The group is the segment after the leading slash. "/group/GroupDetailActivity".split('/')
     * gives "", "group", "GroupDetailActivity", so index 1 is "group". -1 and Int.MIN_VALUE fill
     * the priority and extra arguments.
     */
    private fun route(type: RouteType, target: Class<*>, path: String): RouteMeta =
        RouteMeta.build(type, target, path, path.split('/')[1], -1, Int.MIN_VALUE)

    /** 网络栈与 IM SDK；网络在 IO 线程初始化，SDK 在主线程初始化（主机未变时 [IM.initSdk] 不重复初始化） */
    suspend fun ensureNetAndImSdkInitializedAsync() {
        // Network setup may block on the instance lock, so it runs on IO. SDK init starts on the
        // main thread only after network setup has finished.
        withContext(Dispatchers.IO) { ensureNetInitialized() }
        // The result is only logged, and a false result does not throw here.
        val ok = withContext(Dispatchers.Main) { IM.initSdk(this@ShyApplication, isDebuggable) }
        StartupTrace.phase("ShyApplication.IM initSdk", "ok=$ok")
    }

    /**
     * Uses the same monitor as configRequest in awaitAppConfig. The return inside the lambda
     * leaves the whole function, because synchronized is inline.
     */
    private fun ensureNetInitialized() = synchronized(this) {
        if (netInitialized) return
        ImHttp.setRemoteLogService(BuglyRemoteLogService)
        ImHttp.init(isDebuggable)
        // Release builds pick the first reachable host from the remote list; debug builds keep theirs.
        if (ApiGatewayHostSwitcher.bootstrapReleaseHost()) ImHttp.notifyGatewayHostChanged()
        netInitialized = true
    }

    /**
     * 拉取服务端配置；并发调用共享同一请求，失败后下次调用重新请求。
     */
    suspend fun awaitAppConfig(): AppConfig {
        // Check and create are atomic under the lock. Two callers arriving together get the same
        // Deferred, so getConfig runs once for both.
        val request = synchronized(this) {
            // Started in appScope rather than the caller's scope, so cancelling one waiting caller
            // does not cancel the request for the others.
            configRequest ?: appScope.async {
                ensureNetInitialized()
                MineRepository.getConfig()
            }.also { configRequest = it }
        }
        return try {
            request.await()
        } finally {
            // The identity check clears only the request this call awaited and keeps a newer one
            // that another call may have started. It runs on success too, so each later call
            // fetches afresh instead of reusing a finished result.
            synchronized(this) { if (configRequest === request) configRequest = null }
        }
    }

    /** 当前主机拉取失败时依次切换远程候选主机重试，直至成功或候选用尽 */
    suspend fun fetchAppConfigWithRemoteHostFallback(): AppConfig = withContext(Dispatchers.IO) {
        ensureNetInitialized()
        var config: AppConfig? = null
        // The loop ends on the first successful fetch. Each failure moves to the next remote
        // candidate host.
        while (config == null) {
            config = try {
                MineRepository.getConfig()
            } catch (e: Exception) {
                XLog.e("ShyApplication", "config fetch failed on ${AppEndpointHosts.getEffectiveApiHost()}", e)
                // When no further host can be switched to, the current exception is rethrown to
                // the caller.
                if (!ApiGatewayHostSwitcher.trySwitchFromRemoteTxt()) throw e
                ImHttp.notifyGatewayHostChanged()
                // null keeps the loop running for another attempt on the newly selected host.
                null
            }
        }
        config
    }
}
