/*
 * Shows the signed-in user's avatar, name, gender and phone, and lets the name and gender be
 * edited through dialogs. Each edit goes to the view model's updateUserInfo. When its success
 * signal fires, the screen shows a toast, sends a nickname to the IM SDK's self info and calls
 * fetchUserInfo. The rows are painted from UserCache's userFlow, collected only while the activity
 * is at least STARTED, so any new cached user repaints them.
 */
package com.telrotro.app.ui.mine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityPersonalProfileBinding
import com.telrotro.app.vm.PersonalProfileViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.avatarDisplayUrl
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.formatPhone
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.view.CommonDialogShowUtils
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.UserInfoReq
import kotlinx.coroutines.launch

class PersonalProfileActivity : ShyBaseActivity<PersonalProfileViewModel, ActivityPersonalProfileBinding>() {

    override fun ActivityPersonalProfileBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.personal_profile_title)

        layoutAvatar.click {
            startPage(AvatarPreviewActivity::class.java)
        }

        stName.click {
            val cached = UserCache.getInstance().user
            // Uses the cached name, or the username when that name is empty. If there is no cached
            // user or the name is null, it uses the text already shown in the row.
            val currentName = cached?.name?.ifEmpty { cached.username }
                ?: stName.getRightTextView().text.toString()
            CommonDialogShowUtils.showEditNicknameDialog(this@PersonalProfileActivity, currentName) { inputName ->
                viewModel.updateUserInfo(inputName)
            }
        }

        stGender.click {
            val cached = UserCache.getInstance().user
            // With no cached user the dialog preselects 0, which the mapping below shows as
            // unspecified.
            val genderInt = cached?.sex ?: 0
            CommonDialogShowUtils.showSelectGenderDialog(this@PersonalProfileActivity, genderInt) { selectedGender ->
                val genderText = when (selectedGender) {
                    1 -> getString(R.string.gender_male)
                    2 -> getString(R.string.gender_female)
                    else -> getString(R.string.gender_unspecified)
                }
                // The row changes as soon as a gender is picked, before the update request
                // returns. A later cache emission overwrites it.
                binding.stGender.setRightText(genderText)
                viewModel.updateUserInfo(sex = selectedGender)
            }
        }

        layoutQrCode.click {
            startPage(UserQrCodeActivity::class.java)
        }
    }

    override fun initObserve() {
        viewModel.updateUserInfoSuccess.observe(this, Observer {
            showToast(getString(R.string.toast_modify_success))
            // Keep the IM profile nickname in step with the saved one
            OpenIMClient.getInstance().userInfoManager.setSelfInfo(
                SafeOnBase.bindLifecycle(this, onSuccess = { _, _ -> }),
                UserInfoReq().apply {
                    // Uses the nickname the view model kept, if any. Otherwise it reads the name
                    // row, so a gender-only edit resends the name currently shown.
                    nickname = viewModel.imSyncNicknameOnSuccess
                        ?: binding.stName.getRightTextView().text.toString()
                })
            viewModel.fetchUserInfo()
        })

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                UserCache.getInstance().userFlow.collect { user ->
                    if (user == null) {
                        // A null user leaves the rows as they were.
                        return@collect
                    }
                    binding.ivAvatar.loadImg(
                        url = user.avatarDisplayUrl(),
                        phResId = R.drawable.ic_default_avatar,
                        isCircle = true,
                        imageLoadScene = "avatar",
                        imageLoadExtra = mapOf("targetUid" to user.uid),
                    )
                    // A null or empty name shows the username instead, the same fallback as the
                    // edit dialog.
                    binding.stName.setRightText(user.name.orEmpty().ifEmpty { user.username })
                    // Code 1 maps to male and 2 to female. Any other value, including 0, shows
                    // unspecified.
                    val genderText = when (user.sex) {
                        1 -> getString(R.string.gender_male)
                        2 -> getString(R.string.gender_female)
                        else -> getString(R.string.gender_unspecified)
                    }
                    binding.stGender.setRightText(genderText)
                    binding.stPhone.setRightText(user.phone.formatPhone())
                }
            }
        }
    }
}
