/*
 * Shrinks large image files before upload and falls back to the original file whenever a step
 * fails. prepareUploadFile filters out missing, small, GIF or non-image files and then calls
 * compress. compress decodes the image with a power-of-two sample size, scales the longest edge
 * down to MAX_EDGE and hands the bitmap to writeUnderMaxSize. writeUnderMaxSize writes JPEGs into
 * a cache subdirectory, lowering quality first and then shrinking the bitmap by 75%, until the
 * file fits under MAX_UPLOAD_BYTES. Intermediate bitmaps are recycled once they are replaced.
 */
package io.openim.android.ouicore.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.im.ImLogExporter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.UUID

/**
 * 图片上传前压缩辅助。
 *
 * 凡待上传图片超过 [MAX_UPLOAD_BYTES]，先压缩再上传。
 */
object ImageUploadCompressor {

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; it is both the size that triggers compression and the
     * limit the written JPEG must meet.
     */
    val MAX_UPLOAD_BYTES: Long = 5 * 1024 * 1024

    /**
     * Target for the longest pixel edge after decoding; calculateInSampleSize compares against
     * twice this value.
     */
    private const val MAX_EDGE = 2048
    private const val COMPRESS_DIR = "upload_compress"
    /**
     * Starting at 85 and stepping down by 10, the qualities tried are 85, 75, 65 and 55.
     */
    private const val MIN_QUALITY = 50

    /**
     * 若原文件超过 [MAX_UPLOAD_BYTES] 且为可压缩图片，则返回压缩后的临时文件；否则（或压缩失败时）返回原文件。
     * GIF 保持原样。
     */
    fun prepareUploadFile(source: File?): File? {
        // A null or missing source is returned as it is, so a null argument yields null.
        if (source == null || !source.isFile || !source.exists()) {
            XLog.w("ImageUpload", "prepare skip: file missing path=${source?.absolutePath ?: "null"}")
            return source
        }
        val originalLength = source.length()
        val originalSizeLabel = ImLogExporter.formatSize(originalLength)
        // A file exactly at the threshold counts as small enough and is not touched.
        if (originalLength <= MAX_UPLOAD_BYTES) {
            XLog.d(
                "ImageUpload",
                "prepare skip compress: name=${source.name} " +
                    "size=$originalSizeLabel threshold=${ImLogExporter.formatSize(MAX_UPLOAD_BYTES)}",
            )
            return source
        }
        // The check uses only the file path; the contents are not inspected here.
        if (!isCompressibleImage(source)) {
            XLog.w(
                "ImageUpload",
                "prepare skip compress (not image): name=${source.name} size=$originalSizeLabel",
            )
            return source
        }
        XLog.d(
            "ImageUpload",
            "prepare compress: name=${source.name} size=$originalSizeLabel " +
                "threshold=${ImLogExporter.formatSize(MAX_UPLOAD_BYTES)}",
        )
        val compressed = compress(source)
        // Any null from compress means the original is uploaded instead.
        if (compressed == null || compressed === source) {
            XLog.w(
                "ImageUpload",
                "prepare compress failed, use original: name=${source.name} size=$originalSizeLabel",
            )
            return source
        }
        val compressedLength = compressed.length()
        XLog.d(
            "ImageUpload",
            "prepare compress ok: name=${compressed.name} " +
                "original=$originalSizeLabel compressed=${ImLogExporter.formatSize(compressedLength)} " +
                "ratio=${formatRatio(originalLength, compressedLength)}",
        )
        return compressed
    }

    private fun isCompressibleImage(file: File): Boolean {
        val path = file.absolutePath
        val lower = path.lowercase(Locale.ROOT)
        // GIF is rejected before MediaFileUtil is consulted, so GIFs are never compressed whatever
        // that helper reports.
        if (lower.endsWith(".gif")) return false
        if (MediaFileUtil.isImageType(path)) return true
        return lower.endsWith(".webp") || lower.endsWith(".heic") || lower.endsWith(".heif")
    }

