/*
 * Shows the friend broadcast tasks as a paged list and opens either a task's detail page or the
 * friend picker for a new broadcast. Each resume calls refresh on the page layout; its refresh
 * callback asks the view model for the requested page, and results come back through the collected
 * UI state, where a page check decides whether to append them. Tapping a row has the view model
 * build a snapshot, which is stored in FriendBroadcastCompleteSnapshot before routing to the
 * detail page. The create button resets a SelectTargetVM, hands it off, then routes to the friend
 * list.
 */
package com.telrotro.app.ui.contact

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.telrotro.app.databinding.ActivityFriendBroadcastAssistantBinding
import com.telrotro.app.databinding.ItemFriendBroadcastTaskBinding
import com.telrotro.app.vm.FriendBroadcastViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.FriendBroadcastTaskItem
import com.telrotro.shybase.model.messagePreview
import com.telrotro.shybase.model.timeLabel
import com.telrotro.shybase.uistate.PageStatus
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.uistate.evaluatePageApply
import com.telrotro.shybase.utils.click
import io.openim.android.ouicore.R
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouicore.vm.handoffSelectTarget

/**
 * 好友群发助手界面
 * 
 * 功能：
 * 1. 显示群发任务列表（支持分页加载）
 * 2. 点击任务查看详情
 * 3. 创建新的群发任务（选择好友）
 * 
 * 交互流程：
 * - 列表展示：分页展示群发任务
 * - 任务详情：点击后进入 FriendBroadcastCompleteActivity 查看任务详情
 * - 创建任务：点击创建按钮 → 跳转到好友选择页
 */
class FriendBroadcastAssistantActivity : ShyBaseActivity<FriendBroadcastViewModel, ActivityFriendBroadcastAssistantBinding>() {

    // 记录上一次成功应用的分页数据，用于处理分页加载时的数据追加
    private var lastAppliedTaskListPage: Int = 0

    /**
     * 初始化视图
     * 
     * 设置标题和初始化任务列表
     */
    override fun ActivityFriendBroadcastAssistantBinding.initView() {
        // 设置标题文字
        immersiveTitle.tvTitleBarTitle.setText(R.string.friend_broadcast_assistant_title)
        
        // 为创建按钮绑定点击事件，点击后开始创建新的群发任务
        btnCreate.click { openCreateBroadcast() }
        
        // 初始化任务列表（包括适配器、分页逻辑等）
        initTaskList(this)
    }

    /**
     * 页面恢复时刷新列表
     * 
     * 使用场景：从其他界面返回时，需要重新加载以显示最新的群发任务
     */
    override fun onResume() {
        // Resume also follows the first creation, so this refresh is what loads the list on first
        // display as well as after returning from another page.
        super.onResume()
        binding.page.refresh()
    }

    /**
     * 初始化任务列表
     * 
     * 配置内容：
     * 1. 空页面：显示"暂无群发记录"提示
     * 2. 列表适配器：使用 BRV 简化 RecyclerView 开发
     * 3. 分页加载：支持下拉刷新和上拉加载更多
     * 4. 点击事件：点击任务打开详情页
     */
    private fun initTaskList(binding: ActivityFriendBroadcastAssistantBinding) {
        // 配置空页面提示
        binding.page.onEmpty {
            // The receiver here is the empty-state view, so the lookup finds the text view inside
            // that layout rather than in the activity's content.
            findViewById<TextView>(com.telrotro.app.R.id.tvContent)
                .setText(getString(R.string.friend_broadcast_assistant_empty))
        }
        
        // 配置 RecyclerView 适配器
        binding.rvTasks.setup {
            // 为 FriendBroadcastTaskItem 类型绑定布局资源 ID
            this.addType<FriendBroadcastTaskItem>(com.telrotro.app.R.layout.item_friend_broadcast_task)
            
            // 配置列表项的绑定逻辑
            onBind {
                // 使用 ViewBinding 获取列表项的视图引用
                val ui = getBinding<ItemFriendBroadcastTaskBinding>()
                // The model is the FriendBroadcastTaskItem at this row's position, as registered
                // by addType above.
                val item = getModel<FriendBroadcastTaskItem>()
                // 设置任务标题（根据状态动态显示）
                ui.tvTitle.text = taskTitle(item)
                // 设置消息预览
                ui.tvPreview.text = item.messagePreview()
                // 设置创建时间
                ui.tvTime.text = item.timeLabel()
            }
            
            // 配置整行点击事件，点击后打开任务详情页
            onClick(com.telrotro.app.R.id.clRoot) { openTaskDetail(getModel<FriendBroadcastTaskItem>()) }
        }
        
        // 分页刷新监听
        binding.page.onRefresh {
            // 第一页重置追加检查
            if (index <= 1) {
                // Resetting to zero means the page check in initObserve compares the incoming
                // first page against zero, not against the last page appended before this refresh.
                lastAppliedTaskListPage = 0
            }
            // 加载指定页的数据
            viewModel.fetchTaskList(index)
        }
    }

