/*
 * Shows the cached user's avatar full size, with a popup menu to replace it or save it to the
 * device's pictures. Replacing runs through launchers in order: the picture selector returns a
 * path, startAvatarCrop sends it to UCrop, and the crop result is copied, previewed and passed to
 * the view model for upload. The observers then chain the upload into a profile update, an OpenIM
 * self-info update and a user refetch, while a userFlow collector redraws the avatar. Saving turns
 * the ImageView's current drawable into a bitmap and writes a PNG through MediaStore on Android
 * 10+ or to a plain file below that.
 */
package com.telrotro.app.ui.mine

import android.app.Activity
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityAvatarPreviewBinding
import com.telrotro.app.vm.PersonalProfileViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.avatarDisplayUrl
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.copyFile
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.showToast
import com.yalantis.ucrop.UCrop
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.GlideEngine
import io.openim.android.ouicore.utils.HasPermissions
import io.openim.android.ouicore.utils.PictureSelectorHelper
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.UserInfoReq
import java.io.File
import kotlinx.coroutines.launch

/**
 * 头像预览：完整头像展示；右上角菜单「更换头像 / 保存头像」。
 * 更换：图库选图 → UCrop 裁剪 → 上传，上传成功后更新用户资料。
 * 保存：将当前显示的头像写入系统相册。
 */
class AvatarPreviewActivity : ShyBaseActivity<PersonalProfileViewModel, ActivityAvatarPreviewBinding>() {

    /**
     * Tracks whether menuPopup is shown. Only showMenu and hideMenu change it, so toggleMenu and
     * the root click read this flag instead of the view's visibility.
     */
    private var isMenuVisible = false
    /**
     * Carries the object_name of the last upload from the avatarUploaded observer to the
     * updateUserInfoSuccess observer, which sends it to OpenIM. It stays empty until an upload has
     * emitted.
     */
    private var uploadedAvatarUrl: String = ""

    /**
     * Lazy, so the permission helper is built on first use after the activity exists rather than
     * during construction.
     */
    private val hasStorage by lazy { HasPermissions.forMediaAlbum(this) }

