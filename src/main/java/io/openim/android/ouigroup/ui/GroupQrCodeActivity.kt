/*
 * Shows a QR code for the group passed in the intent extras and lets the user save the card to the
 * gallery or forward it to friends as an image. Both actions draw a snapshot of `shadowLayout`
 * with `viewToBitmap` and pass it to `saveBitmapToGallery`. On Android 9 and below, that save may
 * first go through the storage permission request and `onRequestPermissionsResult`. Forwarding
 * sets `onResult` before saving, so a successful save records `path` and opens friend selection
 * through `launcher`. The selection result then passes through upload preparation and
 * `BusinessImageUpload` into `sendGroupCardImage`, which sends one image message per friend and
 * shows a single summary toast.
 */
package io.openim.android.ouigroup.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.king.zxing.util.CodeUtils
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.net.BusinessImageUpload
import io.openim.android.ouicore.R
import io.openim.android.ouicore.activity.SelectFriendActivity
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.im.SafeOnMsgSendCallback
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.GlideAvatarUtils
import io.openim.android.ouicore.utils.ImageSaver
import io.openim.android.ouicore.utils.OnResult
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.widget.CommonDialog
import io.openim.android.ouicore.widget.GroupCardConfirmDialog
import io.openim.android.ouigroup.databinding.ActGroupQrLayoutBinding
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.OfflinePushInfo
import io.openim.android.sdk.models.PictureInfo
import io.openim.android.sdk.models.UserInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

/**
 * 用户查看群二维码
 */
class GroupQrCodeActivity : ShyBaseActivity<BaseViewModel, ActGroupQrLayoutBinding>() {
    /**
     * Created once in onInitView. Both click handlers do nothing while it is null. The image saved
     * or forwarded is never this bitmap: it is a snapshot of the whole card layout.
     */
    private var qrBitmap: Bitmap? = null

    // 等待存储权限结果时暂存的群名片截图
    private var pendingSaveBitmap: Bitmap? = null

    // 保存到相册后得到的本地文件路径，供转好友流程上传后发给对方
    var path: String? = null

