/*
 * Builds the expandable "more" panel under the chat input and runs each action it offers: album,
 * camera, voice and video calls, files and red packets. The grid's entries come from two
 * index-paired companion lists, trimmed by chat type and call switches. Each tap is dispatched by
 * comparing the entry title. Album and camera results go through the shared SendMsgViewModel
 * upload and then to ChatVM for sending. Videos and files first get a placeholder message in the
 * chat, which is updated with upload progress and later sent or given status 3. Every
 * activity-result launcher is registered while the fragment is constructed, and the camera output
 * path is kept across recreation in the saved state.
 */
package io.openim.android.ouiconversation.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.MediaExtraInfo
import com.luck.picture.lib.interfaces.OnCallbackListener
import com.luck.picture.lib.utils.MediaUtils
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.net.UploadProgressListener
import io.openim.android.ouiconversation.databinding.FragmentInputExpandBinding
import io.openim.android.ouiconversation.databinding.ItemExpandMenuBinding
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouiconversation.ui.red.SendRedPacketActivity
import io.openim.android.ouiconversation.vm.ChatVM
import io.openim.android.ouiconversation.vm.SendMsgViewModel
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.im.IMUtil
import io.openim.android.ouicore.logs.FileMsgLog
import io.openim.android.ouicore.logs.PictureMsgLog
import io.openim.android.ouicore.services.CallingService
import io.openim.android.ouicore.utils.CameraCaptureHelper
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.GetFilePathFromUri
import io.openim.android.ouicore.utils.GlideEngine
import io.openim.android.ouicore.utils.HasPermissions
import io.openim.android.ouicore.utils.MediaFileUtil
import io.openim.android.ouicore.utils.PictureSelectorHelper
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.FileElem
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.PictureInfo
import io.openim.android.sdk.models.VideoElem
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Needs a ChatVM, either injected through setChatVM or looked up from the host activity. It also
 * owns a fragment-scoped SendMsgViewModel that is created in onInitView.
 */
class InputExpandFragment : ShyBaseFragment<ChatVM, FragmentInputExpandBinding>() {

