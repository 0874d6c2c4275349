/*
 * Shows the user's friends in a list with a sticky letter index and a search box whose input is
 * debounced, and lets the user pick friends when a selection session is open. Friend data comes
 * from the view model's exUserInfo LiveData and is stored in allFriendsList. Every data update and
 * every search goes through filter, which puts the matching subset into the adapter and refreshes
 * the select-all title. Selection state lives in the SelectTargetVM taken from
 * SelectTargetSession, and changes to its metaData LiveData rebind every row and update the submit
 * controls. Without a view model, tapping a row opens the person detail screen, and a RESULT_OK
 * return reloads the friends.
 */
package io.openim.android.ouicontact.ui

import android.app.Activity
import android.content.Intent
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicontact.databinding.ActivityAllFriendBinding
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.databinding.LayoutPopSelectedFriendsBinding
import io.openim.android.ouicore.entity.ExUserInfo
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.utils.AvatarDisplayUtil
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.SelectTargetSession
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouicore.vm.SocialityVM
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouicore.widget.StickyDecoration
import java.util.Locale

class AllFriendActivity : ShyBaseActivity<SocialityVM, ActivityAllFriendBinding>() {

    /**
     * Kept in a field so the custom smooth scroller below can delegate its scroll-vector
     * calculation to this same manager.
     */
    internal var mLayoutManager: LinearLayoutManager? = null
    private var adapter: RecyclerViewAdapter<ExUserInfo, RecyclerView.ViewHolder>? = null

    private var selectTargetVM: SelectTargetVM? = null
    /**
     * Holds the full, unfiltered friend list; the adapter only ever holds a filtered copy, so
     * search restores and the friend-broadcast "all selected" check read from here.
     */
    private val allFriendsList = mutableListOf<ExUserInfo>()
    private val filterHandler = Handler(Looper.getMainLooper())
    /**
     * Reads the search text when it fires, not when it is posted, so only the text present after
     * the debounce delay is filtered.
     */
    private val filterRunnable = Runnable { binding?.etSearch?.let { filter(it.text.toString()) } }
    private var immersiveTitleRoot: View? = null

    private var tvImmersiveTitle: TextView? = null

    override fun onInitView(binding: ActivityAllFriendBinding) {
        val contentRoot =
            binding.root.findViewById<View>(R.id.immersiveTitle)
        immersiveTitleRoot = contentRoot
        // The non-null assertion throws if the layout has no immersiveTitle view.
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(contentRoot!!, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, immersiveTitleRoot)
        immersiveTitleRoot?.findViewById<View>(R.id.ivTitleBarLeft)?.visibility = View.VISIBLE
        tvImmersiveTitle =
            immersiveTitleRoot?.findViewById<TextView>(io.openim.android.ouicontact.R.id.tvTitleBarTitle)
        tvImmersiveTitle?.text = getString(R.string.my_good_friend)
        // Pads the root by the navigation-bar bottom inset so the list and bottom bar sit above
        // the system navigation bar; the insets are returned rather than consumed, so child views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets?.getInsets(WindowInsetsCompat.Type.navigationBars())
            v?.setPadding(0, 0, 0, systemBars?.bottom ?: 0)
            insets ?: WindowInsetsCompat.CONSUMED
        }
        ViewCompat.requestApplyInsets(binding.root)

        // initSelectTarget must run first because setupSelectAllFriends reads selectTargetVM to
        // decide whether the select-all entry is shown; both run before the adapter exists, so the
        // first title refresh sees no items and shows the not-all-selected state.
        initSelectTarget(binding)
        setupSelectAllFriends()

        setupSearchFilter(binding)

