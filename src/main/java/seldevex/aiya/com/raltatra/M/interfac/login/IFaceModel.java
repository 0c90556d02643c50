/*
 * Declares face detection on a bitmap, plus landmark and submit steps.
 */
package seldevex.aiya.com.raltatra.M.interfac.login;

import android.graphics.Bitmap;

public interface IFaceModel {
    void detect(Bitmap bitmap);
    void landmark();
    void submitInfo();
}