    /**
     * 初始化状态观察者
     * 
     * 使用 Flow 监听 UI 状态变化，实现响应式数据绑定
     * 处理空状态、错误状态和正常数据状态
     */
    override fun initObserve() {
        // Every emission of the view model's UI state comes through here, for both refresh and
        // load-more requests started by the refresh callback.
        collectUiState(viewModel.uiState) { state ->
            when (state.pageStatus) {
                // 空状态：结束刷新，清空列表
                PageStatus.EMPTY -> {
                    binding.page.finishRefresh()
                    binding.page.finishLoadMore(false)
                    // Clearing the models removes rows left from an earlier load, so the empty
                    // state is not shown over stale tasks.
                    binding.rvTasks.bindingAdapter.setModels(emptyList<Any>())
                }
                // 错误状态：结束刷新并标记失败
                PageStatus.ERROR -> {
                    // Passing false reports the refresh as failed; the current models are left
                    // untouched, so rows already loaded remain visible.
                    binding.page.finishRefresh(false)
                    binding.page.finishLoadMore(false)
                }
                // 正常状态：处理数据
                else -> {
                    val tasks = state.taskList
                    // A null task list in a non-empty, non-error state ends both indicators
                    // without changing the list.
                    if (tasks == null) {
                        // 数据为空，结束刷新状态
                        binding.page.finishRefresh()
                        binding.page.finishLoadMore(false)
                        return@collectUiState
                    }
                    
                    // 判断是否需要应用当前页数据
                    val decision = evaluatePageApply(lastAppliedTaskListPage, state.taskListPage)
                    if (!decision.shouldApply) {
                        // 重复数据或无效数据，跳过
                        binding.page.finishRefresh()
                        binding.page.finishLoadMore(false)
                        return@collectUiState
                    }
                    
                    // 更新已处理的页码
                    lastAppliedTaskListPage = decision.nextAppliedPage
                    
                    // 将数据添加到列表
                    binding.page.addData(tasks.list) { tasks.list.size >= 10 }
                }
            }
        }
    }

    /**
     * 生成任务标题
     * 
     * 根据任务状态显示不同的标题：
     * - 待发送：提示即将开始群发
     * - 发送中：提示群发进行中
     * - 已完成：显示成功发送的数量
     * - 失败：提示群发失败
     */
    private fun taskTitle(item: FriendBroadcastTaskItem): String {
        // Status 1, 2 and 3 pick their own titles and any other value falls back to pending; for
        // example, status 2 with success_count 5 formats the done title with 5.
        return when (item.status) {
            1 -> getString(R.string.friend_broadcast_task_title_sending)
            2 -> getString(R.string.friend_broadcast_task_title_done, item.success_count)
            3 -> getString(R.string.friend_broadcast_task_title_failed)
            else -> getString(R.string.friend_broadcast_task_title_pending)
        }
    }

    /**
     * 打开任务详情
     * 
     * 流程：
     * 1. 由 ViewModel 准备任务快照
     * 2. 将快照暂存到 FriendBroadcastCompleteSnapshot
     * 3. 通过 ARouter 跳转到详情页
     */
    private fun openTaskDetail(item: FriendBroadcastTaskItem) {
        // 准备完整快照
        viewModel.prepareCompleteSnapshot(item) { snapshot ->
            // 暂存快照到单例对象
            FriendBroadcastCompleteSnapshot.set(snapshot)
            // 通过 ARouter 跳转到详情页
            ARouter.getInstance().build("/main/FriendBroadcastCompleteActivity").navigation()
        }
    }

    /**
     * 创建新的群发任务
     * 
     * 流程：
     * 1. 创建好友群发专用的 SelectTargetVM
     * 2. 清空之前的选择记录
     * 3. 通过 handoffSelectTarget 交接选择状态
     * 4. 跳转到好友多选页
     */
    private fun openCreateBroadcast() {
        // 创建新的群发任务，设置意图为好友群发
        val selectTargetVm = ViewModelProvider(this)[SelectTargetVM::class.java]
            .setIntention(SelectTargetVM.Intention.friendBroadcast)
        
        // 清空之前的选择记录
        selectTargetVm.metaData.value?.clear()
        // 更新视图层
        selectTargetVm.metaData.update()
        
        // 重置全选标志
        selectTargetVm.friendBroadcastSendAllFriends = false
        
        // 交接选择目标的状态
        handoffSelectTarget(selectTargetVm)
        
        // 通过 ARouter 跳转到好友多选界面
        ARouter.getInstance().build("/contact/AllFriendActivity").navigation()
    }
}