    /**
     * Reads the group extras, fills the card, builds the QR code and wires two entry points: the
     * title-bar icon (forward flow) and the scan area (plain save).
     */
    override fun onInitView(
        binding: ActGroupQrLayoutBinding,
    ) {
        // Adds the navigation bar height as bottom padding and returns the insets unconsumed, so
        // child views still receive them. A null inset falls back to zero padding.
        ViewCompat.setOnApplyWindowInsetsListener(binding.layRoot) { v, insets ->
            val bottom = insets?.getInsets(WindowInsetsCompat.Type.navigationBars())
            v?.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom?.bottom ?: 0)
            insets
        }
        // Any of these extras may be missing. A null groupId still reaches the QR content through
        // the string template, as the text "null".
        val groupId = intent.getStringExtra("group_id")
        val groupName = intent.getStringExtra("group_name")
        val faceURL = intent.getStringExtra("group_face_url")
        XLog.d(
            LOG_GROUP_CARD,
            "GroupQrCode onCreate: groupId=$groupId groupName=$groupName",
        )
        // The placeholder drawable depends on Constants.isGfGroup(groupId). The loaded image comes
        // from faceURL.
        GlideAvatarUtils.loadImg(
            binding.avatarView,
            faceURL,
            if (Constants.isGfGroup(groupId)) {
                R.drawable.ic_avatar_official
            } else {
                R.drawable.icon_group_default
            },
        )
        binding.immersiveTitle.tvTitleBarTitle.text =
            getString(io.openim.android.ouigroup.R.string.group_qr_card_title)
        binding.immersiveTitle.ivTitleBarRight.visibility = View.VISIBLE
        binding.immersiveTitle.ivTitleBarRight.setImageResource(R.drawable.ic_more)
        // Each tap draws a fresh snapshot for GroupCardConfirmDialog and shows a CommonDialog. The
        // confirm button draws another snapshot for saving.
        binding.immersiveTitle.ivTitleBarRight.setOnClickListener {
            XLog.d(
                LOG_GROUP_CARD,
                "点击「转发群名片」入口: qrBitmap 非空=${qrBitmap != null}",
            )
            if (qrBitmap != null) {
                val view: View = binding.shadowLayout
                // If the card has not been laid out yet, viewToBitmap returns null, and null is
                // what reaches the dialog here.
                GroupCardConfirmDialog.setBitmap(viewToBitmap(view))
                val commonDialog =
                    CommonDialog(this)
                commonDialog.show()
                commonDialog.mainView.tips.text =
                    getString(io.openim.android.ouigroup.R.string.group_dialog_send_card_tip)
                commonDialog.mainView.confirm.text =
                    getString(io.openim.android.ouigroup.R.string.group_dialog_send_share)

                commonDialog.mainView.cancel.setOnClickListener {
                    XLog.d(LOG_GROUP_CARD, "转发确认弹窗: 取消")
                    commonDialog.dismiss()
                }

                // The callback must be installed before saveBitmapToGallery runs, because the save
                // reads onResult when it starts. If permission is still pending, the save reads it
                // later, in onRequestPermissionsResult.
                commonDialog.mainView.confirm.setOnClickListener {
                    if (qrBitmap != null) {
                        // 设置回调，在保存成功后打开 SelectFriendActivity
                        onResult =
                            object : OnResult {
                                // Runs only after ImageSaver reports success. It turns the gallery
                                // Uri into an absolute file path and stores it in path, which the
                                // launcher result handler reads back once friends are chosen.
                                override fun suc(uri: Uri?) {
                                    path = ImageSaver.uriToAbsolutePath(
                                        this@GroupQrCodeActivity,
                                        uri,
                                    )
                                    XLog.d(
                                        LOG_GROUP_CARD,
                                        "相册保存成功 uri=$uri -> 本地 path=$path 即将打开 SelectFriendActivity",
                                    )
                                    // 打开 SelectFriendActivity
                                    val selectFriendIntent: Intent =
                                        SelectFriendActivity.start(
                                            this@GroupQrCodeActivity,
                                            99,
                                            getString(
                                                io.openim.android.ouigroup.R.string.group_select_friends_multi,
                                            ),
                                        )
                                    // The dialog is dismissed only here, on save success. If the
                                    // save fails or permission is denied, the dialog stays open.
                                    launcher.launch(selectFriendIntent)
                                    commonDialog.dismiss()
                                }
                            }
                        // 保存截图到相册
                        val cardBitmap = viewToBitmap(view)
                        XLog.d(
                            LOG_GROUP_CARD,
                            "保存群名片到相册(用于生成待发送的本地图片) cardBitmap 非空=${cardBitmap != null}",
                        )
                        // A null snapshot is logged and dropped inside saveBitmapToGallery, so
                        // this callback never fires and friend selection never opens.
                        saveBitmapToGallery(cardBitmap)
                    }
                }
            }
        }

