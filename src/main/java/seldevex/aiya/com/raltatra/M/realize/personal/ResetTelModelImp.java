/*
 * Binds a new phone number to the signed-in user through a request built by ParamsUtil, and
 * reports to a ResponseListener from an xUtils callback. The uuid from MyApplication.userInfo
 * appears both in the URL path and as the uid parameter, so userInfo must be set before resetTel
 * runs.
 */
package seldevex.aiya.com.raltatra.M.realize.personal;

import com.raltatra.baselibrary.http.ParamsUtil;
import com.raltatra.baselibrary.other.UrlManager;

import seldevex.aiya.com.raltatra.M.interfac.personal.IResetTelModel;
import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.base.MyApplication;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

public class ResetTelModelImp implements IResetTelModel {
    private ResponseListener responseListener;


    public ResetTelModelImp(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void resetTel(String tel) {
       String url = UrlManager.getInstance().API_URL+MyApplication.userInfo.getUuid()+ "/bindPhone";
        x.http().post(ParamsUtil.getInstance().getParams(HttpMethod.PUT,url,
                ParamsUtil.getInstance().getKV("uid",MyApplication.userInfo.getUuid()),
                ParamsUtil.getInstance().getKV("phone",tel)),new Callback.CommonCallback<String>() {
            @Override

            public void onSuccess(String result) {
                // 0 means the request completed, whatever the body says. The 1 below means only a
                // transport error.
                responseListener.onReceiveResult(0,null,null);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
