/*
 * Drives a face scan and the registration that follows it. saomiao hands a bitmap to the face
 * model, which answers through faceHandler messages; registUser goes through the registration
 * model, which answers through onReceiveResult. Handler message 0 carries detection JSON, and the
 * first face's center, width and height go to the view. Message 1 is a failed scan, and message 2
 * carries points that go to the view unchanged. Registration code 0 opens the main screen and
 * clears the activity stack.
 */
package seldevex.aiya.com.raltatra.P.login;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.raltatra.baselibrary.bean.response.RegisterBean;

import seldevex.aiya.com.raltatra.M.interfac.login.IFaceModel;
import seldevex.aiya.com.raltatra.M.interfac.login.IRegistModel;
import seldevex.aiya.com.raltatra.M.realize.login.FaceModelImp;
import seldevex.aiya.com.raltatra.M.realize.login.RegistModelImp;
import seldevex.aiya.com.raltatra.P.base.BasePresenter;
import seldevex.aiya.com.raltatra.V.interfac.login.IFaceView;
import seldevex.aiya.com.raltatra.base.ActivityController;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

import org.json.JSONException;
import org.json.JSONObject;

public class FacePresenter extends BasePresenter {
    private IFaceView iFaceView;
    private IFaceModel iFaceModel;
    private IRegistModel iRegistModel;

    public FacePresenter(IFaceView iFaceView) {
        this.iFaceView = iFaceView;
        // faceHandler is a field initializer, so it is already set when the constructor body
        // passes it to the model.
        this.iFaceModel = new FaceModelImp(faceHandler);
        this.iRegistModel = new RegistModelImp(this);
    }

    public void saomiao(Bitmap bitmap) {
        iFaceModel.detect(bitmap);
    }

    public void registUser(RegisterBean registerBean) {
        iRegistModel.registUser(registerBean);
    }

    /**
     * With no Looper argument, this Handler binds to the looper of the thread that constructs the
     * presenter, and messages are handled on that thread.
     */
    private Handler faceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 0:
                    try {
                        JSONObject detectFaceObject = (JSONObject) msg.obj;
                        // Only the first entry of the "face" array is used. An empty array or a
                        // missing key throws JSONException, which shows the no-face toast and
                        // closes the animation.
                        detectFaceObject = detectFaceObject.getJSONArray("face").getJSONObject(0);
                        float centerX = (float) detectFaceObject.getJSONObject("position").getJSONObject("center").getDouble("x");
                        float centerY = (float) detectFaceObject.getJSONObject("position").getJSONObject("center").getDouble("y");
                        float width = (float) detectFaceObject.getJSONObject("position").getDouble("width");
                        float height = (float) detectFaceObject.getJSONObject("position").getDouble("height");

                        iFaceView.showFace(centerX, centerY, width, height);
                    } catch (JSONException e) {
                        ToastMaker.showShortToast("未识别到人脸,可以换张照片试试哦~");
                        iFaceView.closeAn();
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    ToastMaker.showShortToast("扫描失败");
                    iFaceView.closeAn();
                    break;
                case 2:
                    JSONObject json = (JSONObject) msg.obj;
                    iFaceView.showPoint(json);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public <T> void onReceiveResult(int code, String message, T extra) {
        switch (code) {
            case 0:
                iFaceView.skipToMain();
                // Navigation to main starts first, and then every activity held by
                // ActivityController is removed.
                ActivityController.getInstance().removeAll();
                break;
            case 1:
                // Case 1 falls into default, which only breaks, so the toast is the only effect.
                ToastMaker.showShortToast("注册失败");
            default:
                break;
        }
    }
}