        binding.nameTv.text = groupName
        // 构造有效期日期：今天 +7 天
        val deadlineCal = Calendar.getInstance()
        // The expiry shown is seven days after the current day. QR_EXPIRY_INLINE_DATE_PATTERN
        // keeps only the month and day, and Calendar rolls over month and year ends.
        deadlineCal.add(Calendar.DAY_OF_MONTH, 7)
        val mmdd =
            SimpleDateFormat(QR_EXPIRY_INLINE_DATE_PATTERN, Locale.CHINA)
                .format(deadlineCal.time)
        binding.qrDescTv.text =
            getString(io.openim.android.ouigroup.R.string.group_qr_valid_until_fmt, mmdd)
        // The QR payload is the prefix "group:" followed by the raw id, rendered at 400 pixels
        // with no logo.
        qrBitmap = CodeUtils.createQRCode("group:$groupId", 400, null)
        binding.qrIv.setImageBitmap(qrBitmap)
        // A plain save to the gallery. The callback is cleared first, so a callback left over from
        // an earlier forward confirmation cannot open friend selection.
        binding.scanLayout.setOnClickListener {
            if (qrBitmap != null) {
                XLog.d(
                    LOG_GROUP_CARD,
                    "点击扫码区域(保存到相册，非转好友流)",
                )
                // 清除回调
                clearSaveCallback(true)
                // 保存截图到相册
                saveBitmapToGallery(viewToBitmap(binding.shadowLayout))
            }
        }
    }

    /**
     * Hands null to GroupCardConfirmDialog, replacing the snapshot set by the forward handler,
     * before normal teardown.
     */
    override fun onDestroy() {
        // 关闭时清空弹窗使用的 Bitmap
        GroupCardConfirmDialog.setBitmap(null)
        super.onDestroy()
    }

    /**
     * Entry point for every gallery save. It passes the current onResult, which may be null, to
     * ImageSaver. When the storage permission is missing, it parks the bitmap and returns, and
     * onRequestPermissionsResult continues the save.
     */
    private fun saveBitmapToGallery(bitmap: Bitmap?) {
        if (bitmap == null) {
            XLog.e(
                LOG_GROUP_CARD,
                "saveBitmapToGallery: bitmap 为 null，无法保存(若 View 未布局，viewToBitmap 会 null)",
            )
            return
        }
        // Android 9 及以下需要存储权限
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                XLog.d(
                    LOG_GROUP_CARD,
                    "申请 WRITE_EXTERNAL_STORAGE 以保存群名片到相册",
                )
                // Only one bitmap is held. A second request before the answer arrives replaces the
                // first one.
                pendingSaveBitmap = bitmap
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_WRITE_PERMISSION,
                )
                return
            }
            XLog.d(
                LOG_GROUP_CARD,
                "已有存储权限，调用 ImageSaver.saveImageToGallery",
            )
            // Both branches make the same call. The branch only decides whether a permission check
            // comes first.
            ImageSaver.saveImageToGallery(this, bitmap, onResult)
        } else {
            // Android 10+ 无需存储权限
            XLog.d(
                LOG_GROUP_CARD,
                "Android 10+ 无存储权限要求，ImageSaver.saveImageToGallery",
            )
            ImageSaver.saveImageToGallery(this, bitmap, onResult)
        }
    }

    companion object {
        /**
         * Log tag shared by every step of the save, forward and send flow, so the whole path can
         * be filtered in one place.
         */
        private const val LOG_GROUP_CARD = "GroupCardForward"
        /**
         * Used to recognise this activity's own request when the permission answer arrives.
         */
        private const val REQUEST_WRITE_PERMISSION = 100

        /** 群二维码有效期的日期格式，填入 group_qr_valid_until_fmt 的 `%s` */
        private const val QR_EXPIRY_INLINE_DATE_PATTERN = "MM月dd"

        /**
         * 文件名无图片后缀时复制为缓存目录下的 `.jpg` 文件再用于业务上传；失败返回 null。
         */
        private fun asJpgFileForBusinessUpload(context: Context, source: File): File? {
            // Anything that is not an existing regular file is rejected with null, which the
            // caller turns into an invalid-image toast.
            if (!source.isFile || !source.exists()) {
                return null
            }
            // Case-insensitive match on common image extensions at the end of the name. For
            // example, "card.PNG" is returned as-is, while a file with no extension is copied.
            if (source.name.matches(Regex("(?i).+\\.(jpg|jpeg|png|gif|webp)\$"))) {
                return source
            }
            // The millisecond timestamp keeps copies from different sends from overwriting each
            // other. The copy is always named .jpg, whatever the actual image format is.
            val dest = File(
                context.cacheDir,
                "group_card_${System.currentTimeMillis()}.jpg",
            )
            return try {
                FileInputStream(source).use { input ->
                    FileOutputStream(dest).use { output ->
                        val buf = ByteArray(16 * 1024)
                        // Copies in 16 KB chunks until read reports end of stream. Both streams
                        // are closed by use, even when an exception occurs.
                        while (true) {
                            val n = input.read(buf)
                            if (n <= 0) break
                            output.write(buf, 0, n)
                        }
                        output.flush()
                        XLog.d(
                            LOG_GROUP_CARD,
                            "无图片扩展名: 已复制为 ${dest.name} 再调业务上传",
                        )
                    }
                }
                dest
            } catch (e: IOException) {
                XLog.e(
                    LOG_GROUP_CARD,
                    e.message.toString(),
                    e,
                )
                null
            }
        }

        /** 不解码整图，只读宽高（用于 [PictureInfo]） */
        private fun readImageSize(absolutePath: String): Pair<Int, Int> {
            // With inJustDecodeBounds set, decodeFile fills in only outWidth and outHeight and
            // allocates no pixel memory.
            val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(absolutePath, opts)
            return if (opts.outWidth > 0 && opts.outHeight > 0) {
                opts.outWidth to opts.outHeight
            } else {
                // If the file cannot be decoded, the reported size falls back to 1x1 rather than a
                // zero or negative value.
                1 to 1
            }
        }

        /**
         * 业务上传成功后，对选中好友逐条发送群名片图片消息；有附言时再给每位好友各发一条文本消息。
         */
        private fun sendGroupCardImage(
            activity: GroupQrCodeActivity,
            width: Int,
            height: Int,
            bizFile: File,
            size: Int,
            members: ArrayList<UserInfo>,
            localImg: String,
            note: String?,
            upLoadImage: UpLoadImage?,
        ) {
            // The object name returned by the business upload becomes the image URL. If it is null
            // or empty, nothing is sent, and the else branch shows an error.
            val objectName = upLoadImage?.object_name
            if (!objectName.isNullOrEmpty()) {
                val preview =
                    if (objectName.length > 40) {
                        // The object name is cut to its first 40 characters plus an ellipsis, for
                        // the log only. The full name is still used as the URL.
                        objectName.substring(0, 40) + "\u2026"
                    } else {
                        objectName
                    }
                XLog.d(
                    LOG_GROUP_CARD,
                    "业务上传成功 object_name 前缀(40)=$preview",
                )
                // One PictureInfo carries the uploaded object name as url, plus the local file's
                // byte length and the measured dimensions.
                val sourcePicture =
                    PictureInfo().apply {
                        url =
                            upLoadImage!!.object_name
                        setSize(bizFile.length())
                        setWidth(width)
                        setHeight(height)
                    }
                XLog.d(
                    LOG_GROUP_CARD,
                    "PictureInfo size=" + width + "x" + height + " fileBytes=" + bizFile.length(),
                )
                // doneCount starts at the recipient count and drops once per finished attempt,
                // whatever the outcome. Example: with 3 friends where 2 sends succeed, doneCount
                // goes 3, 2, 1, 0. At 0, sendSuccCount is 2, not 3, so the partial-success toast
                // is shown.
                val sendSuccCount = AtomicInteger(0)
                val doneCount = AtomicInteger(size)
                // The toast callback holds the activity only weakly. If the activity is gone,
                // finishing or destroyed by the last completion, the summary toast is skipped.
                val ref =
                    WeakReference<GroupQrCodeActivity>(activity)
                val tryFinishToast: Runnable =
                    Runnable {
                        // Only the caller that brings the count to exactly zero shows the toast.
                        // Earlier completions just decrement.
                        val n = doneCount.decrementAndGet()
                        if (n == 0) {
                            val a =
                                ref.get()
                                    ?: return@Runnable
                            if (a.isFinishing || a.isDestroyed) {
                                return@Runnable
                            }
                            // Comparing against size means a message that could not even be
                            // created counts as a failure in the summary.
                            if (sendSuccCount.get() == size) {
                                a.toast(
                                    a.getString(R.string.send_succ),
                                    Toast.LENGTH_SHORT,
                                )
                            } else {
                                a.toast(
                                    a.getString(
                                        io.openim.android.ouigroup.R.string.group_card_send_partial,
                                    ),
                                    Toast.LENGTH_SHORT,
                                )
                            }
                        }
                    }
                // Recipients are handled one by one. Each gets its own message object, because the
                // SDK assigns a clientMsgID per created message.
                for (userInfo in members) {
                    val recvUserId = userInfo.userID
                    // The same PictureInfo fills all three picture slots, so every slot points at
                    // the single uploaded object. localImg is passed as the local path.
                    val imageMessage =
                        OpenIMClient.getInstance().messageManager.createImageMessageByURL(
                            localImg,
                            sourcePicture,
                            sourcePicture,
                            sourcePicture,
                        )
                    // If message creation fails, the attempt is still counted as finished, so the
                    // countdown still reaches zero and a summary toast still appears.
                    if (imageMessage == null) {
                        XLog.e(
                            LOG_GROUP_CARD,
                            "createImageMessageByURL 返回 null path=$localImg",
                        )
                        tryFinishToast.run()
                        continue
                    }
                    XLog.d(
                        LOG_GROUP_CARD,
                        "createImageMessageByURL clientMsgID=${imageMessage.clientMsgID} 将 sendMessageNotOss 至 $recvUserId",
                    )
                    // The picture already has a URL from the business upload, so this send skips
                    // the SDK's own upload. The callback is tied to the activity lifecycle through
                    // SafeOnMsgSendCallback.
                    OpenIMClient.getInstance().messageManager.sendMessageNotOss(
                        SafeOnMsgSendCallback.bindLifecycle(
                            activity,
                            onSuccess = { _, message ->
                                sendSuccCount.incrementAndGet()
                                val sourceUrl =
                                    if (message.pictureElem != null &&
                                        message.pictureElem.sourcePicture != null
                                    ) {
                                        message.pictureElem.sourcePicture.url
                                    } else {
                                        "(null)"
                                    }
                                XLog.d(
                                    LOG_GROUP_CARD,
                                    "群名片图 IM 成功: recv=$recvUserId serverMsgID=${message.serverMsgID} " +
                                        "clientMsgID=${message.clientMsgID} sourcePicture.url=$sourceUrl",
                                )
                                tryFinishToast.run()
                            },
                            onError = { owner, code, error ->
                                XLog.e(
                                    LOG_GROUP_CARD,
                                    "群名片图 IM 发送失败: recv=$recvUserId code=$code error=$error",
                                )
                                if (TextUtils.isEmpty(error)) {
                                    (owner as GroupQrCodeActivity).toast(
                                        code.toString(),
                                        Toast.LENGTH_SHORT,
                                    )
                                } else {
                                    (owner as GroupQrCodeActivity).toast(
                                        error + "(" + code + ")",
                                        Toast.LENGTH_SHORT,
                                    )
                                }
                                tryFinishToast.run()
                            },
                            onProgress = { _, progress ->
                                XLog.d(
                                    LOG_GROUP_CARD,
                                    "群名片图 IM 进度 " + recvUserId + ": " + progress + "%",
                                )
                            },
                        ),
                        imageMessage,
                        recvUserId,
                        null,
                        OfflinePushInfo(),
                    )
                }
                // The note is sent as a separate text message to each recipient, after the image
                // loop has queued its sends. These sends do not touch the counters, so their
                // results never change the summary toast.
                if (!TextUtils.isEmpty(note)) {
                    XLog.d(
                        LOG_GROUP_CARD,
                        "追加附言(独立 sendMessage) 长度=" + (note?.length ?: 0) + " -> 每位接收者各一条",
                    )
                    for (userInfo in members) {
                        val recvUserId = userInfo.userID
                        val textMessage =
                            OpenIMClient.getInstance().messageManager.createTextMessage(note)
                        // Failures here are only logged. No toast is shown for a failed note.
                        OpenIMClient.getInstance().messageManager.sendMessage(
                            SafeOnMsgSendCallback.bindLifecycle(
                                activity,
                                onSuccess = { _, m -> XLog.d(
                                    LOG_GROUP_CARD,
                                    "附言成功 recv=" + recvUserId + " serverMsgID=" + m.serverMsgID,
                                ) },
                                onError = { _, code, err ->
                                    XLog.e(
                                        LOG_GROUP_CARD,
                                        "附言失败 recv=" + recvUserId + ": " + err,
                                    )
                                },
                            ),
                            textMessage,
                            recvUserId,
                            null,
                            OfflinePushInfo(),
                        )
                    }
                }
            } else {
                // No message is sent and the counters are never created, so the only feedback is
                // this invalid-image toast.
                XLog.e(
                    LOG_GROUP_CARD,
                    "业务上传成功但 object_name 为空，无法发图",
                )
                activity.toast(
                    activity.getString(R.string.scan_image_invalid),
                    Toast.LENGTH_SHORT,
                )
            }
        }
    }

    // 存储当前的回调
    private var onResult: OnResult? = null

    /**
     * Registered as a property initializer so the registration happens during construction, which
     * the Activity Result API requires before the activity starts. It receives the friend list
     * chosen in SelectFriendActivity and drives upload and sending.
     */
    val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            XLog.d(
                LOG_GROUP_CARD,
                "GroupQrCode onActivityResult: resultCode=${result.resultCode} hasData=${result.data != null}",
            )
            // A cancelled selection or a result without an Intent ends in the else branch with
            // only a log line.
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                val key =
                    result.data
                        ?.getStringExtra("data")
                val msg =
                    result.data
                        ?.getStringExtra("msg")

                // "data" carries the chosen friends as a JSON array of UserInfo. A missing extra
                // makes Gson return null, which is treated the same as an empty list.
                val members: ArrayList<UserInfo>? =
                    Gson().fromJson<ArrayList<UserInfo>>(
                        key,
                        object : TypeToken<ArrayList<UserInfo?>?>() {}.type,
                    )
                if (members == null || members.isEmpty()) {
                    XLog.w(
                        LOG_GROUP_CARD,
                        "SelectFriend 返回 data 解析后 list 为空",
                    )
                    return@registerForActivityResult
                }
                XLog.d(
                    LOG_GROUP_CARD,
                    "SelectFriend 返回: 选中好友数=${members.size} 首好友 userID=${members[0].userID} " +
                        "localImagePath 空?=${TextUtils.isEmpty(path)} 附言空?=${TextUtils.isEmpty(msg)}",
                )

                // When UserCache.canSendMsg() is false, the flow stops silently: it logs but shows
                // no toast.
                if (!UserCache.canSendMsg()) {
                    XLog.d(
                        LOG_GROUP_CARD,
                        "未发送: canSendMsg()=false(频控)",
                    )
                    return@registerForActivityResult
                }
                // path is set only by the forward save callback. If the user reached friend
                // selection some other way, or the Uri could not be resolved, the flow stops here.
                if (TextUtils.isEmpty(path)) {
                    XLog.e(
                        LOG_GROUP_CARD,
                        "未发送: localImagePath 无效",
                    )
                    this.toast(
                        getString(R.string.scan_image_invalid),
                        Toast.LENGTH_SHORT,
                    )
                    return@registerForActivityResult
                }
                // The empty check above guarantees path is non-null here.
                val srcImg = File(path!!)
                if (!srcImg.isFile || !srcImg.exists()) {
                    XLog.e(
                        LOG_GROUP_CARD,
                        "未发送: 图片文件不存在 path=$path",
                    )
                    this.toast(
                        getString(R.string.scan_image_invalid),
                        Toast.LENGTH_SHORT,
                    )
                    return@registerForActivityResult
                }
                // 相册保存的文件可能没有图片扩展名，业务上传前复制为 .jpg
                val bizFile = asJpgFileForBusinessUpload(this, srcImg) ?: run {
                    XLog.e(
                        LOG_GROUP_CARD,
                        "无法为业务上传准备带 .jpg 的本地文件",
                    )
                    this.toast(
                        getString(R.string.scan_image_invalid),
                        Toast.LENGTH_SHORT,
                    )
                    return@registerForActivityResult
                }
                // From this point, the possibly copied file is used for the size read, the upload
                // and the local path in the message.
                val localImg = bizFile.absolutePath
                // The dimensions are read before the upload, so the PictureInfo built later does
                // not need to decode the file again.
                val imgSize = readImageSize(localImg)
                XLog.d(
                    LOG_GROUP_CARD,
                    "先 POST 业务上传再发 IM 图片 name=${bizFile.name} fileBytes=${bizFile.length()} -> 接收人数=${members.size}",
                )
                // The recipient count is captured once and becomes the starting value of the
                // completion countdown in sendGroupCardImage.
                val size = members.size
                // The first lambda runs on upload success and hands the result straight to
                // sendGroupCardImage. The second one only toasts, so no image messages are created
                // when the upload fails.
                BusinessImageUpload.uploadForImPictureMessage(
                    this,
                    bizFile,
                    { upResult ->
                        sendGroupCardImage(
                            this@GroupQrCodeActivity,
                            imgSize.first,
                            imgSize.second,
                            bizFile,
                            size,
                            members,
                            localImg,
                            msg,
                            upResult,
                        )
                    },
                    { e ->
                        XLog.e(
                            LOG_GROUP_CARD,
                            "业务上传失败: ${e?.message ?: "null"}",
                            e,
                        )
                        // Uses the exception message if it has text, otherwise a fixed English
                        // fallback.
                        val errorText =
                            e?.message?.takeIf { it.isNotEmpty() }
                                ?: "upload failed"
                        this.toast(errorText, Toast.LENGTH_SHORT)
                    },
                )
            } else {
                XLog.d(
                    LOG_GROUP_CARD,
                    "未选择好友或取消: resultCode=${result.resultCode}",
                )
            }
        }

    /**
     * Clears the callback only when the flag is true. With false, this does nothing.
     */
    private fun clearSaveCallback(clear: Boolean) {
        if (clear) {
            onResult = null
        }
    }

    /**
     * Finishes a save that saveBitmapToGallery deferred while waiting for the storage permission.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_WRITE_PERMISSION) {
            // An empty results array, which the platform delivers when the request is interrupted,
            // is treated as a denial.
            if (grantResults.size > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                // If no bitmap was parked, a granted permission triggers no save.
                val pending = pendingSaveBitmap
                if (pending != null) {
                    // After permission is granted, the saved image is the card snapshot that was
                    // waiting, and the current callback is passed on, so a forwarding flow still
                    // continues.
                    ImageSaver.saveImageToGallery(this, pending, onResult)
                }
            } else {
                // On denial, the parked bitmap is not saved and onResult never fires, so the
                // forward flow stops before friend selection.
                XLog.e(
                    LOG_GROUP_CARD,
                    "用户拒绝存储权限，群名片图无法落盘/发送",
                )
                this.toast(
                    getString(io.openim.android.ouigroup.R.string.group_toast_need_storage),
                    Toast.LENGTH_SHORT,
                )
            }
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. It returns null when the
     * view has not been measured yet, meaning width or height is zero, and callers must handle
     * that null.
     */
    fun viewToBitmap(view: View): Bitmap? {
        if (view.width == 0 || view.height == 0) {
            return null
        }

        // The bitmap matches the view's pixel size exactly. Content outside the view's bounds is
        // not drawn.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)

        return bitmap
    }
}
