/*
 * Lazily creates one shared flow per event class and sticky/normal flag, and uses it as an event
 * bus between posters and subscribers. Posting either suspends (post), tries a synchronous emit
 * (postNow, postImApp), or launches a coroutine (postDelay, postJava). Subscribers run as
 * coroutines that collect the same flow, and each of their jobs is recorded in jobMap under that
 * key so cancelAll and clearAll can cancel them. Lifecycle-bound subscribers also remove and
 * cancel their own job when the owner is destroyed.
 */
package io.openim.android.ouicore.event

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import io.openim.android.ouicore.utils.XLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 基于Kotlin Flow + 协程实现的统一事件总线
 * 核心特性：
 * 1. 基于SharedFlow实现事件分发
 * 2. 线程安全，支持任意线程发送事件，observe在主线程回调
 * 3. 协程生命周期绑定，页面销毁时自动取消监听
 * 4. 支持普通/粘性事件
 * 5. 提供Java调用入口
 */
object FlowEvent {
    private const val TAG = "FlowEvent"

    // 核心存储：事件key → SharedFlow
    private val flowMap = ConcurrentHashMap<String, MutableSharedFlow<Any>>()

    // 订阅的协程Job，按事件key分组
    private val jobMap = ConcurrentHashMap<String, CopyOnWriteArrayList<Job>>()

    /**
     * 基础方法：获取/创建指定事件的SharedFlow
     * 粘性事件：replay=1，缓存最新值；普通事件：replay=0，无缓存
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> getFlow(clazz: Class<T>, isSticky: Boolean): MutableSharedFlow<T> {
        // The key is the class name plus a suffix, so a class a.B maps to "a.B_sticky" or
        // "a.B_normal". Sticky and normal posts of the same class therefore use separate flows and
        // never reach each other's subscribers.
        val key = getKey(clazz, isSticky)
        // Concurrent callers may each build a flow, but getOrPut on a ConcurrentMap stores only
        // one, and every caller gets that stored instance.
        return flowMap.getOrPut(key) {
            // The cast is unchecked; type agreement rests only on the key being derived from the
            // same Class.
            MutableSharedFlow<Any>(
                // 粘性缓存最新1条，普通事件不缓存
                replay = if (isSticky) 1 else 0,
                // 缓冲区大小，超出时emit挂起、tryEmit失败
                extraBufferCapacity = 64
            )
        } as MutableSharedFlow<T>
    }

    private fun <T> getKey(clazz: Class<T>, isSticky: Boolean): String {
        return clazz.name + "_" + if (isSticky) "sticky" else "normal"
    }

    // -------------------------- 发送事件方法（支持协程/线程安全） --------------------------
    /**
     * 协程环境发送事件（缓冲区满时挂起等待）
     * @param event 事件对象
     * @param isSticky 是否粘性事件（后续订阅自动接收最新值）
     */
    suspend fun <T : Any> post(event: T, isSticky: Boolean = false) {
        // The key comes from the runtime class, so a subclass instance reaches only observers of
        // that exact subclass. With no collectors, a normal event is dropped, while a sticky one
        // stays as the single replayed value.
        getFlow(event.javaClass, isSticky).emit(event)
    }

    /**
     * 任意线程发送事件（非协程环境，如BroadcastReceiver/JNI回调）
     * 在当前线程同步发射，缓冲区满时发送失败并记录警告
     * @param event 事件对象
     * @param isSticky 是否粘性事件
     */
    fun <T : Any> postNow(event: T, isSticky: Boolean = false) {
        // 绕过协程，直接同步发射，确保事件在调用后立即进入缓存
        if (!FlowEvent.getFlow(event.javaClass, isSticky).tryEmit(event)) {
            // tryEmit fails only when slow collectors have filled the 64 extra slots. The event is
            // then lost, and only this warning records it.
            XLog.w(TAG, "postNow failed: Buffer overflow for event " + event.javaClass.simpleName)
        }
    }
    /**
     * 极简调用：专为 ImAppEvent 设计
     * 优势：写法永远固定，不需要传 Class 和 isSticky 参数，防手误
     */
    fun postImApp(event: ImAppEvent) {
        // Unlike postNow, the key is fixed to ImAppEvent, so subclass instances still reach
        // observeImApp subscribers.
        val flow = getFlow(ImAppEvent::class.java, false) // ImAppEvent 永远走普通通道
        // 使用非挂起的 tryEmit，只要缓冲区没满，这一行就会同步执行完毕
        if (!flow.tryEmit(event)) {
            XLog.w(TAG, "postImApp failed: Buffer overflow for ${event::class.simpleName}")
        }
    }
    /**
     * 延迟发送事件（支持协程环境，如Service定时任务）
     */
    fun <T : Any> postDelay(scope: CoroutineScope, event: T, timeMillis: Long, isSticky: Boolean = false) {
        // Cancelling the scope during the delay drops the event.
        scope.launch {
            delay(timeMillis)
            post(event, isSticky)
        }
    }

