// Stand-in for PictureSelector's ImageEngine (com.luck.picture.lib.engine), written from this app's
// callers: the stand-in picker shows no thumbnails, so the engine is only a marker type.
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
