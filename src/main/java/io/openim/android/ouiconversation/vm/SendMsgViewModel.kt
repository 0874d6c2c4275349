/*
 * Uploads an image for an outgoing chat message in the view model's coroutine scope and reports
 * the outcome through a LiveData created for each call. On success the upload result is posted; on
 * failure an error message and a null value are posted instead. A flag shared between the
 * coroutine and the returned UploadTask lets a late outcome be dropped once the caller cancels.
 */
package io.openim.android.ouiconversation.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telrotro.shybase.R
import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.net.ImageUploadHelper
import com.telrotro.shybase.net.UploadProgressListener
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SendMsgViewModel : BaseViewModel() {

    /**
     * cancel sets the flag before cancelling the job, so an upload that finishes anyway cannot
     * post its result.
     */
    class UploadTask(
        val liveData: MutableLiveData<UpLoadImage>,
        private val job: Job,
        private val canceled: AtomicBoolean,
    ) {
        fun cancel() {
            canceled.set(true)
            job.cancel()
        }
    }

    @JvmOverloads
    fun uploadImage(
        file: File, progressListener: UploadProgressListener? = null,
        showLoading: Boolean = true
    ): MutableLiveData<UpLoadImage> {
        // Only the LiveData is returned, so callers of this form cannot cancel the upload.
        return uploadImageTask(file, progressListener, showLoading).liveData
    }

    @JvmOverloads
    fun uploadImageTask(
        file: File, progressListener: UploadProgressListener? = null,
        showLoading: Boolean = true
    ): UploadTask {
        val data = MutableLiveData<UpLoadImage>()
        val canceled = AtomicBoolean(false)
        val job = viewModelScope.launch {
            if (showLoading) isLoading().postValue(true)
            try {
                val result = ImageUploadHelper.uploadImage(
                    file = file,
                    scene = "im_send_message",
                    progressListener = progressListener,
                )
                if (!canceled.get()) {
                    data.postValue(result)
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancellation ends the coroutine without being reported as an
                // upload error.
                throw e
            } catch (e: Exception) {
                if (!canceled.get()) {
                    XLog.e(e)
                    errorMsg.postValue(e.message ?: BaseApp.inst().getString(R.string.error_unknown))
                    data.postValue(null)
                }
            } finally {
                // The finally block runs on success, error and cancellation, so the loading flag
                // is cleared whenever showLoading set it.
                if (showLoading) isLoading().postValue(false)
            }
        }
        return UploadTask(data, job, canceled)
    }
}
