/*
 * Performs registration-related HTTP calls with xUtils and reports each outcome to the
 * ResponseListener as an integer code. getVerify and checkVerifyCode POST a phone number, plus a
 * code for the check, to account endpoints under API_URL_OTHER. regist PUTs a JSON account body to
 * URL_TESTING. registUser POSTs a RegisterBean to URL_REGISTER, and on success publishes a
 * UserData and saves auto-login settings the same way LoginModelImp does. getVerify tags its
 * results with RegistPresenter.YANZHENGMA, while the other methods pass null as the tag.
 */
package seldevex.aiya.com.raltatra.M.realize.login;

import com.google.gson.Gson;
import com.raltatra.baselibrary.bean.UserData;
import com.raltatra.baselibrary.bean.response.RegisterBean;
import com.raltatra.baselibrary.bean.response.TestingJsonBean;
import com.raltatra.baselibrary.http.ParamsUtil;
import com.raltatra.baselibrary.other.UrlManager;
import com.raltatra.baselibrary.util.other.NotesUtil;

import seldevex.aiya.com.raltatra.M.interfac.login.IRegistModel;
import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.P.login.RegistPresenter;
import seldevex.aiya.com.raltatra.base.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegistModelImp implements IRegistModel {

    /**
     * Must be non-null: every callback in this class calls it without a check.
     */
    private ResponseListener responseListener;
    /**
     * Set only by a successful registUser, and then also published as MyApplication.userInfo.
     */
    UserData userData;

    public RegistModelImp(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void getVerify(String phone, int reason) {
        // Only the phone number is sent; the reply is read as JSON with an integer code.
        x.http().post(ParamsUtil.getInstance().getParams(
                UrlManager.getInstance().API_URL_OTHER
                        + "account/sendVerifycode",
                ParamsUtil.getInstance().getKV("phone", phone)
        ), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A reply that is not JSON or lacks code throws JSONException, which is only
                    // logged, so the listener receives no call.
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 0) {
                        // The YANZHENGMA tag in the second argument marks this as a
                        // verification-code result; 0 means the server returned code 0.
                        responseListener.onReceiveResult(0, RegistPresenter.YANZHENGMA, null);
                    } else {
                        responseListener.onReceiveResult(1, RegistPresenter.YANZHENGMA, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                responseListener.onReceiveResult(1, RegistPresenter.YANZHENGMA, null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Not declared in IRegistModel, so it can only be called through a RegistModelImp reference.
     */
    public void checkVerifyCode(String phone, String code) {
        x.http().post(ParamsUtil.getInstance().getParams(
                UrlManager.getInstance().API_URL_OTHER
                        + "account/checkVerifycode",
                ParamsUtil.getInstance().getKV("phone", phone),
                ParamsUtil.getInstance().getKV("code", code)
        ), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // This local code hides the method parameter of the same name; it is the
                    // server's result code, not the user's input.
                    int code = json.getInt("code");
                    if (code == 0) {
                        // Unlike getVerify, passes a null tag, so a listener shared with getVerify
                        // must use the tag to tell the two 0 or 1 results apart.
                        responseListener.onReceiveResult(0, null, null);
                    } else {
                        responseListener.onReceiveResult(1, null, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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

    @Override
    public void regist(String tel) {


        try {
            // A one-field Bean holding only the account is handed to ParamsUtil together with its
            // class to form the request.
            Bean bean = new Bean();
            bean.setAccount(tel);
            RequestParams params = ParamsUtil.getInstance().getParams(
                    UrlManager.getInstance().URL_TESTING,
                    bean,
                    Bean.class);
            // Declares the body as JSON for the PUT request below.
            params.setHeader("Content-Type", "application/json");
            // Sent as PUT; xUtils request takes the HTTP method explicitly, unlike the get and
            // post shortcuts used elsewhere.
            x.http().request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    TestingJsonBean testingJsonBean = gson.fromJson(result, TestingJsonBean.class);
                    // A server code of -2 is passed through as -2; any other server code is
                    // reported as 0.
                    if (testingJsonBean.getCode() == -2) {
                        responseListener.onReceiveResult(-2, null, null);
                    } else {
                        responseListener.onReceiveResult(0, null, null);
                    }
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

        } catch (Exception e) {
            // Exceptions while building or sending the request are only logged, and the listener
            // is not called.
            e.printStackTrace();
        }
    }

    /**
     * Body type for regist: a single account property. Being static, it can be created without a
     * RegistModelImp.
     */
    public static class Bean {
        /**
         * account : string
         */

        private String account;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }

    @Override
    public void registUser(RegisterBean bean) {
        // Final copy so the callback can read the phone, password hash and nickname when the reply
        // arrives.
        final RegisterBean registerBean = bean;
        ParamsUtil params = ParamsUtil.getInstance();
        // The RegisterBean and its class go to ParamsUtil to build the POST to URL_REGISTER.
        x.http().post(params.getParams(UrlManager.getInstance().URL_REGISTER,
                bean,
                RegisterBean.class), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {

                        // The new uid is read from data.uid; if that field is missing, a
                        // JSONException is thrown and no result is reported.
                        String uid = jsonObject.getJSONObject("data").getString("uid");
                        // Built from the submitted bean plus the new uid: the phone, password
                        // hash, uid and nickname. Avatar and syncdata are left null.
                        userData = new UserData(null,
                                registerBean.getPhone(),
                                registerBean.getPasswdmd5(),
                                uid,
                                registerBean.getNickname(),
                                null,
                                null,
                                null,
                                "");
                        // Sets the new user as the app-wide current user, as a login does, before
                        // the auto-login settings are saved.
                        MyApplication.userInfo = userData;
                        //注册完登陆
                        //登陆自动登陆
                        try {
                            //自动登陆
                            NotesUtil.getInstance().put("AutoLogin", true);
                            //账号密码登陆
                            NotesUtil.getInstance().put("loginTag", "1");
                            //手机号
                            NotesUtil.getInstance().put("tel", registerBean.getPhone());
                            //md5密码
                            NotesUtil.getInstance().put("pw", registerBean.getPasswdmd5());
                        } catch (Exception e) {
                            // A failure while saving the settings is only logged; success is still
                            // reported below.
                            e.printStackTrace();

                        }
                        responseListener.onReceiveResult(0, null, null);
                    } else {
                        // Any non-zero server code reports 1.
                        responseListener.onReceiveResult(1, null, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure reports 1, the same code as a rejected registration.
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
