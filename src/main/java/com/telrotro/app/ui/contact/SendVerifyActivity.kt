/*
 * Lets the user send a friend or group verification request with a greeting, through SearchVM.
 * onCreateAfterSuper copies the target id and the person/group flag from the launching Intent into
 * the view model, and initTitleBar then reads isPerson to pick the title. Tapping the title bar's
 * send button calls addFriend. When the view model emits VerifySent, the screen returns a result
 * to its caller and closes.
 */
package com.telrotro.app.ui.contact

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.telrotro.app.databinding.ActivitySendVerifyBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.R
import io.openim.android.ouicore.vm.SearchUiEvent
import io.openim.android.ouicore.vm.SearchVM
import io.openim.android.ouicore.vm.observeSearchVm
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper

class SendVerifyActivity : ShyBaseActivity<SearchVM, ActivitySendVerifyBinding>() {
    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // getStringExtra gives null when the "Id" extra is absent, and is_person defaults to true,
        // so a bare Intent is treated as a friend request.
        viewModel.searchContent.value = intent.getStringExtra("Id")
        viewModel.isPerson = intent.getBooleanExtra("is_person", true)
        // The default greeting is filled in only for a person, and only when hail is empty, so a
        // greeting the view model already holds is kept.
        if (viewModel.isPerson && TextUtils.isEmpty(viewModel.hail.value)) {
            viewModel.hail.value = getString(R.string.default_friend_request_reason)
        }
    }

    override fun onInitView(binding: ActivitySendVerifyBinding) {
        binding.searchVM = viewModel
        binding.observeSearchVm(viewModel, this)
        initTitleBar(binding)
        click(binding)
    }

    private fun initTitleBar(binding: ActivitySendVerifyBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(
            binding.immersiveTitle.root,
            50f,
            null,
        )
        ImmersiveTitleBarHelper.applyActivityImmersionBar(
            this,
            binding.immersiveTitle.root,
        )
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.immersiveTitle.tvTitleBarTitle.setText(
            if (viewModel.isPerson) R.string.friend_verify else R.string.group_verify,
        )

        binding.immersiveTitle.submit2.visible()
        binding.immersiveTitle.submit2.setText(R.string.send)
        // Passing zero for all four drawables leaves the send button as plain text.
        binding.immersiveTitle.submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
    }

    private fun click(binding: ActivitySendVerifyBinding) {
        binding.immersiveTitle.submit2.setOnClickListener { viewModel.addFriend() }
    }

    override fun initObserve() {
        viewModel.searchUiEvent.observe(this) { event ->
            if (event is SearchUiEvent.VerifySent) {
                // The caller receives result code 20000, with the event's groupId under the
                // "groupId" key; other SearchUiEvent types are ignored.
                setResult(
                    20000,
                    Intent().putExtra("groupId", event.groupId),
                )
                finish()
            }
        }
    }
}
