// Stand-in for CameraX, written from what the served camera-scan and zxing-lite bytecode calls:
// a camera is a device, so nothing is captured and no frame is ever analysed.
package androidx.camera.core;

public class MeteringPointFactory {
    /**
     * Ignores x and y, which CameraX maps to a sensor point.
     */
    public MeteringPoint createPoint(float x, float y) {
        return new MeteringPoint();
    }
}
