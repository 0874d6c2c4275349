/*
 * Reports app launch duration as a launch event on a background executor. The source tag is chosen
 * on the calling thread: product builds use the Pro tag, and otherwise the shared AppInfo's OA
 * mode picks between the OA and QQ tags. The task checks the "launch_time_ratio" feature switch
 * only when it runs. The event carries endTime - beginTime and the time the task ran.
 */
package com.tencent.bugly.proguard;

public class LaunchTimeReporter {

    public static final String SLA_LAUNCH_EVENT = "BuglySLALaunchEvent";

    public static final String PRO_SOURCE = "BuglyPro";
    public static final String OA_SOURCE = "BuglyOA";
    public static final String QQ_SOURCE = "BuglyQQ";

    public static void reportLaunchTime(final long beginTime, final long endTime, boolean isProduct) {
        if (AppInfo.getInstance() == null) {
            return;
        }
        final String sourceTag;
        if (isProduct) {
            sourceTag = PRO_SOURCE;
        } else {
            AppInfo appInfo;
            synchronized (AppInfo.class) {
                appInfo = AppInfo.sInstance;
            }
            if (appInfo.isOaMode) {
                sourceTag = OA_SOURCE;
            } else {
                sourceTag = QQ_SOURCE;
            }
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (FeatureSwitch.isEnabled("launch_time_ratio")) {
                    EventModule.EventBus.getInstance().report(new EventModule.LaunchEvent(AppInfoProvider.getAppId(),
                            SLA_LAUNCH_EVENT, System.currentTimeMillis(), true, endTime - beginTime, sourceTag, null));
                } else {
                    BuglyLog.debug("launch time cost report is disabled.");
                }
            }
        });
    }
}
