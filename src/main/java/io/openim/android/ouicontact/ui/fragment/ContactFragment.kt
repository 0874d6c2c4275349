/*
 * Shows the contact list screen. Friends emitted by ContactSocialityVM's exUserInfo are copied
 * into allFriendsList, and filter then pushes either the whole list or the nickname matches into
 * the RecyclerView adapter. Search typing is debounced through a main-thread Handler. The letter
 * sidebar jumps to the first row whose sortLetter matches, and Common's shared mShouldScroll and
 * mToPosition finish that jump once scrolling goes idle. NotificationVM, fetched lazily from the
 * app-wide provider, drives the group and new-friend badges; the sociality view model is bound in
 * onCreate and unbound in onDestroy.
 */
package io.openim.android.ouicontact.ui.fragment

import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseFragment
import io.openim.android.ouicontact.databinding.FragmentContactMainBinding
import io.openim.android.ouicontact.ui.GroupNoticeListActivity
import io.openim.android.ouicontact.ui.MyGroupActivity
import io.openim.android.ouicontact.ui.NewFriendActivity
import io.openim.android.ouicontact.vm.ContactSocialityVM
import io.openim.android.ouicontact.vm.ContactVM
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.appViewModelProvider
import io.openim.android.ouicore.entity.ExUserInfo
import io.openim.android.ouicore.utils.AvatarDisplayUtil
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.NotificationVM
import io.openim.android.ouicore.widget.StickyDecoration
import java.util.ArrayList
import java.util.Locale
import kotlin.math.min

/**
 * Fragment over FragmentContactMainBinding whose list, search box and letter sidebar all read from
 * one unfiltered friend list.
 */
class ContactFragment : ShyBaseFragment<ContactVM, FragmentContactMainBinding>() {

    /**
     * Unfiltered source for every search; each exUserInfo emission replaces it wholesale, and the
     * adapter only ever shows a copy or a subset of it.
     */
    private val allFriendsList = mutableListOf<ExUserInfo>()
    /**
     * Assigned once in onInitView; the custom smooth scroller asks it for scroll vectors.
     */
    var mLayoutManager: LinearLayoutManager? = null
    private var adapter: RecyclerViewAdapter<ExUserInfo, RecyclerView.ViewHolder>? = null

    private var socialityVM: ContactSocialityVM? = null
    private var notificationVM: NotificationVM? = null
    /** Debounce search filter; cancel in [onDestroy]. */
    private val filterHandler = Handler(Looper.getMainLooper())
    /**
     * Reads the search text when it runs rather than when it was posted, so only the latest text
     * is filtered. The runnable is removed only in onDestroy, so it checks bindingOrNull in case
     * it fires after the view is gone.
     */
    private val filterRunnable = object : Runnable {
        override fun run() {
            if (bindingOrNull != null && binding.etSearch != null) {
                filter(binding.etSearch.text.toString())
            }
        }
    }

    /**
     * Scoped to this fragment and initialized before super.onCreate; it is paired with
     * unbindForContactFragment in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        socialityVM = ViewModelProvider(this)[ContactSocialityVM::class.java]
        socialityVM?.initForContactFragment()
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        getNotificationVM()
        super.onResume()
    }

    /**
     * Creates the app-scoped NotificationVM on first use and caches it. onInitView, onResume and
     * initData all call it, and whichever runs first creates it.
     */
    private fun getNotificationVM(): NotificationVM? {
        if (null == notificationVM) {
            notificationVM = BaseApp.inst().appViewModelProvider()[NotificationVM::class.java]
        }
        return notificationVM
    }


