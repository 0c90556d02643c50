/*
 * View callbacks for a face screen: a box given as two float points, navigation calls, and a
 * JSONObject passed to showPoint.
 */
package seldevex.aiya.com.raltatra.V.interfac.login;

import org.json.JSONObject;

public interface IFaceView {
    void showFace(float x0, float y0, float x1, float y1);

    void submitInfo();

    void skipToMain();

    void closeAn();

    void saomiao();

    void showPoint(JSONObject rights);
}
