/*
 * Lets the user write one broadcast, either text or an uploaded picture, video or file, and send
 * it to the friends picked in SelectTargetSession or to all friends. The recipients and the
 * all-friends flag are read from that session. onInitView shows the recipients in a five-column
 * grid and wires the emoji, send and attachment buttons. Text goes straight to submit. Media first
 * passes through sendUpload and uploadedContent on the IO dispatcher. The sending flag blocks a
 * second send until the first one fails; on success, submit stores a snapshot for the complete
 * page, clears the session, opens that page and finishes.
 */
package com.telrotro.app.ui.contact

import android.app.AlertDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityFriendBroadcastMessageBinding
import com.telrotro.app.databinding.ItemFriendBroadcastSelectedFriendBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.net.ImageUploadHelper
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.im.FriendBroadcastHelper
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.GetFilePathFromUri
import io.openim.android.ouicore.utils.HasPermissions
import io.openim.android.ouicore.utils.MediaFileUtil
import io.openim.android.ouicore.utils.PictureSelectorHelper
import io.openim.android.ouicore.vm.SelectTargetSession
import io.openim.android.sdk.models.VideoElem
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Composes a friend broadcast for the friends picked on the all-friends screen (or all friends) and
 * sends it; the finished task opens on the complete page.
 */
class FriendBroadcastMessageActivity : ShyBaseActivity<BaseViewModel, ActivityFriendBroadcastMessageBinding>() {
    /**
     * Built lazily from the session's metaData with null entries dropped. onInitView reads it when
     * it builds the adapter, so this list is already held here before submit clears the session. A
     * missing view model or value gives an empty list.
     */
    private val picks: List<MultipleChoice> by lazy { SelectTargetSession.selectTargetVm?.metaData?.value.orEmpty().filterNotNull().toList() }
    /**
     * True only when the session's view model exists and its flag is exactly true; a missing view
     * model means a send to the picked friends.
     */
    private val sendAllFriends by lazy { SelectTargetSession.selectTargetVm?.friendBroadcastSendAllFriends == true }
    /**
     * Set by send and sendUpload before any network work and cleared only on failure, so taps
     * during an upload or submit are ignored. On success the activity finishes instead of clearing
     * it.
     */
    private var sending = false

