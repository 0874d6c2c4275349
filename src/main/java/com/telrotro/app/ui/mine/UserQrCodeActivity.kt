/*
 * Shows the signed-in user's QR code and lets them open the scan screen, save the image to the
 * picture gallery, or share it. The bitmap is generated once in initView from the uid and kept in
 * qrBitmap, which save and share read; both return silently while it is null, and onDestroy
 * recycles it. Saving on Android 10+ and sharing on every version go through createMediaStoreUri
 * and then writeBitmapToUri. Saving on older versions writes a PNG straight into the public
 * Pictures directory and asks the media scanner to index it. Failures end in a toast, and
 * exceptions are also logged through XLog.
 */
package com.telrotro.app.ui.mine

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.alibaba.android.arouter.launcher.ARouter
import com.king.zxing.util.CodeUtils
import com.telrotro.app.R
import com.telrotro.app.databinding.ActUserQrLayoutBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.utils.XLog
import java.io.File
import java.io.FileOutputStream

/**
 * 我的二维码 页面 — 我的二维码
 * 对应接口：无（本地生成二维码图片）
 * 静态跳转到「扫一扫」页面 /ouicore/ScanActivity
 * 支持保存二维码到相册 + 分享
 */
class UserQrCodeActivity :
    ShyBaseActivity<BaseViewModel, ActUserQrLayoutBinding>() {

    /**
     * Holds one image for the whole screen so save and share use the same pixels; it is null
     * before initView runs and after onDestroy.
     */
    private var qrBitmap: Bitmap? = null

    override fun ActUserQrLayoutBinding.initView() {
        // 1. 标题设置
        immersiveTitle.tvTitleBarTitle.setText(R.string.my_qr_code_title)

        // 2. 生成二维码
        val uid = LoginManager.getInstance().getUid()
        // The encoded text is "user:" plus the uid, so uid 42 gives "user:42"; 400 is the size
        // passed to CodeUtils.
        qrBitmap = CodeUtils.createQRCode("user:$uid", 400, null)
        qrIv.setImageBitmap(qrBitmap)

        // 3. 扫一扫按钮
        tvScan.click {
            // The route string must match the path under which the scan screen is registered with
            // ARouter.
            ARouter.getInstance().build("/ouicore/ScanActivity").navigation()
        }

        // 4. 保存二维码到相册
        tvSave.click {
            saveQrCodeToGallery()
        }

        // 5. 分享二维码
        tvShare.click {
            shareQrCode()
        }
    }

    /**
     * 保存二维码到系统相册
     */
    private fun saveQrCodeToGallery() {
        val bitmap = qrBitmap ?: return

        try {
            // The millisecond timestamp gives each save its own display name, so repeated saves do
            // not share one name.
            val fileName = "qr_code_${System.currentTimeMillis()}.png"

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ 使用 MediaStore
                val uri = createMediaStoreUri(fileName, true)
                // A toast reports success only when MediaStore returned a row and the PNG bytes
                // were written to it.
                if (uri != null && writeBitmapToUri(bitmap, uri)) {
                    showToast(getString(R.string.toast_qr_saved))
                } else {
                    showToast(getString(R.string.toast_save_failed))
                }
            } else {
                // Android 9 及以下
                @Suppress("DEPRECATION")
                val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                val file = File(storageDir, fileName)
                // use closes the stream even when compress throws, and the exception then reaches
                // the catch below.
                FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                }
                // 通知相册更新
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
                showToast(getString(R.string.toast_qr_saved))
            }
        } catch (e: Exception) {
            // Any failure in the insert, file or stream steps is logged and the user sees the
            // save-failed toast.
            XLog.e(e)
            showToast(getString(R.string.toast_save_failed))
        }
    }

    /**
     * 分享二维码
     */
    private fun shareQrCode() {
        val bitmap = qrBitmap ?: return

        try {
            // 先写入 MediaStore
            val fileName = "share_qr_${System.currentTimeMillis()}.png"
            // RELATIVE_PATH is only set from Android 10 on, because that MediaStore column exists
            // only from that version.
            val uri = createMediaStoreUri(fileName, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)

            if (uri != null && writeBitmapToUri(bitmap, uri)) {
                // 通过系统选择器分享
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/png"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    // Gives the app chosen in the chooser permission to read the content URI.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_qr_code)))
            } else {
                showToast(getString(R.string.toast_share_failed))
            }
        } catch (e: Exception) {
            XLog.e(e)
            showToast(getString(R.string.toast_share_failed))
        }
    }

    /**
     * 创建 MediaStore URI
     */
    private fun createMediaStoreUri(fileName: String, isPublic: Boolean): Uri? {
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            if (isPublic) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
        }
        // Returns null when the insert fails, and both callers treat null as failure.
        return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
    }

    /**
     * 将 Bitmap 写入 URI
     */
    private fun writeBitmapToUri(bitmap: Bitmap, uri: Uri): Boolean {
        // Returns false when the resolver gives no stream; otherwise it returns the result of
        // compress, and use closes the stream.
        return contentResolver.openOutputStream(uri)?.use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        } ?: false
    }

    override fun onDestroy() {
        // The isRecycled check prevents a second recycle, and clearing the field makes any later
        // save or share return early.
        qrBitmap?.let { if (!it.isRecycled) it.recycle() }
        qrBitmap = null
        super.onDestroy()
    }
}
