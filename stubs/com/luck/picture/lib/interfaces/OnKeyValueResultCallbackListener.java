// Stand-in for PictureSelector's OnKeyValueResultCallbackListener (com.luck.picture.lib.interfaces),
// written from this app's callers.
package com.luck.picture.lib.interfaces;

public interface OnKeyValueResultCallbackListener {
    void onCallback(String key, String value);
}
