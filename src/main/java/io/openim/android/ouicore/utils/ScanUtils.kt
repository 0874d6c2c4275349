/*
 * Routes the text decoded from a scanned code. Web links either go to an internal handler or are
 * shown in a web view, group and user payloads open the matching detail screen through ARouter,
 * and anything unrecognised is passed back for display. The caller supplies an IHandleScanResult
 * to receive these outcomes, and the single shared instance comes from getInstance.
 */
package io.openim.android.ouicore.utils

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import java.net.MalformedURLException
import java.net.URL

class ScanUtils private constructor() {

    fun handleScanResult(
        activity: AppCompatActivity?,
        result: String,
        iHandleScanResult: IHandleScanResult
    ) {
        try {
            // Branches are tested in order, so a link that also contains group: or user: still
            // takes this web branch.
            if (result.startsWith("HTTP") || result.startsWith("http") || result.startsWith("www") || result.startsWith(
                    "WWW"
                )
            ) {
                val url = URL(result)
                val qrcodeUrl = URL(AppEndpoints.appAuthUrl + "qrcode/")
                // Only paths are compared, so a scanned URL on any host matches when its path
                // contains the qrcode path of the auth endpoint.
                if (url.path.contains(qrcodeUrl.path)) {
                    requestScanResult(activity, result)
                } else {
                    iHandleScanResult.showWebView(result)
                }
            } else if (result.startsWith("mtp://")) {
                // mtp:// links are ignored.
            } else if (result.contains("group:")) {
                // Drops the first six characters, the length of group:, so group:123 yields 123.
                val groupID = result.substring(6)
                ARouter.getInstance().build("/group/GroupDetailActivity")
                    .withString("group_id", groupID).navigation()
                iHandleScanResult.dismissView()
            } else if (result.contains("user:")) {
                val userID = result.substring(5)
                ARouter.getInstance().build("/main/PersonDetailActivity")
                    .withString("Id", userID).navigation()
                iHandleScanResult.dismissView()
            } else if (result.contains("payStyle")) {
                iHandleScanResult.dismissView()
            } else {
                iHandleScanResult.showOtherContent(result)
            }
        } catch (e: MalformedURLException) {
            XLog.e(e)
        }
    }

    private fun requestScanResult(activity: AppCompatActivity?, url: String) {
    }

    interface IHandleScanResult {
        fun showOtherContent(content: String)
        fun showWebView(url: String)
        fun dismissView()
    }

    companion object {
        private object Holder {
            val INSTANCE = ScanUtils()
        }

        fun getInstance(): ScanUtils {
            return Holder.INSTANCE
        }
    }
}
