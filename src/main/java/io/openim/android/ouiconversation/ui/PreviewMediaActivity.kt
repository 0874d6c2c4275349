/*
 * Shows one image or one video full screen on black, and a tap anywhere closes it. navigate packs
 * the media data into the intent, and onCreate reads it back to pick a VideoView or an ImageView.
 */
package io.openim.android.ouiconversation.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.telrotro.shybase.utils.loadImg
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.vm.PreviewMediaVM
import java.io.File

/** 全屏预览一张图片或一段视频，点击关闭。 */
class PreviewMediaActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing or of another type, the screen closes before showing anything.
        val data = intent.getSerializableExtra(EXTRA_MEDIA) as? PreviewMediaVM.MediaData
        if (data == null) {
            finish()
            return
        }
        val view = if (data.isVideo) {
            VideoView(this).apply {
                setVideoPath(data.mediaUrl)
                start()
            }
        } else {
            // The media URL is preferred over the thumbnail. A path that exists on disk is loaded
            // as a File, and anything else, such as a remote URL, is passed on as the string.
            ImageView(this).apply { loadImg((data.mediaUrl ?: data.thumbnail)?.let { p -> File(p).takeIf { it.exists() } ?: p }) }
        }
        view.setBackgroundColor(Color.BLACK)
        view.setOnClickListener { finish() }
        setContentView(view)
    }

    companion object {
        private const val EXTRA_MEDIA = "media"

        @JvmStatic
        fun navigate(data: PreviewMediaVM.MediaData) {
            // The activity is started from the application context, and Android requires
            // FLAG_ACTIVITY_NEW_TASK for a start from a context that is not an Activity.
            val app = BaseApp.inst()
            app.startActivity(
                Intent(app, PreviewMediaActivity::class.java)
                    .putExtra(EXTRA_MEDIA, data)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
