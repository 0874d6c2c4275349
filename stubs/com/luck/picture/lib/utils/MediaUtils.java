// Stand-in for PictureSelector's MediaUtils (com.luck.picture.lib.utils), written from this app's
// callers: grabs a video's first frame into the cache folder off the main thread.
package com.luck.picture.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import java.io.File;
import java.io.FileOutputStream;

public final class MediaUtils {
    private MediaUtils() {
    }

    public static void getAsyncVideoThumbnail(Context context, String url, OnCallbackListener<MediaExtraInfo> listener) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            MediaExtraInfo info = new MediaExtraInfo();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(url);
                Bitmap frame = retriever.getFrameAtTime(0);
                if (frame != null) {
                    File out = new File(app.getCacheDir(), "vid_thumb_" + Integer.toHexString(url.hashCode()) + ".jpg");
                    try (FileOutputStream os = new FileOutputStream(out)) {
                        frame.compress(Bitmap.CompressFormat.JPEG, 80, os);
                    }
                    info.setVideoThumbnail(out.getAbsolutePath());
                }
            } catch (Exception ignored) {
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> listener.onCall(info));
        }).start();
    }
}