    private fun compress(source: File): File? {
        // A bounds-only decode reads the dimensions without allocating pixels; non-positive sizes
        // mean the file could not be decoded.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.absolutePath, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            XLog.w("ImageUpload", "compress decode bounds failed: ${source.name}")
            return null
        }
        // Example: 9000x6000 gives 9000 > 4096, so 2; 4500 > 4096, so 4; 2250 stops it; the bitmap
        // decodes at about 2250x1500.
        val sampleSize = calculateInSampleSize(bounds.outWidth, bounds.outHeight, MAX_EDGE)
        XLog.d(
            "ImageUpload",
            "compress decode: name=${source.name} pixel=${bounds.outWidth}x${bounds.outHeight} " +
                "inSampleSize=$sampleSize",
        )
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        val decoded: Bitmap = BitmapFactory.decodeFile(source.absolutePath, options) ?: run {
            XLog.w("ImageUpload", "compress decode bitmap failed: ${source.name}")
            return null
        }
        // When a new bitmap is created, scaleDownIfNeeded recycles decoded, so only scaled is used
        // afterwards.
        val scaled = scaleDownIfNeeded(decoded, MAX_EDGE)
        XLog.d(
            "ImageUpload",
            "compress scaled: name=${source.name} pixel=${scaled.width}x${scaled.height}",
        )
        val outDir = File(BaseApp.inst().cacheDir, COMPRESS_DIR)
        if (!outDir.exists() && !outDir.mkdirs()) {
            scaled.recycle()
            XLog.w("ImageUpload", "compress mkdir failed: ${outDir.absolutePath}")
            return null
        }
        // A timestamp plus eight random UUID characters keeps names apart between calls. The
        // extension is always .jpg because the output is always JPEG.
        val outFile = File(outDir, "upload_${System.currentTimeMillis()}_${UUID.randomUUID().toString().substring(0, 8)}.jpg")
        // The finally block recycles scaled even if writing throws.
        val writeResult = try {
            val result = writeUnderMaxSize(scaled, outFile)
            if (result.success) {
                XLog.d(
                    "ImageUpload",
                    "compress write ok: out=${outFile.name} quality=${result.quality} " +
                        "scaleRound=${result.scaleRound} size=${ImLogExporter.formatSize(outFile.length())}",
                )
            }
            result
        } finally {
            scaled.recycle()
        }
        if (!writeResult.success) {
            // Deleting the file removes the last oversized attempt so that it does not stay in the
            // cache.
            outFile.delete()
            XLog.w("ImageUpload", "compress write failed: ${source.name}")
            return null
        }
        return outFile
    }

    private fun writeUnderMaxSize(initial: Bitmap, outFile: File): CompressWriteResult {
        var current = initial
        var scaledCopy: Bitmap? = null
        try {
            // Rounds 0 to 2 each try every quality. Between rounds the bitmap shrinks to 75%, for
            // example a 2048 edge becomes 1536 and then 1152.
            repeat(3) { attempt ->
                var quality = 85
                while (quality >= MIN_QUALITY) {
                    // Every attempt overwrites the same outFile, so only the most recent write
                    // remains on disk.
                    if (writeJpeg(current, outFile, quality) && outFile.length() <= MAX_UPLOAD_BYTES) {
                        return CompressWriteResult(true, quality, attempt)
                    }
                    quality -= 10
                }
                if (attempt == 2) {
                    return CompressWriteResult(false, 0, attempt)
                }
                val next = scaleDown(current, 0.75f)
                // scaleDown returned the same instance, so no smaller bitmap is possible and the
                // loop gives up.
                if (next == current) {
                    return CompressWriteResult(false, 0, attempt)
                }
                if (scaledCopy != null) {
                    current.recycle()
                }
                scaledCopy = next
                current = next
                XLog.d(
                    "ImageUpload",
                    "compress retry scaleRound=${attempt + 1} pixel=${current.width}x${current.height}",
                )
            }
            return CompressWriteResult(false, 0, 0)
        } finally {
            // Only a copy made in this method is recycled here; the initial bitmap is left to
            // compress.
            scaledCopy?.let {
                if (!it.isRecycled) it.recycle()
            }
        }
    }

    private fun writeJpeg(bitmap: Bitmap, outFile: File, quality: Int): Boolean {
        var fos: FileOutputStream? = null
        return try {
            fos = FileOutputStream(outFile, false)
            // The Boolean from Bitmap.compress becomes the result, so an encoder failure returns
            // false without an exception.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)
        } catch (e: IOException) {
            XLog.w("ImageUpload", "compress write jpeg failed quality=$quality err=${e.message}")
            false
        } finally {
            // Errors from close are ignored because the write result has already been decided.
            try {
                fos?.close()
            } catch (_: IOException) {
            }
        }
    }

    private fun calculateInSampleSize(width: Int, height: Int, maxEdge: Int): Int {
        var inSampleSize = 1
        val maxDim = maxOf(width, height)
        // The size is doubled only while the edge is still above twice maxEdge, so the decode
        // stays larger than maxEdge and scaleDownIfNeeded does the exact final scaling.
        while (maxDim / inSampleSize > maxEdge * 2) {
            inSampleSize *= 2
        }
        return maxOf(1, inSampleSize)
    }

    private fun scaleDownIfNeeded(bitmap: Bitmap, maxEdge: Int): Bitmap {
        val maxDim = maxOf(bitmap.width, bitmap.height)
        if (maxDim <= maxEdge) return bitmap
        // Example: 2250x1500 gives a scale of about 0.91, which produces 2048x1365.
        val scale = maxEdge.toFloat() / maxDim
        return scaleDown(bitmap, scale)
    }

    /**
     * When a new bitmap is produced, the input is recycled, so callers must use only the returned
     * bitmap.
     */
    private fun scaleDown(bitmap: Bitmap, scale: Float): Bitmap {
        if (scale >= 1f) return bitmap
        val matrix = Matrix().apply { postScale(scale, scale) }
        val scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        if (scaled != bitmap) {
            bitmap.recycle()
        }
        return scaled
    }

    private fun formatRatio(originalBytes: Long, compressedBytes: Long): String {
        // Returning "-" guards against dividing by zero. For example, 8 MB compressed to 2 MB
        // gives "25.0%".
        if (originalBytes <= 0) return "-"
        val percent = compressedBytes * 100f / originalBytes
        // The default locale may print a comma as the decimal separator.
        return String.format(Locale.getDefault(), "%.1f%%", percent)
    }

    /**
     * quality is 0 on failure, and scaleRound is the number of 75% shrinks applied before the
     * successful write.
     */
    private class CompressWriteResult(
        val success: Boolean,
        val quality: Int,
        val scaleRound: Int,
    )
}
