// Stand-in for the OpenIM SDK's log writer, written from the app's callers in this tree: the SDK
// keeps its log as text files in InitConfig.logFilePath, one line per event with the level as a
// tab-separated field, which the app's log viewer lists, filters and uploads.
package io.openim.android.sdk;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class SdkLog {
    private static volatile String dir = "";

    private SdkLog() {
    }

    static void init(String logFilePath) {
        dir = logFilePath == null ? "" : logFilePath;
    }

    static void info(String message) {
        write("INFO", message);
    }

    static void warn(String message) {
        write("WARN", message);
    }

    static void error(String message) {
        write("ERROR", message);
    }

    private static synchronized void write(String level, String message) {
        if (dir.isEmpty()) return;
        Date now = new Date();
        File file = new File(dir, "OpenIM.log.all." + new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(now));
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(now) + "\t" + level + "\t" + message + "\n");
        } catch (IOException ignored) {
            // A log that cannot be written is dropped, as the SDK does.
        }
    }
}
