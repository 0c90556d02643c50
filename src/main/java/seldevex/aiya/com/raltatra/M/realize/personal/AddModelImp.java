/*
 * Looks up another user by phone number for the signed-in user and reports the outcome to a
 * ResponseListener through an xUtils GET. The request path joins the base API URL, the uuid from
 * MyApplication.userInfo and the number, so userInfo must be set before getFriend is called.
 */
package seldevex.aiya.com.raltatra.M.realize.personal;

import com.google.gson.Gson;
import com.raltatra.baselibrary.bean.response.family.FriendJsonBean;
import com.raltatra.baselibrary.other.UrlManager;

import seldevex.aiya.com.raltatra.M.interfac.personal.IAddModel;
import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.base.MyApplication;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddModelImp implements IAddModel {


    private ResponseListener responseListener;


    public AddModelImp(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void getFriend(String tel) {
        // tel is appended to the path as given, with no encoding.
        String url = UrlManager.getInstance().API_URL+ MyApplication.userInfo.getUuid()
                +"/findfriend/phone/"+tel;
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                FriendJsonBean jsonBean = gson.fromJson(result,FriendJsonBean.class);
                // Code 0 passes the found data, and -2 passes null with -2. Any other code sends
                // nothing, so the listener may never hear back for that request.
                if (jsonBean.getCode() == 0){
                    responseListener.onReceiveResult(0,null,jsonBean.getData());
                }else if (jsonBean.getCode() == -2){
                    responseListener.onReceiveResult(-2,null,null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors use 1, a value distinct from both server codes handled above.
                responseListener.onReceiveResult(1,null,null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
