/*
 * Static entry point that starts crash reporting once, then lets user, scene, version and upload
 * calls through only if that start succeeded. init sets up the shared app info, the SDK and a
 * user-info upload strategy, then reads the "crash_report" remote config item. sEnabled becomes
 * true only if nothing threw and that item does not report itself disabled. Every setter and
 * upload method checks sEnabled, so calls made before init, or after a failed or disabled init,
 * are dropped, and the upload methods return false. Exception items are converted to crash detail
 * beans and sent through uploadCrashDetails.
 */
package com.tencent.bugly.proguard;

import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.rmonitor.base.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

public class CrashReportApi {
    /**
     * User types passed to the shared user-info strategy: logged-in items are sent as 1 and all
     * others as 2.
     */
    public static final int USER_TYPE_LOGGED_IN = 1;
    public static final int USER_TYPE_ANONYMOUS = 2;

    public static final String RMONITOR_URL = "https://rmonitor.qq.com";
    public static final String PRO_URL = "https://pro.bugly.qq.com";
    public static final String ANDROID_URL = "https://android.bugly.tencent.com";
    public static final String CLOUD_URL = "https://cloud.bugly.qq.com";

    /**
     * sInitialized is set before any setup work, so a second init returns at once even if the
     * first one threw and left sEnabled false.
     */
    public static boolean sInitialized = false;
    public static boolean sEnabled = false;

    public static void init(String appId, String appVersion, boolean isDebug) {
        try {
            if (sInitialized) {
                return;
            }
            sInitialized = true;
            // Setup order matters: the AppInfo singleton must exist before its fields are set. The
            // user-info strategy is stored in UploadController, where uploadUserInfoData later
            // reads it.
            AppInfoHelper.init(ContextProvider.getContext());
            AppInfo.init(ContextProvider.getContext());
            AppInfo.getInstance().setAppId(appId);
            AppInfo.getInstance().setAppVersionName(appVersion);
            AppInfo.getInstance().isOaMode = true;
            AppInfo.getInstance().crashReportMode = true;
            SdkInitializer.init(ContextProvider.getContext(), null);
            UploadController.userInfoStrategy = new UserInfoStrategy(ContextProvider.getContext(), true);
            // Crash reporting stays off when the project's remote config disables it
            ModuleHandler handler = ConfigManager.Companion.getInstance().getConfig("crash_report");
            // A missing config item, or one of another type, counts as enabled.
            if (handler != null && handler instanceof CrashConfigItem
                    && !((CrashConfigItem) handler).isEnabled()) {
                BuglyLog.warn("crash report is disabled, please modify your project's setting");
                sEnabled = false;
                return;
            }
            sEnabled = true;
        } catch (Throwable e) {
            // Any failure during setup leaves reporting off; the throwable is logged, not
            // rethrown.
            sEnabled = false;
            BuglyLog.logThrowable(e);
        }
    }

    public static void setUserId(String userId) {
        if (sEnabled) {
            AppInfo.getInstance().setUserId(userId);
        }
    }

    public static void setSceneTag(String sceneTag) {
        if (sEnabled) {
            AppInfo.getInstance().setSceneTag(sceneTag);
        }
    }

    public static boolean isDisabled(String key) {
        return CommonUtil.isDisabled(key);
    }

    /**
     * The return value only says whether reporting is enabled; the result of CrashUploader.upload
     * is not checked.
     */
    public static boolean uploadCrashDetails(List<CrashDetailBean> crashDetailData) {
        if (sEnabled) {
            CrashUploader.upload(ContextProvider.getContext(), AppInfoHelper.getInstance(), crashDetailData, 0L, true);
            return true;
        }
        return false;
    }

    public static boolean uploadUserInfoData(List<UserInfoItem> userInfoItemList) {
        if (sEnabled) {
            // Each item is uploaded in its own one-element list, so the user type set on the
            // shared strategy matches that item. An empty list uploads nothing and still returns
            // true.
            for (UserInfoItem item : userInfoItemList) {
                ArrayList<UserInfoBean> userInfoDataList = new ArrayList<>();
                userInfoDataList.add(BeanConverter.toUserInfoBean(item));
                if (item.isLoggedIn()) {
                    UploadController.userInfoStrategy.setUserType(USER_TYPE_LOGGED_IN);
                } else {
                    UploadController.userInfoStrategy.setUserType(USER_TYPE_ANONYMOUS);
                }
                UploadController.userInfoStrategy.upload(userInfoDataList, true);
            }
            return true;
        } else {
            BuglyLog.error("uploadUserInfoData failed, please call init first");
            return false;
        }
    }

    public static void setAppVersion(String appVersion) {
        if (sEnabled) {
            AppInfo.getInstance().setAppVersion(appVersion);
        }
    }

    public static void setDebugMode(boolean isDebug) {
        if (sEnabled) {
            AppInfo.getInstance().setDebugMode(isDebug);
        }
    }

    public static boolean uploadExceptionData(List<ExceptionItem> exceptionDataList) {
        // All items are converted first and then sent as one batch. Unlike uploadCrashDetails, a
        // disabled state is also logged as an error.
        if (sEnabled) {
            ArrayList<CrashDetailBean> crashDetailDataList = new ArrayList<>();
            for (ExceptionItem item : exceptionDataList) {
                crashDetailDataList.add(BeanConverter.toCrashDetailBean(item));
            }
            uploadCrashDetails(crashDetailDataList);
            return true;
        } else {
            BuglyLog.error("uploadExceptionData failed, please call init first");
            return false;
        }
    }
}
