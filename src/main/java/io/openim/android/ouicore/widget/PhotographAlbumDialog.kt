package io.openim.android.ouicore.widget

import android.Manifest
import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseDialog
import io.openim.android.ouicore.utils.CameraCaptureHelper
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.GetFilePathFromUri
import io.openim.android.ouicore.utils.HasPermissions
import io.openim.android.ouicore.utils.XLog
import java.io.File

/** Bottom menu: take a photo or pick one from the album; the result is the local file path. */
class PhotographAlbumDialog(private val activity: AppCompatActivity) : BaseDialog(activity, R.style.common_dialog) {

    interface OnSelectResultListener {
        fun onResult(vararg paths: String?)
    }

    private var listener: OnSelectResultListener? = null
    private var cameraFile: File? = null
    private val key = "PhotographAlbumDialog#" + System.identityHashCode(this)

    private val albumLauncher = activity.activityResultRegistry.register(
        "$key.album", ActivityResultContracts.GetContent()
    ) { uri ->
        GetFilePathFromUri.getFileAbsolutePath(activity, uri)?.let { listener?.onResult(it) }
    }

    private val cameraLauncher = activity.activityResultRegistry.register(
        "$key.camera", ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val file = cameraFile
        if (result.resultCode == Activity.RESULT_OK && file != null && file.length() > 0) {
            listener?.onResult(file.absolutePath)
        }
    }

    init {
        val panel = dialogPanel(activity)
        fun item(label: Int, colorRes: Int, onClick: () -> Unit) = dialogText(activity, 16f, colorRes).apply {
            setText(label)
            val pad = Common.dp2px(14f)
            setPadding(0, pad, 0, pad)
            setOnClickListener {
                dismiss()
                onClick()
            }
            panel.addView(this)
        }
        item(R.string.shoot, R.color.color_333333) { takePhoto() }
        item(R.string.album, R.color.color_333333) { albumLauncher.launch("image/*") }
        item(android.R.string.cancel, R.color.color_8E9AB0) {}
        setDialogContent(this, panel)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                albumLauncher.unregister()
                cameraLauncher.unregister()
            }
        })
    }

    fun setOnSelectResultListener(listener: OnSelectResultListener?) {
        this.listener = listener
    }

    private fun takePhoto() {
        HasPermissions(activity, Manifest.permission.CAMERA).safeGo {
            try {
                val file = CameraCaptureHelper.newCameraOutputFile()
                cameraFile = file
                cameraLauncher.launch(CameraCaptureHelper.buildTakePhotoIntent(activity, file))
            } catch (e: Exception) {
                XLog.e(e)
            }
        }
    }
}
