/*
 * Shows a group's members in a list sorted by pinyin with sticky letter headers. The user can
 * search by nickname or jump to a letter from the index view, and tapping a member posts it as a
 * GroupMember flow event and closes the screen. initData asks the group-member view model for the
 * members, and the observer in initObserve hands the result to processAllContacts. That method
 * builds pinyin-tagged MemberInfo objects, sorts and groups them, and gives headers plus members
 * to the adapter. Searches filter the flat member list, so their results carry no headers.
 */
package io.openim.android.ouiconversation.ui.red

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.drake.brv.listener.OnHoverAttachListener
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.github.promeg.pinyinhelper.Pinyin
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.databinding.ItemStickHeadBinding
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.model.MemberInfo
import com.telrotro.shybase.model.StickHeader
import com.telrotro.shybase.utils.VerifyUtils
import com.telrotro.shybase.utils.loadImg
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.obtainGroupMemberVm
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.databinding.ActivitySelectMemberBinding
import io.openim.android.ouiconversation.databinding.ItemMemberBinding
import io.openim.android.ouiconversation.vm.RedViewModel
import io.openim.android.sdk.models.GroupMembersInfo
import java.util.Locale
import kotlinx.coroutines.launch

class SelectMemberActivity : ShyBaseActivity<RedViewModel, ActivitySelectMemberBinding>() {
    /**
     * Full header-and-member list last given to the adapter; an empty search restores it.
     */
    private val membersList: MutableList<Any> = mutableListOf()
    /**
     * Every member with its computed pinyin, in the order the members arrived; search filters this
     * list.
     */
    private val allMembersWithPinyin: MutableList<MemberInfo> = mutableListOf()
    /**
     * Headers and members in display order; findPositionForLetter reads indexes from here.
     */
    private val allMembersWithHead: MutableList<Any> = mutableListOf()
    private val memberVM = obtainGroupMemberVm("result")


