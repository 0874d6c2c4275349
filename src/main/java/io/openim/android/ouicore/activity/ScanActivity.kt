/*
 * Runs a QR-only camera scanner on top of BarcodeCameraScanActivity and also decodes QR codes from
 * images picked from the device. Camera frames go through a MultiFormatAnalyzer that only reads QR
 * codes inside a central area of the preview. Gallery images are decoded with CodeUtils instead.
 * Both sources end in handleResult, which gives the text to ScanUtils; its callbacks open a text
 * result screen, open a web view or simply close. The camera analysis is paused when a frame
 * yields a result, and every failed or cancelled image pick turns it back on.
 */
package io.openim.android.ouicore.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView

import com.google.zxing.Result
import com.gyf.immersionbar.ImmersionBar
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.CameraScan
import com.king.camera.scan.analyze.Analyzer
import com.king.zxing.BarcodeCameraScanActivity
import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager
import com.king.zxing.analyze.MultiFormatAnalyzer
import com.king.zxing.util.CodeUtils

import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.FixedFontScaleActivityDelegate
import io.openim.android.ouicore.utils.ScanUtils
import io.openim.android.ouicore.utils.showToast
import io.openim.android.ouicore.utils.XLog

class ScanActivity : BarcodeCameraScanActivity() {

    /** toolbar 手电筒图标，用于选中状态 */
    private  var ivFlash: AppCompatImageView? = null

    /**
     * The base context, the override configuration and configuration changes all go through
     * FixedFontScaleActivityDelegate, so these three hooks have to stay together.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(FixedFontScaleActivityDelegate.wrapAttachBaseContext(newBase))
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        // The delegate sees the configuration before super, so super receives any change the
        // delegate makes to it.
        FixedFontScaleActivityDelegate.applyOverrideConfiguration(overrideConfiguration, baseContext)
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        FixedFontScaleActivityDelegate.onConfigurationChanged(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarColor(io.openim.android.ouicore.R.color.color_FF000000)
            .navigationBarColor(io.openim.android.ouicore.R.color.color_FF000000)
            .autoDarkModeEnable(true, 0.2f)
            .init()
    }

    override fun initUI() {
        super.initUI()
        // This lookup comes after super.initUI(), and initListener needs ivFlash to be set first.
        ivFlash = findViewById(R.id.ivFlash)
        initListener()
    }

    private fun initListener() {
        ivFlash?.setOnClickListener { toggleTorchState() }
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }
        // This opens the system content picker filtered to images, and pickMediaLauncher receives
        // the chosen Uri.
        findViewById<View>(R.id.rightIV).setOnClickListener { pickMediaLauncher.launch("image/*") }
    }

    /**
     * The method reads the current torch state, flips it and mirrors the new state in the icon's
     * selected flag; for example, with the torch off it calls enableTorch(true) and marks ivFlash
     * as selected. It does nothing when getCameraScan() returns null.
     */
    override fun toggleTorchState() {
        getCameraScan()?.let { camera ->
            val isTorchOn = camera.isTorchEnabled
            camera.enableTorch(!isTorchOn)
            ivFlash?.isSelected = !isTorchOn
        }
    }

    override fun initCameraScan(cameraScan: CameraScan<Result>) {
        super.initCameraScan(cameraScan)
        // 启动相机扫码时控制是否播放音效
        cameraScan.setPlayBeep(true)
    }

    /**
     * 二维码扫码分析器
     */
    override fun createAnalyzer(): Analyzer<Result> {
        // QR_CODE_HINTS with full-area scan turned off means only QR codes are read, and only
        // inside a centred rectangle at a 0.8 ratio with zero offsets.
        val decodeConfig = DecodeConfig()
        decodeConfig.setHints(DecodeFormatManager.QR_CODE_HINTS) // 只识别二维码
            .setFullAreaScan(false) // 是否全区域识别
            .setAreaRectRatio(0.8f) // 识别区域比例
            .setAreaRectVerticalOffset(0) // 识别区域垂直方向偏移量
            .setAreaRectHorizontalOffset(0) // 识别区域水平方向偏移量
        return MultiFormatAnalyzer(decodeConfig)
    }

    /**
     * 条码扫码、二维码扫码、图像扫码成功后的回调
     *
     * @param result 扫码结果
     */
    override fun onScanResultCallback(result: AnalyzeResult<Result>) {
        // Analysis is switched off before the result is handled, so later frames cannot report the
        // same code again while navigation is under way.
        cameraScan.setAnalyzeImage(false)
        handleResult(result.result.text)
    }

    /** 将扫码文本交给 ScanUtils 处理并跳转到对应结果页 */
    private fun handleResult(text: String) {
        // Each of the three callbacks ends with finish(), so the scanner closes whichever branch
        // ScanUtils picks.
        ScanUtils.getInstance().handleScanResult(this, text, object : ScanUtils.IHandleScanResult {
            override fun showOtherContent(content: String) {
                // The target is named by a class-name string; ScanOtherResultActivity reads this
                // same "result" extra.
                val intent = Intent().setClassName(
                    this@ScanActivity,
                    "io.openim.android.ouicore.activity.ScanOtherResultActivity"
                )
                intent.putExtra("result", content)
                startActivity(intent)
                finish()
            }

            override fun showWebView(url: String) {
                // This logs the raw scanned text, not the url that is opened.
                XLog.d("ScanResult",text)
                val intent: Intent = Intent().setClassName(
                    this@ScanActivity,
                    "io.openim.android.ouicore.activity.WebViewActivity"
                )
                intent.putExtra("loadUrl", url)
                startActivity(intent)
                finish()
            }

            override fun dismissView() {
                finish()
            }
        })
    }

    /**
     * The launcher is registered in a property initializer, so registration happens during
     * construction, before the activity is started, as the Activity Result API requires.
     */
    private val pickMediaLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            // Opening the stream, decoding the bitmap and parsing the code all happen inside this
            // try block; any exception goes to the catch below.
            try {
                // 使用 use 块确保流被关闭
                contentResolver.openInputStream(uri)?.use { inputStream ->
                    // 将 InputStream 解码为 Bitmap
                    val bitmap = BitmapFactory.decodeStream(inputStream)
                    if (bitmap != null) {
                        // 传入 Bitmap 给 CodeUtils 解析二维码
                        val result = CodeUtils.parseCode(bitmap)
                        // A null or empty decode means no QR code was found in the image; only the
                        // success branch leaves analysis off.
                        if (!result.isNullOrEmpty()) {
                            handleResult(result)
                        } else {
                            // 使用 getString 获取多语言文本
                            showToast(getString(R.string.scan_qr_not_found))
                            // Turning analysis back on here lets the live camera scan take over
                            // again after a picked image yields no code.
                            cameraScan?.setAnalyzeImage(true)
                        }
                    } else {
                        // 图片无效提示多语言
                        showToast(getString(R.string.scan_image_invalid))
                        cameraScan?.setAnalyzeImage(true)
                    }
                }
            } catch (e: Exception) {
                // 打印异常信息便于调试，同时提示用户
                XLog.e( e)
                // Errors are logged, the user is told the parse failed, and live scanning is
                // resumed.
                showToast(getString(R.string.scan_parse_failed))
                cameraScan?.setAnalyzeImage(true)
            }
        } else {
            // A null uri means the picker closed without a selection, so live scanning simply
            // resumes.
            cameraScan?.setAnalyzeImage(true)
        }
    }
}
