/*
 * Shows the outcome of a friend broadcast from the snapshot returned by
 * FriendBroadcastCompleteSnapshot.consume(). While the task is pending or sending, it re-fetches
 * the task status every few seconds and redraws the page. initView binds the snapshot and then
 * starts polling. The snapshot field is the state they share: the polling loop replaces it with
 * each updated copy and reruns bindSnapshot in full. The message preview switches between text,
 * image, video and file layouts by content type, and tapping an image or video opens a full-screen
 * preview.
 */
package com.telrotro.app.ui.contact

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrotro.app.databinding.ActivityFriendBroadcastCompleteBinding
import com.telrotro.app.vm.FriendBroadcastViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.avatarDisplayUrl
import com.telrotro.shybase.utils.ImgUtils
import io.openim.android.ouicore.R
import io.openim.android.ouiconversation.ui.PreviewMediaActivity
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.utils.ByteUtil
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.PreviewMediaVM
import io.openim.android.ouicore.widget.AvatarImage
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class FriendBroadcastCompleteActivity : ShyBaseActivity<FriendBroadcastViewModel, ActivityFriendBroadcastCompleteBinding>() {

    companion object {
        /**
         * The first poll runs without waiting, so 100 attempts allow at most 99 waits of 5 s each,
         * about 495 s of polling.
         */
        private const val STATUS_POLL_INTERVAL_MS = 5_000L
        private const val MAX_STATUS_POLL_COUNT = 100
    }

    private val targetAdapter = TargetAdapter()
    /**
     * Stays null until initView. The polling loop re-reads this field on every pass and overwrites
     * it with each updated snapshot.
     */
    private var snapshot: FriendBroadcastCompleteSnapshot.Data? = null
    private var statusPollJob: Job? = null

    override fun ActivityFriendBroadcastCompleteBinding.initView() {
        // If there is no snapshot, the screen closes at once and neither binding nor polling
        // starts.
        snapshot = FriendBroadcastCompleteSnapshot.consume()
        val content = snapshot
        if (content == null) {
            finish()
            return
        }
        bindSnapshot(this, content)
        startStatusPollingIfNeeded()
    }

    override fun onDestroy() {
        // The job runs in lifecycleScope, which is cancelled on destroy anyway; this cancels it
        // first.
        statusPollJob?.cancel()
        super.onDestroy()
    }

    private fun bindSnapshot(
        binding: ActivityFriendBroadcastCompleteBinding,
        snapshot: FriendBroadcastCompleteSnapshot.Data,
    ) {
        // This method runs again after every status update, so it must set every view from scratch
        // rather than rely on an earlier state.
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.friend_broadcast_complete_title)
        bindMessagePreview(binding, snapshot)
        binding.tvEstimated.text = estimatedLabel(snapshot)
        binding.tvDelivered.text = statusLabel(snapshot)

        bindSenderAvatar(binding)

        // Each rebind installs a new five-column grid manager.
        binding.rvTargets.layoutManager = GridLayoutManager(this, 5)
        binding.rvTargets.adapter = targetAdapter
        // Only non-group entries with a non-blank key are shown. estimatedLabel counts with the
        // same filter, so the grid and the count agree.
        val friends = snapshot.recipients.filter { !it.isGroup && !it.key.isNullOrBlank() }
        binding.rvTargets.visibility = if (friends.isNotEmpty()) View.VISIBLE else View.GONE
        targetAdapter.submit(friends)
    }

    private fun startStatusPollingIfNeeded() {
        val current = snapshot ?: return
        if (!shouldPollStatus(current)) return
        // Cancels any earlier loop so that only one poller ever writes to snapshot.
        statusPollJob?.cancel()
        statusPollJob = lifecycleScope.launch {
            var attempts = 0
            while (attempts < MAX_STATUS_POLL_COUNT) {
                // Skips the delay on the first pass so the status is checked right after the page
                // opens.
                if (attempts > 0) {
                    delay(STATUS_POLL_INTERVAL_MS)
                }
                if (!isActive) break
                // Reads the field rather than the captured copy, so each pass starts from the
                // latest update.
                val latestSnapshot = snapshot ?: break
                if (!shouldPollStatus(latestSnapshot)) break
                // A null result leaves the page unchanged, but the attempt still counts toward the
                // limit.
                val task = viewModel.fetchTaskFromList(latestSnapshot.taskId)
                if (task != null) {
                    val updated = viewModel.applyTaskStatus(latestSnapshot, task)
                    snapshot = updated
                    bindSnapshot(binding, updated)
                    // Stops as soon as the fetched status leaves pending or sending, even with
                    // attempts left.
                    if (!shouldPollStatus(updated)) break
                }
                attempts++
            }
        }
    }

    // Status 0 is pending and 1 is sending; only those are still in progress.
    private fun shouldPollStatus(snapshot: FriendBroadcastCompleteSnapshot.Data): Boolean {
        // A blank task id gives nothing to query, so polling is skipped whatever the status.
        return snapshot.taskId.isNotBlank() &&
            (snapshot.status == 0 ||
                snapshot.status == 1)
    }

    private fun bindMessagePreview(
        binding: ActivityFriendBroadcastCompleteBinding,
        snapshot: FriendBroadcastCompleteSnapshot.Data,
    ) {
        val preview = snapshot.contentPreview()
        // Hides all three layouts and clears the tap handler before choosing one. Without this, a
        // rebind to another content type would leave the old layout visible or clickable.
        binding.tvMessagePreview.visibility = View.GONE
        binding.mediaPreviewGroup.visibility = View.GONE
        binding.filePreviewGroup.visibility = View.GONE
        binding.ivMediaPreview.setOnClickListener(null)
        binding.ivMediaPreview.isClickable = false

        // Content types: 102 picture, 104 video, 105 file.
        when (preview.contentType) {
            102 -> bindImagePreview(binding, preview)
            104 -> bindVideoPreview(binding, preview)
            105 -> bindFilePreview(binding, preview)
            else -> {
                binding.tvMessagePreview.visibility = View.VISIBLE
                // Falls back to the snapshot's own preview text when the content preview has none.
                binding.tvMessagePreview.text = preview.text.ifBlank { snapshot.preview }
            }
        }
    }

    private fun bindImagePreview(
        binding: ActivityFriendBroadcastCompleteBinding,
        preview: FriendBroadcastContentPreview,
    ) {
        val imageUrl = preview.resolvedImageUrl()
        // With no image URL, the image case shows the plain text instead of an empty frame.
        if (imageUrl.isNullOrBlank()) {
            binding.tvMessagePreview.visibility = View.VISIBLE
            binding.tvMessagePreview.text = preview.text
            return
        }
        binding.mediaPreviewGroup.visibility = View.VISIBLE
        // The media group is shared with video, so the video overlays must be hidden here.
        binding.mediaMask.visibility = View.GONE
        binding.ivVideoPlay.visibility = View.GONE
        binding.tvVideoDuration.visibility = View.GONE
        scaleMediaView(binding.ivMediaPreview, preview.imageWidth, preview.imageHeight)
        ImgUtils.loadImg(
            binding.ivMediaPreview,
            imageUrl,
            "chat_bubble_image",
            mapOf("scene" to "friend_broadcast_complete")
        )
        binding.ivMediaPreview.isClickable = true
        binding.ivMediaPreview.setOnClickListener {
            openMediaPreview(preview, isVideo = false)
        }
    }

    private fun bindVideoPreview(
        binding: ActivityFriendBroadcastCompleteBinding,
        preview: FriendBroadcastContentPreview,
    ) {
        val imageUrl = preview.resolvedImageUrl()
        if (imageUrl.isNullOrBlank()) {
            binding.tvMessagePreview.visibility = View.VISIBLE
            binding.tvMessagePreview.text = preview.text
            return
        }
        binding.mediaPreviewGroup.visibility = View.VISIBLE
        binding.mediaMask.visibility = View.VISIBLE
        binding.ivVideoPlay.visibility = View.VISIBLE
        // The duration label shows only for positive lengths; for example, 125 s is shown as
        // "2:05".
        binding.tvVideoDuration.visibility = if (preview.videoDurationSeconds > 0) View.VISIBLE else View.GONE
        binding.tvVideoDuration.text = formatDuration(preview.videoDurationSeconds)
        scaleMediaView(binding.ivMediaPreview, preview.videoSnapshotWidth, preview.videoSnapshotHeight)
        // Runs after scaleMediaView so that the mask picks up the preview's new size.
        syncOverlaySize(binding)
        ImgUtils.loadImg(
            binding.ivMediaPreview,
            imageUrl,
            "video_cover",
            mapOf("scene" to "friend_broadcast_complete_video")
        )
        binding.ivMediaPreview.isClickable = true
        binding.ivMediaPreview.setOnClickListener {
            openMediaPreview(preview, isVideo = true)
        }
    }

    private fun bindFilePreview(
        binding: ActivityFriendBroadcastCompleteBinding,
        preview: FriendBroadcastContentPreview,
    ) {
        binding.filePreviewGroup.visibility = View.VISIBLE
        binding.tvFileName.text = preview.fileName.ifBlank { preview.text }
        binding.tvFileSize.text = ByteUtil.bytes2kb(preview.fileSize)
    }

    private fun syncOverlaySize(binding: ActivityFriendBroadcastCompleteBinding) {
        // Posting waits for layout, so width and height reflect the new params. Before layout they
        // can be 0, and the mask is then left unchanged.
        binding.ivMediaPreview.post {
            val width = binding.ivMediaPreview.width
            val height = binding.ivMediaPreview.height
            if (width <= 0 || height <= 0) return@post
            binding.mediaMask.updateLayoutParams<ViewGroup.LayoutParams> {
                this.width = width
                this.height = height
            }
        }
    }

    private fun scaleMediaView(imageView: ImageView, sourceWidth: Int, sourceHeight: Int) {
        // Width is fixed at 180 dp and height keeps the source aspect ratio. For a 540 px width
        // and a 1080×1920 source, height is 540*1920/1080 = 960. A missing dimension counts as 1,
        // so 0×0 gives a square. The integer division rounds down.
        val displayWidthPx = Common.dp2px(180f)
        val safeWidth = sourceWidth.takeIf { it > 0 } ?: 1
        val safeHeight = sourceHeight.takeIf { it > 0 } ?: 1
        val displayHeightPx = (displayWidthPx * safeHeight / safeWidth)
        imageView.updateLayoutParams<ViewGroup.LayoutParams> {
            width = displayWidthPx
            height = displayHeightPx
        }
    }

    private fun openMediaPreview(
        preview: FriendBroadcastContentPreview,
        isVideo: Boolean,
    ) {
        // Video taps play the resolved video URL, while image taps reuse the image URL as the
        // media itself.
        val mediaUrl = if (isVideo) {
            preview.resolvedVideoUrl()
        } else {
            preview.resolvedImageUrl()
        }
        // Nothing opens when the chosen URL is blank.
        if (mediaUrl.isNullOrBlank()) return
        val data = PreviewMediaVM.MediaData("friend_broadcast").apply {
            this.isVideo = isVideo
            this.mediaUrl = mediaUrl
            // For an image, thumbnail and media are the same URL. If the image URL is blank, the
            // media URL serves as its own thumbnail.
            thumbnail = preview.resolvedImageUrl().ifBlank { mediaUrl }
        }
        PreviewMediaActivity.navigate(data)
    }

    private fun formatDuration(seconds: Long): String {
        // Minutes are not padded and do not roll into hours, while seconds always have two digits;
        // for example, 3725 s becomes "62:05".
        val minute = seconds / 60
        val second = seconds % 60
        return "$minute:${String.format(Locale.getDefault(), "%02d", second)}"
    }

    private fun bindSenderAvatar(binding: ActivityFriendBroadcastCompleteBinding) {
        val user = UserCache.instance.user
        // Uses the user currently in UserCache; if there is none, null avatar, name and uid are
        // passed to load.
        binding.ivSenderAvatar.load(user?.avatarDisplayUrl(), false, user?.name, Constants.isGfUser(user?.uid))
    }

    private fun estimatedLabel(snapshot: FriendBroadcastCompleteSnapshot.Data): String {
        // Picks the first that applies: send-to-all label, then the filtered recipient count, then
        // totalCount, then estimatedCount, then 0. A recipient list that holds only groups still
        // takes the second branch and shows 0, even if totalCount is set.
        val estimated = if (snapshot.sendAllFriends) {
            getString(R.string.friend_broadcast_estimated_all)
        } else if (snapshot.recipients.isNotEmpty()) {
            getString(R.string.friend_broadcast_estimated_count, snapshot.recipients.count { !it.isGroup && !it.key.isNullOrBlank() })
        } else if (snapshot.totalCount > 0) {
            getString(R.string.friend_broadcast_estimated_count, snapshot.totalCount)
        } else if (snapshot.estimatedCount > 0) {
            getString(R.string.friend_broadcast_estimated_count, snapshot.estimatedCount)
        } else {
            getString(R.string.friend_broadcast_estimated_count, 0)
        }
        // The success and fail counts go on a second line only when shouldShowResultCounts allows
        // them.
        if (!shouldShowResultCounts(snapshot)) {
            return estimated
        }
        val counts = getString(
            R.string.friend_broadcast_detail_success_fail,
            snapshot.successCount,
            snapshot.failCount,
        )
        return "$estimated\n$counts"
    }

    private fun shouldShowResultCounts(snapshot: FriendBroadcastCompleteSnapshot.Data): Boolean {
        // Counts are never shown while the task is pending or sending. Otherwise they appear when
        // either count is positive or the status is 2 or 3. A status of 4 with 0 successes and 0
        // failures shows the estimate alone.
        if (snapshot.status == 0 ||
            snapshot.status == 1
        ) {
            return false
        }
        return snapshot.successCount > 0 ||
            snapshot.failCount > 0 ||
            snapshot.status == 2 ||
            snapshot.status == 3
    }

    private fun statusLabel(snapshot: FriendBroadcastCompleteSnapshot.Data): String {
        // Only status 3 shows the failure text, with the reason on a new line when one exists.
        // Status 2 and any other value fall through to the delivered label.
        return when (snapshot.status) {
            0 -> getString(R.string.friend_broadcast_detail_pending)
            1 -> getString(R.string.friend_broadcast_detail_sending)
            3 -> {
                val base = getString(R.string.friend_broadcast_detail_failed)
                if (snapshot.failReason.isNullOrBlank()) base else "$base\n${snapshot.failReason}"
            }
            else -> getString(R.string.friend_broadcast_delivered)
        }
    }

    private class TargetAdapter : RecyclerView.Adapter<TargetAdapter.FriendHolder>() {
        private val friends = mutableListOf<MultipleChoice>()

        /**
         * Replaces the whole list and redraws every row; the caller's list is copied into the
         * adapter's own list.
         */
        fun submit(items: List<MultipleChoice>) {
            friends.clear()
            friends.addAll(items)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = friends.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendHolder {
            val binding = com.telrotro.app.databinding.ItemFriendBroadcastSelectedFriendBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
            return FriendHolder(binding)
        }

        override fun onBindViewHolder(holder: FriendHolder, position: Int) {
            holder.bind(friends[position])
        }

        class FriendHolder(
            private val binding: com.telrotro.app.databinding.ItemFriendBroadcastSelectedFriendBinding,
        ) : RecyclerView.ViewHolder(binding.root) {
            fun bind(item: MultipleChoice) {
                binding.tvName.text = item.name.orEmpty()
                // The item key is passed to isGfUser, as the sender avatar passes the uid.
                binding.avatar.load(item.icon, false, item.name, Constants.isGfUser(item.key))
            }
        }
    }
}