    override fun ActivitySelectMemberBinding.initView() {
        // A missing extra leaves the group id as an empty string.
        memberVM.groupId = intent.getStringExtra("channelId") ?: ""

        // 搜索框
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit and replaces the adapter's models each time.
                filterList(s.toString())
            }
        })


        rvContacts.setup {
            addType<MemberInfo>(R.layout.item_member)
            addType<StickHeader>(com.telrotro.shybase.R.layout.item_stick_head)
            // Raises the pinned header's elevation while it hovers, so it draws above the rows
            // scrolling under it.
            setOnHoverAttachListener(object : OnHoverAttachListener {
                override fun detachHover(v: View) {
                    ViewCompat.setElevation(v, 0F)
                }
                override fun attachHover(v: View) {
                    ViewCompat.setElevation(v, 10F)
                }
            })
            onBind {
                if (itemViewType == R.layout.item_member) {
                    // Official users get the official avatar drawable and others the user
                    // placeholder; the choice is passed to loadImg along with faceURL.
                    val headImg = if (Constants.isGfUser(getModel<MemberInfo>().userID)) {
                        io.openim.android.ouicore.R.drawable.ic_avatar_official
                    } else {
                        io.openim.android.ouicore.R.drawable.ic_avatar_placeholder_user
                    }

                    binding<ItemMemberBinding>().ivAvatar.loadImg(getModel<MemberInfo>().faceURL, headImg,
                        isCircle = true,
                        imageLoadScene = "avatar",
                        imageLoadExtra = mapOf("targetUid" to getModel<MemberInfo>().userID)
                    )
                    binding<ItemMemberBinding>().tvName.text = getModel<MemberInfo>().nickname
                } else if (itemViewType == com.telrotro.shybase.R.layout.item_stick_head) {
                    binding<ItemStickHeadBinding>().tvName.text = getModel<StickHeader>().header
                }
            }
            onClick(R.id.clRoot) {
                val model = getModel<MemberInfo>()
                // The event is posted from a coroutine in lifecycleScope, and the activity
                // finishes right after launching it.
                lifecycleScope.launch { FlowEvent.post(FlowBean(FlowType.GroupMember, model)) }
                finish()
            }

        }

        // 设置字母点击回调
        binding.indexView.onLetterSelectedListener = { letter ->
            val position = findPositionForLetter(letter)

            if (position != -1) {
                // Offset 0 puts the matching header at the top edge of the list; a result of -1
                // skips scrolling.
                val layoutManager = rvContacts.layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(position, 0)
            }
        }
    }

    override fun initData() {
        memberVM.getSuperGroupMemberList()
    }

    override fun initObserve() {
        memberVM.superGroupMembers.observe(this) { result ->
            processAllContacts(result?.filterNotNull() ?: emptyList())
        }
    }

    /**
     * Linear scan that returns the index of the first StickHeader whose letter matches, ignoring
     * case, so "b" finds header "B"; returns -1 when no header matches, including before any data
     * has loaded.
     */
    private fun findPositionForLetter(letter: String): Int {
        // 遍历列表找到第一个以该字母开头的位置
        allMembersWithHead.forEachIndexed { index, obj ->
            if (obj is StickHeader && obj.header.equals(letter, true)) {
                return index
            }
        }
        return -1
    }


    private fun processAllContacts(list: List<GroupMembersInfo>) {
        allMembersWithPinyin.clear()
        list.forEach {
            allMembersWithPinyin.add(MemberInfo().apply {
                // Nickname is turned into pinyin with no separator and uppercased, so "张三" gives
                // "ZHANGSAN"; if VerifyUtils.checkName rejects the result, the pinyin becomes "#"
                // and the member joins the trailing "#" group.
                pinyin = Pinyin.toPinyin(it.nickname, "").uppercase(Locale.ROOT).let { pinyin ->
                    if (VerifyUtils.checkName(pinyin)) pinyin else "#"
                }
                userID = it.userID
                nickname = it.nickname
                faceURL = it.faceURL
            })
        }

        // 按拼音排序（#排在最后）
        val sortedContacts = allMembersWithPinyin.sortedWith { obj1, obj2 ->
            when {
                // "#" sorts after everything else, and other pairs compare ignoring case;
                // sortedWith is stable, so members with equal pinyin keep their incoming order.
                obj1.pinyin == obj2.pinyin -> 0
                obj1.pinyin == "#" -> 1
                obj2.pinyin == "#" -> -1
                else -> obj1.pinyin.compareTo(obj2.pinyin, ignoreCase = true)
            }
        }

        // 先清空
        allMembersWithHead.clear()

        // 添加所有联系人和分组标题
        if (sortedContacts.isNotEmpty()) {
            // 按首字母分组
            val groupedContacts = sortedContacts.groupBy {
                // The group key is the first character, so "ZHANGSAN" goes under "Z" and "#" forms
                // its own group.
                it.pinyin.first().toString().uppercase()
            }
            // Keys follow the same rule as the member sort: "#" last, and the others in plain
            // string order.
            val sortedLetters = groupedContacts.keys.sortedWith { letter1, letter2 ->
                when {
                    letter1 == letter2 -> 0
                    letter1 == "#" -> 1
                    letter2 == "#" -> -1
                    else -> letter1.compareTo(letter2)
                }
            }

            // 按字母顺序添加分组和联系人
            allMembersWithHead.addAll(sortedLetters.flatMap { letter ->
                listOf(StickHeader(letter)) + (groupedContacts[letter] ?: emptyList())
            })
        }

        // 更新列表显示
        membersList.clear()
        // Pinyin "LISI", "ZHANGSAN" and "#" give [L, LISI-member, Z, ZHANGSAN-member, #,
        // #-member].
        membersList.addAll(allMembersWithHead)
        binding.rvContacts.bindingAdapter.setModels(membersList)
    }


    private fun filterList(query: String) {
        // Queries made only of whitespace count as empty and bring back the full grouped list.
        val filteredList = if (query.trim().lowercase().isEmpty()) {
            membersList
        } else {
            val queryLower = query.trim().lowercase()
            // Case-insensitive substring match on the nickname only, not on the pinyin.
            allMembersWithPinyin.filter {
               it.nickname.lowercase().contains(queryLower)
            }
        }
        binding.rvContacts.bindingAdapter.setModels(filteredList)
    }
}
