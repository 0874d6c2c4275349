// Stand-in for CameraX, written from what the served camera-scan and zxing-lite bytecode calls:
// a camera is a device, so nothing is captured and no frame is ever analysed.
package androidx.camera.core;

import androidx.camera.core.resolutionselector.ResolutionSelector;

public final class Preview extends UseCase {
    /**
     * Ignored, though CameraX streams frames to this provider.
     */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Builder setResolutionSelector(ResolutionSelector selector) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
