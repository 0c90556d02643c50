/*
 * Runs face detection on a bitmap on a new background thread through the HttpRequests client, and
 * posts results to the Handler passed at construction. A successful detection is posted with what
 * 0. Then the first face's face_id is sent for landmarks, and that reply is posted with what 2. A
 * FaceppParseException from either request posts what 1 with no object.
 */
package seldevex.aiya.com.raltatra.M.realize.login;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.facepp.error.FaceppParseException;
import com.facepp.http.HttpRequests;
import com.facepp.http.PostParameters;

import java.io.ByteArrayOutputStream;

import seldevex.aiya.com.raltatra.M.interfac.login.IFaceModel;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceModelImp implements IFaceModel {

    public static final String API_KEY = "YOUR_FACEPP_API_KEY";//换成你自己的Key
    public static final String API_SECRET = "YOUR_FACEPP_API_SECRET";//换成你自己的Secret
    String url = "http://p2.wmpic.me/article/2015/11/05/1446704407_EyNoyToU.jpg";

    /**
     * Results are posted here so the handler's own looper thread handles them rather than the
     * worker thread.
     */
    private Handler handler;


    public FaceModelImp(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void detect(final Bitmap bitmap) {
        // Each call starts its own thread, so detect returns immediately and the results arrive
        // later through the handler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    //请求检测
                    HttpRequests httpRequests = new HttpRequests(API_KEY, API_SECRET, true, false);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // JPEG at quality 100 uploads the image at full quality; the resulting bytes
                    // become the request image.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] array = baos.toByteArray();
                    PostParameters post = new PostParameters();
                    post.setImg(array);
                    JSONObject result = httpRequests.detectionDetect(post);
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = 0;
                    handler.sendMessage(msg);

                    //测试标注点
                    try {
                        // Only the first entry of the face array is used. If no face was found,
                        // this throws JSONException and the landmark step is skipped, although the
                        // what 0 message has already been sent.
                        String face_id = result.getJSONArray("face").getJSONObject(0).getString("face_id");
                        PostParameters params = new PostParameters();
                        params.setFaceId(face_id);
                        JSONObject jsonObject = httpRequests.detectionLandmark(params);
                        Message msg1 = new Message();
                        msg1.obj = jsonObject;
                        msg1.what = 2;
                        handler.sendMessage(msg1);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } catch (FaceppParseException e) {
                    // Reached for a FaceppParseException from either request; if it came from the
                    // landmark call, a what 0 message was already posted before this what 1.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }).start();
    }




    @Override
    public void landmark() {

    }

    @Override
    public void submitInfo() {

    }

}
