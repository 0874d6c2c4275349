// Stand-in for CameraX, written from what the served camera-scan and zxing-lite bytecode calls:
// a camera is a device, so nothing is captured and no frame is ever analysed.
package androidx.camera.core.resolutionselector;

import android.util.Size;
import java.util.List;

public interface ResolutionFilter {
    List<Size> filter(List<Size> sizes, int rotationDegrees);
}
