/*
 * Empty here, while CameraX's MeteringPoint also carries a point size.
 */
package androidx.camera.core;

public class MeteringPoint {
}
