/*
 * Lets the user pick up to a given number of friends, then confirm sending with an optional note.
 * The friend list is loaded once from the OpenIM SDK into allData, and the search box filters that
 * cached list into the adapter. The send button opens GroupCardConfirmDialog with the shared
 * bitmap and the chosen names. Confirming returns RESULT_OK with the choice as JSON in "data" and
 * the note in "msg".
 */
package io.openim.android.ouicore.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.showToast

import io.openim.android.ouicore.adapter.FriendsAdapter
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.databinding.ActivitySelectFriendsBinding
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.widget.GroupCardConfirmDialog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.UserInfo
import io.openim.android.sdk.utils.JsonUtil

/**
 * 选中好友的页面
 * 确认后返回选中的好友列表及附言，[selectCount] 小于 1 时按 1 处理。
 */
class SelectFriendActivity : ShyBaseActivity<BaseViewModel, ActivitySelectFriendsBinding>() {

    companion object {
        private const val LOG = "GroupCardForward"

        /**
         * This only builds the intent and does not start anything; the caller must launch it for a
         * result and read "data" and "msg".
         */
        fun start(context: Context, selectCount: Int, title: String): Intent {
            val intent = Intent(context, SelectFriendActivity::class.java)
            intent.putExtra("selectCount", selectCount)
            intent.putExtra("title", title)
            return intent
        }
    }

    private val adapter = FriendsAdapter()
    private var selectCount = 1
    private var allData: List<UserInfo>? = null

    override fun ActivitySelectFriendsBinding.initView() {
        // A missing extra defaults to 999, and any value below 1 becomes 1; for example, 0 gives 1
        // and -5 gives 1.
        selectCount = intent.getIntExtra("selectCount", 999).takeIf { it >= 1 } ?: 1
        adapter.maxSelectCount = selectCount
        immersiveTitle.tvTitleBarTitle.text = intent.getStringExtra("title")
        XLog.d(LOG, "SelectFriend 打开(选好友发群名片): selectCount=$selectCount title=${immersiveTitle.tvTitleBarTitle.text}")
        rvContacts.layoutManager = LinearLayoutManager(this@SelectFriendActivity)
        rvContacts.adapter = adapter
        //关闭局部刷新动画
        rvContacts.itemAnimator = null
        immersiveTitle.submit2.visibility = View.VISIBLE
        immersiveTitle.submit2.text = getString(io.openim.android.ouicore.R.string.send)
        immersiveTitle.submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(io.openim.android.ouicore.R.drawable.im_sel_fri_confirm, 0, 0, 0)
        immersiveTitle.submit2.setOnClickListener {
            //判断是否有选中好友
            if (adapter.choice.isNotEmpty()) {
                XLog.d(LOG, "已选好友数=${adapter.choice.size} 首个=${adapter.choice[0].userID} 打开发送确认")
                val dialog = GroupCardConfirmDialog(this@SelectFriendActivity)
                dialog.show()
                // mainView is read after show(); if it is null, the handler returns with the
                // dialog open and its buttons not wired.
                val mainView = dialog.mainView ?: return@setOnClickListener
                mainView.ivQrCode.setImageBitmap(GroupCardConfirmDialog.bitmap)
                // A blank nickname falls back to userID, so the names join into something like
                // "Ann、u123".
                val names = adapter.choice.joinToString(separator = "、") { u -> u.nickname.takeIf { it.isNotBlank() } ?: u.userID }
                mainView.tvUsername.text = names
                mainView.cancel.setOnClickListener {
                    XLog.d(LOG, "发送确认弹窗: 取消")
                    dialog.dismiss()
                }
                mainView.confirm.setOnClickListener {
                    dialog.dismiss()
                    val msg = mainView.etContent.text.toString()
                    XLog.d(LOG, "确认发送到 ${adapter.choice.size} 位好友 附言长度=${msg.length}")
                    setResult(RESULT_OK, Intent().apply {
                        // The selection is read when the user confirms, so it includes everything
                        // still chosen at that point.
                        putExtra("data", JsonUtil.toString(adapter.choice))
                        putExtra("msg", msg)
                    })
                    finish()
                }
            } else {
                XLog.d(LOG, "未选好友，提示并保持页面")
                showToast(getString(io.openim.android.ouicore.R.string.select_friend_need_one))
            }
        }
        // The callback is bound to this activity's lifecycle and receives it as owner; allData
        // keeps the full list so the search filter always works from the unfiltered data.
        OpenIMClient.getInstance().friendshipManager.getFriendList(SafeOnBase.bindLifecycle(this@SelectFriendActivity, onSuccess = { owner, r -> val activity = owner as SelectFriendActivity
            activity.allData = r
            activity.adapter.submitList(r)
        }
        ), true)

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Until the friend list has arrived, typing in the search box changes nothing.
                val list = allData ?: return
                // Whitespace-only input counts as no key and restores the full list.
                val key = s.toString().trim().ifEmpty { null }
                val filtered = if (key == null) {
                    list
                } else {
                    // The match is case-sensitive and checks nicknames only, so "al" does not
                    // match "Alice", and userID is never searched.
                    list.filter { it.nickname.contains(key) }
                }
                adapter.submitList(filtered)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }
}