    override fun onInitView(binding: FragmentContactMainBinding) {
        binding.refreshLayout.setColorSchemeResources(R.color.brand_primary)
        // Pull-to-refresh asks the view model to refresh. The spinner stops only when
        // contactRefreshFinished emits true while a binding still exists.
        binding.refreshLayout.setOnRefreshListener {
            socialityVM?.refreshOfficialServiceFromContact()
        }
        socialityVM?.contactRefreshFinished?.observe(viewLifecycleOwner) {
            if (true == it && null != bindingOrNull) {
                binding.refreshLayout.isRefreshing = false
            }
        }
        // The badge is hidden for a null or empty dot list and otherwise shows the count, e.g. 5
        // entries show "5" and 150 show "99+".
        getNotificationVM()?.groupDot?.observe(viewLifecycleOwner) { dotList ->
            binding.badge.badge.visibility =
                if (dotList.isNullOrEmpty()) View.GONE else View.VISIBLE
            val size = dotList?.size ?: 0
            binding.badge.badge.text =
                if (size > 100) "99+" else size.toString()
        }
        getNotificationVM()?.friendDot?.observe(viewLifecycleOwner) { dotList ->
            binding.newFriendNoticeBadge.badge.visibility =
                if (dotList.isNullOrEmpty()) View.GONE else View.VISIBLE
            val size = dotList?.size ?: 0
            binding.newFriendNoticeBadge.badge.text =
                if (size > 100) "99+" else size.toString()
        }

        // Opening group notices clears the group dot list first, so the badge hides through the
        // observer above.
        binding.groupNotice.setOnClickListener {
            notificationVM?.groupDot?.let {
                getNotificationVM()?.clearDot(it)
            }
            startActivity(Intent(activity, GroupNoticeListActivity::class.java))
        }
        binding.newFriendNotice.setOnClickListener {
            notificationVM?.friendDot?.let {
                getNotificationVM()?.clearDot(it)
            }
            startActivity(Intent(activity, NewFriendActivity::class.java))
        }
        binding.myGroup.setOnClickListener {
            startActivity(Intent(requireActivity(), MyGroupActivity::class.java))
        }
        // This row is looked up by id on the root view instead of through a binding field.
        binding.root.findViewById<View>(R.id.label).setOnClickListener {
            startActivity(Intent(requireActivity(), io.openim.android.ouicontact.ui.LabelActivity::class.java))
        }
        // The layout manager overrides smoothScrollToPosition so that sidebar jumps use a scroller
        // with a capped duration.
        binding.recyclerView.layoutManager = object : LinearLayoutManager(requireContext()) {
            override fun smoothScrollToPosition(
                recyclerView: RecyclerView,
                state: RecyclerView.State?,
                position: Int
            ) {
                val linearSmoothScroller: LinearSmoothScroller =
                    object : LinearSmoothScroller(recyclerView.context) {
                        // Example: a 4000 px jump is timed as if it were 1500 px, so every jump
                        // past 1500 px takes the same time.
                        override fun calculateTimeForScrolling(dx: Int): Int {
                            // Cap the distance so long jumps don't scroll too slowly
                            return super.calculateTimeForScrolling(
                                min(dx, 1500)
                            )
                        }

                        // Delegates to mLayoutManager, which the also block below sets to this
                        // same manager.
                        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                            return mLayoutManager?.computeScrollVectorForPosition(targetPosition)
                        }
                    }
                linearSmoothScroller.targetPosition = position
                startSmoothScroll(linearSmoothScroller)
            }
        }.also {
            mLayoutManager = it
        }
        adapter = object : RecyclerViewAdapter<ExUserInfo, RecyclerView.ViewHolder>() {

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                return ViewHol.ItemViewHo(parent)
            }