    /** The album pick (PictureSelector, as the chat's "+" panel): a picture or a video. */
    private val mediaLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val media = PictureSelector.obtainSelectorList(result.data).firstOrNull() ?: return@registerForActivityResult
        val path = PictureSelectorHelper.resolveAbsolutePath(this, media) ?: return@registerForActivityResult
        // A video is recognised by MIME type or by path. For example, a picked clip with no video
        // MIME type but a video path still goes out as 104; everything else goes out as a picture,
        // 102.
        sendUpload(File(path), if (MediaFileUtil.isVideoMimeType(media.mimeType) || MediaFileUtil.isVideoType(path)) 104 else 102)
    }

    /** The system file picker, as the chat's "+" panel opens it. */
    private val fileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data ?: return@registerForActivityResult
        // A URI that can't be mapped to a file path is dropped without a message.
        GetFilePathFromUri.getFileAbsolutePath(this, uri)?.let { sendUpload(File(it), 105) }
    }

    override fun onInitView(binding: ActivityFriendBroadcastMessageBinding) {
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.friend_broadcast_assistant_title)
        // The estimate shows the picked count, or a fixed all-friends text when sending to
        // everyone.
        binding.tvEstimated.text = if (sendAllFriends) getString(R.string.friend_broadcast_estimated_all)
        else getString(R.string.friend_broadcast_estimated_count, picks.size.toString())
        binding.rvTargets.layoutManager = GridLayoutManager(this, 5)
        binding.rvTargets.adapter = Targets(picks)
        binding.ivEmoji.setOnClickListener {
            binding.emojiPicker.visibility = if (binding.emojiPicker.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        binding.emojiPicker.setOnEmojiPickedListener { item ->
            val edit = binding.etMessage
            // selectionStart is -1 when the field has no cursor, so the emoji is then inserted at
            // the start.
            val at = edit.selectionStart.coerceAtLeast(0)
            edit.text?.insert(at, item.emoji)
        }
        binding.ivSend.setOnClickListener { send() }
        binding.ivMore.setOnClickListener {
            AlertDialog.Builder(this).setItems(arrayOf(getString(R.string.album), getString(R.string.file))) { _, which ->
                HasPermissions.forMediaAlbum(this).safeGo {
                    if (which == 0) PictureSelector.create(this).openGallery(SelectMimeType.ofAll()).isWithSelectVideoImage(true).setMaxSelectNum(1).forResult(mediaLauncher)
                    else fileLauncher.launch(Intent.createChooser(Intent(Intent.ACTION_OPEN_DOCUMENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), getString(R.string.select_file)))
                }
            }.show()
        }
    }

    private fun send() {
        // Whitespace-only input trims to empty and is rejected with a toast before the sending
        // flag is touched.
        val text = binding.etMessage.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) {
            toast(getString(R.string.friend_broadcast_empty_text))
            return
        }
        if (sending) return
        sending = true
        // Text is the only content built without an upload. It always goes out as type 101, with
        // the text itself as the preview.
        submit(101, FriendBroadcastHelper.textContent(text), text)
    }

    /** Uploads [file] as the chat's "+" panel does and broadcasts it as a picture (102), video (104) or file (105). */
    private fun sendUpload(file: File, type: Int) {
        // Same guard as in send: a second pick while an upload or submit is running is ignored.
        if (sending) return
        sending = true
        // The coroutine starts on the lifecycle scope's main dispatcher and only the upload work
        // moves to IO, so submit and the toasts run on the main thread.
        lifecycleScope.launch {
            // Any exception during the upload lands in onFailure, which reopens sending. This
            // includes the error thrown when a video frame can't be read.
            runCatching { withContext(Dispatchers.IO) { uploadedContent(file, type) } }
                .onSuccess { submit(type, it, getString(FriendBroadcastHelper.contentTypeLabel(type))) }
                .onFailure {
                    sending = false
                    toast(it.message ?: getString(R.string.friend_broadcast_task_title_failed))
                }
        }
    }

    /**
     * Uploads the file first and resolves its URL, then builds the content map for the type. Types
     * 102 and 104 add metadata read locally; every other type, 105 included, becomes a file entry
     * with its name and size.
     */
    private suspend fun uploadedContent(file: File, type: Int): Map<String, Any?> {
        val up = ImageUploadHelper.uploadImage(file, "friend_broadcast")
        val url = FriendBroadcastHelper.resolveUploadUrl(up.object_name, up.url)
        return when (type) {
            102 -> {
                // inJustDecodeBounds reads only the picture's width and height into the options,
                // without allocating the bitmap.
                val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(file.path, it) }
                FriendBroadcastHelper.pictureContent(FriendBroadcastHelper.pictureInfoFromUpload(up.object_name, up.url, file.length(), size.outWidth, size.outHeight, file.extension))
            }
            104 -> {
                // The snapshot is the first frame, uploaded after the video, as the chat sends a video.
                val frame = MediaMetadataRetriever().run { try { setDataSource(file.path); frameAtTime } finally { release() } }
                    ?: error(getString(R.string.expand_err_unsupported_media))
                // The frame is written to the picture directory and that file is uploaded as the
                // snapshot. So snapshotSize is the saved file's length, while the width and height
                // come from the frame in memory.
                val snapshot = File(MediaFileUtil.saveBitmap(frame, Constants.PICTURE_DIR, false))
                val shot = ImageUploadHelper.uploadImage(snapshot, "friend_broadcast")
                FriendBroadcastHelper.videoContent(VideoElem().apply {
                    videoUrl = url
                    videoType = file.extension
                    videoSize = file.length()
                    // The value from MediaFileUtil.getDuration is divided by 1000 before it is
                    // stored.
                    duration = MediaFileUtil.getDuration(file.path) / 1000
                    snapshotUrl = FriendBroadcastHelper.resolveUploadUrl(shot.object_name, shot.url)
                    snapshotSize = snapshot.length()
                    snapshotWidth = frame.width
                    snapshotHeight = frame.height
                })
            }
            else -> FriendBroadcastHelper.fileContent(url, file.name, file.length())
        }
    }

    private fun submit(type: Int, content: Map<String, Any?>, preview: String) {
        // Recipients are sent as the picks' keys, together with the all-friends flag.
        FriendBroadcastHelper.submit(this, type, content, picks.map { it.key }, sendAllFriends, object : FriendBroadcastHelper.SubmitCallback {
            override fun onSuccess(data: FriendBroadcastResponse) {
                // The snapshot is stored before navigating, so it is already in place when the
                // complete page opens. contentJson wraps the type and the content map, for example
                // {"contentType":101,"content":{…}} for text.
                FriendBroadcastCompleteSnapshot.set(
                    FriendBroadcastCompleteSnapshot.Data(
                        preview = preview,
                        contentType = type,
                        contentJson = Gson().toJson(mapOf("contentType" to type, "content" to content)),
                        sendAllFriends = sendAllFriends,
                        recipients = picks,
                        estimatedCount = picks.size,
                        taskId = data.taskId.orEmpty(),
                        status = 1,
                        totalCount = picks.size,
                    )
                )
                // Cleared only after the picks and the flag were copied into the snapshot; the
                // lazy fields here already hold their values.
                SelectTargetSession.clearSelectTarget()
                ARouter.getInstance().build("/main/FriendBroadcastCompleteActivity").navigation()
                finish()
            }

            // Reopens sending so the user can retry; the toast falls back to a generic failure
            // text when the error has no message.
            override fun onFailure(error: Throwable) {
                sending = false
                toast(error.message ?: getString(R.string.friend_broadcast_task_title_failed))
            }
        })
    }

    /**
     * Fixed adapter over the picks: each cell shows a friend's avatar and name, and the list never
     * changes after creation.
     */
    private class Targets(val items: List<MultipleChoice>) : RecyclerView.Adapter<Targets.Holder>() {
        class Holder(val view: ItemFriendBroadcastSelectedFriendBinding) : RecyclerView.ViewHolder(view.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemFriendBroadcastSelectedFriendBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val friend = items[position]
            holder.view.avatar.load(friend.icon, false, friend.name, false)
            holder.view.tvName.text = friend.name
        }
    }
}