    // -------------------------- 订阅事件方法（协程生命周期绑定，自动取消） --------------------------
    /**
     * 核心订阅方法：绑定LifecycleOwner，生命周期低于activeState时暂停收集，销毁时取消
     * @param owner LifecycleOwner（Activity/Fragment）
     * @param isSticky 是否订阅粘性事件（自动接收注册前的最新粘性事件）
     * @param activeState 订阅生效的最低生命周期支持Lifecycle.State.STARTED/RESUMED/CREATED
     * @param onEvent 事件回调（在主线程执行，无需手动切换）
     */
    fun <T> observe(
        owner: LifecycleOwner,
        clazz: Class<T>,
        isSticky: Boolean = false,
        activeState: Lifecycle.State = Lifecycle.State.CREATED,
        onEvent: (T) -> Unit
    ) {
        val key = getKey(clazz, isSticky)
        // lifecycleScope runs on the main dispatcher, which is why onEvent is invoked on the main
        // thread.
        val currentJob = owner.lifecycleScope.launch {
            // 仅在生命周期不低于 activeState 时收集事件
            owner.repeatOnLifecycle(activeState) {
                getFlow(clazz, isSticky).collect { event ->
                    try {
                        // The try/catch keeps the collector alive after a failing callback, so
                        // later events are still delivered.
                        onEvent(event)
                    } catch (e: Exception) {
                        XLog.e(
                            TAG, "Event callback error: " + e.message, e
                        )
                    }
                }
            }
        }

        // 缓存 Job，用于手动取消或统计
        // 获取或创建集合
        val jobList = jobMap.getOrPut(key) { CopyOnWriteArrayList() }
        // 将 currentJob 加入集合
        jobList.add(currentJob)
        // 只有当 owner 彻底销毁时，才清理订阅
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
            }

            // Only onDestroy does real work; the other overrides just delegate to the defaults.
            override fun onDestroy(owner: LifecycleOwner) {
                // 1. 从 Map 中把这个 Job 删掉
                val list = jobMap[key]
                list?.remove(currentJob)
                // Dropping the emptied list keeps jobMap from holding keys with no subscribers.
                if (list?.isEmpty() == true) jobMap.remove(key)

                // 2. 取消这个协程，释放内存
                currentJob.cancel()

                super.onDestroy(owner)
            }
        })
    }

    /**
     * 专用订阅方法：订阅 ImAppEvent
     * 优势：
     * 1. 不需要传 Class<ImAppEvent>，防止写错类型
     * 2. 不需要传 isSticky，因为 ImAppEvent 永远是 false
     * 3. 自动绑定 LifecycleOwner，生命周期安全
     *
     * @param owner LifecycleOwner（Activity/Fragment）
     * @param activeState 订阅生效的最低状态（默认 STARTED，页面在前台才收）
     * @param onEvent 事件回调
     */
    fun observeImApp(
        owner: LifecycleOwner,
        activeState: Lifecycle.State = Lifecycle.State.STARTED,
        onEvent: (ImAppEvent) -> Unit
    ) {
        // 内部自动固定参数：ImAppEvent + isSticky = false
        observe(owner, ImAppEvent::class.java, false, activeState, onEvent)
    }
    /**
     * 全局订阅（不绑定生命周期，需手动取消）
     * 适用场景：全局事件监听，通过返回的Job.cancel()或cancelAll取消
     * @param isSticky 是否订阅粘性事件
     * @param onEvent 事件回调（在scope的调度器上执行）
     */
    fun <T> observeForever(
        scope: CoroutineScope,
        clazz: Class<T>,
        isSticky: Boolean = false,
        onEvent: (T) -> Unit
    ): Job {
        // Not tied to any lifecycle: callbacks run on the scope's dispatcher until the job or
        // scope is cancelled.
        val key = getKey(clazz, isSticky)
        val job = scope.launch {
            getFlow(clazz, isSticky).collect { event ->
                try {
                    onEvent(event)
                } catch (e: Exception) {
                    XLog.e(TAG, "Event callback error: ${e.message}", e)
                }
            }
        }
        // Cancelling the returned job stops collection but leaves it in jobMap until cancelAll or
        // clearAll removes that key.
        jobMap.getOrPut(key) { CopyOnWriteArrayList() }.add(job)
        return job // 外部可直接调用Job.cancel()取消订阅
    }

    /**
     * 移除粘性事件（手动清空缓存的粘性事件，避免新订阅收到过期事件）
     */
    fun <T> removeStickyEvent(clazz: Class<T>) {
        val key = getKey(clazz, true)
        // Later sticky subscribers then receive nothing until the next sticky post. This is a
        // no-op if the flow was never created.
        flowMap[key]?.resetReplayCache()
    }

    /**
     * 取消指定事件的所有订阅（仅针对当前事件类型，不影响其他事件）
     * @param isSticky 是否取消粘性事件的订阅
     */
    fun <T> cancelAll(clazz: Class<T>, isSticky: Boolean = false) {
        // Only jobs registered under this exact key are cancelled. A lifecycle observer's later
        // onDestroy then finds no list and cancels an already cancelled job.
        val key = getKey(clazz, isSticky)
        // 取消对应key的所有Job
        jobMap[key]?.forEach { it.cancel() }
        // 从容器中清空该key的Job缓存
        jobMap.remove(key)
    }
    /**
     * 全局清空：取消所有订阅 + 清空所有Flow缓存，彻底重置FlowEvent
     * 【谨慎调用，会导致所有订阅失效】
     */
    fun clearAll() {
        // 取消所有订阅
        jobMap.values.forEach { jobs ->
            jobs.forEach { it.cancel() }
        }
        // 清空所有缓存
        jobMap.clear()
        // Later posts and observers create fresh flows, so every cached sticky value is gone.
        flowMap.clear()
    }

    // -------------------------- 兼容Java调用 --------------------------
    /**
     * Java环境发送事件（非协程，在IO线程发送，无阻塞）
     */
    fun <T : Any> postJava(event: T, isSticky: Boolean) {
        // Each call launches its own coroutine on the IO dispatcher, so the caller never blocks
        // even when emit suspends. The order of two postJava calls is not guaranteed.
        CoroutineScope(Dispatchers.IO).launch {
            post(event, isSticky)
        }
    }

    fun <T : Any> postJava(event: T) {
        // Java callers that do not pass a flag always use the normal, non-sticky channel.
        postJava(event, false)

    }
}
