/*
 * Lets the user set a mute duration in days for one group member and sends it through
 * GroupVM.setMemberMute. A GroupVM handed over through VmHandoff is cached before the base
 * activity is created, and the layout is bound to that view model. Typing a day count resets
 * muteStatus to 0. When the finish button is tapped, the days are converted to seconds; on success
 * the screen shows a toast, returns RESULT_OK and closes.
 */
package io.openim.android.ouigroup.ui

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.base.putCachedViewModel
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.observeGroupVm
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.databinding.ActivitySetMuteBinding

class SetMuteActivity : ShyBaseActivity<GroupVM, ActivitySetMuteBinding>() {

    /**
     * Member ID from the "Id" extra. It may be null and is passed to setMemberMute unchanged.
     */
    private var uid: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        (VmHandoff.consume(GroupVM::class.java))?.let { putCachedViewModel(it) }
        super.onCreate(savedInstanceState)
    }

    override fun onInitView(binding: ActivitySetMuteBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.set_mute)
        binding.immersiveTitle.submit2.visible()
        binding.immersiveTitle.submit2.setText(R.string.finish)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        uid = intent.getStringExtra("Id")
        // When the extra is missing, the cancel-mute row is shown.
        val showMute = intent.getBooleanExtra("isShowMute", true)
        binding.cancelMute.visibility = if (showMute) View.VISIBLE else View.GONE
        binding.setGroupVM(viewModel)
        binding.observeGroupVm(viewModel, this)

        binding.customizeDay.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Only non-empty text sets muteStatus to 0; clearing the field leaves muteStatus
                // as it was.
                if (!TextUtils.isEmpty(binding.customizeDay.text.toString())) viewModel.muteStatus.value = 0
            }
        })
        binding.immersiveTitle.submit2.setOnClickListener {
            val day = binding.customizeDay.text.toString()
            // Days are converted to seconds, e.g. 3 days gives 3 * 86400 = 259200. An empty field
            // gives 0; the multiply is done in Long, and text that is not a whole number
            // leaves the tap without effect.
            val mute = if (!TextUtils.isEmpty(day)) (day.toLongOrNull() ?: return@setOnClickListener) * 86400 else 0L
            // The success callback receives the owner instead of capturing this activity and casts
            // it to SetMuteActivity before showing the toast, setting the result and finishing.
            viewModel.setMemberMute(SafeOnBase.bindLifecycle(this@SetMuteActivity, onSuccess = { owner, _ ->
                val activity = owner as SetMuteActivity
                activity.toast(activity.getString(R.string.set_succ))
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }), uid, mute)
        }
    }

}
