/*
 * Collects a name and ID number for real-name verification and, when a boolean resource enables
 * it, a front and a back ID-card photo that must each be uploaded before submitting. Picking a
 * photo runs through a permission check, the PictureSelector album and an activity-result
 * callback, which shows a local preview and then uploads the file in a coroutine. Each side keeps
 * three pieces of state in paired fields: an uploading flag, the local path kept for retry, and
 * the object name returned by the upload. The side's views and the submit button are recomputed
 * from these fields after every change. Submission hands both texts and both object names to the
 * view model, whose loading and success LiveData drive the button state and the closing of the
 * screen.
 */
package com.telrotro.app.ui.mine

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityRealNameVerificationBinding
import com.telrotro.app.vm.VerificationViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.net.ImageUploadHelper
import com.telrotro.shybase.net.classic.ImHttp
import com.telrotro.shybase.net.classic.ServiceException
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.visibleOrGone
import io.openim.android.ouiconversation.ui.PreviewMediaActivity
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.GlideEngine
import io.openim.android.ouicore.utils.HasPermissions
import io.openim.android.ouicore.utils.PictureSelectorHelper
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.vm.PreviewMediaVM
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class RealNameVerificationActivity : ShyBaseActivity<VerificationViewModel, ActivityRealNameVerificationBinding>() {

    /**
     * Read once from resources. When false, the photo section is hidden, clState is shown instead,
     * and canSubmitVerification skips the image checks, so submit receives the still-empty object
     * names.
     */
    private val needIdCardImages by lazy {
        resources.getBoolean(R.bool.feature_real_name_id_card_images)
    }

    /**
     * Set by openIdCardAlbum before the album opens, then read and cleared in the result callback,
     * because the selector result does not say which side was requested. It is also cleared on the
     * cancel, empty-selection and launch-failure paths.
     */
    private var pickingUploadSide: IdCardSide? = null
    /**
     * Stops a second upload of the same side from starting. These flags are changed only through
     * setIdCardUploading, which also refreshes the side's views and the submit button.
     */
    private var uploadingFront = false
    private var uploadingBack = false
    /** 上传成功后返回的对象名 */
    private var frontImageObjectName: String = ""
    /**
     * A blank value means the side is not uploaded. updateIdCardPreview blanks it on every new
     * pick, so an earlier upload can never be submitted alongside a newer photo.
     */
    private var backImageObjectName: String = ""

    /** 本地预览路径，上传失败时可重试 */
    private var frontImagePath: String = ""
    /**
     * Survives a failed upload, so needsIdCardRetry and retryIdCardUpload can resend the same file
     * without reopening the album.
     */
    private var backImagePath: String = ""

    /**
     * Built lazily on first use, after the activity exists.
     */
    private val hasStorage by lazy { HasPermissions.forMediaAlbum(this) }

    private enum class IdCardSide {
        FRONT,
        BACK
    }

    /**
     * Clicking a side's image area lets onIdCardImageClick choose between preview, retry and pick.
     * Clicking the action label always opens the album. Each side has two retry views, and both
     * resend the kept file.
     */
    override fun ActivityRealNameVerificationBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.real_name_verification_title)
        llIdCardImages.visibleOrGone(needIdCardImages)
        clState.visibleOrGone(!needIdCardImages)
        binding.flIdCardFrontImage.click { onIdCardImageClick(IdCardSide.FRONT) }
        binding.tvIdCardFront.click { onIdCardReplaceClick(IdCardSide.FRONT) }
        binding.flIdCardBackImage.click { onIdCardImageClick(IdCardSide.BACK) }
        binding.tvIdCardBack.click { onIdCardReplaceClick(IdCardSide.BACK) }
        ivIdCardFrontDelete.click { clearIdCardImage(IdCardSide.FRONT) }
        ivIdCardBackDelete.click { clearIdCardImage(IdCardSide.BACK) }
        tvIdCardFrontRetry.click { retryIdCardUpload(IdCardSide.FRONT) }
        binding.flIdCardFrontRetry.click { retryIdCardUpload(IdCardSide.FRONT) }
        tvIdCardBackRetry.click { retryIdCardUpload(IdCardSide.BACK) }
        binding.flIdCardBackRetry.click { retryIdCardUpload(IdCardSide.BACK) }

        // Re-evaluates submit eligibility after every edit of either field.
        val inputWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refreshSubmitEnabled()
            }
        }
        etName.addTextChangedListener(inputWatcher)
        etNum.addTextChangedListener(inputWatcher)

        tvBind.click {
            // Applies the same checks that set the button's enabled state, so a click is ignored
            // whenever they fail.
            if (!canSubmitVerification()) return@click
            viewModel.submit(
                etName.text.toString(),
                etNum.text.toString(),
                frontImageObjectName,
                backImageObjectName
            )
        }
        // Called once at setup, so the button starts disabled while both fields are empty.
        refreshSubmitEnabled()
    }

    override fun initObserve() {
        // While loading is true, canSubmitVerification returns false, so the button stays disabled
        // for the whole request and re-enables when loading ends.
        viewModel.isLoading().observe(this) {
            refreshSubmitEnabled()
        }
        viewModel.submitSuccess.observe(this) {
            showToast(getString(R.string.toast_submit_real_name_pending))
            // Closing is posted 500 ms later so the pending-review toast appears before the screen
            // finishes.
            binding.tvBind.postDelayed({ finish() }, 500)
        }
    }

    /**
     * Checks run in a fixed order. An upload in progress shows a toast. A failed upload whose file
     * still exists is retried. An uploaded side opens the remote preview. Otherwise the album
     * opens.
     */
    private fun onIdCardImageClick(side: IdCardSide) {
        if (isSideUploading(side)) {
            showToast(getString(R.string.real_name_id_card_uploading))
            return
        }
        if (needsIdCardRetry(side)) {
            retryIdCardUpload(side)
            return
        }
        val objectName = when (side) {
            IdCardSide.FRONT -> frontImageObjectName
            IdCardSide.BACK -> backImageObjectName
        }
        if (objectName.isNotBlank()) {
            previewUploadedIdCardImage(objectName)
            return
        }
        openIdCardAlbum(side)
    }

    private fun onIdCardReplaceClick(side: IdCardSide) {
        if (isSideUploading(side)) {
            showToast(getString(R.string.real_name_id_card_uploading))
            return
        }
        openIdCardAlbum(side)
    }

    /**
     * The side is stored before the permission request because both the grant and the selector
     * result arrive asynchronously.
     */
    private fun openIdCardAlbum(side: IdCardSide) {
        pickingUploadSide = side
        hasStorage.safeGo(object : HasPermissions.OnGrantedListener {
            override fun onGranted() {
                launchPictureSelectorAlbum()
            }
        })
    }

    /** PictureSelector 选图结果：预览后上传 */
    private val pictureSelectorLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only the first item is used; the selector is limited to one pick.
            val selectList = PictureSelector.obtainSelectorList(result.data) ?: emptyList()
            if (selectList.isNotEmpty()) {
                val filePath = PictureSelectorHelper.resolveAbsolutePath(this, selectList[0])
                    .orEmpty()
                // The side is read and cleared before the coroutine starts, so a later pick cannot
                // reuse it.
                val side = pickingUploadSide
                pickingUploadSide = null
                if (filePath.isNotBlank() && side != null) {
                    // The preview runs first, so the path is recorded and the object name blanked
                    // before uploading. If the upload then fails, needsIdCardRetry becomes true
                    // for this side.
                    lifecycleScope.launch {
                        updateIdCardPreview(side, filePath)
                        uploadIdCardImage(side, File(filePath))
                    }
                }
            } else {
                pickingUploadSide = null
            }
        } else {
            pickingUploadSide = null
        }
    }

    /**
     * If opening the selector throws, the pending side is cleared and the generic upload-failed
     * toast is shown.
     */
    private fun launchPictureSelectorAlbum() {
        try {
            PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setOutputCameraDir(PictureSelectorHelper.cameraOutputDir())
                .setMaxSelectNum(1)
                .forResult(pictureSelectorLauncher)
        } catch (e: Exception) {
            pickingUploadSide = null
            XLog.e("RealNameVerification", "open picture selector failed", e)
            showToast(getString(R.string.real_name_id_card_upload_failed))
        }
    }

    /**
     * When offline, the method shows a toast and refreshes the side without starting. Because the
     * path is already recorded, the retry overlay appears. On success it stores the object name
     * and swaps the preview to the server copy. On failure it logs the error and shows a toast. In
     * every case the finally block clears the flag and refreshes the side.
     */
    private suspend fun uploadIdCardImage(side: IdCardSide, file: File) {
        if (!isNetworkAvailable()) {
            showToast(getString(io.openim.android.ouicore.R.string.network_unavailable_tips))
            refreshIdCardSideUi(side)
            return
        }
        // This guard is needed because both the picker callback and retryIdCardUpload call this
        // method.
        if (isSideUploading(side)) return
        setIdCardUploading(side, true)
        try {
            val businessScene = when (side) {
                IdCardSide.FRONT -> "real_name_id_card_front"
                IdCardSide.BACK -> "real_name_id_card_back"
            }
            val result = withContext(Dispatchers.IO) {
                // Each upload is bounded by ID_CARD_UPLOAD_TIMEOUT_MS and runs off the main
                // thread; the result is handled back on the caller's context.
                withTimeout(ID_CARD_UPLOAD_TIMEOUT_MS) {
                    ImageUploadHelper.uploadImage(file, businessScene)
                }
            }
            when (side) {
                IdCardSide.FRONT -> frontImageObjectName = result.object_name
                IdCardSide.BACK -> backImageObjectName = result.object_name
            }
            updateUploadedIdCardPreview(side, result.object_name)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation, for example when the lifecycle scope ends, is
            // not reported as an upload error. The finally block still runs.
            throw e
        } catch (e: Exception) {
            XLog.e("RealNameVerification", "upload id card failed", e)
            showToast(resolveUploadErrorMessage(e))
        } finally {
            // The flag is cleared before the refresh, so the label, the delete icon and the retry
            // overlay show the final state.
            setIdCardUploading(side, false)
            refreshIdCardSideUi(side)
        }
    }

    /**
     * When there is no kept path, or the file no longer exists, this falls back to picking a new
     * photo.
     */
    private fun retryIdCardUpload(side: IdCardSide) {
        if (isSideUploading(side)) {
            showToast(getString(R.string.real_name_id_card_uploading))
            return
        }
        val path = when (side) {
            IdCardSide.FRONT -> frontImagePath
            IdCardSide.BACK -> backImagePath
        }
        if (path.isBlank() || !File(path).exists()) {
            openIdCardAlbum(side)
            return
        }
        lifecycleScope.launch {
            uploadIdCardImage(side, File(path))
        }
    }

    private fun isNetworkAvailable(): Boolean = ImHttp.isNetworking()

    /**
     * Being offline takes priority over any server text. A ServiceException supplies its own
     * message when that message is non-blank; every other case gets the generic failure string.
     */
    private fun resolveUploadErrorMessage(e: Exception): String {
        if (!isNetworkAvailable()) {
            return getString(io.openim.android.ouicore.R.string.network_unavailable_tips)
        }
        return when (e) {
            is ServiceException -> e.message?.takeIf { it.isNotBlank() }
                ?: getString(R.string.real_name_id_card_upload_failed)
            else -> getString(R.string.real_name_id_card_upload_failed)
        }
    }

    /**
     * An upload on either side blocks submission.
     */
    private fun isIdCardUploading(): Boolean = uploadingFront || uploadingBack

    private fun isSideUploading(side: IdCardSide): Boolean {
        return when (side) {
            IdCardSide.FRONT -> uploadingFront
            IdCardSide.BACK -> uploadingBack
        }
    }

    private fun setIdCardUploading(side: IdCardSide, uploading: Boolean) {
        when (side) {
            IdCardSide.FRONT -> uploadingFront = uploading
            IdCardSide.BACK -> uploadingBack = uploading
        }
        refreshIdCardSideUi(side)
        refreshSubmitEnabled()
    }

    /**
     * Retry is needed when the side is idle, has no object name, and its local file still exists.
     * For example, after picking the front photo and a failed upload, the path is set and the name
     * is blank, so this returns true. After a successful upload, it returns false.
     */
    private fun needsIdCardRetry(side: IdCardSide): Boolean {
        if (isSideUploading(side)) return false
        val objectName = when (side) {
            IdCardSide.FRONT -> frontImageObjectName
            IdCardSide.BACK -> backImageObjectName
        }
        val path = when (side) {
            IdCardSide.FRONT -> frontImagePath
            IdCardSide.BACK -> backImagePath
        }
        return objectName.isBlank() && path.isNotBlank() && File(path).exists()
    }

    /**
     * The delete icon shows only when the side is idle and holds either a local path or an object
     * name. The label comes from idCardActionLabelRes.
     */
    private fun refreshIdCardSideUi(side: IdCardSide) {
        val uploading = isSideUploading(side)
        val showRetry = needsIdCardRetry(side)
        when (side) {
            IdCardSide.FRONT -> {
                binding.flIdCardFrontUploading.visibleOrGone(uploading)
                binding.flIdCardFrontRetry.visibleOrGone(showRetry)
                binding.tvIdCardFront.text = getString(idCardActionLabelRes(side, uploading))
                binding.ivIdCardFrontDelete.visibleOrGone(!uploading && hasIdCardImage(IdCardSide.FRONT))
                refreshSubmitEnabled()
            }
            IdCardSide.BACK -> {
                binding.flIdCardBackUploading.visibleOrGone(uploading)
                binding.flIdCardBackRetry.visibleOrGone(showRetry)
                binding.tvIdCardBack.text = getString(idCardActionLabelRes(side, uploading))
                binding.ivIdCardBackDelete.visibleOrGone(!uploading && hasIdCardImage(IdCardSide.BACK))
                refreshSubmitEnabled()
            }
        }
    }

    /**
     * Also true for a photo that was picked but not uploaded, so a failed pick can still be
     * discarded.
     */
    private fun hasIdCardImage(side: IdCardSide): Boolean {
        return when (side) {
            IdCardSide.FRONT -> frontImageObjectName.isNotBlank() || frontImagePath.isNotBlank()
            IdCardSide.BACK -> backImageObjectName.isNotBlank() || backImagePath.isNotBlank()
        }
    }

    /**
     * Delegates to the full side refresh, so the retry overlay and the label update along with the
     * delete icon.
     */
    private fun refreshIdCardDeleteVisibility(side: IdCardSide) {
        refreshIdCardSideUi(side)
    }

    private fun isFieldFilled(editText: EditText): Boolean {
        // Spaces are removed before the blank test. Input of "  " gives false, and so does any
        // text made only of other whitespace.
        return editText.text.toString().replace(" ", "").isNotBlank()
    }

    /**
     * Name and number are always required. When photos are enabled, neither side may be uploading,
     * and both object names must be non-blank.
     */
    private fun canSubmitVerification(): Boolean {
        if (viewModel.isLoading().value == true) return false
        if (!isFieldFilled(binding.etName) || !isFieldFilled(binding.etNum)) return false
        if (needIdCardImages) {
            if (isIdCardUploading()) return false
            if (frontImageObjectName.isBlank() || backImageObjectName.isBlank()) return false
        }
        return true
    }

    private fun refreshSubmitEnabled() {
        val enabled = canSubmitVerification()
        binding.tvBind.isEnabled = enabled
        // A disabled button is shown at half opacity.
        binding.tvBind.alpha = if (enabled) 1f else 0.5f
    }

    /**
     * The preview loads the remote URL resolved from the object name, not the local file.
     */
    private fun previewUploadedIdCardImage(objectName: String) {
        val media = PreviewMediaVM.MediaData(objectName).apply {
            mediaUrl = AppEndpoints.resolveObjectUrl(objectName)
        }
        PreviewMediaActivity.navigate(media)
    }

    /**
     * Blanking the object name here marks the side as not uploaded until a new upload succeeds.
     * The refresh that follows therefore disables submit. The padding is cleared before the photo
     * loads.
     */
    private fun updateIdCardPreview(side: IdCardSide, filePath: String) {
        val file = File(filePath)
        when (side) {
            IdCardSide.FRONT -> {
                frontImagePath = filePath
                frontImageObjectName = ""
                binding.ivIdCardFront.setPadding(0, 0, 0, 0)
                binding.ivIdCardFront.loadImg(
                    file,
                    phResId = R.drawable.ic_real_name_id_card_front,
                    isCenterCrop = true,
                    imageLoadScene = "business_image",
                    imageLoadExtra = mapOf("businessImageType" to "real_name_id_card_front_preview")
                )
                refreshIdCardDeleteVisibility(IdCardSide.FRONT)
            }
            IdCardSide.BACK -> {
                backImagePath = filePath
                backImageObjectName = ""
                binding.ivIdCardBack.setPadding(0, 0, 0, 0)
                binding.ivIdCardBack.loadImg(
                    file,
                    phResId = R.drawable.ic_real_name_id_card_back,
                    isCenterCrop = true,
                    imageLoadScene = "business_image",
                    imageLoadExtra = mapOf("businessImageType" to "real_name_id_card_back_preview")
                )
                refreshIdCardDeleteVisibility(IdCardSide.BACK)
            }
        }
    }

    /**
     * Replaces the local preview with the server copy. Unlike the local preview, no center-crop
     * flag is passed.
     */
    private fun updateUploadedIdCardPreview(side: IdCardSide, objectName: String) {
        val url = AppEndpoints.resolveObjectUrl(objectName)
        when (side) {
            IdCardSide.FRONT -> {
                binding.ivIdCardFront.setPadding(0, 0, 0, 0)
                binding.ivIdCardFront.loadImg(
                    url,
                    phResId = R.drawable.ic_real_name_id_card_front,
                    imageLoadScene = "business_image",
                    imageLoadExtra = mapOf("businessImageType" to "real_name_id_card_front")
                )
                refreshIdCardDeleteVisibility(IdCardSide.FRONT)
            }
            IdCardSide.BACK -> {
                binding.ivIdCardBack.setPadding(0, 0, 0, 0)
                binding.ivIdCardBack.loadImg(
                    url,
                    phResId = R.drawable.ic_real_name_id_card_back,
                    imageLoadScene = "business_image",
                    imageLoadExtra = mapOf("businessImageType" to "real_name_id_card_back")
                )
                refreshIdCardDeleteVisibility(IdCardSide.BACK)
            }
        }
    }

    /**
     * The label is chosen by priority: the uploading label first, then "replace" once an object
     * name exists, then the side-specific upload prompt. A picked photo whose upload failed
     * therefore still shows the upload prompt.
     */
    private fun idCardActionLabelRes(side: IdCardSide, uploading: Boolean): Int {
        if (uploading) return R.string.real_name_id_card_uploading_label
        val objectName = when (side) {
            IdCardSide.FRONT -> frontImageObjectName
            IdCardSide.BACK -> backImageObjectName
        }
        if (objectName.isNotBlank()) return R.string.real_name_id_card_replace
        return when (side) {
            IdCardSide.FRONT -> R.string.real_name_upload_id_card_front
            IdCardSide.BACK -> R.string.real_name_upload_id_card_back
        }
    }

    /**
     * Clears both the path and the object name, so neither retry nor preview triggers and
     * hasIdCardImage becomes false. The placeholder drawable is restored.
     */
    private fun clearIdCardImage(side: IdCardSide) {
        when (side) {
            IdCardSide.FRONT -> {
                frontImageObjectName = ""
                frontImagePath = ""
                binding.ivIdCardFront.setImageResource(R.drawable.ic_real_name_id_card_front)
                refreshIdCardSideUi(IdCardSide.FRONT)
                refreshSubmitEnabled()
            }
            IdCardSide.BACK -> {
                backImageObjectName = ""
                backImagePath = ""
                binding.ivIdCardBack.setImageResource(R.drawable.ic_real_name_id_card_back)
                refreshIdCardSideUi(IdCardSide.BACK)
                refreshSubmitEnabled()
            }
        }
    }
    companion object {
        /**
         * Limit, in milliseconds, for a single ID-card upload.
         */
        private const val ID_CARD_UPLOAD_TIMEOUT_MS = 15_000L
    }
}
