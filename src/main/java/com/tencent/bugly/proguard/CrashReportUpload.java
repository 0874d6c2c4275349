/*
 * Uploads one JSON crash report as a gzip-compressed request and keeps the parsed server reply.
 * The constructor reads base_type, sub_type and client_identify from the report. request() first
 * checks those types against ReportStatusStore and drops blocked reports. It then records the
 * report in ReportCacheManager and sends the compressed body. A reply whose "code" is 0 is saved
 * back to ReportStatusStore. getResponse() is only meaningful after request(), and returns null
 * when the status was 400 or more or an exception was thrown.
 */
package com.tencent.bugly.proguard;

import com.tencent.bugly.common.reporter.upload.QAPMUpload;
import com.tencent.bugly.common.utils.FileUtil;
import com.tencent.rmonitor.common.logger.Logger;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class CrashReportUpload extends QAPMUpload {
    public static final String LOG_TAG = "CrashReport";
    public final JSONObject report;
    public final String baseType;
    public final String subType;
    public final String clientIdentify;
    public JSONObject response = null;

    /**
     * With a null report all three type fields stay null; with a report, missing keys become empty
     * strings through optString.
     */
    public CrashReportUpload(URL url, JSONObject web) {
        super(url);
        String baseType = null;
        String subType = null;
        String clientIdentify = null;
        this.report = web;
        if (web != null) {
            try {
                baseType = web.optString("base_type", "");
                subType = web.optString("sub_type", "");
                clientIdentify = web.optString("client_identify", "");
            } catch(Throwable ignored) {
            }
        }
        this.baseType = baseType;
        this.subType = subType;
        this.clientIdentify = clientIdentify;
    }


    public JSONObject getResponse() {
        return this.response;
    }

    @Override
    public void request() {
        if (this.report != null) {
            // Blocked reports are neither cached nor sent.
            if (ReportStatusStore.isReportBlocked(this.baseType, this.subType)) {
                Logger.INSTANCE.w(LOG_TAG, "block report with {baseType:" + this.baseType + ", subType:" + this.subType + ", clientIdentify:" + clientIdentify + "}");
                return;
            }
            // Recording happens before the network call, so the report is cached even when the
            // upload later fails.
            ReportCacheManager.getInstance().recordReport(report);

            // 添加Content-Encoding, 表明使用了Gzip压缩
            HashMap<String, String> headers = new HashMap<>();
            addRequestHeaders(headers);

            HttpURLConnection connection = null;
            try {
                connection = connectionBuilder(headers, 30000, 30000);

                if (connection != null) {
                    DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                    GZIPOutputStream gos = new GZIPOutputStream(outputStream);

                    gos.write(report.toString().getBytes());
                    // finish() writes the gzip trailer without closing the stream; without it the
                    // server would receive a truncated body.
                    gos.finish();

                    // For error statuses the error body is only logged and response is not
                    // assigned.
                    if (connection.getResponseCode() >= 400) {
                        Logger.INSTANCE.w(LOG_TAG, FileUtil.readStream(new BufferedInputStream(connection.getErrorStream()), 8192));
                    } else {
                        InputStream inputStream = connection.getInputStream();
                        String body = FileUtil.readStream(new BufferedInputStream(inputStream), 8192);
                        response = new JSONObject(body);

                        int code = response.optInt("code");

                        // A non-zero code keeps the parsed reply in response but does not store it
                        // as the latest status.
                        if (code != 0) {
                            return;
                        }

                        ReportStatusStore.saveResponse(this.baseType, this.subType, response);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // Clearing response keeps getResponse() from returning a reply after a failed
                // upload.
                response = null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }


    /**
     * These headers describe the gzip-compressed JSON body that request() writes.
     */
    public final void addRequestHeaders(HashMap<String, String> headers) {
        headers.put("Content-Encoding", "gzip");
        headers.put("Content-Type", "application/json");
    }

}