        binding.recyclerView.layoutManager =
            object : LinearLayoutManager(this) {
                override fun smoothScrollToPosition(
                    recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
                    val smoothScroller: LinearSmoothScroller =
                        object : LinearSmoothScroller(
                            recyclerView.context) {
                            //限制滚动时间
                            override fun calculateTimeForScrolling(dx: Int): Int {
                                // Caps the distance used for timing at 1500 px, so a 6000 px jump
                                // is timed as if it were 1500 px and long index jumps take no
                                // longer than a 1500 px scroll.
                                return super.calculateTimeForScrolling(if (dx > 1500) 1500 else dx)
                            }

                            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                                return mLayoutManager?.computeScrollVectorForPosition(targetPosition)
                            }
                        }
                    smoothScroller.targetPosition = position
                    startSmoothScroll(smoothScroller)
                }

            }.also {
                mLayoutManager = it
            }
        adapter = object :
            RecyclerViewAdapter<ExUserInfo, RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                return ViewHol.ItemViewHo(parent)
            }

            override fun onBindView(
                holder: RecyclerView.ViewHolder, data: ExUserInfo?, position: Int
            ) {
                // Rows whose entry has no userInfo are not bound at all.
                if (null == data?.userInfo) return
                val itemViewHo = holder as ViewHol.ItemViewHo
                val info = data.userInfo!!
                AvatarDisplayUtil.loadUserAvatar(
                    itemViewHo.view.avatar,
                    info.userID,
                    info.faceURL,
                    info.nickname,
                    Constants.isGfUser(info.userID)
                )
                itemViewHo.view.nickName.text = info.nickname
                var choice: MultipleChoice? = null
                // The checkbox is handled only when a view model exists and it is neither
                // single-select nor jump-detail, that is, in multi-select mode.
                if (selectTargetVM != null &&
                    selectTargetVM?.isSingleSelect != true && selectTargetVM?.isJumpDetail != true
                ) {
                    itemViewHo.view.select.visible()
                    itemViewHo.view.select.isChecked =
                        selectTargetVM!!.contains(MultipleChoice(info.userID))

                    itemViewHo.view.select.isEnabled = true
                    itemViewHo.view.select.setAlpha(1f)
                    // An entry already in the selection that is disabled shows at half alpha and
                    // its checkbox is disabled; the found choice is captured so the click handler
                    // can refuse to toggle it.
                    val list = selectTargetVM?.metaData?.value ?: return
                    val index = list.indexOf(MultipleChoice(info.userID))
                    if (-1 != index) {
                        choice = list[index]
                        itemViewHo.view.select.isEnabled =
                            null != choice && choice!!.isEnabled
                        itemViewHo.view.select.setAlpha(if (choice != null && choice!!.isEnabled) 1f else 0.5f)
                    }
                }
                itemViewHo.view.root.setOnClickListener {
                    if (selectTargetVM != null) {
                        // In single-select or jump-detail mode, a tap replaces the whole selection
                        // with this friend and hands control to the view model to finish.
                        if (selectTargetVM!!.isSingleSelect || selectTargetVM!!.isJumpDetail) {
                            selectTargetVM?.metaData?.value?.clear()
                            selectTargetVM?.addMetaData(info.userID,info.nickname ,info.faceURL )
                            selectTargetVM?.toFinish()
                        } else {
                            // Taps on disabled pre-selected entries are ignored.
                            if (null != choice && !choice!!.isEnabled) return@setOnClickListener
                            // Flips the checkbox first and then mirrors it into the view model:
                            // checked adds a new selected MultipleChoice carrying name and icon,
                            // unchecked removes the entry by user ID.
                            itemViewHo.view.select.isChecked = !itemViewHo.view.select.isChecked
                            if (itemViewHo.view.select.isChecked) {
                                val choice = MultipleChoice(info.userID).apply {
                                    this.name = info.nickname
                                    this.icon = info.faceURL
                                    this.isSelect = true
                                }
                                selectTargetVM?.addChoice(choice)
                            } else selectTargetVM?.removeMetaData(info.userID)
                        }
                    } else {
                        // Request code 1001 matches onActivityResult, which reloads friends when
                        // the detail screen returns RESULT_OK.
                        ARouter.getInstance().build("/main/PersonDetailActivity")
                            .withString("Id", info.userID)
                            .navigation(this@AllFriendActivity, 1001)
                    }
                }

            }
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            StickyDecoration(
                this,
                object : StickyDecoration.DecorationCallback {
                    override fun getData(position: Int): String {
                        // The sticky header text is the row's sortLetter, or an empty string when
                        // the row or letter is missing.
                        return adapter?.items?.get(position)?.sortLetter ?: ""
                    }
                })
        )
    }

    /**
     * The whole wiring sits in a try block whose exceptions are caught and ignored.
     */
    fun initSelectTarget(binding: ActivityAllFriendBinding) {
        try {
            selectTargetVM = SelectTargetSession.selectTargetVm
            if (selectTargetVM?.isSingleSelect != true && selectTargetVM?.isJumpDetail != true) {
                binding.bottom.root.visible()
                selectTargetVM?.bindDataToView(binding.bottom)
                selectTargetVM?.showPopAllSelectFriends(
                    binding.bottom,
                    LayoutPopSelectedFriendsBinding.inflate(layoutInflater)
                )

                // In friend-broadcast mode both submit buttons use the broadcast handler.
                // Otherwise the view model's submitTap wires them, and create-group mode hides the
                // bottom bar in favour of the title-bar submit button.
                if (selectTargetVM?.isFriendBroadcast == true) {
                    bindFriendBroadcastSubmit(binding.bottom.submit)
                    bindFriendBroadcastSubmit(binding.immersiveTitle.submit2)
                    tvImmersiveTitle?.setText(R.string.friend_broadcast_select_title)
                } else {
                    selectTargetVM?.submitTap(binding.bottom.submit)
                    selectTargetVM?.submitTap(binding.immersiveTitle.submit2)
                    if (selectTargetVM?.isCreateGroup == true) {
                        binding.bottom.root.gone()
                        binding.immersiveTitle.submit2.visible()
                        tvImmersiveTitle?.setText(io.openim.android.ouicontact.R.string.sel_contact)
                    }
                }
            }
            // Each selection change rebinds every row so checkbox states stay in sync. In
            // create-group mode it also enables the title submit only while something is selected.
            selectTargetVM?.metaData?.let {
                it.observe(this) { list ->
                    adapter?.apply {
                        if (null == adapter) return@apply
                        adapter?.notifyDataSetChanged()
                    }
                    if (selectTargetVM?.isCreateGroup == true) {
                        binding.immersiveTitle.submit2.isEnabled =
                            !list.isNullOrEmpty()
                        binding.immersiveTitle.submit2.setAlpha(if (!list.isNullOrEmpty()) 1f else 0.5f)
                    }
                    // 选中集合变化，右上角“全选”标题文案需同步
                    this@AllFriendActivity.refreshSelectAllFriendTitle()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Ignores taps while nothing is selected. It then records whether the selection covers the
     * whole unfiltered allFriendsList, not just the current search result, before opening the
     * message screen and closing this one.
     */
    private fun bindFriendBroadcastSubmit(submitView: View?) {
        if (null == submitView || null == selectTargetVM) return
        submitView.setOnClickListener {
            val selectedList = selectTargetVM?.metaData?.value
            if (selectedList.isNullOrEmpty()) {
                return@setOnClickListener
            }
            selectTargetVM?.setFriendBroadcastSendAllFriends(
                selectTargetVM?.areAllFriendsSelected(allFriendsList) == true
            )
            ARouter.getInstance().build("/main/FriendBroadcastMessageActivity").navigation()
            finish()
        }
    }

    /**
     * 在右上角显示「全选/取消全选」：多选好友时显示。
     * 点击后在当前列表内全选或取消全选。
     */
    private fun setupSelectAllFriends() {
        val tvSelectAll = immersiveTitleRoot?.findViewById<TextView>(io.openim.android.ouicontact.R.id.tvTitleBarSelectAll)
        // Shown only with a view model that is not single-select and whose isJumpDetail is exactly
        // false.
        val showSelectAll = selectTargetVM?.let { vm ->
            !vm.isSingleSelect && vm.isJumpDetail == false
        } ?: false
        if (!showSelectAll) {
            tvSelectAll?.gone()
            return
        }
        tvSelectAll?.visible()
        tvSelectAll?.setOnClickListener {
            val items = adapter?.items
            if (items.isNullOrEmpty()) return@setOnClickListener
            // Toggles against the adapter's current items, so while a search is active only the
            // matching friends are selected or deselected.
            selectTargetVM?.toggleSelectAllFriends(ArrayList(items.filterNotNull()))
        }
        refreshSelectAllFriendTitle()
    }

    /** 根据「当前好友列表是否已全部在选中集合」刷新全选入口文案。 */
    private fun refreshSelectAllFriendTitle() {
        val tvSelectAll = immersiveTitleRoot?.findViewById<TextView>(io.openim.android.ouicontact.R.id.tvTitleBarSelectAll)
            ?: return
        // Returns while the entry is hidden, so single-select and jump-detail modes never query
        // the view model here.
        if (tvSelectAll.visibility != View.VISIBLE) return
        val list = adapter?.items?.filterNotNull()
        // "All selected" is judged against the visible, possibly filtered rows; an empty list
        // counts as not all selected.
        val allSelected = selectTargetVM != null && !list.isNullOrEmpty() &&
            selectTargetVM?.areAllFriendsSelected(ArrayList(list)) == true
        ImmersiveTitleBarHelper.bindSelectAllTitleBarState(tvSelectAll, allSelected)
    }

    private fun setupSearchFilter(binding: ActivityAllFriendBinding) {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each edit cancels the pending filter and reschedules it, so typing "abc" quickly
                // runs the filter once, with "abc", 200 ms after the last key.
                filterHandler.removeCallbacks(filterRunnable)
                filterHandler.postDelayed(filterRunnable, FILTER_DEBOUNCE_MS)
            }
        })
    }

    private fun filter(keyword: String) {
        if (null == adapter) return
        // Trimming removes every character up to and including space, so a keyword of only
        // whitespace restores a copy of the full list and shows the letter bar again.
        if (TextUtils.isEmpty(keyword.trim { it <= ' ' })) {
            adapter?.setItems(ArrayList(allFriendsList))
            binding.sortView.visible()
        } else {
            // Matches case-insensitively as a substring of the nickname or the user ID using the
            // default locale; for example " Al " becomes "al" and matches nickname "Alice" or ID
            // "xal9".
            val lowerKeyword = keyword.trim { it <= ' ' }.lowercase(Locale.getDefault())
            val filtered = allFriendsList.filter { user ->
                val info = user.userInfo
                if (info == null) false
                else {
                    val nicknameMatch =
                        info.nickname?.lowercase(Locale.getDefault())?.contains(lowerKeyword) == true
                    val userIdMatch =
                        info.userID?.lowercase(Locale.getDefault())?.contains(lowerKeyword) == true
                    nicknameMatch || userIdMatch
                }
            }
            adapter?.setItems(filtered)
            // The letter bar is hidden while a search filters the list.
            binding.sortView.gone()
        }
        // Runs after every list change so the select-all text reflects the rows now shown.
        refreshSelectAllFriendTitle()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                // Reloading triggers the exUserInfo observer, which re-applies the current search
                // text.
                viewModel.getAllFriend()
            }
        }
    }

    override fun initObserve() {
        // Concatenates the letters into one string for the side index; a null or empty result
        // leaves the bar unchanged.
        viewModel.letters.observe(this) { letters ->
            if (!letters.isNullOrEmpty()) {
                val sb = StringBuilder()
                for (c in letters) {
                    sb.append(c)
                }
                binding.sortView.setLetters(sb.toString())
            }
        }
        // A null list is ignored and null entries are dropped; filtering with the current search
        // text keeps an active search applied after a reload.
        viewModel.exUserInfo.observe(this) { list ->
            if (list == null) return@observe
            allFriendsList.clear()
            allFriendsList.addAll(list.filterNotNull())
            val keyword = binding.etSearch.text?.toString() ?: ""
            filter(keyword)
        }
        binding.sortView.setOnLetterChangedListener { letter: String, _: Int ->
            val items = adapter?.items ?: return@setOnLetterChangedListener
            // Jumps to the first row whose sortLetter equals the touched letter, ignoring case; if
            // no row matches, nothing scrolls.
            for (i in items.indices) {
                if (items[i]?.sortLetter.equals(letter, ignoreCase = true)) {
                    Common.smoothMoveToPosition(binding.recyclerView, i)
                    return@setOnLetterChangedListener
                }
            }
        }

        binding.recyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When Common has flagged a pending move, the flag is cleared and the move to
                // Common.mToPosition is issued again once scrolling has stopped.
                if (Common.mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Common.mShouldScroll = false
                    Common.smoothMoveToPosition(binding.recyclerView, Common.mToPosition)
                }
            }
        })
    }

    override fun initData() {
        viewModel.getAllFriend()
    }

    override fun onDestroy() {
        // Drops a pending debounced filter so it cannot run after the activity is destroyed.
        filterHandler.removeCallbacks(filterRunnable)
        super.onDestroy()
    }

    companion object {
        /**
         * Quiet period, in milliseconds, that the search text must stay unchanged before filtering
         * runs.
         */
        private const val FILTER_DEBOUNCE_MS = 200L
    }
}