            override fun onBindView(
                holder: RecyclerView.ViewHolder,
                data: ExUserInfo?,
                position: Int
            ) {
                // Rows without data or userInfo are skipped entirely.
                val userInfo = data?.userInfo ?: return
                val h = holder as ViewHol.ItemViewHo
                // A row whose sortLetter equals the fixed marker string gets official avatar
                // handling and the visible tag. The tag is explicitly hidden otherwise because
                // view holders are recycled.
                val isOfficial = "官" == data.sortLetter
                AvatarDisplayUtil.loadContactAvatar(h.view.avatar, userInfo, isOfficial)
                if (isOfficial) {
                    h.view.tvTag.text = getString(R.string.tag_official)
                    h.view.tvTag.visibility = View.VISIBLE
                } else {
                    h.view.tvTag.visibility = View.GONE
                }
                h.view.nickName.text = userInfo.nickname
                h.view.root.setOnClickListener {
                    // Users matched by Constants.isGfUser open the chat route directly with id and
                    // nickname. Everyone else opens the person detail route for a result with
                    // request code 1001.
                    if (Constants.isGfUser(userInfo.userID))
                        ARouter.getInstance().build("/conversation/ChatActivity")
                            .withString("Id", userInfo.userID)
                            .withString("name", userInfo.nickname)
                            .navigation()
                    else
                        ARouter.getInstance().build("/main/PersonDetailActivity")
                            .withString("Id", userInfo.userID)
                            .navigation(
                                requireActivity(), 1001
                            )
                }
            }
        }
        binding.recyclerView.adapter = adapter

        binding.recyclerView.addItemDecoration(StickyDecoration(requireActivity(),
            object : StickyDecoration.DecorationCallback {
                override fun getData(position: Int): String {
                    // Returns the section letter for the sticky header at [position], or an empty
                    // string if there is no item there.
                    val item = adapter?.items?.get(position)
                    return item?.sortLetter ?: ""
                }
            }))

    }


    override fun initObserve() {
        // Posted so that loading starts on a later message-loop turn, after the observers below
        // are registered.
        binding.etSearch.post {
            socialityVM?.getAllFriend()
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each keystroke cancels the pending run and reposts it, so typing "abc" quickly
                // triggers one filter, 200 ms after the last key.
                filterHandler.removeCallbacks(filterRunnable)
                filterHandler.postDelayed(filterRunnable, FILTER_DEBOUNCE_MS)
            }
        })

        // Letters are joined into one string for the sidebar. A null or empty emission is ignored,
        // which leaves the previous letters in place.
        socialityVM?.letters?.observe(viewLifecycleOwner) {
            if (null == it || it.isEmpty()) return@observe
            val sb = StringBuilder()
            for (letter in it) {
                sb.append(letter)
            }
            binding.sortView.setLetters(sb.toString())
        }
        // Nulls are dropped, then the current search text is re-applied so an active search
        // survives a data refresh.
        socialityVM?.exUserInfo?.observe(viewLifecycleOwner) {
            if (null == it) return@observe
            allFriendsList.clear()
            allFriendsList.addAll(it.filterNotNull())
            filter(binding.etSearch.text.toString())
        }

        // 设置右侧[A-Z]快速导航栏触摸监听
        binding.sortView.setOnLetterChangedListener { letter, position ->
            for (i in 0 until (adapter?.items?.size ?: 0)) {
                // Linear scan for the first row whose sortLetter matches case-insensitively, e.g.
                // "b" matches "B". The sidebar is hidden while searching, so this normally scans
                // the full list.
                val item = adapter?.items?.get(i)
                if (item?.sortLetter?.equals(letter, ignoreCase = true) == true) {
                    Common.smoothMoveToPosition(
                        binding.recyclerView, i
                    )
                    break
                }
            }
        }

        // RecyclerView 的滚动状态改变监听
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Consumes the shared flags in Common. When scrolling goes idle with mShouldScroll
                // set, the flag is cleared first and a second move to mToPosition is issued.
                if (Common.mShouldScroll && RecyclerView.SCROLL_STATE_IDLE == newState) {
                    Common.mShouldScroll = false
                    Common.smoothMoveToPosition(
                        binding.recyclerView, Common.mToPosition
                    )
                }
            }
        })
    }

    /**
     * Makes sure the notification view model exists once data loading begins.
     */
    override fun initData() {
        getNotificationVM()
    }

    /**
     * An empty or null keyword shows a copy of the full list and the sidebar. Otherwise rows are
     * kept whose nickname contains the keyword, ignoring case. For example, "An" keeps "Diana" and
     * "anna", and rows with no userInfo or nickname are dropped.
     */
    private fun filter(keyword: String?) {
        if (TextUtils.isEmpty(keyword)) {
            adapter?.setItems(ArrayList(allFriendsList))
            binding.sortView.visibility = View.VISIBLE
        } else {
            val searchList = ArrayList<ExUserInfo>()
            for (friend in allFriendsList) {
                val nickname = friend.userInfo?.nickname ?: continue
                if (nickname.lowercase(Locale.getDefault()).contains(
                        keyword!!.lowercase(Locale.getDefault())
                    )
                ) {
                    searchList.add(friend)
                }
            }
            adapter?.setItems(searchList)
            binding.sortView.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Quiet period in milliseconds after the last text change before filtering.
         */
        private const val FILTER_DEBOUNCE_MS = 200L
    }

    /**
     * Drops the adapter reference and detaches it from the RecyclerView. bindingOrNull is used
     * because the binding may already be gone.
     */
    override fun onDestroyView() {
        adapter = null
        bindingOrNull?.recyclerView?.adapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Cancels any pending filter run and unbinds the sociality view model before the base
        // class tears down.
        filterHandler.removeCallbacks(filterRunnable)
        socialityVM?.unbindForContactFragment()
        super.onDestroy()
    }

}
