// Stand-in for CameraX, written from what the served camera-scan and zxing-lite bytecode calls:
// a camera is a device, so nothing is captured and no frame is ever analysed.
package androidx.camera.core;

import android.util.Size;

public abstract class UseCase {
    /**
     * Always 640x480, even unbound, where CameraX gives null.
     */
    public ResolutionInfo getResolutionInfo() {
        return new ResolutionInfo(new Size(640, 480));
    }
}
