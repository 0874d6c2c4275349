/*
 * Single-method callback that receives upload progress as an Int percent.
 */
package com.telrotro.shybase.net

/**
 * 图片上传进度回调。
 */
fun interface UploadProgressListener {
    fun onProgress(percent: Int)
}
