package io.openim.android.ouicore.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import io.openim.android.ouicore.entity.LoginCertificate;

/**
 * 进程级 Application：全局实例、当前登录凭证与前后台状态。
 */
public class BaseApp extends Application {
    private static BaseApp instance;

    /** 无可见 Activity 时为 true */
    public final MutableLiveData<Boolean> isAppBackground = new MutableLiveData<>(true);

    private LoginCertificate loginCertificate;
    private int startedActivities;

    public static BaseApp inst() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (startedActivities++ == 0) isAppBackground.setValue(false);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                if (--startedActivities == 0) isAppBackground.setValue(true);
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    @Nullable
    public LoginCertificate getLoginCertificate() {
        return loginCertificate;
    }

    public void setLoginCertificate(@Nullable LoginCertificate loginCertificate) {
        this.loginCertificate = loginCertificate;
    }

    @Nullable
    public String loginUserId() {
        return loginCertificate == null ? null : loginCertificate.userID;
    }

    public boolean isLoginUser(@Nullable String id) {
        return id != null && id.equals(loginUserId());
    }
}
