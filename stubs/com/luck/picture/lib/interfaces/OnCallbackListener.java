// Stand-in for PictureSelector's OnCallbackListener (com.luck.picture.lib.interfaces), written from
// this app's callers.
package com.luck.picture.lib.interfaces;

public interface OnCallbackListener<T> {
    void onCall(T data);
}
