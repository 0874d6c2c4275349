/*
 * Turns group UI events from GroupVM into on-screen actions. One observer shows a confirmation
 * dialog for each of the three confirm events, and that dialog's confirm button runs the matching
 * GroupVM action. Another observer calls a refresh callback when members are kicked or invited.
 * Both listen to the same groupUiEvent stream under the given lifecycle owner, so they can be
 * registered side by side.
 */
package io.openim.android.ouigroup.ui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import io.openim.android.ouicore.R
import io.openim.android.ouicore.vm.GroupUiEvent
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.widget.CommonDialog

/**
 * Each matching event builds a fresh dialog. Events other than the three confirm ones fall to the
 * empty else branch and do nothing here.
 */
fun GroupVM.observeGroupConfirmEvents(owner: LifecycleOwner, activity: AppCompatActivity) {
    groupUiEvent.observe(owner) { event ->
        when (event) {
            GroupUiEvent.ConfirmDissolve -> {
                val tips = activity.getString(R.string.dissolve_tips)
                showConfirm(activity, tips) { executeDissolveGroup() }
            }

            GroupUiEvent.ConfirmQuit -> {
                val quitDialog = CommonDialog(activity)
                quitDialog.show()
                quitDialog.mainView.tips.setText(R.string.quit_group_tips)
                quitDialog.mainView.text.setText(R.string.quit_group_text)
                quitDialog.mainView.text.visibility = View.VISIBLE
                quitDialog.mainView.cancel.setOnClickListener { quitDialog.dismiss() }
                // The dialog is dismissed before the quit runs. Cancel only dismisses, so nothing
                // reaches GroupVM.
                quitDialog.mainView.confirm.setOnClickListener {
                    quitDialog.dismiss()
                    executeQuitGroup()
                }
            }

            GroupUiEvent.ConfirmClearChat -> {
                val clearDialog = CommonDialog(activity)
                clearDialog.show()
                clearDialog.mainView.tips.setText(R.string.clear_chat_msg)
                clearDialog.mainView.cancel.setOnClickListener { clearDialog.dismiss() }
                // The confirm button here gets the same string as the tips line.
                clearDialog.mainView.confirm.setText(R.string.clear_chat_msg)
                clearDialog.mainView.confirm.setOnClickListener {
                    clearDialog.dismiss()
                    executeClearChat()
                }
            }

            else -> {}
        }
    }
}

/**
 * Only MembersKicked and MembersInvited trigger onRefresh, and the event itself is not passed to
 * the callback.
 */
fun GroupVM.observeGroupMemberRefresh(owner: LifecycleOwner, onRefresh: () -> Unit) {
    groupUiEvent.observe(owner) { evt ->
        if (evt == GroupUiEvent.MembersKicked || evt == GroupUiEvent.MembersInvited) {
            onRefresh()
        }
    }
}

/**
 * Used by the dissolve case. It has the same dialog layout as the others but no secondary text
 * line, and onConfirm runs only after dismiss.
 */
private fun showConfirm(
    activity: AppCompatActivity,
    tips: String,
    onConfirm: () -> Unit
) {
    val dialog = CommonDialog(activity)
    dialog.show()
    dialog.mainView.tips.setText(tips)
    dialog.mainView.cancel.setOnClickListener { dialog.dismiss() }
    dialog.mainView.confirm.setOnClickListener {
        dialog.dismiss()
        onConfirm()
    }
}
