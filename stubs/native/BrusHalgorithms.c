/* Stand-in for the native brushing-zone algorithm libBrusHalgorithms.so loaded by WandOfYaMo. */
#include <jni.h>

/*
 * Only the gravity direction from the accelerometer is used; the gyro and beta are ignored.
 * Axes: x along the handle, y across the head, z out of the bristles; "tilt" is the angle of an
 * axis against the horizontal. Zone indices are those YaMoView.showWhat counts:
 *   z tilted more than 45 degrees down (bristles down): upper occlusal, 8 right / 9 left;
 *   z tilted more than 45 degrees up (bristles up): lower occlusal, 10 right / 11 left;
 *   otherwise, handle within about 17 degrees of level: the middle 0;
 *   otherwise the handle tilt picks the side (x >= 0 right) and the y sign the surface:
 *   y >= 0 gives 3 right inside / 2 left outside, y < 0 gives 4 right outside / 5 left inside.
 * A zero reading gives 0. Compared on squares: 0.49 ~ sin^2(45 deg), 0.09 ~ sin^2(17 deg).
 */
JNIEXPORT jint JNICALL Java_seldevex_aiya_com_raltatra_view_brush_WandOfYaMo_IMUupdate(
        JNIEnv *env, jobject self, jfloat ax, jfloat ay, jfloat az,
        jfloat gx, jfloat gy, jfloat gz, jfloat beta) {
    float n2 = ax * ax + ay * ay + az * az;
    int right = ax >= 0.0f;
    if (n2 == 0.0f) {
        return 0;
    }
    if (az * az > 0.49f * n2) {
        if (az < 0.0f) {
            return right ? 8 : 9;
        }
        return right ? 10 : 11;
    }
    if (ax * ax < 0.09f * n2) {
        return 0;
    }
    if (ay >= 0.0f) {
        return right ? 3 : 2;
    }
    return right ? 4 : 5;
}