    /** 图库选图成功后进入 UCrop 裁剪 */
    private val pictureSelectorLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        // A null selector list is treated as empty, so a cancelled pick ends at the blank check
        // below without starting a crop.
        val medias = PictureSelector.obtainSelectorList(result.data) ?: emptyList()
        // Only the first item is used because the selector is capped at one. A missing path
        // becomes an empty string.
        val original = medias.firstOrNull()?.let { PictureSelectorHelper.resolveAbsolutePath(this@AvatarPreviewActivity, it) }.orEmpty()
        if (original.isBlank()) return@registerForActivityResult
        startAvatarCrop(original)
    }

    /** 裁剪完成后复制文件、预览并上传 */
    private val cropLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK || result.data == null) return@registerForActivityResult
        // The null check just above means the !! cannot throw here. A missing UCrop output ends
        // the callback silently.
        val uri = UCrop.getOutput(result.data!!) ?: return@registerForActivityResult
        // The coroutine belongs to lifecycleScope, so it is cancelled if the activity is
        // destroyed.
        lifecycleScope.launch {
            val copiedPath = copyFile(this@AvatarPreviewActivity, uri) ?: return@launch
            if (copiedPath.isNotEmpty()) {
                // The cropped file is shown locally before uploading, so the preview does not wait
                // for the server. The uid extra is empty when no user is cached.
                binding.ivAvatar.loadImg(
                    copiedPath,
                    phResId = R.drawable.ic_default_avatar,
                    imageLoadScene = "avatar",
                    imageLoadExtra = mapOf("targetUid" to (UserCache.instance.user?.uid ?: ""))
                )
                // The upload result comes back through avatarUploaded in initObserve, which
                // continues the chain.
                viewModel.uploadImage(File(copiedPath))
            }
        }
    }

    /**
     * Used only below Android 10, where checkPermissionAndSave requests WRITE_EXTERNAL_STORAGE. A
     * denial shows a toast and saves nothing.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            saveAvatarToGallery()
        } else {
            showToast(getString(R.string.toast_need_storage_for_save))
        }
    }

    override fun ActivityAvatarPreviewBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.avatar_title)
        immersiveTitle.ivTitleBarRight.visibility = View.VISIBLE
        immersiveTitle.ivTitleBarRight.setImageResource(R.drawable.ic_more)
        // With no cached user nothing loads here; the userFlow collector in initObserve draws the
        // avatar once a user is emitted.
        UserCache.instance.user?.let { user ->
            ivAvatar.loadImg(
                avatarDisplayUrl(user),
                phResId = R.drawable.ic_default_avatar,
                imageLoadScene = "avatar",
                imageLoadExtra = mapOf("targetUid" to user.uid)
            )
        }

        immersiveTitle.ivTitleBarRight.click { toggleMenu() }
        // A tap anywhere on the root closes an open menu and does nothing when the menu is closed.
        root.setOnClickListener { if (isMenuVisible) hideMenu() }
        menuChangeAvatar.click {
            hideMenu()
            openAvatarAlbum()
        }
        menuSaveAvatar.click {
            hideMenu()
            checkPermissionAndSave()
        }
    }

    override fun initObserve() {
        viewModel.avatarUploaded.observe(this) { blob ->
            uploadedAvatarUrl = blob.object_name
            showToast(getString(R.string.toast_avatar_upload_ok))
            // The upload result and the profile update are chained: updateUserInfo runs only after
            // avatarUploaded has emitted.
            viewModel.updateUserInfo(faceURL = blob.object_name)
        }
        // After the profile update succeeds, the same faceURL is pushed to the OpenIM SDK with an
        // empty success callback bound to this lifecycle, and fetchUserInfo reloads the profile.
        viewModel.updateUserInfoSuccess.observe(this) {
            showToast(getString(R.string.toast_avatar_update_ok))
            val param = UserInfoReq().apply { faceURL = uploadedAvatarUrl }
            OpenIMClient.getInstance().userInfoManager.setSelfInfo(
                SafeOnBase.bindLifecycle(this, onSuccess = { _, _ -> }),
                param
            )
            viewModel.fetchUserInfo()
        }
        // repeatOnLifecycle(STARTED) stops collecting in the background and restarts on return,
        // redrawing the avatar from the current user. Null users are skipped.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                UserCache.instance.userFlow.collect { user ->
                    if (user != null) {
                        binding.ivAvatar.loadImg(
                            avatarDisplayUrl(user),
                            phResId = R.drawable.ic_default_avatar,
                            imageLoadScene = "avatar",
                            imageLoadExtra = mapOf("targetUid" to user.uid)
                        )
                    }
                }
            }
        }
    }

    private fun openAvatarAlbum() {
        // The gallery opens only from the onGranted callback, which keeps the rule stated on
        // launchPictureSelectorAlbum.
        hasStorage.safeGo(object : HasPermissions.OnGrantedListener {
            override fun onGranted() {
                launchPictureSelectorAlbum()
            }
        })
    }

    /** 仅图库，须在 hasStorage 通过后调用 */
    private fun launchPictureSelectorAlbum() {
        // Any builder or launch failure is logged and swallowed, so the user sees neither an error
        // nor a gallery.
        try {
            PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setOutputCameraDir(PictureSelectorHelper.cameraOutputDir())
                .setMaxSelectNum(1)
                .forResult(pictureSelectorLauncher)
        } catch (e: Exception) {
            XLog.e(e.message.orEmpty())
        }
    }

    private fun startAvatarCrop(originalPath: String) {
        val sourceUri = if (originalPath.startsWith("content://") || originalPath.startsWith("file://")) {
            Uri.parse(originalPath)
        } else {
            Uri.fromFile(File(originalPath))
        }
        // The dimmed layer is rectangular, the bottom controls are hidden and free-style cropping
        // is off, so the user can only move and scale inside the fixed 1:1 frame.
        val cropOptions = UCrop.Options().apply {
            setCircleDimmedLayer(false)
            setHideBottomControls(true)
            setFreeStyleCropEnabled(false)
        }
        // The output file goes into the cache with a millisecond name, so repeated crops do not
        // overwrite each other. For example, a 4000x3000 source comes back square and at most
        // 1080x1080.
        val intent = UCrop.of(
            sourceUri,
            Uri.fromFile(File(cacheDir, "crop_avatar_${System.currentTimeMillis()}.jpg"))
        )
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(1080, 1080)
            .withOptions(cropOptions)
            .getIntent(this)
        cropLauncher.launch(intent)
    }

    private fun toggleMenu() { if (isMenuVisible) hideMenu() else showMenu() }
    private fun showMenu() { binding.menuPopup.visibility = View.VISIBLE; isMenuVisible = true }
    private fun hideMenu() { binding.menuPopup.visibility = View.GONE; isMenuVisible = false }

    private fun checkPermissionAndSave() {
        // From Android 10 a MediaStore insert needs no storage permission, so the save runs
        // directly. Older versions save at once if the permission is held and otherwise ask for
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveAvatarToGallery()
            return
        }
        val writePermission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(this, writePermission) == PackageManager.PERMISSION_GRANTED) {
            saveAvatarToGallery()
            return
        }
        requestPermissionLauncher.launch(writePermission)
    }

    private fun saveAvatarToGallery() {
        // If the ImageView has no drawable, a no-bitmap toast appears. Conversion errors are
        // caught here and reported with their message.
        binding.ivAvatar.drawable?.let { drawable ->
            try {
                saveBitmapToGallery(drawableToBitmap(drawable))
            } catch (e: Exception) {
                XLog.e(e)
                showToast(getString(R.string.toast_save_failed_with_reason, e.message ?: ""))
            }
        } ?: run { showToast(getString(R.string.toast_save_failed_no_bitmap)) }
    }

    /**
     * Uses the real bitmap inside the drawable when there is one. Otherwise it draws into a new
     * ARGB_8888 bitmap sized from the view, then the intrinsic size, then 1. A 300x300 view gives
     * 300x300; an unlaid-out view with a 512x512 drawable gives 512x512.
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        extractBitmap(drawable)?.let { source ->
            toSoftwareBitmap(source)?.let { return it }
        }
        val width = binding.ivAvatar.width.takeIf { it > 0 } ?: drawable.intrinsicWidth.takeIf { it > 0 } ?: 1
        val height = binding.ivAvatar.height.takeIf { it > 0 } ?: drawable.intrinsicHeight.takeIf { it > 0 } ?: 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Bounds must be set before draw, or the drawable renders into whatever bounds it had
        // before.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    /** 从 Drawable 树中递归取出第一个 Bitmap */
    private fun extractBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) return null
        // TransitionDrawable subclasses LayerDrawable, and both branches return the first bitmap
        // found in layer order. Wrappers are unwrapped recursively. Other types yield null, which
        // sends drawableToBitmap to its drawing fallback.
        return when (drawable) {
            is BitmapDrawable -> drawable.bitmap
            is TransitionDrawable -> {
                for (i in 0 until drawable.numberOfLayers) {
                    extractBitmap(drawable.getDrawable(i))?.let { return it }
                }
                null
            }
            is LayerDrawable -> {
                for (i in 0 until drawable.numberOfLayers) {
                    extractBitmap(drawable.getDrawable(i))?.let { return it }
                }
                null
            }
            is DrawableWrapper -> extractBitmap(drawable.drawable)
            else -> null
        }
    }

    private fun toSoftwareBitmap(source: Bitmap): Bitmap? {
        // Hardware bitmaps, available from Android 8, do not allow pixel access, so they are
        // copied to an immutable ARGB_8888 bitmap. If the copy returns null, the hardware original
        // is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            source.config == Bitmap.Config.HARDWARE
        ) {
            return source.copy(Bitmap.Config.ARGB_8888, false) ?: source
        }
        return source
    }

    private fun saveBitmapToGallery(bitmap: Bitmap) {
        // The millisecond suffix gives each save its own name, for example avatar_<millis>.png.
        val fileName = "avatar_${System.currentTimeMillis()}.png"
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                // A null insert URI shows a failure toast and returns before the success toast.
                val imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                if (imageUri != null) {
                    contentResolver.openOutputStream(imageUri)?.use { out ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    }
                } else { showToast(getString(R.string.toast_save_failed)); return }
            } else {
                // The public Pictures directory is created if missing and written directly. This
                // path relies on the permission handled in checkPermissionAndSave.
                val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                if (!picturesDir.exists()) picturesDir.mkdirs()
                val file = File(picturesDir, fileName)
                java.io.FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                }
            }
            showToast(getString(R.string.toast_avatar_saved))
        } catch (e: Exception) {
            XLog.e(e)
            showToast(getString(R.string.toast_save_failed_with_reason, e.message ?: ""))
        }
    }
}
