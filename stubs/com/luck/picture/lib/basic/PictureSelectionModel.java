// Stand-in for PictureSelector's PictureSelectionModel (com.luck.picture.lib.basic), written from
// this app's callers: forResult opens the system content picker for the chosen media type.
package com.luck.picture.lib.basic;

import android.content.Intent;
import androidx.activity.result.ActivityResultLauncher;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.interfaces.OnVideoThumbnailEventListener;

public final class PictureSelectionModel {
    private final int chooseMode;
    private int maxSelectNum = 1;

    PictureSelectionModel(int chooseMode) {
        this.chooseMode = chooseMode;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel setOutputCameraDir(String dir) {
        return this;
    }

    public PictureSelectionModel setMaxSelectNum(int max) {
        maxSelectNum = max;
        return this;
    }

    public PictureSelectionModel isWithSelectVideoImage(boolean with) {
        return this;
    }

    public PictureSelectionModel setMaxVideoSelectNum(int max) {
        return this;
    }

    public PictureSelectionModel setVideoThumbnailListener(OnVideoThumbnailEventListener listener) {
        return this;
    }

    public PictureSelectionModel setSelectMaxDurationSecond(int seconds) {
        return this;
    }

    /**
     * Opens the system content picker, not PictureSelector's own gallery screen, so the engine,
     * camera folder, video limits and duration set above have no effect; only the media type and
     * whether more than one item may be picked carry over.
     */
    public void forResult(ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        if (chooseMode == SelectMimeType.ofImage()) {
            intent.setType("image/*");
        } else if (chooseMode == SelectMimeType.ofVideo()) {
            intent.setType("video/*");
        } else {
            intent.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        launcher.launch(intent);
    }
}