    companion object {
        /**
         * Menu icons paired by index with menuTitles. The two lists must keep the same length and
         * order, because onInitView removes entries from copies of both at the same index.
         */
        var menuIcons = listOf(
            R.drawable.im_b_img,
            R.drawable.im_b_pazhao,
            R.drawable.im_b_yuyin,
            R.drawable.im_b_ship,
            R.drawable.im_b_wenj,
            R.drawable.im_b_hb
        )
        /**
         * Titles are resolved from the application context once, when the companion is first used.
         * Click dispatch compares against freshly resolved strings, so both must come from the
         * same resources.
         */
        var menuTitles = listOf(
            BaseApp.inst().getString(R.string.album),
            BaseApp.inst().getString(R.string.shoot),
            BaseApp.inst().getString(R.string.voice_calls),
            BaseApp.inst().getString(R.string.video_calls),
            BaseApp.inst().getString(R.string.file),
            BaseApp.inst().getString(R.string.red_packet),
        )

        /**
         * Builds a new single-selection, any-type, openable-content intent on every read. On
         * Android Q (API 29) and above it uses ACTION_OPEN_DOCUMENT instead of ACTION_GET_CONTENT,
         * with the same type, category and extra.
         */
        private val intent: Intent
            get() {
                var intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "*/*"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    intent = Intent(Intent.ACTION_OPEN_DOCUMENT) //也可以使用ACTION_GET_CONTENT
                    intent.type = "*/*"
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                }
                return intent
            }
    }

    /**
     * Set only through setChatVM. When it is null, chatVm() falls back to the activity-scoped
     * instance on every call.
     */
    private var chatVM: ChatVM? = null

    /**
     * Requires the fragment to be attached, since requireActivity throws otherwise. The fallback
     * result is not stored back into chatVM.
     */
    internal fun chatVm(): ChatVM =
        chatVM ?: ViewModelProvider(requireActivity()).get(ChatVM::class.java)

    private var hasStorage: HasPermissions? = null
    private var hasCamera: HasPermissions? = null
    /**
     * Output file of a camera capture that is in progress. It is set just before the camera
     * launches and read and cleared in takePhotoLauncher's callback.
     */
    private var pendingCameraFile: File? = null
    internal var sendMsgVM: SendMsgViewModel? = null

    /**
     * Restores the pending camera path, so a capture result that arrives after the fragment is
     * recreated can still find its file.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.getString("pendingCameraFile")?.let { pendingCameraFile = File(it) }
    }

    /**
     * Saves the pending camera path under the same key that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        pendingCameraFile?.let { outState.putString("pendingCameraFile", it.absolutePath) }
    }

    /** 相册/文件所需权限，首次使用时创建 */
    private fun storagePermissions(): HasPermissions =
        hasStorage ?: HasPermissions.forMediaAlbum(requireActivity()).also { hasStorage = it }

    /** 拍照：仅相机权限 */
    private fun cameraPermissions(): HasPermissions =
        hasCamera ?: HasPermissions(requireActivity(), Manifest.permission.CAMERA).also {
            // Cached so that later taps reuse the same HasPermissions instance.
            hasCamera = it
        }

    /**
     * Builds the menu from trimmed copies of the companion lists and binds one click handler per
     * entry. The grid has four columns.
     */
    override fun onInitView(binding: FragmentInputExpandBinding) {
        sendMsgVM = ViewModelProvider(this)[SendMsgViewModel::class.java]

        // 设置GridLayoutManager，列数为4
        binding.root.setLayoutManager(GridLayoutManager(getContext(), 4))

        // 动态构建菜单项
        val currentMenuIcons = ArrayList(menuIcons)
        // Copies are taken so that removing entries here never mutates the shared companion lists.
        val currentMenuTitles = ArrayList(menuTitles)

        // The voice entry is removed unless the chat is single and voice_switch is 1. The video
        // entry follows the same rule with video_switch. For example, a group chat loses both
        // entries, and a single chat with voice_switch 1 and video_switch 0 shows five entries.
        val onlyChat = chatVm() != null && (!chatVm().isSingleChat() || Constants.voice_switch != 1)
        val enable = chatVm() != null && (!chatVm().isSingleChat() || Constants.video_switch != 1)

        // 根据开关移除菜单项
        if (onlyChat) {
            val voiceCallsTitle = BaseApp.inst().getString(R.string.voice_calls)
            // Removal is done by title lookup, so it still works after the voice entry has shifted
            // the indices. The same index is removed from both lists to keep icons and titles
            // aligned.
            val index = currentMenuTitles.indexOf(voiceCallsTitle)
            if (index != -1) {
                currentMenuIcons.removeAt(index)
                currentMenuTitles.removeAt(index)
            }
        }

        if (enable) {
            val videoCallsTitle = BaseApp.inst().getString(R.string.video_calls)
            val index = currentMenuTitles.indexOf(videoCallsTitle)
            if (index != -1) {
                currentMenuIcons.removeAt(index)
                currentMenuTitles.removeAt(index)
            }
        }

        // The adapter items are the icon ids. The position indexes both the icons and
        // currentMenuTitles, which line up because they were trimmed together.
        val adapter = object : RecyclerViewAdapter<Int, ExpandHolder>(ExpandHolder::class.java) {
            override fun onBindView(holder: ExpandHolder, data: Int?, position: Int) {
                // Null items are skipped and get neither an icon nor a click handler.
                data ?: return
                // Places the icon above the text. When the fragment is detached, the drawable is
                // loaded through the application context.
                holder.v.menu.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    if (this@InputExpandFragment.context != null)
                        this@InputExpandFragment.context?.getDrawable(currentMenuIcons[position])
                    else
                        BaseApp.inst().getDrawable(currentMenuIcons[position]),
                    null,
                    null
                )
                holder.v.menu.text = currentMenuTitles[position]

                val titles = currentMenuTitles
                val fragment = this@InputExpandFragment
                holder.v.menu.setOnClickListener {
                    // Matches the tapped title against resource strings resolved at click time. A
                    // title that matches no branch does nothing.
                    when (titles[position]) {
                        BaseApp.inst().getString(R.string.album) -> fragment.showMediaPicker()
                        BaseApp.inst().getString(R.string.shoot) -> fragment.openTakePhoto()
                        BaseApp.inst().getString(R.string.voice_calls) -> {
                            // Voice calls need only the microphone permission. The call starts
                            // only when the calling-service route resolves and the host activity
                            // is present.
                            val permissions =
                                HasPermissions(fragment.context ?: BaseApp.inst(), Manifest.permission.RECORD_AUDIO)
                            permissions.safeGo(object : HasPermissions.OnGrantedListener {
                                override fun onGranted() {
                                    val callingService: CallingService? =
                                        ARouter.getInstance()
                                            .build("/CallingService/CallingServiceImp").navigation() as CallingService?
                                    if (null != callingService) {
                                        val chatActivity = fragment.activity as ChatActivity?
                                        chatActivity?.voice()
                                    }
                                }
                            })
                        }
                        BaseApp.inst().getString(R.string.video_calls) -> {
                            // Video calls need both camera and microphone permissions before the
                            // same route check.
                            val permissions = HasPermissions(
                                fragment.context ?: BaseApp.inst(),
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO
                            )
                            permissions.safeGo(object : HasPermissions.OnGrantedListener {
                                override fun onGranted() {
                                    val callingService: CallingService? =
                                        ARouter.getInstance()
                                            .build("/CallingService/CallingServiceImp").navigation() as CallingService?
                                    if (null != callingService) {
                                        val chatActivity = fragment.activity as ChatActivity?
                                        chatActivity?.video()
                                    }
                                }
                            })
                        }
                        BaseApp.inst().getString(R.string.file) -> fragment.showFilePicker()
                        BaseApp.inst().getString(R.string.red_packet) -> {
                            val fromIntent = Intent(
                                fragment.context ?: BaseApp.inst(),
                                SendRedPacketActivity::class.java
                            )
                            // A single chat passes the peer's userID under "group_id" and 1 under
                            // "is_person". Any other chat passes groupID and 2.
                            val userId = if (fragment.chatVm().isSingleChat()) fragment.chatVm().userID else fragment.chatVm().groupID
                            val userType = if (fragment.chatVm().isSingleChat()) 1 else 2
                            fromIntent.putExtra("group_id", userId)
                            fromIntent.putExtra("is_person", userType)
                            fragment.startActivity(fromIntent)
                        }
                    }
                }
            }
        }
        binding.root.setAdapter(adapter)

        // Items are set after the adapter is attached, which triggers the first bind.
        adapter.setItems(currentMenuIcons)
    }

    /**
     * Inflates its own item layout and uses the given view only for its context.
     */
    class ExpandHolder(itemView: View) : RecyclerView.ViewHolder(
        ItemExpandMenuBinding.inflate(LayoutInflater.from(itemView.context)).root
    ) {
        var v: ItemExpandMenuBinding

        //初始化
        init {
            // Binds to the view inflated in the constructor call, so v and itemView refer to the
            // same layout.
            v = ItemExpandMenuBinding.bind(this.itemView)
        }
    }

    /**
     * Asks for the camera permission only, and launches the capture only after it is granted.
     */
    private fun openTakePhoto() {
        val permissions = cameraPermissions()
        permissions.safeGo(object : HasPermissions.OnGrantedListener {
            override fun onGranted() {
                launchTakePhoto()
            }
        })
    }

    /**
     * Creates the output file before launching, so the result callback knows where the photo was
     * written. Any failure while creating the file or building the intent is logged and shown as a
     * camera-failure toast.
     */
    private fun launchTakePhoto() {
        val ctx = requireContext()
        try {
            pendingCameraFile = CameraCaptureHelper.newCameraOutputFile()
            val file = pendingCameraFile!!
            takePhotoLauncher.launch(CameraCaptureHelper.buildTakePhotoIntent(ctx, file))
        } catch (e: Exception) {
            PictureMsgLog.e("launchTakePhoto 异常: ${e.message}", e)
            ctx.toast(getString(R.string.camera_punch_failed), Toast.LENGTH_SHORT)
        }
    }

    /**
     * Registered as a property initializer, because the Activity Result API requires registration
     * before the fragment is created.
     */
    private val takePhotoLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val file = pendingCameraFile
        // Cleared before any checks, so a cancelled or failed capture never leaves a stale path
        // for a later result.
        pendingCameraFile = null
        if (result.resultCode != Activity.RESULT_OK || file == null) {
            return@registerForActivityResult
        }
        // A missing or empty file is treated as a failed capture even when the result is OK.
        if (!file.exists() || file.length() <= 0L) {
            (context ?: BaseApp.inst()).toast(
                getString(R.string.camera_punch_failed),
                Toast.LENGTH_SHORT
            )
            return@registerForActivityResult
        }
        sendCapturedImage(file.absolutePath)
    }

    /**
     * Reads only the image bounds, without decoding pixels. If the header cannot be read, the
     * outputs stay non-positive and 1 to 1 is returned instead. For example, a 4000x3000 JPEG
     * yields 4000 to 3000.
     */
    private fun readImageSize(path: String): Pair<Int, Int> {
        val o = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, o)
        val w = o.outWidth
        val h = o.outHeight
        return if (w > 0 && h > 0) w to h else 1 to 1
    }

    /**
     * Shared by the camera result and by album images. Empty or non-image paths return without
     * feedback.
     */
    private fun sendCapturedImage(path: String) {
        if (path.isEmpty() || !MediaFileUtil.isImageType(path)) {
            return
        }
        val file = File(path)
        val (imageWidth, imageHeight) = readImageSize(path)
        PictureMsgLog.d(
            "① 拍照 localPath=${path} size=${imageWidth}x${imageHeight} 会话 isSingle=${chatVm().isSingleChat()}" +
                if (chatVm().isSingleChat()) " userID=${chatVm().userID}" else " groupID=${chatVm().groupID}"
        )
        // Observed with viewLifecycleOwner, so the upload result is dropped if the view is
        // destroyed first. A null sendMsgVM skips the whole send.
        sendMsgVM?.uploadImage(file, null)?.observe(viewLifecycleOwner) { image ->
            if (image != null && !TextUtils.isEmpty(image.object_name)) {
                val objectName = image.object_name!!
                PictureMsgLog.w("② 业务上传成功 clientMsg(待建) objectName.len=${objectName.length}")
                PictureMsgLog.d("② objectName 前48=${objectName.take(48)}${if (objectName.length > 48) "…" else ""}")
                // The uploaded object name becomes the URL. The same PictureInfo is passed for all
                // three picture-info arguments of createImageMessageByURL.
                val pictureInfo = PictureInfo().apply {
                    setUrl(image.object_name)
                    setSize(file.length())
                    setWidth(imageWidth)
                    setHeight(imageHeight)
                }
                val message = OpenIMClient.getInstance().messageManager
                    .createImageMessageByURL(path, pictureInfo, pictureInfo, pictureInfo)
                // A null message from the SDK produces a toast. A failed upload, handled in the
                // else branch below, only logs.
                if (message == null) {
                    PictureMsgLog.e("③ createImageMessageByURL 返回 null path=$path", null)
                    (context ?: BaseApp.inst()).toast(
                        getString(io.openim.android.ouiconversation.R.string.expand_err_send_image),
                        Toast.LENGTH_SHORT
                    )
                } else {
                    PictureMsgLog.w(
                        "③ createImageMessageByURL clientMsgID=${message.clientMsgID} size=${imageWidth}x${imageHeight} → ChatVM.sendMsg(sendMessageNotOss)"
                    )
                    chatVm().sendMsg(message)
                }
            } else {
                PictureMsgLog.e("② 业务上传失败或 object_name 空", null)
            }
        }
    }

    /**
     * The snapshot's file path together with its pixel size, taken from the decoded bitmap.
     */
    internal data class VideoSnapshotResult(
        val snapshotPath: String,
        val width: Int,
        val height: Int,
    )

    /** 解析视频封面：优先复用已有缩略图，否则提取首帧并保存；失败返回 null。 */
    internal fun resolveVideoSnapshotOnIo(file: LocalMedia, path: String): VideoSnapshotResult? {
        /**
         * An existing thumbnail is reused only if its path is non-empty and the file exists.
         * Otherwise the first frame is extracted from the video at path.
         */
        val thumbnailReused = !TextUtils.isEmpty(file.videoThumbnailPath) && File(file.videoThumbnailPath).exists()
        val thumbnailPath = if (thumbnailReused) file.videoThumbnailPath else ""
        val thumbnailBitmap = if (thumbnailReused) {
            BitmapFactory.decodeFile(thumbnailPath)
        } else {
            null
        }
        val snapshotBitmap = thumbnailBitmap ?: extractVideoFirstFrame(path)
        if (snapshotBitmap == null) {
            PictureMsgLog.e("视频首帧提取失败 path=$path", null)
            return null
        }
        val width = snapshotBitmap.width
        val height = snapshotBitmap.height
        /**
         * An empty thumbnailPath means the bitmap came from extraction, so it is saved as a new
         * file. Otherwise the existing thumbnail path is returned and its decoded bitmap, needed
         * only for its size, is recycled.
         */
        val finalSnapshotPath = if (TextUtils.isEmpty(thumbnailPath)) {
            MediaFileUtil.saveBitmap(snapshotBitmap, Constants.PICTURE_DIR, true)
        } else {
            if (thumbnailBitmap != null && !snapshotBitmap.isRecycled) {
                snapshotBitmap.recycle()
            }
            thumbnailPath
        }
        return VideoSnapshotResult(finalSnapshotPath, width, height)
    }

    /**
     * Tries the default frame first, then the closest sync frame at time 0. Any exception yields
     * null. The retriever is released in every case, and an IOException from release is ignored.
     */
    private fun extractVideoFirstFrame(path: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.frameAtTime
                ?: retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } catch (e: Exception) {
            PictureMsgLog.e("extractVideoFirstFrame failed path=$path", e)
            null
        } finally {
            try {
                retriever.release()
            } catch (_: IOException) {
            }
        }
    }

    /**
     * A configured maximum of zero or less means there is no limit. Otherwise the duration is
     * rejected with a toast giving the limit in whole minutes, at least 1. For example, a 300 s
     * maximum and a 301 s video give "5", and a 45 s maximum gives "1".
     */
    private fun isVideoDurationAllowed(durationSeconds: Long): Boolean {
        val maxDurationSeconds = getVideoMessageMaxDurationSeconds()
        if (maxDurationSeconds <= 0 || durationSeconds <= maxDurationSeconds) {
            return true
        }
        val maxMinutes = (maxDurationSeconds / 60).coerceAtLeast(1)
        (context ?: BaseApp.inst()).toast(
            getString(io.openim.android.ouiconversation.R.string.video_duration_limit_minutes_fmt, maxMinutes),
            Toast.LENGTH_SHORT
        )
        return false
    }

    /**
     * Reads the limit from an integer resource. The application context is used when the fragment
     * is detached.
     */
    private fun getVideoMessageMaxDurationSeconds(): Int {
        val appContext = context ?: BaseApp.inst()
        return appContext.resources.getInteger(R.integer.config_video_message_max_duration_seconds)
    }

    /**
     * Any one of the picker's chosen model, the MIME type or the path's extension marks the item
     * as an image. Images are checked before videos, so an item matching both is sent as an image.
     */
    private fun isImageMedia(media: LocalMedia, path: String): Boolean {
        return media.chooseModel == SelectMimeType.ofImage() ||
            MediaFileUtil.isImageMimeType(media.mimeType) ||
            MediaFileUtil.isImageType(path)
    }

    private fun isVideoMedia(media: LocalMedia, path: String): Boolean {
        return media.chooseModel == SelectMimeType.ofVideo() ||
            MediaFileUtil.isVideoMimeType(media.mimeType) ||
            MediaFileUtil.isVideoType(path)
    }

    /**
     * The picker reports the duration in milliseconds and it is truncated to seconds, so 65400 ms
     * gives 65 s. If the picker reports no duration, the file's own duration is used.
     */
    private fun resolveVideoDurationSeconds(media: LocalMedia, path: String): Long {
        if (media.duration > 0L) {
            return media.duration / 1000L
        }
        return MediaFileUtil.getDuration(path) / 1000L
    }

    /**
     * Needs the album storage permissions before opening the picker.
     */
    private fun showMediaPicker() {
        val permissions = storagePermissions()
        permissions.safeGo(object : HasPermissions.OnGrantedListener {
            override fun onGranted() {
                launchMediaPicker()
            }
        })
    }

    /**
     * Opens a picker for images or videos that allows one item in total. List thumbnails for
     * videos are fetched asynchronously, with an empty string passed back when none is found.
     */
    private fun launchMediaPicker() {
        try {
            val picker = PictureSelector.create(this)
                .openGallery(SelectMimeType.ofAll())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setOutputCameraDir(PictureSelectorHelper.cameraOutputDir())
                .isWithSelectVideoImage(true)
                .setMaxVideoSelectNum(1)
                .setMaxSelectNum(1)
                // 列表预览缩略图：异步获取视频缩略图
                .setVideoThumbnailListener { context, url, callback ->
                    MediaUtils.getAsyncVideoThumbnail(context, url, object : OnCallbackListener<MediaExtraInfo?> {
                        override fun onCall(data: MediaExtraInfo?) {
                            callback?.onCallback(url, data?.videoThumbnail ?: "")
                        }
                    })
                }
            // The duration limit is applied in the picker only when it is positive.
            // isVideoDurationAllowed checks the result again.
            val maxDurationSeconds = getVideoMessageMaxDurationSeconds()
            if (maxDurationSeconds > 0) {
                picker.setSelectMaxDurationSecond(maxDurationSeconds)
            }
            // The selection is delivered to captureLauncher. A failure to build or open the picker
            // is logged and shown as a toast with the exception message.
            picker.forResult(captureLauncher)
        } catch (e: Exception) {
            PictureMsgLog.e("launchMediaPicker 异常: ${e.message}", e)
            (context ?: BaseApp.inst()).toast(
                getString(io.openim.android.ouiconversation.R.string.expand_err_open_album_fmt, e.message),
                Toast.LENGTH_SHORT
            )
        }
    }

    /**
     * Handles the picker's result. Each selected item is routed to the image send, the video
     * upload or an unsupported-type toast, and any exception in the loop is only logged.
     */
    private val captureLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            try {
                if (result.resultCode == Activity.RESULT_OK) {
                    val selectList = PictureSelector.obtainSelectorList(result.data) ?: arrayListOf()
                    if (selectList.isEmpty()) {
                        PictureMsgLog.e("PictureSelector 返回结果为空", null)
                        return@registerForActivityResult
                    }
                    for (file in selectList) {
                        // Items whose absolute path cannot be resolved are skipped, and the rest
                        // of the loop continues.
                        val path = PictureSelectorHelper.resolveAbsolutePath(activity, file)
                        if (path.isNullOrEmpty()) {
                            PictureMsgLog.e("PictureSelector 媒体路径解析失败 isCameraSource=${file.isCameraSource}", null)
                            continue
                        }
                        if (isImageMedia(file, path)) {
                            sendCapturedImage(path)
                        } else if (isVideoMedia(file, path)) {
                            val durationSeconds = resolveVideoDurationSeconds(file, path)
                            if (!isVideoDurationAllowed(durationSeconds)) {
                                continue
                            }
                            // Snapshot work runs on IO. The upload chain then continues on the
                            // lifecycle scope, and a null snapshot ends this item without creating
                            // a message.
                            lifecycleScope.launch {
                                val snapshotResult = withContext(Dispatchers.IO) {
                                    resolveVideoSnapshotOnIo(file, path)
                                } ?: return@launch
                                val snapshotPath = snapshotResult.snapshotPath
                                val width = snapshotResult.width
                                val height = snapshotResult.height
                                // A placeholder is shown in the chat immediately and is updated
                                // with progress until it is sent or given status 3.
                                val message = chatVm().createPlaceholderVideoMessage(
                                    path,
                                    snapshotPath,
                                    durationSeconds,
                                    width,
                                    height,
                                )
                                // One-element arrays let the cancel action, registered before
                                // either upload starts, reach tasks that are assigned later. The
                                // flag stops progress updates and result handling once the user
                                // cancels.
                                val uploadCanceled = AtomicBoolean(false)
                                val videoUploadTask = arrayOfNulls<SendMsgViewModel.UploadTask>(1)
                                val snapshotUploadTask = arrayOfNulls<SendMsgViewModel.UploadTask>(1)
                                chatVm().updateUploadProgress(message, 0)
                                chatVm().registerUploadCancelAction(message) {
                                    uploadCanceled.set(true)
                                    videoUploadTask[0]?.cancel()
                                    snapshotUploadTask[0]?.cancel()
                                }
                                // The video upload fills 0–90 % of the bar. For example, 50 maps
                                // to 45. Zero reports are skipped so that they never override the
                                // initial 0.
                                val videoUploadProgressListener = UploadProgressListener { progress ->
                                    if (uploadCanceled.get() || progress == 0) {
                                        return@UploadProgressListener
                                    }
                                    chatVm().updateUploadProgress(message, minOf(90, progress * 90 / 100))
                                }
                                // The snapshot upload fills 90–99 %. Integer division means 50
                                // maps to 90 + 4 = 94, and 100 maps to 99. Only a successful send
                                // sets 100.
                                val snapshotUploadProgressListener = UploadProgressListener { progress ->
                                    if (uploadCanceled.get() || progress == 0) {
                                        return@UploadProgressListener
                                    }
                                    chatVm().updateUploadProgress(message, 90 + minOf(9, progress * 9 / 100))
                                }
                                // The snapshot upload starts only after the video upload succeeds,
                                // so the two run one after the other.
                                videoUploadTask[0] = sendMsgVM?.uploadImageTask(File(path), videoUploadProgressListener, false)
                                videoUploadTask[0]!!.liveData.observe(viewLifecycleOwner) { videoImage ->
                                    if (uploadCanceled.get()) {
                                        return@observe
                                    }
                                    if (videoImage != null && !TextUtils.isEmpty(videoImage.object_name)) {
                                        snapshotUploadTask[0] = sendMsgVM?.uploadImageTask(File(snapshotPath), snapshotUploadProgressListener, false)
                                        snapshotUploadTask[0]!!.liveData.observe(viewLifecycleOwner) { snapShotImage ->
                                            if (uploadCanceled.get()) {
                                                return@observe
                                            }
                                            if (snapShotImage != null && !TextUtils.isEmpty(snapShotImage.object_name)) {
                                                // Reuses the placeholder's video element when it has
                                                // one and fills in both uploaded object names plus
                                                // the local paths, duration and snapshot size before
                                                // sending.
                                                val videoElem = message.videoElem ?: VideoElem()
                                                videoElem.setVideoUrl(videoImage.object_name)
                                                videoElem.setSnapshotUrl(snapShotImage.object_name)
                                                videoElem.setDuration(durationSeconds)
                                                videoElem.setSnapshotPath(snapshotPath)
                                                videoElem.setVideoPath(path)
                                                videoElem.setSnapshotWidth(width)
                                                videoElem.setSnapshotHeight(height)
                                                chatVm().updateUploadProgress(message, 100)
                                                chatVm().clearUploadCancelAction(message)
                                                chatVm().sendMsg(message)
                                            } else {
                                                PictureMsgLog.e("视频封面业务上传失败或 object_name 空", null)
                                                // On a failed snapshot upload, the placeholder gets
                                                // status 3, its cancel action is removed and the
                                                // message list is refreshed. The video-failure
                                                // branch below does the same.
                                                message.setStatus(3)
                                                chatVm().clearUploadCancelAction(message)
                                                chatVm().messages.update()
                                            }
                                        }
                                    } else {
                                        PictureMsgLog.e("视频业务上传失败或 object_name 空", null)
                                        message.setStatus(3)
                                        chatVm().clearUploadCancelAction(message)
                                        chatVm().messages.update()
                                    }
                                }
                            }
                        } else {
                            PictureMsgLog.e("相册媒体类型不支持 path=$path mime=${file.mimeType}", null)
                            (context ?: BaseApp.inst()).toast(
                                getString(io.openim.android.ouiconversation.R.string.expand_err_unsupported_media),
                                Toast.LENGTH_SHORT
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                PictureMsgLog.e("captureLauncher 处理相册/拍照结果异常: ${e.message}", e)
            }
        }

    /**
     * Acts only when at least one call switch is 1 and the calling-service route resolves. The
     * rest is delegated to the host ChatActivity.
     */
    private fun goToCall() {
        if (Constants.voice_switch == 1 || Constants.video_switch == 1) {
            val callingService: CallingService? =
                ARouter.getInstance().build("/CallingService/CallingServiceImp").navigation() as CallingService?
            if (null != callingService) {
                val chatActivity = activity as ChatActivity?
                chatActivity?.goToCall()
            }
        }
    }

    /**
     * Needs the storage permissions. It then opens a system chooser wrapping the companion intent,
     * and the result goes to filePickerLauncher.
     */
    private fun showFilePicker() {
        val permissions = storagePermissions()
        permissions.safeGo(object : HasPermissions.OnGrantedListener {
            override fun onGranted() {
                try {
                    val originalIntent = intent
                    // The "?." and "!= null" checks here only shape the log label. The picker
                    // opens the same way for any chat type.
                    val isSingle = chatVm()?.isSingleChat() == true
                    val ctxLabel = if (chatVm() != null) {
                        if (chatVm().isSingleChat()) " userID=${chatVm().userID}" else " groupID=${chatVm().groupID}"
                    } else ""
                    FileMsgLog.d("① 打开系统文件选择器(chooser) isSingle=$isSingle$ctxLabel")
                    val chooserIntent = Intent.createChooser(originalIntent, getString(R.string.select_file))
                    filePickerLauncher.launch(chooserIntent)
                } catch (e: Exception) {
                    FileMsgLog.e("showFilePicker 异常: ${e.message}", e)
                    (context ?: BaseApp.inst()).toast(
                        getString(io.openim.android.ouiconversation.R.string.expand_err_open_chooser_fmt, e.message),
                        Toast.LENGTH_SHORT
                    )
                }
            }
        })
    }

    /**
     * Turns the chosen URI into a local path, shows a placeholder, uploads the file and sends a
     * file message that reuses the placeholder's clientMsgID.
     */
    private val filePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            try {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data == null || data.data == null) {
                        return@registerForActivityResult
                    }
                    val uri = data.data
                    FileMsgLog.d("② 用户选中文件 uri=$uri")
                    // If the URI cannot be turned into a path, the code falls through to the "file
                    // not found" toast below. A path to a file that does not exist returns early
                    // with the same toast.
                    val filePath = GetFilePathFromUri.getFileAbsolutePath(activity, uri)
                    if (!filePath.isNullOrEmpty()) {
                        val selectedFile = File(filePath)
                        if (!selectedFile.exists()) {
                            FileMsgLog.e("path 非有效文件(不存在): $filePath", null)
                            (context ?: BaseApp.inst()).toast(
                                getString(R.string.file_not_find),
                                Toast.LENGTH_SHORT
                            )
                            return@registerForActivityResult
                        }
                        FileMsgLog.d(
                            "② 解析为本地 path=$filePath name=${selectedFile.name} size=${selectedFile.length()}B"
                        )

                        // 与图片流程一致：占位消息 + 业务上传 + createFileMessageByURL 发送
                        val message: Message = chatVm().createPlaceholderFileMessage(
                            filePath,
                            selectedFile.name,
                        )
                        FileMsgLog.w("③ 占位条上屏 clientMsgID=${message.clientMsgID}")
                        // Every non-zero progress updates the placeholder. Logging is throttled to
                        // the first positive value, each new multiple of 25, and 100. For example,
                        // 3, 10, 25, 40, 50, 100 logs 3, 25, 50 and 100.
                        val uploadFileProgressListener = object : UploadProgressListener {
                            private var lastProgress = -1
                            override fun onProgress(progress: Int) {
                                if (progress != 0) {
                                    val lp = lastProgress
                                    if (lp < 0 && progress > 0 || progress == 100
                                        || (progress > 0 && progress % 25 == 0 && progress != lp)
                                    ) {
                                        lastProgress = progress
                                        FileMsgLog.d("业务上传 HTTP 进度 $progress% clientMsgID=${message.clientMsgID}")
                                    }
                                    chatVm().updateUploadProgress(message, progress)
                                }
                            }
                        }
                        FileMsgLog.w("④ 开始 business 上传(同图片接口) name=${selectedFile.name} size=${selectedFile.length()}")
                        // Files go through the same upload endpoint as images. The upload's object
                        // name becomes the file message's source URL.
                        sendMsgVM!!.uploadImage(selectedFile, uploadFileProgressListener)
                            .observe(viewLifecycleOwner) { image ->
                                if (image != null && !TextUtils.isEmpty(image.object_name)) {
                                    val objectName = image.object_name
                                    FileMsgLog.w("⑤ 业务上传成功 objectName.len=${objectName?.length ?: 0}")
                                    FileMsgLog.d("⑤ objectName 摘要 head=${objectName?.take(64)}${if (objectName != null && objectName.length > 64) "…" else ""}")
                                    val fileElem = FileElem()
                                    fileElem.setSourceUrl(objectName)
                                    fileElem.setFileName(selectedFile.name)
                                    fileElem.setFilePath(filePath)
                                    fileElem.setFileSize(selectedFile.length())
                                    val fileMessage = OpenIMClient.getInstance().messageManager
                                        .createFileMessageByURL(fileElem)
                                    if (fileMessage == null) {
                                        FileMsgLog.e("⑥ createFileMessageByURL 返回 null clientMsgID=${message.clientMsgID}", null)
                                        message.setStatus(3)
                                        chatVm().clearUploadCancelAction(message)
                                        chatVm().messages.update()
                                        return@observe
                                    }
                                    // The SDK-created message takes the placeholder's clientMsgID,
                                    // so the sent message is tied to the placeholder already on
                                    // screen.
                                    fileMessage.setClientMsgID(message.clientMsgID)
                                    FileMsgLog.w("⑥ createFileMessageByURL+复用 clientMsgID=${fileMessage.clientMsgID} → sendMessageNotOss")
                                    chatVm().sendMsg(fileMessage)
                                    return@observe
                                }
                                FileMsgLog.e(
                                    "⑤ 业务上传失败(无数据) 占位将标 FAILED clientMsgID=${message.clientMsgID}",
                                    null
                                )
                                // On a failed upload, the placeholder is looked up in the current
                                // list and given status 3. If it is no longer there, nothing
                                // changes.
                                val value = chatVm().messages.value!!
                                val index = value.indexOf(message)
                                if (index != -1) {
                                    chatVm().messages.value?.let {
                                        it[index]?.setStatus(3)
                                    }
                                    chatVm().messages.update()
                                }
                            }
                        return@registerForActivityResult
                    }
                    FileMsgLog.e("无法解析为本地 path，uri=$uri", null)
                    (context ?: BaseApp.inst()).toast(
                        getString(R.string.file_not_find),
                        Toast.LENGTH_SHORT
                    )
                }
            } catch (e: Exception) {
                FileMsgLog.e("filePicker 异常: ${e.message}", e)
                (context ?: BaseApp.inst()).toast(
                    getString(io.openim.android.ouiconversation.R.string.expand_err_pick_file_fmt, e.message),
                    Toast.LENGTH_SHORT
                )
            }
        }


    /**
     * Injects the ChatVM used by chatVm(), in place of the activity-scoped lookup.
     */
    fun setChatVM(vm: ChatVM) {
        chatVM = vm
    }

    /**
     * Builds a red packet message with a random UUID id and fixed amount, count and status values.
     * The sender's nickname comes from the login certificate. If the message could not be built, a
     * toast is shown instead.
     */
    private fun sendRedPacket() {
        val redPacketId = UUID.randomUUID().toString()
        val statusAmount = 10.0
        val count = 5
        val userName = BaseApp.inst().loginCertificate?.nickname
        val accountStatus = 2
        val blessingWords = getString(io.openim.android.ouiconversation.R.string.string_red_blessing)
        val redPacketMessage = IMUtil.createRedPacketMessage(redPacketId, statusAmount, count, userName, accountStatus, blessingWords)

        if (redPacketMessage != null && chatVm() != null) {
            chatVm().sendMsg(redPacketMessage)
        } else {
            (context ?: BaseApp.inst()).toast(
                getString(io.openim.android.ouiconversation.R.string.expand_err_create_red_packet),
                Toast.LENGTH_SHORT
            )
        }
    }

}
