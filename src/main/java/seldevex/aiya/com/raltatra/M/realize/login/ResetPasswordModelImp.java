/*
 * Sends a PUT with the phone number and the already-hashed password, then reports to the listener.
 * It reports 0 when the server's code is 0 and 1 on any other code or on a transport error. Data
 * and message are always null. Cancellation and completion are ignored, so a cancelled request
 * reports nothing.
 */
package seldevex.aiya.com.raltatra.M.realize.login;

import com.google.gson.Gson;
import com.raltatra.baselibrary.bean.response.ErrorJsonBean;
import com.raltatra.baselibrary.http.ParamsUtil;
import com.raltatra.baselibrary.other.UrlManager;

import seldevex.aiya.com.raltatra.M.interfac.login.IResetPasswordModel;
import seldevex.aiya.com.raltatra.P.base.ResponseListener;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

/**
 * Sets a new password for a phone number (forgotten password and account settings).
 */
public class ResetPasswordModelImp implements IResetPasswordModel {
    private ResponseListener responseListener;

    public ResetPasswordModelImp(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void resetPassword(String tel, String passwordEncrypt) {
        ParamsUtil paramsUtil = ParamsUtil.getInstance();
        // The caller must hash the password first; the value is sent as given under the passwdmd5
        // key.
        x.http().request(HttpMethod.PUT, paramsUtil.getParams(HttpMethod.PUT,
                UrlManager.getInstance().API_URL_OTHER + UrlManager.getInstance().URL_PUT_PASSWORD,
                paramsUtil.getKV("phone", tel),
                paramsUtil.getKV("passwdmd5", passwordEncrypt)),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ErrorJsonBean bean = new Gson().fromJson(result, ErrorJsonBean.class);
                        // Any non-zero server code collapses to 1, so the listener cannot tell a
                        // rejection from a network failure.
                        responseListener.onReceiveResult(bean.getCode() == 0 ? 0 : 1, null, null);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        responseListener.onReceiveResult(1, null, null);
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
