/*
 * Creates and binds chat rows for a RecyclerView and runs the one voice player they share.
 * createViewHolder picks a holder by view type. Each MsgViewHolder inflates its left or right stub
 * once with its kind's layout, fills sender, content and send state, and wires a long press to
 * MessageMenu. Voice rows follow playback through ProgressBus: play runs one SMediaPlayer for one
 * message at a time, and the ticker posts progress every 100 ms once startProgressUpdate runs.
 * Each voice row listens only for its own message. textOf, quoteOf and duration build the strings
 * the rows and the menu show.
 */
package io.openim.android.ouiconversation.adapter

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.databinding.LayoutMsgBinding
import io.openim.android.ouiconversation.databinding.LayoutMsgCallLeftBinding
import io.openim.android.ouiconversation.databinding.LayoutMsgCallRightBinding
import io.openim.android.ouiconversation.databinding.LayoutMsgFilesLeftBinding
import io.openim.android.ouiconversation.databinding.LayoutMsgFilesRightBinding
import io.openim.android.ouiconversation.databinding.LayoutMsgImgLeftBinding
import io.openim.android.ouiconversation.databinding.LayoutMsgImgRightBinding
import io.openim.android.ouiconversation.databinding.LayoutMsgRedPacketLeftBinding
import io.openim.android.ouiconversation.databinding.LayoutMsgRedPacketRightBinding
import io.openim.android.ouiconversation.databinding.LayoutMsgTxtLeftBinding
import io.openim.android.ouiconversation.databinding.LayoutMsgTxtRightBinding
import io.openim.android.ouiconversation.databinding.LayoutMsgVideoLeftBinding
import io.openim.android.ouiconversation.databinding.LayoutMsgVideoRightBinding
import io.openim.android.ouiconversation.databinding.LayoutMsgVoiceLeftBinding
import io.openim.android.ouiconversation.databinding.LayoutMsgVoiceRightBinding
import io.openim.android.ouiconversation.session.ChatSessionRegistry
import io.openim.android.ouiconversation.voice.ProgressBus
import io.openim.android.ouiconversation.voice.ProgressEvent
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.RedPacketMsgBean
import io.openim.android.ouicore.im.CallRecordHelper
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.voice.player.SMediaPlayer
import io.openim.android.ouicore.widget.AvatarImage
import io.openim.android.sdk.models.Message
import org.json.JSONObject

/**
 * The message rows of the chat list. Each row is layout_msg: a notice line, or the left (other
 * side) or right (own) stub inflated with the layout of the message kind (view type = contentType;
 * 114 quote, 906 red packet, 901 call record, 201 the loading row).
 */
object MessageViewHolder {
    /**
     * Matches the loading row's type and is checked before any layout_msg is inflated.
     */
    private const val TYPE_LOADING = 201

    fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The loading row is a bare FrameLayout, so it skips inflating layout_msg.
        if (viewType == TYPE_LOADING) return LoadingView(parent)
        val binding = LayoutMsgBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Unknown types fall to NoticeViewHolder. That is how the revoke type 2101 and other
        // notices get a row.
        return when (viewType) {
            101, 106, 114 -> TxtViewHolder(binding)
            102 -> ImgViewHolder(binding)
            103 -> VoiceViewHolder(binding)
            104 -> VideoViewHolder(binding)
            105 -> FileViewHolder(binding)
            901 -> CallViewHolder(binding)
            906 -> RedPacketViewHolder(binding)
            else -> NoticeViewHolder(binding)
        }
    }

    /** The row at the old end while older pages load. */
    class LoadingView(parent: ViewGroup) : RecyclerView.ViewHolder(FrameLayout(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(ProgressBar(parent.context), FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        ))
    }) {
        // INVISIBLE rather than GONE keeps the row's height, so the list does not shift when
        // loading ends.
        fun bindLoading(loading: Boolean) {
            (itemView as ViewGroup).getChildAt(0).visibility = if (loading) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * The shared part of every message row. Subclasses supply only their two layouts and how to
     * fill each side.
     */
    abstract class MsgViewHolder(val binding: LayoutMsgBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
        var messageAdapter: MessageAdapter? = null
        protected var message: Message? = null
        protected var recyclerView: RecyclerView? = null
        private var leftBinding: ViewBinding? = null
        private var rightBinding: ViewBinding? = null

        /**
         * A layout of 0 means the stubs are never inflated, as in NoticeViewHolder, which replaces
         * bindData.
         */
        protected abstract val leftLayout: Int
        protected abstract val rightLayout: Int
        protected abstract fun bindLeft(view: View, msg: Message)
        protected abstract fun bindRight(view: View, msg: Message)

        /**
         * A recycled holder may have shown either side before. So each bind hides the notice, the
         * selection mark and the opposite stub, and sets the long press for the current message.
         */
        open fun bindData(msg: Message, position: Int) {
            message = msg
            binding.notice.visibility = View.GONE
            binding.choose.visibility = View.GONE
            // Messages sent by the logged-in user go on the right; everyone else's go on the left.
            val own = BaseApp.inst().isLoginUser(msg.sendID)
            val stub = if (own) binding.right else binding.left
            val other = if (own) binding.left else binding.right
            other.visibility = View.GONE
            val view = inflated(stub, if (own) rightLayout else leftLayout)
            view.visibility = View.VISIBLE
            if (own) bindRight(view, msg) else bindLeft(view, msg)
            // The long press is set on the side view, so notice and loading rows get no menu.
            view.setOnLongClickListener {
                MessageMenu.show(it, msg)
                true
            }
        }

        /**
         * The inflated view is kept in the stub's tag. The first call sets the layout and id and
         * inflates; later calls return the tag. A ViewStub inflates only once, so a holder must
         * always ask for the same layout per side. That holds because each subclass fixes its
         * layouts.
         */
        private fun inflated(stub: android.view.ViewStub, layout: Int): View {
            // The inflated root takes the stub's own id, so lookups by R.id.left or R.id.right
            // still find that side.
            val id = if (stub === binding.left) R.id.left else R.id.right
            (stub.tag as? View)?.let { return it }
            stub.layoutResource = layout
            stub.inflatedId = id
            val v = stub.inflate()
            stub.tag = v
            return v
        }

        fun bindRecyclerView(rv: RecyclerView) {
            recyclerView = rv
        }

        /**
         * Does nothing by default. VoiceViewHolder is the one subclass here that holds a
         * ProgressBus listener to release.
         */
        open fun cancelCallbacks() {}

        /**
         * A non-empty group ID marks a group chat; null or empty means a single chat.
         */
        protected fun isGroup(msg: Message): Boolean = !msg.groupID.isNullOrEmpty()

        protected fun bindSender(avatar: AvatarImage, nickName: TextView, msg: Message) {
            avatar.load(msg.senderFaceUrl, false, msg.senderNickname, Constants.isGfUser(msg.sendID), msg.sendID)
            nickName.text = msg.senderNickname
            // Sender names show only in group chats, where several people write.
            nickName.visibility = if (isGroup(msg)) View.VISIBLE else View.GONE
        }

        protected fun bindOwnAvatar(avatar: AvatarImage, msg: Message) {
            val me = BaseApp.inst().loginCertificate
            // Own rows take face and name from the login certificate. A missing certificate or
            // field falls back to the message's sender fields.
            avatar.load(me?.faceURL ?: msg.senderFaceUrl, false, me?.nickname ?: msg.senderNickname, false, msg.sendID)
        }

        /** Single chats show whether the other side has read the message. */
        protected fun sendState(msg: Message): Triple<Int, Boolean, Boolean> =
            Triple(msg.status, !isGroup(msg), msg.isRead)

        protected fun loadPicture(view: ImageView, local: String?, url: String?) {
            // A non-empty local path is used while its file exists. Otherwise a non-empty URL is
            // resolved through AppEndpoints.
            val model: Any? = local?.takeIf { it.isNotEmpty() && java.io.File(it).exists() }?.let { java.io.File(it) }
                ?: url?.takeIf { it.isNotEmpty() }?.let { AppEndpoints.resolveObjectUrl(it) }
            // With no source the image is cleared, so a recycled view does not keep an older
            // picture.
            if (model == null) view.setImageDrawable(null) else Glide.with(view).load(model).into(view)
        }
    }

    /** Text, @text and quote messages. */
    class TxtViewHolder(binding: LayoutMsgBinding) : MsgViewHolder(binding) {
        override val leftLayout = R.layout.layout_msg_txt_left
        override val rightLayout = R.layout.layout_msg_txt_right

        override fun bindLeft(view: View, msg: Message) {
            val v = LayoutMsgTxtLeftBinding.bind(view)
            bindSender(v.avatar, v.nickName, msg)
            v.content.text = textOf(msg)
            // A message that quotes nothing gets null here, and its quote block is hidden.
            val quote = quoteOf(msg)
            v.quoteLy1.visibility = if (quote == null) View.GONE else View.VISIBLE
            v.quoteContent1.text = quote
        }

        override fun bindRight(view: View, msg: Message) {
            val v = LayoutMsgTxtRightBinding.bind(view)
            bindOwnAvatar(v.avatar2, msg)
            v.content2.text = textOf(msg)
            val quote = quoteOf(msg)
            v.quoteLy2.visibility = if (quote == null) View.GONE else View.VISIBLE
            v.quoteContent2.text = quote
            // The triple holds the status, whether receipts apply (single chats only) and the read
            // flag. All three go unchanged to the send-state view.
            val (state, receipt, read) = sendState(msg)
            v.sendState2.setSendState(state, receipt, read)
        }
    }

    /** Revoke notices, group notifications and custom messages without a row of their own. */
    class NoticeViewHolder(binding: LayoutMsgBinding) : MsgViewHolder(binding) {
        /**
         * These are zero layouts. bindData below shows only the notice line and never reaches the
         * stubs.
         */
        override val leftLayout = 0
        override val rightLayout = 0
        override fun bindLeft(view: View, msg: Message) {}
        override fun bindRight(view: View, msg: Message) {}

        override fun bindData(msg: Message, position: Int) {
            message = msg
            binding.left.visibility = View.GONE
            binding.right.visibility = View.GONE
            binding.choose.visibility = View.GONE
            binding.notice.visibility = View.VISIBLE
            val ctx = binding.root.context
            // Revoke notices say who revoked: a fixed text for the user's own messages, the
            // sender's nickname otherwise. Other types show the notification detail, else textOf's
            // fallback text.
            binding.notice.text = when {
                msg.contentType == 2101 -> if (BaseApp.inst().isLoginUser(msg.sendID))
                    ctx.getString(R.string.msg_revoked_by_you)
                else ctx.getString(R.string.msg_revoked_by_fmt, msg.senderNickname.orEmpty())
                else -> msg.notificationElem?.detail ?: textOf(msg)
            }
        }
    }

    class ImgViewHolder(binding: LayoutMsgBinding) : MsgViewHolder(binding) {
        override val leftLayout = R.layout.layout_msg_img_left
        override val rightLayout = R.layout.layout_msg_img_right

        override fun bindLeft(view: View, msg: Message) {
            val v = LayoutMsgImgLeftBinding.bind(view)
            bindSender(v.avatar, v.nickName, msg)
            val p = msg.pictureElem
            // A local source file is tried first. The URL is the snapshot, else the full source
            // picture.
            loadPicture(v.content, p?.sourcePath, p?.snapshotPicture?.url ?: p?.sourcePicture?.url)
            v.content.setOnClickListener { MessageMenu.preview(it, msg) }
        }

        override fun bindRight(view: View, msg: Message) {
            val v = LayoutMsgImgRightBinding.bind(view)
            bindOwnAvatar(v.avatar2, msg)
            val p = msg.pictureElem
            loadPicture(v.content2, p?.sourcePath, p?.snapshotPicture?.url ?: p?.sourcePicture?.url)
            v.content2.setOnClickListener { MessageMenu.preview(it, msg) }
            val progress = ChatSessionRegistry.chatVm?.uploadProgressOf(msg)
            // The progress ring and mask show only while status is 1 and the chat view model
            // reports progress for this message.
            v.circleBar2.visibility = if (progress != null && msg.status == 1) View.VISIBLE else View.GONE
            v.mask2.visibility = v.circleBar2.visibility
            val (state, receipt, read) = sendState(msg)
            v.sendState2.setSendState(state, receipt, read)
        }
    }

    class VideoViewHolder(binding: LayoutMsgBinding) : MsgViewHolder(binding) {
        override val leftLayout = R.layout.layout_msg_video_left
        override val rightLayout = R.layout.layout_msg_video_right

        override fun bindLeft(view: View, msg: Message) {
            val v = LayoutMsgVideoLeftBinding.bind(view)
            bindSender(v.avatar, v.nickName, msg)
            val e = msg.videoElem
            loadPicture(v.content, e?.snapshotPath, e?.snapshotUrl)
            // A missing video element or duration shows 0:00.
            v.durationLeft.text = duration(e?.duration ?: 0)
            v.contentGroup.setOnClickListener { MessageMenu.preview(it, msg) }
        }

        @SuppressLint("SetTextI18n")
        override fun bindRight(view: View, msg: Message) {
            val v = LayoutMsgVideoRightBinding.bind(view)
            bindOwnAvatar(v.avatar2, msg)
            val e = msg.videoElem
            loadPicture(v.content2, e?.snapshotPath, e?.snapshotUrl)
            v.duration2.text = duration(e?.duration ?: 0)
            v.contentGroup2.setOnClickListener { MessageMenu.preview(it, msg) }
            val vm = ChatSessionRegistry.chatVm
            val progress = vm?.uploadProgressOf(msg)
            // Same rule as image rows: status 1 plus a known progress value.
            val uploading = progress != null && msg.status == 1
            v.uploadProgressLayout.visibility = if (uploading) View.VISIBLE else View.GONE
            // Without progress, the bar and text are reset to 0 while hidden, so a recycled row
            // shows nothing stale.
            v.uploadProgressBar.progress = progress ?: 0
            v.uploadProgressText.text = "${progress ?: 0}%"
            // Cancel goes to the chat view model found at bind time. With none, the tap does
            // nothing.
            v.uploadCancel.setOnClickListener { vm?.cancelUpload(msg) }
            val (state, receipt, read) = sendState(msg)
            v.sendState2.setSendState(state, receipt, read)
        }
    }

    class FileViewHolder(binding: LayoutMsgBinding) : MsgViewHolder(binding) {
        override val leftLayout = R.layout.layout_msg_files_left
        override val rightLayout = R.layout.layout_msg_files_right

        override fun bindLeft(view: View, msg: Message) {
            val v = LayoutMsgFilesLeftBinding.bind(view)
            bindSender(v.avatar, v.nickName, msg)
            v.fileName.text = msg.fileElem?.fileName
            // The platform formats the size into units such as KB or MB. A missing element counts
            // as 0 bytes.
            v.fileSize.text = Formatter.formatFileSize(view.context, msg.fileElem?.fileSize ?: 0)
        }

        @SuppressLint("SetTextI18n")
        override fun bindRight(view: View, msg: Message) {
            val v = LayoutMsgFilesRightBinding.bind(view)
            bindOwnAvatar(v.avatar2, msg)
            v.fileName.text = msg.fileElem?.fileName
            v.fileSize.text = Formatter.formatFileSize(view.context, msg.fileElem?.fileSize ?: 0)
            val progress = ChatSessionRegistry.chatVm?.uploadProgressOf(msg)
            val uploading = progress != null && msg.status == 1
            v.progressLayout.visibility = if (uploading) View.VISIBLE else View.GONE
            v.progressBar.progress = progress ?: 0
            v.progressText.text = "${progress ?: 0}%"
            val (state, receipt, read) = sendState(msg)
            v.sendState2.setSendState(state, receipt, read)
        }
    }

    class VoiceViewHolder(binding: LayoutMsgBinding) : MsgViewHolder(binding) {
        override val leftLayout = R.layout.layout_msg_voice_left
        override val rightLayout = R.layout.layout_msg_voice_right
        /**
         * This holder's single ProgressBus listener, kept so the next bind or cancelCallbacks can
         * remove it.
         */
        private var progressListener: ((ProgressEvent) -> Unit)? = null

        override fun bindLeft(view: View, msg: Message) {
            val v = LayoutMsgVoiceLeftBinding.bind(view)
            bindSender(v.avatar, v.nickName, msg)
            v.voiceTimeTv.text = duration(msg.soundElem?.duration ?: 0)
            follow(msg, v.playBtn, v.voiceWaveform)
            v.voiceLayout.setOnClickListener {
                // A tap goes to the shared player. It stops this message if it is the one playing
                // and starts it otherwise.
                play(msg, MessageViewHolderVoiceViewBindLeftPlayerListener(msg))
            }
        }

        override fun bindRight(view: View, msg: Message) {
            val v = LayoutMsgVoiceRightBinding.bind(view)
            bindOwnAvatar(v.avatar2, msg)
            v.voiceTimeTv.text = duration(msg.soundElem?.duration ?: 0)
            follow(msg, v.playBtn, v.voiceWaveform)
            v.voiceLayout.setOnClickListener {
                play(msg, MessageViewHolderVoiceViewBindRightPlayerListener(msg))
            }
            val (state, receipt, read) = sendState(msg)
            v.sendState2.setSendState(state, receipt, read)
        }

        /**
         * Rebinds the play button and waveform to msg. The old listener goes first, and the
         * controls start from the shared playing state. A new listener then updates them only for
         * events about this message's clientMsgID.
         */
        private fun follow(
            msg: Message,
            button: io.openim.android.ouiconversation.voice.CircleProgress,
            wave: io.openim.android.ouiconversation.voice.WaveformView,
        ) {
            // Without this, a recycled row would keep reacting to the message it showed before.
            cancelCallbacks()
            val playing = playingId == msg.clientMsgID
            button.isPlaying = playing
            // A row bound mid-playback picks up the last progress the ticker recorded; other rows
            // start at 0.
            button.progress = if (playing) playingProgress else 0f
            wave.progress = button.progress
            val l: (ProgressEvent) -> Unit = { e ->
                if (e.clientMsgId == msg.clientMsgID) {
                    // Any state but PLAY, such as the pause sent when playback stops, shows the
                    // button as not playing.
                    button.isPlaying = e.state == ProgressEvent.PLAY
                    button.progress = e.progress
                    wave.progress = e.progress
                }
            }
            progressListener = l
            ProgressBus.register(l)
        }

        override fun cancelCallbacks() {
            progressListener?.let { ProgressBus.unregister(it) }
            progressListener = null
        }
    }

    class CallViewHolder(binding: LayoutMsgBinding) : MsgViewHolder(binding) {
        override val leftLayout = R.layout.layout_msg_call_left
        override val rightLayout = R.layout.layout_msg_call_right

        override fun bindLeft(view: View, msg: Message) {
            val v = LayoutMsgCallLeftBinding.bind(view)
            bindSender(v.avatar, v.nickName, msg)
            v.content.text = callText(view, msg)
        }

        override fun bindRight(view: View, msg: Message) {
            val v = LayoutMsgCallRightBinding.bind(view)
            bindOwnAvatar(v.avatar2, msg)
            v.content2.text = callText(view, msg)
            val (state, receipt, read) = sendState(msg)
            v.sendState2.setSendState(state, receipt, read)
        }

        /** The kind of call, then its duration or how it ended (cancelled, rejected, no response). */
        private fun callText(view: View, msg: Message): String {
            val payload = CallRecordHelper.parse(msg.customElem?.data)
            // Only the type video picks the video string. Any other type, or a payload that did
            // not parse, shows the voice one.
            val kind = view.context.getString(if (payload?.type == "video") R.string.video_calls_record else R.string.voice_calls_record)
            val text = CallRecordHelper.displayText(payload, BaseApp.inst().isLoginUser(msg.sendID))
            // With no text, the row shows just the kind; otherwise the kind and text are joined by
            // a space.
            return if (text.isNullOrEmpty()) kind else "$kind $text"
        }
    }

    class RedPacketViewHolder(binding: LayoutMsgBinding) : MsgViewHolder(binding) {
        override val leftLayout = R.layout.layout_msg_red_packet_left
        override val rightLayout = R.layout.layout_msg_red_packet_right

        override fun bindLeft(view: View, msg: Message) {
            val v = LayoutMsgRedPacketLeftBinding.bind(view)
            bindSender(v.avatar, v.nickName, msg)
            // Parsed on each bind, and the same bean goes to the tap. openRedPacket ignores a null
            // bean, so a packet that did not parse opens nothing.
            val bean = RedPacketMsgBean.parseFromCustomData(msg.customElem?.data)
            v.tvContent.text = bean?.greet
            // Only a packet that reports itself as a bond packet gets the bond label. A null or
            // any other packet shows the red packet label.
            v.tvType.setText(if (bean?.isBondPacket() == true) R.string.string_send_bond else R.string.string_red_packet)
            v.content.setOnClickListener { MessageMenu.openRedPacket(it, msg, bean) }
        }

        override fun bindRight(view: View, msg: Message) {
            val v = LayoutMsgRedPacketRightBinding.bind(view)
            bindOwnAvatar(v.avatar2, msg)
            val bean = RedPacketMsgBean.parseFromCustomData(msg.customElem?.data)
            v.tvContent.text = bean?.greet
            v.tvType.setText(if (bean?.isBondPacket() == true) R.string.string_send_bond else R.string.string_red_packet)
            v.content2.setOnClickListener { MessageMenu.openRedPacket(it, msg, bean) }
            val (state, receipt, read) = sendState(msg)
            v.sendState2.setSendState(state, receipt, read)
        }
    }

    // ---- voice playback shared by all rows ----

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Object-wide state shared by every voice row: at most one player, the clientMsgID it plays,
     * and its last progress as a fraction of the duration.
     */
    private var player: SMediaPlayer? = null
    private var playingId: String? = null
    private var playingProgress = 0f
    /**
     * Each run records position over duration, posts it and schedules itself 100 ms later. It
     * stops rescheduling once there is no player, no playing ID, or playback has stopped. For
     * example, 3000 ms into a 12000 ms sound gives 0.25.
     */
    private val ticker = object : Runnable {
        override fun run() {
            val p = player ?: return
            val id = playingId ?: return
            if (!p.isPlaying) return
            val dur = p.duration
            // A duration of 0 or less would divide by zero, so progress stays 0.
            playingProgress = if (dur > 0) p.currentPosition.toFloat() / dur else 0f
            ProgressBus.post(ProgressEvent.playEvent(id, playingProgress))
            handler.postDelayed(this, 100)
        }
    }

    /**
     * A second tap on the playing message only stops it. Any other tap stops whatever is playing
     * and starts msg.
     */
    private fun play(msg: Message, listener: io.openim.android.ouicore.voice.listener.PlayerListener) {
        // Read before the reset below clears playingId.
        val again = playingId == msg.clientMsgID
        player?.let {
            // The pause event at 0 tells the old row's controls to reset before the player stops.
            ProgressBus.post(ProgressEvent.pauseEvent(playingId, 0f))
            it.stop()
        }
        resetVoicePlaybackState()
        if (again) return
        // A message without a sound element stops the current playback and starts nothing.
        val e = msg.soundElem ?: return
        // A local file is preferred while it exists. Otherwise the source URL is resolved through
        // AppEndpoints.
        val source = e.soundPath?.takeIf { it.isNotEmpty() && java.io.File(it).exists() }
            ?: AppEndpoints.resolveObjectUrl(e.sourceUrl ?: "")
        playingId = msg.clientMsgID
        // Progress posting does not start here; it runs only after startProgressUpdate is called.
        player = SMediaPlayer(listener).also { it.play(source) }
    }

    /** Starts posting the playing message's progress every 100 ms. */
    fun startProgressUpdate() {
        // Removing first keeps a single ticker chain, even when this is called again during
        // playback.
        handler.removeCallbacks(ticker)
        handler.post(ticker)
    }

    /** Forgets the playing message after completion, failure or a stop. */
    fun resetVoicePlaybackState() {
        // The ticker is stopped before the player is released, so no pending run touches it.
        handler.removeCallbacks(ticker)
        player?.release()
        player = null
        playingId = null
        playingProgress = 0f
    }

    // ---- text of a message ----

    internal fun textOf(msg: Message): String = when (msg.contentType) {
        // Each text kind reads its own element. Other kinds try the text element, then the custom
        // element's description, else empty text. That gives notices and copy their fallback text.
        101 -> msg.textElem?.content.orEmpty()
        106 -> msg.atTextElem?.text.orEmpty()
        // Quote messages prefer the quote element's text and fall back to the @text element's.
        114 -> msg.quoteElem?.text ?: msg.atTextElem?.text.orEmpty()
        else -> msg.textElem?.content ?: msg.customElem?.description.orEmpty()
    }

    private fun quoteOf(msg: Message): String? {
        // The quoted message comes from the quote element, else from an @text element's quote;
        // without either there is no quote line. A quoted nickname N with text hi gives N: hi.
        val quoted = msg.quoteElem?.quoteMessage ?: msg.atTextElem?.quoteMessage ?: return null
        return "${quoted.senderNickname.orEmpty()}: ${textOf(quoted)}"
    }

    /**
     * Whole minutes, then two-digit seconds: 90 gives 1:30. Minutes do not roll into hours, so
     * 3700 gives 61:40.
     */
    internal fun duration(seconds: Long): String = String.format("%d:%02d", seconds / 60, seconds % 60)
}
