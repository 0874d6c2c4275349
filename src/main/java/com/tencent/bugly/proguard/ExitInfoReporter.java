/*
 * Builds and uploads reports about how the app process ended. There are two kinds of report: a
 * detailed exception report built from an ExitInfo, which may carry a zipped file, and a
 * normal-exit report that carries a count. init must run before either report method, because it
 * fills in userMeta, uploadProxy and the two upload directory prefixes that both methods read.
 * Each public method catches every Throwable and only logs it, so a failure never reaches the
 * caller.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.upload.UploadProxy;
import com.tencent.bugly.common.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class ExitInfoReporter {
    public static final String APP_EXIT_SCENE = "application_exit";
    public static final String EXCEPTION_MODULE = "exception";
    public static final String EXCEPTION_TYPE = "exception";
    public static ExitInfoReporter INSTANCE;
    public static final String NORMAL_TYPE = "normal";
    public static final String ROOT_DIR = CommonUtil.getRootUrl();
    public Context context;
    public AppInfo appInfo;
    public UserMeta userMeta;
    public UploadProxy uploadProxy = null;

    /**
     * Creates a new instance whenever INSTANCE is still null and then returns the stored one; init
     * is a separate call that the caller must make.
     */
    public static ExitInfoReporter getInstance() {
        if (INSTANCE == null) {
            synchronized (ExitInfoReporter.class) {
                ExitInfoReporter instance = new ExitInfoReporter();
                INSTANCE = instance;
            }
        }
        return INSTANCE;
    }

    public String uploadFileDir = "";

    public String uploadJsonDir = "";

    /**
     * Zips the single file at filePath into zipDir, naming the result after the source plus
     * ".zip". For example, "/data/exit/trace.txt" with zipDir "/priv" gives "/priv/trace.txt.zip".
     * Returns null if the source is missing or zipping fails.
     */
    public final File zipExitFile(String filePath, String zipDir) {
        File targetFile = new File(filePath);
        if (!targetFile.exists()) {
            BuglyLog.logMessage("Exit file do not exist.");
            return null;
        }

        String targetFileName = targetFile.getName();

        ArrayList<String> targetFileList = new ArrayList<>();
        targetFileList.add(filePath);

        targetFileName = targetFileName + ".zip";
        String targetFilePath = zipDir + File.separator + targetFileName;
        File zipFile = null;
        if (FileUtil.zipFiles(targetFileList, targetFilePath, false)) {
            zipFile = new File(targetFilePath);
        }

        // The source file is deleted whether or not the zip was created, so after a failed zip the
        // exit file is gone and null is returned.
        FileUtil.deleteFile(targetFile);

        return zipFile;
    }

    /**
     * Copies app and device details into a fresh UserMeta and derives the upload paths. If
     * anything throws, the fields assigned before that point keep their values and later ones stay
     * at their defaults.
     */
    public void init(Context application) {
        try {
            context = application;
            userMeta = new UserMeta();
            appInfo = AppInfo.getInstance(context);
            userMeta.uin = (appInfo.getUserId());
            userMeta.buildNumber = (appInfo.buildNumber);
            // The app key is a fixed placeholder here, not one read from AppInfo.
            userMeta.appKey = ("unknow_app_key");
            userMeta.appId = (appInfo.getAppId());
            userMeta.appVersion = (appInfo.appVersion);
            userMeta.sharePreference = (SharedPrefsProvider.getInstance().getSharedPreferences(context, "RMonitor_SP", true));
            userMeta.crashSharedPreferences = SharedPrefsProvider.getInstance().getSharedPreferences(context, "BUGLY_COMMON_VALUES", true);
            userMeta.sdkVersion = appInfo.sdkVersion;
            userMeta.setModel(appInfo.getModel());
            userMeta.setUniqueID(appInfo.getUniqueId());
            userMeta.setAppVersionMode(MetaManager.getUserMeta().getAppVersionMode());
            uploadProxy = new UploadProxy(context, appInfo.getAppId());
            // Both prefixes have the form ROOT_DIR/v1/<appId>/upload-file or
            // ROOT_DIR/v1/<appId>/upload-json, with no trailing separator.
            uploadFileDir = ROOT_DIR + File.separator + "v1" + File.separator
                    + AppInfo.getInstance(context).getAppId() + File.separator + "upload-file";
            uploadJsonDir = ROOT_DIR + File.separator + "v1" + File.separator
                    + AppInfo.getInstance(context).getAppId() + File.separator + "upload-json";
        } catch (Throwable e) {
            BuglyLog.logError(e);
        }
    }

    /**
     * Builds the exception report and uploads it. The report goes as a file upload when the zip
     * succeeded, otherwise as a JSON upload.
     */
    public void reportExitInfo(ExitInfo exitInfo, String privateDir) {
        try {
            File exitFile = null;
            // Zipping happens only when both the exit file path and privateDir are non-empty;
            // otherwise exitFile stays null and the JSON path is taken.
            if (!TextUtils.isEmpty(exitInfo.getFilePath()) && !TextUtils.isEmpty(privateDir)) {
                exitFile = zipExitFile(exitInfo.getFilePath(), privateDir);
            }

            JSONObject keyValue = new JSONObject();
            JSONObject attributes = JsonBuilder2.newJsonObject(JsonBuilder2.BASE_ATTRIBUTES);
            keyValue.put("process_id", exitInfo.getProcessId());
            keyValue.put("process_name", exitInfo.getProcessName());
            keyValue.put("exit_time", exitInfo.getExitTime());
            keyValue.put("reason", exitInfo.getReason());
            keyValue.put("description", exitInfo.getDescription());
            keyValue.put("crash_identify", exitInfo.getCrashIdentify());
            keyValue.put("importance", exitInfo.getImportance());
            attributes.put("type", EXCEPTION_TYPE);
            attributes.put("data", keyValue);
            attributes.put("stage", exitInfo.getStage());

            if (exitInfo.getBizExtendInfo() != null) {
                JSONObject extendInfoJson = new JSONObject(exitInfo.getBizExtendInfo());
                attributes.put("biz_extend_info", extendInfoJson);
            }

            // If buildReportParams returns null, nothing is uploaded, but any zip has already been
            // made and its source deleted.
            JSONObject reportData = JsonBuilder2.buildReportParams(context, EXCEPTION_MODULE, APP_EXIT_SCENE, userMeta);
            if (reportData != null) {
                reportData.put("Attributes", attributes);
                ReportData data = new ReportData(userMeta.uin, 1, "ExitInfo", reportData);
                if (exitFile != null) {
                    data.addFile(exitFile.getCanonicalPath(), true, true);
                    // The MD5 params string is appended straight onto the directory prefix, with
                    // no separator between them.
                    String logFile = uploadFileDir + uploadProxy.getMD5Params(data);
                    uploadProxy.reportFile(data, logFile, null);
                } else {
                    String logFile = uploadJsonDir + uploadProxy.getMD5Params(data);
                    uploadProxy.reportJson(data, logFile, null);
                }
            }
        } catch (Throwable e) {
            BuglyLog.logError(e);
        }
    }

    /**
     * Sends a normal-exit report whose only payload beyond the base attributes is the given value,
     * stored under "count".
     */
    public void reportNormalExit(int sessionId) {
        try {
            JSONObject attributes = JsonBuilder2.newJsonObject(JsonBuilder2.BASE_ATTRIBUTES);
            attributes.put("type", NORMAL_TYPE);
            attributes.put("count", sessionId);

            JSONObject reportData = JsonBuilder2.buildReportParams(context, EXCEPTION_MODULE, APP_EXIT_SCENE, userMeta);
            if (reportData != null) {
                reportData.put("Attributes", attributes);
                ReportData data = new ReportData(userMeta.uin, 1, "ExitInfo", reportData);
                String logFile = uploadJsonDir + uploadProxy.getMD5Params(data);
                uploadProxy.reportJson(data, logFile, null);
            }
        } catch (Throwable e) {
            BuglyLog.logError(e);
        }
    }
}
