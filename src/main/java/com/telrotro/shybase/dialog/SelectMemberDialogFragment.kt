/*
 * Shows a bottom sheet that lists group members for picking someone to mention, and reports the
 * choice through onMemberSelected before dismissing itself. When the view is created, it
 * configures the list, search box and letter index, asks the activity-scoped GroupMemberVM to load
 * members, and observes the result. Each delivered member list is rebuilt into a pinyin-sorted
 * list with a header row per first letter, and that list is shown. The search box swaps in a flat,
 * header-less subset, and the letter index scrolls to a header in the full grouped list.
 */
package com.telrotro.shybase.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.github.promeg.pinyinhelper.Pinyin
import com.telrotro.shybase.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telrotro.shybase.databinding.DialogSelectMemberBinding
import com.telrotro.shybase.databinding.ItemMemberAtBinding
import com.telrotro.shybase.databinding.ItemStickHeadBinding
import com.telrotro.shybase.model.MemberInfo
import com.telrotro.shybase.model.StickHeader
import com.telrotro.shybase.utils.VerifyUtils
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.visibleOrGone
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.GroupMemberVM
import io.openim.android.sdk.models.GroupMembersInfo
import java.util.Locale

class SelectMemberDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private const val KEY_ADMIN = "admin"
        private const val KEY_CHANNEL_ID = "channelId"

        /**
         * 创建Fragment实例的工厂方法
         * @param channelId 会话ID
         * @param isAdmin 是否为管理员
         */
        fun newInstance(channelId: String, isAdmin: Boolean): SelectMemberDialogFragment {
            // Parameters travel in the arguments Bundle, which initView reads back, so callers
            // should build the fragment through this factory.
            return SelectMemberDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_CHANNEL_ID, channelId)
                    putBoolean(KEY_ADMIN, isAdmin)
                }
            }
        }
    }

    // 视图绑定
    private var _binding: DialogSelectMemberBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so it must only be touched while
     * the view exists.
     */
    private val binding get() = _binding!!

    // 成员点击回调
    var onMemberSelected: ((MemberInfo) -> Unit)? = null

    // 存储所有成员列表
    private val membersList = mutableListOf<Any>()

    // 带拼音的成员列表
    private val allMembersWithPinyin = mutableListOf<MemberInfo>()

    // 带头部标识的成员列表
    private val allMembersWithHead = mutableListOf<Any>()

    // 群成员信息获取VM
    private val memberVM: GroupMemberVM by lazy {
        // Scoped to the host activity, so this instance and its LiveData are shared with anything
        // else in that activity that asks for GroupMemberVM.
        ViewModelProvider(requireActivity())[GroupMemberVM::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogSelectMemberBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        initObserve()
    }

    override fun onStart() {
        super.onStart()
        // 设置对话框固定高度为屏幕的85%
        val dialog = dialog as? BottomSheetDialog
        (dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as? FrameLayout)?.let { sheet ->
            val behavior = BottomSheetBehavior.from(sheet)
            // Opening fully expanded and skipping the collapsed state means a downward drag goes
            // straight from expanded to hidden.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true

            val displayMetrics = resources.displayMetrics
            // For example, a 2000 px tall display gives a 1700 px sheet.
            val height = (displayMetrics.heightPixels * 0.85).toInt()
            val layoutParams = sheet.layoutParams
            layoutParams.height = height
        }
    }

    private fun initView() {
        // 从Arguments获取参数
        val channelId = arguments?.getString(KEY_CHANNEL_ID) ?: ""
        // Missing arguments fall back to these defaults, so a bare constructor shows a non-admin
        // picker.
        val isAdmin = arguments?.getBoolean(KEY_ADMIN) ?: false

        // Must run before initData, because the member request reads the group id set here.
        memberVM.setGroupId(channelId)

        // 返回按钮点击事件
        binding.ivBack.click {
            dismiss()
        }

        // 搜索功能
        binding.etSearch.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                // Runs after every edit, so each keystroke replaces the adapter's models with a
                // fresh filtered list.
                filterList(s.toString())
            }
        })

        // 非管理员隐藏@所有人功能
        binding.clAll.visibleOrGone(isAdmin)
        binding.clAll.click {
            // Sends a synthetic MemberInfo built from the AtAllTag marker and the localized
            // mention-all text, not a real member, so the receiver must handle that marker.
            onMemberSelected?.invoke(MemberInfo("AtAllTag", getString(com.telrotro.shybase.R.string.mention_all_people)))
            dismiss()
        }

        // 初始化RecyclerView列表
        binding.rvGroup.setup {
            addType<MemberInfo>(R.layout.item_member_at)
            addType<StickHeader>(R.layout.item_stick_head)

            // 设置悬浮列表效果
            this.setOnHoverAttachListener(object : com.drake.brv.listener.OnHoverAttachListener {
                override fun attachHover(v: View) {
                    ViewCompat.setElevation(v, 10f)
                }

                override fun detachHover(v: View) {
                    ViewCompat.setElevation(v, 0f)
                }
            })

            // 绑定数据到视图
            onBind {
                when (itemViewType) {
                    R.layout.item_member_at -> {
                        // Users that Constants.isGfUser recognises get the official placeholder
                        // avatar, and everyone else gets the generic user placeholder.
                        val placeholder =
                                if (Constants.isGfUser(getModel<MemberInfo>().userID)) io.openim.android.ouicore.R.drawable.ic_avatar_official
                                else io.openim.android.ouicore.R.drawable.ic_avatar_placeholder_user
                        // 设置头像
                        getBinding<ItemMemberAtBinding>().apply {
                            ivAvatar.loadImg(
                                getModel<MemberInfo>().faceURL,
                                placeholder,
                                isCircle = true,
                                onError = null,
                                imageLoadScene = "avatar",
                                imageLoadExtra = mapOf("targetUid" to getModel<MemberInfo>().userID)
                            )
                        }
                        // 设置名称
                        getBinding<ItemMemberAtBinding>().apply {
                            tvName.text = getModel<MemberInfo>().nickname
                        }
                        // 设置群主标识
                        getBinding<ItemMemberAtBinding>().apply {
                            // A member has one roleLevel, so at most one of the two badges is
                            // visible on a row.
                            tvOwer.visibleOrGone(getModel<MemberInfo>().roleLevel == 100)
                        }
                        // 设置管理员标识
                        getBinding<ItemMemberAtBinding>().apply {
                            tvAdmin.visibleOrGone(getModel<MemberInfo>().roleLevel == 60)
                        }
                    }
                    R.layout.item_stick_head -> {
                        // 设置分组标题
                        getBinding<ItemStickHeadBinding>().apply {
                            tvName.text = getModel<StickHeader>().header
                        }
                    }
                }
            }

            // 设置项点击事件
            onClick(R.id.clRoot) {
                // getModel is typed as MemberInfo by the callback parameter, so this handler
                // assumes the clicked row is a member row.
                onMemberSelected?.invoke(getModel())
                dismiss()
            }
        }

        // 设置右侧字母索引选择监听
        binding.indexView.onLetterSelectedListener = { letter ->
            // 滚动到对应分组
            val position = findPositionForLetter(letter)
            if (position != -1) {
                // Offset 0 puts the header at the top of the list instead of just bringing it into
                // view.
                val layoutManager = binding.rvGroup.layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(position, 0)
            }
        }
    }

    private fun initData() {
        // 获取群成员数据
        memberVM.getSuperGroupMemberList()
    }

    private fun initObserve() {
        // 监听群成员数据变化
        memberVM.superGroupMembers.observe(viewLifecycleOwner, Observer { groupMembers ->
            // 过滤掉空对象
            val list = groupMembers?.filterNotNull() ?: emptyList()
            // Each emission fully rebuilds all three lists, so repeated loads replace rows rather
            // than append them.
            processAllMember(list)
        })
    }

    /**
     * 根据字母查找列表位置
     */
    private fun findPositionForLetter(letter: String): Int {
        // Searches the full grouped list, and returns -1 when no header matches, so letters
        // without members are ignored by the index listener.
        return allMembersWithHead.indexOfFirst {
            it is StickHeader && it.header.equals(letter, ignoreCase = true)
        }
    }

    /**
     * 处理成员数据，添加拼音和分组
     */
    private fun processAllMember(list: List<GroupMembersInfo>) {
        // Cleared on every call so stale members from an earlier emission do not survive.
        allMembersWithPinyin.clear()

        list.forEach { member ->
            // 排除登录用户
            if (!BaseApp.inst().isLoginUser(member.userID)) {
                // 获取姓名的拼音
                val pinyin = Pinyin.toPinyin(member.nickname, "").uppercase(Locale.ROOT)
                // 不符合校验的归为"#"组
                val firstLetter = if (VerifyUtils.checkName(pinyin)) pinyin else "#"

                // 创建带拼音的成员对象
                val memberWithPinyin = MemberInfo().apply {
                    // Stores the whole uppercased pinyin, or "#" when checkName rejects it. For
                    // example, if the nickname 张三 gives ZHANGSAN and passes the check, the member
                    // later lands under the Z header.
                    this.pinyin = firstLetter
                    userID = member.userID
                    nickname = member.nickname
                    faceURL = member.faceURL
                    roleLevel = member.roleLevel
                }
                // Members are added in the order the view model supplied them, and filterList
                // searches this unsorted list.
                allMembersWithPinyin.add(memberWithPinyin)
            }
        }

        // 按拼音排序，"#"组放在最后
        val sortedList = allMembersWithPinyin.sortedWith { o1, o2 ->
            when {
                o1.pinyin == o2.pinyin -> 0
                // Any "#" entry sorts after every real pinyin. sortedWith is stable, so members
                // with identical pinyin keep their source order.
                o1.pinyin == "#" -> 1
                o2.pinyin == "#" -> -1
                else -> o1.pinyin.compareTo(o2.pinyin, ignoreCase = true)
            }
        }

        // 构建带分组标题的列表
        allMembersWithHead.clear()
        // With no members the grouped list stays empty and no headers are shown.
        if (sortedList.isNotEmpty()) {
            // 按首字母分组
            val groups = sortedList.groupBy { it.pinyin.first().toString().uppercase(Locale.ROOT) }

            // 对分组键进行排序，确保"#"在最后
            val sortedKeys = groups.keys.sortedWith { k1, k2 ->
                when {
                    // Keys are uppercased single characters compared by ordinal order. For
                    // example, keys B, #, A become A, B, #.
                    k1 == k2 -> 0
                    k1 == "#" -> 1
                    k2 == "#" -> -1
                    else -> k1.compareTo(k2)
                }
            }

            // 添加分组标题和成员
            sortedKeys.forEach { key ->
                val groupMembers = groups[key] ?: emptyList()
                // Each header is placed directly before its members, giving rows like [A, Alice,
                // Amy, B, Bob, #, ...], the layout findPositionForLetter relies on.
                allMembersWithHead.add(StickHeader(key))
                allMembersWithHead.addAll(groupMembers)
            }
        }

        // 初始显示所有成员
        membersList.clear()
        // Kept as the unfiltered snapshot that filterList restores when the query is blank.
        membersList.addAll(allMembersWithHead)
        binding.rvGroup.bindingAdapter.setModels(membersList)
    }

    /**
     * 根据搜索关键词过滤成员列表
     * @param query 搜索关键词
     */
    private fun filterList(query: String) {
        // A blank query, including one made only of spaces, shows the grouped list with headers
        // again.
        val filteredList = if (query.trim().isEmpty()) {
            membersList
        } else {
            val filterPattern = query.trim().lowercase()
            // Case-insensitive substring match on nickname only, so a query of " An " matches
            // "Dan". The results contain no headers and are not re-sorted.
            allMembersWithPinyin.filter {
                it.nickname.lowercase().contains(filterPattern)
            }
        }

        binding.rvGroup.bindingAdapter.setModels(filteredList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding lets the view be collected. The LiveData observer is tied to
        // viewLifecycleOwner, so it stops delivering before this point.
        _binding = null
    }
}
