/*
 * Logs in with a phone number and an MD5 password through two chained HTTP calls, and reports the
 * outcome as an integer code to the ResponseListener. A POST to URL_LOGIN returns the uid; on code
 * 0, a GET of that uid's profile follows. Only when the profile also returns 0 is a UserData
 * built, published in MyApplication.userInfo, and the auto-login settings saved. Reported codes
 * are 0 for success and 3 for a login reply code of -2. Any other login code, a non-zero profile
 * code, or a network error on either request reports 1.
 */
package seldevex.aiya.com.raltatra.M.realize.login;

import com.google.gson.Gson;
import com.raltatra.baselibrary.bean.UserData;
import com.raltatra.baselibrary.bean.response.LoginJsonBean;
import com.raltatra.baselibrary.bean.response.UserInfoJsonBean;
import com.raltatra.baselibrary.http.ParamsUtil;
import com.raltatra.baselibrary.other.UrlManager;
import com.raltatra.baselibrary.util.other.NotesUtil;

import seldevex.aiya.com.raltatra.M.interfac.login.ILoginModel;
import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginModelImp implements ILoginModel {
    /**
     * Called by every callback; login returns at once without sending anything if it is null.
     */
    private ResponseListener responseListener;
    /**
     * Holds the user built by the last fully successful login; the same object is placed in
     * MyApplication.userInfo.
     */
    private UserData userData;

    public LoginModelImp(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void login(final String tel, final String pw) {
        if (responseListener == null) {
            return;
        }
        //登陆
        ParamsUtil paramsUtil = ParamsUtil.getInstance();
        // POST built by ParamsUtil with the account and passwdmd5 key-value pairs.
        x.http().post(paramsUtil.getParams(
                UrlManager.getInstance().URL_LOGIN,
                paramsUtil.getKV("account", tel),
                paramsUtil.getKV("passwdmd5", pw)),
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String json) {
                        // Declared final so the nested profile callback below can reuse the same
                        // Gson instance.
                        final Gson gson = new Gson();
                        //登陆返回的json
                        final LoginJsonBean loginJsonBean = gson.fromJson(json, LoginJsonBean.class);
                        // Only code 0 continues to the profile request; -2 and every other code
                        // end the flow here with a single result.
                        if (loginJsonBean.getCode() == 0) {
                            //获取用户uid
                            final String uid = loginJsonBean.getData().getUid();

                            // The profile request needs the uid from the login reply, so it is
                            // started inside the login success callback.
                            x.http().get(new RequestParams(UrlManager.getInstance().API_URL +
                                            uid + "/userProfile"),
                                    new Callback.CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String userInfoJson) {
                                            UserInfoJsonBean userInfo = gson.fromJson(userInfoJson,
                                                    UserInfoJsonBean.class);
                                            if (userInfo.getCode() == 0) {
                                                // Built from tel, pw, the uid, the profile's
                                                // nickname and head image URL, and the login reply's
                                                // syncdata; the remaining slots are null or empty.
                                                userData = new UserData(null,
                                                        tel,
                                                        pw,
                                                        uid,
                                                        userInfo.getData().getNickname(),
                                                        userInfo.getData().getHeadimageurl(),
                                                        null,
                                                        loginJsonBean.getData().getSyncdata(),
                                                        "");
                                                // Publishes the user as the app-wide current user
                                                // before the listener is told of success.
                                                MyApplication.userInfo = userData;
                                                //登陆自动登陆
                                                try {
                                                    // Persists the auto-login flag, loginTag "1" for
                                                    // account-password login, and the phone and password
                                                    // hash. A failure here is only logged, and success
                                                    // is still reported afterwards.
                                                    NotesUtil.getInstance().put("AutoLogin", true);
                                                    //账号密码登陆
                                                    NotesUtil.getInstance().put("loginTag", "1");
                                                    //手机号
                                                    NotesUtil.getInstance().put("tel", tel);
                                                    //md5密码
                                                    NotesUtil.getInstance().put("pw", pw);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                responseListener.onReceiveResult(0, null, null);
                                            } else {
                                                // A non-zero profile code reports 1 even though the
                                                // login call succeeded, and no user is stored.
                                                responseListener.onReceiveResult(1, null, null);
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable ex, boolean isOnCallback) {
                                            // A network failure on the profile request is reported
                                            // the same way as other failures, as 1.
                                            responseListener.onReceiveResult(1, null, null);
                                        }

                                        @Override
                                        public void onCancelled(CancelledException cex) {

                                        }

                                        @Override
                                        public void onFinished() {

                                        }
                                    });

                        } else if (loginJsonBean.getCode() == -2) {
                            // Wrong account or password: shows a short toast and reports 3, which
                            // is distinct from the generic failure code 1.
                            ToastMaker.showShortToast("账号或密码不正确");
                            responseListener.onReceiveResult(3, null, null);
                        } else {
                            responseListener.onReceiveResult(1, null, null);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A network or HTTP failure of the login POST reports 1.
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
