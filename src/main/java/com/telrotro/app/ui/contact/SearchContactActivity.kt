/*
 * Searches users or groups by the text in the search box and lists the matches. The mode and any
 * earlier query come from a handed-off SearchVM, or else from the "result" intent extra, which
 * defaults to person. A key event or the cancel button writes the text into searchContent and
 * starts a search. The userInfo and groupsInfo observers turn results into Title rows, and
 * bindDate switches between the list and the not-found view. Tapping a row opens person or group
 * details using the row's key.
 */
package com.telrotro.app.ui.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.databinding.ActivitySearchPersonBinding
import com.telrotro.app.databinding.LayoutSearchItemBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.ex.Title
import io.openim.android.ouicore.utils.RegexValid
import io.openim.android.ouicore.vm.SearchVM
import io.openim.android.ouicore.vm.observeSearchVm

class SearchContactActivity : ShyBaseActivity<SearchVM, ActivitySearchPersonBinding>() {
    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // A handed-off view model wins; its query is copied only when non-null, and the intent
        // extra is read only when no handoff exists.
        VmHandoff.consume(SearchVM::class.java)?.also {
            viewModel.setPerson(it.isPerson)
            it.searchContent.value?.let { content -> viewModel.searchContent.value = content }
        } ?: viewModel.setPerson(intent.getBooleanExtra("result", true))
    }

    override fun onInitView(binding: ActivitySearchPersonBinding) {
        binding.searchVM = viewModel
        binding.observeSearchVm(viewModel, this)
        applyStatusBarInset(binding.sink)

        binding.searchView.editText.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            // The hint depends on the mode, so setPerson must already have run in
            // onCreateAfterSuper.
            setHint(if (viewModel.isPerson) R.string.search_by_id else R.string.search_group_by_id)
            // The listener runs on every key event, down and up alike, so one keystroke can start
            // more than one search; returning false leaves the event to the EditText.
            setOnKeyListener { _, _, _ ->
                val content = binding.searchView.editText.text.toString()
                viewModel.searchContent.value = content
                if (viewModel.isPerson) viewModel.searchUser(viewModel.searchContent.value)
                else viewModel.searchGroup(content)
                false
            }
        }

        val recyclerViewAdapter =RecyclerViewAdapter(this, viewModel.isPerson)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = recyclerViewAdapter

        viewModel.userInfo.observe(this) { usersInfos ->
            val query = viewModel.searchContent.value
            // Results for an empty query or a null list are dropped, leaving the previous rows on
            // screen.
            if (query.isNullOrEmpty() || usersInfos == null) {
                return@observe
            }
            val list = mutableListOf<Title>()
            // An 11-digit number is taken as a phone number, any other number as a user ID.
            val allNumber = RegexValid.isAllNumber(query)
            // E.g. "12345678901" shows the user's phone number, or the query when that is empty;
            // "12345" shows the userID; "alice" shows the nickname.
            val isPhoneNumber = allNumber && query.length == 11
            val isUserID = allNumber && !isPhoneNumber
            for (usersInfo in usersInfos) {
                if (usersInfo == null) continue
                val title = Title(usersInfo.userID)
                if (isPhoneNumber)
                    title.setTitle(if (TextUtils.isEmpty(usersInfo.phoneNumber)) query
                    else usersInfo.phoneNumber)
                else if (isUserID)
                    title.setTitle(usersInfo.userID)
                else
                    title.setTitle(usersInfo.nickname)
                list.add(title)
            }
            bindDate(recyclerViewAdapter, list)
        }

        viewModel.groupsInfo.observe(this) { groupsInfos ->
            val query = viewModel.searchContent.value
            if (query.isNullOrEmpty())
                return@observe

            val list = mutableListOf<Title>()
            // Group rows always show the group ID, whatever the query looks like.
            for (groupsInfo in groupsInfos) {
                if (groupsInfo == null) continue
                val title = Title(groupsInfo.groupID)
                title.setTitle(groupsInfo.groupID)
                list.add(title)
            }
            bindDate(recyclerViewAdapter, list)
        }
        binding.ivBack.setOnClickListener {
            finish()
        }
        // This button repeats the same search as the key listener rather than clearing the box.
        binding.cancel.setOnClickListener {
            val content = binding.searchView.editText.text.toString()
            viewModel.searchContent.value = content
            if (viewModel.isPerson)
                viewModel.searchUser(viewModel.searchContent.value)
            else
                viewModel.searchGroup(content)
        }
    }

    /**
     * Padding is captured once, so each inset pass adds the status-bar height to the original top
     * instead of stacking; e.g. top 8 with a 24 px bar gives 32 every time.
     */
    private fun applyStatusBarInset(target: View) {
        val left = target.paddingLeft
        val top = target.paddingTop
        val right = target.paddingRight
        val bottom = target.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(target) { view, insets ->
            val statusInsets = insets?.getInsets(WindowInsetsCompat.Type.statusBars())
            view?.setPadding(left, top + (statusInsets?.top ?: 0), right, bottom)
            insets!!
        }
        // Asks for an inset pass so the listener runs even if insets were dispatched before it was
        // set.
        ViewCompat.requestApplyInsets(target)
    }

    /**
     * A null or empty list shows the not-found view and hides the list, leaving the adapter's old
     * rows untouched.
     */
    private fun bindDate(recyclerViewAdapter: RecyclerViewAdapter, v: MutableList<Title>?) {
        val vb = binding
        val empty = v.isNullOrEmpty()

        if (empty) {
            vb.notFind.visible()
            vb.recyclerView.gone()
        } else {
            vb.notFind.gone()
            vb.recyclerView.visible()
            // The adapter keeps this very list rather than a copy.
            recyclerViewAdapter.setUserInfoList(v!!)
            recyclerViewAdapter.notifyDataSetChanged()
        }
    }

    class RecyclerViewAdapter(
        var context: Context,
        var isPerson: Boolean
    ) : RecyclerView.Adapter<RecyclerViewAdapter.AViewHolder>() {
        class AViewHolder(val view: LayoutSearchItemBinding) :
            RecyclerView.ViewHolder(view.root)

        /**
         * Replaced wholesale by setUserInfoList; the caller must notify the adapter afterwards.
         */
        var titles: MutableList<Title> = mutableListOf()

        fun setUserInfoList(titles: MutableList<Title>) {
            this.titles = titles
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AViewHolder {
            return AViewHolder(
                LayoutSearchItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
            )
        }

        override fun getItemCount(): Int = titles.size

        override fun onBindViewHolder(holder: AViewHolder, position: Int) {
            val title = titles[position]
            // The key, not this text, is what a tap passes on.
            holder.view.userId.text = ":  " + title.title

            holder.view.root.setOnClickListener {
                // isPerson is fixed when the adapter is built, matching the screen's mode at that
                // time.
                if (isPerson) {
                    context.startActivity(
                        Intent(context, PersonDetailActivity::class.java)
                            .putExtra(
                                "Id", title.key
                            )
                    )
                } else {
                    ARouter.getInstance()
                        .build("/group/GroupDetailActivity")
                        .withString("group_id", title.key)
                        .navigation()
                }
            }
        }
    }

}
