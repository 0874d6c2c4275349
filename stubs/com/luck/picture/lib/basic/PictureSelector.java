// Stand-in for PictureSelector (com.luck.picture.lib.basic), written from this app's callers: the
// gallery is a device, so picking goes to the system content picker and the result is read back
// from its returned Uris.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import java.util.ArrayList;

public final class PictureSelector {
    private PictureSelector() {
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector();
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector();
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(chooseMode);
    }

    /**
     * Builds items from the returned Uris, giving every item the intent's single type, whereas
     * PictureSelector reads back the list of items its own screen stored in the result.
     */
    public static ArrayList<LocalMedia> obtainSelectorList(Intent data) {
        ArrayList<LocalMedia> list = new ArrayList<>();
        if (data == null) return list;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) list.add(media(clip.getItemAt(i).getUri(), data.getType()));
        } else if (data.getData() != null) {
            list.add(media(data.getData(), data.getType()));
        }
        return list;
    }

    private static LocalMedia media(Uri uri, String mimeType) {
        LocalMedia m = new LocalMedia();
        m.setPath(uri.toString());
        if ("file".equals(uri.getScheme())) m.setRealPath(uri.getPath());
        m.setMimeType(mimeType);
        if (mimeType != null && mimeType.startsWith("image/")) m.setChooseModel(SelectMimeType.ofImage());
        else if (mimeType != null && mimeType.startsWith("video/")) m.setChooseModel(SelectMimeType.ofVideo());
        return m;
    }
}
