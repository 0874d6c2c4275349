package io.openim.android.ouicore.utils;

import android.os.SystemClock;
import android.view.View;

/** Click listener that drops repeated clicks arriving within {@link #MIN_INTERVAL_MS}. */
public abstract class OnDedrepClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL_MS = 500;
    private long lastClickTime = -MIN_INTERVAL_MS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) return;
        lastClickTime = now;
        click(v);
    }

    public abstract void click(View v);
}
